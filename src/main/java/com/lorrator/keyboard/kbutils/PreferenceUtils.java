/*
 * Wraps one private SharedPreferences file, opened through the application context. Its getters
 * fall back to the caller's default, and its setters apply at once. Every instance reads the same
 * named file, so a value that a settings screen sets is seen by the keyboard's next read.
 */
package com.lorrator.keyboard.kbutils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The one preferences file that the screens write and the keyboard reads.
 */
public class PreferenceUtils {
    private final SharedPreferences preferences;

    private PreferenceUtils(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("keyboard_settings", Context.MODE_PRIVATE);
    }

    public static PreferenceUtils getInstance(Context context) {
        // Each call builds a new wrapper and none is cached, but every wrapper opens the same
        // file.
        return new PreferenceUtils(context);
    }

    public boolean getBooleanValue(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public int getIntValue(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public float getFloatValue(String key, float defaultValue) {
        return preferences.getFloat(key, defaultValue);
    }

    public String getStringValue(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    /**
     * The stored theme name or photo Uri; the first built-in theme when none is stored.
     */
    public String getCurrentTheme(String key) {
        return preferences.getString(key, Constants.THEMES[0]);
    }

    public void setValue(String key, boolean value) {
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // read right after this call already sees the new value.
        preferences.edit().putBoolean(key, value).apply();
    }

    public void setValue(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public void setValue(String key, float value) {
        preferences.edit().putFloat(key, value).apply();
    }

    public void setValue(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
