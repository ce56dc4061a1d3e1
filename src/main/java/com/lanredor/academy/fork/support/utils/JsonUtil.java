package com.lanredor.academy.fork.support.utils;

import com.lanredor.academy.fork.bean.utils.JsonParserUtil;

import java.util.Map;

/**
 * Map (with nested maps and lists) to JSON text, through the one Gson of JsonParserUtil.
 */
public class JsonUtil {

    /**
     * The output follows the settings of JsonParserUtil's Gson.
     */
    public static String mapToJsonString(Map<String, Object> map) {
        return JsonParserUtil.serializeToJson(map);
    }
}
