/*
 * Locks the app behind a PIN keypad, with optional fingerprint unlock and a recovery path. The
 * keypad handlers append digits to a hidden edit text and mirror them into four boxes, and each
 * text change is checked against the PIN saved in preferences. On a match, a launch from splash
 * forwards the extras it received to a full-screen ad activity, while a launch over inner pages
 * just closes. A fingerprint success or a local recovery broadcast takes the same exits through
 * proceedToLaunch. The receiver is registered in onCreate and unregistered in onDestroy, so its
 * lifetime matches the activity's.
 */
package com.app.autocallrecorder.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.app.autocallrecorder.base.BaseActivity;
import com.app.autocallrecorder.engine.AppMapperConstant;
import com.app.autocallrecorder.engine.TransLaunchFullAdsActivity;
import com.app.autocallrecorder.enums.FragmentTypes;
import com.app.autocallrecorder.utils.Prefs;
import com.q4u.autocallrecorder.R;

import engine.app.analytics.AppAnalyticsKt;

public class PasswordPageActivity extends BaseActivity implements TextWatcher {
    /**
     * Kept as a field so onDestroy can unregister the same instance that onCreate registered.
     */
    public OnRecoverPasswordChecking _onRecoverApplockReceiver;
    public EditText edittext_pin;
    public TextView txtPassword1, txtPassword2, txtPassword3, txtPassword4;
    public LinearLayout llPassword1, llPassword2, llPassword3, llPassword4;
    public AppMapperConstant appMapperConstant;
    /**
     * These five values are copied from the launching intent in onCreate and handed on unchanged
     * by launchFullAdsActivity.
     */
    public String clickValue;
    public String clickType;
    public boolean fromNotification;
    public String fileType;
    public String filePath;
    /**
     * Read once in onCreate, so a PIN saved elsewhere while this screen is open is not seen until
     * the activity is created again.
     */
    public String password;
    public TextView tv_msg;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_page);
        setSupportActionBar(findViewById(R.id.password_toolbar));
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        _onRecoverApplockReceiver = new OnRecoverPasswordChecking(this);
        // The action string must match the one the sender broadcasts, or the receiver never fires.
        LocalBroadcastManager.getInstance(this).registerReceiver(_onRecoverApplockReceiver, new IntentFilter("RECOVER_CORRECT_ANS_REGISTER_BROADCAST"));
        appMapperConstant = AppMapperConstant.getInstance();
        edittext_pin = findViewById(R.id.etv_pin);
        tv_msg = findViewById(R.id.tv_msg);
        edittext_pin.addTextChangedListener(this);
        password = Prefs.getString(this, "PREF_SAVE_PASSWORD", "");

        txtPassword1 = findViewById(R.id.txtPassword1);
        txtPassword2 = findViewById(R.id.txtPassword2);
        txtPassword3 = findViewById(R.id.txtPassword3);
        txtPassword4 = findViewById(R.id.txtPassword4);
        llPassword1 = findViewById(R.id.llPassword1);
        llPassword2 = findViewById(R.id.llPassword2);
        llPassword3 = findViewById(R.id.llPassword3);
        llPassword4 = findViewById(R.id.llPassword4);

        if (getIntent() != null) {
            // Extras are read only when the singleton is non-null; otherwise all four strings stay
            // null, fromNotification stays false, and those values are forwarded as they are.
            if (appMapperConstant != null) {
                clickType = getIntent().getStringExtra("click_type");
                clickValue = getIntent().getStringExtra("click_value");
                filePath = getIntent().getStringExtra("PARAM_FILE_PATH");
                fileType = getIntent().getStringExtra("PARAM_FILE_TYPE");
                // Tests only whether the extra is present, so an extra set to false still counts
                // as true here.
                fromNotification = getIntent().hasExtra("PARAM_FROM_NOTI");
            }
        }
        loadBannerAd();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.reset_menu, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check lets onDestroy run without error if onCreate never reached the
        // registration.
        if (_onRecoverApplockReceiver != null) LocalBroadcastManager.getInstance(this).unregisterReceiver(_onRecoverApplockReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Opens the password recovery screen; the super call still runs, so the method returns the
        // default result either way.
        if (item.getItemId() == R.id.menu_reset) {
            AppAnalyticsKt.logEvent(this, "FOEGOT_PASSWORD_CLICK");
            ShowFragmentActivity.launch(this, FragmentTypes.PASSWORD_RECOVERY, false);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // When not opened from inner pages, finish runs after the default back handling; over
        // inner pages the screens below close too, so back never uncovers the locked page.
        if (!getIntent().getBooleanExtra("from_inner_pages", false)) {
            finish();
        } else {
            finishAffinity();
        }
    }

    private void loadBannerAd() {
        // The banner is added only when needsPurchase is true; otherwise the container stays
        // empty.
        if (needsPurchase()) {
            ((LinearLayout) findViewById(R.id.adsbanner)).addView(createAdView("PasswordPageActivity"));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the prompt appears again each time the screen returns to the
        // front while the preference is on.
        if (Prefs.getBoolean(this, "PREF_SAVE_FINGERPRINT", false)) {
            showFingerprintPrompt();
        }
    }

    public final void showFingerprintPrompt() {
        BiometricManager biometricManager = BiometricManager.from(this);
        // Zero is BiometricManager.BIOMETRIC_SUCCESS; on any other result no prompt is shown and
        // only the keypad works.
        if (biometricManager.canAuthenticate() == 0) {
            BiometricPrompt.PromptInfo promptInfo = new BiometricPrompt.PromptInfo.Builder()
                    .setTitle(getString(R.string.fingerprint_authentication))
                    .setSubtitle(getString(R.string.log_in_using_your_fingerprint))
                    .setNegativeButtonText(getString(R.string.use_pin))
                    .build();
            // The main-thread executor lets these callbacks show toasts and finish the activity
            // directly.
            final BiometricPrompt mBiometricPrompt = new BiometricPrompt(this, ContextCompat.getMainExecutor(this), new BiometricPrompt.AuthenticationCallback() {
                @Override
                public void onAuthenticationError(int errorCode, CharSequence errString) {
                    super.onAuthenticationError(errorCode, errString);
                    // Code 7 is BiometricPrompt.ERROR_LOCKOUT, raised after too many failed
                    // attempts; every other error, including the negative button, is only logged
                    // and leaves the keypad in use.
                    if (errorCode == 7) {
                        Toast.makeText(PasswordPageActivity.this, getString(R.string.multiple_time_attempt_message), Toast.LENGTH_LONG).show();
                    } else {
                        Log.d("PasswordPageActivity", "onAuthenticationError A15 : " + errorCode + " " + errString);
                    }
                }

                @Override
                public void onAuthenticationFailed() {
                    super.onAuthenticationFailed();
                    // A single unrecognised finger is only logged, and the prompt stays open for
                    // another try.
                    Log.d("PasswordPageActivity", "onAuthenticationFailed A15 : ");
                }

                @Override
                public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
                    super.onAuthenticationSucceeded(result);
                    // A recognised fingerprint skips the PIN and goes on as a matching PIN does,
                    // to the launch flow or, over inner pages, back to the page.
                    proceedToLaunch(PasswordPageActivity.this);
                }
            });
            mBiometricPrompt.authenticate(promptInfo);
        }
    }

    public void onClickKeyPadButtonBack(View view) {
        // Backspace: for entry "123", box 3 is cleared using the length before deletion, and the
        // text becomes "12".
        if (edittext_pin.length() > 0) {
            StringBuffer buffer = new StringBuffer();
            buffer.append(edittext_pin.getText().toString());

            if (buffer.length() > 0) {
                clearPasswordDigit(buffer.length());
                buffer.deleteCharAt(buffer.length() - 1);
                // setText fires onTextChanged again, so the shortened entry is checked too.
                edittext_pin.setText(buffer);
            }
        }
        // Any wrong-PIN error left over from the last check is cleared after each backspace.
        edittext_pin.setError(null);
    }

    public void onClickKeyPadButtonCross(View view) {
        // The empty text also fires onTextChanged, which skips empty entries, so clearing never
        // shows an error.
        edittext_pin.setText("");
        txtPassword4.setText("");
        llPassword4.setSelected(false);
        txtPassword3.setText("");
        llPassword3.setSelected(false);
        txtPassword2.setText("");
        llPassword2.setSelected(false);
        txtPassword1.setText("");
        llPassword1.setSelected(false);
        edittext_pin.setError(null);
    }

    public void onClickKeyPadButton(View view) {
        // Entry is capped at four digits, and further presses are ignored.
        if (edittext_pin.length() < 4) {
            StringBuffer buffer = new StringBuffer();
            buffer.append(edittext_pin.getText().toString());

            buffer.append(((Button) view).getText().toString());
            // onTextChanged runs inside this setText, before fillNextDigit, so a matching last
            // digit can finish the activity before its box is filled.
            edittext_pin.setText(buffer.toString());
            // Fills the first empty box, not the box at the new length; the two agree only while
            // the boxes mirror the text.
            fillNextDigit(((Button) view).getText().toString());
        }

    }

    /**
     * lenth is the 1-based position of the last digit, so only that box is emptied; values outside
     * 1–4 change nothing.
     */
    private void clearPasswordDigit(int lenth) {
        if (lenth == 4) {
            txtPassword4.setText("");
            llPassword4.setSelected(false);
        } else if (lenth == 3) {
            txtPassword3.setText("");
            llPassword3.setSelected(false);
        } else if (lenth == 2) {
            txtPassword2.setText("");
            llPassword2.setSelected(false);
        } else if (lenth == 1) {
            txtPassword1.setText("");
            llPassword1.setSelected(false);
        }
    }

    private void fillNextDigit(String digit) {
        // Boxes are checked in order, 1 to 4; when all four hold a digit, nothing changes.
        if (txtPassword1.getText() == null || txtPassword1.getText().toString().isEmpty()) {
            txtPassword1.setText(digit);
            llPassword1.setSelected(true);
        } else if (txtPassword2.getText() == null || txtPassword2.getText().toString().isEmpty()) {
            txtPassword2.setText(digit);
            llPassword2.setSelected(true);
        } else if (txtPassword3.getText() == null || txtPassword3.getText().toString().isEmpty()) {
            txtPassword3.setText(digit);
            llPassword3.setSelected(true);
        } else if (txtPassword4.getText() == null || txtPassword4.getText().toString().isEmpty()) {
            txtPassword4.setText(digit);
            llPassword4.setSelected(true);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        String pin = edittext_pin.getText().toString();
        // Checks only once the entry is at least as long as the saved PIN, so partial entries
        // raise no error; an empty entry (the clear key) is never a match, even with no PIN saved.
        // Each keypad press calls setText, which re-enters this method.
        if (!pin.isEmpty() && pin.length() >= password.length()) {
            if (pin.equals(password)) {
                // from_splash wins over from_inner_pages; if neither extra is set, a correct PIN
                // leaves the screen as it is.
                if (getIntent().getBooleanExtra("from_splash", false)) {
                    launchFullAdsActivity();
                } else if (getIntent().getBooleanExtra("from_inner_pages", false)) {
                    finish();
                }
            } else {
                edittext_pin.setError(getResources().getString(R.string.wrong_pin));
                Toast.makeText(this, getResources().getString(R.string.wrong_pin), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    // Unlocks after a successful recovery, otherwise shows the keypad again.
    public class OnRecoverPasswordChecking extends BroadcastReceiver {
        public PasswordPageActivity activity;

        public OnRecoverPasswordChecking(PasswordPageActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Both the intent and its action must be non-null before the extra is read.
            if (intent != null && intent.getAction() != null) {
                Log.d("OnRecoverPasswordChecking", "onReceive A15 : hello");
                // A true IsFromPIN unlocks through the shared exit; any other broadcast only
                // reveals the keypad layout.
                if (intent.getBooleanExtra("IsFromPIN", false)) {
                    proceedToLaunch(activity);
                } else {
                    // Refers to the enclosing activity; this is the same instance as the activity
                    // field, since onCreate builds the receiver with this.
                    PasswordPageActivity.this.findViewById(R.id.ll_keypad).setVisibility(View.VISIBLE);
                }

            }
        }
    }

    public final void launchFullAdsActivity() {
        Intent intent = new Intent(this, TransLaunchFullAdsActivity.class);
        // Marks the launch type and from_splash, then forwards the click, file and notification
        // values read in onCreate.
        intent.putExtra("full_ads_type", "Launch")
                .putExtra("from_splash", true)
                .putExtra("click_type", clickType)
                .putExtra("click_value", clickValue).putExtra("PARAM_FILE_TYPE", fileType).putExtra("PARAM_FILE_PATH", filePath)
                .putExtra("PARAM_FROM_NOTI", fromNotification);
        startActivity(intent);
        // Finishing after starting the next screen keeps this lock page off the back stack.
        finish();
    }

    /**
     * Shared entry used by the fingerprint callback and the recovery receiver. Over inner pages it
     * only closes, as the PIN path does.
     */
    public static void proceedToLaunch(PasswordPageActivity activity) {
        // Unlike onTextChanged, this does not check from_splash: any launch not over inner pages
        // goes on to the ad activity.
        if (activity.getIntent().getBooleanExtra("from_inner_pages", false)) {
            activity.finish();
        } else {
            activity.launchFullAdsActivity();
        }
    }
}
