/*
 * Shows the device's call recordings and other audio files in a list, and handles loading,
 * searching, filtering, multi-selection, deleting, sharing and backup of them. The first load
 * scans external storage, moves matching files into the recordings folder, then fills `recordings`
 * from `RecordingListHelper`. Later loads skip the scan once the IS_FILE_MOVED preference is set.
 * After each load, `showDeleteOldPrompt` reapplies the current sort through
 * `SearchRecordingAsyncTask`, which pushes the filtered list into the adapter. Selection is kept
 * in two places, the adapter's position-indexed `selectedItems` array and `selectedCount`, and the
 * batch tasks read both on a background thread. The static `actionMode` and
 * `MainFragment.needsRefresh` are shared with other instances and screens.
 */
package com.app.autocallrecorder.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.autocallrecorder.activities.BackupActivity;
import com.app.autocallrecorder.activities.CallPlayerActivityNew;
import com.app.autocallrecorder.activities.DialpadActivity;
import com.app.autocallrecorder.activities.MainActivity;
import com.app.autocallrecorder.activities.ShowFragmentActivity;
import com.app.autocallrecorder.adapter.AppListAdaptor;
import com.app.autocallrecorder.base.BaseFragment;
import com.app.autocallrecorder.drive.CloudBaseActivityNew;
import com.app.autocallrecorder.drive.SharedFilesFragmentNew;
import com.app.autocallrecorder.engine.ConstantsKt;
import com.app.autocallrecorder.enums.FragmentTypes;
import com.app.autocallrecorder.enums.SortEnum;
import com.app.autocallrecorder.interfaces.AudioDataModel;
import com.app.autocallrecorder.interfaces.DriveFileDelete;
import com.app.autocallrecorder.interfaces.OnCallAndAudioListener;
import com.app.autocallrecorder.interfaces.OnPlayRecordingListener;
import com.app.autocallrecorder.interfaces.OnUpdateNumberListener;
import com.app.autocallrecorder.model.AudioFile;
import com.app.autocallrecorder.models.CallRecordInfo;
import com.app.autocallrecorder.utils.AppUtils;
import com.app.autocallrecorder.utils.DebugLogger;
import com.app.autocallrecorder.utils.Prefs;
import com.app.autocallrecorder.utils.RecordingListHelper;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.q4u.autocallrecorder.R;
import com.sample.driveapimigration.GoogleSignInActivity;

import engine.app.adshandler.AHandler;
import engine.app.analytics.AppAnalyticsKt;
import engine.app.analytics.EngineAnalyticsConstant;
import engine.app.creditsystem.CreditSystemAdsEventUtils;
import engine.app.openads.AppOpenAdsHandler;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * One class serves several hosts: `MainActivity`, `BackupActivity` and the subclass
 * `SharedFilesFragmentNew`. Many handlers branch on `getActivity()` type or `this instanceof
 * SharedFilesFragmentNew`, so the same click can play a file, toggle a backup selection, or do
 * nothing. The list rows are `AudioDataModel` items, either `CallRecordInfo` or `AudioFile`. Only
 * items whose `getItemType()` is 0 are treated as real files by selection, search and delete. The
 * interfaces route search text, swipe refresh, list scrolling, record updates and Drive delete
 * completion back into this one object.
 */
