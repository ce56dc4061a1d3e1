/*
 * Holds a view holder and a Fresco DraweeController. On click it forwards the controller and the
 * clicked view to the holder's _lambda$bindContentPhotoViewData$356.
 */
package com.lanredor.academy.fork.ui.adapter;

import android.view.View;

import com.facebook.drawee.interfaces.DraweeController;

import java.lang.invoke.LambdaForm$Hidden;

final class TimelineCardRecyclerAdapter$TimelineViewHolder$$Lambda$7 implements View.OnClickListener {
    private final TimelineCardRecyclerAdapter.TimelineViewHolder holder;
    /**
     * The controller is stored as given, with no null check, and is passed on unchanged at every
     * click.
     */
    private final DraweeController controller;

    private TimelineCardRecyclerAdapter$TimelineViewHolder$$Lambda$7(TimelineCardRecyclerAdapter.TimelineViewHolder timelineViewHolder, DraweeController draweeController) {
        this.holder = timelineViewHolder;
        this.controller = draweeController;
    }

    private static View.OnClickListener get$Lambda(TimelineCardRecyclerAdapter.TimelineViewHolder timelineViewHolder, DraweeController draweeController) {
        return new TimelineCardRecyclerAdapter$TimelineViewHolder$$Lambda$7(timelineViewHolder, draweeController);
    }

    /**
     * Each call yields a new instance bound to the given holder and controller.
     */
    public static View.OnClickListener lambdaFactory$(TimelineCardRecyclerAdapter.TimelineViewHolder timelineViewHolder, DraweeController draweeController) {
        return new TimelineCardRecyclerAdapter$TimelineViewHolder$$Lambda$7(timelineViewHolder, draweeController);
    }

    @Override
    @LambdaForm$Hidden
    public void onClick(View view) {
        // The controller goes first and the view second, matching the holder method's parameter
        // order.
        this.holder._lambda$bindContentPhotoViewData$356(this.controller, view);
    }
}
