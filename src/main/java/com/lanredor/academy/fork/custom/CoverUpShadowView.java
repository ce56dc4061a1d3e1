/*
 * Paints a black gradient that is darkest at the top row and fades toward the bottom, one 1-px row
 * at a time. It uses the same easing curve as a downward shadow, mirrored by pairing value i with
 * row height - i.
 */
package com.lanredor.academy.fork.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;

public class CoverUpShadowView extends View {

    public CoverUpShadowView(Context context) {
        this(context, null);
    }

    public CoverUpShadowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CoverUpShadowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setUp();
    }


    private void setUp() {

    }

    /**********************************************************************************************/

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = this.getWidth();
        int height = this.getHeight();

        // i runs from height down to 1, so row 0 gets the full value 0.16 (alpha 40) and the
        // bottom row gets value 1, which is near zero. A height of 0 draws nothing.
        for (int i = height; i > 0; i--) {

            float value = easeInOutQuad(i, 0, 0.16f, height);
            ColorDrawable colorDrawable = new ColorDrawable(Color.argb((int)(value * 255), 0, 0, 0));

            colorDrawable.setBounds(0, height - i, width, height - i + 1);
            colorDrawable.draw(canvas);
        }
    }

    public float easeInOutQuad(float t, float b, float c, float d) {
        // t becomes i divided by half the height: below 1 the curve speeds up quadratically, above
        // 1 it slows down toward b + c.
        if ((t /= d / 2) < 1) return c / 2 * t * t + b;
        return -c / 2 * ((--t) * (t - 2) - 1) + b;
    }
}
