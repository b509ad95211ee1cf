/*
 * Stand-in for Google Drive's Metadata (play-services-drive is not served): what the app-local
 * drive folder (see Drive) knows of a file, its title. That folder has no trash, so no file is
 * ever trashed.
 */
package com.google.android.gms.drive;

import java.io.File;

public class Metadata {

    private final File file;

    Metadata(File file) {
        this.file = file;
    }

    public DriveId getDriveId() {
        return new DriveId(file);
    }

    public String getTitle() {
        return file.getName();
    }

    public boolean isTrashed() {
        return false;
    }

    public boolean isExplicitlyTrashed() {
        return false;
    }
}
