/*
 * Wraps UserInfoCallback.applyUserInfoFailure in a Runnable. UserInfoCallback.failure posts it to
 * the main looper after clearing the loading flag and showing the tip that takes no ErrorBean.
 */
package com.lanredor.academy.fork.ui.fragment.tab;

final class UserInfoCallback$UserInfoFailureRunnable implements Runnable {
    private final UserInfoCallback callback;

    private UserInfoCallback$UserInfoFailureRunnable(UserInfoCallback userInfoCallback) {
        this.callback = userInfoCallback;
    }

    private static Runnable create(UserInfoCallback userInfoCallback) {
        return new UserInfoCallback$UserInfoFailureRunnable(userInfoCallback);
    }

    public static Runnable lambdaFactory$(UserInfoCallback userInfoCallback) {
        return create(userInfoCallback);
    }

    @Override
    public void run() {
        this.callback.applyUserInfoFailure();
    }
}
