/*
 * Fills a black triangle whose base runs along the top edge of the view and whose apex points down
 * at the bottom center. The path is rebuilt from the current width and height on every draw.
 */
package com.lanredor.academy.fork.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.lanredor.academy.fork.R;

public class TriangleImage extends View {
    float triangle_height;
    private int mColor;
    Paint rectPaint = null;

    public TriangleImage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup(attrs, defStyleAttr);
    }

    public TriangleImage(Context context) {
        this(context, null);
    }

    public TriangleImage(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void setup(AttributeSet attrs, int defStyleAttr) {
        getContext().getResources();
        TypedArray attributeArray = getContext().obtainStyledAttributes(attrs, R.styleable.Triangle, defStyleAttr, 0);
        mColor = getResources().getColor(R.color.colorBlack);
        attributeArray.recycle();

        rectPaint = new Paint();
        rectPaint.setColor(mColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        triangle_height = getHeight();
        Path path = new Path();
        // The apex is placed 2 px past the bottom edge, where the view clips it. width / 2 is
        // integer division, so a 101 px view puts the apex at x = 50.
        path.moveTo(width / 2, triangle_height + 2);
        path.lineTo(0, 0);
        path.lineTo(width, 0);
        path.close();
        canvas.drawPath(path, rectPaint);
    }

}
