package com.bellevia.talentexchange.common.network;

import com.android.volley.Response;

/**
 * Answer to an ApiClient request: onResponse(String) gets the raw response body and
 * onErrorResponse(VolleyError) the failure, both on the main thread.
 */
public interface ResponseCallback extends Response.Listener<String>, Response.ErrorListener {
}
