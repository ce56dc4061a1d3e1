/*
 * Builds the JSON body for a profile update, with signature and gender nested under a "user" key.
 * It extends BaseParams but exposes getUpdateParams rather than overriding a method here.
 */
package com.lanredor.academy.fork.http.params;

import com.lanredor.academy.fork.support.utils.JsonUtil;

import java.util.HashMap;
import java.util.Map;

public class ProfileUpdateParams extends BaseParams {
    private final static String user_str = "user";

    private final static String signature_str = "signature";
    private final static String gender_str = "gender";

    private String signature;

    private String gender;

    /**
     * The private no-argument constructor leaves the two-argument one as the only way to create an
     * instance from outside.
     */
    private ProfileUpdateParams() {

    }

    public ProfileUpdateParams(String signature, String gender) {
        this.signature = signature;
        this.gender = gender;
    }

    /**
     * Example: "hello" and "m" give {"user":{"signature":"hello","gender":"m"}}; null fields are
     * handed to JsonUtil as null values.
     */
    public String getUpdateParams() {
        Map<String, Object> mapParam = new HashMap<String, Object>();

        Map<String, String> updateMap = new HashMap<String, String>();

        updateMap.put(signature_str, signature);
        updateMap.put(gender_str, gender);

        mapParam.put(user_str, updateMap);

        return JsonUtil.mapToJsonString(mapParam);
    }
}
