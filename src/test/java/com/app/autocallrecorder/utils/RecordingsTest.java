package com.app.autocallrecorder.utils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Looper;

import com.app.autocallrecorder.interfaces.AudioDataModel;
import com.app.autocallrecorder.interfaces.OnCallAndAudioListener;
import com.app.autocallrecorder.interfaces.OnRecordingListener;
import com.app.autocallrecorder.model.AudioFile;
import com.app.autocallrecorder.models.CallRecordInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/** Jobs: recordings load from the folder into list items; favourite toggle and number edit rename the file. */
@RunWith(RobolectricTestRunner.class)
public class RecordingsTest {
    private final Context ctx = RuntimeEnvironment.getApplication();
    private final List<CallRecordInfo> calls = new ArrayList<>();

    /**
     * Returns the first list the helper delivers. The listeners are added after loadRecordings, so
     * the test relies on delivery arriving later. It polls up to 200 times, 10 ms apart (about 2
     * s), idling the main looper each time, and returns an empty list if nothing came.
     */
    private List<AudioDataModel> load() throws Exception {
        List<AudioDataModel> all = new ArrayList<>();
        RecordingListHelper helper = RecordingListHelper.getInstance();
        helper.loadRecordings(ctx);
        helper.addListener((OnCallAndAudioListener) list -> all.addAll(list));
        // calls keeps growing across load() calls within one test, so its size counts every
        // delivery.
        helper.addListener((OnRecordingListener) (list, old) -> calls.addAll(list));
        for (int i = 0; i < 200 && all.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return all;
    }

    @Test
    public void recordingsLoadNewestFirstWithDetailsFromFileName() throws Exception {
        // A new recording is stamped with the current time, so it sorts first. The memo's
        // last-modified of 1000 ms after the epoch keeps it last.
        assertTrue(AppUtils.getRecordingFile(ctx, "+15551230001", "incoming", MediaRecorder.OutputFormat.AMR_NB).createNewFile());
        // The leading digits in this name must read back as both favourite and trimmed.
        assertTrue(new File(AppUtils.getRecordingsFolder(ctx), "110recording-lite-call_20200102-030405_outgoing_5550002.amr").createNewFile());
        File voice = new File(new Storage(ctx).getAudioFolder(), "memo.m4a");
        assertTrue(voice.createNewFile());
        voice.setLastModified(1000L);

        List<AudioDataModel> all = load();
        assertEquals(3, all.size());
        CallRecordInfo newest = (CallRecordInfo) all.get(0), older = (CallRecordInfo) all.get(1);
        assertEquals("+15551230001", newest.phoneNumber);
        assertTrue(newest.incoming);
        assertFalse(newest.favorite || newest.trimmed);
        assertTrue(System.currentTimeMillis() - newest.timestamp.getTime() < 60_000);
        assertEquals("5550002", older.phoneNumber);
        assertFalse(older.incoming);
        assertTrue(older.favorite && older.trimmed);
        assertEquals(new SimpleDateFormat("yyyyMMdd-HHmmss").parse("20200102-030405"), older.timestamp);
        assertEquals("memo.m4a", ((AudioFile) all.get(2)).getName());
        // Only the two call recordings reach the OnRecordingListener; the memo does not.
        assertEquals(2, calls.size());
    }

    @Test
    public void favouriteToggleAndNumberEditRenameTheFile() throws Exception {
        assertTrue(AppUtils.getRecordingFile(ctx, "5550001", "outgoing", MediaRecorder.OutputFormat.AMR_NB).createNewFile());
        CallRecordInfo info = (CallRecordInfo) load().get(0);
        // The favourite flag and the new number must end up in one renamed file, which the count
        // of one file after reload checks.
        AppUtils.updateRecordedFlag(info, true);
        List<CallRecordInfo> updated = new ArrayList<>();
        AppUtils.updateRecordingNumber(info, "+4420700001", updated::add);
        assertEquals(1, updated.size());

        CallRecordInfo reloaded = (CallRecordInfo) load().get(0);
        assertEquals(1, AppUtils.getRecordingsFolder(ctx).list().length);
        assertEquals("+4420700001", reloaded.phoneNumber);
        assertTrue(reloaded.favorite);
        assertFalse(reloaded.incoming);
        AppUtils.updateRecordedFlag(reloaded, false);
        // Unfavouring must clear the start flag from the file name again.
        assertFalse(AppUtils.isStartFlagSet(reloaded.file.getAbsolutePath()));
    }

    @Test
    public void driveCopyWithoutFlagsReadsAsPlainAndGetsFlagsWhenFavoured() throws Exception {
        CallRecordInfo info = new CallRecordInfo();
        // This name has no leading flag digits, as in a Drive copy, and must read as plain.
        info.file = new File(AppUtils.getRecordingsFolder(ctx), "recording-lite-call_20200102-030405_incoming_777.amr");
        assertTrue(info.file.createNewFile());
        assertFalse(AppUtils.isStartFlagSet(info.file.getName()));
        AppUtils.updateRecordedFlag(info, true);
        // Favouring prepends the flags and renames the file on disk. info.file must then point at
        // the new name.
        assertEquals("100recording-lite-call_20200102-030405_incoming_777.amr", info.file.getName());
        assertTrue(info.file.exists() && info.favorite);
        assertEquals("777", AppUtils.getPhoneNumber(info.file.getName()));
        // A voice name carries no call date, so parsing gives null instead of throwing.
        assertNull(AppUtils.parseDateFromFileName("recording-lite-voice_1.m4a"));
    }
}
