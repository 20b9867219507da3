package com.app.autocallrecorder.interfaces;

import com.app.autocallrecorder.models.CallRecordInfo;

/** Playback requests: the list asks its host to play a record; the host drives the player service. */
public interface OnPlayRecordingListener {
    /**
     * The only required method; the rest default to no-ops.
     */
    void onRecordingSelected(CallRecordInfo info, int position);

    /** true plays, false pauses. */
    default void setPlayState(boolean play) {
    }

    default void onAudioSessionReady() {
    }

    default void onSeekProgress(int progress) {
    }
}
