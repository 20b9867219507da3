package com.app.autocallrecorder.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.app.autocallrecorder.utils.AppUtils;
import com.q4u.autocallrecorder.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** Job: add a note to a recording and see it again when reopening; clearing it clears the name's note flag. */
@RunWith(RobolectricTestRunner.class)
public class AddNoteTest {
    private File edit(File file, String note) {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), AddNoteActivity.class).putExtra("PARAM_FILE_PATH", file.getPath());
        AddNoteActivity activity = Robolectric.buildActivity(AddNoteActivity.class, start).setup().get();
        EditText text = activity.findViewById(R.id.et_note);
        if (note != null) {
            text.setText(note);
        }
        activity.findViewById(R.id.btn_save_note).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        return new File(shadowOf(activity).getResultIntent().getStringExtra("PARAM_FILE_PATH"));
    }

    @Test
    public void noteIsKeptAndShownAgain() throws Exception {
        File file = new File(AppUtils.getRecordingsFolder(RuntimeEnvironment.getApplication()),
                "100recording-lite-call_20240102-030405_incoming_5550001.amr");
        assertTrue(file.createNewFile());

        File noted = edit(file, "call back on Monday");
        assertEquals("101recording-lite-call_20240102-030405_incoming_5550001.amr", noted.getName());
        assertTrue(noted.exists());

        AddNoteActivity reopened = Robolectric.buildActivity(AddNoteActivity.class,
                new Intent().putExtra("PARAM_FILE_PATH", noted.getPath())).setup().get();
        assertEquals("call back on Monday", ((EditText) reopened.findViewById(R.id.et_note)).getText().toString());

        reopened.<EditText>findViewById(R.id.et_note).setText("");
        reopened.findViewById(R.id.btn_save_note).performClick();
        assertTrue(new File(file.getParentFile(), file.getName()).exists());
    }
}
