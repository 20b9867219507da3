package com.app.autocallrecorder.interfaces;

import com.app.autocallrecorder.models.CallRecordInfo;

import java.util.List;

/**
 * Call recordings only; OnCallAndAudioListener also carries voice recordings.
 */
public interface OnRecordingListener {
    /** Call recordings only, newest first; isOldFound tells whether any has expired. */
    void onRecordingsLoaded(List<CallRecordInfo> recordings, boolean isOldFound);
}
