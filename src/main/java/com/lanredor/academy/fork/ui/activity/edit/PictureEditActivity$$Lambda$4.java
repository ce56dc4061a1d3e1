/*
 * IComplateBlockCallback bound only to a PictureEditActivity. Each complateBlock call passes the
 * Bitmap it receives directly to the activity's _lambda$initFilter$155 method.
 */
package com.lanredor.academy.fork.ui.activity.edit;

import android.graphics.Bitmap;

import com.lanredor.academy.fork.support.callbacks.IComplateBlockCallback;

import java.lang.invoke.LambdaForm$Hidden;

final class PictureEditActivity$$Lambda$4 implements IComplateBlockCallback {
    private final PictureEditActivity activity;

    private PictureEditActivity$$Lambda$4(PictureEditActivity pictureEditActivity) {
        this.activity = pictureEditActivity;
    }

    private static IComplateBlockCallback get$Lambda(PictureEditActivity pictureEditActivity) {
        return new PictureEditActivity$$Lambda$4(pictureEditActivity);
    }

    public static IComplateBlockCallback lambdaFactory$(PictureEditActivity pictureEditActivity) {
        return new PictureEditActivity$$Lambda$4(pictureEditActivity);
    }

    @Override
    @LambdaForm$Hidden
    public void complateBlock(Bitmap bitmap) {
        // No value is stored besides the activity, so each invocation depends only on the Bitmap
        // it is given; the Bitmap is not null-checked.
        this.activity._lambda$initFilter$155(bitmap);
    }
}
