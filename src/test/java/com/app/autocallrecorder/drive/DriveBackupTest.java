package com.app.autocallrecorder.drive;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.app.autocallrecorder.activities.BackupActivity;
import com.app.autocallrecorder.activities.CallPlayerActivityNew;
import com.app.autocallrecorder.activities.MainActivity;
import com.app.autocallrecorder.fragments.RecordingListFragment;
import com.app.autocallrecorder.utils.AppUtils;
import com.app.autocallrecorder.models.CallRecordInfo;
import com.app.autocallrecorder.services.CallPlayerService;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.material.navigation.NavigationView;
import com.sample.driveapimigration.GoogleSignInActivity;
import com.q4u.autocallrecorder.R;

import android.app.AlertDialog;
import engine.app.inapp.BillingPreference;
import engine.app.server.v2.Slave;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import localdrive.LocalDriveServer;
import localdrive.ShadowGoogleSignInClient;
import localdrive.SignInStandIn;

/** Drive jobs from the dashboard's backup entry (drawer → BackupActivity), against the local Drive replacement. */
@RunWith(RobolectricTestRunner.class)
public class DriveBackupTest {
    /**
     * Each test gets a fresh temporary folder, so the Drive replacement starts empty and files
     * left by one test never appear in another.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private LocalDriveServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before public void setUp() throws Exception {
        // The Drive replacement keeps its files under tmp/drive. The assertions read that folder
        // directly as the Drive side, and driveTab writes into it to seed backups.
        server = LocalDriveServer.start(tmp.newFolder("drive"), "t0ken");
        // Signed in before any activity is built, so every screen opened below finds an account
        // already present.
        SignInStandIn.signIn(app, "user@example.com");
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_CONTACTS);
    }

    @After public void tearDown() {
        server.stop();
        Slave.IS_PRO = false; // hasPurchased keeps the last answer in this static
    }

    /**
     * Runs up to 60 rounds of 50 ms each (about 3 s), idling the main looper every round so posted
     * results of background Drive work get delivered. It returns early only once the given
     * activity is finishing; with null it always waits the full time.
     */
    static void settle(Activity a) throws Exception {
        for (int i = 0; i < 60; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            if (a != null && a.isFinishing()) return;
        }
    }

    /** The next activity of that class the app started (others started on the way are passed over). */
    private Intent next(Class<?> cls) {
        // Skips queued starts of other classes. If the wanted class was never started, the queue
        // runs dry and getNextStartedActivity returns null, so this throws instead of looping.
        Intent i;
        while (!cls.getName().equals((i = shadowOf(app).getNextStartedActivity()).getComponent().getClassName())) ;
        return i;
    }

