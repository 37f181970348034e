/*
 * Home screen that lists nine feature tiles in a three-column grid, with a button that opens the
 * system input method picker so the user can switch keyboards. On creation it registers a Facebook
 * test device, logs a screen event and starts loading the theme interstitial through the shared
 * helper. When an AdMob banner id is configured, it also shows an adaptive AdMob banner. If that
 * banner fails to load and a Facebook banner id exists, a Facebook banner replaces it in the same
 * container, and a Facebook failure ends the chain.
 */
package com.lorrator.keyboard;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.lorrator.keyboard.activityadapter.HomeScreenAdapter;
import com.lorrator.keyboard.facebook.FacebookAdsInterstitialAd;
import com.lorrator.keyboard.firebase.AnalyticsHelper;
import com.lorrator.keyboard.kbmodel.HomeModel;
import com.lorrator.keyboard.kbutils.AdClass;
import com.lorrator.keyboard.kbutils.Constants;

import java.util.ArrayList;
import java.util.Objects;

public class HomeActivity extends AppCompatActivity {

    private ArrayList<HomeModel> homeModelArrayList;

    RecyclerView mRecyclerView;
    HomeScreenAdapter mAdapter;
    private View mSelectKeyboard;
    FrameLayout frameLayoutAds;
    FacebookAdsInterstitialAd facebookAdsInterstitialAd;
    AdClass adClass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);


        // Registers the device id from string resources with the Facebook SDK before any Facebook
        // ad is requested here, so that device is served test ads.
        AdSettings.addTestDevice(getString(R.string.facebook_addTestDevice));


        AnalyticsHelper.getAnalyticsHelper(HomeActivity.this).logScreenEvent("Home Activity", HomeActivity.this);

        mRecyclerView = findViewById(R.id.home_recycler);
        mSelectKeyboard = findViewById(R.id.btn_switch_keyboard);
        frameLayoutAds = findViewById(R.id.framelayoutAds);

        // The theme interstitial starts loading on the home screen, ahead of any later show
        // request made through the same helper.
        facebookAdsInterstitialAd = FacebookAdsInterstitialAd.getDefaultInstance(this);
        facebookAdsInterstitialAd.loadThemeInterstitial();


        // The adapter gets the application context rather than the activity. Tile order follows
        // getHomeModelArrayList.
        mAdapter = new HomeScreenAdapter(getApplicationContext(), getHomeModelArrayList());
        adClass = AdClass.getDefaultInstance(HomeActivity.this);
        GridLayoutManager mLayoutManager = new GridLayoutManager(this,3); // 3 - Grid Column Number
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);

        // showInputMethodPicker opens the system dialog of enabled keyboards. If the service
        // lookup yields null, the resulting NullPointerException is caught and printed along with
        // any other exception.
        mSelectKeyboard.setOnClickListener(v -> {

            InputMethodManager imeManager = null;
            try {
                imeManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imeManager.showInputMethodPicker();

            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        // Only the AdMob id gates the banner. With no AdMob id there is no banner at all, even if
        // a Facebook id is set, because the Facebook banner is reached only through AdMob's
        // failure callback.
        if (Constants.getAdIds(this).getBanner_id() != null) {
            showBannerFunction();
        }

    }

    private void showBannerFunction() {

        // Any exception while building or requesting the banner is swallowed, leaving the
        // container as it was at that point.
        try {

            // With no network there is no banner, and so no Facebook fallback either.
            if (Constants.IsNetworkAvailable(getApplicationContext())) {

                // Initialisation runs on every call that reaches here, and is skipped only when
                // the app id is null.
                if (Constants.getAdIds(this).getApp_id() != null) {
                    MobileAds.initialize(HomeActivity.this, Constants.getAdIds(this).getApp_id());
                }

                AdView adView = new AdView(this);
                adView.setAdUnitId(Constants.getAdIds(this).getBanner_id());
                com.google.android.gms.ads.AdSize adSize = getAdSize();
                adView.setAdSize(adSize);

                // Removes any earlier banner so repeated calls leave a single view in the
                // container.
                if (frameLayoutAds.getChildCount() > 0) {
                    frameLayoutAds.removeAllViews();
                }

                frameLayoutAds.addView(adView);

                loadBanner(adView);

                adView.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                    }

                    @Override
                    public void onAdFailedToLoad(int i) {
                        super.onAdFailedToLoad(i);
                        if (Constants.getAdIds(HomeActivity.this).getFb_banner_id() != null) {
                            showFacebookBanner();
                        }
                    }
                });


            }
        } catch (Exception e) {
            // just empty block
        }

    }

    private void showFacebookBanner() {

        // Requests a fixed 50 dp high Facebook banner. Its onError below is empty, so a failure
        // here leaves the empty banner view in place with no further fallback.
        com.facebook.ads.AdView adView = new com.facebook.ads.AdView(this,
                Constants.getAdIds(this).getFb_banner_id(), AdSize.BANNER_HEIGHT_50);

        if (frameLayoutAds.getChildCount() > 0) {
            frameLayoutAds.removeAllViews();
        }

        frameLayoutAds.addView(adView);

        // Request an ad
        adView.loadAd();

        adView.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onError(Ad ad, com.facebook.ads.AdError adError) {
                //facebook ad not loaded

            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });

    }

    private void loadBanner(AdView adView) {
        // Every request registers the fixed test device id, so that device is served test ads.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();
        adView.loadAd(adRequest);
    }

    private com.google.android.gms.ads.AdSize getAdSize() {
        Display display = Objects.requireNonNull((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        // Example: 720 px wide at density 2.0 gives 360 dp, the width used for the anchored
        // adaptive banner.
        int adWidth = (int) (widthPixels / density);

        return com.google.android.gms.ads.AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Back finishes directly, with no exit confirmation.
     */
    @Override
    public void onBackPressed() {
        finish();
    }


    /**
     * Builds a fresh list on each call, with every entry pairing a drawable with a label. The grid
     * fills rows left to right, three per row, so Themes, Stickers and Voice form the first row
     * and Rate Us and Privacy Policy the last.
     */
    private ArrayList<HomeModel> getHomeModelArrayList() {
        ArrayList<HomeModel> homeModelArrayList = new ArrayList<>();
        homeModelArrayList.add(new HomeModel(R.drawable.ic_theme_btn, "Themes"));
        homeModelArrayList.add(new HomeModel(R.drawable.ic_sticker_btn,"Stickers" ));
        homeModelArrayList.add(new HomeModel(R.drawable.ic_voice_btn, "Voice"));
        homeModelArrayList.add(new HomeModel(R.drawable.ic_font, "Fonts"));
        homeModelArrayList.add(new HomeModel(R.drawable.ic_resize_btn, "Resize"));
        homeModelArrayList.add(new HomeModel(R.drawable.ic_camera_btn, "Add Photo"));
        homeModelArrayList.add(new HomeModel(R.drawable.ic_setting_btn, "Setting"));
        homeModelArrayList.add(new HomeModel(R.drawable.ic_rate_btn, "Rate Us"));
        homeModelArrayList.add(new HomeModel(R.drawable.ic_privacy_btn, "Privacy Policy"));
        return homeModelArrayList;
    }
}
