/*
 * Adapts a timeline gesture listener to the completion-callback interface so that a finished
 * callback runs the listener's double-tap-done handler. The constructor is private, so instances
 * come only from the static factory methods.
 */
package com.lanredor.academy.fork.ui.adapter;

import com.lanredor.academy.fork.support.callbacks.IComplateCallback;

final class DoubleTapCompleteCallback implements IComplateCallback {
    private final TimelineCardRecyclerAdapter.TimelineViewHolder.MyGestureListener listener;

    private DoubleTapCompleteCallback(final TimelineCardRecyclerAdapter.TimelineViewHolder.MyGestureListener listener) {
        this.listener = listener;
    }

    private static IComplateCallback create(final TimelineCardRecyclerAdapter.TimelineViewHolder.MyGestureListener listener) {
        return new DoubleTapCompleteCallback(listener);
    }

    public static IComplateCallback newInstance(final TimelineCardRecyclerAdapter.TimelineViewHolder.MyGestureListener listener) {
        return new DoubleTapCompleteCallback(listener);
    }

    @Override
    public void done() {
        // Completion is forwarded directly with no state of its own, and a null listener given to
        // the factory throws here.
        listener.onDoubleTapDone();
    }
}
