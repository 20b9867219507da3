package engine.app.adshandler;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.Task;

import java.util.List;

import engine.app.analytics.AppAnalyticsKt;

import engine.app.enginev4.AdsEnum;
import engine.app.enginev4.AdsHelper;
import engine.app.fcm.GCMPreferences;
import engine.app.inapp.BillingListActivitytheme1;
import engine.app.inapp.BillingListActivitytheme2;
import engine.app.inapp.BillingListActivitytheme4;
import engine.app.inapp.BillingListActivitytheme5;
import engine.app.listener.AppAdsListener;
import engine.app.listener.AppFullAdsListener;
import engine.app.listener.OnBannerAdsIdLoaded;
import engine.app.listener.OnCacheFullAdLoaded;
import engine.app.listener.OnRewardedEarnedItem;
import engine.app.listener.onVersionParsingComplete;
import engine.app.openads.AppOpenAdsHandler;
import engine.app.retrofit.api.ApiHelper;
import engine.app.server.v2.DataHubConstant;
import engine.app.server.v2.DataHubPreference;
import engine.app.server.v2.Slave;
import engine.app.server.v2.SlavePrefs;
import engine.app.server.v4.AdsProviders;
import engine.app.server.v4.CdoCampianList;
import engine.app.socket.EngineApiController;
import engine.login.helper.LoginHelper;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

/**
 * The app's one entry to ads. Each placement's providers come from SlavePrefs and are tried in
 * order through AdsHelper until one fills; a purchase (Slave.hasPurchased) keeps banners and full
 * ads off, and the callers' callbacks still run.
 */
public class AHandler {
    private static AHandler instance;
    /**
     * The provider index of the cached ad of each kind; -1 means none. Showing an ad takes the
     * index and resets it, so one cached ad serves one show.
     */
    private int fullAdsNav = -1, launchFullAdsNav = -1, appOpenNav = -1;

    /** Runs when a full ad is over: closed, failed or skipped. */
    public interface AdsCallback {
        void onCompleted();
    }

    /** Loads the provider at a position of a placement's list. */
    private interface BannerLoader {
        /**
         * nav is a position in the placement's provider list, counted from 0.
         */
        void load(Activity activity, int nav, AppAdsListener listener);
    }

    /**
     * Created on the first call and then reused for the process.
     */
    public static AHandler getInstance() {
        if (instance == null) instance = new AHandler();
        return instance;
    }

    // ---- banners and native ads: a container that the first provider to fill goes into ----

    public View getBannerView(Context context, String page) {
        return getBannerView(context, page, null);
    }

    public View getBannerView(Context context, String page, OnBannerAdsIdLoaded loaded) {
        return banner(context, SlavePrefs.INSTANCE.getBottomBannerProviders(), (a, nav, l) -> AdsHelper.getInstance().loadBottomBanner(a, page, nav, l), loaded);
    }

    public View getBannerAdView(Activity activity, String page, OnBannerAdsIdLoaded loaded) {
        return getBannerView(activity, page, loaded);
    }

    public View getAdaptiveBannerView(Activity activity, String page, OnBannerAdsIdLoaded loaded) {
        return getBannerView(activity, page, loaded);
    }

    public View getBanner(Activity activity, String page) {
        return getBannerView(activity, page, null);
    }

    public View getBannerAd(Context context, String page) {
        return banner(context, SlavePrefs.INSTANCE.getTopBannerProviders(), (a, nav, l) -> AdsHelper.getInstance().loadTopBanner(a, page, nav, l), null);
    }

    public View getAdView(Context context, String page) {
        return banner(context, SlavePrefs.INSTANCE.getRectangleBannerProviders(), (a, nav, l) -> AdsHelper.getInstance().loadRectangleBanner(a, page, nav, l), null);
    }

    public View getNativeAd(Activity activity, String page) {
        return getNativeMedium(activity, page);
    }

    public View getNativeAdView(Activity activity, String page) {
        return getNativeMedium(activity, page);
    }

    public View getNativeMedium(Activity activity, String page) {
        return banner(activity, SlavePrefs.INSTANCE.getNativeMediumProviders(), (a, nav, l) -> AdsHelper.getInstance().loadNativeMedium(a, nav, l), null);
    }

