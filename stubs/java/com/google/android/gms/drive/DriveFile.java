/*
 * Stand-in for Google Drive's DriveFile (play-services-drive is not served): a file of the
 * app-local drive folder (see Drive), opened for writing through DriveContents.
 */
package com.google.android.gms.drive;

import android.os.ParcelFileDescriptor;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;

import java.io.File;

public class DriveFile extends DriveResource {

    public static final int MODE_WRITE_ONLY = ParcelFileDescriptor.MODE_WRITE_ONLY;

    DriveFile(File file) {
        super(file);
    }

    /**
     * Only MODE_WRITE_ONLY is offered: the contents start empty and replace the file on commit,
     * so there is nothing to download and the listener is not called.
     */
    public PendingResult<DriveApi.DriveContentsResult> open(GoogleApiClient client, int mode,
                                                           DownloadProgressListener listener) {
        if (mode != MODE_WRITE_ONLY) {
            throw new IllegalArgumentException("Only MODE_WRITE_ONLY is supported");
        }
        return DriveContents.open(client, file);
    }

    public interface DownloadProgressListener {
        void onProgress(long bytesDownloaded, long bytesExpected);
    }
}
