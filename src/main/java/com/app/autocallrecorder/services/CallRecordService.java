/*
 * Records one phone call at a time as a foreground service. onStartCommand reads the settings and
 * call extras. startRecording then checks the number against the contact lists, picks the output
 * file and raises the call volume. beginRecording and prepareRecorder then try audio sources by
 * index: 0 voice call, 1 voice recognition, 2 the native recorder, 3 and 4 microphone. Each
 * failure moves to the next index through nextAudioSource, and the attempt ends once the index
 * passes 4. When a source starts, onRecordingStarted saves its index so the next call begins
 * there, a one-second timer refreshes the running notification, and stopRecordingTask is the
 * common exit that releases recorders, restores audio and clears per-call state.
 */
package com.app.autocallrecorder.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.app.autocallrecorder.activities.AppApplication;
import com.app.autocallrecorder.activities.AppNotificationActivity;
import com.app.autocallrecorder.activities.SplashActivityV3New;
import com.app.autocallrecorder.activities.NotificationHelper;
import com.app.autocallrecorder.activities.NoOpHelper;
import com.app.autocallrecorder.fragments.MainFragment;
import com.app.autocallrecorder.models.ContactsInfo;
import com.app.autocallrecorder.notifcation.NotificationActionReceiver;
import com.app.autocallrecorder.receiver.OutgoingReceiver;
import com.app.autocallrecorder.utils.AppUtils;
import com.app.autocallrecorder.utils.DebugLogger;
import com.app.autocallrecorder.utils.Prefs;
import com.app.autocallrecorder.utils.RecordingListHelper;
import com.q4u.autocallrecorder.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import net.pelrelin.app.NativePelreLinService;
import net.pelrelin.app.NativeRecordingListener;
import net.pelrelin.app.ProcessingBase;

