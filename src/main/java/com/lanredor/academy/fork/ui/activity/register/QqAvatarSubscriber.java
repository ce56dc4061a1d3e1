/*
 * Receives the avatar bitmap that QqLoginRunnable requests from the Fresco pipeline and converts
 * it with BitmapUtil.Bitmap2Bytes. It passes the bytes to the activity's uploadAvatar together
 * with the sign-up response held by that runnable.
 */
package com.lanredor.academy.fork.ui.activity.register;

import android.graphics.Bitmap;

import com.lanredor.academy.fork.support.utils.BitmapUtil;
import com.facebook.datasource.DataSource;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;

class QqAvatarSubscriber extends BaseBitmapDataSubscriber {

    final QqLoginRunnable runnable;

    QqAvatarSubscriber(QqLoginRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onNewResultImpl(Bitmap bitmap) {
        byte[] avatarBytes = BitmapUtil.Bitmap2Bytes
                (bitmap);
        runnable.callback.activity.uploadAvatar(runnable.signUpResponseBean, avatarBytes);
    }

    /**
     * Left empty, so a failed download uploads no avatar and reports nothing.
     */
    @Override
    public void onFailureImpl(DataSource dataSource) {

    }
}
