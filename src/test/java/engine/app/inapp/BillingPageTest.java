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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import app.pnd.adshandler.R;
import engine.app.server.v2.Billing;
import engine.app.server.v2.Slave;
import engine.app.server.v2.SlavePrefs;

/** Jobs: the billing page lists the config's plans; buy ends unavailable and back closes; a reported purchase makes the user premium. */
@RunWith(RobolectricTestRunner.class)
public class BillingPageTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    private static Billing plan(String type, String id, String text, String price) {
        Billing b = new Billing();
        b.billing_type = type; b.product_id = id; b.offer_product = "no"; b.offer_product_id = id + "_offer";
        b.product_offer_text = text; b.product_price = price; b.credit_coin = ""; b.iap_product_trial_des = "";
        return b;
    }

    @Before
    public void config() {
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class); // the manifest's provider, as Android starts it
        SlavePrefs.INSTANCE.init(ctx);
        ArrayList<Billing> rows = new ArrayList<>();
        rows.add(plan("monthly", "sub_monthly", "Monthly plan", "$2.99"));
        rows.add(plan("yearly", "sub_yearly", "Yearly plan", "$19.99"));
        SlavePrefs.INSTANCE.setBillingResponseList(rows);
    }

    private Activity open() { // as the app opens it: AHandler picks the configured theme
        SlavePrefs.INSTANCE.setInappThemeType("4");
        Activity opener = Robolectric.buildActivity(Activity.class).setup().get();
        engine.app.adshandler.AHandler.getInstance().openBillingPage(opener, "false", "Dashboard");
        Intent intent = shadowOf(opener).getNextStartedActivity();
        assertEquals(BillingListActivitytheme4.class.getName(), intent.getComponent().getClassName());
        ActivityController<BillingListActivitytheme4> c = Robolectric.buildActivity(BillingListActivitytheme4.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return c.get();
    }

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
        list.measure(0, 0); list.layout(0, 0, 1000, 2000);
        assertEquals(2, list.getAdapter().getItemCount());
        String shown = texts(list);
        assertTrue(shown, shown.contains("Monthly plan") && shown.contains("$19.99"));
    }

    @Test
    public void buyEndsUnavailableAndUserStaysUnpaid() {
        Activity page = open();
        ((BillingListActivitytheme4) page).onItemSelected(0);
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
        bought.add(new Purchase("{\"productIds\":[\"sub_yearly_offer\"],\"purchaseState\":1,\"purchaseToken\":\"t\",\"quantity\":1}", ""));
        ((BillingListActivitytheme4) page).onPurchaseSuccess(bought);
        assertTrue(new BillingPreference(ctx).isYearlyPurchased());
        assertTrue(Slave.hasPurchased(ctx));
        Dialog upgraded = ShadowDialog.getLatestDialog();
        upgraded.findViewById(R.id.o2).performClick();
        assertTrue(page.isFinishing());
    }
}
