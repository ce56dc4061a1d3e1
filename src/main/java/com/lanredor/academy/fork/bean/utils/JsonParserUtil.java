package com.lanredor.academy.fork.bean.utils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;

/**
 * The one Gson that the beans parse with and that JsonUtil serialises with.
 */
public class JsonParserUtil {

    /**
     * Gson instances are thread-safe, so this one shared instance serves every caller.
     */
    private static final Gson gson = new Gson();

    public static <T> T deserializeByJson(String json, Type type) throws JsonSyntaxException {
        return gson.fromJson(json, type);
    }

    public static String serializeToJson(Object object) {
        return gson.toJson(object);
    }
}
