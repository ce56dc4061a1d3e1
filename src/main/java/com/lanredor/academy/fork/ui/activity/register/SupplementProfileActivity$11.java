/*
 * Handles the result of a sign-up request typed on SignUpResponseBean. success hands the work to
 * the UI thread through SupplementProfileActivity$11$1, but only while getActivity() is non-null.
 * error and failure first call the base handler, then send handler message 1, then show a message.
 * An error whose error_code equals Constants.weibo_not_register_code_59 gets the
 * ALERT_NETWORK_ERROR alert through a main-looper post, and any other error goes to
 * ErrorMsgUtil.NetErrorTip together with the ErrorBean.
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

class SupplementProfileActivity$11 extends IControllerCallback<SignUpResponseBean> {
    final SupplementProfileActivity activity;

    SupplementProfileActivity$11(SupplementProfileActivity activity) {
        this.activity = activity;
    }

    public void success(SignUpResponseBean signUpResponseBean, String jsonContent, long cursorId, boolean isAllDone) {
        // If the activity is already gone, the result is dropped and nothing runs.
        if (this.activity.getActivity() != null) {
            this.activity.runOnUiThread(new SupplementProfileActivity$11$1(this, signUpResponseBean));
        }
    }

    public void error(ErrorBean errorBean) {
        super.error(errorBean);
        this.activity.mHandler.sendEmptyMessage(1);
        if (errorBean.error_code == Constants.weibo_not_register_code_59) {
            new Handler(Looper.getMainLooper()).post(SupplementProfileActivity$11$$Lambda$1.lambdaFactory$(this));
        } else {
            ErrorMsgUtil.NetErrorTip(this.activity.getActivity(), errorBean);
        }
    }

    /**
     * Builds and shows the alert. error posts this to the main looper rather than calling it
     * directly, so the UI work happens on that thread.
     */
    final void _lambda$error$446() {
        AppMessage.makeAlertText(this.activity.getActivity(), this.activity.getString(R.string.ALERT_NETWORK_ERROR)).show();
    }

    /**
     * Network-level failures carry no ErrorBean, so the tip is shown without error details.
     */
    public void failure(VolleyError volleyError) {
        super.failure(volleyError);
        this.activity.mHandler.sendEmptyMessage(1);
        ErrorMsgUtil.NetErrorTip(this.activity.getActivity());
    }
}
