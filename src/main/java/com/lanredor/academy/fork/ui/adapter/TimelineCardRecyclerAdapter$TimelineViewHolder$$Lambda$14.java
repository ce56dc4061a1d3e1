/*
 * Click listener that keeps a holder, a boolean flag and a TimeLineCardEntity. On each click it
 * calls the holder's _lambda$bindInteractionViewData$365 with the flag, the entity and the clicked
 * view.
 */
package com.lanredor.academy.fork.ui.adapter;

import android.view.View;

import com.lanredor.academy.fork.ui.adapter.entities.TimeLineCardEntity;

import java.lang.invoke.LambdaForm$Hidden;

final class TimelineCardRecyclerAdapter$TimelineViewHolder$$Lambda$14 implements View.OnClickListener {
    private final TimelineCardRecyclerAdapter.TimelineViewHolder holder;
    /**
     * The flag is fixed at creation and handed over as is; the listener never reads it itself.
     */
    private final boolean flag;
    private final TimeLineCardEntity entity;

    private TimelineCardRecyclerAdapter$TimelineViewHolder$$Lambda$14(TimelineCardRecyclerAdapter.TimelineViewHolder holder,
                                         boolean flag,
                                         TimeLineCardEntity entity) {
        this.holder = holder;
        this.flag = flag;
        this.entity = entity;
    }

    private static View.OnClickListener get(TimelineCardRecyclerAdapter.TimelineViewHolder holder,
                                            boolean flag,
                                            TimeLineCardEntity entity) {
        return new TimelineCardRecyclerAdapter$TimelineViewHolder$$Lambda$14(holder, flag, entity);
    }

    /**
     * This is the only public way to get an instance, since get and the constructor are private.
     * Every call returns a new object.
     */
    public static View.OnClickListener lambdaFactory$(TimelineCardRecyclerAdapter.TimelineViewHolder holder,
                                              boolean flag,
                                              TimeLineCardEntity entity) {
        return get(holder, flag, entity);
    }

    /**
     * Unlike the $364 listener, this one captures and passes no position.
     */
    @Override
    @LambdaForm$Hidden
    public void onClick(View view) {
        holder._lambda$bindInteractionViewData$365(flag, entity, view);
    }
}
