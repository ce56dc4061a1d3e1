/*
 * Runnable that keeps a PictureEditActivity and, when run, calls that activity's
 * _lambda$initShowCanvasDrawing$170, so the step can be handed to anything that accepts a
 * Runnable.
 */
package com.lanredor.academy.fork.ui.activity.edit;

import java.lang.invoke.LambdaForm$Hidden;

final class PictureEditActivity$$Lambda$8 implements Runnable {
    private final PictureEditActivity arg$1;

    private PictureEditActivity$$Lambda$8(PictureEditActivity pictureEditActivity) {
        this.arg$1 = pictureEditActivity;
    }

    private static Runnable get$Lambda(PictureEditActivity pictureEditActivity) {
        return new PictureEditActivity$$Lambda$8(pictureEditActivity);
    }

    /**
     * Each call builds a new instance around the given activity, as get$Lambda does.
     */
    public static Runnable lambdaFactory$(PictureEditActivity pictureEditActivity) {
        return new PictureEditActivity$$Lambda$8(pictureEditActivity);
    }

    @Override
    @LambdaForm$Hidden
    public void run() {
        this.arg$1._lambda$initShowCanvasDrawing$170();
    }
}
