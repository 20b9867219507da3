/* Stand-in for the retired Google Drive Android API (play-services-drive): not served here, and its service is shut down. Only the members the app calls; every call fails as the shut-down service does. */
package com.google.android.gms.drive.query;

public class Query {
    public static class Builder {
        public Builder addFilter(Filter filter) {
            return this;
        }

        public Query build() {
            return new Query();
        }
    }
}
