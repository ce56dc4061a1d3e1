/*
 * Turns the outcome of a request that returns an AffirmBean into feedback in the activity of the
 * adapter behind the given view holder. Only a valid bean with status set gets a success message,
 * which is posted to the main thread; every other outcome shows a network error tip.
 */
package com.lanredor.academy.fork.ui.adapter;

import android.os.Handler;
import android.os.Looper;

import com.android.volley.VolleyError;
import com.lanredor.academy.fork.R;
import com.lanredor.academy.fork.bean.error.AffirmBean;
import com.lanredor.academy.fork.bean.error.ErrorBean;
import com.lanredor.academy.fork.support.callbacks.IControllerCallback;
import com.lanredor.academy.fork.support.error.ErrorMsgUtil;
import com.lanredor.academy.fork.support.utils.TextUtil;
import com.lanredor.academy.fork.widgets.AppMessage.AppMessage;

class ReportCallback extends IControllerCallback<AffirmBean> {
    final TimelineCardRecyclerAdapter.TimelineViewHolder timelineViewHolder;

    ReportCallback(TimelineCardRecyclerAdapter.TimelineViewHolder timelineViewHolder) {
        this.timelineViewHolder = timelineViewHolder;
    }

    @Override
    public void success(AffirmBean bean, String url, long time, boolean cached) {
        // Both checks must pass: a bean that fails TextUtil.isValidate or has status false falls
        // through to the error tip.
        if (TextUtil.isValidate(bean) && bean.status) {
            // The activity is looked up when the posted task runs on the main looper, not when
            // success is called.
            new Handler(Looper.getMainLooper()).post(() -> AppMessage.makeSuccessText(timelineViewHolder.adapter
                    .getActivity(), timelineViewHolder.adapter.getActivity().getString(R.string.ACTION_REPORTED))
                    .show());
        } else {
            ErrorMsgUtil.NetErrorTip(timelineViewHolder.adapter.getActivity());
        }
    }

    @Override
    public void error(ErrorBean errorBean) {
        super.error(errorBean);
        ErrorMsgUtil.NetErrorTip(timelineViewHolder.adapter.getActivity(), errorBean);
    }

    @Override
    public void failure(VolleyError volleyError) {
        super.failure(volleyError);
        ErrorMsgUtil.NetErrorTip(timelineViewHolder.adapter.getActivity());
    }
}
