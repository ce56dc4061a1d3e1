/*
 * Runnable that keeps a FilterDataProvider with a PictureEditActivity and, when run, hands that
 * provider to _lambda$finalViewHandler$159.
 */
package com.lanredor.academy.fork.ui.activity.edit;

import com.lanredor.academy.fork.support.provider.Filter.FilterDataProvider;

import java.lang.invoke.LambdaForm$Hidden;

final class PictureEditActivity$$Lambda$6 implements Runnable {
    private final PictureEditActivity activity;
    /**
     * Set once at construction and never changed.
     */
    private final FilterDataProvider filterDataProvider;

    private PictureEditActivity$$Lambda$6(PictureEditActivity pictureEditActivity, FilterDataProvider filterDataProvider) {
        this.activity = pictureEditActivity;
        this.filterDataProvider = filterDataProvider;
    }

    private static Runnable get$Lambda(PictureEditActivity pictureEditActivity, FilterDataProvider filterDataProvider) {
        return new PictureEditActivity$$Lambda$6(pictureEditActivity, filterDataProvider);
    }

    public static Runnable lambdaFactory$(PictureEditActivity pictureEditActivity, FilterDataProvider filterDataProvider) {
        // A new Runnable per call; two calls with the same provider still yield separate objects.
        return new PictureEditActivity$$Lambda$6(pictureEditActivity, filterDataProvider);
    }

    @Override
    @LambdaForm$Hidden
    public void run() {
        // Whatever provider was supplied, null included, is forwarded unchanged.
        this.activity._lambda$finalViewHandler$159(this.filterDataProvider);
    }
}
