package com.app.autocallrecorder.drive;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.app.autocallrecorder.activities.BackupActivity;
import com.app.autocallrecorder.fragments.RecordingListFragment;
import com.app.autocallrecorder.utils.AppUtils;
import com.q4u.autocallrecorder.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import localdrive.LocalDriveServer;
import localdrive.SignInStandIn;

/** Drive jobs from the dashboard's backup entry (BackupActivity), against the local Drive replacement. */
@RunWith(RobolectricTestRunner.class)
public class DriveBackupTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private LocalDriveServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before public void setUp() throws Exception {
        server = LocalDriveServer.start(tmp.newFolder("drive"), "t0ken");
        SignInStandIn.signIn(app, "user@example.com");
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_CONTACTS);
    }

    @After public void tearDown() {
        server.stop();
    }

    static void settle(Activity a) throws Exception {
        for (int i = 0; i < 60; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            if (a != null && a.isFinishing()) return;
        }
    }

    @Test public void backsUpTwoSelectedRecordings() throws Exception {
        File a = new File(AppUtils.getRecordingsFolder(app), "recording-lite-call_20260101-101010_incoming_123.amr");
        Files.write(a.toPath(), new byte[]{1, 2, 3});
        File b = new File(AppUtils.getRecordingsFolder(app), "recording-lite-call_20260101-111111_outgoing_456.amr");
        b.createNewFile();
        BackupActivity activity = Robolectric.buildActivity(BackupActivity.class).setup().get();
        settle(null);
        RecordingListFragment list = (RecordingListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.backup_container);
        list.backupSelectAllLayout.performClick();
        list.backupButtonLayout.performClick();
        settle(null);
        Intent upload = shadowOf(app).getNextStartedActivity();
        settle(Robolectric.buildActivity(com.sample.driveapimigration.GoogleSignInActivity.class, upload).setup().get());
        File folder = new File(tmp.getRoot(), "drive/Q4U Call Recorder Files");
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(new File(folder, a.getName()).toPath()));
        assertTrue(new File(folder, b.getName()).exists());
    }
}
