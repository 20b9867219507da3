package com.sample.driveapimigration;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.api.client.http.FileContent;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.FileList;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Drive REST v3 calls for the backup: list, download, delete and upload the recordings in one
 * folder, each on a background thread.
 * <p>
 * The server is a setting: the system property "drive.root.url" points the client at another
 * Drive server (the local replacement in stubs/); Google sign-in can't give a token there, so
 * the token in "drive.token" is sent instead of the account's.
 */
public class DriveServiceHelper {
    private static final String FOLDER_MIME = "application/vnd.google-apps.folder";
    /**
     * One thread runs every call in submission order. An upload that creates the folder therefore
     * finishes before the next upload looks the folder up.
     */
    private final Executor executor = Executors.newSingleThreadExecutor();
    private final Drive drive;

    public DriveServiceHelper(Drive driveService) {
        String rootUrl = System.getProperty("drive.root.url");
        // Without the property, the given client is used as it is. With it, the new client keeps
        // the transport, JSON factory and app name, but sends a fixed bearer token instead, which
        // is empty when drive.token is unset.
        drive = rootUrl == null ? driveService
                : new Drive.Builder(driveService.getRequestFactory().getTransport(), driveService.getJsonFactory(),
                request -> request.getHeaders().setAuthorization("Bearer " + System.getProperty("drive.token", "")))
                .setRootUrl(rootUrl).setApplicationName(driveService.getApplicationName()).build();
    }

    /** The files in the named folder; none when the folder does not exist. */
    public Task<FileList> queryFiles(String folderName) {
        return Tasks.call(executor, () -> {
            File folder = findFolder(folderName);
            if (folder == null) return new FileList().setFiles(Collections.emptyList());
            List<File> files = new ArrayList<>();
            String pageToken = null;
            // Drive returns the list a page at a time. The loop follows nextPageToken until it is
            // null, so every file in the folder is gathered.
            do {
                FileList page = drive.files().list()
                        .setQ("'" + folder.getId() + "' in parents and trashed = false")
                        .setFields("nextPageToken, files(id, name, size, modifiedTime)")
                        .setPageToken(pageToken)
                        .execute();
                // A page can come back without a files list.
                if (page.getFiles() != null) files.addAll(page.getFiles());
                pageToken = page.getNextPageToken();
            } while (pageToken != null);
            return new FileList().setFiles(files);
        });
    }

    public Task<Void> downloadFile(java.io.File localFile, String fileId) {
        return Tasks.call(executor, () -> {
            try (OutputStream out = new FileOutputStream(localFile)) {
                // The stream is closed even when the download throws. A failed download can leave
                // a partial local file.
                drive.files().get(fileId).executeMediaAndDownloadTo(out);
            }
            return null;
        });
    }

    public Task<Void> deleteFile(String fileId) {
        return Tasks.call(executor, () -> {
            drive.files().delete(fileId).execute();
            return null;
        });
    }

    /** Uploads the file into the named folder, which is made when missing. */
    public Task<File> uploadFile(java.io.File localFile, String folderName) {
        return Tasks.call(executor, () -> {
            File folder = findFolder(folderName);
            if (folder == null) {
                // Only the id is requested, since only the id is used as the parent below.
                folder = drive.files().create(new File().setName(folderName).setMimeType(FOLDER_MIME))
                        .setFields("id").execute();
            }
            File metadata = new File().setName(localFile.getName())
                    .setParents(Collections.singletonList(folder.getId()));
            Drive.Files.Create create = drive.files().create(metadata, new FileContent("audio/*", localFile));
            // The whole file is sent in one request instead of in resumable chunks.
            create.getMediaHttpUploader().setDirectUploadEnabled(true);
            return create.setFields("id, name, size").execute();
        });
    }

    private File findFolder(String name) throws IOException {
        // Single quotes in the name are escaped so they don't end the query's string literal.
        List<File> found = drive.files().list()
                .setQ("mimeType = '" + FOLDER_MIME + "' and name = '" + name.replace("'", "\\'") + "' and trashed = false")
                .setFields("files(id, name)")
                .execute().getFiles();
        // When several folders share the name, the first one returned is used.
        return found == null || found.isEmpty() ? null : found.get(0);
    }
}