public class CallRecordService extends Service implements MediaRecorder.OnInfoListener, MediaRecorder.OnErrorListener,
        NativeRecordingListener {

    // Static reference to the active service instance.
    public static volatile CallRecordService instance;

    public CallRecordService() {

    }

    /**
     * Read again from settings on each startRecording; when false, the recording complete
     * notification is skipped.
     */
    public boolean notificationEnabled = true;
    /**
     * Read again on each onStartCommand; when false, startRecording stops at once and no complete
     * notification is shown.
     */
    public boolean recordCallsEnabled = true;
    public boolean runningNotificationEnabled = true;
    public MediaRecorder mediaRecorder = null;
    /**
     * True only between a successful start and stopRecordingTask; it blocks a second start and
     * decides whether the complete notification is shown.
     */
    public boolean isRecording = false;
    public File outputFile = null;
    public String phoneNumber = null;
    public String callType = null;
    public boolean hasTimeLimit;
    /**
     * Index of the audio source being tried, 0 to 4, as mapped in prepareRecorder; a value above 4
     * ends the attempt.
     */
    public int audioSource;
    public int outputFormat;
    /**
     * Call volume captured before raising it and restored in stopRecordingTask; -1 means nothing
     * was captured.
     */
    public int originalVolume = -1;
    public AudioManager audioManager;
    /**
     * Minutes, from settings with a default of 15.
     */
    public int recordingTimeLimit;
    public Handler handler;
    public Notification notification;
    /**
     * Registered for the local ACTION_STOP_RECORDING_INTERNAL broadcast in onStartCommand;
     * stopRecordingTask unregisters it and sets it to null, so onStartCommand builds a new one
     * when needed.
     */
    public BroadcastReceiver stopReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            DebugLogger.debug("OutgoingReceiver", "Callrecording service onDestroy in App..");
            stopRecordingOf(CallRecordService.this);
        }
    };
    /**
     * Static, so every instance shares it; reset to false on each onStartCommand.
     */
    public static boolean isStopRequested;
    /**
     * Built lazily for each call and cleared by stopRecordingTask so the next call rebuilds them.
     */
    public RemoteViews runningNotificationViews, completeNotificationViews, completeBigNotificationViews;
    public NotificationCompat.Builder notificationBuilder;
    public NotificationManager notificationManager;
    // Track last notification time to prevent frequent notifications
    public long lastNotificationTime = 0;

    /**
     * Called after MediaRecorder.start succeeds and by the native recorder's listener. Repeats
     * while recording are ignored, and so is any start after onDestroy. It saves the working
     * source index for the next call's startRecording: if source 0 failed and 1 worked, the next
     * call starts at 1.
     */
    @Override
    public void onRecordingStarted() {
        Log.d("CallRecordService", "Callrecording service Test onRecordingStarted" + destroyed);
        DebugLogger.debug("CallRecordService", "Hello onRecordingStarted  isRecording = " + isRecording + "  audioSource =  " + audioSource);
        if (isRecording)
            return;
        if (!destroyed) {
            isRecording = true;
            Prefs.putInt(
                    getApplicationContext(),
                    "PREF_AUDIO_SOURCE_RECORDING",
                    audioSource
            );
            startTimer();
        }
    }
    /**
     * The native recorder hit its time limit. The field is cleared first so stopRecordingTask
     * skips calling stopRecording on it.
     */
    @Override
    public void onMaxAudioLimit() {
        DebugLogger.error("CallRecordService", "Error in onMaxAudioLimit");
        nativeRecorder = null;
        stopRecordingTask();
    }


    /**
     * The native recorder could not record, so the next source index is tried; after index 2 that
     * is the microphone.
     */
    @Override
    public void onRecordingFailed() {
        nextAudioSource(getApplicationContext());
    }
    /**
     * Runs NativePelreLinService.startRecording on an AsyncTask thread, off the calling thread;
     * results come back through the listener callbacks, not through the return value.
     */
    public static class StartNativeRecordAsyncTask extends AsyncTask<String, Void, String> {
        public final NativePelreLinService service;
        public final Bundle bundle;

        public StartNativeRecordAsyncTask(NativePelreLinService service, Bundle bundle) {
            this.service = service;
            this.bundle = bundle;
        }

        @Override
        public String doInBackground(String... strings) {
            service.startRecording(bundle);
            return null;
        }
    }
    /**
     * Set in onDestroy and cleared on each onStartCommand; while true, onRecordingStarted does
     * nothing and the default notification is not posted again.
     */
    public boolean destroyed;

    /**
     * Start-only service: binding is not supported.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onRebind(Intent intent) {

    }

    @Override
    public boolean onUnbind(Intent intent) {
        return false;
    }
    /**
     * Compares the last ten characters after spaces are removed, so a country prefix does not
     * matter: "+1 555 010 2030" becomes "+15550102030", whose last ten, "5550102030", match a
     * saved "555 010 2030". Returns false for an empty list, skips entries with an empty number,
     * and expects a non-null number.
     */
    public final boolean isNumberInList(Context context, String number, String listname) {
        Log.d("CallRecordService", "Test checkNumberExistsInList111..." + number + "  " + listname);
        ArrayList<ContactsInfo> contacts = Prefs.getContactList(context, listname);
        Log.d("CallRecordService", "Test checkNumberExistsInList222..." + contacts.size() + "  " + contacts);
        if (contacts.size() == 0) {
            return false;
        }
        String checkNum = number.trim().replace(" ", "");

        if (checkNum.length() > 10) {
            checkNum = checkNum.substring(checkNum.length() - 10);
        }
        for (ContactsInfo contact : contacts) {
            String phoneNumber = contact.number;
            if (TextUtils.isEmpty(phoneNumber)) continue;
            phoneNumber = phoneNumber.trim().replace(" ", "");

            if (phoneNumber.length() > 10) {
                phoneNumber = phoneNumber.substring(phoneNumber.length() - 10);
            }
            Log.d("CallRecordService", "Test checkNumberExistsInList..." + phoneNumber + "  " + checkNum);
            if (checkNum.equals(phoneNumber)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds the custom running notification once and caches both the views and the Notification;
     * stopRecordingTask clears both, so each call starts with fresh ones. The stop button sends
     * ACTION_STOP_RECORDING_INTERNAL to NotificationActionReceiver.
     */
    public final Notification buildRunningNotification() {
        if (runningNotificationViews == null) {
            runningNotificationViews = new RemoteViews(getPackageName(), R.layout.custom_running_notification);
            Intent stopIntent = new Intent(this, NotificationActionReceiver.class);
            stopIntent.addCategory(getPackageName());
            stopIntent.setAction("ACTION_STOP_RECORDING_INTERNAL");
            stopIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            int flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
            PendingIntent stopPendingIntent = PendingIntent.getBroadcast(
                    getBaseContext(), 0, stopIntent, flags);
            runningNotificationViews.setOnClickPendingIntent(R.id.btn_stop_recording,
                    stopPendingIntent);
        }
        if (notification == null) {
            Notification.Builder notificationBuilder;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notificationBuilder = NotificationHelper.createNotificationBuilder(this, "default");
            } else {
                notificationBuilder = new Notification.Builder(this);
            }

            // Empty content intent
            PendingIntent contentIntent = PendingIntent.getActivity(
                    this,
                    0,
                    new Intent(),
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
            );

            // Neither ongoing nor auto-cancel, so it can be swiped away but a tap does not dismiss
            // it; setOnlyAlertOnce keeps each per-second update from alerting again.
            notificationBuilder.setSmallIcon(R.drawable.status_app_icon)
                    .setAutoCancel(false)
                    .setOngoing(false)
                    .setContentIntent(contentIntent)
                    .setOnlyAlertOnce(true)
                    .setCustomContentView(runningNotificationViews)
                    .setCustomBigContentView(runningNotificationViews);

            notification = notificationBuilder.build();
        }
        return notification;
    }

    /**
     * Sets the text, the elapsed time from startTimer, on the cached views and posts under id 2.
     * That is the foreground notification's id, so it replaces the default notification instead of
     * adding a second one. Errors are logged and swallowed, so a failed update never reaches the
     * timer thread.
     */
    public final void notifyRunning(NotificationManager notificationManager, String text) {
        try {
            Notification notification = buildRunningNotification();

            runningNotificationViews.setTextViewText(R.id.number, "" + text);
            notificationManager.notify(2, notification);
        } catch (Exception e) {
            DebugLogger.error("CallRecordService", "Error in notifyRunningNotification");
        }
    }

    /**
     * Puts the default notification back under id 2, at most once per second: with the last post
     * at 10,000 ms, a call at 10,400 ms is dropped and one at 11,000 ms posts. The timestamp moves
     * only after a successful notify.
     */
    public final void notifyDefaultNotification(NotificationManager notificationManager) {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        if (null != notificationManager) {
            // Throttle notifications (max 1 per second)
            long currentTime = System.currentTimeMillis();
            if (currentTime - lastNotificationTime < 1000) {
                // Too soon, skip this notification
                return;
            }
            try {
                notificationManager.notify(2, AppApplication.buildDefaultNotification(this));
                lastNotificationTime = System.currentTimeMillis();
            } catch (Exception e) {
                DebugLogger.error("CallRecordService", "Error in notifydefaultNotification");
            }
        }
    }

    /**
     * Entry point for each call. notificationEnabled is read before the recording guard, so even a
     * repeated start picks up the setting. Every rejected path calls stopRecordingTask, so state
     * and notification are reset.
     */
    public void startRecording(String number, String callType) {
        Context context;
        notificationEnabled = Prefs.getBoolean(this, "PREF_NOTIFICATION", true);
        if (isRecording) {
            return;
        }

        context = getApplicationContext();
        if (!recordCallsEnabled) {
            stopRecordingTask();
            return;
        }
        phoneNumber = number;
        this.callType = callType;

        // The last working source index, saved by onRecordingStarted; -1 when none was saved,
        // which becomes 0 below.
        audioSource = Prefs.getInt(
                context,
                "PREF_AUDIO_SOURCE_RECORDING",
                -1
        );

        DebugLogger.debug(
                "CallRecordService",
                "Hello check audio source for recording  ausioSource = "
                        + audioSource + "   "
        );
        if (audioSource == -1) {
            audioSource = 0;
        }
        // 1 records only numbers in the selected list, 2 skips numbers in the ignored list, and
        // any other value records every number.
        int num = Prefs.getInt(context, "PREF_CONTACT_RECORD_ID", 0);

        if (num == 1) {
            if (!isNumberInList(context, number, "PREF_LIST_SELECTED")) {
                stopRecordingTask();
                return;
            }
        } else if (num == 2) {
            if (isNumberInList(context, number, "PREF_LIST_IGNORED")) {
                stopRecordingTask();
                return;
            }
        }

        outputFormat = MediaRecorder.OutputFormat.AMR_NB;
        recordingTimeLimit = Prefs.getInt(context, "PREF_RECORDING_TIME_LIMIT", 15);

        // A null file leaves nowhere to record, so the attempt ends before any audio setting is
        // changed.
        outputFile = AppUtils.getRecordingFile(context, number, callType, outputFormat);
        if (outputFile == null) {
            mediaRecorder = null;
            stopRecordingTask();
            return;
        }
        try {
            // On API levels above 28 the audio mode is set to communication, then the voice call
            // stream is raised to its maximum. The old volume is kept in originalVolume, and
            // stopRecordingTask sets the mode back to normal.
            if (Prefs.getBoolean(context, "PREF_INCREASE_CALL_VOLUME", true)) {
                audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

                if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.P) {
                    audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                }
                if (audioManager != null) {
                    originalVolume = audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
                    int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
                    if (Prefs.getBoolean(context, "PREF_INCREASE_CALL_VOLUME", true)) {
                        audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, maxVolume, 0);
                    }
                }
            }
            // Any exception from the volume changes or the first start attempt ends this call's
            // recording.
            beginRecording(context);
        } catch (Exception e) {
            stopRecordingTask();
        }
    }

    /**
     * Creates the "default" channel at low importance and enters the foreground at once under id
     * 2, the id every running and default notification reuses. lastNotificationTime is stamped so
     * that a refresh in onStartCommand within the next second is skipped. If entering the
     * foreground fails, the service stops itself and instance is never set.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        // Initialize NotificationManager immediately
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        
        if (Build.VERSION.SDK_INT >= 26) {
            // Ensure notification channel exists
            NoOpHelper.noOp();
            NotificationChannel notificationChannel = new NotificationChannel("default",
                    getResources().getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW);
            notificationManager.createNotificationChannel(notificationChannel);
            AppApplication.initNotificationChannels(this);
        }
        notificationBuilder = new NotificationCompat.Builder(this,
                "default");
        
        // Start foreground immediately
        try {
            if (Build.VERSION.SDK_INT >= 26) {
                startForeground(2, AppApplication.buildDefaultNotification(this));
            } else {
                startForeground(2, notificationBuilder.build());
            }
            // Initialize lastNotificationTime to prevent immediate notifications
            lastNotificationTime = System.currentTimeMillis();
        } catch (Exception e) {
            Log.e("CallRecordService", "Failed to start foreground, stopping service", e);
            stopSelf();
            return;
        }
        // Register this instance as the active service.
        instance = this;
    }

    /**
     * destroyed is set before stopRecordingTask so that updateRunningNotification does not post
     * the default notification again; the foreground notification is then removed and id 2
     * cancelled.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        DebugLogger.debug("OutgoingReceiver", "Callrecording service onDestroy in App.."+isRecording);
        destroyed = true;
        // Clear the static instance reference.
        if (instance == this) {
            instance = null;
        }
        stopRecordingTask();
        stopForeground(STOP_FOREGROUND_REMOVE);
        // Cancel the foreground notification
        if (notificationManager != null) {
            notificationManager.cancel(2);
        }
    }

    /**
     * The recorder is released here. stopRecordingTask's own reset and release each sit in a try
     * block, so running them on a released recorder does not halt the rest of the cleanup.
     */
    @Override
    public void onError(MediaRecorder mediaRecorder, int what, int extra) {
        mediaRecorder.release();
        stopRecordingTask();
    }

    @Override
    public void onInfo(MediaRecorder mediaRecorder, int what, int extra) {
        Log.i("CallRecorder", "RecordService got MediaRecorder onInfo callback with what: " + what + " extra: " + extra + "  800");
        switch (what) {
            // 800 is MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED, sent when the limit
            // set by setMaxDuration is reached; other codes are only logged.
            case 800:
                stopRecordingTask();
                break;
            default:
                break;
        }

    }

    /**
     * Runs for every start request, not only the first. Settings are read again, the stop receiver
     * is registered, and the per-start flags are reset before recording. Recording begins only
     * when the call type extra is present. START_NOT_STICKY means the system does not recreate the
     * service after killing it unless new start requests are pending.
     */
    @Override
    public int onStartCommand(Intent intent, int i1, int i2) {
        // Refresh the default notification, at most once per second
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (notificationManager == null) {
                notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            }
            // Only update notification if enough time has passed
            long currentTime = System.currentTimeMillis();
            if (currentTime - lastNotificationTime >= 1000) {
                notificationManager.notify(2, AppApplication.buildDefaultNotification(this));
                lastNotificationTime = System.currentTimeMillis();
            }
        }
        runningNotificationEnabled = Prefs.getBoolean(this, "PREF_RUNNING_NOTIFICATION", true);
        recordCallsEnabled = Prefs.getBoolean(this, "PREF_RECORD_CALLS", true);
        System.out.println("CallRecordService.onCreate 4444 ");
        // A stopRecordingTask from an earlier call leaves stopReceiver null, so a new receiver is
        // made before registering.
        if (null == stopReceiver) {
            stopReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    DebugLogger.debug("OutgoingReceiver", "Callrecording service onDestroy in App..");
                    stopRecordingOf(CallRecordService.this);
                }
            };
        }
        LocalBroadcastManager.getInstance(this).registerReceiver(stopReceiver, new IntentFilter("ACTION_STOP_RECORDING_INTERNAL"));
        isStopRequested = false;
        destroyed = false;

        String callType = intent.getStringExtra(OutgoingReceiver.EXTRA_CALL_TYPE);
        String ph = intent.getStringExtra(OutgoingReceiver.EXTRA_PHONE_NUMBER);
        DebugLogger.debug("OutgoingReceiver", "Callrecording onStartCommand.." + callType + "  " + ph);
        System.out.println("CallRecordService.onCreate 555 " + callType + "  " + ph);
        if (callType != null) {
            startRecording(ph, callType);
        }
        System.out.println("CallRecordService.onCreate 6666 ");
        return Service.START_NOT_STICKY;
    }

    /**
     * Advances to the next source index and tries again. This recursion through beginRecording and
     * prepareRecorder ends once the index passes 4. For example, if source 0 throws in
     * setAudioSource, the index becomes 1 and voice recognition is tried.
     */
    public final void nextAudioSource(Context context) {
        DebugLogger.debug("CallRecordService", "RecordService setAudioSourcePostion ..: " + audioSource);
        audioSource = audioSource + 1;

        DebugLogger.debug("CallRecordService", "RecordService setAudioSourcePostion ..: " + audioSource);
        beginRecording(context);
    }



    /**
     * Returns true only when mediaRecorder is configured and prepared, ready for start. False
     * means the attempt went to the native recorder (index 2), a retry with the next index already
     * ran, or recording was stopped. The setup calls follow the order MediaRecorder requires:
     * source, format, encoder, file and settings, then prepare.
     */
    public final boolean prepareRecorder(Context context) {
        if (audioSource > 4) {
            stopRecordingTask();
            return false;
        }
        // The setting defaults to no limit, so hasTimeLimit is false unless the user turns the
        // limit on.
        hasTimeLimit = !Prefs.getBoolean(context, "PREF_NO_CALL_LIMIT", true);

        if (mediaRecorder != null) {
            // reset returns the reused recorder to its initial state so a new source can be set
            // after a failed attempt.
            mediaRecorder.reset();

            // Select the audio source for the current attempt

            try {
                switch (audioSource) {
                    case 1:
                        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.VOICE_RECOGNITION);
                        break;

                    case 2:
                        // Index 2: the native recorder takes over and reports back through the
                        // listener callbacks; returning false keeps beginRecording from calling
                        // start.
                        startNativeRecording(context);
                        return false;

                    case 0:
                        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.VOICE_CALL);
                        break;

                    default:
                        // Indexes 3 and 4 both fall here and use the microphone.
                        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                        break;
                }
            } catch (Throwable s) {
                s.printStackTrace();

                // A source the device rejects moves on to the next index.
                nextAudioSource(context);
                return false;
            }

            mediaRecorder.setOutputFormat(outputFormat);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mediaRecorder.setOutputFile(outputFile.getAbsolutePath());
            mediaRecorder.setAudioEncodingBitRate(48000);
            mediaRecorder.setAudioSamplingRate(16000);
            DebugLogger.debug("CallRecordService", "Hello in startRecord isMic 11 = " + outputFile.getAbsolutePath() + "  " + hasTimeLimit);
            if (hasTimeLimit) {
                // Minutes to milliseconds: the default 15 gives 15 * 60 * 1000 = 900,000 ms, and
                // reaching it triggers onInfo with 800.
                mediaRecorder.setMaxDuration(recordingTimeLimit * 60 * 1000);
            }

            mediaRecorder.setOnInfoListener(this);
            mediaRecorder.setOnErrorListener(this);


            try {
                DebugLogger.debug("CallRecordService", "Hello in startRecord isMic try =   " + mediaRecorder);
                mediaRecorder.prepare();
            } catch (IOException e) {
                DebugLogger.debug("CallRecordService", "Hello in startRecord isMic catch =   " + mediaRecorder);
                e.printStackTrace();
                // A prepare failure ends the recording without trying further sources.
                stopRecordingTask();
                return false;
            }
        }
        return true;
    }

    /**
     * Passes the file path, the number, the time limit in minutes (-1 when unlimited) and the
     * incoming or outgoing type to the native recorder. It then starts the recorder on the shared
     * thread pool and keeps it in nativeRecorder, so stopRecordingTask can stop it.
     */
    public final void startNativeRecording(Context context) {
        if (context == null) {
            return;
        }

        nativeRecorder = new NativePelreLinService();
        nativeRecorder.setRecordingListener(this);

        Bundle bundle = new Bundle();
        bundle.putString(ProcessingBase.IntentKey.INSTANCE
                .getFilePathKey(), outputFile.getAbsolutePath());
        bundle.putString(ProcessingBase.IntentKey.INSTANCE
                .getPhoneNumberKey(), phoneNumber);
        bundle.putInt(ProcessingBase.IntentKey.INSTANCE
                .getTimeLimitKey(), hasTimeLimit ? recordingTimeLimit : -1);
        bundle.putInt(ProcessingBase.IntentKey.INSTANCE
                .getCallTypeKey(), OutgoingReceiver.TYPE_INCOMING.equals(callType) ?
                ProcessingBase.TypeCall.INSTANCE.getIncoming() : ProcessingBase.TypeCall.INSTANCE.getOutgoing());

        StartNativeRecordAsyncTask asyncTask = new StartNativeRecordAsyncTask(nativeRecorder, bundle);
        asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
    }



    /**
     * Creates the recorder once and reuses it across source retries; if start throws, the device
     * refused that source at run time, so the next index is tried.
     */
    public final void beginRecording(Context context) {
        if (mediaRecorder == null) {
            mediaRecorder = new MediaRecorder();
        }

        if (prepareRecorder(context)) {
            try {
                mediaRecorder.start();
                onRecordingStarted();
            } catch (Exception e) {
                e.printStackTrace();
                nextAudioSource(context);
            }
        }
    }


    /**
     * This timer will update the notification with the recording time
     */
    public Timer timer;
    /**
     * Seconds shown in the running notification; reset each time a new timer is created.
     */
    public int elapsedSeconds = 0;

    /**
     * Does nothing while a timer exists. The timer ticks at once and then every 1000 ms on its own
     * thread. Each tick formats the elapsed time as minutes and seconds, so 125 gives "02:05", and
     * posts the running notification again. Once isRecording is false, the timer cancels itself.
     */
    public final void startTimer() {
        DebugLogger.debug("CallRecordService", "Callrecording service Test startTimer" + timer + "  " + isRecording);
        if (timer == null) {
            timer = new Timer();
            elapsedSeconds = 0;
            timer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    if (isRecording) {
                        String duration = String.format(
                                Locale.US,
                                "%02d:%02d",
                                elapsedSeconds / 60,
                                elapsedSeconds % 60
                        );
                        updateRunningNotificationOf(
                                CallRecordService.this,
                                true,
                                duration
                        );
                        elapsedSeconds++;
                    } else {
                        stopTimerOf(CallRecordService.this);
                    }
                }
            }, 0, 1000);
        }
    }

    /**
     * Used on every exit path and safe to call more than once. The complete notification is shown
     * only if recording had actually started. All per-call state is reset, the volume and audio
     * mode are put back, and the recording list is refreshed.
     */
    public final void stopRecordingTask() {
        // The complete notification must be shown before isRecording is cleared below, since that
        // flag is what tells whether recording ever started.
        if (isRecording) {
            showRecordingCompleteNotification();
        }
        DebugLogger.debug("CallRecordService", "Callrecording service Hello in stopRecordingTask start" + isRecording);
        // Stops the timer, posts the default notification again unless the service is being
        // destroyed, and unregisters the stop receiver.
        updateRunningNotification(false, "");
        stopReceiver = null;
        isRecording = false;
        handler = null;
        phoneNumber = null;
        // reset and release are tried separately so that a failing reset still lets release run.
        if (mediaRecorder != null) {
            try {
                mediaRecorder.reset();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                mediaRecorder.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        mediaRecorder = null;
        if (audioManager != null) {
            try {
                // Volume is put back only if it was captured; the mode is undone on the same API
                // levels where it was changed.
                if (originalVolume != -1) {
                    audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, originalVolume, 0);
                }
                if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.P) {
                    audioManager.setMode(AudioManager.MODE_NORMAL);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // A null nativeRecorder, either cleared by onMaxAudioLimit or never created, skips
        // stopRecording.
        if (nativeRecorder != null) {
            nativeRecorder.stopRecording();
        }
        nativeRecorder = null;
        // Dropping the cached views and notification makes buildRunningNotification build fresh
        // ones for the next call.
        runningNotificationViews = null;
        completeNotificationViews = null;
        completeBigNotificationViews = null;
        notification = null;
        audioManager = null;
        RecordingListHelper.getInstance().refreshRecordings(this);
        DebugLogger.debug("CallRecordService", "Hello stopRecordingTask end");
    }

    /**
     * Nulls the field so the next startTimer creates a new timer, since a cancelled Timer cannot
     * be scheduled again.
     */
    public final void stopTimer() {
        DebugLogger.debug("CallRecordService", "Callrecording service Test stopTimer");
        if (timer != null) {
            timer.cancel();
        }
        timer = null;
    }

    public NativePelreLinService nativeRecorder;

    /**
     * Posts under id 1, apart from the running notification's id 2, so it stays after id 2 is
     * replaced. Skipped when notifications or call recording are off in settings.
     */
    public final void showRecordingCompleteNotification() {
        if (!notificationEnabled || !recordCallsEnabled) {
            return;
        }

        Context context = getApplicationContext();
        if (notificationManager == null) {
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }

        if (null != notificationManager) {
            completeNotificationViews = new RemoteViews(getPackageName(), R.layout.custom_recording_complete_notification);
            completeBigNotificationViews = new RemoteViews(getPackageName(), R.layout.custom_recording_complete_big_notification);

            // The saved count goes up by one for each complete notification, so 4 becomes 5; it is
            // stored only after notify runs.
            int notiCount = Prefs.getInt(context, "PREF_NOTICICATION_COUNT", 0) + 1;

            String contactName = AppUtils.getContactName(this, phoneNumber);
            // The title is "name number" when a contact name is found, otherwise the number alone.
            String title = TextUtils.isEmpty(contactName) ? phoneNumber : contactName + " " + phoneNumber;
            String subText = getString(R.string.new_recording);

            Intent recordingDetailsIntent = new Intent(this, AppNotificationActivity.class);
            recordingDetailsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            recordingDetailsIntent.putExtra("PARAM_FILE_PATH", outputFile.getPath());
            recordingDetailsIntent.putExtra("PARAM_FROM_NOTI", true);
            recordingDetailsIntent.putExtra("PARAM_FILE_TYPE", "PARAM_FILE_PLAYER");
            // Request codes 701, 702 and 703 keep the three PendingIntents apart. PendingIntent
            // matching ignores extras, so under one code with FLAG_UPDATE_CURRENT they would
            // collapse into one.
            PendingIntent recordingDetailsPendingIntent = PendingIntent.getActivity(this, 701, recordingDetailsIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);

            Intent addNoteIntent = new Intent(this, SplashActivityV3New.class);
            addNoteIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            addNoteIntent.putExtra("PARAM_FILE_PATH", outputFile.getPath());
            addNoteIntent.putExtra("PARAM_FROM_NOTI", true);
            addNoteIntent.putExtra("PARAM_FILE_TYPE", "PARAM_FILE_NOTE");
            PendingIntent addNotePendingIntent = PendingIntent.getActivity(this, 702, addNoteIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);

            Intent playIntent = new Intent(this, AppNotificationActivity.class);
            playIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            playIntent.putExtra("PARAM_FILE_PATH", outputFile.getPath());
            playIntent.putExtra("PARAM_FROM_NOTI", true);
            playIntent.putExtra("PARAM_FILE_TYPE", "PARAM_FILE_PLAYER");
            PendingIntent playPendingIntent = PendingIntent.getActivity(this, 703, playIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);

            completeNotificationViews.setTextViewText(R.id.subText, subText);
            completeBigNotificationViews.setTextViewText(R.id.subText, subText);

            completeNotificationViews.setTextViewText(R.id.recording_name_number, title);
            completeBigNotificationViews.setTextViewText(R.id.recording_name_number, title);

            // The small layout gets only the details action; play and note are in the big layout.
            completeNotificationViews.setOnClickPendingIntent(R.id.recording_details, recordingDetailsPendingIntent);
            completeBigNotificationViews.setOnClickPendingIntent(R.id.recording_details, recordingDetailsPendingIntent);

            // Set up play and note actions
            completeBigNotificationViews.setOnClickPendingIntent(R.id.play_recording, playPendingIntent);
            completeBigNotificationViews.setOnClickPendingIntent(R.id.add_Note, addNotePendingIntent);

            Notification.Builder notificationBuilder;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notificationBuilder = NotificationHelper.createNotificationBuilder(this, "default");
            } else {
                notificationBuilder = new Notification.Builder(this);
            }

            notificationBuilder.setSmallIcon(R.drawable.status_app_icon)
                    .setAutoCancel(true)
                    .setOnlyAlertOnce(true)
                    .setCustomContentView(completeNotificationViews)
                    .setCustomBigContentView(completeBigNotificationViews);

            notificationBuilder.setColor(ContextCompat.getColor(this, R.color.colorAccent));
            Notification notification = notificationBuilder.build();
            notificationManager.notify(1, notification);

            Prefs.putInt(context, "PREF_NOTICICATION_COUNT", notiCount);
            MainFragment.needsRefresh = true;

            if (Prefs.getBoolean(context, "PREF_SHOW_SOUND_FILE", false)) {
                AppUtils.scanMediaFiles(context, new String[]{outputFile.getAbsolutePath()});
            }
        }
    }


    /**
     * Static wrappers over instance members; the timer task and StartRecorderRunnable go through
     * them.
     */
    public static boolean isRecording(CallRecordService callRecordService) {
        return callRecordService.isRecording;
    }
    public static MediaRecorder getMediaRecorder(CallRecordService callRecordService) {
        return callRecordService.mediaRecorder;
    }
    public static int getElapsedSeconds(CallRecordService callRecordService) {
        return callRecordService.elapsedSeconds;
    }
    public static void setElapsedSeconds(CallRecordService callRecordService, int i) {
        callRecordService.elapsedSeconds = i;
    }
    public static void stopRecordingOf(CallRecordService callRecordService) {
        callRecordService.stopRecordingTask();
    }
    public static void stopTimerOf(CallRecordService callRecordService) {
        callRecordService.stopTimer();
    }
    /**
     * true posts the running notification with the given text; false ends the running state.
     * Everything is skipped when AppApplication's notification manager is null, including stopping
     * the timer and unregistering the receiver.
     */
    public final void updateRunningNotification(boolean recordingStarted, String recordingStatus) {
        if ((AppApplication.notificationManager != null)) {
            DebugLogger.debug("CallRecordService", "Callrecording service updateRunningNotification" + recordingStarted);
            if (recordingStarted) {
                notifyRunning(AppApplication.notificationManager, recordingStatus);
            } else {
                stopTimer();
                if (!destroyed) {
                    notifyDefaultNotification(AppApplication.notificationManager);
                }
                try {
                    if (stopReceiver != null) {
                        LocalBroadcastManager.getInstance(this).unregisterReceiver(stopReceiver);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                stopReceiver = null;
            }
        }
    }

    public static void updateRunningNotificationOf(CallRecordService callRecordService, boolean recordingStarted, String recordingStatus) {
        callRecordService.updateRunningNotification(recordingStarted, recordingStatus);
    }

    /**
     * Static method to stop recording if the service is running
     * This can be called from anywhere in the app to ensure proper cleanup
     */
    public static void stopRecordingIfActive() {
        // Reads the volatile field once, so an onDestroy that clears it cannot leave a null
        // between the check and the call.
        CallRecordService service = instance;
        if (service != null) {
            service.stopRecordingTask();
        }
    }
}
