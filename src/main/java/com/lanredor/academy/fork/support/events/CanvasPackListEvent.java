/*
 * Event carrying a CanvasPack list. It keeps the passed reference and returns it from the getter.
 */
package com.lanredor.academy.fork.support.events;

import com.lanredor.academy.fork.core.CanvasPack;

import java.util.List;

/**
 * canvaspack回调得到的list
 */

public class CanvasPackListEvent{

    List<CanvasPack> canvasPackList;

    public CanvasPackListEvent(List<CanvasPack> canvasPackList) {
        this.canvasPackList = canvasPackList;
    }

    public List<CanvasPack> getCanvasPackList() {
        return canvasPackList;
    }
}
