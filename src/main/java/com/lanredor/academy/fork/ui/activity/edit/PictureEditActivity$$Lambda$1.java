/*
 * Lets code that expects a plain Runnable trigger the _lambda$initializeViews$150 method on one
 * PictureEditActivity. Running it takes no input and only forwards the call, on whatever thread
 * invokes run.
 */
package com.lanredor.academy.fork.ui.activity.edit;

import java.lang.invoke.LambdaForm$Hidden;

final class PictureEditActivity$$Lambda$1 implements Runnable {
    /**
     * Set once in the constructor and never reassigned, so the activity stays reachable for as
     * long as this Runnable is held.
     */
    private final PictureEditActivity activity;

    private PictureEditActivity$$Lambda$1(PictureEditActivity pictureEditActivity) {
        this.activity = pictureEditActivity;
    }

    private static Runnable get$Lambda(PictureEditActivity pictureEditActivity) {
        return new PictureEditActivity$$Lambda$1(pictureEditActivity);
    }

    public static Runnable lambdaFactory$(PictureEditActivity pictureEditActivity) {
        return new PictureEditActivity$$Lambda$1(pictureEditActivity);
    }

    @Override
    @LambdaForm$Hidden
    public void run() {
        this.activity._lambda$initializeViews$150();
    }
}