public class RecordingListFragment extends BaseFragment implements
        SearchView.OnQueryTextListener, OnUpdateNumberListener, SwipeRefreshLayout.OnRefreshListener, AbsListView.OnScrollListener, DriveFileDelete {

    /**
     * Static, so every instance and every nested static task sees the same action mode. The tasks
     * finish it directly in `onPostExecute`, and `onDestroyActionMode` then calls `resetSelection`
     * on the fragment that created the callback.
     */
    public static ActionMode actionMode;
    public static boolean sForceReload;
    public AppListAdaptor adapter;
    /**
     * Raw list shared with the background tasks. Loading fills it, possibly with extra non-file
     * rows from `addModelsWithAds`. `SearchRecordingAsyncTask` reads it on a worker thread, and
     * `DeleteRecordingAsyncTask` clears and refills it there, so it should not be edited on the UI
     * thread while such a task runs.
     */
    public List recordings = new ArrayList<>();
    public OnPlayRecordingListener playListener;
    public SearchView searchView;
    public MenuItem searchMenuItem;
    public ListView fileListView;
    public View noDataView;
    public ImageView noDataImage;
    public TextView noBackupText;
    public LinearLayout noRecordingLayout;
    public LinearLayoutCompat backupLayout,multipleBackupLayout;
    /**
     * Set when the user picks an entry in the sort dialog. In tab position 1 an empty, query-free
     * result then shows the "no recordings" message once. `SearchRecordingAsyncTask.onPostExecute`
     * clears the flag again after showing it.
     */
    public boolean emptyStateShown = false;
    public SwipeRefreshLayout swipeRefresh;
    public Spinner sortSpinner;
    public TextView timeText;
    public TextView callText;
    public TextView recordingCountText;
    public Dialog dialog;
    public LinearLayout adsBannerLayout;
    public RelativeLayout downloadButtonLayout,filterLayout;
    public RelativeLayout deleteButtonLayout;
    public RelativeLayout backupButtonLayout,backupSelectAllLayout, multipleSelectAllLayout,headerLayout;
    public FloatingActionButton fab;
    public TextView selectedFileText,filterText;
    public CheckBox backupCheck,multipleBackupCheck;

    public ImageButton refreshButton;
    public ProgressDialog progressDialog;
    /**
     * Single colour passed to the swipe-refresh spinner through `setColorSchemeColors`.
     */
    public final int[] colorScheme = new int[]{Color.parseColor("#0068C1")};
    public ActionModeCallback actionModeCallback;
    /**
     * Tab position taken from the KEY_POSITION argument, defaulting to 1 when there are no
     * arguments. Position 1 is the full list with the sort header. Positions 3 and up are fixed
     * filters whose sort index is `position1 - 1`, as computed in `getSortIndex`.
     */
    public int position1 = 0;
    public boolean visibleToUser = false;
    /**
     * Mirrors the IS_FILE_TRIMMED preference, which is read in `onResume`. A true value there
     * triggers a reload and re-sort, and the preference is then cleared.
     */
    public boolean fileTrimmed = false;
    /**
     * Number of Drive deletions to wait for. `DeleteDriveMultipleFilesAsyncTask` computes it, and
     * `onFileDeleted` compares `completedCount` against it to know when every delete callback has
     * arrived.
     */
    public int totalItems = 0;
    public int completedCount = 0;
    /**
     * Set from `RecordingListHelper.hasExpired()` after each load. When true,
     * `showDeleteOldPrompt` offers to delete expired recordings. Choosing OK clears it before
     * `DeleteRecordingAsyncTask` runs, so the prompt is not shown again when that task calls back.
     */
    public boolean askDeleteOld = false;
    /**
     * True while long-press multi-select is active in `MainActivity`. While it is set, taps toggle
     * rows instead of playing them and the sort controls are ignored. `resetSelection` clears it.
     */
    public boolean selectionMode = false;
    /**
     * Busy flag set by `startRefreshing` and `scanFiles`, and cleared by `stopRefreshing`. While
     * it is true, taps show "Please wait...", long presses do not start selection, and the sort
     * dialog does not open.
     */
    public boolean loading = false;
    /**
     * Number of recordings delivered by the last helper load, counted before any extra rows are
     * added. The unfiltered search branch shows it as the count, and `onActivityResult` decrements
     * it when the player deletes a file.
     */
    public int listSize = 0;
    public FirebaseAnalytics analytics;
    public int lastSortIndex = 0;
    /**
     * One-shot guard for `playRecording`. The click handlers set it just before calling, and
     * `playRecording` clears it first, so a second call without a new click does nothing.
     */
    public boolean playRequested = false;
    /**
     * Count of selected file rows. It must agree with the true entries in `adapter.selectedItems`:
     * `toggleItemSelection` moves it by one, `setAllSelected` recounts it, and `resetSelection`
     * zeroes it. Share, delete, download and backup all refuse to run when it is 0.
     */
    public int selectedCount;
    /**
     * The last entry is chosen when the fragment is constructed: FOREGROUND_SERVICE on API 28 and
     * above, INTERNET below that.
     */
    public final String[] requiredPermissions = new String[]{
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.VIBRATE,
            (Build.VERSION.SDK_INT >= 28) ?
                    Manifest.permission.FOREGROUND_SERVICE :
                    Manifest.permission.INTERNET
    };
    /**
     * Files whose absolute path contains "recording-lite-", collected by the storage scan.
     * `MoveFileAsyncTask` moves each one into the recordings folder. `scanFiles` clears the list
     * before each scan, so entries never pile up across scans.
     */
    public List pendingFiles = new ArrayList();
    /**
     * Registered in `onCreate` for the local broadcast "Delete_Action_From_Player" and
     * unregistered in `onDestroy`. The "type" extra picks the action: "refresh" runs the normal
     * refresh path, and "delete" also ends any selection before reloading.
     */
    public BroadcastReceiver playerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            System.out.println("Test onActivityResult player broadcast..");
            if (intent == null || intent.getAction() == null) {
                return;
            }
            System.out.println("Test onActivityResult player broadcast..");
            String type = intent.getStringExtra("type");
            System.out.println("Test onActivityResult player broadcast.." + type);
            if ("refresh".equals(type)) {
                onRefresh();
            } else if ("delete".equals(type)) {
                // The action mode is ended and the selection cleared before reloading. Otherwise
                // `selectedItems`, which is indexed by position, would still mark rows of a list
                // that no longer exists.
                if (actionMode != null) {
                    actionMode.finish();
                    resetSelection();
                }
                refreshFiles(false);
            }
        }
    };

    /**
     * Stores the tab position under KEY_POSITION. `initFragment` reads it back into `position1`
     * when the view is built.
     */
    public static RecordingListFragment newInstance(int position) {
        RecordingListFragment frament = new RecordingListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("KEY_POSITION", position);
        frament.setArguments(bundle);
        return frament;
    }

    /**
     * Runs the refresh owed after returning from a player screen. The shared `needsRefresh` flag
     * is cleared only after `onRefresh` has been started.
     */
    private void refreshIfPending() {
        if (MainFragment.needsRefresh) {
            onRefresh();
            MainFragment.needsRefresh = false;
        }
    }

    /**
     * Works out `position1` before `onViewReady`, because `onViewReady` uses it to pick which
     * first load to run.
     */
    private void initFragment(View rootView) {
        if (getArguments() != null) {
            position1 = getArguments().getInt("KEY_POSITION");
        } else {
            position1 = 1;
        }
        onViewReady(rootView);
    }

    @Override
    public void onViewReady(View rootView) {
        super.onViewReady(rootView);
        // Casts the host to `CloudBaseActivityNew`, so any activity hosting this fragment must be
        // of that type or the cast throws. The backup button's click handler captures `cba` to
        // check sign-in.
        CloudBaseActivityNew cba = (CloudBaseActivityNew) getActivity();
        analytics = FirebaseAnalytics.getInstance(getActivity());
        selectionMode = false;
        getActivity();
        callText = (TextView) rootView.findViewById(R.id.calltextv);
        selectedFileText = (TextView) rootView.findViewById(R.id.tv_selected_file);
        filterText = (TextView) rootView.findViewById(R.id.tv_filter);
        refreshButton = (ImageButton) rootView.findViewById(R.id.imgbtn_refresh);
        headerLayout = (RelativeLayout) rootView.findViewById(R.id.rl_header);
        filterLayout = (RelativeLayout) rootView.findViewById(R.id.rlFilter);
        initSortSpinner(rootView);


        backupLayout = (LinearLayoutCompat) rootView.findViewById(R.id.rl_backup);
        multipleBackupLayout = (LinearLayoutCompat) rootView.findViewById(R.id.rl_backup_multiple);
        backupSelectAllLayout=(RelativeLayout)rootView.findViewById(R.id.rl_backup_selectall);

        backupButtonLayout=(RelativeLayout)rootView.findViewById(R.id.rl_backup_button);
        multipleSelectAllLayout=(RelativeLayout)rootView.findViewById(R.id.rl_multiple_selectall);
        downloadButtonLayout=(RelativeLayout)rootView.findViewById(R.id.rl_download_button);
        deleteButtonLayout=(RelativeLayout)rootView.findViewById(R.id.rl_delete_button);

        backupCheck= rootView.findViewById(R.id.backup_chk);
        multipleBackupCheck= rootView.findViewById(R.id.multile_backup_chk);

        fab=(FloatingActionButton)rootView.findViewById(R.id.fab);


        // On API 29 and above inside `MainActivity`, the single-file backup bar and the
        // multi-select button are hidden. Only the shared-files subclass gets the visible
        // multi-select button. Every other host hides it.
        if (Build.VERSION.SDK_INT >= 29 && getActivity()!=null && getActivity() instanceof MainActivity) {
            backupLayout.setVisibility(View.GONE);
            fab.setVisibility(View.GONE);
        } else if(this instanceof SharedFilesFragmentNew){
            fab.setVisibility(View.VISIBLE);
        }else{
            fab.setVisibility(View.GONE);
        }

        // Clicks land on the surrounding layout, not on the checkbox, so the box is flipped by
        // hand. `setAllSelected` then recounts `selectedCount` and marks every adapter row to
        // match.
        backupSelectAllLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (getContext() != null) {
                    AppAnalyticsKt.trackEvent(getContext(), "LOCAL_FILES_SELECT_ALL");
                }
                if(backupCheck.isChecked()){
                    backupCheck.setChecked(false);
                }else {
                    backupCheck.setChecked(true);
                }
                setAllSelected(backupCheck.isChecked());

            }
        });

        // Same as the local select-all, but for the Drive multi-select bar. It also refreshes the
        // "N Selected" text, which only shows a real count inside `BackupActivity`.
        multipleSelectAllLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (getContext() != null) {
                    AppAnalyticsKt.trackEvent(getContext(), "DRIVE_MULTIPLE_SELECT_ALL");
                }
                if(multipleBackupCheck.isChecked()){
                    multipleBackupCheck.setChecked(false);
                }else {
                    multipleBackupCheck.setChecked(true);
                }
                setAllSelected(multipleBackupCheck.isChecked());
                updateSelectedText();
            }
        });

        downloadButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (getContext() != null) {
                    AppAnalyticsKt.trackEvent(getContext(), "MULTIPLE_FILE_DOWNLOAD");
                }
                startDownloadMultiple();
            }
        });

        deleteButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getContext() != null) {
                    AppAnalyticsKt.trackEvent(getContext(), "MULTIPLE_FILE_DELETE");
                }
                showDeleteConfirm(null, true);
            }
        });


        backupButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without sign-in, the button starts sign-in instead of uploading. In BackupActivity
                // the selection is uploaded once the account is ready.
                if(cba!=null && !cba.isSignedIn()){
                    cba.startSignInAsync();
                }else{
                    if (getContext() != null) {
                        AppAnalyticsKt.trackEvent(getContext(), "LOCAL_FILES_UPLOAD");
                    }
                    shareToGoogle();
                }
            }
        });


        // Enters the adapter's select mode without an action mode, for the Drive list. Later taps
        // go through the `SharedFilesFragmentNew` branch of the item click handler. With an empty
        // list a toast is shown instead.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getContext() != null) {
                    AppAnalyticsKt.trackEvent(getContext(), "DRIVE_FLOATING_BUTTON_CLICK");
                }
                if (adapter!=null && recordings.size() > 0){
                    multipleBackupLayout.setVisibility(View.VISIBLE);
                    adapter.selectMode = true;
                    adapter.notifyDataSetChanged();

                }else{
                    multipleBackupLayout.setVisibility(View.GONE);
                    Toast.makeText(getActivity(), "No List!", Toast.LENGTH_SHORT).show();
                }
            }
        });


        noDataView = rootView.findViewById(R.id.rl_no_data);
        View btnDial = rootView.findViewById(R.id.dial);
        if (btnDial != null) {
            btnDial.setOnClickListener(this::onDialClick);
        }
        // This local variable shadows the `fab` field. It refers to the separate dial button,
        // which is visible only in `MainActivity` for the base class.
        FloatingActionButton fab = (FloatingActionButton) rootView.findViewById(R.id.fab_dial);

        if (fab != null) {
            fab.setVisibility(
                    getActivity() instanceof MainActivity
                            && !(this instanceof SharedFilesFragmentNew)
                            ? View.VISIBLE
                            : View.GONE
            );
            fab.setOnClickListener(this::onFabDialClick);
        }

        noBackupText = (TextView) rootView.findViewById(R.id.no_backup_found);
        noRecordingLayout = (LinearLayout) rootView.findViewById(R.id.llNoRecording);
        noDataImage = (ImageView) rootView.findViewById(R.id.iv_not_data);
        recordingCountText = (TextView) rootView.findViewById(R.id.tv_recording_count);
        timeText = (TextView) rootView.findViewById(R.id.tv_time);
        fileListView = (ListView) rootView.findViewById(R.id.play_file_list);
        swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_container);
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onRefresh();
            }
        });
        timeText.setText("");
        swipeRefresh.setOnRefreshListener(this);
        swipeRefresh.setColorSchemeColors(colorScheme);
        // Any earlier adapter is dropped, so a recreated view never reuses stale selectedItems.
        if (adapter != null)
            adapter = null;

        // Each view build gets a fresh adapter bound to this fragment, the analytics instance and
        // the tab position. Any selection flags from an earlier view are lost as a result.
        adapter = new AppListAdaptor(RecordingListFragment.this, false, analytics, position1);
        fileListView.setAdapter(adapter);
        fileListView.setOnScrollListener(this);
        fileListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View viewItem,
                                    int position, long id) {
                // The tapped row is fetched by position from the list, so it always matches the
                // adapter's current items. Rows whose item type is 1 are ignored in every branch.
                AudioDataModel model = (AudioDataModel) adapterView.getItemAtPosition(position);
                if (model != null) {
                    if (getActivity() != null && getActivity() instanceof MainActivity) {

                        if (model instanceof CallRecordInfo) {
                            CallRecordInfo info = (CallRecordInfo) adapterView.getItemAtPosition(position);
                            if (info.getItemType() == 1) {
                                return;
                            }
                            // In selection mode a tap toggles the row instead of playing it. Both
                            // `actionMode` and `selectionMode` must be set, which happens only
                            // after a long press.
                            if (actionMode != null && selectionMode) {
                                toggleItemSelection(viewItem, position);
                                return;
                            }
                            if (loading) {
                                AppUtils.showToast(callText, "Please wait...");
                                return;
                            }
                            AppAnalyticsKt.trackEventWithLabel(getActivity(), "RecordingFragment_List_Itemclcik", "AN_Recorded_list_item_click_for_play");
                            // Sets the one-shot flag that `playRecording` checks. The `false`
                            // argument sends a `CallRecordInfo` to the call player activity rather
                            // than to `playListener` as a currently playing item.
                            playRequested = true;
                            playRecording(model, position, false);

                        } else if (model instanceof AudioFile) {

                            AudioFile info = (AudioFile) adapterView.getItemAtPosition(position);
                            if (info.getItemType() == 1) {
                                return;
                            }
                            if (actionMode != null && selectionMode) {
                                toggleItemSelection(viewItem, position);
                                return;
                            }
                            playRequested = true;
                            playRecording(model, position, false);
                        }
                    }else{
                        // Outside `MainActivity`, a tap only selects. In the Drive list it works
                        // only after the multi-select button has turned select mode on. In the
                        // backup screen it always toggles and then shows or hides the backup bar.
                        if(RecordingListFragment.this instanceof SharedFilesFragmentNew){
                            if(adapter!=null && adapter.selectMode){
                                toggleItemSelection(viewItem, position);
                                updateSelectedText();
                            }

                        }else {
                            toggleItemSelection(viewItem, position);
                            updateBackupVisibility();
                        }
                    }

                }
            }
        });
        fileListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View viewItem,
                                           int position, long id) {
                // Long press is turned off in the Drive list by returning `false`, so the event is
                // not consumed there.
                if(RecordingListFragment.this instanceof SharedFilesFragmentNew){
                    return false;
                }
                AudioDataModel model = (AudioDataModel) parent.getItemAtPosition(position);
                if (model instanceof CallRecordInfo) {
                    CallRecordInfo info = (CallRecordInfo) model;
                    if (info == null) {
                        return true;
                    }
                    if (info.getItemType() == 1) {
                        return false;
                    }
                    if (loading) {
                        return false;
                    }
                    // The first long press starts the action mode and selects the pressed row.
                    // Later long presses while selecting are consumed without changing anything.
                    if (!selectionMode) {
                        selectionMode = true;
                        enterActionMode();
                        toggleItemSelection(viewItem, position);
                        adapter.notifyDataSetChanged();
                    }
                } else if (model instanceof AudioFile) {
                    AudioFile info = (AudioFile) model;
                    if (info == null) {
                        return true;
                    }
                    if (info.getItemType() == 1) {
                        return false;
                    }
                    if (loading) {
                        return false;
                    }
                    if (!selectionMode) {
                        selectionMode = true;
                        enterActionMode();
                        toggleItemSelection(viewItem, position);
                        adapter.notifyDataSetChanged();
                    }

                }

                return true;
            }
        });


        filterText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The sort dialog stays closed during selection or loading. Re-sorting rebuilds
                // the adapter list, which would leave `selectedItems` pointing at the wrong rows.
                if (!selectionMode && !loading) {
                    showSortDialog();
                }
            }
        });

        filterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!selectionMode && !loading) {
                   showSortDialog();
                }
            }
        });

        // Tab 1 triggers a full file load and labels itself "recent call". Other tabs reuse the
        // helper's cached recordings, and fixed-filter tabs 3 and up apply their own filter at
        // once.
        if (position1 == 1) {
            refreshFiles(false);
            updateSortLabel(SortEnum.RECENT_CALL,0);
            headerLayout.setVisibility(View.VISIBLE);
        } else {
            headerLayout.setVisibility(View.GONE);
            recordings.clear();
            recordings.addAll(RecordingListHelper.getInstance().getRecordings());
            if (isSortable()) {
                applySortIndex(getSortIndex());
            }
        }
        if (this instanceof SharedFilesFragmentNew) {
            headerLayout.setVisibility(View.GONE);
        }
    }

    public final void openSettings() {
        ShowFragmentActivity.launch(getContext(), FragmentTypes.SETTING, false);
    }

    /**
     * The dialog's preselected entry comes from the Integer tag that `updateSortLabel` stores on
     * `filterText`. That tag must already exist when this runs. Picking an entry sets
     * `emptyStateShown` and reapplies the sort with the picked index.
     */
    public final void showSortDialog() {
        int selectedFilter = (int)filterText.getTag();
        FragmentActivity activity = getActivity();
        ArrayAdapter<String> adapter = new ArrayAdapter(activity, R.layout.recording_select_dialog_singlechoice, getResources().getStringArray(R.array.sort_recording));
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.RoundedAlertDialog);
        builder.setTitle(getString(R.string.sort_by))
                .setSingleChoiceItems(adapter, selectedFilter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        emptyStateShown = true;
                        dialog.cancel();
                        applySortIndex(which);
                    }
                });

        Dialog dialog = builder.create();
        // If `show()` throws, the exception is swallowed and the dialog simply does not appear.
        try {
            dialog.show();
        } catch (Exception ex) {
        }
    }

    /**
     * Fills the spinner with the same `sort_recording` array the sort dialog uses. Nothing in the
     * class reads a choice from the spinner; filtering is driven by `filterText` and its tag.
     */
    public final void initSortSpinner(View rootView) {
        sortSpinner = (Spinner) rootView.findViewById(R.id.spinner1);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getContext(),
                R.array.sort_recording, R.layout.spinner_items);
        adapter.setDropDownViewResource(R.layout.select_dialog_singlechoice);
        sortSpinner.setAdapter(adapter);
    }

    /**
     * `loading` is set even when there is no swipe layout yet. The spinner call is posted so it
     * runs after the view is laid out; calling `setRefreshing` before layout may not show the
     * spinner.
     */
    public void startRefreshing() {
        loading = true;
        if (swipeRefresh == null) {
            return;
        }
        swipeRefresh.post(new Runnable() {
            @Override
            public void run() {
                swipeRefresh.setRefreshing(true);
            }
        });
    }

    /**
     * Runs the filter with no search query, so the task shows the refresh spinner and the
     * empty-state messages. It uses the shared thread-pool executor, so several searches can run
     * at once and finish in any order.
     */
    public void startSearch(SortEnum sortEnum) {
        new SearchRecordingAsyncTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, sortEnum);
    }

    /**
     * Swipe-refresh is disabled while selecting, so a reload cannot reorder the rows behind
     * selectedItems.
     */
    private void enterActionMode() {
        adapter.setSelectMode(true);
        actionModeCallback = new ActionModeCallback(this, R.menu.contextual_list_view);
        actionMode = getActivity().startActionMode(actionModeCallback);
        System.out.println("Hi enable action");

        swipeRefresh.setEnabled(false);
        // Called before the first row is toggled, so the title shows the current `selectedCount`,
        // normally 0 at this point. `toggleItemSelection` updates it right after.
        updateActionTitle(selectedCount);
    }

    /**
     * The parameter is not used; the field is read instead. A negative count is clamped to 0
     * before it is shown in the action bar and in the count label.
     */
    private void updateActionTitle(int selectedItem) {
        if (actionMode != null) {
            if (selectedCount < 0) {
                selectedCount = 0;
            }
            updateRecordingCount(selectedCount);
            actionMode.setTitle(String.valueOf(selectedCount) + " Selected");
        }
    }

    private void toggleItemSelection(View viewItem, int position) {
        // The new state is read from the row view's selector, not from `selectedItems`, so both
        // must agree. The checkbox, selector, array entry and counter are then all set to the same
        // value.
        AppListAdaptor.ViewHolder holder = (AppListAdaptor.ViewHolder) viewItem.getTag();
        boolean selected = !holder.rowSelector.isSelected();
        // selectedItems is indexed by list position. The position from the click must therefore
        // match the adapter's current items, or the wrong row gets marked.
        adapter.selectedItems[position] = selected;
        holder.checkBox.setChecked(selected);
        holder.rowSelector.setSelected(selected);
        if (selected) {
            selectedCount++;
        } else {
            selectedCount--;
        }
        updateActionTitle(selectedCount);
        // Keeps the action bar's select-all box consistent with the count. For example, 5 selected
        // out of `getCount()` 5 checks the box, and 4 out of 5 unchecks it. The suppress flag
        // stops that change from re-selecting every row.
        int count = selectedCount;
        if (count > 0 && actionMode != null) {
            ActionModeCallback callback = actionModeCallback;
            if (callback != null) {
                CompoundButton checkBox = callback.checkBox;
                if (checkBox != null) {
                    // keep the select-all box in sync without re-running select all
                    callback.suppressCheckChange = true;
                    checkBox.setChecked(count >= adapter.getCount());
                    actionModeCallback.suppressCheckChange = false;
                }
            }
        }
    }

    /**
     * The index is used directly as a `SortEnum` ordinal, so it must be within the enum's range or
     * the array access throws. The label is updated first, then the asynchronous filter starts.
     */
    public final void applySortIndex(int index) {
        SortEnum sortEnum = SortEnum.values()[index];
        updateSortLabel(sortEnum, index);
        startSearch(sortEnum);
    }

    /**
     * Only files whose absolute path contains "recording-lite-" are queued for moving. Everything
     * else found by the scan is ignored.
     */
    public final void addRecordingFile(File file) {
        String name = file.getAbsolutePath();
        Log.d("RecordingListFragment", "Test addFile..." + name + "  recording-lite-");
        if (name.contains("recording-lite-")) {
            pendingFiles.add(file);
        }
    }

    /**
     * Walks the tree depth first and sends each plain file to `addRecordingFile`. It stops quietly
     * on a null directory, or when `listFiles` returns null or an empty array, for example on an
     * unreadable folder.
     */
    public final void scanDirectory(File directory) {
        if (directory != null) {
            File[] files = directory.listFiles();
            if (files != null && files.length > 0) {
                for (File file : files) {
                    if (file.isDirectory()) {
                        scanDirectory(file);
                    } else {
                        addRecordingFile(file);
                    }
                }
            }
        }
    }

    /**
     * Clears `loading` and the spinner, then hides the keyboard if a search view exists. Any
     * exception from hiding the keyboard is ignored, so a refresh can still finish after the view
     * is gone.
     */
    public void stopRefreshing() {
        loading = false;
        if (swipeRefresh != null) {
            swipeRefresh.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefresh.setRefreshing(false);
                }
            });
        }
        try {
            if (searchView != null) {
                hideKeyboard(searchView);
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Runs on the delete task's worker thread. The result of `File.delete` is ignored, so a file
     * that could not be deleted just reappears on the next load.
     */
    public void deleteAudioFile(AudioFile recordInfo) {
        if (recordInfo.getPath() != null) {
            File recordFile = new File(recordInfo.getPath());
            recordFile.delete();
        }
    }

    public void deleteCallRecord(CallRecordInfo recordInfo) {
        new DeleteFilesAsyncTask(RecordingListFragment.this, recordInfo).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
    }

    /**
     * Shows an AlertDialog to delete a call record
     *
     * @param recordInfo CallRecordInfo
     */
    public void showDeleteConfirm(final CallRecordInfo recordInfo, boolean isDriveDelete) {
        // With no selection and no record passed in, only a toast is shown. In selection mode the
        // confirm dialog opens whenever at least one row is selected.
        if (selectedCount <= 0 && (recordInfo == null)) {
            Toast.makeText(getContext(), "No Item Selected", Toast.LENGTH_SHORT).show();
        } else {
            View deletePrompt = LayoutInflater.from(getContext()).inflate(R.layout.activity_custome_call_delete_prompt, null);

            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setView(deletePrompt);

            TextView saveButton = (TextView) deletePrompt.findViewById(R.id.save);
            TextView cancelButton = (TextView) deletePrompt.findViewById(R.id.cancel);
            saveButton.setText(getResources().getString(R.string.yes));
            adsBannerLayout = (LinearLayout) deletePrompt.findViewById(R.id.adsbanner);
            // Puts a fresh banner into the prompt each time it is built. `attachAdBanner` clears
            // the container first, so repeated prompts never stack banners.
            attachAdBanner();

            ImageView crossButton=(ImageView) deletePrompt.findViewById(R.id.icCross);

            builder.setCancelable(true);
            AlertDialog alertDialog = builder.create();

            saveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (alertDialog != null) {
                        alertDialog.dismiss();
                    }
                    // The same dialog serves two kinds of delete. `true` deletes the selected
                    // Drive files through `startDriveDelete`, and `false` deletes the selected
                    // local files.
                    if(isDriveDelete){
                        startDriveDelete();
                    }else {
                        // deleteCallRecord ignores recordInfo and deletes every row marked in
                        // selectedItems.
                        deleteCallRecord(recordInfo);
                    }
                }
            });

            crossButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (alertDialog != null) {
                        alertDialog.dismiss();
                    }

                }
            });

            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (alertDialog != null) {
                        alertDialog.dismiss();
                    }

                }
            });


            try {
                // Touching outside does not close the prompt, but back still does because the
                // builder was made cancelable. The window is widened to full width with a
                // transparent background after `show()`, once the window exists.
                alertDialog.setCanceledOnTouchOutside(false);
                alertDialog.show();

                Window window = alertDialog.getWindow();
                if (window != null) {
                    window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                    window.setBackgroundDrawableResource(android.R.color.transparent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * Works on whatever banner container the last built prompt assigned, replacing any view
     * already in it.
     */
    public void attachAdBanner() {
        System.out.println("SettingsFragmentNew.onViewCreated piupiupiuuu>>>>> cccc");
        if (adsBannerLayout != null) {
            adsBannerLayout.removeAllViews();
            adsBannerLayout.addView(AHandler.getInstance().getBannerView(getActivity(), "Recording"));
        }
    }

    /**
     * Creates the dialog only when files are waiting and an activity is attached. Its maximum is
     * the pending count, so after each moved file a one-step increment brings it to full at the
     * end; for example, 3 files give 3 steps.
     */
    public void showMoveProgress(String path) {
        int count = pendingFiles.size();
        if (count > 0) {
            Context context = getActivity();
            if (context != null) {
                ProgressDialog pDialog = new ProgressDialog(context);
                progressDialog = pDialog;
                pDialog.setTitle(null);
                pDialog.setMessage(getResources().getString(R.string.moving) + " " + path);
                pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                pDialog.setProgress(0);
                pDialog.setCancelable(false);
                pDialog.setCanceledOnTouchOutside(false);
                pDialog.setMax(count);
                pDialog.show();
            }
        }
    }

    /**
     * Brings the fragment and adapter back to no selection and turns swipe-refresh back on.
     * `onDestroyActionMode` and the batch tasks call this after their work.
     */
    public void resetSelection() {
        selectedCount = 0;
        selectionMode = false;
        adapter.setSelectMode(false);
        adapter.setAllSelected(false);
        swipeRefresh.setEnabled(true);
    }

    //==================================
    //get Latest Recording File List
    //===================================
    public final void loadFromHelper() {
        // Loading waits for the helper's `onRecordingsLoaded` callback. The anonymous listener
        // removes itself after its first call, so each `loadFromHelper` call gets exactly one
        // result.
        startRefreshing();
        RecordingListHelper.getInstance().loadRecordings(getContext());
        RecordingListHelper.getInstance().addListener(new OnCallAndAudioListener() {
            @Override
            public void onRecordingsLoaded(List recordingsList) {
                // Recordings past the settings' auto-delete age make showDeleteOldPrompt ask to
                // delete them.
                askDeleteOld = RecordingListHelper.getInstance().hasExpired();
                // `listSize` keeps the number of real recordings. The fragment list then gets them
                // mixed with extra rows by `addModelsWithAds`, and the helper caches the plain
                // list for other tabs and for search.
                listSize = recordingsList.size();
                if (listSize > 0) {
                    AppUtils.addModelsWithAds(recordingsList, recordings, AudioDataModel.class);
                    RecordingListHelper.getInstance().setRecordings(recordingsList);
                } else {
                    recordings.clear();
                    System.out.println("Test doInBackground isFav clear 7777 " + recordings.size());
                }
                // Always runs after a load, even an empty one. It stops the spinner, updates the
                // empty-state views, re-filters with the current sort tag, and asks about expired
                // recordings if needed.
                showDeleteOldPrompt(null);

                RecordingListHelper.getInstance().removeListener(this);
            }
        });

    }

    public final void moveOrLoad() {
        // With nothing to move, the load goes straight to the helper, but only when READ_CONTACTS
        // is granted. Without it the method returns and `loading` stays true.
        if (pendingFiles.size() <= 0 && getActivity() != null) {
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            loadFromHelper();
            return;
        }
        String path = Prefs.getString(getContext(),
                "PREF_RECORDING_PATH");
        // The folder gets a leading dot when showing sound files is turned off. For example, path
        // A with the option off gives "A/.Recordings", and with it on gives "A/Recordings".
        boolean isHidden = !(Prefs.getBoolean(getContext(), "PREF_SHOW_SOUND_FILE", false));
        showMoveProgress(path);
        new MoveFileAsyncTask(RecordingListFragment.this, path).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, path + File.separator + (isHidden ? "." : "") + "Recordings");
    }

    /**
     * The string argument is not used. `showDeleteOldPrompt` reads the sort index from
     * `filterText`'s tag, so `updateSortLabel` must have run earlier.
     */
    public final void showDeleteOldPrompt(String s) {
        stopRefreshing();
        updateEmptyState();
        applySortIndex((int)filterText.getTag());
        // The dialog offers Settings, which opens the settings screen, or OK, which deletes
        // expired recordings. Any exception while building or showing it is ignored.
        if (askDeleteOld) {
            try {
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setMessage(getResources().getString(R.string.delete_old_Recording))
                        .setCancelable(false)
                        .setNegativeButton(getResources().getString(R.string.settings),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                        openSettings();
                                    }
                                })
                        .setPositiveButton(getResources().getString(R.string.ok),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                        askDeleteOld = false;
                                        startDeleteRecordings();
                                    }
                                });
                AlertDialog alertDialog = builder.create();
                alertDialog.setCancelable(true);
                alertDialog.setCanceledOnTouchOutside(false);
                alertDialog.show();
            } catch (Exception e) {
            }
        }
    }

    public final void onDialClick(View view) {
        openDialpad();
    }

    public final void onFabDialClick(View view) {
        openDialpad();
    }

    /**
     * Passes the collected `File` list and a fixed folder name to the sign-in screen, which
     * handles the upload.
     */
    public final void startGoogleSignIn(Context context, ArrayList filesUri) {
        Intent intent = new Intent(context, GoogleSignInActivity.class);
        intent.putExtra("PARAM_EXTRA_LIST", filesUri);
        intent.putExtra("FolderName", "Q4U Call Recorder Files");
        context.startActivity(intent);
    }

    //==================================
    //Start the Dialpadactivity
    //===================================
    public final void openDialpad() {
        // Opening the dialpad is gated by the credit system. Only `onProceed` starts
        // `DialpadActivity`, a denial does nothing, and a required prompt is shown as a message.
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        CreditSystemAdsEventUtils creditAdsUtils;
        creditAdsUtils = new CreditSystemAdsEventUtils(getActivity());

        creditAdsUtils.handleFeatureAccess(
                EngineAnalyticsConstant.Companion.getDialpadFeature(),
                EngineAnalyticsConstant.Companion.getDialpadFeatureEvent(),
                new CreditSystemAdsEventUtils.RewardedContinueCallback() {
                    @Override
                    public void onProceed() {
                        if (getContext() != null) {
                            startActivity(new Intent(getContext(), DialpadActivity.class));
                        }
                    }

                    @Override
                    public void onDenied() {
                        // no-op
                    }

                    @Override
                    public void onPromptRequired(String message) {
                        ConstantsKt.showMessage(getContext(), message);
                    }

                }
        );


    }

    public void playRecording(AudioDataModel model, int pos, boolean isPlaying) {
        // The flag is consumed right away, so exactly one playback follows each tap that set it.
        if (!playRequested) {
            return;
        }
        playRequested = false;
        if (model instanceof CallRecordInfo) {
            CallRecordInfo info = (CallRecordInfo) model;
            if (isPlaying) {
                playListener.onRecordingSelected(info, pos);
            } else {
                // Before the call player opens, the listener gets an empty record at position -1.
                // The full record and its list position go to the player activity, which can
                // report a delete back through `onActivityResult`.
                playListener.onRecordingSelected(new CallRecordInfo(), -1);
                openCallPlayer(info, pos);
            }
        } else if (model instanceof AudioFile) {
            AudioFile file = (AudioFile) model;
            // Plain audio files go through the credit-gated player instead. `needsRefresh` is set
            // before launching, so the list reloads when the user comes back.
            CreditSystemAdsEventUtils creditAdsUtils = new CreditSystemAdsEventUtils(getActivity());

            creditAdsUtils.handleFeatureAccess(
                    EngineAnalyticsConstant.Companion.getAudioPlayerFeature(),
                    EngineAnalyticsConstant.Companion.getAudioPlayerFeatureEvent(),
                    new CreditSystemAdsEventUtils.RewardedContinueCallback() {
                        @Override
                        public void onProceed() {
                            MainFragment.needsRefresh = true;

                            startActivity(new Intent(getActivity(), PlayerActivity.class)
                                    .putExtra("key_file_path", file.getPath()));
                        }

                        @Override
                        public void onDenied() {
                        }

                        @Override
                        public void onPromptRequired(String message) {
                            ConstantsKt.showMessage(getContext(), message);

                        }

                    }
            );
        }
    }

    @Override
    public void onCallRecordUpdated(CallRecordInfo callData) {
        refreshFiles(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A trim made on another screen sets IS_FILE_TRIMMED. The flag is cleared and the list
        // reloaded here only if no pending refresh will already reload it.
        fileTrimmed = Prefs.getBoolean(getContext(), "IS_FILE_TRIMMED", false);
        if (fileTrimmed && !MainFragment.needsRefresh) {
            Prefs.putBoolean(getContext(), "IS_FILE_TRIMMED", false);
            refreshFiles(false);
            applySortIndex(getSortIndex());
        }
        // `visibleToUser` comes from `setUserVisibleHint`. `refreshIfPending` then covers the case
        // where the tab was not marked visible, reloading through `onRefresh` and clearing the
        // flag.
        if (visibleToUser && MainFragment.needsRefresh) {
            refreshFiles(false);
            MainFragment.needsRefresh = false;
        }
        refreshIfPending();
    }

    public void refreshFiles(boolean force) {
        scanFiles(force);
    }

    public void scanFiles(boolean force) {
        loading = true;
        // With `force` true the scan is always skipped. Otherwise the IS_FILE_MOVED preference
        // decides: true loads from the helper, false runs the one-time storage scan.
        boolean moved = !force ? isFileMoved() : force;
        Log.d("RecordingListFragment", "Test scanFiles..." + Prefs.getBoolean(getContext(), "IS_FILE_MOVED", false));
        if (moved) {
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            loadFromHelper();
        } else {
            // The flag is set before the scan starts, so only the first load, or one after the
            // preference is reset, walks external storage. Every later load goes straight to the
            // helper.
            Prefs.putBoolean(getContext(), "IS_FILE_MOVED", true);
            pendingFiles.clear();
            new ScanFilesAsyncTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
        }
    }

    public final boolean isFileMoved() {
        boolean isFileMoved = Prefs.getBoolean(getContext(), "IS_FILE_MOVED", false);
        return isFileMoved;
    }

    public final void startDeleteRecordings() {
        new DeleteRecordingAsyncTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1001 matches `openCallPlayer`. When the player reports a delete, the row at the
        // returned position is removed, and the count drops by one but never shows below 0.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK &&
                "delete".equals(data.getStringExtra("type"))) {
            int position = data.getIntExtra("pos", -1);
            if (position > -1) {
                adapter.removeItem(position);
                listSize--;
                updateRecordingCount(listSize);
            }
            Log.d("RecordingListFragment", "Test onActivityResult..." + listSize + "  " + position);
            // If a search view exists, the search is collapsed and cleared and the list refreshed,
            // so the shown rows match the data after the delete.
            if (searchView != null) {
                searchMenuItem.collapseActionView();
                searchView.clearFocus();
                hideKeyboard(searchView);
                searchView.setQuery("", false);
                onRefresh();
            }
        }
    }

    /**
     * Runs only with a selection. The task downloads each selected Drive item through the
     * shared-files subclass.
     */
    public final void startDownloadMultiple() {
        if (selectedCount > 0) {
            DownloadMultipleAsyncTask downloadMultipleTask = new DownloadMultipleAsyncTask(this);
            downloadMultipleTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
        }
    }

    public final void startDriveDelete() {
        if(selectedCount>0){
            // The fragment is passed both as the target and as the `DriveFileDelete` callback, so
            // each finished Drive delete calls `onFileDeleted` here.
            DeleteDriveMultipleFilesAsyncTask deleteDriveTask = new DeleteDriveMultipleFilesAsyncTask(this, this);
            deleteDriveTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
        }else{
            if(getActivity()!=null) {
                Toast.makeText(getActivity(),"Please select the file!",Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration happens in `onCreate` and is undone in `onDestroy`, so player delete and
        // refresh broadcasts reach this fragment for its whole lifetime.
        if (getContext() != null) {
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(playerReceiver,
                    new IntentFilter("Delete_Action_From_Player"));
        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement `OnPlayRecordingListener`, or this cast throws during
        // attach.
        playListener = (OnPlayRecordingListener) context;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Submitting hides the keyboard and searches. Text changes also search as the user types,
        // so one submit can follow many searches.
        hideKeyboardForFocus();
        searchRecordings(query);
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Both branches call the same search. An empty query gives the task an empty string, not
        // null, so its "no search data" message applies rather than the reload messages.
        if (newText.length() > 0) {
            searchRecordings(newText);
        } else {
            searchRecordings("");
        }
        return true;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The menu is rebuilt from scratch each time, and the search item exists only inside
        // `MainActivity`. In other hosts `searchView` and `searchMenuItem` stay null.
        menu.clear();

        if (getActivity() instanceof MainActivity) {
            inflater.inflate(R.menu.search_new, menu);
            searchMenuItem = menu.findItem(R.id.action_search);
            SearchManager searchManager = (SearchManager)
                    getActivity().getSystemService(Context.SEARCH_SERVICE);
            searchView = (SearchView) searchMenuItem.getActionView();
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
            searchView.setQueryHint(getString(R.string.search_title));
            searchView.setOnQueryTextListener(this);
            searchView.setOnKeyListener((view, keyCode, event) -> handleSearchKey(view, keyCode, event));
            searchMenuItem.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
                @Override
                public boolean onMenuItemActionCollapse(MenuItem item) {
                    // Collapsing the search rebuilds the menu and re-runs the tab's unfiltered
                    // filter. Tab 1 uses the first sort constant, tabs 3 and up use their own
                    // index, and tab 2 does nothing here.
                    getActivity().invalidateOptionsMenu();
                    if (position1 == 1) {
                        SortEnum sortEnum = SortEnum.values()[0];
                        startSearch(sortEnum);
                    } else if (isSortable()) {
                        SortEnum sortEnum = SortEnum.values()[getSortIndex()];
                        startSearch(sortEnum);
                    }
                    return true;
                }

                @Override
                public boolean onMenuItemActionExpand(MenuItem item) {
                    return true;
                }
            });
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout's `root_layout` child, not the inflated root, is passed on, so every
        // `findViewById` in `onViewReady` searches that subtree.
        View rootView = inflater.inflate(R.layout.activity_main, container, false);
        setHasOptionsMenu(true);
        initFragment(rootView.findViewById(R.id.root_layout));

        return rootView;
    }

    public static boolean handleSearchKey(View v, int keyCode, KeyEvent event) {
        // Consumes the release of Enter in the search field and cancels any pending long press.
        // Every other key is passed through.
        if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_ENTER) {
            v.cancelLongPress();
            return true;
        }
        return false;
    }

    public void setSearchQuery(String query) {
        if (searchView != null) {
            searchView.setQuery(query, false);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item is reported as handled and no action is taken, so the host activity
        // never sees these items.
        Log.d("SettingsFragmentUI", "Test onOptionsItemSelected11..." + item.getItemId());
        item.getItemId();
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissionNames, int[] grantResults) {
        switch (requestCode) {

            case 100:
                // Request 100 with an empty or denied first result shows a dialog that cannot be
                // cancelled. Enable opens the app's system settings page, and Not Now closes the
                // host activity.
                if (grantResults.length <= 0
                        || grantResults[0] != PackageManager.PERMISSION_GRANTED) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext())
                            .setTitle("Required Permissions")
                            .setMessage("Please allow required permissions to use call recorder.\nGo to App->Permissions and then enable all permissions.")
                            .setPositiveButton("Enable", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    Intent intent = new Intent();
                                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
                                    intent.setData(uri);
                                    startActivity(intent);

                                }
                            }).setNegativeButton("Not Now", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    getActivity().finish();
                                }
                            });
                    builder.setCancelable(false);
                    builder.show();
                }
                return;

        }
    }

    //==================================
    //When search query is enterred for searching in the list
    //===================================
    public void searchRecordings(String newText) {
        Log.d("RecordingListFragment", "Test searchRecordings...." + newText);
        // When the list is empty, for example before the first load finishes, the helper's cached
        // recordings are used so there is something to search.
        if (recordings.size() == 0) {
            recordings.clear();
            recordings.addAll(RecordingListHelper.getInstance().getRecordings());
            System.out.println("Test doInBackground isFav clear 4444 " + recordings.size());

        }
        // Every search resets the label to "recent call", except in filtered tabs, which keep
        // their own sort index (getSortIndex gives RECENT_CALL elsewhere).
        updateSortLabel(SortEnum.values()[getSortIndex()], getSortIndex());
        // Only tab 1 and the fixed-filter tabs start a search. The query is trimmed here and
        // lowercased in the task.
        if (position1 == 1) {
            SortEnum sortEnum = SortEnum.values()[0];
            new SearchRecordingAsyncTask(this, newText.trim())
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, sortEnum);
        } else if (isSortable()) {
            SortEnum sortEnum = SortEnum.values()[getSortIndex()];
            new SearchRecordingAsyncTask(this, newText.trim())
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, sortEnum);
        }
    }

    public final int getSortIndex() {
        // For example, `position1` 4 gives index 3, which `updateSortLabel` shows as received
        // calls. Positions 1 and 2 fall back to the RECENT_CALL ordinal.
        return isSortable() ? position1 - 1 : SortEnum.RECENT_CALL.ordinal();
    }

    public final boolean isSortable() {
        if (position1 >= 3) {
            return true;
        }
        return false;
    }

    /**
     * Chooses between the list and the no-data views from `recordings`, not from the adapter's
     * filtered items. Tab 1 also shows or hides its header, and the Drive subclass always hides
     * it.
     */
    public final void updateEmptyState() {
        if (recordings != null && recordings.size() > 0) {
            if (position1 == 1){
                headerLayout.setVisibility(View.VISIBLE);
            }

            fileListView.setVisibility(View.VISIBLE);
            noDataView.setVisibility(View.GONE);
            noDataImage.setVisibility(View.GONE);

        } else {
            fileListView.setVisibility(View.GONE);
            if (position1 == 1){
                headerLayout.setVisibility(View.GONE);
            }
            noDataView.setVisibility(View.VISIBLE);
            noDataImage.setVisibility(View.VISIBLE);
            noBackupText.setVisibility(View.GONE);
        }

        if (this instanceof SharedFilesFragmentNew) {
            headerLayout.setVisibility(View.GONE);
        }
    }

    public final void openCallPlayer(CallRecordInfo info, int pos) {
        // `needsRefresh` is set before launching so the list reloads on return. The 1001 request
        // code lets `onActivityResult` pick up deletes made in the player.
        MainFragment.needsRefresh = true;
        Intent intent = new Intent(getActivity(), CallPlayerActivityNew.class);
        intent.putExtra("call_data", info);
        intent.putExtra("pos", pos);
        startActivityForResult(intent, 1001);
    }

    @Override
    public void onRefresh() {
        System.out.println("RecordingListFragment.onRefresh..." + searchMenuItem);
        if (searchMenuItem != null) {
            SearchView searchView = (SearchView) searchMenuItem.getActionView();
            CharSequence query = searchView.getQuery();
            System.out.println("RecordingListFragment.onRefresh1111..." + query +
                    "  " + searchMenuItem + "  " + TextUtils.isEmpty(query) + "  " +
                    searchMenuItem.isActionViewExpanded());

            // With a non-empty query in an expanded search, refresh repeats that search instead of
            // reloading, so the filtered view survives a pull-to-refresh.
            if (!TextUtils.isEmpty(query) && searchMenuItem.isActionViewExpanded()) {
                onQueryTextSubmit(String.valueOf(query));
                return;
            }
        }
        if (position1 == 1) {
            refreshFiles(false);
            updateSortLabel(SortEnum.RECENT_CALL,0);
        } else {
            // Tabs other than 1 reload from storage only when a refresh is pending. Otherwise they
            // reuse the helper's cache, and then reapply their own sort index.
            if (MainFragment.needsRefresh) {
                refreshFiles(false);
            } else {
                recordings.clear();
                recordings.addAll(RecordingListHelper.getInstance().getRecordings());
                System.out.println("Test doInBackground isFav clear 3333 " + recordings.size());
            }
            applySortIndex(getSortIndex());
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        System.out.println("Test onActivityResult player.." + MainFragment.needsRefresh + "  " + isVisibleToUser);
        // Only records visibility and runs a pending reload. `onResume` uses the recorded value
        // for the same check.
        visibleToUser = isVisibleToUser;
        if (isVisibleToUser && MainFragment.needsRefresh) {
            refreshFiles(false);
            MainFragment.needsRefresh = false;
        }
    }

    public final void updateBackupVisibility() {
        // The backup bar appears only in `BackupActivity` with at least one row selected. Any
        // other case hides it, so it follows each toggle.
        if (getActivity() != null && getActivity() instanceof BackupActivity && selectedCount > 0) {
            backupLayout.setVisibility(View.VISIBLE);
        }else{
            backupLayout.setVisibility(View.GONE);
        }
    }

    public final void applyListResults(List models, int totalItems) {
        // The adapter gets the filtered rows and the count label gets `totalItems`, which counts
        // matches before extra rows were added. The time line is shown only when there is at least
        // one row.
        if (adapter != null) {
            adapter.updateItems(models);
            updateRecordingCount(totalItems);
        }
        if (models.size() > 0) {
            timeText.setVisibility(View.VISIBLE);
        } else {
            timeText.setVisibility(View.GONE);
        }
    }

    public void updateRecordingCount(int totalItems) {
        try {
            // A negative count shows as 0. The label appears only inside `MainActivity`; for
            // example, 12 shows as the recordings label followed by " : 12", with only " : 12"
            // coloured red.
            if (totalItems < 0) {
                totalItems = 0;
            }
            if (recordingCountText != null && getActivity() instanceof MainActivity) {
                SpannableStringBuilder ssb = new SpannableStringBuilder();
                String label = getString(R.string.recordings);
                SpannableString redSpannable = new SpannableString(label);
                ssb.append(redSpannable);
                String total = " : " + totalItems;
                SpannableString whiteSpannable = new SpannableString(total);
                whiteSpannable.setSpan(new ForegroundColorSpan(Color.RED), 0, whiteSpannable.length(), 0);
                ssb.append(whiteSpannable);
                recordingCountText.setText(ssb, TextView.BufferType.SPANNABLE);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void deleteCallFile(CallRecordInfo recordInfo) {
        // Runs on the delete task's worker thread. After deleting the file, the same `File` object
        // is handed to `AppUtils.renameWithoutNote`.
        File file = recordInfo.file;
        if (file != null) {
            file.delete();
            AppUtils.renameWithoutNote(recordInfo.file);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The notification count preference is reset whenever this fragment is destroyed, and the
        // broadcast receiver registered in `onCreate` is unregistered.
        Prefs.putInt(getContext(), "PREF_NOTICICATION_COUNT", 0);
        if (playerReceiver != null)
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(playerReceiver);
    }

    public final void updateSortLabel(SortEnum sortEnum, int sortIndex) {
        try {
            String text = "";

            // Maps sort indexes 0 to 5 to label strings. Any other index leaves the label empty
            // but still stores the index as the tag that the sort dialog and `showDeleteOldPrompt`
            // read back.
            switch (sortIndex) {
                case 1:
                    text = getResources().getString(R.string.audio);
                    break;
                case 0:
                    text = getResources().getString(R.string.recent_call);
                    break;
                case 2:
                    text = getResources().getString(R.string.only_fav_call);
                    break;
                case 3:
                    text = getResources().getString(R.string.only_received_call);
                    break;
                case 4:
                    text = getResources().getString(R.string.only_dialed_call);
                    break;
                case 5:
                    text = getResources().getString(R.string.only_trim_call);
                    break;

            }
            filterText.setText(text);
            filterText.setTag(sortIndex);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        // In `MainActivity` the time text is only cleared when there are no recordings. The Drive
        // list hides the time and count lines on every scroll, and the backup screen shows its
        // upload hint instead.
        if (getActivity() != null && getActivity() instanceof MainActivity) {
            if (recordings.size() <= 0) {
                timeText.setText("");
            }
        } else {
            if (this instanceof SharedFilesFragmentNew) {
                timeText.setVisibility(View.GONE);
                recordingCountText.setVisibility(View.GONE);
            } else {
                timeText.setText(getActivity().getResources().getString(R.string.select_file_upload_on_drive));
            }
        }
    }

    public void shareIfBackup() {
        // Uploads the selection only from `BackupActivity` with at least one selected row.
        if (getActivity() != null && getActivity() instanceof BackupActivity && selectedCount > 0) {
            shareToGoogle();
        }
    }

    public final void shareToGoogle() {
        // The context is passed as the task parameter, so the background pass can look up contact
        // names with it.
        new ShareToGoogleAsyncTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, getContext());
    }

    public final void shareToOther() {
        // Needs at least one selected row. Otherwise a toast is shown and no task starts.
        if(selectedCount > 0) {
            ShareToOtherAsyncTask task = new ShareToOtherAsyncTask(this, getActivity());
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
        }else{
            Toast.makeText(getContext(),"No Item Selected",Toast.LENGTH_SHORT).show();
        }

    }

    public final void updateSelectedText() {
        // Shows the real count only in `BackupActivity`. Every other host, or an empty selection,
        // shows "0 Selected".
        if (getActivity() != null && getActivity() instanceof BackupActivity && selectedCount > 0) {
            selectedFileText.setText(selectedCount+" Selected");
        }else{
            selectedFileText.setText("0 Selected");
        }
    }

    public final void dismissDialog() {
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFileDeleted() {
        // Each Drive delete callback adds one. When the count reaches `totalItems` the list is
        // refreshed, the selection reset and both dialogs closed; for example, with `totalItems` 3
        // this happens on the third callback.
        completedCount++;
        Log.d("delete success>>", "delete file>>" + totalItems);
        if (completedCount == totalItems) {
            Log.d("delete success>>", "delete file success>>" + totalItems);
            onRefresh();
            resetSelection();
            dismissDialog();
            dismissProgressDialog();
        }
    }

    private void setAllSelected(boolean isChecked) {
        // Select-all counts only rows of item type 0. For example, 12 adapter items with 2 of
        // another type give `selectedCount` 10, even though the adapter marks all rows.
        if (isChecked) {
            selectedCount = 0;
            List models = adapter.getItems();
            for (Object obj : models) {
                if (obj instanceof CallRecordInfo) {
                    if (((CallRecordInfo) obj).getItemType() == 0) {
                        selectedCount++;
                    }
                } else if (obj instanceof AudioFile && ((AudioFile) obj).getItemType() == 0) {
                    selectedCount++;
                }

            }
        } else {
            selectedCount = 0;
        }
        updateActionTitle(selectedCount);
        adapter.setAllSelected(isChecked);
    }

    /**
     * Inner class tied to one fragment, created each time long press starts selection. `checkBox`
     * is the select-all action view, and `suppressCheckChange` lets code change that box without
     * triggering select-all.
     */
    public class ActionModeCallback implements ActionMode.Callback {

        public CheckBox checkBox;

        public RecordingListFragment fragment;

        public boolean suppressCheckChange;
        public final int menuResId;
        public ActionModeCallback(RecordingListFragment fragment, int menuResId) {
            this.fragment = fragment;
            this.suppressCheckChange = false;
            this.menuResId = menuResId;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            // Share hands the selection to `shareToOther`. The select-all item is handled by its
            // checkbox, and any other item id is treated as delete of the local selection.
            if (item.getItemId() == R.id.action_share) {
                AppOpenAdsHandler.canShowAppOpenAd = false;
                fragment.shareToOther();
            } else if (item.getItemId() == R.id.select_all) {
            } else {
                fragment.showDeleteConfirm(null,false);
            }
            return false;
        }

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            mode.getMenuInflater().inflate(menuResId, menu);
            MenuItem checkableItem = menu.findItem(R.id.select_all);
            checkBox = (CheckBox) checkableItem.getActionView();
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // A change made by code with the flag set is skipped once, and the flag is
                    // then cleared. Only a user tap runs select-all.
                    if (!suppressCheckChange) {
                        fragment.setAllSelected(isChecked);
                    }
                    suppressCheckChange = false;
                }
            });

            try {
                // Tries to colour the action-mode bar with the primary colour. If the view is
                // missing or anything throws, the default colour stays.
                ViewGroup action_bar_container = (ViewGroup) getActivity().getWindow().getDecorView().findViewById(com.appnext.R.id.action_mode_bar);

                if (action_bar_container != null) {
                    action_bar_container.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
                }
            } catch (Exception e) {
            }
            return true;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode1) {
            System.out.println("ActionModeCallback.onDestroyActionMode hdfmfbsmdnbf " + "destroyy");
            // Runs however the mode ends, whether by back, the close button or a task calling
            // `finish()`, so the selection is always cleared afterwards.
            fragment.resetSelection();
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode1, Menu menu) {
            return false;
        }
    }


    /**
     * Filters the fragment's `recordings` on a worker thread by one `SortEnum`. A null query means
     * a plain reload, which shows the spinner and the empty-state messages. A non-null query is
     * lowercased and split on spaces, and a row matches if any word appears in its text.
     */
    public static class SearchRecordingAsyncTask extends AsyncTask<SortEnum, Integer, List<AudioDataModel>> {
        /**
         * Held weakly so a finished search does not keep a destroyed fragment alive.
         * `onPostExecute` skips its work when the reference has been cleared.
         */
        public final WeakReference fragmentRef;
        public String query;
        public int totalCount = 0;
        public String headerText = "";

        public SearchRecordingAsyncTask(RecordingListFragment fragment) {
            this.fragmentRef = new WeakReference(fragment);
            this.query = null;
        }

        public SearchRecordingAsyncTask(RecordingListFragment fragment, String query) {
            this(fragment);
            this.query = query.toLowerCase();
        }

        @Override
        public List doInBackground(SortEnum... params) {
            RecordingListFragment fragment = (RecordingListFragment) fragmentRef.get();

            List<AudioDataModel> allRecords = new ArrayList<>();
            Iterator i;
            System.out.println("jncksdncksjnd.." + params[0]);
            // The null check only returns an empty list. An empty `recordings` simply produces no
            // matches.
            if (fragment.recordings == null) {
                return allRecords;
            }

            if (params[0].equals(SortEnum.ONLY_RECEIVED_CALL)) {
                headerText = "Incoming";
                for (Object call : fragment.recordings) {
                    if (call instanceof CallRecordInfo) {
                        CallRecordInfo model = (CallRecordInfo) call;
                        if (model.getItemType() == 0) {
                            if (!model.detailsLoaded) {
                                // incoming is read from the file name: incoming true goes to
                                // the "Incoming" filter.
                                model.incoming = !AppUtils.isOutgoingCall(model.file.getName());
                            }
                            // Name, number and description are joined with no separator, so a word
                            // can also match across the join. Consecutive spaces in the query make
                            // an empty word, and `contains("")` is true, so such a query matches
                            // every row of the filter.
                            String text = model.name + model.phoneNumber + model.description;
                            if (TextUtils.isEmpty(query)) {
                                if (model.incoming)
                                    allRecords.add(model);
                            } else {
                                final String[] queryStr = query.split(" ");
                                for (String str : queryStr) {
                                    if (text.toString().toLowerCase().contains(str) && model.incoming) {
                                        allRecords.add(model);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            } else if (params[0].equals(SortEnum.ONLY_DIALED_CALL)) {
                headerText = "Outgoing";
                for (Object call : fragment.recordings) {
                    if (call instanceof CallRecordInfo) {
                        CallRecordInfo model = (CallRecordInfo) call;
                        if (model.getItemType() == 0) {
                            if (!model.detailsLoaded) {
                                // The direction is worked out from the file name only when details
                                // are not loaded, the same as in the incoming branch.
                                model.incoming = !AppUtils.isOutgoingCall(model.file.getName());
                            }
                            String text = model.name + model.phoneNumber + model.description;
                            if (TextUtils.isEmpty(query)) {
                                if (!model.incoming) {
                                    allRecords.add(model);
                                }
                            } else {
                                final String[] queryStr = query.split(" ");
                                for (String str : queryStr) {
                                    if (text.toString().toLowerCase().contains(str) && !model.incoming) {
                                        allRecords.add(model);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            } else if (params[0].equals(SortEnum.ONLY_FAVORITE_CALL)) {
                headerText = "favorite";
                for (Object call : fragment.recordings) {
                    DebugLogger.log("SearchdingAncTask", "Test doInBackground isFav..111 " + call);
                    if (call instanceof CallRecordInfo) {
                        CallRecordInfo model = (CallRecordInfo) call;
                        DebugLogger.log("SearchdingAncTask", "Test doInBackground isFav.." + model.detailsLoaded + "  " + model.getItemType());
                        if (model.getItemType() == 0) {
                            // Unlike the direction, the favourite flag is recomputed from the file
                            // name on every search, so renaming a file to change the flag shows up
                            // in the next search.
                            model.favorite = AppUtils.isStartFlagSet(model.file.getName());
                            String text = model.name + model.phoneNumber + model.description;
                            DebugLogger.log("SearchdingAncTask", "Test doInBackground isFav.." + query + "  " + model.favorite);
                            if (TextUtils.isEmpty(query)) {
                                if (model.favorite) {
                                    allRecords.add(model);
                                }
                            } else {
                                final String[] queryStr = query.split(" ");
                                for (String str : queryStr) {
                                    DebugLogger.log("SearchdingAncTask", "Test doInBackground isFav 222.." + query + "  " + model + "  " + text);

                                    if (text.toString().toLowerCase().contains(str) && model.favorite) {
                                        allRecords.add(model);
                                        break;
                                    }
                                }
                            }
                        }
                    } else if (call instanceof AudioFile) {
                        AudioFile model = (AudioFile) call;
                        // Audio files count as favourites through `AppUtils.isFavorite` on their
                        // path, and only their name is searched.
                        if (model.getItemType() == 0 && AppUtils.isFavorite(fragment.getContext(), model.getPath())) {
                            if (TextUtils.isEmpty(query)) {
                                allRecords.add(model);
                            } else {
                                String text = String.valueOf(model.getName()).toLowerCase();
                                final String[] queryStr = query.split(" ");
                                for (String str : queryStr) {
                                    if (text.contains(str)) {
                                        allRecords.add(model);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            } else if (params[0].equals(SortEnum.AUDIO)) {
                // The audio filter ignores the query and returns every file-type `AudioFile`.
                headerText = "Audio";
                for (Object audioFile : fragment.recordings) {
                    if (audioFile instanceof AudioFile && ((AudioFile) audioFile).getItemType() == 0) {
                        allRecords.add((AudioDataModel) audioFile);
                    }
                }
            } else if (params[0].equals(SortEnum.ONLY_TRIM_FILE)) {
                headerText = "Trim";
                if (fragment.recordings != null && fragment.recordings.size() > 0) {
                    for (Object call : fragment.recordings) {
                        if (call instanceof CallRecordInfo) {
                            CallRecordInfo model = (CallRecordInfo) call;
                            if (model.getItemType() == 0) {
                                // The trimmed flag is also re-read from the file name on each
                                // search. The outer size check only skips the loop for an empty
                                // list.
                                model.trimmed = AppUtils.isSecondFlagSet(model.file.getName());
                                String text = model.name + model.phoneNumber + model.description;
                                if (TextUtils.isEmpty(query)) {
                                    if (model.trimmed) {
                                        allRecords.add(model);
                                    }
                                } else {
                                    final String[] queryStr = query.split(" ");
                                    for (String str : queryStr) {
                                        if (text.toString().toLowerCase().contains(str) && model.trimmed) {
                                            allRecords.add(model);
                                            break;
                                        }
                                    }
                                }

                            }
                        }
                    }
                }
            } else {
                // With no query this branch returns the fragment's own `recordings` object,
                // already containing extra rows, and uses `listSize` as the count. It skips the
                // `addModelsWithAds` pass at the end.
                if (TextUtils.isEmpty(query)) {
                    publishProgress(fragment.listSize);
                    totalCount = fragment.listSize;
                    return fragment.recordings;
                } else {
                    i = fragment.recordings.iterator();
                    while (i.hasNext()) {
                        Object call = i.next();
                        if (call instanceof CallRecordInfo) {
                            CallRecordInfo callData = (CallRecordInfo) call;
                            if (callData.getItemType() == 0) {
                                StringBuilder text = new StringBuilder();
                                CallRecordInfo model;
                                if (!callData.detailsLoaded) {
                                    // Records without loaded details are filled in through
                                    // `AppUtils.populateRecordInfo` before matching, and the
                                    // filled-in object is the one added to the results.
                                    model = AppUtils.populateRecordInfo(fragment
                                            .getContext(), callData);
                                } else {
                                    model = callData;
                                }
                                text.append(model.name);
                                text.append(model.phoneNumber);
                                text.append(model.description);
                                final String[] queryStr = query.split(" ");
                                for (String str : queryStr) {
                                    if (text.toString().toLowerCase().contains(str)) {
                                        allRecords.add(model);
                                        break;
                                    }
                                }
                            }
                        } else if (call instanceof AudioFile) {
                            AudioFile audioFile = (AudioFile) call;
                            if (audioFile.getItemType() == 0) {
                                // Audio files also match on their path, so a word found only in a
                                // folder name still selects the file.
                                String text = String.valueOf(audioFile.getName()) +
                                        audioFile.getPath();
                                final String[] queryStr = query.split(" ");
                                for (String str : queryStr) {
                                    if (text.toLowerCase().contains(str)) {
                                        allRecords.add(audioFile);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // The count goes to the label through `onProgressUpdate`. The extra -10 marks an empty
            // result and is skipped there, so the label keeps the 0 sent just before.
            publishProgress(allRecords.size());
            if (allRecords.size() == 0) {
                publishProgress(-10);
            }
            List<AudioDataModel> allList = new ArrayList<>();
            if (allRecords.size() > 0) {
                // `totalCount` is the number of matches before extra rows are mixed into the
                // returned list by `addModelsWithAds`.
                totalCount = allRecords.size();
                AppUtils.addModelsWithAds(allRecords, allList, AudioDataModel.class);
            }

            return allList;
        }

        @Override
        public void onPostExecute(List models) {
            super.onPostExecute(models);
            RecordingListFragment fragment = (RecordingListFragment) fragmentRef.get();
            if (fragment == null) {
                return;
            }

            // Results are applied before the empty-state views are chosen, so the adapter already
            // holds the new rows when the messages change.
            fragment.applyListResults(models, totalCount);

            if (query == null) {
                fragment.stopRefreshing();
                if (models.size() <= 0) {
                    try {
                        // In tab 1 a reload that was not started from the sort dialog hides the
                        // messages and leaves `updateEmptyState`'s no-data view. Otherwise the "no
                        // recordings" text is shown, naming the filter's header word when there is
                        // one.
                        if (fragment.position1 == 1 && !fragment.emptyStateShown) {
                            fragment.noBackupText.setVisibility(View.GONE);
                            fragment.noRecordingLayout.setVisibility(View.GONE);
                        } else {
                            fragment.emptyStateShown = false;
                            fragment.noRecordingLayout.setVisibility(View.VISIBLE);
                            fragment.noBackupText.setVisibility(View.VISIBLE);
                            fragment.noDataView.setVisibility(View.GONE);
                            if (headerText.isEmpty()) {
                                fragment.noBackupText.setText(fragment.getString(R.string.no_recording_found));

                            } else {
                                fragment.noBackupText.setText(fragment.getString(R.string.there_is_recording) + " " + headerText);
                            }
                        }
                    } catch (Exception ex) {
                    }
                } else {
                    fragment.noBackupText.setVisibility(View.GONE);
                    fragment.noRecordingLayout.setVisibility(View.GONE);
                }
            } else {
                try {
                    // A search with no matches shows the "no search data" text instead of the
                    // no-data view.
                    if (models.size() <= 0) {
                        fragment.noDataView.setVisibility(View.GONE);
                        fragment.noRecordingLayout.setVisibility(View.VISIBLE);
                        fragment.noBackupText.setVisibility(View.VISIBLE);
                        fragment.noBackupText.setText(R.string.no_search_data_found);
                    } else {
                        fragment.noBackupText.setVisibility(View.GONE);
                        fragment.noRecordingLayout.setVisibility(View.GONE);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }


        @Override
        public void onProgressUpdate(Integer... count) {
            super.onProgressUpdate(count);
            int totalCount = count[0];
            // Skips the -10 marker that `doInBackground` sends for an empty result.
            if (totalCount == -10) {
                return;
            }
            ((RecordingListFragment) fragmentRef.get()).updateRecordingCount(totalCount);
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Only reloads turn the spinner on. Typed searches leave it off so the list does not
            // flicker while the user types.
            if (query == null) {
                ((RecordingListFragment) fragmentRef.get()).startRefreshing();
            }
        }
    }

    /**
     * Walks the whole external storage root on a worker thread and sends matching files into
     * `pendingFiles`. It then hands over to `moveOrLoad`, which either moves the files or loads
     * from the helper.
     */
    public static class ScanFilesAsyncTask extends AsyncTask<String, Void, String> {
        public final WeakReference fragmentRef;

        public ScanFilesAsyncTask(RecordingListFragment fragment) {
            this.fragmentRef = new WeakReference(fragment);
        }

        @Override
        public String doInBackground(String... params) {
            // Top-level files and folders are handled separately; folders go through the recursive
            // `scanDirectory`. A null listing, for example without storage access, leaves nothing
            // queued.
            File root = new File(Environment.getExternalStorageDirectory().getAbsolutePath());

            File[] list = root.listFiles();
            if (list != null) {
                for (File file : list) {
                    if (file.isDirectory()) {
                        ((RecordingListFragment) fragmentRef.get()).scanDirectory(file);
                    } else {
                        ((RecordingListFragment) fragmentRef.get()).addRecordingFile(file);
                    }
                }
            }
            return null;
        }

        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);
            if (fragmentRef.get() == null) {
                return;
            }
            // Stops the spinner directly before `moveOrLoad`. `moveOrLoad` may start it again
            // through `loadFromHelper`.
            if (((RecordingListFragment) fragmentRef.get()).swipeRefresh != null) {
                ((RecordingListFragment) fragmentRef.get()).swipeRefresh.setRefreshing(false);
            }
            ((RecordingListFragment) fragmentRef.get()).moveOrLoad();
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            if (fragmentRef.get() == null) {
                return;
            }
            // Posts the spinner start so it runs once the swipe layout is attached.
            if (((RecordingListFragment) fragmentRef.get()).swipeRefresh == null) {
                return;
            }
            ((RecordingListFragment) fragmentRef.get()).swipeRefresh.post(new Runnable() {
                @Override
                public void run() {
                    ((RecordingListFragment) fragmentRef.get()).swipeRefresh.setRefreshing(true);
                }
            });
        }
    }

    /**
     * Moves every pending file into the target folder given as the execute parameter.
     * `targetPath`, the configured recording path, is used only as the progress dialog's text.
     */
    public static class MoveFileAsyncTask extends AsyncTask<String, Integer, String> {
        public final String targetPath;
        public final WeakReference fragmentRef;

        public MoveFileAsyncTask(RecordingListFragment fragment, String targetPath) {
            super();
            this.fragmentRef = new WeakReference(fragment);
            this.targetPath = targetPath;
        }

        @Override
        public String doInBackground(String... params) {
            if (((RecordingListFragment) fragmentRef.get()).pendingFiles.size() > 0) {
                String targetDir = params[0];
                (new File(targetDir)).mkdirs();
                int index = 0;
                for (Object obj : ((RecordingListFragment) fragmentRef.get()).pendingFiles) {
                    File src = (File) obj;
                    // Destination file
                    File dest = new File(targetDir + File.separator + src.getName());

                    // Move file to new directory
                    boolean success = src.renameTo(dest);

                    // `renameTo` can fail, for example across storage volumes, and then
                    // `AppUtils.moveFile` moves the file instead.
                    if (!success) {
                        AppUtils.moveFile(src, dest);
                    }
                    // Each file reports a progress step. The 10 ms pause means, for example, that
                    // 200 files take at least 2 seconds.
                    publishProgress(++index);
                    try {
                        Thread.sleep(10);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
            return null;
        }

        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);
            // Closes the move dialog, ignoring any error. The load then starts only if the
            // fragment still has a context and READ_CONTACTS is granted.
            try {
                ((RecordingListFragment) fragmentRef.get()).progressDialog.dismiss();
            } catch (Exception ex) {
            }
            if (((RecordingListFragment) fragmentRef.get()).getContext() == null) {
                return;
            }
            if (ContextCompat.checkSelfPermission(((RecordingListFragment) fragmentRef.get()).getContext(), Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            ((RecordingListFragment) fragmentRef.get()).loadFromHelper();
        }

        @Override
        public void onProgressUpdate(Integer... count) {
            super.onProgressUpdate(count);
            // If the dialog was not created up front, the first progress step creates it. Every
            // step then adds one.
            if (((RecordingListFragment) fragmentRef.get()).progressDialog == null) {
                ((RecordingListFragment) fragmentRef.get()).showMoveProgress(targetPath);
            }
            if (((RecordingListFragment) fragmentRef.get()).progressDialog != null) {
                ((RecordingListFragment) fragmentRef.get()).progressDialog
                        .incrementProgressBy(1);
            }
        }
    }

    /**
     * Deletes the local files marked in the adapter's selection on a worker thread, with a
     * progress dialog shown. Afterwards it ends the action mode, shows a toast, scrolls to the top
     * and reloads.
     */
    public static class DeleteFilesAsyncTask extends AsyncTask<String, Void, String> {
        public final CallRecordInfo recordInfo;
        public final WeakReference fragmentRef;

        public DeleteFilesAsyncTask(RecordingListFragment fragment, CallRecordInfo recordInfo) {
            super();
            this.fragmentRef = new WeakReference(fragment);
            this.recordInfo = recordInfo;
        }

        @Override
        public String doInBackground(String... params) {
            RecordingListFragment fragment = (RecordingListFragment) fragmentRef.get();
            List<AudioDataModel> listItems = fragment.adapter.getItems();
            // Indices into getItems() line up with selectedItems, so the adapter must not change
            // while this runs in the background.
            for (int i = 0; i < listItems.size(); i++) {
                // Only rows of item type 0 reach the file deletes. Other selected rows are
                // skipped.
                if (fragment.adapter.selectedItems[i]) {
                    AudioDataModel mData = listItems.get(i);
                    if (mData instanceof CallRecordInfo) {
                        CallRecordInfo info = (CallRecordInfo) mData;
                        if (info.getItemType() == 0) {
                            ((RecordingListFragment) fragmentRef.get()).deleteCallFile(info);
                        }
                    } else if (mData instanceof AudioFile) {
                        AudioFile info = (AudioFile) mData;
                        if (info.getItemType() == 0) {
                            ((RecordingListFragment) fragmentRef.get()).deleteAudioFile(info);
                        }
                    }


                }
            }
            return null;
        }

        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);
            ((RecordingListFragment) fragmentRef.get()).dismissProgressDialog();
            // Ending the action mode here runs `resetSelection` through `onDestroyActionMode`
            // before the reload starts.
            if (actionMode != null) {
                actionMode.finish();
            }
            AppUtils.showToastResource(
                    ((RecordingListFragment) fragmentRef.get()).callText, R.string.item_deleted);
            ((RecordingListFragment) fragmentRef.get()).fileListView.setSelection(0);
            ((RecordingListFragment) fragmentRef.get()).refreshFiles(false);
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            ((RecordingListFragment) fragmentRef.get()).showProgressDialog();
        }
    }

    /**
     * Removes expired call recordings from disk and from `recordings` on a worker thread. It then
     * returns to `showDeleteOldPrompt`, which re-filters the list; the prompt is not shown again
     * because `askDeleteOld` was already cleared.
     */
    public static class DeleteRecordingAsyncTask extends AsyncTask<String, CallRecordInfo, String> {
        public final WeakReference fragmentRef;

        public DeleteRecordingAsyncTask(RecordingListFragment fragment) {
            this.fragmentRef = new WeakReference(fragment);
        }

        @Override
        public String doInBackground(String... params) {
            RecordingListFragment fragment = (RecordingListFragment) fragmentRef.get();

            List allRecords = new ArrayList();

            if (fragment != null) {
                // The list is copied and cleared, then rebuilt with the non-expired call
                // records. Audio files are kept on disk and in the list.
                allRecords.addAll(fragment.recordings);
                fragment.recordings.clear();

                for (Object call : allRecords) {
                    if (call instanceof CallRecordInfo) {
                        CallRecordInfo model = (CallRecordInfo) call;
                        // `expired` is a flag on each record. Expired files are deleted and left
                        // out of the rebuilt list, while everything else is added back in its
                        // original order.
                        if (model.expired) {
                            model.file.delete();
                            fragment.recordings.remove(model);
                        } else {
                            fragment.recordings.add(model);
                        }
                    } else if (call instanceof AudioFile) {
                        AudioFile model = (AudioFile) call;
                        fragment.recordings.add(model);
                    }
                }
                allRecords.clear();
            }
            // The returned string is passed on as the prompt method's argument, which that method
            // does not read.
            return "delete";
        }

        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);
            ((RecordingListFragment) fragmentRef.get()).showDeleteOldPrompt(result);
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            ((RecordingListFragment) fragmentRef.get()).startRefreshing();
        }
    }


    /**
     * Inner, non-static class that works only in the Drive list. Each selected row with a Drive id
     * is passed to `SharedFilesFragmentNew.downloadItem`, and the returned list stays empty.
     */
    public class DownloadMultipleAsyncTask extends AsyncTask<String, Void, ArrayList<Uri>> {

        public final WeakReference fragmentRef;

        public DownloadMultipleAsyncTask(RecordingListFragment fragment) {
            this.fragmentRef = new WeakReference(fragment);
        }


        @Override
        public ArrayList<Uri> doInBackground(String... params) {
            ArrayList filesUri = new ArrayList();
            RecordingListFragment fragment = (RecordingListFragment) fragmentRef.get();
            List listItems = fragment.adapter.getItems();

            for (int i = 0; i < listItems.size(); i++) {
                AudioDataModel mData = (AudioDataModel) listItems.get(i);
                if (mData instanceof CallRecordInfo) {
                    CallRecordInfo recordInfo = (CallRecordInfo) mData;
                    if (fragment.adapter.selectedItems[i]) {
                        SharedFilesFragmentNew sharedFragment=(SharedFilesFragmentNew)fragment;
                        Log.d("filename>>", "getnamae>.11>" + recordInfo.name + "//" + recordInfo.driveFileId+sharedFragment);

                        if (recordInfo.driveFileId != null) {
                            Log.d("filename>>", "getnamae>.22>" + i);
                            sharedFragment.downloadItem(mData);
                        }

                    }
                }else{
                    AudioFile recordInfo = (AudioFile) mData;
                    if (fragment.adapter.selectedItems[i]) {
                        SharedFilesFragmentNew sharedFragment=(SharedFilesFragmentNew)fragment;

                        if (recordInfo.getDriveId() != null) {
                            Log.d("filename>>", "getnamae>.22>" + i);
                            sharedFragment.downloadItem(mData);
                        }

                    }

                }
            }
            return filesUri;
        }

        @Override
        public void onPostExecute(ArrayList result) {
            super.onPostExecute(result);

            ((RecordingListFragment) fragmentRef.get()).adapter.selectMode = false;
            ((RecordingListFragment) fragmentRef.get()) .multipleBackupLayout.setVisibility(View.GONE);
            Log.d("filename>>", "getnamae>.hide progress>");
            ((RecordingListFragment) fragmentRef.get()).resetSelection();
            if(actionMode!=null) {
                actionMode.finish();
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            ((RecordingListFragment) fragmentRef.get()).showProgressDialog();
        }
    }

    /**
     * Collects the `File` objects of the selected rows. It fills in a missing phone number from
     * the file name and a missing contact name from the number, then passes the files to the
     * credit-gated sign-in and upload screen.
     */
    public static class ShareToGoogleAsyncTask extends AsyncTask<Context, Void, ArrayList<File>> {
        public final WeakReference fragmentRef;

        public ShareToGoogleAsyncTask(RecordingListFragment fragment) {
            this.fragmentRef = new WeakReference(fragment);
        }

        @Override
        public ArrayList<File> doInBackground(Context... params) {
            // Get File
            ArrayList filesUri = new ArrayList();
            RecordingListFragment fragment = (RecordingListFragment) fragmentRef.get();
            List listItems = fragment.adapter.getItems();

            for (int i = 0; i < listItems.size(); i++) {
                if (fragment.adapter.selectedItems[i]) {
                    AudioDataModel mData = (AudioDataModel) listItems.get(i);
                    if (mData instanceof CallRecordInfo) {
                        CallRecordInfo recordInfo = (CallRecordInfo) mData;
                        if (recordInfo == null) {
                            continue;
                        }
                        File file = recordInfo.file;
                        if (file == null) {
                            continue;
                        }
                        // The number is filled in before the name because the contact lookup uses
                        // the number.
                        if (TextUtils.isEmpty(recordInfo.phoneNumber)) {
                            recordInfo.phoneNumber = AppUtils.getPhoneNumber(recordInfo.file.getName());
                        }
                        if (TextUtils.isEmpty(recordInfo.name)) {
                            recordInfo.name = AppUtils.getContactName(params[0], recordInfo.phoneNumber);
                        }
                        filesUri.add(file);
                    } else if (mData instanceof AudioFile) {
                        AudioFile audioFile = (AudioFile) mData;
                        System.out.println("Audio file path " + audioFile.getPath());
                        File file = new File(audioFile.getPath());
                        filesUri.add(file);
                    }
                }
            }
            return filesUri;
        }

        @Override
        public void onPostExecute(final ArrayList files) {
            super.onPostExecute(files);
            ((RecordingListFragment) fragmentRef.get()).dismissProgressDialog();
            ((RecordingListFragment) fragmentRef.get()).resetSelection();
            ((RecordingListFragment) fragmentRef.get()).updateBackupVisibility();
            // The backup counter grows by the number of files sent. For example, a stored 4 plus 3
            // selected files gives 7. Nothing is counted or uploaded for an empty selection.
            int backupCount = Prefs.getInt(((RecordingListFragment) fragmentRef.get()).getContext(), "PREF_RECORDING_BACKUP_COUNT", 0);
            if (files != null && files.size() > 0) {
                Prefs.putInt(((RecordingListFragment) fragmentRef.get()).getContext(), "PREF_RECORDING_BACKUP_COUNT", backupCount + files.size());

                CreditSystemAdsEventUtils creditAdsUtils = new CreditSystemAdsEventUtils(((RecordingListFragment) fragmentRef.get()).getActivity());

                creditAdsUtils.handleFeatureAccess(
                        EngineAnalyticsConstant.Companion.getDriveBackupFeature(),
                        EngineAnalyticsConstant.Companion.getDriveBackupFeatureEvent(),
                        new CreditSystemAdsEventUtils.RewardedContinueCallback() {
                            @Override
                            public void onProceed() {
                                ((RecordingListFragment) fragmentRef.get()).startGoogleSignIn(((RecordingListFragment) fragmentRef.get()).getContext(), files);
                            }

                            @Override
                            public void onDenied() {
                                // no-op
                            }

                            @Override
                            public void onPromptRequired(String message) {
                                ConstantsKt.showMessage(((RecordingListFragment) fragmentRef.get()).getContext(), message);

                            }

                        }
                );
            }

            // The action mode is ended whether or not anything was uploaded.
            if (actionMode != null) {
                actionMode.finish();
            }

        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            ((RecordingListFragment) fragmentRef.get()).showProgressDialog();
        }


    }

    /**
     * Inner class that deletes the selected Drive items through the shared-files subclass and
     * counts how many completion callbacks to expect. The constructor resets `completedCount`, so
     * each batch starts counting from zero.
     */
    public class DeleteDriveMultipleFilesAsyncTask extends AsyncTask<String, Void, ArrayList<AudioDataModel>> {

        public final WeakReference fragmentRef;
        public final DriveFileDelete callback;

        public DeleteDriveMultipleFilesAsyncTask(RecordingListFragment fragment, DriveFileDelete callback) {
            this.fragmentRef = new WeakReference(fragment);
            this.callback = callback;
            ((RecordingListFragment) fragmentRef.get()).completedCount = 0;
        }


        @Override
        public ArrayList doInBackground(String... params) {
            ArrayList files = new ArrayList();
            RecordingListFragment fragment = (RecordingListFragment) fragmentRef.get();
            List listItems = fragment.adapter.getItems();
            ((RecordingListFragment) fragmentRef.get()).totalItems = 0;
            // one expected deletion for every selected slot, except every tenth slot starting at index 6
            int count = 6;
            // For example, with 20 slots all selected, slots 6 and 16 are skipped, so `totalItems`
            // becomes 18.
            for (int i = 0; i <= adapter.selectedItems.length - 1; i++) {
                if (i == count) {
                    count += 10;
                } else if (adapter.selectedItems[i]) {
                    RecordingListFragment.this.totalItems = RecordingListFragment.this.totalItems + 1;
                }
            }
            for (int i = 0; i < listItems.size(); i++) {
                AudioDataModel mData = (AudioDataModel) listItems.get(i);
                if (fragment.adapter.selectedItems[i]) {

                    files.add(mData);
                    Log.d("deleteFIles", " Test syncFiles Test doInBackground..." + mData);
                    SharedFilesFragmentNew sharedFragment = (SharedFilesFragmentNew) fragment;

                    if (mData != null) {

                        // Each delete reports back through the callback, which is the fragment's
                        // own `onFileDeleted`. The progress dialog stays open until `totalItems`
                        // callbacks have arrived.
                        sharedFragment.deleteFromDrive(mData, true, callback);
                    }

                }
            }
            return files;

        }

        @Override
        public void onPostExecute(ArrayList result) {
            super.onPostExecute(result);

            ((RecordingListFragment) fragmentRef.get()).adapter.selectMode = false;
            ((RecordingListFragment) fragmentRef.get()).multipleBackupLayout.setVisibility(View.GONE);
            // Unchecks the multi-select box and resets the selected text right after the requests
            // are sent, without waiting for the delete callbacks.
            RecordingListFragment.this.multipleBackupCheck.setChecked(false);
            updateSelectedText();
            if (actionMode != null) {
                actionMode.finish();
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            ((RecordingListFragment) fragmentRef.get()).showProgressDialog();
        }
    }

    /**
     * Builds content `Uri`s for the selected files and hands them to `AppUtils.shareRecordings`.
     * The activity is held weakly next to the fragment because `FileProvider` needs a context.
     */
    public static class ShareToOtherAsyncTask extends AsyncTask<String, Void, ArrayList<Uri>> {
        public final WeakReference activityRef;
        public final WeakReference fragmentRef;

        public ShareToOtherAsyncTask(RecordingListFragment fragment, Activity activity) {
            this.fragmentRef = new WeakReference(fragment);
            this.activityRef = new WeakReference(activity);
        }


        @Override
        public ArrayList<Uri> doInBackground(String... params) {
            // Get File
            ArrayList filesUri = new ArrayList();
            RecordingListFragment fragment = (RecordingListFragment) fragmentRef.get();
            List listItems = fragment.adapter.getItems();
            for (int i = 0; i < listItems.size(); i++) {
                if (fragment.adapter.selectedItems[i]) {
                    AudioDataModel mData = (AudioDataModel) listItems.get(i);
                    File file = null;
                    if (mData instanceof CallRecordInfo) {
                        CallRecordInfo recordInfo = (CallRecordInfo) mData;
                        if (recordInfo != null) {
                            file = recordInfo.file;
                            if (file != null) {
                                // The provider authority is the package name plus ".provider", for
                                // example "a.b.provider" for package "a.b". It must match a
                                // provider declared for this app.
                                filesUri.add(FileProvider.getUriForFile((Context) activityRef.get(), ((Activity) activityRef.get())
                                        .getPackageName() + ".provider", file));
                            }
                        }
                    } else if (mData instanceof AudioFile) {
                        AudioFile audioFile = (AudioFile) mData;
                        if (mData != null) {
                            file = new File(audioFile.getPath());
                            filesUri.add(FileProvider.getUriForFile((Context) activityRef.get(), ((Activity) activityRef.get())
                                    .getPackageName() + ".provider", file));
                        }
                    }
                }
            }
            return filesUri;
        }

        @Override
        public void onPostExecute(ArrayList result) {
            super.onPostExecute(result);
            ((RecordingListFragment) fragmentRef.get()).dismissProgressDialog();
            // The action mode is ended before sharing, which clears the selection through
            // `onDestroyActionMode`. The `Uri` list was already built, so the share is not
            // affected.
            if (actionMode != null) {
                actionMode.finish();
            }
            AppUtils.shareRecordings(((RecordingListFragment) fragmentRef.get()).getActivity(), result);
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            ((RecordingListFragment) fragmentRef.get()).showProgressDialog();
        }
    }
}
