/*
 * Handles the server's reply to an unfollow request made from MeTabFragment, following the same
 * shape as FollowCallback except that its events carry false. Each hook posts a Runnable to a
 * main-looper Handler, and that Runnable calls one of the apply methods, so fragment fields and
 * views are changed on the main thread. A confirmed unfollow, or error code 204, toggles
 * isFollowingStatus, redraws the button through setUserFollowStatus and posts a FollowMessageEvent
 * on the default EventBus. Any other outcome hides the spinner, shows the button again and shows a
 * tip.
 */
package com.lanredor.academy.fork.ui.fragment.tab;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.android.volley.VolleyError;
import com.lanredor.academy.fork.bean.error.AffirmBean;
import com.lanredor.academy.fork.bean.error.ErrorBean;
import com.lanredor.academy.fork.support.callbacks.IControllerCallback;
import com.lanredor.academy.fork.support.error.ErrorMsgUtil;
import com.lanredor.academy.fork.support.events.FollowMessageEvent;
import com.lanredor.academy.fork.support.global.Constants;
import com.lanredor.academy.fork.support.utils.TextUtil;

import de.greenrobot.event.EventBus;

class UnfollowCallback extends IControllerCallback<AffirmBean> {
    final MeTabFragment fragment;

    UnfollowCallback(MeTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void success(AffirmBean jsonBean, String jsonStr, long cursorIdTemp, boolean isAllFinish) {
        // A null bean or a false status is handled like a failure, so the progress bar is hidden
        // and the button restored.
        if (TextUtil.isValidate(jsonBean) && jsonBean.status) {
            new Handler(Looper.getMainLooper()).post(UnfollowCallback$UnfollowSuccessRunnable.lambdaFactory$(this));
        } else {
            new Handler(Looper.getMainLooper()).post(UnfollowCallback$UnfollowFailureRunnable.lambdaFactory$(this));
        }
    }

    /**
     * Toggles the flag, so true becomes false after a confirmed unfollow. beFollowedStatus is
     * passed through unchanged, and the event carries false with the fragment's avatar URL and
     * screen name.
     */
    final void applyUnfollowSuccess() {
        this.fragment.isFollowingStatus = !this.fragment.isFollowingStatus;
        this.fragment.setUserFollowStatus(this.fragment.isFollowingStatus, this.fragment.beFollowedStatus);
        EventBus.getDefault().post(new FollowMessageEvent(false, this.fragment.getAvatarUrl(), this.fragment.getScreenName()));
    }

    @Override
    public void error(ErrorBean errorBean) {
        // The base handling runs on the calling thread before the UI step is queued.
        super.error(errorBean);
        new Handler(Looper.getMainLooper()).post(UnfollowCallback$UnfollowErrorRunnable.lambdaFactory$(this, errorBean));
    }

    final void applyUnfollowError(ErrorBean errorBean) {
        // Error code 204 is handled the same way as a successful unfollow
        if (errorBean.error_code == Constants.not_followed_before_code_204) {
            // This is the same toggle as applyUnfollowSuccess, so the flag, the button and the
            // event match a confirmed unfollow.
            this.fragment.isFollowingStatus = !this.fragment.isFollowingStatus;
            this.fragment.setUserFollowStatus(this.fragment.isFollowingStatus, this.fragment.beFollowedStatus);
            EventBus.getDefault().post(new FollowMessageEvent(false, this.fragment.getAvatarUrl(), this.fragment.getScreenName()));
        } else {
            // Hide the spinner and restore the follow button so the user can retry.
            this.fragment.loading_pb.setVisibility(View.GONE);
            this.fragment.user_following_btn_layout_ll.setVisibility(View.VISIBLE);
            // This overload receives the ErrorBean, unlike the tip in applyUnfollowFailure, which
            // passes only the activity.
            ErrorMsgUtil.NetErrorTip(this.fragment.getActivity(), errorBean);
        }
    }

    @Override
    public void failure(VolleyError error) {
        super.failure(error);
        new Handler(Looper.getMainLooper()).post(UnfollowCallback$UnfollowFailureRunnable.lambdaFactory$(this));
    }

    /**
     * Also reached when success gets an invalid bean or a false status. The tip is shown here on
     * the main thread, so that case shows one too, and isFollowingStatus stays as it was.
     */
    final void applyUnfollowFailure() {
        this.fragment.loading_pb.setVisibility(View.GONE);
        this.fragment.user_following_btn_layout_ll.setVisibility(View.VISIBLE);
        ErrorMsgUtil.NetErrorTip(this.fragment.getActivity());
    }
}
