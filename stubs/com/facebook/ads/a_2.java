// Stand-in for the ad network SDK's ad type (shrunk name a_2); an ad service is not rebuilt here.
package com.facebook.ads;

public interface a_2 {
}
