/*
 * Fetches timeline, explore, suggestion, favorites and activity-feed data through
 * TimelineRequestManager, parses each JSON response into bean lists, and hands the result to an
 * IControllerCallback. Most request methods follow the same path: parse, optionally build display
 * entities with prebuilt text layouts, queue image prefetches through PreDownloadUtil, notify the
 * callback, and then, for some endpoints, replace a database table with the fresh beans. Server
 * errors and network failures first go through the RequestCallback base handling and are then
 * passed to the caller unchanged. Every callback use is guarded by a null check, so a caller may
 * pass null to trigger only the caching side effects. getTimelineCardEntity and
 * getDynamicCardEntityList are the shared entity builders; both need an Activity for click
 * navigation and screen measurements.
 */
package com.lanredor.academy.fork.controller;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.StaticLayout;

import com.android.volley.VolleyError;
import com.lanredor.academy.fork.App;
import com.lanredor.academy.fork.R;
import com.lanredor.academy.fork.bean.dynamic.DynamicBean;
import com.lanredor.academy.fork.bean.dynamic.DynamicPhotoBean;
import com.lanredor.academy.fork.bean.dynamic.DynamicTrendBean;
import com.lanredor.academy.fork.bean.error.ErrorBean;
import com.lanredor.academy.fork.bean.tag.UserTagBean;
import com.lanredor.academy.fork.bean.timeline.ActivityBean;
import com.lanredor.academy.fork.bean.timeline.AdBannerBean;
import com.lanredor.academy.fork.bean.timeline.BannerBean;
import com.lanredor.academy.fork.bean.timeline.CategoryBean;
import com.lanredor.academy.fork.bean.timeline.ForkBean;
import com.lanredor.academy.fork.bean.timeline.SocialSuggestBean;
import com.lanredor.academy.fork.bean.timeline.SuggestFollowBean;
import com.lanredor.academy.fork.bean.timeline.TimelineBean;
import com.lanredor.academy.fork.bean.user.UserBean;
import com.lanredor.academy.fork.core.StickerData;
import com.lanredor.academy.fork.fresco.PreDownloadUtil;
import com.lanredor.academy.fork.http.request.RequestCallback;
import com.lanredor.academy.fork.http.request.TimelineRequestManager;
import com.lanredor.academy.fork.support.callbacks.IControllerCallback;
import com.lanredor.academy.fork.support.comparator.DynamicComparator;
import com.lanredor.academy.fork.support.database.task.ActivityDbTask;
import com.lanredor.academy.fork.support.database.task.BannerDbTask;
import com.lanredor.academy.fork.support.database.task.CategoryDbTask;
import com.lanredor.academy.fork.support.database.task.DynamicDbTask;
import com.lanredor.academy.fork.support.database.task.ExploreDbTask;
import com.lanredor.academy.fork.support.database.task.TimelineDbTask;
import com.lanredor.academy.fork.support.enums.SuggestUserType;
import com.lanredor.academy.fork.support.helper.GlobalHelper;
import com.lanredor.academy.fork.support.utils.DensityUtil;
import com.lanredor.academy.fork.support.utils.ImageUtil;
import com.lanredor.academy.fork.support.utils.IntentUtil;
import com.lanredor.academy.fork.support.utils.LikeUtil;
import com.lanredor.academy.fork.support.utils.SpannedUtil;
import com.lanredor.academy.fork.support.utils.StaticLayoutUtil;
import com.lanredor.academy.fork.support.utils.TextUtil;
import com.lanredor.academy.fork.ui.adapter.entities.CommentEntity;
import com.lanredor.academy.fork.ui.adapter.entities.ContactUserEntity;
import com.lanredor.academy.fork.ui.adapter.entities.DynamicCardEntity;
import com.lanredor.academy.fork.ui.adapter.entities.LikeEntity;
import com.lanredor.academy.fork.ui.adapter.entities.PhotoEntity;
import com.lanredor.academy.fork.ui.adapter.entities.PictureEntity;
import com.lanredor.academy.fork.ui.adapter.entities.SuggestUserWithSocialEntity;
import com.lanredor.academy.fork.ui.adapter.entities.TimeLineCardEntity;
import com.lanredor.academy.fork.ui.adapter.entities.TimeLineStoryEntity;
import com.lanredor.academy.fork.ui.adapter.entities.UserEntity;
import com.lanredor.academy.fork.widgets.ScrollTag.ScrollTagEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds no mutable state: apart from the TAG constant, all members are static methods. Separate
 * calls share nothing except the image caches and database tables they write.
 */
public class TimelineController {
    private static final String TAG = TimelineController.class.getSimpleName();

    /**
     * Requests the ad banner array and delivers the parsed AdBannerBean list together with the raw
     * JSON text. This method does no prefetching and no database caching.
     */
    public static void timelineAds(final IControllerCallback<List<AdBannerBean>> callback) {
        TimelineRequestManager.timelineAds(new RequestCallback<JSONArray>() {
            @Override
            public void onSuccess(JSONArray result) {
                // The lambda passed to parseList reports a parse problem to the caller as a
                // failure carrying an empty VolleyError, if parseList invokes it.
                final List<AdBannerBean> adBannerBeanList = AdBannerBean.parseList(result.toString(), () -> {
                    if (callback != null) {
                        callback.failure(new VolleyError());
                    }
                });
                if (callback != null) {
                    // A cursor of -1 with a true flag is the same pair the paged methods send when
                    // a response yields no cursor, so this result is treated as a single, unpaged
                    // batch.
                    callback.success(adBannerBeanList, result.toString(), -1, true);
                }
            }

            @Override
            public void error(ErrorBean errorBean) {
                // The base RequestCallback handling runs first, and then the same ErrorBean is
                // passed on to the caller.
                super.error(errorBean);
                if (callback != null) {
                    callback.error(errorBean);
                }
            }

            @Override
            public void onFailure(VolleyError volleyError) {
                // The base failure handling runs before the VolleyError is handed to the caller,
                // matching the order used for server errors above.
                super.onFailure(volleyError);
                if (callback != null) {
                    callback.failure(volleyError);
                }
            }
        });
    }


    /**
     * Passes the count, the paging cursor and the exclusion arguments straight to the request.
     * Whatever next_cursor was supplied, the success call reports -1 and true, so the callback
     * gets no cursor back from this method.
     */
    public static void timelineSuggestFollow(int count, long next_cursor, long exclude_user_id, String exclude_by, final
    IControllerCallback<List<SuggestFollowBean>> callback) {
        TimelineRequestManager.getTimelineSuggestFollow(count, next_cursor, exclude_user_id, exclude_by, new RequestCallback<JSONArray>
                () {
            @Override
            public void onSuccess(JSONArray result) {
                final List<SuggestFollowBean> suggestFollowBeanList = SuggestFollowBean.parseList(result.toString(), () -> {
                    if (callback != null) {
                        callback.failure(new VolleyError());
                    }
                });
                if (callback != null) {
                    callback.success(suggestFollowBeanList, result.toString(), -1, true);
                }
            }

            @Override
            public void error(ErrorBean errorBean) {
                super.error(errorBean);
                if (callback != null) {
                    callback.error(errorBean);
                }
            }

            @Override
            public void onFailure(VolleyError volleyError) {
                super.onFailure(volleyError);
                if (callback != null) {
                    callback.failure(volleyError);
                }
            }
        });
    }

