/*
 * Wraps a bitmap in a BitmapDrawable built with the application's resources, so the drawable takes
 * that display density.
 */
package com.lanredor.academy.fork.support.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.lanredor.academy.fork.App;

public class DrawableUtil {
    public static Drawable getDrawableFromBitmap(Bitmap bitmap) {
        return new BitmapDrawable(App.getResource(), bitmap);
    }
}
