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

import java.lang.reflect.Method;
import java.time.Duration;

import engine.app.fcm.GCMPreferences;

/** Issue 7 jobs: first-run gate, returning user through the launch ad to the dashboard, the lock (PIN, fingerprint). */
@RunWith(RobolectricTestRunner.class)
public class LaunchFlowTest {
    private final android.app.Application app = RuntimeEnvironment.getApplication();

    private SplashActivityV3New splash() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        SplashActivityV3New splash = (SplashActivityV3New) Robolectric.buildActivity(SplashActivityV3New.class, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        return splash;
    }

    @Test
    public void firstRunStartsOnlyWithPrivacyAcceptedThenMovesOn() {
        SplashActivityV3New splash = splash();
        View start = splash.findViewById(R.id.layoutStart);
        assertEquals(View.VISIBLE, start.getVisibility());
        start.performClick();
        assertNull(shadowOf(splash).getNextStartedActivity());

        ((CheckBox) splash.findViewById(R.id.privacy_checkbox)).setChecked(true);
        start.performClick();
        Intent permission = shadowOf(splash).getNextStartedActivityForResult().intent;
        assertEquals(PermissionActivity.class.getName(), permission.getComponent().getClassName());
        shadowOf(splash).receiveResult(permission, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(TransLaunchFullAdsActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertFalse(new GCMPreferences(app).isFirsttime());
    }

    @Test
    public void returningUserGoesThroughLaunchAdToDashboard() {
        new GCMPreferences(app).setFirstTime(false);
        Intent next = shadowOf(splash()).getNextStartedActivity();
        assertEquals(TransLaunchFullAdsActivity.class.getName(), next.getComponent().getClassName());

        TransLaunchFullAdsActivity trans = Robolectric.buildActivity(TransLaunchFullAdsActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        Intent main = shadowOf(trans).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        MainActivity dashboard = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(dashboard.findViewById(R.id.pager));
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
        Method callback = BiometricViewModel.class.getDeclaredMethod("getClientCallback");
        callback.setAccessible(true);
        ((BiometricPrompt.AuthenticationCallback) callback.invoke(prompt)).onAuthenticationSucceeded(null);
        assertEquals(TransLaunchFullAdsActivity.class.getName(), shadowOf(lock).getNextStartedActivity().getComponent().getClassName());
    }

    private int keyId(String digit) {
        return app.getResources().getIdentifier("key_" + digit, "id", app.getPackageName());
    }
}
