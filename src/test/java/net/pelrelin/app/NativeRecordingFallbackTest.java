package net.pelrelin.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Without libcallrecfix the native recording reports failure, so the recorder moves to its next source. */
@RunWith(RobolectricTestRunner.class)
public class NativeRecordingFallbackTest {

    @Test
    public void missingNativeLibraryReportsFailure() {
        StringBuilder events = new StringBuilder();
        // The service is constructed directly, with no lifecycle, so startRecording runs on its
        // own.
        NativePelreLinService service = new NativePelreLinService();
        service.setRecordingListener(new NativeRecordingListener() {
            public void onRecordingStarted() { events.append("started "); }
            public void onRecordingFailed() { events.append("failed "); }
            public void onMaxAudioLimit() { events.append("limit "); }
        });
        Bundle bundle = new Bundle();
        // The file path is passed under the key ProcessingBase defines.
        bundle.putString(ProcessingBase.IntentKey.INSTANCE.getFilePathKey(), "/tmp/x.amr");
        service.startRecording(bundle);
        // Listener callbacks are posted to the main looper, so it must be idled before the events
        // are read.
        shadowOf(Looper.getMainLooper()).idle();
        // Only a failure may be reported, with no start and no limit event before it.
        assertEquals("failed ", events.toString());
    }
}
