/*
 * Handles the reply to a timeline request for a PictureFragment. On success it builds the card
 * entity on the calling thread, then posts view binding to the main looper. On error or failure it
 * sends message 1 or 2 to the fragment's mHandler and may show a network tip.
 */
package com.lanredor.academy.fork.ui.fragment.picture;

import android.os.Handler;
import android.os.Looper;

import com.android.volley.VolleyError;
import com.lanredor.academy.fork.bean.error.ErrorBean;
import com.lanredor.academy.fork.bean.timeline.TimelineBean;
import com.lanredor.academy.fork.controller.TimelineController;
import com.lanredor.academy.fork.support.callbacks.IControllerCallback;
import com.lanredor.academy.fork.support.error.ErrorMsgUtil;
import com.lanredor.academy.fork.support.global.Constants;

class PictureFragment$2 extends IControllerCallback<TimelineBean> {
    final PictureFragment fragment;

    PictureFragment$2(PictureFragment pictureFragment) {
        this.fragment = pictureFragment;
    }

    public void success(TimelineBean timelineBean, String memo, long cursor, boolean lastPage) {
        // The entity is stored before the post, so bindViewData, which runs later on the main
        // thread, reads the new value.
        this.fragment.mTimeLineCardEntity = TimelineController.getTimelineCardEntity(this.fragment.getActivity(), timelineBean, true);
        new Handler(Looper.getMainLooper()).post(PictureFragment$2$$Lambda$1.lambdaFactory$(this));
    }

    public void error(ErrorBean errorsBean) {
        super.error(errorsBean);
        // An error coded item_not_exist_code_304 sends message 2 with no tip. Any other code sends
        // message 1 and shows a tip built from the error bean.
        if (errorsBean.error_code != Constants.item_not_exist_code_304) {
            this.fragment.mHandler.sendEmptyMessage(1);
            ErrorMsgUtil.NetErrorTip(this.fragment.getActivity(), errorsBean);
            return;
        }
        this.fragment.mHandler.sendEmptyMessage(2);
    }

    public void failure(VolleyError error) {
        super.failure(error);
        // A transport failure sends message 2, the same as the not-exist case, but it also shows a
        // generic tip.
        this.fragment.mHandler.sendEmptyMessage(2);
        ErrorMsgUtil.NetErrorTip(this.fragment.getActivity());
    }

    final void _lambda$success$538() {
        this.fragment.bindViewData();
    }
}
