package com.bellevia.talentexchange.common.utils;

import android.app.Activity;
import android.net.Uri;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bellevia.talentexchange.common.config.ApiConfig;
import com.bellevia.talentexchange.common.network.VolleyManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * One Google Places autocomplete search for a city (or, for digits only, a postal code) as the
 * user types. The Places web service root is a setting: the system property
 * talentexchange.places, by default the app's server setting, i.e. the backend stand-in on this
 * machine, which answers the Places path from its data folder like any other.
 */
public class GoogleMapPlaceUtil {

    private static final String TAG = "GoogleMapPlaceUtil";

    private static final String PLACES_ROOT = System.getProperty("talentexchange.places", ApiConfig.BASE_URL);

    private static final String AUTOCOMPLETE_PATH = "maps/api/place/autocomplete/json";

    /**
     * The kinds of search reported to PlaceCallback.onResult.
     */
    public static final int SEARCH_CITY = 3;
    /**
     * Digits only: postal code regions, whose descriptions may start with the code.
     */
    public static final int SEARCH_POSTAL_CODE = 4;
    /**
     * The search failed, so an empty list says nothing about matches.
     */
    public static final int SEARCH_FAILED = 5;

    public interface PlaceCallback {
        /**
         * On the main thread, with the place descriptions, the kind of search and the input the
         * search was made for.
         */
        void onResult(ArrayList<String> list, int searchType, String searchStr);
    }

    private final Activity activity;
    private final String input;
    private final String key;
    private final PlaceCallback callback;

    public GoogleMapPlaceUtil(Activity activity, String input, String key, PlaceCallback callback) {
        this.activity = activity;
        this.input = input;
        this.key = key;
        this.callback = callback;
    }

    public void requestPlaces() {
        final int searchType = input.trim().matches("[0-9]+") ? SEARCH_POSTAL_CODE : SEARCH_CITY;
        String url = PLACES_ROOT + AUTOCOMPLETE_PATH
                + "?input=" + Uri.encode(input)
                + "&types=" + Uri.encode(searchType == SEARCH_POSTAL_CODE ? "(regions)" : "(cities)")
                + "&key=" + Uri.encode(key);
        StringRequest request = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                ArrayList<String> places = new ArrayList<>();
                try {
                    JSONObject json = new JSONObject(response);
                    String status = json.optString("status");
                    if (!"OK".equals(status) && !"ZERO_RESULTS".equals(status)) {
                        LogUtils.logError(TAG, "requestPlaces status " + status);
                        callback.onResult(places, SEARCH_FAILED, input);
                        return;
                    }
                    JSONArray predictions = json.optJSONArray("predictions");
                    for (int i = 0; predictions != null && i < predictions.length(); i++) {
                        places.add(predictions.getJSONObject(i).getString("description"));
                    }
                } catch (JSONException e) {
                    LogUtils.logException(TAG, e);
                    callback.onResult(places, SEARCH_FAILED, input);
                    return;
                }
                callback.onResult(places, searchType, input);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.logError(TAG, "requestPlaces: " + error);
                callback.onResult(new ArrayList<String>(), SEARCH_FAILED, input);
            }
        });
        request.setTag(activity);
        VolleyManager.getInstance().addToQueue(request);
    }
}
