/*
 * Runs search and tag-photo queries and turns each JSON array response into the entity lists that
 * adapters display. Every public static method sends one request through SearchRequestManager with
 * an anonymous RequestCallback, and the response stays inside that callback. On success the array
 * is parsed into beans and mapped to entities, image URLs are queued for prefetch, and the result
 * goes to the caller's IControllerCallback with the raw JSON and a paging cursor. The four
 * tag-photo methods also rewrite the local tag table when the first page loads. The class holds no
 * state, and a null callback is allowed everywhere.
 */
package com.lanredor.academy.fork.controller;

import android.app.Activity;

import com.android.volley.VolleyError;
import com.lanredor.academy.fork.bean.error.ErrorBean;
import com.lanredor.academy.fork.bean.timeline.ForkBean;
import com.lanredor.academy.fork.bean.timeline.TimelineBean;
import com.lanredor.academy.fork.bean.user.UserBean;
import com.lanredor.academy.fork.bean.utils.JsonParserUtil;
import com.lanredor.academy.fork.fresco.PreDownloadUtil;
import com.lanredor.academy.fork.http.request.RequestCallback;
import com.lanredor.academy.fork.http.request.SearchRequestManager;
import com.lanredor.academy.fork.support.callbacks.IControllerCallback;
import com.lanredor.academy.fork.support.database.task.TagPhotoDbTask;
import com.lanredor.academy.fork.support.utils.ImageUtil;
import com.lanredor.academy.fork.support.utils.TextUtil;
import com.lanredor.academy.fork.ui.adapter.entities.PhotoEntity;
import com.lanredor.academy.fork.ui.adapter.entities.TimeLineCardEntity;
import com.lanredor.academy.fork.ui.adapter.entities.TimeLineStoryEntity;
import com.lanredor.academy.fork.ui.adapter.entities.UserCardEntity;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * Holds only static methods with no fields, so calls for different screens share nothing here and
 * may overlap freely.
 */
public class SearchController {
    /**
     * Searches users by screen name and reports UserCardEntity rows whose cursor is the id of the
     * last user parsed; page and cursor_id are passed to the request unchanged.
     */
    public static void searchUsers(String screen_name, int page, long cursor_id, final IControllerCallback<List<UserCardEntity>> callback) {
        SearchRequestManager.searchUsers(screen_name, page, cursor_id, new RequestCallback<JSONArray>() {
            @Override
            public void onSuccess(JSONArray jsonArray) {
                // The lambda passed to parseList reports a parse problem as a failure with an
                // empty VolleyError. The lines below run whatever list comes back, so the caller
                // can receive that failure and then also a success call.
                List<UserBean> userBeanList = UserBean.parseList(jsonArray.toString(), () -> {
                    if (callback != null) {
                        callback.failure(new VolleyError());
                    }
                });

                List<UserCardEntity> userCardEntityList = new ArrayList<>();
                // -1 is the sentinel for "nothing parsed", and the boolean given to success is
                // true only while the cursor still holds it.
                long cursorId = -1;
                if (TextUtil.isValidate(userBeanList)) {
                    for (UserBean userBean : userBeanList) {
                        userCardEntityList.add(new UserCardEntity(userBean.avatar, userBean.screen_name, userBean.is_following));
                        // Users page by bean id, not by time, so after the loop the cursor is the
                        // id of the last user in response order, e.g. ids 51, 47, 40 give 40.
                        cursorId = userBean.id;
                    }

                    //图片预加载
                    if (TextUtil.isValidate(userCardEntityList)) {
                        for (UserCardEntity userCardEntity : userCardEntityList) {
                            // Avatars are warmed into the small bitmap cache before success is
                            // called, so the requests are already queued when the list is bound.
                            PreDownloadUtil.prefetchSmallToBitmapCache(userCardEntity.getAvatarUrl());
                        }
                    }
                }

                if (callback != null) {
                    // The raw JSON string is handed back next to the entities, so callers that
                    // store or re-parse the response need not serialize it again.
                    callback.success(userCardEntityList, jsonArray.toString(), cursorId, cursorId == -1);
                }
            }

            @Override
            public void error(ErrorBean error) {
                // The base RequestCallback handling runs first, then the same ErrorBean is
                // forwarded unchanged.
                super.error(error);
                if (callback != null) {
                    callback.error(error);
                }
            }

            @Override
            public void onFailure(VolleyError error) {
                // Transport failures keep their original VolleyError; only parse failures get a
                // new, empty one.
                super.onFailure(error);
                if (callback != null) {
                    callback.failure(error);
                }
            }
        });
    }

