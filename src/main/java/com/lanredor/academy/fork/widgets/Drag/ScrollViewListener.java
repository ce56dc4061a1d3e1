/*
 * Callback for a view's scroll changes, giving new and old offsets.
 */
package com.lanredor.academy.fork.widgets.Drag;

import android.view.View;

public interface ScrollViewListener
{

    void onScrollChanged(View scrollView, int x, int y, int oldx, int oldy);
}
