package com.app.autocallrecorder.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import com.app.autocallrecorder.engine.TransLaunchFullAdsActivity;
import com.app.autocallrecorder.fragments.MainFragment;
import com.app.autocallrecorder.fragments.RecordingListFragment;
import com.app.autocallrecorder.models.CallRecordInfo;
import com.app.autocallrecorder.utils.AppUtils;
import com.q4u.autocallrecorder.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import engine.app.adshandler.AHandler;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Jobs: tabs, sort/search, favourite and number edit, share and delete of two selected, deep link, exit prompt; the speaker dialog when asked for; the settings' auto-delete age. */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest {
    /** The dashboard as TransLaunchFullAdsActivity opens it, with three call recordings. */
    public static MainActivity open(Intent extras) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_CONTACTS,
                android.Manifest.permission.RECORD_AUDIO, android.Manifest.permission.CALL_PHONE, android.Manifest.permission.POST_NOTIFICATIONS);
        File dir = AppUtils.getRecordingsFolder(app);
        // The name carries date, direction and number. The third file alone starts with 100, the
        // prefix the favourite toggle writes (see the rename test), and tab 3 lists only its
        // number.
        new File(dir, "000recording-lite-call_20240102-030405_incoming_5550001.amr").createNewFile();
        new File(dir, "000recording-lite-call_20240103-030405_outgoing_5550002.amr").createNewFile();
        new File(dir, "100recording-lite-call_20240104-030405_incoming_5550003.amr").createNewFile();
        // Statics that outlive a test: the engine's cached full ad, and FileProvider's roots (another test's dirs).
        Field engine = AHandler.class.getDeclaredField("instance"), roots = FileProvider.class.getDeclaredField("sCache");
        engine.setAccessible(true);
        roots.setAccessible(true);
        // With the cached engine cleared, each open() builds a fresh one.
        engine.set(null, null);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        // Drops starts left over from earlier, so the intent read below is the one the launch
        // screen sends.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // The extra is added to the caller's own intent.
        Robolectric.buildActivity(TransLaunchFullAdsActivity.class, extras.putExtra("from_splash", true)).setup();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        settle();
        return main;
    }

    private MainActivity open() throws Exception {
        return open(new Intent());
    }

    /**
     * Thirty rounds of 50 ms, about 1.5 s of real time, each idling the main looper so that
     * results posted back from background work get run.
     */
    static void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static RecordingListFragment tab(MainActivity main, int tab) throws Exception {
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(tab);
        settle();
        return (RecordingListFragment) ((MainFragment) main.getSupportFragmentManager().findFragmentByTag("RecordingFragment")).getCurrentFragment();
    }

    private List<String> numbersOnTab(MainActivity main, int tab) throws Exception {
        RecordingListFragment list = tab(main, tab);
        // Reloads from disk first, so the rows reflect any renames or deletions.
        list.refreshFiles(true);
        settle();
        return numbers(list);
    }

    private static List<String> numbers(RecordingListFragment list) {
        List<String> numbers = new ArrayList<>();
        // Only call recordings are counted; any other kinds of item in the adapter are skipped.
        for (Object o : list.adapter.getItems()) if (o instanceof CallRecordInfo) numbers.add(((CallRecordInfo) o).phoneNumber);
        return numbers;
    }

    @Test
    public void tabsListTheirRecordings() throws Exception {
        MainActivity main = open();
        assertEquals(3, numbersOnTab(main, 1).size());
        RecordingListFragment list = tab(main, 1);
        View window = main.getWindow().getDecorView(); // laid out as a 1080x1920 window: the dial button leaves the list its room
        // Without a measure and layout pass, the rows have no height and the check below can't
        // tell a squeezed list from a laid-out one.
        window.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        window.layout(0, 0, 1080, 1920);
        settle(); // the rows' details load in the background
        View first = list.fileListView.getChildAt(0);
        assertTrue(first.getHeight() > 0);
        // The newest file, dated the 4th, comes first.
        assertEquals("5550003", ((TextView) first.findViewById(R.id.appname)).getText().toString().trim());
        assertEquals(List.of("5550003"), numbersOnTab(main, 3));
        // Checked as a set: tab 4 holds the two incoming numbers, and tab 5 holds the one outgoing
        // number.
        assertTrue(numbersOnTab(main, 4).containsAll(List.of("5550001", "5550003")));
        assertEquals(List.of("5550002"), numbersOnTab(main, 5));
    }

    @Test
    public void backOpensExitPrompt() throws Exception {
        MainActivity main = open();
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(0);
        main.onBackPressed();
        settle();
        assertNotNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void speakerDialogShowsWhenGcmPreferencesAsks() throws Exception {
        open();
        // With no speaker flag stored, the first open shows no alert.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // commit() writes synchronously, so the flag is in place before the second open.
        RuntimeEnvironment.getApplication().getSharedPreferences("engine_gcm_pref", 0).edit().putBoolean("speaker_dialog_enable", true).commit();
        open();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.enable_speaker_title),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }

    @Test
    public void sortAndSearchNarrowAndOrderTheList() throws Exception {
        RecordingListFragment list = tab(open(), 1);
        // The default order is newest first.
        assertEquals(List.of("5550003", "5550002", "5550001"), numbers(list));
        list.showSortDialog();
        ListView choices = ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // The fourth choice leaves only the two incoming recordings, still newest first.
        choices.performItemClick(null, 3, 3);
        settle();
        assertEquals(List.of("5550003", "5550001"), numbers(list));
        list.onQueryTextChange("5550002");
        settle();
        assertEquals(List.of("5550002"), numbers(list));
    }

    @Test
    public void favouriteAndEditNumberSurviveReload() throws Exception {
        MainActivity main = open();
        RecordingListFragment list = tab(main, 1);
        ListView rows = main.findViewById(R.id.play_file_list);
        // Position 2 is 5550001, the file dated the 2nd. After favouriting and editing, the file
        // keeps its date and direction, gains the 100 prefix and takes the new number.
        View row = list.adapter.getView(2, null, rows);
        settle();
        row.findViewById(R.id.rel_fav).performClick();
        row.findViewById(R.id.iv_edit).performClick();
        settle();
        View ok = ShadowDialog.getLatestDialog().findViewById(R.id.ll_ok);
        // The OK button must be shown and laid out, not merely present in the dialog.
        assertTrue(ok.isShown() && ok.getHeight() > 0);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.etNumber)).setText("5559999");
        ok.performClick();
        settle();
        assertTrue(new File(AppUtils.getRecordingsFolder(RuntimeEnvironment.getApplication()), "100recording-lite-call_20240102-030405_incoming_5559999.amr").exists());
        assertEquals(List.of("5550003", "5559999"), numbersOnTab(main, 3));
    }

    private static void selectTwoAndPick(MainActivity main, RecordingListFragment list, int action) throws Exception {
        ListView rows = main.findViewById(R.id.play_file_list);
        // The long click starts the action mode with row 0 selected; the click on row 1 adds it,
        // giving two.
        rows.getOnItemLongClickListener().onItemLongClick(rows, list.adapter.getView(0, null, rows), 0, 0);
        rows.performItemClick(list.adapter.getView(1, null, rows), 1, 1);
        list.actionModeCallback.onActionItemClicked(list.actionMode, new RoboMenuItem(action));
        settle();
    }

    @Test
    public void shareThenDeleteTwoSelected() throws Exception {
        MainActivity main = open();
        RecordingListFragment list = tab(main, 1);
        File first = ((CallRecordInfo) list.adapter.getItems().get(0)).file, second = ((CallRecordInfo) list.adapter.getItems().get(1)).file;
        selectTwoAndPick(main, list, R.id.action_share);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        while (!Intent.ACTION_CHOOSER.equals(chooser.getAction())) chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(2, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
        // Sharing ends the selection, so the delete below selects afresh.
        assertEquals(0, list.selectedCount);
        selectTwoAndPick(main, list, R.id.action_delete);
        ShadowDialog.getLatestDialog().findViewById(R.id.save).performClick();
        settle();
        assertFalse(first.exists() || second.exists());
        // Rows 0 and 1 were 5550003 and 5550002, so only 5550001 remains.
        assertEquals(List.of("5550001"), numbers(list));
    }

    @Test
    public void recordingsPastTheAutoDeleteAgeAreDeletedOnOk() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        com.app.autocallrecorder.utils.Prefs.putInt(app, "PREF_RECORD_DELETE", 2); // after 1 month
        // Stamped with the current time so it is inside the age limit; the three files open()
        // creates carry older stamps and are deleted.
        File fresh = new File(AppUtils.getRecordingsFolder(app), "000recording-lite-call_"
                + new java.text.SimpleDateFormat("yyyyMMdd-HHmmss", java.util.Locale.US).format(new java.util.Date()) + "_incoming_5550009.amr");
        fresh.createNewFile();
        File voice = new File(new com.app.autocallrecorder.utils.Storage(app).getAudioFolder(), "memo.m4a");
        voice.createNewFile();
        tab(open(), 1);
        android.app.AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.delete_old_Recording), shadowOf(prompt).getMessage().toString());
        prompt.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        // Only the fresh recording is left in the folder.
        assertEquals(List.of(fresh.getName()), List.of(AppUtils.getRecordingsFolder(app).list()));
        assertTrue(voice.exists()); // voice recordings have no age limit
    }

    @Test
    public void deeplinkOpensTheScreenItNames() throws Exception {
        MainActivity main = open(new Intent().putExtra("click_type", "deeplink").putExtra("click_value", "DL_Backup"));
        assertEquals(BackupActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
