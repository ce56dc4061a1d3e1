/*
 * Runnable that keeps a PictureEditActivity$10 download callback and, when run, calls its
 * showLoading, which hides retry and shows the blocking overlay and spinner, so it suits posting
 * that step to the UI thread.
 */
package com.lanredor.academy.fork.ui.activity.edit;

final class PictureEditActivity$10$$Lambda$1 implements Runnable {
    private final PictureEditActivity$10 arg$1;

    private PictureEditActivity$10$$Lambda$1(PictureEditActivity$10 callback) {
        this.arg$1 = callback;
    }

    private static Runnable get$Lambda(PictureEditActivity$10 callback) {
        return new PictureEditActivity$10$$Lambda$1(callback);
    }

    public static Runnable lambdaFactory$(PictureEditActivity$10 callback) {
        return new PictureEditActivity$10$$Lambda$1(callback);
    }

    @Override
    public void run() {
        this.arg$1.showLoading();
    }
}
