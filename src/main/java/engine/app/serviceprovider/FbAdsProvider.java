package engine.app.serviceprovider;

import android.app.Activity;
import android.content.Context;

import engine.app.enginev4.AdsEnum;
import engine.app.listener.AppAdsListener;
import engine.app.listener.AppFullAdsListener;
import engine.app.listener.OnRewardedEarnedItem;

/** Facebook Audience Network ads: the SDK's ad classes are not served and have no stand-in here, so every load and show reports failure and the caller moves on to the next provider. */
public class FbAdsProvider {
    /**
     * The one failure message every call reports, under ADS_FACEBOOK.
     */
    private static final String NOT_AVAILABLE = "FbAdsProvider: no SDK in this build";
    private static FbAdsProvider instance;

    /**
     * Unlike the other providers, this takes no Context.
     */
    public static FbAdsProvider getInstance() {
        if (instance == null) instance = new FbAdsProvider();
        return instance;
    }

    public void loadBannerAd(Activity activity, String id, AppAdsListener listener) {
        listener.onAdFailed(AdsEnum.ADS_FACEBOOK, NOT_AVAILABLE);
    }

    public void loadMediumBannerAd(Activity activity, String id, AppAdsListener listener) {
        listener.onAdFailed(AdsEnum.ADS_FACEBOOK, NOT_AVAILABLE);
    }

    public void loadRectangleBannerAd(Activity activity, String id, AppAdsListener listener) {
        listener.onAdFailed(AdsEnum.ADS_FACEBOOK, NOT_AVAILABLE);
    }

    /**
     * Argument order differs between methods. Native grid and full or onboard ads take id before
     * activity, while the others take activity first.
     */
    public void loadNativeGridAd(String id, Activity activity, AppAdsListener listener) {
        listener.onAdFailed(AdsEnum.ADS_FACEBOOK, NOT_AVAILABLE);
    }

    /**
     * large has no effect on the result.
     */
    public void loadNativeMediumAd(Activity activity, boolean large, String id, AppAdsListener listener) {
        listener.onAdFailed(AdsEnum.ADS_FACEBOOK, NOT_AVAILABLE);
    }

    public void loadFullAd(String id, Activity activity, AppFullAdsListener listener, boolean fromStart) {
        listener.onFullAdFailed(AdsEnum.ADS_FACEBOOK, NOT_AVAILABLE);
    }

    public void showFullAd(String id, Activity activity, AppFullAdsListener listener, boolean fromStart) {
        listener.onFullAdFailed(AdsEnum.ADS_FACEBOOK, NOT_AVAILABLE);
    }

    public void loadOnboardFullAd(String id, Activity activity, AppFullAdsListener listener, boolean fromStart) {
        listener.onFullAdFailed(AdsEnum.ADS_FACEBOOK, NOT_AVAILABLE);
    }

    public void showOnboardFullAd(String id, Activity activity, AppFullAdsListener listener, boolean fromStart) {
        listener.onFullAdFailed(AdsEnum.ADS_FACEBOOK, NOT_AVAILABLE);
    }

    /**
     * Rewarded calls tell the listener first and then the item, when it is not null.
     */
    public void loadRewardedAd(Activity activity, String id, AppFullAdsListener listener, OnRewardedEarnedItem item) {
        listener.onFullAdFailed(AdsEnum.ADS_FACEBOOK, NOT_AVAILABLE);
        if (item != null) item.onRewardedFailed(NOT_AVAILABLE);
    }

    public void showRewardedAd(Activity activity, String id, AppFullAdsListener listener, OnRewardedEarnedItem item) {
        listener.onFullAdFailed(AdsEnum.ADS_FACEBOOK, NOT_AVAILABLE);
        if (item != null) item.onRewardedFailed(NOT_AVAILABLE);
    }

    /**
     * Holds nothing to release, so it can be called at any time.
     */
    public void destroyAds() {
    }
}
