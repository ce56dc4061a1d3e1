/*
 * Stand-in for GPUImage's GPUImage (jp.co.cyberagent.android.gpuimage): a plain stand-in, the real one renders
 * through OpenGL ES, which this host lacks. It applies no filter: getBitmapWithFilterApplied returns a copy of
 * the image it was given (null without one).
 */
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;

public class GPUImage {

    private GPUImageFilter filter;
    private Bitmap image;

    /**
     * Ignores context; real GPUImage throws lacking OpenGL ES 2.0.
     */
    public GPUImage(Context context) {
    }

    public void setFilter(GPUImageFilter filter) {
        this.filter = filter;
    }

    public void setImage(Bitmap bitmap) {
        image = bitmap;
    }

    public Bitmap getBitmapWithFilterApplied() {
        if (image == null) return null;
        return image.copy(image.getConfig() != null ? image.getConfig() : Bitmap.Config.ARGB_8888, true);
    }

    public void deleteImage() {
        image = null;
    }
}
