package com.lanredor.academy.fork.support.helper;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

/**
 * Draws a bordered circular crop of a bitmap onto that same bitmap, using a matrix that
 * center-crops it into the view minus the border.
 */
public class ShaderHelper {

    private static final int ALPHA_MAX = 255;

    private float center;

    protected Drawable drawable;

    protected int viewWidth;
    protected int viewHeight;

    private float bitmapCenterX;
    private float bitmapCenterY;
    private int bitmapRadius;

    protected int borderColor = Color.BLACK;
    protected int borderWidth = 3;

    protected BitmapShader shader;
    private float borderRadius;
    protected float borderAlpha = 1f;

    protected boolean square = false;

    protected final Matrix matrix = new Matrix();

    protected Paint imagePaint;
    protected Paint borderPaint;

    public ShaderHelper() {

        borderPaint = new Paint();
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(borderColor);
        borderPaint.setAlpha(Float.valueOf(borderAlpha * ALPHA_MAX).intValue());
        borderPaint.setStrokeWidth(borderWidth);

        imagePaint = new Paint();
        imagePaint.setAntiAlias(true);
    }

    /**
     * The shader is built from the first bitmap only; later calls reuse it and its matrix, so the
     * sizes of that first bitmap still apply.
     */
    public Bitmap draw(Bitmap bitmap) {

        // The view size must be set before drawing; otherwise the bitmap comes back untouched.
        if (viewWidth <= 0 || viewHeight <= 0) {
            return bitmap;
        }

        if (shader == null) {
            createShader(bitmap);
        }

        if (shader == null) {
            return bitmap;
        }

        // Draws onto the given bitmap itself, so it has to be mutable.
        Canvas canvas = new Canvas(bitmap);

        // 画边框
        canvas.drawCircle(center, center, borderRadius, borderPaint);

        // Save and restore keep the matrix from affecting the border drawn above.
        canvas.save();

        canvas.concat(matrix);
        // 画bitmap
        canvas.drawCircle(bitmapCenterX, bitmapCenterY, bitmapRadius, imagePaint);
        canvas.restore();

        return bitmap;
    }

    /**
     * Center-crops into the view minus the border on each side. Example: view 106x106, border 3
     * gives 100x100; a 200x100 bitmap is wider, so scale = 100/100 = 1 and dx = round((100 - 200)
     * / 2) = -50.
     */
    public Bitmap calculateDrawableSizes(Bitmap bitmap) {

        if (bitmap == null) {
            reset();
            return null;
        }

        Bitmap result = bitmap;

        int bitmapWidth = result.getWidth();
        int bitmapHeight = result.getHeight();

        if (bitmapWidth <= 0 || bitmapHeight <= 0) {
            reset();
            return null;
        }

        float availableWidth = Math.round(viewWidth - borderWidth * 2);
        float availableHeight = Math.round(viewHeight - borderWidth * 2);

        float scale;
        float dx = 0;
        float dy = 0;

        // Cross-multiplied aspect comparison: true when the bitmap is relatively wider than the
        // area, so height sets the scale and the excess width is split to both sides.
        if (bitmapWidth * availableHeight > availableWidth * bitmapHeight) {
            scale = availableHeight / (float) bitmapHeight;
            dx = Math.round((availableWidth / scale - bitmapWidth) / 2);
        }
        else {
            scale = availableWidth / (float) bitmapWidth;
            dy = Math.round((availableHeight / scale - bitmapHeight) / 2);
        }

        matrix.setScale(scale, scale);
        // Pre-translation is in bitmap pixels before scaling; the border offset is added after
        // scaling, in view pixels.
        matrix.preTranslate(dx, dy);
        matrix.postTranslate(borderWidth, borderWidth);

        calculate(bitmapWidth, bitmapHeight, availableWidth, availableHeight, scale, dx, dy);

        return result;
    }

    /**
     * 子类在重写此方法时必须调用 super.calculate(bitmapWidth, bitmapHeight, availableWidth, availableHeight, scale, dx, dy);
     * @param bitmapWidth 原图宽度
     * @param bitmapHeight 原图高度
     * @param availableWidth 显示区域宽度
     * @param availableHeight 显示区域高度
     * @param scale border内部图片的缩放比例
     * @param dx bitmap的水平偏移
     * @param dy bitmap的垂直偏移
     */
    public void calculate(int bitmapWidth, int bitmapHeight, float availableWidth, float availableHeight, float scale, float dx, float dy) {

        center = Math.round(viewWidth / 2f);
        borderRadius = Math.round((viewWidth - borderWidth) / 2f);
        bitmapCenterX = Math.round(bitmapWidth / 2f);
        bitmapCenterY = Math.round(bitmapHeight / 2f);
        // Radius in bitmap pixels: with the 100-wide area and scale 1 above, round(100 / 1 / 2 +
        // 0.5) = 51.
        bitmapRadius = Math.round(availableWidth / scale / 2 + 0.5f);
    }

    protected void createShader(Bitmap bitmap) {
        bitmap = calculateDrawableSizes(bitmap);
        // A null or empty bitmap leaves the shader null, and draw then returns its input
        // unchanged.
        if (bitmap == null || bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0) {
            return;
        }

        shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        imagePaint.setShader(shader);
    }

    public void reset() {

        bitmapRadius = 0;
        bitmapCenterX = 0;
        bitmapCenterY = 0;
    }
}
