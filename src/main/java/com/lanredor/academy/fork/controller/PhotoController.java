/*
 * Wraps each photo-related HTTP call from PhotoRequestManager in a static method that parses the
 * JSON reply into beans or UI entities and forwards the outcome to an IControllerCallback. Each
 * method sends one request. Its RequestCallback then routes a good reply to success, a network
 * problem to failure and a server ErrorBean to error. Parse problems reach the caller as failure
 * with a fresh VolleyError. List methods derive a paging cursor and a last-page flag from the
 * parsed items, while single-item calls report cursor -1 and last-page true. Some successful
 * mutations also update the local timeline table through TimelineDbTask, and list methods prefetch
 * avatar and photo images into the bitmap cache before replying.
 */
package com.lanredor.academy.fork.controller;

import android.app.Activity;
import android.text.Spannable;
import android.text.StaticLayout;

import com.android.volley.VolleyError;
import com.lanredor.academy.fork.App;
import com.lanredor.academy.fork.R;
import com.lanredor.academy.fork.bean.IExceptionCallback;
import com.lanredor.academy.fork.bean.error.AffirmBean;
import com.lanredor.academy.fork.bean.error.ErrorBean;
import com.lanredor.academy.fork.bean.photo.LikePhotoBean;
import com.lanredor.academy.fork.bean.photo.PostPhotoBean;
import com.lanredor.academy.fork.bean.timeline.CommentBean;
import com.lanredor.academy.fork.bean.timeline.CommentResponseBean;
import com.lanredor.academy.fork.bean.timeline.ForkBean;
import com.lanredor.academy.fork.bean.timeline.ForksBean;
import com.lanredor.academy.fork.bean.timeline.LikeBean;
import com.lanredor.academy.fork.bean.timeline.TimelineBean;
import com.lanredor.academy.fork.core.CanvasPack;
import com.lanredor.academy.fork.core.manager.CanvasPackManager;
import com.lanredor.academy.fork.fresco.PreDownloadUtil;
import com.lanredor.academy.fork.http.params.CommentParams;
import com.lanredor.academy.fork.http.params.PhotoParams;
import com.lanredor.academy.fork.http.request.PhotoRequestManager;
import com.lanredor.academy.fork.http.request.RequestCallback;
import com.lanredor.academy.fork.http.upload.UploadRequestManager;
import com.lanredor.academy.fork.support.callbacks.IControllerCallback;
import com.lanredor.academy.fork.support.database.task.BatchUserDbTask;
import com.lanredor.academy.fork.support.database.task.TimelineDbTask;
import com.lanredor.academy.fork.support.debug.LogUtil;
import com.lanredor.academy.fork.support.global.Constants;
import com.lanredor.academy.fork.support.helper.GlobalHelper;
import com.lanredor.academy.fork.support.utils.DateUtil;
import com.lanredor.academy.fork.support.utils.DensityUtil;
import com.lanredor.academy.fork.support.utils.ImageUtil;
import com.lanredor.academy.fork.support.utils.IntentUtil;
import com.lanredor.academy.fork.support.utils.SpannedUtil;
import com.lanredor.academy.fork.support.utils.StaticLayoutUtil;
import com.lanredor.academy.fork.support.utils.TextUtil;
import com.lanredor.academy.fork.ui.adapter.entities.CommentCardEntity;
import com.lanredor.academy.fork.ui.adapter.entities.PhotoEntity;
import com.lanredor.academy.fork.ui.adapter.entities.TimeLineCardEntity;
import com.lanredor.academy.fork.ui.adapter.entities.TimeLineStoryEntity;
import com.lanredor.academy.fork.ui.adapter.entities.UserCardEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no instance state: every method is static and only uses its arguments, the request manager
 * and shared helpers, so calls can be made in any order.
 */
public class PhotoController {


    /**
     * Log tag for this controller; the create-photo path logs under UploadRequestManager.TAG
     * instead.
     */
    public static final String TAG = "PhotoController";


    /**
     * Fetches a single photo and hands it back as a TimelineBean, with no paging information.
     */
    public static void getPhoto (int photo_id , final IControllerCallback<TimelineBean> callback) {
        PhotoRequestManager.getPhoto(photo_id, new RequestCallback<JSONObject>() {


            @Override
            public void onSuccess(JSONObject response) {
                // The lambda is the parse-error hook: if TimelineBean.parse cannot read the reply,
                // it reports a failure with an empty VolleyError, provided a callback was given.
                TimelineBean timelineBean = TimelineBean.parse(response.toString(), () -> {if (callback != null) {callback.failure(new VolleyError());}});
                if (callback != null) {
                    // The raw response text is passed along with the bean; -1 and true mark this
                    // as a one-shot result with no further page.
                    callback.success(timelineBean , response.toString() , -1 , true);
                }
            }

            @Override
            public void onFailure(VolleyError error) {
                // The base RequestCallback handling runs first, then the network error is
                // forwarded unchanged.
                super.onFailure(error);
                if (callback != null) {
                    callback.failure(error);
                }
            }

            @Override
            public void error(ErrorBean errorBean) {
                super.error(errorBean);
                if (callback != null) {
                    callback.error(errorBean);
                }

            }
        });
    }




