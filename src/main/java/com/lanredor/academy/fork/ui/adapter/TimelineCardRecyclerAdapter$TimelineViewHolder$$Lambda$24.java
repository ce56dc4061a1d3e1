/*
 * Wraps a TimeLineCardEntity and a view holder into an action-sheet click listener. When an item
 * is clicked, the int the sheet reports is forwarded with the captured card to the holder's
 * _lambda$null$367. Instances come only from the static factories, because the constructor is
 * private.
 */
package com.lanredor.academy.fork.ui.adapter;

import com.lanredor.academy.fork.ui.adapter.entities.TimeLineCardEntity;
import com.lanredor.academy.fork.widgets.IOSDialog.ActionSheetDialog;

import java.lang.invoke.LambdaForm$Hidden;

final class TimelineCardRecyclerAdapter$TimelineViewHolder$$Lambda$24 implements ActionSheetDialog.OnSheetItemClickListener {
    private final TimelineCardRecyclerAdapter.TimelineViewHolder holder;
    private final TimeLineCardEntity entity;

    private TimelineCardRecyclerAdapter$TimelineViewHolder$$Lambda$24(TimelineCardRecyclerAdapter.TimelineViewHolder timelineViewHolder, TimeLineCardEntity timeLineCardEntity) {
        this.holder = timelineViewHolder;
        this.entity = timeLineCardEntity;
    }

    private static ActionSheetDialog.OnSheetItemClickListener get$Lambda(TimelineCardRecyclerAdapter.TimelineViewHolder timelineViewHolder, TimeLineCardEntity timeLineCardEntity) {
        return new TimelineCardRecyclerAdapter$TimelineViewHolder$$Lambda$24(timelineViewHolder, timeLineCardEntity);
    }

    /**
     * Each call allocates a new listener, so two calls with the same holder and card give two
     * distinct objects that are not identical.
     */
    public static ActionSheetDialog.OnSheetItemClickListener lambdaFactory$(TimelineCardRecyclerAdapter.TimelineViewHolder timelineViewHolder, TimeLineCardEntity timeLineCardEntity) {
        return new TimelineCardRecyclerAdapter$TimelineViewHolder$$Lambda$24(timelineViewHolder, timeLineCardEntity);
    }

    @Override
    @LambdaForm$Hidden
    public void onClick(int which) {
        this.holder._lambda$null$367(this.entity, which);
    }
}
