package com.lanredor.academy.fork.widgets.XLPullToRefresh;

import android.content.Context;
import android.util.AttributeSet;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * The pull-to-refresh frame that XLHandler and XLUIHandler are written against; it is the
 * ultra-ptr PtrFrameLayout.
 */
public class XLFrameLayout extends PtrFrameLayout {

    /**
     * Adds no behaviour; the two constructors allow creation in code and inflation from XML.
     */
    public XLFrameLayout(Context context) {
        super(context);
    }

    public XLFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
