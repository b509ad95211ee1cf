package com.bellevia.talentexchange.common.network;

/**
 * Answer to a file upload: the raw response body. It may arrive off the UI thread.
 */
public interface ResultCallback2 {

    void onResult(String result);
}
