package com.app.autocallrecorder.interfaces;

import com.app.autocallrecorder.models.CallRecordInfo;

/**
 * Read the new file from info, not from a path cached earlier.
 */
public interface OnUpdateNumberListener {
    /** The recording's file was renamed for a new number; info holds the new file. */
    void onCallRecordUpdated(CallRecordInfo info);
}
