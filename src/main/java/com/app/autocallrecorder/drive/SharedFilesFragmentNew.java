/*
 * Lists the recordings stored on Google Drive and lets the user download, play or delete them,
 * reusing the list screen it extends. refreshFiles reads the saved account, builds a Drive client
 * and queries the files. onFilesListed hands the result to LoadRecordingAsyncTask, which turns
 * each file into a call or voice recording entry off the main thread. It then sorts them, fills
 * the inherited recordings list with header rows mixed in and calls onRecordingsLoaded to update
 * the adapter. Downloads and deletes go through the DriveServiceHelper created during the last
 * listing, so they need a prior refresh. Most paths show a progress dialog that a success or
 * failure callback later dismisses.
 */
package com.app.autocallrecorder.drive;

import android.accounts.Account;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.app.autocallrecorder.fragments.RecordingListFragment;
import com.app.autocallrecorder.interfaces.AudioDataModel;
import com.app.autocallrecorder.interfaces.DriveFileDelete;
import com.app.autocallrecorder.interfaces.OnAppRestoreListener;
import com.app.autocallrecorder.model.AudioFile;
import com.app.autocallrecorder.models.BaseModel;
import com.app.autocallrecorder.models.CallRecordInfo;
import com.app.autocallrecorder.utils.AppUtils;
import com.app.autocallrecorder.utils.RecordingListHelper;
import com.app.autocallrecorder.utils.Storage;
import com.google.android.gms.drive.Metadata;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.DriveScopes;
import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.FileList;
import com.q4u.autocallrecorder.R;
import com.sample.driveapimigration.DriveServiceHelper;
import com.sample.driveapimigration.SignInPreference;

import engine.app.server.v2.Slave;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Objects;

public class SharedFilesFragmentNew extends RecordingListFragment {

    /**
     * Static, so any code can ask the next visible instance to relist Drive files; the flag is
     * consumed by refreshIfPending.
     */
    public static boolean pendingRefresh;
    // DRIVE
    public DriveServiceHelper driveHelper;
    // DRIVE
    public SignInPreference signInPreference;

    /**
     * Activity title saved in onViewCreated and put back in onDestroy.
     */
    public CharSequence previousTitle = "";

    /**
     * Builds list entries from Drive files. Only the fragment reference is weak, so a destroyed
     * fragment can still be collected while the task runs.
     */
    public static class LoadRecordingAsyncTask extends AsyncTask<Context, Void, Integer> {
        public final WeakReference<SharedFilesFragmentNew> activityRef;
        public final List<File> files;
        /**
         * Written in doInBackground and read in onPostExecute, which AsyncTask runs after it on
         * the main thread.
         */
        private List<AudioDataModel> sortedFiles;

        public LoadRecordingAsyncTask(WeakReference<SharedFilesFragmentNew> activity, List<File> files) {
            this.activityRef = activity;
            this.files = files;

        }

        /**
         * The fragment is read back through activityRef.get() in onPostExecute, and nothing is
         * applied when it no longer exists.
         */
        @Override
        public Integer doInBackground(Context... context) {
            // Names containing the call tag become CallRecordInfo entries, names containing the
            // voice tag become AudioFile entries, and any other name is skipped.
            List<AudioDataModel> recordingFiles = new ArrayList<>();
            java.io.File rootFolder = AppUtils.getRootFolder(context[0]);
            java.io.File audioFolder = new Storage(context[0]).getAudioFolder();
            for (File fileName : files) {
                String name = fileName.getName();
                Log.d("LoadRecordingAsyncTask", "Test " + "onSuccess5555.." + AppUtils.callRecordTag + "  " + name + "  " + AppUtils.voiceRecordTag);

                if (name.contains(AppUtils.callRecordTag)) {
                    Date fileDate = AppUtils.parseDateFromFileName(name);
                    // A call file whose name yields no date is dropped, so the returned count can
                    // be lower than the number of Drive files.
                    if (fileDate != null) {
                        CallRecordInfo callRecordInfo = new CallRecordInfo();
                        // Maps the file to the same name under the local root folder.
                        callRecordInfo.file = new java.io.File(rootFolder, name);
                        callRecordInfo.setDriveFile(fileName);
                        callRecordInfo.timestamp = fileDate;
                        callRecordInfo.fileSize = AppUtils.formatFileSize(fileName.getSize());
                        callRecordInfo.setItemType(0);
                        recordingFiles.add(callRecordInfo);
                    }
                } else if (name.contains(AppUtils.voiceRecordTag)) {
                    Log.d("LoadRecordingAsyncTask", "Test " + "onSuccess3333.." + audioFolder + "  " + name);
                    // Voice recordings map to the same name in the local audio folder. Size and
                    // modified time come from Drive, not from the local file.
                    java.io.File localFile = new java.io.File(audioFolder, name);
                    Log.d("LoadRecordingAsyncTask", "Test " + "onSuccess4444.." + localFile);

                    AudioFile audiofile = new AudioFile();
                    audiofile.setName(localFile.getName());
                    audiofile.setPath(localFile.getAbsolutePath());
                    audiofile.setSize(fileName.getSize());
                    audiofile.setLastModified(fileName.getModifiedTime().getValue());
                    audiofile.setDriveFile(fileName);
                    recordingFiles.add(audiofile);
                }
            }
            Collections.sort(recordingFiles, new RecordingListHelper.SortFileDate());
            sortedFiles = recordingFiles;
            // The count excludes the header rows added later in onPostExecute.
            return recordingFiles.size();
        }

