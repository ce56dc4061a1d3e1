/*
 * Runnable that keeps a PictureEditActivity$10 download callback and, when run, calls its
 * notifyFailure, which forwards to the activity's onDonaloadPackFailure without checking which
 * canvas pack failed.
 */
package com.lanredor.academy.fork.ui.activity.edit;

import java.lang.invoke.LambdaForm$Hidden;

final class PictureEditActivity$10$$Lambda$2 implements Runnable {
    private final PictureEditActivity$10 arg$1;

    private PictureEditActivity$10$$Lambda$2(PictureEditActivity$10 callback) {
        this.arg$1 = callback;
    }

    private static Runnable get$Lambda(PictureEditActivity$10 callback) {
        return new PictureEditActivity$10$$Lambda$2(callback);
    }

    /**
     * Each call returns a new instance bound to the given callback.
     */
    public static Runnable lambdaFactory$(PictureEditActivity$10 callback) {
        return new PictureEditActivity$10$$Lambda$2(callback);
    }

    @Override
    @LambdaForm$Hidden
    public void run() {
        this.arg$1.notifyFailure();
    }
}
