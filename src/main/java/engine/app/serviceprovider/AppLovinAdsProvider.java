package engine.app.serviceprovider;

import android.app.Activity;
import android.content.Context;

import engine.app.enginev4.AdsEnum;
import engine.app.listener.AppAdsListener;
import engine.app.listener.AppFullAdsListener;

/** AppLovin ads through the SDK's own (pre-MAX) ad classes, which are not served and have no stand-in here: every load and show reports failure and the caller moves on to the next provider. MAX ads are AppLovinMaxAdsProvider. */
public class AppLovinAdsProvider {
    /**
     * Reported under ADS_APPLOVIN, which keeps these failures apart from MAX ones under
     * ADS_APPLOVIN_MAX.
     */
    private static final String NOT_AVAILABLE = "AppLovinAdsProvider: no SDK in this build";
    private static AppLovinAdsProvider instance;

    /**
     * One shared instance. The context is not kept.
     */
    public static AppLovinAdsProvider getInstance(Context context) {
        if (instance == null) instance = new AppLovinAdsProvider();
        return instance;
    }

    /**
     * Each load calls onAdFailed on the calling thread before returning. The listener must not be
     * null.
     */
    public void loadBannerAd(Activity activity, AppAdsListener listener) {
        listener.onAdFailed(AdsEnum.ADS_APPLOVIN, NOT_AVAILABLE);
    }

    public void loadRectangleBannerAd(Activity activity, AppAdsListener listener) {
        listener.onAdFailed(AdsEnum.ADS_APPLOVIN, NOT_AVAILABLE);
    }

    public void loadNativeGridAd(Activity activity, AppAdsListener listener) {
        listener.onAdFailed(AdsEnum.ADS_APPLOVIN, NOT_AVAILABLE);
    }

    public void loadNativeMediumAd(Activity activity, AppAdsListener listener) {
        listener.onAdFailed(AdsEnum.ADS_APPLOVIN, NOT_AVAILABLE);
    }

    /**
     * Full ads fail through onFullAdFailed. fromStart has no effect on the result.
     */
    public void loadFullAd(Activity activity, AppFullAdsListener listener, boolean fromStart) {
        listener.onFullAdFailed(AdsEnum.ADS_APPLOVIN, NOT_AVAILABLE);
    }

    public void showFullAd(Activity activity, AppFullAdsListener listener, boolean fromStart) {
        listener.onFullAdFailed(AdsEnum.ADS_APPLOVIN, NOT_AVAILABLE);
    }
}
