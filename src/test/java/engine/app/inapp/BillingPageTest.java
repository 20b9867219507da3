package engine.app.inapp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.Purchase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import app.pnd.adshandler.R;
import engine.app.server.v2.Billing;
import engine.app.server.v2.Slave;
import engine.app.server.v2.SlavePrefs;

/** Jobs: the billing page lists the config's plans; buy ends unavailable and back closes; a reported purchase makes the user premium (ads stop, gates open); continue after the timer; the hard paywall quits. */
@RunWith(RobolectricTestRunner.class)
public class BillingPageTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    /**
     * Builds a plan with offers off. Its offer id is id plus "_offer", for example
     * sub_yearly_offer, which the purchase test reports.
     */
    private static Billing plan(String type, String id, String text, String price) {
        Billing b = new Billing();
        b.billing_type = type; b.product_id = id; b.offer_product = "no"; b.offer_product_id = id + "_offer";
        b.product_offer_text = text; b.product_price = price; b.credit_coin = ""; b.iap_product_trial_des = "";
        return b;
    }

    /**
     * Every test starts from the same two plans, monthly first and yearly second.
     */
    @Before
    public void config() {
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class); // the manifest's provider, as Android starts it
        SlavePrefs.INSTANCE.init(ctx);
        ArrayList<Billing> rows = new ArrayList<>();
        rows.add(plan("monthly", "sub_monthly", "Monthly plan", "$2.99"));
        rows.add(plan("yearly", "sub_yearly", "Yearly plan", "$19.99"));
        SlavePrefs.INSTANCE.setBillingResponseList(rows);
    }

    /**
     * Defaults to theme 4, opened from the dashboard rather than the splash.
     */
    private Activity open() {
        return open("4", "false");
    }

    @SuppressWarnings("unchecked")
    private Activity open(String theme, String fromSplash) { // as the app opens it (the dashboard's icon, or as from the splash): AHandler picks the configured theme
        // The theme number picks the page class, whose name must end in "theme" plus that number,
        // for example BillingListActivitytheme4.
        SlavePrefs.INSTANCE.setInappThemeType(theme);
        Activity opener;
        if (fromSplash.equals("false")) { // the dashboard's premium icon
            try {
                opener = com.app.autocallrecorder.activities.DashboardTest.open(new Intent());
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            opener.findViewById(R.id.mgInapp).performClick();
        } else {
            opener = Robolectric.buildActivity(Activity.class).setup().get();
            engine.app.adshandler.AHandler.getInstance().openBillingPage(opener, fromSplash, "Splash");
        }
        Intent intent = shadowOf(opener).getNextStartedActivity();
        while (intent.getComponent() == null) intent = shadowOf(opener).getNextStartedActivity(); // permission requests
        assertTrue(intent.getComponent().getClassName().endsWith("theme" + theme));
        Activity page;
        try {
            // The page is built with the started Intent, so it sees the same extras as when the
            // app starts it.
            page = Robolectric.buildActivity((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    /**
     * Joins the text of every TextView under v, depth first, each followed by a space. Other views
     * add nothing.
     */
    private static String texts(View v) {
        if (v instanceof TextView) return ((TextView) v).getText() + " ";
        StringBuilder sb = new StringBuilder();
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) sb.append(texts(((android.view.ViewGroup) v).getChildAt(i)));
        return sb.toString();
    }

    @Test
    public void pageListsConfiguredPlansWithPrices() {
        RecyclerView list = open().findViewById(R.id.r1);
        // Laid out by hand so the adapter creates the rows whose texts are read.
        list.measure(0, 0); list.layout(0, 0, 1000, 2000);
        assertEquals(2, list.getAdapter().getItemCount());
        String shown = texts(list);
        // The first plan's title and the second plan's price show that both rows are rendered.
        assertTrue(shown, shown.contains("Monthly plan") && shown.contains("$19.99"));
    }

    @Test
    public void buyEndsUnavailableAndUserStaysUnpaid() {
        Activity page = open();
        ((BillingListActivitytheme4) page).onItemSelected(0);
        // Row 0 is the monthly plan. The buy must end unavailable: the page stays open, the user
        // stays unpaid, and both an Attempt and a Failed report are logged for sub_monthly.
        page.findViewById(R.id.X2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(page.isFinishing());
        assertFalse(Slave.hasPurchased(ctx));
        String reports = org.robolectric.shadows.ShadowLog.getLogsForTag("EngineHandler").toString();
        assertTrue(reports, reports.contains("purchase sub_monthly Attempt") && reports.contains("purchase sub_monthly Failed"));
        page.onBackPressed(); // closing returns to the opener
        assertTrue(page.isFinishing());
    }

    @Test
    public void reportedOfferPurchaseMakesUserPremiumAndClosesPage() throws Exception {
        Activity page = open();
        ArrayList<Purchase> bought = new ArrayList<>();
        // purchaseState 1 is PURCHASED in the billing library. The offer id must still count as
        // the yearly plan.
        bought.add(new Purchase("{\"productIds\":[\"sub_yearly_offer\"],\"purchaseState\":1,\"purchaseToken\":\"t\",\"quantity\":1}", ""));
        ((BillingListActivitytheme4) page).onPurchaseSuccess(bought);
        assertTrue(new BillingPreference(ctx).isYearlyPurchased());
        assertTrue(Slave.hasPurchased(ctx));
        Dialog upgraded = ShadowDialog.getLatestDialog();
        // The page finishes after this dialog view is clicked.
        upgraded.findViewById(R.id.o2).performClick();
        assertTrue(page.isFinishing());
        // ads stop: a banner provider that fills for the unpaid stays empty; a gated feature opens without coins
        engine.app.server.v4.AdsProviders admob = new engine.app.server.v4.AdsProviders();
        // This provider fills for unpaid users, so an empty container shows ads are off.
        admob.provider_id = "Admob_Banner"; admob.ad_id = "a1";
        SlavePrefs.INSTANCE.setBottomBannerProviders(java.util.Collections.singletonList(admob));
        android.view.ViewGroup banner = (android.view.ViewGroup) engine.app.adshandler.AHandler.getInstance().getBannerView(page, "Dashboard");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, banner.getChildCount());
        StringBuilder gate = new StringBuilder();
        // The feature is configured as a deduction, yet a premium user must still get onProceed
        // with no coins taken.
        SlavePrefs.INSTANCE.setCreditSystemEvents(java.util.Collections.singletonMap("Dialpad", java.util.Collections.singletonMap("open", "deduction")));
        new engine.app.creditsystem.CreditSystemAdsEventUtils(page).handleFeatureAccess("Dialpad", "open", new engine.app.creditsystem.CreditSystemAdsEventUtils.RewardedContinueCallback() {
            public void onProceed() { gate.append("open"); }
            public void onDenied() { gate.append("denied"); }
            public void onPromptRequired(String type) { gate.append(type); }
        });
        assertEquals("open", gate.toString());
    }

    @Test
    public void continueAfterTimerReturnsToOpener() throws Exception { // opened from the splash: the skip link waits for the timer
        // A one-second timer keeps the wait short.
        SlavePrefs.INSTANCE.setInappContinueBtnTimer("1");
        Activity page = open("4", "true");
        View skip = page.findViewById(R.id.Y);
        assertEquals(View.GONE, skip.getVisibility());
        Thread.sleep(1000); // the bar measures wall-clock time
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, skip.getVisibility());
        skip.performClick();
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
    }

    @Test
    public void hardPaywallFromSplashQuitsOnBack() {
        // With this status and a splash opening, the view checked below is gone and back must quit
        // the app.
        SlavePrefs.INSTANCE.setIap_page_Cross_Status("iap_without_cross");
        Activity page = open("5", "true");
        assertEquals(View.GONE, page.findViewById(R.id.S0).getVisibility());
        page.onBackPressed(); // finishAffinity: the app closes, no result for the opener
        assertTrue(page.isFinishing());
        // RESULT_CANCELED is the default result code, so this shows that no result was set.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(page).getResultCode());
    }
}
