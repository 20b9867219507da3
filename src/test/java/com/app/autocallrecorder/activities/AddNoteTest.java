package com.app.autocallrecorder.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.q4u.autocallrecorder.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.time.Duration;

/** Job: from the dashboard, add a note to a recording and see it again when reopening; clearing it clears the name's note flag. */
@RunWith(RobolectricTestRunner.class)
public class AddNoteTest {
    /** The note page the dashboard opens for result 1001, showing {@code shown}, with {@code note} saved; the result goes back. */
    private static AddNoteActivity edit(MainActivity main, String note, String shown) {
        ShadowActivity.IntentForResult start;
        // Started intents without a component are skipped until the note page's intent arrives.
        do start = shadowOf(main).getNextStartedActivityForResult(); while (start.intent.getComponent() == null);
        // 1001 is the request code the dashboard uses for the note page.
        assertEquals(1001, start.requestCode);
        AddNoteActivity page = Robolectric.buildActivity(AddNoteActivity.class, start.intent).setup().get();
        assertEquals(shown, page.<EditText>findViewById(R.id.et_note).getText().toString());
        page.<EditText>findViewById(R.id.et_note).setText(note);
        page.findViewById(R.id.btn_save_note).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        // The page's result is handed back as the dashboard would receive it.
        shadowOf(main).receiveResult(start.intent, Activity.RESULT_OK, shadowOf(page).getResultIntent());
        return page;
    }

    @Test
    public void noteIsKeptAndShownAgain() throws Exception {
        // The deeplink opens the note page for the latest recording.
        MainActivity main = DashboardTest.open(new Intent().putExtra("click_type", "deeplink").putExtra("click_value", "add_note_latest_recording"));
        File noted = new File(shadowOf(edit(main, "call back on Monday", "")).getResultIntent().getStringExtra("PARAM_FILE_PATH"));
        assertEquals("101recording-lite-call_20240104-030405_incoming_5550003.amr", noted.getName());
        assertTrue(noted.exists());

        main = DashboardTest.open(new Intent().putExtra("PARAM_FILE_PATH", noted.getPath()).putExtra("PARAM_FILE_TYPE", "PARAM_FILE_NOTE"));
        // Time for the dashboard to open the note page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        edit(main, "", "call back on Monday");
        // Clearing the note renames the file: its first three characters become "100" and the rest
        // stays.
        assertTrue(new File(noted.getParentFile(), "100" + noted.getName().substring(3)).exists());
    }
}
