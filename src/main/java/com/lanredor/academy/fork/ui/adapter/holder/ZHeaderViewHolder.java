/*
 * Header holder for StaggeredGridRecyclerZoomBaseAdapter that only adds that adapter's
 * StaggeredGridLayoutHeaderItem interface; binding does nothing, so the view stays as it was
 * passed in.
 */
package com.lanredor.academy.fork.ui.adapter.holder;

import android.view.View;

import com.lanredor.academy.fork.ui.adapter.base.StaggeredGridRecyclerZoomBaseAdapter;

public class ZHeaderViewHolder extends ABRecyclerViewHolder implements StaggeredGridRecyclerZoomBaseAdapter.StaggeredGridLayoutHeaderItem{
    public ZHeaderViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void onBindViewHolder(int position) {

    }
}
