/*
 * Keeps one shared Android camera for the app and drives it from opening to capture: a screen
 * opens it with chosen direction, exposure and flash, then starts the preview on a surface.
 * Opening, switching direction and starting the preview all pass the camera through dealCamera,
 * which opens it if needed and builds its parameters from the stored settings and the preview
 * ratio. Taps on the preview become a focus and metering area in the camera's -1000..1000 space,
 * and doTakePicture hands JPEG bytes to the registered ShutPictureCallback. The isPreviewing flag
 * gates capture and tap focus, and open failures are reported through
 * OnCameraSecurityExceptionCallback.
 */
package com.lanredor.academy.fork.widgets.camera;

import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.hardware.Camera;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.lanredor.academy.fork.support.camera.CameraParamsUtil;
import com.lanredor.academy.fork.support.debug.LogUtil;
import com.lanredor.academy.fork.support.utils.DensityUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("deprecation")
public class CameraInterface {

    private static final String TAG = "CameraInterface";

    private Camera mCamera;
    private Camera.Parameters mParams;
    private boolean isPreviewing = false;
    /**
     * Screen ratio passed to setParams for choosing sizes; it stays -1 until doStartPreview or
     * setPreviewRate stores a real value.
     */
    private float mPreviewRate = -1f;
    private int mJpegQuality = 100;// 图片质量
    private int mPictureFormat = ImageFormat.JPEG;
    private int mPictureMinHeight = 1500;
    private int mPreviewMinWidth = 640;
    /**
     * 0 opens the default camera with Camera.open(); any other value opens by the
     * CAMERA_FACING_FRONT id.
     */
    private int mCurrentDirection = 0;
    /**
     * Codes read by setParams: 0 gives compensation 0, 1 gives +2, 2 gives -2; other values leave
     * compensation untouched.
     */
    private int mExposureStatus;
    /**
     * Codes read by setParams: 0 turns flash off, 1 on, 2 auto, each only if the device lists that
     * mode.
     */
    private int mFlashStatus;

    private static CameraInterface mCameraInterface;
    private ShutPictureCallback mShutPictureCallback;
    private OnCameraSecurityExceptionCallback onCameraSecurityExceptionCallback;

    public void setOnCameraSecurityExceptionCallback(OnCameraSecurityExceptionCallback onCameraSecurityExceptionCallback) {
        this.onCameraSecurityExceptionCallback = onCameraSecurityExceptionCallback;
    }

    public interface CamOpenOverCallback {
        void cameraHasOpened();
    }


    public interface CamOpenPreCallback {
        void cameraPreHasOpened();
    }

    /**
     * 获得相机管理者的实例
     *
     * @return 相机的管理者
     */
    public synchronized static CameraInterface getInstance() {
        // Lazily creates the single instance under the class lock, so all callers share the same
        // camera and settings fields.
        if (mCameraInterface == null) {
            mCameraInterface = new CameraInterface();
        }
        return mCameraInterface;
    }

    private CameraInterface() {

    }

    /**
     * 打开相机操作
     *
     * @param camOpenOverCallback   相机打开完成的回调注口
     * @param shutPictureCallback   拍照的回调接口
     * @param cameraDirection       相机的方向
     * @param exposure        相机曝光
     * @param flash       闪光灯
     */
    @SuppressWarnings("deprecation")
    public void doOpenCamera(CamOpenPreCallback camOpenPreCallback, CamOpenOverCallback camOpenOverCallback, ShutPictureCallback shutPictureCallback, int cameraDirection, int exposure, int flash) {
        LogUtil.i(TAG, "Camera pre open....");
        // The pre callback runs before any open attempt, even when the open later fails.
        camOpenPreCallback.cameraPreHasOpened();
        LogUtil.i(TAG, "Camera open....");
        try {
            // Direction, exposure and flash are stored first because dealCamera and setParams read
            // them later, when the preview starts.
            mCurrentDirection = cameraDirection;
            mExposureStatus = exposure;
            mFlashStatus = flash;
            if (mCurrentDirection == 0) {
                mCamera = Camera.open();
            } else {
                mCamera = Camera.open(Camera.CameraInfo.CAMERA_FACING_FRONT);
            }
        } catch (Exception e) {
            LogUtil.e("ella_camera", TAG + "===>>>" + e.getMessage(), e);
            LogUtil.e("ella_camera", TAG + " failed to open Camera");
            if (onCameraSecurityExceptionCallback != null) {
                onCameraSecurityExceptionCallback.onSecurityException();
            }
        }
        LogUtil.i(TAG, "Camera open over....");
        // The picture callback is stored before cameraHasOpened starts the preview, so a shot taken
        // as soon as the preview runs reaches this screen, not the one that opened the camera before.
        mShutPictureCallback = shutPictureCallback;
        // Runs whether or not the open succeeded, so the listener must cope with getCamera
        // returning null.
        camOpenOverCallback.cameraHasOpened();
    }

