package engine.app.adshandler;

import static org.junit.Assert.*;

import org.junit.Test;

import engine.app.inapp.BillingPreference;
import engine.app.listener.AppFullAdsListener;
import engine.app.listener.OnCacheFullAdLoaded;
import engine.app.server.v2.SlavePrefs;
import engine.app.serviceprovider.AppLovinMaxAdsProvider;

/** Job: a full ad is cached, shown, and the caller continues after it closes; a paid user gets none and continues; an ad still loading at a show is kept. */
public class FullAdsTest extends AdsTestBase {
    private final StringBuilder events = new StringBuilder();

    @Test
    public void cachedAdShowsThenCallerContinues() {
        SlavePrefs.INSTANCE.setFullAdsProviders(providers("Admob_FullAds", "f1"));
        AHandler.getInstance().cacheFullAd(activity, "Test", new OnCacheFullAdLoaded() {
            public void onCacheFullAd() { events.append("cached "); }
            public void onCacheFullAdFailed() { events.append("not cached "); }
        });
        idle();
        AHandler.getInstance().showFullAds(activity, "Test", () -> events.append("continue"));
        assertEquals("cached ", events.toString());
        idle();
        assertEquals("cached continue", events.toString());
    }

    @Test
    public void paidUserGetsNoAdAndContinues() {
        SlavePrefs.INSTANCE.setFullAdsProviders(providers("Admob_FullAds", "f1"));
        AHandler.getInstance().cacheFullAd(activity, "Test", null);
        idle();
        new BillingPreference(activity).setProPurchased(true);
        AHandler.getInstance().showFullAds(activity, "Test", () -> events.append("continue"));
        assertEquals("continue", events.toString());
        assertEquals(0, ((android.view.ViewGroup) AHandler.getInstance().getBannerView(activity, "Test")).getChildCount());
    }

    @Test
    public void appLovinAdStillLoadingAtAShowIsKeptForTheNext() {
        AppLovinMaxAdsProvider max = new AppLovinMaxAdsProvider(activity);
        AppFullAdsListener listener = recording(events);
        max.loadInterstitialAd(activity, "i1", listener, true);
        max.showInterstitialAd(activity, "i1", listener, true);
        idle();
        max.showInterstitialAd(activity, "i1", listener, true);
        idle();
        assertEquals("failed loaded closed ", events.toString());
    }
}
