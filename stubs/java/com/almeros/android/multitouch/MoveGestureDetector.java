/*
 * Stand-in for the almeros Android Multitouch Gesture Detectors (com.almeros.android.multitouch) MoveGestureDetector,
 * a working replacement: a drag begins with the first ACTION_MOVE after ACTION_DOWN and ends on ACTION_UP/CANCEL;
 * getFocusDelta is the move of the pointers' mean point since the last event the listener consumed
 * (zero when the pointer count changed).
 */
package com.almeros.android.multitouch;

import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;

public class MoveGestureDetector extends BaseGestureDetector {

    public interface OnMoveGestureListener {
        boolean onMove(MoveGestureDetector detector);

        boolean onMoveBegin(MoveGestureDetector detector);

        void onMoveEnd(MoveGestureDetector detector);
    }

    public static class SimpleOnMoveGestureListener implements OnMoveGestureListener {
        public boolean onMove(MoveGestureDetector detector) {
            return false;
        }

        public boolean onMoveBegin(MoveGestureDetector detector) {
            return true;
        }

        public void onMoveEnd(MoveGestureDetector detector) {
        }
    }

    private final OnMoveGestureListener mListener;
    private PointF mFocusDelta = new PointF();

    public MoveGestureDetector(Context context, OnMoveGestureListener listener) {
        super(context);
        mListener = listener;
    }

    @Override
    protected void handleStartProgressEvent(int action, MotionEvent event) {
        if (action == MotionEvent.ACTION_DOWN) {
            startFrom(event);
        } else if (action == MotionEvent.ACTION_MOVE && mPrevEvent != null) {
            mGestureInProgress = mListener.onMoveBegin(this);
        }
    }

    @Override
    protected void handleInProgressEvent(int action, MotionEvent event) {
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            mListener.onMoveEnd(this);
            resetState();
        } else if (action == MotionEvent.ACTION_MOVE) {
            updateStateByEvent(event);
            if (mListener.onMove(this)) advance();
        }
    }

    @Override
    protected void updateStateByEvent(MotionEvent curr) {
        super.updateStateByEvent(curr);
        if (mPrevEvent.getPointerCount() != curr.getPointerCount()) {
            mFocusDelta = new PointF();
        } else {
            PointF c = focus(curr), p = focus(mPrevEvent);
            mFocusDelta = new PointF(c.x - p.x, c.y - p.y);
        }
    }

    private static PointF focus(MotionEvent e) {
        float x = 0, y = 0;
        int n = e.getPointerCount();
        for (int i = 0; i < n; i++) {
            x += e.getX(i);
            y += e.getY(i);
        }
        return new PointF(x / n, y / n);
    }

    public PointF getFocusDelta() {
        return mFocusDelta;
    }
}
