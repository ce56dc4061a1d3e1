/*
 * Header holder for StaggeredGridRecyclerBaseAdapter that only adds its
 * StaggeredGridLayoutHeaderItem interface; binding does nothing, so the view stays as it was
 * passed in.
 */
package com.lanredor.academy.fork.ui.adapter.holder;

import android.view.View;

import com.lanredor.academy.fork.ui.adapter.base.StaggeredGridRecyclerBaseAdapter;

public class HeaderViewHolder extends ABRecyclerViewHolder implements StaggeredGridRecyclerBaseAdapter.StaggeredGridLayoutHeaderItem{
    public HeaderViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void onBindViewHolder(int position) {

    }
}
