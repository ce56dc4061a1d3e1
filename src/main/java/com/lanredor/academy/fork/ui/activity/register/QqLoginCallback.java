/*
 * Receives the result of a QQ sign-in for SupplementProfileActivity. A successful response is
 * handed to a QqLoginRunnable on the UI thread, which does the saving, avatar work and navigation.
 * Errors and transport failures signal the activity's handler and show a message, with a specific
 * alert for Constants.qq_not_register_code_61.
 */
package com.lanredor.academy.fork.ui.activity.register;

import android.os.Handler;
import android.os.Looper;

import com.android.volley.VolleyError;
import com.lanredor.academy.fork.R;
import com.lanredor.academy.fork.bean.error.ErrorBean;
import com.lanredor.academy.fork.bean.sign.SignUpResponseBean;
import com.lanredor.academy.fork.support.callbacks.IControllerCallback;
import com.lanredor.academy.fork.support.error.ErrorMsgUtil;
import com.lanredor.academy.fork.support.global.Constants;
import com.lanredor.academy.fork.widgets.AppMessage.AppMessage;

class QqLoginCallback extends IControllerCallback<SignUpResponseBean> {

    final SupplementProfileActivity activity;

    QqLoginCallback(SupplementProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void success(final SignUpResponseBean data, String path, long
            requestID, boolean
                                immediately) {

        // When getActivity returns null, this success does nothing at all, not even the handler
        // signal sent on the other paths.
        if (activity.getActivity() != null) {
            activity.runOnUiThread(new QqLoginRunnable(this, data));
        }
    }

    @Override
    public void error(ErrorBean errorBean) {
        super.error(errorBean);

        // Sent before the message is chosen, so it happens for every error code.
        activity.mHandler.sendEmptyMessage(1);

        if (errorBean.error_code == Constants.qq_not_register_code_61) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    AppMessage.makeAlertText(activity.getActivity(), activity.getString(R.string
                            .ALERT_NETWORK_ERROR)).show();
                }
            });
        } else {
            // Every code other than qq_not_register_code_61 is passed with its ErrorBean to
            // ErrorMsgUtil.
            ErrorMsgUtil.NetErrorTip(activity.getActivity(), errorBean);
        }
    }

    @Override
    public void failure(VolleyError volleyError) {
        volleyError.printStackTrace();
        super.failure(volleyError);

        activity.mHandler.sendEmptyMessage(1);

        ErrorMsgUtil.NetErrorTip(activity.getActivity());
    }

}
