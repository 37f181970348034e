package com.lorrator.keyboard.kbutils;

import android.content.Context;

/**
 * The app's shared ad holder; the screens only take the one instance.
 */
public class AdClass {
    private static AdClass defaultInstance;

    public static synchronized AdClass getDefaultInstance(Context context) {
        if (defaultInstance == null) {
            defaultInstance = new AdClass();
        }
        return defaultInstance;
    }
}
