package com.lanredor.academy.fork.ui.adapter;

import android.os.Handler;
import android.os.Looper;

import com.android.volley.VolleyError;
import com.lanredor.academy.fork.App;
import com.lanredor.academy.fork.R;
import com.lanredor.academy.fork.bean.error.ErrorBean;
import com.lanredor.academy.fork.bean.favorites.FavoriteBean;
import com.lanredor.academy.fork.support.callbacks.IControllerCallback;
import com.lanredor.academy.fork.support.error.ErrorMsgUtil;
import com.lanredor.academy.fork.ui.adapter.entities.TimeLineCardEntity;
import com.lanredor.academy.fork.widgets.AppMessage.AppMessage;

/**
 * Handles the reply to an unfavorite request for one timeline card. Both a normal reply and a 304
 * error count as "now unfavorited".
 */
class FavoriteCallback extends IControllerCallback<FavoriteBean> {

    final TimeLineCardEntity timeLineCardEntity;
    final TimelineCardRecyclerAdapter.TimelineViewHolder timelineViewHolder;

    FavoriteCallback(TimelineCardRecyclerAdapter.TimelineViewHolder timelineViewHolder, TimeLineCardEntity
            timeLineCardEntity) {
        this.timelineViewHolder = timelineViewHolder;
        this.timeLineCardEntity = timeLineCardEntity;
    }

    @Override
    public void success(FavoriteBean bean, String url, long time, boolean cached) {
        super.success(bean, url, time, cached);
        // A null bean is treated as no change, so the flag stays as it was and no message is
        // shown.
        if (bean != null) {
            timeLineCardEntity.getTimelineBean().is_favorited = false;
            // The toast is posted to the main looper because this callback may run off the UI
            // thread.
            new Handler(Looper.getMainLooper()).post(() -> AppMessage.makeSuccessText(timelineViewHolder.adapter
                    .getActivity(), App.getContext().getString(R.string.TEXT_UNFAVORITED)).show());
        }
    }

    @Override
    public void error(ErrorBean errorBean) {
        super.error(errorBean);
        // An error code of 304 is handled like success: the card is marked unfavorited and the
        // same toast is shown. Any other code, or a null bean, goes to the generic network error
        // tip.
        if (errorBean != null && errorBean.error_code == 304) {
            timeLineCardEntity.getTimelineBean().is_favorited = false;
            new Handler(Looper.getMainLooper()).post(() -> AppMessage.makeSuccessText(timelineViewHolder.adapter
                    .getActivity(), App.getContext().getString(R.string.TEXT_UNFAVORITED)).show());
        } else {
            ErrorMsgUtil.NetErrorTip(timelineViewHolder.adapter.getActivity(), errorBean);
        }
    }

    @Override
    public void failure(VolleyError volleyError) {
        super.failure(volleyError);
        ErrorMsgUtil.NetErrorTip(timelineViewHolder.adapter.getActivity());
    }
}
