/*
 * Applies the result of an unfavorite request to the photo shown in a PictureFragment. A non-null
 * success result, or a server error carrying the item-not-exist code, clears the timeline bean's
 * is_favorited flag and shows an "unfavorited" message. Other server errors and transport failures
 * show a network error tip instead. Each handler calls its super method first.
 */
package com.lanredor.academy.fork.ui.fragment.picture;

import android.os.Handler;
import android.os.Looper;

import com.android.volley.VolleyError;
import com.lanredor.academy.fork.App;
import com.lanredor.academy.fork.R;
import com.lanredor.academy.fork.bean.error.ErrorBean;
import com.lanredor.academy.fork.bean.favorites.FavoriteBean;
import com.lanredor.academy.fork.support.callbacks.IControllerCallback;
import com.lanredor.academy.fork.support.error.ErrorMsgUtil;
import com.lanredor.academy.fork.support.global.Constants;
import com.lanredor.academy.fork.widgets.AppMessage.AppMessage;

class FavoriteCallback extends IControllerCallback<FavoriteBean>
{
    /**
     * The fragment whose card entity, activity and views every handler reads and changes.
     */
    final PictureFragment fragment;

    FavoriteCallback(PictureFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void success(FavoriteBean favoriteBean, String resultString, long id, boolean isDone) {
        super.success(favoriteBean, resultString, id, isDone);
        // remove favorite state
        if (favoriteBean != null) {
            fragment.mTimeLineCardEntity.getTimelineBean().is_favorited = false;
            // The message is built and shown through the main looper, so it runs on the UI thread
            // whichever thread called this method.
            new Handler(Looper.getMainLooper()).post(()->
                    AppMessage.makeSuccessText(fragment.getActivity(), App.getContext().getString(R.string.TEXT_UNFAVORITED)).show());
        }
    }

    @Override
    public void error(ErrorBean errorBean) {
        super.error(errorBean);
        // A missing item counts as already unfavorited, so the local flag is cleared just as on
        // success. A null error bean goes to the generic tip.
        if (errorBean != null && errorBean.error_code == Constants.item_not_exist_code_304) {
            //set photo favorite is false
            fragment.mTimeLineCardEntity.getTimelineBean().is_favorited = false;
            new Handler(Looper.getMainLooper()).post(()->
                    AppMessage.makeSuccessText(fragment.getActivity(), App.getContext().getString(R.string.TEXT_UNFAVORITED)).show());
        } else {
            ErrorMsgUtil.NetErrorTip(fragment.getActivity(), errorBean);
        }
    }

    @Override
    public void failure(VolleyError volleyError) {
        super.failure(volleyError);
        ErrorMsgUtil.NetErrorTip(fragment.getActivity());
    }
}
