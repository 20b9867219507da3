/*
 * Wraps the Pangle SDK behind one shared PangleAdsUtils object that loads and shows banner,
 * 300x250 rectangle, app-open, two kinds of interstitial, rewarded and native ads. Each request
 * method checks the ad unit id, starts the SDK with buildPangleConfig if it is not yet started,
 * and then calls the matching load method, going through a static bridge when coming from the init
 * callback. Full-screen loads store the ad in a field of this object, and the show methods read
 * that field. After dismissal, the show methods usually start a silent reload so a later show
 * finds an ad. Rectangle loads share two flags with a main-thread timeout, so each request ends in
 * exactly one result.
 */
package engine.app.serviceprovider;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.pnd.adshandler.R;

import com.bumptech.glide.Glide;
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAd;
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAdLoadListener;
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerRequest;
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerSize;
import com.bytedance.sdk.openadsdk.api.init.PAGConfig;
import com.bytedance.sdk.openadsdk.api.init.PAGSdk;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAd;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdInteractionListener;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdLoadListener;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialRequest;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGImageItem;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGMediaView;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAd;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAdData;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAdInteractionListener;
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAd;
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAdInteractionListener;
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAdLoadListener;
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenRequest;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardItem;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAd;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdInteractionListener;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdLoadListener;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedRequest;

import engine.app.enginev4.AdsEnum;
import engine.app.listener.AppAdsListener;
import engine.app.listener.AppFullAdsListener;
import engine.app.listener.OnRewardedEarnedItem;
import engine.app.server.v2.Slave;
import engine.app.server.v2.SlavePrefs;
import engine.app.utils.FullAdsExpandingOverlayHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles all Pangle Ads Integration (Banner, Full, Native, Rewarded etc.)
 */
public class PangleAdsUtils {

    /**
     * Tag for every Log call in this class, except the one in loadFullAd, which logs under "TAG".
     */
    public final String logTag = "PangleAdsUtils";
    /**
     * Set by loadFullAd when a load succeeds and reset to null when a load errors; showFullAd
     * reads it.
     */
    public PAGInterstitialAd fullAd = null;
    /**
     * Kept apart from fullAd, so a board load and a full load never replace each other's ad;
     * loadBoardFullAd sets it and showBoardFullAd reads it.
     */
    public PAGInterstitialAd boardFullAd = null;
    /**
     * Set by loadAppOpenAd, cleared on a load error, and read by showAppOpenAd.
     */
    public PAGAppOpenAd appOpenAd = null;
    /**
     * Set by loadRewardedAd, cleared on a load error, and read by showRewardedAd.
     */
    public PAGRewardedAd rewardedAd = null;
    /**
     * Holds the latest native ad handed to PangleNativeAdLoadListener, which reads it back through
     * getNativeAd to render it.
     */
    public PAGNativeAd nativeAd = null;
    /**
     * Shared instance created on the first getInstance call.
     */
    public static PangleAdsUtils instance;

    /**
     * True once a rectangle load result, success or error, has arrived; onRectangleTimeout does
     * nothing while it is true.
     */
    public boolean rectangleAdLoaded = false;
    /**
     * Set by the timeout so that a rectangle result arriving later is dropped rather than reported
     * a second time.
     */
    public boolean rectangleTimedOut = false;

    /**
     * The context is not stored or used, so the instance keeps no link to the context that created
     * it.
     */
    public PangleAdsUtils(Context context) {
    }

    // Singleton instance of PangleAdsUtils
    public static PangleAdsUtils getInstance(Context context) {

        // The outer null check skips locking once the instance exists. The inner check inside the
        // lock stops two threads that both saw null from each making an instance. Only the first
        // caller's context reaches the constructor.
        if (instance == null) {
            synchronized (PangleAdsUtils.class) {
                if (instance == null) {
                    instance = new PangleAdsUtils(context);
                }
            }
        }
        return instance;
    }

    /**
     * Static setter that the load listeners call with PangleAdsUtils.this; the setters below work
     * the same way.
     */
    public static void setAppOpenAd(PangleAdsUtils adsUtils, PAGAppOpenAd ad) {
        adsUtils.appOpenAd = ad;
    }

    public static void setFullAd(PangleAdsUtils adsUtils, PAGInterstitialAd ad) {
        adsUtils.fullAd = ad;
    }

    public static void setBoardFullAd(PangleAdsUtils adsUtils, PAGInterstitialAd ad) {
        adsUtils.boardFullAd = ad;
    }

    public static void setNativeAd(PangleAdsUtils adsUtils, PAGNativeAd ad) {
        adsUtils.nativeAd = ad;
    }

    public static void setRewardedAd(PangleAdsUtils adsUtils, PAGRewardedAd ad) {
        adsUtils.rewardedAd = ad;
    }

