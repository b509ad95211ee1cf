/*
 * Stand-in for Google Drive's DriveContents (play-services-drive is not served): the bytes of a
 * file being written. They go to a scratch file in the app's cache; commit() puts them in place
 * of the opened drive file, DriveFolder.createFile() makes a new drive file of them.
 */
package com.google.android.gms.drive;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Status;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class DriveContents {

    private final File scratch;
    /** The drive file these contents replace on commit; null for contents of a new file. */
    private final File target;
    private OutputStream out;

    private DriveContents(File scratch, File target) {
        this.scratch = scratch;
        this.target = target;
    }

    /** Opens contents for writing, for the existing file target or (null) for a new file. */
    static PendingResult<DriveApi.DriveContentsResult> open(GoogleApiClient client, File target) {
        Status status = Status.RESULT_SUCCESS;
        DriveContents contents = null;
        try {
            File scratch = File.createTempFile("drive", ".tmp", Drive.context(client).getCacheDir());
            contents = new DriveContents(scratch, target);
        } catch (IOException e) {
            status = new Status(Status.RESULT_INTERNAL_ERROR.getStatusCode(), e.getMessage());
        }
        final DriveContents result = contents;
        final Status resultStatus = status;
        return PendingResults.immediatePendingResult(new DriveApi.DriveContentsResult() {
            @Override
            public DriveContents getDriveContents() {
                return result;
            }

            @Override
            public Status getStatus() {
                return resultStatus;
            }
        });
    }

    public OutputStream getOutputStream() {
        if (out == null) {
            try {
                out = new FileOutputStream(scratch);
            } catch (FileNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        return out;
    }

    /** Writes these contents over the opened file, keeping its title (the app passes no change set). */
    public PendingResult<Status> commit(GoogleApiClient client, MetadataChangeSet changeSet) {
        return PendingResults.immediatePendingResult(moveTo(target) ? Status.RESULT_SUCCESS : Status.RESULT_INTERNAL_ERROR);
    }

    /** Drops these contents uncommitted: closes the stream and deletes the scratch file. */
    public void discard(GoogleApiClient client) {
        try {
            if (out != null) {
                out.close();
            }
        } catch (IOException e) {
            // the scratch file is deleted all the same
        }
        scratch.delete();
    }

    /** Closes the stream and moves the written bytes to dest, replacing what was there. */
    boolean moveTo(File dest) {
        try {
            if (out != null) {
                out.close();
            }
        } catch (IOException e) {
            return false;
        }
        dest.delete();
        return scratch.renameTo(dest);
    }
}
