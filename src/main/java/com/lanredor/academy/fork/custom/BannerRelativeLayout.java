/*
 * RelativeLayout that records raw screen coordinates of touches as they are dispatched and derives
 * a rotation angle from them, then always passes the event on to super so children still receive
 * it.
 */
package com.lanredor.academy.fork.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class BannerRelativeLayout extends RelativeLayout {

    protected double mDownFingerDiffX = 0;
    protected double mDownFingerDiffY = 0;
    protected double mPreFingerDiffX = 0;
    protected double mPreFingerDiffY = 0;
    protected double mCurrFingerDiffX = 0;
    protected double mCurrFingerDiffY = 0;

    public BannerRelativeLayout(Context context) {
        this(context, null);
    }

    public BannerRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {

        int action = motionEvent.getAction();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mPreFingerDiffX = mDownFingerDiffX = motionEvent.getRawX();
                mDownFingerDiffY = motionEvent.getRawY();
                // The reference point sits 22 px straight below the down point, so the reference
                // angle is atan2(22, 0), a quarter turn.
                mPreFingerDiffY = mDownFingerDiffY + 22;

                break;
            case MotionEvent.ACTION_UP:
                // Only the down point is cleared; the previous and current points keep their last
                // values.
                mDownFingerDiffX = 0;
                mDownFingerDiffY = 0;

                break;
            case MotionEvent.ACTION_MOVE:

                mCurrFingerDiffX = motionEvent.getRawX();
                mCurrFingerDiffY = motionEvent.getRawY();

                getRotationDegreesDelta();

                break;

        }

        return super.dispatchTouchEvent(motionEvent);
    }

    public double getRotationDegreesDelta() {

        // The result is in radians, measured around the down point from the reference point to the
        // current point. A finger 22 px right of the down point gives atan2(22,0) - atan2(0,22) =
        // π/2.
        double radians = Math.atan2(mPreFingerDiffY - mDownFingerDiffY, mPreFingerDiffX - mDownFingerDiffX) - Math.atan2(mCurrFingerDiffY - mDownFingerDiffY, mCurrFingerDiffX - mDownFingerDiffX);
        return radians;
    }

}
