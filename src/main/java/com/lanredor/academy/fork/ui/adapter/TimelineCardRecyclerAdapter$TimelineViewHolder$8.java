/*
 * Applies the outcome of a like request to one timeline card. A successful reply, or the
 * already-liked error code, marks the captured card entity liked and rebuilds its like entity and
 * the text layout for the likes line. It then posts to the main thread to light the like icon,
 * rebind the likes view for the card at the saved position and post a LikeMessageEvent on the
 * default EventBus. Any other error, or a network failure, resets the icon to its plain drawable
 * on the main thread and shows an error tip.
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
import com.lanredor.academy.fork.ui.adapter.entities.TimeLineCardEntity;

import de.greenrobot.event.EventBus;

/**
 * Callback for a like request on one timeline card. It records the holder, the card entity and the
 * adapter position at the time the request was sent; the like state is written to the recorded
 * card entity, while the view binding and the interaction lookup go through
 * getCards().get(position).
 */
class TimelineCardRecyclerAdapter$TimelineViewHolder$8 extends IControllerCallback<LikePhotoBean> {
    /**
     * Holder that sent the request; its this$0 supplies the activity and card list, and its
     * icon_like_iv is the view the posted actions change.
     */
    final TimelineCardRecyclerAdapter.TimelineViewHolder holder;
    /**
     * Adapter index captured when the request was made; every click and bind lambda looks the card
     * up again through getCards().get(position) with this index.
     */
    final int position;
    final TimeLineCardEntity timeLineCardEntity;

    TimelineCardRecyclerAdapter$TimelineViewHolder$8(TimelineCardRecyclerAdapter.TimelineViewHolder holder, TimeLineCardEntity timeLineCardEntity, int i) {
        this.holder = holder;
        this.timeLineCardEntity = timeLineCardEntity;
        this.position = i;
    }

    @Override
    public void success(LikePhotoBean bean, String jsonContent, long cursorId, boolean isAllDone) {
        // Both checks must pass; when either fails, the method returns without changing the card
        // or posting anything.
        if (TextUtil.isValidate(bean) && bean.status) {
            // The new like entity is built from the entity captured at request time, and the
            // flags below are written to that same entity.
            LikeEntity likeEntity = LikeUtil.plusLike(this.holder.this$0.getActivity(), this.timeLineCardEntity.getLikeEntity());
            this.timeLineCardEntity.getTimelineBean().is_liked = true;
            this.timeLineCardEntity.setLiked(true);
            boolean isEnoughTen = likeEntity.isEnoughTen();
            // Text width for the likes line is the screen width minus 45 dp in pixels; for
            // example, on a 1080 px screen where 45 dp converts to 135 px, this gives 945 px.
            int maxWidth = DensityUtil.getMetricsWidth(this.holder.this$0.getActivity()) - DensityUtil.dip2px(45.0f);
            Spannable finalLike = null;
            // When isEnoughTen is true, the line becomes a clickable count: a like number of 12
            // gives "12" followed by the COUNT_LIKES string. Otherwise getLikeContent builds the
            // line from the list of users who liked the card.
            if (isEnoughTen) {
                finalLike = SpannedUtil.getMoreLike(likeEntity.getLikeNum() + App.getResource().getString(R.string.COUNT_LIKES), TimelineCardRecyclerAdapter$TimelineViewHolder$8$$Lambda$1.lambdaFactory$(this, this.position));
            } else {
                finalLike = LikeUtil.getLikeContent(this.holder.this$0.getActivity(), likeEntity.getUserEntityList());
            }
            likeEntity.setLayout(StaticLayoutUtil.getDefaultStaticLayout(finalLike, maxWidth));
            this.timeLineCardEntity.setLikeEntity(likeEntity);
            // View changes must happen on the main thread, so the icon change, the rebinding and
            // the event are posted to its Looper rather than run on whichever thread delivered the
            // reply.
            new Handler(Looper.getMainLooper()).post(TimelineCardRecyclerAdapter$TimelineViewHolder$8$$Lambda$2.lambdaFactory$(this, this.position, bean));
        }
    }

    final void _lambda$success$380(int position, View view) {
        IntentUtil.toInteractionActivity(this.holder.this$0.getActivity(), 0, ((TimeLineCardEntity) this.holder.this$0.getCards().get(position)).getTimelineBean());
    }

