package com.app.autocallrecorder.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.q4u.autocallrecorder.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job: open the dial pad from the dashboard's list, type a number and call it. */
@RunWith(RobolectricTestRunner.class)
public class DialpadCallTest {
    /**
     * Walks the whole view tree and clicks every Button whose label equals the key, so two buttons
     * with the same label both get clicked.
     */
    private static void press(View root, String key) {
        if (root instanceof Button && key.contentEquals(((Button) root).getText())) {
            root.performClick();
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                press(((ViewGroup) root).getChildAt(i), key);
            }
        }
    }

    @Test
    public void callKeyCallsTheTypedNumber() throws Exception {
        MainActivity main = DashboardTest.open(new Intent());
        DashboardTest.tab(main, 1).requireView().findViewById(R.id.fab_dial).performClick();
        DashboardTest.settle();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(DialpadActivity.class.getName(), open.getComponent().getClassName());

        DialpadActivity activity = Robolectric.buildActivity(DialpadActivity.class, open).setup().get();
        View root = activity.findViewById(android.R.id.content);
        for (String key : new String[]{"5", "5", "1", "2"}) {
            press(root, key);
        }
        // The delete key drops the last digit: 5512 becomes 551, and the 3 pressed next makes
        // 5513.
        activity.findViewById(R.id.btn_dial_delete).performClick();
        press(root, "3");
        activity.findViewById(R.id.btn_dial_call).performClick();

        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:5513", call.getData().toString());
    }
}
