package com.app.autocallrecorder.activities;

import static org.junit.Assert.*;

import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import com.app.autocallrecorder.fragments.MainFragment;
import com.app.autocallrecorder.fragments.RecordingVoiceFragment;
import com.q4u.autocallrecorder.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Job: the dashboard checks for an update on start; with Play absent the check fails and the dashboard stays usable. */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {
    @Test
    public void failedCheckLeavesTheDashboardUsable() throws Exception {
        MainActivity main = DashboardTest.open(new Intent());
        // Without Play, the update manager logs a failure under its tag instead of throwing.
        assertTrue(ShadowLog.getLogsForTag("InAppUpdateManager").stream().anyMatch(l -> l.msg.startsWith("update check failed")));
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(2);
        DashboardTest.settle();
        assertFalse(main.isFinishing());
        assertTrue(((MainFragment) main.getSupportFragmentManager().findFragmentByTag("RecordingFragment")).getCurrentFragment() instanceof RecordingVoiceFragment);
    }
}
