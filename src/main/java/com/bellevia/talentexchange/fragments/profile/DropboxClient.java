package com.bellevia.talentexchange.fragments.profile;

import com.dropbox.core.DbxRequestConfig;
import com.dropbox.core.v2.DbxClientV2;

public class DropboxClient {
    private static DbxClientV2 client;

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
            client = new DbxClientV2(config, accessToken);
        }
    }
}
