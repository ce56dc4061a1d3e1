/*
 * Carries one notification's photo id, screen name and status code, all set once by the
 * constructor and read back through getters; no setter changes them afterwards.
 */
package com.lanredor.academy.fork.support.events;

public class NotificationAppEvent {

    private int photoId;
    private String screenName;
    private int status;

    /**
     * Status codes run from 0 through 9, but the constructor accepts any int and does not check it
     * against these constants.
     */
    public static final int FollowStatus = 0;
    public static final int CommentStatus = 1;
    public static final int ForkStatus = 2;
    public static final int LikeStatus = 3;
    public static final int JoinStatus = 4;
    public static final int PhotoMentionStatus = 5;
    public static final int CommentMentionStatus = 6;
    public static final int SystemStatus = 7;
    public static final int NewStickerStatus = 8;
    public static final int TagStatus = 9;

    public NotificationAppEvent(int photoId, String screenName, int status) {
        this.photoId = photoId;
        this.screenName = screenName;
        this.status = status;
    }

    public int getPhotoId() {
        return photoId;
    }

    public String getScreenName() {
        return screenName;
    }

    public int getStatus() {
        return status;
    }
}
