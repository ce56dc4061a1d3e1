/*
 * Immutable pair of a photo URL and a size; FrescoPhotoDownload appends the size to the URL as an
 * extra path segment.
 */
package com.lanredor.academy.fork.fresco.download;

/**
 * 下载图片的信息
 */
public class FrescoPhotoInfo {
    private String url;
    private int photoSize;

    public FrescoPhotoInfo(String url, int photoSize) {
        this.url = url;
        this.photoSize = photoSize;
    }

    public String getUrl() {
        return url;
    }

    public int getPhotoSize() {
        return photoSize;
    }
}
