package com.app.autocallrecorder.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Toast;
import android.widget.ToastPresenter;

import com.app.autocallrecorder.fragments.SettingsTest;
import com.app.autocallrecorder.models.ContactsInfo;
import com.app.autocallrecorder.utils.Prefs;
import com.q4u.autocallrecorder.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Job: the contact filter screens store the chosen contacts where the recording service reads them; a filter with none chosen is refused. */
@RunWith(RobolectricTestRunner.class)
public class ContactFilterTest {
    /**
     * Every query returns the same two rows, Ann then Bob, so the projection must ask for exactly
     * two columns, name then number; MatrixCursor rejects a row whose length differs from the
     * column count.
     */
    public static class Contacts extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{"Ann", "5550001"});
            cursor.addRow(new Object[]{"Bob", "5550002"});
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void chosenContactsAreStoredInTheIgnoredList() {
        // Registered under the real contacts authority, so the picker's queries land here;
        // READ_CONTACTS is granted before the picker is built.
        Robolectric.buildContentProvider(Contacts.class).create(ContactsContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        ShowChangeSettingActivity confirm = Robolectric.buildActivity(ShowChangeSettingActivity.class,
                new Intent().putExtra("type", "Selected Contacts won't be recorded").putExtra("ignore", true)).setup().get();
        confirm.findViewById(R.id.btn_select_contacts).performClick();
        Intent pick = shadowOf(confirm).getNextStartedActivity();

        SelectedContactActivity picker = Robolectric.buildActivity(SelectedContactActivity.class, pick).setup().get();
        ListView list = picker.findViewById(R.id.lv_contacts);
        assertEquals(2, list.getCount());
        // Position 1 is Bob, which is why the stored number below is 5550002.
        list.setItemChecked(1, true);
        picker.findViewById(R.id.btn_save_contacts).performClick();

        List<ContactsInfo> ignored = Prefs.getContactList(picker, "PREF_LIST_IGNORED");
        assertEquals(1, ignored.size());
        assertEquals("5550002", ignored.get(0).number);
        // Ignore mode writes only one list; the selected list must stay untouched.
        assertTrue(Prefs.getContactList(picker, "PREF_LIST_SELECTED").isEmpty());

        confirm.findViewById(R.id.btn_change_ok).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(confirm).getResultCode());
    }

    /**
     * The device's toast for this app's target: below target 30, Toast.makeText builds the text
     * view that getView() returns (Robolectric's toast has none at any target).
     */
    @Implements(Toast.class)
    public static class LegacyToast extends ShadowToast {
        @Implementation
        protected static Toast makeText(Context context, CharSequence text, int duration) {
            Toast toast = ShadowToast.makeText(context, text, duration);
            // Build.VERSION_CODES.R is 30, so only apps targeting 29 or lower get a text view
            // here.
            if (context.getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.R) toast.setView(ToastPresenter.getTextToastView(context, text));
            return toast;
        }
    }

    @Test @Config(shadows = LegacyToast.class)
    public void recordOnlySelectedConfirmedWithNoContactShowsToastAndKeepsMode() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        MainActivity main = SettingsTest.settingsTab(app);
        RadioButton selected = main.findViewById(R.id.rbtn_record_selected);
        selected.setChecked(true);
        Intent ask = null;
        // Skips other screens started for result until the confirm screen's intent turns up; ask
        // stays null if none was started.
        for (ShadowActivity.IntentForResult next; ask == null && (next = shadowOf(main).getNextStartedActivityForResult()) != null; )
            if (next.intent.getComponent() != null && next.intent.getComponent().getClassName().equals(ShowChangeSettingActivity.class.getName())) ask = next.intent;
        ShowChangeSettingActivity confirm = Robolectric.buildActivity(ShowChangeSettingActivity.class, ask).setup().get();
        confirm.findViewById(R.id.btn_change_ok).performClick();
        // The confirm screen is built on its own, so its result is handed back to the dashboard by
        // hand.
        shadowOf(main).receiveResult(ask, shadowOf(confirm).getResultCode(), shadowOf(confirm).getResultIntent());

        assertEquals(app.getString(R.string.select_one_contact), ShadowToast.getTextOfLatestToast());
        // The stored mode must stay 0, which is also the fallback passed here, so a mode that was
        // never written passes as well.
        assertEquals(0, Prefs.getInt(app, "PREF_CONTACT_RECORD_ID", 0));
        assertFalse(selected.isChecked());
        assertFalse(main.isFinishing());
    }
}
