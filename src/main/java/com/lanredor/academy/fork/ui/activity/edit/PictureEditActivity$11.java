/*
 * Handles the result of downloading one story page's canvas pack, where the page is picked by its
 * position in the activity's story list. On success, a background thread rebuilds the page. It
 * decodes the original photo into a square bitmap and the vector data into a drawing, then
 * combines both with the page's frame through getFinalBitmap. The thumbnail, preview and JPEG
 * bytes are then stored on the list entry. Each failure callback, and each success run that
 * completes, ends by clearing that entry's loading flag and refreshing the preview adapter on the
 * main looper.
 */
package com.lanredor.academy.fork.ui.activity.edit;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.lanredor.academy.fork.bean.timeline.TimelineBean;
import com.lanredor.academy.fork.core.CanvasPack;
import com.lanredor.academy.fork.model.Drawing;
import com.lanredor.academy.fork.model.ForkFile;
import com.lanredor.academy.fork.support.callbacks.IDownloadCanvasPackCallback;
import com.lanredor.academy.fork.support.provider.Story.StoryData;
import com.lanredor.academy.fork.support.utils.BitmapUtil;
import com.lanredor.academy.fork.support.utils.FileUtil;
import com.lanredor.academy.fork.support.utils.TextUtil;
import com.squareup.okhttp.Request;

class PictureEditActivity$11 extends
        IDownloadCanvasPackCallback {

    final PictureEditActivity activity;
    /**
     * Position of the page in mStoryDataProvider's list, fixed at construction; every write and
     * every loading-flag reset goes to this index, so the entry must still be there when the
     * callback fires.
     */
    final int finalIndex;

    PictureEditActivity$11(PictureEditActivity activity, int finalIndex) {
        this.activity = activity;
        this.finalIndex = finalIndex;
    }

    @Override
    public void onDownloadResultForCanvasPackSuccess(final CanvasPack canvasPack) {
        // Decoding and scaling bitmaps runs on a new thread; only the final flag reset is posted
        // back to the main looper.
        new Thread(() -> {
            TimelineBean timelineBean = canvasPack.getTimelineBean();
            // Both ForkFile constructors below need values from the timeline bean, so without one
            // the run stops here and nothing is posted.
            if (!TextUtil.isValidate(timelineBean))
                return;
            try {
                Bitmap bitmap = null;
                byte[] photo = canvasPack.getOriginalPhoto();
                if (TextUtil.isValidate(photo)) {
                    ForkFile forkFile = new ForkFile(photo, timelineBean.htwo, 3);
                    double[] size = forkFile.orginalSize();
                    if (size != null) {
                        double width = size[0], height = size[1];
                        // The stored size is the shorter edge, e.g. a 1200 by 800 photo gives 800,
                        // so the bitmap created below is 800 by 800.
                        double finalSize = width > height ? height : width;
                        activity.mStoryDataProvider.getList().get(finalIndex).getCanvasPack().setCurrentOriginalSize((int) finalSize);
                    }

                    // Read back from the canvas pack, so when orginalSize returns null the size
                    // already held by that pack is used instead.
                    int currentOriginalSize = activity.mStoryDataProvider.getList().get(finalIndex).getCanvasPack().getCurrentOriginalSize();

                    bitmap = Bitmap.createBitmap(currentOriginalSize, currentOriginalSize, Bitmap.Config.ARGB_8888);
                    forkFile.originalPhoto(bitmap);

                    activity.mStoryDataProvider.getList().get(finalIndex).setOriginalBitmapForDownload(bitmap);
                }

                Drawing drawing = null;
                byte[] vector = canvasPack.getVectorData();
                if (TextUtil.isValidate(vector)) {
                    ForkFile forkFile = new ForkFile(vector, timelineBean.hone, 1);
                    // The drawing is rendered onto a square whose side is the screen width,
                    // independent of the photo's size.
                    Bitmap drawBitmap = Bitmap.createBitmap(activity.mScreenWidth, activity.mScreenWidth, Bitmap.Config.ARGB_8888);
                    drawing = new Drawing(forkFile.drawing(drawBitmap));
                    activity.mStoryDataProvider.getList().get(finalIndex).setDrawing(drawing);
                    activity.mStoryDataProvider.getList().get(finalIndex).getCanvasPack().setVectorData(drawing, true);
                }

                // Either drawing or bitmap can still be null here if the pack's vector data or
                // photo did not pass validation.
                Bitmap finalBitmap = activity.getFinalBitmap(drawing, bitmap, activity.mStoryDataProvider.getList().get(finalIndex).getFrameID());
                // Thumbnail, preview and JPEG bytes are all derived from the same composed bitmap,
                // so they show the same picture.
                activity.mStoryDataProvider.getList().get(finalIndex).setThumbBitmap(BitmapUtil.squareScaleBitmap(finalBitmap, CanvasPack.PACK_THUMNAIL_PICTURE_SIZE));
                activity.mStoryDataProvider.getList().get(finalIndex).setPreViewBitmap(BitmapUtil.squareScaleBitmap(finalBitmap, CanvasPack.PACK_PREVIEW_PICTURE_SIZE));
                activity.mStoryDataProvider.getList().get(finalIndex).getCanvasPack().setFinalPhoto(FileUtil.Bitmap2BytesForJPEG(finalBitmap, true));

                // Posted to the main looper because markStoryLoadingDone changes the adapter,
                // which must happen on the UI thread.
                new Handler(Looper.getMainLooper()).post(() -> markStoryLoadingDone(finalIndex));
            } catch (NullPointerException e) {

            }

        }).start();
    }

    final void markStoryLoadingDone(int index) {
        activity.mStoryDataProvider.getList().get(index).setLoading(false);
        activity.mStoryPriviewNavAdapter.notifyDataSetChanged();
    }

    /**
     * The failed, error and network-failure callbacks all do the same reset as
     * markStoryLoadingDone, so the page stops showing as loading without any content being set.
     */
    @Override
    public void onDownloadResultForCanvasPackFailed(CanvasPack canvasPack) {
        new Handler(Looper.getMainLooper()).post(() -> {
            activity.mStoryDataProvider.getList().get(finalIndex).setLoading(false);
            activity.mStoryPriviewNavAdapter.notifyDataSetChanged();
        });
    }

    @Override
    public void onDownloadResultForCanvasPackError(CanvasPack canvasPack) {
        new Handler(Looper.getMainLooper()).post(() -> {
            activity.mStoryDataProvider.getList().get(finalIndex).setLoading(false);
            activity.mStoryPriviewNavAdapter.notifyDataSetChanged();
        });
    }

    @Override
    public void onFailure(Request request, Exception e) {
        new Handler(Looper.getMainLooper()).post(() -> {
            activity.mStoryDataProvider.getList().get(finalIndex).setLoading(false);
            activity.mStoryPriviewNavAdapter.notifyDataSetChanged();
        });
    }
}
