/*
 * Manages tag subscriptions and tag lookups through the shared RequestManager, with URLs from
 * UrlHelper. The subscription state and topic info arrive as JSON objects, and the recommended,
 * history and suggested tag lists arrive as arrays.
 */
package com.lanredor.academy.fork.http.request;

import com.lanredor.academy.fork.support.helper.UrlHelper;

import org.json.JSONArray;
import org.json.JSONObject;

public class TagRequestManager extends BasicRequestManager {

    public static void getSubscribe(RequestCallback<JSONObject> callback) {
        mRequestManager.sendGetObjectRequest(UrlHelper.user_tags_subscribe_path_get(), callback);
    }

    public static void getRecommendSubscribeTagWithSuccessBlock(RequestCallback<JSONArray> callback) {
        mRequestManager.sendGetArrayRequest(UrlHelper.user_tags_recommend_subscribe_tag_path_get(), callback);
    }

    /**
     * Subscribing posts a prebuilt JSON body rather than taking the tag name directly.
     */
    public static void subscribeTagWithTagName(String params, RequestCallback<JSONObject> callback) {
        mRequestManager.sendPostRequest(UrlHelper.user_tags_subscribe_path_post(), params, callback);
    }

    /**
     * Unsubscribing puts the tag name into the URL and sends a DELETE with no body.
     */
    public static void unSubscribeTagWithTagName(String tagName, RequestCallback<JSONObject> callback) {
        mRequestManager.sendDeleteRequest(UrlHelper.user_tags_subscribe_path_delete(tagName), null, callback);
    }

    public static void getUserHistoryTag(RequestCallback<JSONArray> callback) {
        mRequestManager.sendGetArrayRequest(UrlHelper.user_tags_history_path_get(), callback);
    }

    public static void getUserRecommendTag(RequestCallback<JSONArray> callback) {
        mRequestManager.sendGetArrayRequest(UrlHelper.user_tags_recommend_tag_path_get(), callback);
    }

    /**
     * The tag name is passed to UrlHelper for the URL; suggestions come back as an array, while
     * topic info below is a single object.
     */
    public static void getUserSuggestTagWithTagName(String tagName, RequestCallback<JSONArray> callback) {
        mRequestManager.sendGetArrayRequest(UrlHelper.user_tags_suggest_tag_path_get(tagName), callback);
    }

    public static void getUserTagTopicInfoWithTagName(String tagName, RequestCallback<JSONObject> callback) {
        mRequestManager.sendGetObjectRequest(UrlHelper.user_tags_topic_path_get(tagName), callback);
    }

}
