/*
 * Event carrying a photo id and a Context. Both are set in the constructor and can be replaced
 * through setters.
 */
package com.lanredor.academy.fork.support.events;

import android.content.Context;

/**
 * 点击更多评论的eventbus
 */

public class MoreCommentClickMessageEvent {

    private int photoId;
    private Context context;

    public MoreCommentClickMessageEvent(int photoId, Context context) {
        super();
        this.photoId = photoId;
        this.context = context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setPhotoId(int photoId) {
        this.photoId = photoId;
    }

    public Context getContext() {
        return context;
    }

    public int getPhotoId() {
        return photoId;
    }

}
