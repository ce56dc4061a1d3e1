/*
 * Pairs a Drawing and a Bitmap with a PictureEditActivity inside a Runnable. On run, both stored
 * values are handed to _lambda$null$169 in the order drawing, bitmap.
 */
package com.lanredor.academy.fork.ui.activity.edit;

import android.graphics.Bitmap;

import com.lanredor.academy.fork.model.Drawing;

import java.lang.invoke.LambdaForm$Hidden;

final class PictureEditActivity$$Lambda$23 implements Runnable {
    private final PictureEditActivity activity;
    private final Drawing drawing;
    /**
     * Both references are set once and are final. Null values are accepted by the constructor and
     * would be forwarded as they are.
     */
    private final Bitmap bitmap;

    private PictureEditActivity$$Lambda$23(PictureEditActivity pictureEditActivity, Drawing drawing, Bitmap bitmap) {
        this.activity = pictureEditActivity;
        this.drawing = drawing;
        this.bitmap = bitmap;
    }

    private static Runnable get$Lambda(PictureEditActivity pictureEditActivity, Drawing drawing, Bitmap bitmap) {
        return new PictureEditActivity$$Lambda$23(pictureEditActivity, drawing, bitmap);
    }

    /**
     * A new instance per call; each one freezes the drawing and bitmap passed in at that moment.
     */
    public static Runnable lambdaFactory$(PictureEditActivity pictureEditActivity, Drawing drawing, Bitmap bitmap) {
        return new PictureEditActivity$$Lambda$23(pictureEditActivity, drawing, bitmap);
    }

    @Override
    @LambdaForm$Hidden
    public void run() {
        this.activity._lambda$null$169(this.drawing, this.bitmap);
    }
}
