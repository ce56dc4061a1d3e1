/*
 * Long-click listener that captures a holder, a TimeLineCardEntity and a CommentEntity. On a long
 * press it hands the entity and comment, with the view, to the holder's _lambda$setClick$391 and
 * returns that method's boolean.
 */
package com.lanredor.academy.fork.ui.adapter;

import android.view.View;

import com.lanredor.academy.fork.ui.adapter.entities.CommentEntity;
import com.lanredor.academy.fork.ui.adapter.entities.TimeLineCardEntity;

import java.lang.invoke.LambdaForm$Hidden;

final class TimelineCardRecyclerAdapter$TimelineViewHolder$$Lambda$21 implements View.OnLongClickListener {
    private final TimelineCardRecyclerAdapter.TimelineViewHolder holder;
    private final TimeLineCardEntity entity;
    private final CommentEntity comment;

    private TimelineCardRecyclerAdapter$TimelineViewHolder$$Lambda$21(TimelineCardRecyclerAdapter.TimelineViewHolder holder,
                                         TimeLineCardEntity entity,
                                         CommentEntity comment) {
        this.holder = holder;
        this.entity = entity;
        this.comment = comment;
    }

    private static View.OnLongClickListener get(TimelineCardRecyclerAdapter.TimelineViewHolder holder,
                                                TimeLineCardEntity entity,
                                                CommentEntity comment) {
        return new TimelineCardRecyclerAdapter$TimelineViewHolder$$Lambda$21(holder, entity, comment);
    }

    /**
     * This is the only public entry point, as the constructor and get are private. Every call
     * builds a fresh listener.
     */
    public static View.OnLongClickListener lambdaFactory$(TimelineCardRecyclerAdapter.TimelineViewHolder holder,
                                                  TimeLineCardEntity entity,
                                                  CommentEntity comment) {
        return get(holder, entity, comment);
    }

    /**
     * Android reads true as the long press being consumed, and then the view does not also deliver
     * a normal click for that press; false lets the click through.
     */
    @Override
    @LambdaForm$Hidden
    public boolean onLongClick(View view) {
        return holder._lambda$setClick$391(entity, comment, view);
    }
}
