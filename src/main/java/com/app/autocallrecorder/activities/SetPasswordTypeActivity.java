package com.app.autocallrecorder.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.biometric.BiometricManager;

import com.app.autocallrecorder.base.BaseActivity;
import com.q4u.autocallrecorder.R;

/**
 * Chooses the app lock: a PIN, or a fingerprint (offered when the device can check one) backed by
 * a PIN. ChangePasswordActivity then sets it.
 */
public class SetPasswordTypeActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_password_type);
        // A null pass type means a PIN only.
        findViewById(R.id.btn_type_pin).setOnClickListener(v -> choose(null));
        View fingerprint = findViewById(R.id.btn_type_fingerprint);
        // BIOMETRIC_WEAK accepts any enrolled biometric. With no hardware or nothing enrolled, the
        // fingerprint option is hidden.
        fingerprint.setVisibility(BiometricManager.from(this).canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_WEAK)
                == BiometricManager.BIOMETRIC_SUCCESS ? View.VISIBLE : View.GONE);
        fingerprint.setOnClickListener(v -> choose("com.q4u.autocallrecorder_pass_fingure"));
    }

    private void choose(String passType) {
        startActivity(new Intent(this, ChangePasswordActivity.class).putExtra("com.q4u.autocallrecorder_pass_type", passType));
        // Finishing here means Back from ChangePasswordActivity does not return to this chooser.
        finish();
    }
}
