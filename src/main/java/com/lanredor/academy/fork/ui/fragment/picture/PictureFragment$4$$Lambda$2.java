/*
 * Holds a PictureFragment$4 callback as a Runnable, so the favorited message from its error path
 * can be shown later on the main thread.
 */
package com.lanredor.academy.fork.ui.fragment.picture;

import java.lang.invoke.LambdaForm$Hidden;

final class PictureFragment$4$$Lambda$2 implements Runnable {
    private final PictureFragment$4 callback;

    private PictureFragment$4$$Lambda$2(PictureFragment$4 callback) {
        this.callback = callback;
    }

    private static Runnable get$Lambda(PictureFragment$4 callback) {
        return new PictureFragment$4$$Lambda$2(callback);
    }

    public static Runnable lambdaFactory$(PictureFragment$4 callback) {
        return new PictureFragment$4$$Lambda$2(callback);
    }

    @Override
    @LambdaForm$Hidden
    public void run() {
        this.callback._lambda$error$555();
    }
}
