/*
 * Touch listener that hands each touch event on its view to the holder's onContentPhotoTouch and
 * returns that method's boolean unchanged as the consumed flag. lambdaFactory$ builds a new
 * instance bound to one holder on each call.
 */
package com.lanredor.academy.fork.ui.adapter;

import android.view.MotionEvent;
import android.view.View;

final class TimelineViewHolderTouchListener implements View.OnTouchListener {
    private final TimelineCardRecyclerAdapter.TimelineViewHolder holder;

    private TimelineViewHolderTouchListener(TimelineCardRecyclerAdapter.TimelineViewHolder holder) {
        this.holder = holder;
    }

    private static View.OnTouchListener createLambda(TimelineCardRecyclerAdapter.TimelineViewHolder holder) {
        return new TimelineViewHolderTouchListener(holder);
    }

    public static View.OnTouchListener lambdaFactory$(TimelineCardRecyclerAdapter.TimelineViewHolder holder) {
        return new TimelineViewHolderTouchListener(holder);
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // A true result consumes the event, so the view's own touch and click handling only runs
        // for events the holder returns false for.
        return this.holder.onContentPhotoTouch(view, motionEvent);
    }
}
