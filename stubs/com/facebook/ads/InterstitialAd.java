// Stand-in for the ad network SDK's interstitial ad. An ad service is not rebuilt here: this
// stand-in never has an ad. Loading reports an error to the listener, isAdLoaded answers false
// and show shows nothing.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    /** Loads an ad: there is none, so the listener hears of an error. */
    public void loadAd() {
        if (listener != null) {
            listener.onError(this, new AdError("No ad to show"));
        }
    }

    public boolean isAdLoaded() {
        return false;
    }

    /** Shows the loaded ad, of which there is none. */
    public void show() {
    }
}
