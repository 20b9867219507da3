package com.app.autocallrecorder.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.app.autocallrecorder.fragments.MainFragment;
import com.app.autocallrecorder.fragments.RecordingListFragment;
import com.app.autocallrecorder.models.CallRecordInfo;
import com.app.autocallrecorder.receiver.RecordingPlayerReceiver;
import com.app.autocallrecorder.services.CallPlayerService;
import com.app.autocallrecorder.utils.AppUtils;
import com.q4u.autocallrecorder.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;

/** Jobs: a recording plays in the mini player, the notification's buttons, the full player's delete. */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private MainActivity main;
    private RecordingListFragment list;
    private CallPlayerService service;
    private CallRecordInfo info;

    /** Opens the app's list with one 65 s recording and plays it through MainActivity.onRecordingSelected. */
    private void play() throws Exception {
        // Fragments of earlier tests stay registered in the process-wide LocalBroadcastManager; their reloads of
        // their own folders would answer this list's reload after the delete broadcast.
        java.lang.reflect.Field lbm = LocalBroadcastManager.class.getDeclaredField("mInstance");
        lbm.setAccessible(true);
        lbm.set(null, null);
        File file = new File(AppUtils.getRecordingsFolder(app), "000recording-lite-call_20240102-030405_incoming_5550001.amr");
        assertTrue(file.createNewFile());
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_CONTACTS);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(65000, 0));
        main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("from_splash", true)).setup().get();
        settle();
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(1);
        settle();
        list = (RecordingListFragment) ((MainFragment) main.getSupportFragmentManager()
                .findFragmentByTag("RecordingFragment")).getCurrentFragment();
        list.refreshFiles(true);
        settle();
        info = (CallRecordInfo) list.adapter.getItems().get(0);
        ServiceController<CallPlayerService> controller = Robolectric.buildService(CallPlayerService.class).create();
        service = controller.get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, CallPlayerService.class), service.binder);
        main.onRecordingSelected(info, 0);
        runService();
        settle();
    }

    private void runService() {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) service.onStartCommand(intent, 0, 0);
        settle();
    }

    private void settle() {
        for (int i = 0; i < 20; i++) {
            try { Thread.sleep(30); } catch (InterruptedException e) { throw new RuntimeException(e); }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    private String text(int id) {
        return ((TextView) sheet(id)).getText().toString();
    }

    /** A view of the player sheet: the list's rows use some of the same ids. */
    private android.view.View sheet(int id) {
        return main.findViewById(R.id.bottomSheet).findViewById(id);
    }

    @Test
    public void miniPlayerPlaysPausesAndSeeks() throws Exception {
        play();
        assertEquals("5550001", text(R.id.appname));
        assertEquals("01:05", text(R.id.totalDuration));
        sheet(R.id.play).performClick();
        assertTrue(service.playerControl.isPlaying());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertEquals("00:02", text(R.id.currentDuration));
        sheet(R.id.play).performClick();
        assertFalse(service.playerControl.isPlaying());
        int at = service.playerControl.getCurrentPosition();
        sheet(R.id.iv_forward).performClick();
        runService();
        assertEquals(at + 3000, service.playerControl.getCurrentPosition());
        sheet(R.id.play).performClick();
        assertTrue(service.playerControl.isPlaying());
        sheet(R.id.pause).performClick();
        assertFalse(service.playerControl.isPlaying());
        sheet(R.id.pause).performClick();
        assertTrue(service.playerControl.isPlaying());
    }

    @Test
    public void notificationButtonsPauseSkipAndClear() throws Exception {
        play();
        sheet(R.id.play).performClick();
        settle();
        new RecordingPlayerReceiver().onReceive(app, new Intent("Set_Play_Pause_Action").putExtra("isPlaying", false));
        runService();
        assertFalse(service.playerControl.isPlaying());
        int at = service.playerControl.getCurrentPosition();
        new RecordingPlayerReceiver().onReceive(app, new Intent("Set_Forward_Control_Action"));
        runService();
        assertEquals(at + 3000, service.playerControl.getCurrentPosition());
        assertNotNull(shadowOf(app.getSystemService(android.app.NotificationManager.class)).getNotification(4));
        new RecordingPlayerReceiver().onReceive(app, new Intent("Set_Swipe_Clear"));
        runService();
        assertNull(shadowOf(app.getSystemService(android.app.NotificationManager.class)).getNotification(4));
    }

    @Test
    public void fullPlayerDeleteRemovesFileAndRow() throws Exception {
        play();
        sheet(R.id.more_options).performClick();
        Intent full = shadowOf(main).getNextStartedActivity();
        assertEquals(CallPlayerActivityNew.class.getName(), full.getComponent().getClassName());
        CallPlayerActivityNew player = Robolectric.buildActivity(CallPlayerActivityNew.class, full).setup().get();
        player.findViewById(R.id.img_delete).performClick();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertFalse(info.file.exists());
        assertTrue(player.isFinishing());
        assertEquals(0, list.adapter.getItems().size());
    }
}
