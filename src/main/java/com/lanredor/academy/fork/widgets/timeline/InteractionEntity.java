package com.lanredor.academy.fork.widgets.timeline;

import android.graphics.Rect;
import android.view.View;

/**
 * One touch area drawn by the interaction button views: its bounds and what a tap on it does.
 */
public class InteractionEntity {

    /**
     * The Rect is kept as given, so changing that object later also moves this touch area.
     */
    private Rect rect;
    private View.OnClickListener listener;

    public Rect getRect() {
        return rect;
    }

    public void setRect(Rect rect) {
        this.rect = rect;
    }

    public View.OnClickListener getListener() {
        return listener;
    }

    public void setListener(View.OnClickListener listener) {
        this.listener = listener;
    }
}
