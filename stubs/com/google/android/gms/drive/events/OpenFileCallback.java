/* Stand-in for the retired Google Drive Android API (play-services-drive): not served here, and its service is shut down. Only the members the app calls; every call fails as the shut-down service does. */
package com.google.android.gms.drive.events;

import com.google.android.gms.drive.DriveContents;

public abstract class OpenFileCallback {
    public abstract void onContents(DriveContents contents);

    public abstract void onError(Exception e);

    public abstract void onProgress(long bytesDownloaded, long bytesExpected);
}
