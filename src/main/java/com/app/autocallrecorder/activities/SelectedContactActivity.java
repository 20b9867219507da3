package com.app.autocallrecorder.activities;

import android.Manifest;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.SparseBooleanArray;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.app.autocallrecorder.models.ContactsInfo;
import com.app.autocallrecorder.utils.Prefs;
import com.q4u.autocallrecorder.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks phone contacts into the list of contacts to record (PREF_LIST_SELECTED), or with the
 * "isIgnored" extra the list of contacts not to record (PREF_LIST_IGNORED), and stores the label
 * the settings show for that list.
 */
public class SelectedContactActivity extends AppCompatActivity {
    private final List<ContactsInfo> contacts = new ArrayList<>();
    private ListView listView;
    private String listKey, labelKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selected_contact);
        boolean ignored = getIntent().getBooleanExtra("isIgnored", false);
        // Both keys are fixed here, once, and loadContacts and save read them, so the list loaded
        // is always the list written back.
        listKey = ignored ? "PREF_LIST_IGNORED" : "PREF_LIST_SELECTED";
        labelKey = ignored ? "PREF_IGNORED_CONTACT_TXT" : "PREF_SELECTED_CONTACT_TXT";
        setTitle(ignored ? R.string.ignored_contacts_title : R.string.selected_contacts_title);
        listView = findViewById(R.id.lv_contacts);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        // Save is live before contacts load; pressed then, it stores an empty list and clears the
        // label.
        findViewById(R.id.btn_save_contacts).setOnClickListener(v -> save());
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            loadContacts();
        } else {
            // 102 must match onRequestPermissionsResult. If access is refused, the list stays
            // empty.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS}, 102);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 102 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadContacts();
        }
    }

    /** Every phone number of every contact, by name; those already in the list come checked. */
    private void loadContacts() {
        // Matching is by exact number string, so a saved number written differently from the
        // contact's entry comes unchecked.
        List<String> saved = new ArrayList<>();
        for (ContactsInfo info : Prefs.getContactList(this, listKey)) {
            saved.add(info.number);
        }
        List<String> rows = new ArrayList<>();
        // One row per phone number, so a contact with two numbers appears twice. Rows are sorted
        // by name.
        try (Cursor cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER},
                null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC")) {
            // query may return null; then no rows are shown.
            while (cursor != null && cursor.moveToNext()) {
                ContactsInfo info = new ContactsInfo();
                info.name = cursor.getString(0);
                info.number = cursor.getString(1);
                info.isSelected = saved.contains(info.number);
                contacts.add(info);
                rows.add(info.name + "\n" + info.number);
            }
        }
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, rows));
        // Row i of the adapter is contacts[i], because both lists are filled in the same order.
        // save relies on that.
        for (int i = 0; i < contacts.size(); i++) {
            listView.setItemChecked(i, contacts.get(i).isSelected);
        }
    }

    /** Stores the checked contacts as Prefs.getContactList reads them: a JSON array of {name, number}. */
    private void save() {
        JSONArray array = new JSONArray();
        SparseBooleanArray checked = listView.getCheckedItemPositions();
        try {
            for (int i = 0; i < contacts.size(); i++) {
                // getCheckedItemPositions gives null only when the choice mode is none. Checked
                // rows map to contacts by position.
                if (checked != null && checked.get(i)) {
                    array.put(new JSONObject().put("name", contacts.get(i).name).put("number", contacts.get(i).number));
                }
            }
        } catch (JSONException e) {
            // The keys are non-null literals, so put is not expected to throw; the wrap only
            // answers the checked exception.
            throw new IllegalStateException(e);
        }
        Prefs.putString(this, listKey, array.toString());
        // No contacts stores a null label, and ShowChangeSettingActivity then keeps its sub_type
        // text. For example, 3 checked stores the count string for 3.
        Prefs.putString(this, labelKey, array.length() == 0 ? null : getString(R.string.contacts_selected_count, array.length()));
        finish();
    }
}
