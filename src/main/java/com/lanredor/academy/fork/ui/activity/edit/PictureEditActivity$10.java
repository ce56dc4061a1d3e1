/*
 * Follows a canvas pack download for a PictureEditActivity. It reports start and progress to the
 * activity's loading views, and passes success, failure and error results on only when they
 * concern the current story's pack. Start and request-failure work is posted with runOnUiThread
 * because it touches views; the result handlers call the activity directly.
 */
package com.lanredor.academy.fork.ui.activity.edit;

import android.view.View;

import com.lanredor.academy.fork.core.CanvasPack;
import com.lanredor.academy.fork.support.callbacks.IDownloadCanvasPackCallback;
import com.squareup.okhttp.Request;

class PictureEditActivity$10 extends IDownloadCanvasPackCallback {
    final PictureEditActivity activity;

    PictureEditActivity$10(PictureEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDownloadPackStart() {
        this.activity.runOnUiThread(this::showLoading);
    }

    final void showLoading() {
        // Hide retry, show the touch-blocking overlay and the spinner.
        this.activity.retry_iv.setVisibility(View.GONE);
        this.activity.not_click_view.setVisibility(View.VISIBLE);
        this.activity.loading_cpb.setVisibility(View.VISIBLE);
    }

    @Override
    public void onProgress(float progress) {
        // Eased progress, capped below completion until the pack is ready
        int progressCount = (int) (Math.pow(progress, 3.0d) * 100.0d);
        // Cubing slows early growth: progress 0.5 gives 0.125 × 100 = 12, while 0.97 gives 91 and
        // 1.0 gives 100, both capped to 90.
        if (progressCount > 90) {
            progressCount = 90;
        }
        this.activity.setDownloadProgress(progressCount);
    }

    @Override
    public void onDownloadResultForCanvasPackSuccess(CanvasPack canvasPack) {
        // Compared by reference, so a result for a pack that is no longer the current story's is
        // dropped, even an equal but distinct object.
        if (this.activity.mCurrentStoryData.getCanvasPack() == canvasPack) {
            this.activity.initShowCanvasDrawing();
        }
    }

    @Override
    public void onDownloadResultForCanvasPackFailed(CanvasPack canvasPack) {
        if (this.activity.mCurrentStoryData.getCanvasPack() == canvasPack) {
            this.activity.onDonaloadPackFailure();
        }
    }

    @Override
    public void onDownloadResultForCanvasPackError(CanvasPack canvasPack) {
        if (this.activity.mCurrentStoryData.getCanvasPack() == canvasPack) {
            this.activity.onDonaloadPackError();
        }
    }

    /**
     * Unlike the result handlers, it reports failure with no pack check.
     */
    final void notifyFailure() {
        this.activity.onDonaloadPackFailure();
    }

    @Override
    public void onFailure(Request request, Exception e) {
        this.activity.runOnUiThread(this::notifyFailure);
    }
}
