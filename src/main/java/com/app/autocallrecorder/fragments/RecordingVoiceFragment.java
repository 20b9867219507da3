package com.app.autocallrecorder.fragments;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.app.autocallrecorder.utils.AppUtils;
import com.app.autocallrecorder.utils.DebugLogger;
import com.app.autocallrecorder.utils.RecordingListHelper;
import com.app.autocallrecorder.utils.Storage;
import com.q4u.autocallrecorder.R;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The voice-recorder tab: records a memo from the microphone into the voice recordings folder,
 * named with the voice tag, until stopped.
 */
public class RecordingVoiceFragment extends Fragment {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaRecorder recorder;
    private File outputFile;
    private FileOutputStream output;
    private long startTime;
    private TextView timerText;
    private Button recordButton;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // elapsedRealtime keeps counting through sleep and wall-clock changes, so the shown
            // time stays right.
            timerText.setText(AppUtils.formatDuration(SystemClock.elapsedRealtime() - startTime));
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recording_voice, container, false);
        timerText = view.findViewById(R.id.tv_voice_timer);
        recordButton = view.findViewById(R.id.btn_voice_record);
        recordButton.setOnClickListener(v -> {
            // A non-null recorder means a recording is running; release sets it back to null.
            if (recorder == null) {
                startRecording();
            } else {
                stopRecording();
            }
        });
        return view;
    }

    private void startRecording() {
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {
            // Code 200 ties to onRequestPermissionsResult, which starts recording again once
            // permission is granted.
            requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 200);
            return;
        }
        // Names have one-second resolution. Two memos started in the same second share a name, and
        // the second overwrites the first.
        String date = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US).format(new Date());
        outputFile = new File(new Storage(requireContext()).getAudioFolder(), AppUtils.voiceRecordTag + "_" + date + ".m4a");
        recorder = new MediaRecorder();
        try {
            output = new FileOutputStream(outputFile);
            // MediaRecorder requires this order: source, format, encoder, output, prepare, then
            // start.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(output.getFD());
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            DebugLogger.error("RecordingVoiceFragment", "start failed: " + e);
            release();
            // On any failure the recorder and stream are freed and the partial file is removed, so
            // nothing empty is listed.
            outputFile.delete();
            Toast.makeText(getContext(), R.string.voice_record_failed, Toast.LENGTH_SHORT).show();
            return;
        }
        // The timer starts only after recording has begun, so a failed start shows no running
        // time.
        startTime = SystemClock.elapsedRealtime();
        recordButton.setText(R.string.voice_stop);
        handler.post(tick);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 200 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startRecording();
        }
    }

    /** Ends the memo; it is kept, and the recordings list is told to show it. */
    private void stopRecording() {
        handler.removeCallbacks(tick);
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // Stopped before any audio was taken: the file holds no recording.
            outputFile.delete();
        }
        release();
        if (recordButton != null) {
            recordButton.setText(R.string.voice_record);
            timerText.setText(AppUtils.formatDuration(0));
        }
        // Only a file that was kept triggers the refresh and the broadcast.
        if (getContext() != null && outputFile.exists()) {
            RecordingListHelper.getInstance().refreshRecordings(getContext());
            // The action and the extra share the name "Saved_AUdio_Recording"; receivers must
            // match that spelling exactly.
            LocalBroadcastManager.getInstance(getContext())
                    .sendBroadcast(new Intent("Saved_AUdio_Recording").putExtra("Saved_AUdio_Recording", true));
        }
    }

    private void release() {
        // The recorder is released before the stream that feeds it is closed. A close failure is
        // ignored.
        recorder.release();
        recorder = null;
        try {
            output.close();
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A recording still running when the fragment is destroyed is stopped and kept.
        if (recorder != null) {
            stopRecording();
        }
    }
}