        @Override
        public void onPostExecute(Integer recordCount) {
            super.onPostExecute(recordCount);
            SharedFilesFragmentNew fragment = activityRef.get();
            if (fragment == null) {
                return;
            }
            List<AudioDataModel> recordingFiles = sortedFiles;

            // This changes the adapter's backing list on the main thread. The adapter is
            // only told about the change later, in onRecordingsLoaded.
            if (fragment.recordings == null) {
                fragment.recordings = new ArrayList<>();
            } else {
                fragment.recordings.clear();
            }
            int index = 0;
            // a header item is inserted at position 6 and then after every further 10 items
            int id = 6;

            while (index < recordingFiles.size()) {
                AudioDataModel recordingItem = recordingFiles.get(index);

                if (index == id) {
                    BaseModel fileHeader = new CallRecordInfo();
                    fileHeader.setItemType(1);
                    fragment.recordings.add(fileHeader);
                    id = id + 10;
                }
                fragment.recordings.add(recordingItem);
                index++;
            }

            // Clears the task's own sorted list after its items have been copied into the
            // fragment.
            recordingFiles.clear();
            fragment.onRecordingsLoaded(recordCount);
        }
    }

    /**
     * Collects the selected Drive entries that are not yet on the device and passes them to the
     * activity for a bulk download.
     */
    public static class DownLoadAsyncTask extends AsyncTask<String, Integer, List<Metadata>> {
        public WeakReference<SharedFilesFragmentNew> fragmentRef;

        @Override
        public void onPreExecute() {
            super.onPreExecute();

            // The fragment is read through fragmentRef without a null check, so the reference must
            // be set and still alive.
            fragmentRef.get().showProgressDialog();

        }

        @Override
        public List<Metadata> doInBackground(String... params) {


            List<Metadata> drive_id = new ArrayList<>();
            SharedFilesFragmentNew sharedFilesFragment = fragmentRef.get();
            int alreadyExists = 0;

            // selectedItems is indexed in step with recordings, header rows included. Only rows
            // with item type 0 count, so header rows are never downloaded.
            for (int i = 0; i < sharedFilesFragment.recordings.size(); i++) {
                if (sharedFilesFragment.adapter.selectedItems[i]) {
                    AudioDataModel recordingItem = (AudioDataModel) sharedFilesFragment.recordings.get(i);
                    if (recordingItem instanceof CallRecordInfo) {
                        CallRecordInfo callRecordInfo = (CallRecordInfo) recordingItem;
                        if (callRecordInfo.getItemType() == 0) {
                            if (!sharedFilesFragment.callRecordExistsLocally(callRecordInfo)) {
                                drive_id.add(callRecordInfo.driveMetadata);
                            } else {
                                alreadyExists++;
                            }
                        }
                    } else {
                        if (recordingItem instanceof AudioFile) {
                            AudioFile audioFile = (AudioFile) recordingItem;
                            if (audioFile.getItemType() == 0) {
                                if (!sharedFilesFragment.audioFileExistsLocally(audioFile)) {
                                    drive_id.add(audioFile.getDriveMetadata());
                                } else {
                                    alreadyExists++;
                                }
                            }
                        }
                    }
                }
            }
            // The count of skipped files is reported once, through onProgressUpdate on the main
            // thread.
            if (alreadyExists > 0) {
                publishProgress(alreadyExists);
            }
            return drive_id;
        }

        @Override
        public void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
            int count = progress[0];
            // For example, 1 gives "1 file already exists" and 3 gives "3 files already exists".
            String plural = count == 1 ? "file" : "files";
            fragmentRef.get().showMessage(count + " " + plural + " already exists");
        }

