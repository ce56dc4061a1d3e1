/*
 * Click listener holding a TimelineCardRecyclerAdapter$TimelineViewHolder$8 instance and a
 * position; each click forwards the position and the clicked view to _lambda$error$382.
 */
package com.lanredor.academy.fork.ui.adapter;

import android.view.View;

final class TimelineCardRecyclerAdapter$TimelineViewHolder$8$$Lambda$3 implements View.OnClickListener {
    private final TimelineCardRecyclerAdapter$TimelineViewHolder$8 callback;
    /**
     * Fixed when the listener is built, so every click reports the same position.
     */
    private final int position;

    private TimelineCardRecyclerAdapter$TimelineViewHolder$8$$Lambda$3(TimelineCardRecyclerAdapter$TimelineViewHolder$8 callback, int position) {
        this.callback = callback;
        this.position = position;
    }

    private static View.OnClickListener get$Lambda(TimelineCardRecyclerAdapter$TimelineViewHolder$8 callback, int position) {
        return new TimelineCardRecyclerAdapter$TimelineViewHolder$8$$Lambda$3(callback, position);
    }

    /**
     * Each call returns a separate listener with its own captured position.
     */
    public static View.OnClickListener lambdaFactory$(TimelineCardRecyclerAdapter$TimelineViewHolder$8 callback, int position) {
        return new TimelineCardRecyclerAdapter$TimelineViewHolder$8$$Lambda$3(callback, position);
    }

    @Override
    public void onClick(View view) {
        this.callback._lambda$error$382(this.position, view);
    }
}
