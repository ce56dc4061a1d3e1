/*
 * Captures a view holder, a card and a position so that an action-sheet item click can be handed
 * to _lambda$null$371 as card, position and clicked int.
 */
package com.lanredor.academy.fork.ui.adapter;

import com.lanredor.academy.fork.ui.adapter.entities.TimeLineCardEntity;
import com.lanredor.academy.fork.widgets.IOSDialog.ActionSheetDialog;

import java.lang.invoke.LambdaForm$Hidden;

final class TimelineCardRecyclerAdapter$TimelineViewHolder$$Lambda$28 implements ActionSheetDialog.OnSheetItemClickListener {
    private final TimelineCardRecyclerAdapter.TimelineViewHolder holder;
    private final TimeLineCardEntity entity;
    /**
     * The position is fixed at construction. A click reports the index the card had when the
     * listener was made, not its current adapter position.
     */
    private final int position;

    private TimelineCardRecyclerAdapter$TimelineViewHolder$$Lambda$28(TimelineCardRecyclerAdapter.TimelineViewHolder timelineViewHolder, TimeLineCardEntity timeLineCardEntity, int position) {
        this.holder = timelineViewHolder;
        this.entity = timeLineCardEntity;
        this.position = position;
    }

    private static ActionSheetDialog.OnSheetItemClickListener get$Lambda(TimelineCardRecyclerAdapter.TimelineViewHolder timelineViewHolder, TimeLineCardEntity timeLineCardEntity, int position) {
        return new TimelineCardRecyclerAdapter$TimelineViewHolder$$Lambda$28(timelineViewHolder, timeLineCardEntity, position);
    }

    /**
     * Returns a fresh instance on every call; nothing is cached or shared between calls.
     */
    public static ActionSheetDialog.OnSheetItemClickListener lambdaFactory$(TimelineCardRecyclerAdapter.TimelineViewHolder timelineViewHolder, TimeLineCardEntity timeLineCardEntity, int position) {
        return new TimelineCardRecyclerAdapter$TimelineViewHolder$$Lambda$28(timelineViewHolder, timeLineCardEntity, position);
    }

    @Override
    @LambdaForm$Hidden
    public void onClick(int which) {
        // A null card is passed through as is, because this class makes no checks.
        this.holder._lambda$null$371(this.entity, this.position, which);
    }
}
