/*
 * Handles the result of an unlike request for the picture shown in a PictureFragment. On a
 * successful response, or on an error whose code equals Constants.not_liked_at_all_code_202, it
 * subtracts the like from the card's LikeEntity and clears both liked flags. It then rebuilds the
 * like line as a StaticLayout and, on the main thread, resets the two like icons, rebinds the
 * fragment's like views and posts an UnLikeMessageEvent. Any other error, and any Volley failure,
 * marks the card as liked and shows an error tip. All state is read and written through the
 * fragment's mTimeLineCardEntity.
 */
package com.lanredor.academy.fork.ui.fragment.picture;

import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.StaticLayout;
import android.view.View;

import com.android.volley.VolleyError;
import com.lanredor.academy.fork.App;
import com.lanredor.academy.fork.R;
import com.lanredor.academy.fork.bean.error.ErrorBean;
import com.lanredor.academy.fork.bean.photo.LikePhotoBean;
import com.lanredor.academy.fork.bean.timeline.LikeBean;
import com.lanredor.academy.fork.support.callbacks.IControllerCallback;
import com.lanredor.academy.fork.support.error.ErrorMsgUtil;
import com.lanredor.academy.fork.support.events.UnLikeMessageEvent;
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

class UnlikeCallback extends IControllerCallback<LikePhotoBean>
{

    /**
     * Fragment whose card entity, like icons and bindLikesViewData every path here reads or
     * updates.
     */
    final PictureFragment fragment;

    UnlikeCallback(PictureFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void success(final LikePhotoBean responseBean, String code, long count, boolean flag)
    {
        // A response that fails validation or has status false changes nothing: no flags are
        // cleared and no event is posted.
        if (TextUtil.isValidate(responseBean) && responseBean.status)
        {
            LikeEntity likeEntity = LikeUtil.subtractLike(fragment.getActivity(), fragment.mTimeLineCardEntity.getLikeEntity());
            fragment.mTimeLineCardEntity.getTimelineBean().is_liked = false;
            fragment.mTimeLineCardEntity.setLiked(false);
            // When isEnoughTen is true the like line shows only a count with a tap target;
            // otherwise it lists the liking users.
            boolean isMore = likeEntity.isEnoughTen();
            // For example, if getMetricsWidth returns 1080 and dip2px(45.0F) returns 135, the
            // StaticLayout is measured at 945 px.
            int hardCodeWidth = DensityUtil.getMetricsWidth(fragment.getActivity()) - DensityUtil.dip2px(45.0F);
            Spannable span;
            if (isMore)
            {
                // The text is the like number followed by the COUNT_LIKES string, and tapping it
                // calls openInteraction.
                span = SpannedUtil.getMoreLike(likeEntity.getLikeNum() + App.getResource().getString(R.string.COUNT_LIKES), view -> openInteraction(view));
            } else
            {
                span = LikeUtil.getLikeContent(fragment.getActivity(), likeEntity.getUserEntityList());
            }
            // The layout is built and stored on the entity before the post, so bindLikesViewData
            // finds it ready when it runs.
            StaticLayout staticLayout = StaticLayoutUtil.getDefaultStaticLayout(span, hardCodeWidth);
            likeEntity.setLayout(staticLayout);
            fragment.mTimeLineCardEntity.setLikeEntity(likeEntity);
            // View setters must run on the UI thread, and posting to the main looper gives that
            // whichever thread calls success.
            new Handler(Looper.getMainLooper()).post(() -> refreshLikeViews(responseBean));
        }
    }

    final void openInteraction(View view)
    {
        // Passes 0 and the card's timeline bean to IntentUtil.toInteractionActivity; the view
        // argument is not used.
        IntentUtil.toInteractionActivity(fragment.getActivity(), 0, fragment.mTimeLineCardEntity.getTimelineBean());
    }

    final void refreshLikeViews(final LikePhotoBean responseBean)
    {
        fragment.scroll_icon_like_iv.setImageBitmap(BitmapUtil.getBitmapFromResource(App.getResource(), R.drawable.icon_20_like));
        fragment.bottom_icon_like_iv.setImageBitmap(BitmapUtil.getBitmapFromResource(App.getResource(), R.drawable.icon_20_like));
        fragment.bindLikesViewData();
        // Listeners elsewhere learn of the unlike through this event, which carries the server's
        // response bean.
        EventBus.getDefault().post(new UnLikeMessageEvent(responseBean, 3));
    }

    @Override
    public void error(ErrorBean errorBean)
    {
        // The base handling runs first, before either branch below.
        super.error(errorBean);
        // error code 202 is handled the same way as a successful unlike
        if (errorBean.error_code == Constants.not_liked_at_all_code_202)
        {
            LikeEntity likeEntity = LikeUtil.subtractLike(fragment.getActivity(), fragment.mTimeLineCardEntity.getLikeEntity());
            fragment.mTimeLineCardEntity.getTimelineBean().is_liked = false;
            fragment.mTimeLineCardEntity.setLiked(false);
            boolean isMore = likeEntity.isEnoughTen();
            int hardCodeWidth = DensityUtil.getMetricsWidth(fragment.getActivity()) - DensityUtil.dip2px(45.0F);
            Spannable span;
            if (isMore)
            {
                span = SpannedUtil.getMoreLike(likeEntity.getLikeNum() + App.getResource().getString(R.string.COUNT_LIKES), view -> openInteractionAfterError(view));
            } else
            {
                span = LikeUtil.getLikeContent(fragment.getActivity(), likeEntity.getUserEntityList());
            }
            StaticLayout staticLayout = StaticLayoutUtil.getDefaultStaticLayout(span, hardCodeWidth);
            likeEntity.setLayout(staticLayout);
            fragment.mTimeLineCardEntity.setLikeEntity(likeEntity);
            new Handler(Looper.getMainLooper()).post(() -> refreshLikeViewsAfterError());
        } else
        {
            // Any other error code keeps the card marked liked and shows a tip built from the
            // error bean, leaving the like list untouched.
            fragment.mTimeLineCardEntity.setLiked(true);
            ErrorMsgUtil.NetErrorTip(fragment.getActivity(), errorBean);
        }
    }

    final void openInteractionAfterError(View view)
    {
        IntentUtil.toInteractionActivity(fragment.getActivity(), 0, fragment.mTimeLineCardEntity.getTimelineBean());
    }

    final void refreshLikeViewsAfterError()
    {
        fragment.scroll_icon_like_iv.setImageBitmap(BitmapUtil.getBitmapFromResource(App.getResource(), R.drawable.icon_20_like));
        fragment.bottom_icon_like_iv.setImageBitmap(BitmapUtil.getBitmapFromResource(App.getResource(), R.drawable.icon_20_like));
        fragment.bindLikesViewData();
        // No response bean exists on this path, so one is built from the card's photo id with true
        // as its flag, giving listeners the same event type as after a success.
        EventBus.getDefault().post(new UnLikeMessageEvent(new LikePhotoBean(new LikeBean(fragment.mTimeLineCardEntity.getPhotoId()), true), 3));
    }

    @Override
    public void failure(VolleyError volleyError)
    {
        super.failure(volleyError);
        // A network failure keeps the card marked liked and shows a tip built without an error
        // bean.
        fragment.mTimeLineCardEntity.setLiked(true);
        ErrorMsgUtil.NetErrorTip(fragment.getActivity());
    }

}
