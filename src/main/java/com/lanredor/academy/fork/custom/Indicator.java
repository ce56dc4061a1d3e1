package com.lanredor.academy.fork.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.lanredor.academy.fork.R;

/**
 * Row of equal-width tabs with a bar under the current one; scroll moves the bar with the pager.
 */
public class Indicator extends LinearLayout {

    private final Paint mPaint = new Paint();
    private final int mBarHeight;
    private int mPosition;
    private float mOffset;

    public Indicator(Context context) {
        this(context, null);
    }

    public Indicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        mPaint.setColor(getResources().getColor(R.color.colorTabSelected));
        // The bar is 2 dp, for example 6 px at density 3.
        mBarHeight = (int) (2 * getResources().getDisplayMetrics().density);
    }

    /**
     * position is the current page and positionOffset the fraction (0 to 1) of the way to the
     * next. The bar is redrawn at once.
     */
    public void scroll(int position, float positionOffset) {
        mPosition = position;
        mOffset = positionOffset;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int count = getChildCount();
        if (count == 0) {
            return;
        }
        float tabWidth = getWidth() / (float) count;
        // For example, 3 tabs over 900 px with position 1 and offset 0.5 put the bar at 450 to
        // 750.
        float left = (mPosition + mOffset) * tabWidth;
        canvas.drawRect(left, getHeight() - mBarHeight, left + tabWidth, getHeight(), mPaint);
    }
}
