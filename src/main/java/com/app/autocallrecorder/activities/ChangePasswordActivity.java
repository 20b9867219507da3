package com.app.autocallrecorder.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.app.autocallrecorder.base.BaseActivity;
import com.app.autocallrecorder.enums.FragmentTypes;
import com.app.autocallrecorder.utils.Prefs;
import com.q4u.autocallrecorder.R;

/**
 * Sets or changes the 4-digit PIN: the saved PIN first (when there is one), then the new PIN
 * twice. With the "com.q4u.autocallrecorder_pass_type" extra set to the fingerprint type, the
 * fingerprint lock is turned on instead of the PIN lock, and a saved PIN only needs confirming.
 * A newly set lock with no recovery yet goes on to set up password recovery.
 */
public class ChangePasswordActivity extends BaseActivity {
    /**
     * Steps of the flow; ENTER_SAVED is used only when a PIN is saved.
     */
    private static final int ENTER_SAVED = 0, ENTER_NEW = 1, CONFIRM_NEW = 2;
    private int step;
    private String savedPin, newPin;
    private boolean fingerprint;
    private TextView titleText;
    private EditText pinText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        titleText = findViewById(R.id.tv_pass_title);
        pinText = findViewById(R.id.et_pass);
        fingerprint = "com.q4u.autocallrecorder_pass_fingure".equals(getIntent().getStringExtra("com.q4u.autocallrecorder_pass_type"));
        savedPin = Prefs.getString(this, "PREF_SAVE_PASSWORD", "");
        // With no saved PIN the old-PIN step is skipped, for fingerprint too, which then sets a
        // PIN first.
        step = TextUtils.isEmpty(savedPin) ? ENTER_NEW : ENTER_SAVED;
        showStep();
        findViewById(R.id.btn_pass_ok).setOnClickListener(v -> onPinEntered(pinText.getText().toString()));
    }

    private void showStep() {
        titleText.setText(step == ENTER_SAVED ? R.string.pin_enter_saved : step == ENTER_NEW ? R.string.pin_enter_new : R.string.pin_confirm_new);
    }

    private void onPinEntered(String pin) {
        // Only the length is checked here; for example, "123" is rejected before any step logic.
        if (pin.length() != 4) {
            pinText.setError(getString(R.string.pin_four_digits));
            return;
        }
        // Cleared for every 4-character entry, including one that is then rejected.
        pinText.setText("");
        if (step == ENTER_SAVED) {
            if (!pin.equals(savedPin)) {
                pinText.setError(getString(R.string.pin_wrong_saved));
                return;
            }
            // For fingerprint, a confirmed saved PIN is enough, and the PIN stays unchanged.
            if (fingerprint) {
                enableLock();
                return;
            }
            step = ENTER_NEW;
        } else if (step == ENTER_NEW) {
            newPin = pin;
            step = CONFIRM_NEW;
        } else if (!pin.equals(newPin)) {
            pinText.setError(getString(R.string.pin_mismatch));
            step = ENTER_NEW;
        } else {
            Prefs.putString(this, "PREF_SAVE_PASSWORD", pin);
            enableLock();
            return;
        }
        showStep();
    }

    private void enableLock() {
        Prefs.putBoolean(this, fingerprint ? "PREF_SAVE_FINGERPRINT" : "PREF_SAVE_PINLOCK", true);
        // Set for both lock types.
        Prefs.putBoolean(this, "PREF_SHOW_PASSWORD", true);
        // Recovery setup opens only when neither a security answer nor an email is saved.
        if (TextUtils.isEmpty(Prefs.getString(this, "PREF_SECURITY_ANSWER", ""))
                && TextUtils.isEmpty(Prefs.getString(this, "PREF_SECURITY_EMAIL", ""))) {
            ShowFragmentActivity.launch(this, FragmentTypes.SET_PASSWORD_RECOVERY, true);
        }
        finish();
    }
}
