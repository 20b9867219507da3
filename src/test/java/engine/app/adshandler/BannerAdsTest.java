package engine.app.adshandler;

import static org.junit.Assert.*;

import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;

import org.junit.Test;

import engine.app.listener.OnBannerAdsIdLoaded;
import engine.app.server.v2.SlavePrefs;

/** Job: a placement's banner providers are tried in order; the first fill is shown, or the failure reported. */
public class BannerAdsTest extends AdsTestBase {
    private final StringBuilder result = new StringBuilder();
    private final OnBannerAdsIdLoaded loaded = new OnBannerAdsIdLoaded() {
        public void onBannerAdLoaded() { result.append("loaded"); }
        public void onBannerAdFailed() { result.append("failed"); }
    };

    @Test
    public void firstProviderToFillIsShown() {
        // Pangle is listed first but gets no fill, so the AdMob banner must be shown in its place.
        SlavePrefs.INSTANCE.setBottomBannerProviders(providers("Pangle_Banner", "p1", "Admob_Banner", "a1"));
        com.bytedance.sdk.openadsdk.api.StandIn.noFill = true;
        ViewGroup banner = (ViewGroup) AHandler.getInstance().getBannerView(activity, "Test", loaded);
        idle();
        assertEquals("loaded", result.toString());
        assertTrue(banner.getChildAt(0) instanceof AdView);

        // The recorded result is cleared first. With neither provider filling, the callback
        // reports failure and the container stays empty.
        result.setLength(0);
        com.google.android.gms.ads.StandIn.noFill = true;
        banner = (ViewGroup) AHandler.getInstance().getBannerView(activity, "Test", loaded);
        idle();
        assertEquals("failed", result.toString());
        assertEquals(0, banner.getChildCount());
    }
}
