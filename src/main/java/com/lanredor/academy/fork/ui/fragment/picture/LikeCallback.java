/*
 * Applies the outcome of a like request to the photo shown in a PictureFragment. A success whose
 * bean is valid with status true, or a server error carrying the already-liked code, follows one
 * path. It gets an updated like entity from LikeUtil.plusLike and marks both the timeline bean and
 * the card entity as liked. It then rebuilds the like text and its StaticLayout and stores them on
 * the card. Finally, on the main thread, it switches both like icons to the activated drawable,
 * rebinds the likes view and posts a LikeMessageEvent. Any other error, and any transport failure,
 * resets the card's liked flag and both icons and shows a network error tip.
 */
package com.lanredor.academy.fork.ui.fragment.picture;

import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.StaticLayout;

import com.android.volley.VolleyError;
import com.lanredor.academy.fork.App;
import com.lanredor.academy.fork.R;
import com.lanredor.academy.fork.bean.error.ErrorBean;
import com.lanredor.academy.fork.bean.photo.LikePhotoBean;
import com.lanredor.academy.fork.bean.timeline.LikeBean;
import com.lanredor.academy.fork.support.callbacks.IControllerCallback;
import com.lanredor.academy.fork.support.error.ErrorMsgUtil;
import com.lanredor.academy.fork.support.events.LikeMessageEvent;
import com.lanredor.academy.fork.support.global.Constants;
import com.lanredor.academy.fork.support.utils.BitmapUtil;
import com.lanredor.academy.fork.support.utils.DensityUtil;
import com.lanredor.academy.fork.support.utils.IntentUtil;
import com.lanredor.academy.fork.support.utils.LikeUtil;
import com.lanredor.academy.fork.support.utils.SpannedUtil;
import com.lanredor.academy.fork.support.utils.StaticLayoutUtil;
import com.lanredor.academy.fork.support.utils.TextUtil;
import com.lanredor.academy.fork.ui.adapter.entities.LikeEntity;

import de.greenrobot.event.EventBus;

class LikeCallback extends IControllerCallback<LikePhotoBean>
{
    final PictureFragment fragment;

