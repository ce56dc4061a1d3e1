/*
 * Click listener that captures the same values as the $377 listener (holder, TimeLineCardEntity,
 * int position). Its click goes to the holder's _lambda$deleteCurrentPhoto$378 with the entity,
 * the position and the view.
 */
package com.lanredor.academy.fork.ui.adapter;

import android.view.View;

import com.lanredor.academy.fork.ui.adapter.entities.TimeLineCardEntity;

import java.lang.invoke.LambdaForm$Hidden;

final class TimelineCardRecyclerAdapter$TimelineViewHolder$$Lambda$18 implements View.OnClickListener {
    private final TimelineCardRecyclerAdapter.TimelineViewHolder holder;
    /**
     * The reference is stored at creation, and the holder receives this exact object on each
     * click.
     */
    private final TimeLineCardEntity entity;
    /**
     * The position is set once when the listener is built, so every click passes this same number.
     */
    private final int position;

    private TimelineCardRecyclerAdapter$TimelineViewHolder$$Lambda$18(TimelineCardRecyclerAdapter.TimelineViewHolder holder,
                                        TimeLineCardEntity entity,
                                        int position) {
        this.holder = holder;
        this.entity = entity;
        this.position = position;
    }

    private static View.OnClickListener get(TimelineCardRecyclerAdapter.TimelineViewHolder holder,
                                            TimeLineCardEntity entity,
                                            int position) {
        return new TimelineCardRecyclerAdapter$TimelineViewHolder$$Lambda$18(holder, entity, position);
    }

    /**
     * This is the only way to make an instance from outside, since get and the constructor are
     * private. Every call returns a new listener.
     */
    public static View.OnClickListener lambdaFactory$(TimelineCardRecyclerAdapter.TimelineViewHolder holder,
                                              TimeLineCardEntity entity,
                                              int position) {
        return get(holder, entity, position);
    }

    @Override
    @LambdaForm$Hidden
    public void onClick(View view) {
        holder._lambda$deleteCurrentPhoto$378(entity, position, view);
    }
}
