/*
 * Handles the result of a Weixin sign-in for SupplementProfileActivity. On success, one Runnable
 * on the main looper saves the user and posts a sticky StickyEvent when the response validates. It
 * then either uploads the locally picked avatar bytes or fetches the image at AvatarUrl through
 * Fresco for WeixinAvatarSubscriber to upload. After that it signals the activity's handler, hides
 * back navigation, sets the "is_weixin_login" preference and opens the add-phone-number screen
 * tagged "from_weixin". Unlike the QQ path, getActivity is not checked for null before posting.
 * Errors and failures signal the handler and show a message, with a specific alert for
 * Constants.weixin_verify_failed_code_56.
 */
package com.lanredor.academy.fork.ui.activity.register;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.android.volley.VolleyError;
import com.lanredor.academy.fork.R;
import com.lanredor.academy.fork.bean.error.ErrorBean;
import com.lanredor.academy.fork.bean.sign.SignUpResponseBean;
import com.lanredor.academy.fork.controller.RegisterController;
import com.lanredor.academy.fork.support.callbacks.IControllerCallback;
import com.lanredor.academy.fork.support.error.ErrorMsgUtil;
import com.lanredor.academy.fork.support.events.StickyEvent;
import com.lanredor.academy.fork.support.global.Constants;
import com.lanredor.academy.fork.support.utils.IntentUtil;
import com.lanredor.academy.fork.support.utils.SharedPrefUtil;
import com.lanredor.academy.fork.support.utils.TextUtil;
import com.lanredor.academy.fork.widgets.AppMessage.AppMessage;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;

import de.greenrobot.event.EventBus;

import java.util.concurrent.Executor;

class WeixinLoginCallback extends IControllerCallback<SignUpResponseBean> {

    final SupplementProfileActivity activity;

    WeixinLoginCallback(SupplementProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void success(final SignUpResponseBean signUpResponseBean, String path, long requestID, boolean
            immediately) {


        // Posted to the main looper so that the UI calls below run there, whatever thread success
        // is called on.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtil.isValidate(signUpResponseBean)) {
                    RegisterController.saveGlobalInfo(signUpResponseBean.user);
                    EventBus.getDefault().postSticky(new StickyEvent(1));
                }

                // A local picture takes precedence; AvatarUrl is only used when none was chosen
                // and it is non-empty.
                if (activity.isSelectAvatarFromLocation) {
                    activity.uploadAvatar(signUpResponseBean, activity.mPictureBytes);
                } else if(TextUtil.isValidate(activity.AvatarUrl) && activity.AvatarUrl.length() > 0){
                    ImageRequest imageRequest = ImageRequest.fromUri(Uri.parse(activity.AvatarUrl));
                    // The callback itself is passed as the pipeline caller context, and get()
                    // starts the fetch that the subscriber below attaches to.
                    DataSource<CloseableReference<CloseableImage>> dataSource = Fresco.getImagePipeline()
                            .getDataSourceSupplier(imageRequest,WeixinLoginCallback.this, true).get();

                    // deliver the bitmap on whichever thread the data source reports on
                    dataSource.subscribe(new WeixinAvatarSubscriber(WeixinLoginCallback.this,signUpResponseBean), new Executor() {
                        @Override
                        public void execute(Runnable command) {
                            command.run();
                        }
                    });
                }

                // Sent right after subscribing rather than after the download, so navigation does
                // not wait for the avatar upload.
                activity.mHandler.sendEmptyMessage(1);
                activity.setIsHideNavBack(true);

                // Set before the add-phone-number screen is started, with "from_weixin" marking
                // where it was opened from.
                SharedPrefUtil.setAppInfoBoolean("is_weixin_login", true);
                IntentUtil.toAddPhoneNumberActivity(activity.getActivity(), "from_weixin", true);
            }
        });
    }

    @Override
    public void error(ErrorBean errorBean) {
        super.error(errorBean);

        // Sent before the message is chosen, so every error code signals the handler.
        activity.mHandler.sendEmptyMessage(1);

        // Only this code gets the verification-failed alert; all other codes go to ErrorMsgUtil
        // with their ErrorBean.
        if(errorBean.error_code == Constants.weixin_verify_failed_code_56) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    AppMessage.makeAlertText(activity.getActivity(), activity.getString(R.string
                            .ALERT_WECHAT_VERIFY_FAILED)).show();
                }
            });
        }
            else{

            ErrorMsgUtil.NetErrorTip(activity.getActivity(), errorBean);
        }
    }

    @Override
    public void failure(VolleyError volleyError) {
        super.failure(volleyError);

        // A transport failure carries no ErrorBean, so only the generic network tip is shown.
        activity.mHandler.sendEmptyMessage(1);

        ErrorMsgUtil.NetErrorTip(activity.getActivity());
    }
}
