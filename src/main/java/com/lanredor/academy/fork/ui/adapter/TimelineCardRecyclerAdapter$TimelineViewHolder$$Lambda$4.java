/*
 * A click listener that captures a view holder, a raw List and a card. On click it forwards the
 * list, the card and the clicked view to the holder's _lambda$bindAdBanner$352.
 */
package com.lanredor.academy.fork.ui.adapter;

import android.view.View;

import com.lanredor.academy.fork.ui.adapter.entities.TimeLineCardEntity;

import java.lang.invoke.LambdaForm$Hidden;
import java.util.List;

final class TimelineCardRecyclerAdapter$TimelineViewHolder$$Lambda$4 implements View.OnClickListener {
    private final TimelineCardRecyclerAdapter.TimelineViewHolder holder;
    /**
     * The List is a raw type, so its element types are not checked here. The listener holds the
     * same list object it was given, so any changes made to that list before the click are seen by
     * the holder.
     */
    private final List list;
    private final TimeLineCardEntity entity;

    private TimelineCardRecyclerAdapter$TimelineViewHolder$$Lambda$4(TimelineCardRecyclerAdapter.TimelineViewHolder timelineViewHolder, List list, TimeLineCardEntity timeLineCardEntity) {
        this.holder = timelineViewHolder;
        this.list = list;
        this.entity = timeLineCardEntity;
    }

    private static View.OnClickListener get$Lambda(TimelineCardRecyclerAdapter.TimelineViewHolder timelineViewHolder, List list, TimeLineCardEntity timeLineCardEntity) {
        return new TimelineCardRecyclerAdapter$TimelineViewHolder$$Lambda$4(timelineViewHolder, list, timeLineCardEntity);
    }

    public static View.OnClickListener lambdaFactory$(TimelineCardRecyclerAdapter.TimelineViewHolder timelineViewHolder, List list, TimeLineCardEntity timeLineCardEntity) {
        return new TimelineCardRecyclerAdapter$TimelineViewHolder$$Lambda$4(timelineViewHolder, list, timeLineCardEntity);
    }

    @Override
    @LambdaForm$Hidden
    public void onClick(View view) {
        // The view passed on is the one Android reports as clicked.
        this.holder._lambda$bindAdBanner$352(this.list, this.entity, view);
    }
}