    public View getNativeLarge(Activity activity, String page) {
        return banner(activity, SlavePrefs.INSTANCE.getNativeLargeProviders(), (a, nav, l) -> AdsHelper.getInstance().loadNativeLarge(a, page, nav, l), null);
    }

    /**
     * Returns the container at once; the ad view goes in later, when a provider fills, so the
     * caller can lay it out right away.
     */
    private View banner(Context context, List<AdsProviders> providers, BannerLoader loader, OnBannerAdsIdLoaded loaded) {
        LinearLayout container = new LinearLayout(context);
        container.setGravity(Gravity.CENTER);
        // Without an Activity, or after a purchase, nothing is loaded; loaded hears of the failure
        // at once and the empty container is still returned.
        if (!(context instanceof Activity) || Slave.hasPurchased(context)) {
            if (loaded != null) loaded.onBannerAdFailed();
            return container;
        }
        loadBanner((Activity) context, container, providers.size(), loader, 0, loaded);
        return container;
    }

    private void loadBanner(Activity activity, LinearLayout container, int size, BannerLoader loader, int nav, OnBannerAdsIdLoaded loaded) {
        // Past the last provider, either every provider failed or the list was empty, so failure
        // is reported once.
        if (nav >= size) {
            if (loaded != null) loaded.onBannerAdFailed();
            return;
        }
        loader.load(activity, nav, new AppAdsListener() {
            @Override
            public void onAdLoaded(View view, boolean b) {
                // An ad view may still sit in another parent, and Android throws when a view that
                // has a parent is added again, so it is detached first.
                if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
                // Cleared first so the container only ever holds one ad.
                container.removeAllViews();
                container.addView(view);
                if (loaded != null) loaded.onBannerAdLoaded();
            }

            @Override
            public void onAdFailed(AdsEnum adsEnum, String errorMsg) {
                // The next provider is tried only after this one fails.
                loadBanner(activity, container, size, loader, nav + 1, loaded);
            }
        });
    }

    // ---- full-screen ads ----

    /** Counts the launch and starts the ads after the stored config is read: app-open ad, then (4 s later) the full and launch ads. */
    public void loadFullAdsCache(Activity activity, OnCacheFullAdLoaded loaded, onVersionParsingComplete parsed) {
        // Every call counts one more launch and stores the new total.
        DataHubConstant.APP_LAUNCH_COUNT = new GCMPreferences(activity).addAppLaunch();
        // Registered before the purchase check, so it runs for paid users too; showAppOpenAd
        // checks the purchase itself.
        AppOpenAdsHandler.register(activity);
        // Paid users cache nothing, and loaded hears of the failure right away.
        if (Slave.hasPurchased(activity)) {
            loaded.onCacheFullAdFailed();
        } else {
            cacheAppOpenAd(activity, 0);
            new LaunchAdsCacheScheduler(this, activity, loaded).onDefaultValueParsed();
        }
        // The config is fetched in both branches; parsed may be null, because
        // handleNotificationLaunch passes null.
        EngineApiController.fetchConfig(activity, parsed);
    }

    /** A notification tap (MapperActivity) opens the dashboard without the splash: starts the ads the splash would. */
    public void handleNotificationLaunch(Activity activity) {
        // The listener does nothing, because no splash is waiting on this cache result.
        loadFullAdsCache(activity, new OnCacheFullAdLoaded() {
            @Override public void onCacheFullAd() { }
            @Override public void onCacheFullAdFailed() { }
        }, null);
    }

    public void cacheFullAd(Activity activity, String page, OnCacheFullAdLoaded loaded) {
        cacheFullAd(activity, page, 0, loaded);
    }

