/*
 * Listener for a CanvasPack download. The start and progress hooks have empty defaults. The pack's
 * success, failed and error results and a request-level failure carrying its Exception are
 * abstract and must be implemented.
 */
package com.lanredor.academy.fork.support.callbacks;

import com.lanredor.academy.fork.core.CanvasPack;
import com.squareup.okhttp.Request;

public abstract class IDownloadCanvasPackCallback {

    public void onDownloadPackStart(){};

    public void onProgress(float progress){}

    public abstract void onDownloadResultForCanvasPackSuccess(CanvasPack canvasPack);

    public abstract void onDownloadResultForCanvasPackFailed(CanvasPack canvasPack);

    public abstract void onDownloadResultForCanvasPackError(CanvasPack canvasPack);

    public abstract void onFailure(Request request, Exception e);
}
