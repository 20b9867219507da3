package engine.app.inapp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job: the update check runs and, with Play absent, its failure hands back to the page (its interstitial). */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {
    @Test
    public void failedCheckAsksThePageForItsInterstitial() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        int[] asked = {0};
        new InAppUpdateManager(activity).checkForUpdate(() -> asked[0]++);
        for (int i = 0; i < 200 && asked[0] == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, asked[0]);
    }
}
