package com.lanredor.academy.fork.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.lanredor.academy.fork.support.interfaces.OnSizeChangedListener;

/**
 * ScrollView that reports its size changes (for example when the soft keyboard opens), with the
 * same hook as PageHeaderListView.
 */
public class ScrollViewSizeChange extends ScrollView {

    private OnSizeChangedListener mOnSizeChangedListener;

    public ScrollViewSizeChange(Context context) {
        super(context);
    }

    public ScrollViewSizeChange(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The listener is called after super, so the view already has its new size. With no listener,
     * nothing is reported.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mOnSizeChangedListener != null) {
            mOnSizeChangedListener.onSizeChanged(w, h, oldw, oldh);
        }
    }

    /**
     * Only one listener is kept; a new one replaces the old, and null stops the reports.
     */
    public void setOnSizeChangedListener(OnSizeChangedListener onSizeChangedListener) {
        mOnSizeChangedListener = onSizeChangedListener;
    }
}
