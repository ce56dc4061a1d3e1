package com.lanredor.academy.fork.support.utils;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.lanredor.academy.fork.App;

/**
 * Pre-measured text layouts for the card views.
 */
public class StaticLayoutUtil {

    private static final int DefaultTextSizeSp = 14;

    public static StaticLayout getDefaultStaticLayout(CharSequence text, int width) {
        return getStaticLayout(text, DefaultTextSizeSp, width, Color.BLACK);
    }

    public static StaticLayout getStaticLayout(CharSequence text, int textSizeSp, int width, int color) {
        return build(text, textSizeSp, width, color, App.getRegularTypeface());
    }

    public static StaticLayout getStaticLayout(CharSequence text, int width, int colorRes) {
        return getStaticLayout(text, width, colorRes, false);
    }

    /**
     * colorRes is a colour resource; medium selects the medium typeface.
     */
    public static StaticLayout getStaticLayout(CharSequence text, int width, int colorRes, boolean medium) {
        return build(text, DefaultTextSizeSp, width, App.getResource().getColor(colorRes),
                medium ? App.getMediumTypeface() : App.getRegularTypeface());
    }

    private static StaticLayout build(CharSequence text, int textSizeSp, int width, int color, Typeface typeface) {
        TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        // The size is given in sp and converted to pixels for this device.
        paint.setTextSize(DensityUtil.sp2px(App.getContext(), textSizeSp));
        paint.setColor(color);
        // A null typeface keeps the paint's default.
        if (typeface != null) paint.setTypeface(typeface);
        // Null text is laid out as empty, and a negative width as 0, because StaticLayout rejects
        // negative widths. Spacing 1.0/0 keeps the font's line height, and includePad false leaves
        // out extra top and bottom padding.
        return new StaticLayout(text == null ? "" : text, paint, Math.max(0, width), Layout.Alignment.ALIGN_NORMAL, 1.0f, 0f, false);
    }
}
