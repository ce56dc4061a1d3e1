/*
 * Event carrying one CanvasPack reference, set only in the constructor and exposed through a
 * getter.
 */
package com.lanredor.academy.fork.support.events;

import com.lanredor.academy.fork.core.CanvasPack;

/**
 * 暂存的eventbus
 */

public class DraftSaveEvent {
    private CanvasPack canvasPack;

    public DraftSaveEvent(CanvasPack canvasPack) {
        this.canvasPack = canvasPack;
    }

    public CanvasPack getCanvasPack() {
        return canvasPack;
    }
}
