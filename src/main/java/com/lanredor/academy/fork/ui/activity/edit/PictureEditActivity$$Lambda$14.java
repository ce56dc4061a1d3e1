/*
 * Bundles a PictureEditActivity with one FilterComponent and one int position into a Runnable.
 * When run, it calls _lambda$filterClickListener$180 with exactly those two stored values, so the
 * work can be deferred or posted elsewhere without losing them.
 */
package com.lanredor.academy.fork.ui.activity.edit;

import com.lanredor.academy.fork.core.filter.FilterComponent;

import java.lang.invoke.LambdaForm$Hidden;

final class PictureEditActivity$$Lambda$14 implements Runnable {
    private final PictureEditActivity activity;
    private final FilterComponent filterComponent;
    /**
     * Copied by value at construction, so later changes to the caller's variable do not reach this
     * Runnable. For example, one built with 3 forwards 3 every time it runs.
     */
    private final int position;

    private PictureEditActivity$$Lambda$14(PictureEditActivity pictureEditActivity, FilterComponent filterComponent, int position) {
        this.activity = pictureEditActivity;
        this.filterComponent = filterComponent;
        this.position = position;
    }

    private static Runnable get$Lambda(PictureEditActivity pictureEditActivity, FilterComponent filterComponent, int position) {
        return new PictureEditActivity$$Lambda$14(pictureEditActivity, filterComponent, position);
    }

    public static Runnable lambdaFactory$(PictureEditActivity pictureEditActivity, FilterComponent filterComponent, int position) {
        return new PictureEditActivity$$Lambda$14(pictureEditActivity, filterComponent, position);
    }

    @Override
    @LambdaForm$Hidden
    public void run() {
        this.activity._lambda$filterClickListener$180(this.filterComponent, this.position);
    }
}
