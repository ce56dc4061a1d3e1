/*
 * Holds a suggested contact for display: avatar URL, screen name, where the suggestion came from,
 * and a follow flag that is the only mutable field.
 */
package com.lanredor.academy.fork.ui.adapter.entities;

import com.lanredor.academy.fork.support.utils.ImageUtil;
import com.lanredor.academy.fork.support.utils.TextUtil;

public class ContactUserEntity {
    private String avatarUrl;
    private String screenName;
    private String suggestFrom;
    private boolean isFollowing;

    public ContactUserEntity(String avatarUrl, String screenName, String suggestFrom, boolean isFollowing) {
        // A missing avatar becomes ""; otherwise ImageUtil's avatar thumbnail suffix is appended.
        // A missing name becomes the text "null".
        this.avatarUrl = TextUtil.isNull(avatarUrl) ? "" : avatarUrl + ImageUtil.getAvatarThumbnailsSize();
        this.screenName = TextUtil.isNull(screenName)? "null" :screenName;
        this.suggestFrom = suggestFrom;
        this.isFollowing = isFollowing;
    }

    public void setFollowing(boolean following) {
        isFollowing = following;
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
