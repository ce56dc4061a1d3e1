/*
 * Runs search and tag-feed GET requests through the shared RequestManager. Every method expects a
 * JSON array, and UrlHelper puts the query, cursor and flags into each URL.
 */
package com.lanredor.academy.fork.http.request;

import com.lanredor.academy.fork.support.helper.UrlHelper;

import org.json.JSONArray;

public class SearchRequestManager extends BasicRequestManager {

    /**
     * Only user search takes both a page number and a cursor id, and both are passed into the URL.
     */
    public static void searchUsers(String query, int page, long cursorId, RequestCallback<JSONArray> callback) {
        mRequestManager.sendGetArrayRequest(UrlHelper.search_users_path_get(query, page, cursorId), callback);
    }

    public static void searchPhotos(String query, long cursorId, RequestCallback<JSONArray> callback) {
        mRequestManager.sendGetArrayRequest(UrlHelper.search_photos_path_get(query, cursorId), callback);
    }

    /**
     * The hot and latest tag feeds differ only in the UrlHelper path; query, cursorId and isAll go
     * into the URL the same way for both.
     */
    public static void userTagsHotTagPhotos(String query, long cursorId, boolean isAll, RequestCallback<JSONArray> callback) {
        mRequestManager.sendGetArrayRequest(UrlHelper.user_tags_hot_photos_path_get(query, cursorId, isAll), callback);
    }

    public static void userTagsLastestTagPhotos(String query, long cursorId, boolean isAll, RequestCallback<JSONArray> callback) {
        mRequestManager.sendGetArrayRequest(UrlHelper.user_tags_photos_path_get(query, cursorId, isAll), callback);
    }

    public static void getHotTags(RequestCallback<JSONArray> callback) {
        mRequestManager.sendGetArrayRequest(UrlHelper.search_tags_path_get(), callback);
    }

}
