package engine.app.serviceprovider;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import engine.app.enginev4.AdsEnum;
import engine.app.listener.AppFullAdsListener;

/** AdMob app-open ad: one cached ad, used once. */
public class AdMobOpenAds {
    private static AdMobOpenAds instance;
    /**
     * At most one loaded ad. A new load replaces an unshown one, and a show clears it.
     */
    private AppOpenAd appOpenAd;

    public static AdMobOpenAds getInstance(Context context) {
        if (instance == null) instance = new AdMobOpenAds();
        return instance;
    }

    public void loadAppOpenAd(Activity activity, String id, AppFullAdsListener listener, boolean fromStart) {
        // A null or empty id fails on the calling thread with no request made. A whitespace-only
        // id passes this check and is trimmed to empty.
        if (id == null || id.isEmpty()) {
            listener.onFullAdFailed(AdsEnum.ADS_ADMOB, "App Open Id null");
            return;
        }
        AppOpenAd.load(activity, id.trim(), new AdRequest.Builder().build(), new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdLoaded(AppOpenAd ad) {
                appOpenAd = ad;
                listener.onFullAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                listener.onFullAdFailed(AdsEnum.ADS_ADMOB, error.getMessage());
            }
        });
    }

    public void showAppOpenAd(Activity activity, String id, AppFullAdsListener listener) {
        // Take and clear before the null check, so every show uses up the cached ad. A second show
        // without a new load reports "App Open not loaded".
        AppOpenAd ad = appOpenAd;
        appOpenAd = null;
        if (ad == null) {
            listener.onFullAdFailed(AdsEnum.ADS_ADMOB, "App Open not loaded");
            return;
        }
        // Set before show() so that the dismiss and show-failure events reach the listener.
        ad.setFullScreenContentCallback(AdMobAds.closeCallback(listener));
        ad.show(activity);
    }
}
