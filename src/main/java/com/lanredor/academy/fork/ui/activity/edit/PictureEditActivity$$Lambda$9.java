/*
 * Click listener that keeps a PictureEditActivity and passes each click, with the clicked View, to
 * the activity's _lambda$next_amtv_click$171.
 */
package com.lanredor.academy.fork.ui.activity.edit;

import android.view.View;

import java.lang.invoke.LambdaForm$Hidden;

final class PictureEditActivity$$Lambda$9 implements View.OnClickListener {
    private final PictureEditActivity arg$1;

    private PictureEditActivity$$Lambda$9(PictureEditActivity pictureEditActivity) {
        this.arg$1 = pictureEditActivity;
    }

    private static View.OnClickListener get$Lambda(PictureEditActivity pictureEditActivity) {
        return new PictureEditActivity$$Lambda$9(pictureEditActivity);
    }

    /**
     * Each call returns a new listener holding the given activity, which stays reachable as long
     * as the listener is attached to a view.
     */
    public static View.OnClickListener lambdaFactory$(PictureEditActivity pictureEditActivity) {
        return new PictureEditActivity$$Lambda$9(pictureEditActivity);
    }

    @Override
    @LambdaForm$Hidden
    public void onClick(View view) {
        this.arg$1._lambda$next_amtv_click$171(view);
    }
}
