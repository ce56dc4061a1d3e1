/*
 * Header holder for StaggeredGridRecyclerZoomBaseAdapter that behaves like ZHeaderViewHolder: it
 * implements the same header interface, and its bind does nothing.
 */
package com.lanredor.academy.fork.ui.adapter.holder;

import android.view.View;

import com.lanredor.academy.fork.ui.adapter.base.StaggeredGridRecyclerZoomBaseAdapter;

public class ZoomHeaderViewHolder extends ABRecyclerViewHolder implements StaggeredGridRecyclerZoomBaseAdapter.StaggeredGridLayoutHeaderItem{
    public ZoomHeaderViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void onBindViewHolder(int position) {

    }
}
