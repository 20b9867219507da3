package com.app.autocallrecorder.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.application.appsrc.Activity.LanguageActivity;
import com.google.android.material.navigation.NavigationView;
import com.q4u.autocallrecorder.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import engine.app.creditsystem.RateUsActivity;

/** Job: the dashboard's drawer toggle opens the menu screen, whose items open tutorial, language, rate and share; the dashboard's own drawer shows about-us. */
@RunWith(RobolectricTestRunner.class)
public class DrawerMenuTest {
    /**
     * Runs the menu item's handler as a tap would, then returns the next started screen, or null
     * if the item opened none.
     */
    private static Intent pick(android.app.Activity screen, int item) {
        ((NavigationView) screen.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void toggleOpensMenuAndItemsOpenTheirPages() throws Exception {
        MainActivity main = DashboardTest.open(new Intent());
        ViewGroup toolbar = main.findViewById(R.id.toolbar);
        // Clicks every ImageButton in the toolbar, including the drawer toggle; any other image
        // button there is clicked too.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View child = toolbar.getChildAt(i);
            if (child instanceof ImageButton) child.performClick();
        }
        DashboardTest.settle();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(DrawerMenuActivity.class.getName(), open.getComponent().getClassName());

        DrawerMenuActivity menu = Robolectric.buildActivity(DrawerMenuActivity.class, open).setup().get();
        assertEquals(TutorialActivity.class.getName(), pick(menu, R.id.nav_tutorial).getComponent().getClassName());
        assertEquals(LanguageActivity.class.getName(), pick(menu, R.id.nav_lang).getComponent().getClassName());
        assertEquals(RateUsActivity.class.getName(), pick(menu, R.id.nav_rate_us).getComponent().getClassName());
        // Sharing goes through a chooser wrapped around an ACTION_SEND intent.
        Intent share = pick(menu, R.id.nav_share);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertEquals(Intent.ACTION_SEND, share.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getAction());

        // About-us is on the dashboard's own drawer and opens a dialog, not a screen.
        pick(main, R.id.nav_about_us);
        assertEquals("Version 1.0", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
