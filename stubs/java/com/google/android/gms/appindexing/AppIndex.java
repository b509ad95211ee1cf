/*
 * Stand-in for App Indexing's AppIndex (play-services-appindexing is not served). API is a Play
 * services Api that GoogleApiClient.Builder.addApi takes; its client needs no Google Play services
 * and connects at once. There is no index service here, so AppIndexApi logs each start and end
 * of an action and answers success.
 */
package com.google.android.gms.appindexing;

import android.util.Log;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Status;

import standin.LocalApiClient;

public final class AppIndex {

    private static final String TAG = "AppIndex";

    public static final Api<Api.ApiOptions.NoOptions> API = LocalApiClient.api("AppIndex.API", new Api.ClientKey<LocalApiClient>());

    public static final AppIndexApi AppIndexApi = new LocalAppIndexApi();

    private AppIndex() {
    }

    private static class LocalAppIndexApi implements AppIndexApi {
        @Override
        public PendingResult<Status> start(GoogleApiClient client, Action action) {
            Log.i(TAG, "start " + action);
            return PendingResults.immediatePendingResult(Status.RESULT_SUCCESS);
        }

        @Override
        public PendingResult<Status> end(GoogleApiClient client, Action action) {
            Log.i(TAG, "end " + action);
            return PendingResults.immediatePendingResult(Status.RESULT_SUCCESS);
        }
    }
}
