/*
 * Click listener bound to one PictureEditActivity. Every onClick call forwards its View to the
 * activity's _lambda$onAddStoryClickListener$175 and does nothing else.
 */
package com.lanredor.academy.fork.ui.activity.edit;

import android.view.View;

import java.lang.invoke.LambdaForm$Hidden;

final class PictureEditActivity$$Lambda$12 implements View.OnClickListener {
    /**
     * The only state the listener keeps. Being final, it cannot be swapped for another activity
     * after construction.
     */
    private final PictureEditActivity activity;

    private PictureEditActivity$$Lambda$12(PictureEditActivity pictureEditActivity) {
        this.activity = pictureEditActivity;
    }

    private static View.OnClickListener get$Lambda(PictureEditActivity pictureEditActivity) {
        return new PictureEditActivity$$Lambda$12(pictureEditActivity);
    }

    public static View.OnClickListener lambdaFactory$(PictureEditActivity pictureEditActivity) {
        return new PictureEditActivity$$Lambda$12(pictureEditActivity);
    }

    @Override
    @LambdaForm$Hidden
    public void onClick(View view) {
        this.activity._lambda$onAddStoryClickListener$175(view);
    }
}
