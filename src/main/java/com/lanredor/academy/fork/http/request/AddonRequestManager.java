/*
 * Issues addon-related GET requests through the RequestManager inherited from BasicRequestManager,
 * with URLs from UrlHelper. Count and trends results arrive as JSON objects and sticker
 * recommendations as an array, each matching its callback type.
 */
package com.lanredor.academy.fork.http.request;

import com.lanredor.academy.fork.support.helper.UrlHelper;

import org.json.JSONArray;
import org.json.JSONObject;

public class AddonRequestManager extends BasicRequestManager {

    public static void getAddonsCount(RequestCallback<JSONObject> callback) {
        mRequestManager.sendGetObjectRequest(UrlHelper.addons_count_path_get(), callback);
    }

    public static void getTrendsAddons(RequestCallback<JSONObject> callback) {
        mRequestManager.sendGetObjectRequest(UrlHelper.trends_addons_path_get(), callback);
    }

    public static void getStickersRecommend(RequestCallback<JSONArray> callback) {
        mRequestManager.sendGetArrayRequest(UrlHelper.stickers_recommend_path_get(), callback);
    }

}
