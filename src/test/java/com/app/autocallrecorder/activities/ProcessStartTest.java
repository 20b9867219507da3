package com.app.autocallrecorder.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;

import engine.app.fcm.GCMPreferences;
import engine.app.receiver.DayChangedBroadcastReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job: process start. The manifest's Application runs the engine's start and the app's duties. */
@RunWith(RobolectricTestRunner.class)
public class ProcessStartTest {
    @Test
    public void manifestApplicationStartsEngineAndApp() {
        // Robolectric builds the manifest's Application class and runs its onCreate before the
        // test body.
        AppApplication app = (AppApplication) RuntimeEnvironment.getApplication();
        // No activity has started, so the app is not foreground.
        assertFalse(app.isForeground());
        assertTrue(shadowOf(app).getRegisteredReceivers().stream()
                .anyMatch(w -> w.broadcastReceiver instanceof DayChangedBroadcastReceiver));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(nm.getNotificationChannel(AppApplication.CHANNEL_ID));
        // The static field holds the same manager the system service returns.
        assertSame(nm, AppApplication.notificationManager);
        // The engine's prefs hold the splash and dashboard names set during start.
        GCMPreferences prefs = new GCMPreferences(app);
        assertEquals(AppApplication.SPLASH_NAME, prefs.getSplashName());
        assertEquals(AppApplication.DASHBOARD_NAME, prefs.getDashboardName());
    }
}
