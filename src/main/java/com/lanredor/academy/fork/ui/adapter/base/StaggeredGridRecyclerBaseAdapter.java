package com.lanredor.academy.fork.ui.adapter.base;

import android.app.Activity;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.ViewGroup;

import com.lanredor.academy.fork.ui.adapter.holder.ABRecyclerViewHolder;

import java.util.List;

/**
 * Base for staggered grids, where the header and footer rows span every column; the non-zoom twin
 * of StaggeredGridRecyclerZoomBaseAdapter.
 */
public abstract class StaggeredGridRecyclerBaseAdapter<T> extends RecyclerBaseAdapter<T> {

    public StaggeredGridRecyclerBaseAdapter(Activity activity, List<T> list) {
        super(activity, list);
    }

    @Override
    public void onViewAttachedToWindow(ABRecyclerViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Header and footer holders opt in by implementing one of the marker interfaces below.
        if (holder instanceof StaggeredGridLayoutHeaderItem || holder instanceof StaggeredGridLayoutFooterItem) {
            ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
            // Other layout managers give other params, and then nothing changes.
            if (layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
                ((StaggeredGridLayoutManager.LayoutParams) layoutParams).setFullSpan(true);
            }
        }
    }

    /**
     * Marker interfaces: a holder implementing one of them is laid out across all columns.
     */
    public interface StaggeredGridLayoutFooterItem {

    }

    public interface StaggeredGridLayoutHeaderItem {

    }
}
