/*
 * Forwards every click on the view it is set on to the suggest-follow holder's onConstructClick,
 * passing the clicked view along.
 */
package com.lanredor.academy.fork.ui.adapter;

import android.view.View;

final class ConstructClickListener implements View.OnClickListener {

    private final TimelineCardRecyclerAdapter.SuggestFollowViewHolder holder;

    ConstructClickListener(TimelineCardRecyclerAdapter.SuggestFollowViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        holder.onConstructClick(v);
    }
}
