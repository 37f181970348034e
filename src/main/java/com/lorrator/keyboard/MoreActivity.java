/*
 * Settings screen for the keyboard's sound, vibration, suggestion and dictionary options, laid out
 * as collapsible sections with an optional native ad. init looks up the views first, then onCreate
 * restores stored values through PreferenceUtils before attaching change listeners. Every change
 * is written back to preferences and followed by myApplication.onUpdateKeyboardSettings so the
 * keyboard can apply it. The sound and vibration seekbars save only when the thumb is released,
 * playing a sample click or buzz at the new level.
 */
package com.lorrator.keyboard;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.Switch;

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
import com.lorrator.keyboard.kbutils.PreferenceUtils;

public class MoreActivity extends AppCompatActivity implements View.OnClickListener {

	private ImageView imgArrow,imgArrowUserDic,imgArrowSuggestion;
	private LinearLayout lnSoundLayout,user_dictionaryLayout,user_SuggestionLayout;
	private Switch mSoundSwitch, mVibrationSwitch,mSuggesstionSwitch,user_dictionary;
	private SeekBar mSoundSeekbar, mVibrationSeekbar;
	private LinearLayout mSoundSeekbarLayout, mVibrationSeekbarLayout,lnDictionary,lnHelp,lnSoundVib,lnSuggestion;
	private ScrollView lnMain;
	View view;
	MyApplication myApplication;
	private NativeAd nativeAd;
	private FrameLayout frameLayoutAds;
	private String TAG = "HI";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more);
		init();

		AnalyticsHelper.getAnalyticsHelper(MoreActivity.this).logScreenEvent(
				"Settings Activity", MoreActivity.this);

		findViewById(R.id.imgBackSetting).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		frameLayoutAds = findViewById(R.id.framelayoutAds);

		// Requested only when an ad unit id is configured.
		if (Constants.getAdIds(MoreActivity.this).getFb_native_id() != null) {
				loadNativeadsFacebook();				}


		// The cast needs the manifest's application class to be MyApplication. myApplication must
		// be set before the listeners below are attached, because every one of them calls it.
		myApplication = (MyApplication) getApplicationContext();

		// The sound section starts collapsed with its arrow at 0°, matching the closed state in
		// toggleSection.
		lnSoundLayout.setVisibility(View.GONE);
		imgArrow.setRotation(0);
		// Sound volume is stored as a float from 0 to 1 and shown as a percentage: the default 1.0
		// gives progress 100, a stored 0.35 gives 35.
		mSoundSeekbar.setProgress((int) (PreferenceUtils.getInstance(this).getFloatValue(Constants.SOUND_AMOUNT_KEY, 1.0f) * 100.0f));
		// Vibration strength is stored as the seekbar progress itself, with no scaling.
		mVibrationSeekbar.setProgress(PreferenceUtils.getInstance(this).getIntValue(Constants.VIBRATION_AMOUNT_KEY, Constants.VIBRATION_AMOUNT_DEFAULT));
		// Stored switch states are applied before any change listener is attached, so restoring
		// them neither writes preferences back nor triggers a settings refresh.
		if (PreferenceUtils.getInstance(this).getBooleanValue(Constants.VIBRATION_KEY, false)) {
			mVibrationSwitch.setChecked(true);
			mVibrationSeekbarLayout.setVisibility(View.VISIBLE);
		} else {
			mVibrationSwitch.setChecked(false);
			mVibrationSeekbarLayout.setVisibility(View.GONE);
		}

		if (PreferenceUtils.getInstance(this).getBooleanValue(Constants.SOUND_KEY, false)) {
			mSoundSwitch.setChecked(true);
			mSoundSeekbarLayout.setVisibility(View.VISIBLE);
		} else {
			mSoundSwitch.setChecked(false);
			mSoundSeekbarLayout.setVisibility(View.GONE);
		}

		// One listener serves both bars and tells them apart by view id.
		mSoundSeekbar.setOnSeekBarChangeListener(onSeekBarChangeListener);
		mVibrationSeekbar.setOnSeekBarChangeListener(onSeekBarChangeListener);

		mSoundSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
				// Saves the new state, shows or hides the volume bar with it, then asks the
				// application to apply the changed settings.
				if (b) {
					PreferenceUtils.getInstance(MoreActivity.this).setValue(Constants.SOUND_KEY, true);
					mSoundSeekbarLayout.setVisibility(View.VISIBLE);
				} else {
					PreferenceUtils.getInstance(MoreActivity.this).setValue(Constants.SOUND_KEY, false);
					mSoundSeekbarLayout.setVisibility(View.GONE);
				} myApplication.onUpdateKeyboardSettings();
			}
		});

		mVibrationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
				if (b) {
					PreferenceUtils.getInstance(MoreActivity.this).setValue(Constants.VIBRATION_KEY, true);
					mVibrationSeekbarLayout.setVisibility(View.VISIBLE);
				} else {
					PreferenceUtils.getInstance(MoreActivity.this).setValue(Constants.VIBRATION_KEY, false);
					mVibrationSeekbarLayout.setVisibility(View.GONE);
				} myApplication.onUpdateKeyboardSettings();
			}
		});

		// Suggestions default to on when nothing has been stored yet.
		boolean isChecked = PreferenceUtils.getInstance(this).getBooleanValue(Constants.SUGGESTIONS_KEY, true);
		mSuggesstionSwitch.setChecked(isChecked);
		mSuggesstionSwitch.setOnCheckedChangeListener((buttonView, isSuggestionsChecked) -> {
			PreferenceUtils.getInstance(this).setValue(Constants.SUGGESTIONS_KEY, isSuggestionsChecked);
			myApplication.onUpdateKeyboardSettings();
		});

		// Looked up here rather than in init; its initial state is read from the suggestions
		// preference, and toggling it only triggers the settings refresh.
		user_dictionary = findViewById(R.id.user_dictionary);

		boolean isDictionaryChecked = PreferenceUtils.getInstance(this).getBooleanValue(Constants.SUGGESTIONS_KEY, true);
		user_dictionary.setChecked(isDictionaryChecked);
		user_dictionary.setOnCheckedChangeListener((buttonView, isDictionaryOn) -> {

			myApplication.onUpdateKeyboardSettings();

		});
	}

	/**
	 * Same flow as on the setup screen: initialize the network, request one native ad, render it
	 * into frameLayoutAds on load and log the other callbacks; onDestroy releases it.
	 */
	private void loadNativeadsFacebook() {

		AudienceNetworkInitializeHelper.initialize(this);

		nativeAd = new NativeAd(this, Constants.getAdIds(MoreActivity.this).getFb_native_id());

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
				View adView = NativeAdView.render(MoreActivity.this, nativeAd);
				// Full width at a fixed height of 800 px.
				frameLayoutAds.addView(adView, new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, 800));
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
	 * Progress is ignored while dragging; the value is saved only when the user lets go of the
	 * thumb.
	 */
	SeekBar.OnSeekBarChangeListener onSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
		@Override
		public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {

		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			switch (seekBar.getId()) {
				case R.id.sound_seekbar:
					AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
					// Progress is turned back into a 0-to-1 volume, e.g. 35 becomes 0.35, which is
					// both stored and used to play a sample key click.
					float sound_amount = seekBar.getProgress() / 100.0f;
					PreferenceUtils.getInstance(MoreActivity.this).setValue(Constants.SOUND_AMOUNT_KEY, sound_amount);
					if (audioManager != null) {
						audioManager.playSoundEffect(AudioManager.FX_KEY_CLICK, sound_amount);
					}
					myApplication.onUpdateKeyboardSettings();
					break;
				case R.id.vibration_seekbar:
					// The progress value is stored as is and used as the sample vibration length
					// in milliseconds, so 50 gives a 50 ms buzz.
					int amount = seekBar.getProgress();
					PreferenceUtils.getInstance(MoreActivity.this).setValue(Constants.VIBRATION_AMOUNT_KEY, amount);
					Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
					v.vibrate(amount);
					myApplication.onUpdateKeyboardSettings();
					break;
			}
		}
	};

	/**
	 * Looks up the views and registers this activity as the click handler for the three section
	 * header rows; it must run before onCreate reads or configures any of these views.
	 */
	void init() {
		lnSoundVib = findViewById(R.id.lnSoundVib);
		lnSoundVib.setOnClickListener(this);


		lnDictionary = findViewById(R.id.lnDictionary);
		lnDictionary.setOnClickListener(this);
		imgArrowUserDic = findViewById(R.id.imgArrowUserDic);

		lnSuggestion = findViewById(R.id.lnSuggestion);
		lnSuggestion.setOnClickListener(this);
		imgArrowSuggestion = findViewById(R.id.imgArrowSuggestion);

		lnSoundLayout = findViewById(R.id.lnSoundLayout);
		imgArrow = findViewById(R.id.imgArrow);

		mSoundSwitch = findViewById(R.id.switch_sound);
		mVibrationSwitch = findViewById(R.id.switch_vibration);

		mSoundSeekbar = findViewById(R.id.sound_seekbar);
		mVibrationSeekbar = findViewById(R.id.vibration_seekbar);

		mSoundSeekbarLayout = findViewById(R.id.layout_sound_seekbar);
		mVibrationSeekbarLayout = findViewById(R.id.layout_vibration_seekbar);

		mSuggesstionSwitch = findViewById(R.id.switch_show_suggestions);

		user_dictionaryLayout = findViewById(R.id.user_dictionaryLayout);
		user_SuggestionLayout = findViewById(R.id.user_SuggestionLayout);

		lnMain = findViewById(R.id.lnMain);
	}
	@Override
	public void onClick(View v) {
		// Each header row toggles its own section and arrow; clicks from any other view fall
		// through unhandled.
		switch (v.getId()){

			case R.id.lnDictionary:
				toggleSection(user_dictionaryLayout,imgArrowUserDic);
				break;
            case R.id.lnSoundVib:
            	toggleSection(lnSoundLayout,imgArrow);
				break;
			case R.id.lnSuggestion:
				toggleSection(user_SuggestionLayout,imgArrowSuggestion);
				break;

		}
	}
	/**
	 * Opens a section that is hidden or gone and turns its arrow to 90°, or collapses a visible
	 * one and turns the arrow back to 0°.
	 */
	void toggleSection(LinearLayout ln,ImageView img){
		if(ln.getVisibility()==View.VISIBLE){
			ln.setVisibility(View.GONE);
			img.setRotation(0f);
		}
		else {
			ln.setVisibility(View.VISIBLE);
			img.setRotation(90f);
		}
	}

	@Override
	protected void onDestroy() {
		// Releases the ad only when one was created.
		if (nativeAd != null) {
			nativeAd.destroy();
		}
		super.onDestroy();
	}

}
