package com.application.appsrc;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.RecyclerView;

import com.application.appsrc.Activity.LanguageActivity;

import engine.app.fcm.GCMPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Pick a language and press Done: the app's locale becomes it and it is kept; Skip leaves it. */
@RunWith(RobolectricTestRunner.class)
public class LanguagePickerTest {

    /**
     * Opens the picker and clicks the language at position row.
     */
    private LanguageActivity pick(int row) {
        LanguageActivity activity = Robolectric.buildActivity(LanguageActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.language_recycler_view);
        // Without a manual measure and layout, the RecyclerView has no children and getChildAt
        // returns null. The tall height keeps the clicked rows attached.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        list.getChildAt(row).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void doneAppliesAndKeepsTheLanguage_skipLeavesIt() {
        LanguageActivity activity = pick(2);
        activity.findViewById(R.id.done_button).performClick();
        assertEquals("es", AppCompatDelegate.getApplicationLocales().toLanguageTags());
        assertEquals(2, (int) new GCMPreferences(activity).getLanguage());

        // Picking another row and pressing Skip must leave both the locale and the saved index
        // that Done set.
        activity = pick(4);
        activity.findViewById(R.id.skip_button).performClick();
        assertEquals("es", AppCompatDelegate.getApplicationLocales().toLanguageTags());
        assertEquals(2, (int) new GCMPreferences(activity).getLanguage());
    }
}
