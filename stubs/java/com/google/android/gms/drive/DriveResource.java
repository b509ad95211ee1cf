/*
 * Stand-in for Google Drive's DriveResource (play-services-drive is not served): a file or folder
 * of the app-local drive folder (see Drive).
 */
package com.google.android.gms.drive;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.io.File;

public class DriveResource {

    final File file;

    DriveResource(File file) {
        this.file = file;
    }

    public DriveId getDriveId() {
        return new DriveId(file);
    }

    /**
     * The real call asks the Drive service and completes later; this stub reads the local file and
     * returns an already completed result.
     */
    public PendingResult<MetadataResult> getMetadata(GoogleApiClient client) {
        final Metadata metadata = new Metadata(file);
        final Status status = file.exists() ? Status.RESULT_SUCCESS : new Status(Status.RESULT_INTERNAL_ERROR.getStatusCode(), "No such resource");
        return PendingResults.immediatePendingResult(new MetadataResult() {
            @Override
            public Metadata getMetadata() {
                return metadata;
            }

            @Override
            public Status getStatus() {
                return status;
            }
        });
    }

    public interface MetadataResult extends Result {
        Metadata getMetadata();
    }
}
