package com.lanredor.academy.fork.widgets.Drag;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * The lower panel of DragVerticalLayout, which that layout's drag helper moves and places.
 */
public class DragRelativeLayout extends RelativeLayout {

    /**
     * Adds nothing to RelativeLayout; the two constructors cover creation in code and inflation
     * from XML.
     */
    public DragRelativeLayout(Context context) {
        super(context);
    }

    public DragRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
