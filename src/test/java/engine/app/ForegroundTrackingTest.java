package engine.app;

import static org.junit.Assert.*;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Job: foreground tracking. isForeground follows activities started and stopped; listeners hear each change. */
@RunWith(RobolectricTestRunner.class)
public class ForegroundTrackingTest {
    @Test
    public void followsStartedActivities() {
        EngineAppApplication app = (EngineAppApplication) RuntimeEnvironment.getApplication();
        List<Boolean> heard = new ArrayList<>();
        app.addForegroundStateListener(heard::add);
        // Activities that are created and started but not resumed already count as foreground.
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).create().start();
        assertTrue(app.isForeground());
        ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).create().start();
        // Stopping one of two started activities keeps the app in the foreground. Only the last
        // stop flips it, so listeners hear one true and one false.
        first.stop();
        assertTrue(app.isForeground());
        second.stop();
        assertFalse(app.isForeground());
        assertEquals(List.of(true, false), heard);
    }
}
