package com.app.autocallrecorder.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.app.autocallrecorder.engine.TransLaunchFullAdsActivity;
import com.app.autocallrecorder.utils.Prefs;
import com.q4u.autocallrecorder.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import engine.app.socket.EngineApiController;
import engine.server.LocalEngineServer;

/** Jobs: forgotten PIN recovered from the lock screen by security question, and by e-mail code; over an inner page it only closes the lock. */
@RunWith(RobolectricTestRunner.class)
public class PinRecoveryTest {
    final Application app = RuntimeEnvironment.getApplication();

    private PasswordPageActivity lock;
    private ActivityController<ShowFragmentActivity> recoveryScreen;

    private ShowFragmentActivity forgot(String question, String email) {
        return forgot(question, email, "from_splash");
    }

    private ShowFragmentActivity forgot(String question, String email, String openedFrom) {
        Prefs.putBoolean(app, "PREF_SHOW_PASSWORD", true);
        Prefs.putBoolean(app, "PREF_SAVE_PINLOCK", true);
        Prefs.putString(app, "PREF_SAVE_PASSWORD", "1234");
        Prefs.putString(app, "PREF_SECURITY_QUESTION", question);
        Prefs.putString(app, "PREF_SECURITY_ANSWER", "Paris");
        Prefs.putString(app, "PREF_SECURITY_EMAIL", email);
        lock = Robolectric.buildActivity(PasswordPageActivity.class, new Intent(app, PasswordPageActivity.class).putExtra(openedFrom, true)).setup().get();
        shadowOf(lock).clickMenuItem(R.id.menu_reset);
        recoveryScreen = Robolectric.buildActivity(ShowFragmentActivity.class, shadowOf(lock).getNextStartedActivity()).setup();
        return recoveryScreen.get();
    }

    private boolean unlocked() {
        shadowOf(Looper.getMainLooper()).idle();
        for (Intent next; (next = shadowOf(lock).getNextStartedActivity()) != null; )
            if (next.getComponent().getClassName().equals(TransLaunchFullAdsActivity.class.getName())) return true;
        return false;
    }

    @Test
    public void rightAnswerUnlocks() {
        ShowFragmentActivity recovery = forgot(app.getResources().getStringArray(R.array.recovery_que)[2], "");
        recovery.findViewById(R.id.tv1).performClick();
        ((EditText) recovery.findViewById(R.id.etv_pin_ans)).setText("Lyon");
        recovery.findViewById(R.id.btnSubmit).performClick();
        assertFalse(unlocked());
        ((EditText) recovery.findViewById(R.id.etv_pin_ans)).setText("Paris");
        recovery.findViewById(R.id.btnSubmit).performClick();
        assertTrue(unlocked());
    }

    @Test
    public void overAnInnerPageRecoveryOnlyClosesTheLockAndTheClosedScreenHearsNoMore() {
        ShowFragmentActivity recovery = forgot(app.getResources().getStringArray(R.array.recovery_que)[2], "", "from_inner_pages");
        recovery.findViewById(R.id.tv1).performClick();
        ((EditText) recovery.findViewById(R.id.etv_pin_ans)).setText("Paris");
        recovery.findViewById(R.id.btnSubmit).performClick();
        assertFalse(unlocked());
        assertTrue(lock.isFinishing());

        recoveryScreen.pause().stop().destroy();
        while (shadowOf(recovery).getNextStartedActivity() != null) ;
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("RECOVER_CORRECT_ANS_REGISTER_BROADCAST"));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(recovery).getNextStartedActivity());
    }

    @Test
    public void emailedCodeEnteredBackUnlocks() throws Exception {
        LocalEngineServer server = LocalEngineServer.start();
        System.setProperty(EngineApiController.BASE_URL_PROPERTY, server.url());
        ShowFragmentActivity recovery = forgot("", "ann@example.com");
        recovery.findViewById(R.id.tv2).performClick();
        ((EditText) recovery.findViewById(R.id.etv_pin_ans_email)).setText("ann@example.com");
        recovery.findViewById(R.id.btnSubmit).performClick();
        List<String> mails = await(server, 1);
        Matcher code = Pattern.compile("\"code\":\"(\\d+)\"").matcher(mails.get(0));
        assertTrue(code.find());

        Dialog otp = ShadowDialog.getLatestDialog();
        ((EditText) otp.findViewById(R.id.otp)).setText(code.group(1));
        otp.findViewById(R.id.subscriptionNow).performClick();
        assertTrue(await(server, 2).get(1).contains("\"code\":\"1234\""));
        for (String key : new String[]{"1", "2", "3", "4"})
            lock.findViewById(app.getResources().getIdentifier("key_" + key, "id", app.getPackageName())).performClick();
        assertTrue(unlocked());
        server.stop();
    }

    private static List<String> await(LocalEngineServer server, int n) throws InterruptedException {
        for (int i = 0; i < 100 && server.requests("email").size() < n; i++) Thread.sleep(50);
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        return server.requests("email");
    }
}
