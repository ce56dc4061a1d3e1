/*
 * Wraps PicturesCallback.applyPicturesSuccess in a Runnable. PicturesCallback.success posts it to
 * the main looper after a non-null page of pictures has been added to the fragment's list.
 */
package com.lanredor.academy.fork.ui.fragment.tab;

final class PicturesCallback$PicturesSuccessRunnable implements Runnable {
    private final PicturesCallback callback;

    private PicturesCallback$PicturesSuccessRunnable(PicturesCallback picturesCallback) {
        this.callback = picturesCallback;
    }

    private static Runnable create(PicturesCallback picturesCallback) {
        return new PicturesCallback$PicturesSuccessRunnable(picturesCallback);
    }

    public static Runnable lambdaFactory$(PicturesCallback picturesCallback) {
        return create(picturesCallback);
    }

    @Override
    public void run() {
        this.callback.applyPicturesSuccess();
    }
}
