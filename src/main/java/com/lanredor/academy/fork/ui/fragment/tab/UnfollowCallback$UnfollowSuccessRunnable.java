/*
 * Wraps UnfollowCallback.applyUnfollowSuccess in a Runnable. UnfollowCallback.success posts it to
 * the main looper only when the AffirmBean passes TextUtil.isValidate and its status is true.
 */
package com.lanredor.academy.fork.ui.fragment.tab;

final class UnfollowCallback$UnfollowSuccessRunnable implements Runnable {
    private final UnfollowCallback callback;

    private UnfollowCallback$UnfollowSuccessRunnable(UnfollowCallback unfollowCallback) {
        this.callback = unfollowCallback;
    }

    private static Runnable create(UnfollowCallback unfollowCallback) {
        return new UnfollowCallback$UnfollowSuccessRunnable(unfollowCallback);
    }

    public static Runnable lambdaFactory$(UnfollowCallback unfollowCallback) {
        return create(unfollowCallback);
    }

    @Override
    public void run() {
        this.callback.applyUnfollowSuccess();
    }
}
