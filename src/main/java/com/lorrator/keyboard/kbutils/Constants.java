package com.lorrator.keyboard.kbutils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lorrator.keyboard.R;
import com.lorrator.keyboard.kbmodel.AdIdsModel;

import java.util.Arrays;

public class Constants {
    public static final String SOUND_KEY = "sound";
    public static final String SOUND_AMOUNT_KEY = "sound_amount";
    public static final String VIBRATION_KEY = "vibration";
    public static final String VIBRATION_AMOUNT_KEY = "vibration_amount";
    public static final int VIBRATION_AMOUNT_DEFAULT = 40;
    public static final String SUGGESTIONS_KEY = "suggestions";
    public static final String KEYBOARD_SIZE_KEY = "keyboard_size";
    public static final String IS_FROM_KEYBOARD = "is_from_keyboard";
    public static final String SELECTED_THEME = "selected_theme";
    public static final String SELECTED_FONT = "selected_font";
    public static final String DEFAULT_FONT = "Default-System";
    public static final String PICK_PHOTO = "pick_photo";
    public static final String PRIVACY_POLICY_URL = "https://app-policy.example/privacy-policy.html";

    public enum THEME_DATA {ICON_THEME, ICON_SETTING, BACKGROUND}

    public enum BACKGROUND_TYPE {SUGGESTION_BACKGROUND, THEME_BACKGROUND}

    /**
     * The built-in themes; the first is the default. Each has an icon colour, a suggestion bar
     * colour and a keyboard background drawable at the same index.
     */
    public static final String[] THEMES = {"bg_theme_1", "bg_theme_2", "bg_theme_3", "bg_theme_4"};
    private static final int[] THEME_ICON_COLORS = {0xFFFFFFFF, 0xFF0D47A1, 0xFFFFEB3B, 0xFF212121};
    private static final int[] THEME_BAR_COLORS = {0xFF37474F, 0xFF90CAF9, 0xFF6A1B9A, 0xFFBDBDBD};
    public static final int[] THEME_BACKGROUNDS = {R.drawable.ic_theme_bg_1, R.drawable.ic_theme_bg_2,
            R.drawable.ic_theme_bg_3, R.drawable.ic_theme_bg_4};

    /**
     * Returns the theme's icon colour (an Integer) for ICON_THEME and ICON_SETTING, and its
     * Drawable of the given type for BACKGROUND. A name that is not a built-in theme gives the
     * default theme's data. The built-in themes use neither iconName, width, height nor extra,
     * which the service passes as null and -1.
     */
    public static Object GetThemeDataNew(Context context, String theme, THEME_DATA data, String iconName,
                                         BACKGROUND_TYPE type, int width, int height, Object extra) {
        int index = Math.max(0, Arrays.asList(THEMES).indexOf(theme));
        if (data != THEME_DATA.BACKGROUND) {
            return THEME_ICON_COLORS[index];
        }
        if (type == BACKGROUND_TYPE.SUGGESTION_BACKGROUND) {
            return new ColorDrawable(THEME_BAR_COLORS[index]);
        }
        return context.getDrawable(THEME_BACKGROUNDS[index]);
    }

    /**
     * The ad ids and switches from the app's settings in res/values; an empty id is null.
     */
    public static AdIdsModel getAdIds(Context context) {
        Resources res = context.getResources();
        return new AdIdsModel(idOrNull(res, R.string.admob_app_id), idOrNull(res, R.string.admob_banner_id),
                idOrNull(res, R.string.fb_banner_id), idOrNull(res, R.string.fb_native_id),
                idOrNull(res, R.string.fb_interstitial_id), res.getBoolean(R.bool.keyboard_admob),
                res.getBoolean(R.bool.keyboard_fb));
    }

    private static String idOrNull(Resources res, int id) {
        String value = res.getString(id);
        return value.isEmpty() ? null : value;
    }

    public static boolean IsNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * The face of a font from FontsActivity's list: assets/fonts/<name>.ttf, or the system face
     * for the default font or one that cannot be read.
     */
    public static Typeface getFont(Context context, String name) {
        if (name == null || DEFAULT_FONT.equals(name)) {
            return Typeface.DEFAULT;
        }
        try {
            return Typeface.createFromAsset(context.getAssets(), "fonts/" + name + ".ttf");
        } catch (RuntimeException e) {
            return Typeface.DEFAULT;
        }
    }
}
