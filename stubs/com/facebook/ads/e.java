// Stand-in for the ad network SDK's interstitial ad (shrunk name e). An ad service is not rebuilt
// here: this stand-in never has an ad. Loading reports an error to the listener, b() answers false
// and c() shows nothing.
package com.facebook.ads;

import android.content.Context;

public class e implements a_2 {
    private g listener;

    public e(Context context, String placementId) {
    }

    /** Sets the listener. */
    public void a(g listener) {
        this.listener = listener;
    }

    /** Loads an ad: there is none, so the listener hears of an error. */
    public void a() {
        if (listener != null) {
            listener.a(this, new c("No ad to show"));
        }
    }

    /** Whether an ad is loaded. */
    public boolean b() {
        return false;
    }

    /** Shows the loaded ad, of which there is none. */
    public void c() {
    }
}
