/*
 * Static helpers that fetch timeline, explore, suggestion and favourites data by building a path
 * with UrlHelper and handing it, with the caller's callback, to the shared mRequestManager
 * inherited from BasicRequestManager. Each method makes exactly one GET call and returns nothing,
 * so results reach the caller only through the callback. Endpoints whose response is a single JSON
 * object go through sendGetObjectRequest; every other endpoint expects a JSON array. No state is
 * held here beyond the inherited manager.
 */
package com.lanredor.academy.fork.http.request;

import com.lanredor.academy.fork.support.helper.UrlHelper;

import org.json.JSONArray;
import org.json.JSONObject;

public class TimelineRequestManager extends BasicRequestManager{
    // 推荐用户和推荐的完整照片
    public static void getTimelineSuggestUserWithSocial(RequestCallback<JSONObject> callback){
        // This is the only endpoint here read as a JSONObject, so its callback must be typed
        // RequestCallback<JSONObject>.
        mRequestManager.sendGetObjectRequest(UrlHelper.timeline_suggest_user_with_social_full_photos_path_get(), callback);
    }

    // 获取 feed 流
    public static void getTimelineCurrentCursor(long cursor_id, boolean is_next_cursor, RequestCallback<JSONArray> callback){
        // The cursor id and direction flag are passed unchanged into the URL builder, so paging
        // depends on the caller feeding back the cursor from the previous page.
        mRequestManager.sendGetArrayRequest(UrlHelper.timeline_current_path_get_cursor(cursor_id, is_next_cursor), callback);
    }

    // 广告
    public static void timelineAds(RequestCallback<JSONArray> callback){
        mRequestManager.sendGetArrayRequest(UrlHelper.timeline_ads_path_get(), callback);
    }

    // 探索页面顶部的 banner
    public static void getExploreBanner(RequestCallback<JSONArray> callback){
        mRequestManager.sendGetArrayRequest(UrlHelper.user_tags_top_banners_path_get(), callback);
    }

    public static void getExploreCategories(RequestCallback<JSONArray> callback){
        mRequestManager.sendGetArrayRequest(UrlHelper.user_tags_explore_path_get(), callback);
    }

    // 用户活动 banner
    public static void getExploreActivities(RequestCallback<JSONArray> callback){
        mRequestManager.sendGetArrayRequest(UrlHelper.user_tags_tagged_banner_path_get(), callback);
    }

    // explore 页面下拉加载照片
    public static void getTimelineExploreCursor(long cursor_id, boolean is_next_cursor, RequestCallback<JSONArray> callback){
        // Paged the same way as the current feed, using the explore path instead.
        mRequestManager.sendGetArrayRequest(UrlHelper.timeline_explore_path_get_cursor(cursor_id, is_next_cursor),
                callback);
    }

    public static void getFavoritesRecommendFavs(RequestCallback<JSONArray> callback){
        mRequestManager.sendGetArrayRequest(UrlHelper.favorites_recommend_favs_path_get(), callback);
    }

    public static void getTimelineDynamic(RequestCallback<JSONArray> callback){
        mRequestManager.sendGetArrayRequest(UrlHelper.feed_current_path_get(), callback);
    }
    /**
     * All four paging and exclusion values go straight into the URL built by UrlHelper; nothing
     * here checks count or the cursor.
     */
    public static void getTimelineSuggestFollow(int count, long next_cursor, long exclude_user_id,String exclude_by,RequestCallback<JSONArray> callback){
        mRequestManager.sendGetArrayRequest(UrlHelper.timeline_suggest_follow_get(count, next_cursor,exclude_user_id,exclude_by), callback);
    }
}
