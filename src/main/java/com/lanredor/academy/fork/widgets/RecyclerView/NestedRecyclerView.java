package com.lanredor.academy.fork.widgets.RecyclerView;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lanredor.academy.fork.R;
import com.lanredor.academy.fork.support.callbacks.INestedCallback;

/**
 * RecyclerView inside a pull-to-refresh frame. At the start of each gesture it tells the callback
 * whether the list is at its top, i.e. whether the frame may take a downward pull as a refresh;
 * a gesture that starts lower in the list (a fling back to the top) does not refresh.
 */
public class NestedRecyclerView extends RecyclerView {

    private INestedCallback mINestedCallback;

    public NestedRecyclerView(Context context) {
        super(context);
    }

    public NestedRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setINestedCallback(INestedCallback callback) {
        mINestedCallback = callback;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && mINestedCallback != null) {
            // The answer is sent only on DOWN, so it holds for the whole gesture.
            // canScrollVertically(-1) is false exactly when the list is at its top.
            mINestedCallback.nestedScroll(!canScrollVertically(-1));
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Brings the home tab bar (tab_layout_ll) back fully into view if it has been moved or hidden.
     */
    public void showNav() {
        Context context = getContext();
        // Unwraps ContextWrapper layers, for example a themed wrapper, until an Activity is
        // reached. Without this, the tab bar lookup fails for wrapped contexts.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity) {
            View nav = ((Activity) context).findViewById(R.id.tab_layout_ll);
            if (nav != null) {
                // Made visible before animating, so a hidden bar slides back into view instead of
                // staying unseen.
                nav.setVisibility(VISIBLE);
                nav.animate().translationY(0).setDuration(200).start();
            }
        }
    }
}
