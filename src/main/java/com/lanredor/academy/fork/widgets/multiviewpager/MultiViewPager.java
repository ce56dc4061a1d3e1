package com.lanredor.academy.fork.widgets.multiviewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * ViewPager that lets the neighbouring pages show beside the current one: children are drawn
 * outside the padding and the page bounds.
 */
public class MultiViewPager extends ViewPager {

    public MultiViewPager(Context context) {
        this(context, null);
    }

    public MultiViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Both are needed: one lets pages draw into the padding, the other lets a page draw past
        // its own bounds.
        setClipToPadding(false);
        setClipChildren(false);
    }
}
