package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for Google's interstitial ad: nothing ever loads, so isLoaded() is false and show()
 * is never reached.
 */
public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
    }

    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
