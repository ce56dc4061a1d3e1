/*
 * Implements IComplateCallback by forwarding done() to the view holder's _lambda$null$363,
 * supplying the card and position captured when the callback was built. done() itself takes no
 * arguments, so these captured fields are the only data the holder receives from this callback.
 */
package com.lanredor.academy.fork.ui.adapter;

import com.lanredor.academy.fork.support.callbacks.IComplateCallback;
import com.lanredor.academy.fork.ui.adapter.entities.TimeLineCardEntity;

import java.lang.invoke.LambdaForm$Hidden;

final class TimelineCardRecyclerAdapter$TimelineViewHolder$$Lambda$29 implements IComplateCallback {
    private final TimelineCardRecyclerAdapter.TimelineViewHolder holder;
    private final TimeLineCardEntity entity;
    /**
     * The position is copied once at creation. If done() fires after the list has changed, the
     * holder still sees the earlier index.
     */
    private final int position;

    private TimelineCardRecyclerAdapter$TimelineViewHolder$$Lambda$29(TimelineCardRecyclerAdapter.TimelineViewHolder timelineViewHolder, TimeLineCardEntity timeLineCardEntity, int position) {
        this.holder = timelineViewHolder;
        this.entity = timeLineCardEntity;
        this.position = position;
    }

    private static IComplateCallback get$Lambda(TimelineCardRecyclerAdapter.TimelineViewHolder timelineViewHolder, TimeLineCardEntity timeLineCardEntity, int position) {
        return new TimelineCardRecyclerAdapter$TimelineViewHolder$$Lambda$29(timelineViewHolder, timeLineCardEntity, position);
    }

    public static IComplateCallback lambdaFactory$(TimelineCardRecyclerAdapter.TimelineViewHolder timelineViewHolder, TimeLineCardEntity timeLineCardEntity, int position) {
        return new TimelineCardRecyclerAdapter$TimelineViewHolder$$Lambda$29(timelineViewHolder, timeLineCardEntity, position);
    }

    @Override
    @LambdaForm$Hidden
    public void done() {
        // This runs on whatever thread invokes done(); the class does no thread switching of its
        // own.
        this.holder._lambda$null$363(this.entity, this.position);
    }
}
