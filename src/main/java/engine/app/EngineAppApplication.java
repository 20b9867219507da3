/*
 * Sets up process-wide services when the application starts and tracks whether the app is in the
 * foreground. onCreate initialises preferences, starts a country lookup, then sets up Firebase,
 * fetching remote config only if that succeeded. It then starts the ad SDK and registers one
 * lifecycle callback. Last, it listens for clock, time zone and date changes. The activityCallback
 * field is the shared state: the foreground helpers read it, so they depend on onCreate having
 * created it.
 */
package engine.app;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.util.Log;

import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.multidex.MultiDexApplication;

import com.facebook.ads.AudienceNetworkAds;
import com.google.firebase.FirebaseApp;

import engine.app.fcm.GCMPreferences;
import engine.app.listener.AppForegroundStateListener;
import engine.app.receiver.DayChangedBroadcastReceiver;
import engine.app.remote_config.FirebaseConfig;
import engine.app.rest.rest_utils.RestUtils;
import engine.app.server.v2.SlavePrefs;

public class EngineAppApplication extends MultiDexApplication {
    public EngineActivityCallback activityCallback;

    /**
     * Before onCreate creates activityCallback, the listener is dropped without any error.
     */
    public void addForegroundStateListener(AppForegroundStateListener listener){
        if (activityCallback != null) {
            activityCallback.addForegroundStateListener(listener);
        }
    }

    /**
     * Forwards to activityCallback, which exists only after onCreate, so this relies on onCreate
     * having run.
     */
    public boolean isForeground(){
        return activityCallback.isForeground();
    }

    /**
     * Each call builds and registers a new receiver instance for time-set, time zone and
     * date-change broadcasts.
     */
    public final void registerDayChangedReceiver() {
        DayChangedBroadcastReceiver dayChangedBroadcastReceiver = new DayChangedBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        filter.addAction(Intent.ACTION_DATE_CHANGED);
        if (Build.VERSION.SDK_INT >= 33) {
            // 2 = Context.RECEIVER_EXPORTED
            registerReceiver(dayChangedBroadcastReceiver,filter, 2);
        } else {
            registerReceiver(dayChangedBroadcastReceiver,filter);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Runs first in onCreate, before anything else here that might read these preferences.
        SlavePrefs.INSTANCE.init(this);
        GCMPreferences prefs = new GCMPreferences(getApplicationContext());

        RestUtils.getCountryThroughBilling(getApplicationContext(),prefs);

        // initializeApp returns null when no Firebase options can be loaded from resources; in
        // that case the remote config fetch is skipped and only an error is logged.
        FirebaseApp firebase = FirebaseApp.initializeApp(this);
        if(firebase != null) {
            FirebaseConfig.getInstance().fetchConfig(this);
        } else {
            Log.e("EngineAppApplication", "Firebase initialization failed!");
        }

        AudienceNetworkAds.initialize(this);

        // The null check keeps a single callback instance, which is registered for per-activity
        // events and also observes the whole-process lifecycle.
        if(activityCallback == null){
            activityCallback = new EngineActivityCallback();
            registerActivityLifecycleCallbacks(activityCallback);
            ProcessLifecycleOwner.get().getLifecycle().addObserver(activityCallback);
        }
        registerDayChangedReceiver();

    }

}
