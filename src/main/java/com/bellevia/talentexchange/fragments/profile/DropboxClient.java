/*
 * Holds one process-wide Dropbox SDK client whose HTTP requests are redirected to a configurable
 * root. init must be called with an access token before getClient, which throws otherwise; only
 * the first init builds the client, so tokens passed later are ignored.
 */
package com.bellevia.talentexchange.fragments.profile;

import com.bellevia.talentexchange.common.config.ApiConfig;
import com.dropbox.core.DbxRequestConfig;
import com.dropbox.core.http.HttpRequestor;
import com.dropbox.core.http.StandardHttpRequestor;
import com.dropbox.core.v2.DbxClientV2;

import java.io.IOException;

public class DropboxClient {
    private static DbxClientV2 client;

    /**
     * The root Dropbox's requests go to in place of https://<Dropbox's host>/: the system property
     * talentexchange.dropbox, by default the app's server setting (the stand-in on this machine).
     */
    private static final String ROOT = System.getProperty("talentexchange.dropbox", ApiConfig.BASE_URL);

    /**
     * The SDK's own requestor, sending each request to ROOT.
     */
    private static final HttpRequestor REQUESTOR = new HttpRequestor() {
        private final StandardHttpRequestor standard = new StandardHttpRequestor(StandardHttpRequestor.Config.DEFAULT_INSTANCE);

        private String atRoot(String url) {
            return ROOT + url.substring(url.indexOf('/', "https://".length()) + 1);
        }

        @Override
        public Response doGet(String url, Iterable<Header> headers) throws IOException {
            return standard.doGet(atRoot(url), headers);
        }

        @Override
        public Uploader startPost(String url, Iterable<Header> headers) throws IOException {
            return standard.startPost(atRoot(url), headers);
        }

        @Override
        public Uploader startPut(String url, Iterable<Header> headers) throws IOException {
            return standard.startPut(atRoot(url), headers);
        }
    };

    public static DbxClientV2 getClient() {
        if (client == null) {
            throw new IllegalStateException("Client not initialized.");
        }
        return client;
    }

    public static void init(String accessToken) {
        if (client == null) {
            // Create Dropbox client
            DbxRequestConfig config = DbxRequestConfig.newBuilder("examples-v2-demo").withHttpRequestor(REQUESTOR).build();
            client = new DbxClientV2(config, accessToken);
        }
    }
}
