package com.lanredor.academy.fork.support.interfaces;

/**
 * Receives a new view size along with the screen size.
 */
public abstract class OnSizeChangedListener {

    public abstract void onSizeChanged(int width, int height, int screenW, int screenH);
}
