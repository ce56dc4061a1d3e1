/*
 * Event identifying a comment by photo id and comment id. Both are set in the constructor and can
 * be changed later through setters.
 */
package com.lanredor.academy.fork.support.events;

public class DeleteCommentMessageEvent {
    private int photoId;
    private int CommentId;

    public DeleteCommentMessageEvent(int photoId, int commentId) {
        this.photoId = photoId;
        this.CommentId = commentId;
    }

    public void setCommentId(int commentId) {
        this.CommentId = commentId;
    }

    public void setPhotoId(int photoId) {
        this.photoId = photoId;
    }

    public int getCommentId() {
        return CommentId;
    }

    public int getPhotoId() {
        return photoId;
    }
}
