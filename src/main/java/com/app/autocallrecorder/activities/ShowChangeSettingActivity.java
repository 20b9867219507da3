package com.app.autocallrecorder.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.app.autocallrecorder.utils.Prefs;
import com.q4u.autocallrecorder.R;

/**
 * Confirms a change of which calls are recorded: all ("type" only), or only / all but the chosen
 * contacts ("ignore" false / true, with a way to choose them). OK returns RESULT_OK with the
 * choice; back or cancel returns RESULT_CANCELED.
 */
public class ShowChangeSettingActivity extends AppCompatActivity {
    private TextView subTypeText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_change_setting);
        String type = getIntent().getStringExtra("type");
        ((TextView) findViewById(R.id.tv_change_type)).setText(type);
        subTypeText = findViewById(R.id.tv_change_sub_type);
        subTypeText.setText(getIntent().getStringExtra("sub_type"));
        // Whether "ignore" is present, not its value, decides if contacts can be chosen. An intent
        // with only "type" means all calls.
        boolean hasContacts = getIntent().hasExtra("ignore");
        boolean ignore = getIntent().getBooleanExtra("ignore", false);
        View select = findViewById(R.id.btn_select_contacts);
        select.setVisibility(hasContacts ? View.VISIBLE : View.GONE);
        select.setOnClickListener(v -> startActivity(new Intent(this, SelectedContactActivity.class).putExtra("isIgnored", ignore)));
        findViewById(R.id.btn_change_cancel).setOnClickListener(v -> finish());
        findViewById(R.id.btn_change_ok).setOnClickListener(v -> {
            // "ignore" comes back false when it was absent, so the caller must tell "all calls"
            // apart by type. The contacts themselves are already stored by
            // SelectedContactActivity.
            setResult(RESULT_OK, new Intent().putExtra("type", type).putExtra("ignore", ignore));
            finish();
        });
    }

    /** Back from choosing contacts: the list's label is shown as it now stands. */
    @Override
    protected void onResume() {
        super.onResume();
        if (getIntent().hasExtra("ignore")) {
            String label = Prefs.getString(this, getIntent().getBooleanExtra("ignore", false)
                    ? "PREF_IGNORED_CONTACT_TXT" : "PREF_SELECTED_CONTACT_TXT");
            // This also runs on first show. A null label (no contacts stored) keeps the sub_type
            // text set in onCreate.
            if (label != null) {
                subTypeText.setText(label);
            }
        }
    }
}
