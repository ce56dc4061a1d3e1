/*
 * Button subclass whose three constructors only chain to the three-argument Button constructor
 * with default style 0, adding no behavior of its own.
 */
package com.lanredor.academy.fork.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class ARegularButton extends Button {

    public ARegularButton (Context context) {
        this(context, null);
    }

    public ARegularButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ARegularButton(Context context, AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);
    }
}
