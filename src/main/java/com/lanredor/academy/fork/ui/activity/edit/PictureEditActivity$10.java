package com.lanredor.academy.fork.ui.activity.edit;

import com.lanredor.academy.fork.core.CanvasPack;
import com.lanredor.academy.fork.support.callbacks.IDownloadCanvasPackCallback;
import com.squareup.okhttp.Request;

/**
 * Download callback for canvas packs that reports progress and results to the activity; view
 * changes go through runOnUiThread.
 */
class PictureEditActivity$10 extends IDownloadCanvasPackCallback {
    final PictureEditActivity this$0;

    PictureEditActivity$10(PictureEditActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onDownloadPackStart() {
        // Callbacks may arrive off the main thread; view visibility must be changed on the UI
        // thread.
        this.this$0.runOnUiThread(this::_lambda$onDownloadPackStart$160);
    }

    final void _lambda$onDownloadPackStart$160() {
        // 8 is View.GONE and 0 is View.VISIBLE: hide retry, show the touch-blocking overlay and
        // the spinner.
        this.this$0.retry_iv.setVisibility(8);
        this.this$0.not_click_view.setVisibility(0);
        this.this$0.loading_cpb.setVisibility(0);
    }

    @Override
    public void onProgress(float progress) {
        // Eased progress, capped below completion until the pack is ready
        int progressCount = (int) (Math.pow((double) progress, 3.0d) * 100.0d);
        if (progressCount > 90) {
            progressCount = 90;
        }
        this.this$0.setDownloadProgress(progressCount);
    }

    @Override
    public void onDownloadResultForCanvasPackSuccess(CanvasPack canvasPack) {
        // Identity check: a result for a pack other than the current story's is ignored, so a
        // stale download cannot redraw the canvas.
        if (this.this$0.mCurrentStoryData.getCanvasPack() == canvasPack) {
            this.this$0.initShowCanvasDrawing();
        }
    }

    @Override
    public void onDownloadResultForCanvasPackFailed(CanvasPack canvasPack) {
        // Same identity guard as for success, so failures of outdated downloads are dropped.
        if (this.this$0.mCurrentStoryData.getCanvasPack() == canvasPack) {
            this.this$0.onDonaloadPackFailure();
        }
    }

    @Override
    public void onDownloadResultForCanvasPackError(CanvasPack canvasPack) {
        if (this.this$0.mCurrentStoryData.getCanvasPack() == canvasPack) {
            this.this$0.onDonaloadPackError();
        }
    }

    final void _lambda$onFailure$161() {
        this.this$0.onDonaloadPackFailure();
    }

    @Override
    public void onFailure(Request request, Exception e) {
        // Called by the network layer, possibly off the main thread, so the failure handling is
        // posted to the UI thread.
        this.this$0.runOnUiThread(this::_lambda$onFailure$161);
    }
}
