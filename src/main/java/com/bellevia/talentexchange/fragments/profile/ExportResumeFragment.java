/*
 * Lets the user save their resume PDF to device storage, Google Drive or Dropbox: it downloads the
 * PDF from the server, then uploads the downloaded file for the two cloud choices. A tap on a
 * destination row records the choice in selectedSource and starts downloadResume once
 * write-storage permission is held, either at once or from onRequestPermissionsResult. After a
 * good download, Dropbox either runs OAuth, which onResume finishes, or starts an upload task at
 * once. Google Drive connects a GoogleApiClient, searches for a non-trashed file with the same
 * title, and either overwrites it or creates a new file in the root folder. filePath, profileId,
 * selectedSource and googleApiClient are shared by these asynchronous callbacks and worker
 * threads.
 */
package com.bellevia.talentexchange.fragments.profile;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dropbox.core.android.Auth;
import com.dropbox.core.v2.files.FileMetadata;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.drive.DriveApi;
import com.google.android.gms.drive.DriveContents;
import com.google.android.gms.drive.DriveFile;
import com.google.android.gms.drive.DriveFolder;
import com.google.android.gms.drive.DriveResource;
import com.google.android.gms.drive.Metadata;
import com.google.android.gms.drive.MetadataChangeSet;
import com.google.android.gms.drive.query.Filter;
import com.google.android.gms.drive.query.Filters;
import com.google.android.gms.drive.query.Query;
import com.google.android.gms.drive.query.SearchableField;
import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.common.BaseApplication;
import com.bellevia.talentexchange.common.config.ApiConfig;
import com.bellevia.talentexchange.common.network.ApiClient;
import com.bellevia.talentexchange.common.utils.GooglePlayUtils;
import com.bellevia.talentexchange.common.utils.LogUtils;
import com.bellevia.talentexchange.common.utils.PermissionUtils;
import com.bellevia.talentexchange.fragments.ToolbarFragment;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

public class ExportResumeFragment extends ToolbarFragment implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener{
    /**
     * Destination codes stored in selectedSource; downloadResume reads it to pick the download
     * target, and its onPostExecute reads it again to pick the upload step.
     */
    private final int SOURCE_LOCAL = 0;
    private final int SOURCE_GOOGLE_DRIVE = 1;
    private final int SOURCE_DROPBOX = 2;
    private final int SOURCE_UNKNOWN = 3;
    private final int SOURCE_NONE = 4;
    private final int REQUEST_CODE_RESOLVE = 0xf1f1;
    View rootView;
    /**
     * Starts as local storage; each tap on a destination row overwrites it before the download
     * begins, and the async download reads it on both the worker and the UI thread.
     */
    private int selectedSource = SOURCE_LOCAL;
    /**
     * Comes from the EXTRA_PDF_NAME argument and is empty if that is absent. It is the download
     * target for cloud choices and the upload source, and its last path segment becomes the local
     * file name and the Drive file title.
     */
    private String filePath;
    private String profileId;
    /**
     * buildApiClient creates this on the first Drive export and reuses it after that; onStop
     * disconnects it but keeps the instance, so a later export reconnects the same client.
     */
    private GoogleApiClient googleApiClient;

