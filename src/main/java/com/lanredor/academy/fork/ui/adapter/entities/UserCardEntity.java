/*
 * Serializable display data for a user cell: an avatar URL, a screen name and a following flag.
 */
package com.lanredor.academy.fork.ui.adapter.entities;

import com.lanredor.academy.fork.support.utils.ImageUtil;
import com.lanredor.academy.fork.support.utils.TextUtil;

import java.io.Serializable;

public class UserCardEntity implements Serializable {
    private String avatarUrl;//cell的头像
    private String screenName;//cell的用户名
    private boolean following;

    /**
     * Sets following to true by default.
     */
    public UserCardEntity(String avatarUrl, String screenName) {
        this(avatarUrl, screenName, true);
    }

    /**
     * A non-null avatar gets the avatar thumbnail suffix appended and a null one becomes "". A
     * null screen name also becomes "".
     */
    public UserCardEntity(String avatarUrl, String screenName, boolean following) {
        this.avatarUrl = TextUtil.isNull(avatarUrl) ? "" : avatarUrl + ImageUtil.getAvatarThumbnailsSize();
        this.screenName = TextUtil.isNull(screenName) ? "" : screenName;
        this.following = following;
    }


    /**
     * Unlike the constructor, this stores the value as passed, with no suffix and no null
     * fallback.
     */
    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void setIsFollowing(boolean following) {
        this.following = following;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getScreenName() {
        return screenName;
    }

    public boolean isFollowing() {
        return following;
    }
}
