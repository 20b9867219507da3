package com.app.autocallrecorder.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.app.autocallrecorder.services.CallPlayerService;

/**
 * The player notification's buttons (play/pause with "isPlaying", forward, backward, clear):
 * each is handed on to CallPlayerService with its action and extras.
 */
public class RecordingPlayerReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Intent command = new Intent(context, CallPlayerService.class).setAction(intent.getAction());
        if (intent.getExtras() != null) {
            command.putExtras(intent.getExtras());
        }
        context.startService(command);
    }
}
