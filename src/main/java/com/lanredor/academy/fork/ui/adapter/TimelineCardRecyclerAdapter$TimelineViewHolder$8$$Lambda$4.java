/*
 * Runnable holding a TimelineCardRecyclerAdapter$TimelineViewHolder$8 instance, a position and a
 * TimeLineCardEntity; running it passes the position and the entity to _lambda$error$383.
 */
package com.lanredor.academy.fork.ui.adapter;

import com.lanredor.academy.fork.ui.adapter.entities.TimeLineCardEntity;

final class TimelineCardRecyclerAdapter$TimelineViewHolder$8$$Lambda$4 implements Runnable {
    private final TimelineCardRecyclerAdapter$TimelineViewHolder$8 callback;
    private final int position;
    /**
     * Stored by reference, so changes made to the entity before run executes are visible to the
     * call.
     */
    private final TimeLineCardEntity timeLineCardEntity;

    private TimelineCardRecyclerAdapter$TimelineViewHolder$8$$Lambda$4(TimelineCardRecyclerAdapter$TimelineViewHolder$8 callback, int position, TimeLineCardEntity timeLineCardEntity) {
        this.callback = callback;
        this.position = position;
        this.timeLineCardEntity = timeLineCardEntity;
    }

    private static Runnable get$Lambda(TimelineCardRecyclerAdapter$TimelineViewHolder$8 callback, int position, TimeLineCardEntity timeLineCardEntity) {
        return new TimelineCardRecyclerAdapter$TimelineViewHolder$8$$Lambda$4(callback, position, timeLineCardEntity);
    }

    /**
     * Returns a fresh Runnable on every call; nothing is cached between calls.
     */
    public static Runnable lambdaFactory$(TimelineCardRecyclerAdapter$TimelineViewHolder$8 callback, int position, TimeLineCardEntity timeLineCardEntity) {
        return new TimelineCardRecyclerAdapter$TimelineViewHolder$8$$Lambda$4(callback, position, timeLineCardEntity);
    }

    @Override
    public void run() {
        // Nothing here checks for null: a null callback throws NullPointerException, while a null
        // entity is passed on unchanged.
        this.callback._lambda$error$383(this.position, this.timeLineCardEntity);
    }
}
