package com.app.autocallrecorder.model;

import com.app.autocallrecorder.interfaces.AudioDataModel;
import com.app.autocallrecorder.models.BaseModel;
import com.google.android.gms.drive.Metadata;

/** A voice recording (not a call) in the audio folder, or its Drive copy. */
public class AudioFile extends BaseModel implements AudioDataModel {
    private String name, path;
    private long size, lastModified, duration;
    private transient Object driveFile;
    /** The file's entry in the retired Drive Android API (no longer filled). */
    private transient Metadata driveMetadata;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getTimestamp() {
        return lastModified;
    }

    public void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }

    /** Length in milliseconds; 0 when unknown. */
    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public Metadata getDriveMetadata() {
        return driveMetadata;
    }

    @Override
    public Object getDriveFile() {
        return driveFile;
    }

    public void setDriveFile(Object driveFile) {
        this.driveFile = driveFile;
    }
}
