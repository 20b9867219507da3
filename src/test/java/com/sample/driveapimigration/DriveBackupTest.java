package com.sample.driveapimigration;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import localdrive.LocalDriveServer;
import localdrive.SignInStandIn;

/** Backup job: the files handed to GoogleSignInActivity land in the named Drive folder. */
@RunWith(RobolectricTestRunner.class)
public class DriveBackupTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private LocalDriveServer server;

    @Before public void setUp() throws Exception {
        server = LocalDriveServer.start(tmp.newFolder("drive"), "t0ken");
    }

    @After public void tearDown() {
        server.stop();
    }

    @Test public void backsUpGivenFilesToFolder() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        SignInStandIn.signIn(ctx, "user@example.com");
        File a = tmp.newFile("recording-lite-call_20260101-101010_incoming_123.amr");
        Files.write(a.toPath(), new byte[]{1, 2, 3});
        File b = tmp.newFile("recording-lite-call_20260101-111111_outgoing_456.amr");
        Intent intent = new Intent(ctx, GoogleSignInActivity.class)
                .putExtra("PARAM_EXTRA_LIST", new ArrayList<>(Arrays.asList(a, b)))
                .putExtra("FolderName", "Q4U Call Recorder Files");
        GoogleSignInActivity activity = Robolectric.buildActivity(GoogleSignInActivity.class, intent).setup().get();
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        File folder = new File(tmp.getRoot(), "drive/Q4U Call Recorder Files");
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(new File(folder, a.getName()).toPath()));
        assertTrue(new File(folder, b.getName()).exists());
    }
}
