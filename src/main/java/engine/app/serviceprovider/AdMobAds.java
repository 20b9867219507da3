package engine.app.serviceprovider;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import engine.app.enginev4.AdsEnum;
import engine.app.listener.AppAdsListener;
import engine.app.listener.AppFullAdsListener;

/** AdMob banners (standard and rectangle) and two cached interstitial slots (navigation, onboarding). */
public class AdMobAds {
    private static AdMobAds instance;
    /**
     * One ad per slot. Showing removes it from the slot, so an ad is shown at most once.
     */
    private InterstitialAd fullAd, onboardFullAd;

    public static AdMobAds getInstance(Context context) {
        // One shared instance; creation is not synchronized, so the first call must come from a
        // single thread.
        if (instance == null) instance = new AdMobAds();
        return instance;
    }

    public void loadBanner(Activity activity, String page, String id, AppAdsListener listener) {
        loadBanner(activity, page, id, AdSize.BANNER, listener);
    }

    public void loadInlineBanner(Activity activity, String page, String id, AppAdsListener listener) {
        // Uses the same standard banner size as loadBanner.
        loadBanner(activity, page, id, AdSize.BANNER, listener);
    }

    public void loadRectangleBanner(Activity activity, String page, String id, AppAdsListener listener) {
        loadBanner(activity, page, id, AdSize.MEDIUM_RECTANGLE, listener);
    }

    private void loadBanner(Activity activity, String page, String id, AdSize size, AppAdsListener listener) {
        // An empty id fails at once, without a network request.
        if (id == null || id.isEmpty()) {
            listener.onAdFailed(AdsEnum.ADS_ADMOB, "Banner Id null");
            return;
        }
        AdView adView = new AdView(activity);
        adView.setAdUnitId(id);
        adView.setAdSize(size);
        try {
            adView.setAdListener(new AdMobAdsListener(activity, adView, page, listener));
            adView.loadAd(new AdRequest.Builder().build());
        } catch (Exception e) {
            // Errors while setting up the request reach the same listener as load failures.
            listener.onAdFailed(AdsEnum.ADS_ADMOB, e.getMessage());
        }
    }

    public void loadFullAd(Activity activity, String page, String id, AppFullAdsListener listener, boolean fromStart) {
        // page and fromStart do not affect the load. A newer successful load replaces an unshown
        // ad in the slot.
        load(activity, id, listener, false);
    }

    public void showFullAd(Activity activity, String page, String id, AppFullAdsListener listener, boolean fromStart) {
        InterstitialAd ad = fullAd;
        // Emptied before showing, so a second call cannot show the same ad; each show needs a new
        // load.
        fullAd = null;
        show(activity, ad, listener);
    }

    public void loadOnboardFullAd(Activity activity, String page, String id, AppFullAdsListener listener, boolean fromStart) {
        load(activity, id, listener, true);
    }

    public void showOnboardFullAd(Activity activity, String page, String id, AppFullAdsListener listener, boolean fromStart) {
        InterstitialAd ad = onboardFullAd;
        onboardFullAd = null;
        show(activity, ad, listener);
    }

    private void load(Activity activity, String id, AppFullAdsListener listener, boolean onboard) {
        if (id == null || id.isEmpty()) {
            listener.onFullAdFailed(AdsEnum.ADS_ADMOB, "Full Ads Id null");
            return;
        }
        // The id is trimmed so stray whitespace from the config does not fail the load.
        InterstitialAd.load(activity, id.trim(), new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                // Stored before the listener is told, so a show started from the callback finds
                // the ad.
                if (onboard) onboardFullAd = ad; else fullAd = ad;
                listener.onFullAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                listener.onFullAdFailed(AdsEnum.ADS_ADMOB, error.getMessage());
            }
        });
    }

    static void show(Activity activity, InterstitialAd ad, AppFullAdsListener listener) {
        if (ad == null) {
            listener.onFullAdFailed(AdsEnum.ADS_ADMOB, "Full Ads not loaded");
            return;
        }
        // Set before show so that both dismissal and a failed show reach the listener.
        ad.setFullScreenContentCallback(closeCallback(listener));
        ad.show(activity);
    }

    static FullScreenContentCallback closeCallback(AppFullAdsListener listener) {
        return new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                // Only dismissal reports closed; a failed show reports a failure instead.
                listener.onFullAdClosed();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError error) {
                listener.onFullAdFailed(AdsEnum.ADS_ADMOB, error.getMessage());
            }
        };
    }
}