        @Override
        public void onPostExecute(List<Metadata> driveIds) {
            super.onPostExecute(driveIds);
            SharedFilesFragmentNew sharedFilesFragment = fragmentRef.get();
            sharedFilesFragment.dismissProgressDialog();
            // When every selected file already exists, no download starts, but the selection mode
            // still ends below.
            if (driveIds.size() > 0) {
                ((CloudBaseActivityNew) sharedFilesFragment.getActivity()).startDownloadAll(driveIds);
            }
            if (RecordingListFragment.actionMode != null) {
                RecordingListFragment.actionMode.finish();
            }
        }
    }
    // DRIVE
    private void initDriveService(Account account) {
        showProgressDialog();
        GoogleAccountCredential credential = GoogleAccountCredential.usingOAuth2(getActivity(),
                Collections.singleton(DriveScopes.DRIVE_FILE));
        credential.setSelectedAccount(account);

        Drive googleDriveService = new Drive.Builder(
                new NetHttpTransport(),
                new GsonFactory(),
                credential)
                .setApplicationName(getActivity().getResources().getString(R.string.app_name))
                .build();

        driveHelper = new DriveServiceHelper(googleDriveService);
        // Lists the Drive files under a fixed name; the listener runs on the main thread, where
        // the list UI is updated.
        driveHelper.queryFiles("Q4U Call Recorder Files")
                .addOnSuccessListener(fileList -> {
                    onFilesListed(fileList);
                })
                .addOnFailureListener(exception ->
                        onSyncFailure(exception));
    }

    public SharedFilesFragmentNew() {
        // Required empty constructor
    }

    /**
     * Whatever value callers pass, the options menu stays off for this screen.
     */
    @Override
    public void setHasOptionsMenu(boolean hasMenu) {
        super.setHasOptionsMenu(false);
    }


    /**
     * A refresh requested while the fragment was hidden runs once it becomes visible.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            refreshIfPending();
        }
    }

    public final void refreshIfPending() {
        if (pendingRefresh) {
            // The flag is cleared before refreshing, so the calls from setUserVisibleHint and
            // onResume cause only one refresh.
            pendingRefresh = false;
            refreshFiles(false);
        }
    }

    @Override
    public void playRecording(AudioDataModel audioFile, int position, boolean isNewSelection) {
        // Playing a Drive item downloads it, so it passes the same purchase gate as a download.
        if (!Slave.hasPurchased(getContext())) {
            downloadItem(audioFile);
            return;
        }
        File file = (File) audioFile.getDriveFile();
        java.io.File fileDirectory = null;

        if (audioFile instanceof CallRecordInfo) {
            // Call records get their local path from the activity; voice files below use the path
            // stored when the list was built.
            fileDirectory = ((CloudBaseActivityNew) getActivity()).getLocalFileForDriveFile(file);
            Log.d("SharedFilesFragmentNew", "Hello onClickSingleItem hello >>> " + fileDirectory);
            if (fileExistsAt(fileDirectory)) {
                showMessage("File already exists");
                return;
            } else if (!fileDirectory.exists()) {
                // Creates the missing parent folders so the download can write the file.
                fileDirectory.getParentFile().mkdirs();
            }
        } else if (audioFile instanceof AudioFile) {
            AudioFile audiofile = (AudioFile) audioFile;
            java.io.File localFile = new java.io.File(audiofile.getPath());

            if (fileExistsAt(localFile)) {
                showMessage("File already exists");
                return;
            } else {
                fileDirectory = localFile;
            }
        }

        Log.d("SharedFilesFragmentNew", "Hello onClickSingleItem dn pathh " + fileDirectory);
        SharedFilesFragmentNew sharedFilesFragment = SharedFilesFragmentNew.this;
        sharedFilesFragment.showProgressDialog();

        // Playing an entry downloads it to the local path; onDownloadSuccess and onDownloadFailure
        // dismiss the dialog shown above.
        driveHelper.downloadFile(fileDirectory, file.getId())
                .addOnSuccessListener(aVoid -> {
                    onDownloadSuccess(aVoid);
                })
                .addOnFailureListener(e -> {
                    onDownloadFailure(e);
                });
    }

    @Override
    public void deleteCallFile(CallRecordInfo callRecordInfo) {
        ((CloudBaseActivityNew) getActivity()).deleteRecording(callRecordInfo, null);
    }


    /**
     * Runs on the thread pool so it can overlap other AsyncTasks; the fragment context is passed
     * as the task's only parameter.
     */
    public final void startLoadingRecordings(List<File> files) {
        new LoadRecordingAsyncTask(new WeakReference<>(this), files).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, getContext());
    }

    /**
     * Existence is checked at the local path the activity derives from the entry's Drive metadata.
     */
    public final boolean audioFileExistsLocally(AudioFile file) {
        return fileExistsAt(((CloudBaseActivityNew) getActivity()).getLocalFileForMetadata(file.getDriveMetadata()));
    }

    public final boolean callRecordExistsLocally(CallRecordInfo callRecordInfo) {
        return fileExistsAt(((CloudBaseActivityNew) getActivity()).getLocalFileForMetadata(callRecordInfo.driveMetadata));
    }

    public final boolean fileExistsAt(java.io.File file) {
        return file.exists();
    }

    public final void onDownloadSuccess(Void aVoid) {
        Log.e("DriveBackup", "Download successfully");
        // Sets the inherited sForceReload flag after a successful download.
        sForceReload = true;
        Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.download_success), Toast.LENGTH_LONG).show();
        dismissProgressDialog();
    }

    public final void onDownloadFailure(Exception exception) {
        Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.file_create_error), Toast.LENGTH_LONG).show();
        Log.e("DriveBackup", "something happened.please try again..", exception);
        dismissProgressDialog();
    }

    /**
     * With needToStartFetch the Drive list is fetched again and the dialog is closed; otherwise
     * only the listener is told. The success toast is shown in both cases.
     */
    public final void onDeleteSuccess(boolean needToStartFetch, DriveFileDelete listener, Void aVoid) {
        Log.e("DriveBackup", "Delete successfully");
        if (needToStartFetch) {
            refreshFiles(false);
            dismissProgressDialog();
        } else if (listener != null) {
            listener.onFileDeleted();
        }
        Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.drive_file_delete_successfully), Toast.LENGTH_LONG).show();
    }

    @Override
    public void refreshFiles(boolean isOnLoadMore) {
        signInPreference = new SignInPreference(getActivity());
        if (signInPreference.getAccount() != null) {
            initDriveService(signInPreference.getAccount());
        }
    }

    /**
     * The listener is told on failure as well as on success, so a caller waiting on it is not left
     * pending.
     */
    public final void onDeleteFailure(boolean needToStartFetch, DriveFileDelete listener, Exception exception) {
        Toast.makeText(getActivity(), "" + exception.getMessage(), Toast.LENGTH_LONG).show();
        Log.e("DriveBackup", "something happened.please try again..", exception);
        if (needToStartFetch) {
            dismissProgressDialog();
        } else if (listener != null) {
            listener.onFileDeleted();
        }
    }

    /**
     * The download may finish after the fragment has left its activity; then no toast or dialog
     * change happens.
     */
    public final void onSingleDownloadSuccess(Void aVoid) {
        Log.e("DriveBackup", "Download successfully");
        if (getActivity() != null) {
            Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.download_success), Toast.LENGTH_LONG).show();
            dismissProgressDialog();
        }
    }

    public final void onSingleDownloadFailure(Exception exception) {
        if (getActivity() != null) {
            Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.file_create_error), Toast.LENGTH_LONG).show();
            Log.e("DriveBackup", "something happened.please try again..", exception);
            dismissProgressDialog();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Restores the title replaced in onViewCreated.
        getActivity().setTitle(previousTitle);
    }

    @Override
    public void onResume() {
        super.onResume();

        refreshIfPending();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The title must be saved before it is replaced two lines below.
        previousTitle = getActivity().getTitle();
        refreshFiles(false);
        getActivity().setTitle("File on Google Drive");
    }


    public final void onFilesListed(FileList fileList) {
        dismissProgressDialog();
        // A null list only closes the dialog. An exception while copying is printed, and no load
        // is started then.
        if (fileList != null) {
            startRefreshing();
            try {
                List<File> files = new ArrayList<>();
                files.addAll(fileList.getFiles());
                startLoadingRecordings(files);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public final void onSyncFailure(Exception exception) {
        dismissProgressDialog();
        Log.e("DriveBackupFragment", "Couldn't sync file.", exception);

    }

    /**
     * fileCount is the number of recordings without headers. Headers appear only with 7 or more
     * files, so an empty recordings list means no Drive files.
     */
    public final void onRecordingsLoaded(int fileCount) {
        if (signInPreference == null) {
            signInPreference = new SignInPreference(getActivity());
        }
        dismissProgressDialog();
        stopRefreshing();
        updateRecordingCount(fileCount);
        if (adapter != null) {
            if (recordings.size() > 0) {
                signInPreference.setHasDriveFiles(true);
            } else {
                signInPreference.setHasDriveFiles(false);
            }
            adapter.updateItems(recordings);
        }
    }

    public void confirmDelete(final AudioDataModel itemTobeDeleted) {
        // Needs either an explicit item or at least one selected row; a null item means delete the
        // selection.
        if (selectedCount <= 0 && itemTobeDeleted == null) {
            Toast.makeText(getContext(), "No Item Selected", Toast.LENGTH_SHORT).show();
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.MyDialogTheme);
        builder.setMessage(Html.fromHtml("<b>" + getResources().getString(R.string.delete_item) + "</b>"));
        builder.setCancelable(true);
        builder.setPositiveButton("Delete", (dialog, id) -> onDeleteConfirmed(itemTobeDeleted, dialog, id));
        builder.setNegativeButton("Cancel", (dialog, id) -> dismissDialog(dialog, id));
        Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    public static void dismissDialog(DialogInterface dialog, int id) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public final void onDeleteConfirmed(AudioDataModel itemTobeDeleted, DialogInterface dialog, int id) {
        if (dialog != null) {
            dialog.dismiss();
        }

        SharedFilesFragmentNew sharedFilesFragment = SharedFilesFragmentNew.this;
        sharedFilesFragment.showProgressDialog();

        // A null item means the current selection.
        List items = itemTobeDeleted == null ? adapter.getItems() : Collections.singletonList(itemTobeDeleted);
        for (int i = 0; i < items.size(); i++) {
            AudioDataModel item = (AudioDataModel) items.get(i);
            // Each item is deleted with needToStartFetch true, so every successful delete starts
            // its own relisting of Drive files.
            if ((itemTobeDeleted != null || adapter.selectedItems[i]) && item.getDriveFile() != null) deleteFromDrive(item, true, null);
        }
    }

    public void deleteFromDrive(AudioDataModel audioFile, boolean needToStartFetch, DriveFileDelete listener) {
        // Nothing happens when driveHelper is null, that is before any listing has started.
        if (audioFile != null) {
            if (driveHelper != null) {
                File file = (File) audioFile.getDriveFile();
                driveHelper.deleteFile(file.getId())
                        .addOnSuccessListener(aVoid -> {
                            onDeleteSuccess(needToStartFetch, listener, aVoid);
                        })
                        .addOnFailureListener(e -> {
                            onDeleteFailure(needToStartFetch, listener, e);
                        });
            }
        }
    }

    /**
     * shouldDelete chooses the action: false downloads the item, true asks for confirmation before
     * deleting it.
     */
    public void deleteItem(AudioDataModel itemToBeDeleted, boolean shouldDelete) {
        if (!shouldDelete) {
            downloadItem(itemToBeDeleted);
        } else {
            confirmDelete(itemToBeDeleted);
        }
    }

    public void downloadItem(AudioDataModel itemToBeDownloaded) {

        // Downloading needs a purchase; otherwise the backup prompt is shown and its callbacks do
        // nothing.
        if (Slave.hasPurchased(getContext())) {

            SharedFilesFragmentNew sharedFilesFragment = this;
            sharedFilesFragment.showProgressDialog();

            File fileToBeDownloaded = (File) itemToBeDownloaded.getDriveFile();
            java.io.File fileDirectory = ((CloudBaseActivityNew) Objects.requireNonNull(getActivity())).getLocalFileForDriveFile(fileToBeDownloaded);
            // An existing local file stops the download and closes the dialog shown just above.
            if (fileExistsAt(fileDirectory)) {
                showMessage("File already exists");
                dismissProgressDialog();
                return;
            } else if (!fileDirectory.exists()) {
                fileDirectory.getParentFile().mkdirs();
            }
            driveHelper.downloadFile(fileDirectory, fileToBeDownloaded.getId())
                    .addOnSuccessListener(aVoid -> {
                        onSingleDownloadSuccess(aVoid);
                    })
                    .addOnFailureListener(e -> {
                        onSingleDownloadFailure(e);
                    });

        } else {
            // The listener's callbacks are empty, so closing the prompt leaves this screen
            // unchanged.
            AppUtils.showBackupPromptDialog(getActivity(), true, false, -1, new OnAppRestoreListener() {
                @Override
                public void onRestoreFailed(String message) {

                }

                @Override
                public void onRestoreCancelled() {

                }

                @Override
                public void onRestoreCompleted(String result) {

                }
            });
        }
    }

}
