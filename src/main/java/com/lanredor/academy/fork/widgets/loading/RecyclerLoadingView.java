package com.lanredor.academy.fork.widgets.loading;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * The RecyclerView of the explore grid, paged by an OnRecyclerViewScrollListener.
 */
public class RecyclerLoadingView extends RecyclerView {

    /**
     * Plain RecyclerView; paging comes from the scroll listener attached to it, not from this
     * class.
     */
    public RecyclerLoadingView(Context context) {
        super(context);
    }

    public RecyclerLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
