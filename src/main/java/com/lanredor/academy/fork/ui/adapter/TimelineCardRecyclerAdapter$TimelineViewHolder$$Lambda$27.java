/*
 * Binds a view holder and a TimeLineCardEntity into an action-sheet click listener. Its only
 * behavior is calling the holder's _lambda$null$370 with the card and the clicked int.
 */
package com.lanredor.academy.fork.ui.adapter;

import com.lanredor.academy.fork.ui.adapter.entities.TimeLineCardEntity;
import com.lanredor.academy.fork.widgets.IOSDialog.ActionSheetDialog;

import java.lang.invoke.LambdaForm$Hidden;

final class TimelineCardRecyclerAdapter$TimelineViewHolder$$Lambda$27 implements ActionSheetDialog.OnSheetItemClickListener {
    private final TimelineCardRecyclerAdapter.TimelineViewHolder holder;
    private final TimeLineCardEntity entity;

    private TimelineCardRecyclerAdapter$TimelineViewHolder$$Lambda$27(TimelineCardRecyclerAdapter.TimelineViewHolder timelineViewHolder, TimeLineCardEntity timeLineCardEntity) {
        this.holder = timelineViewHolder;
        this.entity = timeLineCardEntity;
    }

    private static ActionSheetDialog.OnSheetItemClickListener get$Lambda(TimelineCardRecyclerAdapter.TimelineViewHolder timelineViewHolder, TimeLineCardEntity timeLineCardEntity) {
        return new TimelineCardRecyclerAdapter$TimelineViewHolder$$Lambda$27(timelineViewHolder, timeLineCardEntity);
    }

    /**
     * This is the public way to build the listener. Both it and the private get$Lambda just call
     * the private constructor with the same arguments.
     */
    public static ActionSheetDialog.OnSheetItemClickListener lambdaFactory$(TimelineCardRecyclerAdapter.TimelineViewHolder timelineViewHolder, TimeLineCardEntity timeLineCardEntity) {
        return new TimelineCardRecyclerAdapter$TimelineViewHolder$$Lambda$27(timelineViewHolder, timeLineCardEntity);
    }

    @Override
    @LambdaForm$Hidden
    public void onClick(int which) {
        // Any exception thrown by the holder method propagates out of onClick unchanged.
        this.holder._lambda$null$370(this.entity, which);
    }
}
