/*
 * Runnable that stores a boolean and a FilterDataProvider with a PictureEditActivity. When run, it
 * calls _lambda$initFilter$156 with the flag first and the provider second.
 */
package com.lanredor.academy.fork.ui.activity.edit;

import com.lanredor.academy.fork.support.provider.Filter.FilterDataProvider;

import java.lang.invoke.LambdaForm$Hidden;

final class PictureEditActivity$$Lambda$5 implements Runnable {
    private final PictureEditActivity activity;
    private final boolean flag;
    /**
     * Both flag and provider are final. For example, one built with false and provider p always
     * forwards false and p.
     */
    private final FilterDataProvider filterDataProvider;

    private PictureEditActivity$$Lambda$5(PictureEditActivity pictureEditActivity, boolean flag, FilterDataProvider filterDataProvider) {
        this.activity = pictureEditActivity;
        this.flag = flag;
        this.filterDataProvider = filterDataProvider;
    }

    private static Runnable get$Lambda(PictureEditActivity pictureEditActivity, boolean flag, FilterDataProvider filterDataProvider) {
        return new PictureEditActivity$$Lambda$5(pictureEditActivity, flag, filterDataProvider);
    }

    public static Runnable lambdaFactory$(PictureEditActivity pictureEditActivity, boolean flag, FilterDataProvider filterDataProvider) {
        return new PictureEditActivity$$Lambda$5(pictureEditActivity, flag, filterDataProvider);
    }

    @Override
    @LambdaForm$Hidden
    public void run() {
        // Argument order matches the constructor.
        this.activity._lambda$initFilter$156(this.flag, this.filterDataProvider);
    }
}
