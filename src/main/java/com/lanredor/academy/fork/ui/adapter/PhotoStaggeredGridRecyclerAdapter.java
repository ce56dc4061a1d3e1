/*
 * Shows photo stories as cards in a two-column staggered grid: author avatar and name, an optional
 * source label, the stacked story photos, and like and fork counts. The constructor registers the
 * adapter on the app event bus, and UnregisterEventBus undoes that. A like tap updates the card at
 * once and calls PhotoController. A confirmed result is posted as a Like/UnLikeMessageEvent, which
 * reaches likePhoto/unlikePhoto in every registered adapter and refreshes the matching rows. A
 * failed request puts the card back as it was. The column width photoLength is worked out once and
 * drives both photo sizes and button padding.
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
import com.lanredor.academy.fork.bean.timeline.ForkBean;
import com.lanredor.academy.fork.bean.timeline.LikeBean;
import com.lanredor.academy.fork.bean.timeline.TimelineBean;
import com.lanredor.academy.fork.controller.PhotoController;
import com.lanredor.academy.fork.custom.ARegularButton;
import com.lanredor.academy.fork.custom.ARegularTextView;
import com.lanredor.academy.fork.fresco.configs.imagepipeline.AppPhotoConfig;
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
import com.lanredor.academy.fork.support.utils.LocationUtil;
import com.lanredor.academy.fork.support.utils.TextUtil;
import com.lanredor.academy.fork.ui.adapter.base.StaggeredGridRecyclerBaseAdapter;
import com.lanredor.academy.fork.ui.adapter.entities.PhotoEntity;
import com.lanredor.academy.fork.ui.adapter.holder.ABRecyclerViewHolder;
import com.lanredor.academy.fork.widgets.AppMessage.AppMessage;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class PhotoStaggeredGridRecyclerAdapter extends StaggeredGridRecyclerBaseAdapter<PhotoEntity> {

    /**
     * Passed unchanged to the picture scanner when a story is tapped; it stays 0 until setPhotoId
     * is called.
     */
    private int photoId;
    /**
     * Pixel width of one grid column, set in the constructor.
     */
    private int photoLength;
    /**
     * Width of a like or fork icon, used only in the padding arithmetic in onBindViewHolder.
     */
    private static final int IMAGE_WDITH = DensityUtil.dip2px(15);
    /**
     * Gap between an icon and its count text, also used only for padding arithmetic.
     */
    private static final int IMAGE_PADDING = DensityUtil.dip2px(5);
    /**
     * Forwarded as-is, along with ActivityFrom and FromText, to the picture scanner.
     */
    private boolean isGetAllAubscribed=false;
    private String ActivityFrom;
    private String FromText;

    public PhotoStaggeredGridRecyclerAdapter(Activity mActivity, List<PhotoEntity> list, String ActivityFrom,String FromText) {
        super(mActivity, list);
        // Registration lets the adapter receive like and unlike events from any card, this one
        // included; callers must balance it with UnregisterEventBus.
        App.RegisterEventBus(this);
        // Two columns share the screen width minus 14dp, e.g. a 1080px screen at density 3 gives
        // (1080 - 42) / 2 = 519px.
        photoLength = (DensityUtil.getMetricsWidth(getActivity()) - DensityUtil.dip2px(14)) / 2;
        this.ActivityFrom=ActivityFrom;
        this.FromText=FromText;
    }

    /**
     * Same as the four-argument constructor, then overrides the isGetAllAubscribed flag.
     */
    public PhotoStaggeredGridRecyclerAdapter(Activity mActivity, List<PhotoEntity> list, String ActivityFrom ,String FromText,boolean isGetAllAubscribed){
        this(mActivity, list,ActivityFrom,FromText);
        this.isGetAllAubscribed=isGetAllAubscribed;
    }

    @Override
    public ABRecyclerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so every row inflates the same story card layout.
        return new StoryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_staggered_photo, parent, false));
    }

    @Override
    protected void onBindHeaderView(View headerView) {

    }

    @Override
    protected void onBindFooterView(View footerView) {

    }

    /**
     * The holder reads getList().get(position), so position is used here as an index into the
     * list.
     */
    @Override
    protected void onBindItemView(ABRecyclerViewHolder holder, PhotoEntity item, int position) {
        holder.onBindViewHolder(position);
    }

    public void setPhotoId(int photoId) {
        this.photoId = photoId;
    }

    /**
     * Collects the photo id of each entity, in list order.
     */
    private ArrayList<Integer> getPhotoIdList() {
        ArrayList<Integer> photoIdList = new ArrayList<>();
        for (PhotoEntity photoEntity : getList()) {
            photoIdList.add(photoEntity.getPhotoId());
        }
        return photoIdList;
    }

    /**
     * A null list yields an empty result; each entry is the entity's timeline bean, whether or not
     * it is null.
     */
    private ArrayList<TimelineBean> getTimelineBeanList() {
        ArrayList<TimelineBean> list = new ArrayList<>();
        if (getList() != null) {
            for (PhotoEntity entity : getList()) {
                list.add(entity.getTimelineBean());
            }
        }
        return list;
    }

    /**
     * Returns published_at of the last entity in the list, or 0 when the list fails
     * TextUtil.isValidate or that last entity or its timeline bean is null.
     */
    private long getLastPublishedAt(){
        if (TextUtil.isValidate(getList()))
        {
            int size = getList().size();
            PhotoEntity photoEntity = getList().get(size - 1);
            if (photoEntity != null && photoEntity.getTimelineBean() != null){
                return photoEntity.getTimelineBean().published_at;
            }
        }
        return 0;
    }

    /**
     * EventBus delivers onEventMainThread handlers on the main thread, so notifying the adapter
     * here touches views on the UI thread.
     */
    public void onEventMainThread(LikeMessageEvent event) {
        likePhoto(event.getLikePhotoBean());
    }

    /**
     * Marks as liked each unliked entity whose id matches, but only if the event's status is true.
     * Its count is taken from the event, and its row is refreshed at the header count plus the
     * list index. For example, photo 42 at index 3 with one header refreshes position 4. The card
     * that started the like was already set liked by dealLike, so it is skipped.
     */
    public void likePhoto(LikePhotoBean likePhotoBean) {
        int count = getItemCount();
        for (int i = 0; i < count; i++) {
            PhotoEntity photoEntity = getList().get(i);
            if (photoEntity.getPhotoId() == likePhotoBean.like.photo_id && likePhotoBean.status && !photoEntity.isLike()) {
                photoEntity.setIsLike(true);
                photoEntity.setLikesCount(likePhotoBean.likes_count);
                notifyItemChanged(getHeaderCount() + i);
            }
        }
    }

    public void onEventMainThread(UnLikeMessageEvent event) {
        unlikePhoto(event.getLikePhotoBean());
    }

    /**
     * Mirror of likePhoto: only entries currently liked, with a matching id and a true status, are
     * flipped to unliked, given the event's count and refreshed.
     */
    public void unlikePhoto(LikePhotoBean likePhotoBean) {
        int count = getItemCount();
        for (int i = 0; i < count; i++) {
            PhotoEntity photoEntity = getList().get(i);
            if (photoEntity.getPhotoId() == likePhotoBean.like.photo_id && likePhotoBean.status && photoEntity.isLike()) {
                photoEntity.setIsLike(false);
                photoEntity.setLikesCount(likePhotoBean.likes_count);
                notifyItemChanged(getHeaderCount() + i);
            }
        }
    }

    /**
     * Undoes the registration made in the constructor.
     */
    public void UnregisterEventBus(){
        App.UnregisterEventBus(this);
    }

    class StoryViewHolder extends ABRecyclerViewHolder {

        @InjectView(R.id.header_layout_rl)
        View header_layout_rl;
        @InjectView(R.id.header_avatar_sdv)
        SimpleDraweeView header_avatar_sdv;
        @InjectView(R.id.header_screen_name_ltv)
        ARegularTextView header_screen_name_ltv;
        @InjectView(R.id.from_text_lbtn)
        ARegularButton from_text_lbtn;
        @InjectView(R.id.story_photo_smpv)
        StoryMultiPhotoView story_photo_smpv;
        @InjectView(R.id.like_layout_rl)
        View like_layout_rl;
        @InjectView(R.id.icon_like_iv)
        ImageView icon_like_iv;
        @InjectView(R.id.icon_like_artv)
        ARegularTextView icon_like_artv;
        @InjectView(R.id.reposts_layout_rl)
        View reposts_layout_rl;
        @InjectView(R.id.icon_reposts_artv)
        ARegularTextView icon_reposts_artv;

        /**
         * Entity of the position most recently bound. The click listeners read this field at click
         * time, so they act on whatever the recycled holder currently shows.
         */
        PhotoEntity photoEntity;

        public StoryViewHolder(View itemView) {
            super(itemView);
            // Must run before the font calls, which use the injected text views.
            ButterKnife.inject(this,itemView);

            FontsUtil.applyARegularFont(getActivity(), header_screen_name_ltv);
            FontsUtil.applyARegularFont(getActivity(), icon_like_artv);
            FontsUtil.applyARegularFont(getActivity(), icon_reposts_artv);
        }


        @Override
        @SuppressLint("SetTextI18n")
        public void onBindViewHolder(final int position) {

            photoEntity = getList().get(position);

            // An empty avatar URL clears the controller, so the avatar view gets no image from
            // this bind.
            if (!photoEntity.getUserAvatar().equals("")) {
                header_avatar_sdv.setController(AppPhotoConfig.getSmallPhotoConfig(
                        photoEntity.getUserAvatar(),header_avatar_sdv,new BaseControllerListener<>()));
            } else {
                header_avatar_sdv.setController(null);
            }

            // One listener, opening the author's profile, is shared by the avatar, the name and
            // the whole header row.
            View.OnClickListener userListener =view->IntentUtil.toUserActivity(getActivity(),photoEntity.getUserScreenName());
            header_screen_name_ltv.setText(photoEntity.getUserScreenName());
            header_avatar_sdv.setOnClickListener(userListener);
            header_screen_name_ltv.setOnClickListener(userListener);
            header_layout_rl.setOnClickListener(userListener);

            if (photoEntity.isHasFrom()){
                from_text_lbtn.setVisibility(View.VISIBLE);
                from_text_lbtn.setText(photoEntity.getFromText());
            } else {
                // GONE, rather than INVISIBLE, removes the label's space from the card.
                from_text_lbtn.setVisibility(View.GONE);
            }

            // The multi-photo view is one column minus 2px wide, and that width times the story
            // count tall. With photoLength 519 and three stories it becomes 517 x 1551.
            int count = photoEntity.getTimeLineStoryEntityCount();
            story_photo_smpv.getLayoutParams().width=photoLength - 2;
            story_photo_smpv.getLayoutParams().height=(photoLength - 2)*count;
            story_photo_smpv.setItemPhotoWidth(photoLength - 2)
                    .setItemPhotoHeight(photoLength - 2)
                    .setImageUriList(photoEntity.getTimeLineStoryUriList());

            // Opens the scanner at this position with every entity's timeline bean and the last
            // published_at, both computed at tap time.
            story_photo_smpv.setOnClickListener(view -> {
                IntentUtil.toScanPictureRecyclerActivity(getActivity(), photoId, position, getTimelineBeanList(),
                        ActivityFrom,FromText,getLastPublishedAt(),isGetAllAubscribed);
            });

            if (photoEntity.isLike()) {
                icon_like_iv.setImageBitmap(BitmapUtil.getBitmapFromResource(getActivity().getResources(), R.drawable.icon_15_explore_like_activated));
            } else {
                icon_like_iv.setImageBitmap(BitmapUtil.getBitmapFromResource(getActivity().getResources(), R.drawable.icon_15_explore_like));
            }
            // A logged-out user only gets an alert. An already liked photo is unliked at once.
            // Otherwise the activated icon is shown first, and the like request starts only after
            // the scale animation finishes.
            like_layout_rl.setOnClickListener(v -> {
                if (!App.isLogin()) {
                    AppMessage.makeAlertText(getActivity(), getActivity().getResources().getString(R.string.ALERT_LOGIN_PLEASE)).show();
                    return;
                }
                if (photoEntity.isLike()) {
                    dealLike(photoEntity, 1);
                    return;
                }
                icon_like_iv.setImageBitmap(BitmapUtil.getBitmapFromResource(getActivity().getResources(), R.drawable.icon_15_explore_like_activated));
                LikeAnimationUtil.showLikeScaleAnimation(like_layout_rl, () -> dealLike(photoEntity, 0));
            });

            // Outer margin is 10% of the column, e.g. 51.9px for a 519px column.
            float PADDING = photoLength*0.1f;

            String likeContent = String.valueOf(photoEntity.getLikesCount());
            float likeTextWidth = icon_like_artv.getPaint().measureText(likeContent);
            String forkContent = String.valueOf(photoEntity.getForksCount());
            float forkTextWidth = icon_reposts_artv.getPaint().measureText(forkContent);

            if (photoEntity.getForksCount()>0){
                // With both buttons shown, the width left after margins, two icons, two gaps and
                // both count texts is split into four: one gap on each side of each button.
                // Example: 519 - 103.8 - 90 - 30 - 20 - 20 = 255.2, giving 63.8. The like button
                // then gets left padding 115 and right padding 63.
                float button_empty_width = (photoLength - PADDING*2 - 2 * IMAGE_WDITH - IMAGE_PADDING * 2 - likeTextWidth - forkTextWidth)/4;
                reposts_layout_rl.setVisibility(View.VISIBLE);
                reposts_layout_rl.setOnClickListener(v -> {
                    // The fork button opens a detail view anchored at the photo view's on-screen
                    // location, carrying a ForkBean built from this entity and its timeline bean.
                    IntentUtil.toBlackViewActivity(getActivity(), null, photoEntity.getPhotoUrl(), "middle_type",
                            LocationUtil.getLocationOnScreen(story_photo_smpv), photoEntity.getPhotoId(),
                            new ForkBean(photoEntity.getPhotoId(),
                                    photoEntity.getTimelineBean().final_picture_url,
                                    photoEntity.getUserScreenName(),
                                    photoEntity.getTimelineBean().user_avatar,
                                    photoEntity.getTimelineBean().created_at,
                                    photoEntity.getTimelineBean().text,
                                    photoEntity.isLike()
                            ));
                });
                icon_reposts_artv.setText(forkContent);
                // The int casts truncate, so each padding can be up to one pixel short of the
                // computed width.
                like_layout_rl.setPadding((int)(PADDING+button_empty_width),0,(int)button_empty_width,0);
                reposts_layout_rl.setPadding((int)button_empty_width,0,(int)button_empty_width,0);
            }else {
                // With only the like button, the remaining width is split into two gaps around it.
                // Example: (519 - 103.8 - 45 - 15 - 20) / 2 = 167.6.
                float button_empty_width = (photoLength - PADDING*2 - IMAGE_WDITH - IMAGE_PADDING - likeTextWidth)/2;
                reposts_layout_rl.setVisibility(View.GONE);
                like_layout_rl.setPadding((int)(PADDING+button_empty_width),0,(int)button_empty_width,0);
            }
            icon_like_artv.setText(likeContent);

        }

        /**
         * dealLikeType 0 likes and 1 unlikes. Both update the UI before the request, showing the
         * stored count plus or minus one while leaving the entity's stored count unchanged until
         * the server answers.
         */
        private void dealLike(PhotoEntity photoEntity, int dealLikeType) {
            switch (dealLikeType){
                case 0://点赞
                    photoEntity.setIsLike(true);
                    icon_like_artv.setText(String.valueOf(photoEntity.getLikesCount() + 1));
                    icon_like_iv.setImageBitmap(BitmapUtil.getBitmapFromResource(getActivity().getResources(), R.drawable.icon_15_explore_like_activated));
                    PhotoController.likePhoto(photoEntity.getPhotoId(), new IControllerCallback<LikePhotoBean>() {
                        @Override
                        public void success(LikePhotoBean likePhotoBean, String jsonContent, long cursorId, boolean isAllDone) {
                            // Only a valid bean with status true stores the server count and
                            // broadcasts; any other success leaves the optimistic UI in place.
                            if (TextUtil.isValidate(likePhotoBean)&&likePhotoBean.status) {
                                photoEntity.setLikesCount(likePhotoBean.likes_count);
                                // Posting through a main-looper Handler makes the event get sent
                                // from the main thread.
                                new Handler(Looper.getMainLooper()).post(() -> {
                                    EventBus.getDefault().post(new LikeMessageEvent(likePhotoBean));
                                });
                            }
                        }

                        @Override
                        public void error(ErrorBean error) {
                            super.error(error);
                            // An already-liked error is treated as a success: an event with status
                            // true is sent for this photo id instead of reverting the card.
                            if (error.error_code == Constants.already_liked_code_201){
                                new Handler(Looper.getMainLooper()).post(() -> {
                                    EventBus.getDefault().post(new LikeMessageEvent(new LikePhotoBean(new LikeBean(photoEntity.getPhotoId()),true)));
                                });
                            } else {
                                // Any other error puts back the unliked state, the stored count
                                // and the plain icon, then shows the error tip.
                                new Handler(Looper.getMainLooper()).post(() -> {
                                    photoEntity.setIsLike(false);
                                    icon_like_artv.setText(String.valueOf(photoEntity.getLikesCount()));
                                    icon_like_iv.setImageBitmap(BitmapUtil.getBitmapFromResource(getActivity().getResources(), R.drawable.icon_15_explore_like));
                                });
                                ErrorMsgUtil.NetErrorTip(getActivity(),error);
                            }
                        }

                        @Override
                        public void failure(VolleyError error) {
                            super.failure(error);
                            // A network failure reverts the card the same way as an unexpected
                            // error.
                            new Handler(Looper.getMainLooper()).post(() -> {
                                photoEntity.setIsLike(false);
                                icon_like_artv.setText(String.valueOf(photoEntity.getLikesCount()));
                                icon_like_iv.setImageBitmap(BitmapUtil.getBitmapFromResource(getActivity().getResources(), R.drawable.icon_15_explore_like));
                            });
                            ErrorMsgUtil.NetErrorTip(getActivity());
                        }
                    });
                    break;
                // Unlike: the card shows unliked with the stored count minus one until the server
                // answers.
                case 1:
                    photoEntity.setIsLike(false);
                    icon_like_artv.setText(String.valueOf(photoEntity.getLikesCount() - 1));
                    icon_like_iv.setImageBitmap(BitmapUtil.getBitmapFromResource(getActivity().getResources(), R.drawable.icon_15_explore_like));
                    PhotoController.unlikePhoto(photoEntity.getPhotoId(), new IControllerCallback<LikePhotoBean>() {
                        @Override
                        public void success(LikePhotoBean likePhotoBean, String jsonContent, long cursorId, boolean isAllDone) {
                            // As with liking, only a valid bean with status true updates the
                            // stored count and notifies other adapters.
                            if (TextUtil.isValidate(likePhotoBean)&&likePhotoBean.status) {
                                photoEntity.setLikesCount(likePhotoBean.likes_count);
                                new Handler(Looper.getMainLooper()).post(() -> {
                                    EventBus.getDefault().post(new UnLikeMessageEvent(likePhotoBean));
                                });
                            }
                        }

                        @Override
                        public void error(ErrorBean error) {
                            super.error(error);
                            // A not-liked error means the photo is already unliked, so it is
                            // broadcast as a successful unlike.
                            if (error.error_code == Constants.not_liked_at_all_code_202){
                                new Handler(Looper.getMainLooper()).post(() -> {
                                    EventBus.getDefault().post(new UnLikeMessageEvent(new LikePhotoBean(new LikeBean(photoEntity.getPhotoId()),true)));
                                });
                            } else {
                                // Any other error restores the liked state, the stored count and
                                // the activated icon.
                                new Handler(Looper.getMainLooper()).post(() -> {
                                    photoEntity.setIsLike(true);
                                    icon_like_artv.setText(String.valueOf(photoEntity.getLikesCount()));
                                    icon_like_iv.setImageBitmap(BitmapUtil.getBitmapFromResource(getActivity().getResources(), R.drawable.icon_15_explore_like_activated));
                                });
                                ErrorMsgUtil.NetErrorTip(getActivity(),error);
                            }
                        }

                        @Override
                        public void failure(VolleyError error) {
                            super.failure(error);
                            // A network failure restores the liked card just as an unexpected
                            // error does.
                            new Handler(Looper.getMainLooper()).post(() -> {
                                photoEntity.setIsLike(true);
                                icon_like_artv.setText(String.valueOf(photoEntity.getLikesCount()));
                                icon_like_iv.setImageBitmap(BitmapUtil.getBitmapFromResource(getActivity().getResources(), R.drawable.icon_15_explore_like_activated));
                            });
                            ErrorMsgUtil.NetErrorTip(getActivity());
                        }
                    });
                    break;
            }
        }
    }
}
