package com.app.autocallrecorder.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.app.autocallrecorder.utils.AppUtils;
import com.app.autocallrecorder.utils.Prefs;
import com.app.autocallrecorder.utils.RecordingListHelper;
import com.q4u.autocallrecorder.R;

import java.io.File;

/**
 * Adds or edits the note of the recording at PARAM_FILE_PATH. The text is kept in the settings
 * under the recording's name without its flags (so it survives favourite and note renames); the
 * name's note flag tells whether it has one.
 */
public class AddNoteActivity extends AppCompatActivity {
    private File file;
    private EditText noteText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String path = getIntent().getStringExtra("PARAM_FILE_PATH");
        // A missing extra is handled like a missing file: a toast, then finish.
        file = path == null ? null : new File(path);
        if (file == null || !file.exists()) {
            Toast.makeText(this, R.string.note_file_missing, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        setContentView(R.layout.activity_add_note);
        noteText = findViewById(R.id.et_note);
        noteText.setText(Prefs.getString(this, noteKey(file), ""));
        findViewById(R.id.btn_save_note).setOnClickListener(v -> saveNote());
    }

    /**
     * The key is "NOTE_" plus the name from the call record tag on. Without the tag, indexOf gives
     * -1 and max turns it into 0, so the whole name is used.
     */
    private static String noteKey(File file) {
        String name = file.getName();
        return "NOTE_" + name.substring(Math.max(0, name.indexOf(AppUtils.callRecordTag)));
    }

    private void saveNote() {
        String note = noteText.getText().toString().trim();
        // An empty or all-blank note is stored as null, not as "".
        Prefs.putString(this, noteKey(file), TextUtils.isEmpty(note) ? null : note);
        // Only a call recording's name carries flags.
        if (file.getName().contains(AppUtils.callRecordTag)) {
            // The rename may change the file, so file is reassigned and the result carries the new
            // path.
            file = TextUtils.isEmpty(note) ? AppUtils.renameWithoutNote(file) : AppUtils.renameWithNote(file);
        }
        RecordingListHelper.getInstance().refreshRecordings(this);
        setResult(RESULT_OK, new Intent().putExtra("PARAM_FILE_PATH", file.getPath()));
        finish();
    }
}