    private void cacheFullAd(Activity activity, String page, int nav, OnCacheFullAdLoaded loaded) {
        // The provider count is read again at every step, so the stored config at that moment
        // decides where the chain ends.
        if (nav >= SlavePrefs.INSTANCE.getFullAdsProviders().size()) {
            if (loaded != null) loaded.onCacheFullAdFailed();
            return;
        }
        AdsHelper.getInstance().cacheNavigationFullAd(activity, page, nav, new FullListener() {
            @Override
            public void onFullAdLoaded() {
                // Remembers which provider holds the cached ad; showFullAd hands this index back
                // to AdsHelper.
                fullAdsNav = nav;
                if (loaded != null) loaded.onCacheFullAd();
            }

            @Override
            public void onFullAdFailed(AdsEnum adsEnum, String errorMsg) {
                cacheFullAd(activity, page, nav + 1, loaded);
            }
        });
    }

    static void cacheLaunchFullAd(AHandler handler, Activity activity, String page, OnCacheFullAdLoaded loaded) {
        handler.cacheLaunchFullAd(activity, page, 0, loaded);
    }

    /**
     * loaded is also handed to AdsHelper.
     */
    private void cacheLaunchFullAd(Activity activity, String page, int nav, OnCacheFullAdLoaded loaded) {
        AdsHelper.getInstance().cacheLaunchFullAd(activity, page, nav, new FullListener() {
            @Override
            public void onFullAdLoaded() {
                launchFullAdsNav = nav;
                // loaded is called without a null check, so callers must pass one.
                loaded.onCacheFullAd();
            }

            @Override
            public void onFullAdFailed(AdsEnum adsEnum, String errorMsg) {
                cacheLaunchFullAd(activity, page, nav + 1, loaded);
            }
        }, loaded);
    }

    /** Shows the cached full ad; callback runs once it is closed, or at once when there is none or the user has paid. */
    public void showFullAds(Activity activity, String page, AdsCallback callback) {
        showFullAd(activity, page, false, callback);
    }

    public void showFullAds(Activity activity, String page, LinearLayout container) {
        showFullAd(activity, page, false, null);
    }

    public void showFullAd(Activity activity, String forced, String page) {
        // Only the exact string "true" forces the ad; any other value, null included, gives a
        // normal show.
        showFullAd(activity, page, "true".equals(forced), null);
    }

    public void showInterstitialAd(Activity activity, String forced, String page) {
        showFullAd(activity, page, "true".equals(forced), null);
    }

    private void showFullAd(Activity activity, String page, boolean forced, AdsCallback callback) {
        // The index is taken and cleared before showing, so a second call before the ad is cached
        // again finds -1 and completes at once.
        int nav = fullAdsNav;
        fullAdsNav = -1;
        if (Slave.hasPurchased(activity) || nav < 0) {
            if (callback != null) callback.onCompleted();
            return;
        }
        FullListener listener = new FullListener() {
            @Override
            public void onFullAdFailed(AdsEnum adsEnum, String errorMsg) {
                // A show that fails is treated like a close: the callback runs and a fresh ad is
                // cached.
                onFullAdClosed();
            }

            @Override
            public void onFullAdClosed() {
                if (callback != null) callback.onCompleted();
                // A new ad is cached after every close, so the next show has one; null means
                // nobody hears how that cache went.
                cacheFullAd(activity, page, null);
            }
        };
        if (forced) AdsHelper.getInstance().showForcedFullAd(activity, page, nav, listener);
        else AdsHelper.getInstance().showFullAd(activity, page, nav, listener);
    }

    /**
     * Shows the cached launch full ad (AdsHelper applies the placement's start-day and show-after
     * gates); callback runs once it is over, gated off or failed, or at once when there is none or
     * the user has paid.
     */
    public void showLaunchFullAds(Activity activity, String page, AdsCallback callback) {
        // Same take-and-clear rule as showFullAd: one cached launch ad serves one show.
        int nav = launchFullAdsNav;
        launchFullAdsNav = -1;
        if (Slave.hasPurchased(activity) || nav < 0) {
            // callback is called without a null check here.
            callback.onCompleted();
            return;
        }
        // Nothing in this listener caches the launch ad again after it closes.
        AdsHelper.getInstance().showLaunchFullAd(activity, page, nav, new FullListener() {
            @Override
            public void onFullAdFailed(AdsEnum adsEnum, String errorMsg) {
                callback.onCompleted();
            }

            @Override
            public void onFullAdClosed() {
                callback.onCompleted();
            }
        });
    }

