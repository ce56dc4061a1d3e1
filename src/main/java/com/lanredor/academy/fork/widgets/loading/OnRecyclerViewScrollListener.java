package com.lanredor.academy.fork.widgets.loading;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

/**
 * Asks for the next page when the list is scrolled to its last row. The owner keeps the state in
 * step with its footer through setLoadingFooterViewState; a page is asked for only in Idle or after
 * NetWorkError, and only when the adapter holds more than currentTotalItemCount rows.
 */
public abstract class OnRecyclerViewScrollListener extends RecyclerView.OnScrollListener implements OnLoadingMoreListener {

    private LoadingFooterView.State mState = LoadingFooterView.State.Idle;

    private int currentTotalItemCount = 0;

    public void setLoadingFooterViewState(LoadingFooterView.State state) {
        mState = state;
    }

    public void setCurrentTotalItemCount(int currentTotalItemCount) {
        this.currentTotalItemCount = currentTotalItemCount;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Only downward scrolls (dy > 0) can load. Upward scrolls and dy 0 never do.
        if (dy <= 0 || (mState != LoadingFooterView.State.Idle && mState != LoadingFooterView.State.NetWorkError)) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        int lastVisible = -1;
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            // A staggered grid reports one last position per span, so the largest one counts.
            for (int position : ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null)) {
                lastVisible = Math.max(lastVisible, position);
            }
        } else if (layoutManager instanceof LinearLayoutManager) {
            lastVisible = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        }
        // With no layout manager, lastVisible stays -1, so nothing loads.
        int totalItemCount = layoutManager == null ? 0 : layoutManager.getItemCount();
        // Example: with currentTotalItemCount 20, an adapter of 30 rows and row 29 visible, a page
        // is requested. If the adapter still holds 20, nothing is asked for.
        if (totalItemCount > currentTotalItemCount && lastVisible >= totalItemCount - 1) {
            // Switching to Loading blocks further requests until the owner sets Idle or
            // NetWorkError again.
            mState = LoadingFooterView.State.Loading;
            // onState runs before onLoadMore, so the footer can show before the request starts.
            onState(mState);
            onLoadMore();
        }
    }
}