    /**
     * 开启相机预览操作
     *
     * @param surfaceHolder 相机预览必要的
     * @param screenProp    屏幕高宽比
     */
    public void doStartPreview(SurfaceHolder surfaceHolder, float screenProp) {
        LogUtil.i(TAG, "doStartPreview...");
        // Stored before dealCamera runs, because setParams gets the ratio through getPreviewRate.
        mPreviewRate = screenProp;

        // With no open camera only the ratio is kept; nothing else happens.
        if (mCamera != null) {
            LogUtil.i(TAG, "doStartPreview mCamera....");

            mCamera = dealCamera(mCamera);

            try {
                // A fixed 90-degree rotation shows the landscape sensor image upright in portrait;
                // calculateTapArea swaps axes to match.
                mCamera.setDisplayOrientation(90);
                mCamera.setPreviewDisplay(surfaceHolder);
                mCamera.startPreview();
                isPreviewing = true;
            } catch (IOException | NullPointerException e) {
                LogUtil.e("ella_camera", TAG + "===>>>" + e.getMessage(), e);
            }
            // The flag is set only once the preview has started. It is what later
            // allows doTakePicture and the tap-to-focus parameters to proceed.
            printParameters();
        }
        LogUtil.i(TAG, "doStartPreview End....");
    }

    public void changeCameraDirect(SurfaceHolder surfaceHolder, int cameraDirection) {
        // Releases the current camera and clears mCamera before the other one is opened.
        doStopCameraForChange();

        try {
            // Exposure and flash codes are not changed here, so the new camera gets the settings
            // from the last doOpenCamera or setters.
            mCurrentDirection = cameraDirection;
            if (mCurrentDirection == 0) {
                mCamera = Camera.open();
            } else {
                mCamera = Camera.open(Camera.CameraInfo.CAMERA_FACING_FRONT);
            }
        } catch (Exception e) {
            LogUtil.e("ella_camera", TAG + "===>>>" + e.getMessage(), e);
            LogUtil.e("ella_camera", TAG + " failed to open Camera");
            if (onCameraSecurityExceptionCallback != null) {
                onCameraSecurityExceptionCallback.onSecurityException();
            }
        }
        // If the open above failed, mCamera is null and dealCamera tries once more; a camera still
        // null makes the next block throw NullPointerException, which is logged and leaves
        // isPreviewing false.
        mCamera = dealCamera(mCamera);

        try {
            mCamera.setDisplayOrientation(90);
            mCamera.setPreviewDisplay(surfaceHolder);
            mCamera.startPreview();
            isPreviewing = true;
        } catch (IOException | NullPointerException e) {
            LogUtil.e("ella_camera", TAG + "===>>>" + e.getMessage(), e);
        }
        printParameters();
    }

    /**
     * Returns the given camera with parameters applied, or opens one from mCurrentDirection when
     * given null. If that open fails, null is returned without touching parameters; a failure
     * while setting parameters is reported through the same security callback.
     */
    public Camera dealCamera(Camera camera) {
        if (camera == null) {
            try {
                if (mCurrentDirection == 0) {
                    camera = Camera.open();
                } else {
                    camera = Camera.open(Camera.CameraInfo.CAMERA_FACING_FRONT);
                }

            } catch (Exception e) {
                LogUtil.e("ella_camera", TAG + "===>>>" + e.getMessage(), e);
                LogUtil.e("ella_camera", TAG + " failed to open Camera");
                if (onCameraSecurityExceptionCallback != null) {
                    onCameraSecurityExceptionCallback.onSecurityException();
                }
                return camera;
            }
        }
        try {
            Camera.Parameters params = camera.getParameters();
            // FLASH_MODE_AUTO here is only a default, applied when supported. setParams overrides
            // it when mFlashStatus is 0, 1 or 2 and that mode is supported.
            setSupportedFlashMode(params, Camera.Parameters.FLASH_MODE_AUTO);
            params = setParams(params, getPreviewRate());
            camera.setParameters(params);
        } catch (Exception e) {
            LogUtil.e("ella_camera", TAG + "===>>>" + e.getMessage(), e);
            LogUtil.e("ella_camera", TAG + " failed to open Camera");
            if (onCameraSecurityExceptionCallback != null) {
                onCameraSecurityExceptionCallback.onSecurityException();
            }
        }
        return camera;
    }

