/*
 * Loads and shows Vungle SDK ads of several kinds from one shared instance obtained through
 * getInstance: native, standard banner, rectangle (MREC) banner, two independent interstitial
 * slots, an interstitial used as an app-open ad, and a rewarded ad. Each fullscreen load method
 * builds a fresh ad object in its field, attaches a listener and loads it, initializing the SDK
 * first when VungleAds.isInitialized() is false; the banner fetch methods do the same check before
 * loading. The matching show method plays the stored ad only when canPlayAd() is true, replaces
 * its listener so playback events reach the caller, and depending on flags starts the next load
 * after the ad ends or when nothing is playable. Rectangle banners add a main-thread timeout and a
 * process-wide cached view in AdCacheManager.vungleBanner, which is delivered instead of an error
 * when a request fails or times out.
 */
package engine.app.serviceprovider;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.pnd.adshandler.R;

import com.vungle.ads.AdConfig;
import com.vungle.ads.BannerAdListener;
import com.vungle.ads.BaseAd;
import com.vungle.ads.FullscreenAdListener;
import com.vungle.ads.InitializationListener;
import com.vungle.ads.InterstitialAd;
import com.vungle.ads.NativeAd;
import com.vungle.ads.NativeAdListener;
import com.vungle.ads.RewardedAd;
import com.vungle.ads.RewardedAdListener;
import com.vungle.ads.VungleAdSize;
import com.vungle.ads.VungleAds;
import com.vungle.ads.VungleBannerView;
import com.vungle.ads.VungleError;
import com.vungle.ads.internal.ui.view.MediaView;

import engine.app.enginev4.AdsEnum;
import engine.app.listener.AppAdsListener;
import engine.app.listener.AppFullAdsListener;
import engine.app.listener.OnRewardedEarnedItem;
import engine.app.server.v2.Slave;
import engine.app.server.v2.SlavePrefs;
import engine.app.utils.FullAdsExpandingOverlayHelper;
import engine.util.AdCacheManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the most recently created ad object for each fullscreen kind and for native ads, so a show
 * call plays whatever the last load for that slot created. The fields are public and are also
 * reachable through the static getters and setters at the end.
 */
public class VungleAdsUtils {
    /**
     * Created on the first getInstance call; being public, it can also be read or replaced
     * directly.
     */
    public static VungleAdsUtils instance;
    public final String logTag = "VungleAdsUtils";
    /**
     * Set by loadInterstitialAd and played by showInterstitialAds; null until the first load, and
     * set back to null when SDK initialization fails during that load.
     */
    @Nullable
    public InterstitialAd interstitialAd = null;
    /**
     * Separate slot used by loadFullscreenInterstitial and showFullscreenAds, so the two
     * interstitial flows never overwrite each other's ad.
     */
    @Nullable
    public InterstitialAd fullAdsInterstitial = null;
    /**
     * App-open ad, created as a plain InterstitialAd by loadOpenAd and played by showOpenAds.
     */
    @Nullable
    public InterstitialAd openAd = null;
    /**
     * Set by loadRewardedAd and played by showRewardedAds.
     */
    @Nullable
    public RewardedAd rewardedAd = null;
    /**
     * Replaced on each loadNativeAd call and again in its onAdLoaded callback; the bind methods
     * take their texts from here.
     */
    @Nullable
    public NativeAd nativeAd = null;
    /**
     * Completion flag for rectangle banners. It is reset to false when loadRectangleBanner starts
     * and set to true on load, failure or setup error. The timeout task acts only while it is
     * still false. A single field serves every request, so overlapping requests share it.
     */
    public boolean bannerLoaded = false;

    /**
     * The context argument is not stored, and no state is set up here.
     */
    public VungleAdsUtils(Context context) {
    }

    /**
     * Double-checked creation. The outer check skips locking once the instance exists, and the
     * inner check inside the lock stops two threads that both saw null from each building an
     * instance. The context is used only by the first construction.
     */
    public static VungleAdsUtils getInstance(Context context) {
        if (instance == null)
            synchronized (VungleAdsUtils.class) {
                if (instance == null) {
                    instance = new VungleAdsUtils(context);
                }
            }
        return instance;
    }

