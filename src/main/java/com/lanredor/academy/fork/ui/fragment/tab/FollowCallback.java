/*
 * Handles the server's reply to a follow request made from MeTabFragment and reflects it in the
 * fragment's follow flag, follow button and spinner. Each hook posts a small Runnable to a
 * main-looper Handler, and that Runnable calls one of the apply methods, so fragment fields and
 * views are changed on the main thread. A confirmed follow, or error code 203, toggles
 * isFollowingStatus, redraws the button and posts a FollowMessageEvent carrying true on the
 * default EventBus. Any other outcome hides the spinner and shows the button again.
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

class FollowCallback extends IControllerCallback<AffirmBean> {
    /**
     * The fragment whose fields the apply methods read and write; it is set once in the
     * constructor.
     */
    final MeTabFragment fragment;

    FollowCallback(MeTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void success(AffirmBean jsonBean, String jsonStr, long cursorIdTemp, boolean isAllFinish) {
        // A null bean or a false status is handled like a failure, so the progress bar is hidden
        // and the button restored.
        if (TextUtil.isValidate(jsonBean) && jsonBean.status) {
            new Handler(Looper.getMainLooper()).post(FollowCallback$FollowSuccessRunnable.lambdaFactory$(this));
        } else {
            new Handler(Looper.getMainLooper()).post(FollowCallback$FollowFailureRunnable.lambdaFactory$(this));
        }
    }

    /**
     * Toggles the flag rather than setting it, so a false isFollowingStatus becomes true.
     * setUserFollowStatus receives the new flag and the unchanged beFollowedStatus. The event
     * carries true together with the fragment's avatar URL and screen name.
     */
    final void applyFollowSuccess() {
        this.fragment.isFollowingStatus = !this.fragment.isFollowingStatus;
        this.fragment.setUserFollowStatus(this.fragment.isFollowingStatus, this.fragment.beFollowedStatus);
        EventBus.getDefault().post(new FollowMessageEvent(true, this.fragment.getAvatarUrl(), this.fragment.getScreenName()));
    }

    @Override
    public void error(ErrorBean errorBean) {
        // The base handling runs first, on the calling thread, before the UI work is queued.
        super.error(errorBean);
        new Handler(Looper.getMainLooper()).post(FollowCallback$FollowErrorRunnable.lambdaFactory$(this, errorBean));
    }

    final void applyFollowError(ErrorBean errorBean) {
        // following ends as the negation of isFollowingStatus: false becomes true and true becomes
        // false. This is the same result that applyFollowSuccess reaches by toggling.
        boolean following = true;
        // Error code 203 is handled the same way as a successful follow
        if (errorBean.error_code == Constants.already_followed_code_203) {
            if (this.fragment.isFollowingStatus) {
                following = false;
            }
            this.fragment.isFollowingStatus = following;
            this.fragment.setUserFollowStatus(this.fragment.isFollowingStatus, this.fragment.beFollowedStatus);
            EventBus.getDefault().post(new FollowMessageEvent(true, this.fragment.getAvatarUrl(), this.fragment.getScreenName()));
        } else {
            // Hide the spinner and restore the button for a retry.
            this.fragment.loading_pb.setVisibility(View.GONE);
            this.fragment.user_following_btn_layout_ll.setVisibility(View.VISIBLE);
            // This overload receives the ErrorBean; failure uses the overload that takes only the
            // activity.
            ErrorMsgUtil.NetErrorTip(this.fragment.getActivity(), errorBean);
        }
    }

    @Override
    public void failure(VolleyError error) {
        super.failure(error);
        new Handler(Looper.getMainLooper()).post(FollowCallback$FollowFailureRunnable.lambdaFactory$(this));
        // Unlike the error path, this tip is called directly on the calling thread instead of
        // inside the posted Runnable.
        ErrorMsgUtil.NetErrorTip(this.fragment.getActivity());
    }

    /**
     * Shared by failure and by a success reply that is invalid or has a false status. It leaves
     * isFollowingStatus unchanged and shows no tip itself.
     */
    final void applyFollowFailure() {
        this.fragment.loading_pb.setVisibility(View.GONE);
        this.fragment.user_following_btn_layout_ll.setVisibility(View.VISIBLE);
    }
}
