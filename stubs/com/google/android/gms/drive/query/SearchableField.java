/* Stand-in for the retired Google Drive Android API (play-services-drive): not served here, and its service is shut down. Only the members the app calls; every call fails as the shut-down service does. */
package com.google.android.gms.drive.query;

public final class SearchableField<T> {
    public static final SearchableField<String> MIME_TYPE = new SearchableField<>();
    public static final SearchableField<Boolean> TRASHED = new SearchableField<>();

    private SearchableField() {
    }
}
