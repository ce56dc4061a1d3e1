package com.lanredor.academy.fork.ui.activity.animationview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * RecyclerView of the story viewer with a scroll-by that takes a duration: 0 or less jumps at
 * once, anything else scrolls smoothly.
 */
public class RecyclerViewSelf extends RecyclerView {

    public RecyclerViewSelf(Context context) {
        super(context);
    }

    public RecyclerViewSelf(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * duration only picks between jumping and smooth scrolling. The smooth scroll runs at
     * RecyclerView's own speed, not for this long.
     */
    public void smoothScrollBy(int dx, int dy, int duration) {
        if (duration <= 0) {
            scrollBy(dx, dy);
        } else {
            smoothScrollBy(dx, dy);
        }
    }
}