    /**
     * Searches photos by query and keeps only beans that have a usable final_picture_url, so the
     * entity list can be shorter than the response.
     */
    public static void searchPhotos(String query, long cursor_id, final IControllerCallback<List<PhotoEntity>> callback) {
        SearchRequestManager.searchPhotos(query, cursor_id, new RequestCallback<JSONArray>() {
            @Override
            public void onSuccess(JSONArray jsonArray) {
                List<TimelineBean> timelineBeanList = TimelineBean.parseList(jsonArray.toString(), () -> {
                    if (callback != null) {
                        callback.failure(new VolleyError());
                    }
                });

                List<PhotoEntity> photoEntityList = new ArrayList<>();
                long cursorId = -1;
                if (TextUtil.isValidate(timelineBeanList)) {
                    for (TimelineBean timelineBean : timelineBeanList) {
                        // Beans without a valid picture URL are skipped and do not move the cursor
                        // either.
                        if (TextUtil.isValidate(timelineBean.final_picture_url)) {
                            photoEntityList.add(new PhotoEntity(timelineBean, timelineBean.id, timelineBean.likes_count, timelineBean.comments_count, timelineBean.forks_count, timelineBean.user_avatar, timelineBean.final_picture_url, timelineBean.user_screen_name, timelineBean.is_liked));
                            // The photo cursor is the published_at of the last kept bean. With
                            // kept beans at 900 and 850 and a third bean with no URL at 800, the
                            // cursor ends at 850.
                            cursorId = timelineBean.published_at;
                        }
                    }

                    //图片预加载
                    if (TextUtil.isValidate(photoEntityList)) {
                        // One pass queues all user avatars before any photo is queued, so avatars
                        // are requested first.
                        for (PhotoEntity photoEntity : photoEntityList) {
                            PreDownloadUtil.prefetchSmallToBitmapCache(photoEntity.getUserAvatar());
                        }
                        for (PhotoEntity photoEntity : photoEntityList) {
                            // This second pass queues each main photo and then the story photos
                            // attached to that entity.
                            PreDownloadUtil.prefetchSmallToBitmapCache(photoEntity.getPhotoUrl());
                            List<TimeLineStoryEntity> timeLineStoryEntityList = photoEntity.getTimeLineStoryEntityList();
                            // The story list from getTimeLineStoryEntityList is iterated without a
                            // null check, so each PhotoEntity here must return a list, even an
                            // empty one.
                            for (TimeLineStoryEntity entity : timeLineStoryEntityList) {
                                PreDownloadUtil.prefetchSmallToBitmapCache(entity.getPhotoUrl());
                            }
                        }
                    }
                }

                if (callback != null) {
                    // Same success shape as the user search. Here the boolean is true only when no
                    // bean had a valid picture URL.
                    callback.success(photoEntityList, jsonArray.toString(), cursorId, cursorId == -1);
                }
            }

            @Override
            public void error(ErrorBean error) {
                super.error(error);
                if (callback != null) {
                    callback.error(error);
                }
            }

            @Override
            public void onFailure(VolleyError error) {
                super.onFailure(error);
                if (callback != null) {
                    callback.failure(error);
                }
            }
        });
    }

