/*
 * Favorites and unfavorites a photo by id with bodyless POST and DELETE calls. It pages through
 * the favorites list by passing cursorId and isNextCursor to UrlHelper to form the URL. All three
 * calls go through the shared RequestManager.
 */
package com.lanredor.academy.fork.http.request;

import com.lanredor.academy.fork.support.helper.UrlHelper;

import org.json.JSONArray;
import org.json.JSONObject;

public class FavoriteRequestManager extends BasicRequestManager {

    public static void favorite(int pid, RequestCallback<JSONObject> callback) {
        mRequestManager.sendPostRequest(UrlHelper.favorites_path_post(pid), null, callback);
    }

    public static void unFavorite(int pid, RequestCallback<JSONObject> callback) {
        mRequestManager.sendDeleteRequest(UrlHelper.favorites_path_delete(pid), null, callback);
    }

    public static void getFavorites(long cursorId, boolean isNextCursor, RequestCallback<JSONArray> callback) {
        mRequestManager.sendGetArrayRequest(UrlHelper.favorites_path_get_cursor(cursorId, isNextCursor), callback);
    }
}
