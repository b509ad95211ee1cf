package com.bellevia.talentexchange.common.network;

import com.bellevia.talentexchange.common.utils.LogUtils;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * Turns a response body into its bean.
 */
public class GsonRequest {

    private static final Gson gson = new Gson();

    /**
     * Null for a null or empty body and for text that does not parse as the bean.
     */
    public static <T> T fromJson(String json, Class<T> classOfT) {
        try {
            return gson.fromJson(json, classOfT);
        } catch (JsonParseException e) {
            LogUtils.logException("GsonRequest", e);
            return null;
        }
    }
}