    @Test public void backsUpTwoSelectedRecordings() throws Exception {
        // The list parses call type and number from this name pattern. The 3-byte body lets the
        // upload be compared byte for byte, while b stays empty to cover a zero-length file.
        File a = new File(AppUtils.getRecordingsFolder(app), "recording-lite-call_20260101-101010_incoming_123.amr");
        Files.write(a.toPath(), new byte[]{1, 2, 3});
        File b = new File(AppUtils.getRecordingsFolder(app), "recording-lite-call_20260101-111111_outgoing_456.amr");
        b.createNewFile();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("from_splash", true)).setup().get();
        settle(null);
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_backup, 0);
        // The drawer action only queues an intent. Building the activity from it stands in for the
        // system launching BackupActivity.
        BackupActivity activity = Robolectric.buildActivity(BackupActivity.class, next(BackupActivity.class)).setup().get();
        settle(null);
        RecordingListFragment list = (RecordingListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.backup_container);
        // Select all before pressing backup, so both recordings are uploaded.
        list.backupSelectAllLayout.performClick();
        list.backupButtonLayout.performClick();
        settle(null);
        // Backup hands off to GoogleSignInActivity. Settling on it returns once it finishes, and
        // by then the upload is in tmp/drive.
        settle(Robolectric.buildActivity(GoogleSignInActivity.class, next(GoogleSignInActivity.class)).setup().get());
        // The app's upload folder, seen on disk through the replacement.
        File folder = new File(tmp.getRoot(), "drive/Q4U Call Recorder Files");
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(new File(folder, a.getName()).toPath()));
        assertTrue(new File(folder, b.getName()).exists());
    }

    /**
     * Seeds the upload folder with one-byte files holding 7, then opens the Drive tab. Call it at
     * most once per test, because TemporaryFolder.newFolder fails if the folder already exists.
     */
    private SharedFilesFragmentNew driveTab(String... names) throws Exception {
        File folder = tmp.newFolder("drive", "Q4U Call Recorder Files");
        for (String n : names) Files.write(new File(folder, n).toPath(), new byte[]{7});
        // Built without an intent, opening the backup screen directly rather than through the
        // drawer.
        BackupActivity activity = Robolectric.buildActivity(BackupActivity.class).setup().get();
        activity.findViewById(R.id.btn_backup_drive).performClick();
        settle(null);
        return (SharedFilesFragmentNew) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private static final String A = "recording-lite-call_20260101-101010_incoming_123.amr", B = "recording-lite-call_20260101-111111_outgoing_456.amr";

    @Test public void driveTabListsBackupsAndDownloadsForPaidUserOnly() throws Exception {
        SharedFilesFragmentNew tab = driveTab(A, B);
        List<?> items = tab.adapter.getItems();
        assertEquals(2, items.size());
        CallRecordInfo item = (CallRecordInfo) items.get(0);
        // The path a download of this Drive file would use. It is captured first, so the test can
        // show nothing is written until the user has paid.
        File local = ((CloudBaseActivityNew) tab.getActivity()).getLocalFileForDriveFile(
                (com.google.api.services.drive.model.File) item.getDriveFile());
        // Playing a Drive item needs a download first. For a free user this shows the premium
        // prompt instead and writes nothing.
        tab.playRecording(item, 0, true);
        settle(null);
        assertEquals(app.getString(R.string.backup_prompt_premium), shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        assertFalse(local.exists());
        // The purchase answer is cached in Slave.IS_PRO, which tearDown resets.
        new BillingPreference(app).setProPurchased(true);
        tab.playRecording(item, 0, true);
        settle(null);
        assertArrayEquals(new byte[]{7}, Files.readAllBytes(local.toPath()));
        // The downloaded recording opens in the full player from the backup screen's list (its row's play button) and plays.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(local.getPath()), new ShadowMediaPlayer.MediaInfo(4000, 0));
        tab.getActivity().findViewById(R.id.btn_backup_recordings).performClick();
        settle(null);
        RecordingListFragment list = (RecordingListFragment) tab.getActivity().getSupportFragmentManager().findFragmentById(R.id.backup_container);
        for (Object o : list.adapter.getItems()) if (o instanceof CallRecordInfo && local.equals(((CallRecordInfo) o).file)) {
            list.playRequested = true;
            list.playRecording((CallRecordInfo) o, 0, true);
        }
        // The service is created by hand and registered for bindService, so the player activity
        // binds to this instance. This must happen before that activity is built.
        ServiceController<CallPlayerService> player = Robolectric.buildService(CallPlayerService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, CallPlayerService.class), player.get().binder);
        // The player intent is taken from the backup activity's own queue.
        Activity full = Robolectric.buildActivity(CallPlayerActivityNew.class, shadowOf(tab.getActivity()).getNextStartedActivity()).setup().get();
        // Delivers the start command the app queued, as the system would.
        player.get().onStartCommand(shadowOf(app).getNextStartedService(), 0, 0);
        settle(null);
        assertEquals(local.getPath(), player.get().playerControl.dataSource);
        full.findViewById(R.id.play).performClick();
        // Drains every queued service start and delivers only those that carry an action, which
        // are the player commands sent by the play button.
        for (Intent cmd; (cmd = shadowOf(app).getNextStartedService()) != null; ) if (cmd.getAction() != null) player.get().onStartCommand(cmd, 0, 0);
        assertTrue(player.get().playerControl.isPlaying());
        player.destroy();
    }

    @Test public void deletesOneThenSeveralFromDrive() throws Exception {
        SharedFilesFragmentNew tab = driveTab(A, B, "recording-lite-call_20260101-121212_outgoing_789.amr");
        // Deletes one row. The positive button of the confirmation dialog carries out the delete.
        tab.confirmDelete((CallRecordInfo) tab.adapter.getItems().get(0));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle(null);
        // Three files were seeded and one was removed from both disk and list.
        assertEquals(2, new File(tmp.getRoot(), "drive/Q4U Call Recorder Files").list().length);
        assertEquals(2, tab.adapter.getItems().size());
        // With all rows selected, confirmDelete(null) deletes the whole selection instead of a
        // single item.
        tab.multipleSelectAllLayout.performClick();
        tab.confirmDelete(null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle(null);
        assertEquals(0, new File(tmp.getRoot(), "drive/Q4U Call Recorder Files").list().length);
    }

    /**
     * Shadowing the sign-in client, and instrumenting its package so the shadow applies, lets
     * sign-out run inside Robolectric.
     */
    @Test @Config(shadows = ShadowGoogleSignInClient.class, instrumentedPackages = "com.google.android.gms.auth.api.signin")
    public void signsOut() throws Exception {
        SharedFilesFragmentNew tab = driveTab();
        BackupActivity activity = (BackupActivity) tab.getActivity();
        activity.toggleSignIn();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle(null);
        assertFalse(activity.isSignedIn());
        assertNull(GoogleSignIn.getLastSignedInAccount(app));
        // After sign-out the Drive tab fragment is removed.
        assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container));
    }
}
