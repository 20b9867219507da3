package com.app.autocallrecorder.activities;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;

/**
 * Target of the finished-recording notification (details and play): clears that notification and
 * opens the app through the splash with the notification's extras (PARAM_FILE_PATH,
 * PARAM_FILE_TYPE, PARAM_FROM_NOTI), so the lock is asked for and the player opens the file.
 */
public class AppNotificationActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(1);
        Intent intent = new Intent(this, SplashActivityV3New.class);
        // Copies all of the notification's extras, so the splash receives them unchanged.
        intent.putExtras(getIntent());
        // CLEAR_TASK drops the app's existing screens, so the flow restarts at the splash and its
        // lock.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
