package com.lanredor.academy.fork.support.utils;

import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.lanredor.academy.fork.support.global.Constants;

/**
 * Size suffixes that the image server takes after a picture URL, placeholders, and icon shadows.
 */
public class ImageUtil {

    /**
     * Placeholder picture (a framework drawable), for Fresco's res:/// scheme.
     */
    public static final String DefaultPhoto = "res:///" + android.R.drawable.ic_menu_gallery;
    public static final String DefaultNotificationPhoto = "res:///" + android.R.drawable.ic_menu_gallery;

    /**
     * e.g. 200 gives "/200", to be appended to a picture URL.
     */
    private static String size(int size) {
        return "/" + size;
    }

    public static String getAvatarThumbnailsSize() {
        return size(Constants.AvatarThumbnailsSize);
    }

    public static String getTableViewCellThumbNailsSize() {
        return size(Constants.TableViewCellThumbNailsSize);
    }

    public static String getUserThumbnailsSize() {
        return size(Constants.UserThumbnailsSize);
    }

    public static String getForkListForkThumbnailSize() {
        return size(Constants.ForkListForkThumbnailSize);
    }

    public static String getForkMediumSize() {
        return size(Constants.FORK_MEDIUM_SIZE);
    }

    public static String getPhotoSize() {
        return size(Constants.PhotoSize);
    }

    public static Bitmap getShadowBitmapNormal(Bitmap src) {
        // The radius is given in dp and converted to pixels for the screen density.
        return shadow(src, DensityUtil.dip2px(2));
    }

    public static Bitmap getShadowBitmapSetting(Bitmap src) {
        return shadow(src, DensityUtil.dip2px(3));
    }

    /**
     * The icon drawn over a blurred dark copy of its own shape, with room for the blur around it.
     */
    private static Bitmap shadow(Bitmap src, int radius) {
        if (src == null) return null;
        // BlurMaskFilter rejects a radius of zero or less, so at least 1 px is used.
        int r = Math.max(1, radius);
        // The output is r pixels larger on every side, so the blur is not cut off. A 48 x 48 icon
        // with r 6 gives 60 x 60.
        Bitmap out = Bitmap.createBitmap(src.getWidth() + 2 * r, src.getHeight() + 2 * r, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint blur = new Paint(Paint.ANTI_ALIAS_FLAG);
        blur.setMaskFilter(new BlurMaskFilter(r, BlurMaskFilter.Blur.NORMAL));
        // The alpha-only bitmap is drawn in the paint's colour. The shadow therefore has the
        // icon's shape in translucent black.
        Bitmap alpha = src.extractAlpha();
        blur.setColor(Color.argb(100, 0, 0, 0));
        canvas.drawBitmap(alpha, r, r, blur);
        alpha.recycle();
        // The icon is drawn last at the same offset, so the shadow shows only where the blur
        // spreads past its edges.
        canvas.drawBitmap(src, r, r, null);
        return out;
    }
}
