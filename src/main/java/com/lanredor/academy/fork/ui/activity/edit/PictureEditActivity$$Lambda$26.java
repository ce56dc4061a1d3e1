/*
 * Keeps a Bitmap alongside a PictureEditActivity and, when run, passes that Bitmap to the
 * activity's _lambda$null$154 method.
 */
package com.lanredor.academy.fork.ui.activity.edit;

import android.graphics.Bitmap;

import java.lang.invoke.LambdaForm$Hidden;

final class PictureEditActivity$$Lambda$26 implements Runnable {
    private final PictureEditActivity activity;
    /**
     * Only the reference is kept, so the Bitmap stays reachable until this Runnable is released.
     */
    private final Bitmap bitmap;

    private PictureEditActivity$$Lambda$26(PictureEditActivity pictureEditActivity, Bitmap bitmap) {
        this.activity = pictureEditActivity;
        this.bitmap = bitmap;
    }

    private static Runnable get$Lambda(PictureEditActivity pictureEditActivity, Bitmap bitmap) {
        return new PictureEditActivity$$Lambda$26(pictureEditActivity, bitmap);
    }

    public static Runnable lambdaFactory$(PictureEditActivity pictureEditActivity, Bitmap bitmap) {
        return new PictureEditActivity$$Lambda$26(pictureEditActivity, bitmap);
    }

    @Override
    @LambdaForm$Hidden
    public void run() {
        // The stored Bitmap is handed over unchanged, even if it is null.
        this.activity._lambda$null$154(this.bitmap);
    }
}
