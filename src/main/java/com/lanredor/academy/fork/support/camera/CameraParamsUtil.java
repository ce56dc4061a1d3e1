package com.lanredor.academy.fork.support.camera;

import android.hardware.Camera;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Picks camera sizes whose width/height ratio matches the screen's.
 */
public class CameraParamsUtil {

    /**
     * This is an absolute difference of width/height ratios. With 16:9 (1.778) requested, 1280x720
     * matches and 1440x800 (1.8, off by 0.022) also matches, but 4:3 does not.
     */
    private static final float RatioTolerance = 0.03f;
    private static CameraParamsUtil sInstance;

    public static synchronized CameraParamsUtil getInstance() {
        if (sInstance == null) sInstance = new CameraParamsUtil();
        return sInstance;
    }

    /**
     * Smallest size of the ratio screenProp with a height of at least minHeight, or null.
     */
    public Camera.Size getPropPictureSize(List<Camera.Size> sizes, float screenProp, int minHeight) {
        for (Camera.Size size : sortedByWidth(sizes)) {
            if (size.height >= minHeight && equalRate(size, screenProp)) return size;
        }
        return null;
    }

    /**
     * Smallest size of the ratio screenProp with a width of at least minWidth, or null.
     */
    public Camera.Size getPropPreviewSize(List<Camera.Size> sizes, float screenProp, int minWidth) {
        for (Camera.Size size : sortedByWidth(sizes)) {
            if (size.width >= minWidth && equalRate(size, screenProp)) return size;
        }
        return null;
    }

    private static List<Camera.Size> sortedByWidth(List<Camera.Size> sizes) {
        // Sorts a copy, so the caller's list keeps its order; null sizes give an empty list and
        // therefore a null result.
        List<Camera.Size> list = sizes == null ? new ArrayList<Camera.Size>() : new ArrayList<>(sizes);
        // Sorted by ascending width, then height, so the first match found is the smallest
        // qualifying size.
        Collections.sort(list, (a, b) -> a.width != b.width ? Integer.compare(a.width, b.width) : Integer.compare(a.height, b.height));
        return list;
    }

    private static boolean equalRate(Camera.Size size, float rate) {
        // A zero height is ruled out before the division.
        return size.height > 0 && Math.abs((float) size.width / size.height - rate) <= RatioTolerance;
    }
}
