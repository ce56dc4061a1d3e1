/*
 * Drives a RecyclerView feed of photo cards over the card list kept by the base adapter, with
 * optional header rows, a footer and an inline card of suggested users to follow. Adapter
 * positions map to card indexes by subtracting the header count, and each view holder binds its
 * card entity from that list. User actions call controller methods whose callbacks change the card
 * entities and post EventBus events. The adapter subscribes to those events, and its
 * onEventMainThread handlers rebuild the affected card's precomputed text layouts and then notify
 * only that row or the whole list. Two flags set from outside, pull-refresh and follow mode,
 * change which gestures and header buttons are active.
 */
package com.lanredor.academy.fork.ui.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.Animatable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.GestureDetectorCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.InjectViews;
import butterknife.Optional;

import com.android.volley.VolleyError;
import com.lanredor.academy.fork.App;
import com.lanredor.academy.fork.R;
import com.lanredor.academy.fork.bean.error.AffirmBean;
import com.lanredor.academy.fork.bean.error.ErrorBean;
import com.lanredor.academy.fork.bean.favorites.FavoriteBean;
import com.lanredor.academy.fork.bean.photo.LikePhotoBean;
import com.lanredor.academy.fork.bean.timeline.AdBannerBean;
import com.lanredor.academy.fork.bean.timeline.CommentBean;
import com.lanredor.academy.fork.bean.timeline.CommentResponseBean;
import com.lanredor.academy.fork.bean.timeline.ForkBean;
import com.lanredor.academy.fork.bean.timeline.SuggestFollowBean;
import com.lanredor.academy.fork.bean.timeline.TimelineBean;
import com.lanredor.academy.fork.controller.FavoriteController;
import com.lanredor.academy.fork.controller.PhotoController;
import com.lanredor.academy.fork.controller.TimelineController;
import com.lanredor.academy.fork.controller.UserController;
import com.lanredor.academy.fork.custom.AMediumTextView;
import com.lanredor.academy.fork.custom.ARegularTextView;
import com.lanredor.academy.fork.fresco.Drawables;
import com.lanredor.academy.fork.fresco.configs.imagepipeline.AppPhotoConfig;
import com.lanredor.academy.fork.support.callbacks.IControllerCallback;
import com.lanredor.academy.fork.support.error.ErrorMsgUtil;
import com.lanredor.academy.fork.support.events.CommentMessageEvent;
import com.lanredor.academy.fork.support.events.DeleteCommentMessageEvent;
import com.lanredor.academy.fork.support.events.DeletePhotoMessageEvent;
import com.lanredor.academy.fork.support.events.FollowMessageEvent;
import com.lanredor.academy.fork.support.events.HandlerTimelineFollowEvent;
import com.lanredor.academy.fork.support.events.LikeMessageEvent;
import com.lanredor.academy.fork.support.events.StoryDataListEvent;
import com.lanredor.academy.fork.support.events.UnLikeMessageEvent;
import com.lanredor.academy.fork.support.global.Constants;
import com.lanredor.academy.fork.support.helper.GlobalHelper;
import com.lanredor.academy.fork.support.provider.Story.StoryData;
import com.lanredor.academy.fork.support.utils.BitmapUtil;
import com.lanredor.academy.fork.support.utils.ClipboardUtil;
import com.lanredor.academy.fork.support.utils.ColorFilterUtil;
import com.lanredor.academy.fork.support.utils.ColorUtil;
import com.lanredor.academy.fork.support.utils.DensityUtil;
import com.lanredor.academy.fork.support.utils.FontsUtil;
import com.lanredor.academy.fork.support.utils.ImageUtil;
import com.lanredor.academy.fork.support.utils.IntentUtil;
import com.lanredor.academy.fork.support.utils.LikeAnimationUtil;
import com.lanredor.academy.fork.support.utils.LikeUtil;
import com.lanredor.academy.fork.support.utils.LocationUtil;
import com.lanredor.academy.fork.support.utils.ShareUtil;
import com.lanredor.academy.fork.support.utils.SharedPrefUtil;
import com.lanredor.academy.fork.support.utils.SpannedUtil;
import com.lanredor.academy.fork.support.utils.StaticLayoutUtil;
import com.lanredor.academy.fork.support.utils.TextUtil;
import com.lanredor.academy.fork.support.utils.TintColorUtil;
import com.lanredor.academy.fork.ui.adapter.base.BaseCardRecyclerAdapter;
import com.lanredor.academy.fork.ui.adapter.entities.CommentEntity;
import com.lanredor.academy.fork.ui.adapter.entities.LikeEntity;
import com.lanredor.academy.fork.ui.adapter.entities.ShareEntity;
import com.lanredor.academy.fork.ui.adapter.entities.TimeLineCardEntity;
import com.lanredor.academy.fork.ui.adapter.entities.TimeLineStoryEntity;
import com.lanredor.academy.fork.ui.adapter.holder.ABRecyclerViewHolder;
import com.lanredor.academy.fork.ui.adapter.holder.FooterViewHolder;
import com.lanredor.academy.fork.ui.adapter.holder.HeaderViewHolder;
import com.lanredor.academy.fork.widgets.AppMessage.AppMessage;
import com.lanredor.academy.fork.widgets.CircularProgressBar.RoundProgressBarDrawable;
import com.lanredor.academy.fork.widgets.IOSDialog.ActionSheetDialog;
import com.lanredor.academy.fork.widgets.IOSDialog.IOSAlertDialog;
import com.lanredor.academy.fork.widgets.IOSDialog.ShareDialog;
import com.lanredor.academy.fork.widgets.ScrollTag.ScrollTagEntity;
import com.lanredor.academy.fork.widgets.ScrollTag.ScrollTagView;
import com.lanredor.academy.fork.widgets.Text.StaticLayoutView;
import com.lanredor.academy.fork.widgets.timeline.SuggestFollowViewGroup;
import com.lanredor.academy.fork.widgets.timeline.TimelineForkView;
import com.lanredor.academy.fork.widgets.timeline.TimelineHeaderView;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every card-changing handler below walks getCards() by index and notifies position header count
 * plus index. The card list and getExtraHeaderCount() must therefore stay in step.
 */
public class TimelineCardRecyclerAdapter extends BaseCardRecyclerAdapter<TimeLineCardEntity> {

    public static final String TAG = TimelineCardRecyclerAdapter.class.getSimpleName();

    /**
     * Set through setPullRefresh. While true, MyGestureListener.onLongPress skips opening the
     * share dialog.
     */
    private boolean isPullRefresh = false;

    /**
     * Set through setHandlerFollow. False makes the header's right button a plain share button.
     * True turns it into a follow button that becomes share once the author is followed or is the
     * current user. The flag also gates the HandlerTimelineFollowEvent handler and the share item
     * of the more menu.
     */
    private boolean isHandlerFollow = false;

    /**
     * Registers the adapter on the EventBus so its onEventMainThread handlers receive like,
     * comment, delete and follow-status events. It also computes the ad banner size once, from the
     * screen width.
     */
    public TimelineCardRecyclerAdapter(final Activity activity, List<TimeLineCardEntity> timeLineCardEntityList) {
        super(activity, timeLineCardEntityList);
        App.RegisterEventBus(this);
        Drawables.init(activity.getResources());

        // Worked example: with a 1080 px screen, 60 px for 20dp and 30 px for 10dp, adItemWidth =
        // (1080 - 120 - 30) / 2 = 465 and adItemHeight = (int) (465 * 0.48) = 223. Two banners,
        // two 20dp edges and one 10dp gap then add up to the screen width.
        int normalPadding = DensityUtil.dip2px(20);
        int adContentPadding = DensityUtil.dip2px(10);
        screenWidth = DensityUtil.getMetricsWidth(getActivity());
        adItemWidth = (screenWidth - normalPadding * 2 - adContentPadding) / 2;
        adItemHeight = (int) (adItemWidth * 0.48f);
    }

    /**
     * Total positions are the header rows, then one per card, then the footer rows. With 1 header,
     * 10 cards and 1 footer this gives 12.
     */
    @Override
    public int getItemCount() {
        return getExtraHeaderCount() + getCards().size() + getExtraFooterCount();
    }

    public void setPullRefresh(boolean pullRefresh) {
        isPullRefresh = pullRefresh;
    }

    public void setHandlerFollow(boolean handlerFollow) {
        isHandlerFollow = handlerFollow;
    }

    /**
     * Counts cards only, without header or footer positions. The event handlers loop over this
     * range.
     */
    public int getCardCount() {
        return getCards().size();
    }

    /**
     * Positions before the header count map to HeaderType, and the position equal to item count
     * minus footer count maps to FooterType. Every other position takes the view type stored on
     * the card at position minus header count. With 1 header, 10 cards and 1 footer, position 0 is
     * the header, 11 is the footer and position 5 reads card index 4.
     */
    @Override
    public int getItemViewType(int position) {
        return position < getExtraHeaderCount() ? HeaderType :
                position == getItemCount() - getExtraFooterCount() ? FooterType :
                        getCards().get(position - getExtraHeaderCount()).getViewType();
    }

