/*
 * Stores a PictureEditActivity, a FilterComponent and an int position, and on run passes the
 * component and position to _lambda$null$179. It keeps the same state as the $$Lambda$14 class but
 * targets a different activity method.
 */
package com.lanredor.academy.fork.ui.activity.edit;

import com.lanredor.academy.fork.core.filter.FilterComponent;

import java.lang.invoke.LambdaForm$Hidden;

final class PictureEditActivity$$Lambda$19 implements Runnable {
    private final PictureEditActivity activity;
    private final FilterComponent filterComponent;
    /**
     * Fixed at construction. For example, a Runnable built with position 0 always forwards 0,
     * whatever happens to the caller's variable later.
     */
    private final int position;

    private PictureEditActivity$$Lambda$19(PictureEditActivity pictureEditActivity, FilterComponent filterComponent, int position) {
        this.activity = pictureEditActivity;
        this.filterComponent = filterComponent;
        this.position = position;
    }

    private static Runnable get$Lambda(PictureEditActivity pictureEditActivity, FilterComponent filterComponent, int position) {
        return new PictureEditActivity$$Lambda$19(pictureEditActivity, filterComponent, position);
    }

    public static Runnable lambdaFactory$(PictureEditActivity pictureEditActivity, FilterComponent filterComponent, int position) {
        return new PictureEditActivity$$Lambda$19(pictureEditActivity, filterComponent, position);
    }

    @Override
    @LambdaForm$Hidden
    public void run() {
        // Arguments are passed in field order, component first and then position.
        this.activity._lambda$null$179(this.filterComponent, this.position);
    }
}
