/*
 * Logs each lifecycle callback and each received event under one debug tag, and does no other work
 * with them. When the system connects the service, it registers a configuration asking for every
 * event type from one package with spoken feedback, so event delivery follows onServiceConnected.
 */
package com.app.autocallrecorder.services;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.AccessibilityServiceInfo;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;
import android.view.accessibility.AccessibilityEvent;

public class MyAccessibilityService extends AccessibilityService {

    /**
     * Shared tag for every log call, so all lifecycle lines can be filtered together.
     */
    private static final String TAG = "MyAccessibilityService";

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        // The event's contents are never read; only a log line marks that it arrived.
        Log.d(TAG, "MyAccessibilityService onAccessibilityEvent");
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        Log.d(TAG, "MyAccessibilityService onConfigurationChanged");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "MyAccessibilityService onCreate");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "MyAccessibilityService onDestroy");
    }

    @Override
    public void onInterrupt() {
        Log.d(TAG, "MyAccessibilityService onInterrupt");
    }

    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();

        Log.d(TAG, "MyAccessibilityService onServiceConnected");

        // Fields are filled on a fresh object and only take effect once setServiceInfo is called
        // at the end.
        AccessibilityServiceInfo info = new AccessibilityServiceInfo();

        // Set the type of events that this service wants to listen to.  Others
        // won't be passed to this service.
        info.eventTypes = AccessibilityEvent.TYPES_ALL_MASK;

        // Only listen to events from this package.
        info.packageNames = new String[]{"com.q4u.autocallrecorder"};

        // Set the type of feedback your service will provide.
        info.feedbackType = AccessibilityServiceInfo.FEEDBACK_SPOKEN;

        // In milliseconds: the system waits this long after the latest event of a type before
        // notifying the service, which batches bursts.
        info.notificationTimeout = 100;

        // Set the service info.
        info.flags = AccessibilityServiceInfo.DEFAULT;
        setServiceInfo(info);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "MyAccessibilityService onStartCommand");
        // The base class's start mode is returned unchanged.
        return super.onStartCommand(intent, flags, startId);
    }

}
