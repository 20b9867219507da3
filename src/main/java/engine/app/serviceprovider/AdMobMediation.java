package engine.app.serviceprovider;

import android.app.Activity;
import android.content.Context;

import engine.app.listener.AppAdsListener;
import engine.app.listener.AppFullAdsListener;
import engine.app.listener.OnRewardedEarnedItem;

/** AdMob mediation ad units: the mediation runs on AdMob's side, so each call goes to the AdMob loader of its kind. */
public class AdMobMediation {
    /**
     * Page tag for the adaptive banner and every full and onboard ad. Plain and rectangle banners
     * pass the caller's page instead.
     */
    private static final String PAGE = "admob_mediation";
    private static AdMobMediation instance;

    /**
     * One shared instance, created on first call. The context is not kept.
     */
    public static AdMobMediation getInstance(Context context) {
        if (instance == null) instance = new AdMobMediation();
        return instance;
    }

    public void loadBanner(Activity activity, String page, String id, AppAdsListener listener) {
        AdMobAds.getInstance(activity).loadBanner(activity, page, id, listener);
    }

    public void loadRectangleBanner(Activity activity, String page, String id, AppAdsListener listener) {
        AdMobAds.getInstance(activity).loadRectangleBanner(activity, page, id, listener);
    }

    /**
     * Adaptive banners go through AdMobAdaptive rather than AdMobAds, and always under PAGE.
     */
    public void loadAdaptiveBanner(Activity activity, String id, AppAdsListener listener) {
        AdMobAdaptive.getInstance(activity).loadBanner(activity, PAGE, id, listener);
    }

    /**
     * App-open and rewarded loaders take no page argument, so none is passed.
     */
    public void loadAppOpenAd(Activity activity, String id, AppFullAdsListener listener, boolean fromStart) {
        AdMobOpenAds.getInstance(activity).loadAppOpenAd(activity, id, listener, fromStart);
    }

    public void showAppOpenAd(Activity activity, String id, AppFullAdsListener listener) {
        AdMobOpenAds.getInstance(activity).showAppOpenAd(activity, id, listener);
    }

    /**
     * fromStart is passed through unchanged. Its meaning is up to AdMobAds.
     */
    public void loadFullAd(Activity activity, String id, AppFullAdsListener listener, boolean fromStart) {
        AdMobAds.getInstance(activity).loadFullAd(activity, PAGE, id, listener, fromStart);
    }

    public void showFullAd(Activity activity, String id, AppFullAdsListener listener, boolean fromStart) {
        AdMobAds.getInstance(activity).showFullAd(activity, PAGE, id, listener, fromStart);
    }

    public void loadOnboardFullAd(Activity activity, String id, AppFullAdsListener listener, boolean fromStart) {
        AdMobAds.getInstance(activity).loadOnboardFullAd(activity, PAGE, id, listener, fromStart);
    }

    public void showOnboardFullAd(Activity activity, String id, AppFullAdsListener listener, boolean fromStart) {
        AdMobAds.getInstance(activity).showOnboardFullAd(activity, PAGE, id, listener, fromStart);
    }

    public void loadRewardedAd(Activity activity, String id, AppFullAdsListener listener, OnRewardedEarnedItem item) {
        AdMobRewardedAds.getInstance(activity).loadRewardedAd(activity, id, listener, item);
    }

    public void showRewardedAd(Activity activity, String id, AppFullAdsListener listener, OnRewardedEarnedItem item) {
        AdMobRewardedAds.getInstance(activity).showRewardedAd(activity, id, listener, item);
    }
}