    /**
     * Builds the SDK config from the app id string resource and the app icon drawable, with debug
     * logging on and multi-process support off. Every request method uses it when the SDK has not
     * been started yet.
     */
    public static PAGConfig buildPangleConfig(Context context) {
        return new PAGConfig.Builder().appId(context.getResources().getString(R.string.b))
                .appIcon(R.drawable.a)
                .debugLog(true)
                .supportMultiProcess(false)
                .build();
    }
    /**
     * Initialize and fetch a Pangle Banner Ad (Standard: 320x50)
     *
     * @param appCompatActivity The caller context
     * @param currentId         Pangle Ad Unit ID
     * @param adsListener       Callback listener to handle Ad events
     */
    public void requestBannerAd(final Context appCompatActivity, String currentId, final AppAdsListener adsListener) {
        // A null or empty id fails at once under ADS_PANGLE, without starting the SDK or making
        // any network request.
        if (currentId == null || currentId.isEmpty()) {
            System.out.println("PangleAdsUtils.getBannerAds hello banner ract isssue >>>>> 1");
            adsListener.onAdFailed(AdsEnum.ADS_PANGLE, "Banner Id null");
            return;
        }
        final String finalId = currentId.trim();
        Log.d(logTag, "getBannerAds: " + finalId);

        // Check if Pangle SDK is already initialized, if not, init it first
        if (PAGSdk.isInitSuccess()) {
            // SDK already started, so the load runs straight away on the calling thread.
            loadBannerAd(finalId, adsListener);
        } else {
            // The load waits for init success. On init failure the listener gets the SDK message
            // and no load is tried. A later request retries the init because isInitSuccess is
            // still false.
            PAGSdk.init(appCompatActivity, buildPangleConfig(appCompatActivity), new PAGSdk.PAGInitCallback() {
                @Override
                public void success() {
                    Log.i(logTag, "pangle init success: ");
                    loadBannerAfterInit(PangleAdsUtils.this, finalId, adsListener);
                }
                @Override
                public void fail(int code, String msg) {
                    Log.i(logTag, "pangle init fail: " + code);
                    adsListener.onAdFailed(AdsEnum.ADS_PANGLE, msg);
                }
            });
        }
    }

    /**
     * Static bridge from the init callback to the instance load method; it adds no logic.
     */
    public static void loadBannerAfterInit(PangleAdsUtils adsUtils, String finalId, AppAdsListener adsListener) {
        adsUtils.loadBannerAd(finalId, adsListener);
    }

    /**
     * Internal method to load the standard Banner Ad after initialization
     */
    public final void loadBannerAd(String currentId, final AppAdsListener adsListener) {
        // Standard 320x50 size. Unlike the rectangle path, this load has no timeout and waits only
        // for the SDK callback.
        PAGBannerRequest bannerRequest = new PAGBannerRequest(PAGBannerSize.BANNER_W_320_H_50);
        PAGBannerAd.loadAd(currentId, bannerRequest, new PAGBannerAdLoadListener() {
            @Override
            public void onAdLoaded(PAGBannerAd pagBannerAd) {
                // A success callback with no ad is reported as a failure, so the listener always
                // gets either a view or an error.
                if (pagBannerAd == null) {
                    System.out.println("PangleAdsUtils.getBannerAds hello banner ract isssue >>>>> 6");
                    adsListener.onAdFailed(AdsEnum.ADS_PANGLE, "ads return null");
                    return;
                }
                System.out.println("PangleAdsUtils.getBannerAds hello banner ract isssue >>>>> 7");
                Log.d(logTag, "callBanner onAdLoaded: " + pagBannerAd.getBannerView());
                // The listener receives the SDK's banner view, not the PAGBannerAd, so this class
                // keeps no handle to the banner.
                adsListener.onAdLoaded(pagBannerAd.getBannerView(), false);
            }

            @Override
            public void onError(int i, String s) {
                Log.d(logTag, "callBanner onError: " + i);
                System.out.println("PangleAdsUtils.getBannerAds hello banner ract isssue >>>>> 5");
                // The SDK error message goes to the listener; the numeric code is only logged.
                adsListener.onAdFailed(AdsEnum.ADS_PANGLE, s);
            }
        });
    }


    /**
     * Initialize and fetch a Pangle Rectangle Banner Ad (Standard: 300x250)
     */
    public void requestRectangleBannerAd(final Context appCompatActivity, String currentId, final AppAdsListener adsListener) {
        // Same id check as the standard banner, with the same ADS_PANGLE failure.
        if (currentId == null || currentId.isEmpty()) {
            System.out.println("PangleAdsUtils.getBannerAds hello banner ract isssue >>>>> 3");
            adsListener.onAdFailed(AdsEnum.ADS_PANGLE, "Banner Id null");
            return;
        }
        final String finalId = currentId.trim();
        Log.d(logTag, "getBannerRectangleAds: " + finalId);

        // Same init-then-load order as requestBannerAd, but it leads to the rectangle load with
        // its timeout.
        if (PAGSdk.isInitSuccess()) {
            loadRectangleBannerAd(appCompatActivity, finalId, adsListener);
        } else {
            PAGSdk.init(appCompatActivity, buildPangleConfig(appCompatActivity), new PAGSdk.PAGInitCallback() {
                @Override
                public void success() {
                    Log.i(logTag, "pangle init success: ");
                    loadRectangleBannerAfterInit(PangleAdsUtils.this, appCompatActivity, finalId, adsListener);
                }

                @Override
                public void fail(int code, String msg) {
                    Log.i(logTag, "pangle init fail: " + code);
                    System.out.println("PangleAdsUtils.getBannerAds hello banner ract isssue >>>>> 2");
                    adsListener.onAdFailed(AdsEnum.ADS_PANGLE, msg);
                }
            });
        }
    }

    /**
     * Static bridge from the init callback to loadRectangleBannerAd.
     */
    public static void loadRectangleBannerAfterInit(PangleAdsUtils adsUtils, Context appCompatActivity, String currentId, final AppAdsListener adsListener) {
        adsUtils.loadRectangleBannerAd(appCompatActivity, currentId, adsListener);
    }




