/*
 * Stand-in for Google Drive's MetadataChangeSet (play-services-drive is not served): the title,
 * MIME type and star of a file being created. The app-local drive folder (see Drive) keeps the
 * title as the file's name; it has no place for the type or the star, so the builder drops them.
 */
package com.google.android.gms.drive;

public class MetadataChangeSet {

    private final String title;

    private MetadataChangeSet(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public static class Builder {
        private String title;

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMimeType(String mimeType) {
            return this;
        }

        public Builder setStarred(boolean starred) {
            return this;
        }

        public MetadataChangeSet build() {
            return new MetadataChangeSet(title);
        }
    }
}
