/*
 * Wraps a PictureFragment$2 callback as a Runnable, so its success follow-up can be posted to a
 * Handler and run later on that Handler's thread.
 */
package com.lanredor.academy.fork.ui.fragment.picture;

import java.lang.invoke.LambdaForm$Hidden;

final class PictureFragment$2$$Lambda$1 implements Runnable {
    private final PictureFragment$2 callback;

    private PictureFragment$2$$Lambda$1(PictureFragment$2 callback) {
        this.callback = callback;
    }

    private static Runnable get$Lambda(PictureFragment$2 callback) {
        return new PictureFragment$2$$Lambda$1(callback);
    }

    /**
     * Each call returns a new wrapper; run only forwards to _lambda$success$538.
     */
    public static Runnable lambdaFactory$(PictureFragment$2 callback) {
        return new PictureFragment$2$$Lambda$1(callback);
    }

    @Override
    @LambdaForm$Hidden
    public void run() {
        this.callback._lambda$success$538();
    }
}