    /**
     * Internal method to load the Rectangle Banner Ad with a timeout mechanism
     */
    public final void loadRectangleBannerAd(Context context, String currentId, final AppAdsListener adsListener) {
        // Rectangle size of 300x250.
        PAGBannerRequest bannerRequest = new PAGBannerRequest(PAGBannerSize.BANNER_W_300_H_250);
        // Both flags are instance fields, so each call resets them. They therefore describe only
        // the most recent rectangle request.
        rectangleAdLoaded = false;
        rectangleTimedOut = false;
        // The handler is bound to the main looper, so the timeout always runs on the main thread,
        // whatever thread started the load.
        final Handler handler = new Handler(Looper.getMainLooper());
        final Runnable timeoutRunnable = () -> onRectangleTimeout(adsListener);
        // The delay is the stored rectangle timeout setting, turned into milliseconds by
        // Slave.getMillisecondsForBannerRact.
        handler.postDelayed(timeoutRunnable, Slave.getMillisecondsForBannerRact(SlavePrefs.INSTANCE.getBannerRectangleTimeOut()));

        PAGBannerAd.loadAd(currentId, bannerRequest, new PAGBannerAdLoadListener() {
            @Override
            public void onAdLoaded(PAGBannerAd pagBannerAd) {
                // The result is marked as arrived and the timeout removed first, so the timeout
                // cannot report as well. If the timeout already fired, the late ad is destroyed
                // and the listener, which has already seen a failure, is not called again.
                rectangleAdLoaded = true;
                handler.removeCallbacks(timeoutRunnable);
                if (rectangleTimedOut) {
                    if (pagBannerAd != null) pagBannerAd.destroy();
                    return;
                }
                // A null ad is reported as a failure, but only when the timeout has not already
                // reported one.
                if (pagBannerAd == null) {
                    System.out.println("PangleAdsUtils.getBannerAds hello banner ract isssue >>>>> 10");
                    adsListener.onAdFailed(AdsEnum.ADS_PANGLE, "ads return null");
                    return;
                }
                System.out.println("PangleAdsUtils.getBannerAds hello banner ract isssue >>>>> 11");
                Log.d(logTag, "callBannerRectangle onAdLoaded: " + pagBannerAd.getBannerView());
                // Same view handoff as the standard banner, reached only when the ad arrived
                // before the timeout.
                adsListener.onAdLoaded(pagBannerAd.getBannerView(), false);
            }
            @Override
            public void onError(int i, String s) {
                // An error also counts as a finished request, so the timeout cannot report a
                // second failure. An error that arrives after the timeout is not reported again.
                rectangleAdLoaded = true;
                handler.removeCallbacks(timeoutRunnable);
                if (rectangleTimedOut) {
                    return;
                }
                Log.d(logTag, "callBanner onError: " + i);
                System.out.println("PangleAdsUtils.getBannerAds hello banner ract isssue >>>>> 9");
                adsListener.onAdFailed(AdsEnum.ADS_PANGLE, s);
            }
        });
    }

    /**
     * This only acts if no load result has arrived yet. It sets rectangleTimedOut so a late ad is
     * dropped, and it reports the failure under ADS_PANGLE.
     */
    public final void onRectangleTimeout(AppAdsListener adsListener) {
        // The flag check makes the timeout do nothing when the load already finished. For example,
        // an error at 2 s against a 5 s timeout sets rectangleAdLoaded, so nothing happens at 5 s.
        if (!rectangleAdLoaded) {
            Log.e(logTag, "⏱ Rectangle ad AdMob request timed out , cancelling... PAGBannerRequest");
            // Set before the failure is reported, so a load result arriving after this point sees
            // it and stays silent.
            rectangleTimedOut = true;
            System.out.println("PangleAdsUtils.getBannerAds hello banner ract isssue >>>>> 8");
            adsListener.onAdFailed(AdsEnum.ADS_PANGLE, "Timeout after PAGBannerRequest");
        }
    }

    /**
     * Request and pre-load a Pangle App Open Ad
     *
     * @param appCompatActivity The caller Activity context
     * @param stringId          Ad Unit ID
     * @param adsListener       Callback listener to handle Ad lifecycle events
     * @param forFreshLoad      Whether to report the load result to the listener
     */
    public void requestAppOpenAd(final Activity appCompatActivity, final String stringId, final AppFullAdsListener adsListener, boolean forFreshLoad) {
        // A null or empty id fails at once under APP_OPEN_ADS_PANGLE, with no SDK init.
        if (stringId == null || stringId.equals("")) {
            adsListener.onFullAdFailed(AdsEnum.APP_OPEN_ADS_PANGLE, "Id null");
            return;
        }
        final String finalId = stringId.trim();
        // Same init-then-load order as the banner path; forFreshLoad is passed through to the
        // load.
        if (PAGSdk.isInitSuccess()) {
            loadAppOpenAd(finalId, adsListener, forFreshLoad);
        } else {
            PAGSdk.init(appCompatActivity, buildPangleConfig(appCompatActivity), new PAGSdk.PAGInitCallback() {
                @Override
                public void success() {
                    Log.i(logTag, "pangle init success: ");
                    loadAppOpenAfterInit(PangleAdsUtils.this, finalId, adsListener, forFreshLoad);
                }
                @Override
                public void fail(int code, String msg) {
                    Log.i(logTag, "pangle init fail: " + code);
                    adsListener.onFullAdFailed(AdsEnum.APP_OPEN_ADS_PANGLE, msg);
                }
            });
        }
    }

    /**
     * Static bridge from the init callback to loadAppOpenAd.
     */
    public static void loadAppOpenAfterInit(PangleAdsUtils adsUtils, String finalId, AppFullAdsListener adsListener, boolean forFreshLoad) {
        adsUtils.loadAppOpenAd(finalId, adsListener, forFreshLoad);
    }


