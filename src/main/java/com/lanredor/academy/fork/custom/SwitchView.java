package com.lanredor.academy.fork.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.lanredor.academy.fork.R;

/**
 * iOS-style on/off switch. A tap flips it and tells the listener; setOn only shows the state and
 * does not call the listener.
 */
public class SwitchView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private boolean isOn;
    private OnSwitchStateChangeListener mListener;

    public SwitchView(Context context) {
        this(context, null);
    }

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        // A tap flips the state, then passes the new state to the listener.
        setOnClickListener(v -> {
            setOn(!isOn);
            if (mListener != null) {
                mListener.onSwitchStateChange(isOn);
            }
        });
    }

    /**
     * Only the drawing changes; the listener is never called from here.
     */
    public void setOn(boolean on) {
        isOn = on;
        invalidate();
    }

    public void setOnSwitchStateChangeListener(OnSwitchStateChangeListener listener) {
        mListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        float w = getWidth();
        mRect.set(0, 0, w, h);
        // The track is a pill with corner radius h/2, so its ends are half circles. It uses the
        // theme colour when on and light grey when off.
        mPaint.setColor(isOn ? getResources().getColor(R.color.colorTheme) : Color.rgb(229, 229, 229));
        canvas.drawRoundRect(mRect, h / 2, h / 2, mPaint);
        mPaint.setColor(Color.WHITE);
        // The knob is 2 px smaller than half the height, leaving a ring of track. For a 60x30
        // view, the centre is at x 15 when off and x 45 when on, with r 13.
        float r = h / 2 - 2;
        canvas.drawCircle(isOn ? w - h / 2 : h / 2, h / 2, r, mPaint);
    }

    public interface OnSwitchStateChangeListener {
        void onSwitchStateChange(boolean isOn);
    }
}
