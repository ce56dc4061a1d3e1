/*
 * Runnable that remembers one boolean and, when run, calls
 * _lambda$handleCoreWithUpDownOpenAnimation$153 on the activity with it.
 */
package com.lanredor.academy.fork.ui.activity.edit;

import java.lang.invoke.LambdaForm$Hidden;

final class PictureEditActivity$$Lambda$3 implements Runnable {
    private final PictureEditActivity activity;
    private final boolean flag;

    private PictureEditActivity$$Lambda$3(PictureEditActivity pictureEditActivity, boolean flag) {
        this.activity = pictureEditActivity;
        // Fixed at creation. A Runnable built with true always forwards true, regardless of later
        // state in the activity.
        this.flag = flag;
    }

    private static Runnable get$Lambda(PictureEditActivity pictureEditActivity, boolean flag) {
        return new PictureEditActivity$$Lambda$3(pictureEditActivity, flag);
    }

    public static Runnable lambdaFactory$(PictureEditActivity pictureEditActivity, boolean flag) {
        return new PictureEditActivity$$Lambda$3(pictureEditActivity, flag);
    }

    @Override
    @LambdaForm$Hidden
    public void run() {
        this.activity._lambda$handleCoreWithUpDownOpenAnimation$153(this.flag);
    }
}