    /**
     * Fetches the chain of photo ids linked to a photo, as a plain list of integers read straight
     * from the JSON array.
     */
    public static void getPhotoChain (int photo_id , final IControllerCallback<List<Integer>> callback) {
        PhotoRequestManager.getPhotoChain(photo_id, new RequestCallback<JSONArray>() {

            @Override
            public void onSuccess(JSONArray response) {
                List<Integer> photoIdList = new ArrayList<>();
                int length = response.length();
                // Walks the array by index so that one bad entry is dropped without losing the
                // rest; for [12, "x", 30] the result is [12, 30].
                for (int i = 0 ; i < length ; ++i) {
                    try {
                        photoIdList.add(response.getInt(i));
                    } catch (JSONException e) {
                        // entries that are not integers are skipped
                    }
                }
                // Unlike the other methods here, this one calls the callback without a null check,
                // so callers must pass a non-null callback.
                callback.success(photoIdList , response.toString() , -1 , true);
            }

                    @Override
            public void onFailure(VolleyError error) {
                super.onFailure(error);
                callback.failure(error);
            }

            @Override
            public void error(ErrorBean errorBean) {
                super.error(errorBean);
                callback.error(errorBean);

            }
        });
    }



    /**
     * Loads one page of users who liked a photo, converting each like into a UserCardEntity and
     * returning the cursor for the next page.
     */
    public static void getPhotoLikes(int photo_id , long cursor_id , boolean is_next_cursor , final IControllerCallback<List<UserCardEntity>> callback) {
        PhotoRequestManager.getPhotoLikes(photo_id, cursor_id, is_next_cursor, new RequestCallback<JSONArray>() {

            @Override
            public void onSuccess(JSONArray response) {
                // LikeBean.parseList turns the array into beans; on a parse error the hook reports
                // failure to the caller.
                List<LikeBean> likeBeans = LikeBean.parseList(response.toString(), () -> {if (callback != null) {callback.failure(new VolleyError());}});

                List<UserCardEntity> userCardEntityList = new ArrayList<>();
                long cursor = -1;
                boolean lastPage = true;
                // The cursor stays -1 and lastPage stays true unless the parsed list passes
                // TextUtil.isValidate, so an empty or unparsable page ends paging.
                if (TextUtil.isValidate(likeBeans)) {
                    for (LikeBean likeBean : likeBeans) {
                        // Missing avatar or screen name is replaced by the literal text "null" so
                        // that the entity and the follow lookup below get a non-null string.
                        if (likeBean.user_avatar == null) {
                            likeBean.user_avatar = "null";
                        }
                        if (likeBean.user_screen_name == null) {
                            likeBean.user_screen_name = "null";
                        }
                        // A user found by BatchUserDbTask.isHadBatchUser is shown as followed even
                        // if the server said otherwise; the flag is only ever raised here, never
                        // cleared.
                        if (BatchUserDbTask.isHadBatchUser(likeBean.user_screen_name)) {
                            likeBean.is_following = true;
                        }
                        userCardEntityList.add(new UserCardEntity(likeBean.user_avatar , likeBean.user_screen_name , likeBean.is_following));
                    }
                    // The next-page cursor is the published_at of the last like on this page; for
                    // likes published at 1500, 1400 and 1300 the cursor is 1300.
                    cursor = likeBeans.get(likeBeans.size() - 1).published_at;
                    // Avatars are queued for the bitmap cache before the callback fires, so the
                    // list can show them from cache once it binds.
                    for (UserCardEntity userCardEntity : userCardEntityList) {
                        PreDownloadUtil.prefetchSmallToBitmapCache(userCardEntity.getAvatarUrl());
                    }
                }
                // Any page that produced a cursor is reported as not the last page; only a page
                // whose cursor stayed -1 ends paging.
                if (cursor != -1) {
                    lastPage = false;
                }
                if (callback != null) {
                    callback.success(userCardEntityList, response.toString(), cursor, lastPage);
                }
            }

            @Override
            public void onFailure(VolleyError error) {
                super.onFailure(error);
                if (callback != null) {
                    callback.failure(error);
                }
            }

            @Override
            public void error(ErrorBean errorBean) {
                super.error(errorBean);
                if (callback != null) {
                    callback.error(errorBean);
                }
            }
        });
    }



