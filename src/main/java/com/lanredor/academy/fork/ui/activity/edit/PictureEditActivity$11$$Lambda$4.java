package com.lanredor.academy.fork.ui.activity.edit;

/**
 * Runnable that hands a captured int to the callback's markStoryLoadingDone step when run, as
 * its onFailure post does.
 */
final class PictureEditActivity$11$$Lambda$4 implements Runnable {
    private final PictureEditActivity$11 arg$1;
    private final int arg$2;

    private PictureEditActivity$11$$Lambda$4(PictureEditActivity$11 pictureEditActivity$11, int i) {
        this.arg$1 = pictureEditActivity$11;
        // The int is copied at creation, so the value delivered is the one passed to the factory.
        this.arg$2 = i;
    }

    private static Runnable get$Lambda(PictureEditActivity$11 pictureEditActivity$11, int i) {
        return new PictureEditActivity$11$$Lambda$4(pictureEditActivity$11, i);
    }

    public static Runnable lambdaFactory$(PictureEditActivity$11 pictureEditActivity$11, int i) {
        return new PictureEditActivity$11$$Lambda$4(pictureEditActivity$11, i);
    }

    @Override
    public void run() {
        this.arg$1.markStoryLoadingDone(this.arg$2);
    }
}
