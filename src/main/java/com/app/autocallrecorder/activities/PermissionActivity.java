/*
 * Collects the runtime permissions a call recorder needs, in three groups: storage or media, audio
 * recording, and contacts or phone. Each group has one checkbox and one tappable row. onCreate and
 * onResume set the three shared grant flags from the live permission state, and the checkboxes
 * mirror those flags. A row tap requests one group under codes 100 to 102, while the grant button
 * requests the whole array for the running SDK under code 103. onRequestPermissionsResult
 * re-checks the group, and on a denial shows a dialog that either asks again or opens app
 * settings. Once all three flags are true, saveGrantAndFinish stores a preference and finishes
 * with RESULT_OK.
 */
package com.app.autocallrecorder.activities;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.app.ActivityCompat;

import com.app.autocallrecorder.utils.Prefs;
import com.q4u.autocallrecorder.R;

import engine.app.adshandler.AHandler;
import engine.app.analytics.EngineAnalyticsConstant;
import engine.app.openads.AppOpenAdsHandler;

public class PermissionActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Skip link. It finishes only when all three groups are granted; otherwise it shows a toast.
     */
    public TextView skipButton;
    /**
     * Full request for devices below API 33, used by hasAllPermissions and by the grant button
     * with code 103. The last element is FOREGROUND_SERVICE on API 28 and up, where that
     * permission exists, and INTERNET below it, so the array keeps its length either way.
     */
    public final String[] legacyPermissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.WRITE_CONTACTS,
            Manifest.permission.CALL_PHONE,
            Manifest.permission.MODIFY_AUDIO_SETTINGS,
            Manifest.permission.VIBRATE,
            Build.VERSION.SDK_INT >= 28 ? Manifest.permission.FOREGROUND_SERVICE : Manifest.permission.INTERNET,

    };

    /**
     * Set for API 33 only. Storage access narrows to READ_MEDIA_AUDIO, and POST_NOTIFICATIONS is
     * added, because notifications become a runtime permission on that level.
     * refreshStorageGranted tests these same two permissions for the storage group.
     */
    public final String[] mediaPermissions = new String[]{
            Manifest.permission.READ_MEDIA_AUDIO,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.WRITE_CONTACTS,
            Manifest.permission.CALL_PHONE,
            Manifest.permission.MODIFY_AUDIO_SETTINGS,
            Manifest.permission.POST_NOTIFICATIONS,
            Manifest.permission.VIBRATE,
            Build.VERSION.SDK_INT >= 28 ? Manifest.permission.FOREGROUND_SERVICE : Manifest.permission.INTERNET,
    };

    /**
     * Set for API 34 and up. It adds the microphone and phone-call foreground service type
     * permissions to the API 33 list, matching the extra checks in refreshAudioGranted.
     */
    public final String[] android14Permissions = new String[]{
            Manifest.permission.READ_MEDIA_AUDIO,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.WRITE_CONTACTS,
            Manifest.permission.CALL_PHONE,
            Manifest.permission.MODIFY_AUDIO_SETTINGS,
            Manifest.permission.POST_NOTIFICATIONS,
            // Foreground service type permissions, requested from API 34 on
            Manifest.permission.FOREGROUND_SERVICE_MICROPHONE,
            Manifest.permission.FOREGROUND_SERVICE_PHONE_CALL,
            Manifest.permission.VIBRATE,
            Build.VERSION.SDK_INT >= 28 ? Manifest.permission.FOREGROUND_SERVICE : Manifest.permission.INTERNET,
    };

    /**
     * Per-group grant flags, each mirrored by one checkbox. The refresh methods, the result
     * handler, onResume, the skip button and back press all read or write them. The refresh
     * methods only ever raise a flag to true; only onRequestPermissionsResult lowers one, after a
     * denial.
     */
    public boolean storageGranted = false;
    public boolean contactsGranted = false;
    public boolean audioGranted = false;
    /**
     * Set when the grant button is pressed and cleared by finishIfAllGranted just before it
     * finishes.
     */
    public boolean grantRequested = false;

    /**
     * Called from onResume. It finishes with the stored grant once all three flags are true. Both
     * SDK branches test the same three flags; the newer branch also writes a debug log line.
     */
    public final void finishIfAllGranted() {
        if (Build.VERSION.SDK_INT >= 29) {
            if (audioGranted
                    && contactsGranted
                    && storageGranted) {
                grantRequested = false;

                Log.d("permission>>>", "allowance >>33 =");
                saveGrantAndFinish();
            }
        } else {
            if (audioGranted
                    && contactsGranted
                    && storageGranted) {
                grantRequested = false;
                saveGrantAndFinish();
            }
        }
    }

    /**
     * Walks the array matching the running SDK and returns false at the first permission not
     * granted. A device on API 33, for example, is judged against mediaPermissions only.
     * checkPermission is given this process's own pid and uid, so it answers the same question as
     * checkSelfPermission.
     */
    public final boolean hasAllPermissions() {

        if (Build.VERSION.SDK_INT >= 34) {
            for (String permission : android14Permissions) {
                if (checkPermission(permission, Process.myPid(), Process.myUid())
                        != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        } else if (Build.VERSION.SDK_INT >= 33) {
            for (String permission : mediaPermissions) {
                if (checkPermission(permission, Process.myPid(), Process.myUid())
                        != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        } else {
            for (String permission : legacyPermissions) {
                if (checkPermission(permission, Process.myPid(), Process.myUid())
                        != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * The audio group always needs RECORD_AUDIO and MODIFY_AUDIO_SETTINGS, plus the two foreground
     * service type permissions from API 34. On success it sets audioGranted as a side effect and
     * returns true. On failure it returns false and leaves the flag unchanged.
     */
    public final boolean refreshAudioGranted() {
        if (Build.VERSION.SDK_INT >= 34) {
            if (checkSelfPermission(Manifest.permission.RECORD_AUDIO)
                                == PackageManager.PERMISSION_GRANTED
                        && checkSelfPermission(Manifest.permission.MODIFY_AUDIO_SETTINGS)
                                == PackageManager.PERMISSION_GRANTED
                        && checkSelfPermission(Manifest.permission.FOREGROUND_SERVICE_MICROPHONE)
                                == PackageManager.PERMISSION_GRANTED
                        && checkSelfPermission(Manifest.permission.FOREGROUND_SERVICE_PHONE_CALL)
                                == PackageManager.PERMISSION_GRANTED) {
                audioGranted = true;
                return true;
            } else {
                return false;
            }
        } else if (checkSelfPermission(Manifest.permission.RECORD_AUDIO)
                == PackageManager.PERMISSION_GRANTED
                && checkSelfPermission(Manifest.permission.MODIFY_AUDIO_SETTINGS)
                == PackageManager.PERMISSION_GRANTED) {
            audioGranted = true;
            return true;
        } else {
            return false;
        }
    }

    public final void onAllGranted() {
        saveGrantAndFinish();
    }

    /**
     * The contacts group needs both contacts permissions and at least one of CALL_PHONE and
     * READ_PHONE_STATE. With CALL_PHONE denied but READ_PHONE_STATE granted, the group still
     * counts as granted. Like the other refresh methods, it only ever sets its flag to true.
     */
    public final boolean refreshContactsGranted() {
        if (checkSelfPermission(Manifest.permission.READ_CONTACTS)
                == PackageManager.PERMISSION_GRANTED
                && checkSelfPermission(Manifest.permission.WRITE_CONTACTS)
                == PackageManager.PERMISSION_GRANTED
                && (checkSelfPermission(Manifest.permission.CALL_PHONE)
                == PackageManager.PERMISSION_GRANTED
                || checkSelfPermission(Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED)) {
            contactsGranted = true;
            return true;
        } else {
            return false;
        }
    }

    /**
     * From API 33 the storage group means READ_MEDIA_AUDIO plus POST_NOTIFICATIONS; below that it
     * means the read and write external storage pair. The split matches requestStoragePermissions.
     */
    public final boolean refreshStorageGranted() {
        if (Build.VERSION.SDK_INT >= 33) {
            if (checkSelfPermission(Manifest.permission.READ_MEDIA_AUDIO)
                                == PackageManager.PERMISSION_GRANTED
                        && checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS)
                                == PackageManager.PERMISSION_GRANTED) {
                storageGranted = true;
                return true;
            } else {
                return false;
            }
        } else if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED
                && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            storageGranted = true;
            return true;
        } else {
            return false;
        }
    }

    /**
     * Shared exit for every success path. It records PREF_GRANT_PERMISSIONS as true through Prefs
     * so the grant outlives the activity, reports RESULT_OK to the caller, and finishes.
     */
    public final void saveGrantAndFinish() {

        Prefs.putBoolean(this,
                "PREF_GRANT_PERMISSIONS", true);
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Request code 102 routes the answer to the audio case of onRequestPermissionsResult. On API
     * 34 the list grows to match refreshAudioGranted.
     */
    public void requestAudioPermissions() {
        if (Build.VERSION.SDK_INT >= 34) {
            ActivityCompat.requestPermissions(this,
                    new String[]{
                            Manifest.permission.RECORD_AUDIO,
                            Manifest.permission.MODIFY_AUDIO_SETTINGS,
                            Manifest.permission.FOREGROUND_SERVICE_MICROPHONE,
                            Manifest.permission.FOREGROUND_SERVICE_PHONE_CALL
                    }, 102);

        } else {
            ActivityCompat.requestPermissions(this,
                    new String[]{
                            Manifest.permission.RECORD_AUDIO,
                            Manifest.permission.MODIFY_AUDIO_SETTINGS
                    }, 102);
        }
    }

    /**
     * Request code 100 leads to the contacts case. All four permissions are asked for, although
     * refreshContactsGranted accepts either CALL_PHONE or READ_PHONE_STATE.
     */
    public void requestContactsPermissions() {
        ActivityCompat.requestPermissions(this,
                new String[]{
                        Manifest.permission.WRITE_CONTACTS,
                        Manifest.permission.READ_CONTACTS,
                        Manifest.permission.CALL_PHONE,
                        Manifest.permission.READ_PHONE_STATE,
                }, 100);
    }

    /**
     * Request code 101 leads to the storage case, using the same SDK split as
     * refreshStorageGranted.
     */
    public void requestStoragePermissions() {

        if (Build.VERSION.SDK_INT >= 33) {
            ActivityCompat.requestPermissions(this,
                    new String[]{
                            Manifest.permission.READ_MEDIA_AUDIO,
                            Manifest.permission.POST_NOTIFICATIONS
                    }, 101);
        } else {
            ActivityCompat.requestPermissions(this,
                    new String[]{
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE
                    }, 101);
        }

    }

    /**
     * Returns true as soon as any given permission would get a rationale. It is called after a
     * denial, when false means the system will no longer show its prompt for any of them. In that
     * case the caller sends the user to app settings instead of requesting again.
     */
    public boolean shouldShowContactsRationale(@NonNull String[] permissions) {

        boolean show = false;
        for (String permission : permissions) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                show = true;
                break;
            }
        }
        return show;
    }

    /**
     * Same test, applied to the permissions of a combined code 103 request.
     */
    public boolean shouldShowRationale(@NonNull String[] permissions) {

        boolean show = false;
        for (String permission : permissions) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                show = true;
                break;
            }
        }
        return show;
    }

    /**
     * Only RECORD_AUDIO is checked, so the choice between settings and a retry in case 102 depends
     * on that one permission.
     */
    public boolean shouldShowAudioRationale() {

        return ActivityCompat.shouldShowRequestPermissionRationale(this,
                Manifest.permission.RECORD_AUDIO);
    }

    /**
     * One permission per SDK level decides the storage rationale: READ_MEDIA_AUDIO from API 33,
     * WRITE_EXTERNAL_STORAGE below.
     */
    public boolean shouldShowStorageRationale() {

        if (Build.VERSION.SDK_INT >= 33) {
            return ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.READ_MEDIA_AUDIO);

        } else {
            return ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    /**
     * Builds an alert whose grant and cancel buttons forward the dialog to the given callback.
     * Each callback in this class dismisses the dialog itself.
     */
    public void showPermissionDialog(String message, String grant, String cancel,
                                      ADialogClicked callback) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogCustomNew);
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        builder.setMessage("" + message);
        builder.setCancelable(true);
        builder.setPositiveButton(grant, (dialog, which) -> callback.onGrantClicked(dialog));
        builder.setNegativeButton(cancel, (dialog, which) -> callback.onCancelClicked(dialog));
        builder.setOnCancelListener(dialog -> {
        });
        Dialog PermissionDialog = builder.create();
        try {
            // A touch outside does not close the dialog, but back still cancels it because
            // setCancelable is true. Nothing is shown while the activity is finishing. Any
            // exception from showing is printed and dropped, so the permission result callback
            // does not fail.
            PermissionDialog.setCanceledOnTouchOutside(false);
            if (!isFinishing()) {
                PermissionDialog.show();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Back leaves only once all three groups are granted, going through saveGrantAndFinish.
     * Otherwise a toast appears and the activity stays open.
     */
    @Override
    public void onBackPressed() {
        if (audioGranted && storageGranted && contactsGranted) {
            saveGrantAndFinish();
        } else {
            Toast.makeText(PermissionActivity.this, "Please allow mandatory permissions",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * If the SDK-matched array is already fully granted, the grant button finishes at once.
     * Otherwise it requests the whole array in one prompt under code 103.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_grant) {
            grantRequested = true;
            if (hasAllPermissions()) {
                onAllGranted();
            } else {
                if (Build.VERSION.SDK_INT >= 34) {
                    ActivityCompat.requestPermissions(this, android14Permissions, 103);
                } else if (Build.VERSION.SDK_INT >= 33) {
                    ActivityCompat.requestPermissions(this, mediaPermissions, 103);
                } else {
                    ActivityCompat.requestPermissions(this, legacyPermissions, 103);
                }
            }
        }
    }

    public AppCompatCheckBox storageCheckBox;
    public AppCompatCheckBox recordCheckBox;
    public AppCompatCheckBox contactsCheckBox;
    public LinearLayout permissionsLayout;

    /**
     * Flags are refreshed before the views are looked up, so each checkbox starts in the current
     * state. A row tap requests only its own group and does nothing once that group is granted.
     * The grant button goes through onClick.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission);

        getWindow().setStatusBarColor(getResources()
                .getColor(R.color.color_fafafa, getTheme()));

        refreshStorageGranted();
        refreshAudioGranted();
        refreshContactsGranted();

        permissionsLayout = findViewById(R.id.ll_permissions_layout);
        storageCheckBox = (AppCompatCheckBox) findViewById(R.id.btn_storage_allow);
        recordCheckBox = (AppCompatCheckBox) findViewById(R.id.btn_record_allow);
        contactsCheckBox = (AppCompatCheckBox) findViewById(R.id.btn_contacts_allow);

        if (contactsGranted) {
            contactsCheckBox.setChecked(true);
        } else {
            contactsCheckBox.setChecked(false);
        }

        if (audioGranted) {
            recordCheckBox.setChecked(true);
        } else {
            recordCheckBox.setChecked(false);
        }

        if (storageGranted) {
            storageCheckBox.setChecked(true);
        } else {
            storageCheckBox.setChecked(false);
        }

        skipButton = (TextView) findViewById(R.id.btn_skip);

        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (audioGranted && storageGranted && contactsGranted) {
                    saveGrantAndFinish();
                } else {
                    Toast.makeText(PermissionActivity.this, "Please allow mandatory permissions",
                            Toast.LENGTH_SHORT).show();
                }
            }
        });

        RelativeLayout layoutContact = (RelativeLayout) findViewById(R.id.layout_contact);
        layoutContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!contactsGranted) {
                    requestContactsPermissions();
                }
            }
        });

        RelativeLayout layoutStorage = (RelativeLayout) findViewById(R.id.layout_storage);
        layoutStorage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!storageGranted) {
                    requestStoragePermissions();
                }
            }
        });

        RelativeLayout layoutRecord = (RelativeLayout) findViewById(R.id.layout_record);
        layoutRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!audioGranted) {
                    requestAudioPermissions();
                }
            }
        });
        findViewById(R.id.btn_grant).setOnClickListener(this);
        // A banner view from the AHandler singleton, tagged with this screen's name, is appended
        // to the ads container.
        LinearLayout ll_ads = findViewById(R.id.adsbanner);
        View child = AHandler.getInstance().getBannerView(this,
                "PermissionActivity");
        ll_ads.addView(child);
    }

    /**
     * Each request code maps to one case. The single-group cases re-check their group instead of
     * reading the individual grantResults, which are only tested for being non-empty. An
     * interrupted request with empty results therefore falls into the denial branch.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        switch (requestCode) {
            case 100: {
                if (grantResults.length > 0 && refreshContactsGranted()) {
                    contactsGranted = true;
                    contactsCheckBox.setChecked(true);
                } else {
                    // Called after a refusal, a false rationale check means the system prompt is
                    // blocked. So the "don't ask" text is chosen, and the dialog's grant button
                    // opens app settings rather than requesting again.
                    String mess;
                    if (!shouldShowContactsRationale(permissions)) {
                        mess = getResources().getString(R.string.dont_ask_permission_header);
                    } else {
                        mess = getResources().getString(R.string.phonestate_permission_header);
                    }
                    showPermissionDialog(mess,
                            getResources().getString(R.string.grant),
                            getResources().getString(R.string.deny), new ADialogClicked() {
                                @Override
                                public void onGrantClicked(DialogInterface dialog) {
                                    if (!shouldShowContactsRationale(permissions)) {
                                        // Opens this app's details page in system settings,
                                        // addressed by a package URI, after clearing the static
                                        // canShowAppOpenAd flag. When the user comes back,
                                        // onResume picks up any permission switched on there.
                                        Intent intent = new Intent();
                                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                                        AppOpenAdsHandler.canShowAppOpenAd = false;
                                        intent.setData(uri);
                                        startActivity(intent);
                                    } else {
                                        requestContactsPermissions();
                                    }
                                    if (dialog != null) {
                                        dialog.dismiss();
                                    }
                                }

                                @Override
                                public void onCancelClicked(DialogInterface dialog) {
                                    if (dialog != null) {
                                        dialog.dismiss();
                                    }
                                }
                            }); // show permission dialog

                    // The flag and checkbox are lowered after the dialog is shown. This is the
                    // only place besides the other denial branches where a group returns to
                    // unchecked.
                    contactsCheckBox.setChecked(false);
                    contactsGranted = false;
                }
            }
            break;
            case 101: {

                // Same shape as the contacts case, using the storage rationale and a request code
                // 101 retry.
                if (grantResults.length > 0 && refreshStorageGranted()) {
                    storageGranted = true;
                    storageCheckBox.setChecked(true);
                } else {
                    String mess;
                    if (!shouldShowStorageRationale()) {
                        mess = getResources().getString(R.string.dont_ask_permission_header);
                    } else {
                        mess = getResources().getString(R.string.storage_permission_header);
                    }
                    showPermissionDialog(mess,
                            getResources().getString(R.string.grant),
                            getResources().getString(R.string.deny), new ADialogClicked() {
                                @Override
                                public void onGrantClicked(DialogInterface dialog) {
                                    if (!shouldShowStorageRationale()) {
                                        Intent intent = new Intent();
                                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                                        AppOpenAdsHandler.canShowAppOpenAd = false;
                                        intent.setData(uri);
                                        startActivity(intent);
                                    } else {
                                        requestStoragePermissions();
                                    }
                                    if (dialog != null) {
                                        dialog.dismiss();
                                    }
                                }

                                @Override
                                public void onCancelClicked(DialogInterface dialog) {
                                    if (dialog != null) {
                                        dialog.dismiss();
                                    }
                                }
                            });
                    storageCheckBox.setChecked(false);
                    storageGranted = false;
                }
            }
            break;

            case 102: {

                // Same shape again for audio. The retry goes through requestAudioPermissions, so
                // on API 34 it asks for the foreground service types too.
                if (grantResults.length > 0 && refreshAudioGranted()) {
                    audioGranted = true;
                    recordCheckBox.setChecked(true);

                } else {

                    String mess;
                    if (!shouldShowAudioRationale()) {
                        mess = getResources().getString(R.string.dont_ask_permission_header);
                    } else {
                        mess = getResources().getString(R.string.record_audio_permission_header);
                    }
                    showPermissionDialog(mess,
                            getResources().getString(R.string.grant),
                            getResources().getString(R.string.deny), new ADialogClicked() {
                                @Override
                                public void onGrantClicked(DialogInterface dialog) {
                                    if (!shouldShowAudioRationale()) {
                                        Intent intent = new Intent();
                                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                                        AppOpenAdsHandler.canShowAppOpenAd = false;
                                        intent.setData(uri);
                                        startActivity(intent);
                                    } else {
                                        requestAudioPermissions();
                                    }
                                    if (dialog != null) {
                                        dialog.dismiss();
                                    }
                                }

                                @Override
                                public void onCancelClicked(DialogInterface dialog) {
                                    if (dialog != null) {
                                        dialog.dismiss();
                                    }
                                }
                            }); // show permission dialog

                    audioGranted = false;
                    recordCheckBox.setChecked(false);

                }
            }
            break;
            case 103: {
                // Only the combined request checks the whole SDK-matched array. When everything is
                // granted, nothing happens here; onResume later re-checks the groups and finishes.
                // With empty results the case is skipped entirely.
                if (grantResults.length > 0 && !hasAllPermissions()) {

                    String mess;

                    if (!shouldShowRationale(permissions)) {
                        mess = getResources().getString(R.string.dont_ask_permission_header);
                    } else {
                        mess = getResources().getString(R.string.permission_header);
                    }
                    showPermissionDialog(mess,
                            getResources().getString(R.string.grant),
                            getResources().getString(R.string.deny), new ADialogClicked() {
                                @Override
                                public void onGrantClicked(DialogInterface dialog) {
                                    if (!shouldShowRationale(permissions)) {
                                        Intent intent = new Intent();
                                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                                        AppOpenAdsHandler.canShowAppOpenAd = false;
                                        intent.setData(uri);
                                        startActivity(intent);
                                    } else {
                                        // Retries with the same permission array and code 103, so
                                        // the answer returns to this case.
                                        requestPermissions(permissions, 103);
                                    }
                                    if (dialog != null) {
                                        dialog.dismiss();
                                    }
                                }

                                @Override
                                public void onCancelClicked(DialogInterface dialog) {
                                    if (dialog != null) {
                                        dialog.dismiss();
                                    }
                                }
                            }); // show permission dialog
                    // A combined denial clears all three flags and checkboxes, even for groups
                    // that are granted. onResume raises those back from the live permission state.
                    storageGranted = false;
                    audioGranted = false;
                    contactsGranted = false;
                    recordCheckBox.setChecked(false);
                    storageCheckBox.setChecked(false);
                    contactsCheckBox.setChecked(false);

                }
            }
            break;

        }
        // Passed to the base class after handling, so fragments of this activity still receive
        // results.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    /**
     * Re-checks the three groups each time the activity returns to the foreground, including after
     * app settings, and ticks each granted checkbox. finishIfAllGranted then exits once all three
     * hold. Missing groups are not unticked here.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (refreshStorageGranted()) {
            storageGranted = true;
            storageCheckBox.setChecked(true);
        }
        if (refreshContactsGranted()) {
            contactsGranted = true;
            contactsCheckBox.setChecked(true);
        }
        if (refreshAudioGranted()) {
            audioGranted = true;
            recordCheckBox.setChecked(true);
        }
        finishIfAllGranted();
    }

    public interface PermissionCallback {

    }

    /**
     * Callback for the two buttons of showPermissionDialog. Each implementation in this class
     * dismisses the dialog it receives, after a null check.
     */
    public interface ADialogClicked {
        public void onCancelClicked(DialogInterface dialog);

        public void onGrantClicked(DialogInterface dialog);
    }

}
