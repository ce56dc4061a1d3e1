/*
 * Footer holder for StaggeredGridRecyclerBaseAdapter that only adds its
 * StaggeredGridLayoutFooterItem interface; binding does nothing, so the view stays as it was
 * passed in.
 */
package com.lanredor.academy.fork.ui.adapter.holder;

import android.view.View;

import com.lanredor.academy.fork.ui.adapter.base.StaggeredGridRecyclerBaseAdapter;

public class FooterViewHolder extends ABRecyclerViewHolder implements StaggeredGridRecyclerBaseAdapter.StaggeredGridLayoutFooterItem {

    public FooterViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void onBindViewHolder(int position) {

    }
}
