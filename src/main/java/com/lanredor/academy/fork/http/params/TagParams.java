/*
 * Builds a one-key JSON body holding a tag name under "name", through a static method on a class
 * that cannot be instantiated.
 */
package com.lanredor.academy.fork.http.params;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class TagParams {

    private static final String name_str = "name";

    private TagParams() {
    }

    public static String getNameParams(String name) {
        Map<String, String> mapParam = new HashMap<>();
        mapParam.put(name_str, name);
        JSONObject jsonObject = new JSONObject(mapParam);

        return jsonObject.toString();
    }
}
