/*
 * Draws a filled, anti-aliased triangle in the app's white color, with its apex at the top center
 * of the view and its base along the bottom edge. The paint is built once in setUp during
 * construction, and onDraw builds the path from the current width and height.
 */
package com.lanredor.academy.fork.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.lanredor.academy.fork.R;

/**
 * [气泡三角形]
 */
public class BubbleTriangleView extends View {

    /**
     * 三角形画笔
     */
    Paint rectPaint = null;

    /**********************************************************************************************/

    public BubbleTriangleView(Context context) {
        this(context, null);
    }

    public BubbleTriangleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BubbleTriangleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setUp();
    }

    /**********************************************************************************************/

    private void setUp() {

        rectPaint = new Paint();

        rectPaint.setStyle(Paint.Style.FILL);
        rectPaint.setAntiAlias(true);
        rectPaint.setColor(getContext().getResources().getColor(R.color.colorWhite));
    }

    /**************************************************************************************/

    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);

        int width = getWidth();
        int height = getHeight();

        Path path = new Path();

        // Integer division puts the apex at x = 5 for an 11-px-wide view.
        path.moveTo(width / 2, 0);
        // The base is placed 2 px below the view's bottom, so the fill runs past the bottom edge
        // and the canvas clip cuts it off there.
        path.lineTo(0, height + 2);
        path.lineTo(width, height + 2);
        path.close();

        canvas.drawPath(path, rectPaint);
    }
}
