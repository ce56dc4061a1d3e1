/*
 * List view that asks for the previous page when the user scrolls to the top. It listens to its
 * own scroll events and uses a LoadingHeader as a state machine. TheEnd blocks loading until the
 * list moves at least two items down, and Idle allows a load at the top. Loading and TheOver block
 * further requests until the caller reports a new state through setHeaderState.
 */
package com.lanredor.academy.fork.widgets.loading;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.lanredor.academy.fork.support.interfaces.OnSizeChangedListener;

/**
 * 滚动到顶部时加载上一页数据的列表控件
 * 
 */
public class PageHeaderListView extends ListView implements AbsListView.OnScrollListener {

    private static final String LOG_TAG = "PageListView";
    private static boolean DEBUG = true;

    private LoadingHeader mLoadingHeader;
    private OnLoadPrevListener mLoadPrevListener;
    private OnSizeChangedListener mOnSizeChangedListener;

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mOnSizeChangedListener != null) {
            mOnSizeChangedListener.onSizeChanged(w, h, oldw, oldh);
        }
    }
    public void setOnSizeChangedListener(OnSizeChangedListener onSizeChangedListener){
        mOnSizeChangedListener = onSizeChangedListener;
    }

    public PageHeaderListView(Context context) {
        this(context, null);
    }

    public PageHeaderListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PageHeaderListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mLoadingHeader = new LoadingHeader(getContext());
        // Starting in TheEnd means no load fires while the list first sits at the top; the user
        // must scroll down first.
        mLoadingHeader.setState(LoadingHeader.State.TheEnd);
        setOnScrollListener(this);
    }

    public void setLoadPrevListener(OnLoadPrevListener listener) {
        mLoadPrevListener = listener;
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (mLoadingHeader.getState() == LoadingHeader.State.TheEnd) {
            // Re-arms loading once the first visible index reaches 2, so coming back to the top
            // can trigger a load.
            if (firstVisibleItem >= 2) {
                mLoadingHeader.setState(LoadingHeader.State.Idle);
            }
        } else {
            if (mLoadingHeader.getState() == LoadingHeader.State.Loading || mLoadingHeader.getState() == LoadingHeader.State.TheOver) {
                return;
            }
            // Example: with 20 items, 8 visible and index 0 first, a load starts. With 5 items,
            // with every item on screen, or with only header and footer views, nothing happens.
            if (firstVisibleItem < 1 && totalItemCount > 5
                    && visibleItemCount != totalItemCount && totalItemCount != 0
                    && totalItemCount != getHeaderViewsCount() + getFooterViewsCount()) {
                if (mLoadPrevListener != null) {
                    // Setting Loading before the callback keeps later scroll events from
                    // requesting the same page again.
                    mLoadingHeader.setState(LoadingHeader.State.Loading);
                    mLoadPrevListener.onLoadPrev();
                }
            }
        }
    }

    public View getLoadingHeaderView(){
        return mLoadingHeader.getView();
    }

    public void setHeaderState(LoadingHeader.State status) {
        // TheEnd also detaches the header view from the list.
        if(status == LoadingHeader.State.TheEnd)
            removeHeaderView(mLoadingHeader.getView());
        mLoadingHeader.setState(status);
    }
}
