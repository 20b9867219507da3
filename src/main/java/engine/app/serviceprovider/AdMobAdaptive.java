/*
 * Builds and loads AdMob banner views for an activity in three variants: a standard adaptive
 * banner, a collapsible banner and a large anchored banner. One shared instance starts the Mobile
 * Ads SDK when it is created. Each load method checks the ad unit id, sizes the view through
 * getAdSize and applies the engine request configuration. It then attaches an AdMobAdsListener,
 * which logs analytics and reports the load result to the caller's AppAdsListener.
 */
package engine.app.serviceprovider;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import engine.app.enginev4.AdsEnum;
import engine.app.listener.AppAdsListener;
import engine.app.utils.EngineConstant;

public class AdMobAdaptive {
    /**
     * Holds the shared object that getInstance creates once and returns on every later call.
     */
    public static AdMobAdaptive instance;


    /**
     * Starts SDK initialization with an empty completion callback, so loads issued right
     * afterwards do not wait for the SDK to report ready.
     */
    public AdMobAdaptive(Context context) {
        MobileAds.initialize(context, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
    }

    /**
     * The outer null check skips the lock once the instance exists, and the inner check keeps two
     * threads from both constructing it; only the first caller's context is used, and later
     * context arguments are ignored.
     */
    public static AdMobAdaptive getInstance(Context mContext) {
        if (instance == null) {
            synchronized (AdMobAdaptive.class) {
                if (instance == null) {
                    instance = new AdMobAdaptive(mContext);
                }
            }
        }
        return instance;
    }

    public void loadBanner(Activity activity, String analyticsKey, String bannerId, AppAdsListener appAdsListener) {
        // A null or empty id reports failure at once without building a view, so no requested
        // event is logged, because no AdMobAdsListener is created.
        if (bannerId != null && !bannerId.equals("")) {
            AdView adView = new AdView(activity);
            adView.setAdUnitId(bannerId);
            AdSize adSize = getAdSize(activity, false);
            adView.setAdSize(adSize);
            AdRequest adRequest;
            adRequest = new AdRequest.Builder().build();
            // Set right before each load so the current engine request configuration governs this
            // request.
            MobileAds.setRequestConfiguration(EngineConstant.getRequestConfiguration());
            try {
                // The listener constructor logs the requested event and throws when the view or
                // listener is null; the catch turns that, or any exception from loadAd, into an
                // onAdFailed callback carrying the exception message.
                adView.setAdListener(new AdMobAdsListener(activity, adView, analyticsKey, appAdsListener));
                adView.loadAd(adRequest);
            } catch (Exception e) {
                appAdsListener.onAdFailed(AdsEnum.ADS_ADMOB, e.getMessage());
                e.printStackTrace();
            }
        } else {
            appAdsListener.onAdFailed(AdsEnum.ADS_ADMOB, "Banner Id null");
        }
    }

    public void loadCollapsibleBanner(Activity activity, String analyticsKey, String collapsibleId, String collapsibleType, AppAdsListener appAdsListener) {
        if (collapsibleId != null && !collapsibleId.equals("")) {
            AdView adView = new AdView(activity);
            adView.setAdUnitId(collapsibleId);
            AdSize adSize = getAdSize(activity, false);
            adView.setAdSize(adSize);
            AdRequest adRequest;
            Bundle extras = new Bundle();
            // The caller's collapsibleType is sent through the AdMob adapter network extras under
            // the "collapsible" key to ask for a collapsible banner.
            extras.putString("collapsible", collapsibleType);
            adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
            MobileAds.setRequestConfiguration(EngineConstant.getRequestConfiguration());
            try {
                adView.setAdListener(new AdMobAdsListener(activity, adView, analyticsKey, appAdsListener));
                adView.loadAd(adRequest);
            } catch (Exception e) {
                appAdsListener.onAdFailed(AdsEnum.ADS_ADMOB, e.getMessage());
                e.printStackTrace();
            }
        } else {
            // Uses the same failure text as the plain banner, so the two cases cannot be told
            // apart by message.
            appAdsListener.onAdFailed(AdsEnum.ADS_ADMOB, "Banner Id null");
        }
    }

    public void loadLargeAdaptiveBanner(Activity activity, String analyticsKey, String bannerId, AppAdsListener appAdsListener) {
        if (bannerId != null && !bannerId.equals("")) {
            AdView adView = new AdView(activity);
            adView.setAdUnitId(bannerId);
            // Passing true makes getAdSize return the large anchored size instead of the
            // width-based one.
            AdSize adSize = getAdSize(activity, true);
            adView.setAdSize(adSize);
            AdRequest adRequest;
            adRequest = new AdRequest.Builder().build();
            MobileAds.setRequestConfiguration(EngineConstant.getRequestConfiguration());
            try {
                adView.setAdListener(new AdMobAdsListener(activity, adView, analyticsKey, appAdsListener));
                adView.loadAd(adRequest);
            } catch (Exception e) {
                appAdsListener.onAdFailed(AdsEnum.ADS_ADMOB, e.getMessage());
                e.printStackTrace();
            }
        } else {
            appAdsListener.onAdFailed(AdsEnum.ADS_ADMOB, "Banner Id null");
        }
    }

    /**
     * Measures the display, but only the standard branch uses the measured width.
     */
    public final AdSize getAdSize(Activity activity, Boolean largeAnchoredBanner) {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Converts the display width from pixels to dp and truncates it; for example, 1080 pixels
        // at density 2.75 gives 392.7, cast to 392 dp.
        int adWidth = (int) (widthPixels / density);

        if (largeAnchoredBanner) {
            // The large variant always requests a width of 360 dp, whatever the measured screen
            // width.
            return AdSize.getLargeAnchoredAdaptiveBannerAdSize(activity, 360);
        } else {
            // You can also pass your selected width here in dp.
            return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
        }
    }

}
