/*
 * Ties one suggest-follow bean to its holder. On click it sends that bean to onItemClick.
 */
package com.lanredor.academy.fork.ui.adapter;

import android.view.View;

import com.lanredor.academy.fork.bean.timeline.SuggestFollowBean;

final class ItemClickListener implements View.OnClickListener {

    private final TimelineCardRecyclerAdapter.SuggestFollowViewHolder holder;

    private final SuggestFollowBean bean;

    ItemClickListener(TimelineCardRecyclerAdapter.SuggestFollowViewHolder holder, SuggestFollowBean bean) {
        this.holder = holder;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        // The bean is the one captured at construction, not one read from the view, so the
        // listener stays tied to that item.
        holder.onItemClick(bean, v);
    }
}
