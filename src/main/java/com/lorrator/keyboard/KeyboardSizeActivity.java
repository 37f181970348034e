/*
 * Lets the user pick a keyboard size from a two-column grid of preview images, adding a fifth,
 * largest option only on screens over 500 pixels in both width and height. Creation reads whether
 * the screen was opened from the keyboard and logs a screen event. When a Facebook native ad id is
 * configured, it also loads a native ad that is rendered into the ad container once loaded. The
 * native ad is kept in a field so onDestroy can release it. A yes/no exit dialog method exists,
 * while the back button itself finishes without asking.
 */
package com.lorrator.keyboard;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdView;
import com.lorrator.keyboard.activityadapter.KdSizeAdapter;
import com.lorrator.keyboard.facebook.AudienceNetworkInitializeHelper;
import com.lorrator.keyboard.firebase.AnalyticsHelper;
import com.lorrator.keyboard.kblistener.MyOnClickListener;
import com.lorrator.keyboard.kbutils.AdClass;
import com.lorrator.keyboard.kbutils.Constants;
import com.lorrator.keyboard.kbutils.PreferenceUtils;

import java.util.ArrayList;

public class KeyboardSizeActivity extends AppCompatActivity {

    RecyclerView mRecyclerView;
    KdSizeAdapter mAdapter;

    RecyclerView.LayoutManager mLayoutManager;
    /**
     * Drawable resource ids in display order, from smallest to largest.
     */
    ArrayList<Integer> sizeImages = new ArrayList<>();
    boolean isFromKeyboard;
    private FrameLayout frameLayoutAds;
    /**
     * Stays null unless a native ad id is configured, which is why onDestroy checks it.
     */
    private NativeAd nativeAd;
    private int count = 0;
    /**
     * Log tag shared by the native ad callbacks.
     */
    private String TAG="FACEBOOK";
    AdClass adClass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_keyboard_size);

        // Defaults to false when the flag was never stored.
        isFromKeyboard = PreferenceUtils.getInstance(getApplicationContext()).getBooleanValue(Constants.IS_FROM_KEYBOARD, false);


        AnalyticsHelper.getAnalyticsHelper(KeyboardSizeActivity.this).logScreenEvent("KeyboardSizeActivity", KeyboardSizeActivity.this);

        mRecyclerView = findViewById(R.id.keyboard_size_recycler);
        frameLayoutAds = findViewById(R.id.framelayoutAds);
        // The ad request starts before the size grid is built. The ad view is added later, in
        // onAdLoaded.
        if (Constants.getAdIds(this).getFb_native_id() != null) {
            loadNativeadsFacebook();
        }

        sizeImages.add(R.drawable.ic_smallest_layout_button);
        sizeImages.add(R.drawable.ic_small_layout_button);
        sizeImages.add(R.drawable.ic_medium_layout_button);
        sizeImages.add(R.drawable.ic_large_layout_button);

        Resources resources = getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        int screenHeight = metrics.heightPixels;
        int screenWidth = metrics.widthPixels;

        // Raw pixel dimensions in the current orientation. Example: 480 x 800 px fails the width
        // test and shows four sizes, while 1080 x 2340 px shows five.
        if (screenWidth > 500 && screenHeight > 500) {
            sizeImages.add(R.drawable.ic_largest_layout_button);
        }

         // The listener's onClick is empty, so a tap on a size does no work in this activity
         // beyond what the adapter itself does.
         mAdapter = new KdSizeAdapter(KeyboardSizeActivity.this, sizeImages, new MyOnClickListener() {
            @Override
            public void onClick() {

            }
        });
        // Two columns: with five sizes the last row holds a single item.
        mLayoutManager = new GridLayoutManager(getApplicationContext(), 2); // 2 - Grid Column Number
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);

        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    private void loadNativeadsFacebook() {

        // Initialises the Audience Network SDK through the helper before the native ad object is
        // created.
        AudienceNetworkInitializeHelper.initialize(this);

        // Instantiate a NativeAd object.
        nativeAd = new NativeAd(this, Constants.getAdIds(this).getFb_native_id());

        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad finished downloading all assets
                Log.e(TAG, "Native ad finished downloading all assets.");
            }

            // A failure is only logged, and the ad container stays empty.
            @Override
            public void onError(Ad ad, AdError adError) {
                // Native ad failed to load
                Log.e(TAG, "Native ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Native ad is loaded and ready to be displayed

                // Inflate Native Ad into Container
                View adView = NativeAdView.render(KeyboardSizeActivity.this, nativeAd);

                // The rendered template is added at full width with a fixed height of 500 pixels,
                // not dp, so its physical height varies with screen density.
                frameLayoutAds.addView(adView, new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, 500));

                Log.d(TAG, "Native ad is loaded and ready to be displayed!");
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Native ad clicked
                Log.d(TAG, "Native ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Native ad impression
                Log.d(TAG, "Native ad impression logged!");
            }
        });
        // The request starts only after the listener is attached, so every callback reaches it.
        nativeAd.loadAd();
    }

    /**
     * Yes runs AppCompatActivity's own back handling directly, skipping the override below, then
     * calls finish() and dismisses the dialog. No only dismisses.
     */
    public void exitDialogBox(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("Do you really want to exit?");

        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                KeyboardSizeActivity.super.onBackPressed();
                finish();
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Back closes the screen immediately, without the exit dialog.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // Destroying releases the SDK's resources for the ad before the activity is torn down.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.onDestroy();
    }

}
