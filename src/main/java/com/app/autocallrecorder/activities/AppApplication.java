package com.app.autocallrecorder.activities;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.work.Configuration;

import com.app.autocallrecorder.utils.AppUtils;
import com.q4u.autocallrecorder.R;

import engine.app.EngineAppApplication;
import engine.app.fcm.GCMPreferences;
import engine.app.server.v2.Slave;

/**
 * The app's Application: the engine's start-up, then the app's notification channel, the screens
 * that notification links open, and the notifications its services show.
 */
public class AppApplication extends EngineAppApplication implements Configuration.Provider {
    /**
     * Every notification built here uses this channel, and initNotificationChannels creates it
     * under this same id.
     */
    public static final String CHANNEL_ID = "default";
    // By name: MapperActivity opens them from GCMPreferences.
    static final String SPLASH_NAME = "com.app.autocallrecorder.activities.SplashActivityV3New";
    static final String DASHBOARD_NAME = "com.app.autocallrecorder.activities.MainActivity";

    public static NotificationManager notificationManager;
    public static Notification serviceNotification;

    /** WorkManager starts on demand from here: library manifests (its start-up provider) are not merged. */
    @NonNull
    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().build();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Slave.hasPurchased(this);
        initNotificationChannels(this);
        GCMPreferences prefs = new GCMPreferences(this);
        prefs.setSplashName(SPLASH_NAME);
        prefs.setDashboardName(DASHBOARD_NAME);
        // caller-id SDK: the after-call card
        com.calldorado.Calldorado.setAftercallCustomView(this, new com.app.autocallrecorder.callrado.AftercallCustomView(this));
        // feature promos: one a day (MyAlarmReceiver)
        com.app.autocallrecorder.notifcation.NotificationUtils.saveDefaultFeatureList(this);
        com.app.autocallrecorder.notifcation.NotificationUtils.scheduleFeatureAlarm(this);
        // server-driven notifications: the master alarm fetches the list (kept when already armed)
        engine.dynamicnotification.utils.NotificationUtils.INSTANCE.updateMasterAlarm(this, false);
    }

    /**
     * This also sets notificationManager. Recreating an existing channel does not change its
     * importance, so editing the importance here has no effect where the channel already exists.
     */
    public static void initNotificationChannels(Context context) {
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26; earlier versions post without one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // IMPORTANCE_LOW: shown without sound.
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
        }
    }

    /** The recording service's notification while no call is recorded. */
    public static Notification buildDefaultNotification(Context context) {
        return builder(context, R.string.notification_default_text).build();
    }

    /** The player service's notification; kept in serviceNotification. */
    public static Notification buildServiceNotification(Context context) {
        // Each call replaces the stored notification.
        serviceNotification = builder(context, R.string.notification_player_text).build();
        return serviceNotification;
    }

    public static Notification buildPermanentNotification(Context context, boolean ongoing) {
        return builder(context, R.string.notification_permanent_text).setOngoing(ongoing).build();
    }

    public static String formatDuration(Context context, long millis) {
        return AppUtils.formatDuration(millis);
    }

    private static NotificationCompat.Builder builder(Context context, int text) {
        // NEW_TASK, since the intent may be started from a non-activity context such as a service.
        Intent open = new Intent().setClassName(context, SPLASH_NAME).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // All three notifications share request code 0 and an equal intent, so they share one
        // PendingIntent. setOnlyAlertOnce keeps an update to a shown notification from alerting
        // again. FLAG_IMMUTABLE is required for apps targeting API 31 and up.
        return new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.status_app_icon)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(text))
                .setOnlyAlertOnce(true)
                .setContentIntent(PendingIntent.getActivity(context, 0, open, PendingIntent.FLAG_IMMUTABLE));
    }
}
