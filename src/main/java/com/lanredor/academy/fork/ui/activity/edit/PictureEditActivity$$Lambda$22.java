/*
 * Runnable bound to one PictureEditActivity that calls its _lambda$null$168 method when run, with
 * no arguments and no other stored state.
 */
package com.lanredor.academy.fork.ui.activity.edit;

import java.lang.invoke.LambdaForm$Hidden;

final class PictureEditActivity$$Lambda$22 implements Runnable {
    private final PictureEditActivity activity;

    private PictureEditActivity$$Lambda$22(PictureEditActivity pictureEditActivity) {
        this.activity = pictureEditActivity;
    }

    private static Runnable get$Lambda(PictureEditActivity pictureEditActivity) {
        return new PictureEditActivity$$Lambda$22(pictureEditActivity);
    }

    public static Runnable lambdaFactory$(PictureEditActivity pictureEditActivity) {
        return new PictureEditActivity$$Lambda$22(pictureEditActivity);
    }

    @Override
    @LambdaForm$Hidden
    public void run() {
        // Runs on the thread that invokes run; nothing here moves work to another thread.
        this.activity._lambda$null$168();
    }
}
