/*
 * Signs the user in to Google Drive through the Drive Android API and keeps a DriveClient and
 * DriveResourceClient for that account. It then uses them to find the backup folder, let the user
 * pick a file, download files into the local recordings folder, or delete backed-up recordings.
 * Sign-in runs as a background AsyncTask that checks the last signed-in account's scopes: a match
 * goes straight to initDriveAccount, otherwise an interactive run launches the sign-in intent,
 * whose result comes back through signInLauncher or onActivityResult. The signedIn flag and the
 * nullable Drive clients are shared state that Drive operations rely on, so initDriveAccount must
 * have run first. Downloads all pass through openDriveFile, which streams the Drive contents into
 * a local File and reports through OnDriveActionListener; subclasses receive onAccountReady and
 * onSignInCleared.
 */
package com.app.autocallrecorder.drive;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.app.autocallrecorder.base.BaseActivity;
import com.app.autocallrecorder.fragments.MainFragment;
import com.app.autocallrecorder.models.CallRecordInfo;
import com.app.autocallrecorder.utils.AppUtils;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.drive.DriveClient;
import com.google.android.gms.drive.DriveContents;
import com.google.android.gms.drive.DriveFile;
import com.google.android.gms.drive.DriveFolder;
import com.google.android.gms.drive.DriveId;
import com.google.android.gms.drive.DriveResourceClient;
import com.google.android.gms.drive.Metadata;
import com.google.android.gms.drive.MetadataBuffer;
import com.google.android.gms.drive.OpenFileActivityOptions;
import com.google.android.gms.drive.events.OpenFileCallback;
import com.google.android.gms.drive.query.Filters;
import com.google.android.gms.drive.query.Query;
import com.google.android.gms.drive.query.SearchableField;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.q4u.autocallrecorder.R;
import com.sample.driveapimigration.SignInPreference;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Base activity that signs in to Google Drive and downloads or deletes backed-up recordings.
 */
public abstract class CloudBaseActivityNew extends BaseActivity {
    /**
     * Horizontal progress dialog used by the bulk download; assigned only by
     * showProgressDialog(int, String), advanced once per finished file and closed by
     * dismissProgressAndCancel, so it is null until that method has run.
     */
    protected ProgressDialog progressDialog2;
    /**
     * Routes interactive sign-in results in the REQUEST_CODE_SIGN_IN branch of onActivityResult;
     * results launched through signInLauncher arrive in its own callback instead.
     */
    protected static final int REQUEST_CODE_SIGN_IN = 0;
    /**
     * Passed to startIntentSenderForResult for the Drive picker; the matching branch of
     * onActivityResult completes openFileTask.
     */
    protected static final int REQUEST_CODE_OPEN_ITEM = 1;

    /**
     * Set to resume the sign-in flow on the next restart.
     */
    protected static boolean pendingSignIn;

    /**
     * Whether the {@link DriveClient} and {@link DriveResourceClient} have been initialized
     * for a signed-in account.
     */
    private boolean signedIn = false;

    /**
     * Profile photo of the current account; cleared on each initDriveAccount and filled later by
     * LoadAccountImage, so it stays null while the photo loads or when loading yields nothing.
     */
    private Bitmap accountImage;

    /**
     * Marked NonNull, but the field is only set by initDriveAccount, so every caller must run
     * after a successful sign-in.
     */
    @NonNull public DriveResourceClient getDriveResourceClient() {
      return driveResourceClient;
    }

        /**
         * Created in initDriveAccount; used only to build the picker's IntentSender.
         */
        @Nullable
    private DriveClient driveClient;
    /**
     * Used for the metadata, query, open and delete calls; null before sign-in.
     */
    @Nullable
    private DriveResourceClient driveResourceClient;

    /**
     * Tracker for an {@link OpenFileActivityOptions} {@link Task}, used in
     * {@link #openFolderPicker(DriveId)}.
     */
    private TaskCompletionSource<DriveId> openFileTask;

