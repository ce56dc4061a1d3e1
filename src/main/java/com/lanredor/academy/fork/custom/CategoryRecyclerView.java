/*
 * RecyclerView that settles on a gesture direction from the first move after a touch down and, for
 * horizontal gestures, asks its great-grandparent view not to intercept the following moves. Every
 * touch down, up or cancel gives interception back to that ancestor. The chained getParent calls
 * require the view to sit at least three levels deep in the hierarchy.
 */
package com.lanredor.academy.fork.custom;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CategoryRecyclerView extends RecyclerView {

    private boolean isHMove = false;
    private int downX;
    private boolean isVMove = false;
    private int downY;

    public CategoryRecyclerView(Context context) {
        this(context, null);
    }

    public CategoryRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CategoryRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                getParent().getParent().getParent().requestDisallowInterceptTouchEvent(false);

                isHMove = false;
                isVMove = false;
                // Local view coordinates are enough here because only the differences from this
                // point are compared.
                downX = (int) event.getX();
                downY = (int) event.getY();
                break;

            case MotionEvent.ACTION_MOVE:
                int moveX = (int) event.getX();
                int moveY = (int) event.getY();
                if (!isHMove && !isVMove) {
                    // A tie, or no movement at all, counts as horizontal.
                    if (Math.abs(moveY - downY) > Math.abs(moveX - downX)) {
                        isVMove = true;
                    } else {
                        isHMove = true;
                    }
                } else {
                    // The first move only picks the direction; the request is made from the second
                    // move on, and it stays in force until up or cancel.
                    getParent().getParent().getParent().requestDisallowInterceptTouchEvent(isHMove);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isHMove = false;
                isVMove = false;
                getParent().getParent().getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        return super.dispatchTouchEvent(event);
    }
}
