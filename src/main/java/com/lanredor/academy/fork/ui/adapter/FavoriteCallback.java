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
 * Result handler for a favorite or unfavorite request on one timeline card; it updates the card's
 * flag and tells the user the outcome. For an unfavorite request error code 304 counts as success
 * and a null bean changes nothing.
 */
class FavoriteCallback extends IControllerCallback<FavoriteBean> {
    final TimeLineCardEntity timeLineCardEntity;
    final TimelineCardRecyclerAdapter.TimelineViewHolder viewHolder;
    final boolean favorite;

    FavoriteCallback(TimelineCardRecyclerAdapter.TimelineViewHolder viewHolder, TimeLineCardEntity timeLineCardEntity) {
        this(viewHolder, timeLineCardEntity, true);
    }

    FavoriteCallback(TimelineCardRecyclerAdapter.TimelineViewHolder viewHolder, TimeLineCardEntity timeLineCardEntity, boolean favorite) {
        this.viewHolder = viewHolder;
        this.timeLineCardEntity = timeLineCardEntity;
        this.favorite = favorite;
    }

    public void success(FavoriteBean favoriteBean, String headerResult, long recordTime, boolean noMoreData) {
        super.success(favoriteBean, headerResult, recordTime, noMoreData);
        // A null bean leaves the flag unchanged; for a favorite request it also shows the network
        // tip.
        if (favoriteBean != null) {
            // The flag is set before the toast is posted, so the card state is already updated
            // when the message appears.
            this.timeLineCardEntity.getTimelineBean().is_favorited = favorite;
            new Handler(Looper.getMainLooper()).post(favorite ? FavoriteSuccessRunnable.lambdaFactory$(this) : this::showUnfavoritedToast);
            return;
        }
        if (favorite) {
            ErrorMsgUtil.NetErrorTip(this.viewHolder.adapter.getActivity());
        }
    }

    final void showUnfavoritedToast() {
        AppMessage.makeSuccessText(this.viewHolder.adapter.getActivity(), App.getContext().getString(R.string.TEXT_UNFAVORITED)).show();
    }

    final void showFavoritedToastAfterSuccess() {
        AppMessage.makeSuccessText(this.viewHolder.adapter.getActivity(), App.getContext().getString(R.string.TEXT_FAVORITED)).show();
    }

    public void error(ErrorBean errorBean) {
        super.error(errorBean);
        // Only error code 201 (favorite) or 304 (unfavorite) is treated as success; a null error
        // also takes the tip path, which guards the field read.
        if (errorBean == null || errorBean.error_code != (favorite ? 201 : 304)) {
            ErrorMsgUtil.NetErrorTip(this.viewHolder.adapter.getActivity(), errorBean);
            return;
        }
        // That code sets the card's flag and shows the same toast as a real success.
        this.timeLineCardEntity.getTimelineBean().is_favorited = favorite;
        new Handler(Looper.getMainLooper()).post(favorite ? FavoriteErrorRunnable.lambdaFactory$(this) : this::showUnfavoritedToast);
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
