/*
 * Routes touch events from a view to the holder's _lambda$bindAdBanner$351, capturing only the
 * holder, and returns that method's boolean result unchanged.
 */
package com.lanredor.academy.fork.ui.adapter;

import android.view.MotionEvent;
import android.view.View;

import java.lang.invoke.LambdaForm$Hidden;

final class TimelineCardRecyclerAdapter$TimelineViewHolder$$Lambda$3 implements View.OnTouchListener {
    private final TimelineCardRecyclerAdapter.TimelineViewHolder holder;

    private TimelineCardRecyclerAdapter$TimelineViewHolder$$Lambda$3(TimelineCardRecyclerAdapter.TimelineViewHolder timelineViewHolder) {
        this.holder = timelineViewHolder;
    }

    private static View.OnTouchListener get$Lambda(TimelineCardRecyclerAdapter.TimelineViewHolder timelineViewHolder) {
        return new TimelineCardRecyclerAdapter$TimelineViewHolder$$Lambda$3(timelineViewHolder);
    }

    public static View.OnTouchListener lambdaFactory$(TimelineCardRecyclerAdapter.TimelineViewHolder timelineViewHolder) {
        return new TimelineCardRecyclerAdapter$TimelineViewHolder$$Lambda$3(timelineViewHolder);
    }

    @Override
    @LambdaForm$Hidden
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Under Android's OnTouchListener contract, returning true marks the event as consumed, so
        // the view's own onTouchEvent does not run, while false lets it continue. That choice
        // rests entirely with the holder method.
        return this.holder._lambda$bindAdBanner$351(view, motionEvent);
    }
}
