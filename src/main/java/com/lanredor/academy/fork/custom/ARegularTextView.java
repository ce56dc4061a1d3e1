/*
 * TextView subclass whose three constructors only chain to the three-argument TextView constructor
 * with default style 0, adding no behavior of its own.
 */
package com.lanredor.academy.fork.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class ARegularTextView extends TextView {

    public ARegularTextView(Context context) {
        this(context, null);
    }

    public ARegularTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ARegularTextView(Context context, AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);
    }
}
