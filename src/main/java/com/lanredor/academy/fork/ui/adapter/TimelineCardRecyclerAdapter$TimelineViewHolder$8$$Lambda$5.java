/*
 * Runnable that captures only a TimelineCardRecyclerAdapter$TimelineViewHolder$8 instance and,
 * each time it runs, calls that instance's argument-less _lambda$error$384 method.
 */
package com.lanredor.academy.fork.ui.adapter;

final class TimelineCardRecyclerAdapter$TimelineViewHolder$8$$Lambda$5 implements Runnable {
    private final TimelineCardRecyclerAdapter$TimelineViewHolder$8 callback;

    private TimelineCardRecyclerAdapter$TimelineViewHolder$8$$Lambda$5(TimelineCardRecyclerAdapter$TimelineViewHolder$8 callback) {
        this.callback = callback;
    }

    private static Runnable get$Lambda(TimelineCardRecyclerAdapter$TimelineViewHolder$8 callback) {
        return new TimelineCardRecyclerAdapter$TimelineViewHolder$8$$Lambda$5(callback);
    }

    /**
     * Builds a new Runnable per call; the only state these Runnables share is the callback passed
     * in.
     */
    public static Runnable lambdaFactory$(TimelineCardRecyclerAdapter$TimelineViewHolder$8 callback) {
        return new TimelineCardRecyclerAdapter$TimelineViewHolder$8$$Lambda$5(callback);
    }

    @Override
    public void run() {
        this.callback._lambda$error$384();
    }
}
