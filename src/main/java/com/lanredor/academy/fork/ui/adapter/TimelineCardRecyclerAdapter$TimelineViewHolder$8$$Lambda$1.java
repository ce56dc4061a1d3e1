/*
 * Click listener that keeps a TimelineCardRecyclerAdapter$TimelineViewHolder$8 instance and a
 * position, and on each click passes that position and the clicked view to its _lambda$success$380
 * method.
 */
package com.lanredor.academy.fork.ui.adapter;

import android.view.View;

final class TimelineCardRecyclerAdapter$TimelineViewHolder$8$$Lambda$1 implements View.OnClickListener {
    private final TimelineCardRecyclerAdapter$TimelineViewHolder$8 callback;
    /**
     * Copied when the listener is built, so the listener keeps this value even if the caller's
     * variable changes later.
     */
    private final int position;

    private TimelineCardRecyclerAdapter$TimelineViewHolder$8$$Lambda$1(TimelineCardRecyclerAdapter$TimelineViewHolder$8 callback, int position) {
        this.callback = callback;
        this.position = position;
    }

    private static View.OnClickListener get$Lambda(TimelineCardRecyclerAdapter$TimelineViewHolder$8 callback, int position) {
        return new TimelineCardRecyclerAdapter$TimelineViewHolder$8$$Lambda$1(callback, position);
    }

    /**
     * Returns a new listener on every call.
     */
    public static View.OnClickListener lambdaFactory$(TimelineCardRecyclerAdapter$TimelineViewHolder$8 callback, int position) {
        return new TimelineCardRecyclerAdapter$TimelineViewHolder$8$$Lambda$1(callback, position);
    }

    @Override
    public void onClick(View view) {
        this.callback._lambda$success$380(this.position, view);
    }
}
