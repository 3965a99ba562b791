// Stand-in for the ad network SDK's interstitial listener (shrunk name g): the six callbacks the
// app overrides. a(ad) loaded, a(ad, error) failed; b to e are the display and click callbacks.
package com.facebook.ads;

public interface g {
    void a(a_2 ad);

    void a(a_2 ad, c adError);

    void b(a_2 ad);

    void c(a_2 ad);

    void d(a_2 ad);

    void e(a_2 ad);
}