    // ---- app-open ad (shown by AppOpenAdsHandler on return to the app) ----

    private void cacheAppOpenAd(Activity activity, int nav) {
        // When the list runs out it stops without a signal; appOpenNav stays -1 and showAppOpenAd
        // does nothing.
        if (nav >= SlavePrefs.INSTANCE.getAppOpenAdsProviders().size()) return;
        AdsHelper.getInstance().cacheAppOpenAd(activity, nav, new FullListener() {
            @Override
            public void onFullAdLoaded() {
                appOpenNav = nav;
            }

            @Override
            public void onFullAdFailed(AdsEnum adsEnum, String errorMsg) {
                cacheAppOpenAd(activity, nav + 1);
            }
        });
    }

    public void showAppOpenAd(Activity activity) {
        int nav = appOpenNav;
        appOpenNav = -1;
        // The index is cleared even for paid users, so no old index is kept.
        if (nav < 0 || Slave.hasPurchased(activity)) return;
        AdsHelper.getInstance().showAppOpenAd(activity, nav, new FullListener() {
            @Override
            public void onFullAdClosed() {
                // After each close, caching starts again from the first provider.
                cacheAppOpenAd(activity, 0);
            }
        });
    }

    // ---- rewarded video ----

    public void loadRewardedVideo(Activity activity, AdsCallback loaded) {
        rewarded(activity, 0, null, false, loaded);
    }

    public void showRewardedVideo(Activity activity, String source, boolean fromPrompt, OnRewardedEarnedItem item) {
        rewarded(activity, 0, item, true, null);
    }

    public void showRewardedVideoFromPrompt(Activity activity, String source, boolean fromPrompt, OnRewardedEarnedItem item) {
        showRewardedVideo(activity, source, fromPrompt, item);
    }

    /**
     * Goes through the rewarded providers in order; with show set, it plays the ad as soon as one
     * loads. loaded runs once, on the first fill or when every provider has failed.
     */
    private void rewarded(Activity activity, int nav, OnRewardedEarnedItem item, boolean show, AdsCallback loaded) {
        if (nav >= SlavePrefs.INSTANCE.getRewardedVideoProviders().size()) {
            // Also reached straight away when the provider list is empty.
            if (item != null) item.onRewardedFailed("No rewarded video");
            if (loaded != null) loaded.onCompleted();
            return;
        }
        AdsHelper.getInstance().cacheRewardedAd(activity, nav, new FullListener() {
            @Override
            public void onFullAdLoaded() {
                if (loaded != null) loaded.onCompleted();
                if (item != null) item.onRewardedLoaded();
                // Shows from the same provider index that just loaded; item gets the reward
                // events.
                if (show) AdsHelper.getInstance().showRewardedAd(activity, nav, new FullListener(), item);
            }

            @Override
            public void onFullAdFailed(AdsEnum adsEnum, String errorMsg) {
                rewarded(activity, nav + 1, item, show, loaded);
            }
        });
    }

    // ---- billing pages, feature gates and sign-in ----

    /** Opens the billing page the config names (INAPP_THEME_TYPE 2, 4 or 5; theme 1 otherwise). */
    public void openBillingPage(Activity activity, String fromSplash, String pageId) {
        activity.startActivity(billingPage(activity, fromSplash, pageId));
    }

    public void showPurchasePage(Activity activity, String fromSplash, String pageId) {
        openBillingPage(activity, fromSplash, pageId);
    }

