/*
 * Runnable that calls drawingDestroy on one PictureEditActivity when run. Its behaviour matches
 * the PictureEditActivity$$Lambda$18 class.
 */
package com.lanredor.academy.fork.ui.activity.edit;

import java.lang.invoke.LambdaForm$Hidden;

final class PictureEditActivity$$Lambda$17 implements Runnable {
    private final PictureEditActivity activity;

    private PictureEditActivity$$Lambda$17(PictureEditActivity pictureEditActivity) {
        this.activity = pictureEditActivity;
    }

    private static Runnable get$Lambda(PictureEditActivity pictureEditActivity) {
        return new PictureEditActivity$$Lambda$17(pictureEditActivity);
    }

    public static Runnable lambdaFactory$(PictureEditActivity pictureEditActivity) {
        return new PictureEditActivity$$Lambda$17(pictureEditActivity);
    }

    @Override
    @LambdaForm$Hidden
    public void run() {
        // Nothing is guarded here, so running this Runnable twice calls drawingDestroy twice.
        this.activity.drawingDestroy();
    }
}
