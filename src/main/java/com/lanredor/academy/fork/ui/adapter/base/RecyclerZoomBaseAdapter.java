/*
 * Adapts a list for a RecyclerView and places an optional zoom header, an optional second header
 * and an optional loading footer around the list rows. getItemViewType sorts each adapter position
 * into one of the four Item types. onCreateViewHolder builds the header and footer holders itself
 * and hands every other type to the subclass through onCreateHolder. onBindViewHolder sends each
 * type to its abstract bind method, and getPosition turns adapter positions into list indexes.
 * Every position method reads the three has-flags and the list size.
 */
package com.lanredor.academy.fork.ui.adapter.base;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanredor.academy.fork.R;
import com.lanredor.academy.fork.ui.adapter.holder.ABRecyclerViewHolder;
import com.lanredor.academy.fork.ui.adapter.holder.ZFooterViewHolder;
import com.lanredor.academy.fork.ui.adapter.holder.ZHeaderViewHolder;
import com.lanredor.academy.fork.ui.adapter.holder.ZoomHeaderViewHolder;
import com.lanredor.academy.fork.widgets.loading.LoadingFooterView;

import java.util.List;

/**
 * Subclasses supply the row holders and the four bind methods; list must be non-null whenever
 * getItemCount runs, since it calls list.size() directly.
 */
public abstract class RecyclerZoomBaseAdapter<T> extends RecyclerView.Adapter<ABRecyclerViewHolder> {

    protected List<T> list = null;

    protected OnItemClickListener onItemClickListener;

    private Activity mActivity;

    /**
     * Set only by setZoomHeaderView with a non-null view; nothing in this class sets it back to
     * false.
     */
    protected boolean hasZoomHeader = false;

    protected View zoomHeaderView;

    protected boolean hasHeader = false;

    protected View headerView;

    /**
     * Set only by setFooterView with a non-null view; once true, getFooterView reads footerView.
     */
    protected boolean hasFooter = false;

    protected LoadingFooterView footerView;

    public RecyclerZoomBaseAdapter(Activity activity, List<T> list) {
        mActivity = activity;
        this.list = list;
    }

    public List<T> getList() {
        return list;
    }

    public void setList(List<T> list) {
        this.list = list;
    }

    public boolean isZoomHeader(int position) {
        return hasZoomHeader() && position == Item.TYPE_ZOOM_HEADER;
    }

    public boolean isHeader(int position) {
        return hasHeader() && position == Item.TYPE_HEADER;
    }

    /**
     * The footer comes right after the last list row, so its position is list.size() plus the
     * number of headers in use; with both headers and 5 items it is 7.
     */
    public boolean isFooter(int position) {

        boolean isFooter = false;
        if (hasZoomHeader() && hasHeader()) {

            if (hasFooter() && position == list.size() + 2) {

                isFooter = true;
            }
        } else if (!hasZoomHeader() && !hasHeader()) {
            if (hasFooter() && position == list.size()) {

                isFooter = true;
            }
        } else {

            if (hasFooter() && position == list.size() + 1) {

                isFooter = true;
            }
        }
        return isFooter;
    }

    public View getZoomHeaderView() {
        return zoomHeaderView;
    }

    public View getHeaderView() {
        return headerView;
    }

    public View getFooterView() {
        return footerView.getLoadingFooterView();
    }

    /**
     * 设置顶部ZOOM布局的view
     *
     * @param headerView
     */
    public void setZoomHeaderView(View headerView) {
        // A null view is ignored, which keeps any zoom header set earlier.
        if (headerView != null) {
            hasZoomHeader = true;
            this.zoomHeaderView = headerView;
        }
    }

    /**
     * 设置是否存在顶部布局
     *
     * @param isHeader
     */
    public void setIsHeader(boolean isHeader) {
        this.hasHeader = isHeader;
    }

    /**
     * 设置底部布局的view
     *
     * @param footerView
     */
    public void setFooterView(LoadingFooterView footerView) {
        if (footerView != null) {
            hasFooter = true;
            this.footerView = footerView;
        }
    }

    public boolean hasZoomHeader() {
        return hasZoomHeader;
    }

    public boolean hasHeader() {
        return hasHeader;
    }

    public boolean hasFooter() {
        return hasFooter;
    }

    public int getZoomHeaderCount() {
        return hasZoomHeader() ? 1 : 0;
    }

    public int getHeaderCount() {
        return hasHeader() ? 1 : 0;
    }

    public int getFooterCount() {
        return hasFooter() ? 1 : 0;
    }

