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
 * Result handler for a favorite request on one timeline card; it updates the card's flag and tells
 * the user the outcome.
 */
class FavoriteCallback extends IControllerCallback<FavoriteBean> {
    final TimeLineCardEntity timeLineCardEntity;
    final TimelineCardRecyclerAdapter.TimelineViewHolder viewHolder;

    FavoriteCallback(TimelineCardRecyclerAdapter.TimelineViewHolder viewHolder, TimeLineCardEntity timeLineCardEntity) {
        this.viewHolder = viewHolder;
        this.timeLineCardEntity = timeLineCardEntity;
    }

    public void success(FavoriteBean favoriteBean, String headerResult, long recordTime, boolean noMoreData) {
        super.success(favoriteBean, headerResult, recordTime, noMoreData);
        // A null bean counts as failure: the flag stays unchanged and only the network tip is
        // shown.
        if (favoriteBean != null) {
            // The flag is set before the toast is posted, so the card state is already updated
            // when the message appears.
            this.timeLineCardEntity.getTimelineBean().is_favorited = true;
            new Handler(Looper.getMainLooper()).post(FavoriteSuccessRunnable.lambdaFactory$(this));
            return;
        }
        ErrorMsgUtil.NetErrorTip(this.viewHolder.adapter.getActivity());
    }

    final void showFavoritedToastAfterSuccess() {
        AppMessage.makeSuccessText(this.viewHolder.adapter.getActivity(), App.getContext().getString(R.string.TEXT_FAVORITED)).show();
    }

    public void error(ErrorBean errorBean) {
        super.error(errorBean);
        // Only error code 201 is treated as success; a null error also takes the tip path, which
        // guards the field read.
        if (errorBean == null || errorBean.error_code != 201) {
            ErrorMsgUtil.NetErrorTip(this.viewHolder.adapter.getActivity(), errorBean);
            return;
        }
        // Code 201 marks the card favorited and shows the same toast as a real success.
        this.timeLineCardEntity.getTimelineBean().is_favorited = true;
        new Handler(Looper.getMainLooper()).post(FavoriteErrorRunnable.lambdaFactory$(this));
    }

    final void showFavoritedToastAfterError() {
        AppMessage.makeSuccessText(this.viewHolder.adapter.getActivity(), App.getContext().getString(R.string.TEXT_FAVORITED)).show();
    }

    public void failure(VolleyError volleyError) {
        super.failure(volleyError);
        // Transport failures leave is_favorited unchanged and show only the generic network tip.
        ErrorMsgUtil.NetErrorTip(this.viewHolder.adapter.getActivity());
    }
}
