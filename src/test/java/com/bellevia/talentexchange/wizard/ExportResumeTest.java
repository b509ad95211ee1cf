/*
 * Drives the profile's resume export through each destination: saving to the device through the
 * download manager, uploading to Dropbox after its sign-in, uploading to Google Drive and
 * overwriting in place, and stopping when the download fails or Play services are absent. Each
 * test starts from openExport, which walks from the profile through the preview to the export page
 * and returns the main activity. The test then clicks one destination row and drives permissions,
 * backend stubs and the looper. Responses put on the shared backend before a click shape what the
 * page receives, and request and sent read back what the page sent.
 */
package com.bellevia.talentexchange.wizard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DownloadManager;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.database.Cursor;
import android.net.Uri;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;

import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.common.config.ApiConfig;
import com.bellevia.talentexchange.fragments.profile.ExportResumeFragment;
import com.dropbox.core.android.AuthActivity;
import com.google.android.gms.common.GooglePlayServicesUtilLight;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

public class ExportResumeTest extends WizardTestBase {

    /**
     * The profile id 42 here matches the id in the preview URL checked in openExport; the device
     * download URL and the backend stubs below are keyed on this path.
     */
    static final String PDF_PATH = "api/contractor/profile/42/DownloadResumePDF";

    /** The profile's menu: Export resume shows the preview, its Export action the export page. */
    AppCompatActivity openExport() {
        AppCompatActivity main = openProfile();
        menu(R.id.export_resume);
        follow(main);
        WebView preview = main.findViewById(R.id.webView);
        // The preview loads the document viewer with type 3, the profile id and the session's
        // access token as query parameters, so a wrong id or token fails here before any export
        // starts.
        assertEquals(ApiConfig.BASE_URL + "DocumentViewer?type=3&id=42&access_token=token-1",
                shadowOf(preview).getLastLoadedUrl());
        // In the preview's menu, first_item is its Export action.
        menu(R.id.first_item);
        follow(main);
        assertTrue(shown(main) instanceof ExportResumeFragment);
        return main;
    }

    @Test
    public void theResumeIsSavedToTheDeviceThroughTheDownloadManager() {
        AppCompatActivity main = openExport();
        // Saving to the device asks for storage permission at run time, and nothing is downloaded
        // until the result comes back.
        main.findViewById(R.id.layout_local).performClick();
        // The user allows the storage that the page asks for.
        String[] asked = shadowOf(main).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked[0]);
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        main.onRequestPermissionsResult(shadowOf(main).getLastRequestedPermission().requestCode, asked,
                new int[] {PackageManager.PERMISSION_GRANTED});
        follow(main);

