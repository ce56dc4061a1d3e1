package com.lanredor.academy.fork.support.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.widget.ImageView;

/**
 * Tints the drawable of an image view.
 */
public class TintColorUtil {

    public static void tintDrawable(Context context, ImageView imageView, int colorRes) {
        tintDrawableWithColor(context, imageView, context.getResources().getColor(colorRes));
    }

    public static void tintDrawableWithColor(Context context, ImageView imageView, int color) {
        Drawable drawable = imageView.getDrawable();
        if (drawable == null) return;
        // mutate() keeps the tint off other drawables that share this one's constant state.
        imageView.setImageDrawable(tintDrawable(drawable.mutate(), ColorStateList.valueOf(color)));
    }

    public static Drawable tintDrawable(Drawable drawable, ColorStateList colors) {
        // The tint must go on the wrapped drawable, and callers must use the returned one, not the
        // original.
        Drawable wrapped = DrawableCompat.wrap(drawable);
        DrawableCompat.setTintList(wrapped, colors);
        return wrapped;
    }
}
