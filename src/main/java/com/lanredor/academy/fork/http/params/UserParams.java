/*
 * Builds one-key JSON bodies for user calls: one joins a list of names into a single string under
 * "names", the other wraps a partials string. Both serialize a HashMap through JSONObject.
 */
package com.lanredor.academy.fork.http.params;

import com.lanredor.academy.fork.support.utils.SpannedUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class UserParams {

    private static final String users_str = "names";
    private static final String partials_str = "partials";


    private UserParams() {
    }

    /**
     * The separator goes between names only: ["a","b","c"] gives a, SpannedUtil.comma, b,
     * SpannedUtil.comma, c, with nothing trailing. An empty list gives an empty string, and a null
     * list throws at size().
     */
    public static String getBatchFollowingUsersParams(List<String> nameList) {
        Map<String, String> mapParam = new HashMap<>();
        StringBuilder users = new StringBuilder();
        int listLen = nameList.size();
        for (int i = 0; i < listLen; i++) {
            users.append(nameList.get(i));
            if (i != listLen - 1) {
                users.append(SpannedUtil.comma);
            }
        }
        mapParam.put(users_str, users.toString());
        JSONObject jsonObject = new JSONObject(mapParam);
        return jsonObject.toString();
    }

    public static String getPartialsParams(String partial) {
        Map<String, String> mapParam = new HashMap<>();

        mapParam.put(partials_str, partial);

        JSONObject jsonObject = new JSONObject(mapParam);

        return jsonObject.toString();
    }
}
