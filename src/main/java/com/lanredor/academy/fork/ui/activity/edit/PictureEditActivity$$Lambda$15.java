/*
 * Lets code expecting a Runnable call _lambda$onSingleStickerPackageClick$181 on a given
 * PictureEditActivity; the Runnable carries no other state.
 */
package com.lanredor.academy.fork.ui.activity.edit;

import java.lang.invoke.LambdaForm$Hidden;

final class PictureEditActivity$$Lambda$15 implements Runnable {
    private final PictureEditActivity activity;

    private PictureEditActivity$$Lambda$15(PictureEditActivity pictureEditActivity) {
        this.activity = pictureEditActivity;
    }

    private static Runnable get$Lambda(PictureEditActivity pictureEditActivity) {
        return new PictureEditActivity$$Lambda$15(pictureEditActivity);
    }

    public static Runnable lambdaFactory$(PictureEditActivity pictureEditActivity) {
        return new PictureEditActivity$$Lambda$15(pictureEditActivity);
    }

    @Override
    @LambdaForm$Hidden
    public void run() {
        // Takes no arguments, so the outcome depends only on the activity's state at the moment
        // run executes, not at creation.
        this.activity._lambda$onSingleStickerPackageClick$181();
    }
}
