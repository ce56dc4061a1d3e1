package com.lanredor.academy.fork.support.utils;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanredor.academy.fork.App;
import com.lanredor.academy.fork.R;
import com.lanredor.academy.fork.support.callbacks.IComplateCallback;

/**
 * Touch feedback and colour filters for icons.
 */
public class ColorFilterUtil {

    private static final float DefaultPressedAlpha = 0.5f;

    /**
     * Pressed views are dimmed (colour filter on image views, alpha otherwise); the touch is not consumed.
     */
    public static View.OnTouchListener TouchFocusChange() {
        return TouchFocusChange(true);
    }

    public static View.OnTouchListener TouchFocusChange(boolean colorFilter) {
        return TouchFocusChange(colorFilter, DefaultPressedAlpha, 0f);
    }

    /**
     * pressedAlpha: alpha while pressed; durationSeconds: length of the alpha change.
     */
    public static View.OnTouchListener TouchFocusChange(final boolean colorFilter, final float pressedAlpha, final float durationSeconds) {
        // Every event returns false, so the view's own click and long-click handlers still run.
        return (v, event) -> {
            boolean down = event.getAction() == MotionEvent.ACTION_DOWN;
            boolean up = event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL;
            // Move events are ignored. Cancel counts as up, so the view is restored when a scroll
            // takes over the touch.
            if (!down && !up) return false;
            if (colorFilter && v instanceof ImageView) {
                // SRC_IN paints the gray only over the icon's own shape, leaving transparent areas
                // transparent.
                if (down) ((ImageView) v).setColorFilter(color(R.color.colorGray), PorterDuff.Mode.SRC_IN);
                else ((ImageView) v).clearColorFilter();
            } else {
                // Seconds become milliseconds, so 0.2 gives 200 ms. The default of 0 changes the
                // alpha at once.
                v.animate().alpha(down ? pressedAlpha : 1f).setDuration((long) (durationSeconds * 1000)).start();
            }
            return false;
        };
    }

    /**
     * Calls back when the view is touched; the touch is not consumed.
     */
    public static View.OnTouchListener TouchScrollChange(final IComplateCallback callback) {
        return (v, event) -> {
            // This fires on every touch down, before any scroll or click is decided.
            if (event.getAction() == MotionEvent.ACTION_DOWN && callback != null) callback.done();
            return false;
        };
    }

    private static int color(int colorRes) {
        return App.getResource().getColor(colorRes);
    }

    /**
     * The filter is set on this ImageView only; its drawable is left as it is.
     */
    private static void filter(ImageView imageView, int colorRes) {
        imageView.setColorFilter(color(colorRes), PorterDuff.Mode.SRC_IN);
    }

    /**
     * This filters the drawable itself. mutate gives it its own state, so other views sharing the
     * same resource drawable keep their colour.
     */
    private static void mutateFilter(ImageView imageView, int colorRes) {
        Drawable drawable = imageView.getDrawable();
        if (drawable != null) drawable.mutate().setColorFilter(color(colorRes), PorterDuff.Mode.SRC_IN);
    }

    public static void setDrawableColorFilterWhite(ImageView imageView) {
        filter(imageView, R.color.colorWhite);
    }

    public static void setDrawableColorFilterGray(ImageView imageView) {
        filter(imageView, R.color.colorGray);
    }

    public static void setDrawableColorFilterLightgray(ImageView imageView) {
        filter(imageView, R.color.colorLightGray);
    }

    public static void setDrawableColorFilterDarkergray(ImageView imageView) {
        filter(imageView, R.color.colorDarkerGray);
    }

    public static void setDrawableColorFilterMutateBlack(ImageView imageView) {
        mutateFilter(imageView, R.color.colorBlack);
    }

    public static void setDrawableColorFilterMutateWhite(ImageView imageView) {
        mutateFilter(imageView, R.color.colorWhite);
    }

    public static void drawableClearColorFilter(ImageView imageView) {
        // Both filters are cleared, the view's and the drawable's.
        imageView.clearColorFilter();
        if (imageView.getDrawable() != null) imageView.getDrawable().clearColorFilter();
    }

    private static ColorStateList pressedList(int normalColor, int pressedColor) {
        // The pressed state must come first. A ColorStateList takes the first matching set, and
        // the empty set matches any state.
        return new ColorStateList(new int[][]{{android.R.attr.state_pressed}, {}}, new int[]{pressedColor, normalColor});
    }

    /**
     * Tints the view's icon (image, compound drawables, or else background) with normalColor,
     * and with pressedColor while pressed (ARGB colours).
     */
    public static void setDrawableColorFilter(View view, int normalColor, int pressedColor) {
        ColorStateList colors = pressedList(normalColor, pressedColor);
        if (view instanceof ImageView) {
            Drawable d = ((ImageView) view).getDrawable();
            if (d != null) ((ImageView) view).setImageDrawable(TintColorUtil.tintDrawable(d.mutate(), colors));
        } else if (view instanceof TextView) {
            TextView tv = (TextView) view;
            Drawable[] ds = tv.getCompoundDrawables();
            for (int i = 0; i < ds.length; i++) {
                if (ds[i] != null) ds[i] = TintColorUtil.tintDrawable(ds[i].mutate(), colors);
            }
            // The array is in the order left, top, right, bottom. setCompoundDrawables keeps each
            // drawable's current bounds.
            tv.setCompoundDrawables(ds[0], ds[1], ds[2], ds[3]);
        } else if (view.getBackground() != null) {
            view.setBackground(TintColorUtil.tintDrawable(view.getBackground().mutate(), colors));
        }
    }

    /**
     * Colours a drawable: normalColor, pressedColor while its owner is pressed.
     */
    public static void setDrawable(Drawable drawable, int pressedColor, int normalColor) {
        // The arguments here are pressed then normal, the opposite order to
        // setDrawableColorFilter.
        if (drawable == null) return;
        DrawableCompat.setTintList(drawable.mutate(), pressedList(normalColor, pressedColor));
    }
}
