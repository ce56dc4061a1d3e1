package com.lanredor.academy.fork.widgets.loading;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * 滚动到底部时加载下一页数据的列表控件 (the mirror of PageHeaderListView)
 */
public class PageFooterListView extends ListView implements AbsListView.OnScrollListener {

    private LoadingFooter mLoadingFooter;
    private OnLoadNextListener mLoadNextListener;

    public PageFooterListView(Context context) {
        this(context, null);
    }

    public PageFooterListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PageFooterListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mLoadingFooter = new LoadingFooter(getContext());
        // The footer row is not selectable and carries no data.
        addFooterView(mLoadingFooter.getView(), null, false);
        setOnScrollListener(this);
    }

    public void setLoadNextListener(OnLoadNextListener listener) {
        mLoadNextListener = listener;
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        LoadingFooter.State state = mLoadingFooter.getState();
        // TheEnd is armed again once the list is scrolled two rows away from the bottom.
        if (state == LoadingFooter.State.TheEnd) {
            if (firstVisibleItem + visibleItemCount <= totalItemCount - 2) {
                mLoadingFooter.setState(LoadingFooter.State.Idle);
            }
        } else if (state == LoadingFooter.State.Idle) {
            // Loads only at the bottom of a non-empty list that does not fit on one screen and
            // holds more than header and footer rows.
            if (firstVisibleItem + visibleItemCount >= totalItemCount && totalItemCount != 0
                    && visibleItemCount != totalItemCount
                    && totalItemCount != getHeaderViewsCount() + getFooterViewsCount()) {
                // With no listener the footer stays Idle and shows no spinner.
                if (mLoadNextListener != null) {
                    mLoadingFooter.setState(LoadingFooter.State.Loading);
                    mLoadNextListener.onLoadNext();
                }
            }
        }
    }

    public void setFooterState(LoadingFooter.State status) {
        mLoadingFooter.setState(status);
    }
}
