/*
 * Shows a single-column list of font names with null slots inserted at every fourth position, and
 * asks the shared Facebook interstitial helper to show an ad when the adapter's callback fires.
 * The font names are built in code, padded with nulls and handed to the adapter in one pass during
 * creation. Two banner routines share the frameLayoutAds container. The Facebook banner falls back
 * to the AdMob banner on error, and each routine clears the container before adding its own view.
 * Back navigation simply finishes the activity.
 */
package com.lorrator.keyboard;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.lorrator.keyboard.activityadapter.KbFontsAdapter;
import com.lorrator.keyboard.facebook.FacebookAdsInterstitialAd;
import com.lorrator.keyboard.kbutils.AdClass;
import com.lorrator.keyboard.kbutils.Constants;

import java.util.ArrayList;
import java.util.Objects;

public class FontsActivity extends AppCompatActivity {


    RecyclerView mRcyclerView;
    GridLayoutManager mGridLayout;
    private KbFontsAdapter mAdapter;
    ArrayList<String> arrayList;
    ArrayList<String> fontlist;
    AdClass adClass;
    public static boolean hasadsShownFonts = false;
    FrameLayout frameLayoutAds;
    /**
     * Set from the interstitial helper's return value. Once it is true, later adapter callbacks in
     * this activity stop asking for another interstitial. It starts false again only in a new
     * activity instance.
     */
    private boolean isAdsShown = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fonts);

        frameLayoutAds = findViewById(R.id.framelayoutAds);
        setRecyclerView();

        adClass =  AdClass.getDefaultInstance(FontsActivity.this);
        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    private void showBannerFunction() {

        try {

            // Without a network nothing is built, so the container keeps whatever it already held,
            // which may be an earlier Facebook banner view.
            if (Constants.IsNetworkAvailable(getApplicationContext())) {

                // AdMob is initialised with the configured app id on every call that gets this
                // far. A null id skips initialisation, but the banner is still built and
                // requested.
                if (Constants.getAdIds(this).getApp_id() != null) {
                    MobileAds.initialize(FontsActivity.this, Constants.getAdIds(this).getApp_id());
                }

                AdView adView = new AdView(this);
                adView.setAdUnitId(Constants.getAdIds(this).getBanner_id());
                com.google.android.gms.ads.AdSize adSize = getAdSize();
                adView.setAdSize(adSize);

                // Clearing first means the AdMob view replaces a Facebook banner left by a failed
                // request instead of stacking next to it.
                if (frameLayoutAds.getChildCount() > 0) {
                    frameLayoutAds.removeAllViews();
                }

                frameLayoutAds.addView(adView);

                loadBanner(adView);

                // Both overrides only call super. An AdMob failure does not hand over to Facebook
                // here, so the fallback chain in this activity ends after one step.
                adView.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                    }

                    @Override
                    public void onAdFailedToLoad(int i) {
                        super.onAdFailedToLoad(i);

                    }
                });


            }
        } catch (Exception e) {
            // just empty block
        }

    }

    private void showFacebookBanner() {

        com.facebook.ads.AdView adView = new com.facebook.ads.AdView(FontsActivity.this,
                Constants.getAdIds(FontsActivity.this).getFb_banner_id(), AdSize.BANNER_HEIGHT_50);

        if (frameLayoutAds.getChildCount() > 0) {
            frameLayoutAds.removeAllViews();
        }

        frameLayoutAds.addView(adView);

        // Request an ad
        adView.loadAd();


        // onError is the only callback with work: it switches to AdMob when an AdMob banner id
        // exists. AdMob failure does nothing further here, so the two networks cannot keep handing
        // the container back and forth.
        adView.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onError(Ad ad, com.facebook.ads.AdError adError) {
                //facebook ad not loaded
                if (Constants.getAdIds(FontsActivity.this).getBanner_id() != null) {
                    showBannerFunction();
                }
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
        // Converts pixels to density-independent units. Example: 1080 px wide at density 2.625
        // gives 411.43, which is truncated to 411 dp. That width is passed to the anchored
        // adaptive banner lookup for the current orientation.
        int adWidth = (int) (widthPixels / density);

        return com.google.android.gms.ads.AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    private void setRecyclerView() {
        fontlist = getFontlist();
        mRcyclerView = findViewById(R.id.rvFonts);
        // The bound is re-read on each pass as nulls are inserted. With the 15 names, nulls go in
        // at indices 3, 7, 11, 15 and 19; the last one is appended once the size reaches 19. That
        // leaves 20 entries, so the adapter receives null at each of those positions.
        for(int i=0;i<=fontlist.size();i++) {
            if((i+1)%4==0 && (i+1)!=1) {
                fontlist.add(i,null);
            }
        }
        // A grid with a span count of one lays items out as a vertical list.
        mGridLayout = new GridLayoutManager(this, 1);
        mRcyclerView.setLayoutManager(mGridLayout);
        // The lambda runs each time the adapter invokes its listener. The interstitial helper's
        // boolean result decides whether later invocations try again.
        mAdapter = new KbFontsAdapter(FontsActivity.this, fontlist, () -> {
            // show intertistial Ad
            if (!isAdsShown)
            {
                isAdsShown = FacebookAdsInterstitialAd.getDefaultInstance(this).showFbInterstitial();
            }
        });
        mRcyclerView.setAdapter(mAdapter);


    }

    /**
     * Rebuilds fontlist from scratch, assigning the field as well as returning it. The order here
     * is the display order before the nulls are inserted, starting with the system default entry.
     */
    private ArrayList<String> getFontlist() {
        fontlist = new ArrayList<>();
        fontlist.add("Default-System");
        fontlist.add("Aldrich-Regular");
        fontlist.add("BadScript-Regular");
        fontlist.add("ConcertOne-Regular");
        fontlist.add("GloriaHallelujah-Regular");
        fontlist.add("Aubrey-Regular");
        fontlist.add("BebasNeue-Regular");
        fontlist.add("Cunia-Bold");
        fontlist.add("Diagoth-Regular");
        fontlist.add("EightOne-Regular");
        fontlist.add("Fontastique-Regular");
        fontlist.add("Mayan-Regular");
        fontlist.add("LouisGeorgeCafe-Bold");
        fontlist.add("Roboto-Regular");
        fontlist.add("ShadeerahDemo-Regular");
        return fontlist;
    }

    /**
     * Goes straight to finish() with no confirmation, and the finish() override only delegates to
     * the superclass.
     */
    @Override
    public void onBackPressed() {
        finish();
    }
    @Override
    public void finish() {
        super.finish();
    }
}
