/*
 * Click listener carrying four captured values: the holder, a boolean flag, a TimeLineCardEntity
 * and an int position. On click it forwards the last three, plus the clicked view, to the holder's
 * _lambda$bindInteractionViewData$364 in that order.
 */
package com.lanredor.academy.fork.ui.adapter;

import android.view.View;

import com.lanredor.academy.fork.ui.adapter.entities.TimeLineCardEntity;

import java.lang.invoke.LambdaForm$Hidden;

final class TimelineCardRecyclerAdapter$TimelineViewHolder$$Lambda$13 implements View.OnClickListener {
    private final TimelineCardRecyclerAdapter.TimelineViewHolder holder;
    /**
     * The flag is passed through unchanged and never read here; what it means is decided by the
     * holder method.
     */
    private final boolean flag;
    private final TimeLineCardEntity entity;
    /**
     * The position is copied when the listener is built, so each click reports that same number
     * even if the adapter's items move afterwards.
     */
    private final int position;

    private TimelineCardRecyclerAdapter$TimelineViewHolder$$Lambda$13(TimelineCardRecyclerAdapter.TimelineViewHolder holder,
                                     boolean flag,
                                     TimeLineCardEntity entity,
                                     int position) {
        this.holder = holder;
        this.flag = flag;
        this.entity = entity;
        this.position = position;
    }

    private static View.OnClickListener get(TimelineCardRecyclerAdapter.TimelineViewHolder holder,
                                            boolean flag,
                                            TimeLineCardEntity entity,
                                            int position) {
        return new TimelineCardRecyclerAdapter$TimelineViewHolder$$Lambda$13(holder, flag, entity, position);
    }

    /**
     * This is the public entry point. Each call makes a new instance, because get and the
     * constructor are private.
     */
    public static View.OnClickListener lambdaFactory$(TimelineCardRecyclerAdapter.TimelineViewHolder holder,
                                              boolean flag,
                                              TimeLineCardEntity entity,
                                              int position) {
        return get(holder, flag, entity, position);
    }

    @Override
    @LambdaForm$Hidden
    public void onClick(View view) {
        holder._lambda$bindInteractionViewData$364(flag, entity, position, view);
    }
}
