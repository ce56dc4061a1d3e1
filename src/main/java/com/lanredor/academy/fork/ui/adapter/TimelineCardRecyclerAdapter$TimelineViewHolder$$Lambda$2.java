/*
 * Click listener that keeps a view holder and an AdBannerBean. On click it calls the holder's
 * _lambda$bindAdBanner$349 with that bean and the clicked view; it matches the $348 listener
 * except for the target.
 */
package com.lanredor.academy.fork.ui.adapter;

import android.view.View;

import com.lanredor.academy.fork.bean.timeline.AdBannerBean;

import java.lang.invoke.LambdaForm$Hidden;

final class TimelineCardRecyclerAdapter$TimelineViewHolder$$Lambda$2 implements View.OnClickListener {
    private final TimelineCardRecyclerAdapter.TimelineViewHolder holder;
    private final AdBannerBean bean;

    private TimelineCardRecyclerAdapter$TimelineViewHolder$$Lambda$2(TimelineCardRecyclerAdapter.TimelineViewHolder holder,
                                  AdBannerBean bean) {
        this.holder = holder;
        this.bean = bean;
    }

    private static View.OnClickListener get(TimelineCardRecyclerAdapter.TimelineViewHolder holder,
                                            AdBannerBean bean) {
        return new TimelineCardRecyclerAdapter$TimelineViewHolder$$Lambda$2(holder, bean);
    }

    /**
     * This is the public factory and the only way in, since get and the constructor are private.
     * Each call makes a new listener bound to one bean.
     */
    public static View.OnClickListener lambdaFactory$(TimelineCardRecyclerAdapter.TimelineViewHolder holder,
                                              AdBannerBean bean) {
        return get(holder, bean);
    }

    @Override
    @LambdaForm$Hidden
    public void onClick(View view) {
        holder._lambda$bindAdBanner$349(bean, view);
    }
}
