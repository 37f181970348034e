/*
 * Holds one interstitial for the whole app. loadThemeInterstitial creates the ad and starts
 * loading it when an id is configured. showFbInterstitial shows the ad only once it has loaded, so
 * a show before a finished load simply returns false.
 */
package com.lorrator.keyboard.facebook;

import android.content.Context;

import com.facebook.ads.InterstitialAd;
import com.lorrator.keyboard.kbutils.Constants;

/**
 * The theme interstitial, shared by the screens that show it.
 */
public class FacebookAdsInterstitialAd {
    private static FacebookAdsInterstitialAd defaultInstance;
    private final Context context;
    private InterstitialAd interstitialAd;

    private FacebookAdsInterstitialAd(Context context) {
        // Keeps the application context, so the static instance does not hold an activity alive.
        this.context = context.getApplicationContext();
    }

    public static synchronized FacebookAdsInterstitialAd getDefaultInstance(Context context) {
        if (defaultInstance == null) {
            defaultInstance = new FacebookAdsInterstitialAd(context);
        }
        return defaultInstance;
    }

    public void loadThemeInterstitial() {
        String id = Constants.getAdIds(context).getFb_interstitial_id();
        // A null id turns the ad off: nothing is initialised or loaded.
        if (id != null) {
            AudienceNetworkInitializeHelper.initialize(context);
            interstitialAd = new InterstitialAd(context, id);
            interstitialAd.loadAd();
        }
    }

    /**
     * Shows the interstitial when one is loaded and returns whether it did.
     */
    public boolean showFbInterstitial() {
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            interstitialAd.show();
            return true;
        }
        return false;
    }
}
