package com.app.autocallrecorder.interfaces;

import java.util.List;

/**
 * Unlike OnRecordingListener, the list mixes voice recordings with calls and may hold ad rows.
 */
public interface OnCallAndAudioListener {
    /** Call and voice recordings, newest first. */
    void onRecordingsLoaded(List<AudioDataModel> recordings);
}
