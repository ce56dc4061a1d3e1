/*
 * Runnable carrying a PictureEditActivity and one FilterDataProvider. When run, it calls
 * _lambda$null$158 with that provider, so the provider chosen at creation is the one used however
 * late the Runnable executes.
 */
package com.lanredor.academy.fork.ui.activity.edit;

import com.lanredor.academy.fork.support.provider.Filter.FilterDataProvider;

import java.lang.invoke.LambdaForm$Hidden;

final class PictureEditActivity$$Lambda$25 implements Runnable {
    private final PictureEditActivity activity;
    /**
     * Final and set only in the constructor; a null passed in is stored and later forwarded
     * without a check.
     */
    private final FilterDataProvider filterDataProvider;

    private PictureEditActivity$$Lambda$25(PictureEditActivity pictureEditActivity, FilterDataProvider filterDataProvider) {
        this.activity = pictureEditActivity;
        this.filterDataProvider = filterDataProvider;
    }

    private static Runnable get$Lambda(PictureEditActivity pictureEditActivity, FilterDataProvider filterDataProvider) {
        return new PictureEditActivity$$Lambda$25(pictureEditActivity, filterDataProvider);
    }

    public static Runnable lambdaFactory$(PictureEditActivity pictureEditActivity, FilterDataProvider filterDataProvider) {
        return new PictureEditActivity$$Lambda$25(pictureEditActivity, filterDataProvider);
    }

    @Override
    @LambdaForm$Hidden
    public void run() {
        // No other state is involved.
        this.activity._lambda$null$158(this.filterDataProvider);
    }
}
