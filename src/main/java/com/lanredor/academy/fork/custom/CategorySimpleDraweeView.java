package com.lanredor.academy.fork.custom;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Drawee for one sticker category tile of the sticker banner.
 */
public class CategorySimpleDraweeView extends SimpleDraweeView {

    public CategorySimpleDraweeView(Context context) {
        super(context);
    }

    /**
     * Layout inflation uses this two-argument constructor.
     */
    public CategorySimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
