package com.lanredor.academy.fork.widgets.XLPullToRefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * PtrFrameLayout that honours requestDisallowInterceptTouchEvent: while a child (a horizontal
 * list, for example) asks not to be intercepted, touches go straight to the children and the
 * frame does not start a pull. The request ends with the gesture.
 */
public class FixRequestDisallowTouchEventPtrFrameLayout extends PtrFrameLayout {

    private boolean disallowInterceptTouchEvent = false;

    public FixRequestDisallowTouchEventPtrFrameLayout(Context context) {
        super(context);
    }

    public FixRequestDisallowTouchEventPtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        // The flag is kept because the frame's own dispatch would otherwise begin a pull
        // regardless of the request.
        disallowInterceptTouchEvent = disallowIntercept;
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_UP || e.getAction() == MotionEvent.ACTION_CANCEL) {
            // Cleared before the check, so the UP or CANCEL that ends the gesture goes through the
            // frame's own dispatch, and the next gesture starts unrestricted.
            disallowInterceptTouchEvent = false;
        }
        if (disallowInterceptTouchEvent) {
            // dispatchTouchEventSupper hands the event to plain ViewGroup dispatch, skipping the
            // frame's pull handling.
            return dispatchTouchEventSupper(e);
        }
        return super.dispatchTouchEvent(e);
    }
}
