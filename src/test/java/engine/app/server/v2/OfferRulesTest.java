package engine.app.server.v2;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job: offer rules. Offers answer from the served offer config and the install time. */
@RunWith(RobolectricTestRunner.class)
public class OfferRulesTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    /**
     * Sets the first install time in the shadow package manager, which the installation_minute
     * mode measures from. For example, 10 gives an install time 600,000 ms before now.
     */
    private void installedMinutesAgo(long minutes) {
        shadowOf(ctx.getPackageManager()).getInternalMutablePackageInfo(ctx.getPackageName()).firstInstallTime =
                System.currentTimeMillis() - minutes * 60_000L;
    }

    /**
     * Formats today plus offset days as yyyy-MM-dd, so -1 is yesterday and 1 is tomorrow.
     */
    private static String day(int offset) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date(System.currentTimeMillis() + offset * 86_400_000L));
    }

    @Test
    public void offerFollowsConfigAndInstallTime() {
        SlavePrefs p = SlavePrefs.INSTANCE;
        p.init(ctx);
        // Fresh preferences hold no offer.
        assertFalse(Slave.isOfferAvailable());
        p.setIsoffer("true");
        p.setOffermode("installation_minute");
        p.setMinutesafterinstallation("30");
        // The threshold is 30 minutes, so an install 10 minutes ago is too recent and one 31
        // minutes ago qualifies.
        installedMinutesAgo(10);
        assertFalse(Slave.isShowOfferWithAnyCondition(ctx));
        installedMinutesAgo(31);
        assertTrue(Slave.isShowOfferWithAnyCondition(ctx));
        // The exceeded flag overrides a satisfied install-time rule.
        p.setOfferTimeExceedP2P(true);
        assertFalse(Slave.isShowOfferWithAnyCondition(ctx));
        p.setOfferTimeExceedP2P(false);

        p.setOffermode("custom_date");
        p.setInappExperimentStartDate(day(-1));
        p.setInappExperimentEndDate(day(1));
        assertTrue(Slave.isShowOfferWithAnyCondition(ctx));
        p.setInappExperimentEndDate(day(-1));
        assertFalse(Slave.isOfferWithInDateRange());
        // An empty end date means the offer has no end, and the range stays open.
        p.setInappExperimentEndDate("");
        assertTrue(Slave.isOfferNoEndDate() && Slave.isOfferWithInDateRange());

        // Turning isoffer off hides the offer even though the date range still matches.
        p.setIsoffer("false");
        assertFalse(Slave.isShowOfferWithAnyCondition(ctx));
    }
}
