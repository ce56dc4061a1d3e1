/*
 * Draws a rectangular stroked border covering the part of a frame that lies inside a maxX by maxY
 * area. It is drawn in the view's own coordinates. setFrame clips the frame's edges against 0 and
 * the max bounds, stores the lock state and invalidates; onDraw then strokes the stored edges in
 * the normal or lock color. onTouchEvent counts ACTION_DOWN events, and once no new down arrives
 * for multiTouchInterval, it reports counts of two or more to the listener.
 */
package com.lanredor.academy.fork.widgets.YellowFrame;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lanredor.academy.fork.R;
import com.lanredor.academy.fork.support.utils.DensityUtil;

public class FrameView extends View {
    private Paint mLinePaint;
    private float left_x, top_y, right_x, bottom_y;
    /**
     * When true, onDraw strokes with LOCK_COLOR instead of NORMAL_COLOR.
     */
    private boolean lock = false;
    /**
     * Milliseconds a down must stay the latest before the collected tap count is reported.
     */
    private long multiTouchInterval = 220;

    public int LINE_STROKE_WIDTH = DensityUtil.dip2px(2);

    private int NORMAL_COLOR = Color.argb(255, 255, 226, 255);
    private int LOCK_COLOR = Color.argb(255, 230, 74, 86);

    private OnDoubleTouchListener onDoubleTouchListener;
    private long lastTouchTime = 0;
    private int touchCount = 0;

    /**
     * Both start at the screen width in setUp, so the clipping area is a square.
     */
    public int maxX, maxY;

    public FrameView(Context context) {
        this(context, null);
    }

    public FrameView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FrameView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setUp();
    }

    private void setUp() {
        // Theme resource colors replace the hard-coded initial values of both fields.
        NORMAL_COLOR = getResources().getColor(R.color.colorTheme);
        LOCK_COLOR = getResources().getColor(R.color.colorAlert);

        mLinePaint = new Paint();
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setAntiAlias(true);
        mLinePaint.setStrokeWidth(LINE_STROKE_WIDTH);

        maxX = maxY = DensityUtil.getMetricsWidth(getContext());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Path borderPath = new Path();

        // Each corner is inset by half the stroke so the whole stroke stays inside the edges. The
        // division is integer, so a 5 px stroke is inset by 2 px.
        borderPath.moveTo(left_x + LINE_STROKE_WIDTH / 2, top_y + LINE_STROKE_WIDTH / 2);
        borderPath.lineTo(right_x - LINE_STROKE_WIDTH / 2, top_y + LINE_STROKE_WIDTH / 2);
        borderPath.lineTo(right_x - LINE_STROKE_WIDTH / 2, bottom_y - LINE_STROKE_WIDTH / 2);
        borderPath.lineTo(left_x + LINE_STROKE_WIDTH / 2, bottom_y - LINE_STROKE_WIDTH / 2);
        borderPath.close();

        if (lock) {
            mLinePaint.setColor(LOCK_COLOR);
        } else {
            mLinePaint.setColor(NORMAL_COLOR);
        }

        canvas.drawPath(borderPath, mLinePaint);

    }


    public void setFrame(RectF frame, boolean lock) {
        // A frame starting left of 0 has its border moved in by that amount. For example, a left
        // of -30 gives left_x 30, so the border starts at the visible edge.
        left_x = frame.left > 0 ? 0 : -frame.left;
        top_y = frame.top > 0 ? 0 : -frame.top;
        // The right edge is trimmed by the overflow past maxX. With maxX 1080 and a frame from 900
        // to 1200, right_x is 300 - 120 = 180. If the visible part is no wider than two strokes,
        // right_x falls back to twice the stroke width.
        if (frame.right > maxX) {
            if (frame.width() - (frame.right - maxX) > LINE_STROKE_WIDTH * 2) {

                right_x = frame.width() - (frame.right - maxX);
            } else {
                right_x = LINE_STROKE_WIDTH * 2;
            }
        } else {
            right_x = frame.width();
        }

        // The same clipping as for the right edge, applied against maxY.
        if (frame.bottom > maxY) {
            if (frame.height() - (frame.bottom - maxY) > LINE_STROKE_WIDTH * 2) {

                bottom_y = frame.height() - (frame.bottom - maxY);
            } else {
                bottom_y = LINE_STROKE_WIDTH * 2;
            }

        } else {
            bottom_y = frame.height();
        }
        this.lock = lock;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            lastTouchTime = System.currentTimeMillis();
            synchronized (this) {
                touchCount++;
            }
        } else {
            // Only downs are counted; every other action goes straight to the default handling.
            return super.onTouchEvent(event);
        }
        // This down's timestamp is captured so the delayed task can tell whether a later down
        // replaced it.
        final long mLastTouchTime = lastTouchTime;

        // Only the last down within the interval reports the collected tap count
        new Handler()
                .postDelayed(
                        () -> {
                            if (mLastTouchTime == lastTouchTime) {
                                synchronized (this) {
                                    if (touchCount >= 2) {
                                        if (onDoubleTouchListener != null) {
                                            onDoubleTouchListener
                                                    .onDoubleTouch(this, event, touchCount);
                                        }
                                    }
                                    // The counter is reset whether or not a listener was called,
                                    // so the next sequence starts from zero.
                                    touchCount = 0;
                                }
                            }
                        },
                        multiTouchInterval);

        return super.onTouchEvent(event);
    }

    public void setOnDoubleTouchListener(OnDoubleTouchListener onDoubleTouchListener) {
        this.onDoubleTouchListener = onDoubleTouchListener;
    }

    /**
     * FrameView ignores the returned boolean.
     */
    public interface OnDoubleTouchListener {

        /**
         * 双击
         *
         * @param view       VIEW
         * @param event      事件
         * @param tapCounter 点击的次数
         * @return 双击是否处理
         */
        boolean onDoubleTouch(View view, MotionEvent event, int tapCounter);
    }
}
