/*
 * Stand-in for Umeng social UMSocialService (com.umeng.socialize.controller): a plain stand-in, the share service
 * is not rebuilt. postShare sends nothing: on the main thread it reports onStart, then onComplete with code 200
 * once the app has set what to share, else -101.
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

    /** Umeng's status codes: shared, and a share that could not be made. */
    public static final int ST_CODE_SUCCESSED = 200;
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
            listener.onComplete(platform, shareMedia != null ? ST_CODE_SUCCESSED : ST_CODE_SDK_NO_OAUTH, new SocializeEntity());
        });
    }
}
