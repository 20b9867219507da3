package net.pelrelin.app;

import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import net.pelrelin.library.fix.RecorderHelper;

/**
 * Records a call through the native call-recorder fix: the fix opens the call audio path, then a
 * MediaRecorder records the call into the given file. Any failure (the native library missing,
 * the recorder refusing) is reported as onRecordingFailed, so the caller can try another source.
 */
public class NativePelreLinService implements MediaRecorder.OnInfoListener {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private NativeRecordingListener listener;
    private MediaRecorder recorder;
    private boolean fixStarted;

    public void setRecordingListener(NativeRecordingListener listener) {
        this.listener = listener;
    }

    /** Blocking; call off the main thread. Reads the keys of ProcessingBase.IntentKey. */
    public void startRecording(Bundle bundle) {
        try {
            // Record whether the fix started, so stopRecording undoes only what was started.
            fixStarted = RecorderHelper.getInstance().startRecording(0);
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.VOICE_CALL);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            // MediaRecorder requires the output file after the format and before prepare.
            recorder.setOutputFile(bundle.getString(ProcessingBase.IntentKey.INSTANCE.getFilePathKey()));
            // A limit of -1 or 0 records with no time limit.
            int limit = bundle.getInt(ProcessingBase.IntentKey.INSTANCE.getTimeLimitKey(), -1);
            if (limit > 0) {
                // Minutes are converted to milliseconds: 5 gives 300000.
                recorder.setMaxDuration(limit * 60 * 1000);
            }
            recorder.setOnInfoListener(this);
            recorder.prepare();
            recorder.start();
            report(true);
        } catch (Throwable t) {
            t.printStackTrace();
            // The partial recorder and fix are released before reporting, so the caller can start
            // another source.
            stopRecording();
            report(false);
        }
    }

    public void stopRecording() {
        if (recorder != null) {
            try {
                // stop throws if nothing valid was recorded; release must still follow.
                recorder.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
            recorder.release();
            recorder = null;
        }
        if (fixStarted) {
            // Cleared before the native call, so a second stopRecording does not stop the fix
            // twice.
            fixStarted = false;
            RecorderHelper.getInstance().stopRecording();
        }
    }

    @Override
    public void onInfo(MediaRecorder mr, int what, int extra) {
        if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
            // The limit is hit: stop first, then tell the listener on the main thread.
            stopRecording();
            mainHandler.post(() -> {
                if (listener != null) listener.onMaxAudioLimit();
            });
        }
    }

    private void report(boolean started) {
        // startRecording runs off the main thread; results are posted to it, and dropped when no
        // listener is set.
        mainHandler.post(() -> {
            if (listener == null) return;
            if (started) listener.onRecordingStarted();
            else listener.onRecordingFailed();
        });
    }
}
