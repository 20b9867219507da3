package com.app.autocallrecorder.fragments;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.util.TypedValue;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;
import androidx.viewpager.widget.ViewPager;

import com.app.autocallrecorder.activities.MainActivity;
import com.app.autocallrecorder.services.CallRecordService;
import com.app.autocallrecorder.utils.Prefs;
import com.q4u.autocallrecorder.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import engine.app.analytics.EngineAnalyticsConstant;
import engine.app.inapp.BillingPreference;
import engine.app.server.v2.SlavePrefs;

/** Jobs: the settings tab's switches start/stop the recording service and store what it reads; theme change. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    final Application app = RuntimeEnvironment.getApplication();

    /**
     * Page 0 is the settings tab. This is public and static so other tests can open it too.
     */
    public static MainActivity settingsTab(Application app) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class).putExtra("from_splash", true)).setup().get();
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(0);
        // The loop that follows drains services started during launch, so later checks see only
        // what the switches cause.
        shadowOf(Looper.getMainLooper()).idle();
        while (shadowOf(app).getNextStartedService() != null) ;
        return main;
    }

    @Test
    public void switchesDriveTheRecordingService() {
        MainActivity main = settingsTab(app);
        ((CompoundButton) main.findViewById(R.id.sw_callrecord)).setChecked(false);
        // Turning the switch off stops CallRecordService, and turning it back on starts it again.
        assertEquals(CallRecordService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        ((CompoundButton) main.findViewById(R.id.sw_callrecord)).setChecked(true);
        assertEquals(CallRecordService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        ((CompoundButton) main.findViewById(R.id.sw_volume)).setChecked(false);
        // Reading with a default of true shows that false was actually written.
        assertFalse(Prefs.getBoolean(app, "PREF_INCREASE_CALL_VOLUME", true));
        RadioGroup limits = main.findViewById(R.id.rg_preview);
        limits.check(limits.getChildAt(1).getId());
        // Index 1 of the limit choices maps to index 1 of call_time_limit_int, which the service
        // reports later.
        int minutes = app.getResources().getIntArray(R.array.call_time_limit_int)[1];
        RadioGroup delete = main.findViewById(R.id.rg_call_delete);
        main.findViewById(R.id.tv_call_delete).performClick(); // the auto-delete row shows its labelled choices
        assertTrue(delete.isShown());
        assertEquals(app.getString(R.string.delete_after_month), ((RadioButton) delete.getChildAt(2)).getText().toString());
        delete.check(delete.getChildAt(2).getId());
        // The third choice is stored as 2. The default of 4 makes an unwritten value fail.
        assertEquals(2, Prefs.getInt(app, "PREF_RECORD_DELETE", 4));

        ((CompoundButton) main.findViewById(R.id.sw_running_notification)).setChecked(false);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Declining the dialog still leaves the running notification off, as the service check
        // below shows.
        shadowOf(Looper.getMainLooper()).idle();
        while (shadowOf(app).getNextStartedService() != null) ;
        AudioManager audio = app.getSystemService(AudioManager.class);
        // Volume is set to 1, so any boost by the service would show as a change.
        audio.setStreamVolume(AudioManager.STREAM_VOICE_CALL, 1, 0);
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_OFFHOOK).putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, "5550001"));
        shadowOf(Looper.getMainLooper()).idle();
        // The offhook broadcast queued this start; the service reads the settings chosen above.
        CallRecordService service = Robolectric.buildService(CallRecordService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 0).get();
        assertTrue(service.isRecording);
        assertFalse(service.runningNotificationEnabled);
        assertTrue(service.hasTimeLimit);
        assertEquals(minutes, service.recordingTimeLimit);
        assertEquals(1, audio.getStreamVolume(AudioManager.STREAM_VOICE_CALL)); // no volume boost
    }

    @Test
    public void paidThemeOnlyPastThePurchaseOrCreditGate() {
        // A cost of 4 credits and a theme event mapped to "deduction" send the paid theme through
        // the credit gate. A user with no credits is refused.
        SlavePrefs.INSTANCE.setCreditDeductionCoin("4");
        SlavePrefs.INSTANCE.setCreditSystemEvents(Collections.singletonMap(EngineAnalyticsConstant.Companion.getThemeEventKey(),
                Collections.singletonMap(EngineAnalyticsConstant.Companion.getThemeEventSource(), "deduction")));
        MainActivity main = settingsTab(app);
        main.findViewById(R.id.cvBlue).performClick();
        AlertDialog gate = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Not enough credits", shadowOf(gate).getTitle().toString());
        gate.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Cancelling the gate leaves the theme at index 0.
        assertEquals(0, Prefs.getInt(app, "PREF_APP_THEME", 0));

        // A yearly purchase skips the credit gate.
        new BillingPreference(app).setYearlyPurchased(true);
        main.findViewById(R.id.cvBlue).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Applying the theme recreates MainActivity. The new instance is found through the
        // lifecycle monitor.
        assertTrue(main.isDestroyed());
        Activity recreated = ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED).iterator().next();
        TypedValue primary = new TypedValue();
        recreated.getTheme().resolveAttribute(R.attr.colorPrimary, primary, true);
        assertEquals(0xFF1565C0, primary.data); // BlueTheme
    }
}
