// Stand-in for Facebook Audience Network AdSettings: remembers test device ids.
package com.facebook.ads;

import java.util.HashSet;
import java.util.Set;

public class AdSettings {
    private static final Set<String> testDevices = new HashSet<>();

    public static synchronized void addTestDevice(String deviceId) {
        testDevices.add(deviceId);
    }
}
