/*
 * Applies the outcome of an unlike request to one timeline card. A successful reply, or the
 * not_liked_at_all_code_202 error, marks the captured card entity not liked and rebuilds its like
 * entity with a decremented count and a new text layout. It then posts to the main thread to show
 * the plain like icon, rebind the likes view for the card at the saved position and post an
 * UnLikeMessageEvent on the default EventBus. Other errors and network failures only show an error
 * tip; the icon is not touched on those paths.
 */
package com.lanredor.academy.fork.ui.adapter;

import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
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
import com.lanredor.academy.fork.ui.adapter.entities.TimeLineCardEntity;

import de.greenrobot.event.EventBus;

/**
 * Callback for an unlike request, mirroring the like callback. The position and entity are
 * captured at request time; the like state is written to the captured entity.
 */
class TimelineCardRecyclerAdapter$TimelineViewHolder$9 extends IControllerCallback<LikePhotoBean> {
    final TimelineCardRecyclerAdapter.TimelineViewHolder holder;
    /**
     * Adapter index from request time; the click and bind lambdas fetch the card again by this
     * index rather than using timeLineCardEntity.
     */
    final int position;
    final TimeLineCardEntity timeLineCardEntity;

    TimelineCardRecyclerAdapter$TimelineViewHolder$9(TimelineCardRecyclerAdapter.TimelineViewHolder holder, TimeLineCardEntity timeLineCardEntity, int i) {
        this.holder = holder;
        this.timeLineCardEntity = timeLineCardEntity;
        this.position = i;
    }

    @Override
    public void success(LikePhotoBean bean, String jsonContent, long cursorId, boolean isAllDone) {
        // When the bean fails TextUtil.isValidate or has status false, nothing changes and nothing
        // is posted.
        if (TextUtil.isValidate(bean) && bean.status) {
            // The count is decremented from the entity captured at request time, and the flags
            // below are written to that same entity.
            LikeEntity likeEntity = LikeUtil.subtractLike(this.holder.this$0.getActivity(), this.timeLineCardEntity.getLikeEntity());
            this.timeLineCardEntity.getTimelineBean().is_liked = false;
            this.timeLineCardEntity.setLiked(false);
            boolean isEnoughTen = likeEntity.isEnoughTen();
            // Same width rule as the like callback: screen width minus 45 dp in pixels, for
            // example 720 − 90 = 630 px if 45 dp converts to 90 px.
            int maxWidth = DensityUtil.getMetricsWidth(this.holder.this$0.getActivity()) - DensityUtil.dip2px(45.0f);
            Spannable finalLike = null;
            // The threshold is checked after the decrement, so the chosen form reflects the new
            // count; the count form is the like number followed by COUNT_LIKES.
            if (isEnoughTen) {
                finalLike = SpannedUtil.getMoreLike(likeEntity.getLikeNum() + App.getResource().getString(R.string.COUNT_LIKES), TimelineCardRecyclerAdapter$TimelineViewHolder$9$$Lambda$1.lambdaFactory$(this, this.position));
            } else {
                finalLike = LikeUtil.getLikeContent(this.holder.this$0.getActivity(), likeEntity.getUserEntityList());
            }
            likeEntity.setLayout(StaticLayoutUtil.getDefaultStaticLayout(finalLike, maxWidth));
            this.timeLineCardEntity.setLikeEntity(likeEntity);
            // Posted to the main Looper because the icon change and the rebinding touch views; the
            // server bean is forwarded in the UnLikeMessageEvent.
            new Handler(Looper.getMainLooper()).post(TimelineCardRecyclerAdapter$TimelineViewHolder$9$$Lambda$4.lambdaFactory$(this, this.position, bean));
        }
    }

    @Override
    public void error(ErrorBean errorBean) {
        super.error(errorBean);
        // After the base handling, not_liked_at_all_code_202 gets the same local unlike as
        // success; any other code only shows the tip built from errorBean, with no icon change.
        if (errorBean.error_code == Constants.not_liked_at_all_code_202) {
            LikeEntity likeEntity = LikeUtil.subtractLike(this.holder.this$0.getActivity(), this.timeLineCardEntity.getLikeEntity());
            this.timeLineCardEntity.getTimelineBean().is_liked = false;
            this.timeLineCardEntity.setLiked(false);
            boolean isEnoughTen = likeEntity.isEnoughTen();
            int maxWidth = DensityUtil.getMetricsWidth(this.holder.this$0.getActivity()) - DensityUtil.dip2px(45.0f);
            Spannable finalLike = null;
            if (isEnoughTen) {
                finalLike = SpannedUtil.getMoreLike(likeEntity.getLikeNum() + App.getResource().getString(R.string.COUNT_LIKES), TimelineCardRecyclerAdapter$TimelineViewHolder$9$$Lambda$5.lambdaFactory$(this, this.position));
            } else {
                finalLike = LikeUtil.getLikeContent(this.holder.this$0.getActivity(), likeEntity.getUserEntityList());
            }
            likeEntity.setLayout(StaticLayoutUtil.getDefaultStaticLayout(finalLike, maxWidth));
            this.timeLineCardEntity.setLikeEntity(likeEntity);
            // The entity is passed rather than a bean, because the event on this path is built
            // from its photo id.
            new Handler(Looper.getMainLooper()).post(TimelineCardRecyclerAdapter$TimelineViewHolder$9$$Lambda$6.lambdaFactory$(this, this.position, this.timeLineCardEntity));
            return;
        }
        ErrorMsgUtil.NetErrorTip(this.holder.this$0.getActivity(), errorBean);
    }

    /**
     * Click handler on the count span: opens the interaction screen for the timeline bean of the
     * card now at position, passing 0.
     */
    final void _lambda$success$386(int position, View v) {
        IntentUtil.toInteractionActivity(this.holder.this$0.getActivity(), 0, ((TimeLineCardEntity) this.holder.this$0.getCards().get(position)).getTimelineBean());
    }

    final void _lambda$success$387(int position, LikePhotoBean bean) {
        this.holder.icon_like_iv.setImageBitmap(BitmapUtil.getBitmapFromResource(this.holder.this$0.getActivity().getResources(), R.drawable.icon_20_like));
        this.holder.bindLikesViewData((TimeLineCardEntity) this.holder.this$0.getCards().get(position), position);
        EventBus.getDefault().post(new UnLikeMessageEvent(bean, 1));
    }

    final void _lambda$error$388(int position, View v) {
        IntentUtil.toInteractionActivity(this.holder.this$0.getActivity(), 0, ((TimeLineCardEntity) this.holder.this$0.getCards().get(position)).getTimelineBean());
    }

    final void _lambda$error$389(int position, TimeLineCardEntity timeLineCardEntity) {
        this.holder.icon_like_iv.setImageBitmap(BitmapUtil.getBitmapFromResource(this.holder.this$0.getActivity().getResources(), R.drawable.icon_20_like));
        this.holder.bindLikesViewData((TimeLineCardEntity) this.holder.this$0.getCards().get(position), position);
        // A LikePhotoBean with status true is built from the photo id, so listeners get the same
        // event shape as after a real unlike.
        EventBus.getDefault().post(new UnLikeMessageEvent(new LikePhotoBean(new LikeBean(timeLineCardEntity.getPhotoId()), true), 1));
    }

    @Override
    public void failure(VolleyError error) {
        super.failure(error);
        // A transport failure has no ErrorBean, so only the generic network error tip is shown.
        ErrorMsgUtil.NetErrorTip(this.holder.this$0.getActivity());
    }
}
