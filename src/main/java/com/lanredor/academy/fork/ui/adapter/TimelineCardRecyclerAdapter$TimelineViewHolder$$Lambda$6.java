/*
 * A click listener that pairs a view holder with a Fresco DraweeController. On click it calls the
 * holder's _lambda$bindContentPhotoViewData$355 with that controller and the clicked view.
 */
package com.lanredor.academy.fork.ui.adapter;

import android.view.View;

import com.facebook.drawee.interfaces.DraweeController;

import java.lang.invoke.LambdaForm$Hidden;

final class TimelineCardRecyclerAdapter$TimelineViewHolder$$Lambda$6 implements View.OnClickListener {
    private final TimelineCardRecyclerAdapter.TimelineViewHolder holder;
    /**
     * This is the controller object captured at creation. If the caller later builds a different
     * controller, this listener still passes the one it was given.
     */
    private final DraweeController controller;

    private TimelineCardRecyclerAdapter$TimelineViewHolder$$Lambda$6(TimelineCardRecyclerAdapter.TimelineViewHolder timelineViewHolder, DraweeController draweeController) {
        this.holder = timelineViewHolder;
        this.controller = draweeController;
    }

    private static View.OnClickListener get$Lambda(TimelineCardRecyclerAdapter.TimelineViewHolder timelineViewHolder, DraweeController draweeController) {
        return new TimelineCardRecyclerAdapter$TimelineViewHolder$$Lambda$6(timelineViewHolder, draweeController);
    }

    public static View.OnClickListener lambdaFactory$(TimelineCardRecyclerAdapter.TimelineViewHolder timelineViewHolder, DraweeController draweeController) {
        return new TimelineCardRecyclerAdapter$TimelineViewHolder$$Lambda$6(timelineViewHolder, draweeController);
    }

    @Override
    @LambdaForm$Hidden
    public void onClick(View view) {
        // Returns nothing; the holder method alone decides what the click does.
        this.holder._lambda$bindContentPhotoViewData$355(this.controller, view);
    }
}
