/*
 * Event describing a comment input request. Its three constructors fill progressively more fields,
 * and none of them can be changed afterwards.
 */
package com.lanredor.academy.fork.support.events;

import android.content.Context;

public class InputCommentMessageEvent {
    private Context context;
    private int LocationOnScreen = 0;
    private int PhotoId;
    private int CommentId;
    private int CommentToUserId;
    private String CommentToScreenName;

    /**
     * With this constructor all ints stay 0 and both context and CommentToScreenName stay null, so
     * subscribers must handle those defaults.
     */
    public InputCommentMessageEvent() {
    }

    /**
     * Sets only the location. The ids stay 0, and context and screen name stay null.
     */
    public InputCommentMessageEvent(int LocationOnScreen) {
        this.LocationOnScreen = LocationOnScreen;
    }

    public InputCommentMessageEvent(Context context, int LocationOnScreen, int PhotoId, int CommentId,
                                    int CommentToUserId, String CommentToScreenName) {
        this.context = context;
        this.LocationOnScreen = LocationOnScreen;
        this.PhotoId = PhotoId;
        this.CommentId = CommentId;
        this.CommentToUserId = CommentToUserId;
        this.CommentToScreenName = CommentToScreenName;

    }

    public Context getContext() {
        return context;
    }

    public int getLocationOnScreen() {
        return LocationOnScreen;
    }

    public int getPhotoId() {
        return PhotoId;
    }

    public int getCommentId() {
        return CommentId;
    }

    public int getCommentToUserId() {
        return CommentToUserId;
    }

    public String getCommentToScreenName() {
        return CommentToScreenName;
    }
}
