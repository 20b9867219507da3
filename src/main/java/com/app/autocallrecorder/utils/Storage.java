package com.app.autocallrecorder.utils;

import android.content.Context;

import java.io.File;

/** Where voice recordings (not calls) are kept. */
public class Storage {
    private final Context context;

    public Storage(Context context) {
        this.context = context;
    }

    public File getAudioFolder() {
        File folder = new File(AppUtils.getRootFolder(context), "VoiceRecordings");
        // The mkdirs result is ignored. If the folder can't be made, listFiles on it returns null.
        folder.mkdirs();
        return folder;
    }
}