    /**
     * Loads one page of comments and pre-renders each one into a CommentCardEntity with ready-made
     * text layouts, using the activity for screen metrics, text styling and the tap handler.
     */
    public static void getPhotoComments(Activity activity , int photo_id , long cursor_id , boolean is_next_cursor , final IControllerCallback<List<CommentCardEntity>> callback) {
        PhotoRequestManager.getPhotoComments(photo_id, cursor_id, is_next_cursor, new RequestCallback<JSONArray>() {

            @Override
            public void onSuccess(JSONArray response) {
                List<CommentBean> commentBeans = CommentBean.parseList(response.toString(), () -> {if (callback != null) {callback.failure(new VolleyError());}});

                List<CommentCardEntity> commentCardEntityList = new ArrayList<>();
                long cursor = -1;
                // The current user's screen name is read once per page and later compared with
                // each commenter to flag the user's own comments.
                String screen_name = GlobalHelper.getUserScreenName();
                if (TextUtil.isValidate(commentBeans)) {
                    // Text is laid out at the screen width minus the pixel value of 105 dp; if the
                    // screen is 1080 px wide and dip2px(105) gives 315, each layout is 765 px
                    // wide.
                    int hardCodeWidth = DensityUtil.getMetricsWidth(activity) - DensityUtil.dip2px(105);
                    boolean isInitCursorId = false;
                    for (CommentBean commentBean : commentBeans) {
                        if (BatchUserDbTask.isHadBatchUser(commentBean.user_screen_name)) {
                            commentBean.is_following = true;
                        }
                        // The header span combines the commenter, the user being replied to and
                        // the parsed creation date, and is measured into its own StaticLayout just
                        // below.
                        Spannable namedatespan = SpannedUtil.getPopupCommentNameDateStatus(activity , commentBean.user_screen_name , commentBean.comment_to_screen_name , DateUtil.parseDates(commentBean.created_at));
                        // Both StaticLayouts are built here, on the reply path, so the card entity
                        // carries text that is already measured at the chosen width.
                        StaticLayout nameDateLayout = StaticLayoutUtil.getDefaultStaticLayout(namedatespan , hardCodeWidth);
                        Spannable commentContent = SpannedUtil.getPopupCommentNew(activity , commentBean.text);
                        StaticLayout mCommentContentStringLayout = StaticLayoutUtil.getDefaultStaticLayout(commentContent , hardCodeWidth);
                        // The card carries the ids, both spans and both layouts, a follow flag, an
                        // own-comment flag from comparing screen names, and a click listener that
                        // opens the commenter's user screen. The equals call assumes
                        // user_screen_name is not null.
                        commentCardEntityList.add(new CommentCardEntity(commentBean.user_id ,
                                commentBean.photo_id , commentBean.id , commentBean.user_avatar , commentBean.text ,
                                namedatespan , commentBean.user_screen_name , commentContent , commentBean.is_following , commentBean.user_screen_name.equals(screen_name) ,
                                view -> IntentUtil.toUserActivity(activity, commentBean.user_screen_name) , nameDateLayout , mCommentContentStringLayout));
                        // the cursor is the id of the first comment in the page
                        if (!isInitCursorId) {
                            cursor = commentBean.id ;
                            isInitCursorId = true;
                        }
                    }
                    // Commenter avatars are prefetched into the bitmap cache after the whole page
                    // has been built.
                    for (CommentCardEntity commentCardEntity : commentCardEntityList) {
                        PreDownloadUtil.prefetchSmallToBitmapCache(commentCardEntity.getAvatarUrl());
                    }
                }
                if (callback != null) {
                    // The last-page flag is true only when no comment set the cursor, which means
                    // an empty or unparsable page; any non-empty page asks for more.
                    callback.success(commentCardEntityList , response.toString() , cursor , cursor == -1);
                }
            }

            @Override
            public void onFailure(VolleyError error) {
                super.onFailure(error);
                if (callback != null) {
                    callback.failure(error);
                }
            }

            @Override
            public void error(ErrorBean errorBean) {
                super.error(errorBean);
                if (callback != null) {
                    callback.error(errorBean);
                }
            }
        });
    }


