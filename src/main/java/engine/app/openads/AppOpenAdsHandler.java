package engine.app.openads;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import engine.app.EngineAppApplication;
import engine.app.adshandler.AHandler;
import engine.app.listener.AppForegroundStateListener;

/**
 * Shows the app-open ad when the user comes back to the app. A page that sends the user out on
 * purpose (store, share, billing) clears canShowAppOpenAd first: that return shows no ad, and the
 * flag is set again for the next one.
 */
public class AppOpenAdsHandler implements Application.ActivityLifecycleCallbacks, AppForegroundStateListener {
    /**
     * Static so any page can clear it before sending the user out. The posted check sets it back
     * to true after each return, whether or not an ad was shown.
     */
    public static boolean canShowAppOpenAd = true;
    private static AppOpenAdsHandler instance;
    private Activity currentActivity;
    private boolean wentToBackground;

    /** Starts watching the app (its foreground state comes from EngineAppApplication) once. */
    public static void register(Activity activity) {
        // Later calls do nothing. An app whose Application is not EngineAppApplication gets no
        // app-open ads.
        if (instance != null || !(activity.getApplication() instanceof EngineAppApplication)) return;
        instance = new AppOpenAdsHandler();
        // This page has already started before the callbacks are registered, so it is recorded
        // here.
        instance.currentActivity = activity;
        activity.getApplication().registerActivityLifecycleCallbacks(instance);
        ((EngineAppApplication) activity.getApplication()).addForegroundStateListener(instance);
    }

    @Override
    public void onAppForegroundStateChanged(boolean isForeground) {
        if (!isForeground) {
            wentToBackground = true;
            return;
        }
        // A foreground signal with no background before it, as on first launch, shows nothing.
        if (!wentToBackground) return;
        // Posted so that the activity coming back has been recorded as the current one.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (canShowAppOpenAd && currentActivity != null) AHandler.getInstance().showAppOpenAd(currentActivity);
            // Reset whether or not an ad was shown, so one cleared flag skips only the one return.
            canShowAppOpenAd = true;
        });
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        // Recorded on start rather than resume, so the posted check sees the page that is coming
        // back.
        currentActivity = activity;
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        // Cleared only when it is still the current page, so a newer page is not forgotten.
        if (currentActivity == activity) currentActivity = null;
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }
}
