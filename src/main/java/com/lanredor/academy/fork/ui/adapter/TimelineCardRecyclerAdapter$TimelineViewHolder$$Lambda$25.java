/*
 * Turns an action-sheet item click into a call on the view holder. The card captured at creation
 * and the int the sheet delivers go to _lambda$null$368, and nothing else happens here.
 */
package com.lanredor.academy.fork.ui.adapter;

import com.lanredor.academy.fork.ui.adapter.entities.TimeLineCardEntity;
import com.lanredor.academy.fork.widgets.IOSDialog.ActionSheetDialog;

import java.lang.invoke.LambdaForm$Hidden;

final class TimelineCardRecyclerAdapter$TimelineViewHolder$$Lambda$25 implements ActionSheetDialog.OnSheetItemClickListener {
    private final TimelineCardRecyclerAdapter.TimelineViewHolder holder;
    /**
     * This field is final and set once, so the listener keeps pointing at this card even if the
     * holder is later bound to another item.
     */
    private final TimeLineCardEntity entity;

    private TimelineCardRecyclerAdapter$TimelineViewHolder$$Lambda$25(TimelineCardRecyclerAdapter.TimelineViewHolder timelineViewHolder, TimeLineCardEntity timeLineCardEntity) {
        this.holder = timelineViewHolder;
        this.entity = timeLineCardEntity;
    }

    private static ActionSheetDialog.OnSheetItemClickListener get$Lambda(TimelineCardRecyclerAdapter.TimelineViewHolder timelineViewHolder, TimeLineCardEntity timeLineCardEntity) {
        return new TimelineCardRecyclerAdapter$TimelineViewHolder$$Lambda$25(timelineViewHolder, timeLineCardEntity);
    }

    public static ActionSheetDialog.OnSheetItemClickListener lambdaFactory$(TimelineCardRecyclerAdapter.TimelineViewHolder timelineViewHolder, TimeLineCardEntity timeLineCardEntity) {
        return new TimelineCardRecyclerAdapter$TimelineViewHolder$$Lambda$25(timelineViewHolder, timeLineCardEntity);
    }

    @Override
    @LambdaForm$Hidden
    public void onClick(int which) {
        // The arguments go card first, then the clicked int.
        this.holder._lambda$null$368(this.entity, which);
    }
}
