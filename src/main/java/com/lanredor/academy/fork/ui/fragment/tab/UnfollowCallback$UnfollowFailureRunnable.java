/*
 * Wraps UnfollowCallback.applyUnfollowFailure in a Runnable. UnfollowCallback posts it to the main
 * looper after a request failure and after a success reply whose bean is invalid or whose status
 * is false.
 */
package com.lanredor.academy.fork.ui.fragment.tab;

final class UnfollowCallback$UnfollowFailureRunnable implements Runnable {
    private final UnfollowCallback callback;

    private UnfollowCallback$UnfollowFailureRunnable(UnfollowCallback unfollowCallback) {
        this.callback = unfollowCallback;
    }

    private static Runnable create(UnfollowCallback unfollowCallback) {
        return new UnfollowCallback$UnfollowFailureRunnable(unfollowCallback);
    }

    public static Runnable lambdaFactory$(UnfollowCallback unfollowCallback) {
        return create(unfollowCallback);
    }

    @Override
    public void run() {
        this.callback.applyUnfollowFailure();
    }
}
