/*
 * Draws a bitmap stretched to the view's size, either as a plain rectangle or clipped to a rounded
 * rectangle with an optional thin light-gray border. The corner radius is a fifth of the view
 * width. Setters store the bitmap and mode flags and call invalidate; each onDraw then rescales
 * the source, composites it into a temporary bitmap, draws it and recycles the temporaries. The
 * square flag is only ever set to true, by the WithSqure setters. With a null bitmap nothing is
 * drawn.
 */
package com.lanredor.academy.fork.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.lanredor.academy.fork.R;
import com.lanredor.academy.fork.support.utils.BitmapUtil;

public class RoundImageView extends View {

    private boolean isHasBorderLine = false;
    private boolean isSqure = false;
    private Bitmap imageBitmap;
    private int SqueraWidth;
    private int SqueraHeight;
    private float RoundRadius;
    /**
     * Reused across frames; onDraw sets its stroke, radius and bounds, and it is drawn over the
     * image in rounded mode only.
     */
    private GradientDrawable mBordoerGradientDrawable;

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setUp();
    }

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setUp() {
        mBordoerGradientDrawable = new GradientDrawable();
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        if (imageBitmap != null) {
            SqueraWidth = getWidth();
            SqueraHeight = getHeight();
            // For a view 200 px wide the corner radius is 40 px, shared by the clip and the
            // border.
            RoundRadius = SqueraWidth * 0.2f;
            Bitmap bitmapAfterOperation;

            if (!isSqure) {
                if (isHasBorderLine) {
                    // 0.5 dp converted to whole pixels by dip2px.
                    mBordoerGradientDrawable.setStroke(RoundImageView.dip2px(0.5f), getContext().getResources().getColor(R.color.colorLightGray));
                }
                mBordoerGradientDrawable.setCornerRadius(RoundRadius);
                mBordoerGradientDrawable.setBounds(0, 0, SqueraWidth, SqueraHeight);
            }

            if (isSqure) {
                bitmapAfterOperation = drawSqueraPhoto(imageBitmap);
            } else {
                bitmapAfterOperation = drawSqueraRoundPhoto(imageBitmap);
            }

            if (null != bitmapAfterOperation) {
                canvas.drawBitmap(bitmapAfterOperation, 0, 0, null);
                // Recycling frees the per-frame copy; the identity check keeps the view's own
                // imageBitmap alive if scaling returned that same object.
                if (bitmapAfterOperation != imageBitmap) {
                    bitmapAfterOperation.recycle();
                }
            }

            // The border is drawn after the image so it sits on top of the rounded edge.
            if (!isSqure) {
                mBordoerGradientDrawable.draw(canvas);
            }
        }
    }

    public Bitmap drawSqueraPhoto(Bitmap bmp) {
        if (null == bmp) {
            return null;
        }
        Bitmap sbmp;
        sbmp = squareScaleBitmap(bmp, SqueraWidth, SqueraHeight);
        return sbmp;
    }

    /**
     * The scaled bitmap fills a rounded rectangle through a clamped shader with an identity
     * matrix. It is then drawn again with SRC_IN, so it lands only where the first pass left
     * opaque pixels. Corners outside the rectangle stay transparent because the output starts
     * cleared.
     */
    public Bitmap drawSqueraRoundPhoto(Bitmap bmp) {
        if (null == bmp) {
            return null;
        }
        Bitmap sbmp;
        sbmp = squareScaleBitmap(bmp, SqueraWidth, SqueraHeight);
        // ARGB_8888 keeps an alpha channel, which the transparent corners need.
        Bitmap output = Bitmap.createBitmap(sbmp.getWidth(), sbmp.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        BitmapShader mBitmapShader = new BitmapShader(sbmp, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Matrix shaderMatrix = new Matrix();
        mBitmapShader.setLocalMatrix(shaderMatrix);
        Paint p = new Paint();
        p.setAntiAlias(true);
        p.setFilterBitmap(true);
        p.setDither(true);
        p.setShader(mBitmapShader);
        canvas.drawARGB(0, 0, 0, 0);
        RectF mRectF = new RectF(0, 0, SqueraWidth, SqueraHeight);
        canvas.drawRoundRect(mRectF, RoundRadius, RoundRadius, p);
        p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        final Rect src = new Rect(0, 0, (sbmp.getWidth()), (sbmp.getHeight()));
        final Rect dst = src;
        canvas.drawBitmap(sbmp, src, dst, p);
        // The scaled copy is no longer needed once composited into output; the bitmap passed in is
        // left to the caller.
        if (sbmp != bmp) {
            sbmp.recycle();
        }
        return output;
    }

    /**
     * Decodes the bytes through BitmapUtil; if that yields null, onDraw draws nothing.
     */
    public void setImageBytes(byte[] imageBytes, boolean isHasBorderLine) {
        this.isHasBorderLine = isHasBorderLine;
        imageBitmap = BitmapUtil.getBitmapFromByteArray(imageBytes);
        invalidate();
    }

    public void setImageBytesWithSqure(byte[] imageBytes) {
        this.isSqure = true;
        imageBitmap = BitmapUtil.getBitmapFromByteArray(imageBytes);
        invalidate();
    }

    public void setImageBitmap(Bitmap imageBitmap, boolean isHasBorderLine) {
        this.isHasBorderLine = isHasBorderLine;
        this.imageBitmap = imageBitmap;
        invalidate();
    }

    public void setImageBitmap(Bitmap imageBitmap) {
        this.imageBitmap = imageBitmap;
        invalidate();
    }

    public void setImageBitmapWithSqure(Bitmap imageBitmap) {
        this.isSqure = true;
        this.imageBitmap = imageBitmap;
        invalidate();
    }

    public Bitmap getImageBitmap() {
        return this.imageBitmap;
    }

    /**
     * Scales each axis separately to hit the target exactly, so the aspect ratio is not kept: a
     * 400×200 bitmap into 100×100 uses factors 0.25 and 0.5. Filtering smooths the result, and
     * null in gives null out.
     */
    public static Bitmap squareScaleBitmap(Bitmap bitmap, float squareWidth, float squareHeight) {
        if (null == bitmap) {
            return null;
        }
        Bitmap sbmp;
        float scale_w = squareWidth / bitmap.getWidth();
        float scale_h = squareHeight / bitmap.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale(scale_w, scale_h);
        sbmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        return sbmp;
    }

    /**
     * Converts density-independent pixels with the system display density and rounds half up. At
     * density 3, 0.5 dp gives 1.5 + 0.5 = 2 px; at density 2 it gives 1.0 + 0.5 = 1.5, truncated
     * to 1 px.
     */
    public static int dip2px(float dpValue) {
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

}
