// Stand-in for Facebook Audience Network (com.facebook.ads), which is not served here.
package com.facebook.ads;

import android.content.Context;
import android.util.Log;

public final class AudienceNetworkAds {
    private AudienceNetworkAds() {}

    public static void initialize(Context context) {
        // Only logs a line, where the real initialize sets up the Audience Network SDK.
        Log.d("AudienceNetworkAds", "stand-in initialized (no network)");
    }
}
