package com.app.autocallrecorder.activities;

import static org.junit.Assert.*;

import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import com.app.autocallrecorder.model.AudioFile;
import com.app.autocallrecorder.fragments.RecordingListFragment;
import com.app.autocallrecorder.utils.AppUtils;
import com.app.autocallrecorder.utils.Storage;
import com.q4u.autocallrecorder.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** Job: record a voice memo in the dashboard's voice tab and stop; the memo is kept and the list shows it. */
@RunWith(RobolectricTestRunner.class)
public class VoiceMemoTest {
    @Test
    public void recordAndStopKeepsTheMemoAndListsIt() throws Exception {
        MainActivity main = DashboardTest.open(new Intent());
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(2);
        DashboardTest.settle();
        // The first click starts recording; the second stops it.
        main.findViewById(R.id.btn_voice_record).performClick();
        main.findViewById(R.id.btn_voice_record).performClick();
        DashboardTest.settle();

        File[] memos = new Storage(main).getAudioFolder().listFiles();
        // The audio folder starts empty here, so the one file is the memo.
        assertEquals(1, memos.length);
        assertTrue(memos[0].getName().startsWith(AppUtils.voiceRecordTag + "_"));
        // Stopping moves the pager to the list on page 1.
        assertEquals(1, ((ViewPager) main.findViewById(R.id.pager)).getCurrentItem());
        RecordingListFragment list = DashboardTest.tab(main, 1);
        // Reloads so the new memo is listed.
        list.refreshFiles(true);
        DashboardTest.settle();
        assertTrue(list.adapter.getItems().stream().anyMatch(o -> o instanceof AudioFile
                && ((AudioFile) o).getPath().equals(memos[0].getAbsolutePath())));
    }
}
