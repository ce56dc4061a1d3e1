/*
 * Holds a PictureFragment$5 callback as a Runnable, so work from its success path can be posted
 * and run later. run forwards to _lambda$success$556.
 */
package com.lanredor.academy.fork.ui.fragment.picture;

import java.lang.invoke.LambdaForm$Hidden;

final class PictureFragment$5$$Lambda$1 implements Runnable {
    private final PictureFragment$5 callback;

    private PictureFragment$5$$Lambda$1(PictureFragment$5 pictureFragment$5) {
        this.callback = pictureFragment$5;
    }

    private static Runnable get$Lambda(PictureFragment$5 pictureFragment$5) {
        return new PictureFragment$5$$Lambda$1(pictureFragment$5);
    }

    /**
     * Each call builds a new instance around the given callback; get$Lambda does the same.
     */
    public static Runnable lambdaFactory$(PictureFragment$5 pictureFragment$5) {
        return new PictureFragment$5$$Lambda$1(pictureFragment$5);
    }

    @Override
    @LambdaForm$Hidden
    public void run() {
        this.callback._lambda$success$556();
    }
}
