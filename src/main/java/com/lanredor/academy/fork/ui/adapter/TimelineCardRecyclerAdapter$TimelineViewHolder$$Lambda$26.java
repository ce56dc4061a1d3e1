/*
 * An action-sheet click listener that captures a view holder, a card and an int position. On click
 * it forwards all three, plus the clicked int, to the holder's _lambda$null$369 in that order.
 */
package com.lanredor.academy.fork.ui.adapter;

import com.lanredor.academy.fork.ui.adapter.entities.TimeLineCardEntity;
import com.lanredor.academy.fork.widgets.IOSDialog.ActionSheetDialog;

import java.lang.invoke.LambdaForm$Hidden;

final class TimelineCardRecyclerAdapter$TimelineViewHolder$$Lambda$26 implements ActionSheetDialog.OnSheetItemClickListener {
    private final TimelineCardRecyclerAdapter.TimelineViewHolder holder;
    private final TimeLineCardEntity entity;
    /**
     * The position is copied when the listener is built. If rows are inserted or removed before
     * the click, this value keeps the old index: a card built at 3 still reports 3 after a row
     * above it is removed.
     */
    private final int position;

    private TimelineCardRecyclerAdapter$TimelineViewHolder$$Lambda$26(TimelineCardRecyclerAdapter.TimelineViewHolder timelineViewHolder, TimeLineCardEntity timeLineCardEntity, int position) {
        this.holder = timelineViewHolder;
        this.entity = timeLineCardEntity;
        this.position = position;
    }

    private static ActionSheetDialog.OnSheetItemClickListener get$Lambda(TimelineCardRecyclerAdapter.TimelineViewHolder timelineViewHolder, TimeLineCardEntity timeLineCardEntity, int position) {
        return new TimelineCardRecyclerAdapter$TimelineViewHolder$$Lambda$26(timelineViewHolder, timeLineCardEntity, position);
    }

    public static ActionSheetDialog.OnSheetItemClickListener lambdaFactory$(TimelineCardRecyclerAdapter.TimelineViewHolder timelineViewHolder, TimeLineCardEntity timeLineCardEntity, int position) {
        return new TimelineCardRecyclerAdapter$TimelineViewHolder$$Lambda$26(timelineViewHolder, timeLineCardEntity, position);
    }

    @Override
    @LambdaForm$Hidden
    public void onClick(int which) {
        // No bounds check happens here, so any range rule on position is left to the holder
        // method.
        this.holder._lambda$null$369(this.entity, this.position, which);
    }
}
