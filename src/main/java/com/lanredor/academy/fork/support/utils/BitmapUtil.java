package com.lanredor.academy.fork.support.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.lanredor.academy.fork.core.manager.AddonManager;
import com.lanredor.academy.fork.model.Drawing;

import java.io.ByteArrayOutputStream;

/**
 * Decoding, copying, scaling, blurring and composing bitmaps.
 */
public class BitmapUtil {

    private static final int BlurScale = 8;
    private static final int BlurRadius = 4;

    public static Bitmap getBitmapFromResource(Resources resources, int id) {
        return BitmapFactory.decodeResource(resources, id);
    }

    public static Bitmap getBitmapFromByteArray(byte[] bytes) {
        // Empty input returns null without calling the decoder. Bytes that do not decode also give
        // null.
        if (bytes == null || bytes.length == 0) return null;
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    public static Bitmap getBitmapFromByteArray(byte[] bytes, BitmapFactory.Options options) {
        if (bytes == null || bytes.length == 0) return null;
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
    }

    public static Bitmap getBitmapFromFile(String path) {
        if (TextUtil.isNull(path)) return null;
        return BitmapFactory.decodeFile(path);
    }

    /**
     * PNG bytes of the bitmap.
     */
    public static byte[] Bitmap2Bytes(Bitmap bitmap) {
        if (bitmap == null) return null;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality of 100 has no effect and transparency is kept.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    public static Bitmap copyBitmap(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) return null;
        // getConfig can be null for some bitmaps; ARGB_8888 is used then. The copy is mutable.
        return bitmap.copy(bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888, true);
    }

    public static Bitmap createColorBitmap(int color, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    /**
     * The centre square of the bitmap scaled to size x size.
     */
    public static Bitmap squareScaleBitmap(Bitmap bitmap, float sizeF) {
        // A fractional size is truncated, and a size below 1 gives null.
        int size = (int) sizeF;
        if (bitmap == null || size <= 0) return null;
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int side = Math.min(w, h);
        Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        // The crop is centred on the shorter side. For example, 400x300 gives side 300 and the
        // source rect (50, 0, 350, 300).
        Rect src = new Rect((w - side) / 2, (h - side) / 2, (w - side) / 2 + side, (h - side) / 2 + side);
        new Canvas(out).drawBitmap(bitmap, src, new Rect(0, 0, size, size), null);
        return out;
    }

    /**
     * A blurred copy: scaled down, box-blurred twice, scaled back up.
     */
    public static Bitmap BlurBitmap(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) return null;
        // Blurring at one eighth of the size is cheaper and widens the blur: radius 4 there spans
        // about 32 original pixels. max(1) keeps bitmaps smaller than 8 pixels at least 1 pixel
        // wide.
        int w = Math.max(1, bitmap.getWidth() / BlurScale), h = Math.max(1, bitmap.getHeight() / BlurScale);
        // The copy is mutable ARGB_8888, so getPixels and setPixels work on packed ARGB ints.
        Bitmap small = Bitmap.createScaledBitmap(bitmap, w, h, true).copy(Bitmap.Config.ARGB_8888, true);
        int[] pixels = new int[w * h];
        small.getPixels(pixels, 0, w, 0, 0, w, h);
        // Two rounds of a horizontal then a vertical box blur come close to a Gaussian blur.
        for (int pass = 0; pass < 2; pass++) {
            pixels = boxBlur(pixels, w, h, BlurRadius, true);
            pixels = boxBlur(pixels, w, h, BlurRadius, false);
        }
        small.setPixels(pixels, 0, w, 0, 0, w, h);
        return Bitmap.createScaledBitmap(small, bitmap.getWidth(), bitmap.getHeight(), true);
    }

    private static int[] boxBlur(int[] in, int w, int h, int r, boolean horizontal) {
        // Results go to a new array, so every average reads the unblurred input of this pass.
        int[] out = new int[in.length];
        int lines = horizontal ? h : w, len = horizontal ? w : h;
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < len; i++) {
                int a = 0, red = 0, g = 0, b = 0, n = 0;
                // The window is clipped at the edges, and n counts only the pixels summed. Edge
                // pixels therefore average fewer neighbours rather than darkening.
                for (int k = Math.max(0, i - r); k <= Math.min(len - 1, i + r); k++) {
                    int p = in[horizontal ? line * w + k : k * w + line];
                    // >>> keeps alpha from being sign-extended. The sums stay small, at most 9 x
                    // 255.
                    a += p >>> 24; red += (p >> 16) & 0xff; g += (p >> 8) & 0xff; b += p & 0xff; n++;
                }
                out[horizontal ? line * w + i : i * w + line] = (a / n) << 24 | (red / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
        return out;
    }

    /**
     * The published picture: the original, the frame (if any) scaled over it, then the drawing.
     */
    public static Bitmap getFinalBitmap(Drawing drawing, Bitmap originalBitmap, int frameID) {
        if (originalBitmap == null) return null;
        // The frame and the drawing cover the top-left square whose side is the picture width.
        int size = originalBitmap.getWidth();
        Bitmap result = Bitmap.createBitmap(size, originalBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(originalBitmap, 0, 0, null);
        // A frame id of 0 or below means no frame. A frame image that cannot be loaded is skipped.
        if (frameID > 0) {
            Bitmap frameBitmap = AddonManager.frameImageWithID(frameID);
            if (frameBitmap != null) canvas.drawBitmap(squareScaleBitmap(frameBitmap, size), 0, 0, null);
        }
        if (drawing != null) {
            Bitmap layer = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            // The drawing is rendered into its own layer and drawn over the frame and the
            // original. The layer is recycled once it has been composed into result.
            drawing.bitmapNeedLock(layer, 0);
            canvas.drawBitmap(layer, 0, 0, null);
            layer.recycle();
        }
        return result;
    }
}
