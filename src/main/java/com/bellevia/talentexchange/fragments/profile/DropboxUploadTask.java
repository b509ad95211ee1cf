/*
 * Uploads one local file to the root folder of the Dropbox account on a background thread and
 * reports the outcome through UploadCallback on the UI thread. The worker stores any exception in
 * error instead of throwing, and onPostExecute turns error and result into one callback call.
 */
package com.bellevia.talentexchange.fragments.profile;

import android.content.Context;
import android.os.AsyncTask;

import com.dropbox.core.DbxException;
import com.dropbox.core.v2.DbxClientV2;
import com.dropbox.core.v2.files.FileMetadata;
import com.dropbox.core.v2.files.WriteMode;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

class DropboxUploadTask extends AsyncTask<String, Void, FileMetadata> {

    private final Context context;
    private final DbxClientV2 client;
    private final UploadCallback callback;
    private Exception error;

    public interface UploadCallback {
        void onSuccess(FileMetadata result);

        void onFailure(Exception error);
    }

    DropboxUploadTask(Context context, DbxClientV2 dbxClient, UploadCallback callback) {
        this.context = context;
        client = dbxClient;
        this.callback = callback;
    }

    @Override
    protected FileMetadata doInBackground(String... params) {
        // The first parameter is the local file path; the remote path is "/" plus the file's name,
        // so a.pdf becomes /a.pdf.
        File localFile = new File(params[0]);
        String remoteFolderPath = "/";

        // Note - this is not ensuring the name is a valid dropbox file name
        String remoteFileName = localFile.getName();

        try (InputStream inputStream = new FileInputStream(localFile)) {
            // OVERWRITE replaces a remote file of the same name.
            return client.files().uploadBuilder(remoteFolderPath + remoteFileName)
                    .withMode(WriteMode.OVERWRITE)
                    .uploadAndFinish(inputStream);
        } catch (DbxException | IOException e) {
            // Kept for onPostExecute; the method then falls through to return null.
            error = e;
        }

        return null;
    }

    @Override
    protected void onPostExecute(FileMetadata result) {
        super.onPostExecute(result);

        if (error != null) {
            callback.onFailure(error);
        } else if (result != null) {
            callback.onSuccess(result);
        } else {
            // No error and no metadata still counts as failure, reported with a null exception.
            callback.onFailure(null);
        }
    }
}
