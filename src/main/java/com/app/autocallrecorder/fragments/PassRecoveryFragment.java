/*
 * Runs a screen that either sets up PIN recovery or uses it to reset a forgotten PIN, depending on
 * the fragment type. In both cases the user first picks a security question or an email on a
 * choice panel. The mode-entry methods then swap that panel for an entry panel and set emailMode.
 * The submit button, the keyboard done action and the back key all lead to triggerSubmit, which
 * calls saveRecovery or verifyRecoveryAnswer according to the fragment type. Setup writes the
 * question, answer, email and enable flag to Prefs, and recovery compares the input against those
 * values. Email recovery makes two round trips through EmailApiController: a six-digit code is
 * mailed and checked in a dialog, then a second mail is sent and a local broadcast reports
 * success.
 */
package com.app.autocallrecorder.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.app.autocallrecorder.activities.ChangePasswordActivity;
import com.app.autocallrecorder.email_api.EmailApiController;
import com.app.autocallrecorder.enums.FragmentTypes;
import com.app.autocallrecorder.utils.Prefs;
import com.mukesh.OnOtpCompletionListener;
import com.mukesh.OtpView;
import com.q4u.autocallrecorder.R;

import engine.app.PrintLog;
import engine.app.adshandler.AHandler;
import engine.app.analytics.AppAnalyticsKt;
import engine.app.rest.request.DataRequest;
import engine.app.socket.Response;
import engine.app.utils.EngineConstant;

import java.security.SecureRandom;

public class PassRecoveryFragment extends CustomFragment implements OnOtpCompletionListener {

    EditText pinAnswerInput;
    EditText emailInput;
    TextView titleText;
    Toolbar toolbar = null;
    /**
     * Holds the most recently shown dialog. showOtpDialog and showConfirmationDialog both
     * overwrite it, and their click handlers dismiss it through getDialog.
     */
    Dialog dialog;
    private final FragmentTypes fragmentType;
    /**
     * Read once from Prefs in initViews and empty when nothing is stored; an empty value stops
     * email recovery before any mail is sent.
     */
    String savedPassword;
    LinearLayout choiceLayout;
    LinearLayout entryLayout;
    TextView questionOptionText;
    TextView emailOptionText;
    TextView mainText;
    Button submitButton;
    Spinner questionSpinner;
    FrameLayout spinnerContainer;
    Boolean startedFromSetup = false;
    String[] recoveryQuestions;
    /**
     * Read once in initViews, so an email saved later on this same screen does not update this
     * snapshot.
     */
    String securityEmail;
    /**
     * Written by the four enter...Mode methods and read by both submit paths to decide which input
     * field is validated.
     */
    boolean emailMode = false; // false=PIN, true=EMAIL

    /**
     * startedFromSetup keeps its default of false with this constructor.
     */
    public PassRecoveryFragment(Activity activity, FragmentTypes fragmentTypes) {
        super(activity);
        this.fragmentType = fragmentTypes;
    }

