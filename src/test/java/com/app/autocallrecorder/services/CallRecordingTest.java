package com.app.autocallrecorder.services;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.app.autocallrecorder.notifcation.NotificationActionReceiver;
import com.app.autocallrecorder.utils.AppUtils;
import com.app.autocallrecorder.utils.Prefs;
import com.q4u.autocallrecorder.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Jobs: a call seen through the system's phone broadcasts is recorded by CallRecordService. */
@RunWith(RobolectricTestRunner.class)
public class CallRecordingTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private CallRecordService service;

    /**
     * Sends the phone-state broadcast as the system would, then builds and starts
     * CallRecordService if a start was queued. Otherwise service keeps its earlier value, which is
     * null before the first start.
     */
    private void phone(String state, String number) {
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, state).putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number));
        shadowOf(Looper.getMainLooper()).idle();
        Intent start = shadowOf(app).getNextStartedService();
        if (start != null) service = Robolectric.buildService(CallRecordService.class, start).create().startCommand(0, 0).get();
    }

    /**
     * Polls up to 100 times at 20 ms (about 2 s). The layout is checked as well, so another
     * notification under the same id does not count. Returns null on timeout.
     */
    private Notification shown(int id, int layout) throws InterruptedException {
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        for (int i = 0; i < 100; i++, Thread.sleep(20)) {
            Notification n = shadowOf(nm).getNotification(id);
            if (n != null && n.contentView != null && n.contentView.getLayoutId() == layout) return n;
        }
        return null;
    }

    private void assertRecorded(String number, String type) throws InterruptedException {
        assertTrue(service.isRecording);
        // Id 2 holds the running notification and id 1 the completed one.
        assertNotNull(shown(2, R.layout.custom_running_notification));
        phone(TelephonyManager.EXTRA_STATE_IDLE, null);
        assertFalse(service.isRecording);
        assertNotNull(shown(1, R.layout.custom_recording_complete_notification));
        // Number, direction and time are all parsed back from the file name.
        String name = service.outputFile.getPath();
        assertEquals(AppUtils.getRecordingsFolder(app), service.outputFile.getParentFile());
        assertEquals(number, AppUtils.getPhoneNumber(name));
        assertEquals("outgoing".equals(type), AppUtils.isOutgoingCall(name));
        // The name's timestamp must be within one minute of now.
        assertTrue(System.currentTimeMillis() - AppUtils.parseDateFromFileName(name).getTime() < 60_000);
    }

    @Test
    public void incomingCallIsRecorded() throws Exception {
        phone(TelephonyManager.EXTRA_STATE_RINGING, "5550001");
        // Ringing alone does not start the service.
        assertNull(service);
        phone(TelephonyManager.EXTRA_STATE_OFFHOOK, null);
        assertRecorded("5550001", "incoming");
    }

    @Test
    public void outgoingCallIsRecorded() throws Exception {
        // For outgoing calls the number comes from NEW_OUTGOING_CALL, sent before offhook.
        app.sendBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, "5550002"));
        phone(TelephonyManager.EXTRA_STATE_OFFHOOK, null);
        assertRecorded("5550002", "outgoing");
    }

    @Test
    public void notificationStopButtonEndsRecording() throws Exception {
        phone(TelephonyManager.EXTRA_STATE_OFFHOOK, "5550003");
        assertNotNull(shown(2, R.layout.custom_running_notification));
        // FLAG_NO_CREATE returns only an existing matching PendingIntent, so this fires the one
        // the notification registered. Category and action must match exactly.
        PendingIntent stop = PendingIntent.getBroadcast(app, 0, new Intent(app, NotificationActionReceiver.class)
                .addCategory(app.getPackageName()).setAction("ACTION_STOP_RECORDING_INTERNAL"), PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
        stop.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(service.isRecording);
        assertNotNull(shown(1, R.layout.custom_recording_complete_notification));
        phone(TelephonyManager.EXTRA_STATE_IDLE, null);
    }

    @Test
    public void filteredOrSwitchedOffCallsAreNotRecorded() throws Exception {
        // The ignored entry is stored with spaces and a country code, while the calls below use
        // bare digits.
        Prefs.putString(app, "PREF_LIST_IGNORED", "[{\"name\":\"A\",\"number\":\"+1 555 000 4444\"}]");
        Prefs.putString(app, "PREF_LIST_SELECTED", "[{\"name\":\"B\",\"number\":\"5550005\"}]");
        String[][] cases = {{"PREF_CONTACT_RECORD_ID", "2"}, {"PREF_CONTACT_RECORD_ID", "1"}, {"PREF_RECORD_CALLS", "0"}};
        for (String[] c : cases) {
            // Both settings are reset on every pass, so each case differs from the others in one
            // setting only.
            Prefs.putInt(app, "PREF_CONTACT_RECORD_ID", 0);
            Prefs.putBoolean(app, "PREF_RECORD_CALLS", true);
            if (c[0].equals("PREF_RECORD_CALLS")) Prefs.putBoolean(app, c[0], false); else Prefs.putInt(app, c[0], Integer.parseInt(c[1]));
            // 5550004444 must go unrecorded under ID 2, under ID 1, and with recording switched
            // off.
            phone(TelephonyManager.EXTRA_STATE_RINGING, "5550004444");
            phone(TelephonyManager.EXTRA_STATE_OFFHOOK, null);
            // The message names the failing case.
            assertFalse(c[0] + c[1], service.isRecording);
            phone(TelephonyManager.EXTRA_STATE_IDLE, null);
        }
        Prefs.putInt(app, "PREF_CONTACT_RECORD_ID", 2);
        Prefs.putBoolean(app, "PREF_RECORD_CALLS", true);
        // Under ID 2 the selected number 5550005 is recorded.
        phone(TelephonyManager.EXTRA_STATE_OFFHOOK, "5550005");
        assertTrue(service.isRecording);
        phone(TelephonyManager.EXTRA_STATE_IDLE, null);
    }
}
