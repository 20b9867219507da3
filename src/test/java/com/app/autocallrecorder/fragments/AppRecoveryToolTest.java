package com.app.autocallrecorder.fragments;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.app.autocallrecorder.activities.MainActivity;
import com.app.autocallrecorder.activities.ShowToolsActivity;
import com.app.autocallrecorder.adapter.AppRestoreAdapter;
import com.app.autocallrecorder.utils.LoadApplicationsForRecovery;
import com.app.autocallrecorder.utils.Prefs;
import com.q4u.autocallrecorder.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import room.SleepingAppRepository;
import room.SleepingApps;

/** Jobs: the recovery tool, opened by the DL_KEY_APP_RESTORE deep link, lists removed apps; refresh rescans; a restored app is saved on return. */
@RunWith(RobolectricTestRunner.class)
public class AppRecoveryToolTest {
    /**
     * A plain activity supplies the context and the package manager for installs and scans.
     */
    private final Activity host = Robolectric.buildActivity(Activity.class).setup().get();
    private final PackageManager pm = host.getPackageManager();
    private ActivityController<ShowToolsActivity> ctl;

    /**
     * The icon is set because the tool stores an icon path for each app, which the first test
     * checks is non-empty.
     */
    private void install(String pkg, String name) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionName = "1.0";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = name;
        shadowOf(pm).installPackage(info);
        shadowOf(pm).setApplicationIcon(pkg, new ColorDrawable(Color.RED));
    }

    /**
     * get() waits for the background part of the task. settle then lets results posted to the main
     * looper run.
     */
    private void scan() throws Exception {
        LoadApplicationsForRecovery task = new LoadApplicationsForRecovery(host, null, false, null);
        task.execute();
        task.get();
        settle();
    }

    /**
     * Always runs 20 rounds of 50 ms (about 1 s), with no early exit.
     */
    private static void settle() throws Exception {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Re-checks up to 60 times, each after a full settle, so it waits up to about a minute. On
     * timeout it returns silently and leaves the next assertion to fail.
     */
    private static void until(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 60 && !done.call(); i++) settle();
    }

    private ShowToolsActivity open() throws Exception {
        // The first scan records four installed apps, and the second scan, after three removals,
        // is what marks those three as removed. Kept stays installed, so it is not listed.
        for (String n : new String[]{"Notes", "Alpha", "Beta", "Kept"}) install("com.example." + n.toLowerCase(), n);
        scan();
        shadowOf(pm).removePackage("com.example.notes");
        shadowOf(pm).removePackage("com.example.alpha");
        shadowOf(pm).removePackage("com.example.beta");
        scan();
        // These extras route MainActivity to the tools screen. MainActivity only queues the
        // intent, so the test builds ShowToolsActivity from it.
        Intent deep = new Intent(host, MainActivity.class).putExtra("from_splash", true)
                .putExtra("click_type", "deeplink").putExtra("click_value", "DL_KEY_APP_RESTORE");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, deep).setup().get();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ShowToolsActivity.class.getName(), next.getComponent().getClassName());
        ctl = Robolectric.buildActivity(ShowToolsActivity.class, next).setup();
        settle();
        return ctl.get();
    }

    private static AppRestoreFragment fragment(ShowToolsActivity tools) {
        return (AppRestoreFragment) tools.getCurrentFragment();
    }

    /**
     * Names come back in adapter order, which the sort and search assertions depend on.
     */
    private static List<String> names(ShowToolsActivity tools) {
        AppRestoreAdapter adapter = (AppRestoreAdapter) fragment(tools).getRecyclerView().getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) names.add(adapter.getApp(i).getAppName());
        return names;
    }

    /**
     * Only rows still flagged as sleeping count. The names are sorted, so the check ignores
     * database order.
     */
    private List<String> stored() throws Exception {
        SleepingAppRepository repo = new SleepingAppRepository(host);
        List<String> names = new ArrayList<>();
        for (SleepingApps a : Executors.newSingleThreadExecutor().submit(repo::getAllApps).get()) if (a.isSleeping()) names.add(a.getAppName());
        names.sort(null);
        return names;
    }

    private static View row(ShowToolsActivity tools, int position) {
        RecyclerView list = fragment(tools).getRecyclerView();
        // RecyclerView creates rows only during layout. Without measure and layout,
        // findViewHolderForAdapterPosition returns null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void listsRemovedAppsAndRestoredOneIsSavedOnReturn() throws Exception {
        ShowToolsActivity tools = open();
        // Names are ascending by default.
        assertEquals(List.of("Alpha", "Beta", "Notes"), names(tools));
        View alpha = row(tools, 0);
        assertEquals("Alpha", ((TextView) alpha.findViewById(R.id.tvAppName)).getText().toString());
        assertTrue(((TextView) alpha.findViewById(R.id.tvAppSize)).getText().toString().startsWith("Size: "));
        SleepingApps stored = ((AppRestoreAdapter) fragment(tools).getRecyclerView().getAdapter()).getApp(0);
        assertFalse(stored.getInstallDate().isEmpty());
        assertFalse(stored.getIconPath().isEmpty());

        alpha.findViewById(R.id.ll).performClick();
        settle();
        // Read before confirming, to show the count rises by exactly one.
        int before = Prefs.getInt(tools, "PREF_RESTORE_RECOVERY_COUNT", 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.tvOk).performClick();
        assertEquals(before + 1, Prefs.getInt(tools, "PREF_RESTORE_RECOVERY_COUNT", 0));
        Intent store = shadowOf(tools).getNextStartedActivity();
        assertTrue(store.getDataString().endsWith("details?id=com.example.alpha"));

        install("com.example.alpha", "Alpha"); // installed from the store; back to the tool
        // Pausing and resuming stands in for coming back from the store, which triggers the
        // recheck.
        ctl.pause().resume();
        ShadowNotificationManager nm = shadowOf((NotificationManager) tools.getSystemService(Context.NOTIFICATION_SERVICE));
        // The install notification is posted after background work, so wait for it.
        until(() -> nm.size() > 0);
        assertEquals(List.of("Beta", "Notes"), stored());
        Notification n = nm.getAllNotifications().get(0);
        assertEquals("You just installed Alpha", n.extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void swipeAndMultiSelectDeleteFromListAndDatabase() throws Exception {
        ShowToolsActivity tools = open();
        RecyclerView list = fragment(tools).getRecyclerView();
        View alpha = row(tools, 0);
        // ItemTouchHelper keeps its callback in a private field. Reflection reaches it so a swipe
        // can be fired without touch events. This assumes the helper is the last item decoration
        // added to the list.
        Field callback = ItemTouchHelper.class.getDeclaredField("mCallback");
        callback.setAccessible(true);
        ((ItemTouchHelper.Callback) callback.get(list.getItemDecorationAt(list.getItemDecorationCount() - 1)))
                .onSwiped(list.getChildViewHolder(alpha), ItemTouchHelper.LEFT);
        settle();
        assertEquals(List.of("Beta", "Notes"), names(tools));
        assertEquals(List.of("Beta", "Notes"), stored());

        // A long press starts selection. After the two taps, both remaining rows get deleted, as
        // the empty database shows.
        row(tools, 0).findViewById(R.id.ll).performLongClick();
        row(tools, 0).findViewById(R.id.ll).performClick();
        row(tools, 1).findViewById(R.id.ll).performClick();
        tools.findViewById(R.id.btn_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvOk).performClick();
        settle();
        assertEquals(List.of(), stored());
        assertEquals(View.VISIBLE, fragment(tools).getNoDataLayout().getVisibility());
    }

    @Test
    public void refreshRescansSearchAndSortNarrowAndOrder() throws Exception {
        ShowToolsActivity tools = open();
        // Kept is removed after the last scan, so only the refresh can find it.
        shadowOf(pm).removePackage("com.example.kept");
        tools.findViewById(R.id.ivRefresh).performClick();
        until(() -> names(tools).contains("Kept"));
        assertEquals(List.of("Alpha", "Beta", "Kept", "Notes"), names(tools));
        tools.findViewById(R.id.ivMenu).performClick();
        // tvDesc in the popup reverses the order.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tvDesc).performClick();
        assertEquals(List.of("Notes", "Kept", "Beta", "Alpha"), names(tools));
        ((TextView) tools.findViewById(R.id.searchApp)).setText("ot");
        settle();
        assertEquals(List.of("Notes"), names(tools));
    }
}
