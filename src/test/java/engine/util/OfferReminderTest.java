package engine.util;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import app.pnd.adshandler.R;
import engine.app.inapp.BillingPreference;
import engine.app.server.v2.SlavePrefs;

/** Jobs: the retention offer reminder (unpaid only); the expiry countdown. */
@RunWith(RobolectricTestRunner.class)
public class OfferReminderTest {
    /**
     * One day in milliseconds, used both to move the WorkRunner clock and to shift the offer start
     * time.
     */
    private static final long DAY = 86_400_000L;
    private final Context ctx = RuntimeEnvironment.getApplication();
    private ShadowNotificationManager nm;
    private WorkRunner work;

    @Before
    public void setUp() throws Exception {
        SlavePrefs.INSTANCE.init(ctx);
        nm = shadowOf((NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE));
        // A new WorkRunner per test gives a fresh WorkManager whose clock starts at the real time.
        work = new WorkRunner(ctx);
    }

    /**
     * Schedules the retention reminder, runs it a day later, and reports whether notification 1191
     * was posted.
     */
    private boolean remindNextDay() throws Exception {
        SubscriptionScheduler.INSTANCE.scheduleRetentionNotification(ctx, new OfferConfig("50% off", "Today only", "DL_Backup"));
        work.advance(DAY);
        // The unique work name is used exactly as SubscriptionScheduler spells it.
        WorkRunner.await(() -> finished("retantion_offer_notification"));
        return nm.getNotification(1191) != null;
    }

    private boolean finished(String name) {
        try {
            // Looks at the first WorkInfo of the unique work. Any failure reads as not finished,
            // so await keeps polling.
            return androidx.work.WorkManager.getInstance(ctx).getWorkInfosForUniqueWork(name).get().get(0).getState().isFinished();
        } catch (Exception e) {
            return false;
        }
    }

    @Test
    public void retentionOfferOnceForUnpaid() throws Exception {
        assertTrue(remindNextDay());
        // Exactly one notification, the reminder, is posted.
        assertEquals(1, nm.size());
    }

    @Test
    public void retentionOfferNeverForPaid() throws Exception {
        // A recorded pro purchase must suppress the reminder.
        new BillingPreference(ctx).setProPurchased(true);
        assertFalse(remindNextDay());
    }

    private String minutesLeft() {
        Notification n = nm.getNotification(1192);
        // The minutes are read by inflating the big content view of notification 1192. This
        // returns null while that notification is absent.
        return n == null ? null : ((TextView) n.bigContentView.apply(ctx, null).findViewById(R.id.timer_minutes)).getText().toString();
    }

    @Test
    public void expiryCountdownUpdatesAndStopsAtExpiry() throws Exception {
        SlavePrefs.INSTANCE.setOfferexpdays("1");
        // The offer lasts 1 day and started 1 day minus 150 s ago, so 150 s remain and the timer
        // shows "02".
        SlavePrefs.INSTANCE.setOfferStartTime(System.currentTimeMillis() - DAY + 150_000);
        SubscriptionScheduler.INSTANCE.scheduleExpiryNotification(ctx, System.currentTimeMillis() + 1000, new OfferConfig("Offer", "Ends soon", "DL_X"));
        work.advance(1000);
        WorkRunner.await(() -> "02".equals(minutesLeft()));
        assertEquals("02", minutesLeft());

        // Moving the start back by 60 s leaves 90 s, which shows "01". The clock advance then runs
        // the next refresh.
        SlavePrefs.INSTANCE.setOfferStartTime(SlavePrefs.INSTANCE.getOfferStartTime() - 60_000);
        work.advance(60_000);
        WorkRunner.await(() -> "01".equals(minutesLeft()));
        assertEquals("01", minutesLeft());

        // Moving the start back a further day puts expiry in the past. The timer shows "00", and
        // the refresh work must finish instead of rescheduling.
        SlavePrefs.INSTANCE.setOfferStartTime(SlavePrefs.INSTANCE.getOfferStartTime() - DAY);
        work.advance(60_000);
        WorkRunner.await(() -> "00".equals(minutesLeft()) && finished(SubscriptionScheduler.NOTIFICATION_TIMER_REFRESH_WORK_NAME));
        assertEquals("00", minutesLeft());
        assertTrue(finished(SubscriptionScheduler.NOTIFICATION_TIMER_REFRESH_WORK_NAME));
    }
}
