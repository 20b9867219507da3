package com.app.autocallrecorder.notifcation;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Buttons of the app's notifications. "ACTION_STOP_RECORDING_INTERNAL" (the running-recording
 * notification) is handed on to CallRecordService, which listens for it locally; "btn_action"
 * (a promo notification's dismiss button) cancels the notification whose id is in "TYPE_4".
 */
public class NotificationActionReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("ACTION_STOP_RECORDING_INTERNAL".equals(action)) {
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(action));
        } else if ("btn_action".equals(action)) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.cancel(intent.getIntExtra("TYPE_4", 0));
        }
    }
}