    /**
     * Runs the same photo search as searchPhotos but builds full timeline cards through
     * TimelineController, which needs the Activity. It prefetches thumbnails for forks and
     * originals and full-size main photos.
     */
    public static void searchPhotosForTimeline(final Activity activity, String query, long cursor_id, final IControllerCallback<List<TimeLineCardEntity>> callback) {
        SearchRequestManager.searchPhotos(query, cursor_id, new RequestCallback<JSONArray>() {
            @Override
            public void onSuccess(JSONArray jsonArray) {
                List<TimelineBean> timelineBeanList = TimelineBean.parseList(jsonArray.toString(), () -> {
                    if (callback != null) {
                        callback.failure(new VolleyError());
                    }
                });

                List<TimeLineCardEntity> timeLineCardEntityList = new ArrayList<>();
                long cursorId = -1;
                if (TextUtil.isValidate(timelineBeanList)) {
                    for (TimelineBean timelineBean : timelineBeanList) {
                        // Card building is delegated with false as the third argument, and any
                        // card that TextUtil.isValidate rejects is dropped.
                        TimeLineCardEntity timeLineCardEntity = TimelineController.getTimelineCardEntity(activity, timelineBean, false);
                        if (TextUtil.isValidate(timeLineCardEntity)) {
                            timeLineCardEntityList.add(timeLineCardEntity);
                        }
                        // Unlike searchPhotos, the cursor advances for every bean, even when its
                        // card was dropped. With beans at 300 and 200 and the second card
                        // rejected, the list holds one card but the cursor is 200.
                        cursorId = timelineBean.published_at;
                    }

                    //图片预加载
                    for (TimeLineCardEntity timeLineCardEntity : timeLineCardEntityList) {
                        // Card avatars are queued in their own pass ahead of fork and photo
                        // images.
                        PreDownloadUtil.prefetchSmallToBitmapCache(timeLineCardEntity.getAvatarUrl());
                    }
                    for (TimeLineCardEntity timeLineCardEntity : timeLineCardEntityList) {
                        // The bean is read back from the card rather than from timelineBeanList,
                        // so only beans that produced a kept card get their related images
                        // prefetched.
                        TimelineBean timelineBean = timeLineCardEntity.getTimelineBean();

                        if (TextUtil.isValidate(timelineBean)) {
                            if (TextUtil.isValidate(timelineBean.fork_from)) {
                                // Thumbnail URLs are built by appending a size suffix from
                                // ImageUtil to the stored URL. Fork and original pictures use the
                                // fork-list thumbnail size, and their avatars use the avatar
                                // thumbnail size.
                                PreDownloadUtil.prefetchSmallToBitmapCache(timelineBean.fork_from.final_picture_url + ImageUtil.getForkListForkThumbnailSize());
                                PreDownloadUtil.prefetchSmallToBitmapCache(timelineBean.fork_from.user_avatar + ImageUtil.getAvatarThumbnailsSize());
                            }
                            if (TextUtil.isValidate(timelineBean.original)) {
                                PreDownloadUtil.prefetchSmallToBitmapCache(timelineBean.original.final_picture_url + ImageUtil.getForkListForkThumbnailSize());
                                PreDownloadUtil.prefetchSmallToBitmapCache(timelineBean.original.user_avatar + ImageUtil.getAvatarThumbnailsSize());
                            }
                            if (TextUtil.isValidate(timelineBean.hot_forks)) {
                                // Each hot fork contributes two small-cache prefetches, its
                                // picture and its author's avatar.
                                for (ForkBean forkBean : timelineBean.hot_forks) {
                                    PreDownloadUtil.prefetchSmallToBitmapCache(forkBean.final_picture_url + ImageUtil.getForkListForkThumbnailSize());
                                    PreDownloadUtil.prefetchSmallToBitmapCache(forkBean.user_avatar + ImageUtil.getAvatarThumbnailsSize());
                                }
                            }
                        }
                    }
                    // The third pass loads full-size images into the main bitmap cache rather than
                    // the small one used above.
                    for (TimeLineCardEntity timeLineCardEntity : timeLineCardEntityList) {
                        TimelineBean timelineBean = timeLineCardEntity.getTimelineBean();
                        if (timelineBean != null) {
                            String photoUrl;
                            // An empty or null picture URL falls back to ImageUtil.DefaultPhoto,
                            // so a prefetch is always issued for each card's main photo.
                            if (TextUtil.isNull(timelineBean.final_picture_url)) {
                                photoUrl = ImageUtil.DefaultPhoto;
                            } else {
                                // The two-argument format is plain concatenation: a URL u and a
                                // size suffix s give u followed directly by s.
                                photoUrl = String.format("%1$s%2$s", timelineBean.final_picture_url, ImageUtil.getPhotoSize());
                            }
                            PreDownloadUtil.prefetchMainToBitmapCache(photoUrl);

                            // Additional photos get the same fallback and size suffix as the main
                            // photo, one main-cache prefetch each.
                            if (TextUtil.isValidate(timelineBean.additional_photos)) {
                                for (TimelineBean bean : timelineBean.additional_photos) {
                                    if (TextUtil.isNull(bean.final_picture_url)) {
                                        photoUrl = ImageUtil.DefaultPhoto;
                                    } else {
                                        photoUrl = String.format("%1$s%2$s", bean.final_picture_url, ImageUtil.getPhotoSize());
                                    }
                                    PreDownloadUtil.prefetchMainToBitmapCache(photoUrl);
                                }
                            }
                        }
                    }

                }

                if (callback != null) {
                    // The list holds only kept cards, but the cursor may point past them (see the
                    // cursor note above). The boolean is true only for an empty or unusable bean
                    // list.
                    callback.success(timeLineCardEntityList, jsonArray.toString(), cursorId, cursorId == -1);
                }
            }

            @Override
            public void error(ErrorBean error) {
                super.error(error);
                if (callback != null) {
                    callback.error(error);
                }
            }

            @Override
            public void onFailure(VolleyError error) {
                super.onFailure(error);
                if (callback != null) {
                    callback.failure(error);
                }
            }
        });
    }

