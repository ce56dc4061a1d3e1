/*
 * Wraps the favorite endpoints of FavoriteRequestManager in static calls that turn raw JSON
 * responses into beans or UI entities and hand them to an IControllerCallback. Each method passes
 * its own RequestCallback. On success the body is parsed; the list calls also convert each entry
 * and queue its images for prefetch through PreDownloadUtil before calling callback.success.
 * Server errors go to callback.error and network failures to callback.failure, after the base
 * RequestCallback handler runs. Every call to the caller's callback is guarded, so a null callback
 * just drops the result.
 */
package com.lanredor.academy.fork.controller;

import android.app.Activity;

import com.android.volley.VolleyError;
import com.lanredor.academy.fork.bean.error.ErrorBean;
import com.lanredor.academy.fork.bean.favorites.FavoriteBean;
import com.lanredor.academy.fork.bean.timeline.ForkBean;
import com.lanredor.academy.fork.bean.timeline.TimelineBean;
import com.lanredor.academy.fork.fresco.PreDownloadUtil;
import com.lanredor.academy.fork.http.request.FavoriteRequestManager;
import com.lanredor.academy.fork.http.request.RequestCallback;
import com.lanredor.academy.fork.support.callbacks.IControllerCallback;
import com.lanredor.academy.fork.support.utils.ImageUtil;
import com.lanredor.academy.fork.support.utils.TextUtil;
import com.lanredor.academy.fork.ui.adapter.entities.PhotoEntity;
import com.lanredor.academy.fork.ui.adapter.entities.TimeLineCardEntity;
import com.lanredor.academy.fork.ui.adapter.entities.TimeLineStoryEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FavoriteController {

    public static final String TAG = FavoriteController.class.getSimpleName();

    /**
     * Sends a favorite request for story_id and reports the parsed FavoriteBean with the raw JSON
     * text; the cursor argument is fixed at -1 and the last flag at true because a single result
     * has no paging.
     */
    public static void favorite(final int story_id, final IControllerCallback<FavoriteBean> callback) {
        FavoriteRequestManager.favorite(story_id, new RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                // The lambda runs only if FavoriteBean.parse invokes it, and reports a parse
                // problem as a bare VolleyError through callback.failure.
                FavoriteBean favoriteBean = FavoriteBean.parse(jsonObject.toString(), () -> {
                    if (callback != null) {
                        callback.failure(new VolleyError());
                    }
                });
                if (callback != null) {
                    callback.success(favoriteBean, jsonObject.toString(), -1, true);
                }
            }

            @Override
            public void error(ErrorBean error) {
                // The base handler is called first so any shared error handling in RequestCallback
                // happens before the caller sees the error.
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
     * Same flow as favorite, but through FavoriteRequestManager.unFavorite; the callback gets the
     * FavoriteBean parsed from the reply, with cursor -1 and last set to true.
     */
    public static void unFavorite(final int story_id, final IControllerCallback<FavoriteBean> callback) {
        FavoriteRequestManager.unFavorite(story_id, new RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                FavoriteBean favoriteBean = FavoriteBean.parse(jsonObject.toString(), () -> {
                    if (callback != null) {
                        callback.failure(new VolleyError());
                    }
                });
                if (callback != null) {
                    callback.success(favoriteBean, jsonObject.toString(), -1, true);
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
     * Loads one page of favorites relative to cursor_id and turns each story that has a picture
     * into a PhotoEntity. Entries without a valid final_picture_url are dropped and do not move
     * the cursor.
     */
    public static void getFavorites(long cursor_id, boolean is_next_cursor, final IControllerCallback<List<PhotoEntity>> callback) {
        FavoriteRequestManager.getFavorites(cursor_id, is_next_cursor, new RequestCallback<JSONArray>() {
            @Override
            public void onSuccess(JSONArray jsonArray) {
                List<TimelineBean> timelineBeanList = TimelineBean.parseList(jsonArray.toString(), () -> {
                    if (callback != null) {
                        callback.failure(new VolleyError());
                    }
                });
                List<PhotoEntity> photoEntityList = new ArrayList<>();
                // Stays -1 if no entry is kept, and callback.success then gets true as its last
                // argument, telling the caller this page set no next cursor.
                long cursorId = -1;
                if (TextUtil.isValidate(timelineBeanList)) {
                    for (TimelineBean timelineBean : timelineBeanList) {
                        if (TextUtil.isValidate(timelineBean.final_picture_url)) {
                            photoEntityList.add(new PhotoEntity(timelineBean, timelineBean.id, timelineBean.likes_count, timelineBean.comments_count, timelineBean.forks_count, timelineBean.user_avatar, timelineBean.final_picture_url, timelineBean.user_screen_name, timelineBean.is_liked));
                            // The cursor becomes the published_at of the last kept entry; for
                            // example, kept entries published at 300, 250 and 200 give cursorId
                            // 200 for the next request.
                            cursorId = timelineBean.published_at;
                        }
                    }
                    // Prefetching runs in two passes so every avatar is queued before any photo;
                    // nothing is queued when no entry was kept.
                    if (TextUtil.isValidate(photoEntityList)) {
                        for (PhotoEntity photoEntity : photoEntityList) {
                            PreDownloadUtil.prefetchSmallToBitmapCache(photoEntity.getUserAvatar());
                        }
                        for (PhotoEntity photoEntity : photoEntityList) {
                            PreDownloadUtil.prefetchSmallToBitmapCache(photoEntity.getPhotoUrl());
                            // The entity's TimeLineStoryEntity list is walked too, so each of its
                            // photos is queued right after the entity's main photo.
                            List<TimeLineStoryEntity> timeLineStoryEntityList = photoEntity.getTimeLineStoryEntityList();
                            for (TimeLineStoryEntity entity : timeLineStoryEntityList) {
                                PreDownloadUtil.prefetchSmallToBitmapCache(entity.getPhotoUrl());
                            }
                        }
                    }
                }
                if (callback != null) {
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
     * Loads the same favorites page but builds TimeLineCardEntity cards through
     * TimelineController.getTimelineCardEntity, then queues avatars, fork thumbnails and full
     * photos for prefetch. The activity is only passed on to the card builder.
     */
    public static void getFavoritesForTimeline(Activity activity, long cursor_id, boolean is_next_cursor, final IControllerCallback<List<TimeLineCardEntity>> callback) {
        FavoriteRequestManager.getFavorites(cursor_id, is_next_cursor, new RequestCallback<JSONArray>() {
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
                        // Unlike getFavorites, every parsed bean advances the cursor, even one
                        // whose card fails TextUtil.isValidate and is left out; with beans
                        // published at 500 and 400 where only the first yields a card, the cursor
                        // is still 400.
                        TimeLineCardEntity timeLineCardEntity = TimelineController.getTimelineCardEntity(activity, timelineBean, false);
                        if (TextUtil.isValidate(timeLineCardEntity)) {
                            timeLineCardEntityList.add(timeLineCardEntity);
                        }
                        cursorId = timelineBean.published_at;
                    }
                    // Avatars are queued in their own pass before any fork images or photos.
                    for (TimeLineCardEntity timeLineCardEntity : timeLineCardEntityList) {
                        PreDownloadUtil.prefetchSmallToBitmapCache(timeLineCardEntity.getAvatarUrl());
                    }
                    for (TimeLineCardEntity timeLineCardEntity : timeLineCardEntityList) {
                        TimelineBean timelineBean = timeLineCardEntity.getTimelineBean();
                        if (TextUtil.isValidate(timelineBean)) {

                            // Fork source, original and hot fork images are fetched at thumbnail
                            // size by appending the size suffix from ImageUtil to each URL, with
                            // avatar URLs getting the avatar thumbnail suffix instead.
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
                    // A third pass queues each card's main photo and every additional photo into
                    // the main bitmap cache at full photo size, after all small-cache thumbnails.
                    for (TimeLineCardEntity timeLineCardEntity : timeLineCardEntityList) {
                        TimelineBean timelineBean = timeLineCardEntity.getTimelineBean();
                        if (timelineBean != null) {
                            String photoUrl;
                            // A missing picture URL falls back to ImageUtil.DefaultPhoto instead
                            // of building a URL from null; otherwise the format just concatenates
                            // URL and size suffix.
                            if (TextUtil.isNull(timelineBean.final_picture_url)) {
                                photoUrl = ImageUtil.DefaultPhoto;
                            } else {
                                photoUrl = String.format("%1$s%2$s", timelineBean.final_picture_url, ImageUtil.getPhotoSize());
                            }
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
                    // cursorId is -1 here only when no bean was parsed or the last bean's
                    // published_at was itself -1, since every bean sets the cursor in this method.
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


}
