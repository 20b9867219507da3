package engine.app.adshandler;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import engine.app.enginev4.AdsEnum;
import engine.app.listener.AppFullAdsListener;
import engine.app.server.v4.AdsProviders;

/** Shared by the ad job tests: a started activity, placement lists, and the stand-ins' fill switches reset. */
@RunWith(RobolectricTestRunner.class)
public abstract class AdsTestBase {
    protected final ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
    protected final Activity activity = screen.get();

    /** Pairs of provider_id, ad_id. */
    protected static List<AdsProviders> providers(String... ids) {
        List<AdsProviders> list = new ArrayList<>();
        for (int i = 0; i < ids.length; i += 2) {
            AdsProviders p = new AdsProviders();
            p.provider_id = ids[i];
            p.ad_id = ids[i + 1];
            list.add(p);
        }
        return list;
    }

    /** A full-ad listener that writes "loaded ", "failed " or "closed " into events. */
    protected static AppFullAdsListener recording(StringBuilder events) {
        return new AppFullAdsListener() {
            public void onFullAdLoaded() { events.append("loaded "); }
            public void onFullAdFailed(AdsEnum adsEnum, String errorMsg) { events.append("failed "); }
            public void onFullAdClosed() { events.append("closed "); }
        };
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void fillAgain() {
        com.google.android.gms.ads.StandIn.noFill = false;
        com.bytedance.sdk.openadsdk.api.StandIn.noFill = false;
    }
}
