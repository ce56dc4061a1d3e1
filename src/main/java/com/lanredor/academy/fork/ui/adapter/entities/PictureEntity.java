/*
 * Describes one picture tile: photo id, photo count, thumbnail URL and the TimelineBean it stands
 * for, plus either a list of photo ids or a list of timeline story entities, depending on the
 * constructor. The first constructor sets a count but no stories. The second builds stories from
 * the TimelineBean but leaves the count at 0. The third copies a DynamicPhotoBean into a new
 * TimelineBean and keeps the given photo-id list.
 */
package com.lanredor.academy.fork.ui.adapter.entities;

import android.net.Uri;

import com.lanredor.academy.fork.bean.dynamic.DynamicPhotoBean;
import com.lanredor.academy.fork.bean.timeline.TimelineBean;
import com.lanredor.academy.fork.support.utils.ImageUtil;
import com.lanredor.academy.fork.support.utils.TextUtil;

import java.util.ArrayList;
import java.util.List;

public class PictureEntity {
    private int photoId;
    private int photoCount;
    private String photoUrl;
    private TimelineBean timelineBean;

    private ArrayList<Integer> photoIdList;
    private List<TimeLineStoryEntity> timeLineStoryEntityList;

    public PictureEntity(int photoId, int photoCount, String photoUrl, TimelineBean timelineBean) {
        this.photoId = photoId;
        this.photoCount = photoCount;
        // String.format joins the URL and the fork-list thumbnail suffix; a missing URL becomes
        // ImageUtil.DefaultPhoto instead.
        this.photoUrl = TextUtil.isNull(photoUrl) ? ImageUtil.DefaultPhoto : String.format("%1$s%2$s", photoUrl, ImageUtil.getForkListForkThumbnailSize());
        this.timelineBean = timelineBean;
    }

    public PictureEntity(int photoId, String photoUrl, TimelineBean timelineBean) {
        this.photoId = photoId;
        this.photoUrl = TextUtil.isNull(photoUrl) ? ImageUtil.DefaultPhoto : String.format("%1$s%2$s", photoUrl, ImageUtil.getForkListForkThumbnailSize());
        this.timelineBean = timelineBean;
        this.timeLineStoryEntityList = new ArrayList<>();
        this.timeLineStoryEntityList.addAll(TimeLineStoryEntity.getTimeLineStoryEntityList(timelineBean, ImageUtil.getForkListForkThumbnailSize()));
    }

    public PictureEntity(DynamicPhotoBean dynamicPhotoBean, ArrayList<Integer> photoIdList) {
        this.photoId = dynamicPhotoBean.id;
        this.photoCount = dynamicPhotoBean.photos_count;
        // The raw URL is stored first so the next line can test and suffix it; the TimelineBean
        // copied below keeps the unsuffixed URL.
        this.photoUrl = dynamicPhotoBean.final_picture_url;
        this.photoUrl = TextUtil.isNull(photoUrl) ? ImageUtil.DefaultPhoto : String.format("%1$s%2$s", this.photoUrl, ImageUtil.getForkListForkThumbnailSize());
        this.photoIdList = photoIdList;
        timelineBean = new TimelineBean();
        this.timelineBean.id = dynamicPhotoBean.id;
        this.timelineBean.final_picture_url = dynamicPhotoBean.final_picture_url;
        this.timelineBean.user_id = dynamicPhotoBean.user_id;
        this.timelineBean.user_screen_name = dynamicPhotoBean.user_screen_name;
    }

    public int getPhotoId() {
        return photoId;
    }

    public int getPhotoCount() {
        return photoCount;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public TimelineBean getTimelineBean() {
        return timelineBean;
    }

    public ArrayList<Integer> getPhotoIdList() {
        return photoIdList;
    }

    public List<TimeLineStoryEntity> getTimeLineStoryEntityList() {
        return timeLineStoryEntityList;
    }

    /**
     * Returns 0 for entities from the first and third constructors, which leave the story list
     * null.
     */
    public int getTimeLineStoryEntityCount() {
        return timeLineStoryEntityList == null ? 0 : timeLineStoryEntityList.size();
    }

    /**
     * Returns null for entities made by the first or third constructor, since only the second
     * creates the story list; otherwise it returns one Uri per story, in order.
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
