package com.app.autocallrecorder.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.app.autocallrecorder.drive.CloudBaseActivityNew;
import com.app.autocallrecorder.drive.CloudFragmentNew;
import com.app.autocallrecorder.fragments.RecordingListFragment;
import com.app.autocallrecorder.interfaces.OnPlayRecordingListener;
import com.app.autocallrecorder.models.CallRecordInfo;
import com.q4u.autocallrecorder.R;

/**
 * Backup screen: the recordings list, where selected recordings are backed up to Drive, and the
 * Drive tab (CloudFragmentNew), which signs in and lists, downloads and deletes the backups.
 */
public class BackupActivity extends CloudBaseActivityNew implements OnPlayRecordingListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_backup);
        findViewById(R.id.btn_backup_recordings).setOnClickListener(v -> show(RecordingListFragment.newInstance(1)));
        findViewById(R.id.btn_backup_drive).setOnClickListener(v -> show(new CloudFragmentNew()));
        // Only on a fresh start. After recreation the fragment manager restores the shown
        // fragment, and a replace here would discard it.
        if (savedInstanceState == null) show(RecordingListFragment.newInstance(1));
        // Runs on every creation, recreation included; onAccountReady then updates whichever
        // fragment is shown.
        startSignIn();
    }

    private void show(Fragment fragment) {
        // replace removes the shown fragment, so the container holds one tab at a time.
        getSupportFragmentManager().beginTransaction().replace(R.id.backup_container, fragment).commit();
    }

    private Fragment current() {
        return getSupportFragmentManager().findFragmentById(R.id.backup_container);
    }

    /** Signed in: the Drive tab lists the backups; a selection waiting on the list is backed up. */
    @Override
    public void onAccountReady() {
        Fragment fragment = current();
        if (fragment instanceof CloudFragmentNew) {
            ((CloudFragmentNew) fragment).showLoggedInState(getAccountEmail(), "");
        } else if (fragment instanceof RecordingListFragment) {
            ((RecordingListFragment) fragment).shareIfBackup();
        }
    }

    @Override
    public void onSignInCleared() {
        markSignedOut();
    }

    @Override
    public void markSignedOut() {
        // super first; then the Drive tab, if it is shown, switches to the signed-out state.
        super.markSignedOut();
        if (current() instanceof CloudFragmentNew) ((CloudFragmentNew) current()).showLoggedOutState();
    }

    /** A row's play button: this screen has no mini player, so the recording opens in the full player. */
    @Override
    public void onRecordingSelected(CallRecordInfo info, int position) {
        // A row without a file has nothing to play, so nothing opens.
        if (info == null || info.file == null) return;
        startActivity(new Intent(this, CallPlayerActivityNew.class).putExtra("call_data", info).putExtra("pos", position));
    }
}
