package engine.app.creditsystem;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import app.pnd.adshandler.R;
import engine.app.analytics.EngineAnalyticsConstant;
import engine.app.fcm.GCMPreferences;
import engine.app.inapp.BillingPreference;
import engine.app.server.v2.SlavePrefs;
import engine.app.server.v4.AdsProviders;
import engine.app.utils.EngineConstant;
import engine.server.LocalEngineServer;

/**
 * Job: a gated feature (the dialpad's gate, CreditSystemAdsEventUtils.handleFeatureAccess): a paid
 * user goes straight through; a "deduction" gate takes the coins when there are enough, otherwise a
 * rewarded video opens it and declining opens the credit store; the in-house backup's free and
 * limited modes follow the config.
 */
@RunWith(RobolectricTestRunner.class)
public class GatedFeatureTest {
    private static final String FEATURE = EngineAnalyticsConstant.Companion.getDialpadFeature();
    private static final String KEY = EngineAnalyticsConstant.Companion.getDialpadFeatureEvent();
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final GCMPreferences prefs = new GCMPreferences(activity);
    private final StringBuilder outcome = new StringBuilder();
    private LocalEngineServer server;

    @Before
    public void setUp() throws Exception {
        server = CreditServer.get();
        SlavePrefs.INSTANCE.init(activity);
        SlavePrefs.INSTANCE.setCreditDeductionCoin("4");
        config("deduction");
        prefs.setIaPuserID("gate-user");
    }

    private void config(String type) {
        SlavePrefs.INSTANCE.setCreditSystemEvents(Collections.singletonMap(FEATURE, Collections.singletonMap(KEY, type)));
    }

    private void open() {
        new CreditSystemAdsEventUtils(activity).handleFeatureAccess(FEATURE, KEY, new CreditSystemAdsEventUtils.RewardedContinueCallback() {
            public void onProceed() { outcome.append("open"); }
            public void onDenied() { outcome.append("denied"); }
            public void onPromptRequired(String type) { }
        });
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private void gate(int button) {
        open();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void paidUserGoesStraightThrough() {
        new BillingPreference(activity).setYearlyPurchased(true);
        open();
        assertEquals("open", outcome.toString());
        assertNull(ShadowAlertDialog.getLatestDialog());
    }

    @Test
    public void enoughCoinsAreTaken() throws Exception {
        server.putCoins("gate-user", 10);
        prefs.setCreditSystemCoinValue(10);
        gate(DialogInterface.BUTTON_POSITIVE);
        assertEquals("open", outcome.toString());
        CreditServer.await(() -> server.requests("credit/add").stream().anyMatch(r -> r.contains("gate-user")));
        CreditServer.await(() -> false);
        assertEquals(6, prefs.getCreditSystemCoinValue());
    }

    @Test
    public void tooFewCoinsRewardedVideoOpensIt() {
        prefs.setCreditSystemCoinValue(1);
        AdsProviders admob = new AdsProviders();
        admob.provider_id = "Admob_Rewarded_Video";
        admob.ad_id = "r1";
        SlavePrefs.INSTANCE.setRewardedVideoProviders(Collections.singletonList(admob));
        gate(DialogInterface.BUTTON_POSITIVE);
        assertEquals("open", outcome.toString());
        assertEquals(1, prefs.getCreditSystemCoinValue());
    }

    @Test
    public void declinedOpensCreditStore() {
        prefs.setCreditSystemCoinValue(1);
        gate(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("denied", outcome.toString());
        assertEquals(EngineConstant.CREDIT_STORE, shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void inhouseBackupFreeAndLimitedModesFollowConfig() {
        config("inhouse");
        SlavePrefs.INSTANCE.setCreditSystemLimitCount("3");
        SlavePrefs.INSTANCE.setCreditSystemInhouseBackupEventType("free");
        open();
        assertEquals("open", outcome.toString());

        SlavePrefs.INSTANCE.setCreditSystemInhouseBackupEventType("limited");
        SlavePrefs.INSTANCE.setCreditSystemInhouseBackupLimitCount("1");
        outcome.setLength(0);
        open();
        View cont = creditDialog().findViewById(R.id.s2);
        assertEquals(View.VISIBLE, cont.getVisibility());
        cont.performClick();
        assertEquals("open", outcome.toString());

        open(); // the one limited use is spent
        assertEquals(View.GONE, creditDialog().findViewById(R.id.s2).getVisibility());
        assertEquals("open", outcome.toString());
    }

    private static Dialog creditDialog() {
        Dialog found = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.findViewById(R.id.s2) != null) found = d;
        return found;
    }
}
