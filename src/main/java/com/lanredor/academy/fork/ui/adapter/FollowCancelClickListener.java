/*
 * Holds a suggest-follow holder, a view and a bean fixed at construction. On click it hands them
 * to the holder's onFollowCancelClick.
 */
package com.lanredor.academy.fork.ui.adapter;

import android.view.View;

import com.lanredor.academy.fork.bean.timeline.SuggestFollowBean;

final class FollowCancelClickListener implements View.OnClickListener {


    private final TimelineCardRecyclerAdapter.SuggestFollowViewHolder holder;

    private final SuggestFollowBean bean;

    private final View view;

    FollowCancelClickListener(TimelineCardRecyclerAdapter.SuggestFollowViewHolder holder, View v, SuggestFollowBean bean) {

        this.holder = holder;
        this.view = v;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        // The stored view goes first and the view that was clicked goes last, so the two can
        // differ.
        holder.onFollowCancelClick(view, bean, v);
    }
}
