package com.google.android.gms.ads;

/**
 * Stand-in for Google's ad listener; the stand-in ads never load, so nothing calls it.
 */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}
