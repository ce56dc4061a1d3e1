/*
 * Callbacks deciding whether a refresh may start, and starting it, for an XLFrameLayout.
 */
package com.lanredor.academy.fork.widgets.XLPullToRefresh;

import android.view.View;

public interface XLHandler {

    public boolean checkCanDoRefresh(final XLFrameLayout frame, final View content, final View header);

    public void onRefreshBegin(final XLFrameLayout frame);
}
