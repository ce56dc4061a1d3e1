/*
 * Click listener bound to a PictureEditActivity. Each onClick passes the clicked View straight to
 * the activity's _lambda$initializeViews$151 method.
 */
package com.lanredor.academy.fork.ui.activity.edit;

import android.view.View;

import java.lang.invoke.LambdaForm$Hidden;

final class PictureEditActivity$$Lambda$2 implements View.OnClickListener {
    private final PictureEditActivity activity;

    private PictureEditActivity$$Lambda$2(PictureEditActivity pictureEditActivity) {
        this.activity = pictureEditActivity;
    }

    private static View.OnClickListener get$Lambda(PictureEditActivity pictureEditActivity) {
        return new PictureEditActivity$$Lambda$2(pictureEditActivity);
    }

    /**
     * Returns a new listener per call; the only state it carries is the activity reference given
     * here.
     */
    public static View.OnClickListener lambdaFactory$(PictureEditActivity pictureEditActivity) {
        return new PictureEditActivity$$Lambda$2(pictureEditActivity);
    }

    @Override
    @LambdaForm$Hidden
    public void onClick(View view) {
        this.activity._lambda$initializeViews$151(view);
    }
}
