/*
 * Finishes a successful QQ sign-in on the UI thread after QqLoginCallback schedules it. When the
 * response validates, it saves the user and posts a sticky StickyEvent. It then obtains an avatar:
 * the locally picked bytes if the user chose one, otherwise the image at the activity's AvatarUrl,
 * fetched through Fresco and handed to QqAvatarSubscriber for upload. Last, it signals the
 * activity's handler, hides back navigation, records the QQ login in shared preferences and opens
 * the add-phone-number screen.
 */
package com.lanredor.academy.fork.ui.activity.register;

import android.net.Uri;

import com.lanredor.academy.fork.bean.sign.SignUpResponseBean;
import com.lanredor.academy.fork.controller.RegisterController;
import com.lanredor.academy.fork.support.events.StickyEvent;
import com.lanredor.academy.fork.support.utils.IntentUtil;
import com.lanredor.academy.fork.support.utils.SharedPrefUtil;
import com.lanredor.academy.fork.support.utils.TextUtil;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;

import de.greenrobot.event.EventBus;

import java.util.concurrent.Executor;

class QqLoginRunnable implements Runnable {

    final QqLoginCallback callback;

    final SignUpResponseBean signUpResponseBean;

    QqLoginRunnable(QqLoginCallback callback, SignUpResponseBean signUpResponseBean) {
        this.callback = callback;
        this.signUpResponseBean = signUpResponseBean;
    }

    @Override
    public void run() {
        if (TextUtil.isValidate(signUpResponseBean)) {
            RegisterController.saveGlobalInfo(signUpResponseBean.user);
            EventBus.getDefault().postSticky(new StickyEvent
                    (1));
        }
        if (callback.activity.isSelectAvatarFromLocation) {
            callback.activity.uploadAvatar(signUpResponseBean, callback.activity.mPictureBytes);
        } else if(TextUtil.isValidate(callback.activity.AvatarUrl) && callback.activity.AvatarUrl.length() > 0){
            ImageRequest imageRequest = ImageRequest.fromUri(Uri.parse
                    (callback.activity.AvatarUrl));
            DataSource<CloseableReference<CloseableImage>> dataSource= Fresco
                    .getImagePipeline()
                    .getDataSourceSupplier(imageRequest, QqLoginRunnable.this, true)
                    .get();
            // The executor runs callbacks inline on whichever thread the pipeline delivers them,
            // so uploadAvatar may run off the UI thread.
            dataSource.subscribe(new QqAvatarSubscriber
                    (QqLoginRunnable.this), new Executor() {
                @Override
                public void execute(Runnable command) {
                    command.run();
                }
            });
        }
        // Runs right after subscribing, without waiting for the download, so the avatar upload can
        // finish after the next screen has opened.
        callback.activity.mHandler.sendEmptyMessage(1);
        callback.activity.setIsHideNavBack(true);

        SharedPrefUtil.setAppInfoBoolean("is_qq_login", true);
        IntentUtil.toAddPhoneNumberActivity(callback.activity.getActivity(), "from_qq", true);
    }
}
