package com.lanredor.academy.fork.ui.adapter.entities;

import android.text.StaticLayout;

/**
 * One comment line of a timeline card: the ids and text of the comment plus its layout measured
 * ahead of time.
 */
public class CommentEntity {
    private int commentId;
    private int commentToUserId;
    private String screenName;
    private String content;
    /**
     * Built before binding so drawing needs no measuring; setLayout lets a caller replace it.
     */
    private StaticLayout layout;

    public CommentEntity(int commentId, int commentToUserId, String screenName, String content, StaticLayout layout) {
        this.commentId = commentId;
        this.commentToUserId = commentToUserId;
        this.screenName = screenName;
        this.content = content;
        this.layout = layout;
    }

    public int getCommentId() {
        return commentId;
    }

    public int getCommentToUserId() {
        return commentToUserId;
    }

    public String getScreenName() {
        return screenName;
    }

    public String getContent() {
        return content;
    }

    public StaticLayout getLayout() {
        return layout;
    }

    public void setLayout(StaticLayout layout) {
        this.layout = layout;
    }
}
