/*
 * Seeds the default feature list and schedules the one-shot alarm that fires MyAlarmReceiver. The
 * receiver calls scheduleFeatureAlarm again each time it runs, so the alarms form a chain, one
 * interval apart.
 */
package com.app.autocallrecorder.notifcation;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.util.ArrayList;

public class NotificationUtils {

    /**
     * 86400000 ms = 24 × 60 × 60 × 1000.
     */
    public static int alarmIntervalMillis=86400000; // 24 hour

    /**
     * This order is the rotation order: index 0 is app lock, 1 is overlay, 2 is backup.
     */
    public static void saveDefaultFeatureList(Context context){
        ArrayList<String> arrayList=new ArrayList<>();
        arrayList.add("DL_KEY_APP_APPLOCK");
        arrayList.add("DL_KEY_APP_OVERLAY");
        arrayList.add("DL_KEY_APP_BACKUP");
        new NotificationPreference(context).saveToolsList(arrayList);
    }

    public static void scheduleFeatureAlarm(Context context) {
        // The same receiver intent and request code 0 are used on every call, so the PendingIntent
        // matches the previous one. The cancel below therefore replaces the earlier alarm instead
        // of adding a second.
        Intent intent = new Intent(context, MyAlarmReceiver.class);

        PendingIntent pendingIntent;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // From Android 12 (S), a PendingIntent must be created with an explicit mutability
            // flag.
            pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_MUTABLE);
        } else {
            pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            alarmManager.cancel(pendingIntent);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // Without exact-alarm permission, this falls back to an inexact alarm that the
                // system may deliver late.
                if (alarmManager.canScheduleExactAlarms()) {
                    alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP,
                            System.currentTimeMillis() + alarmIntervalMillis,
                            pendingIntent);
                } else {
                    alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP,
                            System.currentTimeMillis() + alarmIntervalMillis,
                            pendingIntent);
                }
            } else {
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP,
                        System.currentTimeMillis() + alarmIntervalMillis,
                        pendingIntent);
            }
            // If the AlarmManager is null, nothing is scheduled and the chain of alarms stops.
            System.out.println("Jordan MyAlarmReceiver.setFeatureAlarm "+ alarmIntervalMillis +" "+alarmManager);
        }
    }

}
