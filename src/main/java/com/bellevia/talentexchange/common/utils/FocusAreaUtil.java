package com.bellevia.talentexchange.common.utils;

import android.content.Context;

import com.android.volley.VolleyError;
import com.bellevia.talentexchange.common.config.ApiConfig;
import com.bellevia.talentexchange.common.models.FocusAreas;
import com.bellevia.talentexchange.common.models.FocusItemBean;
import com.bellevia.talentexchange.common.network.ApiClient;
import com.bellevia.talentexchange.common.network.ResponseCallback;
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * Loads the list of focus areas outside the focus area screen, e.g. to open one from a link.
 */
public class FocusAreaUtil {

    public interface FocusAreaCallback {
        void onSuccess(ArrayList<FocusItemBean> focusItemBeanList);

        void onError(VolleyError e);
    }

    /**
     * An answer that is not a success, or has no list, gives an empty list.
     */
    public static void fetchFocusAreas(Context context, final FocusAreaCallback callback) {
        ApiClient.get(context, ApiConfig.FOCUS_AREAS_URL, new ResponseCallback() {
            @Override
            public void onResponse(String response) {
                FocusAreas focusAreas = new Gson().fromJson(response, FocusAreas.class);
                ArrayList<FocusItemBean> items = null;
                if (focusAreas != null && focusAreas.isResponseSuccess()) {
                    items = focusAreas.getFocusArea();
                }
                callback.onSuccess(items != null ? items : new ArrayList<FocusItemBean>());
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onError(error);
            }
        });
    }
}
