/*
 * A clickable text span that paints its text in a chosen color and in the medium or regular
 * typeface, with no underline, and forwards taps to its listener. By default the text is black and
 * medium.
 */
package com.lanredor.academy.fork.custom;

import android.support.annotation.NonNull;
import android.text.TextPaint;
import android.view.View;

import com.lanredor.academy.fork.App;
import com.lanredor.academy.fork.R;
import com.lanredor.academy.fork.support.utils.TextUtil;

public class LinkSpan extends TouchableSpan {

    private View.OnClickListener listener;
    private int textColor = App.getResource().getColor(R.color.colorBlack);
    private boolean isMedium = true;

    public LinkSpan(View.OnClickListener listener) {
        this.listener = listener;
    }

    public LinkSpan(View.OnClickListener listener, int color, boolean isMedium) {
        this.listener = listener;
        this.textColor = color;
        this.isMedium = isMedium;
    }

    /**
     * 自动调用
     */
    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        // The superclass applies the link color and underline first; the settings below override
        // them.
        super.updateDrawState(ds);
        ds.setColor(textColor);//字体颜色
        // The first call replaces all flags with anti-aliasing alone and the next adds subpixel
        // text, so the paint ends with exactly those two flags.
        ds.setFlags(android.graphics.Paint.ANTI_ALIAS_FLAG);
        ds.setFlags(ds.getFlags() | android.graphics.Paint.SUBPIXEL_TEXT_FLAG | android.graphics.Paint.ANTI_ALIAS_FLAG);
        if (isMedium) {
            ds.setTypeface(App.getMediumTypeface());
        } else {
            ds.setTypeface(App.getRegularTypeface());
        }
        ds.setUnderlineText(false);//不显示下划线
    }


    @Override
    public void onClick(View view) {
        // The listener is called only when TextUtil.isValidate accepts it.
        if (TextUtil.isValidate(listener)) {
            listener.onClick(view);
        }
    }
}
