/*
 * A Runnable that carries only a view holder; run() calls the holder's _lambda$null$350 with no
 * arguments.
 */
package com.lanredor.academy.fork.ui.adapter;

import java.lang.invoke.LambdaForm$Hidden;

final class TimelineCardRecyclerAdapter$TimelineViewHolder$$Lambda$31 implements Runnable {
    /**
     * This is the only captured value, and run() reads nothing else. What the task does therefore
     * depends on the holder's state at the moment it runs, not at the moment it was created.
     */
    private final TimelineCardRecyclerAdapter.TimelineViewHolder holder;

    private TimelineCardRecyclerAdapter$TimelineViewHolder$$Lambda$31(TimelineCardRecyclerAdapter.TimelineViewHolder timelineViewHolder) {
        this.holder = timelineViewHolder;
    }

    private static Runnable get$Lambda(TimelineCardRecyclerAdapter.TimelineViewHolder timelineViewHolder) {
        return new TimelineCardRecyclerAdapter$TimelineViewHolder$$Lambda$31(timelineViewHolder);
    }

    public static Runnable lambdaFactory$(TimelineCardRecyclerAdapter.TimelineViewHolder timelineViewHolder) {
        return new TimelineCardRecyclerAdapter$TimelineViewHolder$$Lambda$31(timelineViewHolder);
    }

    @Override
    @LambdaForm$Hidden
    public void run() {
        this.holder._lambda$null$350();
    }
}
