package com.app.autocallrecorder.notifcation;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

import engine.app.ui.MapperActivity;

/** Job: the daily promo alarm the app start arms shows one promo, re-arms a day later, and its tap routes through MapperActivity. */
@RunWith(RobolectricTestRunner.class)
public class FeaturePromoTest {
    private final Context ctx = RuntimeEnvironment.getApplication();
    private final ShadowAlarmManager alarms = shadowOf((AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE));

    /**
     * The promo alarm is the one whose PendingIntent targets MyAlarmReceiver. Other alarms are
     * skipped, and null is returned if there is none.
     */
    private ShadowAlarmManager.ScheduledAlarm promoAlarm() {
        return alarms.getScheduledAlarms().stream().filter(a -> a.operation != null && MyAlarmReceiver.class.getName()
                .equals(shadowOf(a.operation).getSavedIntent().getComponent().getClassName())).findFirst().orElse(null);
    }

    @Test
    public void dailyAlarmShowsOnePromoReArmsAndTapOpensSplashWithDeepLink() {
        // Nothing is set up here: starting the application already armed the alarm.
        long before = System.currentTimeMillis();
        ShadowAlarmManager.ScheduledAlarm armed = promoAlarm();
        // One minute of slack covers the time between arming and this clock reading.
        assertTrue(armed.triggerAtTime >= before + NotificationUtils.alarmIntervalMillis - 60_000);

        // Fires the alarm by broadcasting its saved intent.
        ctx.sendBroadcast(shadowOf(armed.operation).getSavedIntent());
        shadowOf(Looper.getMainLooper()).idle();
        ShadowNotificationManager nm = shadowOf((NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE));
        assertEquals(1, nm.size());
        assertTrue(promoAlarm().triggerAtTime >= System.currentTimeMillis() + NotificationUtils.alarmIntervalMillis - 60_000);
        // Showing one promo moves the stored position to 1.
        assertEquals(1, new NotificationPreference(ctx).getLastPosition());

        Intent tap = shadowOf(nm.getAllNotifications().get(0).contentIntent).getSavedIntent();
        // Only create() is needed, because MapperActivity forwards and finishes in onCreate.
        MapperActivity mapper = Robolectric.buildActivity(MapperActivity.class, tap).create().get();
        Intent opened = shadowOf(mapper).getNextStartedActivity();
        assertEquals("com.app.autocallrecorder.activities.SplashActivityV3New", opened.getComponent().getClassName());
        assertEquals("DL_Setting", opened.getStringExtra("click_value"));
        assertTrue(mapper.isFinishing());
    }
}
