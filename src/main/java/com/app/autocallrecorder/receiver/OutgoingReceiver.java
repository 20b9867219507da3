package com.app.autocallrecorder.receiver;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.telephony.TelephonyManager;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.app.autocallrecorder.services.CallRecordService;

/**
 * Follows the phone state: when a call is answered or dialled (off-hook) it starts
 * CallRecordService with the call's direction and number; when the phone goes back to idle it
 * tells the service to stop recording. A call that rings and is never answered is not recorded.
 */
public class OutgoingReceiver extends BroadcastReceiver {
    public static final String EXTRA_CALL_TYPE = "EXTRA_CALL_TYPE";
    public static final String EXTRA_PHONE_NUMBER = "EXTRA_PHONE_NUMBER";
    public static final String TYPE_INCOMING = "incoming";
    public static final String TYPE_OUTGOING = "outgoing";

    private static String lastState = TelephonyManager.EXTRA_STATE_IDLE;
    private static String number;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_NEW_OUTGOING_CALL.equals(intent.getAction())) {
            number = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
            return;
        }
        String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
        String incomingNumber = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
        if (incomingNumber != null && !TelephonyManager.EXTRA_STATE_IDLE.equals(state)) {
            number = incomingNumber; // Android 10+ repeats each state, the number only with READ_CALL_LOG
        }
        if (state == null || state.equals(lastState)) {
            return;
        }
        if (TelephonyManager.EXTRA_STATE_OFFHOOK.equals(state)) {
            String type = TelephonyManager.EXTRA_STATE_RINGING.equals(lastState) ? TYPE_INCOMING : TYPE_OUTGOING;
            ContextCompat.startForegroundService(context, new Intent(context, CallRecordService.class)
                    .putExtra(EXTRA_CALL_TYPE, type)
                    .putExtra(EXTRA_PHONE_NUMBER, number));
        } else if (TelephonyManager.EXTRA_STATE_IDLE.equals(state)) {
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("ACTION_STOP_RECORDING_INTERNAL"));
            number = null;
        }
        lastState = state;
    }

    /** Hides the app's launcher entries (the activity-aliases that carry MAIN/LAUNCHER). */
    public static void enableStealthMode(Context context) {
        setLauncherEnabled(context, false);
    }

    public static void disableStealthMode(Context context) {
        setLauncherEnabled(context, true);
    }

    private static void setLauncherEnabled(Context context, boolean enabled) {
        PackageManager pm = context.getPackageManager();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        for (ResolveInfo info : pm.queryIntentActivities(launcher, PackageManager.MATCH_DISABLED_COMPONENTS)) {
            if (info.activityInfo.targetActivity != null) {
                pm.setComponentEnabledSetting(new ComponentName(context, info.activityInfo.name),
                        enabled ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED
                                : PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                        PackageManager.DONT_KILL_APP);
            }
        }
    }
}
