// Stand-in for the ad network SDK's ad type; an ad service is not rebuilt here.
package com.facebook.ads;

public interface Ad {
}
