/*
 * Creates a fresh notification builder tied to a given channel id, using the channel-aware
 * constructor that Android provides from API level 26.
 */
package com.app.autocallrecorder.activities;

import android.app.Notification;
import android.content.Context;

public abstract class NotificationHelper {
    public static Notification.Builder createNotificationBuilder(Context context, String notificationChanelId) {
        return new Notification.Builder(context, notificationChanelId);
    }
}
