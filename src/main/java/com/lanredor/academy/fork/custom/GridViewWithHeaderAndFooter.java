package com.lanredor.academy.fork.custom;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * GridView with full-width header rows above the items. Each header takes one whole row: its
 * first cell holds the header, stretched over the row, and the other cells are blank spacers of
 * the same height. Add the headers before setAdapter.
 */
public class GridViewWithHeaderAndFooter extends GridView {

    private final List<View> mHeaderViews = new ArrayList<>();
    private HeaderGridAdapter mHeaderAdapter;

    public GridViewWithHeaderAndFooter(Context context) {
        super(context);
    }

    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Each header adds one whole row of cells. With an adapter already set, the grid is told to
     * rebuild so items shift down.
     */
    public void addHeaderView(View view) {
        mHeaderViews.add(view);
        if (mHeaderAdapter != null) {
            mHeaderAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // getAdapter then returns the wrapper, not the adapter passed in. Passing null clears it.
        mHeaderAdapter = adapter == null ? null : new HeaderGridAdapter(adapter);
        super.setAdapter(mHeaderAdapter);
    }

    private int getColumns() {
        // getNumColumns can be AUTO_FIT (-1) before the first layout. Clamping to 1 keeps header
        // maths from dividing by zero or going negative.
        return Math.max(1, getNumColumns());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The count is read before and after measuring because auto_fit settles the column count
        // during measure. A change moves every header cell, so the adapter is notified.
        int columns = getColumns();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mHeaderAdapter != null && columns != getColumns()) {
            mHeaderAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Holds a header in the first cell of its row and measures it at the full row width.
     */
    private class FullWidthLayout extends FrameLayout {
        FullWidthLayout(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Row width is the grid width minus both paddings. For example, 1080 px with 24 px
            // grid padding each side gives 1032. Math.max keeps the spec from going negative.
            int width = GridViewWithHeaderAndFooter.this.getMeasuredWidth() - getPaddingLeft() - getPaddingRight()
                    - GridViewWithHeaderAndFooter.this.getPaddingLeft() - GridViewWithHeaderAndFooter.this.getPaddingRight();
            super.onMeasure(MeasureSpec.makeMeasureSpec(Math.max(0, width), MeasureSpec.EXACTLY), heightMeasureSpec);
        }
    }

    private class HeaderGridAdapter extends BaseAdapter {
        private final ListAdapter mAdapter;

        HeaderGridAdapter(ListAdapter adapter) {
            mAdapter = adapter;
            // Forwards changes of the wrapped adapter so the grid refreshes with it.
            adapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            });
        }

        private int headerCells() {
            // For example, 2 headers at 3 columns fill positions 0 to 5, so adapter item 0 sits at
            // position 6.
            return mHeaderViews.size() * getColumns();
        }

        @Override
        public int getCount() {
            return headerCells() + mAdapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return position < headerCells() ? null : mAdapter.getItem(position - headerCells());
        }

        @Override
        public long getItemId(int position) {
            return position < headerCells() ? -1 : mAdapter.getItemId(position - headerCells());
        }

        @Override
        public boolean isEnabled(int position) {
            return position >= headerCells() && mAdapter.isEnabled(position - headerCells());
        }

        @Override
        public boolean areAllItemsEnabled() {
            // Header cells are disabled, so this can never be true.
            return false;
        }

        @Override
        public int getViewTypeCount() {
            // One extra type is declared, but header cells report IGNORE_ITEM_VIEW_TYPE and are
            // never recycled. Each header cell is built anew in getView.
            return mAdapter.getViewTypeCount() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            return position < headerCells() ? IGNORE_ITEM_VIEW_TYPE : mAdapter.getItemViewType(position - headerCells());
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (position >= headerCells()) {
                return mAdapter.getView(position - headerCells(), convertView, parent);
            }
            // Header index is position / columns. For example, position 4 at 3 columns is header
            // 1, cell 1, which is a spacer.
            View header = mHeaderViews.get(position / getColumns());
            if (position % getColumns() == 0) {
                // A view can have only one parent, so the header leaves its previous frame first.
                // Without this, addView throws IllegalStateException.
                if (header.getParent() instanceof ViewGroup) {
                    ((ViewGroup) header.getParent()).removeView(header);
                }
                FullWidthLayout layout = new FullWidthLayout(getContext());
                layout.addView(header);
                return layout;
            }
            View spacer = new View(getContext());
            spacer.setVisibility(View.INVISIBLE);
            // Spacers match the header height so the row keeps one height. The measured height is
            // used if known, else a fixed layout height. MATCH_PARENT or WRAP_CONTENT, being
            // negative, becomes 0.
            spacer.setMinimumHeight(header.getHeight() > 0 ? header.getHeight()
                    : header.getLayoutParams() != null ? Math.max(0, header.getLayoutParams().height) : 0);
            return spacer;
        }
    }
}
