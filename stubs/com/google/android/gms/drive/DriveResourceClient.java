/* Stand-in for the retired Google Drive Android API (play-services-drive): not served here, and its service is shut down. Only the members the app calls; every call fails as the shut-down service does. */
package com.google.android.gms.drive;

import com.google.android.gms.drive.events.OpenFileCallback;
import com.google.android.gms.drive.query.Query;
import com.google.android.gms.tasks.Task;

public class DriveResourceClient {
    public Task<Void> delete(DriveFile file) {
        return Drive.retired();
    }

    public Task<Void> openFile(DriveFile file, int mode, OpenFileCallback callback) {
        Task<Void> task = Drive.retired();
        // onError runs before openFile returns, while the real client called back later.
        callback.onError(task.getException());
        return task;
    }

    public Task<Void> discardContents(DriveContents contents) {
        return Drive.retired();
    }

    public Task<Metadata> getMetadata(DriveFile file) {
        return Drive.retired();
    }

    public Task<DriveFolder> getRootFolder() {
        return Drive.retired();
    }

    public Task<MetadataBuffer> queryChildren(DriveFolder folder, Query query) {
        return Drive.retired();
    }
}
