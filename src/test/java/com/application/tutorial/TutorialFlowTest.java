package com.application.tutorial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.application.tutorial.activity.TransAdsLoading;
import com.application.tutorial.activity.TutorialActivityTutorial;
import com.application.tutorial.activity.TutorialActivityTutorial2;
import com.application.tutorial.activity.TutorialActivityTutorial3;
import com.application.tutorial.activity.TutorialActivityTutorial4;

import engine.app.adshandler.AHandler;
import engine.app.fcm.GCMPreferences;
import engine.app.server.v2.SlavePrefs;
import engine.app.server.v4.AdsProviders;

import java.time.Duration;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The tutorial goes page 1, ad step, 2, 3, ad step, 4; the last page finishes the tutorial. */
@RunWith(RobolectricTestRunner.class)
public class TutorialFlowTest {

    @Test
    public void pagesGoOneToFourAndTheLastFinishesTheTutorial() {
        Context context = RuntimeEnvironment.getApplication();
        // This is an array so the anonymous receiver can count into it. Exactly one finish
        // broadcast is expected.
        int[] broadcasts = {0};
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                broadcasts[0]++;
            }
        }, new IntentFilter("Tutorial_Mapper_For_App"));
        // an unpaid user with a full ad cached, as the app caches one at start
        SlavePrefs.INSTANCE.init(context);
        AdsProviders admob = new AdsProviders();
        admob.provider_id = "Admob_FullAds";
        SlavePrefs.INSTANCE.setFullAdsProviders(Collections.singletonList(admob));
        // The cache call needs a started activity. idle() lets the caching finish before the first
        // page is built.
        AHandler.getInstance().cacheFullAd(Robolectric.buildActivity(Activity.class).setup().get(), "Tutorial", null);
        shadowOf(Looper.getMainLooper()).idle();

        // Each page is built from the Intent the previous step started, so the extras carry
        // through the chain.
        Intent opened = press(TutorialActivityTutorial.class, new Intent(), R.id.btn_next);
        assertEquals(TransAdsLoading.class.getName(), opened.getComponent().getClassName());
        opened = start(TransAdsLoading.class, opened);
        assertEquals(TutorialActivityTutorial2.class.getName(), opened.getComponent().getClassName());
        opened = press(TutorialActivityTutorial2.class, opened, R.id.btn_next);
        assertEquals(TutorialActivityTutorial3.class.getName(), opened.getComponent().getClassName());
        // Page 3 leads to the ad step, not straight to page 4. The target is checked after
        // TransAdsLoading runs.
        opened = press(TutorialActivityTutorial3.class, opened, R.id.btn_next);
        opened = start(TransAdsLoading.class, opened);
        assertEquals(TutorialActivityTutorial4.class.getName(), opened.getComponent().getClassName());

        Activity last = Robolectric.buildActivity(TutorialActivityTutorial4.class, opened).setup().get();
        // Same three-second idle as press(), so posted delays run before the click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        last.findViewById(R.id.next_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(last.isFinishing());
        assertEquals(1, new GCMPreferences(context).getRemainingTutorialPage());
        assertEquals(1, broadcasts[0]);
    }

    /**
     * Builds a page and returns the first activity it starts by itself, or null if it starts none.
     */
    private static Intent start(Class<? extends Activity> page, Intent intent) {
        Activity activity = Robolectric.buildActivity(page, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Builds a page, advances looper time by three seconds so delayed setup completes, clicks the
     * button, and returns what that click starts.
     */
    private static Intent press(Class<? extends Activity> page, Intent intent, int button) {
        Activity activity = Robolectric.buildActivity(page, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        activity.findViewById(button).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }
}
