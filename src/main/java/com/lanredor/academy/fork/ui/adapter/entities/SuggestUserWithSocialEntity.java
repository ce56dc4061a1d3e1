/*
 * Models one row of a suggested-user list, which can be a user entry, a header text row or a
 * footer row. A user entry carries social details such as photos, a contact phone and the source
 * of the suggestion. Each of the three constructors fills a different set of fields and flags.
 * After construction, the following, selection, header and footer flags and suggestFrom can be
 * changed through setters.
 */
package com.lanredor.academy.fork.ui.adapter.entities;

import com.lanredor.academy.fork.support.enums.SuggestUserType;
import com.lanredor.academy.fork.support.utils.ImageUtil;
import com.lanredor.academy.fork.support.utils.TextUtil;

import java.util.ArrayList;
import java.util.List;

public class SuggestUserWithSocialEntity {
    public static final int DeleteUserId = -100;
    private int userId;
    private String avatarUrl;
    private String screenName;
    private String suggestFrom;
    private boolean isFollowing;
    private List<PictureEntity> pictureEntityList;
    private boolean isHeader = false;
    private boolean isFooter = false;
    private boolean isHeaderText = false;
    private boolean isSelect = false;
    private SuggestUserType userType;
    private String phone;

    /**
     * Inputs are normalized here. The avatar gets the thumbnail suffix or becomes "", the screen
     * name falls back to the text "null", and suggestFrom and phone fall back to "" when
     * TextUtil.isNull flags them. The picture list is stored exactly as passed.
     */
    public SuggestUserWithSocialEntity(int userId, String avatarUrl, boolean isFollowing, boolean isFooter, boolean isHeader, List<PictureEntity> pictureEntityList, String screenName, String suggestFrom, SuggestUserType type, String phone) {
        this.userId = userId;
        this.avatarUrl = TextUtil.isNull(avatarUrl) ? "" : avatarUrl + ImageUtil.getAvatarThumbnailsSize();
        this.isFollowing = isFollowing;
        this.isFooter = isFooter;
        this.isHeader = isHeader;
        this.pictureEntityList = pictureEntityList;
        this.screenName = TextUtil.isNull(screenName) ? "null" : screenName;
        this.suggestFrom = TextUtil.isNull(suggestFrom) ? "" : suggestFrom;
        this.userType = type;
        this.phone = TextUtil.isNull(phone) ? "" : phone;
    }

    public int getUserId() {
        return userId;
    }

    public void setFollowing(boolean isFollowing) {
        this.isFollowing = isFollowing;
    }

    /**
     * Applies the same "" fallback as the full constructor, so getSuggestFrom returns non-null
     * after this call.
     */
    public void setSuggestFrom(String suggestFrom) {
        this.suggestFrom = TextUtil.isNull(suggestFrom) ? "" : suggestFrom;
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

    public List<PictureEntity> getPictureEntityList() {
        return pictureEntityList;
    }

    public boolean isFooter() {
        return isFooter;
    }

    public boolean isHeader() {
        return isHeader;
    }

    public boolean isHeaderText() {
        return isHeaderText;
    }

    /**
     * Builds a header text row. Only isHeaderText and suggestFrom are set, with suggestFrom not
     * normalized. userId is 0, and the avatar, name, phone, type and picture list stay null.
     */
    public SuggestUserWithSocialEntity(String suggestFrom) {
        this.isHeaderText = true;
        this.suggestFrom = suggestFrom;
    }

    /**
     * Builds a footer row. The avatar is stored without the thumbnail suffix, the picture list is
     * a new empty ArrayList, suggestFrom and phone are "", and userId stays 0.
     */
    public SuggestUserWithSocialEntity(String avatarUrl, String screenName, boolean isFollowing, SuggestUserType type) {
        this.avatarUrl = TextUtil.isNull(avatarUrl) ? "" : avatarUrl;
        this.isFollowing = isFollowing;
        this.screenName = TextUtil.isNull(screenName) ? "null" : screenName;
        this.suggestFrom = "";
        this.pictureEntityList = new ArrayList<>();
        this.phone = "";
        this.userType = type;
        this.isFooter = true;
    }

    public SuggestUserType getUserType() {
        return userType;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setIsSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

    public String getPhone() {
        return phone;
    }

    public void setIsFooter(boolean isFooter) {
        this.isFooter = isFooter;
    }

    public void setIsHeader(boolean isHeader) {
        this.isHeader = isHeader;
    }

}
