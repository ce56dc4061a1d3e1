/* Stand-in for Umeng social BaseShareContent (com.umeng.socialize.media): a plain stand-in, holds what a QQ or QZone share would send. */
package com.umeng.socialize.media;

public abstract class BaseShareContent implements UMediaObject {

    protected String title, shareContent, targetUrl;
    protected UMImage shareImage;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public void setShareImage(UMImage shareImage) {
        this.shareImage = shareImage;
    }
}
