package com.lanredor.academy.fork.support.camera;

import android.hardware.Camera;

import com.lanredor.academy.fork.support.debug.LogUtil;

/**
 * Exposure compensation of the open camera: auto 0, plus +2, minus -2 steps (as CameraInterface.setParams).
 */
public class ExposureManager {

    public static void turnExposureAuto(Camera camera) {
        setExposure(camera, 0);
    }

    public static void turnExposurePlus(Camera camera) {
        setExposure(camera, 2);
    }

    public static void turnExposureMinus(Camera camera) {
        setExposure(camera, -2);
    }

    private static void setExposure(Camera camera, int value) {
        if (camera == null) return;
        try {
            Camera.Parameters params = camera.getParameters();
            // The value is clamped to the device range: with -1..1, +2 becomes 1, and with 0..0
            // every value becomes 0. Units are compensation steps, not EV.
            params.setExposureCompensation(Math.max(params.getMinExposureCompensation(), Math.min(params.getMaxExposureCompensation(), value)));
            camera.setParameters(params);
        } catch (RuntimeException e) {
            LogUtil.e("ella_camera", "ExposureManager===>>>" + e.getMessage(), e);
        }
    }
}