    LikeCallback(PictureFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void success(LikePhotoBean myLike, String resultString, long id, boolean isDone) {
        // An invalid result or a false status changes nothing here: no flag, icon or message is
        // touched.
        if (TextUtil.isValidate(myLike) && myLike.status) {
            // update photo like information
            LikeEntity likeEntity = LikeUtil.plusLike(fragment.getActivity(), fragment.mTimeLineCardEntity.getLikeEntity());
            // The liked state is kept in two places, the timeline bean's is_liked field and the
            // card entity's flag, and both are set.
            fragment.mTimeLineCardEntity.getTimelineBean().is_liked = true;
            fragment.mTimeLineCardEntity.setLiked(true);
            // update content
            boolean enoughTen = likeEntity.isEnoughTen();
            // Text width in pixels is the screen width less 45 dp. For example, on a 1080-pixel
            // screen where dip2px(45) returns 135, the text is laid out at 945 pixels.
            int hardCodeWidth = DensityUtil.getMetricsWidth(fragment.getActivity()) - DensityUtil.dip2px(45);
            Spannable content;
            // With enough likes the text is the count plus the COUNT_LIKES string, as a clickable
            // span that opens the interaction activity with 0 and this timeline bean. Otherwise
            // the text lists the users taken from the like entity.
            if (enoughTen) {
                content = SpannedUtil.getMoreLike(likeEntity.getLikeNum() + App.getResource().getString(R.string.COUNT_LIKES),
                        view -> IntentUtil.toInteractionActivity(fragment.getActivity(), 0, fragment.mTimeLineCardEntity.getTimelineBean()));
            } else {
                content = LikeUtil.getLikeContent(fragment.getActivity(), likeEntity.getUserEntityList());
            }
            // The layout is measured here and stored on the entity before the entity is put back
            // on the card. That way the card carries both the like data and its laid-out text
            // before the UI work below runs.
            StaticLayout staticLayout = StaticLayoutUtil.getDefaultStaticLayout(content, hardCodeWidth);
            likeEntity.setLayout(staticLayout);
            fragment.mTimeLineCardEntity.setLikeEntity(likeEntity);
            // Only the view and event work is posted to the main looper. The card entity is
            // already updated at this point, so bindLikesViewData reads the new like data.
            new Handler(Looper.getMainLooper()).post(() -> {
                fragment.scroll_icon_like_iv.setImageBitmap(BitmapUtil.getBitmapFromResource(App.getResource(), R.drawable.icon_20_like_activated));
                fragment.bottom_icon_like_iv.setImageBitmap(BitmapUtil.getBitmapFromResource(App.getResource(), R.drawable.icon_20_like_activated));
                fragment.bindLikesViewData();
                EventBus.getDefault().post(new LikeMessageEvent(myLike, 3));
            });
        }
    }

    @Override
    public void error(ErrorBean errorBean) {
        super.error(errorBean);
        // you have liked this photo
        if (errorBean.error_code == Constants.already_liked_code_201) {
            LikeEntity likeEntity = LikeUtil.plusLike(fragment.getActivity(), fragment.mTimeLineCardEntity.getLikeEntity());
            fragment.mTimeLineCardEntity.getTimelineBean().is_liked = true;
            fragment.mTimeLineCardEntity.setLiked(true);
            // update content
            boolean enoughTen = likeEntity.isEnoughTen();
            int hardCodeWidth = DensityUtil.getMetricsWidth(fragment.getActivity()) - DensityUtil.dip2px(45);
            Spannable content;
            if (enoughTen) {
                content = SpannedUtil.getMoreLike(likeEntity.getLikeNum() + App.getResource().getString(R.string.COUNT_LIKES),
                        view -> IntentUtil.toInteractionActivity(fragment.getActivity(), 0, fragment.mTimeLineCardEntity.getTimelineBean()));
            } else {
                content = LikeUtil.getLikeContent(fragment.getActivity(), likeEntity.getUserEntityList());
            }
            StaticLayout staticLayout = StaticLayoutUtil.getDefaultStaticLayout(content, hardCodeWidth);
            likeEntity.setLayout(staticLayout);
            fragment.mTimeLineCardEntity.setLikeEntity(likeEntity);
            new Handler(Looper.getMainLooper()).post(() -> {
                fragment.scroll_icon_like_iv.setImageBitmap(BitmapUtil.getBitmapFromResource(App.getResource(), R.drawable.icon_20_like_activated));
                fragment.bottom_icon_like_iv.setImageBitmap(BitmapUtil.getBitmapFromResource(App.getResource(), R.drawable.icon_20_like_activated));
                fragment.bindLikesViewData();
                // No success bean exists on this path, so the event carries a new LikePhotoBean
                // built from the card's photo id with true.
                EventBus.getDefault().post(new LikeMessageEvent(new LikePhotoBean(new LikeBean(fragment.mTimeLineCardEntity.getPhotoId()), true), 3));
            });
        } else {
            // On a rollback only the card entity's flag is cleared. The timeline bean's is_liked
            // field is left as it was.
            fragment.mTimeLineCardEntity.setLiked(false);
            new Handler(Looper.getMainLooper()).post(() -> {
                fragment.scroll_icon_like_iv.setImageBitmap(BitmapUtil.getBitmapFromResource(App.getResource(), R.drawable.icon_20_like));
                fragment.bottom_icon_like_iv.setImageBitmap(BitmapUtil.getBitmapFromResource(App.getResource(), R.drawable.icon_20_like));
            });
            ErrorMsgUtil.NetErrorTip(fragment.getActivity(), errorBean);
        }
    }

    @Override
    public void failure(VolleyError volleyError) {
        super.failure(volleyError);
        // A transport failure undoes the liked state the same way as a non-already-liked error.
        // The tip carries no error bean because none exists.
        fragment.mTimeLineCardEntity.setLiked(false);
        new Handler(Looper.getMainLooper()).post(()-> {
            fragment.scroll_icon_like_iv.setImageBitmap(BitmapUtil.getBitmapFromResource(App.getResource(), R.drawable.icon_20_like));
            fragment.bottom_icon_like_iv.setImageBitmap(BitmapUtil.getBitmapFromResource(App.getResource(), R.drawable.icon_20_like));
        });
        ErrorMsgUtil.NetErrorTip(fragment.getActivity());
    }
}
