/*
 * A camera preview surface with a transparent pixel format that registers itself as its own holder
 * callback. Creation and size changes are only logged, while destruction of the surface stops the
 * shared camera through the CameraInterface singleton. Callers can pin the surface buffer to a
 * fixed size for the two aspect-ratio mode codes 43 and 169, and can read the holder captured at
 * construction through getSurfaceHolder.
 */
package com.lanredor.academy.fork.widgets.camera.preview;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.lanredor.academy.fork.widgets.camera.CameraInterface;

public class CameraSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

	private static final String TAG = "CameraSurfaceView";
	private static final String TAG_LOG = "Camera";

	SurfaceHolder mSurfaceHolder = null;

	public CameraSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mSurfaceHolder = getHolder();
		mSurfaceHolder.setFormat(PixelFormat.TRANSPARENT);
		// On API level 14 and below the holder is marked as a push-buffer surface; newer platform
		// versions set this type automatically and ignore the call.
		if (Build.VERSION.SDK_INT <= 14) {
			mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}
		mSurfaceHolder.addCallback(this);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		Log.i(TAG_LOG, "CameraSurfaceViewsurfaceCreated...");
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, 
			int format, 
			int width,
			int height) {
		Log.i(TAG_LOG, "CameraSurfaceViewsurfaceChanged...");
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		Log.i(TAG_LOG, "CameraSurfaceViewsurfaceDestroyed...");
		// The camera is stopped as soon as the surface it previews into goes away, so it does not
		// keep rendering into a released surface.
		CameraInterface.getInstance().doStopCamera();
	}

	/**
	 * Any mode value other than 43 or 169 leaves the holder untouched; both accepted modes apply
	 * the same width and height and differ only in the log line.
	 */
	public void setFixedSize(int currentMODE, int fixedSizeWidth, int fixedSizeHeight) {
		if (currentMODE == 43) {
			getHolder().setFixedSize(fixedSizeWidth, fixedSizeHeight);
			Log.d(TAG_LOG, "CameraSurfaceViewsetFixedSize:4 / 3:fixedSizeWidth:" + fixedSizeWidth + ", fixedSizeHeight:" + fixedSizeHeight);
		}
		if (currentMODE == 169) {
			getHolder().setFixedSize(fixedSizeWidth, fixedSizeHeight);
			Log.d(TAG_LOG, "CameraSurfaceViewsetFixedSize:16 / 9:fixedSizeWidth:" + fixedSizeWidth + ", fixedSizeHeight:" + fixedSizeHeight);
		}
	}

	public SurfaceHolder getSurfaceHolder() {
		return mSurfaceHolder;
	}

}
