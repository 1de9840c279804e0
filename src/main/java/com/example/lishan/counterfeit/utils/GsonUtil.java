/*
 * Serialises any object to JSON through one shared Gson instance, which is thread-safe and so can
 * live in a static field.
 */
package com.example.lishan.counterfeit.utils;

import com.google.gson.Gson;

/**
 * Gson 工具
 */
public class GsonUtil {

    private static final Gson GSON = new Gson();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }
}
