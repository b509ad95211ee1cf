package com.bellevia.talentexchange.common.utils;

import com.google.gson.Gson;

public class JsonUtils {
    private static Gson gson = new Gson();

    /**
     * One shared Gson; calls are serialized by the class lock.
     */
    public static synchronized <T> T fromJson(String response, Class<T> classOfT) {
        return gson.fromJson(response, classOfT);
    }
}
