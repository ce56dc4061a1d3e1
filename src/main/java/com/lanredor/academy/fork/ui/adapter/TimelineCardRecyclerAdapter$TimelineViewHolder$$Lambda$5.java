/*
 * A click listener that carries a card and its position into the holder's
 * _lambda$bindHeaderViewData$354, with the clicked view added as the third argument.
 */
package com.lanredor.academy.fork.ui.adapter;

import android.view.View;

import com.lanredor.academy.fork.ui.adapter.entities.TimeLineCardEntity;

import java.lang.invoke.LambdaForm$Hidden;

final class TimelineCardRecyclerAdapter$TimelineViewHolder$$Lambda$5 implements View.OnClickListener {
    private final TimelineCardRecyclerAdapter.TimelineViewHolder holder;
    private final TimeLineCardEntity entity;
    /**
     * The position is captured when the listener is built. A header bound at position 0 keeps
     * passing 0 even if the list shifts before the click, so only a newly built listener reflects
     * a new index.
     */
    private final int position;

    private TimelineCardRecyclerAdapter$TimelineViewHolder$$Lambda$5(TimelineCardRecyclerAdapter.TimelineViewHolder timelineViewHolder, TimeLineCardEntity timeLineCardEntity, int position) {
        this.holder = timelineViewHolder;
        this.entity = timeLineCardEntity;
        this.position = position;
    }

    private static View.OnClickListener get$Lambda(TimelineCardRecyclerAdapter.TimelineViewHolder timelineViewHolder, TimeLineCardEntity timeLineCardEntity, int position) {
        return new TimelineCardRecyclerAdapter$TimelineViewHolder$$Lambda$5(timelineViewHolder, timeLineCardEntity, position);
    }

    /**
     * Builds a new listener on each call. Because the fields are final, an existing listener
     * cannot be updated in place.
     */
    public static View.OnClickListener lambdaFactory$(TimelineCardRecyclerAdapter.TimelineViewHolder timelineViewHolder, TimeLineCardEntity timeLineCardEntity, int position) {
        return new TimelineCardRecyclerAdapter$TimelineViewHolder$$Lambda$5(timelineViewHolder, timeLineCardEntity, position);
    }

    @Override
    @LambdaForm$Hidden
    public void onClick(View view) {
        this.holder._lambda$bindHeaderViewData$354(this.entity, this.position, view);
    }
}
