/*
 * Item listener for an ActionSheetDialog that holds a holder and one CommentEntity. When the sheet
 * reports an item click, it passes the comment and the int it received to the holder's
 * _lambda$commentLongClickListener$392.
 */
package com.lanredor.academy.fork.ui.adapter;

import com.lanredor.academy.fork.ui.adapter.entities.CommentEntity;
import com.lanredor.academy.fork.widgets.IOSDialog.ActionSheetDialog;

import java.lang.invoke.LambdaForm$Hidden;

final class TimelineCardRecyclerAdapter$TimelineViewHolder$$Lambda$22 implements ActionSheetDialog.OnSheetItemClickListener {
    private final TimelineCardRecyclerAdapter.TimelineViewHolder holder;
    /**
     * The comment is fixed at construction, so whichever item is chosen, the holder gets this same
     * comment.
     */
    private final CommentEntity comment;

    private TimelineCardRecyclerAdapter$TimelineViewHolder$$Lambda$22(TimelineCardRecyclerAdapter.TimelineViewHolder holder,
                                         CommentEntity comment) {
        this.holder = holder;
        this.comment = comment;
    }

    private static ActionSheetDialog.OnSheetItemClickListener get(TimelineCardRecyclerAdapter.TimelineViewHolder holder,
                                                                  CommentEntity comment) {
        return new TimelineCardRecyclerAdapter$TimelineViewHolder$$Lambda$22(holder, comment);
    }

    /**
     * This is the public factory. Because get and the constructor are private, instances come only
     * from here, with one new object per call.
     */
    public static ActionSheetDialog.OnSheetItemClickListener lambdaFactory$(TimelineCardRecyclerAdapter.TimelineViewHolder holder,
                                                                    CommentEntity comment) {
        return get(holder, comment);
    }

    @Override
    @LambdaForm$Hidden
    public void onClick(int i) {
        holder._lambda$commentLongClickListener$392(comment, i);
    }
}
