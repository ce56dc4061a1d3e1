/*
 * Paints a black gradient that is clear at the top row and darkens toward the bottom, drawing one
 * 1-px row at a time. Row i gets an alpha of easeInOutQuad(i, 0, 0.16, height) times 255, so the
 * darkest row stays below 0.16 opacity.
 */
package com.lanredor.academy.fork.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;

public class CoverDownShadowView extends View {

    public CoverDownShadowView(Context context) {
        this(context, null);
    }

    public CoverDownShadowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CoverDownShadowView(Context context, AttributeSet attrs, int defStyleAttr) {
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

        for (int i = 0; i < this.getHeight(); i++) {

            // With height 100, row 25 gives 0.02 and alpha 5, row 50 gives 0.08 and alpha 20, and
            // the last row gives close to 0.16, about 40.
            float value = easeInOutQuad(i, 0, 0.16f, height);
            ColorDrawable colorDrawable = new ColorDrawable(Color.argb((int)(value * 255), 0, 0, 0));

            colorDrawable.setBounds(0, i, width, i + 1);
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
