/*
 * Static helper that wraps a request body in a ProgressRequestBody reporting to the given
 * listener.
 */
package com.bellevia.talentexchange.common.progress.factory;

import com.squareup.okhttp.RequestBody;
import com.bellevia.talentexchange.common.progress.body.ProgressRequestBody;
import com.bellevia.talentexchange.common.progress.listener.ProgressListener;

public class ProgressBodyFactory {

    public static ProgressRequestBody createProgressBody(RequestBody body, ProgressListener progressListener) {
        return new ProgressRequestBody(body, progressListener);
    }

}
