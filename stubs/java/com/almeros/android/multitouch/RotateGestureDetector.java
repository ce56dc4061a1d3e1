/*
 * Stand-in for the almeros Android Multitouch Gesture Detectors (com.almeros.android.multitouch) RotateGestureDetector,
 * a working replacement: a rotation begins on ACTION_POINTER_DOWN and ends on ACTION_POINTER_UP/CANCEL;
 * getRotationDegreesDelta is the angle of the line from pointer 0 to pointer 1 in the previous consumed event
 * minus its angle now, in degrees.
 */
package com.almeros.android.multitouch;

import android.content.Context;
import android.view.MotionEvent;

public class RotateGestureDetector extends BaseGestureDetector {

    public interface OnRotateGestureListener {
        boolean onRotate(RotateGestureDetector detector);

        boolean onRotateBegin(RotateGestureDetector detector);

        void onRotateEnd(RotateGestureDetector detector);
    }

    public static class SimpleOnRotateGestureListener implements OnRotateGestureListener {
        public boolean onRotate(RotateGestureDetector detector) {
            return false;
        }

        public boolean onRotateBegin(RotateGestureDetector detector) {
            return true;
        }

        public void onRotateEnd(RotateGestureDetector detector) {
        }
    }

    private final OnRotateGestureListener mListener;
    private float mPrevDiffX, mPrevDiffY, mCurrDiffX, mCurrDiffY;

    public RotateGestureDetector(Context context, OnRotateGestureListener listener) {
        super(context);
        mListener = listener;
    }

    @Override
    protected void handleStartProgressEvent(int action, MotionEvent event) {
        if (action == MotionEvent.ACTION_POINTER_DOWN && event.getPointerCount() >= 2) {
            startFrom(event);
            mGestureInProgress = mListener.onRotateBegin(this);
        }
    }

    @Override
    protected void handleInProgressEvent(int action, MotionEvent event) {
        if (action == MotionEvent.ACTION_POINTER_UP || action == MotionEvent.ACTION_CANCEL) {
            updateStateByEvent(event);
            mListener.onRotateEnd(this);
            resetState();
        } else if (action == MotionEvent.ACTION_MOVE) {
            updateStateByEvent(event);
            if (mListener.onRotate(this)) advance();
        }
    }

    @Override
    protected void updateStateByEvent(MotionEvent curr) {
        super.updateStateByEvent(curr);
        if (mPrevEvent.getPointerCount() < 2 || curr.getPointerCount() < 2) {
            mPrevDiffX = mCurrDiffX = 1;
            mPrevDiffY = mCurrDiffY = 0;
            return;
        }
        mPrevDiffX = mPrevEvent.getX(1) - mPrevEvent.getX(0);
        mPrevDiffY = mPrevEvent.getY(1) - mPrevEvent.getY(0);
        mCurrDiffX = curr.getX(1) - curr.getX(0);
        mCurrDiffY = curr.getY(1) - curr.getY(0);
    }

    public float getRotationDegreesDelta() {
        double diff = Math.atan2(mPrevDiffY, mPrevDiffX) - Math.atan2(mCurrDiffY, mCurrDiffX);
        return (float) Math.toDegrees(diff);
    }
}
