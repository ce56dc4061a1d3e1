/*
 * Holds a PictureEditActivity and, when run, calls its drawingDestroy method. This is the same
 * behaviour as the PictureEditActivity$$Lambda$17 class.
 */
package com.lanredor.academy.fork.ui.activity.edit;

import java.lang.invoke.LambdaForm$Hidden;

final class PictureEditActivity$$Lambda$18 implements Runnable {
    private final PictureEditActivity activity;

    private PictureEditActivity$$Lambda$18(PictureEditActivity pictureEditActivity) {
        this.activity = pictureEditActivity;
    }

    private static Runnable get$Lambda(PictureEditActivity pictureEditActivity) {
        return new PictureEditActivity$$Lambda$18(pictureEditActivity);
    }

    /**
     * Each call returns a new instance, so identity comparisons between two such Runnables are
     * false even when they wrap one activity.
     */
    public static Runnable lambdaFactory$(PictureEditActivity pictureEditActivity) {
        return new PictureEditActivity$$Lambda$18(pictureEditActivity);
    }

    @Override
    @LambdaForm$Hidden
    public void run() {
        this.activity.drawingDestroy();
    }
}
