/*
 * Turns the result of a report request on the photo in a PictureFragment into a user message. Only
 * a valid result with status true shows the "reported" confirmation, and that message is shown on
 * the main thread. Every other outcome shows a network error tip.
 */
package com.lanredor.academy.fork.ui.fragment.picture;

import android.os.Handler;
import android.os.Looper;

import com.android.volley.VolleyError;
import com.lanredor.academy.fork.App;
import com.lanredor.academy.fork.R;
import com.lanredor.academy.fork.bean.error.AffirmBean;
import com.lanredor.academy.fork.bean.error.ErrorBean;
import com.lanredor.academy.fork.support.callbacks.IControllerCallback;
import com.lanredor.academy.fork.support.error.ErrorMsgUtil;
import com.lanredor.academy.fork.support.utils.TextUtil;
import com.lanredor.academy.fork.widgets.AppMessage.AppMessage;

class ReportCallback extends IControllerCallback<AffirmBean>
{
    final PictureFragment fragment;

    ReportCallback(PictureFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void success(AffirmBean affirmBean, String resultString, long id, boolean isDone) {
        // A valid bean with a false status is handled like an invalid one and gets the generic tip
        // without error details.
        if (TextUtil.isValidate(affirmBean) && affirmBean.status) {
            // set report effect
            new Handler(Looper.getMainLooper()).post(() ->
                    AppMessage.makeSuccessText(fragment.getActivity(), App.getContext().getString(R.string.ACTION_REPORTED)).show());
        } else {
            ErrorMsgUtil.NetErrorTip(fragment.getActivity());
        }
    }

    @Override
    public void error(ErrorBean errorBean) {
        super.error(errorBean);
        // The server's error bean is passed along with the tip here. The failure path has no bean,
        // so it uses the variant that takes only the activity.
        ErrorMsgUtil.NetErrorTip(fragment.getActivity(), errorBean);
    }

    @Override
    public void failure(VolleyError volleyError) {
        super.failure(volleyError);
        ErrorMsgUtil.NetErrorTip(fragment.getActivity());
    }
}
