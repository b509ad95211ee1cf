/*
 * Fetches the user's personalization extensions with one GET request. It passes the callback the
 * filter information of the entry whose id matches the requested one. Parsing and matching run in
 * the response callback, and a request failure goes to onError instead.
 */
package com.bellevia.talentexchange.common.utils;

import android.content.Context;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.bellevia.talentexchange.common.config.ApiConfig;
import com.bellevia.talentexchange.common.models.SavedSearchBean;
import com.bellevia.talentexchange.common.network.ApiClient;
import com.bellevia.talentexchange.common.network.ResponseCallback;

public class PersonalizationLoader {
    public interface FilterCallback {
        void onFilterLoaded(String filterInformation);
        void onError(VolleyError error);
    }

    public static void loadFilterInformation(Context context, final int personalizationExtensionId, final FilterCallback callback) {
        // The URL does not depend on the requested id; the match is made on the client after the
        // response arrives.
        String url = ApiConfig.BASE_URL + "api/User/PersonalizationExtension/All/2";
        ApiClient.get(context, url, new ResponseCallback() {
            @Override
            public void onResponse(String response) {
                Gson gson = new Gson();
                SavedSearchBean searchBean = gson.fromJson(response, SavedSearchBean.class);

                // Stays empty when the response parses to null, has no extension list, or has no
                // entry with that id; the first matching entry wins.
                String searchData = "";
                if(searchBean != null && searchBean.getPersonalizationExtensions() != null) {
                    for (int i = 0; i < searchBean.getPersonalizationExtensions().size(); i++) {
                        if(personalizationExtensionId == searchBean.getPersonalizationExtensions().get(i).getPersonalizationExtensionID()){
                            searchData = searchBean.getPersonalizationExtensions().get(i).getFilterInformation();
                            break;
                        }
                    }
                }
                // A null callback makes this line throw NullPointerException, while the error path
                // checks for null first.
                callback.onFilterLoaded(searchData);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if(callback != null) {
                    callback.onError(error);
                }
            }
        });
    }
}
