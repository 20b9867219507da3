package com.app.autocallrecorder.interfaces;

/** A row of the recordings list: item type 0 is a recording, 1 an ad slot. */
public interface AudioDataModel {
    /**
     * Only 0 and 1 are defined.
     */
    int getItemType();

    Object getDriveFile();
}
