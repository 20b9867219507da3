package engine.app.adshandler;

import static org.junit.Assert.*;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import engine.app.listener.AppFullAdsListener;
import engine.app.listener.OnCacheFullAdLoaded;
import engine.app.openads.AppOpenAdsHandler;
import engine.app.server.v2.SlavePrefs;
import engine.app.serviceprovider.ApplovinAppOpenAds;

/** Job: the app-open ad shows on return to the app, except on a return the flag has ruled out; a show it can't make is reported. */
public class AppOpenAdTest extends AdsTestBase {

    private static long shows() {
        return ShadowLog.getLogsForTag("AdsHelper ").stream().filter(l -> l.msg.contains("showAppOpenAds")).count();
    }

    @Test
    public void showsOnReturnOnlyWhileFlagAllows() {
        SlavePrefs.INSTANCE.setAppOpenAdsProviders(providers("Admob_OpenFullAds", "o1"));
        AHandler.getInstance().loadFullAdsCache(activity, new OnCacheFullAdLoaded() {
            public void onCacheFullAd() {}
            public void onCacheFullAdFailed() {}
        }, () -> {});
        idle();

        AppOpenAdsHandler.canShowAppOpenAd = false;
        screen.pause().stop().restart().resume();
        idle();
        assertEquals(0, shows());
        assertTrue(AppOpenAdsHandler.canShowAppOpenAd);

        screen.pause().stop().restart().resume();
        idle();
        assertEquals(1, shows());
    }

    @Test
    public void appLovinAdStillLoadingReportsAFailedShow() {
        StringBuilder events = new StringBuilder();
        ApplovinAppOpenAds ads = new ApplovinAppOpenAds(activity);
        idle();
        AppFullAdsListener listener = recording(events);
        ads.loadAppOpenAd(activity, "o1", listener, false);
        ads.showAppOpenAd(activity, "o1", listener);
        assertEquals("failed ", events.toString());
    }
}
