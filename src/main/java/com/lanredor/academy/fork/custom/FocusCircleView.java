/*
 * Draws an anti-aliased ring in the theme color, inset inside the view. The stroke width comes
 * from the first CircularFocus attribute or a default dimension and is fixed at construction. That
 * width sets both the paint and the inset used by setBounds and onBoundsChange. onDraw refits the
 * shared oval to the current size on every frame before stroking it.
 */
package com.lanredor.academy.fork.custom;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.lanredor.academy.fork.R;

public class FocusCircleView extends View {

    private Paint mBorderPaint;
    private RectF mOval;
    private float mStrokeWidth;


    public FocusCircleView(Context context) {
        this(context, null);
    }

    public FocusCircleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FocusCircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup(attrs, defStyleAttr);
    }

    private void setup(AttributeSet attrs, int defStyleAttr) {

        Resources res = getContext().getResources();
        TypedArray attributeArray = getContext().obtainStyledAttributes(attrs, R.styleable.CircularFocus, defStyleAttr, 0);
        int borderColor = getResources().getColor(R.color.colorTheme);
        // Index 0 is the first entry of the CircularFocus styleable; when the attribute is absent,
        // the default dimension in pixels is used.
        mStrokeWidth = attributeArray.getDimension(0, res.getDimension(R.dimen.circular_focus_default_stroke_width));
        attributeArray.recycle();

        // Allocated once and changed in place, so onDraw creates no objects.
        mOval = new RectF();

        mBorderPaint = new Paint();
        mBorderPaint.setAntiAlias(true);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(mStrokeWidth);
        mBorderPaint.setColor(borderColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        setBounds(width, height);
        canvas.drawArc(mOval, 0, 360, false, mBorderPaint);
    }

    protected void setBounds(int width, int height) {
        // The stroke is centered on the oval's edge, so half its width plus a 5 px margin keeps it
        // inside the view: a 4 px stroke on a 100×100 view gives an inset of 7 and an oval from 7
        // to 93.
        float radius = 5 + mStrokeWidth / 2f;
        mOval.left = 0 + radius;
        mOval.top = 0 + radius;
        mOval.right = (width) - radius;
        mOval.bottom = (height) - radius;
    }

    /**
     * Uses the same inset as setBounds, but measured from the edges of the given rectangle instead
     * of the view origin.
     */
    protected void onBoundsChange(Rect bounds) {
        float radius = 5 + mStrokeWidth / 2f;
        mOval.left = bounds.left + radius;
        mOval.right = bounds.right - radius;
        mOval.top = bounds.top + radius;
        mOval.bottom = bounds.bottom - radius;
    }

}
