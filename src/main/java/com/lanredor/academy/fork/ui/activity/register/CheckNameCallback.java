/*
 * Processes the server's reply to a username availability check for SupplementProfileActivity. It
 * writes the outcome into the activity's isUsernameValid and isServerRecoginzing fields and
 * reports it to an optional listener. On success, the validity flag, alert and listener all run in
 * a Runnable posted to the main looper, so they happen after success returns. On error or failure,
 * the flag is forced to false and the listener is told false directly on the calling thread. Error
 * code Constants.user_name_exist_code_50 gets its own unavailable-name alert, and other errors and
 * transport failures go to ErrorMsgUtil.
 */
package com.lanredor.academy.fork.ui.activity.register;

import android.os.Handler;
import android.os.Looper;

import com.android.volley.VolleyError;
import com.lanredor.academy.fork.R;
import com.lanredor.academy.fork.bean.error.AffirmBean;
import com.lanredor.academy.fork.bean.error.ErrorBean;
import com.lanredor.academy.fork.support.callbacks.IControllerCallback;
import com.lanredor.academy.fork.support.error.ErrorMsgUtil;
import com.lanredor.academy.fork.support.global.Constants;
import com.lanredor.academy.fork.widgets.AppMessage.AppMessage;

class CheckNameCallback extends IControllerCallback<AffirmBean> {

    final SupplementProfileActivity activity;

    /**
     * May be null; every path checks it before calling onCheckName.
     */
    final SupplementProfileActivity.OnCheckNameListener onCheckNameListener;

    CheckNameCallback(SupplementProfileActivity activity, SupplementProfileActivity.OnCheckNameListener onCheckNameListener) {
        this.activity = activity;
        this.onCheckNameListener = onCheckNameListener;
    }

    @Override
    public void success(final AffirmBean affirmBean, String path, long requestID, boolean
            immediately) {

        // Cleared before the post, so the in-progress flag drops at once while isUsernameValid is
        // only updated later on the main thread.
        activity.isServerRecoginzing = false;

        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The listener and alert below read the field back, so both see the status value
                // the server sent.
                activity.isUsernameValid = affirmBean.status;

                if (!activity.isUsernameValid) {
                    AppMessage.makeAlertText(activity.getActivity(), ErrorMsgUtil
                            .username_unavailable()).show();
                }

                if (onCheckNameListener != null) {
                    onCheckNameListener.onCheckName(activity.isUsernameValid);
                }
            }
        });

        // Sent from the calling thread right after posting, so the handler can receive it before
        // the posted Runnable has run.
        activity.mHandler.sendEmptyMessage(1);
    }

    @Override
    public void error(ErrorBean errorBean) {
        super.error(errorBean);

        activity.isServerRecoginzing = false;
        // Any error counts as unavailable, so a name is only accepted when the server confirmed
        // it.
        activity.isUsernameValid = false;

        if (onCheckNameListener != null) {
            onCheckNameListener.onCheckName(false);
        }

        // Only this error code also signals mHandler; other codes just show the generic tip.
        if (errorBean.error_code == Constants.user_name_exist_code_50) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    AppMessage.makeAlertText(activity.getActivity(), activity.getString(R.string
                            .ALERT_USERNAME_UNAVAILABLE)).show();
                }
            });
            activity.mHandler.sendEmptyMessage(1);
        }else
        {

            ErrorMsgUtil.NetErrorTip(activity.getActivity(), errorBean);
        }
    }

    @Override
    public void failure(VolleyError volleyError) {
        super.failure(volleyError);

        activity.isServerRecoginzing = false;
        activity.isUsernameValid = false;

        if (onCheckNameListener != null) {
            onCheckNameListener.onCheckName(false);
        }

        ErrorMsgUtil.NetErrorTip(activity.getActivity());
    }
}