    /**
     * Posts a new comment, or a reply when comment_to_id names an earlier comment, and returns the
     * created comment as a ready-to-show card.
     */
    public static void commentPhoto(Activity activity , int photo_id , String text , int comment_to_id , final IControllerCallback<CommentCardEntity> callback) {
        // CommentParams builds the request body from the text and the reply target before the
        // request is sent.
        String params = new CommentParams(text , comment_to_id).getRequestParam();
        PhotoRequestManager.commentPhoto(photo_id, params, new RequestCallback<JSONObject>() {

            @Override
            public void onSuccess(JSONObject response) {
                CommentResponseBean commentResponseBean = CommentResponseBean.parse(response.toString(), () -> {if (callback != null) {callback.failure(new VolleyError());}});
                // The reply must parse into a CommentResponseBean that passes TextUtil.isValidate;
                // otherwise the caller gets a failure with an empty VolleyError.
                if (TextUtil.isValidate(commentResponseBean)) {
                    CommentBean commentBean = commentResponseBean.comment;
                    if (TextUtil.isValidate(commentBean)) {
                        // Uses the same width and layout steps as getPhotoComments, so a new
                        // comment is measured exactly like the ones loaded from the server.
                        int hardCodeWidth = DensityUtil.getMetricsWidth(activity) - DensityUtil.dip2px(105);
                        Spannable namedatespan = SpannedUtil.getPopupCommentNameDateStatus(activity , commentBean.user_screen_name , commentBean.comment_to_screen_name , DateUtil.parseDates(commentBean.created_at));
                        StaticLayout nameDateLayout = StaticLayoutUtil.getDefaultStaticLayout(namedatespan , hardCodeWidth);
                        Spannable commentContent = SpannedUtil.getPopupCommentNew(activity , commentBean.text);
                        StaticLayout mCommentContentStringLayout = StaticLayoutUtil.getDefaultStaticLayout(commentContent , hardCodeWidth);
                        // This constructor also takes the photo's updated comments_count from the
                        // response, which the caller can use to refresh the displayed count.
                        CommentCardEntity commentCardEntity = new CommentCardEntity(commentBean.user_id , commentBean.user_avatar , commentBean.text , namedatespan , commentBean.user_screen_name , commentContent , true , commentResponseBean.comments_count , view -> IntentUtil.toUserActivity(activity, commentBean.user_screen_name) , nameDateLayout , mCommentContentStringLayout);
                        if (callback != null) {
                            callback.success(commentCardEntity , response.toString() , -1 , true);
                        }
                        // The comment is written to the local timeline table only after the caller
                        // has been told of success.
                        TimelineDbTask.addCommentTimelineTable(photo_id, commentBean);
                    }
                } else {
                    if (callback != null) {
                        callback.failure(new VolleyError());
                    }
                }
            }

            @Override
            public void onFailure(VolleyError volleyError) {
                super.onFailure(volleyError);
                if (callback != null) {
                    callback.failure(volleyError);
                }
            }

            @Override
            public void error(ErrorBean errorBean) {
                super.error(errorBean);
                if (callback != null) {
                    callback.error(errorBean);
                }
            }
        });
    }



