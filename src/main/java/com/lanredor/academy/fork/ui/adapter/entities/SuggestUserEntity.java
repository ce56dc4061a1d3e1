/*
 * Holds the display values for one suggested user; after construction only the following flag can
 * change, through setFollowing.
 */
package com.lanredor.academy.fork.ui.adapter.entities;

import com.lanredor.academy.fork.support.utils.ImageUtil;
import com.lanredor.academy.fork.support.utils.TextUtil;

public class SuggestUserEntity {

    private String avatarUrl;

    private String screenName;

    private String suggestFrom;

    private boolean isFollowing;

    /**
     * A non-null avatar gets the avatar thumbnail suffix appended and a null one becomes "". A
     * null screen name becomes the literal text "null", while suggestFrom is stored exactly as
     * given.
     */
    public SuggestUserEntity(String avatarUrl, String screenName, String suggestFrom, boolean isFollowing) {
        this.avatarUrl = TextUtil.isNull(avatarUrl) ? "" : avatarUrl + ImageUtil.getAvatarThumbnailsSize();
        this.screenName = TextUtil.isNull(screenName) ? "null" : screenName;
        this.suggestFrom = suggestFrom;
        this.isFollowing = isFollowing;
    }

    public void setFollowing(boolean isFollowing) {
        this.isFollowing = isFollowing;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getScreenName() {
        return screenName;
    }

    public String getSuggestFrom() {
        return suggestFrom;
    }

    public boolean isFollowing() {
        return isFollowing;
    }
}
