package com.app.autocallrecorder.interfaces;

/**
 * Called on both outcomes, so success and failure cannot be told apart here.
 */
public interface DriveFileDelete {
    /** A Drive delete finished, whether it succeeded or failed. */
    void onFileDeleted();
}
