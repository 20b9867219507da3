package com.app.autocallrecorder.callrado;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;

import com.app.autocallrecorder.utils.AppUtils;
import com.calldorado.ui.aftercall.CallerIdActivity;
import com.q4u.autocallrecorder.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import engine.app.server.v2.DataHubHandler;

/** Jobs: a call ends and the after-call card acts on the latest recording; its campaign banner opens what it names. */
@RunWith(RobolectricTestRunner.class)
public class AfterCallCardTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Off-hook then idle is a call taken and ended. The looper runs after each broadcast so the
     * receiver handles them in order, and the end opens the after-call card.
     */
    private CallerIdActivity callEnds() {
        for (String state : new String[]{TelephonyManager.EXTRA_STATE_OFFHOOK, TelephonyManager.EXTRA_STATE_IDLE}) {
            app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, state));
            shadowOf(Looper.getMainLooper()).idle();
        }
        Intent screen = shadowOf(app).getNextStartedActivity();
        assertEquals(CallerIdActivity.class.getName(), screen.getComponent().getClassName());
        return Robolectric.buildActivity(CallerIdActivity.class, screen).setup().get();
    }

    /**
     * Clicks, then gives background work 20 rounds of 25 ms to post back. Returns the next
     * activity started through the app, or null, and consumes it.
     */
    private Intent click(CallerIdActivity screen, int id) throws Exception {
        screen.findViewById(id).performClick();
        for (int i = 0; i < 20; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void cardActsOnLatestRecording() throws Exception {
        File folder = AppUtils.getRecordingsFolder(app);
        assertTrue(new File(folder, "000recording-lite-call_20240101-100000_incoming_5550001.m4a").createNewFile());
        // Created last and named later, this is the recording the card must act on.
        File latest = new File(folder, "000recording-lite-call_20240102-100000_outgoing_5550002.m4a");
        assertTrue(latest.createNewFile());
        CallerIdActivity screen = callEnds();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.quantum_play).getVisibility());

        Intent play = click(screen, R.id.quantum_play);
        assertEquals("com.app.autocallrecorder.activities.CallPlayerActivityNew", play.getComponent().getClassName());
        assertEquals(latest.getPath(), play.getStringExtra("PARAM_FILE_PATH"));
        Intent share = click(screen, R.id.quantum_share);
        // Share starts a chooser; the wrapped intent carries the file's stream.
        Uri stream = share.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(stream.toString().endsWith(latest.getName()));
        Intent note = click(screen, R.id.quantum_notes);
        assertEquals("com.app.autocallrecorder.activities.AddNoteActivity", note.getComponent().getClassName());
        assertEquals(latest.getPath(), note.getStringExtra("PARAM_FILE_PATH"));
        Intent settings = click(screen, R.id.quantum_settings);
        assertEquals("SETTING", settings.getStringExtra("type"));
        // Delete starts no screen; only the file's removal is checked.
        click(screen, R.id.quantum_delete);
        assertFalse(latest.exists());
    }

    @Test
    public void campaignBannerOpensItsPage() throws Exception {
        // Registers Picasso's provider so Picasso can start when the banner image loads.
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class);
        // The config turns the after-call card on with one campaign whose click opens click_url in
        // a web view.
        DataHubHandler.parseConfig(app, "{\"after_call_response\":{\"after_call\":\"true\",\"campaigns\":[{\"image\":"
                + "\"http://127.0.0.1:9/c.png\",\"redirect_to\":\"direct\",\"redirect_type\":\"webview\",\"click_url\":\"https://example.com/offer\"}]}}");
        CallerIdActivity screen = callEnds();
        View banner = screen.findViewById(R.id.iv_cdo_cp);
        assertEquals(View.VISIBLE, banner.getVisibility());
        Intent page = click(screen, R.id.iv_cdo_cp);
        assertEquals("engine.app.utils.WebViewActivity", page.getComponent().getClassName());
        assertEquals("https://example.com/offer", page.getStringExtra("URL"));
        // Opening the banner also closes the card.
        assertTrue(screen.isFinishing());
    }
}
