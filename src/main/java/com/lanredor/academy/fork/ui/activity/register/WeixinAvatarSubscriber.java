/*
 * Receives the avatar bitmap that WeixinLoginCallback requests from the Fresco pipeline and
 * converts it to bytes with BitmapUtil.Bitmap2Bytes. It passes the bytes, with the stored sign-up
 * response, to the activity's uploadAvatar.
 */
package com.lanredor.academy.fork.ui.activity.register;

import android.graphics.Bitmap;

import com.lanredor.academy.fork.bean.sign.SignUpResponseBean;
import com.lanredor.academy.fork.support.utils.BitmapUtil;
import com.facebook.datasource.DataSource;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;

class WeixinAvatarSubscriber extends BaseBitmapDataSubscriber {

    final WeixinLoginCallback callback;
    /**
     * Held here because the Weixin path has no runnable object carrying the response, unlike the
     * QQ path.
     */
    final SignUpResponseBean signUpResponseBean;

    WeixinAvatarSubscriber(WeixinLoginCallback callback, SignUpResponseBean signUpResponseBean) {
        this.callback = callback;
        this.signUpResponseBean = signUpResponseBean;
    }

    @Override
    public void onNewResultImpl(Bitmap bitmap) {
        byte[] avatarBytes = BitmapUtil.Bitmap2Bytes
                (bitmap);
        callback.activity.uploadAvatar(signUpResponseBean, avatarBytes);
    }

    /**
     * Empty, so a failed download leaves the profile without an uploaded avatar and nothing is
     * reported.
     */
    @Override
    public void onFailureImpl(DataSource dataSource) {

    }
}