    /**
     * Internal method to fetch an App Open Ad
     */
    public final void loadAppOpenAd(String stringId, final AppFullAdsListener adsListener, boolean forFreshLoad) {
        // The loaded ad is always stored, while forFreshLoad only decides whether the listener
        // hears the result. The reloads started after a show pass false, so those reloads stay
        // silent.
        PAGAppOpenAd.loadAd(stringId, new PAGAppOpenRequest(), new PAGAppOpenAdLoadListener() {
            @Override
            public void onAdLoaded(PAGAppOpenAd pagAppOpenAd) {
                if (pagAppOpenAd != null) {
                    if (forFreshLoad) {
                        adsListener.onFullAdLoaded();
                    }
                    // Kept in appOpenAd for showAppOpenAd; a new success replaces any ad stored
                    // earlier.
                    setAppOpenAd(PangleAdsUtils.this, pagAppOpenAd);
                } else {
                    // A null ad leaves whatever appOpenAd already held untouched and is reported
                    // only for a fresh load.
                    if (forFreshLoad) {
                        adsListener.onFullAdFailed(AdsEnum.APP_OPEN_ADS_PANGLE, "ads null");
                    }
                }
            }
            @Override
            public void onError(int i, String s) {
                // Clearing the field makes the next showAppOpenAd take its no-ad branch, which
                // requests a new ad.
                setAppOpenAd(PangleAdsUtils.this, null);
                if (forFreshLoad) {
                    adsListener.onFullAdFailed(AdsEnum.APP_OPEN_ADS_PANGLE, s);
                }
                Log.d(logTag, "loadAppOpenAds onError: " + i);
            }
        });
    }

    /**
     * Show a fetched App Open Ad to the user
     *
     * @param appCompatActivity The caller Activity context
     * @param stringId          Ad Unit ID
     * @param adsListener       Callback listener to handle Ad interaction
     */
    public void showAppOpenAd(final Activity appCompatActivity, final String stringId, final AppFullAdsListener adsListener) {
        // Showing needs an activity and a non-empty id; otherwise the listener gets "Id null" and
        // nothing is loaded.
        if (appCompatActivity != null && stringId != null && !stringId.equals("")) {
            final String finalId = stringId.trim();
            if (appOpenAd != null) {
                Log.d(logTag, "showAppOpenAds: " + appOpenAd + " " + finalId);
                // A new interaction listener is attached on each show. The SDK's showed event is
                // passed on as onFullAdLoaded, and clicks are ignored.
                appOpenAd.setAdInteractionListener(new PAGAppOpenAdInteractionListener() {
                    @Override
                    public void onAdShowed() {
                        adsListener.onFullAdLoaded();
                    }

                    @Override
                    public void onAdClicked() {
                    }

                    @Override
                    public void onAdDismissed() {
                        adsListener.onFullAdClosed();
                        // After the listener is told the ad closed, a silent reload (forFreshLoad
                        // false) fills appOpenAd again for the next show.
                        requestAppOpenAd(appCompatActivity, finalId, adsListener, false);
                    }
                });
                appOpenAd.show(appCompatActivity);
            } else {
                // With no stored ad, a silent reload starts and this show reports failure at once;
                // it does not wait for that reload.
                requestAppOpenAd(appCompatActivity, finalId, adsListener, false);
                adsListener.onFullAdFailed(AdsEnum.APP_OPEN_ADS_PANGLE, "OpenAds null");
            }
        } else {
            adsListener.onFullAdFailed(AdsEnum.APP_OPEN_ADS_PANGLE, "Id null");
        }
    }

    /**
     * Request and pre-load a Pangle Board/Interstitial Ad
     *
     * @param appCompatActivity The caller Activity context
     * @param stringId          Ad Unit ID
     * @param adsListener       Callback listener to handle Ad lifecycle events
     * @param forFreshLoad      Whether to report the load result to the listener
     */
    public void requestBoardFullAd(Activity appCompatActivity, final String stringId, final AppFullAdsListener adsListener, boolean forFreshLoad) {
        // A null or empty id fails at once under FULL_ADS_PANGLE.
        if (stringId == null || stringId.equals("")) {
            adsListener.onFullAdFailed(AdsEnum.FULL_ADS_PANGLE, "Init FullAds Id null");
            return;
        }
        final String finalId = stringId.trim();

        // Same init-then-load order as the other full-screen formats.
        if (PAGSdk.isInitSuccess()) {
            loadBoardFullAd(finalId, adsListener, forFreshLoad);
        } else {
            PAGSdk.init(appCompatActivity, buildPangleConfig(appCompatActivity), new PAGSdk.PAGInitCallback() {
                @Override
                public void success() {
                    Log.i(logTag, "pangle init success: ");
                    loadBoardFullAfterInit(PangleAdsUtils.this, finalId, adsListener, forFreshLoad);
                }
                @Override
                public void fail(int code, String msg) {
                    Log.i(logTag, "pangle init fail: " + code);
                    adsListener.onFullAdFailed(AdsEnum.FULL_ADS_PANGLE, msg);
                }
            });
        }
    }
    /**
     * Static bridge from the init callback to loadBoardFullAd.
     */
    public static void loadBoardFullAfterInit(PangleAdsUtils adsUtils, String finalId, AppFullAdsListener adsListener, boolean forFreshLoad) {
        adsUtils.loadBoardFullAd(finalId, adsListener, forFreshLoad);
    }

