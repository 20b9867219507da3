package engine.app.serviceprovider;

import android.app.Activity;
import android.content.Context;

import engine.app.enginev4.AdsEnum;
import engine.app.listener.AppAdsListener;
import engine.app.listener.AppFullAdsListener;
import engine.app.listener.OnRewardedEarnedItem;

/** Appnext ads: the SDK's ad loaders are not served and have no stand-in here, so every load and show reports failure and the caller moves on to the next provider. */
public class AppNextAdsUtils {
    /**
     * The one failure message every call reports, under ADS_APPNEXT.
     */
    private static final String NOT_AVAILABLE = "AppNextAdsUtils: no SDK in this build";
    private static AppNextAdsUtils instance;

    /**
     * One shared instance. The context is not kept.
     */
    public static AppNextAdsUtils getInstance(Context context) {
        if (instance == null) instance = new AppNextAdsUtils();
        return instance;
    }

    /**
     * Banner and native loads call onAdFailed on the calling thread before returning, so the
     * listener must not be null.
     */
    public void loadBannerAd(Activity activity, String id, AppAdsListener listener) {
        listener.onAdFailed(AdsEnum.ADS_APPNEXT, NOT_AVAILABLE);
    }

    public void loadMediumBannerAd(Activity activity, String id, AppAdsListener listener) {
        listener.onAdFailed(AdsEnum.ADS_APPNEXT, NOT_AVAILABLE);
    }

    public void loadRectangleBannerAd(Activity activity, String id, AppAdsListener listener) {
        listener.onAdFailed(AdsEnum.ADS_APPNEXT, NOT_AVAILABLE);
    }

    public void loadNativeGridAd(Activity activity, String id, AppAdsListener listener) {
        listener.onAdFailed(AdsEnum.ADS_APPNEXT, NOT_AVAILABLE);
    }

    public void loadNativeMediumAd(Activity activity, String id, AppAdsListener listener) {
        listener.onAdFailed(AdsEnum.ADS_APPNEXT, NOT_AVAILABLE);
    }

    public void loadNativeRectangleAd(Activity activity, String id, AppAdsListener listener) {
        listener.onAdFailed(AdsEnum.ADS_APPNEXT, NOT_AVAILABLE);
    }

    /**
     * fromStart and fullAds have no effect. The listener hears onFullAdFailed at once.
     */
    public void loadFullAd(Activity activity, String id, AppFullAdsListener listener, boolean fromStart, boolean fullAds) {
        listener.onFullAdFailed(AdsEnum.ADS_APPNEXT, NOT_AVAILABLE);
    }

    public void showFullAd(Activity activity, String id, AppFullAdsListener listener, boolean fromStart) {
        listener.onFullAdFailed(AdsEnum.ADS_APPNEXT, NOT_AVAILABLE);
    }

    public void loadOnboardFullAd(Activity activity, String id, AppFullAdsListener listener, boolean fromStart) {
        listener.onFullAdFailed(AdsEnum.ADS_APPNEXT, NOT_AVAILABLE);
    }

    public void showOnboardFullAd(Activity activity, String id, AppFullAdsListener listener, boolean fromStart) {
        listener.onFullAdFailed(AdsEnum.ADS_APPNEXT, NOT_AVAILABLE);
    }

    /**
     * Rewarded calls tell the listener first and then the item, if one is given. The item may be
     * null, the listener may not.
     */
    public void loadRewardedAd(Activity activity, String id, AppFullAdsListener listener, OnRewardedEarnedItem item) {
        listener.onFullAdFailed(AdsEnum.ADS_APPNEXT, NOT_AVAILABLE);
        if (item != null) item.onRewardedFailed(NOT_AVAILABLE);
    }

    public void showRewardedAd(Activity activity, String id, AppFullAdsListener listener, OnRewardedEarnedItem item) {
        listener.onFullAdFailed(AdsEnum.ADS_APPNEXT, NOT_AVAILABLE);
        if (item != null) item.onRewardedFailed(NOT_AVAILABLE);
    }
}
