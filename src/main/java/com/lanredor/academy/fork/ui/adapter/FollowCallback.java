/*
 * Handles the result of a follow request for one timeline card and reports it through EventBus
 * events and error tips. A valid response bean with status set posts a FollowMessageEvent carrying
 * the card's avatar URL and screen name. Server errors are moved onto the main thread through
 * FollowErrorRunnable before they are examined. Transport failures post a
 * HandlerTimelineFollowEvent with code 2 and show the network tip at once.
 */
package com.lanredor.academy.fork.ui.adapter;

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
import com.lanredor.academy.fork.ui.adapter.entities.TimeLineCardEntity;

import de.greenrobot.event.EventBus;

class FollowCallback extends IControllerCallback<AffirmBean> {
    final TimeLineCardEntity timeLineCardEntity;
    final TimelineCardRecyclerAdapter.TimelineViewHolder viewHolder;

    FollowCallback(TimelineCardRecyclerAdapter.TimelineViewHolder viewHolder, TimeLineCardEntity timeLineCardEntity) {
        this.viewHolder = viewHolder;
        this.timeLineCardEntity = timeLineCardEntity;
    }

    /**
     * An invalid bean or a false status posts nothing and shows no tip, so the caller sees no
     * outcome in that case.
     */
    public void success(AffirmBean affirmBean, String headerResult, long recordTime, boolean noMoreData) {
        if (TextUtil.isValidate(affirmBean) && affirmBean.status) {
            EventBus.getDefault().post(new FollowMessageEvent(true, this.timeLineCardEntity.getAvatarUrl(), this.timeLineCardEntity.getScreenName()));
        }
    }

    public void error(ErrorBean error) {
        super.error(error);
        // The runnable captures this call's error and card, so the main-thread handler works on
        // exactly these values.
        new Handler(Looper.getMainLooper()).post(FollowErrorRunnable.lambdaFactory$(this, error, this.timeLineCardEntity));
    }

    final void onErrorOnMainThread(ErrorBean error, TimeLineCardEntity timeLineCardEntity) {
        // The already_followed_code_203 code is reported with the same FollowMessageEvent as a
        // successful follow, and no error tip is shown.
        if (error.error_code == Constants.already_followed_code_203) {
            EventBus.getDefault().post(new FollowMessageEvent(true, timeLineCardEntity.getAvatarUrl(), timeLineCardEntity.getScreenName()));
            return;
        }
        // Any other code posts the same code-2 HandlerTimelineFollowEvent as failure does, then
        // shows the tip built from the server's error.
        EventBus.getDefault().post(new HandlerTimelineFollowEvent(2, timeLineCardEntity.getScreenName()));
        ErrorMsgUtil.NetErrorTip(this.viewHolder.adapter.getActivity(), error);
    }

    public void failure(VolleyError volleyError) {
        super.failure(volleyError);
        EventBus.getDefault().post(new HandlerTimelineFollowEvent(2, this.timeLineCardEntity.getScreenName()));
        ErrorMsgUtil.NetErrorTip(this.viewHolder.adapter.getActivity());
    }
}
