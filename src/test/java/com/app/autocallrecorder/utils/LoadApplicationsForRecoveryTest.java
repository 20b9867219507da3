package com.app.autocallrecorder.utils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.Executors;

import room.SleepingAppRepository;
import room.SleepingApps;

/** Job: the installed-apps snapshot stores apps in Room and marks a removed package as sleeping. */
@RunWith(RobolectricTestRunner.class)
public class LoadApplicationsForRecoveryTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private boolean loaded;

    /**
     * Runs one full snapshot and returns the single Room row for pkg. It fails if the callback did
     * not report success or if the package has zero or several rows, so a second snapshot must
     * update the row rather than add one.
     */
    private SleepingApps snapshot(String pkg) throws Exception {
        loaded = false;
        LoadApplicationsForRecovery task = new LoadApplicationsForRecovery(activity, ok -> loaded = ok, false, null);
        task.execute();
        // get() only waits for the background work. The result callback is posted to the main
        // looper, so idle() must run before loaded is read.
        task.get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(loaded);
        SleepingAppRepository repo = new SleepingAppRepository(activity);
        // The query runs on another thread because Room rejects queries on the main thread by
        // default.
        List<SleepingApps> apps = Executors.newSingleThreadExecutor().submit(() -> repo.findByPkgName(pkg)).get();
        assertEquals(1, apps.size());
        return apps.get(0);
    }

    @Test
    public void installedAppIsStoredAndMarkedSleepingOnceRemoved() throws Exception {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.notes";
        info.versionName = "2.1";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        info.applicationInfo.nonLocalizedLabel = "Notes";
        shadowOf(activity.getPackageManager()).installPackage(info);
        shadowOf(activity.getPackageManager()).setApplicationIcon(info.packageName, new ColorDrawable(Color.RED));

        SleepingApps app = snapshot("com.example.notes");
        assertEquals("Notes", app.getAppName());
        assertEquals("2.1", app.getVersionCode());
        assertFalse(app.isSleeping());

        // Removing the package before the second snapshot is what turns the same row to sleeping.
        shadowOf(activity.getPackageManager()).removePackage("com.example.notes");
        assertTrue(snapshot("com.example.notes").isSleeping());
    }
}
