package engine.app.serviceprovider;

import android.content.Context;

/** AdMob mediation native ads: the SDK's native loader has no stand-in here, so each load (AdmobNativeAdvanced's) reports failure and the caller moves on to the next provider. */
public class AdmobMediationNativeAdvanced extends AdmobNativeAdvanced {
    /**
     * Its own instance, separate from AdmobNativeAdvanced's. Every load is inherited and fails the
     * same way.
     */
    private static AdmobMediationNativeAdvanced instance;

    public static AdmobMediationNativeAdvanced getInstance(Context context) {
        if (instance == null) instance = new AdmobMediationNativeAdvanced();
        return instance;
    }
}
