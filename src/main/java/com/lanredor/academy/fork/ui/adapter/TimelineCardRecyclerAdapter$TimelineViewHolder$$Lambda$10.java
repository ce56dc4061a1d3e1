/*
 * Touch listener that passes every touch event on a view to TimelineViewHolder's static
 * _lambda$bindContentPhotoViewData$360, along with the gesture detector it was built with.
 */
package com.lanredor.academy.fork.ui.adapter;

import android.support.v4.view.GestureDetectorCompat;
import android.view.MotionEvent;
import android.view.View;

final class TimelineCardRecyclerAdapter$TimelineViewHolder$$Lambda$10 implements View.OnTouchListener {
    private final GestureDetectorCompat gestureDetector;

    private TimelineCardRecyclerAdapter$TimelineViewHolder$$Lambda$10(GestureDetectorCompat gestureDetector) {
        this.gestureDetector = gestureDetector;
    }

    private static View.OnTouchListener get(GestureDetectorCompat gestureDetector) {
        return new TimelineCardRecyclerAdapter$TimelineViewHolder$$Lambda$10(gestureDetector);
    }

    public static View.OnTouchListener lambdaFactory$(GestureDetectorCompat gestureDetector) {
        return get(gestureDetector);
    }

    /**
     * The boolean from the holder method is returned unchanged, and Android takes true to mean the
     * event was consumed.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return TimelineCardRecyclerAdapter.TimelineViewHolder._lambda$bindContentPhotoViewData$360(gestureDetector, view, event);
    }
}
