/*
 * Runnable that carries a Bitmap and an int position from creation time. When run, it calls
 * _lambda$null$177 on the activity with the Bitmap first and the position second.
 */
package com.lanredor.academy.fork.ui.activity.edit;

import android.graphics.Bitmap;

import java.lang.invoke.LambdaForm$Hidden;

final class PictureEditActivity$$Lambda$21 implements Runnable {
    private final PictureEditActivity activity;
    /**
     * Holds the same Bitmap reference the caller supplied. Any changes made to that Bitmap before
     * run executes are therefore seen by the activity method.
     */
    private final Bitmap bitmap;
    private final int position;

    private PictureEditActivity$$Lambda$21(PictureEditActivity pictureEditActivity, Bitmap bitmap, int position) {
        this.activity = pictureEditActivity;
        this.bitmap = bitmap;
        this.position = position;
    }

    private static Runnable get$Lambda(PictureEditActivity pictureEditActivity, Bitmap bitmap, int position) {
        return new PictureEditActivity$$Lambda$21(pictureEditActivity, bitmap, position);
    }

    public static Runnable lambdaFactory$(PictureEditActivity pictureEditActivity, Bitmap bitmap, int position) {
        return new PictureEditActivity$$Lambda$21(pictureEditActivity, bitmap, position);
    }

    @Override
    @LambdaForm$Hidden
    public void run() {
        // Arguments keep field order, bitmap then position, unlike the $$Lambda$20 callback, which
        // puts position first.
        this.activity._lambda$null$177(this.bitmap, this.position);
    }
}
