/*
 * Wraps the AppLovin MAX SDK behind one shared provider that loads and shows banner, MREC, two
 * separate interstitial slots, rewarded and native ads. Results go back through the engine's
 * AppAdsListener and AppFullAdsListener callbacks. The constructor starts SDK initialization.
 * Every load method needs a non-null, non-empty ad unit id and reports failure at once without
 * one. Full-screen ads are loaded first and shown later: a load method stores the SDK object in a
 * field, and the matching show method checks that it is ready, swaps in a listener that reports
 * display events, and can start a reload after the ad closes. The native methods share
 * nativeAdLoader and nativeAd with the two native listener classes through static accessors.
 */
package engine.app.serviceprovider;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import app.pnd.adshandler.R;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.applovin.sdk.AppLovinSdkInitializationConfiguration;
import com.applovin.sdk.AppLovinSdkUtils;

import engine.app.enginev4.AdsEnum;
import engine.app.listener.AppAdsListener;
import engine.app.listener.AppFullAdsListener;
import engine.app.listener.OnRewardedEarnedItem;
import engine.app.utils.FullAdsExpandingOverlayHelper;

public class AppLovinMaxAdsProvider {

    /**
     * The single shared provider, set by getInstance; it is public, so other code can also read or
     * replace it directly.
     */
    public static AppLovinMaxAdsProvider instance;
    /**
     * Primary interstitial slot: each loadInterstitialAd call replaces it, and showInterstitialAd
     * sets it to null when it is not ready and callback is false.
     */
    public MaxInterstitialAd interstitialAd = null;
    /**
     * Second interstitial slot, handled only by loadSecondInterstitialAd and
     * showSecondInterstitialAd and apart from interstitialAd, so two full-screen ads can be held
     * at once.
     */
    public MaxInterstitialAd secondInterstitialAd = null;
    /**
     * Loader from the most recent native call; each of the three native methods replaces it, and
     * the native listener classes read it through getNativeAdLoader.
     */
    public MaxNativeAdLoader nativeAdLoader;
    /**
     * The one native ad currently kept; when a new native ad loads, the previous one is destroyed
     * before the new one is stored here.
     */
    public MaxAd nativeAd;
    /**
     * Rewarded object from the last loadRewardedAd call; showRewardedAd shows it only when
     * isReady() returns true.
     */
    public MaxRewardedAd rewardedAd;

    /**
     * Returns the shared provider and creates it on the first call, so only the first caller's
     * context is used. The outer null check skips locking once an instance exists. The inner check
     * lets a caller that waited on the lock reuse the instance the earlier caller made, instead of
     * starting the SDK again.
     */
    public static AppLovinMaxAdsProvider getInstance(Context context) {
        if (instance == null) {
            synchronized (AppLovinAdsProvider.class) {
                if (instance == null) {
                    instance = new AppLovinMaxAdsProvider(context);
                }
            }

        }
        return instance;
    }

    /**
     * Starts SDK initialization with the key read from string resource R.string.a and the "max"
     * mediation provider; the result arrives later through onSdkInitialized.
     */
    public AppLovinMaxAdsProvider(Context context) {
        AppLovinSdkInitializationConfiguration initConfig = AppLovinSdkInitializationConfiguration.builder
                        (context.getResources().getString(R.string.a))
                .setMediationProvider("max").build();
        AppLovinSdk.getInstance(context).initialize(initConfig
                , AppLovinMaxAdsProvider::onSdkInitialized);
    }

    /**
     * These static accessors let the native listener classes in this package read and replace the
     * native state of a given provider.
     */
    public static MaxAd getNativeAd(AppLovinMaxAdsProvider provider) {
        return provider.nativeAd;
    }

    public static MaxNativeAdLoader getNativeAdLoader(AppLovinMaxAdsProvider provider) {
        return provider.nativeAdLoader;
    }

    public static void setNativeAd(AppLovinMaxAdsProvider provider, MaxAd ad) {
        provider.nativeAd = ad;
    }