    @Override
    public ABRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (hasZoomHeader() && viewType == Item.TYPE_ZOOM_HEADER) {

            ZoomHeaderViewHolder viewHolder = new ZoomHeaderViewHolder(getZoomHeaderView());
            return viewHolder;
        } else if (hasHeader() && viewType == Item.TYPE_HEADER) {

            // Turning off clipping on the parent lets the header's children draw outside its
            // bounds.
            parent.setClipChildren(false);
            // The profile layout is inflated again on each call, and headerView is replaced with
            // the new view.
            headerView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_profile_view, parent, false);
            ZHeaderViewHolder viewHolder = new ZHeaderViewHolder(headerView);
            return viewHolder;
        } else if (hasFooter() && viewType == Item.TYPE_FOOTER) {

            ZFooterViewHolder viewHolder = new ZFooterViewHolder(getFooterView());
            return viewHolder;
        } else {

            return onCreateHolder(parent, viewType);
        }
    }

    @Override
    public void onBindViewHolder(ABRecyclerViewHolder holder, int position) {
        // Any type other than the three fixed ones goes to onBindItemView with the list item and
        // its list index.
        if (getItemViewType(position) == Item.TYPE_ZOOM_HEADER) {
            onBindZoomHeaderView(holder.itemView);
        } else if (getItemViewType(position) == Item.TYPE_HEADER) {
            onBindHeaderView(holder.itemView);
        } else if (getItemViewType(position) == Item.TYPE_FOOTER) {
            onBindFooterView(holder.itemView);
        } else {
            onBindItemView(holder, getItemByPosition(position), getPosition(position));
        }
    }

    /**
     * Returns null when the list is null or the index is past its end, as it is for the footer
     * position.
     */
    protected T getItemByPosition(int position) {
        return list != null && list.size() > getPosition(position) ? list.get(getPosition(position)) : null;
    }

    /**
     * Takes off one place for each header in use: with both headers, adapter position 2 maps to
     * list index 0; with one header, position 1 maps to 0.
     */
    protected int getPosition(int position) {
        if (hasZoomHeader() && hasHeader())
            return position - 2;
        else if (hasZoomHeader() || hasHeader())
            return position - 1;
        return position;
    }

    @Override
    public int getItemCount() {
        // With both headers, a footer and 5 items, this adds up to 8.
        int count = 0;
        count += hasZoomHeader() ? 1 : 0;
        count += hasHeader() ? 1 : 0;
        count += hasFooter() ? 1 : 0;
        count += list.size();
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        int count = getItemCount();
        int type;
        // The order of the checks sets the layout. The zoom header takes position 0. The plain
        // header takes position 1, or 0 when there is no zoom header. The footer takes the last
        // position. With no zoom header, a header, 3 items and a footer, the count is 5 and
        // position 4 is the footer.
        if (hasZoomHeader() && position == 0) {
            type = Item.TYPE_ZOOM_HEADER;
        } else if (hasHeader() && position == getZoomHeaderCount()) {
            type = Item.TYPE_HEADER;
        } else if (hasFooter() && position == count - 1) {
            type = Item.TYPE_FOOTER;
        } else {
            type = Item.TYPE_NORMAR;
        }
        return type;
    }

    public void removeAll() {
        if (getList() != null) {
            // Calls clear through removeAll(self); the refresh runs at once on the main thread and
            // is posted to the main looper otherwise.
            getList().removeAll(getList());
            if (Looper.myLooper() == Looper.getMainLooper()) {
                notifyDataSetChanged();
            } else {
                new Handler(Looper.getMainLooper()).post(() -> notifyDataSetChanged());
            }
        }
    }

    /**
     * Appends and then posts the refresh to the main looper even on the main thread, so the
     * RecyclerView sees the new rows after the current message is done.
     */
    public void addAll(List<T> list) {
        if (getList() != null) {
            getList().addAll(list);
            new Handler(Looper.getMainLooper()).post(() -> notifyDataSetChanged());
        }

    }

    /**
     * Removes the first element equal to data, if there is one; a null list leaves everything
     * untouched.
     */
    public void removeItem(T data) {
        if (getList() != null) {
            getList().remove(data);
            new Handler(Looper.getMainLooper()).post(() -> notifyDataSetChanged());
        }
    }

    public void remove(int position) {
        // Position is an adapter position; getPosition takes off the headers to give the list index.
        if (getList() != null && getZoomHeaderCount() + getHeaderCount() <= position && getPosition(position) < getList().size()) {
            // This is reached only when the position falls on a list row; the check above filters
            // out header and footer positions.
            getList().remove(getPosition(position));
            new Handler(Looper.getMainLooper()).post(() -> notifyDataSetChanged());
        }
    }


    public Activity getActivity() {
        return mActivity;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Builds holders for every view type except the three header and footer types handled in
     * onCreateViewHolder.
     */
    public abstract ABRecyclerViewHolder onCreateHolder(ViewGroup parent, int viewType);

    protected abstract void onBindZoomHeaderView(View headerView);

    protected abstract void onBindHeaderView(View headerView);

    protected abstract void onBindFooterView(View footerView);

    protected abstract void onBindItemView(ABRecyclerViewHolder holder, T item, int position);

    /**
     * These constants serve as the view types returned by getItemViewType and compared in
     * onCreateViewHolder and onBindViewHolder.
     */
    public interface Item {
        int TYPE_ZOOM_HEADER = 0;
        int TYPE_HEADER = 1;
        int TYPE_FOOTER = 2;
        int TYPE_NORMAR = 3;
    }

    /**
     * The base class only stores this listener; subclasses decide when to call it.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }


}
