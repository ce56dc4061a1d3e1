package com.lanredor.academy.fork.support.helper;

import com.lanredor.academy.fork.BuildConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Every backend URL the app uses. All of them hang off one base URL, read from the system property
 * "fork.server" when the class loads (default http://127.0.0.1:8080, the backend replacement in
 * stubs/server on this machine); setServer changes it at run time and rebuilds the constants.
 * Builders return absolute URLs; queries always go after the path, so callers append nothing but
 * the version fragment.
 */
public class UrlHelper {

    /**
     * Never ends in "/", because every builder appends a path that starts with one.
     */
    private static String Base;

    /** Bare host name of the base URL, compared with Uri.getHost() of links in the store pages. */
    public static String Host;
    public static String Site;
    public static String ShopUrl;
    /** The addon id is appended directly. */
    public static String StickerUrl;
    /** final_picture_url of a removed photo; callers also append a size suffix to it. */
    public static String PictureRemoved;
    public static String AndroidDownloadUrl;

    static {
        // The property is read only once, at class load; a later change takes effect only through
        // setServer.
        setServer(System.getProperty("fork.server", "http://127.0.0.1:8080"));
    }

    /**
     * base must be non-null and contain "://". Strings that callers copied earlier keep the old
     * base.
     */
    public static void setServer(String base) {
        Base = base.endsWith("/") ? base.substring(0, base.length() - 1) : base;
        String host = Base.substring(Base.indexOf("://") + 3);
        int end = host.indexOf(':') >= 0 ? host.indexOf(':') : host.indexOf('/');
        Host = end >= 0 ? host.substring(0, end) : host;
        Site = Base + "/";
        ShopUrl = Base + "/store";
        StickerUrl = Base + "/store/addons/";
        PictureRemoved = Base + "/images/removed";
        AndroidDownloadUrl = Base + "/download/android";
    }

    /** Query fragment telling the server the app version: starts with "?" when first, else "&". */
    public static String getAndroidVersion(boolean first) {
        // With VERSION_CODE 7, false gives "&version_code=7". Pass false for any builder URL that
        // already carries a query.
        return (first ? "?" : "&") + "version_code=" + BuildConfig.VERSION_CODE;
    }

