/*
 * Rebuilds the derived images of every page in the story list on the calling thread, then resumes
 * editing with pictureBitmap on the main looper.
 */
package com.lanredor.academy.fork.ui.activity.edit;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.lanredor.academy.fork.core.CanvasPack;
import com.lanredor.academy.fork.support.provider.Story.StoryData;
import com.lanredor.academy.fork.support.thread.PriorityRunnable;
import com.lanredor.academy.fork.support.utils.BitmapUtil;
import com.lanredor.academy.fork.support.utils.FileUtil;

class PictureEditActivity$4 extends PriorityRunnable {

    final PictureEditActivity pictureEditActivity;
    final Bitmap pictureBitmap;

    PictureEditActivity$4(PictureEditActivity pictureEditActivity, int priority, Bitmap pictureBitmap) {
        super(priority);
        this.pictureEditActivity = pictureEditActivity;
        this.pictureBitmap = pictureBitmap;
    }

    @Override
    public void run() {
        for (StoryData storyData : pictureEditActivity.mStoryDataProvider.getStoryDataList()) {
            // Combines the recovered drawing, original bitmap and frame; if that yields null, the
            // plain original bitmap is used.
            Bitmap filterBitmap = pictureEditActivity.getFinalBitmap(storyData.getDrawingForRecover(), storyData.getOriginalBitmap(), storyData.getFrameID());
            if (filterBitmap == null)
                filterBitmap = storyData.getOriginalBitmap();
            // A page with neither a combined nor an original bitmap keeps its old images.
            if (filterBitmap != null) {
                // A page saved while it was being edited has no final picture yet; publishing needs one.
                if (storyData.getCanvasPack().getFinalPhoto() == null) {
                    storyData.getCanvasPack().setFinalPhoto(FileUtil.Bitmap2BytesForJPEG(filterBitmap, false));
                }
                // Unlike the final photo, which is kept when it already exists, thumbnail and
                // preview are regenerated on every run.
                storyData.setThumbBitmap(BitmapUtil.squareScaleBitmap(filterBitmap, CanvasPack.PACK_THUMNAIL_PICTURE_SIZE));
                storyData.setPreViewBitmap(BitmapUtil.squareScaleBitmap(filterBitmap, CanvasPack.PACK_PREVIEW_PICTURE_SIZE));
            }
        }
        // Sticker setup and handleCore run only after all pages are processed, on the UI thread.
        new Handler(Looper.getMainLooper()).post(() -> {
            pictureEditActivity.initSticker();
            pictureEditActivity.handleCore(pictureBitmap, false);
        });
    }
}
