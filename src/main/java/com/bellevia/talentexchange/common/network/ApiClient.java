package com.bellevia.talentexchange.common.network;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.webkit.MimeTypeMap;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.bellevia.talentexchange.common.BaseApplication;
import com.bellevia.talentexchange.common.config.ApiConfig;
import com.bellevia.talentexchange.common.models.RexPerson;
import com.bellevia.talentexchange.common.utils.CacheUtils.ACache;
import com.bellevia.talentexchange.common.utils.CacheUtils.MemoryCacheUtils;
import com.bellevia.talentexchange.common.utils.DateUtils;
import com.bellevia.talentexchange.common.utils.LogUtils;
import com.bellevia.talentexchange.common.utils.Md5Utils;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Calls to the app's server. Requests go through the Volley queue of VolleyManager, carry the
 * signed-in account's Authorization header and are tagged with the MD5 of their URL, which is what
 * cancelRequests takes. Answers reach the ResponseCallback on the main thread as the raw body.
 */
public class ApiClient {

    private static final String TAG = "ApiClient";

    /**
     * 25 seconds, the same as the sign-in request.
     */
    private static final int TIMEOUT_MS = 25000;

    private static final Gson gson = new Gson();

    public static void get(Context context, String url, ResponseCallback callback) {
        send(new ApiRequest(Request.Method.GET, url, null, Md5Utils.md5(url), callback));
    }

    /**
     * Posts body as JSON: a JSONObject, JSONArray or String is sent as it is, any other bean is
     * serialised with Gson, null sends no body.
     */
    public static void post(Context context, String url, Object body, ResponseCallback callback) {
        send(new ApiRequest(Request.Method.POST, url, toJson(body), Md5Utils.md5(url), callback));
    }

    /**
     * Like post(context, url, body, callback), with the name of the response's cache entry. The
     * entry is otherwise named by the MD5 of the URL, which all bodies posted to one URL share; an
     * empty or null cacheKey keeps that name.
     */
    public static void post(Context context, String url, String cacheKey, String json, ResponseCallback callback) {
        String key = (cacheKey == null || cacheKey.isEmpty()) ? Md5Utils.md5(url) : cacheKey;
        send(new ApiRequest(Request.Method.POST, url, json, key, callback));
    }

