package com.app.autocallrecorder.activities;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.app.autocallrecorder.fragments.MainFragment;
import com.app.autocallrecorder.interfaces.OnUpdateRecordingListener;
import com.app.autocallrecorder.models.CallRecordInfo;
import com.app.autocallrecorder.services.CallPlayerService;
import com.app.autocallrecorder.utils.AppUtils;
import com.q4u.autocallrecorder.R;

import java.io.File;

/**
 * Full player for one call recording, driving CallPlayerService: play/pause, seek,
 * forward/backward, replay and delete. The recording comes as "call_data" (with the list position
 * "pos"), as "PARAM_FILE_PATH" (from the finished-recording notification), or is the one the
 * service already plays (from the player notification). Delete answers RESULT_OK with
 * type=delete and pos for the list that opened it for a result, and otherwise sends the local
 * broadcast "Delete_Action_From_Player" so the recording lists reload.
 */
public class CallPlayerActivityNew extends AppCompatActivity implements OnUpdateRecordingListener {
    /** Set while this screen drives the player service, so MainActivity hides its mini player. */
    public static boolean hidePlayerSheet;

    private CallRecordInfo record;
    private int pos;
    /**
     * Starts true, so the first play/pause tap asks the service to play.
     */
    private boolean paused = true;
    private TextView currentText, totalText;
    private SeekBar seekBar;
    private ImageView playButton;

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            ((CallPlayerService.LocalBinder) binder).getService().setListener(CallPlayerActivityNew.this);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        record = (CallRecordInfo) intent.getSerializableExtra("call_data");
        // -1 when the screen was not opened from a list.
        pos = intent.getIntExtra("pos", -1);
        String path = intent.getStringExtra("PARAM_FILE_PATH");
        // call_data wins; the path is read only when no record came with the intent.
        if (record == null && path != null) {
            record = new CallRecordInfo();
            record.file = new File(path);
            AppUtils.populateRecordInfo(this, record);
        }
        // True only when neither extra gave a record; the service is then not sent the record
        // again.
        boolean alreadyLoaded = record == null && CallPlayerService.currentRecord != null;
        if (alreadyLoaded) {
            record = CallPlayerService.currentRecord;
        }
        // Finishes before any view or binding is set up; onDestroy checks the same condition
        // before unbinding.
        if (record == null || record.file == null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_call_player_new);
        ((TextView) findViewById(R.id.tv_recording_name)).setText(
                TextUtils.isEmpty(record.name) ? record.phoneNumber : record.name);
        currentText = findViewById(R.id.currentDuration);
        totalText = findViewById(R.id.totalDuration);
        seekBar = findViewById(R.id.seekbar);
        playButton = findViewById(R.id.play);
        playButton.setOnClickListener(v -> command("Set_Play_Pause_Action"));
        findViewById(R.id.img_forward).setOnClickListener(v -> command("Set_Forward_Control_Action"));
        findViewById(R.id.img_backward).setOnClickListener(v -> command("Set_Backward_Control_Action"));
        findViewById(R.id.img_replay).setOnClickListener(v -> {
            // Sent before the replay command; start intents reach the service in the order they
            // are sent.
            seekTo(0);
            command("Set_Recording_Player_Replay_Action");
        });
        findViewById(R.id.img_delete).setOnClickListener(v -> new AlertDialog.Builder(this)
                .setMessage(R.string.delete_recording)
                .setPositiveButton(android.R.string.ok, (d, w) -> deleteRecording())
                .setNegativeButton(android.R.string.cancel, null)
                .show());
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                // Seeks only on release, not on every progress change while dragging.
                seekTo(bar.getProgress());
            }
        });

        hidePlayerSheet = true;
        Intent load = new Intent(this, CallPlayerService.class);
        if (!alreadyLoaded) {
            // startForegroundService obliges the service to call startForeground soon, or the
            // system stops the app with an error.
            ContextCompat.startForegroundService(this, load.putExtra("call_record", record).putExtra("pos", pos));
        }
        // Bound in every case, including when the record is already loaded, so this screen
        // receives the service's callbacks.
        bindService(new Intent(this, CallPlayerService.class), connection, BIND_AUTO_CREATE);
    }

    /** Sends a player command to the service; play/pause asks for the opposite of the shown state. */
    private void command(String action) {
        startService(new Intent(this, CallPlayerService.class).setAction(action).putExtra("isPlaying", paused));
    }

    private void seekTo(int progress) {
        startService(new Intent(this, CallPlayerService.class).setAction("SET_SEEKBAR_ACTION")
                .putExtra("progress", progress));
    }

    private void deleteRecording() {
        startService(new Intent(this, CallPlayerService.class).setAction("ACTION_DELETE_RECORDING")
                .putExtra("fileName", record.file.getAbsolutePath()));
        // The file is deleted here; the intent only passes its path to the service.
        AppUtils.deleteFile(record.file);
        MainFragment.needsRefresh = true;
        // Non-null only when started for a result; otherwise the lists learn of the delete from
        // the broadcast.
        if (getCallingActivity() != null) {
            setResult(RESULT_OK, new Intent().putExtra("type", "delete").putExtra("pos", pos));
        } else {
            LocalBroadcastManager.getInstance(this).sendBroadcast(
                    new Intent("Delete_Action_From_Player").putExtra("type", "delete"));
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Same condition as onCreate's early finish: unbind only when bindService ran.
        if (record != null && record.file != null) {
            unbindService(connection);
            // Stops the service only when leaving for good, not when the screen is recreated on
            // rotation.
            if (isFinishing()) {
                stopService(new Intent(this, CallPlayerService.class));
            }
        }
    }

    @Override
    public void onComplete() {
        // After completion the button shows play, so the next tap asks to play again.
        setPlayingState(true);
    }

    @Override
    public void onError() {
        finish();
    }

    @Override
    public void setTotalDurationTexts(String totalDuration, String currentDuration) {
        totalText.setText(totalDuration);
        currentText.setText(currentDuration);
    }

    @Override
    public void updateSeekBars(int max, int progress) {
        seekBar.setMax(max);
        seekBar.setProgress(progress);
    }

    @Override
    public void onProgressChanged(int progress) {
        seekBar.setProgress(progress);
    }

    @Override
    public void onSeekPositionChanged(int position) {
    }

    @Override
    public void setCurrentDurationText(String currentDuration) {
        currentText.setText(currentDuration);
    }

    @Override
    public void setPlayingState(boolean paused) {
        this.paused = paused;
        playButton.setImageResource(paused ? R.drawable.ic_play_new_red : R.drawable.ic_pause_new_red);
    }

    @Override
    public void onRecordingStopped() {
    }

    @Override
    public void onDismissed() {
    }
}
