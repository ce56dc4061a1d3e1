/*
 * Handles the reply to a favorite request for the fragment's card. A non-null response, or an
 * error coded already_liked_code_201, sets is_favorited on the card's TimelineBean and posts a
 * success message to the main looper. A null response, any other error, or a transport failure
 * shows a network tip instead. The flag is written on the calling thread before the post.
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

class PictureFragment$4 extends IControllerCallback<FavoriteBean> {
    final PictureFragment fragment;

    PictureFragment$4(PictureFragment pictureFragment) {
        this.fragment = pictureFragment;
    }

    public void success(FavoriteBean responseBean, String memo, long cursor, boolean lastPage) {
        super.success(responseBean, memo, cursor, lastPage);
        // A null body counts as failure: the flag stays unchanged and only the generic tip is
        // shown.
        if (responseBean != null) {
            this.fragment.mTimeLineCardEntity.getTimelineBean().is_favorited = true;
            new Handler(Looper.getMainLooper()).post(PictureFragment$4$$Lambda$1.lambdaFactory$(this));
            return;
        }
        ErrorMsgUtil.NetErrorTip(this.fragment.getActivity());
    }

    public void error(ErrorBean error) {
        super.error(error);
        // null is tested first, so error_code is read only from a real bean. A null error takes
        // the tip path and is passed on to NetErrorTip.
        if (error == null || error.error_code != Constants.already_liked_code_201) {
            ErrorMsgUtil.NetErrorTip(this.fragment.getActivity(), error);
            return;
        }
        this.fragment.mTimeLineCardEntity.getTimelineBean().is_favorited = true;
        new Handler(Looper.getMainLooper()).post(PictureFragment$4$$Lambda$2.lambdaFactory$(this));
    }

    public void failure(VolleyError error) {
        super.failure(error);
        ErrorMsgUtil.NetErrorTip(this.fragment.getActivity());
    }

    /**
     * The text comes from the App context, while the message is attached to the fragment's
     * activity.
     */
    final void _lambda$success$554() {
        AppMessage.makeSuccessText(this.fragment.getActivity(), App.getContext().getString(R.string.TEXT_FAVORITED)).show();
    }

    /**
     * Already-liked shows the same TEXT_FAVORITED message as a real success, so the user sees no
     * difference.
     */
    final void _lambda$error$555() {
        AppMessage.makeSuccessText(this.fragment.getActivity(), App.getContext().getString(R.string.TEXT_FAVORITED)).show();
    }
}