    public void openPremiumPage(Context context, String fromSplash, String pageId) {
        Intent intent = billingPage(context, fromSplash, pageId);
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK, or Android throws.
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private Intent billingPage(Context context, String fromSplash, String pageId) {
        // Keeps only the digits: a stored "theme_4" or 4 both become "4". A null becomes "null",
        // then no digits, so it falls to theme 1.
        String theme = String.valueOf(SlavePrefs.INSTANCE.getInappThemeType()).replaceAll("\\D", "");
        Class<?> page = theme.equals("2") ? BillingListActivitytheme2.class : theme.equals("4") ? BillingListActivitytheme4.class
                : theme.equals("5") ? BillingListActivitytheme5.class : BillingListActivitytheme1.class;
        return new Intent(context, page).putExtra("FromSplash", fromSplash).putExtra("Billing_PageId", pageId)
                .putExtra("isShowBackArrow", true);
    }

    /** Reports a gated feature's use (feature, key) to analytics. */
    public void trackFeatureAccess(Activity activity, String feature, String key, boolean fromPrompt) {
        // For example, feature "pdf", key "open" and fromPrompt true give the label
        // "pdf_open_prompt".
        AppAnalyticsKt.logEvent(activity, "FEATURE_ACCESS", feature + "_" + key + (fromPrompt ? "_prompt" : ""));
    }

    /**
     * Google sign-in, unless already signed in; on success the login data is stored and the
     * engine server learns the account (ApiHelper.updateUserLoginAPI, which broadcasts the refresh).
     */
    @SuppressWarnings("unchecked")
    public void launchLogin(Activity activity, String source) {
        // Already signed in: no prompt and no server update.
        if (new LoginHelper().isSignedIn(activity)) return;
        GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build();
        Intent signIn = GoogleSignIn.getClient(activity, options).getSignInIntent();
        if (!(activity instanceof ComponentActivity)) { // a plain Activity: the library keeps the account
            activity.startActivityForResult(signIn, 0);
            return;
        }
        // A one-element array lets the result callback reach the launcher it belongs to.
        ActivityResultLauncher<Intent>[] launcher = new ActivityResultLauncher[1];
        // This register form is not tied to a lifecycle, so the result callback unregisters it
        // itself.
        launcher[0] = ((ComponentActivity) activity).getActivityResultRegistry().register("engine_login_" + source,
                new ActivityResultContracts.StartActivityForResult(), result -> {
                    launcher[0].unregister();
                    Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(result.getData());
                    new LoginHelper().handleSignInResult(activity, task);
                    // Passes the application context, so the background update does not hold the
                    // activity.
                    if (task.isSuccessful()) updateUserLogin(activity.getApplicationContext(), task.getResult().getId());
                });
        launcher[0].launch(signIn);
    }

    private static void updateUserLogin(Context context, String userId) {
        // The update runs on its own thread, so runBlocking never blocks the caller's thread.
        new Thread(() -> {
            try {
                BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> ApiHelper.INSTANCE.updateUserLoginAPI(context, userId, c));
            } catch (InterruptedException ignored) {
            }
        }).start();
    }

    // ---- other pages and clean-up ----

    public void showExitPrompt(Activity activity, RelativeLayout bannerLayout) {
        new AlertDialog.Builder(activity)
                .setMessage("Do you want to exit?")
                .setPositiveButton(android.R.string.ok, (d, w) -> activity.finishAffinity())
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    public void showAboutUs(Activity activity) {
        String version = "";
        try {
            version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        new AlertDialog.Builder(activity)
                .setTitle(activity.getApplicationInfo().loadLabel(activity.getPackageManager()))
                .setMessage("Version " + version)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /** The credit system is on when the served config's credit status says "true". */
    public boolean isCreditSystemEnabled() {
        // The match ignores case, so "TRUE" counts; null or any other value means off.
        return "true".equalsIgnoreCase(SlavePrefs.INSTANCE.getCreditStatus());
    }

    /** The after-call campaign from the data hub, or null when none is stored. */
    public CdoCampianList getCdoCampaign(Context context) {
        List<CdoCampianList> campaigns = new DataHubPreference(context).getAfterCallResponse().campaigns;
        // Only the first stored campaign is used.
        return campaigns == null || campaigns.isEmpty() ? null : campaigns.get(0);
    }

    public void onActivityDestroy(Activity activity) {
        destroyAds(activity);
    }

    public void destroyAds(Activity activity) {
        AdsHelper.getInstance().destroyAds(activity);
    }

    /** Full-ad listener whose events do nothing unless overridden. */
    private static class FullListener implements AppFullAdsListener {
        @Override
        public void onFullAdLoaded() {
        }

        @Override
        public void onFullAdFailed(AdsEnum adsEnum, String errorMsg) {
        }

        @Override
        public void onFullAdClosed() {
        }
    }
}
