/*
 * Turns an action-sheet item click on a comment into a call on the view holder. It captures a
 * holder and a CommentEntity when it is created. On click it passes both, plus the clicked int, to
 * _lambda$commentLongClickListener$393. Build it through lambdaFactory$, since the constructor is
 * private.
 */
package com.lanredor.academy.fork.ui.adapter;

import com.lanredor.academy.fork.ui.adapter.entities.CommentEntity;
import com.lanredor.academy.fork.widgets.IOSDialog.ActionSheetDialog;

import java.lang.invoke.LambdaForm$Hidden;

final class TimelineCardRecyclerAdapter$TimelineViewHolder$$Lambda$23 implements ActionSheetDialog.OnSheetItemClickListener {
    /**
     * The holder receives every click. It is stored without a null check, so a null holder only
     * fails, with a NullPointerException, when onClick runs.
     */
    private final TimelineCardRecyclerAdapter.TimelineViewHolder holder;
    private final CommentEntity comment;

    private TimelineCardRecyclerAdapter$TimelineViewHolder$$Lambda$23(TimelineCardRecyclerAdapter.TimelineViewHolder timelineViewHolder, CommentEntity commentEntity) {
        this.holder = timelineViewHolder;
        this.comment = commentEntity;
    }

    private static ActionSheetDialog.OnSheetItemClickListener get$Lambda(TimelineCardRecyclerAdapter.TimelineViewHolder timelineViewHolder, CommentEntity commentEntity) {
        return new TimelineCardRecyclerAdapter$TimelineViewHolder$$Lambda$23(timelineViewHolder, commentEntity);
    }

    public static ActionSheetDialog.OnSheetItemClickListener lambdaFactory$(TimelineCardRecyclerAdapter.TimelineViewHolder timelineViewHolder, CommentEntity commentEntity) {
        return new TimelineCardRecyclerAdapter$TimelineViewHolder$$Lambda$23(timelineViewHolder, commentEntity);
    }

    @Override
    @LambdaForm$Hidden
    public void onClick(int which) {
        // The comment passed is the one captured at creation; it is not looked up again at click
        // time.
        this.holder._lambda$commentLongClickListener$393(this.comment, which);
    }
}
