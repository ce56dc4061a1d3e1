/*
 * Carries what a comment card row needs: user, photo and comment ids, avatar URL, raw text,
 * pre-styled name/date and content spans, a click listener and two pre-measured StaticLayouts. The
 * two shorter constructors fill in defaults and delegate to the full one, which is the only place
 * avatarUrl and screenName are normalised; the setters store values as given. The layouts, the
 * text and the delete flag have no setters, so they stay as they were at construction.
 */
package com.lanredor.academy.fork.ui.adapter.entities;

import android.text.Spanned;
import android.text.StaticLayout;
import android.view.View;

import com.lanredor.academy.fork.support.utils.ImageUtil;
import com.lanredor.academy.fork.support.utils.TextUtil;

public class CommentCardEntity {
    private int userId;
    private String avatarUrl;
    private String text;
    private int photoId;
    private int commentId;
    private Spanned nameDateStatus;
    private String screenName;
    private Spanned content;
    private int commentsCount;
    private boolean following;
    private boolean isDelete;
    private View.OnClickListener listener;
    /**
     * These text layouts are built by the caller and are read-only here; setContent and
     * setNameDateStatus do not touch them, so changing the spans leaves these layouts as they
     * were.
     */
    private StaticLayout nameDateStaticLayout;
    private StaticLayout contetStaticLayout;

    /**
     * Card without a photo or comment: photoId and commentId become 0 and isDelete is set to true.
     */
    public CommentCardEntity(int userId, String avatarUrl, String text, Spanned nameDateStatus, String screenName, Spanned content, boolean following, int commentsCount, View.OnClickListener listener, StaticLayout nameDateStaticLayout, StaticLayout contetStaticLayout) {
        this(userId, 0, 0, avatarUrl, text, nameDateStatus, screenName, content, following, true, commentsCount, listener, nameDateStaticLayout, contetStaticLayout);
    }

    /**
     * Same as the full constructor with commentsCount fixed at 0.
     */
    public CommentCardEntity(int userId, int photoId, int commentId, String avatarUrl, String text, Spanned nameDateStatus, String screenName, Spanned content, boolean following, boolean isDelete, View.OnClickListener listener, StaticLayout nameDateStaticLayout, StaticLayout contetStaticLayout) {
        this(userId, photoId, commentId, avatarUrl, text, nameDateStatus, screenName, content, following, isDelete, 0, listener, nameDateStaticLayout, contetStaticLayout);
    }

    public CommentCardEntity(int userId, int photoId, int commentId, String avatarUrl, String text, Spanned nameDateStatus, String screenName, Spanned content, boolean following, boolean isDelete, int commentsCount, View.OnClickListener listener, StaticLayout nameDateStaticLayout, StaticLayout contetStaticLayout) {
        this.userId = userId;
        this.photoId = photoId;
        this.commentId = commentId;
        // When TextUtil.isNull(avatarUrl) holds, the field is "" so no bare size suffix is
        // produced; otherwise ImageUtil's avatar thumbnail suffix is appended to the given URL.
        this.avatarUrl = TextUtil.isNull(avatarUrl) ? "" : avatarUrl + ImageUtil.getAvatarThumbnailsSize();
        this.nameDateStatus = nameDateStatus;
        // A missing name is stored as the four-letter text "null", so getScreenName does not
        // return a Java null for a freshly built card.
        this.screenName = TextUtil.isNull(screenName) ? "null" : screenName;
        this.text = text;
        this.content = content;
        this.following = following;
        this.isDelete = isDelete;
        this.commentsCount = commentsCount;
        this.listener = listener;
        this.nameDateStaticLayout = nameDateStaticLayout;
        this.contetStaticLayout = contetStaticLayout;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    /**
     * Stores the URL as given, with no thumbnail suffix or empty-string substitution unlike the
     * constructor, so pass a finished URL.
     */
    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setPhotoId(int photoId) {
        this.photoId = photoId;
    }

    public void setCommentId(int commentId) {
        this.commentId = commentId;
    }

    public void setNameDateStatus(Spanned nameDateStatus) {
        this.nameDateStatus = nameDateStatus;
    }

    /**
     * Also unnormalised: a null passed here is returned by getScreenName as-is.
     */
    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void setContent(Spanned content) {
        this.content = content;
    }

    public void setFollowing(boolean following) {
        this.following = following;
    }

    public void setCommentsCount(int commentsCount) {
        this.commentsCount = commentsCount;
    }

    public void setListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    public int getUserId() {
        return userId;
    }

    public int getPhotoId() {
        return photoId;
    }

    public int getCommentId() {
        return commentId;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getText() {
        return text;
    }

    public Spanned getNameDateStatus() {
        return nameDateStatus;
    }

    public String getScreenName() {
        return screenName;
    }

    public Spanned getContent() {
        return content;
    }

    public boolean isFollowing() {
        return following;
    }

    public boolean isDelete() {
        return isDelete;
    }

    public int getCommentsCount() {
        return commentsCount;
    }

    public View.OnClickListener getListener() {
        return listener;
    }

    public StaticLayout getNameDateStaticLayout() {
        return nameDateStaticLayout;
    }

    public StaticLayout getContetStaticLayout() {
        return contetStaticLayout;
    }
}
