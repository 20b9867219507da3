package com.app.autocallrecorder.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.app.autocallrecorder.interfaces.ViewHolderListener;
import com.app.autocallrecorder.models.CallRecordInfo;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * Process-wide helper that fills CallRecordInfo for list rows, off the main thread through
 * RecordDataLoader.
 */
public class FetchData {
    public static FetchData instance;
    public final ColorGenerator colorGenerator = ColorGenerator.MATERIAL;
    public final Context context;
    public TextDrawable.IBuilder textDrawableBuilder;

    public FetchData(Context context) {
        this.context = context;
    }

    /**
     * The first caller's Context is kept for the life of the process; later contexts are ignored.
     */
    public static FetchData getInstance(Context context) {
        if (instance == null) {
            instance = new FetchData(context);
        }
        return instance;
    }

    /**
     * Returns false when the row already has a loader for this same File object (compared by
     * reference), so no duplicate load starts; otherwise cancels the row's old loader and returns
     * true.
     */
    public static boolean cancelPreviousLoader(File file, ViewHolderListener viewHolderListener) {
        if (viewHolderListener.getListenerRef() != null) {
            RecordDataLoader callLogLoader = (RecordDataLoader) viewHolderListener.getListenerRef().get();
            if (callLogLoader != null) {
                if (callLogLoader.getFile() == file) {
                    return false;
                }
                callLogLoader.cancel(true);
            }
        }
        return true;
    }

    /**
     * Reads the duration from file metadata; any failure, including missing metadata, yields the
     * format of 0 ms.
     */
    public static String getFormattedDuration(File file) {
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        try {
            mediaMetadataRetriever.setDataSource(file.getAbsolutePath());
            return AppUtils.formatDuration(Long.parseLong(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)));
        } catch (Exception e) {
            e.printStackTrace();
            return AppUtils.formatDuration(0L);
        } finally {
            try {
                mediaMetadataRetriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public Bitmap getContactPhotoBitmap(String str) {
        return ContactPicHelper.getContactPhotoBitmap(this.context, str);
    }

    /**
     * The row holds only a weak reference, so a finished or collected loader simply allows a new
     * one.
     */
    public void loadRecordData(ViewHolderListener loadCallLogCallback, CallRecordInfo callLogInfo) {
        RecordDataLoader callLogLoader;
        if (cancelPreviousLoader(callLogInfo.file, loadCallLogCallback)) {
            callLogLoader = new RecordDataLoader(loadCallLogCallback, this, callLogInfo.file);
            loadCallLogCallback.setListenerRef(new WeakReference(callLogLoader));
            callLogLoader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new CallRecordInfo[]{callLogInfo});
        }
    }

    /**
     * Runs on the loader's thread; duration is probed from the file only when populateRecordInfo
     * left it empty.
     */
    public CallRecordInfo fillRecordInfo(CallRecordInfo callLogInfo) {
        if (textDrawableBuilder == null) {
            textDrawableBuilder = TextDrawable.builder().round();
        }
        if (callLogInfo.file != null) {
            callLogInfo = AppUtils.populateRecordInfo(context, callLogInfo);
            if (TextUtils.isEmpty(callLogInfo.duration)) {
                callLogInfo.duration = getFormattedDuration(callLogInfo.file);
            }
        }
        callLogInfo.date = AppUtils.formatDate(callLogInfo.timestamp);
        callLogInfo.time = AppUtils.formatTime(callLogInfo.timestamp);
        // The tile shows a blank label; only its colour varies, chosen from the contact name so
        // the same name keeps the same colour.
        callLogInfo.textDrawable = textDrawableBuilder.build(" ", colorGenerator.getColor(callLogInfo.name));
        callLogInfo.detailsLoaded = true;
        return callLogInfo;
    }
}
