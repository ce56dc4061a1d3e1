/*
 * Completes the phone-number sign-up started from SupplementProfileActivity. On success, all work
 * runs in one Runnable on the main looper. If the response passes TextUtil.isValidate, it stores
 * the phone number and user and broadcasts login-related events over EventBus. It then uploads a
 * locally picked avatar, signals the activity's handler, asks screens listening for
 * "phone_sign_up_path" to finish, and opens the recommended-users screen. Errors and failures
 * signal the handler at once and show a message, with a dedicated alert for
 * Constants.phone_invalid_format_code_53.
 */
package com.lanredor.academy.fork.ui.activity.register;

import android.os.Handler;
import android.os.Looper;

import com.android.volley.VolleyError;
import com.lanredor.academy.fork.R;
import com.lanredor.academy.fork.bean.error.ErrorBean;
import com.lanredor.academy.fork.bean.sign.SignUpResponseBean;
import com.lanredor.academy.fork.controller.RegisterController;
import com.lanredor.academy.fork.support.callbacks.IControllerCallback;
import com.lanredor.academy.fork.support.error.ErrorMsgUtil;
import com.lanredor.academy.fork.support.events.BatchUserFollowingEvent;
import com.lanredor.academy.fork.support.events.ChangeAvatarEvent;
import com.lanredor.academy.fork.support.events.FinishActivityMessageEvent;
import com.lanredor.academy.fork.support.events.LoginMessageEvent;
import com.lanredor.academy.fork.support.events.StickyEvent;
import com.lanredor.academy.fork.support.global.Constants;
import com.lanredor.academy.fork.support.helper.GlobalHelper;
import com.lanredor.academy.fork.support.utils.IntentUtil;
import com.lanredor.academy.fork.support.utils.TextUtil;
import com.lanredor.academy.fork.widgets.AppMessage.AppMessage;

import de.greenrobot.event.EventBus;

class PhoneSignUpCallback extends IControllerCallback<SignUpResponseBean> {

    final SupplementProfileActivity activity;

    PhoneSignUpCallback(SupplementProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void success(final SignUpResponseBean signUpResponseBean, String path, long requestID, boolean
            immediately) {

        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtil.isValidate(signUpResponseBean)) {
                    // Joined with no separator, e.g. AreaCode "+86" and PhoneNumber "5551234" are
                    // stored as "+865551234".
                    GlobalHelper.setUserPhoneNumber(activity.AreaCode + activity.PhoneNumber);
                    RegisterController.saveGlobalInfo(signUpResponseBean.user);
                    // Posted sticky, so subscribers that register after this point still receive
                    // the StickyEvent.
                    EventBus.getDefault().postSticky(new StickyEvent(1));
                    EventBus.getDefault().post(new LoginMessageEvent());
                    EventBus.getDefault().post(new ChangeAvatarEvent());
                    EventBus.getDefault().post(new BatchUserFollowingEvent(true));
                }

                // Checked independently of the validation above, so the upload is attempted
                // whatever isValidate returned, using the same response object.
                if (activity.isSelectAvatarFromLocation) {
                    activity.uploadAvatar(signUpResponseBean, activity.mPictureBytes);
                }

                activity.mHandler.sendEmptyMessage(1);

                // Sent before the next screen is started, so screens finishing on this path close
                // before navigation.
                EventBus.getDefault().post(new FinishActivityMessageEvent("phone_sign_up_path"));
                activity.setIsHideNavBack(true);

                IntentUtil.toRecommendUserActivity(activity.getActivity(), activity.ActivityFrom);
            }
        });
    }

    @Override
    public void error(ErrorBean errorBean) {
        super.error(errorBean);

        // Sent before the message is chosen, so the handler is signalled for every error code.
        activity.mHandler.sendEmptyMessage(1);

        if (errorBean.error_code == Constants.phone_invalid_format_code_53) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    AppMessage.makeAlertText(activity.getActivity(), activity.getString(R.string
                                .ALERT_PHONE_INVALID)).show();
                }
            });
        } else {
            ErrorMsgUtil.NetErrorTip(activity.getActivity(), errorBean);
        }
    }

    @Override
    public void failure(VolleyError volleyError) {
        super.failure(volleyError);

        // A transport failure carries no ErrorBean, so the generic network tip is shown without
        // one.
        activity.mHandler.sendEmptyMessage(1);

        ErrorMsgUtil.NetErrorTip(activity.getActivity());
    }
}
