package com.app.autocallrecorder.utils;

import android.os.AsyncTask;

import com.app.autocallrecorder.interfaces.ViewHolderListener;
import com.app.autocallrecorder.models.CallRecordInfo;

import java.io.File;

/** Loads one row's details (name, photo, duration, date) off the main thread, then refreshes the row. */
public class RecordDataLoader extends AsyncTask<CallRecordInfo, Void, CallRecordInfo> {
    private final ViewHolderListener listener;
    private final FetchData fetchData;
    private final File file;

    public RecordDataLoader(ViewHolderListener listener, FetchData fetchData, File file) {
        this.listener = listener;
        this.fetchData = fetchData;
        this.file = file;
    }

    public File getFile() {
        return file;
    }

    @Override
    protected CallRecordInfo doInBackground(CallRecordInfo... infos) {
        // Only the first argument is used, so execute must be given at least one CallRecordInfo.
        CallRecordInfo info = fetchData.fillRecordInfo(infos[0]);
        // This must follow fillRecordInfo, which supplies the phone number used for the photo
        // lookup.
        info.photo = fetchData.getContactPhotoBitmap(info.phoneNumber);
        return info;
    }

    @Override
    protected void onPostExecute(CallRecordInfo info) {
        // Main thread; the row is redrawn with the filled-in info.
        listener.refreshItem(info);
    }
}
