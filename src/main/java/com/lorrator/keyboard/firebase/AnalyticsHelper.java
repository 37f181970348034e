/*
 * Wraps one FirebaseAnalytics instance behind a lazily created, synchronized singleton. Screens
 * report their name together with the current activity. Taps are logged as a tap_event, with the
 * tap's name under tap_name.
 */
package com.lorrator.keyboard.firebase;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * One analytics helper per app, logging screens and taps to Firebase Analytics.
 */
public class AnalyticsHelper {
    private static AnalyticsHelper analyticsHelper;
    private final FirebaseAnalytics firebaseAnalytics;

    private AnalyticsHelper(Context context) {
        // Built from the application context, so the singleton does not keep the first caller's
        // activity alive.
        firebaseAnalytics = FirebaseAnalytics.getInstance(context.getApplicationContext());
    }

    public static synchronized AnalyticsHelper getAnalyticsHelper(Context context) {
        if (analyticsHelper == null) {
            analyticsHelper = new AnalyticsHelper(context);
        }
        return analyticsHelper;
    }

    public void logScreenEvent(String screenName, Activity activity) {
        // The null class override lets Firebase use the activity's own class name.
        firebaseAnalytics.setCurrentScreen(activity, screenName, null);
    }

    public void logTapEvent(String tapName) {
        Bundle bundle = new Bundle();
        bundle.putString("tap_name", tapName);
        firebaseAnalytics.logEvent("tap_event", bundle);
    }
}