        DownloadManager dm = (DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE);
        // The page hands the download to the download manager from a background task.
        idleUntil(() -> dm.query(new DownloadManager.Query()).moveToFirst());
        Cursor download = dm.query(new DownloadManager.Query());
        assertTrue(download.moveToFirst());
        long id = download.getLong(download.getColumnIndex(DownloadManager.COLUMN_ID));
        DownloadManager.Request request = shadowOf(dm).getRequest(id);
        // The request fetches the PDF endpoint with the token appended, e.g. BASE_URL + PDF_PATH +
        // "?access_token=token-1".
        assertEquals(ApiConfig.BASE_URL + PDF_PATH + "?access_token=token-1", shadowOf(request).getUri().toString());
        // Only the end of the path is checked, since the destination directory comes from the
        // device's storage layout.
        assertTrue(shadowOf(request).getDestination().getPath().endsWith("/PatLee_Resume.pdf"));
        // The system's download manager reports the finished download.
        main.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .setPackage(main.getPackageName()).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        follow(main);
        assertEquals(main.getString(R.string.save_to_local_success), toast());
    }

    @Test
    public void dropboxSignsInFirstThenUploadsTheDownloadedResume() throws Exception {
        // Stubbing the PDF body lets the test compare the uploaded bytes with it later.
        backend.put(PDF_PATH, "%PDF-1.4 Pat Lee");
        AppCompatActivity main = openExport();
        // Storage is granted up front, so no permission request interrupts the Dropbox path.
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        main.findViewById(R.id.layout_dropbox).performClick();
        // The PDF is fetched and written under RESUME_PDF_PATH before Dropbox's sign-in screen is
        // started, because no Dropbox token exists yet.
        request("GET", PDF_PATH);
        idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent signIn = nextStarted();
        assertEquals(AuthActivity.class.getName(), signIn.getComponent().getClassName());
        File pdf = new File(ApiConfig.RESUME_PDF_PATH, "PatLee_Resume.pdf");
        assertTrue(pdf.exists());

        // The user leaves the app for Dropbox's sign-in page, which the SDK's screen opens in the
        // browser. Dropbox's sign-in can't be had: the test does its part, the browser's redirect
        // to the app's scheme with the token, which the SDK's screen takes.
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        // Pausing and stopping the main activity mirrors the app going to the background during
        // sign-in. The restart, start and resume below bring it back, after which the upload runs.
        instrumentation.callActivityOnPause(main);
        instrumentation.callActivityOnStop(main);
        ActivityController<AuthActivity> auth = Robolectric.buildActivity(AuthActivity.class, signIn).setup();
        idle();
        // The SDK's screen opens the browser with a state value, and the redirect echoes that same
        // state back so the screen accepts it.
        String state = Uri.parse(nextStarted().getDataString()).getQueryParameter("state");
        // The redirect uses the db-<app key> scheme and carries dbx-1 as the token value, so the
        // upload below must authorize with "Bearer dbx-1".
        auth.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("db-" + main.getString(R.string.DROP_BOX_APP_KEY)
                + "://1/connect?oauth_token=oauth2:&oauth_token_secret=dbx-1&uid=7&state=" + state)));
        // A finishing AuthActivity shows that the SDK took the redirect.
        assertTrue(auth.get().isFinishing());
        instrumentation.callActivityOnRestart(main);
        instrumentation.callActivityOnStart(main);
        instrumentation.callActivityOnResume(main);

        // Dropbox success is reported with the Google Drive success string, so that text is what
        // the test waits for.
        idleUntil(() -> main.getString(R.string.save_to_google_drive_success).equals(toast()));
        assertEquals("%PDF-1.4 Pat Lee", new String(backend.dropboxFile("/PatLee_Resume.pdf")));
        assertEquals("Bearer dbx-1", request("POST", "2/files/upload").header("Authorization"));

        // The second click does not sign in again, so the stubbed 500 from the upload endpoint
        // alone decides the outcome and the failure toast follows.
        backend.put("POST", "2/files/upload", 500, "{}");
        main.findViewById(R.id.layout_dropbox).performClick();
        idleUntil(() -> main.getString(R.string.save_to_google_drive_failed).equals(toast()));
    }

    @Test
    public void driveUploadsTheDownloadedResumeAndThenOverwritesIt() throws Exception {
        // Play services must look installed before the activity starts; otherwise the Drive row
        // takes the missing-services path shown in the last test.
        installPlayServices();
        backend.put(PDF_PATH, "%PDF-1.4 Pat Lee");
        AppCompatActivity main = openExport();
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        main.findViewById(R.id.layout_google_drive).performClick();
        request("GET", PDF_PATH);
        idleUntil(() -> main.getString(R.string.save_to_google_drive_success).equals(toast()));
        // Drive uploads land as files named by the resume's title under a drive folder in the
        // app's files directory, so their content can be read back directly.
        File onDrive = new File(new File(main.getFilesDir(), "drive"), "PatLee_Resume.pdf");
        assertEquals("%PDF-1.4 Pat Lee", new String(java.nio.file.Files.readAllBytes(onDrive.toPath())));

        // A second export finds the file by its title and writes it again in place.
        backend.put(PDF_PATH, "%PDF-1.4 Pat Lee, CPA");
        // Toasts are reset so the wait below can only be met by the second upload's toast, not by
        // the first one's identical text.
        ShadowToast.reset();
        main.findViewById(R.id.layout_google_drive).performClick();
        idleUntil(() -> main.getString(R.string.save_to_google_drive_success).equals(toast()));
        // A single file in the folder shows that the second export overwrote the first instead of
        // adding a copy.
        assertEquals(1, onDrive.getParentFile().list().length);
        assertEquals("%PDF-1.4 Pat Lee, CPA", new String(java.nio.file.Files.readAllBytes(onDrive.toPath())));
    }

    /** This device has Google Play services, signed as the Play services library expects. */
    static void installPlayServices() throws Exception {
        // The library's certificate is the first element of a private static array field, and its
        // bytes come from a private getBytes method; both are reached by reflection, hence
        // setAccessible.
        java.lang.reflect.Field certs = Class.forName("com.google.android.gms.common.zzh").getDeclaredField("zzx");
        certs.setAccessible(true);
        Object cert = ((Object[]) certs.get(null))[0];
        java.lang.reflect.Method getBytes = Class.forName("com.google.android.gms.common.zze").getDeclaredMethod("getBytes");
        getBytes.setAccessible(true);
        // Play services and the Play Store that it comes with.
        for (String name : new String[] {GooglePlayServicesUtilLight.GOOGLE_PLAY_SERVICES_PACKAGE,
                GooglePlayServicesUtilLight.GOOGLE_PLAY_STORE_PACKAGE}) {
            // Each fake package gets the library's required version code, the certificate bytes as
            // its only signature and an enabled application, so both packages look installed,
            // current and enabled.
            PackageInfo installed = new PackageInfo();
            installed.packageName = name;
            installed.versionCode = GooglePlayServicesUtilLight.GOOGLE_PLAY_SERVICES_VERSION_CODE;
            installed.signatures = new Signature[] {new Signature((byte[]) getBytes.invoke(cert))};
            installed.applicationInfo = new ApplicationInfo();
            installed.applicationInfo.packageName = name;
            installed.applicationInfo.enabled = true;
            // Installing through the shadow package manager makes each package visible to lookups
            // by name for the rest of the test.
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);
        }
    }

    @Test
    public void aFailedDownloadOrMissingPlayServicesStopTheExport() {
        // A 404 for the PDF makes the download fail, and the check below confirms that no file is
        // left under RESUME_PDF_PATH.
        backend.put("GET", PDF_PATH, 404, "{}");
        AppCompatActivity main = openExport();
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        main.findViewById(R.id.layout_dropbox).performClick();
        request("GET", PDF_PATH);
        idleUntil(() -> main.getString(R.string.download_failed).equals(toast()));
        assertFalse(new File(ApiConfig.RESUME_PDF_PATH, "PatLee_Resume.pdf").exists());

        // This device has no Google Play services: Drive is not offered and nothing is fetched.
        backend.clear();
        main.findViewById(R.id.layout_google_drive).performClick();
        follow(main);
        // Without installPlayServices, the Drive row shows a dialog instead of starting a
        // download.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(backend.requests().isEmpty());
    }
}
