package com.lanredor.academy.fork;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Interpolator;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.support.multidex.MultiDex;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;

import java.io.ByteArrayOutputStream;

/** Host gaps of Robolectric, answered on the test side only (registered in robolectric.properties). */
public class HostShadows {

    /** MultiDex.install throws under Robolectric: there is no APK path to read secondary dex files from. */
    @Implements(MultiDex.class)
    public static class ShadowMultiDex {
        @Implementation
        public static void install(Context context) {
        }
    }

    /** Host gap: Robolectric's camera hands over an empty picture, inside takePicture; this one a JPEG, later. */
    @Implements(Camera.class)
    public static class ShadowShotCamera extends ShadowCamera {
        @RealObject
        private Camera real;

        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            Camera.Size size = getParameters().getPictureSize();
            Bitmap frame = Bitmap.createBitmap(size.width, size.height, Bitmap.Config.ARGB_8888);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
            // As on a device, the callbacks come later through the looper, not inside takePicture.
            new Handler(Looper.getMainLooper()).post(() -> {
                if (shutter != null) shutter.onShutter();
                if (jpeg != null) jpeg.onPictureTaken(out.toByteArray(), real);
            });
        }
    }

    /**
     * Host gap: Robolectric's legacy graphics has no native Interpolator, and its timeToValues always answered NORMAL. A
     * scroll bar fade (View.onDrawScrollBars) then never ended and asked for a frame after each frame, so the looper never
     * went idle. Here each interpolation is over at once (FREEZE_END): faded scroll bars hide at the next frame.
     */
    @Implements(Interpolator.class)
    public static class ShadowEndedInterpolator {
        @Implementation
        protected static int nativeTimeToValues(long instance, int msec, float[] values) {
            return Interpolator.Result.FREEZE_END.ordinal();
        }
    }
}
