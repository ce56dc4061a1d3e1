/*
 * Wraps a DynamicBean for a feed card together with its display fields: avatar URL, screen name,
 * styled content, a text Layout, the adapter item view type, picture entities and a user count.
 * The constructor fills defaults for missing values and, when the bean has photos, builds a
 * TimelineBean from the first photo, exposed by getTimelineBean. Avatar, name, content and layout
 * have setters; the bean, view type, picture list, user count and timelineBean are fixed at
 * construction.
 */
package com.lanredor.academy.fork.ui.adapter.entities;

import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;

import com.lanredor.academy.fork.bean.dynamic.DynamicBean;
import com.lanredor.academy.fork.bean.dynamic.DynamicPhotoBean;
import com.lanredor.academy.fork.bean.timeline.TimelineBean;
import com.lanredor.academy.fork.support.utils.ImageUtil;
import com.lanredor.academy.fork.support.utils.TextUtil;

import java.util.List;

public class DynamicCardEntity {
    private DynamicBean dynamicBean;
    private String avatarUrl;
    private String screenName;
    private Spannable content;
    private Layout layout;
    private int itemViewType = 0;
    private int userCount;
    private TimelineBean timelineBean;
    private List<PictureEntity> pictureEntityList;

    public DynamicCardEntity(DynamicBean dynamicBean, String avatarUrl, String screenName, Spannable content, Layout layout, int itemViewType, List<PictureEntity> pictureEntityList, int userCount) {
        this.dynamicBean = dynamicBean;
        // Only null triggers the ImageUtil.DefaultPhoto fallback; any other string, even an empty
        // one, gets the avatar thumbnail suffix appended.
        this.avatarUrl = avatarUrl == null ? ImageUtil.DefaultPhoto : avatarUrl + ImageUtil.getAvatarThumbnailsSize();
        this.screenName = screenName == null ? ImageUtil.DefaultPhoto : screenName;
        // Null content becomes an empty builder, so getContent returns non-null unless setContent
        // is later given null.
        this.content = content == null ? new SpannableStringBuilder() : content;
        this.layout = layout;
        this.itemViewType = itemViewType;
        this.pictureEntityList = pictureEntityList;
        this.userCount = userCount;
        // Copies the id, picture URL, user id and screen name of photos.get(0) only, ignoring the
        // other photos; with a null bean, or a list TextUtil.isValidate rejects, timelineBean
        // stays null.
        if (dynamicBean != null && TextUtil.isValidate(dynamicBean.photos)){
            DynamicPhotoBean dynamicPhotoBean = dynamicBean.photos.get(0);
            timelineBean = new TimelineBean();
            timelineBean.id = dynamicPhotoBean.id;
            timelineBean.final_picture_url = dynamicPhotoBean.final_picture_url;
            timelineBean.user_id = dynamicPhotoBean.user_id;
            timelineBean.user_screen_name = dynamicPhotoBean.user_screen_name;
        }
    }

    public int getItemViewType() {
        return itemViewType;
    }

    public DynamicBean getDynamicBean() {
        return dynamicBean;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getScreenName() {
        return screenName;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public Spannable getContent() {
        return content;
    }

    public void setContent(Spannable content) {
        this.content = content;
    }

    public Layout getLayout() {
        return layout;
    }

    public void setLayout(Layout layout) {
        this.layout = layout;
    }

    public List<PictureEntity> getPictureEntityList() {
        return pictureEntityList;
    }

    public int getUserCount() {
        return userCount;
    }

    public TimelineBean getTimelineBean() {
        return timelineBean;
    }
}
