package com.app.autocallrecorder.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.app.autocallrecorder.fragments.RecordingVoiceFragment;
import com.app.autocallrecorder.utils.AppUtils;
import com.app.autocallrecorder.utils.Storage;
import com.q4u.autocallrecorder.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** Job: record a voice memo in the voice-recorder tab and stop; the memo is kept in the voice folder. */
@RunWith(RobolectricTestRunner.class)
public class VoiceMemoTest {
    @Test
    public void recordAndStopKeepsTheMemoInTheVoiceFolder() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new RecordingVoiceFragment()).commitNow();
        activity.findViewById(R.id.btn_voice_record).performClick();
        activity.findViewById(R.id.btn_voice_record).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        File[] memos = new Storage(activity).getAudioFolder().listFiles();
        assertEquals(1, memos.length);
        assertTrue(memos[0].getName().startsWith(AppUtils.voiceRecordTag + "_"));
    }
}