    /**
     * The bind methods read texts from the nativeAd field, not from their argument. onAdLoaded
     * therefore points the field at the ad that loaded before binding it.
     */
    public final void loadNativeAd(final Activity activity, String id, final boolean full, final AppAdsListener listener) {
        // The new ad is stored before any callback can run. Load and play failures both go to
        // onAdFailed, and every callback skips a null listener. The SDK does not need to be
        // initialized here; the init listener and the callers are expected to ensure that.
        nativeAd = new NativeAd(activity, id);
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onAdClicked(BaseAd baseAd) {
            }

            @Override
            public void onAdEnd(BaseAd baseAd) {
            }

            @Override
            public void onAdFailedToLoad(BaseAd baseAd, VungleError adError) {
                if (listener != null)
                    listener.onAdFailed(AdsEnum.ADS_VUNGLE, adError.getMessage());
            }

            @Override
            public void onAdFailedToPlay(BaseAd baseAd, VungleError adError) {
                if (listener != null)
                    listener.onAdFailed(AdsEnum.ADS_VUNGLE, adError.getMessage());
            }

            @Override
            public void onAdImpression(BaseAd baseAd) {
            }

            @Override
            public void onAdLeftApplication(BaseAd baseAd) {

            }

            @Override
            public void onAdLoaded(BaseAd baseAd) {
                nativeAd = (NativeAd) baseAd;
                LinearLayout adLayout;
                // The wrapper is passed as the inflate root so the layout's params resolve against
                // a LinearLayout. Passing false for attaching leaves that to the explicit addView
                // below.
                final ViewGroup adContent = new LinearLayout(activity);
                // full selects the larger layout bound by bindNativeAdFull; otherwise the compact
                // layout with bindNativeAdCompact is used. The two layouts use different view ids,
                // so each bind method only works with its own layout.
                if (full) {
                    LayoutInflater inflater = activity.getLayoutInflater();

                    //inflate the layout with root view
                    adLayout = (LinearLayout) inflater.inflate(R.layout.y, adContent, false);
                    bindNativeAdFull(nativeAd, adLayout);
                } else {
                    LayoutInflater inflater = activity.getLayoutInflater();

                    //inflate the layout with root view
                    adLayout = (LinearLayout) inflater.inflate(R.layout.z, adContent, false);
                    bindNativeAdCompact(nativeAd, adLayout);
                }
                adContent.addView(adLayout);
                // The listener receives the wrapper, not the inflated layout, and the second
                // argument is false for every native ad.
                if (listener != null)
                    listener.onAdLoaded(adContent, false);
            }

            @Override
            public void onAdStart(BaseAd baseAd) {
            }
        });
        nativeAd.load(null);
    }

    /**
     * Registers the container, media view and icon both as the ad's rendering slots and as its
     * clickable views, then fills the headline, body, rating line and call-to-action. A star
     * rating of 4.5 gives "Rating: 4.5", while a null rating would print "Rating: null" because %s
     * formats null as that word.
     */
    public final void bindNativeAdFull(NativeAd nativeAd, LinearLayout adLayout) {
        FrameLayout flAdContainer = adLayout.findViewById(R.id.E1);
        MediaView mvCreative = adLayout.findViewById(R.id.C1);
        ImageView ivIcon = adLayout.findViewById(R.id.B1);
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(flAdContainer);
        clickableViews.add(mvCreative);
        clickableViews.add(ivIcon);
        // The same three views are passed as the clickable list, so a tap on the container, the
        // media view or the icon counts as an interaction with the ad.
        nativeAd.registerViewForInteraction(flAdContainer, mvCreative, ivIcon, clickableViews);
        // Texts come from the loaded native ad held by this instance
        TextView headlineText = ((TextView) adLayout.findViewById(R.id.D1));
        headlineText.setText(this.nativeAd.getAdTitle());
        TextView descText = adLayout.findViewById(R.id.f0);
        descText.setText(this.nativeAd.getAdBodyText());
        TextView extraAssetsText = adLayout.findViewById(R.id.i2);
        extraAssetsText.setText(String.format("Rating: %s", this.nativeAd.getAdStarRating()));
        ((TextView) adLayout.findViewById(R.id.O0)).setText(this.nativeAd.getAdCallToActionText());
        // Hide the call-to-action if the ad has none.
        ((TextView) adLayout.findViewById(R.id.O0)).setVisibility(this.nativeAd.hasCallToAction() ? View.VISIBLE : View.GONE);
    }

    /**
     * Follows the same steps as bindNativeAdFull but uses the compact layout's ids and has no
     * rating line. The call-to-action view is looked up twice: once to set its text and once to
     * hide it when hasCallToAction() is false.
     */
    public final void bindNativeAdCompact(NativeAd nativeAd, LinearLayout adLayout) {
        FrameLayout flAdContainer = adLayout.findViewById(R.id.x0);
        MediaView mvCreative = adLayout.findViewById(R.id.W);
        ImageView ivIcon = adLayout.findViewById(R.id.a);
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(flAdContainer);
        clickableViews.add(mvCreative);
        clickableViews.add(ivIcon);
        nativeAd.registerViewForInteraction(flAdContainer, mvCreative, ivIcon, clickableViews);
        ((TextView) adLayout.findViewById(R.id.V)).setText(this.nativeAd.getAdTitle());
        ((TextView) adLayout.findViewById(R.id.T)).setText(this.nativeAd.getAdBodyText());
        ((TextView) adLayout.findViewById(R.id.U)).setText(this.nativeAd.getAdCallToActionText());
        ((TextView) adLayout.findViewById(R.id.U)).setVisibility(this.nativeAd.hasCallToAction() ? View.VISIBLE : View.GONE);
    }

    /**
     * Builds a standard-size banner and loads it at once; results reach the listener only through
     * VungleBannerListener. There is no timeout or cache here. If attaching the listener throws,
     * the failure is reported and load is still called afterwards.
     */
    public final void loadBannerAd(Context context, String id, final AppAdsListener listener) {
        final VungleBannerView bannerAdView = new VungleBannerView(context, id, VungleAdSize.BANNER);
        try {
            // listener is used unchecked in the catch block, so a null listener would throw there.
            bannerAdView.setAdListener(new VungleBannerListener(context, bannerAdView, listener));
        } catch (Exception e) {
            listener.onAdFailed(AdsEnum.ADS_VUNGLE, e.getMessage());
            e.printStackTrace();
        }
        bannerAdView.load(null);
    }

    /**
     * When AdCacheManager holds a banner from an earlier successful rectangle load, that view is
     * detached from any parent and reloaded in place; otherwise a new MREC view is created.
     * Detaching first matters because a View can have only one parent, and the listener later
     * receives this same view to add somewhere else.
     */
    public final void loadRectangleBannerWithCache(Context context, String id, AppAdsListener listener) {
        VungleBannerView bannerAdView = AdCacheManager.vungleBanner;
        if(bannerAdView != null) {
            ViewParent parent = bannerAdView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(bannerAdView);
            }
            Log.d(logTag, "✅ Rectangle ad loaded and Using cached rectangle ad vungle");
            loadRectangleBanner(context, id, listener, true, bannerAdView);
        }else{
            // With no cached view, the null argument is ignored because isCached is false.
            loadRectangleBanner(context, id, listener,false,null);
        }
    }

    /**
     * Loads an MREC banner with a timeout. If isCached is true, the passed detached view is
     * reused; if false, the passed view is ignored and a new one is built. Whichever of load,
     * failure or setup error happens first sets bannerLoaded; load and failure also remove the
     * pending timeout.
     */
    public final void loadRectangleBanner(Context context, String id, final AppAdsListener listener, boolean isCached, VungleBannerView bannerAdView) {
        // Reset before the timeout is posted, so the timeout task sees false until one of the
        // callbacks runs.
        bannerLoaded = false;
        if(!isCached) {
            bannerAdView = new VungleBannerView(context, id, VungleAdSize.MREC);
        }
        // An effectively final copy is needed because the lambda and the anonymous listener
        // capture it, and bannerAdView may have been reassigned above.
        VungleBannerView finalBannerAdView = bannerAdView;
        try {
            // Uses a main-looper handler, so the timeout runs on the UI thread no matter which
            // thread called this method.
            Handler handler = new Handler(Looper.getMainLooper());
            Runnable timeoutTask = () -> onRectangleBannerTimeout(listener, finalBannerAdView);
            // The delay comes from Slave.getMillisecondsForBannerRact applied to the stored
            // rectangle timeout setting. removeCallbacks in the listener needs this exact Runnable
            // instance to cancel it.
            handler.postDelayed(timeoutTask, Slave.getMillisecondsForBannerRact(SlavePrefs.INSTANCE.getBannerRectangleTimeOut()));
            bannerAdView.setAdListener(new BannerAdListener() {

                @Override
                public void onAdClicked(@NonNull BaseAd baseAd) {
                }

                @Override
                public void onAdEnd(@NonNull BaseAd baseAd) {
                }

                @Override
                public void onAdFailedToLoad(@NonNull BaseAd baseAd, @NonNull VungleError vungleError) {
                    // Marks the request finished; together with removeCallbacks, this keeps the
                    // timeout from reporting a second result for the same request.
                    bannerLoaded = true;
                    // Loading failed — cancel timeout
                    handler.removeCallbacks(timeoutTask);
                    // On failure, a previously cached banner is delivered as a successful load;
                    // the SDK error is passed on only when the cache is empty. For example, a
                    // first-ever failure reports the error message, but a failure after one
                    // earlier success hands back the cached view. When this request was itself
                    // reloading the cached view, that same view is delivered.
                    VungleBannerView cachedAd = AdCacheManager.vungleBanner;
                    if (cachedAd != null) {
                        // Remove from old parent before reuse
                        ViewParent parent = cachedAd.getParent();
                        if (parent instanceof ViewGroup) {
                            ((ViewGroup) parent).removeView(cachedAd);
                        }
                        listener.onAdLoaded(cachedAd,false);
                    } else {
                        listener.onAdFailed(AdsEnum.ADS_VUNGLE, vungleError.getMessage());
                    }
                }

                @Override
                public void onAdLeftApplication(@NonNull BaseAd baseAd) {
                }

                @Override
                public void onAdImpression(@NonNull BaseAd baseAd) {
                }

                @Override
                public void onAdStart(@NonNull BaseAd baseAd) {
                }

                @Override
                public void onAdFailedToPlay(@NonNull BaseAd baseAd, @NonNull VungleError vungleError) {
                }

                @Override
                public void onAdLoaded(@NonNull BaseAd baseAd) {
                    bannerLoaded = true;
                    // Ad loaded — cancel timeout
                    handler.removeCallbacks(timeoutTask);
                    // A successful load makes this view the cache that later requests reuse. The
                    // EVENT_BANNER_CACHING local broadcast tells in-process receivers that the
                    // cache has been filled.
                    AdCacheManager.vungleBanner = finalBannerAdView;
                    Intent intent = new Intent("EVENT_BANNER_CACHING");
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                    // Notify listener (for fresh and cached requests alike)
                    listener.onAdLoaded(finalBannerAdView,false);
                }
            });

        } catch (Exception e) {
            // A setup exception also counts as finished, so the timeout, if already posted, stays
            // silent. Execution continues and the load call below still runs.
            bannerLoaded = true;
            listener.onAdFailed(AdsEnum.ADS_VUNGLE, e.getMessage());
            e.printStackTrace();
        }
        bannerAdView.load(null);

    }

    /**
     * Runs on the main thread after the configured delay unless a callback removed it first. If no
     * result has arrived, it falls back to the cached banner just as the failure path does.
     * Without a cache, it detaches the request's listener from the pending view before reporting
     * failure. bannerLoaded is left unchanged here.
     */
    public final void onRectangleBannerTimeout(AppAdsListener listener, VungleBannerView bannerAdView) {
        if (!bannerLoaded) {
            Log.e(logTag, "⏱ Rectangle ad AdMob request timed out , cancelling... VungleBannerView");
            VungleBannerView cachedBanner = AdCacheManager.vungleBanner;
            if (cachedBanner != null) {
                ViewParent parent = cachedBanner.getParent();
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(cachedBanner);
                }
                listener.onAdLoaded(cachedBanner,false);
            } else {
                bannerAdView.setAdListener(null);
                bannerAdView.destroyDrawingCache();
                listener.onAdFailed(AdsEnum.ADS_VUNGLE, "Timeout after " + " VungleBannerView");
            }
        }
    }

    public void showFullscreenAds(Activity activity, String id, AppFullAdsListener listener, boolean isFromAdManager) {
        // A null activity, a null id or an empty id fails at once without any load. The trimmed id
        // is then reused for every reload below.
        if (activity != null && id != null && !id.equals("")) {
            final String myId = id.trim();
            if (fullAdsInterstitial != null && fullAdsInterstitial.canPlayAd()) {
                Log.d(logTag, "showVungleFullAds: " + fullAdsInterstitial + " " + myId);
                // Replaces the listener set at load time, so playback events now go to this
                // caller's listener, and the isFullAds gating from the load no longer applies.
                fullAdsInterstitial.setAdListener(new FullscreenAdListener() {
                    @Override
                    public void onAdClicked(@NonNull BaseAd baseAd) {
                        Log.d(logTag, "Dana onAdClicked: ");
                    }

                    @Override
                    public void onAdEnd(@NonNull BaseAd baseAd) {
                        Log.d(logTag, "Dana onAdEnd: ");
                        // The close is reported before any reload starts. When isFromAdManager is
                        // true, no reload happens here.
                        listener.onFullAdClosed();
                        if (!isFromAdManager) {
                            // The reload passes isFullAds false, so the new ad's load result is
                            // not reported to the listener.
                            loadFullscreenInterstitial(activity, myId, listener, false);
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull BaseAd baseAd, @NonNull VungleError vungleError) {
                        listener.onFullAdFailed(AdsEnum.FULL_ADS_VUNGLE, vungleError.getMessage());
                    }

                    @Override
                    public void onAdFailedToPlay(@NonNull BaseAd baseAd, @NonNull VungleError vungleError) {
                        listener.onFullAdFailed(AdsEnum.FULL_ADS_VUNGLE, vungleError.getMessage());
                    }

                    @Override
                    public void onAdImpression(@NonNull BaseAd baseAd) {
                        Log.d(logTag, "Dana onAdImpression: ");
                    }

                    @Override
                    public void onAdLeftApplication(@NonNull BaseAd baseAd) {
                        Log.d(logTag, "Dana onAdLeftApplication: ");
                    }

                    @Override
                    public void onAdLoaded(@NonNull BaseAd baseAd) {
                        Log.d(logTag, "Dana onAdLoaded: ");
                        // Appears in the play-time listener too, in case the SDK reports a load on
                        // this ad object while it is being played.
                        listener.onFullAdLoaded();
                    }

                    @Override
                    public void onAdStart(@NonNull BaseAd baseAd) {
                        Log.d(logTag, "Dana onAdStart: ");
                    }
                });
                fullAdsInterstitial.play(activity);
            } else {
                // On a miss, the silent reload is started before the failure is reported, so the
                // next call may find a playable ad.
                if (!isFromAdManager)
                    loadFullscreenInterstitial(activity, myId, listener, false);

                listener.onFullAdFailed(AdsEnum.FULL_ADS_VUNGLE, "Interstitial null");

            }
        } else {
            listener.onFullAdFailed(AdsEnum.FULL_ADS_VUNGLE, "FullAds Id null");

        }
    }

    /**
     * Same flow as showFullscreenAds but for the interstitialAd slot. The only difference is that,
     * after the ad ends and when not called from the ad manager,
     * FullAdsExpandingOverlayHelper.checkActivity runs on the activity before the reload.
     */
    public void showInterstitialAds(Activity activity, String id, AppFullAdsListener listener, boolean isFromAdManager) {
        if (activity != null && id != null && !id.equals("")) {
            final String myId = id.trim();
            if (interstitialAd != null && interstitialAd.canPlayAd()) {
                Log.d(logTag, "showVungleFullAds: " + interstitialAd + " " + myId);
                interstitialAd.setAdListener(new FullscreenAdListener() {
                    @Override
                    public void onAdClicked(@NonNull BaseAd baseAd) {
                        Log.d(logTag, "Dana onAdClicked: ");
                    }

                    @Override
                    public void onAdEnd(@NonNull BaseAd baseAd) {
                        Log.d(logTag, "Dana onAdEnd: ");
                        listener.onFullAdClosed();
                        if (!isFromAdManager) {
                            FullAdsExpandingOverlayHelper.checkActivity(activity);
                            loadInterstitialAd(activity, myId, listener, false);
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull BaseAd baseAd, @NonNull VungleError vungleError) {
                        listener.onFullAdFailed(AdsEnum.FULL_ADS_VUNGLE, vungleError.getMessage());
                    }

                    @Override
                    public void onAdFailedToPlay(@NonNull BaseAd baseAd, @NonNull VungleError vungleError) {
                        listener.onFullAdFailed(AdsEnum.FULL_ADS_VUNGLE, vungleError.getMessage());
                    }

                    @Override
                    public void onAdImpression(@NonNull BaseAd baseAd) {
                        Log.d(logTag, "Dana onAdImpression: ");
                    }

                    @Override
                    public void onAdLeftApplication(@NonNull BaseAd baseAd) {
                        Log.d(logTag, "Dana onAdLeftApplication: ");
                    }

                    @Override
                    public void onAdLoaded(@NonNull BaseAd baseAd) {
                        Log.d(logTag, "Dana onAdLoaded: ");
                        listener.onFullAdLoaded();
                    }

                    @Override
                    public void onAdStart(@NonNull BaseAd baseAd) {
                        Log.d(logTag, "Dana onAdStart: ");
                    }
                });
                interstitialAd.play(activity);
            } else {
                if (!isFromAdManager)
                    loadInterstitialAd(activity, myId, listener, false);
                listener.onFullAdFailed(AdsEnum.FULL_ADS_VUNGLE, "Interstitial null");
            }
        } else {
            listener.onFullAdFailed(AdsEnum.FULL_ADS_VUNGLE, "FullAds Id null");
        }
    }

    /**
     * Plays openAd under the same checks but without an isFromAdManager switch: every end of the
     * ad and every miss with a valid id start a new silent load. Failures are tagged
     * APP_OPEN_ADS_VUNGLE rather than the full-ad value.
     */
    public void showOpenAds(Activity activity, String id, AppFullAdsListener listener) {
        if (activity != null && id != null && !id.equals("")) {
            final String myId = id.trim();
            if (openAd != null && openAd.canPlayAd()) {
                Log.d(logTag, "showVungleOpenAds: " + openAd + " " + myId);
                openAd.setAdListener(new FullscreenAdListener() {

                    @Override
                    public void onAdClicked(@NonNull BaseAd baseAd) {
                        Log.d(logTag, "Dana onAdClicked: ");
                    }

                    @Override
                    public void onAdEnd(@NonNull BaseAd baseAd) {
                        Log.d(logTag, "Dana onAdEnd: ");
                        listener.onFullAdClosed();
                        loadOpenAd(activity, myId, listener, false);
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull BaseAd baseAd, @NonNull VungleError vungleError) {
                        listener.onFullAdFailed(AdsEnum.APP_OPEN_ADS_VUNGLE, vungleError.getMessage());
                    }

                    @Override
                    public void onAdFailedToPlay(@NonNull BaseAd baseAd, @NonNull VungleError vungleError) {
                        listener.onFullAdFailed(AdsEnum.APP_OPEN_ADS_VUNGLE, vungleError.getMessage());
                    }

                    @Override
                    public void onAdImpression(@NonNull BaseAd baseAd) {
                        Log.d(logTag, "Dana onAdImpression: ");
                    }

                    @Override
                    public void onAdLeftApplication(@NonNull BaseAd baseAd) {
                        Log.d(logTag, "Dana onAdLeftApplication: ");
                    }

                    @Override
                    public void onAdLoaded(@NonNull BaseAd baseAd) {
                        Log.d(logTag, "Dana onAdLoaded: ");
                        listener.onFullAdLoaded();
                    }

                    @Override
                    public void onAdStart(@NonNull BaseAd baseAd) {
                        Log.d(logTag, "Dana onAdStart: ");
                    }
                });
                openAd.play(activity);
            } else {
                loadOpenAd(activity, myId, listener, false);
                listener.onFullAdFailed(AdsEnum.APP_OPEN_ADS_VUNGLE, "OpenAds null");
            }
        } else {
            listener.onFullAdFailed(AdsEnum.APP_OPEN_ADS_VUNGLE, "Id null");
        }
    }

    /**
     * Events go to both listeners, and rewardListener is optional in every callback. A reload,
     * whether after the ad ends or when no playable ad exists, happens only when rewardListener is
     * non-null, so a call without it never loads the next ad.
     */
    public void showRewardedAds(Activity activity, String id, AppFullAdsListener listener, OnRewardedEarnedItem rewardListener) {
        if (activity != null && id != null && !id.equals("")) {
            final String myId = id.trim();
            if (rewardedAd != null && rewardedAd.canPlayAd()) {
                Log.d(logTag, "showVungleRewardedAds: " + rewardedAd + " " + myId);
                rewardedAd.setAdListener(new RewardedAdListener() {

                    @Override
                    public void onAdClicked(@NonNull BaseAd baseAd) {
                        Log.d(logTag, "Dana onAdClicked: ");
                    }

                    @Override
                    public void onAdEnd(@NonNull BaseAd baseAd) {
                        Log.d(logTag, "Dana onAdEnd: ");
                        listener.onFullAdClosed();
                        if (rewardListener != null) {
                            // The dismiss is reported to the reward listener after the generic
                            // close, and then the next ad is loaded with the same pair of
                            // listeners.
                            rewardListener.onRewardedDismiss();
                            loadRewardedAd(activity, myId, listener, rewardListener);
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull BaseAd baseAd, @NonNull VungleError vungleError) {
                        listener.onFullAdFailed(AdsEnum.ADS_REWARDED_VUNGLE, vungleError.getMessage());
                        if (rewardListener != null)
                            rewardListener.onRewardedFailed(vungleError.getMessage());
                    }

                    @Override
                    public void onAdFailedToPlay(@NonNull BaseAd baseAd, @NonNull VungleError vungleError) {
                        listener.onFullAdFailed(AdsEnum.ADS_REWARDED_VUNGLE, vungleError.getMessage());
                        if (rewardListener != null)
                            rewardListener.onRewardedFailed(vungleError.getMessage());
                    }

                    @Override
                    public void onAdImpression(@NonNull BaseAd baseAd) {
                        Log.d(logTag, "Dana onAdImpression: ");

                    }

                    @Override
                    public void onAdLeftApplication(@NonNull BaseAd baseAd) {
                        Log.d(logTag, "Dana onAdLeftApplication: ");

                    }

                    @Override
                    public void onAdLoaded(@NonNull BaseAd baseAd) {
                        Log.d(logTag, "Dana onAdLoaded: ");
                        listener.onFullAdLoaded();
                        if (rewardListener != null)
                            rewardListener.onRewardedLoaded();
                    }

                    @Override
                    public void onAdRewarded(@NonNull BaseAd baseAd) {
                        // Only logs; neither listener is told about the reward from this callback.
                        Log.d(logTag, "onAdRewarded: ");

                    }

                    @Override
                    public void onAdStart(@NonNull BaseAd baseAd) {
                        Log.d(logTag, "Dana onAdStart: ");

                    }
                });
                rewardedAd.play(activity);
            } else {
                // Unlike the other show methods, the reload reports its own load result, because
                // loadRewardedAd has no flag to silence it.
                if (rewardListener != null)
                    loadRewardedAd(activity, myId, listener, rewardListener);
                listener.onFullAdFailed(AdsEnum.ADS_REWARDED_VUNGLE, "Rewarded null");
            }
        } else {
            listener.onFullAdFailed(AdsEnum.ADS_REWARDED_VUNGLE, "FullAds Id null");
        }
    }

    /**
     * Entry point for standard banners. It checks and trims the id, then loads directly when the
     * SDK is ready, or initializes the SDK with the string resource R.string.c and loads after
     * onSuccess. An init error and a null or empty id both go to onAdFailed.
     */
    public void fetchBannerAds(Context context, String id, AppAdsListener listener) {
        if (id != null && !id.isEmpty()) {
            final String myId = id.trim();
            Log.d(logTag, "getBannerAds: " + myId);
            if (VungleAds.isInitialized()) {
                loadBannerAd(context, myId, listener);
            } else {
                VungleAds.init(context, context.getResources().getString(R.string.c), new InitializationListener() {
                    @Override
                    public void onSuccess() {
                        Log.d(logTag, "getBannerAds onSuccess: ");
                        // Goes through the static requestBannerAd with this instance, which is the
                        // same as calling loadBannerAd.
                        requestBannerAd(VungleAdsUtils.this, context, myId, listener);
                    }

                    @Override
                    public void onError(@NonNull VungleError vungleError) {
                        listener.onAdFailed(AdsEnum.ADS_VUNGLE, vungleError.getMessage());
                        Log.d(logTag, "getBannerAds onError: " + vungleError.getMessage());
                    }
                });

            }
        } else {
            listener.onAdFailed(AdsEnum.ADS_VUNGLE, "Banner Id null");
        }

    }

    /**
     * Same gate for rectangle banners. Both paths end in loadRectangleBannerWithCache, so the
     * cache is checked whether or not initialization was needed.
     */
    public void fetchRectangleBannerAds(Context context, String id, AppAdsListener listener) {
        if (id != null && !id.isEmpty()) {
            final String myId = id.trim();
            Log.d(logTag, "getBannerRectangleAds: " + myId);
            if (VungleAds.isInitialized()) {
                loadRectangleBannerWithCache(context, myId, listener);
            } else {
                VungleAds.init(context, context.getResources().getString(R.string.c), new InitializationListener() {
                    @Override
                    public void onSuccess() {
                        Log.d(logTag, "getBannerRectangleAds onSuccess: ");
                        requestRectangleBannerAd(VungleAdsUtils.this, context, myId, listener);
                    }

                    @Override
                    public void onError(@NonNull VungleError vungleError) {
                        listener.onAdFailed(AdsEnum.ADS_VUNGLE, vungleError.getMessage());
                        Log.d(logTag, "getBannerRectangleAds onError: " + vungleError.getMessage());
                    }
                });
            }
        } else {
            listener.onAdFailed(AdsEnum.ADS_VUNGLE, "Banner Id null");
        }

    }

    /**
     * Creates a new fullAdsInterstitial, replacing any earlier one, and loads it. isFullAds
     * decides whether load and play results reach the listener; the show methods pass false for
     * their reloads. A null or empty id is reported whatever isFullAds is.
     */
    public void loadFullscreenInterstitial(Activity activity, String id, AppFullAdsListener listener, boolean isFullAds) {
        if (id != null && !id.equals("")) {
            final String myId = id.trim();

            // Stored before loading, because the init callback below loads whatever
            // fullAdsInterstitial holds at the moment it runs.
            fullAdsInterstitial = new InterstitialAd(activity, myId, new AdConfig());
            fullAdsInterstitial.setAdListener(new FullscreenAdListener() {
                @Override
                public void onAdClicked(@NonNull BaseAd baseAd) {
                }

                @Override
                public void onAdEnd(@NonNull BaseAd baseAd) {
                }

                @Override
                public void onAdFailedToLoad(@NonNull BaseAd baseAd, @NonNull VungleError vungleError) {
                    if (isFullAds)
                        listener.onFullAdFailed(AdsEnum.FULL_ADS_VUNGLE, vungleError.getMessage());
                }

                @Override
                public void onAdFailedToPlay(@NonNull BaseAd baseAd, @NonNull VungleError vungleError) {
                    if (isFullAds)
                        listener.onFullAdFailed(AdsEnum.FULL_ADS_VUNGLE, vungleError.getMessage());
                }

                @Override
                public void onAdImpression(@NonNull BaseAd baseAd) {
                }

                @Override
                public void onAdLeftApplication(@NonNull BaseAd baseAd) {

                }

                @Override
                public void onAdLoaded(@NonNull BaseAd baseAd) {
                    if (isFullAds)
                        listener.onFullAdLoaded();
                }

                @Override
                public void onAdStart(@NonNull BaseAd baseAd) {

                }
            });

            // When the SDK is already initialized, the load starts at once; otherwise it waits for
            // init to succeed.
            if (VungleAds.isInitialized()) {
                fullAdsInterstitial.load(null);
            } else {
                VungleAds.init(activity, activity.getResources().getString(R.string.c), new InitializationListener() {
                    @Override
                    public void onSuccess() {
                        Log.d(logTag, "onSuccess: ");
                        fullAdsInterstitial.load(null);
                    }

                    @Override
                    public void onError(@NonNull VungleError vungleError) {
                        Log.d(logTag, "onError: " + vungleError.getMessage());
                        // Clearing the slot makes a later show call take its miss path, which
                        // reports a failure and may start a new load.
                        fullAdsInterstitial = null;
                        if (isFullAds)
                            listener.onFullAdFailed(AdsEnum.FULL_ADS_VUNGLE, vungleError.getMessage());
                    }
                });
            }
        } else {
            listener.onFullAdFailed(AdsEnum.FULL_ADS_VUNGLE, "Init FullAds Id null");
        }
    }

    /**
     * Same steps as loadFullscreenInterstitial, but for the interstitialAd slot read by
     * showInterstitialAds.
     */
    public void loadInterstitialAd(Activity activity, String id, AppFullAdsListener listener, boolean isFullAds) {
        if (id != null && !id.equals("")) {
            final String myId = id.trim();
            interstitialAd = new InterstitialAd(activity, myId, new AdConfig());
            interstitialAd.setAdListener(new FullscreenAdListener() {
                @Override
                public void onAdClicked(@NonNull BaseAd baseAd) {
                }

                @Override
                public void onAdEnd(@NonNull BaseAd baseAd) {

                }

                @Override
                public void onAdFailedToLoad(@NonNull BaseAd baseAd, @NonNull VungleError vungleError) {
                    if (isFullAds)
                        listener.onFullAdFailed(AdsEnum.FULL_ADS_VUNGLE, vungleError.getMessage());
                }

                @Override
                public void onAdFailedToPlay(@NonNull BaseAd baseAd, @NonNull VungleError vungleError) {
                    if (isFullAds)
                        listener.onFullAdFailed(AdsEnum.FULL_ADS_VUNGLE, vungleError.getMessage());
                }

                @Override
                public void onAdImpression(@NonNull BaseAd baseAd) {
                }

                @Override
                public void onAdLeftApplication(@NonNull BaseAd baseAd) {

                }

                @Override
                public void onAdLoaded(@NonNull BaseAd baseAd) {
                    if (isFullAds)
                        listener.onFullAdLoaded();
                }

                @Override
                public void onAdStart(@NonNull BaseAd baseAd) {

                }
            });

            if (VungleAds.isInitialized()) {
                interstitialAd.load(null);
            } else {
                VungleAds.init(activity, activity.getResources().getString(R.string.c), new InitializationListener() {
                    @Override
                    public void onSuccess() {
                        Log.d(logTag, "onSuccess: ");
                        interstitialAd.load(null);
                    }

                    @Override
                    public void onError(@NonNull VungleError vungleError) {
                        Log.d(logTag, "onError: " + vungleError.getMessage());
                        // As in the full-ad variant, a failed init leaves the slot null, so
                        // showInterstitialAds takes its miss path.
                        interstitialAd = null;
                        if (isFullAds)
                            listener.onFullAdFailed(AdsEnum.FULL_ADS_VUNGLE, vungleError.getMessage());
                    }
                });
            }
        } else {
            listener.onFullAdFailed(AdsEnum.FULL_ADS_VUNGLE, "Init FullAds Id null");

        }
    }

    /**
     * Same pattern for openAd: isOpenAds gates the reports, and failures are tagged
     * APP_OPEN_ADS_VUNGLE. The app-open ad is a plain InterstitialAd with a default AdConfig.
     */
    public void loadOpenAd(Activity activity, String id, AppFullAdsListener listener, boolean isOpenAds) {
        if (id != null && !id.equals("")) {
            final String myId = id.trim();
            openAd = new InterstitialAd(activity, myId, new AdConfig());
            openAd.setAdListener(new FullscreenAdListener() {
                @Override
                public void onAdClicked(@NonNull BaseAd baseAd) {
                }

                @Override
                public void onAdEnd(@NonNull BaseAd baseAd) {

                }

                @Override
                public void onAdFailedToLoad(@NonNull BaseAd baseAd, @NonNull VungleError vungleError) {
                    if (isOpenAds)
                        listener.onFullAdFailed(AdsEnum.APP_OPEN_ADS_VUNGLE, vungleError.getMessage());
                }

                @Override
                public void onAdFailedToPlay(@NonNull BaseAd baseAd, @NonNull VungleError vungleError) {
                    if (isOpenAds)
                        listener.onFullAdFailed(AdsEnum.APP_OPEN_ADS_VUNGLE, vungleError.getMessage());
                }

                @Override
                public void onAdImpression(@NonNull BaseAd baseAd) {
                }

                @Override
                public void onAdLeftApplication(@NonNull BaseAd baseAd) {

                }

                @Override
                public void onAdLoaded(@NonNull BaseAd baseAd) {
                    if (isOpenAds)
                        listener.onFullAdLoaded();
                }

                @Override
                public void onAdStart(@NonNull BaseAd baseAd) {

                }
            });

            if (VungleAds.isInitialized()) {
                openAd.load(null);
            } else {
                VungleAds.init(activity, activity.getResources().getString(R.string.c), new InitializationListener() {
                    @Override
                    public void onSuccess() {
                        Log.d(logTag, "onSuccess: ");
                        openAd.load(null);
                    }

                    @Override
                    public void onError(@NonNull VungleError vungleError) {
                        Log.d(logTag, "onError: " + vungleError.getMessage());
                        // A null openAd makes showOpenAds report "OpenAds null" and start another
                        // load with the same id.
                        openAd = null;
                        if (isOpenAds)
                            listener.onFullAdFailed(AdsEnum.APP_OPEN_ADS_VUNGLE, vungleError.getMessage());
                    }
                });
            }
        } else {
            listener.onFullAdFailed(AdsEnum.APP_OPEN_ADS_VUNGLE, "Id null");

        }
    }

    /**
     * Same pattern for rewardedAd, except that no flag gates the reports: load success or failure
     * always reaches listener, and also rewardedListener when it is non-null.
     */
    public void loadRewardedAd(Activity activity, String id, AppFullAdsListener listener, OnRewardedEarnedItem rewardedListener) {
        if (id != null && !id.equals("")) {
            final String myId = id.trim();
            rewardedAd = new RewardedAd(activity, myId, new AdConfig());
            rewardedAd.setAdListener(new RewardedAdListener() {
                @Override
                public void onAdClicked(@NonNull BaseAd baseAd) {
                }

                @Override
                public void onAdEnd(@NonNull BaseAd baseAd) {

                }

                @Override
                public void onAdFailedToLoad(@NonNull BaseAd baseAd, @NonNull VungleError vungleError) {
                    listener.onFullAdFailed(AdsEnum.ADS_REWARDED_VUNGLE, vungleError.getMessage());
                    if (rewardedListener != null)
                        rewardedListener.onRewardedFailed(vungleError.getMessage());

                }

                @Override
                public void onAdFailedToPlay(@NonNull BaseAd baseAd, @NonNull VungleError vungleError) {
                    listener.onFullAdFailed(AdsEnum.ADS_REWARDED_VUNGLE, vungleError.getMessage());
                    if (rewardedListener != null)
                        rewardedListener.onRewardedFailed(vungleError.getMessage());
                }

                @Override
                public void onAdImpression(@NonNull BaseAd baseAd) {

                }

                @Override
                public void onAdLeftApplication(@NonNull BaseAd baseAd) {

                }

                @Override
                public void onAdLoaded(@NonNull BaseAd baseAd) {
                    listener.onFullAdLoaded();
                    if (rewardedListener != null)
                        rewardedListener.onRewardedLoaded();

                }

                @Override
                public void onAdRewarded(@NonNull BaseAd baseAd) {

                }

                @Override
                public void onAdStart(@NonNull BaseAd baseAd) {

                }


            });

            if (VungleAds.isInitialized()) {
                rewardedAd.load(null);
            } else {
                VungleAds.init(activity, activity.getResources().getString(R.string.c), new InitializationListener() {
                    @Override
                    public void onSuccess() {
                        Log.d(logTag, "onSuccess: ");
                        rewardedAd.load(null);
                    }

                    @Override
                    public void onError(@NonNull VungleError vungleError) {
                        Log.d(logTag, "onError: " + vungleError.getMessage());
                        rewardedAd = null;
                        // An SDK init error reaches only listener; rewardedListener is not told.
                        listener.onFullAdFailed(AdsEnum.ADS_REWARDED_VUNGLE, vungleError.getMessage());
                    }
                });
            }
        } else {
            listener.onFullAdFailed(AdsEnum.ADS_REWARDED_VUNGLE, "Init Rewarded Id null");

        }
    }

    // Static accessors used from listener callbacks
    public static InterstitialAd getOpenAd(VungleAdsUtils utils) {
        return utils.openAd;
    }

    public static InterstitialAd getInterstitialAd(VungleAdsUtils utils) {
        return utils.interstitialAd;
    }

    public static InterstitialAd getFullAdsInterstitial(VungleAdsUtils utils) {
        return utils.fullAdsInterstitial;
    }

    public static NativeAd getNativeAd(VungleAdsUtils utils) {
        return utils.nativeAd;
    }

    public static RewardedAd getRewardedAd(VungleAdsUtils utils) {
        return utils.rewardedAd;
    }

    /**
     * The setters replace the slot that the matching show method plays next. Setting null makes
     * that next show call take its miss path.
     */
    public static void setOpenAd(VungleAdsUtils utils, InterstitialAd openAd) {
        utils.openAd = openAd;
    }

    public static void setInterstitialAd(VungleAdsUtils utils, InterstitialAd interstitialAd) {
        utils.interstitialAd = interstitialAd;
    }

    public static void setFullAdsInterstitial(VungleAdsUtils utils, InterstitialAd fullAdsInterstitial) {
        utils.fullAdsInterstitial = fullAdsInterstitial;
    }

    public static void setRewardedAd(VungleAdsUtils utils, RewardedAd rewardedAd) {
        utils.rewardedAd = rewardedAd;
    }

    /**
     * Static forwarders to the instance methods, letting callbacks such as
     * VungleAdsNativeInitListener start a load on an explicit instance.
     */
    public static void requestNativeAd(VungleAdsUtils utils, Activity activity, String id, boolean full, AppAdsListener listener) {
        utils.loadNativeAd(activity, id, full, listener);
    }

    public static void requestBannerAd(VungleAdsUtils utils, Context context, String id, AppAdsListener listener) {
        utils.loadBannerAd(context, id, listener);
    }

    public static void requestRectangleBannerAd(VungleAdsUtils utils, Context context, String id, AppAdsListener listener) {
        utils.loadRectangleBannerWithCache(context, id, listener);
    }

    /**
     * Only the view registration uses the nativeAd argument. The texts come from utils, so utils
     * must already hold a loaded native ad.
     */
    public static void bindFullNativeAd(VungleAdsUtils utils, NativeAd nativeAd, LinearLayout adLayout) {
        utils.bindNativeAdFull(nativeAd, adLayout);
    }

    public static void bindCompactNativeAd(VungleAdsUtils utils, NativeAd nativeAd, LinearLayout adLayout) {
        utils.bindNativeAdCompact(nativeAd, adLayout);
    }

}