    public PassRecoveryFragment(Activity activity, FragmentTypes fragmentTypes, Boolean startedFromSetup) {
        super(activity);
        this.fragmentType = fragmentTypes;
        this.startedFromSetup = startedFromSetup;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_password_recovery;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            clearAndFinish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void bindView(View view) {
        this.initViews(view);

        pinAnswerInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Besides the done action, IME_NULL (reported for the Enter key on hardware
                // keyboards) also submits, and returning true consumes the event.
                if (actionId == R.integer.track || actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_DONE) {
                    triggerSubmit();
                    return true; }
                return false;
            }
        });
        pinAnswerInput.setFocusableInTouchMode(true);
        // The back key is consumed on both press and release, and it submits only on ACTION_UP. So
        // one press submits once, and back never leaves the screen while this field has focus.
        pinAnswerInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if(keyCode == KeyEvent.KEYCODE_BACK) {
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        System.out.println("PassRecoveryFragment.onKey");
                        triggerSubmit();
                    }
                    return true;
                }
                return false;
            }
        });
        // Same submit handling as the answer field, so Enter in the email field validates
        // whichever mode is active.
        emailInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == R.integer.track || actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_DONE) {
                    triggerSubmit();
                    return true; }
                return false;
            }
        });
        emailInput.setFocusableInTouchMode(true);
        // Mirrors the answer field's back-key handling, submitting once on release and consuming
        // the key.
        emailInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if(keyCode == KeyEvent.KEYCODE_BACK) {
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        System.out.println("PassRecoveryFragment.onKey");
                        triggerSubmit();
                    }
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Looks up the views, snapshots the Prefs values used later, and wires the choice panel
     * according to the fragment type. setupQuestionSpinner must run before any setSelection call
     * so that the spinner has an adapter.
     */
    private void initViews(View view) {
        toolbar = view.findViewById(R.id.toolbar);
        titleText = view.findViewById(R.id.txtTitle);

        AppCompatImageView back = view.findViewById(R.id.mgBack);
        back.setOnClickListener(view1 -> clearAndFinish());

        if (fragmentType == FragmentTypes.SET_PASSWORD_RECOVERY) {
            setTitle(this.getResources2().getString(R.string.set_password_recovery));
        } else {
            setTitle(this.getResources2().getString(R.string.reset_password));
        }

        // Missing keys default to empty strings, which the checks later treat as "not set".
        savedPassword = Prefs.getString(this.getContext(), "PREF_SAVE_PASSWORD", "");
        securityEmail = Prefs.getString(this.getContext(), "PREF_SECURITY_EMAIL", "");
        recoveryQuestions = getContext().getResources().getStringArray(R.array.recovery_que);

        pinAnswerInput = view.findViewById(R.id.etv_pin_ans);
        emailInput = view.findViewById(R.id.etv_pin_ans_email);
        choiceLayout = view.findViewById(R.id.ll1);
        entryLayout = view.findViewById(R.id.ll2);
        questionOptionText = view.findViewById(R.id.tv1);
        emailOptionText = view.findViewById(R.id.tv2);
        mainText = view.findViewById(R.id.mainTv);
        submitButton = view.findViewById(R.id.btnSubmit);
        questionSpinner = view.findViewById(R.id.spinner);
        spinnerContainer = view.findViewById(R.id.spinnerFL);

        setupQuestionSpinner(this.getContext());
        String savedQuestion = Prefs.getString(this.getContext(), "PREF_SECURITY_QUESTION", "");

        // In setup mode the spinner preselects the question saved earlier, or the first question
        // if none is saved.
        if (fragmentType == FragmentTypes.SET_PASSWORD_RECOVERY) {
            choiceLayout.setVisibility(View.VISIBLE);
            entryLayout.setVisibility(View.GONE);

            questionOptionText.setOnClickListener(this::onSetAnswerClick);
            emailOptionText.setOnClickListener(this::onSetEmailClick);
            questionSpinner.setSelection(indexOfQuestion(savedQuestion));
        } else {
            mainText.setText(this.getResources2().getString(R.string.please_select_method_to_reset_password));
            choiceLayout.setVisibility(View.VISIBLE);
            entryLayout.setVisibility(View.GONE);
            questionOptionText.setText(this.getResources2().getString(R.string.reset_password_ques));
            emailOptionText.setText(this.getResources2().getString(R.string.reset_pass_using_email));
            questionOptionText.setOnClickListener((v) -> {onForgotWithPinClick(savedQuestion, v);});
            emailOptionText.setOnClickListener(this::onForgotWithEmailClick);
        }

        submitButton.setOnClickListener((v) -> {triggerSubmit();});

        // Any existing children are removed before the banner from AHandler is added, so only one
        // banner is shown.
        LinearLayout adsbottom = view.findViewById(R.id.adsbottom);
        adsbottom.removeAllViews();
        adsbottom.addView(AHandler.getInstance().getBannerView(getActivity(), "PassRecoveryFragment"));
    }

    /**
     * Builds the adapter from the same string array as recoveryQuestions, so a spinner position
     * indexes both the same way. The selection listener does nothing, because the position is read
     * only at submit time.
     */
    private void setupQuestionSpinner(Context context) {
        ArrayAdapter<String> adapter = new ArrayAdapter(context, R.layout.simple_spinner_item, context.getResources().getStringArray(R.array.recovery_que));
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        questionSpinner.setAdapter(adapter);
        questionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {}
            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });
    }

    private void setTitle(String title) {
        titleText.setText(title);
    }

    private void onSetAnswerClick(View v) {
        if(getContext() != null) {
            AppAnalyticsKt.logEvent(getContext(), "SET_RECOVER_QUES");
        }
        enterSetAnswerMode();
    }

    private void onSetEmailClick(View v) {
        enterSetEmailMode();
    }

    /**
     * Switches to the answer-entry panel and points the spinner at the stored question, so the
     * user sees which question to answer.
     */
    private void onForgotWithPinClick(String savedQuestion, View v) {
        enterPinRecoveryMode();
        questionSpinner.setSelection(indexOfQuestion(savedQuestion));
    }

    /**
     * Email recovery opens only when a syntactically valid email is stored; otherwise a toast is
     * shown and the choice panel stays up.
     */
    private void onForgotWithEmailClick(View v) {
        if(securityEmail.length()>0 && isValidEmail(securityEmail)) {
            enterEmailRecoveryMode();
        } else {
            Toast.makeText(this.getActivity(), "NOt Valid emailId!!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Null or empty input returns false; anything else must match Android's Patterns.EMAIL_ADDRESS
     * in full.
     */
    private boolean isValidEmail(CharSequence target) {
        if (TextUtils.isEmpty(target)) {
            return false;
        } else {
            return Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }

    /**
     * Does a linear search with exact, case-sensitive equality. It falls back to 0, so an empty or
     * unknown saved question selects the first entry.
     */
    private int indexOfQuestion(String question) {
        for (int i = 0; i < recoveryQuestions.length; i++) {
            if (recoveryQuestions[i].equals(question)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Sends all submit triggers to the setup or the recovery path, depending only on the fragment
     * type given at construction.
     */
    private void triggerSubmit() {
        if (fragmentType == FragmentTypes.SET_PASSWORD_RECOVERY) {
            saveRecovery();
        } else {
            verifyRecoveryAnswer();
        }
    }

    /**
     * Reads the answer field before branching, but the email branch ignores it and reads
     * emailInput instead.
     */
    private void saveRecovery() {
        String answerOrEmail = pinAnswerInput.getText().toString();

        // Saving an email enables recovery without requiring a question. The activity finishes
        // right away, with no confirmation dialog.
        if (emailMode) {
            String email = emailInput.getText().toString();
            if (TextUtils.isEmpty(email)) {
                emailInput.setError(this.getResources2().getString(R.string.enter_email_address));
                emailInput.requestFocus();
                return;
            }
            if (!isValidEmail(email)) {
                emailInput.setError(this.getResources2().getString(R.string.enter_valid_email));
                emailInput.requestFocus();
                return;
            }
            Prefs.putString(this.getContext(), "PREF_SECURITY_EMAIL", email);
            Prefs.putBoolean(this.getContext(), "PREF_PASSWORD_RECOVERY_ENABLE", true);

            clearAndFinish();
            Toast.makeText(this.getContext(), "Pin Lock Enabled", Toast.LENGTH_SHORT).show();
            return;
        }
        // The spinner position is used directly as an index, which works because the adapter was
        // built from the same array.
        String question = recoveryQuestions[questionSpinner.getSelectedItemPosition()];

        if (TextUtils.isEmpty(answerOrEmail)) {
            pinAnswerInput.setError(this.getResources2().getString(R.string.enter_password_answer));
            pinAnswerInput.requestFocus();
            return;
        }
        // Answers must be at least four characters: for example, "cat" (3) is rejected and "cats"
        // (4) passes. The answer is stored exactly as typed, and recovery later compares it
        // case-sensitively.
        if (answerOrEmail.length() < 4) {
            pinAnswerInput.setError(this.getResources2().getString(R.string.answer_minimum_characters));
            pinAnswerInput.requestFocus();
            return;
        }
        Prefs.putString(this.getContext(), "PREF_SECURITY_QUESTION", question);
        Prefs.putString(this.getContext(), "PREF_SECURITY_ANSWER", answerOrEmail);

        Prefs.putBoolean(this.getContext(), "PREF_PASSWORD_RECOVERY_ENABLE", true);
        // Recovery is already enabled at this point; the dialog only offers to add an email as
        // well, or to finish.
        showConfirmationDialog(getActivity(), R.layout.email_confirmation_dialog, Boolean.TRUE, Boolean.TRUE);

    }

    /**
     * Returns silently when detached from a context. The analytics event is logged only after that
     * check, on every submit attempt.
     */
    private void verifyRecoveryAnswer() {
        String answerOrEmail = pinAnswerInput.getText().toString();
        Context context = this.getContext();
        if(context == null) {
            return;
        }
        AppAnalyticsKt.logEvent(this.getContext(), "SET_RECOVER_ANS");
        if (emailMode) {
            String email = emailInput.getText().toString();
            if (TextUtils.isEmpty(email)) {
                emailInput.setError(this.getResources2().getString(R.string.enter_email_address));
                emailInput.requestFocus();
                return;
            }
            if (!isValidEmail(email)) {
                emailInput.setError(this.getResources2().getString(R.string.enter_valid_email));
                emailInput.requestFocus();
                return;
            }
            if(!securityEmail.equals(email)) {
                emailInput.setError(this.getResources2().getString(R.string.enter_valid_email));
                emailInput.requestFocus();
                return;
            }

            // Without a stored password the flow stops here, before any code is generated or
            // mailed.
            if(TextUtils.isEmpty(savedPassword)) {
                Toast.makeText(context, "error in pin password", Toast.LENGTH_SHORT).show();
                return;
            }

            // A new code is generated on each submit. is_forgot FALSE selects the first leg, which
            // mails the code and then shows the OTP dialog.
            sendRecoveryEmail(context, R.layout.email_otp_verification_dialog, email, generateOtp(), Boolean.FALSE);

            return;
        }
        if (TextUtils.isEmpty(answerOrEmail)) {
            pinAnswerInput.setError(this.getResources2().getString(R.string.enter_password_answer));
            return;
        }

        if (answerOrEmail.length() < 4) {
            pinAnswerInput.setError(this.getResources2().getString(R.string.answer_minimum_characters));
            return;
        }
        String savedAnswer = Prefs.getString(context, "PREF_SECURITY_ANSWER", "");

        // The answer must match the stored one exactly. On a match, a broadcast with IsFromPIN
        // true tells the listener that question recovery succeeded, and the activity finishes.
        if (!answerOrEmail.equals(savedAnswer)) {
            pinAnswerInput.setError(this.getResources2().getString(R.string.wrong_answer));
            return;
        }else
        if (answerOrEmail.equals(savedAnswer)) {
            Intent intent = new Intent();
            intent.setAction("RECOVER_CORRECT_ANS_REGISTER_BROADCAST");
            intent.putExtra("IsFromPIN", true);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            clearAndFinish();
        }
        else {
            hideKeyboard(pinAnswerInput);
            hideKeyboard(emailInput);
            startIntent(new Intent(getContext(), ChangePasswordActivity.class));
            getActivity().finishAffinity();
        }
    }

    /**
     * Hides the keyboard for both fields, since either one may hold focus, before finishing the
     * host activity.
     */
    private void clearAndFinish() {
        hideKeyboard(pinAnswerInput);
        hideKeyboard(emailInput);
        getActivity().finish();
    }

    /**
     * Hides the spinner container because no question is needed, and points input focus at the
     * email field.
     */
    private void enterEmailRecoveryMode() {
        if(getContext() != null) {
            AppAnalyticsKt.logEvent(this.getContext(), "FORGOT_WITH_EMAIL");
        }
        this.emailMode = true;
        choiceLayout.setVisibility(View.GONE);
        entryLayout.setVisibility(View.VISIBLE);
        spinnerContainer.setVisibility(View.GONE);
        submitButton.setVisibility(View.VISIBLE);
        submitButton.setText("Submit");
        mainText.setText("Reset password by using email address");
        emailInput.setHint("Enter mail");
        emailInput.requestFocus();
    }

    /**
     * Leaves the spinner container's visibility unchanged, so the question picker stays as the
     * layout defines it.
     */
    private void enterPinRecoveryMode() {
        if(getContext() != null) {
            AppAnalyticsKt.logEvent(this.getContext(), "FORGOT_WITH_PIN");
        }
        this.emailMode = false;
        choiceLayout.setVisibility(View.GONE);
        entryLayout.setVisibility(View.VISIBLE);
        mainText.setText("Reset password by answering security question");
        submitButton.setVisibility(View.VISIBLE);
        submitButton.setText("Submit");
        pinAnswerInput.requestFocus();
    }

    /**
     * Reached from the choice panel or from the confirmation dialog after a question was saved.
     * The current email text is copied into the answer field; after the dialog clears both fields,
     * that copy is empty.
     */
    private void enterSetEmailMode() {
        if(getContext() != null) {
            AppAnalyticsKt.logEvent(this.getContext(), "SET_EMAIL");
        }
        this.emailMode = true;
        choiceLayout.setVisibility(View.GONE);
        entryLayout.setVisibility(View.VISIBLE);
        spinnerContainer.setVisibility(View.GONE);
        mainText.setText("Set recovery email");
        emailInput.setHint("Enter recovery email");
        submitButton.setVisibility(View.VISIBLE);
        submitButton.setText("Save");
        emailInput.requestFocus();

        pinAnswerInput.setText(emailInput.getText().toString());
    }

    /**
     * Logs no analytics itself; onSetAnswerClick logs before calling it.
     */
    private void enterSetAnswerMode() {
        this.emailMode = false;
        choiceLayout.setVisibility(View.GONE);
        entryLayout.setVisibility(View.VISIBLE);
        mainText.setText("Set recovery answer");
        submitButton.setVisibility(View.VISIBLE);
        submitButton.setText("Save");
        pinAnswerInput.requestFocus();
    }

    /**
     * is_forgot selects both the mail type and what happens on success. FALSE sends type "forgot"
     * and then opens the code-entry dialog. TRUE sends type "Password", shows a toast, broadcasts
     * IsFromPIN false and finishes. A failure is only logged, so the screen stays as it was.
     */
    private void sendRecoveryEmail(Context context, int layout_id, String email, String otp, Boolean is_forgot) {

        DataRequest d1 = new DataRequest();

        String mail_otp = "Password";

        if(!is_forgot) {
            mail_otp= "forgot";
        }
        new EmailApiController(context, new Response() {
            @Override
            public void onResponseFailed(String msg, int flag) {
                PrintLog.print("response email Failed " + msg + " :type " +flag);
            }

            @Override
            public void onResponseObtained(Object object, int flag, boolean success) {
                // The callback uses getContext() at response time rather than the context that was
                // passed in.
                PrintLog.print("response email OK " + object.toString()+  " :"+flag);
                PrintLog.print("response email OK long " + EngineConstant.toLogString(object.toString()));

                if(!is_forgot) {
                    String text = "A six-digit code has been sent to"+email+".You can find it in your inbox or your spam folder. Please enter it here to verify your email";
                    showOtpDialog(getContext(), layout_id, text, otp, email, Boolean.TRUE, Boolean.TRUE);
                }
                else {
                    Toast.makeText(getContext(), "Password has been sent successful on your email.", Toast.LENGTH_SHORT).show();;
                    Intent intent = new Intent();
                    intent.setAction("RECOVER_CORRECT_ANS_REGISTER_BROADCAST");
                    intent.putExtra("IsFromPIN", false);
                    LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
                    clearAndFinish();

                }
            }
        }, email,otp, mail_otp, 9).execute(d1);


    }

    /**
     * Builds a code-entry dialog and forces the soft keyboard open for the OTP view. The fragment
     * is registered as the completion listener, but the code is checked only when the button is
     * pressed.
     */
    public void showOtpDialog(Context context, int layout_id, String text, String otp, String email, Boolean is_outside_cancel, Boolean is_cancelable) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(1);
        dialog.setContentView(layout_id);
        dialog.getWindow().setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.round__whitegrant_bg));
        LinearLayout subscriptionNow = dialog.findViewById(R.id.subscriptionNow);
        TextView txt = dialog.findViewById(R.id.email_otp_text);
        OtpView otpView = dialog.findViewById(R.id.otp);
        otpView.requestFocus();
        otpView.setFocusableInTouchMode(true);
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(otpView, InputMethodManager.SHOW_FORCED);
        otpView.setOtpCompletionListener(this);
        txt.setText("" + text);
        subscriptionNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A match starts the second leg, passing the stored password as the otp argument
                // with is_forgot TRUE. The dialog is dismissed whether or not the code matched, so
                // a wrong code means submitting again, which mails a fresh code.
                if(otpView.getText().toString().equals(otp))
                {
                    requestEmailOtp(PassRecoveryFragment.this, context, R.layout.email_otp_verification_dialog,email, getSavedPassword(PassRecoveryFragment.this),Boolean.TRUE);
                }
                else    {
                    Toast.makeText(context, "Wrong OTP!!", Toast.LENGTH_SHORT).show();
                }
                getDialog(PassRecoveryFragment.this).dismiss();

                PrintLog.print("response email complete otp click ");
            }
        });
        // These flags are applied only when false; callers pass TRUE, so the dialog keeps its
        // default cancel behaviour.
        if (!is_outside_cancel)
            dialog.setCanceledOnTouchOutside(false);
        if (!is_cancelable)
            dialog.setCancelable(false);
        // Shown only while the activity is still running, since the mail response may arrive after
        // the screen has been closed.
        if (dialog != null && !getActivity().isFinishing())
            dialog.show();
    }


    /**
     * Shown after a question and answer are saved. The first button clears both inputs and
     * switches to email setup; the skip button confirms with a toast and finishes.
     */
    public void showConfirmationDialog(Activity context, int layout_id, Boolean is_outside_cancel, Boolean is_cancelable) {

        dialog = new Dialog(context);

        dialog.requestWindowFeature(1);

        dialog.setContentView(layout_id);

        dialog.getWindow().setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.round__whitegrant_bg));
        LinearLayout subscriptionNow = dialog.findViewById(R.id.subscriptionNow);
        LinearLayout skipNow = dialog.findViewById(R.id.skipNow);
        LinearLayout adsbottom = (LinearLayout) dialog.findViewById(R.id.adsbottom);

        adsbottom.addView(AHandler.getInstance().getBannerView(context, "PassRecoveryFragment"));


        subscriptionNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                getDialog(PassRecoveryFragment.this).dismiss();

                getPinAnswerInput(PassRecoveryFragment.this).setText("");
                getEmailInput(PassRecoveryFragment.this).setText("");

                triggerSetEmail(PassRecoveryFragment.this);
            }
        });

        skipNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(context, "Pin Lock Enabled", Toast.LENGTH_SHORT).show();
            getDialog(PassRecoveryFragment.this).dismiss();

                clearAndFinish();
            }
        });
        if (!is_outside_cancel)
            dialog.setCanceledOnTouchOutside(false);
        if (!is_cancelable)
            dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * These static helpers take the fragment explicitly and give the anonymous listeners above
     * access to its fields and private methods.
     */
    static void triggerSubmit(PassRecoveryFragment _this) {
        _this.triggerSubmit();
    }

    static void triggerSetEmail(PassRecoveryFragment _this) {
        _this.enterSetEmailMode();
    }

    /**
     * nextInt(999999) yields 0 to 999998, and %06d zero-pads the result, so 4821 becomes "004821"
     * and every code has six digits.
     */
    static String generateOtp() {
        SecureRandom random = new SecureRandom();
        int i = random.nextInt(999999);
        return String.format("%06d", i);
    }

    static Dialog getDialog(PassRecoveryFragment _this) {
        return _this.dialog;
    }

    static EditText getPinAnswerInput(PassRecoveryFragment _this) {
        return _this.pinAnswerInput;
    }

    static EditText getEmailInput(PassRecoveryFragment _this) {
        return _this.emailInput;
    }

    static String getSavedPassword(PassRecoveryFragment _this) {
        return _this.savedPassword;
    }

    /**
     * Passes its arguments through unchanged. With is_forgot TRUE, the otp argument is what
     * EmailApiController receives for the "Password" mail type.
     */
    static void requestEmailOtp(PassRecoveryFragment _this,  Context context, int layout_id, String email, String otp, Boolean is_forgot) {
        _this.sendRecoveryEmail(context, layout_id, email, otp, is_forgot);
    }

    static void closeRecovery(PassRecoveryFragment _this) {
        _this.clearAndFinish();
    }

    @Override
    public void onOtpCompleted(String s) {
        PrintLog.print("response email complete otp");
    }
}