    /**
     * Shared by all three destination rows. The Drive row returns early, with no change to the
     * choice and no download, when Google Play services are unavailable. Without the storage
     * permission a tap only requests it, and the download starts later from
     * onRequestPermissionsResult.
     */
    View.OnClickListener sourceClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.layout_local:
                    selectedSource = SOURCE_LOCAL;
                    break;
                case R.id.layout_google_drive:
                    if (!checkGooglePlayServices()) {
                        return;
                    }
                    selectedSource = SOURCE_GOOGLE_DRIVE;
                    break;
                case R.id.layout_dropbox:
                    selectedSource = SOURCE_DROPBOX;
                    break;
            }
            if (PermissionUtils.hasWriteStoragePermission(activity)) {
                downloadResume();
            } else {
                PermissionUtils.requestWriteStoragePermission(activity);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setToolbarTitleRes(R.string.export_resume_title);
        final Bundle bundle = getArguments();
        filePath = bundle.getString("EXTRA_PDF_NAME", "");
        profileId = bundle.getString("PROFILE_ID");
        rootView = inflater.inflate(R.layout.fragment_export_resume, container, false);
        final RelativeLayout googleDriveLayout = (RelativeLayout) rootView.findViewById(R.id.layout_google_drive);
        final RelativeLayout localLayout = (RelativeLayout) rootView.findViewById(R.id.layout_local);
        final RelativeLayout dropboxLayout = (RelativeLayout) rootView.findViewById(R.id.layout_dropbox);
        googleDriveLayout.setOnClickListener(sourceClickListener);
        localLayout.setOnClickListener(sourceClickListener);
        dropboxLayout.setOnClickListener(sourceClickListener);
        return rootView;
    }

    @Override
    public void onDestroy() {
        LogUtils.logInfo(ExportResumeFragment.class.getSimpleName(), "onDestroy");
        super.onDestroy();
    }

    /**
     * Walks permissions and grantResults together by index and starts the download at the first
     * granted WRITE_EXTERNAL_STORAGE entry; a denial does nothing, so the user must tap a row
     * again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        int index = 0;
        for (String permission : permissions) {
            if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission) && grantResults[index] == PackageManager.PERMISSION_GRANTED) {
                downloadResume();
                return;
            }
            index++;
        }
    }

    /**
     * Completes the Dropbox OAuth round trip. On returning from the Auth flow no token is stored
     * yet, but Auth.getOAuth2Token returns one; it is saved, the client is set up and the pending
     * upload of filePath starts. If a token is already stored, it only sets up DropboxClient for
     * later uploads.
     */
    @Override
    public void onResume() {
        super.onResume();

        SharedPreferences prefs = activity.getSharedPreferences("dropbox-sample", Context.MODE_PRIVATE);
        String accessToken = prefs.getString("access-token", null);

        if (accessToken == null) {
            accessToken = Auth.getOAuth2Token();

            if (accessToken != null) {
                prefs.edit().putString("access-token", accessToken).apply();
                DropboxClient.init(accessToken);

                // apply() updates the in-memory preferences at once, so hasDropboxToken() already
                // sees the token just stored and the upload starts.
                if (hasDropboxToken()) {
                    uploadToDropbox(filePath);
                }
            }
        } else {
            DropboxClient.init(accessToken);
        }
    }

    /**
     * Posts to the root view so callers on Drive worker threads can show a toast on the UI thread;
     * nothing is shown once the fragment is no longer added.
     */
    private void showToast(final int message) {
        if (isAdded()) {
            rootView.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(activity, activity.getResources().getString(message), Toast.LENGTH_SHORT).show();
                }
            });

        }
    }

    /**
     * Receives new, empty Drive contents from createDriveContents. The file copy runs on a new
     * thread, and passing false makes uploadContents create a new file instead of committing in
     * place.
     */
    private final ResultCallback<DriveApi.DriveContentsResult> newContentsCallback = new
            ResultCallback<DriveApi.DriveContentsResult>() {
                @Override
                public void onResult(DriveApi.DriveContentsResult result) {
                    if (!result.getStatus().isSuccess()) {
                        LogUtils.logInfo(ExportResumeFragment.class.getSimpleName(), " Error creating new file contents");
                        return;
                    }
                    final DriveContents driveContents = result.getDriveContents();
                    new Thread() {
                        @Override
                        public void run() {
                            uploadContents(driveContents, false);
                        }
                    }.start();
                }
            };

    /**
     * Fills the Drive contents with the local PDF and then does one of two things. With
     * isUpdateFile true, for a file found by queryDriveFile, it commits synchronously with await,
     * so it must run off the UI thread, and reports the result itself. With false it creates a
     * starred file in the Drive root and leaves the result to createFileCallback. A failed copy
     * discards the contents and reports failure before any commit.
     */
    private void uploadContents(DriveContents driveContents, boolean isUpdateFile) {
        OutputStream outputStream = driveContents.getOutputStream();
        try {
            writeFileToStream(outputStream);
        } catch (IllegalStateException e) {
            driveContents.discard(googleApiClient);
            hideLoading();
            showToast(R.string.save_to_google_drive_failed);
            return;
        }

        // Only the create branch uses this; the update branch commits with no change set, so the
        // existing file keeps its metadata.
        MetadataChangeSet changeSet =
                new MetadataChangeSet.Builder().setTitle(new File(filePath).getName()).setMimeType("*/pdf").setStarred(true).build();
        if (isUpdateFile) {
            if (driveContents.commit(googleApiClient, null).await().getStatus().isSuccess()) {
                hideLoading();
                LogUtils.logInfo(ExportResumeFragment.class.getSimpleName(), "Upload successfully update to Drive");
                showToast(R.string.save_to_google_drive_success);
                openDriveApp();
            } else {
                hideLoading();
                LogUtils.logInfo(ExportResumeFragment.class.getSimpleName(), "Upload failed update to Drive");
                showToast(R.string.save_to_google_drive_failed);
            }
        } else {
            DriveFolder rootFolder = Drive.DriveApi.getRootFolder(googleApiClient);
            rootFolder.createFile(googleApiClient, changeSet, driveContents).setResultCallback(createFileCallback);
        }
    }

    /**
     * Copies the local PDF in 1024-byte chunks. On an IOException it logs and throws an
     * IllegalStateException, so the caller does not commit a partial file.
     */
    private void writeFileToStream(OutputStream outputStream) {
        LogUtils.logInfo(ExportResumeFragment.class.getSimpleName(), " adding text file to outputstream...");

        // Only len bytes of each read are written, so a short final read adds no stale buffer
        // bytes; for example a 2500-byte file can arrive as reads of 1024, 1024 and 452.
        byte[] buffer = new byte[1024];
        try {
            BufferedInputStream in = new BufferedInputStream(new FileInputStream(filePath));
            int len = 0;
            while ((len = in.read(buffer)) != -1) {
                outputStream.write(buffer, 0, len);
            }
        } catch (IOException e) {
            LogUtils.logInfo(ExportResumeFragment.class.getSimpleName(), " problem converting input stream to output stream: " + e);
            e.printStackTrace();
            throw new IllegalStateException(e);
        }
    }

    /**
     * Shows the loader and runs DropboxUploadTask with the client that onResume set up; both
     * outcomes hide the loader, and on success the Dropbox app is opened as well.
     */
    private void uploadToDropbox(final String filename) {
        showLoading();
        new DropboxUploadTask(activity, DropboxClient.getClient(), new DropboxUploadTask.UploadCallback() {
            @Override
            public void onSuccess(FileMetadata result) {
                hideLoading();
                showToast(R.string.save_to_google_drive_success);
                openDropboxApp();
            }

            @Override
            public void onFailure(Exception e) {
                hideLoading();
                showToast(R.string.save_to_google_drive_failed);
            }
        }).execute(filename);
    }

    /**
     * Looks up the installed package, lists its ACTION_MAIN activities and starts the first one as
     * a new task with ACTION_VIEW. If the package is not installed, the NameNotFoundException is
     * only printed.
     */
    private void launchAppByPackage(String packageName) {
        Intent intent;
        try {
            PackageInfo pi = activity.getPackageManager().getPackageInfo(packageName, 0);
            intent = new Intent(Intent.ACTION_MAIN, null);
            intent.setPackage(pi.packageName);

            List<ResolveInfo> apps = activity.getPackageManager().queryIntentActivities(intent, 0);
            ResolveInfo ri = apps.iterator().next();
            if (ri != null) {
                String appName = ri.activityInfo.packageName;
                String className = ri.activityInfo.name;
                intent = new Intent();
                intent.setComponent(new ComponentName(appName, className));
                intent.setAction(Intent.ACTION_VIEW);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Downloads the resume on a background thread. For a local choice, ApiClient's context
     * overload gets only the file name. For cloud choices the file is written to filePath, which
     * the later upload reads.
     */
    private void downloadResume() {
        // For example, profileId 42 gives BASE_URL followed by
        // api/contractor/profile/42/DownloadResumePDF?access_token= and the app's current token.
        final String url = String.format(ApiConfig.BASE_URL + "api/contractor/profile/%s/DownloadResumePDF?access_token=%s",
                profileId, BaseApplication.getInstance().getAccessToken());
        // Perform the operation asynchronously to not block this activity
        AsyncTask<Object, Void, Boolean> task = new AsyncTask<Object, Void, Boolean>() {

            @Override
            protected Boolean doInBackground(Object... params) {
                if (selectedSource == SOURCE_LOCAL) {
                    return ApiClient.downloadToFile(activity, url, new File(filePath).getName());
                } else {
                    return ApiClient.downloadToFile(url, filePath);
                }
            }

            @Override
            protected void onPostExecute(Boolean result) {

                hideLoading();

                // A local download stops here; only Dropbox and Google Drive go on to an upload,
                // and a failure shows a toast for any destination.
                if (result) {
                    LogUtils.logError(ExportResumeFragment.class.getSimpleName(), "download success!");
                    switch (selectedSource){
                        case SOURCE_DROPBOX:
                            exportToDropbox();
                            break;
                        case SOURCE_GOOGLE_DRIVE:
                            exportToGoogleDrive();
                            break;
                    }
                } else {
                    LogUtils.logError(ExportResumeFragment.class.getSimpleName(), getString(R.string.download_failed));
                    Toast.makeText(activity, activity.getResources().getString(R.string.download_failed), Toast.LENGTH_SHORT).show();
                }
            }
        };

        task.execute();

        // Runs after execute, but onPostExecute is always delivered later on the UI thread, so its
        // hideLoading cannot come before this showLoading.
        showLoading();
    }

    /**
     * With no stored token it opens the Dropbox OAuth screen and stops, and onResume finishes the
     * upload when the user returns; with a token it uploads at once.
     */
    private void exportToDropbox() {
        if (!hasDropboxToken()) {
            Auth.startOAuth2Authentication(activity, activity.getString(R.string.DROP_BOX_APP_KEY));
        } else {
            uploadToDropbox(filePath);
        }
    }

    /**
     * A client that is already connected searches Drive straight away. Otherwise connect() returns
     * at once, and onConnected or onConnectionFailed carries on from there.
     */
    private void exportToGoogleDrive() {
        buildApiClient();
        LogUtils.logInfo(ExportResumeFragment.class.getSimpleName(), "mGoogleApiClient connecting...");
        if (googleApiClient.isConnected()) {
            showLoading();
            queryDriveFile();
        } else
            googleApiClient.connect();
    }


    /**
     * Check  Google Play Service status
     *
     * @return true if available
     */
    private boolean checkGooglePlayServices() {

        // When services are unavailable it also shows GooglePlayUtils' missing-services dialog
        // before returning false.
        boolean available = true;
        if (!GooglePlayUtils.isGooglePlayAvailable(activity)) {
            available = false;
            LogUtils.logError(ExportResumeFragment.class.getSimpleName(), "GooglePlayService is disable");
            GooglePlayUtils.showGooglePlayMissingDialog(activity, "Google Map");
        }
        return available;
    }


    /**
     * Build an Api Client
     */
    private void buildApiClient() {
        // Only the first call builds the client. It asks for the Drive API with the file scope and
        // registers this fragment for the connection callbacks, so onConnected drives the upload.
        if (googleApiClient == null) {
            googleApiClient = new GoogleApiClient.Builder(activity)
                    .addApi(Drive.API)
                    .addScope(Drive.SCOPE_FILE)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .build();
        }
    }

    /**
     * Query file exists on google drive
     */

    private void queryDriveFile() {
        // Matches the file name without its folders and skips trashed files; for example, a
        // filePath of /sdcard/Download/resume.pdf searches for the title resume.pdf.
        Filter queryFilterTitleFile = Filters.eq(SearchableField.TITLE, new File(filePath).getName());
        Filter queryFilterTrash = Filters.eq(SearchableField.TRASHED, false);
        Query queryNotTrashedAndWithTitle = new Query.Builder().addFilter(Filters.and(queryFilterTitleFile, queryFilterTrash)).build();
        Drive.DriveApi.query(googleApiClient, queryNotTrashedAndWithTitle).setResultCallback(metadataCallback);
    }

    /**
     * Chooses between overwriting and creating on a worker thread, because open(...).await()
     * blocks. A successful query whose first match opens overwrites that file through
     * uploadContents(true). In every other case it falls through to createDriveContents and a new
     * file is made: a failed query, a trashed match, a failed open, or an IllegalStateException
     * while reading the buffer.
     */
    private final ResultCallback<DriveApi.MetadataBufferResult> metadataCallback = new
            ResultCallback<DriveApi.MetadataBufferResult>() {
                @Override
                public void onResult(final DriveApi.MetadataBufferResult result) {

                    new Thread() {
                        @Override
                        public void run() {
                            String message;

                            if (result.getStatus().isSuccess()) {
                                try {
                                    // Only the first match is used; any other files with the same
                                    // title are left alone.
                                    final Metadata metadata = result.getMetadataBuffer().get(0);
                                    // Metadata loaded successfully
                                    if (metadata.isExplicitlyTrashed()) {
                                        message = "isExplicitlyTrashed";
                                    } else {
                                        // Opening file
                                        DriveApi.DriveContentsResult dc = metadata.getDriveId().asDriveFile().open(googleApiClient, DriveFile.MODE_WRITE_ONLY, null).await();
                                        if (dc.getStatus().isSuccess()) {
                                            final DriveContents dContents = dc.getDriveContents();
                                            uploadContents(dContents, true);
                                            // Returning here skips createDriveContents below, so
                                            // an overwritten file does not also get a new copy.
                                            return;
                                        }
                                        message = "not found file on drive";
                                    }
                                    LogUtils.logInfo(ExportResumeFragment.class.getSimpleName(), message);

                                } catch (IllegalStateException e) {
                                    LogUtils.logInfo(ExportResumeFragment.class.getSimpleName(), "not found file on drive");
                                }
                            }
                            createDriveContents();
                        }
                    }.start();
                }
            };

    /**
     * Requests empty contents; newContentsCallback then copies the PDF in and creates the file.
     */
    private void createDriveContents() {
        Drive.DriveApi.newDriveContents(googleApiClient).setResultCallback(newContentsCallback);
    }

    /**
     * Last step of the create path: it hides the loader either way, and on success it shows the
     * toast and opens the Drive app. The metadata request after that has an empty callback, so its
     * result changes nothing the user sees.
     */
    private final ResultCallback<DriveFolder.DriveFileResult> createFileCallback = new
            ResultCallback<DriveFolder.DriveFileResult>() {
                @Override
                public void onResult(DriveFolder.DriveFileResult result) {
                    hideLoading();
                    if (!result.getStatus().isSuccess()) {
                        LogUtils.logInfo(ExportResumeFragment.class.getSimpleName(), " Error creating the file");
                        showToast(R.string.save_to_google_drive_failed);
                        return;
                    }
                    LogUtils.logInfo(ExportResumeFragment.class.getSimpleName(), " File added to Drive");
                    LogUtils.logInfo(ExportResumeFragment.class.getSimpleName(), " Created a file with content: " + result.getDriveFile().getDriveId());
                    showToast(R.string.save_to_google_drive_success);
                    openDriveApp();
                    final DriveFile driveFile = result.getDriveFile();

                    driveFile.getMetadata(googleApiClient).setResultCallback(new ResultCallback<DriveResource.MetadataResult>() {
                        @Override
                        public void onResult(DriveResource.MetadataResult metadataResult) {
                        }
                    });
                }
            };

    /**
     * Sends the search action to the Drive app package; if no activity handles it, the exception
     * is only logged and the success toast still stands.
     */
    private void openDriveApp() {
        try {
            Intent intent = new Intent("com.google.android.gms.actions.SEARCH_ACTION");
            intent.setPackage("com.google.android.apps.docs");
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogUtils.logError(ExportResumeFragment.class.getSimpleName(), "Google Drive not installed");
        }
    }

    /**
     * launchAppByPackage deals with a package that is not installed; this catch covers
     * startActivity finding no matching activity.
     */
    private void openDropboxApp() {
        try {
            launchAppByPackage("com.dropbox.android");
        } catch (ActivityNotFoundException e) {
            LogUtils.logError(ExportResumeFragment.class.getSimpleName(), "DropBox is not installed");
        }
    }

    /**
     * Whether a Dropbox access token has been stored
     */
    protected boolean hasDropboxToken() {
        // Reads the same preferences file and key that onResume writes, so this becomes true once
        // OAuth has finished.
        SharedPreferences prefs = activity.getSharedPreferences("dropbox-sample", Context.MODE_PRIVATE);
        String accessToken = prefs.getString("access-token", null);

        return accessToken != null;
    }

    /**
     * Acts only on request code 1, the code onConnectionFailed passes to startResolutionForResult.
     * After the user resolves the problem it shows the loader and reconnects, and onConnected
     * resumes the search.
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.logError("requestCode", String.valueOf(requestCode));
        LogUtils.logError("resultCode", String.valueOf(resultCode));
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            LogUtils.logInfo(ExportResumeFragment.class.getSimpleName(), "  onActivityResult() - connecting...");
            showLoading();
            googleApiClient.connect();
        }
    }

    /**
     * Disconnects when the fragment stops but keeps the client object, so a later Drive export
     * calls connect on it again.
     */
    @Override
    public void onStop() {

        super.onStop();

        // disConnection Api Client
        if (googleApiClient != null) {
            LogUtils.logInfo(ExportResumeFragment.class.getSimpleName(), "mGoogleApiClient  disConnecting...");
            googleApiClient.disconnect();
        }
    }

    /**
     * Runs both after the first connect in exportToGoogleDrive and after the reconnect in
     * onActivityResult, and carries on with the upload by searching for an existing file.
     */
    @Override
    public void onConnected(Bundle bundle) {
        queryDriveFile();
    }

    /**
     * With no resolution it shows Google Play services' error dialog and stops. Otherwise it
     * starts the resolution with request code 1, which onActivityResult watches for; if the
     * resolution cannot start, that is only logged.
     */
    @Override
    public void onConnectionFailed(ConnectionResult result) {


        LogUtils.logInfo(ExportResumeFragment.class.getSimpleName(), " Connection failed:" + result.toString());

        // Connection was not successful, so check if it has a
        // resolution to the problem.
        if (!result.hasResolution()) {
            // display an error dialog
            GooglePlayServicesUtil.getErrorDialog(result.getErrorCode(), activity, 0).show();
            return;
        }
        try {
            LogUtils.logInfo(ExportResumeFragment.class.getSimpleName(), " trying to resolve the Connection failed error...");
            result.startResolutionForResult(activity, 1);
        } catch (IntentSender.SendIntentException e) {
            LogUtils.logInfo(ExportResumeFragment.class.getSimpleName(), " Exception while starting resolution activity" + e);
        }
    }

    /**
     * Only logs the cause; any code other than service disconnected or network lost keeps the
     * Unknown message.
     */
    @Override
    public void onConnectionSuspended(int cause) {

        String causeString = " Connection suspended - Cause: Unknown";
        switch (cause) {
            case CAUSE_SERVICE_DISCONNECTED:
                causeString = "Connection suspended - Cause: Service disconnected";
                break;
            case CAUSE_NETWORK_LOST:
                causeString = " Connection suspended - Cause: Connection lost";
                break;
        }
        LogUtils.logInfo(ExportResumeFragment.class.getSimpleName(), causeString);
    }

}
