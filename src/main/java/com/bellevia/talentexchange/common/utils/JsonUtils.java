package com.bellevia.talentexchange.common.utils;

import com.google.gson.Gson;

public class JsonUtils {
    private static Gson gson = new Gson();

    /**
     * One shared Gson; calls are serialized by the class lock and callers cast the result.
     */
    public static synchronized Object fromJson(String response, Class classOfT) {
        return gson.fromJson(response, classOfT);
    }
}
