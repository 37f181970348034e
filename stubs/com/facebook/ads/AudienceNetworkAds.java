// Stand-in for Facebook AudienceNetworkAds: remembers that initialize ran.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    private static volatile boolean initialized;

    public static void initialize(Context context) {
        initialized = true;
    }

    public static boolean isInitialized(Context context) {
        return initialized;
    }
}
