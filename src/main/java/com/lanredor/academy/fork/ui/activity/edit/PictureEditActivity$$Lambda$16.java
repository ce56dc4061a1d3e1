/*
 * View.OnClickListener that passes every click, with its View, to the bound activity's
 * _lambda$goBack$182 method.
 */
package com.lanredor.academy.fork.ui.activity.edit;

import android.view.View;

import java.lang.invoke.LambdaForm$Hidden;

final class PictureEditActivity$$Lambda$16 implements View.OnClickListener {
    private final PictureEditActivity activity;

    private PictureEditActivity$$Lambda$16(PictureEditActivity pictureEditActivity) {
        this.activity = pictureEditActivity;
    }

    private static View.OnClickListener get$Lambda(PictureEditActivity pictureEditActivity) {
        return new PictureEditActivity$$Lambda$16(pictureEditActivity);
    }

    public static View.OnClickListener lambdaFactory$(PictureEditActivity pictureEditActivity) {
        return new PictureEditActivity$$Lambda$16(pictureEditActivity);
    }

    @Override
    @LambdaForm$Hidden
    public void onClick(View view) {
        // The clicked View is handed over unchanged; this class adds no checks and keeps no record
        // of past clicks, so repeated clicks each produce a call.
        this.activity._lambda$goBack$182(view);
    }
}
