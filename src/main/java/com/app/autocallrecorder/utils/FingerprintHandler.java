/*
 * Handles fingerprint authentication callbacks for an activity. startAuthentication starts a scan
 * with this object as the callback, but only when USE_FINGERPRINT is granted, and every callback
 * then leads to handleResult. On success it either launches the full-screen ad activity with the
 * click type and value, or sets the fingerprint and password preferences, and in both cases it
 * finishes the activity. On failure it shows a toast; errors whose text does not contain "cancel"
 * also send a local broadcast, set the fingerprint preference and log an analytics event.
 */
package com.app.autocallrecorder.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.app.autocallrecorder.engine.AppMapperConstant;
import com.app.autocallrecorder.engine.TransLaunchFullAdsActivity;

import engine.app.analytics.AppAnalyticsKt;

import java.util.Objects;

@RequiresApi
public class FingerprintHandler extends FingerprintManager.AuthenticationCallback {
    public final Activity activity;
    /**
     * Chooses which success path handleResult takes.
     */
    public final boolean showAdsOnSuccess;
    /**
     * This and clickValue are passed on as extras when the ad activity is launched.
     */
    public final String clickType;
    public final String clickValue;

    public FingerprintHandler(Activity activity, boolean showAdsOnSuccess, String clickType, String clickValue) {
        this.activity = activity;
        this.showAdsOnSuccess = showAdsOnSuccess;
        this.clickType = clickType;
        this.clickValue = clickValue;
    }

    public void startAuthentication(FingerprintManager fingerprintManager, FingerprintManager.CryptoObject cryptoObject) {
        // A new signal is made for each call and not kept, so nothing in this class can cancel the
        // scan later.
        CancellationSignal cancellationSignal = new CancellationSignal();
        // Without the permission the method returns quietly and no callback ever arrives.
        if (ContextCompat.checkSelfPermission(this.activity, "android.permission.USE_FINGERPRINT") != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        Log.d("check authentication", "finger authen 00");
        // Flags 0 and a null handler, so callbacks are delivered on the main looper.
        fingerprintManager.authenticate(cryptoObject, cancellationSignal, 0, this, null);
    }

    @Override
    public void onAuthenticationError(int i, CharSequence charSequence) {
        Log.d("check authentication", "finger authen 11");
        // The check is a case-sensitive substring match; error texts containing "cancel" are
        // ignored completely, with no toast and no broadcast.
        if (charSequence != null && !charSequence.toString().contains("cancel")) {
            Intent intent = new Intent();
            // A local broadcast reaches only receivers in this process; IsFromPIN false marks it
            // as coming from the fingerprint path.
            intent.setAction("RECOVER_CORRECT_ANS_REGISTER_BROADCAST");
            intent.putExtra("IsFromPIN", false);
            LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
            System.out.println(".onAuthenticationError" + charSequence);
            // This preference is set on the error path as well, not only on success.
            Prefs.putBoolean(activity, "PREF_SAVE_FINGERPRINT", true);
            handleResult("Fingerprint Authentication error\n" + charSequence, Boolean.FALSE);
            AppAnalyticsKt.logEvent(activity, "FINGURE_PRINT_FAIL");
        }
    }

    @Override
    public void onAuthenticationHelp(int i, CharSequence charSequence) {
        Log.d("check authentication", "finger authen 22");
        // Help messages are shown only as a toast; the scan keeps running.
        handleResult("Fingerprint Authentication help\n" + charSequence, Boolean.FALSE);
    }

    @Override
    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult authenticationResult) {
        Log.d("check authentication", "finger authen 44");
        handleResult("Fingerprint Authentication succeeded.", Boolean.TRUE);
    }

    @Override
    public void onAuthenticationFailed() {
        Log.d("check authentication", "finger authen 33");
        // A finger that does not match does not end the scan, so the user can try again.
        handleResult("Fingerprint Authentication failed.", Boolean.FALSE);
        AppAnalyticsKt.logEvent(activity, "FINGURE_PRINT_FAIL");
    }

    /**
     * wasSuccess is unboxed here, so passing null would throw.
     */
    public void handleResult(String str, Boolean wasSuccess) {
        if (wasSuccess) {
            if (showAdsOnSuccess) {
                Intent intent = new Intent(activity, TransLaunchFullAdsActivity.class);
                Objects.requireNonNull(AppMapperConstant.getInstance());
                Objects.requireNonNull(AppMapperConstant.getInstance());
                // from_splash true and full_ads_type Launch are sent along with the click extras.
                activity.startActivity(intent
                        .putExtra("full_ads_type", "Launch")
                        .putExtra("from_splash", true)
                        .putExtra("click_type", clickType)
                        .putExtra("click_value", clickValue));
            } else {
                Prefs.putBoolean(activity, "PREF_SAVE_FINGERPRINT", true);
                Prefs.putBoolean(activity, "PREF_SHOW_PASSWORD", true);
            }
            // Finishing the activity follows both success paths.
            activity.finish();
        } else {
            Toast.makeText(activity, str, Toast.LENGTH_SHORT).show();
        }
    }
}