    /**
     * Builds capture settings on the given parameter object and returns it; the caller must still
     * pass it to setParameters for any of it to take effect.
     */
    private Camera.Parameters setParams(Camera.Parameters params, float screenProp) {
        LogUtil.i(TAG, "setParams...");
        params.setJpegQuality(mJpegQuality);
        params.setPictureFormat(mPictureFormat);
        // CameraParamsUtil picks a picture size from the supported list using the ratio and the
        // minimum height; when it finds none, a fixed 2560x1920 is used.
        Camera.Size pictureSize = CameraParamsUtil.getInstance().getPropPictureSize(
                params.getSupportedPictureSizes(), screenProp, mPictureMinHeight);
        if (null != pictureSize) {
            params.setPictureSize(pictureSize.width, pictureSize.height);
        } else {
            params.setPictureSize(2560, 1920);
        }

        // The preview size is chosen the same way with the minimum width, falling back to
        // 1440x1080.
        Camera.Size previewSize = CameraParamsUtil.getInstance().getPropPreviewSize(
                params.getSupportedPreviewSizes(), screenProp, mPreviewMinWidth);
        if (null != previewSize) {
            params.setPreviewSize(previewSize.width, previewSize.height);
        } else {
            params.setPreviewSize(1440, 1080);
        }

        setSupportedFocusModes(params);

        if (mExposureStatus == 0) {
            params.setExposureCompensation(0);
        } else if (mExposureStatus == 1) {
            params.setExposureCompensation(+2);
        } else if (mExposureStatus == 2) {
            params.setExposureCompensation(-2);
        }
        if (mFlashStatus == 0) {
            setSupportedFlashMode(params, Camera.Parameters.FLASH_MODE_OFF);
        } else if (mFlashStatus == 1) {
            setSupportedFlashMode(params, Camera.Parameters.FLASH_MODE_ON);
        } else if (mFlashStatus == 2) {
            setSupportedFlashMode(params, Camera.Parameters.FLASH_MODE_AUTO);
        }

        return params;
    }

    /**
     * Sets the mode only when the device lists it; getSupportedFlashModes gives null on devices
     * without flash, which leaves the mode unchanged.
     */
    private void setSupportedFlashMode(Camera.Parameters params, String flashMode) {
        List<String> modes = params.getSupportedFlashModes();
        if (modes != null && modes.contains(flashMode)) {
            params.setFlashMode(flashMode);
        }
    }


