/*
 * Click listener storing a holder, a boolean flag and a TimeLineCardEntity. A click on the view
 * calls the holder's _lambda$bindInteractionViewData$366 with the flag, the entity and the view,
 * in that order.
 */
package com.lanredor.academy.fork.ui.adapter;

import android.view.View;

import com.lanredor.academy.fork.ui.adapter.entities.TimeLineCardEntity;

import java.lang.invoke.LambdaForm$Hidden;

final class TimelineCardRecyclerAdapter$TimelineViewHolder$$Lambda$15 implements View.OnClickListener {
    private final TimelineCardRecyclerAdapter.TimelineViewHolder holder;
    private final boolean flag;
    /**
     * The reference is kept from creation, so the listener passes the same entity object on every
     * click.
     */
    private final TimeLineCardEntity entity;

    private TimelineCardRecyclerAdapter$TimelineViewHolder$$Lambda$15(TimelineCardRecyclerAdapter.TimelineViewHolder holder,
                                          boolean flag,
                                          TimeLineCardEntity entity) {
        this.holder = holder;
        this.flag = flag;
        this.entity = entity;
    }

    private static View.OnClickListener get(TimelineCardRecyclerAdapter.TimelineViewHolder holder,
                                            boolean flag,
                                            TimeLineCardEntity entity) {
        return new TimelineCardRecyclerAdapter$TimelineViewHolder$$Lambda$15(holder, flag, entity);
    }

    /**
     * This is the public factory and the only way in, because get and the constructor are private.
     * Each call allocates a new listener.
     */
    public static View.OnClickListener lambdaFactory$(TimelineCardRecyclerAdapter.TimelineViewHolder holder,
                                              boolean flag,
                                              TimeLineCardEntity entity) {
        return get(holder, flag, entity);
    }

    /**
     * It captures the same values as the $365 listener but targets $366 instead.
     */
    @Override
    @LambdaForm$Hidden
    public void onClick(View view) {
        holder._lambda$bindInteractionViewData$366(flag, entity, view);
    }
}
