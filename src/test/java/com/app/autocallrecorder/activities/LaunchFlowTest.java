package com.app.autocallrecorder.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;

import androidx.biometric.BiometricPrompt;
import androidx.biometric.BiometricViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.app.autocallrecorder.engine.TransLaunchFullAdsActivity;
import com.app.autocallrecorder.utils.Prefs;
import com.q4u.autocallrecorder.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricManager;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.Collections;

import engine.app.fcm.GCMPreferences;
import engine.app.server.v2.SlavePrefs;
import engine.app.server.v4.AdsProviders;

/** Jobs: first-run gate, returning user through the launch ad to the dashboard, the lock (PIN, fingerprint). */
@RunWith(RobolectricTestRunner.class)
public class LaunchFlowTest {
    private final android.app.Application app = RuntimeEnvironment.getApplication();

    private SplashActivityV3New splash() {
        // The same intent the launcher sends for this app.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        SplashActivityV3New splash = (SplashActivityV3New) Robolectric.buildActivity(SplashActivityV3New.class, launch).setup().get();
        // Runs six seconds of main-looper time, so the splash's delayed steps have fired before
        // any check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        return splash;
    }

    @Test
    public void firstRunStartsOnlyWithPrivacyAcceptedThenMovesOn() {
        SplashActivityV3New splash = splash();
        View start = splash.findViewById(R.id.layoutStart);
        assertEquals(View.VISIBLE, start.getVisibility());
        // A banner cached after both ad signals must not pass the privacy gate either.
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(splash).sendBroadcast(new Intent("EVENT_BANNER_CACHING"));
        shadowOf(Looper.getMainLooper()).idle();
        start.performClick();
        // Without the privacy box ticked, start opens nothing, even after the banner signal above.
        assertNull(shadowOf(splash).getNextStartedActivity());

        ((CheckBox) splash.findViewById(R.id.privacy_checkbox)).setChecked(true);
        start.performClick();
        Intent permission = shadowOf(splash).getNextStartedActivityForResult().intent;
        assertEquals(PermissionActivity.class.getName(), permission.getComponent().getClassName());
        // The permission screen's result is delivered by hand; the splash carries on only once it
        // gets RESULT_OK.
        shadowOf(splash).receiveResult(permission, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(TransLaunchFullAdsActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // Passing the gate clears the first-run flag, so the next launch takes the returning-user
        // path.
        assertFalse(new GCMPreferences(app).isFirsttime());
    }

    /** A returning user, with a launch placement (Pangle) and no ordinary full-ad placement: the splash, then the launch screen. */
    private TransLaunchFullAdsActivity launchScreen(String startDay) {
        new GCMPreferences(app).setFirstTime(false);
        // The install time is set to now, so a start day of "0" is already reached and "3" is not.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).firstInstallTime = System.currentTimeMillis();
        AdsProviders launchAd = new AdsProviders();
        launchAd.provider_id = "Pangle_Full_Ads";
        launchAd.ad_id = "launch-1";
        SlavePrefs.INSTANCE.setLaunchFullAdsProviders(Collections.singletonList(launchAd));
        SlavePrefs.INSTANCE.setLaunchFullAdsStartDate(startDay);
        Intent next = shadowOf(splash()).getNextStartedActivity();
        assertEquals(TransLaunchFullAdsActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(TransLaunchFullAdsActivity.class, next).setup().get();
    }

    /** The Pangle provider logs each creative it shows, with its ad id. */
    private static boolean launchAdShown() {
        // Matches a log line that starts with showFullAds and ends with this test's ad id.
        return ShadowLog.getLogsForTag("PangleAdsUtils").stream().anyMatch(l -> l.msg.startsWith("showFullAds") && l.msg.endsWith("launch-1"));
    }

    @Test
    public void returningUserSeesLaunchAdThenDashboard() {
        TransLaunchFullAdsActivity trans = launchScreen("0");
        assertTrue(launchAdShown());
        Intent main = shadowOf(trans).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        MainActivity dashboard = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(dashboard.findViewById(R.id.pager));
    }

    @Test
    public void launchAdStartDayAheadLetsUserThroughWithNoAd() {
        TransLaunchFullAdsActivity trans = launchScreen("3");
        assertFalse(launchAdShown());
        assertEquals(MainActivity.class.getName(), shadowOf(trans).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void lockAsksForPinAndRightPinOpensDashboard() {
        new GCMPreferences(app).setFirstTime(false);
        Prefs.putBoolean(app, "PREF_SHOW_PASSWORD", true);
        Prefs.putBoolean(app, "PREF_SAVE_PINLOCK", true);
        Prefs.putString(app, "PREF_SAVE_PASSWORD", "1234");
        Intent next = shadowOf(splash()).getNextStartedActivity();
        assertEquals(PasswordPageActivity.class.getName(), next.getComponent().getClassName());

        PasswordPageActivity lock = Robolectric.buildActivity(PasswordPageActivity.class, next).setup().get();
        // 1235 is wrong and opens nothing; the back key then removes the 5, and 4 completes 1234.
        for (String key : new String[]{"1", "2", "3", "5"}) lock.findViewById(keyId(key)).performClick();
        assertNull(shadowOf(lock).getNextStartedActivity());
        lock.findViewById(R.id.key_back).performClick();
        lock.findViewById(keyId("4")).performClick();
        assertEquals(TransLaunchFullAdsActivity.class.getName(), shadowOf(lock).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void fingerprintLockGoesThroughBiometricPrompt() throws Exception {
        new GCMPreferences(app).setFirstTime(false);
        Prefs.putBoolean(app, "PREF_SHOW_PASSWORD", true);
        Prefs.putBoolean(app, "PREF_SAVE_FINGERPRINT", true);
        ((ShadowBiometricManager) Shadow.extract(app.getSystemService(android.hardware.biometrics.BiometricManager.class))).setCanAuthenticate(true);
        PasswordPageActivity lock = Robolectric.buildActivity(PasswordPageActivity.class, shadowOf(splash()).getNextStartedActivity()).setup().get();
        assertNotNull(lock.getSupportFragmentManager().findFragmentByTag("androidx.biometric.BiometricFragment"));
        lock.findViewById(R.id.key_cross).performClick(); // no PIN saved: the clear key does not unlock
        assertNull(shadowOf(lock).getNextStartedActivity());
        // The system prompt can't run here: succeed through the callback the lock handed to BiometricPrompt.
        BiometricViewModel prompt = new ViewModelProvider(lock).get(BiometricViewModel.class);
        // getClientCallback is not public, so it is reached through reflection.
        Method callback = BiometricViewModel.class.getDeclaredMethod("getClientCallback");
        callback.setAccessible(true);
        ((BiometricPrompt.AuthenticationCallback) callback.invoke(prompt)).onAuthenticationSucceeded(null);
        assertEquals(TransLaunchFullAdsActivity.class.getName(), shadowOf(lock).getNextStartedActivity().getComponent().getClassName());
    }

    private int keyId(String digit) {
        // Looks up key_<digit> by name; an unknown name gives 0, findViewById returns null, and
        // the click throws.
        return app.getResources().getIdentifier("key_" + digit, "id", app.getPackageName());
    }
}
