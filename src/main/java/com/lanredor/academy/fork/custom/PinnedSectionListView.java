package com.lanredor.academy.fork.custom;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView whose section rows stick to the top while the list scrolls under them, until the next
 * section row pushes them up. The adapter tells which view types are sections.
 */
public class PinnedSectionListView extends ListView {

    /**
     * Given a type from getItemViewType; true marks section rows, which are the rows that pin.
     */
    public interface PinnedSectionListAdapter extends ListAdapter {
        boolean isItemViewTypePinned(int viewType);
    }

    /**
     * Listener set by callers. The internal listener stays installed on super and forwards every
     * event here.
     */
    private OnScrollListener mDelegateOnScrollListener;
    private View mPinnedView;
    /**
     * Adapter position of the pinned section, without header views; -1 means nothing is pinned.
     */
    private int mPinnedPosition = -1;
    /**
     * Zero, or negative while the next section pushes the pinned view up by that many pixels.
     */
    private int mTranslateY;
    private ListAdapter mObservedAdapter;

    /**
     * Any data change drops the cached view, so the next scroll rebuilds it from the adapter.
     */
    private final DataSetObserver mDataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            mPinnedView = null;
        }

        @Override
        public void onInvalidated() {
            mPinnedView = null;
        }
    };

    private final OnScrollListener mOnScrollListener = new OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (mDelegateOnScrollListener != null) {
                mDelegateOnScrollListener.onScrollStateChanged(view, scrollState);
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if (mDelegateOnScrollListener != null) {
                mDelegateOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
            updatePinnedView(firstVisibleItem, visibleItemCount);
        }
    };

    public PinnedSectionListView(Context context) {
        this(context, null);
    }

    public PinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Goes straight to super, because the override below would only store it as the delegate.
        super.setOnScrollListener(mOnScrollListener);
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        // Only the internal listener reaches super. Any other listener is forwarded from it, so
        // pinning keeps working.
        if (listener == mOnScrollListener) {
            super.setOnScrollListener(listener);
        } else {
            mDelegateOnScrollListener = listener;
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The observer moves from the old adapter to the new one, so the old adapter's changes no
        // longer clear the view.
        mPinnedView = null;
        mPinnedPosition = -1;
        if (mObservedAdapter != null) {
            mObservedAdapter.unregisterDataSetObserver(mDataSetObserver);
        }
        mObservedAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(mDataSetObserver);
        }
        super.setAdapter(adapter);
    }

    /**
     * With headers or footers, getAdapter returns a HeaderViewListAdapter wrapper, so it is
     * unwrapped. Null means nothing pins.
     */
    private PinnedSectionListAdapter getPinnedAdapter() {
        ListAdapter adapter = getAdapter();
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        return adapter instanceof PinnedSectionListAdapter ? (PinnedSectionListAdapter) adapter : null;
    }

    /**
     * Positions outside the adapter, such as headers and footers, never pin.
     */
    private boolean isPinned(PinnedSectionListAdapter adapter, int position) {
        return position >= 0 && position < adapter.getCount() && adapter.isItemViewTypePinned(adapter.getItemViewType(position));
    }

    private void updatePinnedView(int firstVisibleItem, int visibleItemCount) {
        PinnedSectionListAdapter adapter = getPinnedAdapter();
        // In adapter positions: firstVisibleItem 3 with 2 headers gives 1. It is negative while a
        // header is at the top.
        int first = firstVisibleItem - getHeaderViewsCount();
        int section = -1;
        if (adapter != null) {
            // Walks back from the first visible row to the nearest section at or above it. min
            // keeps p inside the adapter while footers show.
            for (int p = Math.min(first, adapter.getCount() - 1); p >= 0; p--) {
                if (isPinned(adapter, p)) {
                    section = p;
                    break;
                }
            }
        }
        // No section at or above the top row, so nothing is drawn.
        if (section < 0) {
            mPinnedView = null;
            mPinnedPosition = -1;
            invalidate();
            return;
        }
        // Rebuilt only when the section changes or data changed. A null convertView keeps the
        // list's recycled rows out of it.
        if (section != mPinnedPosition || mPinnedView == null) {
            View view = adapter.getView(section, null, this);
            // Full inner width, own natural height.
            int width = getWidth() - getPaddingLeft() - getPaddingRight();
            view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            mPinnedView = view;
            mPinnedPosition = section;
        }
        mTranslateY = 0;
        int pinnedHeight = mPinnedView.getHeight();
        // Looks for the next visible section. If its top is within pinnedHeight of the top
        // padding, the pinned view shifts up by the overlap: height 40 and a top 25 below the
        // padding give -15.
        for (int p = first + 1; p < first + visibleItemCount && p < adapter.getCount(); p++) {
            if (isPinned(adapter, p)) {
                // The child index is the list position minus firstVisibleItem.
                View next = getChildAt(p + getHeaderViewsCount() - firstVisibleItem);
                if (next != null && next.getTop() - getPaddingTop() < pinnedHeight) {
                    mTranslateY = next.getTop() - getPaddingTop() - pinnedHeight;
                }
                break;
            }
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawn after the children so it covers the rows beneath it.
        super.dispatchDraw(canvas);
        if (mPinnedView != null) {
            canvas.save();
            canvas.translate(getPaddingLeft(), getPaddingTop() + mTranslateY);
            // The clip comes after the translate, so it covers exactly the pinned view's own area.
            canvas.clipRect(0, 0, mPinnedView.getWidth(), mPinnedView.getHeight());
            mPinnedView.draw(canvas);
            canvas.restore();
        }
    }
}