    private static String enc(String s) {
        try {
            // null is encoded as an empty string. URLEncoder turns a space into '+' and a literal
            // '+' into %2B, so the replace changes only spaces: "a b+c" becomes a%20b%2Bc.
            return URLEncoder.encode(s == null ? "" : s, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            // Not reached in practice, since every Java platform supports UTF-8.
            return s;
        }
    }

    private static String cursor(long cursorId, boolean isNextCursor) {
        // Booleans print as true or false: cursor(120, false) gives
        // "cursor_id=120&is_next_cursor=false".
        return "cursor_id=" + cursorId + "&is_next_cursor=" + isNextCursor;
    }

    // photos
    public static String photos_path_get(int id) { return Base + "/photos/" + id; }
    /**
     * Numeric ids are appended without encoding, so -1 yields /photos/-1/chain.
     */
    public static String photos_chain_path_get(int id) { return Base + "/photos/" + id + "/chain"; }
    public static String photos_abuse_get(int id) { return Base + "/photos/" + id + "/abuse"; }
    public static String photos_forks_path_get_cursor(int id, long cursorId, boolean isNextCursor) { return Base + "/photos/" + id + "/forks?" + cursor(cursorId, isNextCursor); }
    public static String photos_likes_path_get_cursor(int id, long cursorId, boolean isNextCursor) { return Base + "/photos/" + id + "/likes?" + cursor(cursorId, isNextCursor); }
    public static String photos_comments_path_get_cursor(int id, long cursorId, boolean isNextCursor) { return Base + "/photos/" + id + "/comments?" + cursor(cursorId, isNextCursor); }
    public static String photos_path_post_create() { return Base + "/photos"; }
    public static String photos_path_post_retry_create() { return Base + "/photos/retry_create"; }
    /**
     * Same URL as photos_path_get, and the like URLs below also share one path. Only the HTTP
     * method the caller uses tells such pairs apart.
     */
    public static String photos_path_delete(int id) { return Base + "/photos/" + id; }
    public static String photos_path_post_comments(int id) { return Base + "/photos/" + id + "/comments"; }
    public static String photos_path_delete_comments(int id, int commentId) { return Base + "/photos/" + id + "/comments/" + commentId; }
    public static String photos_path_post_like(int id) { return Base + "/photos/" + id + "/like"; }
    public static String photos_path_delete_like(int id) { return Base + "/photos/" + id + "/like"; }

    // favorites (keyed by story id)
    public static String favorites_path_post(int storyId) { return Base + "/favorites/" + storyId; }
    /**
     * Same URL as favorites_path_post; only the request method distinguishes them.
     */
    public static String favorites_path_delete(int storyId) { return Base + "/favorites/" + storyId; }
    public static String favorites_path_get_cursor(long cursorId, boolean isNextCursor) { return Base + "/favorites?" + cursor(cursorId, isNextCursor); }
    public static String favorites_recommend_favs_path_get() { return Base + "/favorites/recommend_favs"; }

    // sign-in, sign-up, verification
    public static String register_phone_sign_in_path_post() { return Base + "/register/phone_sign_in"; }
    public static String register_weixin_sign_in_path_post() { return Base + "/register/weixin_sign_in"; }
    public static String register_weibo_sign_in_path_post() { return Base + "/register/weibo_sign_in"; }
    public static String register_qq_sign_in_path_post() { return Base + "/register/qq_sign_in"; }
    public static String register_phone_sign_up_path_post() { return Base + "/register/phone_sign_up"; }
    public static String register_weixin_sign_up_path_post() { return Base + "/register/weixin_sign_up"; }
    public static String register_weibo_sign_up_path_post() { return Base + "/register/weibo_sign_up"; }
    public static String register_qq_sign_up_path_post() { return Base + "/register/qq_sign_up"; }
    public static String register_phone_verification_path_post() { return Base + "/register/phone_verification"; }
    public static String register_weixin_verification_path_post() { return Base + "/register/weixin_verification"; }
    public static String register_weibo_verification_path_post() { return Base + "/register/weibo_verification"; }
    public static String register_qq_verification_path_post() { return Base + "/register/qq_verification"; }
    public static String register_check_name_path_post() { return Base + "/register/check_name"; }
    public static String register_check_phone_path_post() { return Base + "/register/check_phone"; }
    public static String register_send_verify_sms_path_post() { return Base + "/register/send_verify_sms"; }
    /**
     * The phone number travels in the query string, encoded by enc.
     */
    public static String password_reset_path_get(String phone) { return Base + "/password/reset?phone=" + enc(phone); }
    public static String password_confirm_path_post() { return Base + "/password/confirm"; }

    // search
    public static String search_users_path_get(String query, int page, long cursorId) { return Base + "/search/users?q=" + enc(query) + "&page=" + page + "&cursor_id=" + cursorId; }
    /**
     * Unlike search_users_path_get, this sends no page parameter.
     */
    public static String search_photos_path_get(String query, long cursorId) { return Base + "/search/photos?q=" + enc(query) + "&cursor_id=" + cursorId; }
    public static String search_tags_path_get() { return Base + "/search/tags"; }

    // tags
    public static String user_tags_subscribe_path_get() { return Base + "/user_tags/subscribe"; }
    public static String user_tags_subscribe_path_post() { return Base + "/user_tags/subscribe"; }
    /**
     * The tag name goes in the query here, while the GET and POST builders use the bare path.
     */
    public static String user_tags_subscribe_path_delete(String name) { return Base + "/user_tags/subscribe?name=" + enc(name); }
    public static String user_tags_recommend_subscribe_tag_path_get() { return Base + "/user_tags/recommend_subscribe_tag"; }
    public static String user_tags_recommend_tag_path_get() { return Base + "/user_tags/recommend_tag"; }
    public static String user_tags_history_path_get() { return Base + "/user_tags/history"; }
    public static String user_tags_suggest_tag_path_get(String name) { return Base + "/user_tags/suggest_tag?name=" + enc(name); }
    public static String user_tags_topic_path_get(String name) { return Base + "/user_tags/topic?name=" + enc(name); }
    /**
     * all is sent as the literal true or false.
     */
    public static String user_tags_hot_photos_path_get(String name, long cursorId, boolean isAll) { return Base + "/user_tags/hot_photos?name=" + enc(name) + "&cursor_id=" + cursorId + "&all=" + isAll; }
    public static String user_tags_photos_path_get(String name, long cursorId, boolean isAll) { return Base + "/user_tags/photos?name=" + enc(name) + "&cursor_id=" + cursorId + "&all=" + isAll; }
    public static String user_tags_explore_path_get() { return Base + "/user_tags/explore"; }
    public static String user_tags_top_banners_path_get() { return Base + "/user_tags/top_banners"; }
    public static String user_tags_tagged_banner_path_get() { return Base + "/user_tags/tagged_banner"; }

    // timeline, feed
    public static String timeline_current_path_get_cursor(long cursorId, boolean isNextCursor) { return Base + "/timeline/current?" + cursor(cursorId, isNextCursor); }
    public static String timeline_explore_path_get_cursor(long cursorId, boolean isNextCursor) { return Base + "/timeline/explore?" + cursor(cursorId, isNextCursor); }
    public static String timeline_ads_path_get() { return Base + "/timeline/ads"; }
    public static String timeline_suggest_user_with_social_full_photos_path_get() { return Base + "/timeline/suggest_user_with_social_full_photos"; }
    public static String timeline_suggest_follow_get(int count, long nextCursor, long excludeUserId, String excludeBy) {
        // Paged by next_cursor alone, not the cursor_id and is_next_cursor pair of the other
        // feeds. A null excludeBy is sent as an empty value.
        return Base + "/timeline/suggest_follow?count=" + count + "&next_cursor=" + nextCursor + "&exclude_user_id=" + excludeUserId
                + "&exclude_by=" + enc(excludeBy);
    }
    public static String feed_current_path_get() { return Base + "/feed/current"; }

    // addons
    public static String addons_count_path_get() { return Base + "/addons/count"; }
    public static String trends_addons_path_get() { return Base + "/addons/trends"; }
    public static String stickers_recommend_path_get() { return Base + "/stickers/recommend"; }

    // users, notifications, push, version (for UserRequestManager)
    public static String users_path_get(String screenName) { return Base + "/users/" + enc(screenName); }
    /**
     * Every per-user path extends users_path_get, so the screen name is encoded once and in the
     * same way everywhere.
     */
    public static String users_photos_path_get_cursor(String screenName, long cursorId, boolean isNextCursor) { return users_path_get(screenName) + "/photos?" + cursor(cursorId, isNextCursor); }
    public static String users_following_path_get_cursor(String screenName, long cursorId, boolean isNextCursor, int limit) { return users_path_get(screenName) + "/following?" + cursor(cursorId, isNextCursor) + "&limit=" + limit; }
    public static String users_followers_path_get_cursor(String screenName, long cursorId, boolean isNextCursor) { return users_path_get(screenName) + "/followers?" + cursor(cursorId, isNextCursor); }
    public static String users_follow_path_post(String screenName) { return users_path_get(screenName) + "/follow"; }
    public static String users_follow_path_delete(String screenName) { return users_path_get(screenName) + "/follow"; }
    /**
     * A fixed path under /users/ that takes no screen name.
     */
    public static String users_batch_follow_path_post() { return Base + "/users/batch_follow"; }
    public static String users_block_path_post(String screenName) { return users_path_get(screenName) + "/block"; }
    public static String users_block_path_delete(String screenName) { return users_path_get(screenName) + "/block"; }
    public static String users_abuse_get(String screenName) { return users_path_get(screenName) + "/abuse"; }
    /**
     * Built from the numeric user id, not the encoded screen name.
     */
    public static String users_not_interested_path_post(int userId) { return Base + "/users/" + userId + "/not_interested"; }
    public static String users_me_profile_update_path_post() { return Base + "/users/me/profile_update"; }
    public static String users_me_change_password_path_post() { return Base + "/users/me/change_password"; }
    public static String users_me_avatar_change_path_post() { return Base + "/users/me/avatar_change"; }
    public static String users_me_cover_change_path_post() { return Base + "/users/me/cover_change"; }
    public static String users_me_change_phone_path_post() { return Base + "/users/me/change_phone"; }
    public static String users_me_contacts_path_post() { return Base + "/users/me/contacts"; }
    public static String users_me_push_notification_path_get() { return Base + "/users/me/push_notification"; }
    public static String users_me_push_notification_path_post() { return Base + "/users/me/push_notification"; }
    public static String users_me_push_notification_custom_path_post() { return Base + "/users/me/push_notification/custom"; }
    public static String users_me_need_upgrade_path_get() { return Base + "/users/me/need_upgrade"; }
    /**
     * type comes first and the cursor pair last; a null type is sent as an empty value.
     */
    public static String notifications_path_get_cursor(String type, int limit, long cursorId, boolean isNextCursor) { return Base + "/notifications?type=" + enc(type) + "&limit=" + limit + "&" + cursor(cursorId, isNextCursor); }
    public static String notifications_count_path_get() { return Base + "/notifications/count"; }
}
