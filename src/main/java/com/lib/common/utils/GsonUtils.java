/*
 * Wraps one lazily built Gson instance for converting objects to JSON and back. Every parse and
 * tree method catches any exception, prints it and returns null. Callers therefore cannot tell a
 * failed parse from JSON that holds null. The toJson/toJson2 and fromJson/fromJson2 pairs do the
 * same work.
 */
package com.lib.common.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.util.List;
import java.util.Map;

public class GsonUtils {

    private static Gson gson;

    private static Gson getGson() {
        if (gson == null) {
            // Date fields are written and read in DateFormat.FULL style for both date and time.
            // HTML characters such as '<' and '=' stay unescaped.
            gson = new GsonBuilder()
                    .setDateFormat(DateFormat.FULL, DateFormat.FULL)
                    .disableHtmlEscaping()
                    .create();
        }
        return gson;
    }

    public static String toJson2(Object object) {
        return getGson().toJson(object);
    }

    public static String toJson(Object object) {
        return toJson2(object);
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        return fromJson2(json, clazz);
    }

    public static <T> T fromJson2(String json, Class<T> clazz) {
        T jsonResponse = null;
        try {
            jsonResponse = getGson().fromJson(json, clazz);
        } catch (Exception e) {
            e.printStackTrace();
            jsonResponse = null;
        }
        return jsonResponse;
    }

    public static <T> List<T> fromJsonList(String json, TypeToken<List<T>> typeToken) {
        List<T> jsonResponse = null;
        try {
            jsonResponse = getGson().fromJson(json, typeToken.getType());
        } catch (Exception e) {
            e.printStackTrace();
            jsonResponse = null;
        }
        return jsonResponse;
    }

    public static <T> JsonArray toJsonArray(List<T> objs) {
        JsonArray jsonArray = null;
        try {
            TypeToken<List<T>> typeToken = new TypeToken<List<T>>() {
            };
            // A null list becomes a JSON null tree, whose getAsJsonArray throws, so null is
            // returned.
            JsonElement jsonElement = getGson().toJsonTree(objs, typeToken.getType());
            jsonArray = jsonElement.getAsJsonArray();
        } catch (Exception e) {
            e.printStackTrace();
            jsonArray = null;
        }
        return jsonArray;
    }

    /**
     * type should describe a Map with String keys, for example one taken from a TypeToken. The
     * parsed value is assigned to Map<String, T> without a check.
     */
    public static <T> Map<String, T> fromJsonMap(String json, Type type) {
        Map<String, T> jsonResponse = null;
        try {
            jsonResponse = getGson().fromJson(json, type);
        } catch (Exception e) {
            e.printStackTrace();
            jsonResponse = null;
        }
        return jsonResponse;
    }
}
