/*
 * Click listener that ties a TimeLineCardEntity to the holder that built it. When the view is
 * clicked, it calls the holder's _lambda$bindCommentViewData$362 with that entity and the view.
 */
package com.lanredor.academy.fork.ui.adapter;

import android.view.View;

import com.lanredor.academy.fork.ui.adapter.entities.TimeLineCardEntity;

import java.lang.invoke.LambdaForm$Hidden;

final class TimelineCardRecyclerAdapter$TimelineViewHolder$$Lambda$12 implements View.OnClickListener {
    private final TimelineCardRecyclerAdapter.TimelineViewHolder holder;
    /**
     * The entity is captured when the listener is made, and every click passes this same object.
     */
    private final TimeLineCardEntity entity;

    private TimelineCardRecyclerAdapter$TimelineViewHolder$$Lambda$12(TimelineCardRecyclerAdapter.TimelineViewHolder holder,
                                 TimeLineCardEntity entity) {
        this.holder = holder;
        this.entity = entity;
    }

    private static View.OnClickListener get(TimelineCardRecyclerAdapter.TimelineViewHolder holder,
                                            TimeLineCardEntity entity) {
        return new TimelineCardRecyclerAdapter$TimelineViewHolder$$Lambda$12(holder, entity);
    }

    /**
     * This is the sole way in from outside, since the constructor and get are private. Each call
     * returns a fresh listener.
     */
    public static View.OnClickListener lambdaFactory$(TimelineCardRecyclerAdapter.TimelineViewHolder holder,
                                              TimeLineCardEntity entity) {
        return get(holder, entity);
    }

    @Override
    @LambdaForm$Hidden
    public void onClick(View view) {
        holder._lambda$bindCommentViewData$362(entity, view);
    }
}
