package com.app.autocallrecorder.utils;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;

import com.app.autocallrecorder.interfaces.AudioDataModel;
import com.app.autocallrecorder.interfaces.OnCallAndAudioListener;
import com.app.autocallrecorder.interfaces.OnRecordingListener;
import com.app.autocallrecorder.model.AudioFile;
import com.app.autocallrecorder.models.CallRecordInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Reads the recordings folders in the background and tells the listeners on the main thread:
 * call recordings (details from the file name) and voice recordings, newest first. Call recordings
 * older than the settings' auto-delete choice (PREF_RECORD_DELETE) are marked expired.
 */
public class RecordingListHelper {
    private static RecordingListHelper instance;
    /**
     * With one thread, loads run in call order, so the latest requested load is delivered last.
     */
    private final Executor executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<OnCallAndAudioListener> listeners = new ArrayList<>();
    private final List<OnRecordingListener> callListeners = new ArrayList<>();
    private List<AudioDataModel> recordings = new ArrayList<>();
    /** Days per auto-delete choice (call_delete_options: after 1 day, 1 week, 1 month, 3 months); the last choice, "Never", is past them. */
    private static final int[] DELETE_AFTER_DAYS = {1, 7, 30, 90};

    /**
     * Synchronized so two threads can't each create an instance.
     */
    public static synchronized RecordingListHelper getInstance() {
        if (instance == null) {
            instance = new RecordingListHelper();
        }
        return instance;
    }

    public void initialize(Context context) {
        loadRecordings(context);
    }

    public void refreshRecordings(Context context) {
        loadRecordings(context);
    }

    public void loadRecordings(Context context) {
        // The application context keeps the queued task from holding an activity.
        Context app = context.getApplicationContext();
        executor.execute(() -> {
            List<AudioDataModel> all = new ArrayList<>();
            List<CallRecordInfo> calls = new ArrayList<>();
            // Choices 0–3 index DELETE_AFTER_DAYS. The default 4, or anything larger, gives
            // Long.MIN_VALUE, so nothing expires. Example: choice 1 puts the cutoff 7 days back,
            // so an 8-day-old call is expired.
            int deleteChoice = Prefs.getInt(app, "PREF_RECORD_DELETE", 4);
            long cutoff = deleteChoice < DELETE_AFTER_DAYS.length
                    ? System.currentTimeMillis() - TimeUnit.DAYS.toMillis(DELETE_AFTER_DAYS[deleteChoice]) : Long.MIN_VALUE;
            File[] files = AppUtils.getRecordingsFolder(app).listFiles();
            // listFiles returns null when the folder is missing or unreadable; that is treated as
            // empty.
            for (File file : files == null ? new File[0] : files) {
                // Only names containing callRecordTag count as calls. Other files in this folder
                // are ignored.
                if (file.getName().contains(AppUtils.callRecordTag)) {
                    CallRecordInfo info = new CallRecordInfo();
                    info.file = file;
                    calls.add(AppUtils.populateRecordInfo(app, info));
                    // This relies on populateRecordInfo having set info.timestamp.
                    info.expired = info.timestamp.getTime() < cutoff;
                }
            }
            File[] voices = new Storage(app).getAudioFolder().listFiles();
            for (File file : voices == null ? new File[0] : voices) {
                AudioFile audio = new AudioFile();
                audio.setName(file.getName());
                audio.setPath(file.getAbsolutePath());
                audio.setSize(file.length());
                audio.setLastModified(file.lastModified());
                audio.setDuration(duration(file));
                all.add(audio);
            }
            // all gets voice and call recordings together. calls is sorted on its own for the
            // call-only listeners.
            all.addAll(calls);
            Collections.sort(all, new SortFileDate());
            Collections.sort(calls, new SortFileDate());
            mainHandler.post(() -> deliver(all, calls));
        });
    }

    private static long duration(File file) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(file.getAbsolutePath());
            // The duration is in milliseconds, read as text. A missing or non-numeric value throws
            // and gives 0.
            return Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (Exception e) {
            return 0;
        } finally {
            try {
                // Released in finally so the retriever is freed after a failure too. Errors while
                // releasing are ignored.
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    private void deliver(List<AudioDataModel> all, List<CallRecordInfo> calls) {
        // The list is replaced whole, so hasExpired and getRecordings see the new load from here
        // on.
        recordings = all;
        // Iterating a copy lets a listener remove itself during the callback.
        for (OnCallAndAudioListener listener : new ArrayList<>(listeners)) {
            listener.onRecordingsLoaded(all);
        }
        for (OnRecordingListener listener : new ArrayList<>(callListeners)) {
            listener.onRecordingsLoaded(calls, false);
        }
    }

    /** Whether the last load found call recordings past the auto-delete age. */
    public boolean hasExpired() {
        // Only call recordings are checked; voice recordings never count as expired.
        for (AudioDataModel model : recordings) {
            if (model instanceof CallRecordInfo && ((CallRecordInfo) model).expired) return true;
        }
        return false;
    }

    public void addListener(OnCallAndAudioListener listener) {
        listeners.add(listener);
    }

    public void addListener(OnRecordingListener listener) {
        callListeners.add(listener);
    }

    public void removeListener(OnCallAndAudioListener listener) {
        listeners.remove(listener);
    }

    public void removeListener(OnRecordingListener listener) {
        callListeners.remove(listener);
    }

    /** Drops rows whose local file is gone (deleted or moved since the list was read); ad and Drive rows stay. */
    public void prepareList(List items) {
        // Iterator.remove lets the list shrink during the walk, so items must be mutable.
        for (java.util.Iterator it = items.iterator(); it.hasNext(); ) {
            Object o = it.next();
            if (o instanceof CallRecordInfo && ((CallRecordInfo) o).file != null && ((CallRecordInfo) o).getDriveFile() == null && !((CallRecordInfo) o).file.exists()) it.remove();
            else if (o instanceof AudioFile && ((AudioFile) o).getPath() != null && ((AudioFile) o).getDriveId() == null
                    && !new File(((AudioFile) o).getPath()).exists()) it.remove();
        }
    }

    public List<AudioDataModel> getRecordings() {
        return recordings;
    }

    public void setRecordings(List<AudioDataModel> recordings) {
        this.recordings = recordings;
    }

    /** Newest first. */
    public static class SortFileDate implements Comparator<AudioDataModel> {
        private static long time(AudioDataModel model) {
            if (model instanceof CallRecordInfo) {
                CallRecordInfo info = (CallRecordInfo) model;
                // A missing timestamp counts as 0, so that entry sorts last.
                return info.timestamp != null ? info.timestamp.getTime() : 0;
            }
            return model instanceof AudioFile ? ((AudioFile) model).getTimestamp() : 0;
        }

        @Override
        public int compare(AudioDataModel a, AudioDataModel b) {
            // Comparing b to a reverses the order. Long.compare avoids the overflow a subtraction
            // could give.
            return Long.compare(time(b), time(a));
        }
    }
}
