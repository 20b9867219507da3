package com.app.autocallrecorder.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.q4u.autocallrecorder.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import engine.app.analytics.EngineAnalyticsConstant;
import engine.app.creditsystem.CreditServer;
import engine.app.fcm.GCMPreferences;
import engine.app.inapp.BillingPreference;
import engine.app.server.v2.SlavePrefs;
import engine.app.server.v4.AdsProviders;
import engine.app.utils.EngineConstant;
import engine.server.LocalEngineServer;

/**
 * Job: a gated feature, from the app's gates (dashboard dial button, tab switch, recovery tool):
 * a paid user goes straight through; a "deduction" gate takes the coins when there are enough,
 * otherwise a watched rewarded video opens it (a failed load does not) and declining opens the credit store; the in-house backup's
 * free and limited modes follow the config.
 */
@RunWith(RobolectricTestRunner.class)
public class GatedFeatureTest {
    private static final EngineAnalyticsConstant.Companion C = EngineAnalyticsConstant.Companion;
    private final Context ctx = RuntimeEnvironment.getApplication();
    private final GCMPreferences prefs = new GCMPreferences(ctx);
    private LocalEngineServer server;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        server = CreditServer.get();
        SlavePrefs.INSTANCE.init(ctx);
        // The deduction is 4 coins, so 10 coins leave 6 and 1 coin is too few.
        SlavePrefs.INSTANCE.setCreditDeductionCoin("4");
        // The credit server keeps coins per user id; the tests below key their coins to this id.
        prefs.setIaPuserID("gate-user");
    }

    private static void config(String feature, String key, String type) {
        // Replaces the whole event map with one feature, key and type, so every other gate has no
        // config.
        SlavePrefs.INSTANCE.setCreditSystemEvents(Collections.singletonMap(feature, Collections.singletonMap(key, type)));
    }

    /** Taps the dashboard's dial button (the dialpad gate, of the given type); the dial button. */
    private View dialButton(String type) throws Exception {
        config(C.getDialpadFeature(), C.getDialpadFeatureEvent(), type);
        main = DashboardTest.open(new Intent());
        View fab = DashboardTest.tab(main, 1).requireView().findViewById(R.id.fab_dial);
        fab.performClick();
        DashboardTest.settle();
        return fab;
    }

    private static void answer(int button) throws Exception {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(button).performClick();
        DashboardTest.settle();
    }

    /** The next screen the dashboard opened (permission requests skipped), or null. */
    private String opened() {
        // Intents with no component are skipped; returns null once the queue is empty.
        for (Intent next; (next = shadowOf(main).getNextStartedActivity()) != null; )
            if (next.getComponent() != null) return next.getComponent().getClassName();
        return null;
    }

    @Test
    public void paidUserGoesStraightThrough() throws Exception {
        new BillingPreference(ctx).setYearlyPurchased(true);
        dialButton("deduction");
        assertEquals(DialpadActivity.class.getName(), opened());
        assertNull(ShadowAlertDialog.getLatestDialog());
    }

    @Test
    public void enoughCoinsAreTakenOnTabSwitch() throws Exception {
        config(C.getTabSwitchEvent(), C.getVoiceRecorderTab(), "deduction");
        // Server and device both start at 10, so the two agree before the deduction.
        server.putCoins("gate-user", 10);
        prefs.setCreditSystemCoinValue(10);
        main = DashboardTest.open(new Intent());
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(2);
        DashboardTest.settle();
        answer(DialogInterface.BUTTON_POSITIVE);
        // Waits until the server has received a credit/add request naming this user.
        CreditServer.await(() -> server.requests("credit/add").stream().anyMatch(r -> r.contains("gate-user")));
        CreditServer.await(() -> false);
        // 10 minus the deduction of 4 leaves 6.
        assertEquals(6, prefs.getCreditSystemCoinValue());
    }

    @Test
    public void tooFewCoinsWatchedVideoOpensItFailedLoadDoesNot() throws Exception {
        prefs.setCreditSystemCoinValue(1);
        AdsProviders liftoff = new AdsProviders();
        liftoff.provider_id = "Liftoff_Rewarded_Video";
        liftoff.ad_id = "r1";
        SlavePrefs.INSTANCE.setRewardedVideoProviders(Collections.singletonList(liftoff));
        View fab = dialButton("deduction");
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(DialpadActivity.class.getName(), opened());
        // The watched video opens the feature without taking coins, so the balance stays at 1.
        assertEquals(1, prefs.getCreditSystemCoinValue());

        // A static flag shared across tests; the finally block resets it so later loads succeed.
        com.vungle.ads.StandIn.noFill = true;
        try {
            fab.performClick();
            DashboardTest.settle();
            answer(DialogInterface.BUTTON_POSITIVE);
            assertNull(opened());
        } finally {
            com.vungle.ads.StandIn.noFill = false;
        }
    }

    @Test
    public void declinedOpensCreditStoreAndClosesRecoveryTool() throws Exception {
        config(C.getScreen_tools(), C.getFeature_viewShowTools(), "deduction");
        prefs.setCreditSystemCoinValue(1);
        // Built with no intent; the gate runs as the tool opens.
        ShowToolsActivity tools = Robolectric.buildActivity(ShowToolsActivity.class).setup().get();
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(tools.isFinishing());
        assertEquals(EngineConstant.CREDIT_STORE, shadowOf(tools).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void inhouseBackupFreeAndLimitedModesFollowConfig() throws Exception {
        SlavePrefs.INSTANCE.setCreditSystemLimitCount("3");
        SlavePrefs.INSTANCE.setCreditSystemInhouseBackupEventType("free");
        View fab = dialButton("inhouse");
        assertEquals(DialpadActivity.class.getName(), opened());

        SlavePrefs.INSTANCE.setCreditSystemInhouseBackupEventType("limited");
        // A limit of 1 allows one use, which the continue click below spends.
        SlavePrefs.INSTANCE.setCreditSystemInhouseBackupLimitCount("1");
        fab.performClick();
        View cont = creditDialog().findViewById(app.pnd.adshandler.R.id.s2);
        assertEquals(View.VISIBLE, cont.getVisibility());
        cont.performClick();
        assertEquals(DialpadActivity.class.getName(), opened());

        fab.performClick(); // the one limited use is spent
        assertEquals(View.GONE, creditDialog().findViewById(app.pnd.adshandler.R.id.s2).getVisibility());
        assertNull(opened());
    }

    private static Dialog creditDialog() {
        Dialog found = null;
        // Keeps the last shown dialog that has the s2 view; null if none does.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.findViewById(app.pnd.adshandler.R.id.s2) != null) found = d;
        return found;
    }
}