    public static void cancelAll() {
        VolleyManager.getInstance().getRequestQueue().cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                return true;
            }
        });
    }

    /**
     * @param tag the MD5 of the URL of the requests to cancel
     */
    public static void cancelRequests(final String tag) {
        // Volley's cancelAll(Object) matches tags by identity; each md5 is a new String.
        VolleyManager.getInstance().getRequestQueue().cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                return tag.equals(request.getTag());
            }
        });
    }

    /**
     * Drops the cached response stored under md5, the MD5 of its URL.
     */
    public static void clearCache(String md5) {
        VolleyManager.getInstance().getRequestQueue().getCache().remove(md5);
    }

    /**
     * The in-memory half of a sign-out: pending requests, cached responses, the memory cache and
     * the shared RexPerson.
     */
    public static void clearSession() {
        cancelAll();
        VolleyManager.getInstance().getRequestQueue().getCache().clear();
        MemoryCacheUtils.getInstance().removeAllCache();
        RexPerson.getInstance().clearRexPerson();
    }

    /**
     * Ends the session: the cached account goes, so no Authorization header is sent any more, and
     * the login state is reset.
     */
    public static void clearSession(Context context) {
        ACache.get(context).remove(Md5Utils.md5("account"));
        BaseApplication.getInstance().setLoginState(false);
    }

    /**
     * The MIME type of the file from its extension, application/octet-stream when unknown.
     */
    public static String getMimeType(File file) {
        String name = file.getName();
        String extension = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        return mimeType != null ? mimeType : "application/octet-stream";
    }

    /**
     * Hands the download to the system DownloadManager, into the public Downloads folder under
     * fileName; PushNotificationEventReceiver reports its completion. False when it could not be
     * queued.
     */
    public static boolean downloadToFile(Context context, String url, String fileName) {
        try {
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
            String authorization = BaseApplication.getInstance().getAuthorizationHeader();
            if (authorization != null) {
                request.addRequestHeader("Authorization", authorization);
            }
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
            DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            manager.enqueue(request);
            return true;
        } catch (Exception e) {
            LogUtils.logException(TAG, e);
            return false;
        }
    }

    /**
     * Downloads url into the file at path, synchronously; call it off the main thread. True when
     * the server answered 200 and the whole body was written.
     */
    public static boolean downloadToFile(String url, String path) {
        HttpURLConnection connection = null;
        try {
            connection = openConnection(url);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            File file = new File(path);
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int count;
                while ((count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                }
            } finally {
                out.close();
                in.close();
            }
            return true;
        } catch (IOException e) {
            LogUtils.logException(TAG, e);
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * The server answers with the version code of the newest app as a bare integer.
     */
    public static void getServerVersionCode(Context context, ResponseCallback callback) {
        get(context, ApiConfig.VERSION_CODE_URL, callback);
    }

    /**
     * Trades the account's refresh token for a new access token at the sign-in endpoint and stores
     * it in the cached account. A failure, or no account at all, goes to onErrorResponse.
     */
    public static void refreshToken(Context context, final ResponseCallback callback) {
        final RexPerson account = BaseApplication.getInstance().getAccount();
        if (account == null) {
            callback.onErrorResponse(new AuthFailureError());
            return;
        }
        StringRequest request = new StringRequest(Request.Method.POST, ApiConfig.BASE_URL + "api/SignIn",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The account as stored now: answers that came in while the token was
                        // renewed (the personalization) may have changed it since.
                        RexPerson stored = BaseApplication.getInstance().getAccount();
                        if (stored == null) {
                            stored = account;
                        }
                        try {
                            JSONObject json = new JSONObject(response);
                            stored.setAccess_token(json.getString("access_token"));
                            stored.setToken_type(json.optString("token_type", stored.getToken_type()));
                            stored.setRefresh_token(json.optString("refresh_token", stored.getRefresh_token()));
                            stored.setExpires(json.optString(".expires"));
                            stored.setIssued(DateUtils.currentHttpDate());
                            BaseApplication.getInstance().saveAccount(stored);
                        } catch (JSONException e) {
                            callback.onErrorResponse(new ParseError(e));
                            return;
                        }
                        callback.onResponse(response);
                    }
                }, callback) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("grant_type", "refresh_token");
                params.put("refresh_token", account.getRefresh_token());
                params.put("client_id", "YOUR_CLIENT_ID");
                params.put("client_secret", "YOUR_CLIENT_SECRET");
                return params;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_MS, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 0.0F));
        VolleyManager.getInstance().addToQueue(request);
    }

    /**
     * Registers the push token of this device for the signed-in account. Synchronous, so call it
     * off the main thread; throws when the server does not accept it.
     */
    public static void uploadGcmToken(String deviceId) throws IOException, JSONException {
        JSONObject body = new JSONObject();
        body.put("deviceId", deviceId);
        body.put("deviceType", "Android");
        HttpURLConnection connection = openConnection(ApiConfig.DEVICE_TOKEN_URL);
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = connection.getOutputStream();
            try {
                out.write(body.toString().getBytes("UTF-8"));
            } finally {
                out.close();
            }
            int code = connection.getResponseCode();
            if (code / 100 != 2) {
                throw new IOException("Device token upload answered " + code);
            }
        } finally {
            connection.disconnect();
        }
    }

    private static HttpURLConnection openConnection(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        String authorization = BaseApplication.getInstance().getAuthorizationHeader();
        if (authorization != null) {
            connection.setRequestProperty("Authorization", authorization);
        }
        return connection;
    }

    private static String toJson(Object body) {
        if (body == null) {
            return null;
        }
        if (body instanceof String) {
            return (String) body;
        }
        if (body instanceof JSONObject || body instanceof JSONArray) {
            return body.toString();
        }
        return gson.toJson(body);
    }

    private static void send(ApiRequest request) {
        VolleyManager.getInstance().addToQueue(request);
    }

    /**
     * A request with a JSON body, the Authorization header, the MD5 of its URL as tag and the
     * given name for its cache entry. The body is read as UTF-8 unless the response names another
     * charset.
     */
    private static class ApiRequest extends StringRequest {

        private final String body;
        private final String cacheKey;

        ApiRequest(int method, String url, String body, String cacheKey, ResponseCallback callback) {
            super(method, url, callback, callback);
            this.body = body;
            this.cacheKey = cacheKey;
            setTag(Md5Utils.md5(url));
            setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_MS, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 0.0F));
        }

        @Override
        public Map<String, String> getHeaders() {
            Map<String, String> headers = new HashMap<String, String>();
            String authorization = BaseApplication.getInstance().getAuthorizationHeader();
            if (authorization != null) {
                headers.put("Authorization", authorization);
            }
            return headers;
        }

        @Override
        public String getBodyContentType() {
            return "application/json; charset=utf-8";
        }

        @Override
        public byte[] getBody() {
            if (body == null) {
                return null;
            }
            try {
                return body.getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                return body.getBytes();
            }
        }

        @Override
        public String getCacheKey() {
            return cacheKey;
        }

        @Override
        protected Response<String> parseNetworkResponse(NetworkResponse response) {
            String text;
            try {
                text = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                text = new String(response.data);
            }
            return Response.success(text, HttpHeaderParser.parseCacheHeaders(response));
        }
    }
}
