/*
 * Holds a suggest-follow holder, a view and a bean fixed at construction. On click it forwards
 * them to the holder.
 */
package com.lanredor.academy.fork.ui.adapter;

import android.view.View;

import com.lanredor.academy.fork.bean.timeline.SuggestFollowBean;

final class FollowRetryClickListener implements View.OnClickListener {

    private final TimelineCardRecyclerAdapter.SuggestFollowViewHolder holder;

    private final SuggestFollowBean bean;

    private final View view;

    FollowRetryClickListener(TimelineCardRecyclerAdapter.SuggestFollowViewHolder holder, View view, SuggestFollowBean bean) {
        this.holder = holder;
        this.view = view;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        // Calls the same onFollowClick handler with the same argument order as
        // FollowClickListener, so a retry runs the ordinary follow path.
        holder.onFollowClick(view, bean, v);
    }
}
