package engine.app.serviceprovider;

import android.app.Activity;
import android.content.Context;

import engine.app.enginev4.AdsEnum;
import engine.app.listener.AppAdsListener;

/** AdMob native advanced ads: the SDK's native loader has no stand-in here, so each load reports failure and the caller moves on to the next provider. */
public class AdmobNativeAdvanced {
    /**
     * The one failure message every load reports.
     */
    private static final String NOT_AVAILABLE = "AdmobNativeAdvanced: no SDK in this build";
    private static AdmobNativeAdvanced instance;

    public static AdmobNativeAdvanced getInstance(Context context) {
        if (instance == null) instance = new AdmobNativeAdvanced();
        return instance;
    }

    /**
     * The failure is reported on the calling thread before this returns, so the listener must not
     * be null.
     */
    public void loadNativeGrid(Activity activity, String id, AppAdsListener listener) {
        listener.onAdFailed(AdsEnum.ADS_ADMOB, NOT_AVAILABLE);
    }

    public void loadNativeMedium(Activity activity, String id, AppAdsListener listener) {
        listener.onAdFailed(AdsEnum.ADS_ADMOB, NOT_AVAILABLE);
    }

    public void loadNativeRectangle(Activity activity, String id, AppAdsListener listener) {
        listener.onAdFailed(AdsEnum.ADS_ADMOB, NOT_AVAILABLE);
    }
}