    /**
     * Loads the "hot" photos for a tag as PhotoEntity items. When the request was for the first
     * page it also replaces the locally stored hot list for that tag.
     */
    public static void userTagsHotTagPhotos(String tagName, long cursor_id, boolean isAll, final IControllerCallback<List<PhotoEntity>> callback) {
        SearchRequestManager.userTagsHotTagPhotos(tagName, cursor_id, isAll, new RequestCallback<JSONArray>() {
            @Override
            public void onSuccess(JSONArray jsonArray) {
                List<TimelineBean> timelineBeanList = TimelineBean.parseList(jsonArray.toString(), () -> {
                    if (callback != null) {
                        callback.failure(new VolleyError());
                    }
                });
                // A null parse result ends the method here. No success call is made and the local
                // table is left untouched, unlike in the two search methods.
                if (timelineBeanList == null) {
                    return;
                }

                List<PhotoEntity> photoEntityList = new ArrayList<>();
                long cursorId = -1;
                if (TextUtil.isValidate(timelineBeanList)) {
                    for (TimelineBean timelineBean : timelineBeanList) {
                        if (TextUtil.isValidate(timelineBean.final_picture_url)) {
                            photoEntityList.add(new PhotoEntity(timelineBean, timelineBean.id, timelineBean.likes_count, timelineBean.comments_count, timelineBean.forks_count, timelineBean.user_avatar, timelineBean.final_picture_url, timelineBean.user_screen_name, timelineBean.is_liked));
                            // Same rule as searchPhotos: only beans with a picture URL set the
                            // cursor.
                            cursorId = timelineBean.published_at;
                        }
                    }

                    //图片预加载
                    if (TextUtil.isValidate(photoEntityList)) {
                        for (PhotoEntity photoEntity : photoEntityList) {
                            PreDownloadUtil.prefetchSmallToBitmapCache(photoEntity.getUserAvatar());
                        }
                        for (PhotoEntity photoEntity : photoEntityList) {
                            PreDownloadUtil.prefetchSmallToBitmapCache(photoEntity.getPhotoUrl());
                            List<TimeLineStoryEntity> timeLineStoryEntityList = photoEntity.getTimeLineStoryEntityList();
                            // Story photos are queued per entity right after that entity's main
                            // photo.
                            for (TimeLineStoryEntity entity : timeLineStoryEntityList) {
                                PreDownloadUtil.prefetchSmallToBitmapCache(entity.getPhotoUrl());
                            }
                        }
                    }
                }

                if (callback != null) {
                    // The callback is notified before the database write below, so the UI does not
                    // wait on it.
                    callback.success(photoEntityList, jsonArray.toString(), cursorId, cursorId == -1);
                }

                // cursor_id equal to 0 marks the first page. Only then is the stored "hot" data
                // for this tag deleted and rewritten, so later pages never overwrite the first
                // page's cache.
                if (cursor_id == 0) {
                    TagPhotoDbTask.deleteTable(tagName, "hot");

                    // The full parsed bean list is stored, including beans without a picture URL
                    // that were left out of the entity list.
                    TagPhotoDbTask.addOrUpdateTable(tagName, "hot", timelineBeanList);
                }
            }

            @Override
            public void error(ErrorBean error) {
                super.error(error);
                if (callback != null) {
                    callback.error(error);
                }
            }

            @Override
            public void onFailure(VolleyError error) {
                super.onFailure(error);
                if (callback != null) {
                    callback.failure(error);
                }
            }
        });
    }

