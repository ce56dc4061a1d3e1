/*
 * Carries the UserBean from UserInfoCallback.success to applyUserInfo, which it calls when run.
 * success posts it to the main looper, so binding the user and starting the photo load happen on
 * the main thread. Both fields are final and are set once through lambdaFactory$.
 */
package com.lanredor.academy.fork.ui.fragment.tab;

import com.lanredor.academy.fork.bean.user.UserBean;

final class UserInfoCallback$UserInfoSuccessRunnable implements Runnable {
    private final UserInfoCallback callback;
    private final UserBean userBean;

    private UserInfoCallback$UserInfoSuccessRunnable(UserInfoCallback userInfoCallback, UserBean userBean) {
        this.callback = userInfoCallback;
        this.userBean = userBean;
    }

    private static Runnable create(UserInfoCallback userInfoCallback, UserBean userBean) {
        return new UserInfoCallback$UserInfoSuccessRunnable(userInfoCallback, userBean);
    }

    public static Runnable lambdaFactory$(UserInfoCallback userInfoCallback, UserBean userBean) {
        return create(userInfoCallback, userBean);
    }

    @Override
    public void run() {
        this.callback.applyUserInfo(this.userBean);
    }
}
