/*
 * Keeps the app in the foreground with a permanent notification under id 23 on API 26 and later;
 * on older versions it runs as a plain started service. It does no other work, refuses binding,
 * and is not recreated after the system kills it.
 */
package com.app.autocallrecorder.services;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.app.autocallrecorder.activities.AppApplication;

public class PermanentService extends Service{

    @Override
    public IBinder onBind(Intent i) {
        return null;
    }

    @Override
    public void onCreate(){
        super.onCreate();
        if (Build.VERSION.SDK_INT >= 26) {
            Notification foreGroundNotification = AppApplication.buildPermanentNotification(this,true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                // From API 34 the microphone foreground service type must be given with the call.
                startForeground(23, foreGroundNotification, android.content.pm.ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE);
            } else {
                startForeground(23, foreGroundNotification);
            }
        }
    }
    @Override
    public int onStartCommand(Intent intent, int i, int i2){
        return START_NOT_STICKY;
    }
}