    /**
     * Loads one page of a photo's fork tree as PhotoEntity items: the original photo, the photo it
     * was forked from, then the forks themselves.
     */
    public static void getPhotoForks(final int photo_id , final long cursor_id , final boolean is_next_cursor , final IControllerCallback<List<PhotoEntity>> callback) {
        PhotoRequestManager.getPhotoForks(photo_id, cursor_id, is_next_cursor, new RequestCallback<JSONObject>() {

            @Override
            public void onSuccess(JSONObject response) {
                ForksBean forksBean = ForksBean.parse(response.toString() , () -> {if (callback != null) {callback.failure(new VolleyError());}});
                List<PhotoEntity> photoEntityList = new ArrayList<>();
                // This local cursor_id hides the parameter of the same name; it starts at -1 and
                // becomes the published_at of the last fork added.
                long cursor_id = -1L;
                // Nothing is built unless the response holds a non-empty forks list, so a page
                // without forks returns an empty list even when original or fork_from are present.
                if (TextUtil.isValidate(forksBean) && TextUtil.isValidate(forksBean.forks)) {

                    // The original photo, when present, goes first and is labelled with the
                    // TEXT_ORIGIN string.
                    if (TextUtil.isValidate(forksBean.original)) {
                        TimelineBean original = forksBean.original;
                        PhotoEntity photoEntity = new PhotoEntity(original , original.id, original.likes_count, original.comments_count,
                                original.forks_count, original.user_avatar, original.final_picture_url,
                                original.user_screen_name, App.getResource().getString(R.string.TEXT_ORIGIN), original.is_liked);
                        photoEntityList.add(photoEntity);
                    }

                    // fork_from is added, with the TEXT_PREV label, only when it exists and is not
                    // the same photo as original. If original and fork_from both have id 7, only
                    // the original entry appears.
                    if (TextUtil.isValidate(forksBean.fork_from)
                            && (!TextUtil.isValidate(forksBean.original)
                            || forksBean.original.id != forksBean.fork_from.id)) {

                        TimelineBean fork_from = forksBean.fork_from;
                        PhotoEntity photoEntity = new PhotoEntity(fork_from , fork_from.id, fork_from.likes_count, fork_from.comments_count,
                                fork_from.forks_count, fork_from.user_avatar, fork_from.final_picture_url,
                                fork_from.user_screen_name, App.getResource().getString(R.string.TEXT_PREV), fork_from.is_liked);
                        photoEntityList.add(photoEntity);
                    }
                    // Forks keep the server order and carry no label; each one advances the
                    // cursor, so the cursor ends at the last fork's published_at.
                    for (TimelineBean fork : forksBean.forks) {
                        PhotoEntity photoEntity = new PhotoEntity(fork , fork.id, fork.likes_count, fork.comments_count,
                                fork.forks_count, fork.user_avatar, fork.final_picture_url,
                                fork.user_screen_name, fork.is_liked);
                        photoEntityList.add(photoEntity);
                        cursor_id = fork.published_at;
                    }
                    // All avatars are queued first, then each main photo and the photos of its
                    // story entities, which gives the avatars priority in the prefetch queue.
                    if (TextUtil.isValidate(photoEntityList)) {
                        for (PhotoEntity photoEntity : photoEntityList) {
                            PreDownloadUtil.prefetchSmallToBitmapCache(photoEntity.getUserAvatar());
                        }
                        for (PhotoEntity photoEntity : photoEntityList) {
                            PreDownloadUtil.prefetchSmallToBitmapCache(photoEntity.getPhotoUrl());
                            List<TimeLineStoryEntity> timeLineStoryEntities = photoEntity.getTimeLineStoryEntityList();
                            for (TimeLineStoryEntity timeLineStoryEntity : timeLineStoryEntities) {
                                PreDownloadUtil.prefetchSmallToBitmapCache(timeLineStoryEntity.getPhotoUrl());
                            }
                        }
                    }
                }
                if (callback != null) {
                    // The page counts as last when fewer than 20 entities came back. The count
                    // includes the original and fork_from entries, so 18 forks plus both headers
                    // makes 20 and asks for another page.
                    callback.success(photoEntityList, response.toString(), cursor_id, photoEntityList.size() < 20);
                }
            }

            @Override
            public void onFailure(VolleyError error) {
                super.onFailure(error);
                if (callback != null) {
                    callback.failure(error);
                }
            }

            @Override
            public void error(ErrorBean errorBean) {
                super.error(errorBean);
                if (callback != null) {
                    callback.error(errorBean);
                }
            }
        });
    }



