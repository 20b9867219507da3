package com.app.autocallrecorder.fragments;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.autocallrecorder.adapter.PlayerAdapter;
import com.app.autocallrecorder.model.AudioFile;
import com.app.autocallrecorder.utils.AppUtils;
import com.q4u.autocallrecorder.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Plays a voice recording given by "key_file_path". The other recordings of its folder are listed
 * below (PlayerAdapter, newest first); tapping one plays it. currentPosition is the playing row.
 */
public class PlayerActivity extends AppCompatActivity implements PlayerAdapter.RecyclerViewClickListener {
    public int currentPosition;

    private final List<AudioFile> files = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer player;
    private PlayerAdapter adapter;
    private TextView titleText, currentText, totalText;
    private SeekBar seekBar;
    private ImageView playButton;

    private final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            if (player != null) {
                seekBar.setProgress(player.getCurrentPosition());
                currentText.setText(AppUtils.formatDuration(player.getCurrentPosition()));
                // Repeats every 200 ms while a player exists. setPlaying and release remove it
                // first, so at most one is queued.
                handler.postDelayed(this, 200);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);
        titleText = findViewById(R.id.tv_recording_name);
        currentText = findViewById(R.id.currentDuration);
        totalText = findViewById(R.id.totalDuration);
        seekBar = findViewById(R.id.seekbar);
        playButton = findViewById(R.id.play);
        playButton.setOnClickListener(v -> togglePlay());
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                if (fromUser && player != null) {
                    // Only user drags seek; otherwise progress set by the updater would seek the
                    // player to where it already is.
                    player.seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });

        File file = new File(getIntent().getStringExtra("key_file_path"));
        // Every regular file of the folder is listed, not only audio.
        File[] all = file.getParentFile().listFiles(File::isFile);
        // listFiles gives null when the folder cannot be read; then only the given file is listed.
        all = all == null ? new File[]{file} : all;
        // Newest first by modification time. For example, files modified at 200 and 100 are listed
        // 200, then 100.
        Arrays.sort(all, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        for (File f : all) {
            AudioFile audio = new AudioFile();
            audio.setName(f.getName());
            audio.setPath(f.getAbsolutePath());
            // If the file is not in the listing, currentPosition stays 0 and the newest file
            // plays.
            if (f.equals(file)) {
                currentPosition = files.size();
            }
            files.add(audio);
        }
        RecyclerView list = findViewById(R.id.recycler_view);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new PlayerAdapter(this, files, this);
        list.setAdapter(adapter);
        play(currentPosition);
    }

    @Override
    public void onItemClick(int position) {
        if (position >= 0) {
            play(position);
        }
    }

    private void play(int position) {
        // The old player is released first, so switching rows never leaves two playing.
        release();
        currentPosition = position;
        // Rows are rebound after currentPosition changes.
        adapter.notifyDataSetChanged();
        AudioFile audio = files.get(position);
        titleText.setText(audio.getName());
        player = new MediaPlayer();
        try {
            player.setDataSource(audio.getPath());
            player.prepare();
        } catch (Exception e) {
            // A file that cannot be prepared leaves no player. The play button and seek bar then
            // do nothing until another row is chosen.
            release();
            Toast.makeText(this, R.string.no_media, Toast.LENGTH_LONG).show();
            return;
        }
        // On completion only the play icon is restored. setPlaying(false) also stops the updater.
        player.setOnCompletionListener(mp -> setPlaying(false));
        // The seek bar's range is the duration in milliseconds, the same unit as
        // getCurrentPosition and seekTo.
        seekBar.setMax(player.getDuration());
        totalText.setText(AppUtils.formatDuration(player.getDuration()));
        setPlaying(true);
    }

    private void togglePlay() {
        if (player != null) {
            setPlaying(!player.isPlaying());
        }
    }

    private void setPlaying(boolean playing) {
        // Removing first keeps a single updater when play is pressed repeatedly.
        handler.removeCallbacks(progressUpdater);
        if (playing) {
            player.start();
            handler.post(progressUpdater);
        } else if (player.isPlaying()) {
            player.pause();
        }
        playButton.setImageResource(playing ? R.drawable.ic_pause_new_red : R.drawable.ic_play_new_red);
    }

    private void release() {
        handler.removeCallbacks(progressUpdater);
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Destroying the screen stops the audio and the updater with it.
        release();
    }
}
