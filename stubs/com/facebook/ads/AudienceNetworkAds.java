// Stand-in for Facebook Audience Network (com.facebook.ads), which is not served here.
package com.facebook.ads;

import android.content.Context;
import android.util.Log;

public final class AudienceNetworkAds {
    private static boolean initialized;

    private AudienceNetworkAds() {}

    public static void initialize(Context context) {
        initialized = true;
        Log.d("AudienceNetworkAds", "stand-in initialized (no network)");
    }

    public static boolean isInitialized(Context context) { return initialized; }
}
