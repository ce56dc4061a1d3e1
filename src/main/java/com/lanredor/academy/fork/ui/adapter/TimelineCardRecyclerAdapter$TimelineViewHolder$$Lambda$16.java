/*
 * Click listener that captures a holder, a TimeLineCardEntity, a boolean flag and an int position.
 * On click it calls the holder's _lambda$bindMoreViewData$372 with the last three and the clicked
 * view.
 */
package com.lanredor.academy.fork.ui.adapter;

import android.view.View;

import com.lanredor.academy.fork.ui.adapter.entities.TimeLineCardEntity;

import java.lang.invoke.LambdaForm$Hidden;

final class TimelineCardRecyclerAdapter$TimelineViewHolder$$Lambda$16 implements View.OnClickListener {
    private final TimelineCardRecyclerAdapter.TimelineViewHolder holder;
    /**
     * Here the entity comes before the flag in the constructor, the factory and the call alike,
     * unlike in the bindInteractionViewData listeners.
     */
    private final TimeLineCardEntity entity;
    private final boolean flag;
    /**
     * The position is fixed when the listener is made, so clicks keep sending this value even if
     * the card later sits at another adapter position.
     */
    private final int position;

    private TimelineCardRecyclerAdapter$TimelineViewHolder$$Lambda$16(TimelineCardRecyclerAdapter.TimelineViewHolder holder,
                              TimeLineCardEntity entity,
                              boolean flag,
                              int position) {
        this.holder = holder;
        this.entity = entity;
        this.flag = flag;
        this.position = position;
    }

    private static View.OnClickListener get(TimelineCardRecyclerAdapter.TimelineViewHolder holder,
                                            TimeLineCardEntity entity,
                                            boolean flag,
                                            int position) {
        return new TimelineCardRecyclerAdapter$TimelineViewHolder$$Lambda$16(holder, entity, flag, position);
    }

    /**
     * This is the only public entry. Each call creates a new listener, because get and the
     * constructor are private.
     */
    public static View.OnClickListener lambdaFactory$(TimelineCardRecyclerAdapter.TimelineViewHolder holder,
                                              TimeLineCardEntity entity,
                                              boolean flag,
                                              int position) {
        return get(holder, entity, flag, position);
    }

    @Override
    @LambdaForm$Hidden
    public void onClick(View view) {
        holder._lambda$bindMoreViewData$372(entity, flag, position, view);
    }
}