    /**
     * Same fork request as getPhotoForks, but each photo is turned into a full timeline card
     * through TimelineController, and the images those cards will show are prefetched.
     */
    public static void getPhotoForksForTimeline (Activity activity , final int photo_id , final long cursor_id , final boolean is_next_cursor ,final IControllerCallback<List<TimeLineCardEntity>> callback) {
        PhotoRequestManager.getPhotoForks(photo_id, cursor_id, is_next_cursor, new RequestCallback<JSONObject>() {

            @Override
            public void onSuccess(JSONObject response) {

                ForksBean forksBean = ForksBean.parse(response.toString() , () -> {if (callback != null) {callback.failure(new VolleyError());}});
                List<TimelineBean> timelineBeans = new ArrayList<>();
                // Builds the same original, fork_from, forks order as getPhotoForks, with the same
                // rule that a page without forks yields nothing.
                if (TextUtil.isValidate(forksBean) && TextUtil.isValidate(forksBean.forks)) {

                    if (TextUtil.isValidate(forksBean.original)) {
                        TimelineBean original = forksBean.original;
                        timelineBeans.add(original);
                    }

                    if (TextUtil.isValidate(forksBean.fork_from)
                            && (!TextUtil.isValidate(forksBean.original)
                            || forksBean.original.id != forksBean.fork_from.id)) {

                        TimelineBean fork_from = forksBean.fork_from;
                        timelineBeans.add(fork_from);
                    }
                    for (TimelineBean fork : forksBean.forks) {
                        timelineBeans.add(fork);
                    }
                }
                // This local cursor_id hides the parameter; it ends as the published_at of the
                // last bean, and -1 marks the last page.
                List<TimeLineCardEntity> timeLineCardEntityList = new ArrayList<>();
                long cursor_id = -1;
                if (TextUtil.isValidate(timelineBeans)) {
                    for (TimelineBean timelineBean : timelineBeans) {
                        // Cards are built with false as the third argument. A bean that yields an
                        // invalid card is left out, but its published_at still moves the cursor.
                        TimeLineCardEntity timeLineCardEntity = TimelineController.getTimelineCardEntity(activity, timelineBean, false);
                        if (TextUtil.isValidate(timeLineCardEntity)) {
                            timeLineCardEntityList.add(timeLineCardEntity);
                        }
                        cursor_id = timelineBean.published_at;
                    }
                    // Avatars are prefetched first, then the thumbnails each card shows, then the
                    // full-size photos, which sets the order in which images enter the cache.
                    for (TimeLineCardEntity timeLineCardEntity : timeLineCardEntityList) {
                        PreDownloadUtil.prefetchSmallToBitmapCache(timeLineCardEntity.getAvatarUrl());
                    }
                    // For the linked fork_from, original and hot_forks photos, the thumbnail size
                    // suffix from ImageUtil is appended to each picture url, and the avatar size
                    // suffix to each avatar url.
                    for (TimeLineCardEntity timeLineCardEntity : timeLineCardEntityList) {
                        TimelineBean t = timeLineCardEntity.getTimelineBean();
                        if (TextUtil.isValidate(t)) {
                            if (TextUtil.isValidate(t.fork_from)) {
                                PreDownloadUtil.prefetchSmallToBitmapCache(t.fork_from.final_picture_url + ImageUtil.getForkListForkThumbnailSize());
                                PreDownloadUtil.prefetchSmallToBitmapCache(t.fork_from.user_avatar + ImageUtil.getAvatarThumbnailsSize());
                            }
                            if (TextUtil.isValidate(t.original)) {
                                PreDownloadUtil.prefetchSmallToBitmapCache(t.original.final_picture_url + ImageUtil.getForkListForkThumbnailSize());
                                PreDownloadUtil.prefetchSmallToBitmapCache(t.original.user_avatar + ImageUtil.getAvatarThumbnailsSize());
                            }
                            if (TextUtil.isValidate(t.hot_forks)) {
                                for (ForkBean forkBean : t.hot_forks) {
                                    PreDownloadUtil.prefetchSmallToBitmapCache(forkBean.final_picture_url + ImageUtil.getForkListForkThumbnailSize());
                                    PreDownloadUtil.prefetchSmallToBitmapCache(forkBean.user_avatar + ImageUtil.getAvatarThumbnailsSize());
                                }
                            }
                        }
                    }
                    // Main photos are prefetched through prefetchMainToBitmapCache rather than the
                    // small cache used for avatars and thumbnails.
                    for (TimeLineCardEntity entity : timeLineCardEntityList) {
                        TimelineBean timelineBean = entity.getTimelineBean();
                        if (timelineBean != null) {
                            String photoUrl;
                            // When the photo url is reported null by TextUtil.isNull,
                            // ImageUtil.DefaultPhoto is prefetched instead; otherwise the
                            // full-size suffix is appended. For a url "p/1" and suffix "S" the
                            // request is "p/1S".
                            if (TextUtil.isNull(timelineBean.final_picture_url)) {
                                photoUrl = ImageUtil.DefaultPhoto;
                            } else {
                                photoUrl = String.format("%1$s%2$s", timelineBean.final_picture_url, ImageUtil.getPhotoSize());
                            }
                            PreDownloadUtil.prefetchMainToBitmapCache(photoUrl);
                            if (TextUtil.isValidate(timelineBean.additional_photos)) {
                                // Extra photos attached to the same card are prefetched with the
                                // same default-or-suffix rule as the main photo.
                                for (TimelineBean additional_photo : timelineBean.additional_photos) {
                                    if (TextUtil.isNull(additional_photo.final_picture_url)) {
                                        photoUrl = ImageUtil.DefaultPhoto;
                                    } else {
                                        photoUrl = String.format("%1$s%2$s", additional_photo.final_picture_url, ImageUtil.getPhotoSize());
                                    }
                                    PreDownloadUtil.prefetchMainToBitmapCache(photoUrl);
                                }
                            }
                        }
                    }
                }
                if (callback != null) {
                    // Any non-empty list of beans sets a cursor, so this page counts as last only
                    // when the response yielded no beans at all.
                    callback.success(timeLineCardEntityList , response.toString() , cursor_id , cursor_id == -1);
                }

            }

            @Override
            public void onFailure(VolleyError error) {
                super.onFailure(error);
                if (callback != null) {
                    callback.failure(error);
                }
            }

            @Override
            public void error(ErrorBean errorBean) {
                super.error(errorBean);
                if (callback != null) {
                    callback.error(errorBean);
                }
            }
        });
    }

