/*
 * Click listener that keeps a holder, a TimeLineCardEntity and an int position. On each click it
 * forwards the entity and position, with the clicked view, to the holder's
 * _lambda$deleteCurrentPhoto$377.
 */
package com.lanredor.academy.fork.ui.adapter;

import android.view.View;

import com.lanredor.academy.fork.ui.adapter.entities.TimeLineCardEntity;

import java.lang.invoke.LambdaForm$Hidden;

final class TimelineCardRecyclerAdapter$TimelineViewHolder$$Lambda$17 implements View.OnClickListener {
    private final TimelineCardRecyclerAdapter.TimelineViewHolder holder;
    private final TimeLineCardEntity entity;
    /**
     * The position is captured once at construction and passed unchanged, so it does not follow
     * later moves of the item in the list.
     */
    private final int position;

    private TimelineCardRecyclerAdapter$TimelineViewHolder$$Lambda$17(TimelineCardRecyclerAdapter.TimelineViewHolder holder,
                                     TimeLineCardEntity entity,
                                     int position) {
        this.holder = holder;
        this.entity = entity;
        this.position = position;
    }

    private static View.OnClickListener get(TimelineCardRecyclerAdapter.TimelineViewHolder holder,
                                     TimeLineCardEntity entity,
                                     int position) {
        return new TimelineCardRecyclerAdapter$TimelineViewHolder$$Lambda$17(holder, entity, position);
    }

    /**
     * This is the public entry point. The constructor and get are private, so outside code can
     * only build instances here, with one new object per call.
     */
    public static View.OnClickListener lambdaFactory$(TimelineCardRecyclerAdapter.TimelineViewHolder holder,
                                      TimeLineCardEntity entity,
                                      int position) {
        return get(holder, entity, position);
    }

    @Override
    @LambdaForm$Hidden
    public void onClick(View view) {
        holder._lambda$deleteCurrentPhoto$377(entity, position, view);
    }
}
