/*
 * Plays one call recording at a time through AudioPlayerControl as a foreground media-playback
 * service, and mirrors progress to a bound listener and to a custom notification. A start intent
 * with no action loads the record in the "call_record" extra and builds a new player. The player's
 * prepared callback then fills in the duration texts and starts a Handler loop that runs
 * progressUpdater every 100 ms. Intents with an action, such as those from the notification
 * buttons, seek, toggle or restart playback, or stop it for a deleted or dismissed recording.
 * Bound clients reach the instance through LocalBinder and drive it with setListener and
 * setPlayState, and a local broadcast can pause it.
 */
package com.app.autocallrecorder.services;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ServiceInfo;
import android.media.MediaPlayer;
import android.media.audiofx.BassBoost;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

import androidx.core.app.NotificationManagerCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.app.autocallrecorder.activities.AppApplication;
import com.app.autocallrecorder.activities.CallPlayerActivityNew;
import com.app.autocallrecorder.activities.NotificationHelper;
import com.app.autocallrecorder.interfaces.OnPlayRecordingListener;
import com.app.autocallrecorder.interfaces.OnUpdateRecordingListener;
import com.app.autocallrecorder.models.CallRecordInfo;
import com.app.autocallrecorder.receiver.RecordingPlayerReceiver;
import com.app.autocallrecorder.utils.AppUtils;
import com.app.autocallrecorder.utils.AudioPlayerControl;
import com.q4u.autocallrecorder.R;

import engine.app.EngineAppApplication;

import java.io.IOException;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * The MediaPlayer callbacks are handled here, and the service passes itself to the
 * AudioPlayerControl it creates as that player's listener.
 */
public class CallPlayerService extends Service implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnInfoListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnCompletionListener, OnPlayRecordingListener {

    /**
     * Static, so it can be read without a bound instance; set from play, replay, setPlayState and
     * the receiver, and cleared on completion and creation.
     */
    public static boolean running;

    /**
     * Null until a record is loaded, so each command checks it first, since action intents can
     * arrive before any record is set.
     */
    public AudioPlayerControl playerControl = null;
    public OnUpdateRecordingListener listener;
    /**
     * Milliseconds; duration is set in onPrepared and currentPosition is refreshed on each
     * progress tick.
     */
    public int currentPosition = 0;
    public int duration = 0;
    public final IBinder binder = new LocalBinder();

    public Handler handler;
    /**
     * Chooses the notification icon; the listener is always handed the inverse through
     * setPlayingState(!isPlaying).
     */
    public boolean isPlaying;

    /**
     * Both texts are "mm:ss" strings built from the millisecond values; minutes are not wrapped
     * into hours, so 3,700,000 ms shows as "61:40".
     */
    public String totalDurationText;
    public String currentDurationText;
    public EngineAppApplication app;
    public String notificationChannelId = "NOTIFICATION_CALL";
    public PlayPauseRecordingPlayerReceiver playPauseReceiver;
    /**
     * Step sizes in milliseconds for seekForward and seekBackward.
     */
    public int forwardStep = 3000;
    public int backwardStep = 3000;

    /**
     * Set from the load intent, compared against the delete action's file path, and cleared in
     * onDestroy.
     */
    public static CallRecordInfo currentRecord;
    /**
     * Title shown in the notification: the contact name when one is found, otherwise the phone
     * number.
     */
    public String recordingName;
    /**
     * Holds the last action received and is never reset, so onError shows its toast only if no
     * action intent has arrived since creation.
     */
    public String action;
    /**
     * Index from the "pos" extra, sent back to the activity through the notification's content
     * intent.
     */
    public int position;
    public BassBoost bassBoost;


    @Override
    public IBinder onBind(Intent intent) {
        // Each bind gets the same LocalBinder, which hands back this instance.
        return binder;
    }


