package engine.app.creditsystem;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Collections;

import engine.app.fcm.GCMPreferences;
import engine.app.listener.DialogEventListner;
import engine.app.server.v2.SlavePrefs;
import engine.app.server.v4.AdsProviders;
import engine.app.utils.EngineConstant;
import engine.server.LocalEngineServer;

/**
 * Job: a gated feature ("deduction" gate, as CreditSystemAdsEventUtils.handleFeatureAccess shows it)
 * takes the coins when there are enough; otherwise a rewarded video opens it, and declining opens
 * the credit store.
 */
@RunWith(RobolectricTestRunner.class)
public class GatedFeatureTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final GCMPreferences prefs = new GCMPreferences(activity);
    private final StringBuilder outcome = new StringBuilder();
    private LocalEngineServer server;

    @Before
    public void setUp() throws Exception {
        server = CreditServer.get();
        SlavePrefs.INSTANCE.init(activity);
        SlavePrefs.INSTANCE.setCreditDeductionCoin("4");
        prefs.setIaPuserID("gate-user");
    }

    private void gate(int button) {
        EngineConstant.showDeductionDialog(activity, new DialogEventListner() {
            public void onConfirm() { outcome.append("open"); }
            public void onDismiss() { outcome.append("denied"); }
        });
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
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
}
