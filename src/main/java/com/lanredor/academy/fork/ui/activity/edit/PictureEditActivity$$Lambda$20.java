/*
 * Implements IComplateBlockCallback for one PictureEditActivity plus a position fixed at creation.
 * Each complateBlock call combines that stored position with the Bitmap supplied at call time and
 * hands both to _lambda$null$178.
 */
package com.lanredor.academy.fork.ui.activity.edit;

import android.graphics.Bitmap;

import com.lanredor.academy.fork.support.callbacks.IComplateBlockCallback;

import java.lang.invoke.LambdaForm$Hidden;

final class PictureEditActivity$$Lambda$20 implements IComplateBlockCallback {
    private final PictureEditActivity activity;
    /**
     * Only the position is stored; the Bitmap differs per callback invocation and is never kept.
     */
    private final int position;

    private PictureEditActivity$$Lambda$20(PictureEditActivity pictureEditActivity, int position) {
        this.activity = pictureEditActivity;
        this.position = position;
    }

    private static IComplateBlockCallback get$Lambda(PictureEditActivity pictureEditActivity, int position) {
        return new PictureEditActivity$$Lambda$20(pictureEditActivity, position);
    }

    public static IComplateBlockCallback lambdaFactory$(PictureEditActivity pictureEditActivity, int position) {
        return new PictureEditActivity$$Lambda$20(pictureEditActivity, position);
    }

    @Override
    @LambdaForm$Hidden
    public void complateBlock(Bitmap bitmap) {
        // The order is reversed relative to complateBlock's parameter: position comes first. For
        // example, position 2 and bitmap b become _lambda$null$178(2, b).
        this.activity._lambda$null$178(this.position, bitmap);
    }
}