    /**
     * The header layout is inflated once and kept through setHeaderViews, so every later header
     * holder wraps that same view. The suggest-follow view is reused the same way through
     * getSuggestFollowView. Any other view type gets a freshly inflated timeline card layout.
     */
    @Override
    public ABRecyclerViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == HeaderType) {
            if (getHeaderViews() == null) {
                setHeaderViews((LinearLayout) LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_header_upload, viewGroup, false));
            }
            return new HeaderViewHolder(getHeaderViews());
        } else if (viewType == FooterType) {
            return new FooterViewHolder(getFooterView());
        } else if (viewType == getSuggestFollowType()) {
            return new SuggestFollowViewHolder(getSuggestFollowView(viewGroup));
        } else {
            return new TimelineViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_recycler_timeline, viewGroup, false));
        }
    }

    /**
     * A single cached view, inflated without a parent on first request, shared by every
     * SuggestFollowViewHolder created afterwards.
     */
    private View suggestFollowView;

    private View getSuggestFollowView(ViewGroup viewGroup) {
        if (suggestFollowView == null) {
            suggestFollowView = View.inflate(viewGroup.getContext(), R.layout.layout_suggest_follow_group, null);
        }
        return suggestFollowView;
    }

    /**
     * Passes the raw adapter position. Each holder subtracts the header count itself to find its
     * card.
     */
    @Override
    public void onBindViewHolder(ABRecyclerViewHolder aBRecyclerViewHolder, int position) {
        aBRecyclerViewHolder.onBindViewHolder(position);
    }

    /**
     * Applies a confirmed like to every card that shows the photo id. For each match it bumps the
     * like entity through LikeUtil.plusLike, marks both the bean and the entity liked, and
     * rebuilds the cached like StaticLayout. Binding then only hands that layout to the view.
     * Nothing changes when status is false. Called right after a like request succeeds, and from
     * the LikeMessageEvent handler.
     */
    public void likePhoto(LikePhotoBean likePhotoBean) {
        int cardsSize = getCardCount();
        for (int index = 0; index < cardsSize; ++index) {
            TimeLineCardEntity timeLineCardEntity = getCards().get(index);
            if (timeLineCardEntity.getPhotoId() == likePhotoBean.like.photo_id) {
                if (likePhotoBean.status) {
                    LikeEntity likeEntity = timeLineCardEntity.getLikeEntity();
                    likeEntity = LikeUtil.plusLike(getActivity(), likeEntity);
                    timeLineCardEntity.getTimelineBean().is_liked = true;
                    timeLineCardEntity.setLiked(true);
                    boolean isEnoughTen = likeEntity.isEnoughTen();
                    // The layout width is the screen width less 45dp. For example, 1080 px less
                    // 135 px at density 3 leaves 945 px.
                    int screenRealWidth = DensityUtil.getMetricsWidth(getActivity()) - DensityUtil.dip2px(45);
                    Spannable like = null;
                    // When isEnoughTen is true the line becomes the like count followed by the
                    // COUNT_LIKES string, and tapping it opens the interaction screen on tab 0.
                    // Otherwise the line lists the liking users held by the entity.
                    if (isEnoughTen) {
                        like = SpannedUtil.getMoreLike(likeEntity.getLikeNum() + App.getResource().getString(R.string.COUNT_LIKES), v -> {
                            IntentUtil.toInteractionActivity(getActivity(), 0, timeLineCardEntity.getTimelineBean());
                        });
                    } else {
                        like = LikeUtil.getLikeContent(getActivity(), likeEntity.getUserEntityList());
                    }
                    StaticLayout staticLayout = StaticLayoutUtil.getDefaultStaticLayout(like, screenRealWidth);
                    likeEntity.setLayout(staticLayout);
                    timeLineCardEntity.setLikeEntity(likeEntity);
                    // The row position is card index plus header count, because card rows start
                    // after the header rows.
                    notifyItemChanged(getExtraHeaderCount() + index);
                }
            }
        }
    }

    /**
     * Events of type 1 are skipped. Every other type is applied through likePhoto.
     */
    public void onEventMainThread(LikeMessageEvent event) {
        if (event.getType() != 1) {
            LikePhotoBean likePhotoBean = event.getLikePhotoBean();
            likePhoto(likePhotoBean);
        }
    }

    /**
     * Mirrors likePhoto. It returns without change unless both the bean and its like field pass
     * TextUtil.isValidate. For each card with the photo id and a true status, it decrements
     * through LikeUtil.subtractLike, clears both liked flags and rebuilds the like layout the same
     * way.
     */
    public void unlikePhoto(LikePhotoBean likePhotoBean) {
        if (TextUtil.isValidate(likePhotoBean) && TextUtil.isValidate(likePhotoBean.like)) {
            int cardsSize = getCardCount();
            for (int index = 0; index < cardsSize; ++index) {
                TimeLineCardEntity timeLineCardEntity = getCards().get(index);
                if (timeLineCardEntity.getPhotoId() == likePhotoBean.like.photo_id) {
                    if (likePhotoBean.status) {
                        LikeEntity likeEntity = timeLineCardEntity.getLikeEntity();
                        likeEntity = LikeUtil.subtractLike(getActivity(), likeEntity);
                        timeLineCardEntity.getTimelineBean().is_liked = false;
                        timeLineCardEntity.setLiked(false);
                        boolean isEnoughTen = likeEntity.isEnoughTen();
                        int screenRealWidth = DensityUtil.getMetricsWidth(getActivity()) - DensityUtil.dip2px(45);
                        Spannable like = null;
                        if (isEnoughTen) {
                            like = SpannedUtil.getMoreLike(likeEntity.getLikeNum() + App.getResource().getString(R.string.COUNT_LIKES), v -> {
                                IntentUtil.toInteractionActivity(getActivity(), 0, timeLineCardEntity.getTimelineBean());
                            });
                        } else {
                            like = LikeUtil.getLikeContent(getActivity(), likeEntity.getUserEntityList());
                        }
                        StaticLayout staticLayout = StaticLayoutUtil.getDefaultStaticLayout(like, screenRealWidth);
                        likeEntity.setLayout(staticLayout);
                        timeLineCardEntity.setLikeEntity(likeEntity);
                        notifyItemChanged(getExtraHeaderCount() + index);
                    }
                }
            }
        }
    }

    /**
     * Uses the same type-1 filter as the like handler before calling unlikePhoto.
     */
    public void onEventMainThread(UnLikeMessageEvent event) {
        if (event.getType() != 1) {
            unlikePhoto(event.getLikePhotoBean());
        }
    }

    /**
     * Appends the new comment to the first card whose photo id matches. The total comes from the
     * response's comments_count, not from a local count. The loop returns after that first card,
     * so other cards showing the same photo keep their old comments.
     */
    @SuppressLint("StringFormatInvalid")
    public void onEventMainThread(CommentMessageEvent event) {
        CommentResponseBean commentResponseBean = event.getCommentResponseBean();
        if (TextUtil.isValidate(commentResponseBean) && TextUtil.isValidate(commentResponseBean.comment)) {
            int cardsSize = getCardCount();
            CommentBean commentBean = commentResponseBean.comment;
            for (int index = 0; index < cardsSize; ++index) {
                final TimeLineCardEntity timeLineCardEntity = getCards().get(index);
                if (timeLineCardEntity.getPhotoId() == commentBean.photo_id) {
                    List<CommentEntity> commentEntityList = timeLineCardEntity.getCommentEntityList();
                    commentEntityList.add(SpannedUtil.getCommentEntity(getActivity(), commentBean));
                    timeLineCardEntity.setCommentEntityList(commentEntityList);
                    timeLineCardEntity.getTimelineBean().comments_count = commentResponseBean.comments_count;
                    // 更多评论
                    SpannableString commentMore = new SpannableString(String.format(App.getResource().getString(R.string.TEXT_VIEW_ALL_COMMENTS_BEFORE) + " %1$d " + App.getResource().getString(R.string.TEXT_VIEW_ALL_COMMENTS_AFTER), commentResponseBean.comments_count));
                    // The "view all" text is the BEFORE string, a space-padded total, then the
                    // AFTER string, e.g. BEFORE + " 12 " + AFTER for 12 comments. It is laid out
                    // in light gray at the App.getHardCodeWidth width.
                    StaticLayout moreLayout = StaticLayoutUtil.getStaticLayout(commentMore, App.getHardCodeWidth(), R.color.colorLightGray);
                    timeLineCardEntity.setMoreLayout(moreLayout);
                    notifyItemChanged(getExtraHeaderCount() + index);
                    return;
                }
            }
        }
    }

    /**
     * Iterates over a copy of the card list because removeItem removes from the live list. Every
     * card with the deleted photo id is removed, each with its own row-removal notice.
     */
    public void onEventMainThread(DeletePhotoMessageEvent event) {
        if (TextUtil.isValidate(getCards())) {
            for (TimeLineCardEntity timeLineCardEntity : new ArrayList<>(getCards())) {
                if (timeLineCardEntity.getPhotoId() == event.getPhotoId()) {
                    removeItem(timeLineCardEntity);
                }
            }
        }
    }

    /**
     * Removes the deleted comment from the first card with that photo id and lowers the card's
     * comments_count by one. It then rebuilds the "view all" layout with the new total in gray.
     * Returning right after the remove ends the for-each over the comment list before its iterator
     * is used again.
     */
    @SuppressLint("StringFormatInvalid")
    public void onEventMainThread(DeleteCommentMessageEvent event) {
        if (TextUtil.isValidate(getCards())) {
            int groupSize = getCardCount();
            for (int index = 0; index < groupSize; index++) {
                TimeLineCardEntity timeLineCardEntity = getCards().get(index);
                if (timeLineCardEntity.getPhotoId() == event.getPhotoId()) {
                    for (CommentEntity commentEntity : timeLineCardEntity.getCommentEntityList()) {
                        if (commentEntity.getCommentId() == event.getCommentId()) {
                            timeLineCardEntity.getCommentEntityList().remove(commentEntity);
                            // A local decrement: for example, 6 becomes 5. That also hides the
                            // "view all" row on the next bind, since bindCommentViewData shows it
                            // only for totals above 5.
                            timeLineCardEntity.getTimelineBean().comments_count--;
                            SpannableString commentMore = new SpannableString(String.format(App.getResource().getString(R.string.TEXT_VIEW_ALL_COMMENTS_BEFORE) + " %1$d " + App.getResource().getString(R.string.TEXT_VIEW_ALL_COMMENTS_AFTER), timeLineCardEntity.getTimelineBean().comments_count));
                            StaticLayout moreLayout = StaticLayoutUtil.getStaticLayout(commentMore, App.getHardCodeWidth(), R.color.colorGray, true);
                            timeLineCardEntity.setMoreLayout(moreLayout);
                            notifyItemChanged(getExtraHeaderCount() + index);
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * Tracks a pending follow by author screen name. Status 1 shows the spinner, 2 hides it and
     * marks not following, and 3 hides it and marks following; other values change nothing. Every
     * card by that author is updated, then the whole list is refreshed. The event is ignored
     * unless follow mode is on.
     */
    public void onEventMainThread(final HandlerTimelineFollowEvent event) {
        if (!isHandlerFollow) {
            return;
        }
        if (TextUtil.isValidate(getCards())) {
            for (TimeLineCardEntity timeLineCardEntity : getCards()) {
                if (event.getScreenName().equals(timeLineCardEntity.getScreenName())) {
                    switch (event.getCurrentHandlerStatus()) {
                        case 1:
                            timeLineCardEntity.setFollowingLoadingVisible(true);
                            break;
                        case 2:
                            timeLineCardEntity.setFollowingLoadingVisible(false);
                            timeLineCardEntity.getTimelineBean().is_following = false;
                            break;
                        case 3:
                            timeLineCardEntity.setFollowingLoadingVisible(false);
                            timeLineCardEntity.getTimelineBean().is_following = true;
                            break;
                        default:
                            break;
                    }
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Removes the card from the list and sends the removal notice at its offset past the headers.
     */
    private void removeItem(TimeLineCardEntity timeLineCardEntity) {
        if (getCards().contains(timeLineCardEntity)) {
            int currentIndex = getCards().indexOf(timeLineCardEntity);
            getCards().remove(currentIndex);
            notifyItemRemoved(currentIndex + getExtraHeaderCount());
        }
    }

    /**
     * Screen width in pixels, computed in the constructor. bindAdBanner uses it for the width of
     * the banner row.
     */
    private int screenWidth;

    /**
     * Width of one of the two ad banners, derived in the constructor from the screen width and
     * padding.
     */
    private int adItemWidth;

    /**
     * Banner height, 0.48 of the banner width. The ad strip is 15dp taller than this.
     */
    private int adItemHeight;

    /**
     * Holds one photo card. The constructor wires views once, and onBindViewHolder rebinds every
     * section from the card entity. Each bind must therefore reset visibility and listeners,
     * because a recycled holder may last have shown another card.
     */
    class TimelineViewHolder extends ABRecyclerViewHolder {

        @InjectView(R.id.timeline_header_view)
        @Optional
        TimelineHeaderView timeline_header_view;

        @InjectView(R.id.ad_timeline_layout_hsv)
        HorizontalScrollView ad_timeline_layout_hsv;

        @InjectView(R.id.ad_photo_layout_ll) View ad_photo_layout_ll;

        @InjectView(R.id.ad_photo_content_one_sdv) SimpleDraweeView ad_photo_content_one_sdv;

        @InjectView(R.id.ad_photo_content_two_sdv) SimpleDraweeView ad_photo_content_two_sdv;

        @InjectView(R.id.close_ads_iv) ImageView close_ads_iv;

        @InjectView(R.id.right_btn_layout_rl)
        View right_btn_layout_rl;

        @InjectView(R.id.share_icon_iv)
        ImageView share_icon_iv;

        @InjectView(R.id.share_text_artv)
        ARegularTextView share_text_artv;

        @InjectView(R.id.following_loading_pb)
        ProgressBar following_loading_pb;

        @InjectView(R.id.following_btn_artv)
        ARegularTextView following_btn_artv;

        @InjectView(R.id.more_iv)
        ImageView more_iv;

        @InjectView(R.id.story_one_layout_rl)
        View story_one_layout_rl;

        @InjectView(R.id.story_one_content_sdv)
        SimpleDraweeView story_one_content_sdv;

        @InjectView(R.id.story_one_reset_layout_fl)
        View story_one_reset_layout_fl;

        @InjectView(R.id.story_one_reset_iv)
        ImageView story_one_reset_iv;

        @InjectView(R.id.story_two_layout_rl)
        View story_two_layout_rl;

        @InjectView(R.id.story_two_content_sdv)
        SimpleDraweeView story_two_content_sdv;

        @InjectView(R.id.story_two_reset_layout_fl)
        View story_two_reset_layout_fl;

        @InjectView(R.id.story_two_reset_iv)
        ImageView story_two_reset_iv;

        @InjectView(R.id.expand_layout_rl)
        View expand_layout_rl;

        @InjectView(R.id.expand_amtv)
        AMediumTextView expand_amtv;

        @InjectView(R.id.tags_layout_rl)
        View tags_layout_rl;

        @InjectView(R.id.tags_layout_bottom_line_view)
        View tags_layout_bottom_line_view;

        @InjectView(R.id.scroll_tag_view)
        ScrollTagView scroll_tag_view;

        @InjectView(R.id.timeline_fork_view)
        TimelineForkView timeline_fork_view;

        @InjectView(R.id.timeline_fork_bottom_line_view)
        View timeline_fork_bottom_line_view;

        @InjectView(R.id.like_layout_rl)
        View like_layout_rl;

        @InjectView(R.id.like_layout_bottom_line_view)
        View like_layout_bottom_line_view;

        @InjectView(R.id.likes_slv)
        StaticLayoutView likes_slv;

        @InjectView(R.id.comment_layour_rl)
        View comment_layour_rl;

        @InjectViews({R.id.comment_slv_1, R.id.comment_slv_2, R.id.comment_slv_3, R.id.comment_slv_4, R.id.comment_slv_5})
        StaticLayoutView[] comment_slvs;

        @InjectView(R.id.comment_slv_more)
        StaticLayoutView comment_slv_more;

        @InjectView(R.id.comment_layout_bottom_line_view)
        View comment_layout_bottom_line_view;

        @InjectView(R.id.like_button_layout_rl)
        View like_button_layout_rl;

        @InjectView(R.id.icon_like_iv)
        ImageView icon_like_iv;

        @InjectView(R.id.fork_button_layout_rl)
        View fork_button_layout_rl;

        @InjectView(R.id.icon_fork_iv)
        ImageView icon_fork_iv;

        @InjectView(R.id.text_fork_amtv)
        AMediumTextView text_fork_amtv;

        @InjectView(R.id.comment_button_layout_rl)
        View comment_button_layout_rl;

        @InjectView(R.id.animator_like_iv)
        ImageView animator_like_iv;

        TimeLineCardEntity timeLineCardEntity;

        /**
         * ButterKnife.inject must run first, since every later line uses the injected views. Both
         * photo containers get a height equal to the screen width, which makes them square.
         */
        public TimelineViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
            story_one_layout_rl.getLayoutParams().height = DensityUtil.getMetricsWidth(getActivity());
            story_two_layout_rl.getLayoutParams().height = DensityUtil.getMetricsWidth(getActivity());
            FontsUtil.applyARegularFont(getActivity(), share_text_artv);
            FontsUtil.applyARegularFont(getActivity(), following_btn_artv);
            FontsUtil.applyAMediumFont(getActivity(), expand_amtv);
            FontsUtil.applyAMediumFont(getActivity(), like_button_layout_rl);
            FontsUtil.applyAMediumFont(getActivity(), comment_button_layout_rl);
            FontsUtil.applyAMediumFont(getActivity(), text_fork_amtv);

            TintColorUtil.tintDrawable(getActivity(), story_one_reset_iv, R.color.colorGray);
            TintColorUtil.tintDrawable(getActivity(), story_two_reset_iv, R.color.colorGray);

            story_one_reset_layout_fl.setOnTouchListener(ColorFilterUtil.TouchFocusChange(false));
            story_two_reset_layout_fl.setOnTouchListener(ColorFilterUtil.TouchFocusChange(false));

            expand_layout_rl.setBackgroundColor(ColorUtil.colorWithAlphaComponent(getActivity().getResources().getColor(R.color.colorWhite), 0.98f));
            // The same 15dp pixel value is passed to setWidth of the likes view, the "view all"
            // view and all five comment views.
            int padding = DensityUtil.dip2px(15);
            likes_slv.setWidth(padding);
            comment_slv_more.setWidth(padding);
            for (int commentIndex = 0; commentIndex < 5; ++commentIndex) {
                comment_slvs[commentIndex].setWidth(padding);
            }
        }

        /**
         * Turns the adapter position into a card index and binds each section in turn. The header,
         * photo, like, interaction, menu and banner binders all receive that index, and
         * bindAdBanner shows the banner only for index 0.
         */
        @Override
        public void onBindViewHolder(int groupPosition) {
            groupPosition = groupPosition - getExtraHeaderCount();
            timeLineCardEntity = getCards().get(groupPosition);
            bindHeaderViewData(timeLineCardEntity, groupPosition);
            bindContentPhotoViewData(timeLineCardEntity, groupPosition);
            bindForksViewData(timeLineCardEntity);
            bindTagsViewData(timeLineCardEntity);
            bindLikesViewData(timeLineCardEntity, groupPosition);
            bindCommentViewData(timeLineCardEntity);
            bindInteractionViewData(timeLineCardEntity, groupPosition);
            bindMoreViewData(timeLineCardEntity, groupPosition);
            bindAdBanner(timeLineCardEntity, groupPosition);
        }

        /**
         * Shows the ad strip only on the first card, and only when that card carries exactly two
         * banners. Otherwise the strip is hidden so a recycled holder does not keep it. Each
         * banner loads its picture URL plus the medium-size suffix, and tapping it opens the tag
         * photos screen for its name.
         */
        private void bindAdBanner(TimeLineCardEntity timeLineCardEntity, int groupPosition) {
            if (groupPosition == 0 && TextUtil.isValidate(timeLineCardEntity.getAdBannerBeanList())
                    && timeLineCardEntity.getAdBannerBeanList().size() == 2) {
                final List<AdBannerBean> adBannerBeanList = timeLineCardEntity.getAdBannerBeanList();
                ad_timeline_layout_hsv.setVisibility(View.VISIBLE);
                ad_timeline_layout_hsv.getLayoutParams().height = adItemHeight + DensityUtil.dip2px(15);
                ad_photo_layout_ll.getLayoutParams().width = screenWidth;
                ad_photo_layout_ll.getLayoutParams().height = adItemHeight;
                ad_photo_content_one_sdv.getLayoutParams().width = adItemWidth;
                ad_photo_content_one_sdv.getLayoutParams().height = adItemHeight;
                ad_photo_content_two_sdv.getLayoutParams().width = adItemWidth;
                ad_photo_content_two_sdv.getLayoutParams().height = adItemHeight;
                final AdBannerBean adBannerBeanOne = adBannerBeanList.get(0);
                ad_photo_content_one_sdv.setController(AppPhotoConfig.getSmallPhotoConfig(String.format("%1$s%2$s", adBannerBeanOne.picture_url, ImageUtil.getForkMediumSize()), ad_photo_content_one_sdv, new BaseControllerListener<>()));
                ad_photo_content_one_sdv.setOnClickListener(view -> IntentUtil.toTagPhotosActivity(getActivity(), adBannerBeanOne.name));
                final AdBannerBean adBannerBeanTwo = adBannerBeanList.get(1);
                ad_photo_content_two_sdv.setController(AppPhotoConfig.getSmallPhotoConfig(String.format("%1$s%2$s", adBannerBeanTwo.picture_url, ImageUtil.getForkMediumSize()), ad_photo_content_two_sdv, new BaseControllerListener<>()));
                ad_photo_content_two_sdv.setOnClickListener(view -> IntentUtil.toTagPhotosActivity(getActivity(), adBannerBeanTwo.name));
                // On lift or cancel the listener reads the close button's screen x. Unless that x
                // plus 85dp equals the screen width, a smooth scroll back to 0 is posted 100 ms
                // later. Returning false leaves normal scrolling to the HorizontalScrollView.
                ad_timeline_layout_hsv.setOnTouchListener((view, event) -> {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            int xLocation[] = new int[2];
                            close_ads_iv.getLocationOnScreen(xLocation);
                            int currentXLocation = xLocation[0];
                            boolean isMemberScroll = (currentXLocation + DensityUtil.dip2px(85) == screenWidth);
                            // snap back unless scrolled fully to the close button
                            if (!isMemberScroll) {
                                Handler handler = new Handler();
                                handler.postDelayed(() -> ad_timeline_layout_hsv.smoothScrollTo(0, 0), 100);
                            }
                            break;
                    }
                    return false;
                });

                close_ads_iv.setOnTouchListener(ColorFilterUtil.TouchFocusChange(false));
                // Saves both banner timestamps as strings under "timeline_ads_key". It then clears
                // the list on the entity so later binds hide the strip, and hides and rewinds the
                // strip now.
                close_ads_iv.setOnClickListener(view -> {
                    List<String> stringList = new ArrayList<>();
                    for (AdBannerBean adBannerBean : adBannerBeanList) {
                        stringList.add(String.valueOf(adBannerBean.timestamp));
                    }
                    SharedPrefUtil.setInfoList("timeline_ads_key", stringList);
                    timeLineCardEntity.setAdBannerBeanList(null);
                    ad_timeline_layout_hsv.setVisibility(View.GONE);
                    ad_timeline_layout_hsv.scrollTo(0, 0);
                });
            } else {
                ad_timeline_layout_hsv.setVisibility(View.GONE);
            }
        }

        /**
         * In follow mode, the right-hand area shows one of three states. A spinner shows while a
         * follow is pending. Share controls show when the author is followed or is the current
         * user. The follow button shows otherwise. Outside follow mode these visibilities are left
         * untouched.
         */
        private void bindHeaderViewData(final TimeLineCardEntity timeLineCardEntity, final int groupPosition) {
            timeline_header_view.setTimelineBean(timeLineCardEntity.getTimelineBean());
            if (isHandlerFollow) {
                if (timeLineCardEntity.isFollowingLoadingVisible()) {
                    following_loading_pb.setVisibility(View.VISIBLE);
                    share_icon_iv.setVisibility(View.GONE);
                    share_text_artv.setVisibility(View.GONE);
                    following_btn_artv.setVisibility(View.GONE);
                } else {
                    following_loading_pb.setVisibility(View.GONE);
                    if (timeLineCardEntity.getTimelineBean().is_following || timeLineCardEntity.getScreenName().equals(GlobalHelper.getUserScreenName())) {
                        share_icon_iv.setVisibility(View.VISIBLE);
                        share_text_artv.setVisibility(View.VISIBLE);
                        following_btn_artv.setVisibility(View.GONE);
                    } else {
                        share_icon_iv.setVisibility(View.GONE);
                        share_text_artv.setVisibility(View.GONE);
                        following_btn_artv.setVisibility(View.VISIBLE);
                    }
                }
            }
            // The click follows the same rules. It shares outside follow mode or for followed and
            // own cards, does nothing while loading, shows a login alert to guests, and otherwise
            // sends a follow request. Status 1 is posted before the request and 3 or 2 when it
            // ends. The adapter's HandlerTimelineFollowEvent handler turns these into spinner and
            // follow state on every card by that author.
            right_btn_layout_rl.setOnClickListener(view -> {
                if (!isHandlerFollow) {
                    share(timeLineCardEntity, groupPosition);
                } else {
                    if (!timeLineCardEntity.isFollowingLoadingVisible()) {
                        if (timeLineCardEntity.getTimelineBean().is_following || timeLineCardEntity.getScreenName().equals(GlobalHelper.getUserScreenName())) {
                            share(timeLineCardEntity, groupPosition);
                        } else {
                            if (!App.isLogin()) {
                                AppMessage.makeAlertText(getActivity(), App.getResource().getString(R.string.ALERT_LOGIN_PLEASE)).show();
                            } else {
                                EventBus.getDefault().post(new HandlerTimelineFollowEvent(1, timeLineCardEntity.getScreenName()));
                                UserController.followUser(timeLineCardEntity.getScreenName(), timeLineCardEntity.getAvatarUrl(), new IControllerCallback<AffirmBean>() {
                                    @Override
                                    public void success(AffirmBean affirmBean, String jsonContext, long cursor, boolean status) {
                                        // A success with a missing bean or a false status posts no
                                        // follow-status event.
                                        if (TextUtil.isValidate(affirmBean) && affirmBean.status) {
                                            EventBus.getDefault().post(new HandlerTimelineFollowEvent(3, timeLineCardEntity.getScreenName()));
                                        }
                                    }

                                    @Override
                                    public void error(ErrorBean errorBean) {
                                        super.error(errorBean);
                                        ErrorMsgUtil.NetErrorTip(getActivity(), errorBean);
                                        EventBus.getDefault().post(new HandlerTimelineFollowEvent(2, timeLineCardEntity.getScreenName()));
                                    }

                                    @Override
                                    public void failure(VolleyError volleyError) {
                                        super.failure(volleyError);
                                        ErrorMsgUtil.NetErrorTip(getActivity());
                                        EventBus.getDefault().post(new HandlerTimelineFollowEvent(2, timeLineCardEntity.getScreenName()));
                                    }
                                });
                            }
                        }
                    }
                }
            });
        }

        /**
         * Binds the main photo and the first story picture with the same pattern: a controller
         * whose listener records loaded or failed on the entity, a progress ring and a retry
         * overlay. The load state lives on the entity, so a card that failed earlier shows its
         * retry overlay again when rebound.
         */
        @SuppressLint({"StringFormatInvalid", "DefaultLocale"})
        private void bindContentPhotoViewData(final TimeLineCardEntity timeLineCardEntity, final int groupPosition) {

            final DraweeController story_one_controller = AppPhotoConfig.getMainPhotoConfig(timeLineCardEntity.getPhotoUrl(), story_one_content_sdv,
                    new BaseControllerListener<ImageInfo>() {
                        @Override
                        public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                            super.onFinalImageSet(id, imageInfo, animatable);
                            timeLineCardEntity.setHideRoundProgressBarDrawable(true);
                            timeLineCardEntity.setIsReset(false);
                        }

                        @Override
                        public void onFailure(String id, Throwable throwable) {
                            super.onFailure(id, throwable);
                            timeLineCardEntity.setIsReset(true);
                            story_one_reset_layout_fl.setVisibility(View.VISIBLE);
                        }
                    });
            story_one_content_sdv.setController(story_one_controller);

            GenericDraweeHierarchy oneHierarchy = story_one_content_sdv.getHierarchy();
            RoundProgressBarDrawable oneProgressBarDrawable = new RoundProgressBarDrawable();
            // The entity's loaded flag goes to setHideWhenZero of the new progress drawable
            // created on each bind.
            oneProgressBarDrawable.setHideWhenZero(timeLineCardEntity.isHideRoundProgressBarDrawable());
            oneHierarchy.setProgressBarImage(oneProgressBarDrawable, ScalingUtils.ScaleType.CENTER);
            story_one_content_sdv.setHierarchy(oneHierarchy);

            if (timeLineCardEntity.isReset()) {
                story_one_reset_layout_fl.setVisibility(View.VISIBLE);
            } else {
                story_one_reset_layout_fl.setVisibility(View.GONE);
            }
            // Tapping retry hides the overlay and sets the same controller again, so the photo is
            // requested once more.
            story_one_reset_layout_fl.setOnClickListener(view -> {
                view.setVisibility(View.GONE);
                story_one_content_sdv.setController(story_one_controller);
            });

            // Counts the story entities besides the card photo. With none, the second photo area
            // is hidden. With one, the second photo shows. With two or more, the expand bar
            // appears as well. Its label counts storySize + 1 pictures, so 3 stories read "(4
            // ...)" with the N_PICTURES text.
            int storySize = timeLineCardEntity.getTimeLineStoryEntityList().size();
            if (storySize > 0) {
                story_two_layout_rl.setVisibility(View.VISIBLE);

                final TimeLineStoryEntity timeLineStoryEntity = timeLineCardEntity.getTimeLineStoryEntityList().get(0);
                DraweeController story_two_controller = AppPhotoConfig.getMainPhotoConfig(timeLineStoryEntity.getPhotoUrl(), story_two_content_sdv,
                        new BaseControllerListener<ImageInfo>() {
                            @Override
                            public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                                super.onFinalImageSet(id, imageInfo, animatable);
                                timeLineStoryEntity.setHideRoundProgressBarDrawable(true);
                                timeLineStoryEntity.setIsReset(false);
                            }

                            @Override
                            public void onFailure(String id, Throwable throwable) {
                                super.onFailure(id, throwable);
                                timeLineStoryEntity.setIsReset(true);
                                story_two_reset_layout_fl.setVisibility(View.VISIBLE);
                            }
                        });
                story_two_content_sdv.setController(story_two_controller);

                GenericDraweeHierarchy twoHierarchy = story_two_content_sdv.getHierarchy();
                RoundProgressBarDrawable twoProgressBarDrawable = new RoundProgressBarDrawable();
                twoProgressBarDrawable.setHideWhenZero(timeLineStoryEntity.isHideRoundProgressBarDrawable());
                twoHierarchy.setProgressBarImage(twoProgressBarDrawable, ScalingUtils.ScaleType.CENTER);
                story_two_content_sdv.setHierarchy(twoHierarchy);

                if (timeLineStoryEntity.isReset()) {
                    story_two_reset_layout_fl.setVisibility(View.VISIBLE);
                } else {
                    story_two_reset_layout_fl.setVisibility(View.GONE);
                }
                story_two_reset_layout_fl.setOnClickListener(view -> {
                    view.setVisibility(View.GONE);
                    story_two_content_sdv.setController(story_two_controller);
                });

                if (storySize > 1) {
                    expand_layout_rl.setVisibility(View.VISIBLE);
                    expand_amtv.setText(String.format("%1$s(%2$d %3$s)", getActivity().getString(R.string.BUTTON_EXPAND), storySize + 1, getActivity().getString(R.string.TEXT_N_PICTURES)));
                    // Opens the story viewer with the second photo's screen position, unless both
                    // images have failed to load.
                    expand_amtv.setOnClickListener(view -> {
                        if (!timeLineCardEntity.isReset() || !timeLineStoryEntity.isReset()) {
                            int xLocation[] = new int[2];
                            story_two_content_sdv.getLocationOnScreen(xLocation);
                            IntentUtil.toStoryViewActivity(getActivity(), timeLineCardEntity.getTimelineBean(), xLocation);
                        }
                    });
                    // Flashes a lighter gray background on press and clears it to transparent 150
                    // ms later. Returning false lets the click still fire.
                    expand_amtv.setOnTouchListener((view, event) -> {
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                view.setBackgroundColor(getActivity().getResources().getColor(R.color.colorLighterGray));
                                Handler handler = new Handler();
                                handler.postDelayed(() -> view.setBackgroundColor(getActivity().getResources().getColor(R.color.colorTransparent)), 150L);
                                break;
                        }
                        return false;
                    });
                } else {
                    expand_layout_rl.setVisibility(View.GONE);
                }
            } else {
                story_two_layout_rl.setVisibility(View.GONE);
            }

            // One gesture detector serves both photos. The touch listeners return true so the
            // views take the whole touch stream, which the detector needs to tell double taps and
            // long presses apart.
            final GestureDetectorCompat tapDetector = new GestureDetectorCompat(getActivity(), new MyGestureListener(groupPosition, this, timeLineCardEntity));
            story_one_content_sdv.setOnTouchListener((view, event) -> {
                tapDetector.onTouchEvent(event);
                return true;
            });
            story_two_content_sdv.setOnTouchListener((view, event) -> {
                tapDetector.onTouchEvent(event);
                return true;
            });
        }

        /**
         * The fork section and its divider show only for a positive fork count, and are hidden
         * otherwise so recycled holders reset.
         */
        private void bindForksViewData(TimeLineCardEntity timeLineCardEntity) {
            if (timeLineCardEntity.getForkCount() > 0) {
                timeline_fork_view.setVisibility(View.VISIBLE);
                timeline_fork_bottom_line_view.setVisibility(View.VISIBLE);
                timeline_fork_view.setTimelineBean(timeLineCardEntity.getTimelineBean());
            } else {
                timeline_fork_view.setVisibility(View.GONE);
                timeline_fork_bottom_line_view.setVisibility(View.GONE);
            }
        }

        /**
         * The tag row and its divider show only when the tag list passes TextUtil.isValidate.
         */
        private void bindTagsViewData(TimeLineCardEntity timeLineCardEntity) {
            List<ScrollTagEntity> scrollTagEntityList = timeLineCardEntity.getScrollTagEntityList();
            if (TextUtil.isValidate(scrollTagEntityList)) {
                tags_layout_rl.setVisibility(View.VISIBLE);
                tags_layout_bottom_line_view.setVisibility(View.VISIBLE);
                scroll_tag_view.setEntityList(scrollTagEntityList);
            } else {
                tags_layout_rl.setVisibility(View.GONE);
                tags_layout_bottom_line_view.setVisibility(View.GONE);
            }
        }

        /**
         * Shows the like row only for a positive like count, and draws the StaticLayout already
         * stored on the like entity. No text is measured during binding.
         */
        final void bindLikesViewData(final TimeLineCardEntity timeLineCardEntity, final int groupPosition) {
            if (timeLineCardEntity.getLikeEntity().getLikeNum() > 0) {
                LikeEntity likeEntity = getCards().get(groupPosition).getLikeEntity();
                like_layout_rl.setVisibility(View.VISIBLE);
                like_layout_bottom_line_view.setVisibility(View.VISIBLE);
                likes_slv.setLayout(likeEntity.getLayout());
            } else {
                like_layout_rl.setVisibility(View.GONE);
                like_layout_bottom_line_view.setVisibility(View.GONE);
            }
        }

        /**
         * The section follows both the server total in comments_count and the comment entities
         * held locally. A zero total hides it, and so does a positive total with no local
         * entities. Up to five rows are shown. A total above 5 adds the precomputed "view all"
         * row, which sends guests to sign-in and opens the interaction screen on tab 1 for others.
         */
        private void bindCommentViewData(TimeLineCardEntity timeLineCardEntity) {
            List<CommentEntity> commentEntityList = timeLineCardEntity.getCommentEntityList();
            int comments_count = timeLineCardEntity.getTimelineBean().comments_count;
            if (comments_count > 0) {
                int commentSize = commentEntityList.size();
                if (commentSize == 0) {
                    comment_layour_rl.setVisibility(View.GONE);
                    comment_layout_bottom_line_view.setVisibility(View.GONE);
                } else {
                    comment_layour_rl.setVisibility(View.VISIBLE);
                    comment_layout_bottom_line_view.setVisibility(View.VISIBLE);
                }
                if (comments_count > 5) {
                    comment_slv_more.setVisibility(View.VISIBLE);
                    Layout moreLayout = timeLineCardEntity.getMoreLayout();
                    comment_slv_more.setLayout(moreLayout);
                    if (commentSize >= 5) {
                        // first comment, then the latest four
                        for (int i = 0; i < 5; ++i) {
                            int index = commentSize - 5 + i;
                            if (index == commentSize - 5) {
                                index = 0;
                            }
                            comment_slvs[i].setVisibility(View.VISIBLE);
                            comment_slvs[i].setLayout(commentEntityList.get(index).getLayout());
                            setClick(comment_slvs[i], timeLineCardEntity, commentEntityList.get(index));
                        }
                    } else {
                        // A total above 5 with fewer than five local entities shows them in order
                        // and hides the spare rows.
                        for (int i = 0; i < 5; ++i) {
                            if (i < commentSize) {
                                comment_slvs[i].setVisibility(View.VISIBLE);
                                comment_slvs[i].setLayout(commentEntityList.get(i).getLayout());
                                setClick(comment_slvs[i], timeLineCardEntity, commentEntityList.get(i));
                            } else {
                                comment_slvs[i].setVisibility(View.GONE);
                            }
                        }
                    }
                } else {
                    comment_slv_more.setVisibility(View.GONE);
                    for (int i = 0; i < 5; ++i) {
                        if (i < commentSize) {
                            comment_slvs[i].setVisibility(View.VISIBLE);
                            comment_slvs[i].setLayout(commentEntityList.get(i).getLayout());
                            setClick(comment_slvs[i], timeLineCardEntity, commentEntityList.get(i));
                        } else {
                            comment_slvs[i].setVisibility(View.GONE);
                        }
                    }
                }

                comment_slv_more.setOnClickListener(view -> {
                    if (!App.isLogin()) {
                        IntentUtil.toPhoneSignTabActivity(getActivity(), true);
                    } else {
                        IntentUtil.toInteractionActivity(getActivity(), 1, timeLineCardEntity.getTimelineBean());
                    }
                });
            } else {
                comment_layour_rl.setVisibility(View.GONE);
                comment_layout_bottom_line_view.setVisibility(View.GONE);
            }
        }

        /**
         * Binds the like icon and the fork or repost label, and wires the three action buttons.
         * For cards only the author can see, the buttons are drawn at half opacity and their
         * listeners do nothing.
         */
        private void bindInteractionViewData(TimeLineCardEntity timeLineCardEntity, int groupPosition) {
            if (timeLineCardEntity.isLiked()) {
                icon_like_iv.setImageBitmap(BitmapUtil.getBitmapFromResource(getActivity().getResources(), R.drawable.icon_20_like_activated));
            } else {
                icon_like_iv.setImageBitmap(BitmapUtil.getBitmapFromResource(getActivity().getResources(), R.drawable.icon_20_like));
            }

            if (timeLineCardEntity.getTimelineBean().forkable) {
                icon_fork_iv.setImageBitmap(BitmapUtil.getBitmapFromResource(App.getResource(), R.drawable.icon_20_fork));
                text_fork_amtv.setText(getActivity().getString(R.string.BUTTON_REPOST_FORK));
            } else {
                icon_fork_iv.setImageBitmap(BitmapUtil.getBitmapFromResource(App.getResource(), R.drawable.icon_20_repost));
                text_fork_amtv.setText(getActivity().getString(R.string.BUTTON_REPOST));
            }
            boolean only_self_visible = timeLineCardEntity.getTimelineBean().only_self_visible;
            if (only_self_visible) {
                like_button_layout_rl.setAlpha(0.5f);
                comment_button_layout_rl.setAlpha(0.5f);
                fork_button_layout_rl.setAlpha(0.5f);
            } else {
                like_button_layout_rl.setAlpha(1.0f);
                comment_button_layout_rl.setAlpha(1.0f);
                fork_button_layout_rl.setAlpha(1.0f);
            }
            // On an unliked card, the active icon appears at once and the like request goes out
            // only after the scale animation ends. On a liked card, the unlike request goes out
            // straight away. Guests are sent to sign-in.
            like_button_layout_rl.setOnClickListener(view -> {
                if (!only_self_visible) {
                    if (!App.isLogin()) {
                        IntentUtil.toPhoneSignTabActivity(getActivity(), true);
                    } else {
                        if (timeLineCardEntity.isLiked()) {
                            dealLike(timeLineCardEntity, groupPosition, 1);
                        } else {
                            icon_like_iv.setImageBitmap(BitmapUtil.getBitmapFromResource(getActivity().getResources(), R.drawable.icon_20_like_activated));
                            LikeAnimationUtil.showLikeScaleAnimation(like_button_layout_rl, () -> {
                                dealLike(timeLineCardEntity, groupPosition, 0);
                            });
                        }
                    }
                }
            });
            comment_button_layout_rl.setOnClickListener(view -> {
                if (!only_self_visible) {
                    if (!App.isLogin()) {
                        IntentUtil.toPhoneSignTabActivity(getActivity(), true);
                    } else {
                        int[] location = new int[2];
                        comment_button_layout_rl.getLocationOnScreen(location);
                        // The input screen receives the photo id, 0 as reply target, the button's
                        // y position plus 40dp, and an empty name.
                        IntentUtil.toInputSoftActivity(getActivity(), timeLineCardEntity.getPhotoId(), 0, location[1] +
                                DensityUtil.dip2px(40), "", "from_home");
                    }
                }
            });

            // Both branches post a sticky StoryDataListEvent before starting the next screen, so
            // the list stays available to a subscriber that registers later. A forkable card
            // passes the copy from TimelineBean.getTimelineBeanForHash to the picture editor. Any
            // other card passes its own bean to the publish screen.
            fork_button_layout_rl.setOnClickListener(view -> {
                if (!only_self_visible) {
                    Bundle bundle = new Bundle();
                    if (timeLineCardEntity.getTimelineBean().forkable) {
                        TimelineBean timelineBean = TimelineBean.getTimelineBeanForHash(timeLineCardEntity.getTimelineBean());
                        bundle.putParcelable("timeline_bean", timelineBean);
                        bundle.putBoolean("is_scroll_last_right", false);
                        List<StoryData> storyDataList = StoryData.getStoryDataList(timelineBean);
                        EventBus.getDefault().postSticky(new StoryDataListEvent(storyDataList));
                        IntentUtil.toPictureEditActivity(getActivity(), bundle, "from_home_fork", "fork_activity");
                    } else {
                        TimelineBean timelineBean = timeLineCardEntity.getTimelineBean();
                        bundle.putParcelable("timeline_bean", timelineBean);
                        List<StoryData> storyDataList = StoryData.getStoryDataList(timelineBean);
                        EventBus.getDefault().postSticky(new StoryDataListEvent(storyDataList));
                        IntentUtil.toPublishActivity(getActivity(), bundle, "from_home_repost");
                    }
                }
            });
        }

        /**
         * Rebuilds the more menu on every open, and the last argument of each addSheetItem decides
         * whether that item shows. Favorite and unfavorite exclude each other on is_favorited and
         * are hidden for author-only cards. Share appears only in follow mode for unfollowed other
         * authors, where the right button shows follow instead. Report appears for visible cards
         * of other authors, and delete only for the current user's cards.
         */
        private void bindMoreViewData(final TimeLineCardEntity timeLineCardEntity, final int groupPosition) {
            final boolean only_self_visible = timeLineCardEntity.getTimelineBean().only_self_visible;
            more_iv.setOnClickListener(view -> {
                new ActionSheetDialog(getActivity())
                        .builder()
                        .setCancelable(false)
                        .setCanceledOnTouchOutside(true)
                        .addSheetItem(App.getResource().getString(R.string.TEXT_FAVORITE), ActionSheetDialog.SheetItemColor.Blue,
                                which -> favorites(timeLineCardEntity), !only_self_visible && !timeLineCardEntity.getTimelineBean().is_favorited)
                        .addSheetItem(App.getResource().getString(R.string.TEXT_UNFAVORITE), ActionSheetDialog.SheetItemColor.Blue,
                                which -> unFavorites(timeLineCardEntity), !only_self_visible && timeLineCardEntity.getTimelineBean().is_favorited)
                        .addSheetItem(App.getResource().getString(R.string.TEXT_SHARE_SHARE), ActionSheetDialog.SheetItemColor.Blue,
                                which -> share(timeLineCardEntity, groupPosition), isHandlerFollow && !timeLineCardEntity.getScreenName().equals(GlobalHelper.getUserScreenName()) && !timeLineCardEntity.getTimelineBean().is_following)
                        .addSheetItem(App.getResource().getString(R.string.REPORT), ActionSheetDialog.SheetItemColor.Red,
                                which -> repostAlusePhoto(timeLineCardEntity), !only_self_visible && !timeLineCardEntity.getScreenName().equals(GlobalHelper.getUserScreenName()))
                        .addSheetItem(App.getResource().getString(R.string.DELETE), ActionSheetDialog.SheetItemColor.Red,
                                which -> deleteCurrentPhoto(timeLineCardEntity, groupPosition), timeLineCardEntity.getScreenName().equals(GlobalHelper.getUserScreenName()))
                        .show();
            });
        }

        /**
         * On success with a bean, shows a toast and marks the card favorited; a null bean shows
         * the network tip. An item_not_exist_code_304 error only clears the flag. Any other error
         * shows its message.
         */
        public void favorites(final TimeLineCardEntity timeLineCardEntity) {
            FavoriteController.favorite(timeLineCardEntity.getTimelineBean().story_id, new IControllerCallback<FavoriteBean>() {
                @Override
                public void success(FavoriteBean favoriteBean, String jsonContext, long cursor, boolean status) {
                    if (TextUtil.isValidate(favoriteBean)) {
                        AppMessage.makeSuccessText(getActivity(), App.getResource().getString(R.string.TEXT_FAVORITES_SUCCESS)).show();
                        timeLineCardEntity.getTimelineBean().is_favorited = true;
                    } else {
                        ErrorMsgUtil.NetErrorTip(getActivity());
                    }
                }

                @Override
                public void error(ErrorBean errorBean) {
                    super.error(errorBean);
                    if (errorBean.error_code == Constants.item_not_exist_code_304) {
                        timeLineCardEntity.getTimelineBean().is_favorited = false;
                    } else {
                        ErrorMsgUtil.NetErrorTip(getActivity(), errorBean);
                    }
                }

                @Override
                public void failure(VolleyError volleyError) {
                    super.failure(volleyError);
                    ErrorMsgUtil.NetErrorTip(getActivity());
                }
            });
        }

        /**
         * Mirrors favorites: a success and the 304 error both leave is_favorited false.
         */
        public void unFavorites(final TimeLineCardEntity timeLineCardEntity) {
            FavoriteController.unFavorite(timeLineCardEntity.getTimelineBean().story_id, new IControllerCallback<FavoriteBean>() {
                @Override
                public void success(FavoriteBean favoriteBean, String jsonContext, long cursor, boolean status) {
                    if (TextUtil.isValidate(favoriteBean)) {
                        AppMessage.makeSuccessText(getActivity(), App.getResource().getString(R.string.TEXT_UNFAVORITES_SUCCESS)).show();
                        timeLineCardEntity.getTimelineBean().is_favorited = false;
                    } else {
                        ErrorMsgUtil.NetErrorTip(getActivity());
                    }
                }

                @Override
                public void error(ErrorBean errorBean) {
                    super.error(errorBean);
                    if (errorBean.error_code == Constants.item_not_exist_code_304) {
                        timeLineCardEntity.getTimelineBean().is_favorited = false;
                    } else {
                        ErrorMsgUtil.NetErrorTip(getActivity(), errorBean);
                    }
                }

                @Override
                public void failure(VolleyError volleyError) {
                    super.failure(volleyError);
                    ErrorMsgUtil.NetErrorTip(getActivity());
                }
            });
        }

        /**
         * Builds one share entry per ShareUtil.ShareRes index, reading ShareMedia and ShareText at
         * the same index, so those arrays must be at least as long. Index 0 and any index above 7
         * are always offered. Indexes 1 and 2 depend on one stored install flag, 3 and 4 on
         * another, and 5, 6 and 7 on one each. groupPosition is unused.
         */
        public void share(final TimeLineCardEntity timeLineCardEntity, final int groupPosition) {
            int shareCount = ShareUtil.ShareRes.length;
            List<ShareEntity> shareEntityList = new ArrayList<>();
            for (int shareIndex = 0; shareIndex < shareCount; ++shareIndex) {
                boolean isShowShare = true;
                switch (shareIndex) {
                    case 1:
                    case 2:
                        isShowShare = SharedPrefUtil.getAppInfoBoolean("wechat_install");
                        break;
                    case 3:
                    case 4:
                        isShowShare = SharedPrefUtil.getAppInfoBoolean("qq_install");
                        break;
                    case 5:
                        isShowShare = SharedPrefUtil.getAppInfoBoolean("facebook_install");
                        break;
                    case 6:
                        isShowShare = SharedPrefUtil.getAppInfoBoolean("twitter_install");
                        break;
                    case 7:
                        isShowShare = SharedPrefUtil.getAppInfoBoolean("instagram_install");
                        break;
                    default:
                        break;
                }
                if (isShowShare) {
                    shareEntityList.add(new ShareEntity(timeLineCardEntity.getPhotoId(), timeLineCardEntity.getPhotoUrl(),
                            ShareUtil.ShareRes[shareIndex], ShareUtil.ShareMedia[shareIndex], ShareUtil.ShareText[shareIndex]));
                }
            }
            ShareDialog.newInstance(getActivity(), timeLineCardEntity.getTimelineBean()).builder().setShareEntityList(shareEntityList).show();
        }

        /**
         * The confirmation text depends on the test that updatePhoto also uses. A photo with
         * neither original nor fork_from, and with friend or hot forks, gets the
         * ALERT_DELETE_ORIGIN warning, because deleting it also drops cards of its forks. Any
         * other photo gets the plain prompt. Both confirm buttons call deletePhoto.
         */
        public void deleteCurrentPhoto(final TimeLineCardEntity timeLineCardEntity, final int groupPosition) {
            final TimelineBean timelineBean = timeLineCardEntity.getTimelineBean();
            if (TextUtil.isNull(timelineBean.original) && TextUtil.isNull(timelineBean.fork_from)
                    && (TextUtil.isValidate(timelineBean.friends_forks) || TextUtil.isValidate(timelineBean.hot_forks))) {
                new IOSAlertDialog(getActivity()).builder().setMsg(App.getResource().getString(R.string.ALERT_DELETE_ORIGIN))
                        .setPositiveButton(App.getResource().getString(R.string.ALERT_BUTTON_CONFIRM), view -> {
                            deletePhoto(timeLineCardEntity, groupPosition);
                        })
                        .setNegativeButton(App.getResource().getString(R.string.ALERT_BUTTON_CANCEL), null).show();
            } else {
                new IOSAlertDialog(getActivity()).builder().setMsg(App.getResource().getString(R.string.TEXT_DELETE_THIS_PICTURE))
                        .setPositiveButton(App.getResource().getString(R.string.ALERT_BUTTON_CONFIRM), view -> {
                            deletePhoto(timeLineCardEntity, groupPosition);
                        })
                        .setNegativeButton(App.getResource().getString(R.string.ALERT_BUTTON_CANCEL), null).show();
            }
        }

        /**
         * Reports the photo. A 304 error shows the repeat-report message, while 303 and every
         * other error show the server message. A transport failure shows the generic tip.
         */
        public void repostAlusePhoto(final TimeLineCardEntity timeLineCardEntity) {
            PhotoController.reportAbuse(timeLineCardEntity.getPhotoId(), new IControllerCallback<AffirmBean>() {
                @Override
                public void success(AffirmBean affirmBean, String jsonContext, long cursor, boolean status) {
                    if (TextUtil.isValidate(affirmBean) && affirmBean.status) {
                        AppMessage.makeSuccessText(getActivity(), App.getResource().getString(R.string.TEXT_REPORT_ABUSE_SUCCESS)).show();
                    } else {
                        ErrorMsgUtil.NetErrorTip(getActivity());
                    }
                }

                @Override
                public void error(ErrorBean errorBean) {
                    super.error(errorBean);
                    if (errorBean.error_code == Constants.delete_fail_code_303) {
                        ErrorMsgUtil.NetErrorTip(getActivity(), errorBean);
                    } else if (errorBean.error_code == Constants.item_not_exist_code_304) {
                        AppMessage.makeErrorText(getActivity(), App.getResource().getString(R.string.TEXT_REPORT_ABUSE_REPEAT)).show();
                    } else {
                        ErrorMsgUtil.NetErrorTip(getActivity(), errorBean);
                    }
                }

                @Override
                public void failure(VolleyError volleyError) {
                    super.failure(volleyError);
                    ErrorMsgUtil.NetErrorTip(getActivity());
                }
            });
        }

        /**
         * A successful delete and a 304 error both remove the card locally. The index is looked up
         * when the callback runs, since the list may have changed during the request; updatePhoto
         * ignores -1.
         */
        private void deletePhoto(final TimeLineCardEntity timeLineCardEntity, final int groupPosition) {
            PhotoController.deletePhoto(timeLineCardEntity.getPhotoId(), new IControllerCallback<AffirmBean>() {
                @Override
                public void success(AffirmBean affirmBean, String jsonContext, long cursor, boolean status) {
                    if (TextUtil.isValidate(affirmBean) && affirmBean.status) {
                        updatePhoto(getCards().indexOf(timeLineCardEntity));
                    } else {
                        ErrorMsgUtil.NetErrorTip(getActivity());
                    }
                }

                @Override
                public void error(ErrorBean errorBean) {
                    super.error(errorBean);
                    if (errorBean.error_code == Constants.delete_fail_code_303) {
                        ErrorMsgUtil.NetErrorTip(getActivity(), errorBean);
                    } else if (errorBean.error_code == Constants.item_not_exist_code_304) {
                        updatePhoto(getCards().indexOf(timeLineCardEntity));
                    } else {
                        ErrorMsgUtil.NetErrorTip(getActivity(), errorBean);
                    }
                }

                @Override
                public void failure(VolleyError volleyError) {
                    super.failure(volleyError);
                    ErrorMsgUtil.NetErrorTip(getActivity());
                }
            });
        }

        /**
         * Removes a deleted card and repairs the list. If the first card goes and another follows,
         * its banner list passes to the new first card so bindAdBanner can still show it.
         * DeletePhotoMessageEvent announces the removal to other subscribers and to this adapter's
         * own handler. For an original with forks, cards whose photo id matches a fork id are
         * removed as well.
         */
        private void updatePhoto(int groupPosition) {
            if (TextUtil.isValidate(getCards()) && groupPosition >= 0) {
                if (groupPosition == 0 && getCards().size() > 1) {
                    List<AdBannerBean> adBannerBeanList = getCards().get(groupPosition).getAdBannerBeanList();
                    getCards().get(1).setAdBannerBeanList(adBannerBeanList);
                }
                final TimelineBean timelineBean = getCards().get(groupPosition).getTimelineBean();
                getCards().remove(groupPosition);
                EventBus.getDefault().post(new DeletePhotoMessageEvent(timelineBean.id));
                if (TextUtil.isNull(timelineBean.original) && TextUtil.isNull(timelineBean.fork_from)
                        && (TextUtil.isValidate(timelineBean.friends_forks) || TextUtil.isValidate(timelineBean.hot_forks))) {
                    // Keys are fork ids, so a fork listed in both friends_forks and hot_forks is
                    // kept once.
                    Map<Integer, ForkBean> forkBeanHashMap = new HashMap<>();
                    if (TextUtil.isValidate(timelineBean.friends_forks)) {
                        int forkSize = timelineBean.friends_forks.size();
                        for (int forkIndex = 0; forkIndex < forkSize; ++forkIndex) {
                            forkBeanHashMap.put(timelineBean.friends_forks.get(forkIndex).id, timelineBean.friends_forks.get(forkIndex));
                        }
                    }
                    if (TextUtil.isValidate(timelineBean.hot_forks)) {
                        int forkSize = timelineBean.hot_forks.size();
                        for (int forkIndex = 0; forkIndex < forkSize; ++forkIndex) {
                            forkBeanHashMap.put(timelineBean.hot_forks.get(forkIndex).id, timelineBean.hot_forks.get(forkIndex));
                        }
                    }
                    int cardSize = getCardCount();
                    List<TimeLineCardEntity> timeLineCardEntityList = new ArrayList<>();
                    for (int cardIndex = 0; cardIndex < cardSize; ++cardIndex) {
                        if (forkBeanHashMap.containsKey(getCards().get(cardIndex).getPhotoId())) {
                            timeLineCardEntityList.add(getCards().get(cardIndex));
                        }
                    }
                    if (TextUtil.isValidate(timeLineCardEntityList)) {
                        for (TimeLineCardEntity timeLineCardEntity : timeLineCardEntityList) {
                            getCards().remove(timeLineCardEntity);
                        }
                    }
                }
                // keep the suggest-follow card at index 2, drop it when too few cards remain
                int cardSize = getCards().size();
                // Worked examples: [S, A, B, C] loses S at 0 and gets it back at 2, giving [A, B,
                // S, C], and [A, S, B] becomes [A, B, S]. A lone suggestion card empties the list,
                // and with two cards the suggestion card is dropped.
                if (cardSize == 1) {
                    if (getCards().get(0).getViewType() == getSuggestFollowType()) {
                        getCards().clear();
                    }
                } else if (cardSize == 2) {
                    if (getCards().get(0).getViewType() == getSuggestFollowType()) {
                        getCards().remove(0);
                    } else if (getCards().get(1).getViewType() == getSuggestFollowType()) {
                        getCards().remove(1);
                    }
                } else if (cardSize >= 3) {
                    if (getCards().get(0).getViewType() == getSuggestFollowType()) {
                        TimeLineCardEntity timeLineCardEntity = getCards().remove(0);
                        getCards().add(2, timeLineCardEntity);
                    } else if (getCards().get(1).getViewType() == getSuggestFollowType()) {
                        TimeLineCardEntity timeLineCardEntity = getCards().remove(1);
                        getCards().add(2, timeLineCardEntity);
                    }
                }
                // The refresh is posted to the main looper, so it runs on the UI thread whatever
                // thread runs the callback.
                new Handler(Looper.getMainLooper()).post(() -> notifyDataSetChanged());
            }
        }

        /**
         * dealLikeType 0 likes, 1 unlikes, and other values do nothing. On success with a valid
         * bean and true status, the card updates here through likePhoto or unlikePhoto, and the
         * matching event is posted for other subscribers. A 304 error is silent; position is
         * unused.
         */
        private void dealLike(final TimeLineCardEntity timeLineCardEntity, final int position, int dealLikeType) {
            switch (dealLikeType) {
                case 0:
                    PhotoController.likePhoto(timeLineCardEntity.getPhotoId(), new IControllerCallback<LikePhotoBean>() {
                        @Override
                        public void success(LikePhotoBean likePhotoBean, String jsonContext, long cursor, boolean status) {
                            if (!(TextUtil.isValidate(likePhotoBean) && likePhotoBean.status)) {
                                ErrorMsgUtil.NetErrorTip(getActivity());
                            } else {
                                likePhoto(likePhotoBean);
                                EventBus.getDefault().post(new LikeMessageEvent(likePhotoBean, LikeMessageEvent.RecyclerAdapterType));
                            }
                        }

                        @Override
                        public void error(ErrorBean errorBean) {
                            super.error(errorBean);
                            if (errorBean.error_code != Constants.item_not_exist_code_304) {
                                ErrorMsgUtil.NetErrorTip(getActivity(), errorBean);
                            }
                        }

                        @Override
                        public void failure(VolleyError volleyError) {
                            super.failure(volleyError);
                            ErrorMsgUtil.NetErrorTip(getActivity());
                        }
                    });
                    break;
                case 1:
                    PhotoController.unlikePhoto(timeLineCardEntity.getPhotoId(), new IControllerCallback<LikePhotoBean>() {
                        @Override
                        public void success(LikePhotoBean likePhotoBean, String jsonContext, long cursor, boolean status) {
                            if (!(TextUtil.isValidate(likePhotoBean) && likePhotoBean.status)) {
                                ErrorMsgUtil.NetErrorTip(getActivity());
                            } else {
                                unlikePhoto(likePhotoBean);
                                EventBus.getDefault().post(new UnLikeMessageEvent(likePhotoBean, UnLikeMessageEvent.RecyclerAdapterType));
                            }
                        }

                        @Override
                        public void error(ErrorBean errorBean) {
                            super.error(errorBean);
                            if (errorBean.error_code != Constants.item_not_exist_code_304) {
                                ErrorMsgUtil.NetErrorTip(getActivity(), errorBean);
                            }
                        }

                        @Override
                        public void failure(VolleyError volleyError) {
                            super.failure(volleyError);
                            ErrorMsgUtil.NetErrorTip(getActivity());
                        }
                    });
                    break;
                default:
                    break;
            }

        }

        /**
         * Rebinds both listeners on every bind, so a recycled row never keeps the listener of an
         * earlier comment.
         */
        public void setClick(StaticLayoutView staticLayoutView, final TimeLineCardEntity timeLineCardEntity, final CommentEntity commentEntity) {
            staticLayoutView.setOnClickListener(view -> commentClickListener(view, timeLineCardEntity, commentEntity));
            staticLayoutView.setOnLongClickListener(view -> commentLongClickListener(timeLineCardEntity, commentEntity));
        }

        /**
         * For a signed-in user, tapping their own comment offers delete. Tapping someone else's
         * opens the reply input with that comment's target user id, the row's y position and the
         * commenter's name. Guests go to sign-in. A delete success or a 304 error posts
         * DeleteCommentMessageEvent, and the adapter handles it by removing the comment from the
         * card.
         */
        public void commentClickListener(View view, final TimeLineCardEntity timeLineCardEntity, final CommentEntity commentEntity) {
            if (App.isLogin()) {
                if (commentEntity.getScreenName().equals(GlobalHelper.getUserScreenName())) {
                    new ActionSheetDialog(getActivity())
                            .builder()
                            .setCancelable(false)
                            .setCanceledOnTouchOutside(true)
                            .addSheetItem(App.getResource().getString(R.string.ACTION_DELETE), ActionSheetDialog.SheetItemColor.Blue,
                                    new ActionSheetDialog.OnSheetItemClickListener() {
                                        @Override
                                        public void onClick(int which) {
                                            PhotoController.deleteComment(timeLineCardEntity.getPhotoId(), commentEntity.getCommentId(), new IControllerCallback<AffirmBean>() {
                                                @Override
                                                public void success(AffirmBean affirmBean, String jsonContext, long cursor, boolean status) {
                                                    if (TextUtil.isValidate(affirmBean) && affirmBean.status) {
                                                        EventBus.getDefault().post(new DeleteCommentMessageEvent(timeLineCardEntity.getPhotoId(), commentEntity.getCommentId()));
                                                    }
                                                }

                                                @Override
                                                public void error(ErrorBean errorBean) {
                                                    super.error(errorBean);
                                                    if (errorBean.error_code == Constants.item_not_exist_code_304) {
                                                        EventBus.getDefault().post(new DeleteCommentMessageEvent(timeLineCardEntity.getPhotoId(), commentEntity.getCommentId()));
                                                    } else {
                                                        ErrorMsgUtil.NetErrorTip(getActivity(), errorBean);
                                                    }
                                                }

                                                @Override
                                                public void failure(VolleyError volleyError) {
                                                    super.failure(volleyError);
                                                    ErrorMsgUtil.NetErrorTip(getActivity());
                                                }
                                            });
                                        }
                                    })
                            .show();
                } else {
                    IntentUtil.toInputSoftActivity(getActivity(), timeLineCardEntity.getPhotoId(),
                            commentEntity.getCommentToUserId(), LocationUtil.getYLocationOnScreen(view), commentEntity.getScreenName(), "from_home");
                }
            } else {
                IntentUtil.toPhoneSignTabActivity(getActivity(), true);
            }
        }

        /**
         * A long press offers copy to every signed-in user, and the card's author also gets delete
         * for any comment on the card. Returning true in every case consumes the long click, so
         * the row's click listener does not also run.
         */
        public boolean commentLongClickListener(final TimeLineCardEntity timeLineCardEntity, final CommentEntity commentEntity) {
            if (App.isLogin()) {
                if (timeLineCardEntity.getScreenName().equals(GlobalHelper.getUserScreenName())) {
                    new ActionSheetDialog(getActivity())
                            .builder()
                            .setCancelable(false)
                            .setCanceledOnTouchOutside(true)
                            .addSheetItem(App.getResource().getString(R.string.TEXT_COPY), ActionSheetDialog.SheetItemColor.Blue, which -> {
                                ClipboardUtil.copy(getActivity(), commentEntity.getContent());
                                AppMessage.makeSuccessText(getActivity(), getActivity().getString(R.string.TEXT_COPIED)).show();
                            })
                            .addSheetItem(App.getResource().getString(R.string.ACTION_DELETE), ActionSheetDialog.SheetItemColor.Red,
                                    new ActionSheetDialog.OnSheetItemClickListener() {
                                        @Override
                                        public void onClick(int which) {
                                            PhotoController.deleteComment(timeLineCardEntity.getPhotoId(), commentEntity.getCommentId(), new IControllerCallback<AffirmBean>() {
                                                @Override
                                                public void success(AffirmBean affirmBean, String jsonContext, long cursor, boolean status) {
                                                    if (TextUtil.isValidate(affirmBean) && affirmBean.status) {
                                                        EventBus.getDefault().post(new DeleteCommentMessageEvent(timeLineCardEntity.getPhotoId(), commentEntity.getCommentId()));
                                                    }
                                                }

                                                @Override
                                                public void error(ErrorBean errorBean) {
                                                    super.error(errorBean);
                                                    if (errorBean.error_code == Constants.item_not_exist_code_304) {
                                                        EventBus.getDefault().post(new DeleteCommentMessageEvent(timeLineCardEntity.getPhotoId(), commentEntity.getCommentId()));
                                                    } else {
                                                        ErrorMsgUtil.NetErrorTip(getActivity(), errorBean);
                                                    }
                                                }

                                                @Override
                                                public void failure(VolleyError volleyError) {
                                                    super.failure(volleyError);
                                                    ErrorMsgUtil.NetErrorTip(getActivity());
                                                }
                                            });
                                        }
                                    })
                            .show();
                } else {
                    new ActionSheetDialog(getActivity())
                            .builder()
                            .setCancelable(false)
                            .setCanceledOnTouchOutside(true)
                            .addSheetItem(App.getResource().getString(R.string.TEXT_COPY), ActionSheetDialog.SheetItemColor.Blue, which -> {
                                ClipboardUtil.copy(getActivity(), commentEntity.getContent());
                                AppMessage.makeSuccessText(getActivity(), getActivity().getString(R.string.TEXT_COPIED)).show();
                            }).show();
                }
            } else {
                IntentUtil.toPhoneSignTabActivity(getActivity(), true);
            }
            return true;
        }

        /**
         * Created on each bind and holding that bind's card, holder and card index.
         */
        class MyGestureListener extends GestureDetector.SimpleOnGestureListener {

            private TimeLineCardEntity timeLineCardEntity;

            private TimelineViewHolder holder;

            private int groupPosition;

            public MyGestureListener(int groupPosition, TimelineViewHolder holder, TimeLineCardEntity timeLineCardEntity) {
                this.groupPosition = groupPosition;
                this.holder = holder;
                this.timeLineCardEntity = timeLineCardEntity;
            }

            /**
             * The heart animation plays on every double tap, but the like request goes out only if
             * the card is not liked yet. Double tapping therefore never unlikes.
             */
            @Override
            public boolean onDoubleTap(MotionEvent event) {
                LikeAnimationUtil.showLikeAnimation(holder.animator_like_iv, () -> {
                    if (!timeLineCardEntity.isLiked()) {
                        dealLike(timeLineCardEntity, groupPosition, 0);
                    }
                });
                return true;
            }

            /**
             * Opens the share dialog unless isPullRefresh is set.
             */
            @Override
            public void onLongPress(MotionEvent e) {
                super.onLongPress(e);
                if (!isPullRefresh) {
                    share(timeLineCardEntity, groupPosition);
                }
            }
        }
    }

    // public: EventBus reaches its onEventMainThread(FollowMessageEvent) by reflection
    public class SuggestFollowViewHolder extends ABRecyclerViewHolder {

        /**
         * Wraps the shared suggestion view. The holder registers on the EventBus when constructed,
         * and again on each attach if it is not registered. It unregisters on detach, so follow
         * events reach it only while the view is attached.
         */
        public SuggestFollowViewHolder(View suggestFollowView) {
            super(suggestFollowView);
            App.RegisterEventBus(this);
            suggestFollowView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    if (!EventBus.getDefault().isRegistered(SuggestFollowViewHolder.this)) {
                        App.RegisterEventBus(SuggestFollowViewHolder.this);
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    EventBus.getDefault().unregister(SuggestFollowViewHolder.this);
                }
            });
            rootView = suggestFollowView;

            RelativeLayout close_rl = (RelativeLayout) suggestFollowView.findViewById(R.id.close_rl);
            ImageView close_iv = (ImageView) suggestFollowView.findViewById(R.id.close_iv);
            TintColorUtil.tintDrawable(getActivity(), close_iv, R.color.colorGray);
            // Confirming saves the current time under "suggest_time", hides the view and removes
            // the card at index 2, where updatePhoto keeps the suggestion card. The cancel button
            // does nothing.
            close_rl.setOnClickListener(view -> {
                IOSAlertDialog dialog = new IOSAlertDialog(getActivity());
                dialog.builder()
                        .setTitle(getActivity().getString(R.string.TEXT_HIDE_RECOMMENDED_USERS))
                        .setNegativeButton(getActivity().getString(R.string.ALERT_BUTTON_CANCEL), new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {

                            }
                        })
                        .setPositiveButton(getActivity().getString(R.string.ALERT_BUTTON_CONFIRM), new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                SharedPrefUtil.setAppInfoLong("suggest_time", new Date().getTime());
                                rootView.setVisibility(View.GONE);
                                getCards().remove(2);
                                notifyDataSetChanged();
                            }
                        });
                dialog.show();
            });
            suggestFollowViewGroup = (SuggestFollowViewGroup) suggestFollowView.findViewById(R.id.suggest_follow_viewgroup);

            guessfollow_atv = (ARegularTextView) suggestFollowView.findViewById(R.id.guessfollow_atv);

            // isStartAnimation is false while a close animation runs and true after it ends.
            suggestFollowViewGroup.setOnSmoothCloseAnimationListener(new SuggestFollowViewGroup.OnSmoothCloseAnimationListener() {

                @Override
                public void onAnimationStart() {
                    suggestFollowViewGroup.isStartAnimation = false;
                }

                @Override
                public void onAnimationEnd() {
                    suggestFollowViewGroup.isStartAnimation = true;
                }
            });
        }

        private final View rootView;

        /**
         * The current card's suggestion list, held by reference from the entity. getNext,
         * nothingNext and the follow handler edit it in place, keeping it in the same order as the
         * group's children.
         */
        private List<SuggestFollowBean> suggestFollowBeanList;

        SuggestFollowViewGroup suggestFollowViewGroup;

        private ARegularTextView guessfollow_atv;

        private TimeLineCardEntity timeLineCardEntity;

        /**
         * A copy of the list last turned into child views, used to skip rebuilding when the
         * suggestions have not changed.
         */
        private List<SuggestFollowBean> lastSuggestFollowBeanList = new ArrayList<>();

        /**
         * Rebuilds only when the two lists differ as sets, so a reordering such as [a, b] against
         * [b, a] counts as unchanged. A rebuild removes all children, inflates one per suggestion
         * and sets next_cursor to the last suggestion's id. A null or empty list hides the view.
         */
        @Override
        public void onBindViewHolder(int position) {
            timeLineCardEntity = getCards().get(position - getExtraHeaderCount());
            suggestFollowBeanList = timeLineCardEntity.getSuggestFollowBeanList();
            FontsUtil.applyARegularFont(getActivity(), guessfollow_atv);
            if (suggestFollowBeanList != null && suggestFollowBeanList.size() > 0) {
                // rebuild the children only when the suggestion list changed
                if (!suggestFollowBeanList.containsAll(lastSuggestFollowBeanList) || !lastSuggestFollowBeanList.containsAll(suggestFollowBeanList)) {
                    lastSuggestFollowBeanList.clear();
                    lastSuggestFollowBeanList.addAll(suggestFollowBeanList);
                    rootView.setVisibility(View.VISIBLE);
                    next_cursor = suggestFollowBeanList.get(suggestFollowBeanList.size() - 1).id;
                    suggestFollowViewGroup.removeAllViews();
                    for (int i = 0; i < suggestFollowBeanList.size(); i++) {
                        SuggestFollowBean suggestFollowBean = suggestFollowBeanList.get(i);
                        View child = View.inflate(rootView.getContext(), R.layout.layout_suggest_follow_child, null);
                        suggestFollowViewGroup.addView(child);
                        bindViewData(child, suggestFollowBean);
                    }
                }
            } else {
                rootView.setVisibility(View.GONE);
            }
        }

        /**
         * Runs at first build and again when getNext swaps in a replacement user, so it overwrites
         * every listener and view on the child. The avatar URL gets a "/100" suffix and up to
         * three showcase photos get "/150". Missing photos hide their views, and an empty avatar
         * clears the controller. Gender 1 shows the male icon; any other value shows the female
         * icon.
         */
        final void bindViewData(View child, SuggestFollowBean suggestFollowBean) {
            child.setOnClickListener(v -> clickUser(suggestFollowBean));
            child.findViewById(R.id.iv_suggest_close).setOnClickListener(v -> clickClose(child, suggestFollowBean));
            TextView follow = (TextView) child.findViewById(R.id.tv_suggest_follow);
            follow.setOnClickListener(v -> clickFollow(child, suggestFollowBean));
            SimpleDraweeView head = (SimpleDraweeView) child.findViewById(R.id.dv_suggest_head);
            TextView name = (TextView) child.findViewById(R.id.tv_suggest_name);
            TextView des = (TextView) child.findViewById(R.id.tv_suggest_des);
            ImageView gender = (ImageView) child.findViewById(R.id.iv_suggest_gender);
            SimpleDraweeView pic1 = (SimpleDraweeView) child.findViewById(R.id.dv_suggest_pic1);
            SimpleDraweeView pic2 = (SimpleDraweeView) child.findViewById(R.id.dv_suggest_pic2);
            SimpleDraweeView pic3 = (SimpleDraweeView) child.findViewById(R.id.dv_suggest_pic3);
            name.setText(suggestFollowBean.screen_name);
            des.setText(suggestFollowBean.recommend_signature);
            FontsUtil.applyAMediumFont(getActivity(), name);
            FontsUtil.applyARegularFont(getActivity(), des);
            FontsUtil.applyARegularFont(getActivity(), follow);
            gender.setImageResource(suggestFollowBean.gender == 1 ? R.drawable.icon_15_gender_male : R.drawable.icon_15_gender_female);
            if (!TextUtils.isEmpty(suggestFollowBean.avatar)) {
                head.setController(AppPhotoConfig.getMainPhotoConfig(suggestFollowBean.avatar + "/100", head, new BaseControllerListener<>()));
            } else {
                head.setController(null);
            }
            int num = suggestFollowBean.showcase_photos.size();
            if (num > 0) {
                pic1.setVisibility(View.VISIBLE);
                pic1.setController(AppPhotoConfig.getMainPhotoConfig(suggestFollowBean.showcase_photos.get(0).final_picture_url + "/150", pic1, new BaseControllerListener<>()));
            } else {
                pic1.setVisibility(View.GONE);
            }

            if (num > 1) {
                pic2.setVisibility(View.VISIBLE);
                pic2.setController(AppPhotoConfig.getMainPhotoConfig(suggestFollowBean.showcase_photos.get(1).final_picture_url + "/150", pic2, new BaseControllerListener<>()));
            } else {
                pic2.setVisibility(View.GONE);
            }

            if (num > 2) {
                pic3.setVisibility(View.VISIBLE);
                pic3.setController(AppPhotoConfig.getMainPhotoConfig(suggestFollowBean.showcase_photos.get(2).final_picture_url + "/150", pic3, new BaseControllerListener<>()));
            } else {
                pic3.setVisibility(View.GONE);
            }
        }

        private void clickUser(SuggestFollowBean suggestFollowBean) {
            IntentUtil.toUserActivity(getActivity(), suggestFollowBean.screen_name);
        }

        private void clickClose(View child, SuggestFollowBean suggestFollowBean) {
            getNext("unwanted", child, suggestFollowBean);
        }

        /**
         * The follow request and the replacement request run side by side, and neither waits for
         * the other.
         */
        private void clickFollow(View child, SuggestFollowBean suggestFollowBean) {
            follow(suggestFollowBean);
            getNext("follow", child, suggestFollowBean);
        }

        /**
         * The cursor sent with each replacement request. It is set from the last suggestion on
         * rebuild and from the replacement's id after a successful request. It is reset to 0 when
         * a suggestion leaves without a replacement.
         */
        int next_cursor;

        /**
         * The child's enabled state blocks repeat requests. It is disabled before the request and
         * re-enabled on a replacement, an error or a failure, so a second tap while waiting does
         * nothing. The replacement bean goes in at the same list index, keeping list order and
         * child order aligned.
         */
        private void getNext(String exclude_by, final View child, final SuggestFollowBean suggestFollowBean) {
            if (child.isEnabled()) {
                child.setEnabled(false);
                TimelineController.timelineSuggestFollow(1, next_cursor, suggestFollowBean.id, exclude_by, new IControllerCallback<List<SuggestFollowBean>>() {
                    @Override
                    public void success(List<SuggestFollowBean> suggestFollowBeans, String jsonContext, long cursor, boolean status) {
                        // An empty answer means there is no replacement user. In that case the
                        // child is closed instead of being rebound, and it stays disabled.
                        if (TextUtil.isValidate(suggestFollowBeans) && suggestFollowBeans.size() > 0) {
                            next_cursor = suggestFollowBeans.get(0).id;
                            int beanIndex = suggestFollowBeanList.indexOf(suggestFollowBean);
                            if (beanIndex >= 0) {
                                suggestFollowBeanList.set(beanIndex, suggestFollowBeans.get(0));
                            }
                            child.setEnabled(true);
                            bindViewData(child, suggestFollowBeans.get(0));
                        } else {
                            nothingNext(child, suggestFollowBean);
                            handleNoChild();
                        }
                    }

                    @Override
                    public void error(ErrorBean errorBean) {
                        super.error(errorBean);
                        child.setEnabled(true);
                    }

                    @Override
                    public void failure(VolleyError volleyError) {
                        super.failure(volleyError);
                        child.setEnabled(true);
                    }
                });
            }
        }

        /**
         * Resets the cursor, asks the group to animate the child closed and drops the bean from
         * the list.
         */
        final void nothingNext(View child, SuggestFollowBean suggestFollowBean) {
            next_cursor = 0;
            suggestFollowViewGroup.smoothClose(child);
            suggestFollowBeanList.remove(suggestFollowBean);
        }

        /**
         * When a user is followed anywhere, removes that user's suggestion by matching the list
         * index to the child index. Only an enabled child is removed. A follow from the card
         * itself has already disabled its child in getNext, so that child is left to the
         * replacement request.
         */
        public void onEventMainThread(FollowMessageEvent event) {
            if (event.isFollow() && TextUtil.isValidate(suggestFollowBeanList)) {
                int size = suggestFollowBeanList.size();
                for (int i = 0; i < size; i++) {
                    SuggestFollowBean suggestFollowBean = suggestFollowBeanList.get(i);
                    if (suggestFollowBean != null && suggestFollowBean.screen_name != null && event.getScreenName().equals(suggestFollowBean.screen_name)) {
                        if (suggestFollowViewGroup.getChildCount() > i && suggestFollowViewGroup.getChildAt(i).isEnabled()) {
                            next_cursor = 0;
                            suggestFollowViewGroup.removeViewAt(i);
                            suggestFollowBeanList.remove(suggestFollowBean);
                            return;
                        }
                    }
                }
            }
        }

        /**
         * Hides the suggestion view and removes card index 2 only when the group holds exactly one
         * child.
         */
        final void handleNoChild() {
            if (suggestFollowViewGroup.getChildCount() == 1) {
                rootView.setVisibility(View.GONE);
                getCards().remove(2);
                notifyDataSetChanged();
            }
        }

        /**
         * Guests get a login alert and no request. A success, or error already_followed_code_203,
         * posts FollowMessageEvent with the avatar plus the thumbnail suffix, or an empty string
         * when the avatar is null. Both this holder's handler and other subscribers then update.
         */
        private void follow(final SuggestFollowBean suggestFollowBean) {
            if (!App.isLogin()) {
                AppMessage.makeAlertText(getActivity(), getActivity().getResources().getString(R.string.ALERT_LOGIN_PLEASE)).show();
            } else {
                UserController.followUser(suggestFollowBean.screen_name, suggestFollowBean.avatar, new IControllerCallback<AffirmBean>() {
                    @Override
                    public void success(AffirmBean affirmBean, String jsonContext, long cursor, boolean status) {
                        if (TextUtil.isValidate(affirmBean) && affirmBean.status) {
                            EventBus.getDefault().post(new FollowMessageEvent(true, (TextUtil.isNull(suggestFollowBean.avatar) ? "" : suggestFollowBean.avatar + ImageUtil.getAvatarThumbnailsSize()), suggestFollowBean.screen_name));
                        }
                    }

                    @Override
                    public void error(ErrorBean errorBean) {
                        super.error(errorBean);
                        if (errorBean.error_code == Constants.already_followed_code_203) {
                            EventBus.getDefault().post(new FollowMessageEvent(true, (TextUtil.isNull(suggestFollowBean.avatar) ? "" : suggestFollowBean.avatar + ImageUtil.getAvatarThumbnailsSize()), suggestFollowBean.screen_name));
                        } else {
                            ErrorMsgUtil.NetErrorTip(getActivity(), errorBean);
                        }
                    }

                    @Override
                    public void failure(VolleyError volleyError) {
                        super.failure(volleyError);
                        ErrorMsgUtil.NetErrorTip(getActivity());
                    }
                });
            }
        }
    }
}
