package com.bellevia.talentexchange.common.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.android.volley.VolleyError;
import com.bellevia.talentexchange.AppTestBase;
import com.bellevia.talentexchange.common.BaseApplication;
import com.bellevia.talentexchange.common.config.ApiConfig;
import com.bellevia.talentexchange.common.utils.Md5Utils;

import org.json.JSONObject;
import org.junit.Test;

import java.util.concurrent.atomic.AtomicReference;

import standin.BackendServer;

public class ApiClientTest extends AppTestBase {

    private final AtomicReference<String> body = new AtomicReference<>();
    private final AtomicReference<VolleyError> error = new AtomicReference<>();

    private final ResponseCallback callback = new ResponseCallback() {
        @Override
        public void onResponse(String response) {
            body.set(response);
        }

        @Override
        public void onErrorResponse(VolleyError e) {
            error.set(e);
        }
    };

    @Test
    public void postSendsJsonWithTheAccountsAuthorizationAndDeliversTheBody() throws Exception {
        signIn();
        backend.put("api/Test/Echo", "{\"responseStatus\":1,\"value\":\"x\"}");

        ApiClient.post(BaseApplication.getContext(), ApiConfig.BASE_URL + "api/Test/Echo",
                new JSONObject().put("name", "Pat"), callback);
        idleUntil(() -> body.get() != null || error.get() != null);

        assertEquals("{\"responseStatus\":1,\"value\":\"x\"}", body.get());
        BackendServer.Recorded sent = backend.requests().get(0);
        assertEquals("POST", sent.method);
        assertEquals("Bearer token-1", sent.header("Authorization"));
        assertTrue(sent.header("Content-Type").startsWith("application/json"));
        assertEquals("Pat", new JSONObject(sent.bodyText()).getString("name"));
    }

    @Test
    public void getWithoutAccountSendsNoAuthorization() {
        ApiClient.get(BaseApplication.getContext(), ApiConfig.BASE_URL + "api/Test/Plain", callback);
        idleUntil(() -> body.get() != null || error.get() != null);

        assertEquals(BackendServer.EMPTY_SUCCESS, body.get());
        assertNull(backend.requests().get(0).header("Authorization"));
    }

    @Test
    public void anErrorStatusReachesTheErrorCallback() {
        backend.put("GET", "api/Test/Broken", 500, "{\"error\":\"boom\"}");

        ApiClient.get(BaseApplication.getContext(), ApiConfig.BASE_URL + "api/Test/Broken", callback);
        idleUntil(() -> body.get() != null || error.get() != null);

        assertNull(body.get());
        assertEquals(500, error.get().networkResponse.statusCode);
    }

    @Test
    public void cancelByTheUrlsMd5DropsTheAnswer() throws Exception {
        String url = ApiConfig.BASE_URL + "api/Test/Cancelled";
        ApiClient.get(BaseApplication.getContext(), url, callback);
        ApiClient.cancelRequests(Md5Utils.md5(url));
        ApiClient.get(BaseApplication.getContext(), ApiConfig.BASE_URL + "api/Test/After", new ResponseCallback() {
            @Override
            public void onResponse(String response) {
                error.set(new VolleyError("second done"));
            }

            @Override
            public void onErrorResponse(VolleyError e) {
                error.set(e);
            }
        });
        idleUntil(() -> error.get() != null);

        assertNull(body.get());
    }
}
