/*
 * Stand-in for Google Drive's DriveFolder (play-services-drive is not served): a folder of the
 * app-local drive folder (see Drive). A new file takes its name from the change set's title and
 * replaces a file of the same title.
 */
package com.google.android.gms.drive;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.io.File;

public class DriveFolder extends DriveResource {

    DriveFolder(File file) {
        super(file);
    }

    public PendingResult<DriveFileResult> createFile(GoogleApiClient client, MetadataChangeSet changeSet,
                                                     DriveContents contents) {
        final File dest = new File(file, changeSet.getTitle());
        final boolean created = contents.moveTo(dest);
        return PendingResults.immediatePendingResult(new DriveFileResult() {
            @Override
            public DriveFile getDriveFile() {
                return created ? new DriveFile(dest) : null;
            }

            @Override
            public Status getStatus() {
                return created ? Status.RESULT_SUCCESS : Status.RESULT_INTERNAL_ERROR;
            }
        });
    }

    public interface DriveFileResult extends Result {
        DriveFile getDriveFile();
    }
}
