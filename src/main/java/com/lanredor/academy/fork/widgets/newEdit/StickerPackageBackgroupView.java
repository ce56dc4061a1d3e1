package com.lanredor.academy.fork.widgets.newEdit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Backdrop of the sticker package panel; the panel sets its height and dims it.
 */
public class StickerPackageBackgroupView extends View {

    /**
     * Draws nothing of its own; only the size, background and alpha set on it show.
     */
    public StickerPackageBackgroupView(Context context) {
        super(context);
    }

    public StickerPackageBackgroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
