package com.bellevia.talentexchange.fragments.profile;

import com.bellevia.talentexchange.common.config.ApiConfig;
import com.dropbox.core.DbxHost;
import com.dropbox.core.DbxRequestConfig;
import com.dropbox.core.v2.DbxClientV2;

import java.net.URI;

public class DropboxClient {
    private static DbxClientV2 client;

    /**
     * Dropbox's hosts (HTTPS on the default port): the system property talentexchange.dropbox, by
     * default the host of the app's server setting (this machine).
     */
    private static final String HOST = System.getProperty("talentexchange.dropbox",
            URI.create(ApiConfig.BASE_URL).getHost());

    /**
     * init must have been called first.
     */
    public static DbxClientV2 getClient() {
        if (client == null) {
            throw new IllegalStateException("Client not initialized.");
        }
        return client;
    }

    public static void init(String accessToken) {
        // Only the first token is ever used; later calls with a different token keep the existing
        // process-wide client.
        if (client == null) {
            // Create Dropbox client
            DbxRequestConfig config = DbxRequestConfig.newBuilder("examples-v2-demo").build();
            client = new DbxClientV2(config, accessToken, new DbxHost(HOST, HOST, HOST, HOST));
        }
    }
}
