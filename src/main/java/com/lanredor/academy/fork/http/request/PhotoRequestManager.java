/*
 * Sends photo requests through the RequestManager shared from BasicRequestManager. UrlHelper
 * builds each URL from the photo id and, for paged lists, from cursorId and isNextCursor. Reads
 * use GET, creating, commenting and liking use POST, and removals use DELETE. Each method picks
 * the object or array send method that matches its callback type, and the outcome is delivered
 * only through that callback.
 */
package com.lanredor.academy.fork.http.request;

import com.lanredor.academy.fork.support.helper.UrlHelper;

import org.json.JSONArray;
import org.json.JSONObject;

public class PhotoRequestManager extends BasicRequestManager {

    public static void getPhoto(int photo_id, RequestCallback<JSONObject> callback) {
        mRequestManager.sendGetObjectRequest(UrlHelper.photos_path_get(photo_id), callback);
    }

    public static void getPhotoChain(int photo_id, RequestCallback<JSONArray> callback) {
        mRequestManager.sendGetArrayRequest(UrlHelper.photos_chain_path_get(photo_id), callback);
    }

    /**
     * Forks come back as a JSON object while likes and comments come back as arrays, so each uses
     * the matching send method and callback type.
     */
    public static void getPhotoForks(int photo_id, long cursorId, boolean isNextCursor, RequestCallback<JSONObject> callback) {
        mRequestManager.sendGetObjectRequest(UrlHelper.photos_forks_path_get_cursor(photo_id, cursorId, isNextCursor), callback);
    }

    public static void getPhotoLikes(int photo_id, long cursorId, boolean isNextCursor, RequestCallback<JSONArray> callback) {
        mRequestManager.sendGetArrayRequest(UrlHelper.photos_likes_path_get_cursor(photo_id, cursorId, isNextCursor), callback);
    }

    public static void getPhotoComments(int photo_id, long cursorId, boolean isNextCursor, RequestCallback<JSONArray> callback) {
        mRequestManager.sendGetArrayRequest(UrlHelper.photos_comments_path_get_cursor(photo_id, cursorId, isNextCursor), callback);
    }

    /**
     * Posts the prebuilt params string and expects a JSON array in reply, through
     * sendPostArrayRequest.
     */
    public static void createPhoto(String params, RequestCallback<JSONArray> callback) {
        mRequestManager.sendPostArrayRequest(UrlHelper.photos_path_post_create(), params, callback);
    }

    /**
     * Posts to a separate retry path and expects a single JSON object, unlike createPhoto.
     */
    public static void retryCanvasPack(String params, RequestCallback<JSONObject> callback) {
        mRequestManager.sendPostRequest(UrlHelper.photos_path_post_retry_create(), params, callback);
    }

    public static void deletePhoto(int photo_id, RequestCallback<JSONObject> callback) {
        mRequestManager.sendDeleteRequest(UrlHelper.photos_path_delete(photo_id), null, callback);
    }

    /**
     * Reporting abuse is a GET carrying only the photo id in the URL, with no body.
     */
    public static void reportAbuse(int photo_id, RequestCallback<JSONObject> callback) {
        mRequestManager.sendGetObjectRequest(UrlHelper.photos_abuse_get(photo_id), callback);
    }

    public static void commentPhoto(int photo_id, String params, RequestCallback<JSONObject> callback) {
        mRequestManager.sendPostRequest(UrlHelper.photos_path_post_comments(photo_id), params, callback);
    }

    /**
     * Like and unlike form a pair: a POST adds the like and a DELETE on the like path removes it,
     * neither with a body.
     */
    public static void likePhoto(int photo_id, RequestCallback<JSONObject> callback) {
        mRequestManager.sendPostRequest(UrlHelper.photos_path_post_like(photo_id), null, callback);
    }

    public static void unlikePhoto(int photo_id, RequestCallback<JSONObject> callback) {
        mRequestManager.sendDeleteRequest(UrlHelper.photos_path_delete_like(photo_id), null, callback);
    }

    public static void deleteComment(int photo_id, int comment_id, RequestCallback<JSONObject> callback) {
        mRequestManager.sendDeleteRequest(UrlHelper.photos_path_delete_comments(photo_id, comment_id), null, callback);
    }

}
