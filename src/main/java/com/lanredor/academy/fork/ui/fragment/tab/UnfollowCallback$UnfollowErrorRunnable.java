/*
 * Carries the ErrorBean from UnfollowCallback.error to UnfollowCallback.applyUnfollowError, which
 * it calls when run. error posts it to the main looper so the fragment's views change on the main
 * thread.
 */
package com.lanredor.academy.fork.ui.fragment.tab;

import com.lanredor.academy.fork.bean.error.ErrorBean;

final class UnfollowCallback$UnfollowErrorRunnable implements Runnable {
    private final UnfollowCallback callback;
    private final ErrorBean errorBean;

    private UnfollowCallback$UnfollowErrorRunnable(UnfollowCallback unfollowCallback, ErrorBean errorBean) {
        this.callback = unfollowCallback;
        this.errorBean = errorBean;
    }

    private static Runnable create(UnfollowCallback unfollowCallback, ErrorBean errorBean) {
        return new UnfollowCallback$UnfollowErrorRunnable(unfollowCallback, errorBean);
    }

    /**
     * This is the only way to build one, because both the constructor and create are private.
     */
    public static Runnable lambdaFactory$(UnfollowCallback unfollowCallback, ErrorBean errorBean) {
        return create(unfollowCallback, errorBean);
    }

    @Override
    public void run() {
        this.callback.applyUnfollowError(this.errorBean);
    }
}
