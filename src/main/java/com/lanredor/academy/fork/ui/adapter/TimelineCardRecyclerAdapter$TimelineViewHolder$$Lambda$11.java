/*
 * Touch listener that holds only a gesture detector and no holder reference, because its target,
 * _lambda$bindContentPhotoViewData$361, is a static method of TimelineViewHolder.
 */
package com.lanredor.academy.fork.ui.adapter;

import android.support.v4.view.GestureDetectorCompat;
import android.view.MotionEvent;
import android.view.View;

import java.lang.invoke.LambdaForm$Hidden;

final class TimelineCardRecyclerAdapter$TimelineViewHolder$$Lambda$11 implements View.OnTouchListener {
    private final GestureDetectorCompat gestureDetector;

    private TimelineCardRecyclerAdapter$TimelineViewHolder$$Lambda$11(GestureDetectorCompat gestureDetector) {
        this.gestureDetector = gestureDetector;
    }

    private static View.OnTouchListener get(GestureDetectorCompat gestureDetector) {
        return new TimelineCardRecyclerAdapter$TimelineViewHolder$$Lambda$11(gestureDetector);
    }

    public static View.OnTouchListener lambdaFactory$(GestureDetectorCompat gestureDetector) {
        return get(gestureDetector);
    }

    /**
     * Each event goes to that method with the detector, view and event. Its boolean is returned as
     * is, and true tells Android the touch was consumed.
     */
    @Override
    @LambdaForm$Hidden
    public boolean onTouch(View view, MotionEvent event) {
        return TimelineCardRecyclerAdapter.TimelineViewHolder._lambda$bindContentPhotoViewData$361(gestureDetector, view, event);
    }
}
