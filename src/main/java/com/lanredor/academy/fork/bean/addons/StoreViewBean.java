/*
 * Serializes an add-on id and a boolean status into a two-key JSON object string.
 */
package com.lanredor.academy.fork.bean.addons;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.HashMap;
import java.util.Map;

public class StoreViewBean {

    public static final String addon_id_str = "addon_id";
    public static final String status_str = "status";
    public int addon_id;
    public boolean status;

    public StoreViewBean(int addon_id, boolean status) {
        this.addon_id = addon_id;
        this.status = status;
    }

    /**
     * For example, (12, true) gives {"addon_id":12,"status":true}; `HashMap` fixes no key order,
     * so the keys may appear in either order.
     */
    public String getJsonString() {
        Map<String, Object> params = new HashMap<>();
        params.put(addon_id_str, addon_id);
        params.put(status_str, status);

        Gson gson = new Gson();
        JsonElement element = gson.toJsonTree(params);

        return element.toString();
    }

}
