/*
 * Footer holder for StaggeredGridRecyclerZoomBaseAdapter that only adds that adapter's
 * StaggeredGridLayoutFooterItem interface; binding does nothing, so the view stays as it was
 * passed in.
 */
package com.lanredor.academy.fork.ui.adapter.holder;

import android.view.View;

import com.lanredor.academy.fork.ui.adapter.base.StaggeredGridRecyclerZoomBaseAdapter;

public class ZFooterViewHolder extends ABRecyclerViewHolder implements StaggeredGridRecyclerZoomBaseAdapter.StaggeredGridLayoutFooterItem{

    public ZFooterViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void onBindViewHolder(int position) {

    }
}