    /**
     * Uploads a new photo built from the canvas pack manager and returns the server's list of
     * PostPhotoBean results.
     */
    public static void createPhoto(CanvasPackManager canvasPackManager , final IControllerCallback<List<PostPhotoBean>> callback) {
        // The whole request body comes from canvasPackManager.getParams(), so the manager must be
        // fully set up before this call.
        PhotoRequestManager.createPhoto(canvasPackManager.getParams(), new RequestCallback<JSONArray>() {

            @Override
            public void onSuccess(JSONArray response) {
                List<PostPhotoBean> postPhotoBeanList = PostPhotoBean.parseList(response.toString(), () -> {
                    if (callback != null) {
                        // Parse and network failures are logged under the upload tag before the
                        // caller is notified, which keeps upload problems in one log stream.
                        LogUtil.d(UploadRequestManager.TAG, "parse failure");
                        callback.failure(new VolleyError());
                    }
                });
                if (callback != null) {
                    callback.success(postPhotoBeanList , response.toString() , -1 , true);
                }
            }


            @Override
            public void onFailure(VolleyError error) {
                super.onFailure(error);
                if (callback != null) {
                    LogUtil.d(UploadRequestManager.TAG, "net failure");
                    callback.failure(error);
                }
            }

            @Override
            public void error(ErrorBean errorBean) {
                super.error(errorBean);
                if (callback != null) {
                    callback.error(errorBean);
                }
            }
        });
    }


