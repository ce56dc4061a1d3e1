/*
 * Represents one photo of a timeline story and builds the ordered list of such photos for a
 * TimelineBean. Each entry holds its bean, a photo id and a photo URL with a size suffix appended.
 * It also holds two display flags that start false.
 */
package com.lanredor.academy.fork.ui.adapter.entities;

import com.lanredor.academy.fork.bean.timeline.TimelineBean;
import com.lanredor.academy.fork.support.utils.ImageUtil;
import com.lanredor.academy.fork.support.utils.TextUtil;

import java.util.ArrayList;
import java.util.List;

public class TimeLineStoryEntity {

    private TimelineBean timelineBean;

    private int photoId;

    private String photoUrl;

    private boolean isReset;

    private boolean hideRoundProgressBarDrawable;

    public TimeLineStoryEntity(TimelineBean timelineBean, int photoId, String photoUrl) {
        this(timelineBean, photoId, photoUrl, ImageUtil.getPhotoSize());
    }

    /**
     * A photo URL that TextUtil.isNull flags is replaced by ImageUtil.DefaultPhoto; otherwise size
     * is appended, so "p.jpg" with size S gives "p.jpgS". The three-argument constructor and the
     * one-argument list builder pass ImageUtil.getPhotoSize() as the size.
     */
    public TimeLineStoryEntity(TimelineBean timelineBean, int photoId, String photoUrl, String size) {
        this.timelineBean = timelineBean;
        this.photoId = photoId;
        this.photoUrl = TextUtil.isNull(photoUrl) ? ImageUtil.DefaultPhoto : String.format("%1$s%2$s", photoUrl, size);
        this.isReset = false;
        this.hideRoundProgressBarDrawable = false;
    }

    public void setTimelineBean(TimelineBean timelineBean) {
        this.timelineBean = timelineBean;
    }

    public void setPhotoId(int photoId) {
        this.photoId = photoId;
    }

    public TimelineBean getTimelineBean() {
        return timelineBean;
    }

    public int getPhotoId() {
        return photoId;
    }

    public String getPhotoUrl() {
        return photoUrl;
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

    public static List<TimeLineStoryEntity> getTimeLineStoryEntityList(TimelineBean timelineBean) {
        return getTimeLineStoryEntityList(timelineBean, ImageUtil.getPhotoSize());
    }

    /**
     * Returns a new list whose first entry is the main bean. The entries of additional_photos
     * follow in order when TextUtil.isValidate accepts that list, and every entry gets the same
     * size suffix. For example, a bean with two additional photos yields three entries, with the
     * main photo at index 0. A null bean still yields one entry, with no bean and photo id 0, so
     * the result is never empty.
     */
    public static List<TimeLineStoryEntity> getTimeLineStoryEntityList(TimelineBean timelineBean, String size) {
        List<TimeLineStoryEntity> timeLineStoryEntityList = new ArrayList<>();
        if (timelineBean == null) {
            timeLineStoryEntityList.add(new TimeLineStoryEntity(null, 0, "", size));
        } else {
            timeLineStoryEntityList.add(new TimeLineStoryEntity(timelineBean, timelineBean.id, timelineBean.final_picture_url, size));
            if (TextUtil.isValidate(timelineBean.additional_photos)) {
                for (TimelineBean additionalBean : timelineBean.additional_photos) {
                    timeLineStoryEntityList.add(new TimeLineStoryEntity(additionalBean, additionalBean.id, additionalBean.final_picture_url, size));
                }
            }
        }
        return timeLineStoryEntityList;
    }
}