    /**
     * Turns a tap into one focus and one metering area and starts an autofocus run. The touch
     * ellipse's major and minor axes size the area, and the surface size maps screen pixels to
     * camera coordinates.
     */
    public void focusOnTouch(MotionEvent event, int mSurfaceWidth, int mSurfaceHeight, Camera.AutoFocusCallback autoFocus) {
        LogUtil.d("metering", "============================================================");
        if (mCamera == null) {
            LogUtil.d("metering", "mCamera is null");
            return;
        }
        final float focusAreaSize = event.getTouchMajor();
        final float meteringAreaSize = event.getTouchMinor();
        // Raw coordinates are screen-relative, so a bar height built from 44 and DensityUtil is
        // subtracted from Y to make it relative to the preview.
        int NavHeight = DensityUtil.dip2px((float) (DensityUtil.getLayoutScale() * 44.0));
        Rect focusRect = calculateTapArea(event.getRawX(),
                event.getRawY() - NavHeight,
                focusAreaSize,
                meteringAreaSize,
                mSurfaceWidth,
                mSurfaceHeight);
        Camera.Parameters parameters = mCamera.getParameters();
        // Switches to AUTO focus, when supported, so that the following autoFocus call uses the
        // tapped area. This replaces any continuous mode chosen earlier.
        List<String> supportedFocusModes = parameters.getSupportedFocusModes();
        if (supportedFocusModes != null && supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        }

        LogUtil.d("metering", "weight:" + weight);
        LogUtil.d("metering", "parameters.getMaxNumMeteringAreas():" + parameters.getMaxNumMeteringAreas());
        LogUtil.d("metering", "rect:left:" + focusRect.left + ", top:" + focusRect.top + ", right:" + focusRect.right + ", bottom:" + focusRect.bottom);

        // Areas are set only where the device supports at least one; both use the same rectangle
        // and the public weight.
        if (parameters.getMaxNumFocusAreas() > 0) {
            List<Camera.Area> focusAreas = new ArrayList<>();
            focusAreas.add(new Camera.Area(focusRect, weight));
            parameters.setFocusAreas(focusAreas);
        }

        if (parameters.getMaxNumMeteringAreas() > 0) {
            List<Camera.Area> meteringAreas = new ArrayList<>();
            meteringAreas.add(new Camera.Area(focusRect, weight));
            parameters.setMeteringAreas(meteringAreas);
        }
        // When not previewing, the changed parameters are never applied and no focus run starts.
        if (isPreviewing)// 如果相机是可预览的状态
        {
            mCamera.setParameters(parameters);
            mCamera.autoFocus(autoFocus);// 调用相机聚焦
        }
    }


    /**
     * Maps a tap to camera area coordinates, where -1000..1000 spans the sensor on each axis.
     * Because of the 90-degree display rotation, screen Y feeds the rect's horizontal edges and
     * mirrored screen X feeds its vertical ones. Example: x=540, y=960, sizes 100 and 80, width
     * 1080, height 1920 give a raw rect of 910,500,1010,580, which scales to -53,-75,52,74.
     */
    private Rect calculateTapArea(float x, float y, float focusAreaSize, float meteringAreaSize, int width, int height) {
        LogUtil.d("metering", "calculateTapArea:" + "x:" + x + ", y:" + y);
        Rect rawRect = new Rect((int) (y - focusAreaSize / 2), (int) (width - (x + meteringAreaSize / 2)), (int) (y + focusAreaSize / 2), (int) (width - (x - meteringAreaSize / 2)));
        // Integer scaling by 2000 over the surface side, then shifting by 1000, moves pixels into
        // -1000..1000; each edge is clamped in case the tap area overlaps a border.
        Rect rect = new Rect(clamp(rawRect.left * 2000 / height - 1000, -1000, 1000), clamp(rawRect.top * 2000 / width - 1000, -1000, 1000), clamp(rawRect.right * 2000 / height - 1000, -1000, 1000), clamp(rawRect.bottom * 2000 / width - 1000, -1000, 1000));
        // Keeps the rect at least one unit wide and tall, e.g. when both edges clamp to 1000.
        if (rect.left >= rect.right) {
            rect.right = rect.left + 1;
        }
        if (rect.top >= rect.bottom) {
            rect.bottom = rect.top + 1;
        }
        return rect;
    }

    /**
     * Limits x to min..max; for example clamp(1200, -1000, 1000) gives 1000 and clamp(-1500,
     * -1000, 1000) gives -1000.
     */
    private int clamp(int x, int min, int max) {
        if (x <= max) {
            if (x >= min) {
                return x;
            } else {
                return min;
            }
        } else {
            return max;
        }
    }

