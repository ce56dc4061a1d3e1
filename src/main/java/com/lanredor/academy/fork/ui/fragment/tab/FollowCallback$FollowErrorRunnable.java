/*
 * Defers FollowCallback.applyFollowError until the Runnable is run, carrying the ErrorBean
 * captured when the follow request reported an error; FollowCallback.error posts it to the main
 * looper so that the fragment's views change on the main thread.
 */
package com.lanredor.academy.fork.ui.fragment.tab;

import com.lanredor.academy.fork.bean.error.ErrorBean;

final class FollowCallback$FollowErrorRunnable implements Runnable {
    private final FollowCallback callback;
    private final ErrorBean errorBean;

    private FollowCallback$FollowErrorRunnable(FollowCallback followCallback, ErrorBean errorBean) {
        this.callback = followCallback;
        this.errorBean = errorBean;
    }

    private static Runnable create(FollowCallback followCallback, ErrorBean errorBean) {
        return new FollowCallback$FollowErrorRunnable(followCallback, errorBean);
    }

    /**
     * This is the only way to build one, because both the constructor and create are private.
     */
    public static Runnable lambdaFactory$(FollowCallback followCallback, ErrorBean errorBean) {
        return create(followCallback, errorBean);
    }

    @Override
    public void run() {
        this.callback.applyFollowError(this.errorBean);
    }
}
