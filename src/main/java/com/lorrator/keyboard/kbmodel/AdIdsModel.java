/*
 * Carries the ad configuration that Constants.getAdIds reads from resources. It holds five ad unit
 * ids, each null where unset, and two switches for ads in the keyboard, all fixed at construction.
 */
package com.lorrator.keyboard.kbmodel;

/**
 * The ad unit ids and the keyboard's ad switches; a null id means that ad is off.
 */
public class AdIdsModel {
    private final String app_id, banner_id, fb_banner_id, fb_native_id, fb_interstitial_id;
    private final boolean keyboardAdmob, keyboardFB;

    /**
     * Takes the ids in the same order as the fields. All five are strings, so swapping two still
     * compiles.
     */
    public AdIdsModel(String app_id, String banner_id, String fb_banner_id, String fb_native_id,
                      String fb_interstitial_id, boolean keyboardAdmob, boolean keyboardFB) {
        this.app_id = app_id;
        this.banner_id = banner_id;
        this.fb_banner_id = fb_banner_id;
        this.fb_native_id = fb_native_id;
        this.fb_interstitial_id = fb_interstitial_id;
        this.keyboardAdmob = keyboardAdmob;
        this.keyboardFB = keyboardFB;
    }

    public String getApp_id() {
        return app_id;
    }

    public String getBanner_id() {
        return banner_id;
    }

    public String getFb_banner_id() {
        return fb_banner_id;
    }

    public String getFb_native_id() {
        return fb_native_id;
    }

    public String getFb_interstitial_id() {
        return fb_interstitial_id;
    }

    public boolean isKeyboardAdmob() {
        return keyboardAdmob;
    }

    public boolean isKeyboardFB() {
        return keyboardFB;
    }
}
