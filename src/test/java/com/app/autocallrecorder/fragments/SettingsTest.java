package com.app.autocallrecorder.fragments;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.CompoundButton;
import android.widget.RadioGroup;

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

/** Job: the settings tab's switches start/stop the recording service and store what it reads. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    final Application app = RuntimeEnvironment.getApplication();

    public static MainActivity settingsTab(Application app) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class).putExtra("from_splash", true)).setup().get();
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(0);
        shadowOf(Looper.getMainLooper()).idle();
        while (shadowOf(app).getNextStartedService() != null) ;
        return main;
    }

    @Test
    public void switchesDriveTheRecordingService() {
        MainActivity main = settingsTab(app);
        ((CompoundButton) main.findViewById(R.id.sw_callrecord)).setChecked(false);
        assertEquals(CallRecordService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        ((CompoundButton) main.findViewById(R.id.sw_callrecord)).setChecked(true);
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(CallRecordService.class.getName(), start.getComponent().getClassName());

        ((CompoundButton) main.findViewById(R.id.sw_volume)).setChecked(false);
        assertFalse(Prefs.getBoolean(app, "PREF_INCREASE_CALL_VOLUME", true));
        RadioGroup limits = main.findViewById(R.id.rg_preview);
        limits.check(limits.getChildAt(1).getId());
        int minutes = app.getResources().getIntArray(R.array.call_time_limit_int)[1];
        RadioGroup delete = main.findViewById(R.id.rg_call_delete);
        delete.check(delete.getChildAt(2).getId());
        assertEquals(2, Prefs.getInt(app, "PREF_RECORD_DELETE", 4));

        ((CompoundButton) main.findViewById(R.id.sw_running_notification)).setChecked(false);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        CallRecordService service = Robolectric.buildService(CallRecordService.class, start).create().startCommand(0, 0).get();
        assertFalse(service.runningNotificationEnabled);
        service.prepareRecorder(app);
        assertTrue(service.hasTimeLimit);
        assertEquals(minutes, Prefs.getInt(app, "PREF_RECORDING_TIME_LIMIT", 15));
    }
}