    /**
     * Internal method to fetch a Board/Interstitial Ad
     */
    public final void loadBoardFullAd(String stringId, final AppFullAdsListener adsListener, boolean forFreshLoad) {
        // Same store-always, report-if-fresh rule as loadAppOpenAd, but it fills boardFullAd.
        PAGInterstitialAd.loadAd(stringId, new PAGInterstitialRequest(), new PAGInterstitialAdLoadListener() {
            @Override
            public void onAdLoaded(PAGInterstitialAd pagInterstitialAd) {
                if (pagInterstitialAd != null) {
                    if (forFreshLoad) {
                        adsListener.onFullAdLoaded();
                    }
                    setBoardFullAd(PangleAdsUtils.this, pagInterstitialAd);
                    Log.d(logTag, "interstitialBoardAd loadBoardFullAds onAdLoaded ");
                } else {
                    if (forFreshLoad) {
                        adsListener.onFullAdFailed(AdsEnum.FULL_ADS_PANGLE, "ads null");
                    }
                }
            }
            @Override
            public void onError(int i, String s) {
                // Clearing boardFullAd makes showBoardFullAd take its no-ad branch until a load
                // succeeds.
                setBoardFullAd(PangleAdsUtils.this, null);
                if (forFreshLoad) {
                    adsListener.onFullAdFailed(AdsEnum.FULL_ADS_PANGLE, s);
                }
                Log.d(logTag, "loadBoardFullAds onError: " + i + " " + s);
            }
        });
    }

    /**
     * Show a fetched Board/Interstitial Ad to the user
     *
     * @param appCompatActivity The caller Activity context
     * @param stringId          Ad Unit ID
     * @param adsListener       Callback listener to handle Ad interaction
     * @param suppressAutoReload Flag to suppress auto-refetching after dismissal
     */
    public void showBoardFullAd(final Activity appCompatActivity, final String stringId, final AppFullAdsListener adsListener, final boolean suppressAutoReload) {
        // Activity and id checks match showAppOpenAd; a failure here is reported as "Id null".
        if (appCompatActivity != null && stringId != null && !stringId.equals("")) {
            final String finalId = stringId.trim();
            if (boardFullAd != null) {
                Log.d(logTag, "showBoardFullAds: " + boardFullAd + " " + finalId);
                // The showed, clicked and dismissed events are handled as in showAppOpenAd, except
                // that the reload after dismissal depends on suppressAutoReload.
                boardFullAd.setAdInteractionListener(new PAGInterstitialAdInteractionListener() {
                    @Override
                    public void onAdShowed() {
                        adsListener.onFullAdLoaded();
                    }
                    @Override
                    public void onAdClicked() {
                    }
                    @Override
                    public void onAdDismissed() {
                        adsListener.onFullAdClosed();
                        // When suppressAutoReload is true, boardFullAd is not reloaded here; the
                        // caller must request again before the next show.
                        if (!suppressAutoReload) {
                            requestBoardFullAd(appCompatActivity, finalId, adsListener, false);
                        }
                    }
                });
                boardFullAd.show(appCompatActivity);
            } else {
                // The no-ad branch follows the same suppress rule and reports failure at once,
                // whether or not a reload was started.
                if (!suppressAutoReload) {
                    requestBoardFullAd(appCompatActivity, finalId, adsListener, false);
                }
                adsListener.onFullAdFailed(AdsEnum.FULL_ADS_PANGLE, "Interstitial null");
            }
        } else {
            adsListener.onFullAdFailed(AdsEnum.FULL_ADS_PANGLE, "Id null");
        }
    }

    /**
     * Request and pre-load a Pangle Full/Interstitial Ad
     *
     * @param appCompatActivity The caller Activity context
     * @param stringId          Ad Unit ID
     * @param adsListener       Callback listener to handle Ad lifecycle events
     * @param forFreshLoad      Whether to report the load result to the listener
     */
    public void requestFullAd(Activity appCompatActivity, final String stringId, final AppFullAdsListener adsListener, boolean forFreshLoad) {
        // Same id check and failure message as requestBoardFullAd; only the load it leads to
        // differs.
        if (stringId == null || stringId.equals("")) {
            adsListener.onFullAdFailed(AdsEnum.FULL_ADS_PANGLE, "Init FullAds Id null");
            return;
        }
        final String finalId = stringId.trim();
        if (PAGSdk.isInitSuccess()) {
            loadFullAd(finalId, adsListener, forFreshLoad);
        } else {
            PAGSdk.init(appCompatActivity, buildPangleConfig(appCompatActivity), new PAGSdk.PAGInitCallback() {
                @Override
                public void success() {
                    Log.i(logTag, "pangle init success: ");
                    loadFullAfterInit(PangleAdsUtils.this, finalId, adsListener, forFreshLoad);
                }
                @Override
                public void fail(int code, String msg) {
                    Log.i(logTag, "pangle init fail: " + code);
                    adsListener.onFullAdFailed(AdsEnum.FULL_ADS_PANGLE, msg);
                }
            });
        }
    }

    /**
     * Static bridge from the init callback to loadFullAd.
     */
    public static void loadFullAfterInit(PangleAdsUtils adsUtils, String finalId, AppFullAdsListener adsListener, boolean forFreshLoad) {
        adsUtils.loadFullAd(finalId, adsListener, forFreshLoad);
    }

