package engine.app.server.v2;

import static org.junit.Assert.*;

import org.robolectric.RuntimeEnvironment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import engine.app.server.v4.AdsProviders;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job: remote config. Served ad providers and billing rows are stored and read back typed. */
@RunWith(RobolectricTestRunner.class)
public class RemoteConfigTest {
    @Test
    public void storedConfigReadsBackAsTypedLists() {
        SlavePrefs p = SlavePrefs.INSTANCE;
        p.init(RuntimeEnvironment.getApplication());
        // Before anything is stored, the provider lists read back empty and the banner rectangle
        // timeout reads back as "2.5".
        assertTrue(p.getFullAdsProviders().isEmpty());
        assertTrue(p.getFullAdsPageEventList().isEmpty());
        assertEquals("2.5", p.getBannerRectangleTimeOut());

        Gson gson = new Gson();
        // The JSON keys are the serialized field names, so renaming these fields breaks parsing of
        // served config.
        List<AdsProviders> providers = gson.fromJson(
                "[{\"provider_id\":\"Admob_Id\",\"ad_id\":\"unit-1\"},{\"provider_id\":\"Pangle_Id\",\"ad_id\":\"unit-2\"}]",
                new TypeToken<List<AdsProviders>>() {}.getType());
        ArrayList<Billing> rows = gson.fromJson(
                "[{\"product_id\":\"yearly\",\"billing_type\":\"Yearly\",\"product_price\":\"10\",\"offer_product\":\"no\",\"p_is_trial\":true}]",
                new TypeToken<ArrayList<Billing>>() {}.getType());
        p.setFullAdsProviders(providers);
        // subList(1, 2) holds only the second provider, so the bottom banner gets "Pangle_Id"
        // alone.
        p.setBottomBannerProviders(providers.subList(1, 2));
        p.setBillingResponseList(rows);

        assertEquals("unit-2", p.getFullAdsProviders().get(1).ad_id);
        assertEquals("Pangle_Id", p.getBottomBannerProviders().get(0).provider_id);
        // The top banner list was never written and stays empty, which shows that each list is
        // stored under its own key.
        assertTrue(p.getTopBannerProviders().isEmpty());
        Billing yearly = p.getBillingResponseList().get(0);
        assertEquals("yearly", yearly.product_id);
        assertTrue(yearly.p_is_trial);
    }
}
