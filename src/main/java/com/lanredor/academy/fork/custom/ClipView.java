/*
 * ImageView that paints a rule-of-thirds grid over its image: two vertical and two horizontal
 * lines, each 1 px thick, centered on one and two thirds of the view width. Height is never used,
 * so the grid fits the view only when it is square.
 */
package com.lanredor.academy.fork.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ClipView extends ImageView {

    /** Clip框背景颜色 */
    int shadowBackgroup = 0xAA000000;
    int clipBorderColor = 0xFFFFFFFF;

    private float viewWidth;

    /**********************************************************************************************/

    public ClipView(Context context) {
        this(context, null);
    }

    public ClipView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClipView(Context context, AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);
    }

    /**********************************************************************************************/

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawCanvas(canvas);
    }

    private void drawCanvas(Canvas canvas) {
        viewWidth = getViewWidth();

        Paint mPaint = new Paint();
        mPaint.setColor(getClipBorderColor());

        // For a 300-px view the lines span 99.5–100.5 and 199.5–200.5, running the full width in
        // both directions.
        canvas.drawRect(viewWidth / 3 - 0.5f, 0, viewWidth / 3 + 0.5f, viewWidth, mPaint);
        canvas.drawRect(0, viewWidth / 3 - 0.5f, viewWidth, viewWidth / 3 + 0.5f, mPaint);

        canvas.drawRect(viewWidth / 3 * 2 - 0.5f, 0, viewWidth / 3 * 2 + 0.5f, viewWidth, mPaint);
        canvas.drawRect(0, viewWidth / 3 * 2 - 0.5f, viewWidth, viewWidth / 3 * 2 + 0.5f, mPaint);
    }

    /**********************************************************************************************/

    public float getViewWidth() {
        return this.getWidth();
    }

    public float getViewHeight() {
        return this.getHeight();
    }

    public int getClipBorderColor() {
        return clipBorderColor;
    }

}
