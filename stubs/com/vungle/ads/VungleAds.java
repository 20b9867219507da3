// Stand-in for the Liftoff/Vungle SDK (com.vungle.ads), which is not served here.
package com.vungle.ads;

import android.content.Context;

public final class VungleAds {
    private static boolean initialized;

    private VungleAds() {}

    public static void init(Context context, String appId, InitializationListener listener) {
        StandIn.post(() -> {
            // Any appId succeeds here; the SDK reports bad ones through onError.
            initialized = true;
            listener.onSuccess();
        });
    }

    public static boolean isInitialized() { return initialized; }
}
