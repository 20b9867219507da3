package engine.app.server.v2;

import static org.junit.Assert.*;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import engine.app.inapp.BillingPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job: premium check. A fresh install is unpaid; a purchase recorded in BillingPreference makes it paid. */
@RunWith(RobolectricTestRunner.class)
public class PremiumCheckTest {
    @Test
    public void freshInstallIsUnpaidUntilAPurchaseIsRecorded() {
        Context ctx = RuntimeEnvironment.getApplication();
        assertFalse(Slave.hasPurchased(ctx));
        // A fresh install has no plan flags set.
        assertFalse(Slave.IS_PRO || Slave.IS_YEARLY || Slave.IS_MONTHLY || Slave.IS_WEEKLY);

        new BillingPreference(ctx).setYearlyPurchased(true);
        // The plan flags are read only after hasPurchased has been called, because the test
        // expects that call to bring them up to date.
        assertTrue(Slave.hasPurchased(ctx));
        assertTrue(Slave.IS_YEARLY);

        new BillingPreference(ctx).setYearlyPurchased(false); // a failed purchase clears the plan
        assertFalse(Slave.hasPurchased(ctx));
        assertFalse(Slave.IS_YEARLY);
    }
}
