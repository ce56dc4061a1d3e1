package com.lanredor.academy.fork.support.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.lanredor.academy.fork.App;

/**
 * Screen sizes and the app's layout sizes. The layouts are drawn for a 375dp wide screen and
 * scaled by getLayoutScale() on other widths.
 */
public class DensityUtil {

    private static final float DesignWidthDp = 375f;

    private static DisplayMetrics metrics() {
        Context context = App.getContext();
        // Without the app context, the system display metrics are used instead.
        return context != null ? context.getResources().getDisplayMetrics() : Resources.getSystem().getDisplayMetrics();
    }

    public static int dip2px(float dp) {
        // Adding 0.5 rounds to the nearest pixel, so 10dp at density 2.75 gives 28.
        return (int) (dp * metrics().density + 0.5f);
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int sp2px(Context context, float sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }

    public static int getMetricsWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getMetricsHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    private static int width() {
        return metrics().widthPixels;
    }

    private static int height() {
        return metrics().heightPixels;
    }

    /**
     * Screen width in dp over the design width of 375dp.
     */
    public static double getLayoutScale() {
        DisplayMetrics m = metrics();
        // For example, 1080 pixels at density 3 is 360dp, which gives a scale of 0.96.
        return m.widthPixels / m.density / DesignWidthDp;
    }

    public static int getLayoutScaleValue(float dp) {
        // On that screen 44dp becomes 42.24dp, which is 127 pixels.
        return dip2px((float) (dp * getLayoutScale()));
    }

    public static boolean isSmallLayout() {
        return getLayoutScale() < 1;
    }

    /**
     * Screen height over width.
     */
    public static float getScreenRate() {
        return (float) height() / width();
    }

    public static int get50DP() {
        return dip2px(50);
    }

    public static int getStatusBarHeight() {
        Resources res = Resources.getSystem();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        // This reads the platform's status bar dimension, falling back to 24dp when it is not
        // found.
        return id > 0 ? res.getDimensionPixelSize(id) : dip2px(24);
    }

    public static int getEditNavHeight() {
        return getLayoutScaleValue(44);
    }

    public static int getEditBottomTabHeight() {
        return getLayoutScaleValue(40);
    }

    public static int getEditStatusHeight() {
        return getStatusBarHeight();
    }

    public static int stickerTabBarHeight() {
        return getLayoutScaleValue(30);
    }

    public static int getEditItemSize() {
        return getLayoutScaleValue(60);
    }

    public static int getFilterHeight() {
        return getLayoutScaleValue(100);
    }

    /**
     * Side of a sticker preview: two rows fill the room left under the square picture, the bars
     * (30 + 84 + 20 scaled dp) taken off.
     */
    public static int previewStickerWidth() {
        // Example: 1080x2340 at density 3 has scale 0.96. 134 scaled dp is 386 pixels, so (2340 -
        // 1080 - 386) / 2 = 437.
        return (height() - width() - dip2px((float) (134 * getLayoutScale()))) / 2;
    }

    public static int folderStickerWidth() {
        return getLayoutScaleValue(40);
    }

    /**
     * Width of one cell of a grid of cols columns across the screen, spacingDp between cells.
     */
    public static int getGridViewPhotoWidth(int cols, int spacingDp) {
        // cols must be positive. With 1080 pixels, 3 columns and 2dp at density 3, (1080 - 6 x 2)
        // / 3 = 356; any remainder is dropped.
        return (width() - dip2px(spacingDp) * (cols - 1)) / cols;
    }
}
