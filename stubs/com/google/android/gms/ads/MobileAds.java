// Stand-in for Google MobileAds: nothing to initialize without an ad network.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context, String appId) {
    }
}
