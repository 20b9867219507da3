package com.sample.driveapimigration;

import android.accounts.Account;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.DriveScopes;
import com.q4u.autocallrecorder.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Backs up the files in the "PARAM_EXTRA_LIST" extra (a list of java.io.File) to the Drive folder
 * named by "FolderName", signing in first when no account is known; then it closes.
 */
public class GoogleSignInActivity extends ComponentActivity {

    /**
     * The launcher is a field initializer because it must be registered before the activity is
     * started.
     */
    private final ActivityResultLauncher<Intent> signInLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), result -> {
                Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(result.getData());
                // A successful sign-in stores the account, so later backups skip the prompt.
                if (task.isSuccessful() && task.getResult().getAccount() != null) {
                    SignInPreference preference = new SignInPreference(this);
                    preference.setSignedIn(true);
                    preference.setAccount(task.getResult().getAccount());
                    upload(task.getResult().getAccount());
                } else {
                    finishWith(getString(R.string.drive_sign_in_failed));
                }
            });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is the stored account, or else the one Google sign-in last gave, or else null.
        Account account = new SignInPreference(this).getAccount();
        if (account != null) {
            upload(account);
        } else {
            GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestScopes(new Scope(DriveScopes.DRIVE_FILE)).requestEmail().build();
            signInLauncher.launch(GoogleSignIn.getClient(this, options).getSignInIntent());
        }
    }

    @SuppressWarnings("unchecked")
    private void upload(Account account) {
        // The extra must hold a serializable list of java.io.File. A missing or empty list, or a
        // missing folder name, closes the activity without a message.
        List<File> files = (ArrayList<File>) getIntent().getSerializableExtra("PARAM_EXTRA_LIST");
        String folder = getIntent().getStringExtra("FolderName");
        if (files == null || files.isEmpty() || folder == null) {
            finish();
            return;
        }
        GoogleAccountCredential credential = GoogleAccountCredential.usingOAuth2(this,
                Collections.singleton(DriveScopes.DRIVE_FILE));
        credential.setSelectedAccount(account);
        Drive drive = new Drive.Builder(new NetHttpTransport(), new GsonFactory(), credential)
                .setApplicationName(getString(R.string.app_name)).build();
        DriveServiceHelper helper = new DriveServiceHelper(drive);
        // All uploads are queued at once, but the helper runs them one at a time.
        List<Task<?>> uploads = new ArrayList<>();
        for (File file : files) uploads.add(helper.uploadFile(file, folder));
        // whenAll fails if any upload fails, and uploads that already succeeded stay in Drive.
        // Listeners tied to this activity are dropped when it stops.
        Tasks.whenAll(uploads)
                .addOnSuccessListener(this, unused -> {
                    new SignInPreference(this).setHasDriveFiles(true);
                    // With 3 files, this picks the plural form for 3 and passes 3 as its argument.
                    finishWith(getResources().getQuantityString(R.plurals.drive_files_backed_up, files.size(), files.size()));
                })
                .addOnFailureListener(this, e -> finishWith(getString(R.string.drive_backup_failed, e.getMessage())));
    }

    private void finishWith(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
        finish();
    }
}
