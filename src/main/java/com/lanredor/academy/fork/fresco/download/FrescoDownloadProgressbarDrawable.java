package com.lanredor.academy.fork.fresco.download;

import com.facebook.drawee.drawable.ProgressBarDrawable;

/**
 * Progress bar of one download holder: Fresco sets its level 0..10000 as the image loads, and each
 * change is reported to the listener as a percentage for this index.
 */
public class FrescoDownloadProgressbarDrawable extends ProgressBarDrawable {

    private final FrescoPhotoDownloadListener mListener;
    private final int mIndex;

    public FrescoDownloadProgressbarDrawable(FrescoPhotoDownloadListener listener, int index) {
        this.mListener = listener;
        this.mIndex = index;
    }

    @Override
    protected boolean onLevelChange(int level) {
        if (mListener != null) {
            // Integer division turns level into percent: 4567 gives 45, and only 10000 gives 100.
            mListener.onUpdate(level / 100, mIndex);
        }
        // super still draws the bar.
        return super.onLevelChange(level);
    }
}
