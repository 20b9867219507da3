// Stand-in for the AppLovin MAX SDK (com.applovin), which is not served here.
package com.applovin.sdk;

import android.content.Context;

/** Keeps the application context that the Context-free MAX ad classes build their views with. */
public class AppLovinSdk {
    private static AppLovinSdk instance;
    private final Context context;
    private boolean initialized;

    private AppLovinSdk(Context context) {
        this.context = context;
    }

    public static synchronized AppLovinSdk getInstance(Context context) {
        if (instance == null) instance = new AppLovinSdk(context.getApplicationContext());
        return instance;
    }

    /** The context of getInstance; the MAX classes need the SDK to have been reached first. */
    public static Context applicationContext() {
        if (instance == null) throw new IllegalStateException("AppLovinSdk.getInstance(context) was never called");
        return instance.context;
    }

    public void initialize(AppLovinSdkInitializationConfiguration configuration, SdkInitializationListener listener) {
        StandIn.post(() -> {
            initialized = true;
            listener.onSdkInitialized(new AppLovinSdkConfiguration());
        });
    }

    public boolean isInitialized() { return initialized; }

    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }
}
