/*
 * Bundles what one share option needs: a photo id and URL, an image resource id, media and text
 * strings, and a click listener. The five values are fixed at construction. Only the listener is
 * attached afterwards, and it stays null until setListener runs.
 */
package com.lanredor.academy.fork.ui.adapter.entities;

import android.view.View;

public class ShareEntity {

    private int photoId;

    private String photoUrl;

    private String shareMedia;

    private String shareText;

    private int shareImageRes;

    private View.OnClickListener listener;

    public ShareEntity(int photoId, String photoUrl, int shareImageRes, String shareMedia, String shareText) {
        this.photoId = photoId;
        this.photoUrl = photoUrl;
        this.shareImageRes = shareImageRes;
        this.shareMedia = shareMedia;
        this.shareText = shareText;
    }

    public int getPhotoId() {
        return photoId;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public int getShareImageRes() {
        return shareImageRes;
    }

    public String getShareMedia() {
        return shareMedia;
    }

    public String getShareText() {
        return shareText;
    }

    public void setListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    public View.OnClickListener getListener() {
        return listener;
    }
}