    /**
     * Loads explore banners, notifies the caller, then rewrites the banner table so a later cold
     * start can read the same list from the database.
     */
    public static void getExploreBanner(final IControllerCallback<List<BannerBean>> callback) {
        TimelineRequestManager.getExploreBanner(new RequestCallback<JSONArray>() {
            @Override
            public void onSuccess(JSONArray result) {
                final List<BannerBean> bannerBeanList = BannerBean.parseList(result.toString(), () -> {
                    if (callback != null) {
                        callback.failure(new VolleyError());
                    }
                });
                // A null parse result ends handling without calling success and without touching
                // the table, so previously cached banners stay in place after an unparseable
                // response.
                if (bannerBeanList == null) {
                    return;
                }
                if (callback != null) {
                    callback.success(bannerBeanList, result.toString(), -1, true);
                }
                // Delete-all followed by add makes the table mirror exactly this response. A
                // non-null empty list therefore leaves the banner table empty. The callback runs
                // before this rewrite, so the caller is not held up by the database work.
                BannerDbTask.deleteAllBannerTable();
                BannerDbTask.addOrUpdateAllBannerTable(bannerBeanList);
            }

            @Override
            public void error(ErrorBean errorBean) {
                super.error(errorBean);
                if (callback != null) {
                    callback.error(errorBean);
                }
            }

            @Override
            public void onFailure(VolleyError volleyError) {
                super.onFailure(volleyError);
                if (callback != null) {
                    callback.failure(volleyError);
                }
            }
        });
    }

    /**
     * Same flow as the banner request, applied to explore categories and the category table:
     * parse, stop on null, notify, then replace the whole table.
     */
    public static void getExploreCategories(final IControllerCallback<List<CategoryBean>> callback) {
        TimelineRequestManager.getExploreCategories(new RequestCallback<JSONArray>() {
            @Override
            public void onSuccess(JSONArray result) {
                final List<CategoryBean> categoryBeanList = CategoryBean.parseList(result.toString(), () -> {
                    if (callback != null) {
                        callback.failure(new VolleyError());
                    }
                });
                // A null list returns early, so neither the callback's success path nor the
                // category table sees a partial update.
                if (categoryBeanList == null) {
                    return;
                }
                if (callback != null) {
                    callback.success(categoryBeanList, result.toString(), -1, true);
                }
                // The table is cleared before the new rows are written, so stale categories from
                // an earlier response cannot survive alongside the new ones.
                CategoryDbTask.deleteAllCategoryTable();
                CategoryDbTask.addOrUpdateAllCategoryTable(categoryBeanList);
            }

            @Override
            public void error(ErrorBean errorBean) {
                super.error(errorBean);
                if (callback != null) {
                    callback.error(errorBean);
                }
            }

            @Override
            public void onFailure(VolleyError volleyError) {
                super.onFailure(volleyError);
                if (callback != null) {
                    callback.failure(volleyError);
                }
            }
        });
    }

    /**
     * Loads explore activities, queues a thumbnail prefetch for each activity picture, notifies
     * the caller, and finally replaces the activity table.
     */
    public static void getExploreActivities(final IControllerCallback<List<ActivityBean>> callback) {
        TimelineRequestManager.getExploreActivities(new RequestCallback<JSONArray>() {
            @Override
            public void onSuccess(JSONArray result) {
                final List<ActivityBean> activityBeanList = ActivityBean.parseList(result.toString(), () -> {
                    if (callback != null) {
                        callback.failure(new VolleyError());
                    }
                });
                // On a null list the method returns before prefetching, notifying or caching,
                // leaving the stored activities as they were.
                if (activityBeanList == null) {
                    return;
                }
                // Prefetching runs only for a list that TextUtil.isValidate accepts, so no cache
                // requests are queued for a rejected list.
                if (TextUtil.isValidate(activityBeanList)) {
                    for (ActivityBean activityBean : activityBeanList) {
                        // The "%1$s%2$s" format simply joins picture_url and the size suffix from
                        // ImageUtil.getUserThumbnailsSize(), with no separator added here. The
                        // result is queued into the small bitmap cache before the caller receives
                        // the list.
                        String url = String.format("%1$s%2$s", activityBean.picture_url, ImageUtil.getUserThumbnailsSize());
                        PreDownloadUtil.prefetchSmallToBitmapCache(url);
                    }
                }

                if (callback != null) {
                    callback.success(activityBeanList, result.toString(), -1, true);
                }


                // The activity table is emptied and refilled from this response only after the
                // callback has run.
                ActivityDbTask.deleteAllTable();
                ActivityDbTask.addOrUpdateAllTable(activityBeanList);
            }

            @Override
            public void error(ErrorBean errorBean) {
                super.error(errorBean);
                if (callback != null) {
                    callback.error(errorBean);
                }
            }

            @Override
            public void onFailure(VolleyError volleyError) {
                super.onFailure(volleyError);
                if (callback != null) {
                    callback.failure(volleyError);
                }
            }
        });
    }

