package engine.app.adshandler;

import static org.junit.Assert.*;

import org.junit.Test;

import engine.app.RewardedUtils;
import engine.app.fcm.GCMPreferences;
import engine.app.server.v2.SlavePrefs;

/** Job: a rewarded video reports the reward; on dismiss the per-day count rises and the caller continues. */
public class RewardedVideoTest extends AdsTestBase {
    private final StringBuilder events = new StringBuilder();

    @Test
    public void rewardThenDismissCountsTheDay() {
        SlavePrefs.INSTANCE.setRewardedVideoProviders(providers("Admob_Rewarded_Video", "r1"));
        AHandler.getInstance().showRewardedVideo(activity, "Test", false, new engine.app.listener.OnRewardedEarnedItem() {
            public void onRewardedLoaded() { events.append("loaded "); }
            public void onRewardedFailed(String errorMsg) { events.append("failed "); }
            public void onRewardedDismiss() { events.append("dismissed"); }
            public void onUserEarnedReward(com.google.android.gms.ads.rewarded.RewardItem item) { events.append("reward ").append(item.getAmount()).append(' '); }
        });
        idle();
        // The order is checked: the load, then a reward of amount 1, then the dismiss.
        assertEquals("loaded reward 1 dismissed", events.toString());

        GCMPreferences prefs = new GCMPreferences(activity);
        // The count is read first, so the check holds whatever value earlier tests left: one show
        // adds exactly one.
        int before = prefs.getLastPerDayCount();
        new RewardedUtils().showRewardedVideo(activity, "Test", () -> events.append(" continue"));
        idle();
        assertEquals(before + 1, prefs.getLastPerDayCount());
        assertTrue(events.toString().endsWith(" continue"));
    }

    @Test
    public void failedVideoClosesTheWaitAndContinues() {
        SlavePrefs.INSTANCE.setRewardedVideoProviders(providers("Admob_Rewarded_Video", "r1"));
        // With no fill the load fails. The wait dialog must still be closed and the caller must
        // still continue.
        com.google.android.gms.ads.StandIn.noFill = true;
        new RewardedUtils().showRewardedVideo(activity, "Test", () -> events.append("continue"));
        idle();
        assertFalse(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        assertEquals("continue", events.toString());
    }
}
