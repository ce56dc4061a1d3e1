/*
 * Receives pages of PictureEntity for MeTabFragment's picture list. success appends each page to
 * mPictureEntityList on the calling thread, stores the returned cursor, and tells the fragment's
 * mHandler whether more pages remain. error and failure show a tip and send the end-of-loading
 * message. Only the step that shows the list's root view is posted to the main looper.
 */
package com.lanredor.academy.fork.ui.fragment.tab;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.android.volley.VolleyError;
import com.lanredor.academy.fork.bean.error.ErrorBean;
import com.lanredor.academy.fork.support.callbacks.IControllerCallback;
import com.lanredor.academy.fork.support.error.ErrorMsgUtil;
import com.lanredor.academy.fork.ui.adapter.entities.PictureEntity;

import java.util.List;

class PicturesCallback extends IControllerCallback<List<PictureEntity>> {
    final MeTabFragment fragment;

    PicturesCallback(MeTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void success(List<PictureEntity> jsonBean, String jsonStr, long cursorIdTemp, boolean isAllFinish) {
        if (jsonBean != null) {
            // A zero cursor means the first page, so the old list is replaced
            if (this.fragment.getCursorId() == 0L) {
                this.fragment.mPictureEntityList.clear();
            }
            this.fragment.mPictureEntityList.addAll(jsonBean);
            new Handler(Looper.getMainLooper()).post(PicturesCallback$PicturesSuccessRunnable.lambdaFactory$(this));
        }
        // This runs even for a null page, so the cursor is still replaced and a message is still
        // sent.
        this.fragment.setCursorId(cursorIdTemp);
        if (isAllFinish) {
            // isAllFinish chooses the message: true sends HandleFooterOverLoadingWhat, and false
            // sends HandleUpdatesPictureGridViewMessageWhat.
            this.fragment.mHandler.sendEmptyMessage(MeTabFragment.HandleFooterOverLoadingWhat);
        } else {
            this.fragment.mHandler.sendEmptyMessage(MeTabFragment.HandleUpdatesPictureGridViewMessageWhat);
        }
    }

    /**
     * Shows the list's root view once data has arrived.
     */
    final void applyPicturesSuccess() {
        this.fragment.story_photos_list_ptzrv.getPullRootView().setVisibility(View.VISIBLE);
    }

    @Override
    public void error(ErrorBean errorBean) {
        super.error(errorBean);
        ErrorMsgUtil.NetErrorTip(this.fragment.getActivity(), errorBean);
        this.fragment.mHandler.sendEmptyMessage(MeTabFragment.HandleFooterEndLoadingWhat);
    }

    @Override
    public void failure(VolleyError volleyError) {
        super.failure(volleyError);
        ErrorMsgUtil.NetErrorTip(this.fragment.getActivity());
        this.fragment.mHandler.sendEmptyMessage(MeTabFragment.HandleFooterEndLoadingWhat);
    }
}
