package engine.app.serviceprovider;

import android.app.Activity;

import engine.app.enginev4.AdsEnum;
import engine.app.listener.AppAdsListener;
import engine.app.listener.AppFullAdsListener;

/** In-house ads: the creatives come with the engine server's config, which this build does not fetch yet, so each load or show reports failure and the caller moves on. */
public class InHouseAds {
    /**
     * The one failure message every call reports, under ADS_INHOUSE.
     */
    private static final String NOT_AVAILABLE = "InHouseAds: no SDK in this build";
    private static InHouseAds instance;

    /**
     * Takes no Context. One shared instance.
     */
    public static InHouseAds getInstance() {
        if (instance == null) instance = new InHouseAds();
        return instance;
    }

    /**
     * Banner and native loads fail through onAdFailed on the calling thread. The listener must not
     * be null.
     */
    public void loadBottomBanner(Activity activity, String key, AppAdsListener listener) {
        listener.onAdFailed(AdsEnum.ADS_INHOUSE, NOT_AVAILABLE);
    }

    public void loadTopBanner(Activity activity, String key, AppAdsListener listener) {
        listener.onAdFailed(AdsEnum.ADS_INHOUSE, NOT_AVAILABLE);
    }

    public void loadRectangleBanner(Activity activity, String key, AppAdsListener listener) {
        listener.onAdFailed(AdsEnum.ADS_INHOUSE, NOT_AVAILABLE);
    }

    public void loadMediumBanner(Activity activity, String key, AppAdsListener listener) {
        listener.onAdFailed(AdsEnum.ADS_INHOUSE, NOT_AVAILABLE);
    }

    public void loadNativeMedium(Activity activity, String key, AppAdsListener listener) {
        listener.onAdFailed(AdsEnum.ADS_INHOUSE, NOT_AVAILABLE);
    }

    /**
     * There is no separate full-ad load. A show fails through onFullAdFailed at once.
     */
    public void showFullAd(Activity activity, String key, AppFullAdsListener listener) {
        listener.onFullAdFailed(AdsEnum.ADS_INHOUSE, NOT_AVAILABLE);
    }
}
