/*
 * Callbacks that let a view follow an XLFrameLayout refresh: reset, prepare, begin and complete
 * stages, plus each position change with touch state and offsets.
 */
package com.lanredor.academy.fork.widgets.XLPullToRefresh;

public interface XLUIHandler {

    public void onUIReset(XLFrameLayout frame);

    public void onUIRefreshPrepare(XLFrameLayout frame);

    public void onUIRefreshBegin(XLFrameLayout frame);

    public void onUIRefreshComplete(XLFrameLayout frame);

    /**
     * Called when the position of the pulled content changes.
     */
    public void onUIPositionChange(XLFrameLayout frame, boolean isUnderTouch, byte status, int currentPos, int lastPos, float headerHeight, float offsetToRefresh);
}
