/*
 * Runs on the UI thread after a successful sign-up and completes that step. It saves the returned
 * user and posts a sticky event, uploads an avatar, sends handler message 1, hides the back
 * navigation, records "is_weibo_login" as true and opens the add-phone-number screen. The avatar
 * choice reads activity state set earlier, namely isSelectAvatarFromLocation, mPictureBytes and
 * AvatarUrl, through the callback's activity reference.
 */
package com.lanredor.academy.fork.ui.activity.register;

import android.net.Uri;

import com.lanredor.academy.fork.bean.sign.SignUpResponseBean;
import com.lanredor.academy.fork.controller.RegisterController;
import com.lanredor.academy.fork.support.events.StickyEvent;
import com.lanredor.academy.fork.support.utils.IntentUtil;
import com.lanredor.academy.fork.support.utils.SharedPrefUtil;
import com.lanredor.academy.fork.support.utils.TextUtil;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.request.ImageRequest;

import de.greenrobot.event.EventBus;

class SupplementProfileActivity$11$1 implements Runnable {
    final SupplementProfileActivity$11 callback;
    final SignUpResponseBean signUpResponseBean;

    SupplementProfileActivity$11$1(SupplementProfileActivity$11 callback, SignUpResponseBean signUpResponseBean) {
        this.callback = callback;
        this.signUpResponseBean = signUpResponseBean;
    }

    public void run() {
        // Global info is saved and StickyEvent(1) posted only when the response passes
        // TextUtil.isValidate. The rest of run continues either way.
        if (TextUtil.isValidate(this.signUpResponseBean)) {
            RegisterController.saveGlobalInfo(this.signUpResponseBean.user);
            EventBus.getDefault().postSticky(new StickyEvent(1));
        }
        // Upload the locally picked avatar, or fetch the remote avatar first and upload it.
        if (this.callback.activity.isSelectAvatarFromLocation) {
            // Locally picked bytes in mPictureBytes are uploaded immediately and take precedence
            // over any AvatarUrl.
            this.callback.activity.uploadAvatar(this.signUpResponseBean, this.callback.activity.mPictureBytes);
        } else if (TextUtil.isValidate(this.callback.activity.AvatarUrl) && this.callback.activity.AvatarUrl.length() > 0) {
            ((DataSource) Fresco.getImagePipeline().getDataSourceSupplier(ImageRequest.fromUri(Uri.parse(this.callback.activity.AvatarUrl)), this, false).get()).subscribe(new SupplementProfileActivity$11$1$1(this), SupplementProfileActivity$11$1$$Lambda$1.lambdaFactory$());
        }
        // Sends the same message 1 that error and failure send, so every outcome reaches the same
        // handler step.
        this.callback.activity.mHandler.sendEmptyMessage(1);
        this.callback.activity.setIsHideNavBack(true);
        SharedPrefUtil.setAppInfoBoolean("is_weibo_login", true);
        // The true flag with "from_weibo" is passed through to the next screen, which decides what
        // it means.
        IntentUtil.toAddPhoneNumberActivity(this.callback.activity.getActivity(), "from_weibo", true);
    }
}
