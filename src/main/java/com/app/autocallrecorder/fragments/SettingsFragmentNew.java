/*
 * Runs a call-recorder settings screen: initViews, called from onCreateView, binds the layout,
 * restores switches, dropdown lists, labels and theme marks from Prefs, and wires listeners. Every
 * switch and contact-mode radio reports to the single onCheckedChanged, which writes Prefs, starts
 * or stops CallRecordService, manages password and fingerprint lock state, or opens
 * ShowChangeSettingActivity. That activity's result comes back through onActivityResult, which
 * reads the shared pendingOption field to apply or revert the chosen contact mode. onResume
 * resyncs the password switch, reloads contact labels when the static refreshContactLabels flag is
 * set, and reloads the native ad.
 */
package com.app.autocallrecorder.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import com.app.autocallrecorder.activities.ChangePasswordActivity;
import com.app.autocallrecorder.activities.SelectedContactActivity;
import com.app.autocallrecorder.activities.SetPasswordTypeActivity;
import com.app.autocallrecorder.activities.ShowChangeSettingActivity;
import com.app.autocallrecorder.activities.ShowToolsActivity;
import com.app.autocallrecorder.base.BaseFragment;
import com.app.autocallrecorder.engine.ConstantsKt;
import com.app.autocallrecorder.interfaces.OnAppRestoreListener;
import com.app.autocallrecorder.services.CallRecordService;
import com.app.autocallrecorder.utils.AppUtils;
import com.app.autocallrecorder.utils.Prefs;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.q4u.autocallrecorder.R;

import engine.app.adshandler.AHandler;
import engine.app.analytics.AppAnalyticsKt;
import engine.app.analytics.EngineAnalyticsConstant;
import engine.app.creditsystem.CreditSystemAdsEventUtils;
import engine.app.server.v2.Slave;

/**
 * Acts as the check-change listener for its own switches and radios, and as the spinner-selection
 * and app-restore listener, though those last two sets of callbacks have empty bodies.
 */
public class SettingsFragmentNew extends BaseFragment implements CompoundButton.OnCheckedChangeListener, AdapterView.OnItemSelectedListener, OnAppRestoreListener {
    /**
     * Bound in initViews. The listeners on these switches are attached only after their stored
     * state has been applied, except volumeSwitch, which gets its listener first.
     */
    public CompoundButton showPasswordSwitch, callRecordSwitch, runningNotificationSwitch,
            pinPasswordSwitch, fingerprintPasswordSwitch,
            volumeSwitch;
    public RelativeLayout pinLockLayout, fingerprintLockLayout, runningNotificationCard;
    public LinearLayout contactToRecordLayout, recordAllLayout, recordSelectedLayout, recordNonSelectedLayout;
    public RadioButton recordAllRadio, recordSelectedRadio, recordNonSelectedRadio;
    public TextView callDeleteText, timeLimitText, selectedContactsText, ignoredContactsText;
    public RelativeLayout timeLimitMain, callDeleteLayout;
    public RelativeLayout callDeleteGroup, timeLimitGroup;
    public ImageView callDeleteIcon, timeLimitIcon;
    /**
     * Looked up only when an activity is attached; if it stays null, updatePasswordViews leaves
     * the fingerprint row's visibility as it was.
     */
    public FingerprintManager fingerprintManager;
    public RadioGroup callDeleteRadioGroup, previewRadioGroup;
    /**
     * Static, so the value survives across fragment instances. It is set before
     * SelectedContactActivity is opened and after any ShowChangeSettingActivity result, and
     * onResume clears it once it has reloaded both contact labels.
     */
    public static boolean refreshContactLabels;
    public FirebaseAnalytics firebaseAnalytics;
    public RelativeLayout permanentNotificationSubtextLayout, ignoreContactLayout, recordSelectedContactLayout;
    public LinearLayout nativeAdContainer;
    public View rootView;
    /**
     * True while the running-notification warning is showing. Each exit from that dialog sets it
     * back to false: Okay, Disable, and the back key through restoreRunningNotification.
     */
    public boolean dialogOpen = false;
    public CardView redCard, blueCard, greenCard, blackCard, appRecoveryCard;
    public LinearLayout redSelectedView, blueSelectedView, greenSelectedView, blackSelectedView;
    public ImageView redSelectedMark, blueSelectedMark, greenSelectedMark, blackSelectedMark;
    public TextView appRecoveryButton;
    public TextView recordingDescView;
    // contact option (1 all, 2 selected, 3 ignored) waiting for confirmation from ShowChangeSettingActivity
    public int pendingOption = 0;

    /**
     * Negation of Slave.hasPurchased for the current context. handlePasswordEnabled uses it to
     * send users without a purchase to SetPasswordTypeActivity.
     */
    public boolean isNotPurchased() {
        return !Slave.hasPurchased(getContext());
    }

    /**
     * The app-restore callbacks have empty bodies, so restore events do not change this screen.
     */
    @Override
    public void onRestoreStarted() {
    }

    /**
     * Runs on every onResume. The container is emptied first, so repeated resumes replace the ad
     * view instead of stacking several views in it.
     */
    public void loadNativeAd() {
        System.out.println("SettingsFragmentNew.onViewCreated piupiupiuuu>>>>> aaaa");
        nativeAdContainer.removeAllViews();
        nativeAdContainer.addView(AHandler.getInstance().getAdView(getActivity(), "Setting"));
    }

