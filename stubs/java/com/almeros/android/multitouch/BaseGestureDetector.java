/*
 * Stand-in for the almeros Android Multitouch Gesture Detectors (com.almeros.android.multitouch) BaseGestureDetector,
 * a working replacement: keeps the previous and the current MotionEvent of a gesture and the time between them.
 */
package com.almeros.android.multitouch;

import android.content.Context;
import android.view.MotionEvent;

public abstract class BaseGestureDetector {

    protected final Context mContext;
    protected boolean mGestureInProgress;
    protected MotionEvent mPrevEvent;
    protected MotionEvent mCurrEvent;
    protected long mTimeDelta;

    public BaseGestureDetector(Context context) {
        mContext = context;
    }

    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (!mGestureInProgress) handleStartProgressEvent(action, event);
        else handleInProgressEvent(action, event);
        return true;
    }

    protected abstract void handleStartProgressEvent(int action, MotionEvent event);

    protected abstract void handleInProgressEvent(int action, MotionEvent event);

    /** Starts a gesture with event as both the previous and the current event. */
    protected void startFrom(MotionEvent event) {
        resetState();
        mPrevEvent = MotionEvent.obtain(event);
        updateStateByEvent(event);
        mTimeDelta = 0;
    }

    protected void updateStateByEvent(MotionEvent curr) {
        if (mCurrEvent != null) mCurrEvent.recycle();
        mCurrEvent = MotionEvent.obtain(curr);
        mTimeDelta = curr.getEventTime() - mPrevEvent.getEventTime();
    }

    /** Makes the current event the reference of the next delta (the listener consumed this one). */
    protected void advance() {
        mPrevEvent.recycle();
        mPrevEvent = MotionEvent.obtain(mCurrEvent);
    }

    protected void resetState() {
        if (mPrevEvent != null) mPrevEvent.recycle();
        if (mCurrEvent != null) mCurrEvent.recycle();
        mPrevEvent = null;
        mCurrEvent = null;
        mGestureInProgress = false;
    }

    /** Milliseconds between the previous and the current event. */
    public long getTimeDelta() {
        return mTimeDelta;
    }
}
