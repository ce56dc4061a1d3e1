/*
 * Runnable that FollowCallback.error posts to the main looper. It holds the callback, the server
 * error and the card, and run passes the error and the card to onErrorOnMainThread, so the event
 * posting and the error tip happen on the main thread. lambdaFactory$ makes a new instance on each
 * call.
 */
package com.lanredor.academy.fork.ui.adapter;

import com.lanredor.academy.fork.bean.error.ErrorBean;
import com.lanredor.academy.fork.ui.adapter.entities.TimeLineCardEntity;

final class FollowErrorRunnable implements Runnable {
    private final FollowCallback callback;
    private final ErrorBean error;
    private final TimeLineCardEntity timeLineCardEntity;

    private FollowErrorRunnable(FollowCallback callback, ErrorBean error, TimeLineCardEntity timeLineCardEntity) {
        this.callback = callback;
        this.error = error;
        this.timeLineCardEntity = timeLineCardEntity;
    }

    private static Runnable createLambda(FollowCallback callback, ErrorBean error, TimeLineCardEntity timeLineCardEntity) {
        return new FollowErrorRunnable(callback, error, timeLineCardEntity);
    }

    public static Runnable lambdaFactory$(FollowCallback callback, ErrorBean error, TimeLineCardEntity timeLineCardEntity) {
        return new FollowErrorRunnable(callback, error, timeLineCardEntity);
    }

    @Override
    public void run() {
        this.callback.onErrorOnMainThread(this.error, this.timeLineCardEntity);
    }
}
