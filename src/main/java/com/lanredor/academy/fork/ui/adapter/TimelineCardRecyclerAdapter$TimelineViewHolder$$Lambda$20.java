/*
 * Click listener tying a holder to one TimeLineCardEntity and one CommentEntity. A click passes
 * both, with the clicked view, to the holder's _lambda$setClick$390.
 */
package com.lanredor.academy.fork.ui.adapter;

import android.view.View;

import com.lanredor.academy.fork.ui.adapter.entities.CommentEntity;
import com.lanredor.academy.fork.ui.adapter.entities.TimeLineCardEntity;

import java.lang.invoke.LambdaForm$Hidden;

final class TimelineCardRecyclerAdapter$TimelineViewHolder$$Lambda$20 implements View.OnClickListener {
    private final TimelineCardRecyclerAdapter.TimelineViewHolder holder;
    private final TimeLineCardEntity entity;
    /**
     * The comment is kept alongside the card entity; both are fixed at creation and reach the
     * holder together on every click.
     */
    private final CommentEntity comment;

    private TimelineCardRecyclerAdapter$TimelineViewHolder$$Lambda$20(TimelineCardRecyclerAdapter.TimelineViewHolder holder,
                                     TimeLineCardEntity entity,
                                     CommentEntity comment) {
        this.holder = holder;
        this.entity = entity;
        this.comment = comment;
    }

    private static View.OnClickListener get(TimelineCardRecyclerAdapter.TimelineViewHolder holder,
                                            TimeLineCardEntity entity,
                                            CommentEntity comment) {
        return new TimelineCardRecyclerAdapter$TimelineViewHolder$$Lambda$20(holder, entity, comment);
    }

    /**
     * This is the only public way to build one. Because get and the constructor are private, each
     * call yields a new listener for one comment.
     */
    public static View.OnClickListener lambdaFactory$(TimelineCardRecyclerAdapter.TimelineViewHolder holder,
                                              TimeLineCardEntity entity,
                                              CommentEntity comment) {
        return get(holder, entity, comment);
    }

    /**
     * It pairs with the $391 long-click listener, which captures the same three values.
     */
    @Override
    @LambdaForm$Hidden
    public void onClick(View view) {
        holder._lambda$setClick$390(entity, comment, view);
    }
}
