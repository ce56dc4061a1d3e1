/*
 * Runnable that stores an int progress value and, when run, passes it to the activity's
 * _lambda$setDownloadProgress$162 method.
 */
package com.lanredor.academy.fork.ui.activity.edit;

import java.lang.invoke.LambdaForm$Hidden;

final class PictureEditActivity$$Lambda$7 implements Runnable {
    private final PictureEditActivity activity;
    private final int progress;

    private PictureEditActivity$$Lambda$7(PictureEditActivity pictureEditActivity, int progress) {
        this.activity = pictureEditActivity;
        // Stored as given with no range check or clamping. A value such as 150 or -1 reaches the
        // activity method unchanged.
        this.progress = progress;
    }

    private static Runnable get$Lambda(PictureEditActivity pictureEditActivity, int progress) {
        return new PictureEditActivity$$Lambda$7(pictureEditActivity, progress);
    }

    public static Runnable lambdaFactory$(PictureEditActivity pictureEditActivity, int progress) {
        return new PictureEditActivity$$Lambda$7(pictureEditActivity, progress);
    }

    @Override
    @LambdaForm$Hidden
    public void run() {
        this.activity._lambda$setDownloadProgress$162(this.progress);
    }
}
