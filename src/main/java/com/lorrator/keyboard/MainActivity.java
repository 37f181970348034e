/*
 * Onboarding screen that walks the user through enabling this app's keyboard in the system
 * settings and choosing it as the default input method, then hands off to HomeActivity.
 * checkEnable reads the secure default-input-method setting and enabled-keyboard list and sets up
 * the two buttons to match. A broadcast receiver, active between onResume and onPause, reacts to
 * input method changes: if the new default belongs to this package it opens HomeActivity after a
 * second, otherwise it relaunches this screen. Meanwhile a Handler loop cycles three feature
 * slides with a fade-in, and a native ad is loaded into a frame when an ad unit id is configured.
 */
package com.lorrator.keyboard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdView;
import com.lorrator.keyboard.facebook.AudienceNetworkInitializeHelper;
import com.lorrator.keyboard.firebase.AnalyticsHelper;
import com.lorrator.keyboard.kbutils.Constants;

import java.util.List;

public class MainActivity extends AppCompatActivity {
    ImageView mImageView, mEnableBtn, mSelectBtn;
    TextView mTextView;
    Animation animation;
    Handler handler;
    Runnable runnable;
    /**
     * Index of the next slide to show, 0 to 2; the font slide sets it to -1 so the increment after
     * it wraps back to 0.
     */
    int count = 0;
    ImageView dot_1, dot_2, dot_3;
    private NativeAd nativeAd;
    private FrameLayout frameLayoutAds;
    private View btnPrivacyPolicy;
    /**
     * Set to true only by the receiver once the default input method belongs to this package;
     * while false, onResume re-runs checkEnable and a finished fade hides the image.
     */
    private Boolean isSuccessfully = false;
    private String TAG = "MainActivity";
    /**
     * Registered in onResume and unregistered in onPause, so it reacts to input method changes
     * only while this screen is in the foreground.
     */
    public BroadcastReceiver myReceiver = new BroadcastReceiver() {

        public void onReceive(Context context, Intent intent) {
            if ((intent.getAction().equals(Intent.ACTION_INPUT_METHOD_CHANGED)))
            {
                InputMethodManager imeManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imeManager != null)
                {
                    // The default input method setting holds the selected keyboard's component id,
                    // which includes its package, so a substring match on this package name tells
                    // whether this keyboard is now the default.
                    String defaultKeyboard = Settings.Secure.getString(getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);

                    if (defaultKeyboard.contains(getPackageName())){


                        isSuccessfully = true;

                        // Both buttons are dimmed at once as feedback, and HomeActivity opens one
                        // second later.
                        mEnableBtn.setAlpha(0.5f);
                        mSelectBtn.setAlpha(0.5f);

                        new Handler().postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                startActivity(new Intent(MainActivity.this, HomeActivity.class));
                                finish();
                            }
                        }, 1000);
                    }
                    else {
                        // Any other default relaunches this activity and finishes the current one,
                        // so the screen is rebuilt and checkEnable runs again from fresh state.
                        startActivity(new Intent(MainActivity.this, MainActivity.class));
                        finish();
                    }
                }
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        AnalyticsHelper.getAnalyticsHelper(MainActivity.this).logScreenEvent(
                "Main Activity Enable Screen", MainActivity.this);
        frameLayoutAds = findViewById(R.id.framelayoutAds);


         // The native ad is requested only when an ad unit id is configured; otherwise the frame
         // stays empty.
         if (Constants.getAdIds(MainActivity.this).getFb_native_id() != null) {
                loadNativeadsFacebook();
            }


        mImageView = findViewById(R.id.anim_imageview);
        btnPrivacyPolicy=findViewById(R.id.btn_privacy);
        mTextView = findViewById(R.id.mTextView);

        dot_1 = findViewById(R.id.indicator_1);
        dot_2 = findViewById(R.id.indicator_2);
        dot_3 = findViewById(R.id.indicator_3);

        mSelectBtn = findViewById(R.id.btn_select);
        mEnableBtn = findViewById(R.id.btn_enable);

        ImageView imgHelp = findViewById(R.id.imgHelp);
        imgHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, HelpActivity.class));
            }
        });
        btnPrivacyPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // startActivity throws when no installed app can handle the view intent; the empty
                // catch keeps the tap from closing the screen.
                try {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(Constants.PRIVACY_POLICY_URL));
                    startActivity(i);

                } catch (Exception  e) {
                }
            }
        });
        // checkEnable may finish the activity right away when this keyboard is already the
        // default; in its other branch it installs its own button listeners, which the ones set
        // below replace until onResume calls checkEnable again.
        checkEnable();

        handler = new Handler();
        // Each tick shows the slide for the current count, advances count and reposts itself after
        // 3000 ms. Trace: the first tick, 100 ms after onCreate, shows the theme slide and sets
        // count to 1; the next shows emoji; then font sets -1 and the increment yields 0 again.
        runnable = new Runnable () {


            @Override
            public void run() {
                animation();

                try {
                    if(count == 0){
                        mImageView.setImageResource(R.drawable.theme_screen);
                        mTextView.setText(R.string.keyboard_theme_text);

                        // The active dot is the one drawn with no padding; the other two get 5 px
                        // on every side.
                        dot_1.setPadding(0,0,0,0);
                        dot_2.setPadding(5,5,5,5);
                        dot_3.setPadding(5,5,5,5);

                    }
                    else if(count == 1) {
                        mImageView.setImageResource(R.drawable.emoji_sreeb);
                        mTextView.setText(R.string.keyboard_emoji_text);
                        dot_2.setPadding(0,0,0,0);
                        dot_1.setPadding(5,5,5,5);
                        dot_3.setPadding(5,5,5,5);
                    }
                    else if(count == 2){
                        mImageView.setImageResource(R.drawable.font_screen);
                        mTextView.setText(R.string.keyboard_font_text) ;
                        dot_3.setPadding(0,0,0,0);
                        dot_1.setPadding(5,5,5,5);
                        dot_2.setPadding(5,5,5,5);
                        count = -1;
                    }
                } catch ( OutOfMemoryError ex ) {
                }

                count++;
                // The 4000 ms fade outlasts the 3000 ms delay, so each tick restarts the fade on
                // both views before the previous one completes.
                handler.postDelayed( runnable, 3000);
                mImageView.startAnimation(animation);
                mTextView.startAnimation(animation);
            }
        };
        handler.postDelayed( runnable, 100);

        mSelectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AnalyticsHelper.getAnalyticsHelper(MainActivity.this).logTapEvent("tab_Select_Button");
                // Once the receiver has confirmed this keyboard as default, the button leads on to
                // HomeActivity instead of opening the system input settings.
                if (isSuccessfully){


                    startActivity(new Intent(MainActivity.this, HomeActivity.class));
                    finish();
                }
                else {
                    try {
                        // Request code 0 is ignored by onActivityResult; the recheck on return
                        // happens in onResume.
                        startActivityForResult(new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS), 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        mEnableBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                AnalyticsHelper.getAnalyticsHelper(MainActivity.this).logTapEvent("tab_on_Enable_Button");
                // Request code 100 makes onActivityResult re-run checkEnable on return; when the
                // keyboard is already enabled, the system picker lets the user make it the
                // default.
                if(!isInputEnabled())
                    startActivityForResult(new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS), 100);
                else {
                    InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    im.showInputMethodPicker();
                }

            }
        });
    }

    /**
     * Initializes the ad network, then requests one native ad; the listener renders it into
     * frameLayoutAds when it loads and only logs the other events. The ad is released in
     * onDestroy.
     */
    private void loadNativeadsFacebook() {

        AudienceNetworkInitializeHelper.initialize(this);

        nativeAd = new NativeAd(this, Constants.getAdIds(MainActivity.this).getFb_native_id());

        NativeAdListener nativeAdListener = new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad finished downloading all assets
                Log.e(TAG, "Native ad finished downloading all assets.");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Native ad failed to load
                Log.e(TAG, "Native ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Native ad is loaded and ready to be displayed
                View adView = NativeAdView.render(MainActivity.this, nativeAd);
                // Full width, and the height is 500 px.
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
        };
        nativeAd.setAdListener(nativeAdListener);

        // Request an ad
        nativeAd.loadAd();
    }

    /**
     * Builds a fresh 0-to-1 alpha fade lasting 4000 ms on each slide tick and stores it in the
     * field so run can start it on both the image and the text.
     */
    public void animation() {
        animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(4000);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation arg0) {
                // A fade that runs to its end while the keyboard is not yet confirmed hides the
                // image view.
                if(isSuccessfully == false)
                    mImageView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {

            }

            @Override
            public void onAnimationStart(Animation arg0) {

            }
        });
    }


    /**
     * Decides what the setup screen offers. If the default input method already belongs to this
     * package, both buttons are dimmed and disabled and HomeActivity replaces this screen.
     * Otherwise, when the keyboard is in the enabled list, enable is dimmed and disabled and
     * select becomes usable; then enable is wired to open the input method settings and select to
     * show the picker, or a toast while the keyboard isn't enabled.
     */
    private void checkEnable() {
        final String defaultKeyboard = Settings.Secure.getString(getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
        if (defaultKeyboard.contains(getPackageName())){
            mEnableBtn.setEnabled(false);
            mEnableBtn.setAlpha(0.5f);
            mSelectBtn.setEnabled(false);
            mSelectBtn.setAlpha(0.5f);
            startActivity(new Intent(MainActivity.this , HomeActivity.class));
            finish();
        }
        else {
            final InputMethodManager imeManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imeManager != null)
            {
                // Compares package names exactly, whereas isInputEnabled matches the package name
                // anywhere in the input method id.
                List<InputMethodInfo> mInputMethodProperties = imeManager.getEnabledInputMethodList();
                String mPackage = getPackageName();
                boolean mEnabled = false;
                for (InputMethodInfo mI : mInputMethodProperties)
                {
                    if (mI.getPackageName().equals(mPackage))
                    {
                        mEnabled = true;
                    }
                }

                if (mEnabled){
                    mEnableBtn.setAlpha(0.5f);
                    mEnableBtn.setEnabled(false);
                    mSelectBtn.setVisibility(View.VISIBLE);
                    mSelectBtn.setEnabled(true);
                }
            }
            else
            {
                // Platform error
                mEnableBtn.setAlpha(1);
                mEnableBtn.setEnabled(true);
                mSelectBtn.setAlpha(1);
                mSelectBtn.setEnabled(false);
            }
            // Replaces any earlier enable listener; a tap opens the input method settings with
            // request code 0 unless the receiver has already confirmed the default.
            mEnableBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (isSuccessfully){
                        startActivity(new Intent(MainActivity.this, HomeActivity.class));
                        finish();
                    }
                    else {
                        try {
                            startActivityForResult(new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS), 0);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            mSelectBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean enable = isInputEnabled();
                    if (enable) {
                        imeManager.showInputMethodPicker();
                    } else {
                        Toast.makeText(MainActivity.this, "Please enable keyboard first", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    /**
     * Returns true as soon as any enabled input method's id contains this package name, and false
     * for an empty list or no match.
     */
    public boolean isInputEnabled() {
        InputMethodManager imManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        List<InputMethodInfo> mInputMethodProperties = imManager.getEnabledInputMethodList();

        int N = mInputMethodProperties.size();
        for (int i = 0; i < N; i++)
        {
            InputMethodInfo imi = mInputMethodProperties.get(i);
            if(imi.getId().contains(getPackageName()))
            {
                return true;
            }
        }
        return false;
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the enable button's request from onCreate uses code 100, so only that return
        // re-runs checkEnable here; onResume covers the other returns.
        if (requestCode == 100) {
            checkEnable();
        }

    }
    @Override
    protected void onResume() {
        super.onResume();
        // Registered on every resume and paired with the unregister in onPause, so each
        // registration is undone before the next.
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_INPUT_METHOD_CHANGED);
        registerReceiver(myReceiver, intentFilter);
        // The recheck runs only until the receiver has confirmed the default keyboard.
        if (isSuccessfully == false){
            checkEnable();
        }
    }

    @Override
    protected void onPause() {
        unregisterReceiver(myReceiver);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Removes the pending slide tick so the loop stops touching this activity's views once it
        // is destroyed.
        handler.removeCallbacks(runnable);
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.onDestroy();
    }
}
