/*
 * Receives the decoded avatar bitmap from the image pipeline fetch started in
 * SupplementProfileActivity$11$1. It converts the bitmap to bytes with BitmapUtil.Bitmap2Bytes and
 * passes them, with the stored sign-up response, to the activity's uploadAvatar.
 */
package com.lanredor.academy.fork.ui.activity.register;

import android.graphics.Bitmap;

import com.lanredor.academy.fork.support.utils.BitmapUtil;
import com.facebook.datasource.DataSource;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;

class SupplementProfileActivity$11$1$1 extends BaseBitmapDataSubscriber {
    final SupplementProfileActivity$11$1 task;

    SupplementProfileActivity$11$1$1(SupplementProfileActivity$11$1 task) {
        this.task = task;
    }

    public void onNewResultImpl(Bitmap bitmap) {
        this.task.callback.activity.uploadAvatar(this.task.signUpResponseBean, BitmapUtil.Bitmap2Bytes(bitmap));
    }

    /**
     * A failed fetch is dropped here: nothing is uploaded and no message is shown.
     */
    public void onFailureImpl(DataSource dataSource) {
    }
}
