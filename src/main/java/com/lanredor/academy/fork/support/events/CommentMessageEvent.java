/*
 * Event wrapping a CommentResponseBean. Because it has a setter, the same event object can be
 * handed a different bean after construction.
 */
package com.lanredor.academy.fork.support.events;

import com.lanredor.academy.fork.bean.timeline.CommentResponseBean;

/**
 * 评论的eventbus
 */

public class CommentMessageEvent {
    private CommentResponseBean commentResponseBean;

    public CommentMessageEvent(CommentResponseBean commentResponseBean) {
        this.commentResponseBean = commentResponseBean;
    }

    public void setCommentResponseBean(CommentResponseBean commentResponseBean) {
        this.commentResponseBean = commentResponseBean;
    }

    public CommentResponseBean getCommentResponseBean() {
        return commentResponseBean;
    }
}