    /**
     * Timeline-card version of userTagsHotTagPhotos. It builds cards like searchPhotosForTimeline
     * and caches the first page under "hot" like userTagsHotTagPhotos.
     */
    public static void userTagsHotTagPhotosForTimeline(final Activity activity, String tagName, long cursor_id, boolean isAll, final IControllerCallback<List<TimeLineCardEntity>> callback) {
        SearchRequestManager.userTagsHotTagPhotos(tagName, cursor_id, isAll, new RequestCallback<JSONArray>() {
            @Override
            public void onSuccess(JSONArray jsonArray) {
                List<TimelineBean> timelineBeanList = TimelineBean.parseList(jsonArray.toString(), () -> {
                    if (callback != null) {
                        callback.failure(new VolleyError());
                    }
                });
                // Same early exit as userTagsHotTagPhotos: a null list means neither success nor a
                // table write.
                if (timelineBeanList == null) {
                    return;
                }

                List<TimeLineCardEntity> timeLineCardEntityList = new ArrayList<>();
                long cursorId = -1;
                if (TextUtil.isValidate(timelineBeanList)) {
                    for (TimelineBean timelineBean : timelineBeanList) {
                        TimeLineCardEntity timeLineCardEntity = TimelineController.getTimelineCardEntity(activity, timelineBean, false);
                        if (TextUtil.isValidate(timeLineCardEntity)) {
                            timeLineCardEntityList.add(timeLineCardEntity);
                        }
                        // The cursor follows every bean, whether or not its card was kept.
                        cursorId = timelineBean.published_at;
                    }

                    //图片预加载
                    for (TimeLineCardEntity timeLineCardEntity : timeLineCardEntityList) {
                        PreDownloadUtil.prefetchSmallToBitmapCache(timeLineCardEntity.getAvatarUrl());
                    }
                    for (TimeLineCardEntity timeLineCardEntity : timeLineCardEntityList) {
                        TimelineBean timelineBean = timeLineCardEntity.getTimelineBean();

                        if (TextUtil.isValidate(timelineBean)) {
                            if (TextUtil.isValidate(timelineBean.fork_from)) {
                                // Fork-source images are queued as thumbnails, in the same order
                                // as in searchPhotosForTimeline.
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
                    for (TimeLineCardEntity timeLineCardEntity : timeLineCardEntityList) {
                        TimelineBean timelineBean = timeLineCardEntity.getTimelineBean();
                        if (timelineBean != null) {
                            String photoUrl;
                            if (TextUtil.isNull(timelineBean.final_picture_url)) {
                                photoUrl = ImageUtil.DefaultPhoto;
                            } else {
                                photoUrl = String.format("%1$s%2$s", timelineBean.final_picture_url, ImageUtil.getPhotoSize());
                            }
                            // Main photos go to the main bitmap cache, with the default photo used
                            // when the URL is empty.
                            PreDownloadUtil.prefetchMainToBitmapCache(photoUrl);

                            if (TextUtil.isValidate(timelineBean.additional_photos)) {
                                for (TimelineBean bean : timelineBean.additional_photos) {
                                    if (TextUtil.isNull(bean.final_picture_url)) {
                                        photoUrl = ImageUtil.DefaultPhoto;
                                    } else {
                                        photoUrl = String.format("%1$s%2$s", bean.final_picture_url, ImageUtil.getPhotoSize());
                                    }
                                    PreDownloadUtil.prefetchMainToBitmapCache(photoUrl);
                                }
                            }
                        }
                    }
                }

                if (callback != null) {
                    // Cards, raw JSON, cursor and the empty-result flag are delivered before the
                    // cache write.
                    callback.success(timeLineCardEntityList, jsonArray.toString(), cursorId, cursorId == -1);
                }

                // Writes under the same "hot" key and first-page rule as the PhotoEntity variant,
                // so both variants replace the same stored rows.
                if (cursor_id == 0) {
                    TagPhotoDbTask.deleteTable(tagName, "hot");

                    TagPhotoDbTask.addOrUpdateTable(tagName, "hot", timelineBeanList);
                }
            }

            @Override
            public void error(ErrorBean error) {
                super.error(error);
                if (callback != null) {
                    callback.error(error);
                }
            }

            @Override
            public void onFailure(VolleyError error) {
                super.onFailure(error);
                if (callback != null) {
                    callback.failure(error);
                }
            }
        });
    }

    /**
     * Same flow as userTagsHotTagPhotos, but it requests the latest photos for the tag and caches
     * them under the "lastest" key.
     */
    public static void userTagsLastestTagPhotos(String tagName, long cursor_id, boolean isAll, final IControllerCallback<List<PhotoEntity>> callback) {
        SearchRequestManager.userTagsLastestTagPhotos(tagName, cursor_id, isAll, new RequestCallback<JSONArray>() {
            @Override
            public void onSuccess(JSONArray jsonArray) {
                List<TimelineBean> timelineBeanList = TimelineBean.parseList(jsonArray.toString(), () -> {
                    if (callback != null) {
                        callback.failure(new VolleyError());
                    }
                });
                // Without a parsed list there is nothing to show or cache, so the method ends
                // silently apart from any failure the parse lambda reported.
                if (timelineBeanList == null) {
                    return;
                }

                List<PhotoEntity> photoEntityList = new ArrayList<>();
                long cursorId = -1;
                if (TextUtil.isValidate(timelineBeanList)) {
                    for (TimelineBean timelineBean : timelineBeanList) {
                        if (TextUtil.isValidate(timelineBean.final_picture_url)) {
                            photoEntityList.add(new PhotoEntity(timelineBean, timelineBean.id, timelineBean.likes_count, timelineBean.comments_count, timelineBean.forks_count, timelineBean.user_avatar, timelineBean.final_picture_url, timelineBean.user_screen_name, timelineBean.is_liked));
                            // The cursor is the published_at of the last bean that has a picture
                            // URL.
                            cursorId = timelineBean.published_at;
                        }
                    }

                    //图片预加载
                    if (TextUtil.isValidate(photoEntityList)) {
                        for (PhotoEntity photoEntity : photoEntityList) {
                            PreDownloadUtil.prefetchSmallToBitmapCache(photoEntity.getUserAvatar());
                        }
                        for (PhotoEntity photoEntity : photoEntityList) {
                            PreDownloadUtil.prefetchSmallToBitmapCache(photoEntity.getPhotoUrl());
                            List<TimeLineStoryEntity> timeLineStoryEntityList = photoEntity.getTimeLineStoryEntityList();
                            for (TimeLineStoryEntity entity : timeLineStoryEntityList) {
                                PreDownloadUtil.prefetchSmallToBitmapCache(entity.getPhotoUrl());
                            }
                        }
                    }
                }

                if (callback != null) {
                    // The boolean is true only when the response held no bean with a picture URL.
                    callback.success(photoEntityList, jsonArray.toString(), cursorId, cursorId == -1);
                }

                if (cursor_id == 0) {
                    // The delete-then-add pair under "lastest" replaces the first page's rows
                    // instead of merging with the old ones. The key string must match whatever
                    // readers of TagPhotoDbTask use.
                    TagPhotoDbTask.deleteTable(tagName, "lastest");
                    TagPhotoDbTask.addOrUpdateTable(tagName, "lastest", timelineBeanList);
                }
            }

            @Override
            public void error(ErrorBean error) {
                // Error responses skip both the callback's success path and the tag table, so any
                // earlier cached page stays as it was.
                super.error(error);
                if (callback != null) {
                    callback.error(error);
                }
            }

            @Override
            public void onFailure(VolleyError error) {
                super.onFailure(error);
                if (callback != null) {
                    callback.failure(error);
                }
            }
        });
    }

    /**
     * Timeline-card version of userTagsLastestTagPhotos. It combines card building and three-pass
     * prefetch with first-page caching under "lastest".
     */
    public static void userTagsLastestTagPhotosForTimeline(final Activity activity, String tagName, long cursor_id, boolean isAll, final IControllerCallback<List<TimeLineCardEntity>> callback) {
        SearchRequestManager.userTagsLastestTagPhotos(tagName, cursor_id, isAll, new RequestCallback<JSONArray>() {
            @Override
            public void onSuccess(JSONArray jsonArray) {
                List<TimelineBean> timelineBeanList = TimelineBean.parseList(jsonArray.toString(), () -> {
                    if (callback != null) {
                        callback.failure(new VolleyError());
                    }
                });
                // Same null guard as the other tag methods; no callback success and no table write
                // follow.
                if (timelineBeanList == null) {
                    return;
                }

                List<TimeLineCardEntity> timeLineCardEntityList = new ArrayList<>();
                long cursorId = -1;
                if (TextUtil.isValidate(timelineBeanList)) {
                    for (TimelineBean timelineBean : timelineBeanList) {
                        // Each bean becomes a card through TimelineController, and cards that fail
                        // TextUtil.isValidate are skipped.
                        TimeLineCardEntity timeLineCardEntity = TimelineController.getTimelineCardEntity(activity, timelineBean, false);
                        if (TextUtil.isValidate(timeLineCardEntity)) {
                            timeLineCardEntityList.add(timeLineCardEntity);
                        }
                        // Dropped cards still move the cursor, so the next page starts after every
                        // bean in this response.
                        cursorId = timelineBean.published_at;
                    }

                    //图片预加载
                    for (TimeLineCardEntity timeLineCardEntity : timeLineCardEntityList) {
                        PreDownloadUtil.prefetchSmallToBitmapCache(timeLineCardEntity.getAvatarUrl());
                    }
                    for (TimeLineCardEntity timeLineCardEntity : timeLineCardEntityList) {
                        TimelineBean timelineBean = timeLineCardEntity.getTimelineBean();

                        if (TextUtil.isValidate(timelineBean)) {
                            if (TextUtil.isValidate(timelineBean.fork_from)) {
                                // Thumbnail prefetches for fork source, original and hot forks
                                // mirror those in the other timeline methods.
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
                    for (TimeLineCardEntity timeLineCardEntity : timeLineCardEntityList) {
                        TimelineBean timelineBean = timeLineCardEntity.getTimelineBean();
                        if (timelineBean != null) {
                            String photoUrl;
                            if (TextUtil.isNull(timelineBean.final_picture_url)) {
                                photoUrl = ImageUtil.DefaultPhoto;
                            } else {
                                photoUrl = String.format("%1$s%2$s", timelineBean.final_picture_url, ImageUtil.getPhotoSize());
                            }
                            // One main-cache prefetch per card, using DefaultPhoto when the URL is
                            // empty.
                            PreDownloadUtil.prefetchMainToBitmapCache(photoUrl);

                            if (TextUtil.isValidate(timelineBean.additional_photos)) {
                                for (TimelineBean bean : timelineBean.additional_photos) {
                                    if (TextUtil.isNull(bean.final_picture_url)) {
                                        photoUrl = ImageUtil.DefaultPhoto;
                                    } else {
                                        photoUrl = String.format("%1$s%2$s", bean.final_picture_url, ImageUtil.getPhotoSize());
                                    }
                                    PreDownloadUtil.prefetchMainToBitmapCache(photoUrl);
                                }
                            }
                        }
                    }
                }

                if (callback != null) {
                    // Success is reported before the cache is rewritten.
                    callback.success(timeLineCardEntityList, jsonArray.toString(), cursorId, cursorId == -1);
                }

                if (cursor_id == 0) {
                    // This runs only for the first page, and it stores the unfiltered bean list,
                    // not just the beans whose cards were kept.
                    TagPhotoDbTask.deleteTable(tagName, "lastest");
                    TagPhotoDbTask.addOrUpdateTable(tagName, "lastest", timelineBeanList);
                }
            }

            @Override
            public void error(ErrorBean error) {
                super.error(error);
                if (callback != null) {
                    callback.error(error);
                }
            }

            @Override
            public void onFailure(VolleyError error) {
                super.onFailure(error);
                if (callback != null) {
                    callback.failure(error);
                }
            }
        });
    }

    /**
     * Fetches the hot tag names as a flat list of strings, with no paging.
     */
    public static void getHotTags(final IControllerCallback<List<String>> callback) {
        SearchRequestManager.getHotTags(new RequestCallback<JSONArray>() {
            @Override
            public void onSuccess(JSONArray jsonArray) {
                // The response is read as a list of string lists through Gson's TypeToken, and the
                // cast relies on that declared type.
                List<List<String>> jsonListList = (List<List<String>>) JsonParserUtil.deserializeByJson(jsonArray.toString(), new TypeToken<List<List<String>>>() {
                }.getType());

                List<String> tagsList = new ArrayList<>();
                if (TextUtil.isValidate(jsonListList)) {
                    for (List<String> stringList : jsonListList) {
                        // Only the first element of each inner list is kept, and only when the
                        // inner list and that element pass validation. For example,
                        // [["cats","a"],["dogs"]] gives ["cats","dogs"].
                        if (TextUtil.isValidate(stringList) && TextUtil.isValidate(stringList.get(0))) {
                            tagsList.add(stringList.get(0));
                        }
                    }
                }

                if (callback != null) {
                    // There is no cursor here, so -1 and true are always passed, ending paging
                    // after one call.
                    callback.success(tagsList, jsonArray.toString(), -1, true);
                }
            }

            @Override
            public void error(ErrorBean error) {
                // Errors are forwarded after the base handling, as in every other method here.
                super.error(error);
                if (callback != null) {
                    callback.error(error);
                }
            }

            @Override
            public void onFailure(VolleyError error) {
                // Transport failures reach the callback with the original VolleyError.
                super.onFailure(error);
                if (callback != null) {
                    callback.failure(error);
                }
            }
        });
    }
}
