/*
 * Keeps a single Volley request queue for the whole process, built from the application context on
 * the first getInstance call, so every request passed to addToQueue shares its dispatcher threads
 * and cache.
 */
package com.bellevia.talentexchange.common.network;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.bellevia.talentexchange.common.BaseApplication;

/**
 * The one Volley request queue of the app, made on first use from the application context.
 */
public class VolleyManager {

    private static VolleyManager instance;

    private final RequestQueue requestQueue;

    private VolleyManager() {
        requestQueue = Volley.newRequestQueue(BaseApplication.getContext());
    }

    /**
     * Synchronized so threads racing on first use cannot build two queues.
     */
    public static synchronized VolleyManager getInstance() {
        if (instance == null) {
            instance = new VolleyManager();
        }
        return instance;
    }

    public RequestQueue getRequestQueue() {
        return requestQueue;
    }

    public <T> Request<T> addToQueue(Request<T> request) {
        return requestQueue.add(request);
    }
}
