// Stand-in for Facebook Audience Network AdSize: a banner size; with no ads shown, it holds nothing.
package com.facebook.ads;

public class AdSize {
    public static final AdSize BANNER_HEIGHT_50 = new AdSize();

    private AdSize() {
    }
}
