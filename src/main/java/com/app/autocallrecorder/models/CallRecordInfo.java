package com.app.autocallrecorder.models;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.amulyakhare.textdrawable.TextDrawable;
import com.app.autocallrecorder.interfaces.AudioDataModel;

import com.google.android.gms.drive.Metadata;

import java.io.File;
import java.util.Date;

/**
 * One call recording. The file name carries number, direction, date and flags (see AppUtils);
 * the other fields are filled for display. Drive and drawing data are not serialized.
 */
public class CallRecordInfo extends BaseModel implements AudioDataModel {
    public File file;
    public Date timestamp;
    public String name, phoneNumber, description, duration, date, time, location, driveFileId, fileSize;
    public boolean incoming, favorite, trimmed, expired, detailsLoaded;
    public transient Bitmap photo;
    public transient Drawable iconDrawable;
    public transient TextDrawable textDrawable;
    public transient Object driveFile;
    /** The file's entry in the retired Drive Android API (no longer filled). */
    public transient Metadata driveMetadata;

    @Override
    public Object getDriveFile() {
        return driveFile;
    }

    public void setDriveFile(Object driveFile) {
        this.driveFile = driveFile;
    }
}
