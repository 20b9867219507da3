package com.app.autocallrecorder.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.autocallrecorder.fragments.PlayerActivity;
import com.app.autocallrecorder.fragments.RecordingListFragment;
import com.app.autocallrecorder.model.AudioFile;
import com.app.autocallrecorder.utils.Storage;
import com.q4u.autocallrecorder.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.Collections;
import java.util.List;

import engine.app.analytics.EngineAnalyticsConstant;
import engine.app.inapp.BillingPreference;
import engine.app.server.v2.SlavePrefs;

/** A voice row tapped in the dashboard's list opens PlayerActivity (past the paid user's gate) and plays; its track list switches tracks. */
@RunWith(RobolectricTestRunner.class)
public class VoiceFilePlaybackTest {

    /**
     * Creates an empty file in the audio folder with the given modified time. It registers 65 s of
     * media for the file so the player can prepare it.
     */
    private static File voiceFile(String name, long modified) throws Exception {
        File file = new File(new Storage(RuntimeEnvironment.getApplication()).getAudioFolder(), name);
        file.createNewFile();
        file.setLastModified(modified);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()),
                new ShadowMediaPlayer.MediaInfo(65000, 0));
        return file;
    }

    @Test
    public void voiceRowOpensPlayerThatPlaysAndSwitchesTrack() throws Exception {
        // Modified times of 1,000,000 and 2,000,000 ms make this file the older of the two.
        File older = voiceFile("recording-lite-voice_1.m4a", 1000000L);
        voiceFile("recording-lite-voice_2.m4a", 2000000L);
        MainActivity main = DashboardTest.open(new Intent());
        // Maps the audio player feature to a deducting event, so opening the player goes through
        // the credit gate.
        SlavePrefs.INSTANCE.setCreditSystemEvents(Collections.singletonMap(EngineAnalyticsConstant.Companion.getAudioPlayerFeature(),
                Collections.singletonMap(EngineAnalyticsConstant.Companion.getAudioPlayerFeatureEvent(), "deduction")));
        new BillingPreference(main).setYearlyPurchased(true); // a paid user passes the player's credit gate
        RecordingListFragment tab = DashboardTest.tab(main, 1);
        tab.refreshFiles(true);
        DashboardTest.settle();
        List<?> rows = tab.adapter.getItems();
        int row = 0;
        while (!(rows.get(row) instanceof AudioFile && ((AudioFile) rows.get(row)).getPath().equals(older.getPath()))) row++;
        ListView listView = main.findViewById(R.id.play_file_list);
        // The row index is passed as both position and id.
        listView.performItemClick(null, row, row);
        DashboardTest.settle();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), open.getComponent().getClassName());
        PlayerActivity activity = Robolectric.buildActivity(PlayerActivity.class, open).setup().get();

        // In the player's track list the newer file is at 0, so the older one tapped is at 1.
        assertEquals(1, activity.currentPosition);
        assertEquals("01:05", ((TextView) activity.findViewById(R.id.totalDuration)).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertEquals("00:02", ((TextView) activity.findViewById(R.id.currentDuration)).getText().toString());

        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Until measured and laid out, the list has no child views, and
        // findViewHolderForAdapterPosition returns null.
        list.measure(0, 0);
        list.layout(0, 0, 500, 1000);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(0, activity.currentPosition);
        assertEquals("recording-lite-voice_2.m4a",
                ((TextView) activity.findViewById(R.id.tv_recording_name)).getText().toString());
    }
}
