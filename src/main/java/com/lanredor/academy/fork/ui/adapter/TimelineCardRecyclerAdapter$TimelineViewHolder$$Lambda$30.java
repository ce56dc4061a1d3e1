/*
 * A Runnable that, when run, passes the captured view to the holder's _lambda$null$358; it holds
 * no other state.
 */
package com.lanredor.academy.fork.ui.adapter;

import android.view.View;

import java.lang.invoke.LambdaForm$Hidden;

final class TimelineCardRecyclerAdapter$TimelineViewHolder$$Lambda$30 implements Runnable {
    private final TimelineCardRecyclerAdapter.TimelineViewHolder holder;
    /**
     * The view is held by a strong reference for as long as this Runnable is kept, so an instance
     * that has been posted but not yet run keeps both the view and the holder reachable.
     */
    private final View view;

    private TimelineCardRecyclerAdapter$TimelineViewHolder$$Lambda$30(TimelineCardRecyclerAdapter.TimelineViewHolder timelineViewHolder, View view) {
        this.holder = timelineViewHolder;
        this.view = view;
    }

    private static Runnable get$Lambda(TimelineCardRecyclerAdapter.TimelineViewHolder timelineViewHolder, View view) {
        return new TimelineCardRecyclerAdapter$TimelineViewHolder$$Lambda$30(timelineViewHolder, view);
    }

    public static Runnable lambdaFactory$(TimelineCardRecyclerAdapter.TimelineViewHolder timelineViewHolder, View view) {
        return new TimelineCardRecyclerAdapter$TimelineViewHolder$$Lambda$30(timelineViewHolder, view);
    }

    @Override
    @LambdaForm$Hidden
    public void run() {
        // The view given at creation is used even if the holder has been bound to other data
        // since.
        this.holder._lambda$null$358(this.view);
    }
}