    /**
     * The body is empty, so no load method waits for or checks the initialization result.
     */
    public static void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
    }

    public void release() {
    }

    /**
     * Creates a new adaptive banner view on each call and starts loading it. The view is not
     * returned; it reaches the caller only through the AppLovinMaxAdsListener built around it.
     */
    public void loadBannerAd(Activity activity, String bannerId, AppAdsListener appAdsListener) {
        if (bannerId != null && !bannerId.equals("")) {
            bannerId = bannerId.trim();
            MaxAdView adView = new MaxAdView(bannerId, MaxAdFormat.BANNER);
            // If attaching the listener throws, the failure is reported to the caller, but the
            // layout and loadAd steps below still run.
            try {
                adView.setListener(new AppLovinMaxAdsListener(activity, adView, appAdsListener));
            } catch (Exception e) {
                appAdsListener.onAdFailed(AdsEnum.ADS_APPLOVIN_MAX, e.getMessage());
                e.printStackTrace();
            }
            // Height is the SDK's adaptive banner height in dp turned into pixels, for example 50
            // dp at density 2.0 gives 100 px, while the width fills the parent.
            AppLovinSdkUtils.Size adaptiveSize = MaxAdFormat.BANNER.getAdaptiveSize(activity);
            int adHeight = AppLovinSdkUtils.dpToPx(activity, adaptiveSize.getHeight());
            adView.setLayoutParams(new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, adHeight));
            // Asks MAX to serve an adaptive banner, which matches the adaptive height set above.
            adView.setExtraParameter("adaptive_banner", "true");
            adView.setBackgroundColor(ContextCompat.getColor(activity, R.color.a));
            adView.loadAd();
        } else {
            appAdsListener.onAdFailed(AdsEnum.ADS_APPLOVIN_MAX, "Banner Id null");
        }
    }


    /**
     * Same flow as loadBannerAd but with the MREC format at a fixed 300x250 dp; at density 3.0
     * that is a 900x750 px view.
     */
    public void loadMrecAd(Context context, String bannerId, AppAdsListener appAdsListener) {
        if (bannerId != null && !bannerId.equals("")) {
            bannerId = bannerId.trim();
            MaxAdView adView = new MaxAdView(bannerId, MaxAdFormat.MREC);

            try {
                adView.setListener(new AppLovinMaxAdsListener(context, adView, appAdsListener));
            } catch (Exception e) {
                appAdsListener.onAdFailed(AdsEnum.ADS_APPLOVIN_MAX, e.getMessage());
                e.printStackTrace();
            }
            int width = AppLovinSdkUtils.dpToPx(context, 300);
            int height = AppLovinSdkUtils.dpToPx(context, 250);
            adView.setLayoutParams(new FrameLayout.LayoutParams(width, height));
            adView.setBackgroundColor(ContextCompat.getColor(context, R.color.b));
            adView.loadAd();
        } else {
            appAdsListener.onAdFailed(AdsEnum.ADS_APPLOVIN_MAX, "Banner Id null");
        }
    }

    /**
     * Creates a new interstitial in interstitialAd and starts loading it. With callback false the
     * load result is not reported; showInterstitialAd uses this to preload the next ad quietly.
     * Display, hide and click events are ignored here because showInterstitialAd installs its own
     * listener before showing.
     */
    public void loadInterstitialAd(Activity activity, String interstitialId, AppFullAdsListener fullAdsListener, boolean callback) {
        if (interstitialId != null && !interstitialId.equals("")) {
            interstitialId = interstitialId.trim();
            // A new object is made on every call, so any earlier instance in this field, loaded or
            // not, is dropped without being shown.
            interstitialAd = new MaxInterstitialAd(interstitialId);
            try {
                interstitialAd.setListener(new MaxAdListener() {
                    @Override
                    public void onAdLoaded(MaxAd ad) {
                        if (callback) {
                            fullAdsListener.onFullAdLoaded();
                        }
                    }

                    @Override
                    public void onAdDisplayed(MaxAd ad) {

                    }

                    @Override
                    public void onAdHidden(MaxAd ad) {

                    }

                    @Override
                    public void onAdClicked(MaxAd ad) {

                    }

                    @Override
                    public void onAdLoadFailed(String adUnitId, MaxError error) {
                        if (callback) {
                            fullAdsListener.onFullAdFailed(AdsEnum.FULL_ADS_APPLOVIN_MAX, error.getMessage());
                        }
                    }

                    @Override
                    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                        if (callback) {
                            fullAdsListener.onFullAdFailed(AdsEnum.FULL_ADS_APPLOVIN_MAX, error.getMessage());
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                fullAdsListener.onFullAdFailed(AdsEnum.FULL_ADS_APPLOVIN_MAX, e.getMessage());
            }
            interstitialAd.loadAd();
        } else {
            fullAdsListener.onFullAdFailed(AdsEnum.FULL_ADS_APPLOVIN_MAX, "FUll ads id null");
        }
    }

    public void loadSecondInterstitialAd(Activity activity, String interstitialId, AppFullAdsListener fullAdsListener, boolean callback) {
        if (interstitialId != null && !interstitialId.equals("")) {
            interstitialId = interstitialId.trim();
            // As with the primary slot, each call drops whatever secondInterstitialAd held before.
            secondInterstitialAd = new MaxInterstitialAd(interstitialId);
            try {
                secondInterstitialAd.setListener(new MaxAdListener() {
                    @Override
                    public void onAdLoaded(MaxAd ad) {
                        if (callback) {
                            fullAdsListener.onFullAdLoaded();
                        }
                    }

                    @Override
                    public void onAdDisplayed(MaxAd ad) {

                    }

                    @Override
                    public void onAdHidden(MaxAd ad) {

                    }

                    @Override
                    public void onAdClicked(MaxAd ad) {

                    }

                    @Override
                    public void onAdLoadFailed(String adUnitId, MaxError error) {
                        if (callback) {
                            fullAdsListener.onFullAdFailed(AdsEnum.FULL_ADS_APPLOVIN_MAX, error.getMessage());
                        }
                    }

                    @Override
                    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                        if (callback) {
                            fullAdsListener.onFullAdFailed(AdsEnum.FULL_ADS_APPLOVIN_MAX, error.getMessage());
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                fullAdsListener.onFullAdFailed(AdsEnum.FULL_ADS_APPLOVIN_MAX, e.getMessage());
            }
            secondInterstitialAd.loadAd();
        } else {
            fullAdsListener.onFullAdFailed(AdsEnum.FULL_ADS_APPLOVIN_MAX, "FUll ads id null");
        }
    }

    /**
     * Shows the stored interstitial only once it has finished loading. Otherwise it reports
     * failure at once and, when callback is false, starts a quiet reload for the next request.
     */
    public void showInterstitialAd(Activity activity, String interstitialId, AppFullAdsListener fullAdsListener, boolean callback) {
        if (interstitialAd != null && interstitialAd.isReady()) {
            try {
                // Replaces the load-time listener, so this showing's events reach fullAdsListener
                // whatever callback is; here callback only decides whether closing starts a
                // reload.
                interstitialAd.setListener(new MaxAdListener() {
                    @Override
                    public void onAdLoaded(MaxAd ad) {
                        fullAdsListener.onFullAdLoaded();
                    }

                    @Override
                    public void onAdDisplayed(MaxAd ad) {

                    }

                    @Override
                    public void onAdHidden(MaxAd ad) {
                        // Closing is reported before the overlay check and the reload, so the
                        // caller gets onFullAdClosed even if the quiet reload later fails unseen.
                        fullAdsListener.onFullAdClosed();

                        if (!callback) {
                            FullAdsExpandingOverlayHelper.checkActivity(activity);
                            // The reload puts a new object in interstitialAd and passes callback
                            // false, so its load result is not reported.
                            loadInterstitialAd(activity, interstitialId, fullAdsListener, false);
                        }
                    }

                    @Override
                    public void onAdClicked(MaxAd ad) {

                    }

                    @Override
                    public void onAdLoadFailed(String adUnitId, MaxError error) {
                        fullAdsListener.onFullAdFailed(AdsEnum.FULL_ADS_APPLOVIN_MAX, error.getMessage());
                    }

                    @Override
                    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                        fullAdsListener.onFullAdFailed(AdsEnum.FULL_ADS_APPLOVIN_MAX, error.getMessage());
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                fullAdsListener.onFullAdFailed(AdsEnum.FULL_ADS_APPLOVIN_MAX, e.getMessage());
            }
            // showAd comes after the listener swap, so this showing's events go to the new
            // listener.
            interstitialAd.showAd(activity);
        } else {
            // A not-ready instance may still be loading, so it is dropped only when the reload
            // below makes a fresh one.
            if (!callback) {
                interstitialAd = null;
                loadInterstitialAd(activity, interstitialId, fullAdsListener, false);
            }
            // Failure is reported even when a reload was just started, and the caller gets no
            // later signal when that reload finishes.
            fullAdsListener.onFullAdFailed(AdsEnum.FULL_ADS_APPLOVIN_MAX, "Ads is null");
        }
    }

    /**
     * Unlike showInterstitialAd, a not-ready second ad is not cleared before the reload, and no
     * overlay check runs before it.
     */
    public void showSecondInterstitialAd(Activity activity, String interstitialId, AppFullAdsListener fullAdsListener, boolean callback) {
        if (secondInterstitialAd != null && secondInterstitialAd.isReady()) {
            try {
                secondInterstitialAd.setListener(new MaxAdListener() {
                    @Override
                    public void onAdLoaded(MaxAd ad) {
                        fullAdsListener.onFullAdLoaded();
                    }

                    @Override
                    public void onAdDisplayed(MaxAd ad) {

                    }

                    @Override
                    public void onAdHidden(MaxAd ad) {
                        fullAdsListener.onFullAdClosed();

                        // With callback true, reloading is left to the caller and nothing is
                        // preloaded after the ad closes.
                        if (!callback) {
                            loadSecondInterstitialAd(activity, interstitialId, fullAdsListener, false);
                        }
                    }

                    @Override
                    public void onAdClicked(MaxAd ad) {

                    }

                    @Override
                    public void onAdLoadFailed(String adUnitId, MaxError error) {
                        fullAdsListener.onFullAdFailed(AdsEnum.FULL_ADS_APPLOVIN_MAX, error.getMessage());
                    }

                    @Override
                    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                        fullAdsListener.onFullAdFailed(AdsEnum.FULL_ADS_APPLOVIN_MAX, error.getMessage());
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                fullAdsListener.onFullAdFailed(AdsEnum.FULL_ADS_APPLOVIN_MAX, e.getMessage());
            }
            secondInterstitialAd.showAd(activity);
        } else {
            if (!callback) {
                // If interstitialId is null or empty, this load fails and the old not-ready object
                // stays in secondInterstitialAd, whereas the primary slot would be left null.
                loadSecondInterstitialAd(activity, interstitialId, fullAdsListener, false);
            }
            fullAdsListener.onFullAdFailed(AdsEnum.FULL_ADS_APPLOVIN_MAX, "Ads is null or not ready");
        }
    }


    /**
     * Gets the rewarded object for the ad unit from the SDK and starts loading it. There is no
     * callback flag here, unlike the interstitial loads, so load success and failure always reach
     * appFullAdsListener and also onRewardedEarnedItem when one is given.
     */
    public void loadRewardedAd(Activity activity, String rewardedAdId, AppFullAdsListener appFullAdsListener, OnRewardedEarnedItem onRewardedEarnedItem) {
        if (rewardedAdId != null && !rewardedAdId.equals("")) {
            rewardedAdId = rewardedAdId.trim();
            // The listener set next replaces the one the returned object had, so the latest caller
            // receives its events.
            rewardedAd = MaxRewardedAd.getInstance(rewardedAdId);
            rewardedAd.setListener(new MaxRewardedAdListener() {
                @Override
                public void onAdLoaded(MaxAd ad) {
                    appFullAdsListener.onFullAdLoaded();
                    if (onRewardedEarnedItem != null) {
                        onRewardedEarnedItem.onRewardedLoaded();
                    }
                }

                @Override
                public void onAdDisplayed(MaxAd ad) {

                }

                @Override
                public void onAdHidden(MaxAd ad) {

                }

                @Override
                public void onAdClicked(MaxAd ad) {

                }

                @Override
                public void onAdLoadFailed(String adUnitId, MaxError error) {
                    appFullAdsListener.onFullAdFailed(AdsEnum.ADS_REWARDED_APPLOVIN_MAX, error.getMessage());
                    if (onRewardedEarnedItem != null) {
                        onRewardedEarnedItem.onRewardedFailed(error.getMessage());
                    }
                }

                @Override
                public void onAdDisplayFailed(MaxAd ad, MaxError error) {

                }

                @Override
                public void onUserRewarded(MaxAd ad, MaxReward reward) {

                }
            });
            rewardedAd.loadAd();
        } else {
            appFullAdsListener.onFullAdFailed(AdsEnum.ADS_REWARDED_APPLOVIN_MAX, "Init Rewarded Id null");
        }
    }

    /**
     * A null activity and an empty id lead to the same "Video Id null" failure, because both are
     * checked before the ad is used.
     */
    public void showRewardedAd(Activity activity, String rewardedId, AppFullAdsListener appFullAdsListener, OnRewardedEarnedItem onRewardedEarnedItem) {
        if (activity != null && rewardedId != null && !rewardedId.equals("")) {
            rewardedId = rewardedId.trim();
            if (rewardedAd != null && rewardedAd.isReady()) {
                // rewardedId was reassigned by trim above, so it is not effectively final and the
                // anonymous listener cannot capture it; this copy can be captured.
                String finalRewardedId = rewardedId;
                rewardedAd.setListener(new MaxRewardedAdListener() {
                    @Override
                    public void onAdLoaded(MaxAd ad) {
                        appFullAdsListener.onFullAdLoaded();
                        if (onRewardedEarnedItem != null) {
                            onRewardedEarnedItem.onRewardedLoaded();
                        }
                    }

                    @Override
                    public void onAdDisplayed(MaxAd ad) {

                    }

                    @Override
                    public void onAdHidden(MaxAd ad) {
                        // Both the dismiss callback and the reload depend on onRewardedEarnedItem;
                        // when it is null, the closed ad is followed by no callback and no reload.
                        if (onRewardedEarnedItem != null) {
                            onRewardedEarnedItem.onRewardedDismiss();
                            loadRewardedAd(activity, finalRewardedId, appFullAdsListener, onRewardedEarnedItem);
                        }
                    }

                    @Override
                    public void onAdClicked(MaxAd ad) {

                    }

                    @Override
                    public void onAdLoadFailed(String adUnitId, MaxError error) {
                        appFullAdsListener.onFullAdFailed(AdsEnum.ADS_REWARDED_APPLOVIN_MAX, error.getMessage());
                        if (onRewardedEarnedItem != null) {
                            onRewardedEarnedItem.onRewardedFailed(error.getMessage());
                        }
                    }

                    @Override
                    public void onAdDisplayFailed(MaxAd ad, MaxError error) {

                    }

                    @Override
                    public void onUserRewarded(MaxAd ad, MaxReward reward) {
                    }
                });
                rewardedAd.showAd(activity);
            } else {
                // A reload starts only when onRewardedEarnedItem is given, as in onAdHidden; its
                // result is then reported through both listeners, in addition to the failure
                // below.
                if (onRewardedEarnedItem != null) {
                    loadRewardedAd(activity, rewardedId, appFullAdsListener, onRewardedEarnedItem);
                }
                appFullAdsListener.onFullAdFailed(AdsEnum.ADS_REWARDED_APPLOVIN_MAX, "Video object null");
            }
        } else {
            appFullAdsListener.onFullAdFailed(AdsEnum.ADS_REWARDED_APPLOVIN_MAX, "Video Id null");
        }
    }

    /**
     * Builds a native view from layout R.layout.n with title, body, advertiser, icon, media,
     * options and call-to-action slots, then loads an ad into it through a new loader that
     * replaces nativeAdLoader.
     */
    public void showNativeRectangleAd(Activity activity, String nativeId, AppAdsListener listener) {
        if (nativeId != null && !nativeId.equals("")) {
            nativeId = nativeId.trim();
            Log.d("AppLovinMax", "NewEngine showNativeRectangleAds mediation applovinMax id:-  " + nativeId);
            MaxNativeAdViewBinder binder = new MaxNativeAdViewBinder.Builder(R.layout.n)
                    .setTitleTextViewId(R.id.g3)
                    .setBodyTextViewId(R.id.v)
                    .setAdvertiserTextViewId(R.id.k)
                    .setIconImageViewId(R.id.C0)
                    .setMediaContentViewGroupId(R.id.t1)
                    .setOptionsContentViewGroupId(R.id.e)
                    .setCallToActionButtonId(R.id.d0)
                    .build();
            MaxNativeAdView maxNativeAdView = new MaxNativeAdView(binder, activity);
            nativeAdLoader = new MaxNativeAdLoader(nativeId, activity);
            nativeAdLoader.loadAd(maxNativeAdView);
            nativeAdLoader.setNativeAdListener(new MaxNativeAdListener() {
                @Override
                public void onNativeAdLoaded(final MaxNativeAdView nativeAdView, final MaxAd ad) {
                    Log.d("AppLovinMax", "NewEngine showNativeRectangleAds mediation ApplovinMax " + ad.getNetworkName() + " " + ad.getNetworkPlacement() + "  " + ad.getPlacement() + "  " + ad.getFormat() + "  " + ad.getWaterfall());
                    // Cleanup any pre-existing native ad to prevent memory leaks.
                    if (nativeAd != null) {
                        nativeAdLoader.destroy(nativeAd);
                    }
                    // Only the newest native ad is kept. The loaded view goes to the caller with
                    // false as the second argument, the same value the other native paths pass.
                    nativeAd = ad;
                    listener.onAdLoaded(nativeAdView, false);
                }

                @Override
                public void onNativeAdLoadFailed(String adUnitId, MaxError error) {
                    Log.d("AppLovinMax", "NewEngine showNativeRectangleAds mediation ApplovinMax " + error.getMessage());
                    listener.onAdFailed(AdsEnum.ADS_APPLOVIN_MAX, error.getMessage());
                }

                @Override
                public void onNativeAdClicked(final MaxAd ad) {
                    // Optional click callback
                }
            });
        } else {
            listener.onAdFailed(AdsEnum.ADS_APPLOVIN_MAX, "Ads Id Null");
        }
    }

    /**
     * Compact variant: it uses layout R.layout.o and binds only title, body, icon and
     * call-to-action. Unlike the rectangle and grid variants, its loader is made without a
     * context.
     */
    public void showNativeSmallAd(Context context, String nativeId, AppAdsListener listener) {
        if (nativeId != null && !nativeId.equals("")) {
            nativeId = nativeId.trim();
            Log.d("AppLovinMax", "NewEngine showAppLovinNativeSmall mediation applovinMax id:-  " + nativeId);
            MaxNativeAdViewBinder binder = new MaxNativeAdViewBinder.Builder(R.layout.o)
                    .setTitleTextViewId(R.id.V)
                    .setBodyTextViewId(R.id.T)
                    .setIconImageViewId(R.id.X)
                    .setCallToActionButtonId(R.id.U)
                    .build();
            MaxNativeAdView maxNativeAdView = new MaxNativeAdView(binder, context);
            nativeAdLoader = new MaxNativeAdLoader(nativeId);
            nativeAdLoader.loadAd(maxNativeAdView);
            nativeAdLoader.setNativeAdListener(new MaxNativeAdListener() {
                @Override
                public void onNativeAdLoaded(final MaxNativeAdView nativeAdView, final MaxAd ad) {
                    Log.d("AppLovinMax", "NewEngine showAppLovinNativeSmall mediation ApplovinMax " + ad.getNetworkName() + " " + ad.getNetworkPlacement() + "  " + ad.getPlacement() + "  " + ad.getFormat() + "  " + ad.getWaterfall());
                    // Cleanup any pre-existing native ad to prevent memory leaks.
                    if (nativeAd != null) {
                        nativeAdLoader.destroy(nativeAd);
                    }
                    nativeAd = ad;
                    listener.onAdLoaded(nativeAdView, false);
                }

                @Override
                public void onNativeAdLoadFailed(String adUnitId, MaxError error) {
                    Log.d("AppLovinMax", "NewEngine showAppLovinNativeSmall mediation ApplovinMax " + error.getMessage());
                    listener.onAdFailed(AdsEnum.ADS_APPLOVIN_MAX, error.getMessage());
                }

                @Override
                public void onNativeAdClicked(final MaxAd ad) {
                    // Optional click callback
                }
            });
        } else {
            listener.onAdFailed(AdsEnum.ADS_APPLOVIN_MAX, "Ads Id Null");
        }
    }

    /**
     * Binds the same four view ids as showNativeSmallAd but uses layout R.layout.m, and makes its
     * loader with the context.
     */
    public void showNativeGridAd(Context context, String nativeId, AppAdsListener listener) {
        if (nativeId != null && !nativeId.equals("")) {
            nativeId = nativeId.trim();
            Log.d("AppLovinMax", "NewEngine showAppLovinNativeGrid mediation applovinMax id:-  " + nativeId);
            MaxNativeAdViewBinder binder = new MaxNativeAdViewBinder.Builder(R.layout.m)
                    .setTitleTextViewId(R.id.V)
                    .setBodyTextViewId(R.id.T)
                    .setIconImageViewId(R.id.X)
                    .setCallToActionButtonId(R.id.U)
                    .build();
            MaxNativeAdView maxNativeAdView = new MaxNativeAdView(binder, context);

            nativeAdLoader = new MaxNativeAdLoader(nativeId, context);
            nativeAdLoader.loadAd(maxNativeAdView);
            nativeAdLoader.setNativeAdListener(new MaxNativeAdListener() {
                @Override
                public void onNativeAdLoaded(final MaxNativeAdView nativeAdView, final MaxAd ad) {
                    Log.d("AppLovinMax", "NewEngine showAppLovinNativeGrid mediation ApplovinMax " + ad.getNetworkName() + " " + ad.getNetworkPlacement() + "  " + ad.getPlacement() + "  " + ad.getFormat() + "  " + ad.getWaterfall());
                    // Cleanup any pre-existing native ad to prevent memory leaks.
                    if (nativeAd != null) {
                        nativeAdLoader.destroy(nativeAd);
                    }
                    nativeAd = ad;
                    listener.onAdLoaded(nativeAdView, false);
                }

                @Override
                public void onNativeAdLoadFailed(String adUnitId, MaxError error) {
                    Log.d("AppLovinMax", "NewEngine showAppLovinNativeGrid mediation ApplovinMax " + error.getMessage());
                    listener.onAdFailed(AdsEnum.ADS_APPLOVIN_MAX, error.getMessage());
                }

                @Override
                public void onNativeAdClicked(final MaxAd ad) {
                    // Optional click callback
                }
            });
        } else {
            listener.onAdFailed(AdsEnum.ADS_APPLOVIN_MAX, "Ads Id Null");
        }

    }

}
