/*
 * Event with the target of a comment input: a screen location, a photo id, and the user id and
 * screen name being replied to. All four values are set only by the constructor.
 */
package com.lanredor.academy.fork.support.events;

public class FragmentInputCommentMessageEvent {
    /**
     * The zero initializer is always overwritten, because the only constructor assigns this field.
     */
    private int LocationOnScreen = 0;
    private int PhotoId;
    private int CommentToUserId;
    private String CommentToScreenName;

    public FragmentInputCommentMessageEvent(int LocationOnScreen, int PhotoId,
                                            int CommentToUserId, String CommentToScreenName) {
        this.LocationOnScreen = LocationOnScreen;
        this.PhotoId = PhotoId;
        this.CommentToUserId = CommentToUserId;
        this.CommentToScreenName = CommentToScreenName;

    }

    public int getLocationOnScreen() {
        return LocationOnScreen;
    }

    public int getPhotoId() {
        return PhotoId;
    }

    public int getCommentToUserId() {
        return CommentToUserId;
    }

    public String getCommentToScreenName() {
        return CommentToScreenName;
    }
}
