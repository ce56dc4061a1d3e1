package com.lanredor.academy.fork.http.request;

import com.lanredor.academy.fork.support.helper.UrlHelper;
import com.lanredor.academy.fork.support.utils.JsonUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Static wrappers that pair a UrlHelper builder with a send call. Object methods expect a
 * JSONObject reply and Array methods a JSONArray; a mismatched pair would hand the callback the
 * wrong type.
 */
public class UserRequestManager extends BasicRequestManager {

    public static void getUser(String screen_name, RequestCallback<JSONObject> callback) {
        mRequestManager.sendGetObjectRequest(UrlHelper.users_path_get(screen_name), callback);
    }

    /**
     * cursor_id and is_next_cursor go straight into the query string, so the caller chooses the
     * direction of paging.
     */
    public static void getUserPhotos(String screen_name, long cursor_id, boolean is_next_cursor, RequestCallback<JSONArray> callback) {
        mRequestManager.sendGetArrayRequest(UrlHelper.users_photos_path_get_cursor(screen_name, cursor_id, is_next_cursor), callback);
    }

    public static void getUserFollowing(String screen_name, long cursor_id, boolean is_next_cursor, int limit, RequestCallback<JSONArray> callback) {
        mRequestManager.sendGetArrayRequest(UrlHelper.users_following_path_get_cursor(screen_name, cursor_id, is_next_cursor, limit), callback);
    }

    /**
     * Builds exactly the same URL and sends the same GET as getUserFollowing.
     */
    public static void getBatchUserFollowing(String screen_name, long cursor_id, boolean is_next_cursor, int limit, RequestCallback<JSONArray> callback) {
        mRequestManager.sendGetArrayRequest(UrlHelper.users_following_path_get_cursor(screen_name, cursor_id, is_next_cursor, limit), callback);
    }

    public static void getUserFollowers(String screen_name, long cursor_id, boolean is_next_cursor, RequestCallback<JSONArray> callback) {
        mRequestManager.sendGetArrayRequest(UrlHelper.users_followers_path_get_cursor(screen_name, cursor_id, is_next_cursor), callback);
    }

    public static void followUser(String screen_name, RequestCallback<JSONObject> callback) {
        // POST with no body; the target user is named only in the URL.
        mRequestManager.sendPostRequest(UrlHelper.users_follow_path_post(screen_name), null, callback);
    }

    public static void unfollowUser(String screen_name, RequestCallback<JSONObject> callback) {
        // Same URL as followUser; only the DELETE method tells the two apart.
        mRequestManager.sendDeleteRequest(UrlHelper.users_follow_path_delete(screen_name), null, callback);
    }

    public static void batchFollowUser(String params, RequestCallback<JSONArray> callback) {
        // params is sent as the body unchanged, so the caller must pass serialised JSON. The reply
        // is parsed as an array.
        mRequestManager.sendPostArrayRequest(UrlHelper.users_batch_follow_path_post(), params, callback);
    }

    public static void blockUser(String screen_name, RequestCallback<JSONObject> callback) {
        mRequestManager.sendPostRequest(UrlHelper.users_block_path_post(screen_name), null, callback);
    }

    public static void unblockUser(String screen_name, RequestCallback<JSONObject> callback) {
        mRequestManager.sendDeleteRequest(UrlHelper.users_block_path_delete(screen_name), null, callback);
    }

    public static void reportUserAbuse(String screen_name, RequestCallback<JSONObject> callback) {
        // The abuse report goes out as a GET with no body.
        mRequestManager.sendGetObjectRequest(UrlHelper.users_abuse_get(screen_name), callback);
    }

    public static void noInterested(int user_id, RequestCallback<JSONObject> callback) {
        // Takes the numeric user id, not a screen name.
        mRequestManager.sendPostRequest(UrlHelper.users_not_interested_path_post(user_id), null, callback);
    }

    public static void getUserMeProfileUpdate(String params, RequestCallback<JSONObject> callback) {
        // params must already be a serialised body; nothing is added here.
        mRequestManager.sendPostRequest(UrlHelper.users_me_profile_update_path_post(), params, callback);
    }

    /**
     * Body {"password":"<old>","new_password":"<new>"}.
     */
    public static void getUserMeChangePassword(String password, String new_password, RequestCallback<JSONObject> callback) {
        // HashMap keeps no key order, so the two fields may come out in either order in the JSON.
        Map<String, Object> params = new HashMap<>();
        params.put("password", password);
        params.put("new_password", new_password);
        mRequestManager.sendPostRequest(UrlHelper.users_me_change_password_path_post(), JsonUtil.mapToJsonString(params), callback);
    }

    public static void getUserMeAvatarChange(RequestCallback<JSONObject> callback) {
        // No body is sent with this POST.
        mRequestManager.sendPostRequest(UrlHelper.users_me_avatar_change_path_post(), null, callback);
    }

    public static void getUserMeCoverChange(RequestCallback<JSONObject> callback) {
        mRequestManager.sendPostRequest(UrlHelper.users_me_cover_change_path_post(), null, callback);
    }

    public static void changePhone(String params, RequestCallback<JSONObject> callback) {
        mRequestManager.sendPostRequest(UrlHelper.users_me_change_phone_path_post(), params, callback);
    }

    public static void uploadContacts(String params, RequestCallback<JSONArray> callback) {
        mRequestManager.sendPostArrayRequest(UrlHelper.users_me_contacts_path_post(), params, callback);
    }

    /**
     * limit comes before the cursor pair here, while getUserFollowing takes it after; swapping the
     * int and long arguments would still compile.
     */
    public static void getNotifications(String notificationType, int limit, long cursor_id, boolean is_next_cursor, RequestCallback<JSONArray> callback) {
        mRequestManager.sendGetArrayRequest(UrlHelper.notifications_path_get_cursor(notificationType, limit, cursor_id, is_next_cursor), callback);
    }

    public static void getNotificationsCount(RequestCallback<JSONObject> callback) {
        mRequestManager.sendGetObjectRequest(UrlHelper.notifications_count_path_get(), callback);
    }

    public static void getPushNotificationSetting(RequestCallback<JSONObject> callback) {
        mRequestManager.sendGetObjectRequest(UrlHelper.users_me_push_notification_path_get(), callback);
    }

    public static void updatePushNotificationSetting(String params, RequestCallback<JSONObject> callback) {
        mRequestManager.sendPostRequest(UrlHelper.users_me_push_notification_path_post(), params, callback);
    }

    public static void setToCustomNotification(RequestCallback<JSONObject> callback) {
        // No body; the URL alone selects the custom setting.
        mRequestManager.sendPostRequest(UrlHelper.users_me_push_notification_custom_path_post(), null, callback);
    }

    public static void meNeedUpgrade(RequestCallback<JSONObject> callback) {
        mRequestManager.sendGetObjectRequest(UrlHelper.users_me_need_upgrade_path_get(), callback);
    }
}