    /**
     * Internal method to fetch a Full/Interstitial Ad
     */
    public final void loadFullAd(String stringId, final AppFullAdsListener adsListener, boolean forFreshLoad) {
        // Same flow as loadBoardFullAd, but the result goes into fullAd, so board and full
        // interstitials are kept apart.
        PAGInterstitialRequest interstitialRequest = new PAGInterstitialRequest();
        Log.d("TAG", "loadFullAds: >><>" + stringId);
        PAGInterstitialAd.loadAd(stringId, interstitialRequest, new PAGInterstitialAdLoadListener() {
            @Override
            public void onAdLoaded(PAGInterstitialAd pagInterstitialAd) {
                if (pagInterstitialAd != null) {
                    if (forFreshLoad) {
                        adsListener.onFullAdLoaded();
                    }
                    // A success replaces any earlier fullAd; the listener hears about it only for
                    // a fresh load.
                    setFullAd(PangleAdsUtils.this, pagInterstitialAd);
                    Log.d(logTag, "interstitialAd loadBoardFullAds onAdLoaded ");
                } else {
                    if (forFreshLoad) {
                        adsListener.onFullAdFailed(AdsEnum.FULL_ADS_PANGLE, "ads null");
                    }
                }
            }

            @Override
            public void onError(int i, String s) {
                // Cleared on error, so showFullAd requests again instead of showing an ad that was
                // loaded before.
                setFullAd(PangleAdsUtils.this, null);
                if (forFreshLoad) {
                    adsListener.onFullAdFailed(AdsEnum.FULL_ADS_PANGLE, s);
                }
                Log.d(logTag, "loadFullAds onError: " + i + " " + s);
            }
        });
    }

    /**
     * Show a fetched Full/Interstitial Ad to the user
     *
     * @param appCompatActivity  The caller Activity context
     * @param stringId           Ad Unit ID
     * @param adsListener        Callback listener to handle Ad interaction
     * @param suppressAutoReload Flag to suppress auto-refetching after dismissal
     */
    public void showFullAd(final Activity appCompatActivity, final String stringId, final AppFullAdsListener adsListener, final boolean suppressAutoReload) {
        // A failed check here reports "FullAds Id null", which differs from the message the board
        // path uses.
        if (appCompatActivity != null && stringId != null && !stringId.equals("")) {
            final String finalId = stringId.trim();
            if (fullAd != null) {
                Log.d(logTag, "showFullAds: " + fullAd + " " + finalId);
                fullAd.setAdInteractionListener(new PAGInterstitialAdInteractionListener() {
                    @Override
                    public void onAdShowed() {
                        adsListener.onFullAdLoaded();
                    }

                    @Override
                    public void onAdClicked() {
                    }

                    @Override
                    public void onAdDismissed() {
                        adsListener.onFullAdClosed();
                        if (!suppressAutoReload) {
                            // FullAdsExpandingOverlayHelper.checkActivity runs just before the
                            // reload, and only when reloads are not suppressed.
                            FullAdsExpandingOverlayHelper.checkActivity(appCompatActivity);
                            requestFullAd(appCompatActivity, finalId, adsListener, false);
                        }
                    }
                });
                fullAd.show(appCompatActivity);
            } else {
                // Same suppress rule as showBoardFullAd when no interstitial is stored.
                if (!suppressAutoReload) {
                    requestFullAd(appCompatActivity, finalId, adsListener, false);
                }
                adsListener.onFullAdFailed(AdsEnum.FULL_ADS_PANGLE, "Interstitial null");
            }
        } else {
            adsListener.onFullAdFailed(AdsEnum.FULL_ADS_PANGLE, "FullAds Id null");
        }
    }

    /**
     * Request and pre-load a Pangle Rewarded Ad
     *
     * @param appCompatActivity  The caller Activity context
     * @param stringId           Ad Unit ID
     * @param adsListener        Callback listener to handle Ad lifecycle events
     * @param onRewardedEarnedItem Listener for rewarded ad events
     */
    public void requestRewardedAd(Activity appCompatActivity, final String stringId, final AppFullAdsListener adsListener, OnRewardedEarnedItem onRewardedEarnedItem) {
        // A null or empty id fails at once under ADS_REWARDED_PANGLE; onRewardedEarnedItem is not
        // told.
        if (stringId == null || stringId.equals("")) {
            adsListener.onFullAdFailed(AdsEnum.ADS_REWARDED_PANGLE, "Init Rewarded Id null");
            return;
        }

        final String finalId = stringId.trim();
        // Same init-then-load order; onRewardedEarnedItem is passed through to the load and may be
        // null.
        if (PAGSdk.isInitSuccess()) {
            loadRewardedAd(finalId, adsListener, onRewardedEarnedItem);
        } else {
            PAGSdk.init(appCompatActivity, buildPangleConfig(appCompatActivity), new PAGSdk.PAGInitCallback() {
                @Override
                public void success() {
                    Log.i(logTag, "pangle init success: ");
                    loadRewardedAfterInit(PangleAdsUtils.this, finalId, adsListener, onRewardedEarnedItem);
                }
                @Override
                public void fail(int code, String msg) {
                    Log.i(logTag, "pangle init fail: " + code);
                    adsListener.onFullAdFailed(AdsEnum.ADS_REWARDED_PANGLE, msg);
                    // Init failure is reported to both listeners, the reward listener only when it
                    // is non-null.
                    if (onRewardedEarnedItem != null) {
                        onRewardedEarnedItem.onRewardedFailed(msg);
                    }
                }
            });
        }
    }
    /**
     * Static bridge from the init callback to loadRewardedAd.
     */
    public static void loadRewardedAfterInit(PangleAdsUtils adsUtils, String finalId, AppFullAdsListener adsListener, OnRewardedEarnedItem onRewardedEarnedItem) {
        adsUtils.loadRewardedAd(finalId, adsListener, onRewardedEarnedItem);
    }


