/*
 * Runnable that captures a PictureEditActivity$11 callback with a CanvasPack and an int, and when
 * run passes both values to the callback's _lambda$onDownloadResultForCanvasPackSuccess$164, so
 * that success step can run later with the values fixed at creation.
 */
package com.lanredor.academy.fork.ui.activity.edit;

import com.lanredor.academy.fork.core.CanvasPack;

import java.lang.invoke.LambdaForm$Hidden;

final class PictureEditActivity$11$$Lambda$1 implements Runnable {
    private final PictureEditActivity$11 arg$1;
    /**
     * The pack and int are final and set once in the constructor, so each instance always replays
     * the same pair.
     */
    private final CanvasPack arg$2;
    private final int arg$3;

    private PictureEditActivity$11$$Lambda$1(PictureEditActivity$11 pictureEditActivity$11, CanvasPack canvasPack, int i) {
        this.arg$1 = pictureEditActivity$11;
        this.arg$2 = canvasPack;
        this.arg$3 = i;
    }

    private static Runnable get$Lambda(PictureEditActivity$11 pictureEditActivity$11, CanvasPack canvasPack, int i) {
        return new PictureEditActivity$11$$Lambda$1(pictureEditActivity$11, canvasPack, i);
    }

    public static Runnable lambdaFactory$(PictureEditActivity$11 pictureEditActivity$11, CanvasPack canvasPack, int i) {
        return new PictureEditActivity$11$$Lambda$1(pictureEditActivity$11, canvasPack, i);
    }

    @Override
    @LambdaForm$Hidden
    public void run() {
        this.arg$1._lambda$onDownloadResultForCanvasPackSuccess$164(this.arg$2, this.arg$3);
    }
}
