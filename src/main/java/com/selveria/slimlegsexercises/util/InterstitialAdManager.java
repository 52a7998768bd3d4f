/*
 * Manages one full-screen Google Mobile Ads interstitial created with the given context. The
 * constructor starts loading only when AppUtils.adsEnabled is true. showAd displays the ad only if
 * ads are still enabled and it has finished loading, and otherwise does nothing, including when
 * loading never began.
 */
package com.selveria.slimlegsexercises.util;

import android.content.Context;

import com.selveria.slimlegsexercises.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class InterstitialAdManager {

    private Context context;
    private InterstitialAd interstitialAd;

    public InterstitialAdManager(Context context) {
        this.context = context;
        if (AppUtils.adsEnabled) {
            loadAd();
        }
    }

    private void loadAd() {
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(context.getResources().getString(R.string.ad_unit_id_fullscreen));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // Requests a new ad after each close, so a later showAd call has a fresh loaded ad
                // to display.
                interstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    public void showAd() {
        if (AppUtils.adsEnabled && interstitialAd != null) {
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
            }
        }
    }
}
