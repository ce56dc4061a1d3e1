/*
 * Handles the reply to a follow request for the author of the fragment's card, reporting the
 * outcome through EventBus. A valid success with status true, or an error coded
 * already_followed_code_203, posts a HandlerTimelineFollowEvent with code 3 plus a
 * FollowMessageEvent carrying avatar and screen name. Other errors and failures post code 2 and
 * show a tip. Error handling is moved to the main looper, while success and failure post events on
 * the thread that calls them. Every path reads mTimeLineCardEntity, so it must be set before any
 * follow request.
 */
package com.lanredor.academy.fork.ui.fragment.picture;

import android.os.Handler;
import android.os.Looper;

import com.android.volley.VolleyError;
import com.lanredor.academy.fork.bean.error.AffirmBean;
import com.lanredor.academy.fork.bean.error.ErrorBean;
import com.lanredor.academy.fork.support.callbacks.IControllerCallback;
import com.lanredor.academy.fork.support.error.ErrorMsgUtil;
import com.lanredor.academy.fork.support.events.FollowMessageEvent;
import com.lanredor.academy.fork.support.events.HandlerTimelineFollowEvent;
import com.lanredor.academy.fork.support.global.Constants;
import com.lanredor.academy.fork.support.utils.TextUtil;

import de.greenrobot.event.EventBus;

class PictureFragment$3 extends IControllerCallback<AffirmBean> {
    final PictureFragment fragment;

    PictureFragment$3(PictureFragment pictureFragment) {
        this.fragment = pictureFragment;
    }

    public void success(AffirmBean affirmBean, String memo, long cursor, boolean lastPage) {
        // A bean that fails isValidate, or has status false, posts no event at all, so listeners
        // hear nothing for that outcome.
        if (TextUtil.isValidate(affirmBean) && affirmBean.status) {
            EventBus.getDefault().post(new HandlerTimelineFollowEvent(3, this.fragment.mTimeLineCardEntity.getScreenName()));
            EventBus.getDefault().post(new FollowMessageEvent(true, this.fragment.mTimeLineCardEntity.getAvatarUrl(), this.fragment.mTimeLineCardEntity.getScreenName()));
        }
    }

    public void error(ErrorBean errorsBean) {
        super.error(errorsBean);
        new Handler(Looper.getMainLooper()).post(PictureFragment$3$$Lambda$1.lambdaFactory$(this, errorsBean));
    }

    public void failure(VolleyError error) {
        super.failure(error);
        EventBus.getDefault().post(new HandlerTimelineFollowEvent(2, this.fragment.mTimeLineCardEntity.getScreenName()));
        ErrorMsgUtil.NetErrorTip(this.fragment.getActivity());
    }

    final void _lambda$error$540(ErrorBean errorsBean) {
        // Already-followed is treated exactly like a successful follow: the same two events with
        // the same values are posted.
        if (errorsBean.error_code == Constants.already_followed_code_203) {
            EventBus.getDefault().post(new HandlerTimelineFollowEvent(3, this.fragment.mTimeLineCardEntity.getScreenName()));
            EventBus.getDefault().post(new FollowMessageEvent(true, this.fragment.mTimeLineCardEntity.getAvatarUrl(), this.fragment.mTimeLineCardEntity.getScreenName()));
            return;
        }
        // Any other code posts the failure event before showing a tip built from the error bean.
        EventBus.getDefault().post(new HandlerTimelineFollowEvent(2, this.fragment.mTimeLineCardEntity.getScreenName()));
        ErrorMsgUtil.NetErrorTip(this.fragment.getActivity(), errorsBean);
    }
}
