/*
 * Shows at most one feature notification each time the alarm broadcast arrives, cycling through a
 * stored list of feature keys. onReceive sets up the context and preference store, runs the chain
 * from the saved index, and then reschedules the alarm. A feature whose condition is already met
 * is skipped: the callback moves to the next index and tries again, until one is shown or the list
 * ends. The next starting index is saved only when a notification is actually shown.
 */
package com.app.autocallrecorder.notifcation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.app.autocallrecorder.utils.Prefs;
import com.calldorado.Calldorado;
import com.sample.driveapimigration.SignInPreference;

import engine.app.enginev4.LoadAdData;

import java.util.ArrayList;

public class MyAlarmReceiver extends BroadcastReceiver {
    /**
     * Starting index read from preferences; only onNotificationShow advances it. Skipped entries
     * advance the LoadAdData index instead.
     */
    public int position;
    /**
     * Both fields are null until onReceive assigns them, and startFeatureNotifications depends on
     * both.
     */
    public Context context;
    public NotificationPreference preferences;


    /**
     * For each known key, exactly one of these runs per attempt. Neither runs for an out-of-range
     * index or an unknown key, and that ends the chain.
     */
    public interface FeatureNotification {
        void onNotificationShow();
        void onNotificationNotShow();
    }

    public final void startFeatureNotifications() {
        boolean isNotificationEnabled = preferences.isFeatureNotificationEnabled();

        // When the flag is off, nothing is shown and the stored index is left as it is, but
        // onReceive still reschedules the alarm.
        if (!isNotificationEnabled)
            return;

        ArrayList<String> tools = new ArrayList<>(preferences.getToolsList());
        position = preferences.getLastPosition();

        System.out.println("Jordan MyAlarmReceiver.onReceive "+position+" "+tools.size());
        LoadAdData data=new LoadAdData();
        data.setPosition(position);
        showFeatureNotification(data, tools, new FeatureNotification() {
            @Override
            public void onNotificationShow() {
                // Example with three tools and stored index 2: position becomes 3 and 3 is saved,
                // then 0 overwrites it below, so the next alarm starts at the first tool.
                position += 1;
                preferences.saveLastPosition(position);
                // wrap around to the first feature once the end of the list is reached
                if (position >= tools.size())
                    preferences.saveLastPosition(0);
                System.out.println("Jordan MyAlarmReceiver.onNotificationShow " + position);
            }

            @Override
            public void onNotificationNotShow() {
                // Tries the next index with this same callback object. Example: with APPLOCK,
                // OVERLAY, BACKUP, index 1 and overlay permission already granted, the chain moves
                // to 2. If BACKUP is skipped too, index 3 fails the bounds check and nothing is
                // saved, so the next alarm starts at 1 again.
                int i=data.getPosition()+1;

                data.setPosition(i);
                System.out.println("Jordan MyAlarmReceiver.onNotificationNotShow "+i);
                showFeatureNotification(data,tools,this);
            }
        });
    }

    public final void showFeatureNotification(LoadAdData position, ArrayList<String> tools, FeatureNotification featureNotification) {
        // This bounds check ends the skip recursion. An empty list shows nothing and calls neither
        // callback.
        if(position.getPosition()>=tools.size())
            return;

        System.out.println("Jordan MyAlarmReceiver.loadFeaturesNotification "+position.getPosition()+"  "+tools.get(position.getPosition()));
        // Keys must match those written by saveDefaultFeatureList. Any other key falls through the
        // switch and silently stops the chain.
        switch (tools.get(position.getPosition())){
            case "DL_KEY_APP_OVERLAY":
                if (!Calldorado.hasPermission(context, Settings.ACTION_MANAGE_OVERLAY_PERMISSION)) {
                    NotificationView.INSTANCE.showOverlayNotification(context);
                    featureNotification.onNotificationShow();
                } else {
                    featureNotification.onNotificationNotShow();
                }
                break;

            case "DL_KEY_APP_APPLOCK":
                if (!Prefs.getBoolean(context, "PREF_SHOW_PASSWORD", false)) {
                    NotificationView.INSTANCE.showSettingsNotification(context, "AppLockNoti");
                    featureNotification.onNotificationShow();
                } else {
                    featureNotification.onNotificationNotShow();
                }
                break;

            case "DL_KEY_APP_BACKUP":
                if (!new SignInPreference(context).isSignedIn()) {
                    NotificationView.INSTANCE.showBackupNotification(context);
                    featureNotification.onNotificationShow();
                } else {
                    featureNotification.onNotificationNotShow();
                }
                break;
        }

    }

    @Override
    public void onReceive(Context context,Intent intent)  {
        System.out.println("Jordan MyAlarmReceiver.onReceive 1111");
        // These must be assigned before startFeatureNotifications, which reads both.
        this.context=context;
        preferences=new NotificationPreference(context);

        startFeatureNotifications();
        // The alarm is one-shot, so rescheduling here keeps one attempt per interval going,
        // whether or not anything was shown.
        NotificationUtils.scheduleFeatureAlarm(this.context);
    }
}