    @Override
    public void onCompletion(MediaPlayer mp) {
        // Rewinding and pausing leaves the player ready, so a later start or replay plays from the
        // beginning; the progress loop is not cancelled and keeps reporting position 0.
        if (playerControl != null) {
            playerControl.seekTo(0);
            playerControl.pause();
        }
        if (listener != null) {
            listener.onComplete();
        }
        isPlaying = false;
        running = false;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // On Android O and later the service must call startForeground soon after being started;
        // ID 4 is reused by updateNotification and every cancel(4), so the player notification
        // replaces this startup one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // A cached notification is used when present, otherwise one is built for this start.
            if (AppApplication.serviceNotification != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                    // On Android 14 and later the three-argument form declares the media-playback
                    // foreground type.
                    startForeground(4, AppApplication.serviceNotification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK);
                } else {
                    startForeground(4, AppApplication.serviceNotification);
                }
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                    startForeground(4, AppApplication.buildServiceNotification(this), ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK);
                } else {
                    startForeground(4, AppApplication.buildServiceNotification(this));
                }
            }
        }
        // running is true while playback runs.
        running = false;
        app = (EngineAppApplication) getApplication();
        playPauseReceiver = new PlayPauseRecordingPlayerReceiver(this);
        // Local broadcasts with this action reach the receiver below, which can only pause; it is
        // unregistered in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(playPauseReceiver, new IntentFilter("ACTION_PLAY_PAUSE_RECORDING_PLAYER"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e("CallPlayerService", "stop ");
        if (playerControl != null) {
            // Pausing before release stops audio at once, and clearing the field makes any late
            // command see no player.
            if (playerControl.isPlaying()) {
                playerControl.pause();
            }
            playerControl.releasePlayer();
            playerControl = null;
        }
        if (playPauseReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(playPauseReceiver);
        }
        // The handler exists only after onPrepared, and removing the callback ends the 100 ms
        // loop.
        if (handler != null) {
            handler.removeCallbacks(progressUpdater);
        }
        NotificationManagerCompat.from(this).cancel(4);
        playPauseReceiver = null;
        currentRecord = null;
        handler = null;
        stopSelf();

    }


    // Pushes the playback progress to the listener and the notification every 100 ms.
    public Runnable progressUpdater = new Runnable() {
        // The loop runs only while a player exists; an exception anywhere in the body skips the
        // repost, which ends the loop.
        @Override
        public void run() {
            try {
                if (playerControl != null) {

                    currentPosition = playerControl.getCurrentPosition();

                    // Seconds are the remainder after whole minutes: 125,000 ms gives 2 minutes
                    // and 125 − 120 = 5 seconds, "02:05".
                    currentDurationText = String.format(Locale.getDefault(), "%02d:%02d",
                            TimeUnit.MILLISECONDS.toMinutes(currentPosition),
                            TimeUnit.MILLISECONDS.toSeconds(currentPosition) - TimeUnit.MINUTES.toSeconds(
                                    TimeUnit.MILLISECONDS.toMinutes(currentPosition)
                            )
                    );
                    if (listener != null) {
                        listener.setTotalDurationTexts(totalDurationText, currentDurationText);
                        listener.updateSeekBars(duration, currentPosition);
                        listener.onProgressChanged(currentPosition);
                        listener.setCurrentDurationText(currentDurationText);
                        listener.setPlayingState(!isPlaying);
                    }
                    // The whole notification is rebuilt on every tick; setOnlyAlertOnce keeps
                    // these updates silent.
                    updateNotification(isPlaying);
                    // Reposting itself is what keeps the loop alive until removeCallbacks is
                    // called.
                    handler.postDelayed(this, 100);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Intents with an action are control commands; a null intent, as after a sticky restart,
        // or one without an action takes the load branch.
        if (intent != null && intent.getAction() != null) {
            action = intent.getAction();
            if (intent.getAction().equals("SET_SEEKBAR_ACTION")) {
                // Target position in milliseconds, 0 when the extra is missing.
                int pos = intent.getIntExtra("progress", 0);
                if (playerControl != null) {
                    playerControl.seekTo(pos);
                }
            } else if (intent.getAction().equals("Set_Play_Pause_Action")) {
                // Defaults to playing; the flags follow the request even when no player exists.
                boolean isPlay = intent.getBooleanExtra("isPlaying", true);
                this.isPlaying = isPlay;
                running = isPlay;
                if (playerControl != null) {
                    if (isPlay) {
                        playerControl.start();
                    } else {
                        playerControl.pause();
                    }
                }
                if (listener != null) {
                    listener.setPlayingState(!isPlaying);
                }
                updateNotification(isPlaying);
            } else if (intent.getAction().equals("ACTION_DELETE_RECORDING")) {
                String recordingFileName = intent.getStringExtra("fileName");
                Log.e("YOYO CallPlayerService", "Recording " + recordingFileName);
                // Only a match on the current record's absolute path stops playback; deleting any
                // other file leaves it untouched.
                if (recordingFileName != null && currentRecord != null) {
                    Log.e("YOYO CallPlayerService", "Recording " + currentRecord.file.getAbsolutePath());
                    if (recordingFileName.equals(currentRecord.file.getAbsolutePath())) {
                        Log.e("YOYO CallPlayerService", "Recording deleted action");
                        if (playerControl != null) {
                            if (playerControl.isPlaying()) {
                                playerControl.pause();
                            }
                        }
                        if (listener != null) {
                            listener.onError();
                        }
                        if (handler != null) {
                            handler.removeCallbacks(progressUpdater);
                        }
                        // Stopping the service runs onDestroy, which releases the player and
                        // clears currentRecord.
                        stopService(new Intent(this, getClass()));
                        NotificationManagerCompat.from(this).cancel(4);
                    }
                }


            } else if (intent.getAction().equals("Set_Recording_Player_Replay_Action")) {

                // No seek is done here, because onCompletion has already rewound to 0.
                if (playerControl != null) {
                    playerControl.start();
                    isPlaying = true;
                    running = true;
                }
            } else if (intent.getAction().equals("Set_Backward_Control_Action")) {
                if (playerControl != null) {
                    seekBackward();
                }
            } else if (intent.getAction().equals("Set_Forward_Control_Action")) {
                if (playerControl != null) {
                    seekForward();
                }
            } else if (intent.getAction().equals("Set_Swipe_Clear")) {
                // Like the delete branch, but without a file check or stopping the service, so the
                // player stays loaded and paused; isPlaying and running keep their values.
                Log.e("YOYO CallPlayerService", "Recording deleted action");
                if (playerControl != null) {
                    if (playerControl.isPlaying()) {
                        playerControl.pause();
                    }
                }
                if (listener != null) {
                    listener.onError();
                }
                if (handler != null) {
                    handler.removeCallbacks(progressUpdater);
                }
                NotificationManagerCompat.from(this).cancel(4);
            }

        } else {
            // Current playback and the progress loop are stopped before any new record replaces
            // the player.
            position = 0;
            if (playerControl != null) {
                playerControl.pause();
            }
            if (handler != null) {
                handler.removeCallbacks(progressUpdater);
            }
            // Without the extra nothing is loaded, so a sticky restart ends with the old player
            // paused.
            if (intent != null && intent.getSerializableExtra("call_record") != null) {
                currentRecord = (CallRecordInfo) intent.getSerializableExtra("call_record");
                position = intent.getIntExtra("pos", 0);
                Log.e("YOYO CallPlayerService", intent.getIntExtra("pos", 0) + "");
                try {
                    // The previous player is released first so only one player exists at a time.
                    if (this.playerControl != null) {
                        this.playerControl.releasePlayer();
                        this.playerControl = null;
                    }
                    // If this throws, playerControl stays null and every command does nothing
                    // until a new load succeeds.
                    this.playerControl = new AudioPlayerControl(this, currentRecord.file.toString(), this);
                    // A fresh player counts as not playing until a play command or
                    // setPlayState(true).
                    isPlaying = false;

                    // The "Private Number" label is shown as is; otherwise a contact lookup is
                    // tried, and TextUtils.isEmpty falls back to the number for both null and
                    // empty names.
                    if (currentRecord.phoneNumber != null && currentRecord.phoneNumber.equals("Private Number")) {
                        recordingName = currentRecord.phoneNumber;
                    } else {
                        String contactName = AppUtils.getContactName(this, currentRecord.phoneNumber);
                        if (TextUtils.isEmpty(contactName)) {
                            recordingName = currentRecord.phoneNumber;
                        } else {
                            recordingName = contactName;
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // START_STICKY lets the system recreate the service with a null intent, which the load
        // branch handles.
        return START_STICKY;
    }

    @Override
    public void onAudioSessionReady() {
        if (this.playerControl != null) {
            // The bass boost is made only once the player reports its audio session.
            this.bassBoost = playerControl.createBassBoost();
        }
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        // Returning false tells MediaPlayer the info event was not handled.
        return false;
    }


    @Override
    public void setPlayState(boolean p) {
        if (playerControl == null) {
            return;
        }

        // Pause is called only while playing; start is called even when already playing.
        if (!p) {
            if (playerControl.isPlaying()) {
                playerControl.pause();
            }
            isPlaying = false;
        } else {
            playerControl.start();
            isPlaying = true;
        }
        // The static flag always ends equal to the instance flag here.
        running = isPlaying;
    }

    @Override
    public void onSeekProgress(int progress) {

    }

    public void setListener(OnUpdateRecordingListener listener) {
        this.listener = listener;
    }

    /**
     * Works only for clients in the same process, which cast the IBinder back to LocalBinder.
     */
    public class LocalBinder extends Binder {
        public CallPlayerService getService() {
            return CallPlayerService.this;
        }
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Duration is only known once prepared, so the texts and the first seekbar update are done
        // here.
        duration = playerControl.getDuration();
        currentPosition = playerControl.getCurrentPosition();
        totalDurationText = String.format(Locale.getDefault(), "%02d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(duration),
                TimeUnit.MILLISECONDS.toSeconds(duration) - TimeUnit.MINUTES.toSeconds(
                        TimeUnit.MILLISECONDS.toMinutes(duration)
                )
        );
        String currentText = String.format(Locale.getDefault(), "%02d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(currentPosition),
                TimeUnit.MILLISECONDS.toSeconds(currentPosition) - TimeUnit.MINUTES.toSeconds(
                        TimeUnit.MILLISECONDS.toMinutes(currentPosition)
                )
        );
        if (listener != null) {
            listener.setTotalDurationTexts(totalDurationText, currentText);
            listener.updateSeekBars(duration, currentPosition);
        }
        // The Handler binds to the looper of the thread running onPrepared; the first tick comes
        // after 200 ms, then every 100 ms.
        handler = new Handler();
        handler.postDelayed(progressUpdater, 200);
    }


    @Override
    public void onRecordingSelected(CallRecordInfo callRecordInfo, int pos) {

    }


    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {

        // A null action means the service has only ever been asked to load, so the missing-media
        // toast is shown then.
        if (action == null) {
            Toast.makeText(this, getResources().getString(R.string.no_media),
                    Toast.LENGTH_LONG).show();
        }
        Log.e("CallPlayerService", "No media" + listener);
        if (listener != null) {
            listener.onError();
        }
        if (playerControl != null) {
            playerControl.releasePlayer();
        }

        if (handler != null) {
            handler.removeCallbacks(progressUpdater);
        }
        // Removing the foreground notification and stopping the service leads to onDestroy;
        // returning false makes MediaPlayer also call onCompletion.
        stopForeground(true);
        stopSelf();
        return false;
    }


    /**
     * Static, with the service passed in; the private constructor means only the service creates
     * it.
     */
    public static class PlayPauseRecordingPlayerReceiver extends BroadcastReceiver {
        public final CallPlayerService service;

        private PlayPauseRecordingPlayerReceiver(CallPlayerService service) {
            this.service = service;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || intent.getAction() == null) {
                return;
            }
            // A missing extra counts as play, and play requests are ignored, so this receiver can
            // only pause.
            final boolean isPlay = intent.getBooleanExtra("isPlay", true);
            if (!isPlay) {
                // Nothing changes unless a player exists and is playing.
                if (service.playerControl != null) {
                    if (service.playerControl.isPlaying()) {
                        service.playerControl.pause();
                        service.isPlaying = false;
                        running = false;
                        service.updateNotification(false);
                    }
                }
            }
        }
    }


    /**
     * Clamps at the end: at 8000 ms with a 10000 ms duration, 8000 + 3000 = 11000 is past the end,
     * so it seeks to 10000; callers check that playerControl exists.
     */
    public final void seekForward() {
        int currentDuration = playerControl.getCurrentPosition();
        if ((currentDuration + forwardStep) <= playerControl.getDuration()) {
            playerControl.seekTo(currentDuration + forwardStep);
        } else {
            playerControl.seekTo(playerControl.getDuration());
        }
    }

    /**
     * Clamps at zero: at 2000 ms, 2000 − 3000 = −1000 is below 0, so it seeks to 0.
     */
    public final void seekBackward() {
        int currentDuration = playerControl.getCurrentPosition();
        if ((currentDuration - backwardStep) >= 0) {
            playerControl.seekTo(currentDuration - backwardStep);
        } else {
            playerControl.seekTo(0);
        }
    }

    /**
     * Builds small and big RemoteViews on each call and posts them under ID 4; the isPlaying
     * argument picks the icon and the value the play button sends.
     */
    public final void updateNotification(boolean isPlaying) {
        NotificationManager notificationManager = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);

        RemoteViews customView = new RemoteViews(this.getPackageName(), R.layout.recording_notifiation);
        RemoteViews customViewBig = new RemoteViews(this.getPackageName(), R.layout.recording_big_notifiation);
        Intent play = new Intent(this, com.app.autocallrecorder.receiver.RecordingPlayerReceiver.class);
        play.setAction("Set_Play_Pause_Action");
        // The button sends the opposite of the current state, so each tap toggles playback through
        // the receiver.
        play.putExtra("isPlaying", !isPlaying);
        // All four broadcasts use request code 0 but differ by action, so FLAG_UPDATE_CURRENT
        // keeps them as separate PendingIntents instead of merging them.
        PendingIntent pendingPlay = PendingIntent.getBroadcast(this, 0, play, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);

        Intent cancel = new Intent(this, RecordingPlayerReceiver.class);
        cancel.setAction("Set_Swipe_Clear");
        // The same intent serves the cancel button and the delete intent, so swiping the
        // notification away also triggers the swipe-clear branch.
        PendingIntent pendingCancel = PendingIntent.getBroadcast(this, 0, cancel, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);

        Intent forward = new Intent(this, RecordingPlayerReceiver.class);
        forward.setAction("Set_Forward_Control_Action");
        PendingIntent pendingForward = PendingIntent.getBroadcast(this, 0, forward, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        Intent backward = new Intent(this, RecordingPlayerReceiver.class);
        backward.setAction("Set_Backward_Control_Action");


        PendingIntent pendingBackward = PendingIntent.getBroadcast(this, 0, backward, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);


        Intent contentIntent = new Intent(this, CallPlayerActivityNew.class);
        contentIntent.setAction("Set_Recording_Player_Control_Action");
        // Carries the stored position so the activity opens on the same recording; CLEAR_TOP
        // reuses an existing activity instance above the back stack.
        contentIntent.putExtra("pos", position);
        contentIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent contentPendingIntent = PendingIntent
                .getActivity(this, 0, contentIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);


        customView.setOnClickPendingIntent(R.id.playpause, pendingPlay);
        customView.setOnClickPendingIntent(R.id.img_forward, pendingForward);
        customView.setOnClickPendingIntent(R.id.img_backward,pendingBackward);

        customView.setOnClickPendingIntent(R.id.rl_cancel, pendingCancel);


        customViewBig.setOnClickPendingIntent(R.id.playpause, pendingPlay);
        customViewBig.setOnClickPendingIntent(R.id.img_forward, pendingForward);
        customViewBig.setOnClickPendingIntent(R.id.img_backward,pendingBackward);

        customViewBig.setOnClickPendingIntent(R.id.rl_cancel, pendingCancel);
        Notification.Builder builder;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On Android O and later the builder comes from the helper with the "default" channel.
            builder = NotificationHelper.createNotificationBuilder(this, "default");
        } else {
            builder = new Notification.Builder(this);
        }


        builder.setSmallIcon(R.drawable.status_app_icon)
                .setContentIntent(contentPendingIntent)
                .setOnlyAlertOnce(true).setAutoCancel(true).setPriority(-2).setDeleteIntent(pendingCancel)
                .setContent(customView);

        builder.setCustomContentView(customView);
        builder.setCustomBigContentView(customViewBig);

        // Progress max is the duration and the value is the current position, both in
        // milliseconds.
        customView.setProgressBar(com.facebook.R.id.progress_bar, duration, currentPosition, false);


        if (isPlaying) {
            customView.setImageViewResource(R.id.play, R.drawable.ic_pause_new_red);
        } else {
            customView.setImageViewResource(R.id.play, R.drawable.ic_play_new_red);
        }

        // These texts stay null until onPrepared and the first tick have filled them in.
        customView.setTextViewText(R.id.currentDuration, currentDurationText);
        customView.setTextViewText(R.id.totalDuration, totalDurationText);
        customView.setTextViewText(R.id.tv_recording_name, recordingName);

        customViewBig.setProgressBar(com.facebook.R.id.progress_bar, duration, currentPosition, false);

        if (isPlaying) {
            customViewBig.setImageViewResource(R.id.play, R.drawable.ic_pause_new_red);
        } else {
            customViewBig.setImageViewResource(R.id.play, R.drawable.ic_play_new_red);
        }

        customViewBig.setTextViewText(R.id.currentDuration, currentDurationText);
        customViewBig.setTextViewText(R.id.totalDuration, totalDurationText);
        customViewBig.setTextViewText(R.id.tv_recording_name, recordingName);
        Notification notification = builder.build();
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        // Reusing ID 4 replaces the foreground notification instead of adding a second one.
        notificationManager.notify(4,
                notification);
    }
}
