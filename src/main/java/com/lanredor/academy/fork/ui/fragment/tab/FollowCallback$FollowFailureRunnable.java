/*
 * Wraps FollowCallback.applyFollowFailure in a Runnable that FollowCallback posts to the main
 * looper, both after a request failure and after a success reply whose bean is invalid or whose
 * status is false.
 */
package com.lanredor.academy.fork.ui.fragment.tab;

final class FollowCallback$FollowFailureRunnable implements Runnable {
    private final FollowCallback callback;

    private FollowCallback$FollowFailureRunnable(FollowCallback followCallback) {
        this.callback = followCallback;
    }

    private static Runnable create(FollowCallback followCallback) {
        return new FollowCallback$FollowFailureRunnable(followCallback);
    }

    public static Runnable lambdaFactory$(FollowCallback followCallback) {
        return create(followCallback);
    }

    @Override
    public void run() {
        this.callback.applyFollowFailure();
    }
}
