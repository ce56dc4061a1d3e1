/*
 * Wraps FollowCallback.applyFollowSuccess in a Runnable. FollowCallback.success posts it to the
 * main looper only when the returned AffirmBean passes TextUtil.isValidate and its status is true.
 */
package com.lanredor.academy.fork.ui.fragment.tab;

final class FollowCallback$FollowSuccessRunnable implements Runnable {
    private final FollowCallback callback;

    private FollowCallback$FollowSuccessRunnable(FollowCallback followCallback) {
        this.callback = followCallback;
    }

    private static Runnable create(FollowCallback followCallback) {
        return new FollowCallback$FollowSuccessRunnable(followCallback);
    }

    public static Runnable lambdaFactory$(FollowCallback followCallback) {
        return create(followCallback);
    }

    @Override
    public void run() {
        this.callback.applyFollowSuccess();
    }
}