    /**
     * Receives the result of the interactive sign-in intent.
     */
    private ActivityResultLauncher<Intent> signInLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    // Mirrors the REQUEST_CODE_SIGN_IN branch of onActivityResult: only RESULT_OK
                    // with data and a successful account task counts as signed in, and every other
                    // outcome goes to onSignInFailed.
                    Intent data = result.getData();
                    if (result.getResultCode() == Activity.RESULT_OK && data != null) {
                        // The task's outcome is read straight away with isSuccessful, with no
                        // completion listener attached.
                        Task<GoogleSignInAccount> getAccountTask = GoogleSignIn.getSignedInAccountFromIntent(data);
                        if (getAccountTask.isSuccessful()) {
                            // The preference records the flag and account before initDriveAccount,
                            // so onAccountReady runs with the account already stored.
                            SignInPreference signInPreference=new SignInPreference(CloudBaseActivityNew.this);
                            signInPreference.setSignedIn(true);
                            signInPreference.setAccount(getAccountTask.getResult().getAccount());

                            initDriveAccount(getAccountTask.getResult());
                        } else {
                            onSignInFailed();
                        }
                    } else {
                        onSignInFailed();
                    }
                }
            });

    /**
     * Clears the flag, closes the spinner shown by interactive sign-in, tells the user, then lets
     * the subclass reset its UI through onSignInCleared; the Drive client fields keep whatever
     * values they had.
     */
    private void onSignInFailed() {
        signedIn = false;
        dismissProgressDialog();
        showMessage("Sign-in failed.");
        onSignInCleared();
    }

    /**
     * Called after attempting to sign-in, once all initialization has been completed and
     * {@link com.google.android.gms.drive.DriveClient} and
     * {@link com.google.android.gms.drive.DriveResourceClient} have been initialized.
     */
    public abstract void onAccountReady();

    /**
     * Called after (failing to) sign in when the sign in state has been fully cleared.
     */
    public abstract void onSignInCleared();

    /**
     * Returns null when no account has signed in; getAccountEmail, getAccountDisplayName and
     * getAccountPhotoUrl call methods on the result directly, so they require a prior sign-in.
     */
    private GoogleSignInAccount findLastSignedInAccount(@NonNull Context context) {
        return GoogleSignIn.getLastSignedInAccount(context);
    }

    /**
     * Requests the Drive file and app-data scopes, once as plain scope strings and once as the
     * Drive constants, plus email and profile; used to build the interactive sign-in intent and to
     * sign out.
     */
    private GoogleSignInClient buildSignInClient(@NonNull Context context) {
        GoogleSignInOptions signInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestScopes(new Scope("https://www.googleapis.com/auth/drive.file"))
                .requestScopes(new Scope("https://www.googleapis.com/auth/drive.appdata"))
                .requestScopes(Drive.SCOPE_FILE)
                .requestScopes(Drive.SCOPE_APPFOLDER)
                .requestEmail()
                .requestProfile()
                .build();

        return GoogleSignIn.getClient(context, signInOptions);
    }



    public ProgressDialog getProgressDialog() {
        return progressDialog2;
    }



    /**
     * Only these two scopes are checked when deciding whether a saved account can be used
     * silently; a missing scope makes doInBackground treat the account as unusable.
     */
    private Set<Scope> buildRequiredScopes() {
        Set<Scope> scopes = new HashSet<>(2);
        scopes.add(Drive.SCOPE_FILE);
        scopes.add(Drive.SCOPE_APPFOLDER);
        return scopes;
    }


    public String getAccountEmail() {
        return findLastSignedInAccount(this).getEmail();
    }

    public String getAccountDisplayName() {
        return findLastSignedInAccount(this).getDisplayName();
    }

    /**
     * Returns null when the account has no photo, and that null is handed unchanged to
     * LoadAccountImage.
     */
    private String getAccountPhotoUrl() {
        Uri account = findLastSignedInAccount(this).getPhotoUrl();
        return account == null ? null : account.toString();
    }

    /**
     * Signs in without prompting the user: if a saved account has all required scopes, the
     * drive client and resource client are initialized and {@link #onAccountReady()} is called.
     */
    public void startSignIn() {
        // Skips the work once initDriveAccount has run, so a repeated call neither rebuilds the
        // clients nor fires onAccountReady a second time.
        if (signedIn) return;

        // Check if the user is already signed in and all required scopes are granted
        new CloudSignInAsyncTask(new WeakReference<>(this))
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, this);
    }

    /**
     * Looks up the account off the UI thread and acts on it in onPostExecute: an account with the
     * required scopes goes to initDriveAccount, an Intent is launched through signInLauncher, and
     * null does nothing. The result type is Object so that one task can return any of the three.
     */
    public static class CloudSignInAsyncTask extends AsyncTask<Context, Void, Object> {
        /**
         * Weak so a pending task does not keep a closed activity alive; each step still calls
         * get() and assumes the activity is present.
         */
        private final WeakReference<CloudBaseActivityNew> activityRef;
        private final boolean interactive;

        public CloudSignInAsyncTask(WeakReference<CloudBaseActivityNew> activityRef) {
            this(activityRef, false);
        }

        public CloudSignInAsyncTask(WeakReference<CloudBaseActivityNew> activityRef,
                                    boolean interactive) {
            this.activityRef = activityRef;
            // If true, will ask the user to sign in if they aren't already signed in.
            // If false, will attempt to auto-sign in.
            this.interactive = interactive;
        }

        @Override
        protected Object doInBackground(Context... params) {
            // params[0] is the context given to executeOnExecutor; both call sites pass the
            // activity itself.
            GoogleSignInAccount account = activityRef.get().findLastSignedInAccount(params[0]);
            // An account missing either required scope is handled like no account: the silent mode
            // returns null and the interactive mode prompts again.
            if (account != null && account.getGrantedScopes().containsAll(
                    activityRef.get().buildRequiredScopes())) {
                return account;
            } else if (interactive) {
                // Only the interactive mode builds the sign-in intent; the silent mode never shows
                // UI.
                return activityRef.get().buildSignInClient(params[0]).getSignInIntent();
            } else {
                return null;
            }
        }

        @Override
        protected void onPostExecute(@Nullable Object result) {
            super.onPostExecute(result);
            // Result can be null if the user is not already signed in and the sign in is not
            // interactive.
            if (result == null) {
                return;
            }

            // If it's a Google sign in account, we are already signed in and authorized.
            // If not, we can init sign in since we are already running on the UI Thread.
            if (result instanceof GoogleSignInAccount) {
                activityRef.get().initDriveAccount((GoogleSignInAccount) result);
            } else {
                Intent signInIntent = (Intent) result;
                // Results from this launcher go to the signInLauncher callback, not to
                // onActivityResult.
                activityRef.get().signInLauncher.launch(signInIntent);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Only the interactive path shows the spinner; onSignInFailed dismisses it on failure.
            if (interactive) {
                activityRef.get().showProgressDialog();
            }
        }
    }

    /**
     * Builds both clients from the application context, then sets signedIn before onAccountReady
     * so the subclass already sees isSignedIn() as true. The photo is loaded only afterwards, so
     * accountImage is still null while onAccountReady runs.
     */
    private void initDriveAccount(@NonNull GoogleSignInAccount account) {
        driveClient = Drive.getDriveClient(getApplicationContext(), account);
        driveResourceClient = Drive.getDriveResourceClient(getApplicationContext(), account);
        signedIn = true;
        onAccountReady();

        // Cleared so the previous account's photo is not kept while the new one loads.
        accountImage = null;
        loadAccountImage(getAccountPhotoUrl());
    }



    public boolean isSignedIn() {
        return signedIn;
    }

    private void loadAccountImage(String photoUrl) {
        new LoadAccountImage(new WeakReference<>(this)).executeOnExecutor(
                AsyncTask.THREAD_POOL_EXECUTOR, photoUrl);
    }

    /**
     * Fetches the bitmap on the thread pool through AppUtils.loadBitmapFromUrl and stores it on
     * the UI thread in onPostExecute; a null result leaves accountImage null.
     */
    public static class LoadAccountImage extends AsyncTask<String, Void, Bitmap> {
        private final WeakReference<CloudBaseActivityNew> activityRef;

        public LoadAccountImage(WeakReference<CloudBaseActivityNew> activityRef) {
            this.activityRef = activityRef;
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            return AppUtils.loadBitmapFromUrl(params[0]);
        }

        @Override
        protected void onPostExecute(@Nullable Bitmap result) {
            activityRef.get().setAccountImage(result);
        }
    }



    public void setAccountImage(@Nullable Bitmap accountImage) {
        this.accountImage = accountImage;
    }

    /**
     * Signs the user out of their Google account.
     */
    private void signOut() {
        // Listeners are bound to the activity, so they are dropped if it stops before the sign-out
        // finishes; on failure signedIn keeps its current value.
        showProgressDialog();
        buildSignInClient(this).signOut()
                .addOnSuccessListener(this, new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void result) {
                        dismissProgressDialog();
                        markSignedOut();
                    }
                })
                .addOnFailureListener(this, new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        dismissProgressDialog();
                        showMessage("Error In Sigh Out");
                    }
                });
    }

    /**
     * Called when sign out has been completed.
     */
    public void markSignedOut() {
        // Resets only the flag and the stored preference; driveClient and driveResourceClient keep
        // their previous values.
        signedIn = false;
        new SignInPreference(this).setSignedIn(false);
    }

    /**
     * Asks to log out via {@link #showLogoutDialog()} if the user is currently signed in, or
     * starts an interactive sign-in with {@link #startSignInAsync()} if the user is currently
     * signed out.
     */
    public void toggleSignIn() {
        // Signed in leads to a logout confirmation, signed out leads to an interactive sign-in.
        if (isSignedIn()) {
            showLogoutDialog();
        } else {
            startSignInAsync();
        }
    }

    /**
     * Downloads a single file behind a spinner. Both callbacks close the spinner, show a message,
     * shut down the local executor and finish the activity when isFinishActivity is set, so the
     * screen closes whether the download succeeds or fails.
     */
    public void downloadDriveFile(DriveFile driveFile,  File localFile, final  boolean isFinishActivity){

        showProgressDialog();

        ExecutorService executor = Executors.newSingleThreadExecutor();
        openDriveFile(driveFile,localFile,new OnDriveActionListener() {
            @Override
            public void onSuccess() {
                dismissProgressDialog();
                showMessage("File successfully downloaded");
                executor.shutdown();
                MainFragment.needsRefresh = true;

                if(isFinishActivity)
                    finish();
            }

            @Override
            public void onFailure2(String message) {
                dismissProgressDialog();
                showMessage(message);
                executor.shutdown();
                if(isFinishActivity)
                    finish();
            }
        });


    }


    /**
     * Deletes the file and reports through the optional callback; the listeners are tied to this
     * activity.
     */
    private void deleteDriveFile(DriveFile driveFile, OnDriveActionListener callback) {
        getDriveResourceClient()
                .delete(driveFile)
                .addOnSuccessListener(this, new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void unused) {
                        if (callback!=null) {
                            callback.onSuccess();
                        }
                    }
                }).addOnFailureListener(this, new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {

                if (callback!=null) {
                    callback.onFailure2(e.getMessage());
                }
            }
        });


    }

    /**
     * A null metadata argument is reported through the callback with a fixed message, and no Drive
     * call is made.
     */
    public void deleteMetadataFile(Metadata metadataFile, OnDriveActionListener callback) {

        if (metadataFile==null){
            if (callback!=null) {
                callback.onFailure2("Null Metadata ");

            }
            return;
        }
        DriveFile file=metadataFile.getDriveId().asDriveFile();

        getDriveResourceClient()
                .delete(file)
                .addOnSuccessListener(this, new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void unused) {
                        if (callback!=null) {
                            callback.onSuccess();
                        }
                    }
                }).addOnFailureListener(this, new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {

                if (callback!=null) {
                    callback.onFailure2(e.getMessage());
                }
            }
        });


    }

    /**
     * Like deleteMetadataFile, but takes the metadata from CallRecordInfo.driveMetadata, so a
     * recording that has no Drive metadata fails at once. dirfl itself must be non-null.
     */
    public void deleteRecording(CallRecordInfo dirfl, OnDriveActionListener callback) {

        Metadata metadataFile=dirfl.driveMetadata;
        if (metadataFile==null){
            if (callback!=null) {
                callback.onFailure2("Null CallRecordInfo ");

            }
            return;
        }
        DriveFile file=metadataFile.getDriveId().asDriveFile();

        getDriveResourceClient()
                .delete(file)
                .addOnSuccessListener(this, new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void unused) {
                        if (callback!=null) {
                            callback.onSuccess();
                        }
                    }
                }).addOnFailureListener(this, new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {

                if (callback!=null) {
                    callback.onFailure2(e.getMessage());
                }
            }
        });


    }



    /**
     * Requires progressDialog2 to have been created by showProgressDialog(int, String).
     */
    public void dismissProgressAndCancel(){
        progressDialog2.dismiss();
        progressDialog2.cancel();
    }


    /**
     * Completion contract for download and delete: each operation calls one of the two methods,
     * and onFailure2 receives the exception message, which may be null.
     */
    public interface OnDriveActionListener{
        void onSuccess();
        void onFailure2(String message);
    }

    /**
     * The list must be non-empty and mutable, because downloadNext reads and removes its head. The
     * dialog's maximum equals the file count, so with 3 files each success moves the bar one third
     * of the way.
     */
    public void startDownloadAll(List<Metadata> backupFiles) {

        progressDialog2 = showProgressDialog(backupFiles.size(), "Downloading...");
        ExecutorService executor = Executors.newSingleThreadExecutor();

        downloadNext(backupFiles, executor);
    }

    public void incrementDownloadProgress(){
        progressDialog2.incrementProgressBy(1);
    }

    /**
     * Files are downloaded one at a time in list order: each success removes the head, advances
     * the bar and recurses. A failure ends the batch and leaves the remaining files untried; for
     * example, if the second of 3 files fails, the bar stops at 1 of 3, the dialog closes and the
     * error is shown. An existing local file is overwritten here, with no existence check.
     */
    private void downloadNext(List<Metadata> backupFiles, ExecutorService executor) {


        Metadata metadataFile=backupFiles.get(0);
        DriveFile file=metadataFile.getDriveId().asDriveFile();


        File localFile = getLocalFileForMetadata(metadataFile);
        openDriveFile(file,localFile,new OnDriveActionListener() {
            @Override
            public void onSuccess() {
                backupFiles.remove(0);

                incrementDownloadProgress();

                if(backupFiles.size()==0){
                    onDownloadsDone(executor);
                    // Reached only after every file in the list has succeeded.
                    showUpgradeDialog(getString(R.string.download_success));
                }else{
                    downloadNext(backupFiles,executor);
                }

            }

            @Override
            public void onFailure2(String message) {
                onDownloadsDone(executor);
                showMessage(message);
            }
        });



    }

    /**
     * Ends a batch on either outcome: marks MainFragment for refresh, closes the progress dialog
     * and shuts the executor.
     */
    private void onDownloadsDone(ExecutorService executor) {

        MainFragment.needsRefresh = true;
        dismissProgressAndCancel();
        executor.shutdown();
    }


    /**
     * Reads the whole file into memory in 1 KB chunks, so the file's size is limited only by
     * available heap.
     */
    public byte[] readFileBytes(File file) throws IOException {
        InputStream inputStream = new FileInputStream(file);
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

        byte[] buffer = new byte[1024];
        int bytesRead;
        while ((bytesRead = inputStream.read(buffer)) != -1) {
            byteArrayOutputStream.write(buffer, 0, bytesRead);
        }

        return byteArrayOutputStream.toByteArray();
    }

    /**
     * Opens the file read-only and copies its stream into localFile in 1 KB chunks. The contents
     * are then discarded and the listener is told of success. An IOException during the copy, or
     * an error reported by Drive, goes to onError, which shows the message and reports failure.
     */
    private void openDriveFile(DriveFile driveFile, File localFile,OnDriveActionListener actionListener) {
        OpenFileCallback openFileCallback =
                new OpenFileCallback() {
                    @Override
                    public void onContents(@NonNull DriveContents driveContents) {
                        try {
                            InputStream inputStream = driveContents.getInputStream();
                            // FileOutputStream creates localFile or truncates an existing one, so
                            // any earlier copy is replaced.
                            OutputStream outputStream = new FileOutputStream(localFile);

                            byte[] buffer = new byte[1024];
                            int bytesRead;
                            while ((bytesRead = inputStream.read(buffer)) != -1) {
                                outputStream.write(buffer, 0, bytesRead);
                            }

                            inputStream.close();
                            outputStream.flush();
                            outputStream.close();

                            // Releases the opened contents, since nothing is written back to
                            // Drive.
                            getDriveResourceClient().discardContents(driveContents);

                            // The listener runs before needsRefresh is set here; the listeners in
                            // this class also set the flag themselves.
                            actionListener.onSuccess();
                            MainFragment.needsRefresh = true;

                        } catch (IOException e) {
                            onError(e);
                        }
                    }

                    @Override
                    public void onError(@NonNull Exception e) {
                        showMessage(e.getMessage());
                        actionListener.onFailure2(e.getMessage());
                    }

                    @Override
                    public void onProgress(long bytesDownloaded, long bytesExpected) {
                        // Progress is not tracked.
                    }
                };
        getDriveResourceClient()
                .openFile(driveFile, DriveFile.MODE_READ_ONLY, openFileCallback);
    }

    /**
     * Sign-out happens only on Yes; No just closes the dialog.
     */
    private void showLogoutDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(CloudBaseActivityNew.this);
        builder.setTitle(getResources().getString(R.string.app_name));
        builder.setIcon(R.drawable.icon_100);
        builder.setMessage("Want to logout from this account?");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                signOut();
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();

    }

    /**
     * Interactive variant: prompts for an account when no saved account holds the required scopes.
     * Unlike startSignIn, it does not check signedIn first.
     */
    public void startSignInAsync(){
        new CloudSignInAsyncTask(new WeakReference<>(this), true)
                .executeOnExecutor(
                        AsyncTask.THREAD_POOL_EXECUTOR, this);
    }


    /**
     * The returned task completes only when onActivityResult receives REQUEST_CODE_OPEN_ITEM.
     */
    public Task<DriveId> openFolderPicker(DriveId mSelectedFileDriveId) {

        OpenFileActivityOptions openOptions =
                new OpenFileActivityOptions.Builder()
                        .setActivityStartFolder(mSelectedFileDriveId)
                        .build();
        return startOpenFileActivity(openOptions);
    }

    private Task<DriveId> startOpenFileActivity(OpenFileActivityOptions openOptions) {
        // Replaced on every call, so onActivityResult completes only the task from the most recent
        // picker.
        openFileTask = new TaskCompletionSource<>();
        getDriveClient()
                .newOpenFileActivityIntentSender(openOptions)
                .continueWith(
                        new Continuation<IntentSender, Void>() {
                            @Override
                            public Void then(@NonNull Task<IntentSender> task) throws Exception {
                                // getResult rethrows if building the IntentSender failed; the
                                // throw stays inside the continuation's task, and openFileTask is
                                // not completed.
                                startIntentSenderForResult(task.getResult(), REQUEST_CODE_OPEN_ITEM, null, 0, 0, 0);
                                return null;
                            }
                        });
        return openFileTask.getTask();
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Dispatch for results started with request codes; signInLauncher results never arrive
        // here.
        switch (requestCode) {
            case REQUEST_CODE_SIGN_IN:
                // Called after user is signed in.
                if (resultCode == RESULT_OK && data != null) {
                    Task<GoogleSignInAccount> getAccountTask = GoogleSignIn.getSignedInAccountFromIntent(data);

                    if (getAccountTask.isSuccessful()) {
                        SignInPreference signInPreference=new SignInPreference(CloudBaseActivityNew.this);
                        signInPreference.setSignedIn(true);
                        signInPreference.setAccount(getAccountTask.getResult().getAccount());

                        initDriveAccount(getAccountTask.getResult());
                    } else {
                        onSignInFailed();
                    }
                } else {
                    onSignInFailed();

                }
                break;

            case REQUEST_CODE_OPEN_ITEM:
                if (resultCode == RESULT_OK && data!=null) {
                    // The picker puts the chosen DriveId in the extra named response_drive_id.
                    DriveId driveId = data.getParcelableExtra("response_drive_id");
                    openFileTask.setResult(driveId);
                } else {
                    // A TaskCompletionSource throws if it is completed twice, hence the isComplete
                    // check; a cancelled picker turns into a failed task.
                    if (!openFileTask.getTask().isComplete()){
                        openFileTask.setException(new RuntimeException("Unable to open file"));
                    }

                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Tells local receivers to refresh their backup view before the activity goes away.
        sendBackupRefreshBroadcast();
        super.onBackPressed();
    }

    /**
     * Resumes a pending sign-in when the activity restarts.
     */
    @Override
    public void onRestart() {
        super.onRestart();
        // pendingSignIn is static, so it is shared across instances; it is cleared before
        // startSignIn so the resume happens only once.
        if (pendingSignIn) {
            pendingSignIn = false;
            startSignIn();
        }
    }

    /**
     * The dialog cannot be cancelled, so the user must choose: Yes fetches metadata and downloads,
     * while No finishes the activity when isFinishActivity is set.
     */
    public  void showDownloadConfirmDialog(Context context, final DriveId driveId, boolean isFinishActivity){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("Do you want to download?");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                DriveFile driveFile = driveId.asDriveFile();
                fetchMetadataAndDownload(driveFile, isFinishActivity);
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();

                if(isFinishActivity)
                    finish();
            }
        });

        Dialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    private void sendBackupRefreshBroadcast() {

        // Only receivers registered through LocalBroadcastManager for this action see the
        // backupRefresh flag.
        Intent intent = new Intent("Saved_AUdio_Recording");
        intent.putExtra("backupRefresh", true);
        LocalBroadcastManager.getInstance(this)
                .sendBroadcast(intent);

    }

    /**
     * Builds a new dialog on every call and overwrites progressDialog2; it cannot be cancelled, so
     * only code can close it.
     */
    public ProgressDialog showProgressDialog(int max, String message){

            progressDialog2= new ProgressDialog(this);
            progressDialog2.setTitle(null);
            progressDialog2.setMessage(message);
            progressDialog2.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog2.setProgress(0);
        progressDialog2.setCancelable(false);
            progressDialog2.setCanceledOnTouchOutside(false);
            progressDialog2.setMax(max);
            progressDialog2.show();

            return progressDialog2;
    }

    /**
     * The local name is the title from the first occurrence of AppUtils.recordingPrefix to its
     * end, with anything before the prefix dropped: a title of X followed by the prefix and 123
     * maps to the prefix followed by 123. If the prefix is absent, the child name stays empty.
     */
    public File getLocalFileForMetadata(Metadata backupFile){

        String nameOrig=backupFile.getTitle();

        // Only used to test for presence; the substring call finds the same index again.
        int indexPrefix=nameOrig.indexOf(AppUtils.recordingPrefix);

        String nameSuffix="";
            if(indexPrefix!=-1) {
                nameSuffix = nameOrig.substring(nameOrig.indexOf(AppUtils.recordingPrefix));
            }
            return new File(AppUtils.getRecordingsFolder(this), nameSuffix);
    }

    /**
     * Same name mapping as getLocalFileForMetadata, but for a Drive REST API file, which exposes
     * getName instead of getTitle.
     */
    public File getLocalFileForDriveFile(com.google.api.services.drive.model.File backupFile){

        String nameOrig=backupFile.getName();
        Log.d("CloudBaseActivityNew", "Hello getDownloadFileNameNew hiii one>>> "+nameOrig);


        int indexPrefix=nameOrig.indexOf(AppUtils.recordingPrefix);

        String nameSuffix="";
        if(indexPrefix!=-1) {
            nameSuffix = nameOrig.substring(nameOrig.indexOf(AppUtils.recordingPrefix));
        }

        return new File(AppUtils.getRecordingsFolder(this), nameSuffix);
    }

    /**
     * Null until initDriveAccount has run.
     */
    public DriveClient getDriveClient() {
        return driveClient;
    }



    /**
     * Fetches the file's metadata to derive the local path, and skips the download when that file
     * already exists. Unlike startDownloadAll, it never overwrites an existing recording.
     */
    private void fetchMetadataAndDownload(DriveFile driveFile, boolean isFinishActivity) {


        getDriveResourceClient()
                .getMetadata(driveFile)
                .addOnSuccessListener(this, new OnSuccessListener<Metadata>() {
                    @Override
                    public void onSuccess(Metadata backupFile) {

                        File localFile = getLocalFileForMetadata(backupFile);

                        if(localFile!=null && localFile.exists()){
                            showMessage("File Already exists");
                            if(isFinishActivity)
                                finish();

                            return;
                        }

                        downloadDriveFile(backupFile.getDriveId().asDriveFile(), localFile, isFinishActivity);
                    }
                })
                .addOnFailureListener(this, new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        showMessage("Unable to retrieve metadata");
                        if(isFinishActivity)
                            finish();
                    }
                });
    }

    /**
     * Requires sign-in. It queries the root folder for non-trashed child folders, finds the backup
     * folder by title, and opens the picker inside it; a picked file leads to the download
     * confirmation. A cancelled picker or a failed query finishes the activity when
     * isFinishActivity is set.
     */
    public void listBackupFiles(final boolean isFinishActivity) {

        if (!isSignedIn()){
            showMessage(getString(R.string.login_first));
            return;
        }
        showProgressDialog();
        getDriveResourceClient().getRootFolder()
                .continueWithTask(new Continuation<DriveFolder, Task<MetadataBuffer>>() {
                    @Override
                    public Task<MetadataBuffer> then(@NonNull Task<DriveFolder> task) {
                        DriveFolder rootFolder = task.getResult();
                        Query query = new Query.Builder()
                                .addFilter(Filters.and(
                                Filters.eq(SearchableField.MIME_TYPE, DriveFolder.MIME_TYPE), //subfolders
                                Filters.eq(SearchableField.TRASHED, false)))
                                .build();
                        return getDriveResourceClient().queryChildren(rootFolder, query);
                    }
                })
                .addOnSuccessListener(this,
                         new OnSuccessListener<MetadataBuffer>() {
                             @Override
                             public void onSuccess(MetadataBuffer metadataBuffer) {
                                // Look for the backup folder by name

                                 dismissProgressDialog();
                                 for (Metadata metadata : metadataBuffer) {
                                     // The first folder whose title matches wins; the return ends
                                     // the loop and skips the not-found message.
                                     if (metadata.getTitle().equals("Q4U Call Recorder Files") && metadata.isFolder()){

                                         openFolderPicker(metadata.getDriveId())
                                                 .addOnCompleteListener(CloudBaseActivityNew.this, new OnCompleteListener<DriveId>() {
                                                     @Override
                                                     public void onComplete(@NonNull Task<DriveId> task) {
                                                         if (task.isSuccessful() && task.getResult()!=null){
                                                             DriveId driveId = task.getResult();
                                                             showDownloadConfirmDialog(CloudBaseActivityNew.this, driveId,isFinishActivity);

                                                         }else {
                                                             if (isFinishActivity)

                                                                 finish();
                                                         }
                                                     }

                                                 })
                                                 .addOnSuccessListener(CloudBaseActivityNew.this, new OnSuccessListener<DriveId>() {
                                                     @Override
                                                     public void onSuccess(DriveId driveId) {

                                                     }
                                                 });
                                         return;
                                     }



                                 }

                                 // Reached only when no folder matches; the activity is left open
                                 // in this case, even when isFinishActivity is set.
                                 showMessage("No backup file found");


                             }

                         })

                .addOnFailureListener(this, new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        // Covers failures from both getRootFolder and queryChildren, because
                        // continueWithTask passes the first failure through to this listener.
                        dismissProgressDialog();
                        e.printStackTrace();
                        showMessage(e.getMessage());
                        if (isFinishActivity)

                            finish();
                    }
                });
    }

}
