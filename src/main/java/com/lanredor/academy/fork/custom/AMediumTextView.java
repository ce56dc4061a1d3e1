/*
 * TextView subclass whose three constructors only chain to the three-argument TextView constructor
 * with default style 0, adding no behavior of its own.
 */
package com.lanredor.academy.fork.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class AMediumTextView extends TextView {

    public AMediumTextView(Context context) {
        this(context, null);
    }

    public AMediumTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AMediumTextView(Context context, AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);
    }

}
