package com.lanredor.academy.fork.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lanredor.academy.fork.R;

/**
 * Side index of the letters of R.array.letter, top to bottom; touching or sliding over it reports
 * the letter under the finger each time it changes.
 */
public class LetterListView extends View {

    private final String[] mLetters;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mChoose = -1;
    private OnTouchingLetterChangedListener mListener;

    public LetterListView(Context context) {
        this(context, null);
    }

    public LetterListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLetters = getResources().getStringArray(R.array.letter);
        mPaint.setColor(Color.GRAY);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        mListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mLetters.length == 0) {
            return;
        }
        // Each letter gets an equal slice of the height. Text size is 80% of the smaller of slice
        // and width, with the baseline 80% down the slice. For example, 20 letters over 400 px and
        // 40 px wide give 20 px slices, size 16, first baseline at 16.
        float itemHeight = getHeight() / (float) mLetters.length;
        mPaint.setTextSize(Math.min(itemHeight * 0.8f, getWidth() * 0.8f));
        for (int i = 0; i < mLetters.length; i++) {
            canvas.drawText(mLetters[i], getWidth() / 2f, itemHeight * i + itemHeight * 0.8f, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mLetters.length == 0) {
            return false;
        }
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // Lifting resets the choice, so touching the same letter again reports it again.
            mChoose = -1;
            return true;
        }
        // Maps finger y to a slice: y 130 of 400 px with 20 letters gives 6. Truncation toward
        // zero maps up to one slice above the top to 0. Farther out, the index falls out of range
        // and is ignored.
        int index = (int) (event.getY() / getHeight() * mLetters.length);
        // Reports only on a change, so sliding within one slice fires once.
        if (index != mChoose && index >= 0 && index < mLetters.length) {
            mChoose = index;
            if (mListener != null) {
                mListener.onTouchingLetterChanged(mLetters[index]);
            }
        }
        return true;
    }

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }
}
