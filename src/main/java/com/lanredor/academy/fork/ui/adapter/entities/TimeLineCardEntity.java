/*
 * Backs one card in a timeline list. The main constructor builds a post card from a TimelineBean
 * with derived avatar and photo URLs, like, comment, tag and story lists, a fork count and a
 * prepared text Layout; its view type is the adapter's normal type. The second constructor builds
 * a suggested-follow card that holds only a SuggestFollowBean list and an explicit view type,
 * leaving every post field null, zero or false. Ad banners, loading visibility and the reset and
 * progress-bar flags are set afterwards through setters.
 */
package com.lanredor.academy.fork.ui.adapter.entities;

import android.text.Layout;

import com.lanredor.academy.fork.bean.timeline.AdBannerBean;
import com.lanredor.academy.fork.bean.timeline.SuggestFollowBean;
import com.lanredor.academy.fork.bean.timeline.TimelineBean;
import com.lanredor.academy.fork.support.utils.ImageUtil;
import com.lanredor.academy.fork.support.utils.TextUtil;
import com.lanredor.academy.fork.ui.adapter.base.BaseCardRecyclerAdapter;
import com.lanredor.academy.fork.widgets.ScrollTag.ScrollTagEntity;

import java.util.List;

public class TimeLineCardEntity {

    private TimelineBean timelineBean;

    private int photoId;

    private String avatarUrl;

    private String screenName;

    private String photoUrl;

    private LikeEntity likeEntity;

    private int unmodified;

    private int forkCount;

    private boolean isLiked;

    private List<CommentEntity> commentEntityList;

    private List<ScrollTagEntity> scrollTagEntityList;

    private List<TimeLineStoryEntity> timeLineStoryEntityList;

    private Layout moreLayout;

    private boolean isReset;

    private boolean hideRoundProgressBarDrawable;


    /**
     * Avatar and photo URLs are completed here. A non-null avatar gets the avatar thumbnail
     * suffix, and a non-null photo gets the photo size suffix. A null avatar becomes "" and a null
     * photo becomes ImageUtil.DefaultPhoto, and a null screen name becomes "". The lists and the
     * Layout are kept by reference, not copied.
     */
    public TimeLineCardEntity(TimelineBean timelineBean, int photoId, String avatarUrl, String screenName,
                              String photoUrl, List<TimeLineStoryEntity> timeLineStoryEntityList,
                              LikeEntity likeEntity, int unmodified, boolean isLiked,
                              List<CommentEntity> commentEntityList, List<ScrollTagEntity> scrollTagEntityList,
                              int forkCount, Layout moreLayout) {
        this.timelineBean = timelineBean;
        this.photoId = photoId;
        this.avatarUrl = TextUtil.isNull(avatarUrl) ? "" : avatarUrl + ImageUtil.getAvatarThumbnailsSize();
        this.screenName = TextUtil.isNull(screenName) ? "" : screenName;
        this.photoUrl = TextUtil.isNull(photoUrl) ? ImageUtil.DefaultPhoto : photoUrl + ImageUtil.getPhotoSize();
        this.timeLineStoryEntityList = timeLineStoryEntityList;
        this.likeEntity = likeEntity;
        this.unmodified = unmodified;
        this.isLiked = isLiked;
        this.commentEntityList = commentEntityList;
        this.scrollTagEntityList = scrollTagEntityList;
        this.forkCount = forkCount;
        this.moreLayout = moreLayout;
        this.isReset = false;
        this.hideRoundProgressBarDrawable = false;
    }

    public void setTimelineBean(TimelineBean timelineBean) {
        this.timelineBean = timelineBean;
    }

    public void setPhotoId(int photoId) {
        this.photoId = photoId;
    }

    /**
     * Unlike the constructor, this setter stores the URL as passed, with no thumbnail suffix and
     * no null fallback.
     */
    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    /**
     * Stores the name as passed, so a null here is not replaced with "" the way the constructor
     * does.
     */
    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void setLikeEntity(LikeEntity likeEntity) {
        this.likeEntity = likeEntity;
    }

    public void setUnmodified(int unmodified) {
        this.unmodified = unmodified;
    }

    public void setLiked(boolean isLiked) {
        this.isLiked = isLiked;
    }

    public boolean isLiked() {
        return isLiked;
    }

    public void setCommentEntityList(List<CommentEntity> commentEntityList) {
        this.commentEntityList = commentEntityList;
    }

    public TimelineBean getTimelineBean() {
        return timelineBean;
    }

    public int getPhotoId() {
        return photoId;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getScreenName() {
        return screenName;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public LikeEntity getLikeEntity() {
        return likeEntity;
    }

    public int getUnmodified() {
        return unmodified;
    }

    public List<CommentEntity> getCommentEntityList() {
        return commentEntityList;
    }

    public List<ScrollTagEntity> getScrollTagEntityList() {
        return scrollTagEntityList;
    }

    public int getForkCount() {
        return forkCount;
    }

    public Layout getMoreLayout() {
        return moreLayout;
    }

    public void setMoreLayout(Layout moreLayout) {
        this.moreLayout = moreLayout;
    }

    public boolean isReset() {
        return isReset;
    }

    public void setIsReset(boolean isReset) {
        this.isReset = isReset;
    }

    public boolean isHideRoundProgressBarDrawable() {
        return hideRoundProgressBarDrawable;
    }

    public void setHideRoundProgressBarDrawable(boolean hideRoundProgressBarDrawable) {
        this.hideRoundProgressBarDrawable = hideRoundProgressBarDrawable;
    }

    /**
     * Stays null until setAdBannerBeanList is called, because neither constructor fills it.
     */
    private List<AdBannerBean> adBannerBeanList;

    public List<TimeLineStoryEntity> getTimeLineStoryEntityList() {
        return timeLineStoryEntityList;
    }

    public List<AdBannerBean> getAdBannerBeanList() {
        return adBannerBeanList;
    }

    public void setAdBannerBeanList(List<AdBannerBean> adBannerBeanList) {
        this.adBannerBeanList = adBannerBeanList;
    }

    /**
     * Field initializers run before either constructor body. Post cards therefore keep this normal
     * type, while the suggested-follow constructor overwrites it with its argument.
     */
    private int viewType = BaseCardRecyclerAdapter.getNormalType();

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    /**
     * Starts false for both kinds of card and changes only through setFollowingLoadingVisible.
     */
    private boolean followingLoadingVisible = false;

    /**
     * Filled only by the suggested-follow constructor, so it is null on post cards.
     */
    private List<SuggestFollowBean> suggestFollowBeanList;

    public void setFollowingLoadingVisible(boolean followingLoadingVisible) {
        this.followingLoadingVisible = followingLoadingVisible;
    }

    public boolean isFollowingLoadingVisible() {
        return followingLoadingVisible;
    }

    /**
     * Builds a suggested-follow card. The list is kept by reference, photoId, forkCount and
     * unmodified stay 0, and every other post field stays null. The view type is what tells this
     * card apart from a post card.
     */
    public TimeLineCardEntity(List<SuggestFollowBean> suggestFollowBeanList, int viewType) {
        this.suggestFollowBeanList = suggestFollowBeanList;
        this.viewType = viewType;
    }

    public List<SuggestFollowBean> getSuggestFollowBeanList() {
        return suggestFollowBeanList;
    }
}
