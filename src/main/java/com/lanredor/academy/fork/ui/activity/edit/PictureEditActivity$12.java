/*
 * Duplicates the page being edited and inserts the copy right after the pinned page, which then
 * becomes the new pinned page.
 */
package com.lanredor.academy.fork.ui.activity.edit;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.lanredor.academy.fork.support.provider.Story.StoryData;
import com.lanredor.academy.fork.support.thread.PriorityRunnable;

class PictureEditActivity$12 extends PriorityRunnable {

    final PictureEditActivity pictureEditActivity;
    final Bitmap finalBitmap;

    PictureEditActivity$12(PictureEditActivity pictureEditActivity, int priority, Bitmap finalBitmap) {
        super(priority);
        this.pictureEditActivity = pictureEditActivity;
        this.finalBitmap = finalBitmap;
    }

    @Override
    public void run() {
        // Stores the canvas drawing, its changed flag and finalBitmap into the current page before
        // copying, so the copy carries the latest edits.
        pictureEditActivity.handlerCurrentStoryDataForCopy(pictureEditActivity.vector_canvas.getDrawing(), pictureEditActivity.vector_canvas.isCurrentDrawingChange(), finalBitmap);
        pictureEditActivity.mCurrentStoryData = StoryData.copyStoryData(pictureEditActivity.mCurrentStoryData);
        // UI work goes to the main looper: the canvas switches to the copy's drawing with its
        // change flag cleared, and the copy is inserted after the pinned item, e.g. pinned index 2
        // puts the copy at 3 and pins index 3.
        new Handler(Looper.getMainLooper()).post(() -> {
            pictureEditActivity.vector_canvas.setDrawing(pictureEditActivity.mCurrentStoryData.getDrawing());
            pictureEditActivity.vector_canvas.setCurrentDrawingChange(false);
            int pinnedIndex = pictureEditActivity.mStoryDataProvider.getPinnedItemIndex();
            pictureEditActivity.mStoryDataProvider.insertItem(pinnedIndex + 1, pictureEditActivity.mCurrentStoryData);
            pictureEditActivity.mStoryDataProvider.modifyItemPinned(pinnedIndex + 1);
            pictureEditActivity.refreshStoryPreview(true);
            pictureEditActivity.handleCore(pictureEditActivity.mCurrentStoryData.getOriginalBitmap(), true);
        });
    }
}
