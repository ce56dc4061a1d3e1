/*
 * Handles the reply to MeTabFragment's user info request. Each hook clears requestUserInfoLoading
 * on the calling thread and then posts a Runnable to a main-looper Handler. A reply binds the user
 * and starts the photo load, while an error or a failure ends in failureNet. Tips are shown on the
 * calling thread, except that error code 102 shows none.
 */
package com.lanredor.academy.fork.ui.fragment.tab;

import android.os.Handler;
import android.os.Looper;

import com.android.volley.VolleyError;
import com.lanredor.academy.fork.bean.error.ErrorBean;
import com.lanredor.academy.fork.bean.user.UserBean;
import com.lanredor.academy.fork.support.callbacks.IControllerCallback;
import com.lanredor.academy.fork.support.error.ErrorMsgUtil;
import com.lanredor.academy.fork.support.global.Constants;

class UserInfoCallback extends IControllerCallback<UserBean> {
    final MeTabFragment fragment;

    UserInfoCallback(MeTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void success(UserBean jsonBean, String jsonStr, long cursorIdTemp, boolean isAllFinish) {
        // The flag is cleared before the post, so it is already false while the UI update is still
        // queued.
        this.fragment.requestUserInfoLoading = false;
        new Handler(Looper.getMainLooper()).post(UserInfoCallback$UserInfoSuccessRunnable.lambdaFactory$(this, jsonBean));
    }

    final void applyUserInfo(UserBean jsonBean) {
        this.fragment.bindUserBeanView(jsonBean);
        // Photos are requested only after the user view is bound, so each user info reply also
        // triggers a photo load.
        this.fragment.loadPhotos();
    }

    @Override
    public void error(ErrorBean errorBean) {
        super.error(errorBean);
        this.fragment.requestUserInfoLoading = false;
        // Error code 102 is not shown to the user
        if (errorBean.error_code != Constants.user_not_exist_code_102) {
            ErrorMsgUtil.NetErrorTip(this.fragment.getActivity(), errorBean);
        }
        new Handler(Looper.getMainLooper()).post(UserInfoCallback$UserInfoErrorRunnable.lambdaFactory$(this));
    }

    /**
     * Gives the same result as applyUserInfoFailure, since both only call failureNet.
     */
    final void applyUserInfoError() {
        this.fragment.failureNet();
    }

    @Override
    public void failure(VolleyError error) {
        super.failure(error);
        // Cleared here as well, so a failed request does not leave the flag set.
        this.fragment.requestUserInfoLoading = false;
        ErrorMsgUtil.NetErrorTip(this.fragment.getActivity());
        new Handler(Looper.getMainLooper()).post(UserInfoCallback$UserInfoFailureRunnable.lambdaFactory$(this));
    }

    final void applyUserInfoFailure() {
        this.fragment.failureNet();
    }
}
