package com.lanredor.academy.fork.support.camera;

import android.hardware.Camera;

import com.lanredor.academy.fork.support.debug.LogUtil;

import java.util.List;

/**
 * Flash mode of the open camera: off, on, auto (as CameraInterface.setParams).
 */
public class FlashlightManager {

    public static void turnLightOff(Camera camera) {
        setFlashMode(camera, Camera.Parameters.FLASH_MODE_OFF);
    }

    public static void turnLightOn(Camera camera) {
        setFlashMode(camera, Camera.Parameters.FLASH_MODE_ON);
    }

    public static void turnLightAuto(Camera camera) {
        setFlashMode(camera, Camera.Parameters.FLASH_MODE_AUTO);
    }

    private static void setFlashMode(Camera camera, String mode) {
        if (camera == null) return;
        try {
            Camera.Parameters params = camera.getParameters();
            List<String> supported = params.getSupportedFlashModes();
            // A null list means the camera reports no flash modes. An unsupported mode leaves the
            // parameters untouched and logs nothing.
            if (supported == null || !supported.contains(mode)) return;
            params.setFlashMode(mode);
            camera.setParameters(params);
        } catch (RuntimeException e) {
            LogUtil.e("ella_camera", "FlashlightManager===>>>" + e.getMessage(), e);
        }
    }
}
