/*
 * Callback for a batch photo download: done receives URL-to-bitmap results, failure signals an
 * error, and onUpdate reports progress.
 */
package com.lanredor.academy.fork.fresco.download;

import android.graphics.Bitmap;

import java.util.Map;

public interface FrescoPhotoDownloadListener {
    void done(Map<String, Bitmap> multiBitmap);

    void failure();

    void onUpdate(int progress, int currentIndex);
}
