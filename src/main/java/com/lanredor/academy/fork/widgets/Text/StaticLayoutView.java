package com.lanredor.academy.fork.widgets.Text;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Draws a text layout measured ahead of time, so binding a row does no text layout work. Taps on
 * a clickable span (LinkSpan) go to that span; other taps and long presses go to the view's own
 * listeners.
 */
public class StaticLayoutView extends View {

    private Layout mLayout;
    private int mInset;
    private ClickableSpan mPressedSpan;

    public StaticLayoutView(Context context) {
        this(context, null);
    }

    public StaticLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLayout(Layout layout) {
        mLayout = layout;
        // Width and height depend on the layout, so the view is measured again as well as redrawn.
        requestLayout();
        invalidate();
    }

    /**
     * The horizontal inset at which the text is drawn, in pixels.
     */
    public void setWidth(int inset) {
        // The inset adds to the measured width and shifts both drawing and hit-testing.
        mInset = inset;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: a layout 300 wide, inset 24 and padding 16 each side measure 356 wide. With no
        // layout the view measures 0 by 0.
        int width = mLayout == null ? 0 : mLayout.getWidth() + mInset + getPaddingLeft() + getPaddingRight();
        int height = mLayout == null ? 0 : mLayout.getHeight() + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mLayout != null) {
            canvas.save();
            // This offset must match the one subtracted in findSpan, or taps land on the wrong
            // characters.
            canvas.translate(getPaddingLeft() + mInset, getPaddingTop());
            mLayout.draw(canvas);
            canvas.restore();
        }
    }

    private ClickableSpan findSpan(MotionEvent event) {
        if (mLayout == null || !(mLayout.getText() instanceof Spanned)) {
            return null;
        }
        int x = (int) event.getX() - getPaddingLeft() - mInset;
        int y = (int) event.getY() - getPaddingTop();
        if (y < 0 || y > mLayout.getHeight()) {
            return null;
        }
        int line = mLayout.getLineForVertical(y);
        // Taps outside the line's text extent find nothing. Otherwise getOffsetForHorizontal would
        // snap to the nearest character and a link at the line end would catch taps in blank
        // space.
        if (x < mLayout.getLineLeft(line) || x > mLayout.getLineRight(line)) {
            return null;
        }
        int offset = mLayout.getOffsetForHorizontal(line, x);
        ClickableSpan[] spans = ((Spanned) mLayout.getText()).getSpans(offset, offset, ClickableSpan.class);
        // Where spans overlap, the first one returned wins.
        return spans.length > 0 ? spans[0] : null;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        ClickableSpan span = findSpan(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mPressedSpan = span;
                // Only a DOWN on a span is consumed. Otherwise super gets the DOWN, so the view's
                // own click and long-press still work.
                if (span != null) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mPressedSpan != null) {
                    // The click fires only if the finger lifts on the same span it went down on.
                    if (span == mPressedSpan) {
                        span.onClick(this);
                    }
                    mPressedSpan = null;
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (mPressedSpan != null) {
                    mPressedSpan = null;
                    return true;
                }
                break;
            default:
                // Moves during a span press are consumed, so super never starts a long press.
                if (mPressedSpan != null) {
                    return true;
                }
        }
        return super.onTouchEvent(event);
    }
}
