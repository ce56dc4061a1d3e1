/*
 * Event handing a CanvasPackManager instance to subscribers; the field is set only by the
 * constructor.
 */
package com.lanredor.academy.fork.support.events;

import com.lanredor.academy.fork.core.manager.CanvasPackManager;

/**
 * 上传canvaspackmanager的eventbus
 */

public class CanvasPackUploadEvent {
    private CanvasPackManager canvasPackManager;

    public CanvasPackUploadEvent(CanvasPackManager canvasPackManager) {
        this.canvasPackManager = canvasPackManager;
    }

    public CanvasPackManager getCanvasPackManager() {
        return canvasPackManager;
    }
}