    /**
     * Builds the "suggested users" list from one JSON object. Contacts and contactees form the
     * "people you may know" section, Weibo friends are appended inside that section, and active
     * users form a separate "popular users" section. Each section starts with a title-only entity,
     * followed by one entity per user with header and footer flags. Avatars are then prefetched,
     * and both entity lists are delivered together through successWithBatch.
     */
    public static void getTimelineSuggestUserWithSocial(final IControllerCallback<List<SuggestUserWithSocialEntity>> callback) {
        TimelineRequestManager.getTimelineSuggestUserWithSocial(new RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                // Unlike the other requests, this endpoint returns a single JSON object, so one
                // SocialSuggestBean is parsed rather than a list.
                final SocialSuggestBean socialSuggestBean = SocialSuggestBean.parse(result.toString(), () -> {
                    if (callback != null) {
                        callback.failure(new VolleyError());
                    }
                });
                // suggestUserEntityList receives every title and user row in display order.
                // contactUserEntityList is the second argument handed to successWithBatch.
                List<SuggestUserWithSocialEntity> suggestUserEntityList = new ArrayList<>();
                List<ContactUserEntity> contactUserEntityList = new ArrayList<>();
                // If the parsed bean is rejected, both lists stay empty and the caller still
                // receives successWithBatch with two empty lists instead of an error.
                if (TextUtil.isValidate(socialSuggestBean)) {
                    // Contact and contactee users are merged into one list, contacts first, so
                    // both appear under a single "people you may know" title.
                    List<UserBean> contactUserBeanList = new ArrayList<>();
                    List<UserBean> weiboUserBeanList = new ArrayList<>();

                    // add contact
                    if (TextUtil.isValidate(socialSuggestBean.contact)) {
                        contactUserBeanList.addAll(socialSuggestBean.contact);
                    }
                    // add contactee
                    if (TextUtil.isValidate(socialSuggestBean.contactee)) {
                        contactUserBeanList.addAll(socialSuggestBean.contactee);
                    }
                    // add weibo
                    if (TextUtil.isValidate(socialSuggestBean.weibo_friends)) {
                        weiboUserBeanList.addAll(socialSuggestBean.weibo_friends);
                    }

                    //  People You May Know
                    if (TextUtil.isValidate(contactUserBeanList)) {
                        // The title-only constructor creates a section heading row taken from the
                        // string resources. It is inserted before the first user row of the
                        // section.
                        suggestUserEntityList.add(new SuggestUserWithSocialEntity(App.getResource().getString(R.string.TEXT_SEARCH_PEOPLE_YOU_MAY_KNOW)));

                        // Within the section, the first row gets isHeader and the last gets
                        // isFooter. For 3 contacts, row 0 is the header, row 2 is the footer and
                        // row 1 is neither. With a single contact, both flags are true on the same
                        // row.
                        int ContactSize = contactUserBeanList.size();
                        for (int i = 0; i < ContactSize; i++) {
                            UserBean userBean = contactUserBeanList.get(i);
                            // Each showcase photo becomes a PictureEntity carrying its id, its
                            // photo count from TimelineBean.getPhotoCount, its final URL and the
                            // source bean. Users without showcase photos get an empty list rather
                            // than null.
                            List<PictureEntity> pictureEntityList = new ArrayList<>();
                            if (TextUtil.isValidate(userBean.showcase_photos)) {
                                for (TimelineBean timelineBean : userBean.showcase_photos) {
                                    PictureEntity pictureEntity = new PictureEntity(timelineBean.id, TimelineBean.getPhotoCount(timelineBean), timelineBean.final_picture_url, timelineBean);
                                    pictureEntityList.add(pictureEntity);
                                }
                            }
                            boolean isHeader = false;
                            boolean isFooter = false;
                            if (i == 0) {
                                isHeader = true;
                            }
                            if (i == ContactSize - 1) {
                                isFooter = true;
                            }
                            // A contact row carries the user's id, avatar, follow state, flags,
                            // showcase pictures, name, signature, the PEOPLE_YOU_MAY_KNOW type and
                            // the phone number.
                            SuggestUserWithSocialEntity suggestUserWithSocialEntity = new SuggestUserWithSocialEntity(userBean.id, userBean.avatar, userBean
                                    .is_following, isFooter, isHeader, pictureEntityList, userBean.screen_name, userBean.signature, SuggestUserType.PEOPLE_YOU_MAY_KNOW, userBean
                                    .phone_number);
                            suggestUserEntityList.add(suggestUserWithSocialEntity);
                        }

                        // 微博
                        int weiboSize = weiboUserBeanList.size();
                        // The Weibo label is read from the resources once, outside the loop, and
                        // reused for every Weibo row.
                        String TextSearchWeibo = App.getResource().getString(R.string.TEXT_SEARCH_WEIBO);
                        for (int i = 0; i < weiboSize; i++) {
                            // Weibo friends are built the same way as contacts and use the same
                            // PEOPLE_YOU_MAY_KNOW type, so they appear under the contact title
                            // rather than under a title of their own.
                            UserBean userBean = weiboUserBeanList.get(i);
                            List<PictureEntity> pictureEntityList = new ArrayList<>();
                            if (TextUtil.isValidate(userBean.showcase_photos)) {
                                for (TimelineBean timelineBean : userBean.showcase_photos) {
                                    PictureEntity pictureEntity = new PictureEntity(timelineBean.id, TimelineBean.getPhotoCount(timelineBean), timelineBean.final_picture_url, timelineBean);
                                    pictureEntityList.add(pictureEntity);
                                }
                            }
                            boolean isHeader = false;
                            boolean isFooter = false;
                            if (i == 0) {
                                isHeader = true;
                            }
                            if (i == ContactSize - 1) {
                                isFooter = true;
                            }
                            SuggestUserWithSocialEntity suggestUserWithSocialEntity = new SuggestUserWithSocialEntity(userBean.id, userBean.avatar, userBean
                                    .is_following, isFooter, isHeader, pictureEntityList, userBean.screen_name, userBean.signature, SuggestUserType.PEOPLE_YOU_MAY_KNOW, userBean
                                    .phone_number);
                            // The only difference from a contact row is the suggest-from text: the
                            // Weibo label, a space, and the user's Weibo screen name.
                            suggestUserWithSocialEntity.setSuggestFrom(TextSearchWeibo + " " + userBean.weibo_screen_name);
                            suggestUserEntityList.add(suggestUserWithSocialEntity);
                        }
                    }
                    //  Popular Users
                    if (TextUtil.isValidate(socialSuggestBean.active)) {
                        // The popular-users section gets its own title row. The following rows use
                        // the POPULAR_USERS type, and their header and footer flags are computed
                        // against the active list's own size.
                        suggestUserEntityList.add(new SuggestUserWithSocialEntity(App.getResource().getString(R.string.TEXT_SEARCH_POPULAR_USERS)));
                        int ActiveSize = socialSuggestBean.active.size();
                        for (int i = 0; i < ActiveSize; i++) {
                            UserBean userBean = socialSuggestBean.active.get(i);
                            List<PictureEntity> pictureEntityList = new ArrayList<>();
                            if (TextUtil.isValidate(userBean.showcase_photos)) {
                                for (TimelineBean timelineBean : userBean.showcase_photos) {
                                    PictureEntity pictureEntity = new PictureEntity(timelineBean.id, TimelineBean.getPhotoCount(timelineBean), timelineBean.final_picture_url, timelineBean);
                                    pictureEntityList.add(pictureEntity);
                                }
                            }
                            boolean isHeader = false;
                            boolean isFooter = false;
                            if (i == 0) {
                                isHeader = true;
                            }
                            if (i == ActiveSize - 1) {
                                isFooter = true;
                            }
                            SuggestUserWithSocialEntity suggestUserWithSocialEntity = new SuggestUserWithSocialEntity(userBean.id, userBean.avatar, userBean
                                    .is_following, isFooter, isHeader, pictureEntityList, userBean.screen_name, userBean.signature, SuggestUserType.POPULAR_USERS, userBean.phone_number);
                            suggestUserEntityList.add(suggestUserWithSocialEntity);
                        }
                        // PreDownload
                        if (TextUtil.isValidate(suggestUserEntityList)) {
                            // This loop covers every entry added so far, so avatars from the
                            // contact and Weibo rows are queued along with the popular users.
                            for (SuggestUserWithSocialEntity suggestUserWithSocialEntity : suggestUserEntityList) {
                                String avatarUrl = suggestUserWithSocialEntity.getAvatarUrl();
                                PreDownloadUtil.prefetchSmallToBitmapCache(avatarUrl);
                            }
                        }

                    }
                }

                // successWithBatch is used instead of success, so no raw JSON string, cursor or
                // end-of-list flag reaches the caller for this request.
                if (callback != null) {
                    callback.successWithBatch(suggestUserEntityList, contactUserEntityList);
                }
            }

            @Override
            public void error(ErrorBean errorBean) {
                super.error(errorBean);
                if (callback != null) {
                    callback.error(errorBean);
                }
            }

            @Override
            public void onFailure(VolleyError volleyError) {
                super.onFailure(volleyError);
                if (callback != null) {
                    callback.failure(volleyError);
                }
            }
        });
    }

    /**
     * Loads one page of explore photos. cursor_id and is_next_cursor select the page. The response
     * becomes PhotoEntity rows, the published_at of the last usable bean becomes the next cursor,
     * and only a first-page load (cursor 0) replaces the explore table.
     */
    public static void getExplorePhotos(long cursor_id, boolean is_next_cursor, final
    IControllerCallback<List<PhotoEntity>> callback) {
        TimelineRequestManager.getTimelineExploreCursor(cursor_id, is_next_cursor, new RequestCallback<JSONArray>() {
            @Override
            public void onSuccess(JSONArray result) {
                final List<TimelineBean> timelineBeanList = TimelineBean.parseList(result.toString(), () -> {
                    if (callback != null) {
                        callback.failure(new VolleyError());
                    }
                });
                // A null parse result stops here, so the caller gets no success call and the
                // explore table is not cleared.
                if (timelineBeanList == null) {
                    return;
                }
                List<PhotoEntity> photoEntityList = new ArrayList<>();
                // -1 means no cursor was found. It stays -1 when the list is empty or when every
                // bean is rejected.
                long cursorId = -1;
                if (TextUtil.isValidate(timelineBeanList)) {
                    for (TimelineBean timelineBean : timelineBeanList) {
                        if (TextUtil.isValidate(timelineBean)) {
                            // Beans without a final picture URL produce no PhotoEntity, but they
                            // still advance the cursor below, so paging moves past them.
                            if (TextUtil.isValidate(timelineBean.final_picture_url)) {
                                PhotoEntity photoEntity = new PhotoEntity(timelineBean, timelineBean.id, timelineBean.likes_count, timelineBean.comments_count, timelineBean.forks_count, timelineBean
                                        .user_avatar, timelineBean.final_picture_url, timelineBean.user_screen_name, timelineBean.is_liked);
                                photoEntityList.add(photoEntity);
                            }
                            // The cursor is overwritten on each valid bean, so it ends as the
                            // published_at of the last valid bean in response order. For example,
                            // beans published at 900, 800 and 700 give a cursor of 700.
                            cursorId = timelineBean.published_at;
                        }
                    }
                }
                // Prefetch
                if (TextUtil.isValidate(photoEntityList)) {
                    // Avatars are queued before any photo, so small avatar images enter the
                    // prefetch queue ahead of the larger photos.
                    for (PhotoEntity photoEntity : photoEntityList) {
                        String avatarUrl = photoEntity.getUserAvatar();
                        PreDownloadUtil.prefetchSmallToBitmapCache(avatarUrl);
                    }
                    // For each entity, the main photo is queued first, then each story photo that
                    // getTimeLineStoryEntityList returns, all into the small bitmap cache.
                    for (PhotoEntity photoEntity : photoEntityList) {
                        String photoUrl = photoEntity.getPhotoUrl();
                        PreDownloadUtil.prefetchSmallToBitmapCache(photoUrl);
                        List<TimeLineStoryEntity> timeLineStoryEntityList = photoEntity.getTimeLineStoryEntityList();
                        for (TimeLineStoryEntity timeLineStoryEntity : timeLineStoryEntityList) {
                            String photoUrl1 = timeLineStoryEntity.getPhotoUrl();
                            PreDownloadUtil.prefetchSmallToBitmapCache(photoUrl1);
                        }
                    }
                }

                if (callback != null) {
                    // The boolean is true exactly when cursorId stayed -1, so an empty page or a
                    // page with no valid beans reports that no further cursor exists.
                    callback.success(photoEntityList, result.toString(), cursorId, cursorId == -1 ? true : false);
                }

                // Only the first page (cursor_id 0) replaces the explore table, so the cache
                // always reflects the top of the feed, and loading older pages never wipes it.
                if (cursor_id == 0) {
                    ExploreDbTask.deleteAllExploreTable();
                    ExploreDbTask.addOrUpdateAllExploreTable(timelineBeanList);

                }

            }

            @Override
            public void error(ErrorBean errorBean) {
                super.error(errorBean);
                if (callback != null) {
                    callback.error(errorBean);
                }
            }

            @Override
            public void onFailure(VolleyError volleyError) {
                super.onFailure(volleyError);
                if (callback != null) {
                    callback.failure(volleyError);
                }
            }
        });
    }

    /**
     * Uses the same explore endpoint but builds full timeline cards through getTimelineCardEntity
     * instead of photo tiles. It prefetches avatars, fork previews and main photos, and reports
     * the last bean's published_at as the cursor. This variant never writes to a database table.
     */
    public static void getExplorePhotosForTimeLine(Activity activity, long cursor_id, boolean is_next_cursor, final IControllerCallback<List<TimeLineCardEntity>>
            callback) {
        TimelineRequestManager.getTimelineExploreCursor(cursor_id, is_next_cursor, new RequestCallback<JSONArray>() {
            @Override
            public void onSuccess(JSONArray result) {
                final List<TimelineBean> timelineBeanList = TimelineBean.parseList(result.toString(), () -> {
                    if (callback != null) {
                        callback.failure(new VolleyError());
                    }
                });
                List<TimeLineCardEntity> timeLineCardEntityList = new ArrayList<>();
                long cursorId = -1;
                if (TextUtil.isValidate(timelineBeanList)) {
                    for (TimelineBean timelineBean : timelineBeanList) {
                        // Passing false for isNeedParserEntity is forwarded to the comment
                        // builder. A card comes back null for a bean without a picture URL, and
                        // that null is dropped here.
                        TimeLineCardEntity timeLineCardEntity = getTimelineCardEntity(activity, timelineBean, false);
                        if (TextUtil.isValidate(timeLineCardEntity)) {
                            timeLineCardEntityList.add(timeLineCardEntity);
                        }
                        // The cursor advances for every bean, including those that produced no
                        // card, so the next page starts after the whole response.
                        cursorId = timelineBean.published_at;
                    }

                    // 头像特殊处理
                    for (TimeLineCardEntity timeLineCardEntity : timeLineCardEntityList) {
                        // Avatar prefetches are queued in a separate pass before the fork
                        // thumbnails and the main photos.
                        PreDownloadUtil.prefetchSmallToBitmapCache(timeLineCardEntity.getAvatarUrl());
                    }
                    // Prefetch
                    for (TimeLineCardEntity timeLineCardEntity : timeLineCardEntityList) {
                        // Each card's fork preview images are queued into the small cache: the
                        // fork_from and original photos at the fork-list thumbnail size, their
                        // avatars at the avatar thumbnail size, and likewise for every hot fork.
                        TimelineBean timelineBean = timeLineCardEntity.getTimelineBean();
                        if (TextUtil.isValidate(timelineBean)) {
                            if (TextUtil.isValidate(timelineBean.fork_from)) {
                                PreDownloadUtil.prefetchSmallToBitmapCache(timelineBean.fork_from.final_picture_url + ImageUtil.getForkListForkThumbnailSize());
                                PreDownloadUtil.prefetchSmallToBitmapCache(timelineBean.fork_from.user_avatar + ImageUtil.getAvatarThumbnailsSize());
                            }
                            if (TextUtil.isValidate(timelineBean.original)) {
                                PreDownloadUtil.prefetchSmallToBitmapCache(timelineBean.original.final_picture_url + ImageUtil.getForkListForkThumbnailSize());
                                PreDownloadUtil.prefetchSmallToBitmapCache(timelineBean.original.user_avatar + ImageUtil.getAvatarThumbnailsSize());
                            }
                            if (TextUtil.isValidate(timelineBean.hot_forks)) {
                                for (ForkBean forkBean : timelineBean.hot_forks) {
                                    PreDownloadUtil.prefetchSmallToBitmapCache(forkBean.final_picture_url + ImageUtil.getForkListForkThumbnailSize());
                                    PreDownloadUtil.prefetchSmallToBitmapCache(forkBean.user_avatar + ImageUtil.getAvatarThumbnailsSize());
                                }
                            }
                        }
                    }
                    // Main photos go to the main bitmap cache at the full photo size. A missing
                    // URL falls back to ImageUtil.DefaultPhoto, so each card still issues exactly
                    // one main-photo prefetch.
                    for (TimeLineCardEntity timeLineCardEntity : timeLineCardEntityList) {
                        TimelineBean timelineBean = timeLineCardEntity.getTimelineBean();
                        if (timelineBean != null) {
                            String url;
                            if (TextUtil.isNull(timelineBean.final_picture_url)) {
                                url = ImageUtil.DefaultPhoto;
                            } else {
                                url = String.format("%1$s%2$s", timelineBean.final_picture_url, ImageUtil.getPhotoSize());
                            }
                            PreDownloadUtil.prefetchMainToBitmapCache(url);
                            // Additional photos of a card are prefetched into the main cache with
                            // the same size suffix and the same DefaultPhoto fallback as the
                            // card's own photo.
                            if (TextUtil.isValidate(timelineBean.additional_photos)) {
                                for (TimelineBean timelineBean1 : timelineBean.additional_photos) {
                                    String url1;
                                    if (TextUtil.isNull(timelineBean1.final_picture_url)) {
                                        url1 = ImageUtil.DefaultPhoto;
                                    } else {
                                        url1 = String.format("%1$s%2$s", timelineBean1.final_picture_url, ImageUtil.getPhotoSize());
                                    }
                                    PreDownloadUtil.prefetchMainToBitmapCache(url1);
                                }
                            }
                        }

                    }
                }

                if (callback != null) {
                    // Same end-of-list rule as the other paged loaders: the flag is true only when
                    // no bean supplied a cursor.
                    callback.success(timeLineCardEntityList, result.toString(), cursorId, cursorId == -1 ? true : false);
                }
            }

            @Override
            public void error(ErrorBean errorBean) {
                super.error(errorBean);
                if (callback != null) {
                    callback.error(errorBean);
                }
            }

            @Override
            public void onFailure(VolleyError volleyError) {
                super.onFailure(volleyError);
                if (callback != null) {
                    callback.failure(volleyError);
                }
            }
        });
    }

    /**
     * Loads recommended favorites and turns them into PhotoEntity tiles with the same filtering,
     * cursor tracking and prefetch order as getExplorePhotos. It takes no cursor argument and
     * writes no table, yet the computed cursor and end flag are still reported.
     */
    public static void getFavoritesRecommendFavs(final IControllerCallback<List<PhotoEntity>> callback) {
        TimelineRequestManager.getFavoritesRecommendFavs(new RequestCallback<JSONArray>() {
            @Override
            public void onSuccess(JSONArray result) {
                final List<TimelineBean> timelineBeanList = TimelineBean.parseList(result.toString(), () -> {
                    if (callback != null) {
                        callback.failure(new VolleyError());
                    }
                });
                List<PhotoEntity> photoEntityList = new ArrayList<>();
                long cursorId = -1;
                if (TextUtil.isValidate(timelineBeanList)) {
                    for (TimelineBean timelineBean : timelineBeanList) {
                        if (TextUtil.isValidate(timelineBean)) {
                            // Only beans with a final picture URL become tiles; the cursor below
                            // is still taken from every valid bean.
                            if (TextUtil.isValidate(timelineBean.final_picture_url)) {
                                PhotoEntity photoEntity = new PhotoEntity(timelineBean, timelineBean.id, timelineBean.likes_count, timelineBean.comments_count, timelineBean.forks_count, timelineBean
                                        .user_avatar, timelineBean.final_picture_url, timelineBean.user_screen_name, timelineBean.is_liked);
                                photoEntityList.add(photoEntity);
                            }
                            cursorId = timelineBean.published_at;
                        }
                    }
                }
                // Prefetch
                if (TextUtil.isValidate(photoEntityList)) {
                    // Avatars are queued first, then each photo together with its story photos,
                    // mirroring the explore-photo order.
                    for (PhotoEntity photoEntity : photoEntityList) {
                        String avatarUrl = photoEntity.getUserAvatar();
                        PreDownloadUtil.prefetchSmallToBitmapCache(avatarUrl);
                    }
                    for (PhotoEntity photoEntity : photoEntityList) {
                        String photoUrl = photoEntity.getPhotoUrl();
                        PreDownloadUtil.prefetchSmallToBitmapCache(photoUrl);
                        List<TimeLineStoryEntity> timeLineStoryEntityList = photoEntity.getTimeLineStoryEntityList();
                        for (TimeLineStoryEntity timeLineStoryEntity : timeLineStoryEntityList) {
                            String photoUrl1 = timeLineStoryEntity.getPhotoUrl();
                            PreDownloadUtil.prefetchSmallToBitmapCache(photoUrl1);
                        }
                    }
                }

                if (callback != null) {
                    // The cursor here is the published_at of the last valid bean, or -1 with a
                    // true flag when none was found.
                    callback.success(photoEntityList, result.toString(), cursorId, cursorId == -1 ? true : false);
                }
            }

            @Override
            public void error(ErrorBean errorBean) {
                super.error(errorBean);
                if (callback != null) {
                    callback.error(errorBean);
                }
            }

            @Override
            public void onFailure(VolleyError volleyError) {
                super.onFailure(volleyError);
                if (callback != null) {
                    callback.failure(volleyError);
                }
            }
        });
    }

    /**
     * Loads a page of the user's own timeline as cards. It uses the same card building and
     * prefetch passes as getExplorePhotosForTimeLine, stops early on a null parse result, and
     * caches the first page in the timeline table.
     */
    public static void getTimelineCurrentCursor(Activity activity, long cursor_id, boolean is_next_cursor, final IControllerCallback<List<TimeLineCardEntity>> callback) {
        TimelineRequestManager.getTimelineCurrentCursor(cursor_id, is_next_cursor, new RequestCallback<JSONArray>() {
            @Override
            public void onSuccess(JSONArray result) {
                final List<TimelineBean> timelineBeanList = TimelineBean.parseList(result.toString(), () -> {
                    if (callback != null) {
                        callback.failure(new VolleyError());
                    }
                });
                // A null list returns before any card is built, so neither the caller nor the
                // timeline table sees this response.
                if (timelineBeanList == null) {
                    return;
                }
                List<TimeLineCardEntity> timeLineCardEntityList = new ArrayList<>();
                long cursorId = -1;
                if (TextUtil.isValidate(timelineBeanList)) {
                    for (TimelineBean timelineBean : timelineBeanList) {
                        // Cards are built with isNeedParserEntity false. Beans without a picture
                        // yield null and are skipped, while their published_at still moves the
                        // cursor.
                        TimeLineCardEntity timeLineCardEntity = getTimelineCardEntity(activity, timelineBean, false);
                        if (TextUtil.isValidate(timeLineCardEntity)) {
                            timeLineCardEntityList.add(timeLineCardEntity);
                        }
                        cursorId = timelineBean.published_at;
                    }

                    // 头像特殊处理
                    for (TimeLineCardEntity timeLineCardEntity : timeLineCardEntityList) {
                        // All avatars are queued before the fork and main-photo prefetch passes
                        // that follow.
                        PreDownloadUtil.prefetchSmallToBitmapCache(timeLineCardEntity.getAvatarUrl());
                    }
                    // Prefetch
                    for (TimeLineCardEntity timeLineCardEntity : timeLineCardEntityList) {
                        // Fork source, original and hot-fork previews are queued at the fork
                        // thumbnail size, and their owners' avatars at the avatar thumbnail size.
                        TimelineBean timelineBean = timeLineCardEntity.getTimelineBean();
                        if (TextUtil.isValidate(timelineBean)) {
                            if (TextUtil.isValidate(timelineBean.fork_from)) {
                                PreDownloadUtil.prefetchSmallToBitmapCache(timelineBean.fork_from.final_picture_url + ImageUtil.getForkListForkThumbnailSize());
                                PreDownloadUtil.prefetchSmallToBitmapCache(timelineBean.fork_from.user_avatar + ImageUtil.getAvatarThumbnailsSize());
                            }
                            if (TextUtil.isValidate(timelineBean.original)) {
                                PreDownloadUtil.prefetchSmallToBitmapCache(timelineBean.original.final_picture_url + ImageUtil.getForkListForkThumbnailSize());
                                PreDownloadUtil.prefetchSmallToBitmapCache(timelineBean.original.user_avatar + ImageUtil.getAvatarThumbnailsSize());
                            }
                            if (TextUtil.isValidate(timelineBean.hot_forks)) {
                                for (ForkBean forkBean : timelineBean.hot_forks) {
                                    PreDownloadUtil.prefetchSmallToBitmapCache(forkBean.final_picture_url + ImageUtil.getForkListForkThumbnailSize());
                                    PreDownloadUtil.prefetchSmallToBitmapCache(forkBean.user_avatar + ImageUtil.getAvatarThumbnailsSize());
                                }
                            }
                        }
                    }
                    // Main photos and additional photos go to the main bitmap cache, with
                    // DefaultPhoto standing in for any missing URL.
                    for (TimeLineCardEntity timeLineCardEntity : timeLineCardEntityList) {
                        TimelineBean timelineBean = timeLineCardEntity.getTimelineBean();
                        if (timelineBean != null) {
                            String url;
                            if (TextUtil.isNull(timelineBean.final_picture_url)) {
                                url = ImageUtil.DefaultPhoto;
                            } else {
                                url = String.format("%1$s%2$s", timelineBean.final_picture_url, ImageUtil.getPhotoSize());
                            }
                            PreDownloadUtil.prefetchMainToBitmapCache(url);
                            if (TextUtil.isValidate(timelineBean.additional_photos)) {
                                for (TimelineBean timelineBean1 : timelineBean.additional_photos) {
                                    String url1;
                                    if (TextUtil.isNull(timelineBean1.final_picture_url)) {
                                        url1 = ImageUtil.DefaultPhoto;
                                    } else {
                                        url1 = String.format("%1$s%2$s", timelineBean1.final_picture_url, ImageUtil.getPhotoSize());
                                    }
                                    PreDownloadUtil.prefetchMainToBitmapCache(url1);
                                }
                            }
                        }
                    }
                }

                if (callback != null) {
                    callback.success(timeLineCardEntityList, result.toString(), cursorId, cursorId == -1 ? true : false);
                }

                // Only a first-page load (cursor_id 0) replaces the timeline table. The write
                // happens after the caller has been notified, and older pages never overwrite the
                // cached top of the timeline.
                if (cursor_id == 0) {
                    TimelineDbTask.deleteAllTimelineTable();
                    TimelineDbTask.addOrUpdateAllTimelineTable(timelineBeanList);
                }

            }

            @Override
            public void error(ErrorBean errorBean) {
                super.error(errorBean);
                if (callback != null) {
                    callback.error(errorBean);
                }
            }

            @Override
            public void onFailure(VolleyError volleyError) {
                super.onFailure(volleyError);
                if (callback != null) {
                    callback.failure(volleyError);
                }
            }
        });
    }

    /**
     * Converts one TimelineBean into a display-ready TimeLineCardEntity. It builds story entities
     * for extra photos, counts fork previews, creates clickable tag chips, prebuilds the like line
     * and the "view all comments" line as layouts at App.getHardCodeWidth(), and builds comment
     * entities. It returns null for a null bean or one without a final picture URL, and callers
     * drop those nulls. The lint suppression covers the view-all format string, which is assembled
     * at runtime from two resources around %1$d.
     */
    @SuppressLint({"StringFormatInvalid", "LocalSuppress"})
    public static TimeLineCardEntity getTimelineCardEntity(Activity activity, TimelineBean timelineBean, boolean isNeedParserEntity) {
        TimeLineCardEntity timeLineCardEntity = null;
        // A null bean returns at once, before any entity or layout work starts.
        if (TextUtil.isNull(timelineBean)) {
            return null;
        }
        // Each additional photo becomes a story entity holding its bean, id and final URL; a bean
        // without extras gets an empty list.
        List<TimeLineStoryEntity> timeLineStoryEntityList = new ArrayList<>();
        if (TextUtil.isValidate(timelineBean.additional_photos)) {
            for (TimelineBean timelineBean1 : timelineBean.additional_photos) {
                TimeLineStoryEntity timeLineStoryEntity = new TimeLineStoryEntity(timelineBean1, timelineBean1.id, timelineBean1.final_picture_url);
                timeLineStoryEntityList.add(timeLineStoryEntity);
            }
        }
        // forkCount
        int forkCount = 0;
        // forkCount sums the preview images the card can show. The original counts once if it has
        // a picture. fork_from counts only when an original is also present with a different id,
        // so a photo forked directly from the original is not counted twice. Each hot fork then
        // adds one. For example, an original with a picture, a distinct fork_from with a picture
        // and 3 hot forks give 5.
        if (TextUtil.isValidate(timelineBean.original)) {
            if (TextUtil.isValidate(timelineBean.original.final_picture_url)) {
                forkCount++;
            }
        }
        if (TextUtil.isValidate(timelineBean.fork_from)) {
            if (TextUtil.isValidate(timelineBean.fork_from.final_picture_url)) {
                if (TextUtil.isValidate(timelineBean.original)) {
                    if (timelineBean.original.id != timelineBean.fork_from.id) {
                        forkCount++;
                    }
                }
            }
        }
        if (TextUtil.isValidate(timelineBean.hot_forks)) {
            forkCount = forkCount + timelineBean.hot_forks.size();
        }

        List<ScrollTagEntity> scrollTagEntityList = new ArrayList<>();
        // Tags with an empty name are skipped, so charAt(0) below always has a character to read.
        if (TextUtil.isValidate(timelineBean.user_tags)) {
            for (UserTagBean userTagBean : timelineBean.user_tags) {
                if (TextUtil.isValidate(userTagBean.name)) {
                    // A tag is a mention when it starts with either the ASCII '@' or the
                    // full-width '＠'. Clicking a mention opens the user screen with the first
                    // character stripped, so "@abc" opens user "abc". Any other tag opens the
                    // tag-photos screen with the full name.
                    boolean isMention = userTagBean.name.charAt(0) == '@' || userTagBean.name.charAt(0) == '＠';
                    ScrollTagEntity scrollTagEntity = new ScrollTagEntity(userTagBean.name, isMention, view -> {
                        if (isMention) {
                            IntentUtil.toUserActivity(activity, userTagBean.name.substring(1));
                        } else {
                            IntentUtil.toTagPhotosActivity(activity, userTagBean.name);
                        }
                    });
                    scrollTagEntityList.add(scrollTagEntity);
                }
            }
        }

        // User entities are built from the like list in the bean, which is separate from
        // likes_count. Both are stored on the LikeEntity.
        List<UserEntity> userEntityList = LikeUtil.getUserEntityList(timelineBean.timeline_likes);
        boolean isEnoughTen = false;
        // The threshold is strictly greater than 10. With 10 likes the names are listed; with 11
        // the line becomes a "11" plus COUNT_LIKES link that opens the interaction screen with
        // argument 0 for this bean.
        if (timelineBean.likes_count > 10) {
            isEnoughTen = true;
        }
        Spannable likeSpannable;
        if (isEnoughTen) {
            likeSpannable = SpannedUtil.getMoreLike(timelineBean.likes_count + App.getResource().getString(R.string.COUNT_LIKES), view -> IntentUtil
                    .toInteractionActivity(activity, 0, timelineBean));
        } else {
            likeSpannable = LikeUtil.getLikeContent(activity, userEntityList);
        }
        // The StaticLayout is measured once here at the fixed width from App.getHardCodeWidth()
        // and stored in the LikeEntity alongside the spannable it lays out.
        StaticLayout likeStaticLayout = StaticLayoutUtil.getDefaultStaticLayout(likeSpannable, App.getHardCodeWidth());
        LikeEntity likeEntity = new LikeEntity(userEntityList, likeSpannable, likeStaticLayout, timelineBean.likes_count, isEnoughTen);


        List<CommentEntity> commentEntityList;
        if (TextUtil.isValidate(timelineBean.timeline_comments)) {
            // Comment entities come from SpannedUtil, which receives the total comments_count and
            // the isNeedParserEntity flag. A bean without comments gets an empty list instead of
            // null.
            commentEntityList = SpannedUtil.getCommentEntityList(activity, timelineBean.timeline_comments, timelineBean.comments_count, isNeedParserEntity);
        } else {
            commentEntityList = new ArrayList<>();
        }
        // The text is the "before" resource, the count padded by spaces, then the "after"
        // resource. For example, comments_count 25 gives before + " 25 " + after.
        Spannable viewAllSpannable = new SpannableString(String.format(
                App.getResource().getString(R.string.TEXT_VIEW_ALL_COMMENTS_BEFORE) + " %1$d " + App.getResource().getString(R.string.TEXT_VIEW_ALL_COMMENTS_AFTER),
                timelineBean.comments_count));
        // The view-all line is prelaid at the same fixed width using the gray color resource, so
        // the card only has to draw it.
        Layout viewAllLayout = StaticLayoutUtil.getStaticLayout(viewAllSpannable, App.getHardCodeWidth(), R.color.colorGray, true);


        // Only a bean with a picture URL yields a card. Otherwise all the work above is discarded
        // and null is returned, which the list builders filter out.
        if (TextUtil.isValidate(timelineBean.final_picture_url)) {
            timeLineCardEntity = new TimeLineCardEntity(timelineBean, timelineBean.id, timelineBean.user_avatar, timelineBean.user_screen_name, timelineBean.final_picture_url,
                    timeLineStoryEntityList, likeEntity, timelineBean.unmodified, timelineBean.is_liked, commentEntityList, scrollTagEntityList, forkCount, viewAllLayout);

        }
        return timeLineCardEntity;
    }

    /**
     * Loads the activity feed and merges server items with trend entries: server items get a
     * millisecond time from created_at, trend beans carry their own dates, everything but an
     * optional header is sorted with DynamicComparator, and the header is put first. The merged
     * list is turned into cards for the caller, photo thumbnails are prefetched, and the same bean
     * list replaces the dynamic table.
     */
    public static void getTimelineDynamic(Activity activity, final IControllerCallback<List<DynamicCardEntity>> callback) {

        TimelineRequestManager.getTimelineDynamic(new RequestCallback<JSONArray>() {
            @Override
            public void onSuccess(JSONArray result) {
                final List<DynamicBean> originDynamicBeanList = DynamicBean.parseList(result.toString(), () -> {
                    if (callback != null) {
                        callback.failure(new VolleyError());
                    }
                });
                // A null parse result exits with no callback and no table change, keeping the last
                // cached feed.
                if (originDynamicBeanList == null) {
                    return;
                }


                List<DynamicBean> dynamicBeanList = new ArrayList<>();
                if (TextUtil.isValidate(originDynamicBeanList)) {
                    List<Map<String, Object>> trendFeedMapList = null;
                    int originSize = originDynamicBeanList.size();
                    // lastCreateTime is the created_at of the final element, converted to epoch
                    // milliseconds through a Joda DateTime. It is the cutoff for which trend feeds
                    // are mixed in below.
                    long lastCreateTime = new DateTime(originDynamicBeanList.get(originSize - 1).created_at).toDate().getTime();
                    //    将trend 插入
                    int index = 0;
                    // When trend feeds exist, the first one becomes a header bean with time 0. It
                    // is kept out of the sort and prepended afterwards.
                    DynamicBean trendHeaderBean = null;
                    if (TextUtil.isValidate(trendFeedMapList)) {
                        Map<String, Object> headerTrendFeeds = trendFeedMapList.get(0);
                        List<StickerData> headerStickerDataList = (List<StickerData>) headerTrendFeeds.get("stickers");
                        if (TextUtil.isValidate(headerStickerDataList)) {
                            trendHeaderBean = new DynamicBean();
                            trendHeaderBean.trend = new DynamicTrendBean(headerStickerDataList.size(), 0, headerStickerDataList.size() > 0 ? headerStickerDataList.get(0).getTag() : "",
                                    headerStickerDataList);
                            trendHeaderBean.time = 0;
                        }
                        // The header feed is removed from the list so the loop that follows only
                        // sees the remaining trend feeds.
                        trendFeedMapList.remove(0);

                        for (Map<String, Object> trendFeedMap : trendFeedMapList) {
                            long date = (long) trendFeedMap.get("date");
                            // Only trend feeds dated strictly after lastCreateTime are inserted.
                            // index counts how many were added.
                            if (date > lastCreateTime) {
                                List<StickerData> stickerList = (List<StickerData>) trendFeedMap.get("stickers");
                                if (TextUtil.isValidate(stickerList)) {
                                    DynamicBean dynamicBean = new DynamicBean();
                                    dynamicBean.trend = new DynamicTrendBean(stickerList.size(), date, stickerList.size() > 0 ? stickerList.get(0).getTag() : "", stickerList);
                                    dynamicBean.time = date;
                                    dynamicBeanList.add(dynamicBean);
                                    index++;
                                }
                            }
                        }
                    }
                    for (int i = 0; i < originSize; i++) {
                        DynamicBean dynamicBean = originDynamicBeanList.get(i);
                        // Each server item gets time set to its created_at in epoch milliseconds,
                        // putting server items on the same scale as the trend dates.
                        dynamicBean.time = new DateTime(dynamicBean.created_at).toDate().getTime();
                        dynamicBeanList.add(dynamicBean);
                    }
                    if (TextUtil.isValidate(trendFeedMapList)) {
                        // After the server items, the trend feed at position index, if one exists,
                        // is appended regardless of its date.
                        if (index < trendFeedMapList.size()) {
                            Map<String, Object> trendFeedMap = trendFeedMapList.get(index);
                            long date = (long) trendFeedMap.get("date");
                            List<StickerData> stickerList = (List<StickerData>) trendFeedMap.get("stickers");
                            if (TextUtil.isValidate(stickerList)) {
                                DynamicBean dynamicBean = new DynamicBean();
                                dynamicBean.trend = new DynamicTrendBean(stickerList.size(), date, stickerList.size() > 0 ? stickerList.get(0).getTag() : "", stickerList);
                                dynamicBean.time = date;
                                dynamicBeanList.add(dynamicBean);
                            }
                        }
                    }

                    int size1 = dynamicBeanList.size();
                    // The beans are copied into an array for Arrays.sort, then the list is cleared
                    // and rebuilt from the sorted array.
                    DynamicBean[] compareArr = new DynamicBean[size1];
                    for (int i = 0; i < size1; i++) {
                        compareArr[i] = dynamicBeanList.get(i);
                    }
                    Arrays.sort(compareArr, new DynamicComparator());
                    dynamicBeanList.clear();
                    // The header is added after sorting and before the sorted items, so the
                    // comparator can never move it out of first place.
                    if (TextUtil.isValidate(trendHeaderBean)) {
                        dynamicBeanList.add(trendHeaderBean);
                    }
                    Collections.addAll(dynamicBeanList, compareArr);
                } else {
                    //    将trend 插入
                    List<Map<String, Object>> trendFeedMapList = null;
                    // When the server returns an empty list, only trend entries can appear: the
                    // header with time 0, then at most the second trend feed with its own date. No
                    // sort is applied.
                    if (TextUtil.isValidate(trendFeedMapList)) {
                        Map<String, Object> headerTrendFeeds = trendFeedMapList.get(0);
                        List<StickerData> headerStickerDataList = (List<StickerData>) headerTrendFeeds.get("stickers");
                        if (TextUtil.isValidate(headerStickerDataList)) {
                            DynamicBean dynamicBean = new DynamicBean();
                            dynamicBean.trend = new DynamicTrendBean(headerStickerDataList.size(), 0, headerStickerDataList.size() > 0 ? headerStickerDataList.get(0).getTag() : "",
                                    headerStickerDataList);
                            dynamicBean.time = 0;
                            dynamicBeanList.add(dynamicBean);
                        }
                        if (trendFeedMapList.size() > 1) {
                            Map<String, Object> trendFeedMap = trendFeedMapList.get(1);
                            long date = (long) trendFeedMap.get("date");
                            List<StickerData> stickerList = (List<StickerData>) trendFeedMap.get("stickers");
                            if (TextUtil.isValidate(stickerList)) {
                                DynamicBean dynamicBean = new DynamicBean();
                                dynamicBean.trend = new DynamicTrendBean(stickerList.size(), date, stickerList.size() > 0 ? stickerList.get(0).getTag() : "", stickerList);
                                dynamicBean.time = date;
                                dynamicBeanList.add(dynamicBean);
                            }
                        }
                    }
                }


                // dynamicBeanList 转换为dynamicCardEntityList
                final List<DynamicCardEntity> dynamicCardEntityList = getDynamicCardEntityList(activity, dynamicBeanList);
                // Cards are built from the merged list, so trend beans become cards too. The
                // callback gets them as a single unpaged batch.
                if (callback != null) {
                    callback.success(dynamicCardEntityList, result.toString(), -1, true);
                }

                // PreDownload
                if (TextUtil.isValidate(dynamicCardEntityList)) {
                    // Photo thumbnails of every card are queued into the small cache at the
                    // fork-list thumbnail size, with DefaultPhoto replacing any missing URL.
                    for (DynamicCardEntity dynamicCardEntity : dynamicCardEntityList) {
                        DynamicBean dynamicBean = dynamicCardEntity.getDynamicBean();
                        if (TextUtil.isValidate(dynamicBean)) {
                            if (TextUtil.isValidate(dynamicBean.photos)) {
                                for (DynamicPhotoBean dynamicPhotoBean : dynamicBean.photos) {
                                    String photoUrl = dynamicPhotoBean.final_picture_url;
                                    if (TextUtil.isNull(photoUrl)) {
                                        photoUrl = ImageUtil.DefaultPhoto;
                                    } else {
                                        photoUrl = String.format("%1$s%2$s", photoUrl, ImageUtil.getForkListForkThumbnailSize());
                                    }
                                    PreDownloadUtil.prefetchSmallToBitmapCache(photoUrl);
                                }
                            }
                        }
                    }
                }


                // The table is replaced with the merged bean list, trend beans and computed times
                // included, on every successful response, not only on a first page.
                DynamicDbTask.deleteAllDynamicTable();
                DynamicDbTask.addOrUpdateAllDynamicTable(dynamicBeanList);

            }

            @Override
            public void error(ErrorBean errorBean) {
                super.error(errorBean);
                if (callback != null) {
                    callback.error(errorBean);
                }
            }

            @Override
            public void onFailure(VolleyError volleyError) {
                super.onFailure(volleyError);
                if (callback != null) {
                    callback.failure(volleyError);
                }
            }
        });
    }

    /**
     * Turns feed beans into cards. Each card gets the first user's avatar and name, a content
     * spannable with a prebuilt layout, a display type, up to nine pictures and an avatar count.
     * Types: 1 for a single photo, 2 for several photos, 3 for a trend, 0 otherwise. Invalid beans
     * are skipped, so the output can be shorter than the input.
     */
    public static List<DynamicCardEntity> getDynamicCardEntityList(Activity activity, List<DynamicBean> dynamicBeanList) {
        // Text wraps at the screen width from DensityUtil minus DensityUtil.dip2px(60). For
        // example, 1080 and 180 give a width of 900 pixels.
        int textWidth = DensityUtil.getMetricsWidth(activity) - DensityUtil.dip2px(60);
        List<DynamicCardEntity> dynamicCardEntityList = new ArrayList<>();
        for (DynamicBean dynamicBean : dynamicBeanList) {
            if (TextUtil.isValidate(dynamicBean)) {
                String userAvatar = null;
                String userName = null;
                // Only the first user supplies the avatar and name. Without users both stay null
                // unless the trend branch below sets the avatar.
                if (TextUtil.isValidate(dynamicBean.users)) {
                    userAvatar = dynamicBean.users.get(0).avatar;
                    userName = dynamicBean.users.get(0).screen_name;
                }
                // The content text and its layout are built for every bean, before the type is
                // chosen.
                Spannable content = SpannedUtil.getDynamicContent(activity, dynamicBean);
                Layout layout = StaticLayoutUtil.getDefaultStaticLayout(content, textWidth);
                int maxUserAvatarCount = 0;

                List<PictureEntity> pictureEntityList = new ArrayList<>();
                int type = 0;
                // Photos take priority over a trend. A bean with both is treated as a photo card.
                if (TextUtil.isValidate(dynamicBean.photos)) {
                    if (TextUtil.isValidate(dynamicBean.users)) {
                        maxUserAvatarCount = dynamicBean.users.size();
                    }
                    int photoCount = dynamicBean.photos.size();
                    // A single photo becomes type 1, with a null id list passed to the picture
                    // entity.
                    if (photoCount == 1) {
                        type = 1;
                        PictureEntity pictureEntity = new PictureEntity(dynamicBean.photos.get(0), null);
                        pictureEntityList.add(pictureEntity);
                    } else {
                        type = 2;
                        // The id list holds every photo id before the count is capped, so each of
                        // the 9 entities created from 12 photos still carries all 12 ids.
                        ArrayList<Integer> photoIdList = new ArrayList<>();
                        for (int i = 0; i < photoCount; i++) {
                            photoIdList.add(dynamicBean.photos.get(i).id);
                        }
                        if (photoCount > 9) {
                            photoCount = 9;
                        }

                        for (int i = 0; i < photoCount; i++) {
                            PictureEntity pictureEntity = new PictureEntity(dynamicBean.photos.get(i), photoIdList);
                            pictureEntityList.add(pictureEntity);
                        }
                    }
                } else if (TextUtil.isValidate(dynamicBean.trend)) {
                    // Trend cards always show one avatar, the current user's from GlobalHelper,
                    // replacing any avatar taken from the bean's users.
                    type = 3;
                    maxUserAvatarCount = 1;
                    userAvatar = GlobalHelper.getUserAvatar();
                } else {
                    // A card with neither photos nor a trend is type 0, and its avatar count is
                    // the number of users on the bean, or 0 if there are none.
                    if (TextUtil.isValidate(dynamicBean.users)) {
                        maxUserAvatarCount = dynamicBean.users.size();
                    }
                    type = 0;
                }


                // Each card keeps a reference to its source bean, which the prefetch pass in
                // getTimelineDynamic reads back through getDynamicBean.
                DynamicCardEntity dynamicCardEntity = new DynamicCardEntity(dynamicBean, userAvatar, userName, content, layout, type, pictureEntityList, maxUserAvatarCount);
                dynamicCardEntityList.add(dynamicCardEntity);
            }
        }
        return dynamicCardEntityList;
    }

    /**
     * Returns true when date1 is not earlier than date2, so equal values count as true; for
     * example, 5 and 5 give true, and 4 and 5 give false.
     */
    public static boolean compareDate(long date1, long date2) {
        return date1 >= date2;
    }
}
