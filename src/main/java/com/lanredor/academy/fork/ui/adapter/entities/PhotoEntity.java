/*
 * Models one photo in a list feed: ids, like/comment/fork counts, uploader avatar and name,
 * thumbnail URL, like state, optional "from" text, the TimelineBean it came from, optional sticker
 * and tag data, and a list of timeline story entities. All three constructors end in the
 * eleven-argument one, which normalises the URLs and builds the story list from the TimelineBean.
 * photoType starts as PhotoItem; TrendsItem and SignItem can only be set afterwards through
 * setPhotoType, as can tag and sticker data.
 */
package com.lanredor.academy.fork.ui.adapter.entities;

import android.net.Uri;

import com.lanredor.academy.fork.bean.timeline.TimelineBean;
import com.lanredor.academy.fork.core.StickerData;
import com.lanredor.academy.fork.support.utils.ImageUtil;
import com.lanredor.academy.fork.support.utils.TextUtil;

import java.util.ArrayList;
import java.util.List;

public class PhotoEntity {
    /**
     * Codes for photoType; the field defaults to PhotoItem and every constructor sets PhotoItem.
     */
    public static final int PhotoItem = 1;
    public static final int TrendsItem = 2;
    public static final int SignItem = 3;


    private int photoType = PhotoItem;
    private int photoId;
    private int likes_count;
    private int comments_count;
    private int forks_count;
    private String fromText;
    private String user_screen_name;
    private String user_avatar;
    private String photoUrl;
    private boolean isLike;
    private boolean hasFrom;
    private TimelineBean timelineBean;
    private StickerData stickerData;
    private String tagName;
    private String tagCountText;
    private List<TimeLineStoryEntity> timeLineStoryEntityList;

    public PhotoEntity(TimelineBean timelineBean, int photoId, int likes_count, int comments_count, int forks_count, String user_avatar, String photoUrl, String user_screen_name, boolean hasFrom, String fromText, boolean isLike) {
        this.timelineBean = timelineBean;
        this.photoType = PhotoItem;
        this.photoId = photoId;
        this.likes_count = likes_count;
        this.comments_count = comments_count;
        this.forks_count = forks_count;
        this.user_avatar = TextUtil.isNull(user_avatar) ? "" : user_avatar + ImageUtil.getAvatarThumbnailsSize();
        // A missing photo becomes ImageUtil.DefaultPhoto; otherwise the fork-list thumbnail suffix
        // is appended, the same size used for the story entries below.
        this.photoUrl = TextUtil.isNull(photoUrl) ? ImageUtil.DefaultPhoto : photoUrl + ImageUtil.getForkListForkThumbnailSize();
        this.user_screen_name = user_screen_name;
        this.hasFrom = hasFrom;
        this.fromText = fromText;
        this.isLike = isLike;
        // A fresh list owned by this entity, filled with all the entries TimeLineStoryEntity
        // builds for this bean and the fork-list thumbnail size.
        this.timeLineStoryEntityList = new ArrayList<>();
        this.timeLineStoryEntityList.addAll(TimeLineStoryEntity.getTimeLineStoryEntityList(timelineBean, ImageUtil.getForkListForkThumbnailSize()));
    }

    /**
     * No source: hasFrom is false and fromText is "".
     */
    public PhotoEntity(TimelineBean timelineBean, int photoId, int likes_count, int comments_count, int forks_count, String user_avatar, String photoUrl, String user_screen_name, boolean isLike) {
        this(timelineBean, photoId, likes_count, comments_count, forks_count, user_avatar, photoUrl, user_screen_name, false, "", isLike);
    }

    /**
     * With source text: hasFrom is forced to true.
     */
    public PhotoEntity(TimelineBean timelineBean, int photoId, int likes_count, int comments_count, int forks_count, String user_avatar, String photoUrl, String user_screen_name, String fromText, boolean isLike) {
        this(timelineBean, photoId, likes_count, comments_count, forks_count, user_avatar, photoUrl, user_screen_name, true, fromText, isLike);
    }

    /**
     * Replaces only the bean; the story list built in the constructor is not rebuilt from the new
     * one.
     */
    public void setTimelineBean(TimelineBean timelineBean) {
        this.timelineBean = timelineBean;
    }

    public TimelineBean getTimelineBean() {
        return timelineBean;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public String getTagCountText() {
        return tagCountText;
    }

    public void setTagCountText(String tagCountText) {
        this.tagCountText = tagCountText;
    }

    public int getPhotoType() {
        return photoType;
    }

    public void setPhotoType(int photoType) {
        this.photoType = photoType;
    }

    public int getPhotoId() {
        return photoId;
    }

    public int getLikesCount() {
        return likes_count;
    }

    public int getCommentsCount() {
        return comments_count;
    }

    public int getForksCount() {
        return forks_count;
    }

    public String getUserAvatar() {
        return user_avatar;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getUserScreenName() {
        return user_screen_name;
    }

    public boolean isHasFrom() {
        return hasFrom;
    }

    public String getFromText() {
        return fromText;
    }

    public boolean isLike() {
        return isLike;
    }

    public void setIsLike(boolean isLike) {
        this.isLike = isLike;
    }

    public void setLikesCount(int likesCount) {
        this.likes_count = likesCount;
    }

    /**
     * Adjusts the like count by one with no bounds, so subtracting at 0 gives -1; isLike is not
     * changed, so callers set it separately with setIsLike.
     */
    public void setPlusLikesCount() {
        this.likes_count = likes_count + 1;
    }

    public void setSubtractLikesCount() {
        this.likes_count = likes_count - 1;
    }

    public StickerData getStickerData() {
        return stickerData;
    }

    public void setStickerData(StickerData stickerData) {
        this.stickerData = stickerData;
    }

    public List<TimeLineStoryEntity> getTimeLineStoryEntityList() {
        return timeLineStoryEntityList;
    }

    /**
     * Null-safe size; the constructors always create the list, so 0 here means no stories were
     * built.
     */
    public int getTimeLineStoryEntityCount() {
        return timeLineStoryEntityList == null ? 0 : timeLineStoryEntityList.size();
    }

    /**
     * Parses each story's photo URL into a Uri in list order; it returns null, not an empty list,
     * only when the story list is null.
     */
    public List<Uri> getTimeLineStoryUriList() {
        List<Uri> uriList = new ArrayList<>();
        if (timeLineStoryEntityList == null) {
            uriList = null;
        } else {
            for (TimeLineStoryEntity timeLineStoryEntity : timeLineStoryEntityList) {
                uriList.add(Uri.parse(timeLineStoryEntity.getPhotoUrl()));
            }
        }
        return uriList;
    }
}