    /**
     * Internal method to fetch a Rewarded Ad
     */
    public final void loadRewardedAd(String stringId, final AppFullAdsListener adsListener, OnRewardedEarnedItem onRewardedEarnedItem) {
        // There is no forFreshLoad here, so every rewarded load result reaches adsListener,
        // including the reloads started after a show.
        PAGRewardedAd.loadAd(stringId, new PAGRewardedRequest(), new PAGRewardedAdLoadListener() {
            @Override
            public void onAdLoaded(PAGRewardedAd pagRewardedAd) {
                if (pagRewardedAd != null) {
                    // The ad is stored before the listeners are called, so a show started from
                    // onFullAdLoaded or onRewardedLoaded finds it.
                    setRewardedAd(PangleAdsUtils.this, pagRewardedAd);
                    adsListener.onFullAdLoaded();
                    if (onRewardedEarnedItem != null) {
                        onRewardedEarnedItem.onRewardedLoaded();
                    }
                } else {
                    // A null ad keeps any earlier rewardedAd and is reported only to adsListener,
                    // not to onRewardedEarnedItem.
                    adsListener.onFullAdFailed(AdsEnum.ADS_REWARDED_PANGLE, "ads null");
                }
            }

            @Override
            public void onError(int i, String s) {
                // Clearing rewardedAd makes the next showRewardedAd take its no-ad branch.
                setRewardedAd(PangleAdsUtils.this, null);
                adsListener.onFullAdFailed(AdsEnum.ADS_REWARDED_PANGLE, s);
                if (onRewardedEarnedItem != null) {
                    onRewardedEarnedItem.onRewardedFailed(s);
                }
                Log.d(logTag, "loadRewardedAds onError: " + i);
            }
        });
    }

    /**
     * Show a fetched Rewarded Ad to the user
     *
     * @param appCompatActivity  The caller Activity context
     * @param stringId           Ad Unit ID
     * @param adsListener        Callback listener to handle Ad interaction
     * @param onRewardedEarnedItem Listener for rewarded ad events
     */
    public void showRewardedAd(final Activity appCompatActivity, final String stringId, final AppFullAdsListener adsListener, final OnRewardedEarnedItem onRewardedEarnedItem) {
        if (appCompatActivity != null && stringId != null && !stringId.equals("")) {
            final String finalId = stringId.trim();
            if (rewardedAd != null) {
                Log.d(logTag, "showRewardedAds: " + rewardedAd + " " + finalId);
                // Interaction events map to both listeners: showed to onFullAdLoaded plus
                // onRewardedLoaded, dismissed to onFullAdClosed plus onRewardedDismiss, and reward
                // failure to failures on both.
                rewardedAd.setAdInteractionListener(new PAGRewardedAdInteractionListener() {
                    @Override
                    public void onAdShowed() {
                        Log.d(logTag, "onAdShowed: ");
                        adsListener.onFullAdLoaded();
                        if (onRewardedEarnedItem != null) {
                            onRewardedEarnedItem.onRewardedLoaded();
                        }
                    }

                    @Override
                    public void onAdClicked() {
                        Log.d(logTag, "onAdClicked: ");
                    }

                    @Override
                    public void onAdDismissed() {
                        Log.d(logTag, "onAdDismissed: ");
                        adsListener.onFullAdClosed();
                        if (onRewardedEarnedItem != null) {
                            onRewardedEarnedItem.onRewardedDismiss();
                            // The reload after dismissal happens only when onRewardedEarnedItem is
                            // non-null; with a null one, rewardedAd keeps the ad that was just
                            // shown.
                            requestRewardedAd(appCompatActivity, finalId, adsListener, onRewardedEarnedItem);
                        }
                    }

                    @Override
                    public void onUserEarnedReward(PAGRewardItem pagRewardItem) {
                        // An earned reward is only logged; neither listener is called and the
                        // PAGRewardItem is not read.
                        Log.d(logTag, "onUserEarnedReward: ");
                    }

                    @Override
                    public void onUserEarnedRewardFail(int i, String s) {
                        Log.d(logTag, "onUserEarnedRewardFail: ");
                        // A reward that failed after the ad was shown is reported through the same
                        // failure callbacks as a load error.
                        adsListener.onFullAdFailed(AdsEnum.ADS_REWARDED_PANGLE, s);
                        if (onRewardedEarnedItem != null) {
                            onRewardedEarnedItem.onRewardedFailed(s);
                        }
                    }
                });
                rewardedAd.show(appCompatActivity);
            } else {
                // As after dismissal, a reload is started only when a reward listener is present.
                // The failure is reported either way.
                if (onRewardedEarnedItem != null) {
                    requestRewardedAd(appCompatActivity, finalId, adsListener, onRewardedEarnedItem);
                }
                adsListener.onFullAdFailed(AdsEnum.ADS_REWARDED_PANGLE, "Rewarded null");
            }
        } else {
            // Missing activity or id fails with "Id null" and starts no reload.
            adsListener.onFullAdFailed(AdsEnum.ADS_REWARDED_PANGLE, "Id null");
        }
    }


    /**
     * Static getter used by PangleNativeAdLoadListener to read back the ad it just stored.
     */
    public static PAGNativeAd getNativeAd(PangleAdsUtils adsUtils) {
        return adsUtils.nativeAd;
    }

