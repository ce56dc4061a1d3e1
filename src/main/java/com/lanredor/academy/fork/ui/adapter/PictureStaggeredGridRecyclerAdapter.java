/*
 * Shows a user's pictures in a staggered grid. Each cell stacks one story's photos in a single
 * column and carries a like button. The constructor sizes cells from the screen width and
 * registers the adapter on the event bus. StoryViewHolder binds each PictureEntity, opens the
 * picture viewer on tap, and toggles likes: it updates the row at once, calls PhotoController,
 * then either confirms through a Like/UnLike event or rolls the row back. The event handlers find
 * the entity with the matching photo id and rewrite its liked flag and count from the event's
 * bean.
 */
package com.lanredor.academy.fork.ui.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.android.volley.VolleyError;
import com.lanredor.academy.fork.App;
import com.lanredor.academy.fork.R;
import com.lanredor.academy.fork.bean.error.ErrorBean;
import com.lanredor.academy.fork.bean.photo.LikePhotoBean;
import com.lanredor.academy.fork.bean.timeline.LikeBean;
import com.lanredor.academy.fork.bean.timeline.TimelineBean;
import com.lanredor.academy.fork.controller.PhotoController;
import com.lanredor.academy.fork.custom.ARegularTextView;
import com.lanredor.academy.fork.fresco.view.StoryMultiPhotoView;
import com.lanredor.academy.fork.support.callbacks.IControllerCallback;
import com.lanredor.academy.fork.support.error.ErrorMsgUtil;
import com.lanredor.academy.fork.support.events.LikeMessageEvent;
import com.lanredor.academy.fork.support.events.UnLikeMessageEvent;
import com.lanredor.academy.fork.support.global.Constants;
import com.lanredor.academy.fork.support.utils.BitmapUtil;
import com.lanredor.academy.fork.support.utils.DensityUtil;
import com.lanredor.academy.fork.support.utils.FontsUtil;
import com.lanredor.academy.fork.support.utils.IntentUtil;
import com.lanredor.academy.fork.support.utils.LikeAnimationUtil;
import com.lanredor.academy.fork.support.utils.TextUtil;
import com.lanredor.academy.fork.ui.adapter.base.StaggeredGridRecyclerZoomBaseAdapter;
import com.lanredor.academy.fork.ui.adapter.entities.PictureEntity;
import com.lanredor.academy.fork.ui.adapter.holder.ABRecyclerViewHolder;
import com.lanredor.academy.fork.widgets.AppMessage.AppMessage;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class PictureStaggeredGridRecyclerAdapter extends StaggeredGridRecyclerZoomBaseAdapter<PictureEntity> {

    /**
     * Passed unchanged to the picture viewer on every tap; the click lambdas read this field when
     * clicked, so a value set later through setFromText applies to later taps.
     */
    private String fromText;

    /**
     * Optional; when null, onBindHeaderView does nothing with the header.
     */
    private OnBindHeaderViewCallback onBindHeaderViewCallback;

    public interface OnBindHeaderViewCallback {

        public void onBindHeaderView(View headerView);
    }

    /**
     * Side length in pixels of one square photo, fixed at construction.
     */
    private int photoLength;

    public PictureStaggeredGridRecyclerAdapter(Activity mActivity, List<PictureEntity> list, String fromText) {
        super(mActivity, list);
        this.fromText = fromText;
        // Pairs with UnregisterEventBus; until that call the adapter can receive the Like/UnLike
        // events handled below.
        App.RegisterEventBus(this);
        // Width shared by three columns is the screen width less 14dp. For example, a 1080px
        // screen where dip2px(14) gives 42 yields 1038, so photoLength is 1038 / 3 = 346, with
        // integer division dropping any remainder.
        int originLength = DensityUtil.getMetricsWidth(getActivity()) - DensityUtil.dip2px(14);
        photoLength = originLength / 3;
    }

    @Override
    public ABRecyclerViewHolder onCreateHolder(ViewGroup parent, int viewType) {

        // Every item uses the same layout and holder; viewType is ignored.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_staggered_user_photo, parent, false);
        StoryViewHolder holder = new StoryViewHolder(view);
        return holder;
    }

    @Override
    protected void onBindZoomHeaderView(View zoomHeaderView) {

    }

    @Override
    protected void onBindHeaderView(View headerView) {
        if (onBindHeaderViewCallback != null) {
            onBindHeaderViewCallback.onBindHeaderView(headerView);
        }
    }

    @Override
    protected void onBindFooterView(View footerView) {

    }

    @Override
    protected void onBindItemView(ABRecyclerViewHolder holder, PictureEntity entity, int position) {
        // Delegates to the holder, which reads its own entity from getList by position rather than
        // using the entity argument.
        holder.onBindViewHolder(position);
    }

    private ArrayList<Integer> getPhotoIdList() {
        ArrayList<Integer> list = new ArrayList<>();
        for (PictureEntity entity : getList()) {
            list.add(entity.getPhotoId());
        }
        return list;
    }

    /**
     * Snapshot of every entity's timeline bean in list order, handed to the picture viewer with
     * each tap; returns an empty list when getList is null.
     */
    private ArrayList<TimelineBean> getTimelineBeanList() {
        ArrayList<TimelineBean> timelineBeans = new ArrayList<>();
        if (getList() != null) {
            for (PictureEntity entity : getList()) {
                timelineBeans.add(entity.getTimelineBean());
            }
        }
        return timelineBeans;
    }

    /**
     * Returns published_at of the last entity, passed to the viewer alongside the bean list.
     * Returns 0 when TextUtil rejects the list or when the last entity or its bean is null.
     */
    private long getLastPublishedAt() {
        if (TextUtil.isValidate(getList())) {
            // size is a count, so the last element sits at size - 1; a size of 5 reads index 4.
            int lastIndex = getList().size();
            PictureEntity pictureEntity = getList().get(lastIndex - 1);
            if (pictureEntity != null && pictureEntity.getTimelineBean() != null) {

                return pictureEntity.getTimelineBean().published_at;
            }
        }

        return 0;
    }

    /**
     * One grid cell; its like handlers change both the cell's views and the TimelineBean held by
     * its entity.
     */
    class StoryViewHolder extends ABRecyclerViewHolder {

        @InjectView(R.id.user_story_multi_photo_usmpv)
        StoryMultiPhotoView user_story_multi_photo_usmpv;

        @InjectView(R.id.like_button_layout_rl)
        View like_button_layout_rl;

        @InjectView(R.id.like_iv)
        ImageView like_iv;

        @InjectView(R.id.like_number_artv)
        ARegularTextView like_number_artv;

        /**
         * Entity bound last; the click lambdas read this field at click time, so they act on
         * whatever entity the holder currently shows.
         */
        PictureEntity pictureEntity;

        public StoryViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
            // The font is applied once per holder rather than per bind, since the same views are
            // reused across positions.
            FontsUtil.applyARegularFont(getActivity(), like_number_artv);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(int position) {
            pictureEntity = getList().get(position);
            if (pictureEntity != null) {
                int imageCount = pictureEntity.getTimeLineStoryEntityCount();
                user_story_multi_photo_usmpv.getLayoutParams().width = photoLength;
                // The cell is one photo wide and imageCount photos tall. For example, 3 images at
                // photoLength 346 give a 346 x 1038 view; the layout params are edited in place.
                user_story_multi_photo_usmpv.getLayoutParams().height = photoLength * imageCount;

                // Each photo inside the view is a photoLength square, matching the column width
                // set above.
                user_story_multi_photo_usmpv.setItemPhotoWidth(photoLength)
                        .setItemPhotoHeight(photoLength)
                        .setImageUriList(pictureEntity.getTimeLineStoryUriList());
                // Tapping the photos opens the viewer at this position with a snapshot of the
                // whole list, built when the click happens.
                user_story_multi_photo_usmpv.setOnClickListener(view -> IntentUtil.toScanPictureRecyclerActivity(getActivity(), pictureEntity.getPhotoId(), position, getTimelineBeanList(), "from_user", fromText, getLastPublishedAt(), false));
                // Shows the stored count; dealLike shows count plus or minus one before the server
                // answers.
                like_number_artv.setText(String.valueOf(pictureEntity.getTimelineBean().likes_count));

                if (pictureEntity.getTimelineBean().is_liked) {
                    like_iv.setImageBitmap(BitmapUtil.getBitmapFromResource(getActivity().getResources(), R.drawable.icon_15_explore_like_activated));
                } else {
                    like_iv.setImageBitmap(BitmapUtil.getBitmapFromResource(getActivity().getResources(), R.drawable.icon_15_explore_like));
                }

                // Read once at bind into a local, so the click lambda uses the value as of this
                // bind.
                boolean only_self_visible;
                only_self_visible = pictureEntity.getTimelineBean().only_self_visible;
                // Half opacity marks a self-only item. Its button still responds, but opens the
                // viewer instead of liking.
                if (only_self_visible) {
                    like_button_layout_rl.setAlpha(0.50f);
                } else {
                    like_button_layout_rl.setAlpha(1.0f);
                }
                like_button_layout_rl.setOnClickListener(v -> {
                    if (only_self_visible) {
                        IntentUtil.toScanPictureRecyclerActivity(getActivity(),
                                pictureEntity.getPhotoId(),
                                position,
                                getTimelineBeanList(),
                                "from_user",
                                fromText,
                                getLastPublishedAt(),
                                false);
                    } else {
                        // When not logged in, only an alert is shown and no state changes.
                        if (!App.isLogin()) {
                            AppMessage.makeAlertText(getActivity(), getActivity().getResources().getString(R.string.ALERT_LOGIN_PLEASE)).show();
                        } else {
                            // Unlike runs at once. A like first shows the activated icon and
                            // defers dealLike until the scale animation's completion callback
                            // runs.
                            if (pictureEntity.getTimelineBean().is_liked) {
                                dealLike(pictureEntity, DEAL_UNLIKE);
                            } else {
                                like_iv.setImageBitmap(BitmapUtil.getBitmapFromResource(getActivity().getResources(), R.drawable.icon_15_explore_like_activated));
                                LikeAnimationUtil.showLikeScaleAnimation(like_button_layout_rl, () -> {
                                            dealLike(pictureEntity, DEAL_LIKE);
                                        }
                                );

                            }
                        }
                    }
                });
            }
        }

        /**
         * Selectors for dealLike; any other value falls to default and does nothing.
         */
        private final static int DEAL_LIKE = 0;
        private final static int DEAL_UNLIKE = 1;

        /**
         * Optimistic toggle: flips is_liked and shows the expected count right away, leaving
         * likes_count unchanged until the server confirms. On success, likes_count moves by one so
         * it matches the number shown. A failure, or an error other than the code handled below,
         * restores the flag, icon and count text.
         */
        private void dealLike(PictureEntity pictureEntity, int dealLikeType) {
            switch (dealLikeType) {
                case DEAL_LIKE:
                    pictureEntity.getTimelineBean().is_liked = true;
                    // The count shown is likes_count + 1, so 7 appears as 8 while the bean still
                    // holds 7.
                    like_number_artv.setText(String.valueOf(pictureEntity.getTimelineBean().likes_count + 1));
                    like_iv.setImageBitmap(BitmapUtil.getBitmapFromResource(getActivity().getResources(), R.drawable.icon_15_explore_like_activated));

                    PhotoController.likePhoto(pictureEntity.getPhotoId(), new IControllerCallback<LikePhotoBean>() {
                        @Override
                        public void success(final LikePhotoBean likePhotoBean, String jsonContent, long cursorId,
                                            boolean isAllDone) {
                            // Only a valid bean with status true counts as a confirmed like;
                            // otherwise nothing here changes and the optimistic state stays.
                            if (TextUtil.isValidate(likePhotoBean) && likePhotoBean.status) {
                                pictureEntity.getTimelineBean().likes_count++;
                                // Posting through the main looper runs the event post on the UI
                                // thread, whatever thread delivers this callback. Since is_liked
                                // is already true, likePhoto in this adapter leaves this entity
                                // unchanged.
                                new Handler(Looper.getMainLooper()).post(() ->
                                        EventBus.getDefault().post(new LikeMessageEvent(likePhotoBean)));
                            }
                        }

                        @Override
                        public void error(ErrorBean errorBean) {
                            super.error(errorBean);
                            // The server reports the photo as already liked. The optimistic state
                            // is kept and a like event with status true is posted instead of
                            // rolling back.
                            if (errorBean.error_code == Constants.already_liked_code_201) {
                                new Handler(Looper.getMainLooper()).post(() -> {
                                    EventBus.getDefault().post(new LikeMessageEvent(new LikePhotoBean(new LikeBean(pictureEntity.getPhotoId()), true)));
                                });
                            } else {
                                // Rollback restores the flag, the plain icon and the unchanged
                                // likes_count text, so 8 on screen returns to 7.
                                new Handler(Looper.getMainLooper()).post(() -> {
                                            pictureEntity.getTimelineBean().is_liked = false;
                                            like_number_artv.setText(String.valueOf(pictureEntity.getTimelineBean().likes_count));
                                            like_iv.setImageBitmap(BitmapUtil.getBitmapFromResource(getActivity().getResources(), R.drawable.icon_15_explore_like));
                                        }
                                );
                                ErrorMsgUtil.NetErrorTip(getActivity(), errorBean);
                            }
                        }

                        @Override
                        public void failure(VolleyError volleyError) {
                            super.failure(volleyError);
                            // A network failure rolls back the same way as an error other than the
                            // already-liked code.
                            new Handler(Looper.getMainLooper()).post(() -> {
                                        pictureEntity.getTimelineBean().is_liked = false;
                                        like_number_artv.setText(String.valueOf(pictureEntity.getTimelineBean().likes_count));
                                        like_iv.setImageBitmap(BitmapUtil.getBitmapFromResource(getActivity().getResources(), R.drawable.icon_15_explore_like));
                                    }
                            );
                            ErrorMsgUtil.NetErrorTip(getActivity());
                        }
                    });
                    break;
                case DEAL_UNLIKE:
                    pictureEntity.getTimelineBean().is_liked = false;
                    // Mirror of the like path: shows likes_count - 1 while the bean keeps the old
                    // count, so 8 appears as 7.
                    like_number_artv.setText(String.valueOf(pictureEntity.getTimelineBean().likes_count - 1));
                    like_iv.setImageBitmap(BitmapUtil.getBitmapFromResource(getActivity().getResources(), R.drawable.icon_15_explore_like));
                    PhotoController.unlikePhoto(pictureEntity.getPhotoId(), new IControllerCallback<LikePhotoBean>() {

                        @Override
                        public void success(final LikePhotoBean likePhotoBean, String jsonContent, long cursorId, boolean isAllDone) {
                            if (TextUtil.isValidate(likePhotoBean) && likePhotoBean.status) {
                                pictureEntity.getTimelineBean().likes_count--;
                                new Handler(Looper.getMainLooper()).post(() ->
                                        EventBus.getDefault().post(new UnLikeMessageEvent(likePhotoBean)));
                            }
                        }

                        @Override
                        public void error(ErrorBean errorBean) {
                            super.error(errorBean);
                            // The server reports the photo as not liked at all. The unliked state
                            // stands and an unlike event is posted instead of rolling back.
                            if (errorBean.error_code == Constants.not_liked_at_all_code_202) {
                                new Handler(Looper.getMainLooper()).post(() ->
                                        EventBus.getDefault().post(new UnLikeMessageEvent(new LikePhotoBean(new LikeBean(pictureEntity.getPhotoId()), true))));
                            } else {
                                // Restores the liked flag, the activated icon and the original
                                // count text.
                                new Handler(Looper.getMainLooper()).post(() -> {
                                            pictureEntity.getTimelineBean().is_liked = true;
                                            like_number_artv.setText(String.valueOf(pictureEntity.getTimelineBean().likes_count));
                                            like_iv.setImageBitmap(BitmapUtil.getBitmapFromResource(getActivity().getResources(), R.drawable.icon_15_explore_like_activated));
                                        }
                                );
                                ErrorMsgUtil.NetErrorTip(getActivity(), errorBean);
                            }
                        }

                        @Override
                        public void failure(VolleyError volleyError) {
                            super.failure(volleyError);
                            new Handler(Looper.getMainLooper()).post(() -> {
                                        pictureEntity.getTimelineBean().is_liked = true;
                                        like_number_artv.setText(String.valueOf(pictureEntity.getTimelineBean().likes_count));
                                        like_iv.setImageBitmap(BitmapUtil.getBitmapFromResource(getActivity().getResources(), R.drawable.icon_15_explore_like_activated));
                                    }
                            );
                            ErrorMsgUtil.NetErrorTip(getActivity());
                        }
                    });
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * EventBus delivers onEventMainThread methods on the main thread, so the list edits and
     * notifyItemChanged run on the UI thread.
     */
    public void onEventMainThread(LikeMessageEvent likeMessageEvent) {
        likePhoto(likeMessageEvent.getLikePhotoBean());
    }

    public void likePhoto(LikePhotoBean likePhotoBean) {
        // Number of list items is total rows minus the zoom header, header and footer rows; 12
        // rows with one of each leaves 9.
        int count = getItemCount() - getZoomHeaderCount() - getHeaderCount() - getFooterCount();

        for (int i = 0; i < count; i++) {
            PictureEntity pictureEntity = getList().get(i);
            // Matches by photo id. An entity changes only if the event confirms the like and the
            // entity is not yet liked; the loop then stops at that first change.
            if (pictureEntity.getPhotoId() == likePhotoBean.like.photo_id) {
                if (likePhotoBean.status && !pictureEntity.getTimelineBean().is_liked) {
                    pictureEntity.getTimelineBean().is_liked = true;
                    // Takes the count from the event's bean rather than incrementing the local
                    // one.
                    pictureEntity.getTimelineBean().likes_count = likePhotoBean.likes_count;
                    // Adapter positions are list indexes shifted by the header count.
                    notifyItemChanged(getHeaderCount() + i);
                    break;
                }
            }
        }
    }

    public void onEventMainThread(UnLikeMessageEvent unLikeMessageEvent) {
        unlikePhoto(unLikeMessageEvent.getLikePhotoBean());
    }

    /**
     * Counterpart of likePhoto: it changes only a matching entity that is currently liked, again
     * taking the bean's count.
     */
    public void unlikePhoto(LikePhotoBean likePhotoBean) {
        int count = getItemCount() - getZoomHeaderCount() - getHeaderCount() - getFooterCount();
        for (int i = 0; i < count; i++) {
            PictureEntity pictureEntity = getList().get(i);
            if (pictureEntity.getPhotoId() == likePhotoBean.like.photo_id) {
                if (likePhotoBean.status && pictureEntity.getTimelineBean().is_liked) {
                    pictureEntity.getTimelineBean().is_liked = false;
                    pictureEntity.getTimelineBean().likes_count = likePhotoBean.likes_count;
                    notifyItemChanged(getHeaderCount() + i);
                    break;
                }
            }
        }
    }

    /**
     * Removes the registration made in the constructor.
     */
    public void UnregisterEventBus() {
        App.UnregisterEventBus(this);
    }

    public void setFromText(String fromText) {
        this.fromText = fromText;
    }

    /**
     * Replaces any earlier callback; passing null turns header binding into a no-op.
     */
    public void setOnBindHeaderViewCallback(OnBindHeaderViewCallback onBindHeaderViewCallback) {
        this.onBindHeaderViewCallback = onBindHeaderViewCallback;
    }
}
