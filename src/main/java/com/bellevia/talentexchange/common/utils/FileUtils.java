package com.bellevia.talentexchange.common.utils;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import com.bellevia.talentexchange.common.BaseApplication;
import com.bellevia.talentexchange.common.config.ApiConfig;
import com.bellevia.talentexchange.common.network.ApiClient;
import com.bellevia.talentexchange.common.network.ResultCallback2;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Headers;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

/**
 * Copies picked documents into the app's storage and uploads files as multipart forms.
 */
public class FileUtils {

    private static final String TAG = "FileUtils";

    /**
     * Seconds, applied to connect, read and write by configureClient.
     */
    private static final int TIME_OUT = 30;

    private static final String EXPENSE_UPLOAD_PATH = "api/Engagement/Expense/Upload";

    private static final OkHttpClient httpClient = new OkHttpClient();

    /**
     * Progress of a copy. onSuccess gets the path of the local copy. All run on the copying thread.
     */
    public interface FileCallback {
        void onStart();

        void onSuccess(String path);

        void onFailure();
    }

    /**
     * Sets the upload client's connect, read and write timeouts.
     */
    public static void configureClient() {
        httpClient.setConnectTimeout(TIME_OUT, TimeUnit.SECONDS);
        httpClient.setReadTimeout(TIME_OUT, TimeUnit.SECONDS);
        httpClient.setWriteTimeout(TIME_OUT, TimeUnit.SECONDS);
    }

    /**
     * Copies the content behind the intent's data uri into the app's cache under its own file
     * name, so that it can be uploaded as a file. Runs on the calling thread; call it off the main
     * thread.
     */
    public static void copyFromIntent(Context context, Intent intent, FileCallback callback) {
        Uri uri = intent.getData();
        callback.onStart();
        InputStream in = null;
        OutputStream out = null;
        try {
            File dir = new File(context.getCacheDir(), "upload");
            dir.mkdirs();
            File file = new File(dir, getFileName(context, uri));
            in = context.getContentResolver().openInputStream(uri);
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            out.close();
            out = null;
            callback.onSuccess(file.getPath());
        } catch (Exception e) {
            LogUtils.logException(TAG, e);
            callback.onFailure();
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    /**
     * The display name the provider gives, else the last segment of the uri's path.
     */
    private static String getFileName(Context context, Uri uri) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri,
                    new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                String name = cursor.getString(0);
                if (StringUtils.isNotEmpty(name)) {
                    return new File(name).getName();
                }
            }
        } catch (Exception e) {
            LogUtils.logException(TAG, e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return new File(uri.getPath()).getName();
    }

    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                LogUtils.logException(TAG, e);
            }
        }
    }

    /**
     * Uploads a file for the signed-in profile: its user id as "profileId" and the file under
     * fieldName. The response body goes to callback on the HTTP thread; a failed connection is
     * only logged.
     */
    public static void uploadProfileFile(String filePath, String url, String fieldName,
                                         ResultCallback2 callback) {
        upload(url, "profileId", BaseApplication.getInstance().getUserId2(), fieldName, filePath, callback);
    }

    /**
     * Uploads an expense attachment for an engagement, as "engagementId" and the file under
     * "attachment". The response body goes to callback on the HTTP thread.
     */
    public static void uploadDocument(String filePath, int engagementId, ResultCallback2 callback) {
        upload(ApiConfig.BASE_URL + EXPENSE_UPLOAD_PATH, "engagementId", String.valueOf(engagementId),
                "attachment", filePath, callback);
    }

    private static void upload(String url, String idName, String idValue, String fieldName,
                               String filePath, final ResultCallback2 callback) {
        File file = new File(filePath);
        RequestBody requestBody = new MultipartBuilder()
                .type(MultipartBuilder.FORM)
                .addFormDataPart(idName, idValue)
                .addPart(Headers.of("Content-Disposition",
                        "form-data; name=\"" + fieldName + "\";filename=\"" + file.getName() + "\""),
                        RequestBody.create(MediaType.parse(ApiClient.getMimeType(file)), file))
                .build();
        Request request = new Request.Builder()
                .header("Authorization", BaseApplication.getInstance().getAuthorizationHeader())
                .url(url)
                .post(requestBody)
                .build();
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                LogUtils.logException(TAG, e);
            }

            @Override
            public void onResponse(Response response) throws IOException {
                callback.onResult(response.body().string());
            }
        });
    }
}