    /**
     * Picks the first supported mode in the order continuous video, continuous picture, auto,
     * macro; it only edits the given object, which setParams returns for the caller to apply.
     */
    private void setSupportedFocusModes(Camera.Parameters parameters) {
        if (parameters != null) {
            List<String> modes = parameters.getSupportedFocusModes();
            if (modes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                LogUtil.d(TAG, "FocusMode:" + Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
            } else if (modes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                LogUtil.d(TAG, "FocusMode:" + Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            } else if (modes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                LogUtil.d(TAG, "FocusMode:" + Camera.Parameters.FOCUS_MODE_AUTO);
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            } else if (modes.contains(Camera.Parameters.FOCUS_MODE_MACRO)) {
                LogUtil.d(TAG, "FocusMode:" + Camera.Parameters.FOCUS_MODE_MACRO);
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_MACRO);
            }
        }
    }

    /**
     * Applies the same preference order directly to the open camera, replacing an AUTO mode set by
     * a tap; does nothing without a camera.
     */
    public void setSupportedFocusModes() {
        Camera camera = getCamera();
        if (camera != null) {
            Camera.Parameters parameters = camera.getParameters();
            if (parameters != null) {
                List<String> modes = parameters.getSupportedFocusModes();
                if (modes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                    LogUtil.d(TAG, "FocusMode:" + Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
                    parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
                } else if (modes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                    LogUtil.d(TAG, "FocusMode:" + Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                    parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                } else if (modes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                    LogUtil.d(TAG, "FocusMode:" + Camera.Parameters.FOCUS_MODE_AUTO);
                    parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                } else if (modes.contains(Camera.Parameters.FOCUS_MODE_MACRO)) {
                    LogUtil.d(TAG, "FocusMode:" + Camera.Parameters.FOCUS_MODE_MACRO);
                    parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_MACRO);
                }

                camera.setParameters(parameters);
            }
        }
    }

    /**
     * Applies the requested mode only when the device lists it and a current mode is reported;
     * otherwise the camera keeps its mode and only a log line is written.
     */
    public void setFocusModes(String focusMode) {
        Camera camera = getCamera();
        if (camera != null) {
            Camera.Parameters parameters = camera.getParameters();
            if (parameters != null) {
                List<String> modes = parameters.getSupportedFocusModes();
                //设置相机的对焦模式
                if (parameters.getFocusMode() != null) {
                    //判断相机是否支持要设置的模式
                    if (modes.contains(focusMode)) {
                        LogUtil.d(TAG, "FocusMode:" + "setFocusMode:" + focusMode);
                        parameters.setFocusMode(focusMode);
                        camera.setParameters(parameters);
                    } else {
                        LogUtil.d(TAG, "FocusMode:" + "setFocusMode Failed!!");
                    }
                }
            }
        }
    }


    /**
     * Reads back the parameters the camera actually kept into mParams and logs the preview and
     * picture sizes, which can differ from those requested.
     */
    private void printParameters() {
        if (mCamera != null) {
            mParams = mCamera.getParameters();
            LogUtil.i(TAG, "最终设置:PreviewSize--With = " + mParams.getPreviewSize().width
                    + "Height = " + mParams.getPreviewSize().height);
            LogUtil.i(TAG, "最终设置:PictureSize--With = " + mParams.getPictureSize().width
                    + "Height = " + mParams.getPictureSize().height);
        }
    }


    /**
     * 停止相机预览操作
     */
    public void doStopCamera() {
        LogUtil.i(TAG, "doStopCameraForChange....");
        if (null != mCamera) {
            LogUtil.i(TAG, "doStopCameraForChange mCamera != null....");
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            isPreviewing = false;
            mCamera.release();
            mCamera = null;
        }
    }

    /**
     * Like doStopCamera but leaves the preview callback alone; used before reopening in
     * changeCameraDirect.
     */
    public void doStopCameraForChange() {
        LogUtil.i(TAG, "doStopCameraForChange....");
        if (null != mCamera) {
            LogUtil.i(TAG, "doStopCameraForChange mCamera != null....");
            mCamera.stopPreview();
            isPreviewing = false;
            mCamera.release();
            mCamera = null;
        }
    }

    /**
     * 拍照的回调接口
     */
    public interface ShutPictureCallback {
        /**
         * Called at the start of every doTakePicture, even when no picture is then taken.
         */
        void preShuter();

        /**
         * Receives the JPEG bytes and the camera that produced them.
         */
        void getShuter(byte[] data, Camera camera);
    }

    /**
     * Only logs when the shutter fires.
     */
    Camera.ShutterCallback mShutterCallback = new Camera.ShutterCallback() {
        @Override
        public void onShutter() {
            LogUtil.i(TAG, "myShutterCallback:onShutter...time:" + System.currentTimeMillis());
        }
    };
    /**
     * Only logs when raw data arrives.
     */
    Camera.PictureCallback mRawCallback = new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            LogUtil.i(TAG, "myRawCallback:onPictureTaken...time:" + System.currentTimeMillis());
        }
    };
    /**
     * The preview stops after a capture, so it is restarted here before the bytes are handed on;
     * marking isPreviewing true again lets the next doTakePicture through.
     */
    Camera.PictureCallback mJpegPictureCallback = new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            LogUtil.i(TAG, "myJpegCallback:onPictureTaken...time:" + System.currentTimeMillis());
            LogUtil.d(TAG, "myJpegCallback:onPictureTaken...Start:time:" + System.currentTimeMillis());
            mCamera.startPreview();
            mShutPictureCallback.getShuter(data, camera);
            LogUtil.d(TAG, "myJpegCallback:onPictureTaken...End:time:" + System.currentTimeMillis());
            isPreviewing = true;
        }
    };

    /**
     * 调用该接口进行相机拍照操作
     */
    public void doTakePicture() {
        LogUtil.i(TAG, "myShutterCallback:doTakePicture:Start...time:" + System.currentTimeMillis());
        if (mShutPictureCallback != null) {
            mShutPictureCallback.preShuter();
        }
        // Clearing isPreviewing right after takePicture makes further calls do nothing but
        // preShuter until the JPEG callback restarts the preview.
        if (mCamera != null && isPreviewing) {
            mCamera.takePicture(null, null, mJpegPictureCallback);
            isPreviewing = false;
        }
        LogUtil.i(TAG, "myShutterCallback:doTakePicture:End...time:" + System.currentTimeMillis());
    }

    public interface OnCameraSecurityExceptionCallback {
        void onSecurityException();
    }

    /**
     * Starts an autofocus run only in AUTO or MACRO mode; in a continuous mode or without a camera
     * nothing happens.
     */
    public void setCameraFocus(Camera.AutoFocusCallback autoFocus) {
        if (mCamera != null && mCamera.getParameters() != null && mCamera.getParameters().getFocusMode() != null && (mCamera.getParameters().getFocusMode().equals(Camera.Parameters.FOCUS_MODE_AUTO) || mCamera.getParameters().getFocusMode().equals(Camera.Parameters.FOCUS_MODE_MACRO))) {
            LogUtil.i(TAG, "setCameraFocus");
            mCamera.autoFocus(autoFocus);
        }
    }

    /**
     * Weight for both tap areas; Camera.Area accepts 1..1000, and 1000 is the highest.
     */
    public int weight = 1000;

    /**
     * 获取相机数量
     *
     * @return 相机数量
     */
    public int getNumberOfCameras() {
        // Counts the device's cameras; needs no open camera.
        return Camera.getNumberOfCameras();
    }


    /**
     * 获取Camera实例
     *
     * @return 相机实例
     */
    public Camera getCamera() {
        // Gives the shared camera, or null when none is open or after a stop.
        return mCamera;
    }

    /**
     * 获取预览的比率
     *
     * @return 预览的比率
     */
    public float getPreviewRate() {
        return mPreviewRate;
    }

    /**
     * doStartPreview overwrites this value with its own ratio.
     */
    public void setPreviewRate(float previwRate) {
        mPreviewRate = previwRate;
    }

    /**
     * Like the setters below, this stores a value read at the next dealCamera; it does not change
     * an already configured camera.
     */
    public void setJpegQuality(int jpegQuality) {
        mJpegQuality = jpegQuality;
    }

    public void setPictureFormat(int pictureFormat) {
        mPictureFormat = pictureFormat;
    }

    public void setPictureMinHeight(int pictureMinHeight) {
        mPictureMinHeight = pictureMinHeight;
    }

    public void setPreviewMinWidth(int previewMinWidth) {
        mPreviewMinWidth = previewMinWidth;
    }

    public int getCurrentDirection() {
        return mCurrentDirection;
    }

    /**
     * Changes which camera the next open in dealCamera uses; the open camera is not switched.
     */
    public void setCurrentDirection(int currentDirection) {
        mCurrentDirection = currentDirection;
    }

    public void setExposureStatus(int exposureStatus) {
        mExposureStatus = exposureStatus;
    }

    public void setFlashStatus(int flashStatus) {
        mFlashStatus = flashStatus;
    }
}