    /**
     * Asks the server to retry a canvas pack that was already sent, identified only by its UUID,
     * and returns the resulting PostPhotoBean.
     */
    public static void retryCanvasPack(CanvasPack canvasPack , final IControllerCallback<PostPhotoBean> callback) {
        // The request body is a JSON object built from the pack's UUID alone; no image data is
        // sent again here.
        JSONObject params = PhotoParams.getUUIDJSONObject(canvasPack.getUUID());
        PhotoRequestManager.retryCanvasPack(params.toString(), new RequestCallback<JSONObject>() {

            @Override
            public void onSuccess(JSONObject response) {
                PostPhotoBean postPhotoBean = PostPhotoBean.parse(response.toString(), () -> {
                    if (callback != null) {
                        callback.failure(new VolleyError());
                    }
                });
                if (callback != null) {
                    callback.success(postPhotoBean , response.toString() , -1 , true);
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
            public void onFailure(VolleyError error) {
                super.onFailure(error);
                if (callback != null) {
                    callback.failure(error);
                }
            }
        });



    }




    /**
     * Likes a photo; once the server confirms it, the returned like is also stored in the local
     * timeline table.
     */
    public static void likePhoto(int photo_id , final IControllerCallback<LikePhotoBean> callback) {
        PhotoRequestManager.likePhoto(photo_id, new RequestCallback<JSONObject>() {

            @Override
            public void onSuccess(JSONObject response) {
                LikePhotoBean b = LikePhotoBean.parse(response.toString(), () -> {
                    if (callback != null) {
                        callback.failure(new VolleyError());
                    }
                });
                // The local table changes only when the bean is valid and its status is true, so a
                // refused like leaves the table as it was.
                if (TextUtil.isValidate(b) && b.status) {
                    TimelineDbTask.addLikeTimelineTable(photo_id , b.like);
                }
                if (callback != null) {
                    callback.success(b , response.toString() , -1 , true);
                }
            }

            @Override
            public void onFailure(VolleyError error) {
                super.onFailure(error);
                if (callback != null) {
                    callback.failure(error);
                }
            }

            @Override
            public void error(ErrorBean errorBean) {
                super.error(errorBean);
                if (callback != null) {
                    callback.error(errorBean);
                }
            }
        });
    }


    /**
     * Removes the user's like; on a confirmed status the matching like row is deleted from the
     * local timeline table.
     */
    public static void unlikePhoto(int photo_id , final IControllerCallback<LikePhotoBean> callback) {
        PhotoRequestManager.unlikePhoto(photo_id, new RequestCallback<JSONObject>() {

            @Override
            public void onSuccess(JSONObject response) {
                LikePhotoBean b = LikePhotoBean.parse(response.toString(), () -> {
                    if (callback != null) {
                        callback.failure(new VolleyError());
                    }
                });
                if (TextUtil.isValidate(b) && b.status) {
                    // The row is chosen by the id of the like object in the response, so a
                    // confirmed reply is expected to include that like.
                    TimelineDbTask.deleteLikeTimelineTable(photo_id , b.like.id);
                }
                if (callback != null) {
                    callback.success(b , response.toString() , -1 , true);
                }
            }


            @Override
            public void onFailure(VolleyError error) {
                super.onFailure(error);
                if (callback != null) {
                    callback.failure(error);
                }
            }

            @Override
            public void error(ErrorBean errorBean) {
                super.error(errorBean);
                if (callback != null) {
                    callback.error(errorBean);
                }
            }
        });
    }

    /**
     * Deletes a photo on the server and, once confirmed, removes it from the local timeline table.
     */
    public static void deletePhoto(int photo_id , final IControllerCallback<AffirmBean> callback) {
        PhotoRequestManager.deletePhoto(photo_id, new RequestCallback<JSONObject>() {

            @Override
            public void onSuccess(JSONObject response) {
                AffirmBean b = AffirmBean.parse(response.toString(), () -> {
                    if (callback != null) {
                        callback.failure(new VolleyError());
                    }
                });
                // The caller is told first; the local row is removed afterwards, and only when the
                // parsed bean is non-null with status true.
                if (callback != null) {
                    callback.success(b, response.toString(), -1, true);
                }
                if (b != null && b.status) {
                    TimelineDbTask.deleteTimelineTable(photo_id);
                }
            }

            @Override
            public void onFailure(VolleyError error) {
                super.onFailure(error);
                if (callback != null) {
                    callback.failure(error);
                }
            }

            @Override
            public void error(ErrorBean errorBean) {
                super.error(errorBean);
                if (callback != null) {
                    callback.error(errorBean);
                }
            }
        });
    }

    /**
     * Reports a photo for abuse. The server replies with a photo object, which is turned into an
     * AffirmBean status here.
     */
    public static void reportAbuse(int photo_id , final IControllerCallback<AffirmBean> callback) {
        PhotoRequestManager.reportAbuse(photo_id, new RequestCallback<JSONObject>() {

            @Override
            public void onSuccess(JSONObject response) {
                // The reply is read as a TimelineBean only to check that it parses into something
                // valid; its fields are not used.
                TimelineBean timelineBean = TimelineBean.parse(response.toString(), new IExceptionCallback() {
                    @Override
                    public void doException() {
                        if (callback != null) {
                            callback.failure(new VolleyError());
                        }
                    }
                });
                // A new AffirmBean is built here rather than parsed, and its status is set to true
                // only when the returned photo is valid.
                AffirmBean affirmBean = new AffirmBean();
                if (TextUtil.isValidate(timelineBean)) {
                    affirmBean.status = true;
                }
                if (callback != null) {
                    callback.success(affirmBean , response.toString() , -1 , true);
                }
            }

            @Override
            public void onFailure(VolleyError error) {
                super.onFailure(error);
                if (callback != null) {
                    callback.failure(error);
                }
            }

            @Override
            public void error(ErrorBean errorBean) {
                super.error(errorBean);
                if (callback != null) {
                    callback.error(errorBean);
                }
            }
        });
    }

    /**
     * Deletes one comment on a photo and keeps the local timeline table in step, both on confirmed
     * success and when the server says the item no longer exists.
     */
    public static void deleteComment (int photo_id , int comment_id , final IControllerCallback<AffirmBean> callback) {
        PhotoRequestManager.deleteComment(photo_id, comment_id, new RequestCallback<JSONObject>() {

            @Override
            public void onSuccess(JSONObject response) {
                AffirmBean affirmBean = AffirmBean.parse(response.toString(), () -> {
                    if (callback != null) {
                        callback.failure(new VolleyError());
                    }
                });
                if (callback != null) {
                    callback.success(affirmBean , response.toString() , -1 , true);
                }
                // The local comment is removed only after the callback, and only when the parsed
                // AffirmBean is valid with status true.
                if (TextUtil.isValidate(affirmBean) && affirmBean.status) {
                    TimelineDbTask.deleteCommentTimelineTable(photo_id , comment_id);
                }
            }

            @Override
            public void onFailure(VolleyError error) {
                super.onFailure(error);
                if (callback != null) {
                    callback.failure(error);
                }
            }

            @Override
            public void error(ErrorBean errorBean) {
                // The base error handling runs before the local cleanup and before the error is
                // forwarded.
                super.error(errorBean);
                // error code 304 also removes the comment from the local timeline table
                if (errorBean.error_code == Constants.item_not_exist_code_304) {
                    TimelineDbTask.deleteCommentTimelineTable(photo_id , comment_id);
                }
                // Whatever the error code, the caller still gets the ErrorBean, even after the
                // local comment has been removed for code 304.
                if (callback != null) {
                    callback.error(errorBean);
                }
            }
        });
    }

}
