/*
 * Event carrying a Context for subscribers; the constructor sets it and no setter changes it.
 */
package com.lanredor.academy.fork.support.events;

import android.content.Context;

/**
 * 隐藏评论输入软键盘的eventbus
 */

public class CommentHideSoftInputMessageEvent {
    private Context context;

    public CommentHideSoftInputMessageEvent(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
