package com.app.autocallrecorder.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.app.autocallrecorder.fragments.SettingsTest;
import com.app.autocallrecorder.utils.Prefs;
import com.q4u.autocallrecorder.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Jobs: set a PIN from the settings tab, change it, switch the lock off; the lock re-shows on return and back does not get past it. */
@RunWith(RobolectricTestRunner.class)
public class PinLockTest {
    final Application app = RuntimeEnvironment.getApplication();

    static Intent enter(Activity screen, String... pins) {
        for (String pin : pins) {
            ((EditText) screen.findViewById(R.id.et_pass)).setText(pin);
            screen.findViewById(R.id.btn_pass_ok).performClick();
        }
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void setChangeAndSwitchOffThePin() {
        MainActivity main = SettingsTest.settingsTab(app);
        CompoundButton lock = main.findViewById(R.id.sw_showPassword);
        lock.setChecked(true);
        Intent type = shadowOf(main).getNextStartedActivity();
        SetPasswordTypeActivity chooser = Robolectric.buildActivity(SetPasswordTypeActivity.class, type).setup().get();
        chooser.findViewById(R.id.btn_type_pin).performClick();
        Intent set = shadowOf(chooser).getNextStartedActivity();
        Intent recovery = enter(Robolectric.buildActivity(ChangePasswordActivity.class, set).setup().get(), "1234", "1234");
        assertEquals(ShowFragmentActivity.class.getName(), recovery.getComponent().getClassName());
        assertEquals("1234", Prefs.getString(app, "PREF_SAVE_PASSWORD", ""));
        assertTrue(Prefs.getBoolean(app, "PREF_SAVE_PINLOCK", false));

        ChangePasswordActivity change = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        enter(change, "9999", "4321");
        assertEquals("1234", Prefs.getString(app, "PREF_SAVE_PASSWORD", ""));
        enter(change, "1234", "4321", "4321");
        assertEquals("4321", Prefs.getString(app, "PREF_SAVE_PASSWORD", ""));
        assertTrue(change.isFinishing());

        lock.setChecked(false);
        assertEquals("", Prefs.getString(app, "PREF_SAVE_PASSWORD", ""));
        assertFalse(Prefs.getBoolean(app, "PREF_SHOW_PASSWORD", true));
    }

    @Test
    public void returningToTheAppShowsTheLock() {
        Prefs.putBoolean(app, "PREF_SHOW_PASSWORD", true);
        Prefs.putBoolean(app, "PREF_SAVE_PINLOCK", true);
        Prefs.putString(app, "PREF_SAVE_PASSWORD", "1234");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class).putExtra("from_splash", true)).setup();
        while (shadowOf(app).getNextStartedActivity() != null) ;
        main.pause().stop().restart().start().resume();
        Intent lock = shadowOf(app).getNextStartedActivity();
        assertEquals(PasswordPageActivity.class.getName(), lock.getComponent().getClassName());
        assertTrue(lock.getBooleanExtra("from_inner_pages", false));

        ActivityController<Lock> shown = Robolectric.buildActivity(Lock.class, lock.setClass(app, Lock.class));
        shown.get().setTheme(R.style.RedTheme);
        shown.setup().get().onBackPressed();
        assertTrue("back closes the pages under the lock too", shown.get().closedPagesBelow);
    }

    /** Records finishAffinity, which Robolectric treats as a plain finish of this screen alone. */
    public static class Lock extends PasswordPageActivity {
        boolean closedPagesBelow;

        @Override
        public void finishAffinity() {
            closedPagesBelow = true;
            super.finishAffinity();
        }
    }
}
