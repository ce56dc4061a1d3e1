package com.lanredor.academy.fork.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

/**
 * A horizontal shadow line: a band that fades from a light shadow at the top to nothing at the
 * bottom, as the cover shadow views do.
 */
public class HorizontalShadowLineView extends View {

    private final Paint mPaint = new Paint();

    public HorizontalShadowLineView(Context context) {
        this(context, null);
    }

    public HorizontalShadowLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The gradient spans the current height, so it is rebuilt on every size change. It runs
        // from black at alpha 40 of 255 to transparent, and CLAMP holds the end colours.
        mPaint.setShader(new LinearGradient(0, 0, 0, h, Color.argb(40, 0, 0, 0), Color.TRANSPARENT, Shader.TileMode.CLAMP));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(0, 0, getWidth(), getHeight(), mPaint);
    }
}
