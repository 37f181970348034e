/*
 * Runs the keyboard as an input method service: builds the keyboard view, applies the saved theme
 * and size, shows a banner ad, offers spelling suggestions and opens an emoji popup. onCreate
 * starts loading the suggestion dictionary in the background, and lookupSuggestion returns empty
 * lists until that load finishes. onCreateInputView must run before the theme, size, banner and
 * emoji methods, because they all use the views it binds. Banners are shown when the window
 * appears and paused when it hides. AdMob and Facebook Audience Network each act as the fallback
 * when the other fails to load. Both ad views are destroyed in onDestroy.
 */
package com.lorrator.keyboard.kbservices;

import static com.lorrator.keyboard.kbutils.Constants.BACKGROUND_TYPE;
import static com.lorrator.keyboard.kbutils.Constants.GetThemeDataNew;
import static com.lorrator.keyboard.kbutils.Constants.SELECTED_THEME;
import static com.lorrator.keyboard.kbutils.Constants.THEME_DATA;
import static com.lorrator.keyboard.kbutils.Constants.getAdIds;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.InputMethodService;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.lorrator.keyboard.R;
import com.lorrator.keyboard.facebook.AudienceNetworkInitializeHelper;
import com.lorrator.keyboard.firebase.AnalyticsHelper;
import com.lorrator.keyboard.kbemojies.EmojiPopup;
import com.lorrator.keyboard.kbemojies.listeners.OnEmojiBackspaceClickListener;
import com.lorrator.keyboard.kbemojies.listeners.OnEmojiClickListener;
import com.lorrator.keyboard.kbsuggestion.SuggestItem;
import com.lorrator.keyboard.kbsuggestion.SymSpell;
import com.lorrator.keyboard.kbutils.Constants;
import com.lorrator.keyboard.kbutils.PreferenceUtils;
import com.lorrator.keyboard.mycustomkeyboardview.MyKeyboardView;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class AdMobService extends InputMethodService {

    public AdView adView;
    /**
     * Holds at most one ad view at a time, because every path that adds a banner first removes any
     * existing children.
     */
    public FrameLayout banner_container;
    private View views;
    private ImageView keyboardBG, btnTheme, btnSettings;
    private LinearLayout fbBannerContainer;
    private long mLastClickTime = 0;
    /**
     * Only one of mAdView and adViewFacebook is created by the normal show paths, since each show
     * method returns early when either one already exists; a load failure then creates the other
     * as a fallback.
     */
    private AdView mAdView;
    private com.facebook.ads.AdView adViewFacebook;
    private static int ads_count = 1;
    private MyKeyboardView keyboardView;
    private RecyclerView recyclerView;
    private RelativeLayout bannerFrame;
    private RelativeLayout layoutEmojies;
    private EmojiPopup emojiPopup;
    private View suggestionLayout;
    private OnEmojiClickListener onEmojiClickListener;
    private OnEmojiBackspaceClickListener onEmojiBackspaceClickListener;


    @Override
    public void onCreate() {
        super.onCreate();
        // Starts the dictionary load before any input view exists, so suggestions may be ready by
        // the time the user starts typing.
        loadSuggestionDatabase();
    }


    @Override
    public View onCreateInputView() {

        // Any exception during inflation or setup is swallowed, and the possibly half-configured
        // root view is still returned to the framework.
        try {
            LayoutInflater inflater = getLayoutInflater();
            views = inflater.inflate(R.layout.keyboard_view_default, null);
            keyboardBG = views.findViewById(R.id.keyboard_bg);
            keyboardView = views.findViewById(R.id.keyboard);
            bannerFrame = views.findViewById(R.id.banner_frame);
            banner_container = views.findViewById(R.id.banner_container);
            suggestionLayout = views.findViewById(R.id.layout_suggestion);
            btnTheme = views.findViewById(R.id.themesBtn);
            btnSettings = views.findViewById(R.id.settingsBtn);
            layoutEmojies = views.findViewById(R.id.layout_emojies);
            recyclerView = views.findViewById(R.id.list_suggestions);
            // Gives the keyboard view a back reference so it can call the getters,
            // lookupSuggestion and the emoji methods of this service.
            keyboardView.setService(this);
            // The popup is built before updateTheme, which rebuilds it again once the theme has
            // been applied.
            setUpEmojiPopup();
            updateTheme();
            updateSuggestionSize();
        } catch (Exception ignored) {
        }
        return views;
    }

    /**
     * Sets the suggestion strip height from the saved size level, which defaults to 1 when nothing
     * is saved. In landscape, levels 4 and 5 use the medium height, so saved level 5 on a rotated
     * screen gives the same strip as level 3. A saved value outside 1 to 5 matches no case and
     * leaves the current height unchanged.
     */
    public void updateSuggestionSize() {
        ViewGroup.LayoutParams params = suggestionLayout.getLayoutParams();
        int keyboardSize = PreferenceUtils.getInstance(getApplicationContext()).getIntValue(Constants.KEYBOARD_SIZE_KEY, 1);
        boolean isLandscape = getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT;
        // Keyboard size levels run from 1 (smallest) to 5 (largest)
        switch (keyboardSize) {
            case 1:
                params.height = (int) getResources().getDimension(R.dimen.suggestion_height_smallest);
                break;
            case 2:
                params.height = (int) getResources().getDimension(R.dimen.suggestion_height_small);
                break;
            case 3:
                params.height = (int) getResources().getDimension(R.dimen.suggestion_height_medium);
                break;
            case 4:
                if (isLandscape) {
                    params.height = (int) getResources().getDimension(R.dimen.suggestion_height_medium);
                } else {
                    params.height = (int) getResources().getDimension(R.dimen.suggestion_height_large);
                }
                break;
            case 5:
                if (isLandscape) {
                    params.height = (int) getResources().getDimension(R.dimen.suggestion_height_medium);
                } else {
                    params.height = (int) getResources().getDimension(R.dimen.suggestion_height_largest);
                }
                break;
        }
        // Setting the params again is what requests a new layout pass; changing the height field
        // alone does not re-layout the view.
        suggestionLayout.setLayoutParams(params);
    }

    public int getSuggestionHeight() {
        // The measured height is 0 until the view has gone through a measure pass, so callers get
        // a real value only after the first layout.
        return suggestionLayout.getMeasuredHeight();
    }

    public ImageView getBtnTheme() {
        return btnTheme;
    }

    public Handler getmHandlerShowbanner() {
        return mHandlerShowbanner;
    }

    public ImageView getBtnSettings() {
        return btnSettings;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }


    /**
     * Chooses one of three theme kinds from the saved theme string. A name containing "bg_theme_"
     * takes all colours and both backgrounds from the theme data. A name containing "ic_theme_bg_"
     * takes icons and the strip from a fixed key and loads the keyboard background as a drawable
     * of that name. Any other value is treated as a content Uri for a user image. Every exception
     * is swallowed, so a failure here leaves the keyboard with its previous look.
     */
    public void updateTheme() {
        try {
            String currentTheme = PreferenceUtils.getInstance(getApplicationContext()).getCurrentTheme(SELECTED_THEME);
            if (currentTheme.contains("bg_theme_")) {
                btnTheme.setColorFilter((int) GetThemeDataNew(getApplicationContext(), currentTheme, THEME_DATA.ICON_THEME, null, null, -1, -1, null), PorterDuff.Mode.SRC_IN);
                btnSettings.setColorFilter((int) GetThemeDataNew(getApplicationContext(), currentTheme, THEME_DATA.ICON_SETTING, null, null, -1, -1, null), PorterDuff.Mode.SRC_IN);
                suggestionLayout.setBackground((Drawable) GetThemeDataNew(getApplicationContext(), currentTheme, THEME_DATA.BACKGROUND, null, BACKGROUND_TYPE.SUGGESTION_BACKGROUND, -1, -1, null));
                keyboardBG.setBackground((Drawable) GetThemeDataNew(getApplicationContext(), currentTheme, THEME_DATA.BACKGROUND, null, BACKGROUND_TYPE.THEME_BACKGROUND, -1, -1, null));
            } else if (currentTheme.contains("ic_theme_bg_")) {
                // This branch and the next pass a fixed key instead of currentTheme, so the icon
                // colours and strip background come from that fixed entry and not from the
                // selected theme.
                btnTheme.setColorFilter((int) GetThemeDataNew(getApplicationContext(), "haha", THEME_DATA.ICON_THEME, null, null, -1, -1, null), PorterDuff.Mode.SRC_IN);
                btnSettings.setColorFilter((int) GetThemeDataNew(getApplicationContext(), "haha", THEME_DATA.ICON_SETTING, null, null, -1, -1, null), PorterDuff.Mode.SRC_IN);
                suggestionLayout.setBackground((Drawable) GetThemeDataNew(getApplicationContext(), "haha", THEME_DATA.BACKGROUND, null, BACKGROUND_TYPE.SUGGESTION_BACKGROUND, -1, -1, null));
                int id = getResources().getIdentifier(currentTheme, "drawable", getPackageName());
                keyboardBG.setBackgroundResource(id);
            } else {
                btnTheme.setColorFilter((int) GetThemeDataNew(getApplicationContext(), "haha", THEME_DATA.ICON_THEME, null, null, -1, -1, null), PorterDuff.Mode.SRC_IN);
                btnSettings.setColorFilter((int) GetThemeDataNew(getApplicationContext(), "haha", THEME_DATA.ICON_SETTING, null, null, -1, -1, null), PorterDuff.Mode.SRC_IN);
                suggestionLayout.setBackground((Drawable) GetThemeDataNew(getApplicationContext(), "haha", THEME_DATA.BACKGROUND, null, BACKGROUND_TYPE.SUGGESTION_BACKGROUND, -1, -1, null));
                BitmapDrawable d = null;
                try {
                    // Loads the user's picked image through the content resolver. A string that is
                    // not a readable image Uri throws, and the catch below falls back to a
                    // drawable resource of the same name.
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), Uri.parse(currentTheme));
                    if (bitmap != null) {
                        // Stretches the image to a fixed 4000 by 220 pixels whatever its shape;
                        // the view background then scales it again to fit the view.
                        Bitmap src = getResizedBitmap(bitmap, 4000, 220);
                        d = new BitmapDrawable(this.getResources(), src);
                    }
                    // When the resolver returns a null bitmap, d stays null and the previous
                    // background is kept.
                    if (d != null) {
                        keyboardBG.setBackground(d);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // getIdentifier returns 0 when no drawable has this name, and
                    // setBackgroundResource(0) removes the background.
                    int id = getResources().getIdentifier(currentTheme, "drawable", getPackageName());
                    keyboardBG.setBackgroundResource(id);
                }
            }
            // The popup is rebuilt after each theme change, replacing the one created in
            // onCreateInputView.
            setUpEmojiPopup();
        } catch (Exception ignored) {
        }
    }

    /**
     * Scales each axis on its own, so the aspect ratio is not kept. Example: a 1000 by 500 image
     * gives factors 4.0 and 0.44 and comes out 4000 by 220. A zero width or height would make the
     * factor infinite.
     */
    public Bitmap getResizedBitmap(Bitmap image, int newWidth, int newHeight) {
        int width = image.getWidth();
        int height = image.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale(((float) newWidth) / width, ((float) newHeight) / height);
        return Bitmap.createBitmap(image, 0, 0, width, height, matrix, false);
    }

    public View getParentView() {
        return views;
    }

    public MyKeyboardView getKeyboardView() {
        return keyboardView;
    }

    public int getBannerHeight() {
        // Returns 0 until the banner frame has been laid out.
        return bannerFrame.getHeight();
    }

    /**
     * Package name of the app currently receiving input. It is refreshed in onStartInputView, and
     * the initial value only matters if the window is shown before any input has started.
     */
    private String packageName = "Ads";

    @Override
    public void onStartInputView(EditorInfo info, boolean restarting) {
        super.onStartInputView(info, restarting);
        // Stored so that onWindowShown, which has no EditorInfo, can decide whether ads are
        // allowed for this app.
        packageName = info.packageName;

    }

    @Override
    public void onWindowShown() {
        super.onWindowShown();

        // For apps in the isGoogleApp list the banner is hidden. The ad views are neither created
        // nor resumed there.
        if (isGoogleApp(packageName)) {
            banner_container.setVisibility(View.GONE);

        } else {
            banner_container.setVisibility(View.VISIBLE);
            // Resumes the AdMob view paused in onWindowHidden. Whether it already exists is
            // checked before the show methods run, which return early when a view exists.
            if (mAdView != null) {
                mAdView.resume();
            }

            // AdMob is preferred when it has a banner id and is enabled for the keyboard. Facebook
            // is tried only otherwise, so with both disabled no banner is shown, but the container
            // stays visible.
            if (getAdIds(getApplicationContext()).getBanner_id() != null && getAdIds(getApplicationContext()).isKeyboardAdmob()) {
                showAdmobBanner();

            } else if (getAdIds(getApplicationContext()).getFb_banner_id() != null && getAdIds(getApplicationContext()).isKeyboardFB()) {
                showFacebookBanner();
            }


        }
        AnalyticsHelper.getAnalyticsHelper(getApplicationContext()).logTapEvent("Keyboard Open");

    }

    /**
     * Creates and loads a Facebook banner only when none of either kind exists yet. On error it
     * replaces itself with an AdMob adaptive banner. That AdMob view gets no listener of its own,
     * so a second failure ends the fallback chain.
     */
    private void showFacebookBanner() {

        AdSettings.addTestDevice(getString(R.string.facebook_addTestDevice));

        if (getAdIds(getApplicationContext()).getFb_banner_id() != null && (adViewFacebook == null && mAdView == null)) {

            AudienceNetworkInitializeHelper.initialize(getApplicationContext());
            AdSettings.addTestDevice(getString(R.string.facebook_addTestDevice));
            adViewFacebook = new com.facebook.ads.AdView(getApplicationContext(), getAdIds(getApplicationContext()).getFb_banner_id(), AdSize.BANNER_HEIGHT_50);
            if (banner_container.getChildCount() > 0) {
                banner_container.removeAllViews();
            }
            banner_container.addView(adViewFacebook);
            adViewFacebook.loadAd();
            adViewFacebook.setAdListener(new AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {

                    // The AdMob SDK is initialised only here in the fallback path, because the
                    // Facebook path never initialised it.
                    if (getAdIds(getApplicationContext()).getApp_id() != null) {
                        MobileAds.initialize(getApplicationContext(), getAdIds(getApplicationContext()).getApp_id());
                    }
                    // Assigning mAdView here also makes later window shows resume this view and
                    // makes both show methods skip creating a new banner.
                    mAdView = new AdView(getApplicationContext());
                    mAdView.setAdUnitId(getAdIds(getApplicationContext()).getBanner_id());

                    mAdView.setAdSize(getAdSize());
                    if (banner_container.getChildCount() > 0) {
                        banner_container.removeAllViews();
                    }
                    banner_container.addView(mAdView);
                    loadBanner();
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


    }

    /**
     * Mirror of showFacebookBanner: builds an AdMob adaptive banner sized to the screen width. If
     * it fails to load, it swaps to a Facebook banner when a Facebook id exists. mAdView keeps
     * pointing at the failed AdMob view, so later shows and the hide callback still resume and
     * pause it.
     */
    private void showAdmobBanner() {
        if (getAdIds(getApplicationContext()).getBanner_id() != null && (mAdView == null && adViewFacebook == null)) {


            if (getAdIds(this).getApp_id() != null) {
                MobileAds.initialize(this, getAdIds(this).getApp_id());
            }
            mAdView = new AdView(getApplicationContext());
            mAdView.setAdUnitId(getAdIds(getApplicationContext()).getBanner_id());

            mAdView.setAdSize(getAdSize());
            if (banner_container.getChildCount() > 0) {
                banner_container.removeAllViews();
            }
            banner_container.addView(mAdView);
            loadBanner();

            mAdView.setAdListener(new com.google.android.gms.ads.AdListener() {
                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);

                    if (getAdIds(getApplicationContext()).getFb_banner_id() != null) {
                        AudienceNetworkInitializeHelper.initialize(getApplicationContext());
                        adViewFacebook = new com.facebook.ads.AdView(getApplicationContext(), getAdIds(getApplicationContext()).getFb_banner_id(), AdSize.BANNER_HEIGHT_50);
                        // Removing the failed AdMob view from the container makes the Facebook
                        // banner the only child.
                        if (banner_container.getChildCount() > 0) {
                            banner_container.removeAllViews();
                        }
                        banner_container.addView(adViewFacebook);
                        adViewFacebook.loadAd();
                        adViewFacebook.setAdListener(new AdListener() {
                            @Override
                            public void onError(Ad ad, AdError adError) {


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
                }
            });
        }
    }

    /**
     * Created on the thread that constructs the service and exposed through getmHandlerShowbanner
     * for other classes to post to.
     */
    Handler mHandlerShowbanner = new Handler();
    Runnable mRunnableShowbanner = new Runnable() {
        @Override
        public void run() {
        }
    };

    @Override
    public void onWindowHidden() {
        super.onWindowHidden();
        if (mAdView != null) {
            mAdView.pause();
        }
    }

    /**
     * Returns true only for the exact package names listed here, and false for everything else. A
     * switch on a null string throws a NullPointerException.
     */
    private boolean isGoogleApp(String packageName) {
        switch (packageName) {
            case "com.google.android.youtube":
            case "com.android.chrome":
            case "com.google.android.googlequicksearchbox":
            case "com.google.android.gm":
            case "com.google.android.gm.lite":
            case "com.google.android.apps.youtube.kids":
            case "com.google.android.apps.youtube.mango":
            case "com.google.android.apps.classroom":
            case "com.google.android.apps.youtube.creator":
            case "com.google.android.apps.translate":
            case "com.google.android.apps.meetings":
            case "com.google.android.apps.photos":
            case "com.google.android.apps.tachyon":
            case "com.google.android.contacts":
            case "com.google.android.music":
            case "com.google.android.apps.docs.editors.docs":
            case "com.google.android.talk":
            case "com.google.earth":
            case "com.google.android.apps.searchlite":
            case "com.google.android.apps.googleassistant":
            case "com.google.android.apps.dynamite":
            case "com.google.android.wearable.app":
            case "com.google.android.apps.jam":
            case "com.google.android.apps.docs.editors.slides":
            case "com.google.android.apps.chromecast.app":
            case "com.google.android.apps.pdfviewer":
            case "com.google.android.apps.mapslite":
            case "com.google.android.apps.messaging":
            case "com.google.android.apps.forscience.whistlepunk":
            case "com.google.android.apps.photos.scanner":
            case "com.google.ar.lens":
            case "com.google.android.ims":
            case "com.google.android.calendar":
            case "com.google.android.apps.adwords":
            case "com.google.android.apps.kids.familylink":
            case "com.google.android.apps.enterprise.dmagent":
            case "com.google.android.street":
            case "com.google.android.apps.vega":
            case "com.google.chromeremotedesktop":
            case "com.android.vending":
            case "com.lorrator.hebrew.keyboard":
                return true;
            default:
                return false;

        }
    }

    private void loadBanner() {
        // The builder registers one device as a test device for this request before the request is
        // built and sent.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();
        // Must only be called after mAdView has been created and given an ad unit id and a size,
        // as both show paths do.
        mAdView.loadAd(adRequest);
    }

    private com.google.android.gms.ads.AdSize getAdSize() {
        // Use the screen width in dp as the ad width.
        WindowManager windowManager = (WindowManager) Objects.requireNonNull(getSystemService(Context.WINDOW_SERVICE));
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        // Converts pixels to dp, truncating the fraction. Example: 1080 pixels at density 2.75
        // gives 392.7, so the ad width is 392 dp.
        int adWidth = (int) (widthPixels / density);
        return com.google.android.gms.ads.AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    @Override
    public void onDestroy() {
        // Destroys both banner views and nulls them so no later callback uses a destroyed view.
        if (mAdView != null) {
            mAdView.destroy();
            mAdView = null;
        }
        if (adViewFacebook != null) {
            adViewFacebook.destroy();
            adViewFacebook = null;
        }
        super.onDestroy();
    }

    /**
     * Starts true so lookups made before the background load finishes return empty lists. It is
     * cleared on the main thread once the load ends, whether or not it succeeded.
     */
    boolean isDatabaseLoading = true;
    /**
     * The same limit is passed to the SymSpell constructor and to every lookup.
     */
    int maxEditDistanceLookup = 3;
    SymSpell symSpell;

    /**
     * Returns candidate terms for the given text, in the order the lookup returns them. It returns
     * an empty list while loading, on any exception, or when no dictionary exists. In that last
     * case it also starts a new load, so a later call can succeed.
     */
    public ArrayList<String> lookupSuggestion(String suggestion) {
        if (isDatabaseLoading) {
            return new ArrayList<>();
        }
        try {
            if (symSpell != null) {

                List<SuggestItem> listSuggestion = symSpell.lookup(suggestion, SymSpell.Verbosity.Top, maxEditDistanceLookup);
                ArrayList<String> list = new ArrayList<>();
                for (SuggestItem item : listSuggestion) {
                    list.add(item.term);
                }
                return list;
            } else {
                // symSpell is still null only when the load failed before the object was
                // constructed, for example when the asset could not be opened.
                loadSuggestionDatabase();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    private SuggestItem lookupCompound(String text) {
        // Throws if the lookup returns an empty list, because get(0) is called without a size
        // check.
        List<SuggestItem> list = symSpell.lookupCompound(text, maxEditDistanceLookup);
        return list.get(0);
    }

    private void loadSuggestionDatabase() {
        new LoadSuggestionDatabase().execute();
    }

    private class LoadSuggestionDatabase extends AsyncTask<Void, Void, Boolean> {
        @Override
        protected Boolean doInBackground(Void... voids) {
            try {
                // Setting the flag again lets a reload started from lookupSuggestion block lookups
                // until this load finishes.
                isDatabaseLoading = true;
                InputStream inputStream = getAssets().open("frequency_dictionary_en_82_765.txt");
                // try-with-resources closes the reader, and with it the asset stream, whether
                // loading succeeds or throws.
                try (BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"))) {
                    symSpell = new SymSpell(-1, maxEditDistanceLookup, -1, 10);
                    // The boolean returned here is handed to onPostExecute to choose which toast
                    // is shown.
                    return symSpell.loadDictionary(reader, 0, 1, 0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } catch (OutOfMemoryError err) {
                err.printStackTrace();
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean value) {
            super.onPostExecute(value);
            // Unboxing value is safe here, because doInBackground always returns a non-null
            // Boolean.
            if (value) {
                Toast.makeText(AdMobService.this, "Suggestions Loaded", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(AdMobService.this, "Suggestions Failed to Load", Toast.LENGTH_LONG).show();
            }
            isDatabaseLoading = false;
        }
    }

    /**
     * Destroys any previous popup before building a new one over the emoji layout. The click
     * lambdas read the listener fields only when clicked, so showEmojies can change the listeners
     * without a rebuild. The popup is dismissed right after it is built, so it starts hidden until
     * showEmojies is called.
     */
    private void setUpEmojiPopup() {
        if (emojiPopup != null) {
            emojiPopup.destroy();
        }
        emojiPopup = EmojiPopup.Builder
                .fromRootView(layoutEmojies)
                .setOnEmojiBackspaceClickListener(v -> onEmojiBackspaceClickListener.onEmojiBackspaceClick(v))
                .setOnEmojiClickListener((v, imageView) -> onEmojiClickListener.onEmojiClick(v, imageView))
                .setOnEmojiPopupShownListener(() -> Log.d("EmojiClick", "Emoji Shown"))
                .setOnSoftKeyboardOpenListener(keyBoardHeight -> Log.d("EmojiClick", "Opened soft keyboard"))
                .setOnEmojiPopupDismissListener(() -> Log.d("EmojiClick", "Emoji Popup Dismiss"))
                .setOnSoftKeyboardCloseListener(() -> layoutEmojies.setVisibility(View.GONE))
                .build();
        emojiPopup.dismiss();
    }

    /**
     * Stores the two listeners only as a pair; if either one is null, both fields are cleared
     * before the popup is shown. Requires the popup built by setUpEmojiPopup, so it must run after
     * onCreateInputView.
     */
    public void showEmojies(OnEmojiClickListener onEmojiClickListener, OnEmojiBackspaceClickListener onEmojiBackspaceClickListener) {
        if (onEmojiClickListener != null && onEmojiBackspaceClickListener != null) {
            this.onEmojiClickListener = onEmojiClickListener;
            this.onEmojiBackspaceClickListener = onEmojiBackspaceClickListener;
        } else {
            this.onEmojiClickListener = null;
            this.onEmojiBackspaceClickListener = null;
        }
        emojiPopup.show();
    }

    public void hideEmojies() {
        try {
            // Exceptions are caught and printed, so calling this when the popup was never built
            // does not crash the keyboard.
            emojiPopup.hide();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
