/*
 * A settings screen that loads stored preferences into switches, radio groups, a spinner and text
 * rows, and writes each user change back through Prefs. initViews binds the views and restores
 * their values while most listeners are detached, then attaches the listeners so that restoring
 * state does not run the save handlers. A change of contact-record mode is held in position,
 * confirmed through ShowChangeSettingActivity started with request 1001, and then applied or
 * reverted in onActivityResult. The password and stealth toggles are blocked for users for whom
 * shouldShowAds is true. The notification and call-record toggles also start or stop
 * CallRecordService on API 28 and above.
 */
package com.app.autocallrecorder.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;

import com.app.autocallrecorder.activities.ChangePasswordActivity;
import com.app.autocallrecorder.activities.SelectedContactActivity;
import com.app.autocallrecorder.activities.ShowChangeSettingActivity;
import com.app.autocallrecorder.base.BaseFragment;
import com.app.autocallrecorder.receiver.OutgoingReceiver;
import com.app.autocallrecorder.services.CallRecordService;
import com.app.autocallrecorder.utils.AppUtils;
import com.app.autocallrecorder.utils.Prefs;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.q4u.autocallrecorder.R;

import engine.app.adshandler.AHandler;
import engine.app.analytics.AppAnalyticsKt;
import engine.app.server.v2.Slave;
import engine.app.server.v2.SlavePrefs;

import java.io.File;

/**
 * Acts as the listener for all the switches, the three record-mode radio buttons and the audio
 * source spinner, and tells the sources apart by view id.
 */
public class SettingsFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener, AdapterView.OnItemSelectedListener {
    public LinearLayout llCntctToRecord;
    public RadioButton rbtnRecordAll, rbtnRecordSelected, rbtnRecordNonSelected;
    public Spinner spAudioSource;
    public Button btnChangePassword, btnUpgradeNow;
    public View rlHideIcon, cvPremiumLayout;
    public Toolbar toolbar;
    public TextView spAudioFormat;
    public TextView tvCallDelete;
    public RelativeLayout tvCallDeleteGroup, tvCallDeleteRow;
    public ImageView mgCallDelete;
    public RadioGroup rgCallDelete, rgPreview;
    public TextView tvTimeLimit, tvHiddenFile, tvSelected, tvNonSelected, tvRecordingDesc;
    public RelativeLayout tvTimeLimitGroup, tvTimeLimitRow;
    public ImageView mgTimeLimit;
    public LinearLayout llRecordAll, llRecordSelected, llRecordNonSelected;
    public View rootView;
    /**
     * Pending contact-record mode (1 all, 2 selected, 3 non-selected), set when a radio button is
     * checked and read back in onActivityResult once the confirmation activity returns.
     */
    public int position;
    public CompoundButton swShowNotification, swPassword, swCallRecord, swIncomingToast, swOutgoingToast, swSoundFile, swStealth, swIncreaseVolume;
    public FirebaseAnalytics firebaseAnalytics;
    /**
     * Static, so it lives outside any one fragment instance. When it is true at onResume, the
     * contact summary texts are reloaded from Prefs and the flag is cleared, so each set causes
     * one reload.
     */
    public static boolean refreshContacts;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // All binding and state restoring is done in initViews on the freshly inflated view.
        View view = inflater.inflate(R.layout.activity_settings, container, false);

        initViews(view);

