package com.lanredor.academy.fork.support.interfaces;

import android.view.View;

public interface ScrollViewListener
{

    /**
     * Receives the new and the previous scroll offsets of the view.
     */
    void onScrollChanged(View view, int x, int y, int oldx, int oldy);

}
