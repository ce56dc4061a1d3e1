/*
 * Click listener that keeps one view holder and one AdBannerBean. On each click it hands both,
 * plus the clicked view, to the holder's _lambda$bindAdBanner$348.
 */
package com.lanredor.academy.fork.ui.adapter;

import android.view.View;

import com.lanredor.academy.fork.bean.timeline.AdBannerBean;

final class TimelineCardRecyclerAdapter$TimelineViewHolder$$Lambda$1 implements View.OnClickListener {
    private final TimelineCardRecyclerAdapter.TimelineViewHolder holder;
    private final AdBannerBean bean;

    private TimelineCardRecyclerAdapter$TimelineViewHolder$$Lambda$1(TimelineCardRecyclerAdapter.TimelineViewHolder holder,
                                  AdBannerBean bean) {
        this.holder = holder;
        this.bean = bean;
    }

    private static View.OnClickListener get(TimelineCardRecyclerAdapter.TimelineViewHolder holder,
                                            AdBannerBean bean) {
        return new TimelineCardRecyclerAdapter$TimelineViewHolder$$Lambda$1(holder, bean);
    }

    /**
     * This is the only entry point from outside, since the constructor and get are private. Every
     * call builds a new listener, so no instance is shared between banners.
     */
    public static View.OnClickListener lambdaFactory$(TimelineCardRecyclerAdapter.TimelineViewHolder holder,
                                              AdBannerBean bean) {
        return get(holder, bean);
    }

    @Override
    public void onClick(View view) {
        holder._lambda$bindAdBanner$348(bean, view);
    }
}
