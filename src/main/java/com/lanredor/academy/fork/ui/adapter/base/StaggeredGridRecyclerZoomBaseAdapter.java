package com.lanredor.academy.fork.ui.adapter.base;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

import com.lanredor.academy.fork.ui.adapter.holder.ABRecyclerViewHolder;

import java.util.List;

/**
 * Base for staggered grids, where header and footer rows need to span every column.
 */
public abstract class StaggeredGridRecyclerZoomBaseAdapter<T> extends RecyclerZoomBaseAdapter<T> {

    public StaggeredGridRecyclerZoomBaseAdapter(Activity activity, List<T> list) {

        super(activity, list);
    }

    @Override
    public void onViewAttachedToWindow(ABRecyclerViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Only holders marked with the interfaces below are checked, so other header or footer
        // holders keep a single-column span.
        if (isStaggeredGridLayout(holder)) handleLayoutIfStaggeredGridLayout(holder, holder.getLayoutPosition());
    }

    private boolean isStaggeredGridLayout(RecyclerView.ViewHolder holder) {
        return holder instanceof StaggeredGridLayoutHeaderItem || holder instanceof StaggeredGridLayoutFooterItem;
    }

    /**
     * Handles the row being created for a view holder and sets the span to be "full span" if it is
     * a header / footer type item
     *
     * @param holder   View Holder
     * @param position Adapter Position
     */
    protected void handleLayoutIfStaggeredGridLayout(RecyclerView.ViewHolder holder, int position) {
        // Uses the layout position, which is the same position scheme the isZoomHeader, isHeader
        // and isFooter checks expect.
        if (isZoomHeader(position) || isHeader(position) || isFooter(position)) {
            // This cast assumes the RecyclerView uses a StaggeredGridLayoutManager; any other
            // manager gives different params and throws ClassCastException.
            StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
            layoutParams.setFullSpan(true);
        }
    }

    /**
     * Marker interface with no methods; a holder implementing this or the header marker is checked
     * for full span when attached.
     */
    public interface StaggeredGridLayoutFooterItem {

    }

    public interface StaggeredGridLayoutHeaderItem {

    }
}
