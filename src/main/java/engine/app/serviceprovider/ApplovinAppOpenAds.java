/*
 * Wraps AppLovin MAX app-open ads behind one shared instance. Building the instance starts SDK
 * initialization, loadAppOpenAd fetches an ad into the shared appOpenAd field, and showAppOpenAd
 * displays that ad once it is ready. Both methods report to an AppFullAdsListener. Each ad's
 * hidden callback clears the field and starts a fresh load, so a closed ad is followed by the next
 * one. Callers get the instance from getInstance first, and a show only proceeds after some load
 * has set appOpenAd.
 */
package engine.app.serviceprovider;

import android.app.Activity;
import android.content.Context;

import app.pnd.adshandler.R;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAppOpenAd;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.applovin.sdk.AppLovinSdkInitializationConfiguration;

import engine.app.enginev4.AdsEnum;
import engine.app.listener.AppFullAdsListener;

import java.util.Arrays;

public class ApplovinAppOpenAds {

    /**
     * Shared by load and show; null before the first load and again each time an ad is hidden.
     */
    public MaxAppOpenAd appOpenAd;

    public static ApplovinAppOpenAds instance;

    /**
     * Double-checked creation: only the first call's activity is used, and later calls return the
     * same instance whatever activity they pass.
     */
    public static ApplovinAppOpenAds getInstance(Activity mActivity) {
        if (instance == null) {
            synchronized (ApplovinAppOpenAds.class) {
                if (instance == null) {
                    instance = new ApplovinAppOpenAds(mActivity);
                }
            }
        }
        return instance;
    }
    public ApplovinAppOpenAds(Activity activity){
        // Builds the SDK setup from a string resource, MAX mediation and a test device id, then
        // starts initialization; its completion callback goes to onSdkInitialized.
        AppLovinSdkInitializationConfiguration initConfig = AppLovinSdkInitializationConfiguration.builder( activity.getResources().getString(R.string.a) )
                .setMediationProvider( "max" )
                .setTestDeviceAdvertisingIds( Arrays.asList( "deac5c7d-f12a-434e-9be2-e2914ddd3a9d" ) )
                .build();

        AppLovinSdk.getInstance( activity ).initialize(initConfig, sdkConfiguration -> onSdkInitialized(sdkConfiguration));
    }
    public static void onSdkInitialized(final AppLovinSdkConfiguration configuration){
    }

    /**
     * isFromStart decides whether load results reach the listener. Reloads started after an ad is
     * hidden pass false, so the caller hears nothing from them.
     */
    public void loadAppOpenAd(final Context context, String id, AppFullAdsListener appFullAdsListener, boolean isFromStart) {
        if (context == null || id == null || id.equals("")) {
            appFullAdsListener.onFullAdFailed(AdsEnum.APP_OPEN_ADS_APPLOVIN, "Id null");
            return;
        }
        // A ready ad is kept rather than replaced; with isFromStart it reports loaded at once,
        // otherwise it returns silently.
        if (appOpenAd != null && appOpenAd.isReady()) {
            if (isFromStart) {
                appFullAdsListener.onFullAdLoaded();
            }
            return;
        }
        // An existing but unready ad is dropped here and replaced by a new one for this id.
        appOpenAd = new MaxAppOpenAd(id);

        appOpenAd.setListener(new MaxAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {
                if (isFromStart) {
                    appFullAdsListener.onFullAdLoaded();
                }
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                if (isFromStart) {
                    appFullAdsListener.onFullAdFailed(AdsEnum.APP_OPEN_ADS_APPLOVIN, error.getMessage());
                }
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {

            }

            @Override
            public void onAdHidden(MaxAd ad) {
                // Clearing the field before reloading keeps the ready check above from seeing the
                // ad just shown, so a new ad object is built.
                appOpenAd = null;
                appFullAdsListener.onFullAdClosed();
                loadAppOpenAd(context, id, appFullAdsListener, false);
            }

            @Override
            public void onAdClicked(MaxAd ad) {

            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                // Display failures are reported whatever isFromStart was.
                appFullAdsListener.onFullAdFailed(AdsEnum.APP_OPEN_ADS_APPLOVIN, error.getMessage());
            }
        });

        appOpenAd.loadAd();
    }

    public void showAppOpenAd(Activity activity, String id, AppFullAdsListener appFullAdsListener) {
        if (activity == null || id == null || id.equals("")) {
            appFullAdsListener.onFullAdFailed(AdsEnum.APP_OPEN_ADS_APPLOVIN, "Id null");
            return;
        }
        // A null appOpenAd means no load has run since start, or the last ad closed and its reload
        // has not set the field yet.
        if (appOpenAd == null || !AppLovinSdk.getInstance(activity).isInitialized()) {
            appFullAdsListener.onFullAdFailed(AdsEnum.APP_OPEN_ADS_APPLOVIN, "Not Initialized ");
            return;
        }
        if (appOpenAd.isReady()) {
            // Replacing the listener here stops the load-time callbacks. From now on this ad's
            // load results always reach the caller, unlike a load with isFromStart false.
            appOpenAd.setListener(new MaxAdListener() {
                @Override
                public void onAdLoaded(MaxAd ad) {
                    appFullAdsListener.onFullAdLoaded();
                }

                @Override
                public void onAdLoadFailed(String adUnitId, MaxError error) {
                    appFullAdsListener.onFullAdFailed(AdsEnum.APP_OPEN_ADS_APPLOVIN, error.getMessage());
                }

                @Override
                public void onAdDisplayed(MaxAd ad) {
                }

                @Override
                public void onAdHidden(MaxAd ad) {
                    appOpenAd = null;
                    appFullAdsListener.onFullAdClosed();
                    // The reload uses the activity as its context and passes false, so the next ad
                    // loads without notifying the caller.
                    loadAppOpenAd(activity, id, appFullAdsListener, false);
                }

                @Override
                public void onAdClicked(MaxAd ad) {

                }

                @Override
                public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                    appFullAdsListener.onFullAdFailed(AdsEnum.APP_OPEN_ADS_APPLOVIN, error.getMessage());
                }
            });

            appOpenAd.showAd();

        } else {
            // A present but unready ad gets another load instead of a show, and the caller hears
            // of the failure, so it does not wait on this call.
            appOpenAd.loadAd();
            appFullAdsListener.onFullAdFailed(AdsEnum.APP_OPEN_ADS_APPLOVIN, "Ad not ready");
        }
    }

}
