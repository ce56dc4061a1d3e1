/*
 * Ties one suggest-follow bean to its holder and forwards clicks to the holder.
 */
package com.lanredor.academy.fork.ui.adapter;

import android.view.View;

import com.lanredor.academy.fork.bean.timeline.SuggestFollowBean;

final class ItemRetryClickListener implements View.OnClickListener {

    private final TimelineCardRecyclerAdapter.SuggestFollowViewHolder holder;

    private final SuggestFollowBean bean;

    ItemRetryClickListener(TimelineCardRecyclerAdapter.SuggestFollowViewHolder holder, SuggestFollowBean bean) {
        this.holder = holder;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        // Goes to the same onItemClick handler that ItemClickListener uses, with the bean captured
        // at construction.
        holder.onItemClick(bean, v);
    }
}