    final void _lambda$success$381(int position, LikePhotoBean bean) {
        this.holder.icon_like_iv.setImageBitmap(BitmapUtil.getBitmapFromResource(this.holder.this$0.getActivity().getResources(), R.drawable.icon_20_like_activated));
        this.holder.bindLikesViewData((TimeLineCardEntity) this.holder.this$0.getCards().get(position), position);
        // Posted after the icon change and the rebinding, so listeners get the server bean only
        // once this holder shows the liked state.
        EventBus.getDefault().post(new LikeMessageEvent(bean, 1));
    }

    @Override
    public void error(ErrorBean errorBean) {
        // After the base handling, already_liked_code_201 gets the same local update as success;
        // every other code falls through to the icon reset and the error tip.
        super.error(errorBean);
        if (errorBean.error_code == Constants.already_liked_code_201) {
            LikeEntity likeEntity = LikeUtil.plusLike(this.holder.this$0.getActivity(), this.timeLineCardEntity.getLikeEntity());
            this.timeLineCardEntity.getTimelineBean().is_liked = true;
            this.timeLineCardEntity.setLiked(true);
            boolean isEnoughTen = likeEntity.isEnoughTen();
            int maxWidth = DensityUtil.getMetricsWidth(this.holder.this$0.getActivity()) - DensityUtil.dip2px(45.0f);
            Spannable finalLike = null;
            if (isEnoughTen) {
                finalLike = SpannedUtil.getMoreLike(likeEntity.getLikeNum() + App.getResource().getString(R.string.COUNT_LIKES), TimelineCardRecyclerAdapter$TimelineViewHolder$8$$Lambda$3.lambdaFactory$(this, this.position));
            } else {
                finalLike = LikeUtil.getLikeContent(this.holder.this$0.getActivity(), likeEntity.getUserEntityList());
            }
            likeEntity.setLayout(StaticLayoutUtil.getDefaultStaticLayout(finalLike, maxWidth));
            this.timeLineCardEntity.setLikeEntity(likeEntity);
            new Handler(Looper.getMainLooper()).post(TimelineCardRecyclerAdapter$TimelineViewHolder$8$$Lambda$4.lambdaFactory$(this, this.position, this.timeLineCardEntity));
            return;
        }
        // For any other error code, the icon goes back to the unliked drawable on the main thread,
        // then ErrorMsgUtil shows a tip built from errorBean.
        new Handler(Looper.getMainLooper()).post(TimelineCardRecyclerAdapter$TimelineViewHolder$8$$Lambda$5.lambdaFactory$(this));
        ErrorMsgUtil.NetErrorTip(this.holder.this$0.getActivity(), errorBean);
    }

    final void _lambda$error$382(int position, View view) {
        IntentUtil.toInteractionActivity(this.holder.this$0.getActivity(), 0, ((TimeLineCardEntity) this.holder.this$0.getCards().get(position)).getTimelineBean());
    }

    final void _lambda$error$383(int position, TimeLineCardEntity timeLineCardEntity) {
        this.holder.icon_like_iv.setImageBitmap(BitmapUtil.getBitmapFromResource(this.holder.this$0.getActivity().getResources(), R.drawable.icon_20_like_activated));
        this.holder.bindLikesViewData((TimeLineCardEntity) this.holder.this$0.getCards().get(position), position);
        // A LikePhotoBean with status true is built from the photo id, so listeners get the same
        // event shape as after a real success.
        EventBus.getDefault().post(new LikeMessageEvent(new LikePhotoBean(new LikeBean(timeLineCardEntity.getPhotoId()), true), 1));
    }

    final void _lambda$error$384() {
        this.holder.icon_like_iv.setImageBitmap(BitmapUtil.getBitmapFromResource(this.holder.this$0.getActivity().getResources(), R.drawable.icon_20_like));
    }

    @Override
    public void failure(VolleyError error) {
        super.failure(error);
        // A transport failure carries no ErrorBean, so the icon is reset to the unliked drawable
        // and only the generic network error tip is shown.
        new Handler(Looper.getMainLooper()).post(TimelineCardRecyclerAdapter$TimelineViewHolder$8$$Lambda$6.lambdaFactory$(this));
        ErrorMsgUtil.NetErrorTip(this.holder.this$0.getActivity());
    }

    final void _lambda$failure$385() {
        this.holder.icon_like_iv.setImageBitmap(BitmapUtil.getBitmapFromResource(this.holder.this$0.getActivity().getResources(), R.drawable.icon_20_like));
    }
}
