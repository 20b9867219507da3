package engine.onboarding;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import androidx.viewpager2.widget.ViewPager2;

import app.pnd.adshandler.R;
import engine.app.fcm.GCMPreferences;
import engine.app.server.v2.SlavePrefs;
import engine.onboarding.premiumOnboarding.PremiumOnboardingActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Premium onboarding walks its pages to the rating; 3 stars or less open feedback, more the store. */
@RunWith(RobolectricTestRunner.class)
public class PremiumOnboardingTest {

    /** Walks to the rating page, taps the star, presses Rate: the page the app opened. */
    private static Intent rate(int star) {
        // The rating page is reached only with rate-app on and the onboarding rating not yet done,
        // so both are reset for each call.
        SlavePrefs.INSTANCE.init(RuntimeEnvironment.getApplication());
        SlavePrefs.INSTANCE.set_rateapp("true");
        new GCMPreferences(RuntimeEnvironment.getApplication()).setOnboardingRatingDone(false);
        // Each call builds a fresh activity, so the two ratings in the test do not share state.
        Activity activity = Robolectric.buildActivity(PremiumOnboardingActivity.class).setup().get();
        ViewPager2 pager = activity.findViewById(R.id.pager);
        // Each tap on the subtitle moves one page on, to pages 1, 2 and 3. Idling for 1 s lets the
        // page change settle before the check.
        for (int page = 1; page <= 3; page++) {
            activity.findViewById(R.id.subtitle_text).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals(page, pager.getCurrentItem());
        }
        // The footer, which holds the Rate action, is visible only on the last page.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.footer_layout).getVisibility());
        activity.findViewById(star).performClick();
        activity.findViewById(R.id.footer_layout).performClick();
        // The activity started by Rate, or null if nothing was started.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void lowRatingOpensFeedback_highRatingOpensTheStore() {
        // The first tap must open feedback through ACTION_SENDTO; the second must open the store
        // details page.
        assertEquals(Intent.ACTION_SENDTO, rate(R.id.Q2).getAction());
        assertEquals("market://details?id=com.q4u.autocallrecorder",
                rate(R.id.R2).getData().toString());
    }
}
