/*
 * A RecyclerView subclass whose three constructors only forward to RecyclerView. It adds no fields
 * or behaviour, so it acts exactly like a plain RecyclerView.
 */
package com.lanredor.academy.fork.widgets.newEdit;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class SloganColorPageView extends RecyclerView {

    public SloganColorPageView(Context context) {
        super(context);
    }

    public SloganColorPageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SloganColorPageView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
