package com.app.autocallrecorder.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.q4u.autocallrecorder.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job: type a number on the dial pad and call it. */
@RunWith(RobolectricTestRunner.class)
public class DialpadCallTest {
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
    public void callKeyCallsTheTypedNumber() {
        DialpadActivity activity = Robolectric.setupActivity(DialpadActivity.class);
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        View root = activity.findViewById(android.R.id.content);
        for (String key : new String[]{"5", "5", "1", "2"}) {
            press(root, key);
        }
        activity.findViewById(R.id.btn_dial_delete).performClick();
        press(root, "3");
        activity.findViewById(R.id.btn_dial_call).performClick();

        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:5513", call.getData().toString());
    }
}
