/*
 * Stand-in for Umeng social UMSocialService (com.umeng.socialize.controller): a plain stand-in, the share service
 * is not rebuilt. postShare sends nothing: on the main thread it reports onStart, then onComplete with code -101
 * (platform not authorized), as the service does when no account is signed in.
 */
package com.umeng.socialize.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMediaObject;

public class UMSocialService {

    /** Umeng's status code for a share to a platform that has no authorized account. */
    public static final int ST_CODE_SDK_NO_OAUTH = -101;

    private final SocializeConfig config = new SocializeConfig();
    private UMediaObject shareMedia;

    public SocializeConfig getConfig() {
        return config;
    }

    public boolean setShareMedia(UMediaObject media) {
        shareMedia = media;
        return true;
    }

    public void postShare(Context context, SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener) {
        if (listener == null) return;
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onStart();
            listener.onComplete(platform, ST_CODE_SDK_NO_OAUTH, new SocializeEntity());
        });
    }
}