        return view;
    }

    public void initViews(View view) {
        firebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        btnChangePassword = view.findViewById(R.id.btn_change_password);
        btnUpgradeNow = view.findViewById(R.id.btn_upgrade_now);
        rlHideIcon = view.findViewById(R.id.rl_hide_icon);
        cvPremiumLayout = view.findViewById(R.id.cv_premium_layout);
        llCntctToRecord = view.findViewById(R.id.ll_cntct_to_record);
        // On API 28 (P) and above, the contacts-to-record section is hidden.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            llCntctToRecord.setVisibility(View.GONE);
        } else {
            llCntctToRecord.setVisibility(View.VISIBLE);
        }

        // The premium card is made visible only when shouldShowAds is true. Otherwise it keeps its
        // layout visibility.
        if (shouldShowAds()) {
            cvPremiumLayout.setVisibility(View.VISIBLE);
        }
        rlHideIcon.setVisibility(View.GONE);

        // The toolbar becomes the host's support action bar. The casts below need the host
        // activity to be an AppCompatActivity.
        toolbar = view.findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.settings));
        toolbar.setTitleTextColor(Color.WHITE);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowHomeEnabled(true);

        rootView = view;

        swShowNotification = view.findViewById(R.id.sw_shownotification);
        swCallRecord = view.findViewById(R.id.sw_callrecord);
        swPassword = view.findViewById(R.id.sw_showPassword);
        swIncreaseVolume = view.findViewById(R.id.sw_volume);
        swIncomingToast = view.findViewById(R.id.sw_incoming_toast);
        swOutgoingToast = view.findViewById(R.id.sw_outgoing_toast);
        swSoundFile = view.findViewById(R.id.sw_sound_file);
        swStealth = view.findViewById(R.id.sw_stealth);
        spAudioSource = view.findViewById(R.id.sp_audio_source);
        spAudioFormat = view.findViewById(R.id.sp_audio_format);

        tvCallDelete = view.findViewById(R.id.sp_call_delete);

        tvCallDeleteGroup = view.findViewById(R.id.tv_call_delete_group);
        tvCallDeleteRow = view.findViewById(R.id.tv_call_delete);
        mgCallDelete = view.findViewById(R.id.mg_call_delete);
        rgCallDelete = view.findViewById(R.id.rg_call_delete);
        // The delete-options group starts collapsed and is expanded by toggleCallDeleteOptions.
        tvCallDeleteGroup.setVisibility(View.GONE);

        tvTimeLimit = view.findViewById(R.id.timelimit);
        tvTimeLimitGroup = view.findViewById(R.id.tv_time_group);
        tvTimeLimitRow = view.findViewById(R.id.tv_time_main);
        mgTimeLimit = view.findViewById(R.id.mg_time_limit);
        rgPreview = view.findViewById(R.id.rg_preview);
        // The time-limit group likewise starts collapsed and is toggled by toggleTimeLimitOptions.
        tvTimeLimitGroup.setVisibility(View.GONE);

        tvHiddenFile = view.findViewById(R.id.tv_hidden_file);
        tvSelected = view.findViewById(R.id.tv_selected);
        tvNonSelected = view.findViewById(R.id.tv_non_selected);
        tvRecordingDesc = view.findViewById(R.id.tv_recording_desc);

        llRecordAll = view.findViewById(R.id.ll_record_all);
        llRecordSelected = view.findViewById(R.id.ll_record_selected);
        llRecordNonSelected = view.findViewById(R.id.ll_record_non_selected);
        rbtnRecordAll = view.findViewById(R.id.rbtn_record_all);
        rbtnRecordSelected = view.findViewById(R.id.rbtn_record_selected);
        rbtnRecordNonSelected = view.findViewById(R.id.rbtn_record_non_selected);

        // When nothing is stored, these fall back to select_contacts_msg, whereas onResume falls
        // back to selected_contacts_msg.
        String text = Prefs.getString(getContext(), "PREF_SELECTED_CONTACT_TXT", "" + getResources().getString(R.string.select_contacts_msg));
        tvSelected.setText(text);

        text = Prefs.getString(getContext(), "PREF_IGNORED_CONTACT_TXT", "" + getResources().getString(R.string.select_contacts_msg));
        tvNonSelected.setText(text);

        // Stored index of the chosen duration. The default 4 is the index this class treats as no
        // limit.
        final int recordingTimeLimit = Prefs.getInt(getContext(), "PREF_RECORD_DURATION", 4);

        // The listeners are cleared so that the setChecked and setSelection calls below do not run
        // onCheckedChanged or onItemSelected and rewrite prefs or open activities.
        spAudioSource.setOnItemSelectedListener(null);
        spAudioFormat.setOnClickListener(this::onAudioFormatClick);
        swShowNotification.setOnCheckedChangeListener(null);
        swPassword.setOnCheckedChangeListener(null);
        swCallRecord.setOnCheckedChangeListener(null);
        swIncomingToast.setOnCheckedChangeListener(null);
        swOutgoingToast.setOnCheckedChangeListener(null);
        swSoundFile.setOnCheckedChangeListener(null);
        swStealth.setOnCheckedChangeListener(null);
        rbtnRecordAll.setOnCheckedChangeListener(null);
        rbtnRecordSelected.setOnCheckedChangeListener(null);
        rbtnRecordNonSelected.setOnCheckedChangeListener(null);
        // This switch gets its listener before its value is restored at 235. If that setChecked
        // changes its state, onCheckedChanged runs and writes the same stored value back.
        swIncreaseVolume.setOnCheckedChangeListener(this);
        spAudioSource.setSelection(Prefs.getInt(getContext(), "PREF_AUDIO_SOURCE", 0));

        int audioFormatTag = Prefs.getInt(getContext(), "PREF_AUDIO_FORMAT", 0);
        int callDeleteTag = Prefs.getInt(getContext(), "PREF_RECORD_DELETE", 4);

        // Each tag holds the option index currently shown. showOptionDialog reads it as the
        // preselected item and onOptionChosen replaces it.
        spAudioFormat.setTag(audioFormatTag);
        tvCallDelete.setTag(callDeleteTag);
        tvTimeLimit.setTag(recordingTimeLimit);

        // The derived limit prefs are recomputed from the duration index each time the view is
        // built, so they stay consistent with it. For example, index 2 stores PREF_NO_CALL_LIMIT
        // false and PREF_RECORDING_TIME_LIMIT = call_time_limit_int[2], while index 4 stores true
        // and -1.
        if (recordingTimeLimit == 4) {
            Prefs.putBoolean(getContext(), "PREF_NO_CALL_LIMIT", true);
            Prefs.putInt(getContext(), "PREF_RECORDING_TIME_LIMIT", -1);
        } else {
            Prefs.putBoolean(getContext(), "PREF_NO_CALL_LIMIT", false);
            Prefs.putInt(getContext(), "PREF_RECORDING_TIME_LIMIT", getResources().getIntArray(R.array.call_time_limit_int)[recordingTimeLimit]);
        }
        // The same index addresses call_time_limit, call_time_limit_int and the children of
        // rgPreview, so the two arrays and the radio buttons must line up one to one.
        tvTimeLimit.setText(getResources().getStringArray(R.array.call_time_limit)[recordingTimeLimit]);
        tvTimeLimitRow.setOnClickListener(this::toggleTimeLimitOptions);

        Log.d("SettingsFragment", "Test onViewCreated time limit   " + recordingTimeLimit);

        // The radio is checked before its listener is attached, so the initial check does not
        // rewrite prefs.
        rgPreview.check(rgPreview.getChildAt(recordingTimeLimit).getId());
        rgPreview.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The child position, not the view id, is what gets stored, so the order of radio
                // buttons in the layout defines the stored values.
                View rb = group.findViewById(checkedId);
                int idx = group.indexOfChild(rb);
                Log.d("SettingsFragment", "Test onViewCreated time limit111   " + checkedId + "  " + idx);
                Prefs.putInt(getContext(), "PREF_RECORD_DURATION", idx);
                // Same rule as in initViews: index 4 means no limit, any other index looks up its
                // value in call_time_limit_int.
                if (idx == 4) {
                    Prefs.putBoolean(getContext(), "PREF_NO_CALL_LIMIT", true);
                    Prefs.putInt(getContext(), "PREF_RECORDING_TIME_LIMIT", -1);
                } else {
                    Prefs.putInt(getContext(), "PREF_RECORDING_TIME_LIMIT", getResources().getIntArray(R.array.call_time_limit_int)[idx]);
                    Prefs.putBoolean(getContext(), "PREF_NO_CALL_LIMIT", false);
                }

                tvTimeLimit.setText(getResources().getStringArray(R.array.call_time_limit)[idx]);

                // Picking an option also collapses the group and turns the arrow back to
                // expand-more.
                tvTimeLimitGroup.setVisibility(View.GONE);
                mgTimeLimit.setBackground(getResources().getDrawable(R.drawable.ic_expand_more_black_24dp));
            }
        });

        // The delete-option label comes from the stored index (default 4) in call_delete_options,
        // which must align with the children of rgCallDelete.
        tvCallDelete.setText(getResources().getStringArray(R.array.call_delete_options)[callDeleteTag]);
        tvCallDeleteRow.setOnClickListener(this::toggleCallDeleteOptions);
        // The radio is checked before the listener is set, so no write occurs during restore.
        rgCallDelete.check(rgCallDelete.getChildAt(callDeleteTag).getId());
        rgCallDelete.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // As with the time limit, the stored value is the radio's child index.
                View rb = group.findViewById(checkedId);
                int idx = group.indexOfChild(rb);
                Log.d("SettingsFragment", "Test onViewCreated time limit111   " + checkedId + "  " + idx);
                Prefs.putInt(getContext(), "PREF_RECORD_DELETE", idx);
                tvCallDelete.setText(getResources().getStringArray(R.array.call_delete_options)[idx]);
                tvCallDeleteGroup.setVisibility(View.GONE);
                mgCallDelete.setBackground(getResources().getDrawable(R.drawable.ic_expand_more_black_24dp));
            }
        });


        spAudioFormat.setText(getResources().getStringArray(R.array.audio_format_options)[audioFormatTag]);

        // Default states when nothing is stored: notification, call recording, volume boost and
        // incoming toast on; outgoing toast, sound file and stealth off.
        swShowNotification.setChecked(Prefs.getBoolean(getContext(), "PREF_NOTIFICATION", true));
        swCallRecord.setChecked(Prefs.getBoolean(getContext(), "PREF_RECORD_CALLS", true));
        swIncreaseVolume.setChecked(Prefs.getBoolean(getContext(), "PREF_INCREASE_CALL_VOLUME", true));
        swIncomingToast.setChecked(Prefs.getBoolean(getContext(), "PREF_SHOW_INCOMING_TOAST", true));
        swOutgoingToast.setChecked(Prefs.getBoolean(getContext(), "PREF_SHOW_OUTGOING_TOAST", false));
        swSoundFile.setChecked(Prefs.getBoolean(getContext(), "PREF_SHOW_SOUND_FILE", false));
        swStealth.setChecked(Prefs.getBoolean(getContext(), "STEALTH_NOTIFICATION", false));

        // Stored mode values are 0 all, 1 selected, 2 non-selected. The radios are checked while
        // their listeners are null, so no confirmation activity starts. For mode 2 the description
        // text is left as the layout sets it.
        int recordMode = Prefs.getInt(getContext(), "PREF_CONTACT_RECORD_ID", 0);
        if (recordMode == 0) {
            rbtnRecordAll.setChecked(true);
            tvRecordingDesc.setText(getString(R.string.call_recording_msg));
        }
        if (recordMode == 1) {
            rbtnRecordSelected.setChecked(true);
            tvRecordingDesc.setText(getString(R.string.selected_recording));
        }
        if (recordMode == 2) {
            rbtnRecordNonSelected.setChecked(true);
        }


        // State is restored, so from here on user changes reach onCheckedChanged and
        // onItemSelected.
        spAudioSource.setOnItemSelectedListener(this);
        swShowNotification.setOnCheckedChangeListener(this);
        swPassword.setOnCheckedChangeListener(this);
        swCallRecord.setOnCheckedChangeListener(this);
        swIncomingToast.setOnCheckedChangeListener(this);
        swOutgoingToast.setOnCheckedChangeListener(this);
        swSoundFile.setOnCheckedChangeListener(this);
        swStealth.setOnCheckedChangeListener(this);
        rbtnRecordAll.setOnCheckedChangeListener(this);
        rbtnRecordSelected.setOnCheckedChangeListener(this);
        rbtnRecordNonSelected.setOnCheckedChangeListener(this);

        btnChangePassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), ChangePasswordActivity.class));
            }
        });
        btnUpgradeNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Sets the sound-file switch from whether the recording path is hidden. The switch
        // listener is already attached, so an uncheck made there runs the sound-file branch of
        // onCheckedChanged.
        updateHiddenFileState(new File(Prefs.getString(getContext(), "PREF_RECORDING_PATH")), false);

        llRecordSelected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), SelectedContactActivity.class));
            }
        });
        llRecordNonSelected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same contact picker opens for the non-selected row, with isIgnored true to
                // mark the ignored list.
                startActivity(new Intent(getContext(), SelectedContactActivity.class).putExtra("isIgnored", true));
            }
        });

        // The incoming and outgoing toast rows are hidden when AppUtils.shouldHideCallToasts
        // returns true.
        if (AppUtils.shouldHideCallToasts(getActivity())) {
            view.findViewById(R.id.rl_incoming).setVisibility(View.GONE);
            view.findViewById(R.id.rl_outgoing).setVisibility(View.GONE);
        }

        loadBannerAd(view);
    }

    /**
     * For a hidden file (File.isHidden), the sound-file switch is disabled and unchecked and a
     * notice is shown. Otherwise the switch is re-enabled and keeps its current checked state.
     */
    public final void updateHiddenFileState(File file, boolean animate) {
        if (file.isHidden()) {
            swSoundFile.setEnabled(false);
            swSoundFile.setChecked(false);
            tvHiddenFile.setVisibility(View.VISIBLE);
        } else {
            swSoundFile.setEnabled(true);
            tvHiddenFile.setVisibility(View.GONE);
        }
    }

    public final void onAudioFormatClick(View view) {
        // Opens a single-choice dialog over audio_format_options, preselected from the row's tag.
        showOptionDialog((TextView) view, "Select Audio Format", R.array.audio_format_options);
    }

    /**
     * Expands or collapses the time-limit options and swaps the arrow icon to match the new state.
     */
    public final void toggleTimeLimitOptions(View view) {
        if (tvTimeLimitGroup.getVisibility() == View.VISIBLE) {
            tvTimeLimitGroup.setVisibility(View.GONE);
            mgTimeLimit.setBackground(getResources().getDrawable(R.drawable.ic_expand_more_black_24dp));
        } else {
            tvTimeLimitGroup.setVisibility(View.VISIBLE);
            mgTimeLimit.setBackground(getResources().getDrawable(R.drawable.ic_expand_less_black_24dp));
        }
    }

    /**
     * Same expand and collapse behaviour for the call-delete options.
     */
    public final void toggleCallDeleteOptions(View view) {
        if (tvCallDeleteGroup.getVisibility() == View.VISIBLE) {
            tvCallDeleteGroup.setVisibility(View.GONE);
            mgCallDelete.setBackground(getResources().getDrawable(R.drawable.ic_expand_more_black_24dp));
        } else {
            tvCallDeleteGroup.setVisibility(View.VISIBLE);
            mgCallDelete.setBackground(getResources().getDrawable(R.drawable.ic_expand_less_black_24dp));
        }
    }

    /**
     * Precondition: the view's tag must hold an Integer index set in initViews, because the cast
     * unboxes it and fails on null or another type.
     */
    public final void showOptionDialog(TextView view, String title, int optionsResId) {
        int currentIdx = (int) view.getTag();
        FragmentActivity context = getActivity();
        String[] options = getResources().getStringArray(optionsResId);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, R.layout.recording_select_dialog_singlechoice, options);
        new AlertDialog.Builder(context).setTitle(title).setSingleChoiceItems(adapter, currentIdx, (dialog, which) -> {
            onOptionChosen(view, options, dialog, which);
        }).create().show();
    }

    /**
     * Closes the dialog, shows the chosen label, keeps the index in the tag, and then chooses
     * which pref to write by comparing the view's id with the three option rows.
     */
    public final void onOptionChosen(TextView view, String[] options, DialogInterface dialog, int idx) {
        dialog.cancel();
        view.setTag(idx);
        view.setText(options[idx]);

        if (view.getId() == tvCallDelete.getId()) {
            Prefs.putInt(getContext(), "PREF_RECORD_DELETE", idx);
        } else if (view.getId() == tvTimeLimit.getId()) {
            Prefs.putInt(getContext(), "PREF_RECORD_DURATION", idx);
            if (idx == 4) {//no call limit set
                Prefs.putBoolean(getContext(), "PREF_NO_CALL_LIMIT", true);
                Prefs.putInt(getContext(), "PREF_RECORDING_TIME_LIMIT", -1);
            } else {
                Prefs.putInt(getContext(), "PREF_RECORDING_TIME_LIMIT", getResources().getIntArray(R.array.call_time_limit_int)[idx]);
                Prefs.putBoolean(getContext(), "PREF_NO_CALL_LIMIT", false);
            }
        } else if (view.getId() == spAudioFormat.getId()) {
            Prefs.putInt(getContext(), "PREF_AUDIO_FORMAT", idx);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        Log.d("SettingsFragment", "Test onViewCreated11111..." + refreshContacts + "   ");

        // The switch shows whether a password is stored. Its listener is attached, so a change of
        // state here runs onCheckedChanged. Off hides the change button and writes an empty
        // password. On either passes the ads gate or shows the change button.
        if (swPassword != null) {
            String pwd = Prefs.getString(getContext(), "PREF_SAVE_PASSWORD", "");
            swPassword.setChecked(!TextUtils.isEmpty(pwd));

        }
        // The flag is consumed so that later resumes skip the reload until it is set again.
        if (refreshContacts) {
            refreshContacts = false;
            if (tvSelected != null) {
                String text = Prefs.getString(getContext(), "PREF_SELECTED_CONTACT_TXT", "" + getResources().getString(R.string.selected_contacts_msg));
                tvSelected.setText(text);
            }
            if (tvNonSelected != null) {
                String text = Prefs.getString(getContext(), "PREF_IGNORED_CONTACT_TXT", "" + getResources().getString(R.string.selected_contacts_msg));
                tvNonSelected.setText(text);
            }
        }
    }

    /**
     * Dispatches on the id of the button that changed. b is its new checked state.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

        if (compoundButton.getId() == swShowNotification.getId()) {
            // Turning notifications off first shows a warning, and the pref keeps its old true
            // value while the dialog is open. Ok re-checks the switch, which runs this method
            // again with true, saving the pref and starting the service.
            if (!b) {
                final android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getActivity(), R.style.MyDialogTheme);
                builder.setTitle("Warning!!");
                builder.setIcon(R.drawable.app_icon);
                builder.setMessage("Please keep it enable!!");
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        compoundButton.setChecked(true);
                        updateRecordService(true);
                        dialogInterface.cancel();
                    }
                });
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.cancel();
                        // On Cancel the service is stopped before the pref is saved false.
                        // updateRecordService acts only while PREF_NOTIFICATION is still true, so
                        // reversing the order would leave the service running.
                        updateRecordService(b);
                        saveNotificationPref(b, compoundButton);
                    }
                });
                builder.create().show();
            } else {
                // Turning on saves the pref before starting the service, because
                // updateRecordService needs PREF_NOTIFICATION true.
                saveNotificationPref(b, compoundButton);
                updateRecordService(b);
            }
        } else if (compoundButton.getId() == swPassword.getId()) {
            if (b) {
                // For users for whom shouldShowAds is true, the switch is reset with its listener
                // detached, so the reset does not run this method again.
                if (shouldShowAds()) {
                    showUpgradeDialog();
                    swPassword.setOnCheckedChangeListener(null);
                    swPassword.setChecked(false);
                    swPassword.setOnCheckedChangeListener(this);
                    return;
                }

                // With no stored password, the switch is reset and the password screen opens. That
                // reset runs the off branch again, which hides the button and writes an empty
                // password.
                if (TextUtils.isEmpty(Prefs.getString(getContext(), "PREF_SAVE_PASSWORD", ""))) {
                    swPassword.setChecked(false);
                    startActivity(new Intent(getContext(), ChangePasswordActivity.class));
                } else {
                    btnChangePassword.setVisibility(View.VISIBLE);
                }
            } else {
                btnChangePassword.setVisibility(View.GONE);
                Prefs.putString(getContext(), "PREF_SAVE_PASSWORD", "");
            }
        } else if (compoundButton.getId() == swCallRecord.getId()) {
            // The service is stopped before PREF_RECORD_CALLS is written false and started after
            // it is written true, because updateRecordService requires that pref to be true.
            if (!b) {
                updateRecordService(b);
            }
            Prefs.putBoolean(getContext(), "PREF_RECORD_CALLS", b);
            if (b) {
                AppAnalyticsKt.logEvent(getContext(), "SettingFragments_Call_RecordingSwitch", "AN_Call_Recording_on");
            } else {
                AppAnalyticsKt.logEvent(getContext(), "SettingFragments_Call_RecordingSwitch", "AN_Call_Recording_off");
            }
            if (b) {
                updateRecordService(b);
            }
        } else if (compoundButton.getId() == swIncreaseVolume.getId()) {
            Prefs.putBoolean(getContext(), "PREF_INCREASE_CALL_VOLUME", b);
        } else if (compoundButton.getId() == swIncomingToast.getId()) {
            Prefs.putBoolean(getContext(), "PREF_SHOW_INCOMING_TOAST", b);
        } else if (compoundButton.getId() == swOutgoingToast.getId()) {
            Prefs.putBoolean(getContext(), "PREF_SHOW_OUTGOING_TOAST", b);
        } else if (compoundButton.getId() == swSoundFile.getId()) {
            Prefs.putBoolean(getContext(), "PREF_SHOW_SOUND_FILE", b);

            // Reads back the value just written, so showFolder equals b. With b true the source is
            // .Recordings and the target Recordings, which unhides the folder. With b false it
            // goes the other way.
            boolean showFolder = Prefs.getBoolean(getContext(), "PREF_SHOW_SOUND_FILE", false);
            String path = Prefs.getString(getContext(), "PREF_RECORDING_PATH");
            String sourceName = (showFolder ? "." : "") + "Recordings";
            String targetName = (!showFolder ? "." : "") + "Recordings";
            File sourceFile = new File(path + File.separator + sourceName);
            File targetFile = new File(path + File.separator + targetName);
            // Only after a successful rename are the target's entries passed to the media scan. A
            // failed rename leaves the folder as it was while the pref is still updated.
            if (sourceFile.renameTo(targetFile)) {
                AppUtils.scanMediaFiles(getContext(), targetFile.list());
            }
        } else if (compoundButton.getId() == swStealth.getId()) {
            // Same purchase gate as the password switch, with the listener detached while the
            // switch is reset.
            if (shouldShowAds()) {
                showUpgradeDialog();
                swStealth.setOnCheckedChangeListener(null);
                swStealth.setChecked(false);
                swStealth.setOnCheckedChangeListener(this);
                return;
            }
            Prefs.putBoolean(getContext(), "STEALTH_NOTIFICATION", b);
            if (b) {
                OutgoingReceiver.enableStealthMode(getContext());
            } else {
                OutgoingReceiver.disableStealthMode(getContext());
            }
        } else if (compoundButton.getId() == rbtnRecordAll.getId()) {
            // Checking a mode does not save it yet. It records the pending mode and starts
            // ShowChangeSettingActivity for a result, and onActivityResult applies or reverts it.
            // Unchecks only log analytics.
            if (b) {
                setPendingRecordMode(1);

                Intent intent = new Intent(getContext(), ShowChangeSettingActivity.class);
                intent.putExtra("type", "All Calls will be Recorded");
                intent.putExtra("sub_type", "All Contacts Selected");
                startActivityForResult(intent, 1001);

                AppAnalyticsKt.logEvent(getContext(), "SettingFragments_Record_All_Call", "AN_ALL_Call_Recording_is_on");
            } else {
                AppAnalyticsKt.logEvent(getContext(), "SettingFragments_Record_All_Call", "AN_ALL_Call_Recording_is_off");
            }
        } else if (compoundButton.getId() == rbtnRecordSelected.getId()) {
            if (b) {
                setPendingRecordMode(2);

                Intent intent = new Intent(getContext(), ShowChangeSettingActivity.class);
                intent.putExtra("type", "Only Selected Contacts will record");
                // The ignore extra separates the selected-contacts confirmation from the ignored
                // one below, and sub_type carries the stored summary text.
                intent.putExtra("ignore", false);
                intent.putExtra("sub_type", "" + Prefs.getString(getContext(), "PREF_SELECTED_CONTACT_TXT", "" + getResources().getString(R.string.selected_contacts_msg)));
                startActivityForResult(intent, 1001);

                Log.d("SettingsFragment", "Test onViewCreated2222..." + Prefs.getString(getContext(), "PREF_SELECTED_CONTACT_TXT", "" + getResources().getString(R.string.selected_contacts_msg)));
                AppAnalyticsKt.logEvent(getContext(), "SettingFragments_Record_Only_Selected_Contacts", "AN_Recording_only_for_selected_contacts_is_on");

            } else {
                AppAnalyticsKt.logEvent(getContext(), "SettingFragments_Record_Only_Selected_Contacts", "AN_Recording_only_for_selected_contacts_is_off");
            }
        } else if (compoundButton.getId() == rbtnRecordNonSelected.getId()) {
            if (b) {
                setPendingRecordMode(3);

                Intent intent = new Intent(getContext(), ShowChangeSettingActivity.class);
                intent.putExtra("ignore", true); // ignore-> true
                intent.putExtra("type", "Selected Contacts won't be recorded");
                intent.putExtra("sub_type", "" + Prefs.getString(getContext(), "PREF_IGNORED_CONTACT_TXT", "" + getResources().getString(R.string.selected_contacts_msg)));
                startActivityForResult(intent, 1001);
                Log.d("SettingsFragment", "Test onViewCreated3333..." + Prefs.getString(getContext(), "PREF_IGNORED_CONTACT_TXT", "" + getResources().getString(R.string.selected_contacts_msg)));
                AppAnalyticsKt.logEvent(getContext(), "SettingFragments_IgnoreContacts", "AN_Ignore_contacts_is_on");
            } else {
                AppAnalyticsKt.logEvent(getContext(), "SettingFragments_IgnoreContacts", "AN_Ignore_contacts_is_off");
            }
        }

    }

    /**
     * Acts only on API 28 and above, and only while both PREF_NOTIFICATION and PREF_RECORD_CALLS
     * are true. Then true starts CallRecordService as a foreground service and false stops it.
     * Exceptions thrown inside are caught and nothing further happens.
     */
    public final void updateRecordService(Boolean b) {
        try {
            if (Build.VERSION.SDK_INT >= 28) {
                if (Prefs.getBoolean(getContext(), "PREF_NOTIFICATION", true) && Prefs.getBoolean(getContext(), "PREF_RECORD_CALLS", true)) {

                    Intent stopServ = new Intent(getActivity(), CallRecordService.class);
                    if (!b) {
                        getActivity().stopService(stopServ);
                    } else {
                        getActivity().startForegroundService(stopServ);
                    }
                }
            }

        } catch (Exception e) {

        }
    }

    public final void setPendingRecordMode(int mode) {
        this.position = mode;
    }

    /**
     * Request 1001 is the record-mode confirmation. RESULT_OK applies the pending mode and any
     * other result unchecks its radio. For example, checking Selected sets position 2, and a
     * cancel then clears rbtnRecordSelected.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        System.out.println("check permission..." + requestCode + "  " + resultCode);
        if (requestCode == 1001) {
            if (resultCode == Activity.RESULT_OK)
                applyContactRecordChoice(position);
            else
                resetContactRecordChoice(position);
        }
    }

    /**
     * The spinner index is stored directly as PREF_AUDIO_SOURCE, and initViews later restores it
     * with setSelection.
     */
    @Override
    public void onItemSelected(AdapterView parent, View view, int position, long id) {
        if (parent.getId() == spAudioSource.getId()) {
            Prefs.putInt(getContext(), "PREF_AUDIO_SOURCE", position);
        }
    }

    @Override
    public void onNothingSelected(AdapterView parent) {

    }

    /**
     * True when Slave.hasPurchased reports false. It gates ads, the premium card and the password
     * and stealth features.
     */
    public boolean shouldShowAds() {
        return !Slave.hasPurchased(getContext());
    }


    /**
     * Writes PREF_NOTIFICATION and logs an on or off analytics event. The button argument is not
     * read.
     */
    public final void saveNotificationPref(Boolean b, CompoundButton compoundButton) {
        Prefs.putBoolean(getContext(), "PREF_NOTIFICATION", b);
        if (b) {
            AppAnalyticsKt.logEvent(getContext(), "SettingFragments_Show_NotificationSwitch", "AN_SHow_Notification_on");
        } else {
            AppAnalyticsKt.logEvent(getActivity(), "SettingFragments_Show_NotificationSwitch", "AN_Show_Notification_off");
        }
    }

    /**
     * The single button opens the address returned by SlavePrefs.INSTANCE.getEtc2() with
     * ACTION_VIEW. A failure there, such as no app able to handle it, is caught, and the dialog is
     * dismissed either way.
     */
    public final void showUpgradeDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setMessage(R.string.upgrade_msg);

        builder.setPositiveButton(R.string.download_now, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(SlavePrefs.INSTANCE.getEtc2())));
                } catch (Exception e) {

                }
                dialog.dismiss();

            }
        });

        final AlertDialog alertDialog = builder.create();
        alertDialog.show();


    }

    /**
     * Only when shouldShowAds is true, the adsbottom container is emptied before the banner is
     * added, so a repeated call leaves a single banner.
     */
    public void loadBannerAd(View view) {
        if (shouldShowAds()) {
            System.out.println(" Admobrework calling setting onres");
            LinearLayout applovinsettings = view.findViewById(R.id.adsbottom);
            applovinsettings.removeAllViews();
            View bannerAds = AHandler.getInstance().getBannerView(getActivity(), "SettingFragment");

            applovinsettings.addView(bannerAds);
        }
    }

    /**
     * Maps the pending mode to the stored value (1 to 0, 2 to 1, 3 to 2) and unchecks the other
     * two radios. Those unchecks run onCheckedChanged with false, which only logs analytics.
     */
    public final void applyContactRecordChoice(int position) {
        switch (position) {
            case 1:
                Prefs.putInt(getContext(), "PREF_CONTACT_RECORD_ID", 0);

                rbtnRecordSelected.setChecked(false);
                rbtnRecordNonSelected.setChecked(false);

                tvRecordingDesc.setText(getString(R.string.call_recording_msg));
                break;
            case 2:

                // Selected-only mode needs at least one contact in PREF_LIST_SELECTED. With an
                // empty list a toast is shown and the radio is unchecked, and the stored mode is
                // left unchanged.
                if (Prefs.getContactList(getActivity(), "PREF_LIST_SELECTED").size() <= 0) {
                    Toast toast = Toast.makeText(getContext(), getResources().getString(R.string.select_one_contact), Toast.LENGTH_SHORT);


                    // The toast's default view is restyled with white text, side padding and the
                    // toast_bg background before it is shown.
                    View view = toast.getView();
                    TextView text = (TextView) view.findViewById(android.R.id.message);
                    text.setTextColor(getResources().getColor(R.color.white));
                    text.setPadding(15, 0, 15, 0);
                    view.setBackgroundResource(R.drawable.toast_bg);
                    toast.show();
                    resetContactRecordChoice(2);
                } else {
                    tvRecordingDesc.setText(getString(R.string.selected_recording));
                    Prefs.putInt(getContext(), "PREF_CONTACT_RECORD_ID", 1);

                    rbtnRecordAll.setChecked(false);
                    rbtnRecordNonSelected.setChecked(false);
                }
                break;

            case 3:
                // Non-selected mode has the same requirement for PREF_LIST_IGNORED. This branch
                // leaves the description text unchanged.
                if (Prefs.getContactList(getActivity(), "PREF_LIST_IGNORED").size() <= 0) {
                    Toast toast = Toast.makeText(getContext(), getResources().getString(R.string.select_one_contact), Toast.LENGTH_SHORT);


                    View view = toast.getView();
                    TextView text = (TextView) view.findViewById(android.R.id.message);
                    text.setTextColor(getResources().getColor(R.color.white));
                    text.setPadding(15, 0, 15, 0);
                    view.setBackgroundResource(R.drawable.toast_bg);
                    toast.show();
                    resetContactRecordChoice(3);

                } else {
                    Prefs.putInt(getContext(), "PREF_CONTACT_RECORD_ID", 2);

                    rbtnRecordAll.setChecked(false);
                    rbtnRecordSelected.setChecked(false);
                }


                break;
        }
    }

    /**
     * Unchecks only the radio of the rejected pending mode. Its listener is attached, so this also
     * logs the matching off analytics event.
     */
    public final void resetContactRecordChoice(int position) {
        switch (position) {
            case 1:
                rbtnRecordAll.setChecked(false);
                break;
            case 2:
                rbtnRecordSelected.setChecked(false);
                break;
            case 3:
                rbtnRecordNonSelected.setChecked(false);
                break;
        }
    }


}
