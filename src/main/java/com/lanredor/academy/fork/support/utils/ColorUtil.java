package com.lanredor.academy.fork.support.utils;

import android.graphics.Color;

/**
 * Colour helpers.
 */
public class ColorUtil {

    /**
     * The colour with its alpha replaced by alpha (0..1).
     */
    public static int colorWithAlphaComponent(int color, float alpha) {
        // Alpha is clamped to 0..1 and rounded, so 0.5 gives 128.
        int a = Math.round(Math.max(0f, Math.min(1f, alpha)) * 255);
        return Color.argb(a, Color.red(color), Color.green(color), Color.blue(color));
    }
}