    /**
     * Static bridge to renderNativeLayoutA for the load listener.
     */
    public static void bindNativeLayoutA(PangleAdsUtils adsUtils, Context appCompatActivity, PAGNativeAd pagNativeAd, PAGNativeAdData nativeAdData, AppAdsListener adsListener) {
        adsUtils.renderNativeLayoutA(appCompatActivity, pagNativeAd, nativeAdData, adsListener);
    }

    /**
     * Builds native layout A (with icon) and hands it to the listener
     */
    public final void renderNativeLayoutA(Context appCompatActivity, PAGNativeAd pagNativeAd, PAGNativeAdData nativeAdData, final AppAdsListener adsListener) {

        // The listener receives this container, with the inflated layout as its only child, not
        // the layout itself.
        final LinearLayout container = new LinearLayout(appCompatActivity);
        // The layout is inflated without a parent. It is added to the container before
        // registration, so the listener gets the view and can put it on screen.
        final View nativeView = LayoutInflater.from(appCompatActivity).inflate(R.layout.A, null);

        // Layout A must contain all five of these ids. A missing one gives null, and the setText,
        // Glide or addView call on it then throws.
        TextView title = nativeView.findViewById(R.id.f);
        TextView description = nativeView.findViewById(R.id.c);
        ImageView iconImage = nativeView.findViewById(R.id.d);
        Button cta = nativeView.findViewById(R.id.Z);
        PAGMediaView mediaView = nativeView.findViewById(R.id.g);


        title.setText(nativeAdData.getTitle());
        description.setText(nativeAdData.getDescription());
        PAGImageItem adIcon = nativeAdData.getIcon();
        // The icon is loaded by Glide only when there is an image URL; otherwise the ImageView
        // keeps what the layout gives it.
        if (adIcon != null && adIcon.getImageUrl() != null) {
            Glide.with(appCompatActivity).load(adIcon.getImageUrl()).into(iconImage);
        }
        // The button keeps the layout's text when the ad provides none.
        if (nativeAdData.getButtonText() != null) {
            cta.setText(nativeAdData.getButtonText());
        }
        // The ad's media view is placed inside the PAGMediaView slot from the layout when the ad
        // provides one.
        if (nativeAdData.getMediaView() != null) {
            mediaView.addView(nativeAdData.getMediaView());
        }

        // The list holds only the call-to-action button and is passed to
        // registerViewForInteraction below.
        List<View> clickableViews = new ArrayList<View>();
        clickableViews.add(cta);

        container.addView(nativeView);
        // The view is handed over before registration, and a null listener skips the handoff while
        // the ad is still registered.
        if (adsListener != null) {
            System.out.println("PangleAdsUtils.getBannerAds hello banner ract isssue >>>>> 14");
            adsListener.onAdLoaded(container, false);
        }
        // The cast needs the root of layout A to be a ViewGroup. All three interaction callbacks
        // are empty, so shows and clicks are not passed on to adsListener.
        pagNativeAd.registerViewForInteraction((ViewGroup) nativeView, null, clickableViews, null, new PAGNativeAdInteractionListener() {
            @Override
            public void onAdShowed() {
            }

            @Override
            public void onAdClicked() {

            }

            @Override
            public void onAdDismissed() {

            }
        });
    }


    /**
     * Static bridge to renderNativeLayoutB for the load listener.
     */
    public static void bindNativeLayoutB(PangleAdsUtils adsUtils, Context appCompatActivity, PAGNativeAd pagNativeAd, PAGNativeAdData nativeAdData, AppAdsListener adsListener) {
        adsUtils.renderNativeLayoutB(appCompatActivity, pagNativeAd, nativeAdData, adsListener);
    }

    /**
     * Builds native layout B (without icon) and hands it to the listener
     */
    public final void renderNativeLayoutB(Context appCompatActivity, PAGNativeAd pagNativeAd, PAGNativeAdData nativeAdData, final AppAdsListener adsListener) {

        // Same container-plus-layout structure as layout A, but inflated from layout B.
        final LinearLayout container = new LinearLayout(appCompatActivity);
        final View nativeView = LayoutInflater.from(appCompatActivity).inflate(R.layout.B, null);

        // Layout B needs only four of the ids, since it has no icon, and the same null rule
        // applies to each.
        TextView title = nativeView.findViewById(R.id.f);
        TextView description = nativeView.findViewById(R.id.c);
        Button cta = nativeView.findViewById(R.id.Z);
        PAGMediaView mediaView = nativeView.findViewById(R.id.g);


        title.setText(nativeAdData.getTitle());
        description.setText(nativeAdData.getDescription());
        // As in layout A, the button text is set only when the ad provides it.
        if (nativeAdData.getButtonText() != null) {
            cta.setText(nativeAdData.getButtonText());
        }
        if (nativeAdData.getMediaView() != null) {
            mediaView.addView(nativeAdData.getMediaView());
        }

        // The call-to-action button is again the only view in the list passed to registration.
        List<View> clickableViews = new ArrayList<View>();
        clickableViews.add(cta);

        container.addView(nativeView);
        // Handoff happens before registration, and a null listener skips it as in layout A.
        if (adsListener != null) {
            System.out.println("PangleAdsUtils.getBannerAds hello banner ract isssue >>>>> 15");
            adsListener.onAdLoaded(container, false);
        }
        // Registration matches layout A: the root must be a ViewGroup and the callbacks do
        // nothing.
        pagNativeAd.registerViewForInteraction((ViewGroup) nativeView, null, clickableViews, null, new PAGNativeAdInteractionListener() {
            @Override
            public void onAdShowed() {
            }

            @Override
            public void onAdClicked() {

            }

            @Override
            public void onAdDismissed() {

            }
        });
    }
}
