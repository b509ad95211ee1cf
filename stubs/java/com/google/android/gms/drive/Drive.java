/*
 * Stand-in for Google Drive's Drive entry point (play-services-drive is not served). There is no
 * Drive server here: the user's drive is the app-local folder files/drive, one file per title.
 * API is a Play services Api that GoogleApiClient.Builder.addApi takes; its client needs no
 * Google Play services and connects at once. DriveApi lists, creates and writes files in that
 * folder.
 */
package com.google.android.gms.drive;

import android.content.Context;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.drive.query.Query;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import standin.LocalApiClient;

public final class Drive {

    private static final Api.ClientKey<LocalApiClient> CLIENT_KEY = new Api.ClientKey<LocalApiClient>();

    public static final Scope SCOPE_FILE = new Scope("https://www.googleapis.com/auth/drive.file");

    public static final Api<Api.ApiOptions.NoOptions> API = LocalApiClient.api("Drive.API", CLIENT_KEY);

    public static final DriveApi DriveApi = new LocalDriveApi();

    private Drive() {
    }

    /** The application context the given client was built with. */
    static Context context(GoogleApiClient client) {
        return client.getClient(CLIENT_KEY).getContext();
    }

    /** The root folder of the drive that the given client was built for. */
    static File rootDir(GoogleApiClient client) {
        File dir = new File(context(client).getFilesDir(), "drive");
        dir.mkdirs();
        return dir;
    }

    private static class LocalDriveApi implements DriveApi {
        @Override
        public DriveFolder getRootFolder(GoogleApiClient client) {
            return new DriveFolder(rootDir(client));
        }

        @Override
        public PendingResult<MetadataBufferResult> query(GoogleApiClient client, Query query) {
            final List<Metadata> matches = new ArrayList<Metadata>();
            File[] files = rootDir(client).listFiles();
            if (files != null) {
                for (File file : files) {
                    Metadata metadata = new Metadata(file);
                    if (query.matches(metadata)) {
                        matches.add(metadata);
                    }
                }
            }
            return PendingResults.immediatePendingResult(new MetadataBufferResult() {
                @Override
                public MetadataBuffer getMetadataBuffer() {
                    return new MetadataBuffer(matches);
                }

                @Override
                public Status getStatus() {
                    return Status.RESULT_SUCCESS;
                }
            });
        }

        @Override
        public PendingResult<DriveContentsResult> newDriveContents(GoogleApiClient client) {
            return DriveContents.open(client, null);
        }
    }
}
