package engine.app.receiver;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import engine.app.fcm.GCMPreferences;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job: a date change resets the per-day rewarded count, once per new day. */
@RunWith(RobolectricTestRunner.class)
public class DayChangeResetTest {
    /**
     * The receiver is looked up among those registered on the application rather than created
     * here, so this test only works if the app registers it at start-up.
     */
    @Test
    public void dateChangeResetsCountOncePerDay() {
        Application app = RuntimeEnvironment.getApplication();
        DayChangedBroadcastReceiver receiver = (DayChangedBroadcastReceiver) shadowOf(app).getRegisteredReceivers().stream()
                .filter(w -> w.broadcastReceiver instanceof DayChangedBroadcastReceiver).findFirst().get().broadcastReceiver;
        // Setting the last seen date to yesterday makes the next date-change broadcast count as a
        // new day.
        receiver.setLastDate(new Date(System.currentTimeMillis() - 86_400_000L));
        GCMPreferences prefs = new GCMPreferences(app);
        prefs.setLastPerDayCount(3);
        app.sendBroadcast(new Intent(Intent.ACTION_DATE_CHANGED));
        // Broadcasts are delivered on the main looper, so it must be idled before the count is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, prefs.getLastPerDayCount());

        // A time change on the same day must leave the count alone.
        prefs.setLastPerDayCount(2);
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, prefs.getLastPerDayCount());
    }
}
