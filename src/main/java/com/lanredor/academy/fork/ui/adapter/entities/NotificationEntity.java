/*
 * Holds one notification row: actor name and avatar, a pre-laid-out message, a time span, a
 * related photo URL, follow and photo flags, gender, the raw notification type, and click
 * listeners for the avatar and the photo. The constructor normalises the three strings and derives
 * isToUser from the type once; only the follow flag and gender can change afterwards.
 */
package com.lanredor.academy.fork.ui.adapter.entities;

import android.text.Spanned;
import android.text.StaticLayout;
import android.view.View;

import com.lanredor.academy.fork.support.utils.ImageUtil;
import com.lanredor.academy.fork.support.utils.TextUtil;

public class NotificationEntity {
    private String screenName;
    private String avatarUrl;
    private String photoUrl;
    private Spanned time;
    private boolean isPhoto;
    private boolean isFollowing;
    private boolean isToUser;
    private int notificationType;
    private int gender;
    private StaticLayout contetStaticLayout;
    private View.OnClickListener avatarListener;
    private View.OnClickListener photoListener;

    public NotificationEntity(String screenName, String avatarUrl, StaticLayout contetStaticLayout, Spanned time, String photoUrl, boolean isPhoto, boolean isFollowing, View.OnClickListener avatarListener, View.OnClickListener photoListener, int notificationType, int gender) {
        this.screenName = TextUtil.isNull(screenName) ? "null" : screenName;
        this.avatarUrl = TextUtil.isNull(avatarUrl) ? "" : avatarUrl + ImageUtil.getAvatarThumbnailsSize();
        this.contetStaticLayout = contetStaticLayout;
        this.time = time;
        // The photo uses a different fallback and size than the avatar:
        // ImageUtil.DefaultNotificationPhoto when missing, otherwise the table-view-cell thumbnail
        // suffix.
        this.photoUrl = TextUtil.isNull(photoUrl) ? ImageUtil.DefaultNotificationPhoto : photoUrl + ImageUtil.getTableViewCellThumbNailsSize();
        this.isPhoto = isPhoto;
        this.isFollowing = isFollowing;
        this.avatarListener = avatarListener;
        this.photoListener = photoListener;
        this.notificationType = notificationType;
        // Cached from notificationType; since the type has no setter, the two stay consistent.
        this.isToUser = isToUser(notificationType);
        this.gender = gender;
    }

    public void setFollowing(boolean following) {
        isFollowing = following;
    }

    public String getScreenName() {
        return screenName;
    }

    public StaticLayout getContetStaticLayout() {
        return contetStaticLayout;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public Spanned getTime() {
        return time;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public boolean isPhoto() {
        return isPhoto;
    }

    public boolean isFollowing() {
        return isFollowing;
    }

    public View.OnClickListener getAvatarListener() {
        return avatarListener;
    }

    public View.OnClickListener getPhotoListener() {
        return photoListener;
    }

    public int getNotificationType() {
        return notificationType;
    }

    public boolean isToUser() {
        return isToUser;
    }

    /**
     * Type codes 0 and 4 give true and every other code gives false, e.g. isToUser(4) is true and
     * isToUser(1) is false; it is static, so it needs no instance.
     */
    public static boolean isToUser(int notificationStatus) {
        boolean result = false;
        switch (notificationStatus) {
            case 0:
            case 4:
                result = true;
                break;
        }
        return result;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }
}