    /**
     * The value argument is only printed. The service starts only while PREF_RECORD_CALLS is true
     * (default true), so callers that turn recording on must store that pref before calling here.
     */
    private void startCallRecordService(Boolean value) {
        System.out.println("Callrecording service Hello in stopRecordingTask start setting page " + value);
        if (!Prefs.getBoolean(getContext(), "PREF_RECORD_CALLS", true))
            return;

        Intent intent = new Intent(getActivity(), CallRecordService.class);
        try {
            // From Android O on, a started service must be started with startForegroundService
            // under the platform's background-execution limits. Any exception from either start
            // call is caught and ignored, so a failed start leaves no trace here.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                getActivity().startForegroundService(intent);
            } else {
                getActivity().startService(intent);
            }
        } catch (Exception ex) {
        }
    }

    @Override
    public void onRestoreFinished() {
    }

    @Override
    public void onRestoreFailed(String message) {
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    /**
     * Needs an attached fragment, because it reads Prefs through getContext and arrays through
     * getResources. The order matters: listeners are removed, stored state is applied with
     * setChecked, and only then is this fragment attached again as listener, so restoring state
     * does not start services, open dialogs or launch activities.
     */
    public void initViews(View v) {
        firebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        if (getActivity() != null) {
            fingerprintManager = (FingerprintManager) getActivity().getSystemService(Context.FINGERPRINT_SERVICE);
        }


        contactToRecordLayout = (LinearLayout) v.findViewById(R.id.ll_cntct_to_record);
        // From Android P (API 28) on, the contact-to-record section is hidden. The same version
        // check later hides the selected and ignored contact rows and shows the
        // running-notification card, which stays hidden below P.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            contactToRecordLayout.setVisibility(View.GONE);
        } else {
            contactToRecordLayout.setVisibility(View.VISIBLE);
        }

        rootView = v;
        showPasswordSwitch = (CompoundButton) v.findViewById(R.id.sw_showPassword);
        pinPasswordSwitch = (CompoundButton) v.findViewById(R.id.sw_pinPassword);
        fingerprintPasswordSwitch = (CompoundButton) v.findViewById(R.id.sw_fingurePassword);
        fingerprintLockLayout = (RelativeLayout) v.findViewById(R.id.rl_fingure_lock);
        pinLockLayout = (RelativeLayout) v.findViewById(R.id.rl_pin_lock);
        appRecoveryButton = (TextView) v.findViewById(R.id.BtnApprecovery);
        nativeAdContainer = (LinearLayout) v.findViewById(R.id.nativeSmall);
        redCard = (CardView) v.findViewById(R.id.cvRed);
        blueCard = (CardView) v.findViewById(R.id.cvBlue);
        greenCard = (CardView) v.findViewById(R.id.cvGreen);
        blackCard = (CardView) v.findViewById(R.id.cvBlack);
        appRecoveryCard = (CardView) v.findViewById(R.id.cvAppRecovery);
        redSelectedView = (LinearLayout) v.findViewById(R.id.viewRedSelected);
        blueSelectedView = (LinearLayout) v.findViewById(R.id.viewBlueSelected);
        greenSelectedView = (LinearLayout) v.findViewById(R.id.viewGreenSelected);
        blackSelectedView = (LinearLayout) v.findViewById(R.id.viewBlackSelected);
        redSelectedMark = (ImageView) v.findViewById(R.id.mgRedSelected);
        blueSelectedMark = (ImageView) v.findViewById(R.id.mgBlueSelected);
        greenSelectedMark = (ImageView) v.findViewById(R.id.mgGreenSelected);
        blackSelectedMark = (ImageView) v.findViewById(R.id.mgBlackSelected);
        // Stored theme index from 0 to 3, with red (0) as the default. It picks which card shows
        // its selection overlay and check mark.
        int currentTheme = Prefs.getInt(getContext(), "PREF_APP_THEME", 0);
        applyInitialThemeView(currentTheme);
        // The red theme is free. The blue, green and black cards need a purchase or must pass the
        // credit-system check first.
        redCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showChangeThemeDialog(0);
            }
        });
        blueCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a purchase, the credit-system flow decides: the theme dialog opens only
                // when onProceed is called. onDenied does nothing, and onPromptRequired shows its
                // message as a toast.
                if (Slave.hasPurchased(getContext())) {
                    showChangeThemeDialog(1);
                } else {
                    CreditSystemAdsEventUtils creditSystemAdsEventUtils = new CreditSystemAdsEventUtils(getActivity());
                    creditSystemAdsEventUtils.handleFeatureAccess(EngineAnalyticsConstant.Companion.getThemeEventKey(), EngineAnalyticsConstant.Companion.getThemeEventSource(), new CreditSystemAdsEventUtils.RewardedContinueCallback() {
                        @Override
                        public void onProceed() {
                            showChangeThemeDialog(1);
                        }

                        @Override
                        public void onDenied() {
                        }

                        @Override
                        public void onPromptRequired(String message) {
                            ConstantsKt.showToast(getContext(), message);
                        }
                    });
                }
            }
        });
        // Same purchase and credit gate as the blue card, for theme index 2.
        greenCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Slave.hasPurchased(getContext())) {
                    showChangeThemeDialog(2);
                } else {
                    CreditSystemAdsEventUtils creditSystemAdsEventUtils = new CreditSystemAdsEventUtils(getActivity());
                    creditSystemAdsEventUtils.handleFeatureAccess(EngineAnalyticsConstant.Companion.getThemeEventKey(), EngineAnalyticsConstant.Companion.getThemeEventSource(), new CreditSystemAdsEventUtils.RewardedContinueCallback() {
                        @Override
                        public void onProceed() {
                            showChangeThemeDialog(2);
                        }

                        @Override
                        public void onDenied() {
                        }

                        @Override
                        public void onPromptRequired(String message) {
                            ConstantsKt.showToast(getContext(), message);
                        }
                    });
                }
            }
        });
        // Same purchase and credit gate as the blue card, for theme index 3.
        blackCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Slave.hasPurchased(getContext())) {
                    showChangeThemeDialog(3);
                } else {
                    CreditSystemAdsEventUtils creditSystemAdsEventUtils = new CreditSystemAdsEventUtils(getActivity());
                    creditSystemAdsEventUtils.handleFeatureAccess(EngineAnalyticsConstant.Companion.getThemeEventKey(), EngineAnalyticsConstant.Companion.getThemeEventSource(), new CreditSystemAdsEventUtils.RewardedContinueCallback() {
                        @Override
                        public void onProceed() {
                            showChangeThemeDialog(3);
                        }

                        @Override
                        public void onDenied() {
                        }

                        @Override
                        public void onPromptRequired(String message) {
                            ConstantsKt.showToast(getContext(), message);
                        }
                    });
                }
            }
        });
        // The recovery card and the recovery text button both open ShowToolsActivity.
        appRecoveryCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowToolsActivity.Companion.start(getActivity());
            }
        });
        appRecoveryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowToolsActivity.Companion.start(getActivity());
            }
        });

        // The premium banner opens the premium page with the "Setting" source tag.
        ImageView imgRate = (ImageView) v.findViewById(R.id.mgPremiumBanner);
        imgRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AHandler.getInstance().openPremiumPage(getContext(), "false", "Setting");

            }
        });

        // Tapping the permanent-notification subtext shows the info dialog with the layout's own
        // text, because showTextView is false.
        permanentNotificationSubtextLayout = (RelativeLayout) v.findViewById(R.id.tv_permanent_notification_subtext);
        permanentNotificationSubtextLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPinDisableDialog(false);
            }
        });

        runningNotificationCard = (RelativeLayout) v.findViewById(R.id.cv_running_noti);
        runningNotificationSwitch = (CompoundButton) v.findViewById(R.id.sw_running_notification);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            runningNotificationCard.setVisibility(View.VISIBLE);
        } else {
            runningNotificationCard.setVisibility(View.GONE);
        }

        callRecordSwitch = (CompoundButton) v.findViewById(R.id.sw_callrecord);

        volumeSwitch = (CompoundButton) v.findViewById(R.id.sw_volume);

        callDeleteText = (TextView) v.findViewById(R.id.sp_call_delete);
        callDeleteGroup = (RelativeLayout) v.findViewById(R.id.tv_call_delete_group);
        callDeleteLayout = (RelativeLayout) v.findViewById(R.id.tv_call_delete);
        callDeleteIcon = (ImageView) v.findViewById(R.id.mg_call_delete);
        callDeleteRadioGroup = (RadioGroup) v.findViewById(R.id.rg_call_delete);
        // Both dropdown lists start collapsed. toggleCallDeleteList and toggleTimeLimitList expand
        // them, and choosing an entry collapses them again.
        callDeleteGroup.setVisibility(View.GONE);

        timeLimitText = (TextView) v.findViewById(R.id.timelimit);
        timeLimitGroup = (RelativeLayout) v.findViewById(R.id.tv_time_group);
        timeLimitMain = (RelativeLayout) v.findViewById(R.id.tv_time_main);
        timeLimitIcon = (ImageView) v.findViewById(R.id.mg_time_limit);
        previewRadioGroup = (RadioGroup) v.findViewById(R.id.rg_preview);
        timeLimitGroup.setVisibility(View.GONE);

        selectedContactsText = (TextView) v.findViewById(R.id.tv_selected);
        ignoredContactsText = (TextView) v.findViewById(R.id.tv_non_selected);
        recordingDescView = (TextView) v.findViewById(R.id.tv_recording_desc);
        ignoreContactLayout = (RelativeLayout) v.findViewById(R.id.rl_ignore_contact);
        recordSelectedContactLayout = (RelativeLayout) v.findViewById(R.id.rl_record_selected_contact);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            recordSelectedContactLayout.setVisibility(View.GONE);
            ignoreContactLayout.setVisibility(View.GONE);
        }
        recordAllLayout = (LinearLayout) v.findViewById(R.id.ll_record_all);
        recordSelectedLayout = (LinearLayout) v.findViewById(R.id.ll_record_selected);
        recordNonSelectedLayout = (LinearLayout) v.findViewById(R.id.ll_record_non_selected);
        recordAllRadio = (RadioButton) v.findViewById(R.id.rbtn_record_all);
        recordSelectedRadio = (RadioButton) v.findViewById(R.id.rbtn_record_selected);
        recordNonSelectedRadio = (RadioButton) v.findViewById(R.id.rbtn_record_non_selected);

        // On first build, the default label comes from select_contacts_msg. onResume and the radio
        // handlers use selected_contacts_msg as their default.
        String selectedContactText = Prefs.getString(getContext(), "PREF_SELECTED_CONTACT_TXT", "" + getResources().getString(R.string.select_contacts_msg));
        selectedContactsText.setText(selectedContactText);
        String ignoredContactText = Prefs.getString(getContext(), "PREF_IGNORED_CONTACT_TXT", "" + getResources().getString(R.string.select_contacts_msg));
        ignoredContactsText.setText(ignoredContactText);

        // Index into the call_time_limit and call_time_limit_int arrays, with default 4. Index 4
        // means no time limit.
        int timePosition = Prefs.getInt(getContext(), "PREF_RECORD_DURATION", 4);

        // Listeners are detached before state is restored. volumeSwitch gets this fragment as
        // listener right away, so if its stored value differs from the layout's initial state, its
        // setChecked below writes that same value back to PREF_INCREASE_CALL_VOLUME.
        runningNotificationSwitch.setOnCheckedChangeListener(null);
        callRecordSwitch.setOnCheckedChangeListener(null);
        showPasswordSwitch.setOnCheckedChangeListener(null);
        pinPasswordSwitch.setOnCheckedChangeListener(null);
        fingerprintPasswordSwitch.setOnCheckedChangeListener(null);
        recordAllRadio.setOnCheckedChangeListener(null);
        recordSelectedRadio.setOnCheckedChangeListener(null);
        recordNonSelectedRadio.setOnCheckedChangeListener(null);
        volumeSwitch.setOnCheckedChangeListener(this);
        Prefs.getInt(getContext(), "PREF_AUDIO_FORMAT", 0);

        //for delete date
        int deleteInInt = Prefs.getInt(getContext(), "PREF_RECORD_DELETE", 4);
        // The delete index (default 4) and the time-limit index are kept as tags on their label
        // views.
        callDeleteText.setTag(deleteInInt);
        timeLimitText.setTag(timePosition);
        // The derived limit prefs are rewritten from the stored index each time the view is built.
        // Index 4 stores PREF_NO_CALL_LIMIT true and a limit of -1. Any other index stores the
        // entry of call_time_limit_int at that index, so index 1 stores that array's second
        // element.
        if (timePosition == 4) {
            Prefs.putBoolean(getContext(), "PREF_NO_CALL_LIMIT", true);
            Prefs.putInt(getContext(), "PREF_RECORDING_TIME_LIMIT", -1);

        } else {
            Prefs.putBoolean(getContext(), "PREF_NO_CALL_LIMIT", false);
            Prefs.putInt(getContext(), "PREF_RECORDING_TIME_LIMIT", getResources().getIntArray(R.array.call_time_limit_int)[timePosition]);
        }

        timeLimitText.setText(getResources().getStringArray(R.array.call_time_limit)[timePosition]);
        timeLimitMain.setOnClickListener(view -> {
            toggleTimeLimitList(view);

        });

        Log.d("SettingsFragment", "Test onViewCreated time limit   " + timePosition);

        // The child at the stored index is checked before the listener is attached, so this call
        // does not rewrite the prefs. The group's children must line up one-to-one with the
        // call_time_limit arrays, or the index lookups go out of range.
        previewRadioGroup.check(previewRadioGroup.getChildAt(timePosition).getId());
        // Turns the checked id back into its child index, stores it, applies the same index-4
        // no-limit rule as above, then collapses the list and resets the arrow to expand-more.
        previewRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                View radioButton = group.findViewById(checkedId);
                int index = group.indexOfChild(radioButton);
                Log.d("SettingsFragment", "Test onViewCreated time limit111   " + checkedId + "  " + index);
                Prefs.putInt(getContext(), "PREF_RECORD_DURATION", index);
                if (index == 4) {
                    Prefs.putBoolean(getContext(), "PREF_NO_CALL_LIMIT", true);
                    Prefs.putInt(getContext(), "PREF_RECORDING_TIME_LIMIT", -1);

                } else {
                    Prefs.putInt(getContext(), "PREF_RECORDING_TIME_LIMIT", getResources().getIntArray(R.array.call_time_limit_int)[index]);
                    Prefs.putBoolean(getContext(), "PREF_NO_CALL_LIMIT", false);
                }

                timeLimitText.setText(getResources().getStringArray(R.array.call_time_limit)[index]);
                timeLimitGroup.setVisibility(View.GONE);
                timeLimitIcon.setBackground(getResources().getDrawable(R.drawable.ic_expand_more_black_24dp));
            }
        });

        // The delete index selects the label from call_delete_options and, below, the matching
        // radio child. Both must have the same number of entries.
        callDeleteText.setText(getResources().getStringArray(R.array.call_delete_options)[deleteInInt]);
        callDeleteLayout.setOnClickListener(view -> {
            toggleCallDeleteList(view);

        });
        // Checked before the listener is attached, for the same reason as the time-limit group.
        // The listener then stores only the new index under PREF_RECORD_DELETE.
        callDeleteRadioGroup.check(callDeleteRadioGroup.getChildAt(deleteInInt).getId());
        callDeleteRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                View radioButton = group.findViewById(checkedId);
                int index = group.indexOfChild(radioButton);
                Log.d("SettingsFragment", "Test onViewCreated time limit111   " + checkedId + "  " + index);
                Prefs.putInt(getContext(), "PREF_RECORD_DELETE", index);
                callDeleteText.setText(getResources().getStringArray(R.array.call_delete_options)[index]);
                callDeleteGroup.setVisibility(View.GONE);
                callDeleteIcon.setBackground(getResources().getDrawable(R.drawable.ic_expand_more_black_24dp));
            }
        });

        // Restores state in this order: the running notification (default true), the password
        // switch (default false) together with its sub-rows through updatePasswordViews, recording
        // (default true) and volume (default true).
        runningNotificationSwitch.setChecked(Prefs.getBoolean(getContext(), "PREF_RUNNING_NOTIFICATION", true));
        boolean showPin = Prefs.getBoolean(getContext(), "PREF_SHOW_PASSWORD", false);
        showPasswordSwitch.setChecked(showPin);
        updatePasswordViews(showPin);


        callRecordSwitch.setChecked(Prefs.getBoolean(getContext(), "PREF_RECORD_CALLS", true));
        volumeSwitch.setChecked(Prefs.getBoolean(getContext(), "PREF_INCREASE_CALL_VOLUME", true));

        // Stored mode: 0 records all calls, 1 records selected contacts only, and 2 ignores the
        // selected contacts. These are the pendingOption values 1, 2 and 3 minus one. Only modes 0
        // and 1 set the description text here.
        int callRecordId = Prefs.getInt(getContext(), "PREF_CONTACT_RECORD_ID", 0);
        if (callRecordId == 0) {
            recordAllRadio.setChecked(true);
            recordingDescView.setText(getString(R.string.call_recording_msg));
        }

        if (callRecordId == 1) {
            recordSelectedRadio.setChecked(true);
            recordingDescView.setText(getString(R.string.selected_recording));
        }

        if (callRecordId == 2) {
            recordNonSelectedRadio.setChecked(true);
        }

        // Listeners are attached again only now, so from this point every setChecked call, whether
        // from code or from the user, goes through onCheckedChanged.
        callRecordSwitch.setOnCheckedChangeListener(this);
        runningNotificationSwitch.setOnCheckedChangeListener(this);
        showPasswordSwitch.setOnCheckedChangeListener(this);
        pinPasswordSwitch.setOnCheckedChangeListener(this);
        fingerprintPasswordSwitch.setOnCheckedChangeListener(this);
        recordAllRadio.setOnCheckedChangeListener(this);
        recordSelectedRadio.setOnCheckedChangeListener(this);
        recordNonSelectedRadio.setOnCheckedChangeListener(this);

        // Both contact rows set refreshContactLabels before opening SelectedContactActivity, so
        // onResume reloads the label text on return. The ignored list is requested with the
        // isIgnored extra set to true.
        recordSelectedLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                refreshContactLabels = true;
                startActivity(new Intent(getContext(), SelectedContactActivity.class));
            }
        });

        recordNonSelectedLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                refreshContactLabels = true;
                startActivity(new Intent(getContext(), SelectedContactActivity.class).putExtra("isIgnored", true));
            }
        });
        AppUtils.setUpActivity(getActivity());

    }

    /**
     * Flips the time-limit list between shown and hidden, and swaps its arrow between expand-less
     * and expand-more to match.
     */
    private void toggleTimeLimitList(View view) {
        if (timeLimitGroup.getVisibility() == View.VISIBLE) {
            timeLimitGroup.setVisibility(View.GONE);
            timeLimitIcon.setBackground(getResources().getDrawable(R.drawable.ic_expand_more_black_24dp));
        } else {
            timeLimitGroup.setVisibility(View.VISIBLE);
            timeLimitIcon.setBackground(getResources().getDrawable(R.drawable.ic_expand_less_black_24dp));
        }
    }

    /**
     * Same toggle for the call-delete list and its arrow.
     */
    private void toggleCallDeleteList(View view) {
        if (callDeleteGroup.getVisibility() == View.VISIBLE) {
            callDeleteGroup.setVisibility(View.GONE);
            callDeleteIcon.setBackground(getResources().getDrawable(R.drawable.ic_expand_more_black_24dp));
        } else {
            callDeleteGroup.setVisibility(View.VISIBLE);
            callDeleteIcon.setBackground(getResources().getDrawable(R.drawable.ic_expand_less_black_24dp));
        }
    }

    /**
     * Applies a confirmed contact mode (1 all, 2 selected, 3 ignored) after
     * ShowChangeSettingActivity returns RESULT_OK. Modes 2 and 3 need a stored contact list that
     * is not empty. When it is empty, a styled toast asks for a contact and resetContactOption
     * unchecks the radio, leaving PREF_CONTACT_RECORD_ID as it was. Any other value, such as the
     * initial 0, does nothing.
     */
    private void handleContactSelectionResult(int optionType) {
        switch (optionType) {
            case 1:
                // The stored id is the option minus one: option 1 stores 0, option 2 stores 1, and
                // option 3 stores 2. The other two radios are unchecked in code, and each of those
                // uncheck events only logs analytics in onCheckedChanged.
                Prefs.putInt(getContext(), "PREF_CONTACT_RECORD_ID", 0);
                recordSelectedRadio.setChecked(false);
                recordNonSelectedRadio.setChecked(false);
                recordingDescView.setText(getString(R.string.call_recording_msg));
                break;
            case 2:
                // For the selected mode the list key is PREF_LIST_SELECTED. For the ignored mode,
                // below, it is PREF_LIST_IGNORED.
                if (Prefs.getContactList(getActivity(), "PREF_LIST_SELECTED").size() <= 0) {
                    Toast toast = Toast.makeText(getContext(), getResources().getString(R.string.select_one_contact), Toast.LENGTH_SHORT);
                    View view = toast.getView();
                    TextView text = (TextView) view.findViewById(android.R.id.message);
                    text.setTextColor(getResources().getColor(R.color.white));
                    text.setPadding(15, 0, 15, 0);
                    view.setBackgroundResource(R.drawable.toast_bg);
                    toast.show();
                    resetContactOption(2);
                } else {
                    recordingDescView.setText(getString(R.string.selected_recording));
                    Prefs.putInt(getContext(), "PREF_CONTACT_RECORD_ID", 1);
                    recordAllRadio.setChecked(false);
                    recordNonSelectedRadio.setChecked(false);
                }
                break;
            case 3:
                if (Prefs.getContactList(getActivity(), "PREF_LIST_IGNORED").size() <= 0) {
                    Toast toast = Toast.makeText(getContext(), getResources().getString(R.string.select_one_contact), Toast.LENGTH_SHORT);
                    View view = toast.getView();
                    TextView text = (TextView) view.findViewById(android.R.id.message);
                    text.setTextColor(getResources().getColor(R.color.deep_white));
                    text.setPadding(15, 0, 15, 0);
                    view.setBackgroundResource(R.drawable.toast_bg);
                    toast.show();
                    resetContactOption(3);
                } else {
                    Prefs.putInt(getContext(), "PREF_CONTACT_RECORD_ID", 2);
                    recordAllRadio.setChecked(false);
                    recordSelectedRadio.setChecked(false);
                }
                break;
        }
    }

    /**
     * Unchecks the radio of a mode that was not confirmed. The resulting onCheckedChanged call
     * with false only logs analytics and opens nothing. A value of 0, meaning nothing is pending,
     * matches no case.
     */
    private void resetContactOption(int optionType) {
        switch (optionType) {
            case 1:
                recordAllRadio.setChecked(false);
                break;
            case 2:
                recordSelectedRadio.setChecked(false);
                break;
            case 3:
                recordNonSelectedRadio.setChecked(false);
                break;
        }
    }

    /**
     * Written just before ShowChangeSettingActivity is launched, and read back in
     * onActivityResult, so only the most recent radio choice is remembered.
     */
    private void setPendingOption(int optionType) {
        pendingOption = optionType;
    }

    /**
     * Same start logic as startCallRecordService, but it skips the PREF_RECORD_CALLS check. The
     * Disable button of the running-notification warning calls it.
     */
    public final void startRecordingService() {

        try {
            Intent intent = new Intent(getActivity(), CallRecordService.class);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                getActivity().startForegroundService(intent);
            } else {
                getActivity().startService(intent);
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Needs an attached activity, because getActivity is dereferenced without a null check. It is
     * called when the record switch is turned off, after PREF_RECORD_CALLS has been stored as
     * false.
     */
    public final void stopCallRecordService() {

        Intent intent = new Intent(getActivity(), CallRecordService.class);
        getActivity().stopService(intent);

    }

    /**
     * Inflates the settings layout and binds all of it through initViews before returning the
     * view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.activity_settings_new, container, false);
        initViews(v);

        return v;
    }

    /**
     * A stored fingerprint lock wins: the password switch is shown as on. Otherwise the switch,
     * PREF_SHOW_PASSWORD and the sub-rows all follow whether a password is stored, so a password
     * set or cleared in another activity shows up on return. Listeners are attached by now, so a
     * state change here runs onCheckedChanged just as a user tap does.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Null until onCreateView has run initViews.
        if (showPasswordSwitch != null) {
            if (Prefs.getBoolean(getContext(), "PREF_SAVE_FINGERPRINT", false)) {
                showPasswordSwitch.setChecked(true);
                updatePasswordViews(true);
            } else {
                String password = Prefs.getString(getContext(), "PREF_SAVE_PASSWORD", "");
                showPasswordSwitch.setChecked(!TextUtils.isEmpty(password));
                Prefs.putBoolean(getContext(), "PREF_SHOW_PASSWORD", !TextUtils.isEmpty(password));
                updatePasswordViews(!TextUtils.isEmpty(password));
            }
        }

        // Reloads both labels once, because contacts may have changed in SelectedContactActivity,
        // and then clears the flag.
        if (refreshContactLabels) {
            refreshContactLabels = false;
            if (selectedContactsText != null) {
                String selectedContactText = Prefs.getString(getContext(), "PREF_SELECTED_CONTACT_TXT", "" + getResources().getString(R.string.selected_contacts_msg));
                selectedContactsText.setText(selectedContactText);
            }
            if (ignoredContactsText != null) {
                String selectedContactText = Prefs.getString(getContext(), "PREF_IGNORED_CONTACT_TXT", "" + getResources().getString(R.string.selected_contacts_msg));
                ignoredContactsText.setText(selectedContactText);
            }
        }

        loadNativeAd();
    }

    /**
     * The value must not be null, because it is unboxed. When true, it mirrors the stored PIN and
     * fingerprint flags on their switches, which can fire onCheckedChanged, and shows the PIN row.
     * The fingerprint row is shown only when the hardware is detected. When false, both rows are
     * hidden and the switches and prefs are left as they are.
     */
    public final void updatePasswordViews(Boolean value) {

        if (value) {
            boolean pinLock = Prefs.getBoolean(getContext(), "PREF_SAVE_PINLOCK", false);
            pinPasswordSwitch.setChecked(pinLock);
            boolean fingure = Prefs.getBoolean(getContext(), "PREF_SAVE_FINGERPRINT", false);
            fingerprintPasswordSwitch.setChecked(fingure);
            pinLockLayout.setVisibility(View.VISIBLE);
            if (fingerprintManager != null) {
                if (!fingerprintManager.isHardwareDetected()) {
                    fingerprintLockLayout.setVisibility(View.GONE);
                } else {
                    fingerprintLockLayout.setVisibility(View.VISIBLE);
                }
            }

        } else {
            pinLockLayout.setVisibility(View.GONE);
            fingerprintLockLayout.setVisibility(View.GONE);

        }
    }

    /**
     * Single dispatcher for every switch and contact radio, matched by view id. A view that
     * matches none of the ids is ignored.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        // Turning the notification off does not store anything right away: the warning dialog
        // decides, and only its Disable button stores false. Turning it on stores true and
        // requests a service start.
        if (buttonView.getId() == runningNotificationSwitch.getId()) {
            if (!isChecked) {
                showRunningNotificationWarning(buttonView, isChecked, false);
            } else {
                setRunningNotificationEnabled(isChecked, buttonView);
                startCallRecordService(isChecked);
            }
        } else if (buttonView.getId() == showPasswordSwitch.getId()) {
            if (getContext() != null) {
                AppAnalyticsKt.logEvent(getContext(), "PASSWORD_PROTECTION_SWITCH_CLICK");
            }
            if (isChecked) {
                handlePasswordEnabled();
            } else {

                // Turning protection off wipes all lock state: both lock flags, the password, and
                // the security question, answer and email.
                updatePasswordViews(false);
                Prefs.putBoolean(getContext(), "PREF_SHOW_PASSWORD", false);
                Prefs.putBoolean(getContext(), "PREF_SAVE_FINGERPRINT", false);
                Prefs.putBoolean(getContext(), "PREF_SAVE_PINLOCK", false);
                Prefs.putString(getContext(), "PREF_SECURITY_QUESTION", "");
                Prefs.putString(getContext(), "PREF_SECURITY_ANSWER", "");
                Prefs.putString(getContext(), "PREF_SECURITY_EMAIL", "");
                Prefs.putString(getContext(), "PREF_SAVE_PASSWORD", "");
            }
        } else if (buttonView.getId() == pinPasswordSwitch.getId()) {
            if (getContext() != null) {
                AppAnalyticsKt.logEvent(getContext(), "PASSWORD_PIN_SWITCH_CLICK");
            }
            // Turning the PIN on runs the same enable flow as the master password switch.
            if (isChecked) {

                handlePasswordEnabled();
            } else {

                // With fingerprint off, the PIN was the last lock left, so the password and
                // security answers are cleared and the master switch is turned off. That
                // setChecked(false) enters this method again and runs the full wipe branch above.
                boolean fingerOn = Prefs.getBoolean(getContext(), "PREF_SAVE_FINGERPRINT", false);
                if (!fingerOn) {
                    Prefs.putString(getContext(), "PREF_SECURITY_QUESTION", "");
                    Prefs.putString(getContext(), "PREF_SECURITY_ANSWER", "");
                    Prefs.putString(getContext(), "PREF_SAVE_PASSWORD", "");
                    Prefs.putBoolean(getContext(), "PREF_SAVE_PINLOCK", false);
                    showPasswordSwitch.setChecked(false);
                    updatePasswordViews(false);
                } else {
                    // Turning the PIN off while fingerprint is on is refused. Forcing the switch
                    // back on enters this method again with isChecked true and runs
                    // handlePasswordEnabled, and then the explanation dialog is shown.
                    pinPasswordSwitch.setChecked(true);
                    showPinDisableDialog(true);
                }

            }
        } else if (buttonView.getId() == fingerprintPasswordSwitch.getId()) {
            if (getContext() != null) {
                AppAnalyticsKt.logEvent(getContext(), "PASSWORD_FINGURE_SWITCH_CLICK");
            }
            // When a password already exists, ChangePasswordActivity opens with the fingerprint
            // pass-type extra, and PREF_SAVE_FINGERPRINT is not written here. With no password,
            // the general enable flow runs instead.
            if (isChecked) {
                int passwordLength = Prefs.getString(getContext(), "PREF_SAVE_PASSWORD", "").length();
                if (passwordLength > 0) {

                    startActivity(new Intent(getContext(), ChangePasswordActivity.class).putExtra("com.q4u.autocallrecorder_pass_type", "com.q4u.autocallrecorder_pass_fingure"));
                } else {

                    handlePasswordEnabled();
                }

            } else {
                // Clears the fingerprint flag. The password data is wiped only when the PIN is
                // also off, and the master switch is left unchanged here.
                Prefs.putBoolean(getContext(), "PREF_SAVE_FINGERPRINT", false);
                boolean pinOn = Prefs.getBoolean(getContext(), "PREF_SAVE_PINLOCK", false);
                if (!pinOn) {
                    Prefs.putString(getContext(), "PREF_SECURITY_QUESTION", "");
                    Prefs.putString(getContext(), "PREF_SECURITY_ANSWER", "");
                    Prefs.putString(getContext(), "PREF_SAVE_PASSWORD", "");
                }
            }
        } else if (buttonView.getId() == callRecordSwitch.getId()) {
            // Stored before the service is started, because startCallRecordService returns early
            // while this pref is false.
            Prefs.putBoolean(getContext(), "PREF_RECORD_CALLS", isChecked);

            if (isChecked) {
                startCallRecordService(isChecked);
                AppAnalyticsKt.logEventWithParam(getContext(), "SettingFragments_Call_RecordingSwitch", "AN_Call_Recording_on");
            } else {
                stopCallRecordService();
                AppAnalyticsKt.logEventWithParam(getContext(), "SettingFragments_Call_RecordingSwitch", "AN_Call_Recording_off");
            }
        } else if (buttonView.getId() == volumeSwitch.getId()) {
            Prefs.putBoolean(getContext(), "PREF_INCREASE_CALL_VOLUME", isChecked);
        } else if (buttonView.getId() == recordAllRadio.getId()) {
            // Checking a contact-mode radio does not apply that mode. It records the option in
            // pendingOption and opens ShowChangeSettingActivity with request code 1001, and
            // onActivityResult then applies or reverts the choice. Unchecking a radio only logs
            // analytics.
            if (isChecked) {
                setPendingOption(1);
                Intent intent = new Intent(getContext(), ShowChangeSettingActivity.class);
                intent.putExtra("type", "All Calls will be Recorded");
                intent.putExtra("sub_type", "All Contacts Selected");
                startActivityForResult(intent, 1001);
                AppAnalyticsKt.logEventWithParam(getContext(), "SettingFragments_Record_All_Call", "AN_ALL_Call_Recording_is_on");
            } else {
                AppAnalyticsKt.logEventWithParam(getContext(), "SettingFragments_Record_All_Call", "AN_ALL_Call_Recording_is_off");
            }
        } else if (buttonView.getId() == recordSelectedRadio.getId()) {
            if (isChecked) {
                setPendingOption(2);
                Intent intent = new Intent(getContext(), ShowChangeSettingActivity.class);
                // The sub_type extra carries the current stored label for the selected contacts.
                // The ignored branch below passes the ignored label and sets ignore to true.
                intent.putExtra("type", "Only Selected Contacts will record");
                intent.putExtra("ignore", false);
                intent.putExtra("sub_type", "" + Prefs.getString(getContext(), "PREF_SELECTED_CONTACT_TXT", "" + getResources().getString(R.string.selected_contacts_msg)));
                startActivityForResult(intent, 1001);
                Log.d("SettingsFragment", "Test onViewCreated2222..." + Prefs.getString(getContext(), "PREF_SELECTED_CONTACT_TXT", "" + getResources().getString(R.string.selected_contacts_msg)));
                AppAnalyticsKt.logEventWithParam(getContext(), "SettingFragments_Record_Only_Selected_Contacts", "AN_Recording_only_for_selected_contacts_is_on");
            } else {
                AppAnalyticsKt.logEventWithParam(getContext(), "SettingFragments_Record_Only_Selected_Contacts", "AN_Recording_only_for_selected_contacts_is_off");
            }
        } else if (buttonView.getId() == recordNonSelectedRadio.getId()) {
            if (isChecked) {
                setPendingOption(3);
                Intent intent = new Intent(getContext(), ShowChangeSettingActivity.class);
                intent.putExtra("ignore", true);
                intent.putExtra("type", "Selected Contacts won't be recorded");
                intent.putExtra("sub_type", "" + Prefs.getString(getContext(), "PREF_IGNORED_CONTACT_TXT", "" + getResources().getString(R.string.selected_contacts_msg)));
                startActivityForResult(intent, 1001);
                Log.d("SettingsFragment", "Test onViewCreated3333..." + Prefs.getString(getContext(), "PREF_IGNORED_CONTACT_TXT", "" + getResources().getString(R.string.selected_contacts_msg)));
                AppAnalyticsKt.logEventWithParam(getContext(), "SettingFragments_IgnoreContacts", "AN_Ignore_contacts_is_on");
            } else {
                AppAnalyticsKt.logEventWithParam(getContext(), "SettingFragments_IgnoreContacts", "AN_Ignore_contacts_is_off");
            }
        }
    }

    /**
     * Stores the running-notification flag and logs an on or off analytics event. The button
     * argument is not read.
     */
    private void setRunningNotificationEnabled(Boolean value, CompoundButton button) {
        Prefs.putBoolean(getContext(), "PREF_RUNNING_NOTIFICATION", value);
        if (value) {
            AppAnalyticsKt.logEventWithParam(getContext(), "SettingFragments_Show_NotificationSwitch", "AN_Runnning_Notification_on");
        } else {
            AppAnalyticsKt.logEventWithParam(getContext(), "SettingFragments_Show_NotificationSwitch", "AN_Running_Notification_off");
        }
    }

    /**
     * Back-key path of the warning dialog. Because the listener is attached, setChecked(true) runs
     * the on branch of onCheckedChanged when the switch was off, which stores true and requests a
     * service start, and startCallRecordService is then called here as well.
     */
    public void restoreRunningNotification() {
        dialogOpen = false;
        runningNotificationSwitch.setChecked(true);
        startCallRecordService(true);
    }

    /**
     * Shown when the user turns the running notification off. The only shown caller passes showOk
     * as false, so the layout's OK text is hidden and the dialog's own Okay and Disable buttons
     * are used. Outside touches are ignored, and Back goes to restoreRunningNotification.
     */
    public final void showRunningNotificationWarning(CompoundButton button, boolean isChecked, boolean showOk) {
        dialogOpen = true;
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MyDialogTheme);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.running_notification_alert, null);
        TextView tvOk = (TextView) dialogView.findViewById(R.id.tv_ok);
        TextView tvDesc = (TextView) dialogView.findViewById(R.id.tv_info_detail);
        LinearLayout bannerAdContainer = (LinearLayout) dialogView.findViewById(R.id.bannerRect);
        System.out.println("SettingsFragmentNew.onViewCreated piupiupiuuu>>>>> bbbb");
        bannerAdContainer.addView(AHandler.getInstance().getAdView(getActivity(), "SettingPage_ActiveNoti"));

        tvDesc.setText("Warning! " + getResources().getString(R.string.show_running_notfication));

        // When showOk is false, tv_ok is hidden and the builder's Okay and Disable buttons are
        // added below.
        if (!showOk) {
            tvOk.setVisibility(View.GONE);
        }
        builder.setTitle(null);
        builder.setView(dialogView);

        if (!showOk) {
            builder.setPositiveButton("Okay", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The switch is still unchecked at this point, so setChecked(true) enters
                    // onCheckedChanged, which stores true and requests a start before this start
                    // call.
                    button.setChecked(true);
                    startCallRecordService(true);
                    dialog.cancel();
                    dialogOpen = false;
                }
            });
            builder.setNegativeButton("Disable", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                    dialogOpen = false;
                    // isChecked is false here, so this stores the off state. The service is then
                    // started without the PREF_RECORD_CALLS check.
                    setRunningNotificationEnabled(isChecked, button);
                    startRecordingService();
                }
            });
        }

        AlertDialog dialog = builder.create();
        dialog.show();
        // Set after show so that touches outside cannot dismiss the dialog without running one of
        // its handlers.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialog.dismiss();
                    restoreRunningNotification();
                }
                // Returning true consumes every key event sent to the dialog, not only Back.
                return true;
            }
        });
    }

    /**
     * Shows the overlay and mark for one theme index and hides the other three. An index outside 0
     * to 3 leaves every overlay as the layout set it.
     */
    private void applyInitialThemeView(int theme) {
        switch (theme) {
            case 0:
                redSelectedView.setVisibility(View.VISIBLE);
                redSelectedMark.setVisibility(View.VISIBLE);
                blueSelectedView.setVisibility(View.GONE);
                blueSelectedMark.setVisibility(View.GONE);
                greenSelectedView.setVisibility(View.GONE);
                greenSelectedMark.setVisibility(View.GONE);
                blackSelectedView.setVisibility(View.GONE);
                blackSelectedMark.setVisibility(View.GONE);
                break;
            case 1:
                redSelectedView.setVisibility(View.GONE);
                redSelectedMark.setVisibility(View.GONE);
                blueSelectedView.setVisibility(View.VISIBLE);
                blueSelectedMark.setVisibility(View.VISIBLE);
                greenSelectedView.setVisibility(View.GONE);
                greenSelectedMark.setVisibility(View.GONE);
                blackSelectedView.setVisibility(View.GONE);
                blackSelectedMark.setVisibility(View.GONE);
                break;
            case 2:
                redSelectedView.setVisibility(View.GONE);
                redSelectedMark.setVisibility(View.GONE);
                blueSelectedView.setVisibility(View.GONE);
                blueSelectedMark.setVisibility(View.GONE);
                greenSelectedView.setVisibility(View.VISIBLE);
                greenSelectedMark.setVisibility(View.VISIBLE);
                blackSelectedView.setVisibility(View.GONE);
                blackSelectedMark.setVisibility(View.GONE);
                break;
            case 3:
                redSelectedView.setVisibility(View.GONE);
                redSelectedMark.setVisibility(View.GONE);
                blueSelectedView.setVisibility(View.GONE);
                blueSelectedMark.setVisibility(View.GONE);
                greenSelectedView.setVisibility(View.GONE);
                greenSelectedMark.setVisibility(View.GONE);
                blackSelectedView.setVisibility(View.VISIBLE);
                blackSelectedMark.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Same mapping as applyInitialThemeView, written as an if-else chain. It runs once a theme
     * change is confirmed.
     */
    public final void updateThemeView(int theme) {
        if (theme == 0) {
            redSelectedView.setVisibility(View.VISIBLE);
            redSelectedMark.setVisibility(View.VISIBLE);
            blueSelectedView.setVisibility(View.GONE);
            blueSelectedMark.setVisibility(View.GONE);
            greenSelectedView.setVisibility(View.GONE);
            greenSelectedMark.setVisibility(View.GONE);
            blackSelectedView.setVisibility(View.GONE);
            blackSelectedMark.setVisibility(View.GONE);
        } else if (theme == 1) {
            redSelectedView.setVisibility(View.GONE);
            redSelectedMark.setVisibility(View.GONE);
            blueSelectedView.setVisibility(View.VISIBLE);
            blueSelectedMark.setVisibility(View.VISIBLE);
            greenSelectedView.setVisibility(View.GONE);
            greenSelectedMark.setVisibility(View.GONE);
            blackSelectedView.setVisibility(View.GONE);
            blackSelectedMark.setVisibility(View.GONE);
        } else if (theme == 2) {
            redSelectedView.setVisibility(View.GONE);
            redSelectedMark.setVisibility(View.GONE);
            blueSelectedView.setVisibility(View.GONE);
            blueSelectedMark.setVisibility(View.GONE);
            greenSelectedView.setVisibility(View.VISIBLE);
            greenSelectedMark.setVisibility(View.VISIBLE);
            blackSelectedView.setVisibility(View.GONE);
            blackSelectedMark.setVisibility(View.GONE);
        } else if (theme == 3) {
            redSelectedView.setVisibility(View.GONE);
            redSelectedMark.setVisibility(View.GONE);
            blueSelectedView.setVisibility(View.GONE);
            blueSelectedMark.setVisibility(View.GONE);
            greenSelectedView.setVisibility(View.GONE);
            greenSelectedMark.setVisibility(View.GONE);
            blackSelectedView.setVisibility(View.VISIBLE);
            blackSelectedMark.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sets PREF_SHOW_PASSWORD first. Users without a purchase are sent to SetPasswordTypeActivity,
     * and each detach-then-reattach pair leaves this fragment as the listener on all three
     * switches. For purchasers, a fingerprint lock keeps the switch on, and a stored password with
     * no fingerprint changes nothing more.
     */
    public final void handlePasswordEnabled() {
        Prefs.putBoolean(getContext(), "PREF_SHOW_PASSWORD", true);
        if (isNotPurchased()) {
            startActivity(new Intent(getActivity(), SetPasswordTypeActivity.class));
            showPasswordSwitch.setOnCheckedChangeListener(null);
            showPasswordSwitch.setOnCheckedChangeListener(this);
            pinPasswordSwitch.setOnCheckedChangeListener(null);
            pinPasswordSwitch.setOnCheckedChangeListener(this);
            fingerprintPasswordSwitch.setOnCheckedChangeListener(null);
            fingerprintPasswordSwitch.setOnCheckedChangeListener(this);
            return;
        }

        String password = Prefs.getString(getContext(), "PREF_SAVE_PASSWORD", "");

        // The fingerprint case is checked first, so it wins even when no password is stored.
        if (Prefs.getBoolean(getContext(), "PREF_SAVE_FINGERPRINT", false)) {
            showPasswordSwitch.setChecked(true);
            Prefs.putBoolean(getContext(), "PREF_SHOW_PASSWORD", true);
        } else if (TextUtils.isEmpty(password)) {
            // With no password, the switch is turned back off, which fires the wipe branch in
            // onCheckedChanged. ChangePasswordActivity then opens so a password can be created,
            // and the flag is reset to false. onResume turns the switch on again if a password was
            // saved.
            showPasswordSwitch.setChecked(false);
            startActivity(new Intent(getContext(), ChangePasswordActivity.class));
            Prefs.putBoolean(getContext(), "PREF_SHOW_PASSWORD", false);
        }
    }

    /**
     * Reuses the running-notification layout as a simple info dialog that its tv_ok text closes.
     * The subtext tap passes false and keeps the layout text. The PIN switch passes true to show
     * the PIN-disable explanation.
     */
    public final void showPinDisableDialog(boolean showTextView) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MyDialogTheme);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.running_notification_alert, null);
        if (showTextView) {
            TextView tvInfo = (TextView) dialogView.findViewById(R.id.tv_info);
            TextView tvDesc = (TextView) dialogView.findViewById(R.id.tv_info_detail);
            tvInfo.setText("Pin Disable Alert");

            tvDesc.setText(getResources().getString(R.string.pin_not_disable_reason));
        }

        TextView tvOk = (TextView) dialogView.findViewById(R.id.tv_ok);
        builder.setTitle(null);
        builder.setView(dialogView);
        AlertDialog dialog = builder.create();
        dialog.show();

        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
    }

    /**
     * Confirms a theme index from 0 to 3. On ok it updates the selection marks, stores the index
     * under both the current and previous theme keys, then calls AppUtils.applyTheme. Cancel only
     * closes the dialog.
     */
    public final void showChangeThemeDialog(final int themeType) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MyDialogTheme);
        builder.setTitle("Change Theme");
        builder.setMessage("Are you sure want to change theme ?");
        builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                updateThemeView(themeType);
                Prefs.putInt(getContext(), "PREF_APP_THEME", themeType);
                Prefs.putInt(getContext(), "PREF_PREVIOUS_APP_THEME", themeType);
                AppUtils.applyTheme(getActivity());
            }
        });

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.show();
    }

    /**
     * Only request 1001, which comes from the contact-mode radios, is handled here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        System.out.println("check permission..." + requestCode + "  " + resultCode);
        if (requestCode == 1001) {
            // Contacts may have been chosen from there: onResume shows their labels again.
            refreshContactLabels = true;
            // RESULT_OK applies the pending mode. Any other result, such as backing out, unchecks
            // that mode's radio. For example, cancelling after checking the selected-contacts
            // radio calls resetContactOption(2).
            if (resultCode == Activity.RESULT_OK) {
                handleContactSelectionResult(pendingOption);
            } else {
                resetContactOption(pendingOption);
            }
        }
    }
}
