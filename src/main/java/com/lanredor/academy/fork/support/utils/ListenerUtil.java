package com.lanredor.academy.fork.support.utils;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

import com.lanredor.academy.fork.support.callbacks.IComplateCallback;

/**
 * Touch listener for scrolling content: a touch hides the soft keyboard, then calls back.
 */
public class ListenerUtil {

    public static View.OnTouchListener getScrollOnTouchListener(final Activity activity, final IComplateCallback callback) {
        return (v, event) -> {
            // Fires on the down event and on every move, so the callback can run many times in one
            // gesture.
            if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
                InputMethodManagerUtil.hideSoftInput(activity);
                if (callback != null) callback.done();
            }
            // Returning false leaves the event to the view, so scrolling still works.
            return false;
        };
    }
}
