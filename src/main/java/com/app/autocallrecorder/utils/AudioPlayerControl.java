/*
 * Wraps a MediaPlayer for one recording so that a MediaController can drive it. The constructor
 * sends the player's prepare, info, error and completion callbacks to the given CallPlayerService
 * and prepares the player asynchronously, so playback should begin only after the service hears
 * onPrepared. start can raise the music stream to its maximum and keeps the earlier level in
 * savedVolume, and pause and releasePlayer put that level back. After releasePlayer, mediaPlayer
 * is null, and the position, duration and playing queries then report 0 or false.
 */
package com.app.autocallrecorder.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.audiofx.BassBoost;
import android.widget.MediaController;

import com.app.autocallrecorder.services.CallPlayerService;

import java.io.IOException;

public class AudioPlayerControl implements MediaController.MediaPlayerControl {
    /**
     * Only start assigns this, and only when the volume preference is on; while it is null, pause
     * and releasePlayer skip the volume restore.
     */
    public AudioManager audioManager;
    public MediaPlayer mediaPlayer = null;
    public String dataSource;
    public Context context;
    /**
     * -1 means no level has been saved yet. For example, if the stream was at 7 of 15 when start
     * ran, this holds 7 and the restore sets the stream back to 7.
     */
    public int savedVolume = -1;

    public AudioPlayerControl(Context context, String dataSource, CallPlayerService callPlayerService) throws IOException {
        this.dataSource = dataSource;
        this.context = context;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setDataSource(dataSource);
        mediaPlayer.setOnPreparedListener(callPlayerService);
        mediaPlayer.setOnInfoListener(callPlayerService);
        mediaPlayer.setOnErrorListener(callPlayerService);
        mediaPlayer.setOnCompletionListener(callPlayerService);
        // Preparation finishes later on the service's onPrepared callback; calling start before
        // then is not covered by this class.
        mediaPlayer.prepareAsync();
    }

    /**
     * Stops, resets and releases the player, then nulls it so later control calls fall into their
     * null checks; afterwards it restores the saved music volume if one was recorded.
     */
    public void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (audioManager != null) {
            try {
                if (savedVolume != -1) {
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume, 0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Uses priority 0 on the player's own audio session; it dereferences mediaPlayer, so call it
     * before releasePlayer.
     */
    public BassBoost createBassBoost() {
        return new BassBoost(0, mediaPlayer.getAudioSessionId());
    }

    @Override
    public boolean canPause() {
        return true;
    }

    @Override
    public boolean canSeekBackward() {
        return true;
    }

    @Override
    public boolean canSeekForward() {
        return true;
    }

    /**
     * Reports 0 to the controller; createBassBoost reads the session id straight from the player
     * instead.
     */
    @Override
    public int getAudioSessionId() {
        return 0;
    }

    @Override
    public int getBufferPercentage() {
        // Always reports 100, so a controller shows the whole track as buffered.
        return 100;
    }

    @Override
    public int getCurrentPosition() {
        return mediaPlayer != null ? mediaPlayer.getCurrentPosition() : 0;
    }

    @Override
    public int getDuration() {
        return mediaPlayer != null ? mediaPlayer.getDuration() : 0;
    }

    @Override
    public boolean isPlaying() {
        return mediaPlayer != null ? mediaPlayer.isPlaying() : false;
    }

    @Override
    public void pause() {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }

        // Pausing returns the stream to the saved level while nothing plays; the next start saves
        // the current level again before boosting.
        if (audioManager != null) {
            try {
                if (savedVolume != -1) {
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume, 0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void seekTo(int i) {
        if (mediaPlayer != null) {
            mediaPlayer.seekTo(i);
        }
    }

    @Override
    public void start() {
        // The preference defaults to true, so when no value is stored the stream is boosted.
        if (Prefs.getBoolean(context, "PREF_INCREASE_CALL_VOLUME", true)) {
            audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            // Flag 0 changes the volume without showing the system volume UI.
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                    audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
        }

        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
    }
}
