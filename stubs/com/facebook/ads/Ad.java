// Stand-in for Facebook Audience Network Ad: marker for ad objects handed to listeners.
package com.facebook.ads;

public interface Ad {
}
