package com.app.autocallrecorder.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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

/** A voice file opens in PlayerActivity and plays; its folder's files are listed and a row tap plays that one. */
@RunWith(RobolectricTestRunner.class)
public class VoiceFilePlaybackTest {

    private static File voiceFile(String name, long modified) throws Exception {
        File file = new File(new Storage(RuntimeEnvironment.getApplication()).getAudioFolder(), name);
        file.createNewFile();
        file.setLastModified(modified);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()),
                new ShadowMediaPlayer.MediaInfo(65000, 0));
        return file;
    }

    @Test
    public void voiceFilePlaysAndRowTapSwitchesTrack() throws Exception {
        File older = voiceFile("recording-lite-voice_1.m4a", 1000000L);
        voiceFile("recording-lite-voice_2.m4a", 2000000L);
        PlayerActivity activity = Robolectric.buildActivity(PlayerActivity.class,
                new Intent().putExtra("key_file_path", older.getPath())).setup().get();

        assertEquals(1, activity.currentPosition);
        assertEquals("01:05", ((TextView) activity.findViewById(R.id.totalDuration)).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertEquals("00:02", ((TextView) activity.findViewById(R.id.currentDuration)).getText().toString());

        RecyclerView list = activity.findViewById(R.id.recycler_view);
        list.measure(0, 0);
        list.layout(0, 0, 500, 1000);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(0, activity.currentPosition);
        assertEquals("recording-lite-voice_2.m4a",
                ((TextView) activity.findViewById(R.id.tv_recording_name)).getText().toString());
    }
}
