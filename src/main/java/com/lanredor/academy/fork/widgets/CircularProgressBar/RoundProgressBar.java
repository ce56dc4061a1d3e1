package com.lanredor.academy.fork.widgets.CircularProgressBar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Ring that fills clockwise from the top by a progress of 0 to 100: the reached part in one colour,
 * the rest in another.
 */
public class RoundProgressBar extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private int mReachedBarColor = Color.WHITE;
    private int mUnReachedBarColor = Color.argb(77, 255, 255, 255);
    private int mProgress;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
    }

    public void setProgress(int progress) {
        mProgress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public void setReachedBarColor(int color) {
        mReachedBarColor = color;
        invalidate();
    }

    public void setUnReachedBarColor(int color) {
        mUnReachedBarColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        if (size <= 0) {
            return;
        }
        // The stroke is a tenth of the shorter side and at least 2 px.
        float stroke = Math.max(2, size / 10);
        mPaint.setStrokeWidth(stroke);
        // Centres the square and insets it by half the stroke. In a 100x80 view with size 80 and
        // stroke 8, left is 14, top is 4 and the oval is 72 px across.
        float left = (getWidth() - size + stroke) / 2;
        float top = (getHeight() - size + stroke) / 2;
        mOval.set(left, top, left + size - stroke, top + size - stroke);
        // The full ring is drawn in the unreached colour first, then the reached arc is drawn over
        // it.
        mPaint.setColor(mUnReachedBarColor);
        canvas.drawArc(mOval, 0, 360, false, mPaint);
        mPaint.setColor(mReachedBarColor);
        // -90 degrees is 12 o'clock; progress 25 sweeps 90 degrees clockwise.
        canvas.drawArc(mOval, -90, 360f * mProgress / 100, false, mPaint);
    }
}
