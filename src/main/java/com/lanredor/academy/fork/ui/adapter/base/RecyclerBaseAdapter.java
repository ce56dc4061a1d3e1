package com.lanredor.academy.fork.ui.adapter.base;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.lanredor.academy.fork.ui.adapter.holder.ABRecyclerViewHolder;
import com.lanredor.academy.fork.ui.adapter.holder.FooterViewHolder;
import com.lanredor.academy.fork.ui.adapter.holder.HeaderViewHolder;
import com.lanredor.academy.fork.widgets.loading.LoadingFooterView;

import java.util.List;

/**
 * Adapter over a list with an optional header as the first row and an optional loading footer as
 * the last row; the non-zoom twin of RecyclerZoomBaseAdapter. Adapter position minus the header
 * count gives the list index.
 */
public abstract class RecyclerBaseAdapter<T> extends RecyclerView.Adapter<ABRecyclerViewHolder> {

    protected List<T> list;

    private Activity mActivity;

    protected View headerView;

    protected LoadingFooterView footerView;

    public RecyclerBaseAdapter(Activity activity, List<T> list) {
        mActivity = activity;
        this.list = list;
    }

    public List<T> getList() {
        return list;
    }

    public Activity getActivity() {
        return mActivity;
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
    }

    public void setFooterView(LoadingFooterView footerView) {
        this.footerView = footerView;
    }

    public int getHeaderCount() {
        return headerView != null ? 1 : 0;
    }

    public int getFooterCount() {
        return footerView != null ? 1 : 0;
    }

    public boolean isHeader(int position) {
        return headerView != null && position == 0;
    }

    public boolean isFooter(int position) {
        // The footer is always the last position, after every list row.
        return footerView != null && position == getItemCount() - 1;
    }

    @Override
    public ABRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == Item.TYPE_HEADER) {
            return new HeaderViewHolder(headerView);
        } else if (viewType == Item.TYPE_FOOTER) {
            // TYPE_FOOTER is only returned when footerView is set, so it is not null here.
            return new FooterViewHolder(footerView.getLoadingFooterView());
        }
        return onCreateHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(ABRecyclerViewHolder holder, int position) {
        int type = getItemViewType(position);
        if (type == Item.TYPE_HEADER) {
            onBindHeaderView(holder.itemView);
        } else if (type == Item.TYPE_FOOTER) {
            onBindFooterView(holder.itemView);
        } else {
            // A header shifts rows by one: with a header, adapter position 3 is list index 2.
            int index = position - getHeaderCount();
            // An index past the list, or a null list, binds a null item, so subclasses must accept
            // null.
            onBindItemView(holder, list != null && index < list.size() ? list.get(index) : null, index);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty. For example, a header, a footer and 5 items give 7.
        return getHeaderCount() + getFooterCount() + (list == null ? 0 : list.size());
    }

    @Override
    public int getItemViewType(int position) {
        // The header check comes first: with a header, a footer and an empty list, position 0 is
        // the header and 1 the footer.
        if (isHeader(position)) {
            return Item.TYPE_HEADER;
        } else if (isFooter(position)) {
            return Item.TYPE_FOOTER;
        }
        return Item.TYPE_NORMAR;
    }

    public abstract ABRecyclerViewHolder onCreateHolder(ViewGroup parent, int viewType);

    protected abstract void onBindHeaderView(View headerView);

    protected abstract void onBindFooterView(View footerView);

    protected abstract void onBindItemView(ABRecyclerViewHolder holder, T item, int position);

    /**
     * These are the only view types getItemViewType returns unless a subclass overrides it.
     */
    public interface Item {
        int TYPE_HEADER = 1;
        int TYPE_FOOTER = 2;
        int TYPE_NORMAR = 3;
    }
}
