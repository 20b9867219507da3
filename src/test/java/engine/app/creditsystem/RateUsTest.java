package engine.app.creditsystem;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.RatingBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.pnd.adshandler.R;
import engine.app.server.v2.SlavePrefs;

/** Job: rate us; 3 stars or less opens feedback, 4 or more the store page. */
@RunWith(RobolectricTestRunner.class)
public class RateUsTest {
    /**
     * Opens the screen, sets the rating and clicks through. The activity must finish, and the
     * activity it starts is returned.
     */
    private Intent rate(float stars) {
        // A feedback address is needed so the low-rating path has a mailto target.
        SlavePrefs.INSTANCE.init(RuntimeEnvironment.getApplication());
        SlavePrefs.INSTANCE.setFeedbackEmail("support@example.com");
        RateUsActivity activity = Robolectric.buildActivity(RateUsActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((RatingBar) dialog.findViewById(R.id.j2)).setRating(stars);
        dialog.findViewById(R.id.W2).performClick();
        assertTrue(activity.isFinishing());
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void lowRatingOpensFeedbackHighRatingOpensStore() {
        // 3 is the highest rating that goes to feedback and 4 the lowest that goes to the store,
        // so both sides of the boundary are checked.
        Intent feedback = rate(3);
        assertEquals(Intent.ACTION_SENDTO, feedback.getAction());
        assertEquals("mailto:support@example.com", feedback.getDataString());
        Intent store = rate(4);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().contains("play.google.com/store/apps/details?id="));
    }
}
