package engine.app.openads;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import engine.app.adshandler.AHandler;

/**
 * Shows the app-open ad when the user comes back to the app. A page that sends the user out on
 * purpose (store, share, billing) clears canShowAppOpenAd first: that return shows no ad, and the
 * flag is set again for the next one.
 */
public class AppOpenAdsHandler implements Application.ActivityLifecycleCallbacks, DefaultLifecycleObserver {
    public static boolean canShowAppOpenAd = true;
    private static AppOpenAdsHandler instance;
    private Activity currentActivity;
    private boolean wentToBackground;

    /** Starts watching the app once; later calls do nothing. */
    public static void register(Application application) {
        if (instance != null) return;
        instance = new AppOpenAdsHandler();
        application.registerActivityLifecycleCallbacks(instance);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(instance);
    }

    @Override
    public void onStart(@NonNull LifecycleOwner owner) {
        if (!wentToBackground || currentActivity == null) return;
        if (canShowAppOpenAd) AHandler.getInstance().showAppOpenAd(currentActivity);
        canShowAppOpenAd = true;
    }

    @Override
    public void onStop(@NonNull LifecycleOwner owner) {
        wentToBackground = true;
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        if (currentActivity == activity) currentActivity = null;
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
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
