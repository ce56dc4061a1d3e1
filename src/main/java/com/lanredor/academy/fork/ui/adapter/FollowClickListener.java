/*
 * Holds a suggest-follow holder, a view and a bean fixed at construction. On click it passes them
 * to the holder's onFollowClick.
 */
package com.lanredor.academy.fork.ui.adapter;

import android.view.View;

import com.lanredor.academy.fork.bean.timeline.SuggestFollowBean;

final class FollowClickListener implements View.OnClickListener {

    private final TimelineCardRecyclerAdapter.SuggestFollowViewHolder holder;

    private final SuggestFollowBean bean;

    private final View view;

    FollowClickListener(TimelineCardRecyclerAdapter.SuggestFollowViewHolder holder, View view, SuggestFollowBean bean) {
        this.holder = holder;
        this.view = view;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        // The constructor's view comes first and the clicked view comes last. These need not be
        // the same view.
        holder.onFollowClick(view, bean, v);
    }
}
