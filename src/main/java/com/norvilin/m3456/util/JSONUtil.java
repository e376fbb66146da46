package com.norvilin.m3456.util;

import com.google.gson.Gson;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Type;

/**
 * Converts objects to and from JSON with one shared Gson.
 */
public class JSONUtil {

    private static final Gson GSON = new Gson();

    public static String toJSON(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T toObject(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }

    public static <T> T toObject(String json, Type type) {
        return GSON.fromJson(json, type);
    }

    /**
     * Reads the whole stream as UTF-8 JSON and closes it.
     */
    public static <T> T toObject(InputStream in, Type type) throws Exception {
        try (Reader reader = new InputStreamReader(in, "UTF-8")) {
            return GSON.fromJson(reader, type);
        }
    }
}
