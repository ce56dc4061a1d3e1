/*
 * Shows one photo's page and keeps it in step with like, comment, follow and delete changes.
 * volley_net_timeline fetches a TimelineBean for mCurrentPhotoId and turns it into
 * mTimeLineCardEntity. bindViewData then fills the header, story pictures, forks, tags, likes,
 * comments and the interaction buttons from that entity. The interaction bar exists twice: an
 * inline copy inside the scroll content and a copy pinned at the bottom, which is shown only while
 * the inline one sits near or below the screen's lower edge. Server-confirmed changes are posted
 * on EventBus, and the onEventMainThread handlers below update mTimeLineCardEntity and re-bind
 * only the affected section. The views must be injected and the adapter built before any bind or
 * event handling touches them.
 */
package com.lanredor.academy.fork.ui.fragment.picture;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.InjectViews;
import butterknife.OnClick;
import butterknife.Optional;

import com.android.volley.VolleyError;
import com.lanredor.academy.fork.App;
import com.lanredor.academy.fork.R;
import com.lanredor.academy.fork.bean.error.AffirmBean;
import com.lanredor.academy.fork.bean.error.ErrorBean;
import com.lanredor.academy.fork.bean.photo.LikePhotoBean;
import com.lanredor.academy.fork.bean.timeline.CommentBean;
import com.lanredor.academy.fork.bean.timeline.TimelineBean;
import com.lanredor.academy.fork.bean.favorites.FavoriteBean;
import com.lanredor.academy.fork.controller.FavoriteController;
import com.lanredor.academy.fork.controller.PhotoController;
import com.lanredor.academy.fork.controller.TimelineController;
import com.lanredor.academy.fork.controller.UserController;
import com.lanredor.academy.fork.custom.AMediumTextView;
import com.lanredor.academy.fork.custom.ARegularTextView;
import com.lanredor.academy.fork.support.callbacks.IControllerCallback;
import com.lanredor.academy.fork.support.error.ErrorMsgUtil;
import com.lanredor.academy.fork.support.events.CommentMessageEvent;
import com.lanredor.academy.fork.support.events.DeleteCommentMessageEvent;
import com.lanredor.academy.fork.support.events.DeletePhotoMessageEvent;
import com.lanredor.academy.fork.support.events.FollowMessageEvent;
import com.lanredor.academy.fork.support.events.HandlerTimelineFollowEvent;
import com.lanredor.academy.fork.support.events.LikeMessageEvent;
import com.lanredor.academy.fork.support.events.ScrollOffsetEvent;
import com.lanredor.academy.fork.support.events.StoryDataListEvent;
import com.lanredor.academy.fork.support.events.UnLikeMessageEvent;
import com.lanredor.academy.fork.support.global.Constants;
import com.lanredor.academy.fork.support.helper.GlobalHelper;
import com.lanredor.academy.fork.support.provider.Story.StoryData;
import com.lanredor.academy.fork.support.utils.BitmapUtil;
import com.lanredor.academy.fork.support.utils.ClipboardUtil;
import com.lanredor.academy.fork.support.utils.ColorFilterUtil;
import com.lanredor.academy.fork.support.utils.DensityUtil;
import com.lanredor.academy.fork.support.utils.FontsUtil;
import com.lanredor.academy.fork.support.utils.IntentUtil;
import com.lanredor.academy.fork.support.utils.LikeAnimationUtil;
import com.lanredor.academy.fork.support.utils.LikeUtil;
import com.lanredor.academy.fork.support.utils.ShareUtil;
import com.lanredor.academy.fork.support.utils.SharedPrefUtil;
import com.lanredor.academy.fork.support.utils.SpannedUtil;
import com.lanredor.academy.fork.support.utils.StaticLayoutUtil;
import com.lanredor.academy.fork.support.utils.TextUtil;
import com.lanredor.academy.fork.support.utils.TintColorUtil;
import com.lanredor.academy.fork.support.utils.ViewUtil;
import com.lanredor.academy.fork.ui.activity.picture.PictureActivity;
import com.lanredor.academy.fork.ui.activity.viewpager.ScanPictureActivity;
import com.lanredor.academy.fork.ui.adapter.SingleStoryCardRecyclerAdapter;
import com.lanredor.academy.fork.ui.adapter.entities.CommentEntity;
import com.lanredor.academy.fork.ui.adapter.entities.LikeEntity;
import com.lanredor.academy.fork.ui.adapter.entities.ShareEntity;
import com.lanredor.academy.fork.ui.adapter.entities.TimeLineCardEntity;
import com.lanredor.academy.fork.ui.adapter.entities.TimeLineStoryEntity;
import com.lanredor.academy.fork.widgets.AppMessage.AppMessage;
import com.lanredor.academy.fork.widgets.IOSDialog.ActionSheetDialog;
import com.lanredor.academy.fork.widgets.IOSDialog.IOSAlertDialog;
import com.lanredor.academy.fork.widgets.IOSDialog.ShareDialog;
import com.lanredor.academy.fork.widgets.RecyclerView.CustomLinearLayoutManager;
import com.lanredor.academy.fork.widgets.ScrollTag.ScrollTagEntity;
import com.lanredor.academy.fork.widgets.ScrollTag.ScrollTagView;
import com.lanredor.academy.fork.widgets.Text.StaticLayoutView;
import com.lanredor.academy.fork.widgets.timeline.TimelineForkView;
import com.lanredor.academy.fork.widgets.timeline.TimelineHeaderView;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the story adapter's gesture listener, so a double tap on a picture likes the photo and a
 * long press opens the share dialog.
 */
public class PictureFragment extends Fragment implements
                                        SingleStoryCardRecyclerAdapter.OnGestureListener {
    private static final String TAG = PictureFragment.class.getSimpleName();

    @InjectView(R.id.nested_scroll_view)
    @Optional
    NestedScrollView nested_scroll_view;

    /**
     * Filler view below the content. handlerEmptyViewForPhotoScroll grows it so the inline
     * interaction bar can be scrolled up to the screen's bottom edge, and ScrollOffsetEvent type 3
     * sets its height back to 0.
     */
    @InjectView(R.id.empty_view)
    View empty_view;

    @InjectView(R.id.timeline_header_view)
    TimelineHeaderView timeline_header_view;

    /**
     * Lists the story pictures. Nested scrolling is turned off in initializeViews, so the list
     * moves with the outer NestedScrollView instead of scrolling on its own.
     */
    @InjectView(R.id.story_photo_list_rv)
    RecyclerView story_photo_list_rv;

    @InjectView(R.id.tags_layout_rl)
    View tags_layout_rl;

    @InjectView(R.id.scroll_tag_view)
    ScrollTagView scroll_tag_view;

    @InjectView(R.id.timeline_fork_view)
    TimelineForkView timeline_fork_view;

    @InjectView(R.id.like_layout_rl)
    View like_layout_rl;

    @InjectView(R.id.likes_slv)
    StaticLayoutView likes_slv;

    @InjectView(R.id.comment_layour_rl)
    View comment_layour_rl;

    @InjectView(R.id.comment_slv_more)
    StaticLayoutView comment_slv_more;

    /**
     * The five comment rows. bindCommentViewData fills them from index 0 and hides the unused
     * ones, so never more than five comments appear inline.
     */
    @InjectViews({R.id.comment_slv_1, R.id.comment_slv_2, R.id.comment_slv_3,
            R.id.comment_slv_4, R.id.comment_slv_5,})
    StaticLayoutView[] comment_slvs;

    /**
     * Inline interaction bar inside the scroll content. Its on-screen position decides whether the
     * bottom copy is shown and how tall empty_view must become.
     */
    @InjectView(R.id.scroll_interaction_layout_rl)
    View scroll_interaction_layout_rl;

    @InjectView(R.id.scroll_like_button_layout_rl)
    View scroll_like_button_layout_rl;

    @InjectView(R.id.scroll_icon_like_iv)
    ImageView scroll_icon_like_iv;

    @InjectView(R.id.scroll_comment_button_layout_rl)
    View scroll_comment_button_layout_rl;

    @InjectView(R.id.scroll_fork_button_layout_rl)
    View scroll_fork_button_layout_rl;

    @InjectView(R.id.scroll_icon_fork_iv)
    ImageView scroll_icon_fork_iv;

    @InjectView(R.id.scroll_text_fork_amtv)
    AMediumTextView scroll_text_fork_amtv;

    /**
     * Shown in place of the follow button while a follow request is running, as driven by
     * HandlerTimelineFollowEvent status 1.
     */
    @InjectView(R.id.following_loading_pb)
    ProgressBar following_loading_pb;

    @InjectView(R.id.following_btn_artv)
    ARegularTextView following_btn_artv;

    @InjectView(R.id.more_iv)
    ImageView more_iv;

    /**
     * Holds either the share controls or the follow button. bindHeaderViewData decides at click
     * time which action a tap runs.
     */
    @InjectView(R.id.right_btn_layout_rl)
    View right_btn_layout_rl;

    @InjectView(R.id.share_icon_iv)
    ImageView share_icon_iv;

    @InjectView(R.id.share_text_artv)
    ARegularTextView share_text_artv;

    /**
     * Visible until the photo data is bound or the load ends in the empty or retry state. Its top
     * margin is computed in initializeViews.
     */
    @InjectView(R.id.data_loading_pb)
    View data_loading_pb;

    /**
     * Shows the photo-not-exist text when the load returns no data or the server reports the item
     * as missing.
     */
    @InjectView(R.id.empty_state_artv)
    ARegularTextView empty_state_ltv;

    /**
     * Shown after a failed load. Tapping retry_iv hides it and sends the request again.
     */
    @InjectView(R.id.retry_layout_rl)
    View retry_layout_rl;

    @InjectView(R.id.retry_iv)
    ImageView retry_iv;

    /**
     * 最底部的互动栏
     */
    @InjectView(R.id.bottom_interaction_layout_fl)
    View bottom_interaction_layout_fl;

    /**
     * The bottom bar's controls mirror the scroll_* ones. Every icon, text, alpha and click
     * handler set on one copy is also set on the other, so both stay identical.
     */
    @InjectView(R.id.bottom_like_button_layout_rl)
    View bottom_like_button_layout_rl;

    @InjectView(R.id.bottom_icon_like_iv)
    ImageView bottom_icon_like_iv;

    @InjectView(R.id.bottom_comment_button_layout_rl)
    View bottom_comment_button_layout_rl;

    @InjectView(R.id.bottom_fork_button_layout_rl)
    View bottom_fork_button_layout_rl;

    @InjectView(R.id.bottom_icon_fork_iv)
    ImageView bottom_icon_fork_iv;

    @InjectView(R.id.bottom_text_fork_amtv)
    AMediumTextView bottom_text_fork_amtv;

    @InjectView(R.id.bottom_more_iv)
    ImageView bottom_more_iv;

    /**
     * Separator lines below each section. Each one is shown or hidden together with the section
     * above it.
     */
    @InjectView(R.id.tags_layout_bottom_line_view)
    View tags_layout_bottom_line_view;

    @InjectView(R.id.timeline_fork_bottom_line_view)
    View timeline_fork_bottom_line_view;

    @InjectView(R.id.like_layout_bottom_line_view)
    View like_layout_bottom_line_view;

    @InjectView(R.id.comment_layout_bottom_line_view)
    View comment_layout_bottom_line_view;

    /**
     * Bundle key for the saved TimelineBean. It is read in onViewCreated when the fragment is
     * recreated.
     */
    public static final String TimelineData = "TimelineData";
    /**
     * Bundle key for the saved photo id.
     */
    private static final String CurrentPhotoIdData = "CurrentPhotoIdData";
    /**
     * Bean handed in through a constructor or restored from saved state. It may be null. It is
     * used only to draw a first frame before the network data arrives.
     */
    private TimelineBean mTimelineBean;

    /**
     * Screen size in pixels, read once in initializeData. refreshBottomInteractionButtons and
     * handlerEmptyViewForPhotoScroll compare view positions against it.
     */
    private int ScreenHeight;

    private int ScreenWidth;
    /**
     * The same list instance is given to the adapter. bindContentPhotoViewData clears and refills
     * it in place and then notifies the adapter, so the adapter never has to be replaced.
     */
    private List<TimeLineStoryEntity> mTimeLineStoryEntityList;

    CustomLinearLayoutManager mCustomLinearLayoutManager;
    SingleStoryCardRecyclerAdapter mSingleStoryCardRecyclerAdapter;

    /**
     * Null until volley_net_timeline succeeds. Every event handler checks it before use, and every
     * bind method dereferences it directly, so binds run only after it is set.
     */
    TimeLineCardEntity mTimeLineCardEntity;

    /**
     * Message codes for mHandler: the first shows the empty state and the second shows the retry
     * state.
     */
    private static final int HandleEmptyTimeLineMessageWhat = 0X01;
    private static final int HandleRetryTimeLineMessageWhat = 0X02;

    /**
     * Handler bound to the looper of the thread that constructs the fragment. Network callbacks
     * send their result states through it so the view changes run on that thread.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Both cases hide the loader and call refreshBottomInteractionButtons again, because
            // the visible content changed. They differ only in whether the empty text or the retry
            // layout appears.
            switch (msg.what) {
                case HandleEmptyTimeLineMessageWhat:
                    data_loading_pb.setVisibility(View.GONE);
                    empty_state_ltv.setVisibility(View.VISIBLE);
                    retry_layout_rl.setVisibility(View.GONE);
                    refreshBottomInteractionButtons();
                    break;
                case HandleRetryTimeLineMessageWhat:
                    data_loading_pb.setVisibility(View.GONE);
                    empty_state_ltv.setVisibility(View.GONE);
                    retry_layout_rl.setVisibility(View.VISIBLE);
                    refreshBottomInteractionButtons();
                    break;
            }
        }
    };


    /**
     * Photo id used by volley_net_timeline. It is set through the constructors or
     * setCurrentPhotoId and is written to the saved state.
     */
    private int mCurrentPhotoId = 0;
    private boolean isPhotoChain = false;
    /**
     * When true, bindViewData ends with a scroll to the bottom. It is not written to saved state,
     * so a fragment rebuilt by the system starts with false.
     */
    private boolean isScrollBottom = false;


    public PictureFragment() {
        // Required empty public constructor
    }

    /**
     * These constructors are not used when the system recreates the fragment. In that case only
     * the empty constructor runs, and only the bean and photo id written in onSaveInstanceState
     * come back.
     */
    @SuppressLint("ValidFragment")
    public PictureFragment(TimelineBean timelineBean, int photoId) {
        mTimelineBean = timelineBean;
        setCurrentPhotoId(photoId);
    }

    @SuppressLint("ValidFragment")
    public PictureFragment(TimelineBean timelineBean, int photoId, boolean isPhotoChain,
                           boolean isScrollBottom) {
        mTimelineBean = timelineBean;
        setCurrentPhotoId(photoId);
        setIsPhotoChain(isPhotoChain);
        this.isScrollBottom = isScrollBottom;
    }

    /**
     * The photo id and the bean held by the loaded card entity are saved. If the photo never
     * finished loading, no bean is saved and the restored fragment starts without a bean.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The superclass saves its own state first. The keys below are then added to the same
        // bundle.
        super.onSaveInstanceState(outState);
        // The photo id is saved every time, even when it is still 0, so a restored fragment can
        // always request the photo again.
        outState.putInt(CurrentPhotoIdData, mCurrentPhotoId);
        // Only the bean of a loaded entity is saved. Constructor data that was never replaced by a
        // successful load is not carried over.
        if (mTimeLineCardEntity != null && mTimeLineCardEntity.getTimelineBean() != null) {
            outState.putParcelable(TimelineData, mTimeLineCardEntity.getTimelineBean());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.fragment_picture, container, false);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // On recreation the saved values replace the constructor fields. The bean stays null if it
        // was never saved, and getInt keeps the current id when the key is missing.
        if (savedInstanceState != null) {
            mTimelineBean = savedInstanceState.getParcelable(TimelineData);
            mCurrentPhotoId = savedInstanceState.getInt(CurrentPhotoIdData, mCurrentPhotoId);
        }

        // Injection must happen before initializeData, because that method already calls setWidth
        // on the injected text views.
        ButterKnife.inject(this, getView());

        // Registered here and unregistered in onDestroy. The onEventMainThread handlers therefore
        // receive events from other screens for as long as this fragment instance exists.
        App.RegisterEventBus(this);

        // initializeData builds the adapter and layout manager that initializeViews attaches.
        // netRequest then either binds cached data or starts the fetch.
        initializeData();

        initializeViews();

        netRequest();
    }

    protected void initializeData() {
        // Screen size in pixels from DensityUtil. refreshBottomInteractionButtons depends on
        // ScreenHeight, so this must run before any scroll listener fires.
        ScreenHeight = DensityUtil.getMetricsHeight(getActivity());
        ScreenWidth = DensityUtil.getMetricsWidth(getActivity());

        // The same dip2px(15) value is passed to setWidth on the like row, the more-comments row
        // and all five comment rows.
        int rightPadding = DensityUtil.dip2px(15);
        likes_slv.setWidth(rightPadding);
        comment_slv_more.setWidth(rightPadding);
        for (int i = 0; i < 5; i++) {
            comment_slvs[i].setWidth(rightPadding);
        }

        // The initial story list comes from the constructor or restored bean.
        // bindContentPhotoViewData later replaces its contents with the loaded card's stories.
        mTimeLineStoryEntityList = TimeLineStoryEntity.getTimeLineStoryEntityList(mTimelineBean);
        mSingleStoryCardRecyclerAdapter = new SingleStoryCardRecyclerAdapter(getActivity(),
                mTimeLineStoryEntityList);
        // Registers this fragment for the adapter's double-tap and long-press callbacks.
        mSingleStoryCardRecyclerAdapter.setOnGestureListener(this);
        // vertical, not reversed
        mCustomLinearLayoutManager = new CustomLinearLayoutManager(getActivity(), 1,
                false);
    }

    protected void initializeViews() {
        // The empty-state text starts hidden and only becomes visible through
        // HandleEmptyTimeLineMessageWhat.
        empty_state_ltv.setVisibility(View.GONE);
        empty_state_ltv.setText(getResources().getString(R.string.TEXT_PHOTO_NOT_EXIST));
        ViewUtil.setSquareView(retry_layout_rl);
        // The regular font is applied to the whole view tree first. The medium font calls that
        // follow then run last on the buttons and fork labels.
        FontsUtil.applyARegularFont(getActivity(), getView());
        FontsUtil.applyAMediumFont(getActivity(), right_btn_layout_rl);
        FontsUtil.applyAMediumFont(getActivity(), scroll_like_button_layout_rl);
        FontsUtil.applyAMediumFont(getActivity(), scroll_comment_button_layout_rl);
        FontsUtil.applyAMediumFont(getActivity(), scroll_text_fork_amtv);

        FontsUtil.applyAMediumFont(getActivity(), bottom_like_button_layout_rl);
        FontsUtil.applyAMediumFont(getActivity(), bottom_comment_button_layout_rl);
        FontsUtil.applyAMediumFont(getActivity(), bottom_text_fork_amtv);

        TintColorUtil.tintDrawable(getActivity(), retry_iv, R.color.colorGray);


        // Places the loader roughly in the middle of a square area starting 50 dp down. For
        // example, on a 1080 px wide screen where dip2px(20) is 60 and dip2px(50) is 150, the top
        // margin is (1080 - 60) / 2 + 150 = 660 px.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) data_loading_pb
                .getLayoutParams();
        params.topMargin = (ScreenWidth - DensityUtil.dip2px(20)) / 2 + DensityUtil.dip2px(50);

        // Gives the retry icon a color change while it is touched.
        retry_iv.setOnTouchListener(ColorFilterUtil.TouchFocusChange(false));

        story_photo_list_rv.setLayoutManager(mCustomLinearLayoutManager);
        story_photo_list_rv.setAdapter(mSingleStoryCardRecyclerAdapter);
        // With nested scrolling off, the RecyclerView lays out with the outer scroll view, and the
        // outer scroll view scrolls the whole page.
        story_photo_list_rv.setNestedScrollingEnabled(false);

        // With a bean already in hand, the header, like icons and fork labels are drawn at once
        // instead of waiting for the network. The full sections are filled later by bindViewData.
        if (TextUtil.isValidate(mTimelineBean)) {
            data_loading_pb.setVisibility(View.GONE);

            timeline_header_view.setTimelineBean(mTimelineBean);

            try {
                if (mTimelineBean.is_liked) {
                    scroll_icon_like_iv.setImageBitmap(BitmapUtil.getBitmapFromResource(App
                                    .getResource(),
                            R.drawable.icon_20_like_activated));

                    bottom_icon_like_iv.setImageBitmap(BitmapUtil.getBitmapFromResource(App
                                    .getResource(),
                            R.drawable.icon_20_like_activated));
                } else {
                    scroll_icon_like_iv.setImageBitmap(BitmapUtil.getBitmapFromResource(App
                                    .getResource(),
                            R.drawable.icon_20_like));

                    bottom_icon_like_iv.setImageBitmap(BitmapUtil.getBitmapFromResource(App
                                    .getResource(),
                            R.drawable.icon_20_like));
                }
            } catch (Exception e) {

            }

            // Forkable photos get the fork icon and label; all others get the repost icon and
            // label. bindInteractionViewData applies the same choice again after loading.
            if (mTimelineBean.forkable) {
                scroll_icon_fork_iv.setImageBitmap(BitmapUtil.getBitmapFromResource(App
                                .getResource(),
                        R.drawable.icon_20_fork));
                bottom_icon_fork_iv.setImageBitmap(BitmapUtil.getBitmapFromResource(App
                                .getResource(),
                        R.drawable.icon_20_fork));
                scroll_text_fork_amtv.setText(getString(R.string.BUTTON_REPOST_FORK));
                bottom_text_fork_amtv.setText(getString(R.string.BUTTON_REPOST_FORK));
            } else {
                scroll_icon_fork_iv.setImageBitmap(BitmapUtil.getBitmapFromResource(App
                                .getResource(),
                        R.drawable.icon_20_repost));
                bottom_icon_fork_iv.setImageBitmap(BitmapUtil.getBitmapFromResource(App
                                .getResource(),
                        R.drawable.icon_20_repost));
                scroll_text_fork_amtv.setText(getString(R.string.BUTTON_REPOST));
                bottom_text_fork_amtv.setText(getString(R.string.BUTTON_REPOST));
            }

            refreshBottomInteractionButtons();

        } else {
            data_loading_pb.setVisibility(View.VISIBLE);
        }

        // Re-evaluates the bottom bar on every scroll change. The cast picks which listener
        // interface the lambda implements.
        nested_scroll_view.setOnScrollChangeListener(
                (NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> refreshBottomInteractionButtons());
    }

    /**
     * Shows the bottom bar only when the inline bar's top edge is at or below the screen height
     * minus 50 dp. For example, with ScreenHeight 1920 and dip2px(50) = 150, the threshold is
     * 1770: an inline top at 1800 shows the bottom bar, and one at 1500 hides it. The two bars are
     * therefore not both active at the same height.
     */
    final void refreshBottomInteractionButtons() {
        int[] locations = new int[2];
        scroll_interaction_layout_rl.getLocationOnScreen(locations);
        int bottomViewHeight = DensityUtil.dip2px(50);
        if (locations[1] < (ScreenHeight - bottomViewHeight)) {
            bottom_interaction_layout_fl.setVisibility(View.GONE);
        } else {
            bottom_interaction_layout_fl.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.retry_iv)
    void retry_iv_click() {
        // Only the retry layout is hidden before the new request. The loader is not made visible
        // again here.
        retry_layout_rl.setVisibility(View.GONE);
        volley_net_timeline();
    }


    /**
     * Holds whether handlerEmptyViewForPhotoScroll grew empty_view for a comment reply. A type 2
     * ScrollOffsetEvent reads it to choose the height to subtract, and types 0, 1 and 3 reset it.
     */
    boolean isAddScrollOffset = false;

    /**
     * Set when a comment button opens the input. The next type 2 ScrollOffsetEvent consumes it and
     * scrolls to the end instead of by the event's offset.
     */
    private boolean isInteractionCommentClick = false;

    /**
     * Adjusts the bottom padding and scroll position while the comment input is shown.
     *
     * @param event
     */
    public void onEventMainThread(ScrollOffsetEvent event) {
        // The event is handled when no card is loaded yet, or when it names this page's photo.
        // Events for other photos are ignored once the card exists.
        if (null == mTimeLineCardEntity ||
                event.getPhotoId() == mTimeLineCardEntity.getPhotoId()) {
            // The choice made here only matters for type 2. Types 0 and 1 overwrite emptyHeight
            // with the view's height, and type 3 does not use it.
            int emptyHeight = 0;
            if (isAddScrollOffset) {
                emptyHeight = 0;
            } else {
                emptyHeight = empty_view.getLayoutParams().height;
            }

            switch (event.getHandlerType()) {
                // Padding and scroll both equal the input height minus the filler height. For
                // example, an input height of 800 with empty_view at 300 gives 500 px of padding
                // and a 500 px scroll.
                case 0: {
                    emptyHeight = empty_view.getLayoutParams().height;
                    nested_scroll_view.setPadding(0, 0, 0, event.getInputHeight() - emptyHeight);
                    nested_scroll_view.smoothScrollBy(0,
                            event.getInputHeight() - emptyHeight);
                    isAddScrollOffset = false;
                    break;
                }
                // Applies the same padding rule as type 0, but leaves the scroll position alone.
                case 1: {
                    emptyHeight = empty_view.getLayoutParams().height;
                    nested_scroll_view.setPadding(0, 0, 0, event.getInputHeight() - emptyHeight);
                    isAddScrollOffset = false;
                    break;
                }
                // Padding uses the emptyHeight chosen above: 0 after a reply tap that grew the
                // filler, otherwise the filler's height.
                case 2: {
                    nested_scroll_view.setPadding(0, 0, 0, event.getInputHeight() - (emptyHeight));
                    if (isInteractionCommentClick) {
                        isInteractionCommentClick = false;
                        // NestedScrollView limits smoothScrollBy to its scroll range, so 10000 px
                        // lands at the end of the content for any page shorter than that.
                        nested_scroll_view.smoothScrollBy(0,10000);
                        break;
                    }

                    // For example, a scroll offset of 400 moves 400 px when isAddScrollOffset was
                    // true (emptyHeight 0), and 100 px when it was false and the filler is 300 px.
                    nested_scroll_view.smoothScrollBy(0, event.getScrollOffset() - (emptyHeight));
                    break;
                }
                // Uses the full input height as padding and collapses the filler to zero height.
                case 3: {
                    nested_scroll_view.setPadding(0, 0, 0, event.getInputHeight());
                    empty_view.getLayoutParams().height = 0;
                    isAddScrollOffset = false;
                    break;
                }
            }
        }
    }

    /**
     * Applies a confirmed like to the loaded card. It requires a loaded card, a matching photo id
     * and status true. The like entity's count and users are updated through LikeUtil, and both
     * the bean flag and the card flag are set. The like line is then rebuilt and re-bound. Unlike
     * unlikePhoto, this method does not change the icons; the click and double-tap handlers switch
     * them to the activated image before the request is sent.
     */
    public void likePhoto(LikePhotoBean likePhotoBean) {
        if (TextUtil.isValidate(mTimeLineCardEntity) &&
                mTimeLineCardEntity.getPhotoId()== likePhotoBean.like.photo_id && likePhotoBean.status) {
            LikeEntity likeEntity = mTimeLineCardEntity.getLikeEntity();

            likeEntity = LikeUtil.plusLike(getActivity(), likeEntity);
            mTimeLineCardEntity.getTimelineBean().is_liked = true;
            mTimeLineCardEntity.setLiked(true);

            Spannable content;
            boolean isEnoughTen = likeEntity.isEnoughTen();
            // Wrap width for the like line. For example, a 1080 px wide screen where dip2px(45) is
            // 135 wraps at 945 px.
            int hardCodeWidth = DensityUtil.getMetricsWidth(getActivity()) -
                    DensityUtil.dip2px(45);

            // Once the like entity reports enough likes, the line becomes a clickable "N likes"
            // count that opens the interaction screen with index 0. Otherwise the line is built
            // from the likers' names.
            if (isEnoughTen) {
                content = SpannedUtil.getMoreLike(likeEntity.getLikeNum() +
                        App.getResource().getString(R.string.COUNT_LIKES), sender -> {
                    IntentUtil.toInteractionActivity(getActivity(), 0, mTimeLineCardEntity
                            .getTimelineBean());
                });
            } else {
                content = LikeUtil.getLikeContent(getActivity(), likeEntity
                        .getUserEntityList());
            }

            likeEntity.setLayout(StaticLayoutUtil.getDefaultStaticLayout(content, hardCodeWidth));
            mTimeLineCardEntity.setLikeEntity(likeEntity);

            bindLikesViewData();
        }
    }

    public void onEventMainThread(LikeMessageEvent event) {
        // Events of type 3 are skipped here. dealLike posts type 0, so a like confirmed from this
        // page updates the count through this handler.
        if (event.getType() != 3) {
            likePhoto(event.getLikePhotoBean());
        }
    }

    /**
     * Reverses likePhoto under the same checks. It also resets both like icons, because this path
     * can be reached from other screens as well as this one.
     */
    public void unlikePhoto(LikePhotoBean likePhotoBean) {
        if (TextUtil.isValidate(mTimeLineCardEntity) &&
                mTimeLineCardEntity.getPhotoId()== likePhotoBean.like.photo_id && likePhotoBean.status) {
            LikeEntity likeEntity = mTimeLineCardEntity.getLikeEntity();
            likeEntity = LikeUtil.subtractLike(getActivity(), likeEntity);
            mTimeLineCardEntity.getTimelineBean().is_liked = false;
            mTimeLineCardEntity.setLiked(false);
            scroll_icon_like_iv.setImageBitmap(BitmapUtil.getBitmapFromResource(App
                    .getResource(), R.drawable.icon_20_like));
            bottom_icon_like_iv.setImageBitmap(BitmapUtil.getBitmapFromResource(App
                    .getResource(), R.drawable.icon_20_like));

            Spannable content;
            boolean isEnoughTen = likeEntity.isEnoughTen();
            int hardCodeWidth = DensityUtil.getMetricsWidth(getActivity()) -
                    DensityUtil.dip2px(45);
            if (isEnoughTen) {
                content = SpannedUtil.getMoreLike(likeEntity.getLikeNum() +
                        App.getResource().getString(R.string.COUNT_LIKES), sender -> {
                    IntentUtil.toInteractionActivity(getActivity(), 0, mTimeLineCardEntity
                            .getTimelineBean());
                });
            } else {
                content = LikeUtil.getLikeContent(getActivity(), likeEntity
                        .getUserEntityList());
            }

            likeEntity.setLayout(StaticLayoutUtil.getDefaultStaticLayout(content, hardCodeWidth));
            mTimeLineCardEntity.setLikeEntity(likeEntity);

            bindLikesViewData();
        }
    }

    public void onEventMainThread(UnLikeMessageEvent event) {
        // dealLike posts type 1 for an unlike, which this handler accepts.
        if (event.getType() != 3) {
            unlikePhoto(event.getLikePhotoBean());
        }
    }

    @SuppressLint("StringFormatInvalid")
    public void onEventMainThread(CommentMessageEvent event) {
        // The comment is read before the photo check, so the event must always carry a comment
        // body.
        CommentBean commentBean = event.getCommentResponseBean().comment;
        if (TextUtil.isValidate(mTimeLineCardEntity) && mTimeLineCardEntity.getPhotoId()
                == commentBean.photo_id) {
            List<CommentEntity> commentEntityList = mTimeLineCardEntity.getCommentEntityList();
            // The new comment is appended at the end of the list. With five or fewer comments it
            // therefore appears in the last filled row.
            commentEntityList.add(SpannedUtil.getCommentEntity(getActivity(), commentBean));
            mTimeLineCardEntity.setCommentEntityList(commentEntityList);
            // comments_count drives bindCommentViewData separately from the list size. For
            // example, going from 5 to 6 turns on the "view all" row.
            mTimeLineCardEntity.getTimelineBean().comments_count++;

            Spannable moreComment = null;
            // The format string is assembled from two resource strings joined around %1$d, which
            // is why the lint check is suppressed. For example, a count of 6 produces the
            // before-text, then " 6 ", then the after-text.
            moreComment = new SpannableString(String.format(
                    App.getResource().getString(R.string.TEXT_VIEW_ALL_COMMENTS_BEFORE) + " " +
                            "%1$d " +
                            App.getResource().getString(R.string.TEXT_VIEW_ALL_COMMENTS_AFTER),
                    mTimeLineCardEntity
                            .getTimelineBean().comments_count));
            // This rebuild uses colorGray and passes the extra true flag. The delete path uses
            // colorLightGray without that flag.
            mTimeLineCardEntity.setMoreLayout(StaticLayoutUtil.getStaticLayout(moreComment,
                    App.getHardCodeWidth(), R.color.colorGray, true));
            bindCommentViewData();
        }
    }

    /**
     * A deleted-photo event for this page's photo closes the host screen. Only the two known host
     * activities are handled; other hosts stay open.
     */
    public void onEventMainThread(DeletePhotoMessageEvent event) {
        if (!TextUtil.isValidate(mTimeLineCardEntity) || mTimeLineCardEntity.getPhotoId() != event.getPhotoId()) {
            return;
        }
        if (getActivity() instanceof PictureActivity) {
            ((PictureActivity) getActivity()).goBack();
        } else if (getActivity() instanceof ScanPictureActivity) {
            ((ScanPictureActivity) getActivity()).goBack();
        }
    }

    @SuppressLint("StringFormatInvalid")
    public void onEventMainThread(DeleteCommentMessageEvent event) {
        // Removes the matching comment by id, decrements the count, rebuilds the "view all" line
        // and re-binds the comments. When no id matches, nothing changes.
        if (TextUtil.isValidate(mTimeLineCardEntity) && mTimeLineCardEntity.getPhotoId()
                == event.getPhotoId()) {
            for (CommentEntity commentEntity : mTimeLineCardEntity.getCommentEntityList()) {
                if (commentEntity.getCommentId() == event.getCommentId()) {
                    mTimeLineCardEntity.getCommentEntityList().remove(commentEntity);
                    mTimeLineCardEntity.getTimelineBean().comments_count--;

                    Spannable moreComment = new SpannableString(String.format(
                            App.getResource().getString(R.string.TEXT_VIEW_ALL_COMMENTS_BEFORE) +
                                    " %1$d " + App.getResource().getString(R.string
                                    .TEXT_VIEW_ALL_COMMENTS_AFTER),
                            mTimeLineCardEntity.getTimelineBean().comments_count));
                    mTimeLineCardEntity.setMoreLayout(StaticLayoutUtil.getStaticLayout(moreComment,
                            App.getHardCodeWidth(), R.color.colorLightGray));
                    bindCommentViewData();
                    // the list was modified, so stop iterating it
                    break;
                }
            }
        }
    }

    public void onEventMainThread(HandlerTimelineFollowEvent event) {
        if (mTimeLineCardEntity != null) {
            if (event.getScreenName().equals(mTimeLineCardEntity.getScreenName())) {
                // Status 1 is posted when the request starts, 2 on failure and 3 on success.
                switch (event.getCurrentHandlerStatus()) {
                    // request started
                    case 1:
                        share_icon_iv.setVisibility(View.GONE);
                        share_text_artv.setVisibility(View.GONE);
                        following_loading_pb.setVisibility(View.VISIBLE);
                        following_btn_artv.setVisibility(View.GONE);
                        break;
                    // request failed
                    case 2:
                        share_icon_iv.setVisibility(View.GONE);
                        share_text_artv.setVisibility(View.GONE);
                        following_loading_pb.setVisibility(View.GONE);
                        following_btn_artv.setVisibility(View.VISIBLE);
                        // A failed follow leaves is_following false, so the next tap on the right
                        // button tries to follow again.
                        mTimeLineCardEntity.getTimelineBean().is_following = false;
                        break;
                    // request succeeded
                    case 3:
                        share_icon_iv.setVisibility(View.VISIBLE);
                        share_text_artv.setVisibility(View.VISIBLE);
                        following_loading_pb.setVisibility(View.GONE);
                        following_btn_artv.setVisibility(View.GONE);
                        // With is_following true, the right button's click check now calls
                        // share(), and bindHeaderViewData shows the share controls.
                        mTimeLineCardEntity.getTimelineBean().is_following = true;
                        break;
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // Unregistered before the superclass teardown, so no event handler runs against this
        // fragment after it is destroyed.
        App.UnregisterEventBus(this);
        super.onDestroy();
    }

    /**
     * mTimeLineCardEntity survives view destruction on the same instance. A new view over an
     * already loaded fragment is therefore bound from memory, while a new or recreated fragment
     * fetches the photo by id.
     */
    protected void netRequest() {
        if (TextUtil.isValidate(mTimeLineCardEntity)) {
            bindViewData();
        } else {
            volley_net_timeline();
        }
    }

    /**
     * Requests the photo for getCurrentPhotoId. Valid data becomes the card entity and is bound
     * 100 ms later through mHandler. Empty data and error code item_not_exist_code_304 show the
     * empty state. Any other error code, or a transport failure, shows the retry state.
     */
    private void volley_net_timeline() {
        PhotoController.getPhoto(getCurrentPhotoId(), new IControllerCallback<TimelineBean>() {

            @Override
            public void success(TimelineBean data, String jsonContent,
                                long cursorId, boolean isAllDone) {
                if (TextUtil.isValidate(data)) {
                    // The entity is assigned before the bind is posted, so event handlers see the
                    // card as soon as this line runs.
                    mTimeLineCardEntity = TimelineController.getTimelineCardEntity(getActivity(), data, true);
                    mHandler.postDelayed(PictureFragment.this::bindViewData, 100);
                } else {
                    mHandler.sendEmptyMessage(HandleEmptyTimeLineMessageWhat);
                }
            }

            @Override
            public void error(ErrorBean error) {
                super.error(error);
                if (error.error_code == Constants.item_not_exist_code_304) {
                    mHandler.sendEmptyMessage(HandleEmptyTimeLineMessageWhat);
                } else {
                    mHandler.sendEmptyMessage(HandleRetryTimeLineMessageWhat);
                }
            }

            @Override
            public void failure(VolleyError error) {
                super.failure(error);
                mHandler.sendEmptyMessage(HandleRetryTimeLineMessageWhat);
            }
        });
    }

    /**
     * Binds every section in a fixed order, then re-checks the bottom bar, because the content
     * height has just changed. Finally it optionally scrolls to the bottom. Nothing is bound when
     * the entity is not valid, but the loader is still hidden.
     */
    final void bindViewData() {
        data_loading_pb.setVisibility(View.GONE);
        if (TextUtil.isValidate(mTimeLineCardEntity)) {
            try {
                bindHeaderViewData();
                bindContentPhotoViewData();
                bindForksViewData();
                bindTagsViewData();
                bindLikesViewData();
                bindCommentViewData();
                bindInteractionViewData();
                refreshBottomInteractionButtons();
                smoothScrollcrollBottom();
                new Handler().postDelayed(() -> {
                    
                }, 100);

            } catch (OutOfMemoryError e) {

            }
        }
    }

    /**
     * After 500 ms, scrolls down by 10000 px when isScrollBottom was set.
     * NestedScrollView.scrollBy limits itself to the content range, so this stops at the end of
     * the page.
     */
    public void smoothScrollcrollBottom(){
        if (isScrollBottom) {
            new Handler().postDelayed(() -> nested_scroll_view.scrollBy(0,10000), 500);
        }
    }

    /**
     * The share controls appear for photos of users already followed and for the user's own
     * photos. All other photos show the follow button.
     */
    private void bindHeaderViewData() {
        timeline_header_view.setTimelineBean(mTimeLineCardEntity.getTimelineBean());

        if (mTimeLineCardEntity.getTimelineBean().is_following || mTimeLineCardEntity
                .getScreenName().equals(GlobalHelper.getUserScreenName())) {
            share_icon_iv.setVisibility(View.VISIBLE);
            share_text_artv.setVisibility(View.VISIBLE);
            following_btn_artv.setVisibility(View.GONE);
        } else {
            share_icon_iv.setVisibility(View.GONE);
            share_text_artv.setVisibility(View.GONE);
            following_btn_artv.setVisibility(View.VISIBLE);
        }

        // The follow state is read at tap time rather than bind time, so a follow confirmed by
        // HandlerTimelineFollowEvent switches the tap to sharing without a re-bind.
        right_btn_layout_rl.setOnClickListener(sender -> {
            if (mTimeLineCardEntity.getTimelineBean().is_following || mTimeLineCardEntity
                    .getScreenName().equals(GlobalHelper.getUserScreenName())) {
                share();
            } else {
                if (App.isLogin()) {
                    // Status 1 is posted before the request, so every subscriber showing this user
                    // switches to its loader right away.
                    EventBus.getDefault().post(new HandlerTimelineFollowEvent(1,
                            mTimeLineCardEntity.getScreenName()));

                    UserController.followUser(mTimeLineCardEntity.getScreenName(), mTimeLineCardEntity
                                    .getAvatarUrl(),
                            new IControllerCallback<AffirmBean>() {
                                @Override
                                public void success(AffirmBean data, String jsonContent, long
                                        cursorId, boolean isAllDone) {
                                    if (TextUtil.isValidate(data) && data.status) {
                                        // On success, the follow status 3 event updates the views,
                                        // and a FollowMessageEvent tells other subscribers about
                                        // the new follow.
                                        EventBus.getDefault().post(new HandlerTimelineFollowEvent(3, mTimeLineCardEntity.getScreenName()));
                                        EventBus.getDefault().post(new FollowMessageEvent(true, mTimeLineCardEntity.getAvatarUrl(), mTimeLineCardEntity.getScreenName()));
                                    }
                                }

                                @Override
                                public void error(ErrorBean error) {
                                    super.error(error);
                                    EventBus.getDefault().post(new HandlerTimelineFollowEvent(2,
                                            mTimeLineCardEntity.getScreenName()));
                                }

                                @Override
                                public void failure(VolleyError error) {
                                    super.failure(error);
                                    EventBus.getDefault().post(new HandlerTimelineFollowEvent(2,
                                            mTimeLineCardEntity.getScreenName()));
                                }
                            });
                } else {
                    AppMessage.makeAlertText(getActivity(), App.getResource().getString(R
                            .string.ALERT_LOGIN_PLEASE)).show();
                }

            }
        });
    }

    /**
     * Replaces the contents of the list the adapter already holds, then tells the adapter that the
     * whole data set changed.
     */
    private void bindContentPhotoViewData() {
        mTimeLineStoryEntityList.clear();
        mTimeLineStoryEntityList.addAll(TimeLineStoryEntity.getTimeLineStoryEntityList(mTimeLineCardEntity
                .getTimelineBean()));
        mSingleStoryCardRecyclerAdapter.notifyDataSetChanged();
    }

    private void bindForksViewData() {
        // The fork section and its separator appear only when the fork count is above zero.
        int forkCount = mTimeLineCardEntity.getForkCount();
        if (forkCount > 0) {
            timeline_fork_view.setVisibility(View.VISIBLE);
            timeline_fork_bottom_line_view.setVisibility(View.VISIBLE);
            timeline_fork_view.setTimelineBean(mTimeLineCardEntity.getTimelineBean());
        } else {
            timeline_fork_view.setVisibility(View.GONE);
            timeline_fork_bottom_line_view.setVisibility(View.GONE);
        }
    }

    private void bindTagsViewData() {
        boolean only_self_visible = mTimeLineCardEntity.getTimelineBean().only_self_visible;
        List<ScrollTagEntity> scrollTagEntityList = mTimeLineCardEntity.getScrollTagEntityList();
        // Tags are hidden for photos visible only to their owner, and also when the tag list is
        // not valid.
        if (!only_self_visible && TextUtil.isValidate(scrollTagEntityList)) {
            tags_layout_rl.setVisibility(View.VISIBLE);
            tags_layout_bottom_line_view.setVisibility(View.VISIBLE);
            scroll_tag_view.setEntityList(scrollTagEntityList);
        } else {
            tags_layout_rl.setVisibility(View.GONE);
            tags_layout_bottom_line_view.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the like row only for a positive count. It uses the static layout already stored on
     * the like entity, so likePhoto and unlikePhoto set that layout before calling this.
     */
    final void bindLikesViewData() {
        int likeNum = mTimeLineCardEntity.getLikeEntity().getLikeNum();
        if (likeNum > 0) {
            LikeEntity likeEntity = mTimeLineCardEntity.getLikeEntity();
            like_layout_rl.setVisibility(View.VISIBLE);
            like_layout_bottom_line_view.setVisibility(View.VISIBLE);
            likes_slv.setLayout(likeEntity.getLayout());
        } else {
            like_layout_rl.setVisibility(View.GONE);
            like_layout_bottom_line_view.setVisibility(View.GONE);
        }
    }

    private void bindCommentViewData() {
        List<CommentEntity> commentEntityList = mTimeLineCardEntity.getCommentEntityList();

        // Visibility is based on the bean's comments_count, while the rows are filled from the
        // local list. When the count is positive but the list is empty, the whole section is
        // hidden.
        int comments_count = mTimeLineCardEntity.getTimelineBean().comments_count;
        if (comments_count > 0) {
            int size_ = commentEntityList.size();

            if (size_ == 0) {
                comment_layour_rl.setVisibility(View.GONE);
                comment_layout_bottom_line_view.setVisibility(View.GONE);
            } else {
                comment_layour_rl.setVisibility(View.VISIBLE);
                comment_layout_bottom_line_view.setVisibility(View.VISIBLE);
            }

            // Above five comments the "view all" row appears. With five or more loaded entries,
            // index starts at size_ - 5 and the first slot is replaced with entry 0. For example,
            // size 7 gives indexes 0, 3, 4, 5, 6, so slot one shows the first entry and slots two
            // to five show the last four. With exactly 5 entries the indexes are 0 to 4.
            if (comments_count > 5) {
                comment_slv_more.setVisibility(View.VISIBLE);
                comment_slv_more.setLayout(mTimeLineCardEntity.getMoreLayout());
                if (size_ >= 5) {
                    for (int i = 0; i < 5; i++) {
                        int index = size_ - 5 + i;
                        if (index == size_ - 5)
                            index = 0;
                        comment_slvs[i].setVisibility(View.VISIBLE);
                        comment_slvs[i].setLayout(commentEntityList.get(index).getLayout());
                        setClick(comment_slvs[i], commentEntityList.get(index));
                    }
                } else {
                    // The count is above five but fewer than five entries are loaded. The entries
                    // that exist fill the slots in order, and the remaining slots are hidden.
                    for (int i = 0; i < 5; i++) {
                        if (i < size_) {
                            comment_slvs[i].setVisibility(View.VISIBLE);
                            comment_slvs[i].setLayout(commentEntityList.get(i).getLayout());
                            setClick(comment_slvs[i], commentEntityList.get(i));
                        } else {
                            comment_slvs[i].setVisibility(View.GONE);
                        }
                    }
                }
            } else {
                // With five or fewer comments there is no "view all" row. The entries fill the
                // slots in order, and unused slots are hidden.
                comment_slv_more.setVisibility(View.GONE);
                for (int i = 0; i < 5; i++) {
                    if (i < size_) {
                        comment_slvs[i].setVisibility(View.VISIBLE);
                        comment_slvs[i].setLayout(commentEntityList.get(i).getLayout());
                        setClick(comment_slvs[i], commentEntityList.get(i));
                    } else {
                        comment_slvs[i].setVisibility(View.GONE);
                    }
                }
            }

            // Logged-out users are sent to sign-in. Otherwise the interaction screen opens with
            // index 1 here, where the like count link uses index 0.
            comment_slv_more.setOnClickListener(sender -> {
                if (!App.isLogin()) {
                    IntentUtil.toPhoneSignTabActivity(getActivity(), true);
                } else {
                    IntentUtil.toInteractionActivity(getActivity(), 1, mTimeLineCardEntity.getTimelineBean());
                }
            });
        } else {
            comment_layour_rl.setVisibility(View.GONE);
            comment_layout_bottom_line_view.setVisibility(View.GONE);
        }
    }

    private void bindInteractionViewData() {
        try {
            // Like icons follow the card's liked flag rather than the bean's, and both icon copies
            // are set together.
            if (mTimeLineCardEntity.isLiked()) {
                scroll_icon_like_iv.setImageBitmap(BitmapUtil.getBitmapFromResource(App
                                .getResource(),
                        R.drawable.icon_20_like_activated));
                bottom_icon_like_iv.setImageBitmap(BitmapUtil.getBitmapFromResource(App
                                .getResource(),
                        R.drawable.icon_20_like_activated));
            } else {
                scroll_icon_like_iv.setImageBitmap(BitmapUtil.getBitmapFromResource(App
                                .getResource(),
                        R.drawable.icon_20_like));
                bottom_icon_like_iv.setImageBitmap(BitmapUtil.getBitmapFromResource(App
                                .getResource(),
                        R.drawable.icon_20_like));
            }
        } catch (Exception e) {

        }

        if (mTimeLineCardEntity.getTimelineBean().forkable) {
            scroll_icon_fork_iv.setImageBitmap(BitmapUtil.getBitmapFromResource(App
                            .getResource(),
                    R.drawable.icon_20_fork));
            scroll_text_fork_amtv.setText(App.getContext().getString(R.string.BUTTON_REPOST_FORK));

            bottom_icon_fork_iv.setImageBitmap(BitmapUtil.getBitmapFromResource(App
                            .getResource(),
                    R.drawable.icon_20_fork));
            bottom_text_fork_amtv.setText(App.getContext().getString(R.string.BUTTON_REPOST_FORK));
        } else {
            scroll_icon_fork_iv.setImageBitmap(BitmapUtil.getBitmapFromResource(App
                            .getResource(),
                    R.drawable.icon_20_repost));
            scroll_text_fork_amtv.setText(App.getContext().getString(R.string.BUTTON_REPOST));

            bottom_icon_fork_iv.setImageBitmap(BitmapUtil.getBitmapFromResource(App
                            .getResource(),
                    R.drawable.icon_20_repost));
            bottom_text_fork_amtv.setText(App.getContext().getString(R.string.BUTTON_REPOST));
        }

        boolean only_self_visible = mTimeLineCardEntity.getTimelineBean().only_self_visible;
        // Owner-only photos dim every like, comment and fork button to half opacity. The click
        // handlers below capture this same flag and do nothing for such photos.
        if (only_self_visible) {
            scroll_like_button_layout_rl.setAlpha(0.5f);
            bottom_like_button_layout_rl.setAlpha(0.5f);
            scroll_comment_button_layout_rl.setAlpha(0.5f);
            bottom_comment_button_layout_rl.setAlpha(0.5f);
            scroll_fork_button_layout_rl.setAlpha(0.5f);
            bottom_fork_button_layout_rl.setAlpha(0.5f);
        }

        // Each like listener gets its own button view, so the scale animation plays on the copy
        // that was tapped.
        scroll_like_button_layout_rl.setOnClickListener(like_button_layout_rl_click
                (scroll_like_button_layout_rl, only_self_visible));
        bottom_like_button_layout_rl.setOnClickListener(like_button_layout_rl_click
                (bottom_like_button_layout_rl, only_self_visible));

        scroll_comment_button_layout_rl.setOnClickListener(sender -> {
            if (!only_self_visible) {
                if (!App.isLogin()) {
                    IntentUtil.toPhoneSignTabActivity(getActivity(), true);
                } else {
                    // The filler is grown first so the inline bar can scroll to the screen bottom.
                    // The flag then makes the next type 2 scroll event go to the end. The input
                    // screen receives reply-to id 0, an empty name, and a y position of the
                    // button's top plus 50 dp.
                    handlerEmptyViewForPhotoScroll();
                    isInteractionCommentClick = true;

                    int[] location = new int[2];
                    scroll_comment_button_layout_rl.getLocationOnScreen(location);
                    IntentUtil.toInputSoftActivity(getActivity(), mTimeLineCardEntity.getPhotoId(), 0,
                            location[1]+DensityUtil.dip2px(50), "", "from_picture");
                }
            }
        });

        bottom_comment_button_layout_rl.setOnClickListener(sender -> {
            if (!only_self_visible) {
                if (!App.isLogin()) {
                    IntentUtil.toPhoneSignTabActivity(getActivity(), true);
                } else {
                    // Same flow as the inline comment button, with the position measured from the
                    // bottom bar's button.
                    handlerEmptyViewForPhotoScroll();
                    isInteractionCommentClick = true;

                    int[] location = new int[2];
                    bottom_comment_button_layout_rl.getLocationOnScreen(location);
                    IntentUtil.toInputSoftActivity(getActivity(), mTimeLineCardEntity.getPhotoId(), 0, location[1]+DensityUtil.dip2px(50), "", "from_picture");
                }
            }
        });

        scroll_fork_button_layout_rl.setOnClickListener(fork_button_layout_rl_click
                (only_self_visible));

        bottom_fork_button_layout_rl.setOnClickListener(fork_button_layout_rl_click(only_self_visible));

        more_iv.setOnClickListener(more_iv_click(only_self_visible));
        bottom_more_iv.setOnClickListener(more_iv_click(only_self_visible));
    }

    /**
     * Tapping a liked photo unlikes it at once. Tapping an unliked photo switches both icons to
     * the activated image, plays a scale animation on the tapped button, and sends the like
     * request only when the animation callback runs. Logged-out users are sent to sign-in, and
     * owner-only photos ignore the tap.
     */
    private View.OnClickListener like_button_layout_rl_click(View like_button_layout_rl,
                                                             boolean only_self_visible) {
        return sender -> {
            if (!only_self_visible) {
                if (!App.isLogin()) {
                    IntentUtil.toPhoneSignTabActivity(getActivity(), true);
                } else {
                    if (mTimeLineCardEntity.isLiked()) {
                        dealLike(1);
                    } else {
                        scroll_icon_like_iv.setImageBitmap(BitmapUtil.getBitmapFromResource(App
                                        .getResource(),
                                R.drawable.icon_20_like_activated));
                        bottom_icon_like_iv.setImageBitmap(BitmapUtil.getBitmapFromResource(App
                                        .getResource(),
                                R.drawable.icon_20_like_activated));

                        LikeAnimationUtil.showLikeScaleAnimation(like_button_layout_rl, () ->
                                dealLike(0));
                    }
                }
            }
        };
    }

    private View.OnClickListener fork_button_layout_rl_click(boolean only_self_visible) {
        return sender -> {
            if (!only_self_visible) {
                Bundle bundle = new Bundle();
                // Forkable photos go to the editor with a bean copy from getTimelineBeanForHash.
                // Other photos go to the publisher with the card's own bean.
                if (mTimeLineCardEntity.getTimelineBean().forkable) {
                    TimelineBean timelineBean = TimelineBean.getTimelineBeanForHash
                            (mTimeLineCardEntity.getTimelineBean());
                    bundle.putParcelable("timeline_bean", timelineBean);
                    bundle.putBoolean("is_scroll_last_right", false);
                    List<StoryData> storyDataList = StoryData.getStoryDataList(timelineBean);
                    // The story list is posted as a sticky event before the next screen starts.
                    // EventBus keeps sticky events and delivers them to subscribers that register
                    // later, so the new screen can pick it up on registration.
                    EventBus.getDefault().postSticky(new StoryDataListEvent(storyDataList));
                    IntentUtil.toPictureEditActivity(getActivity(), bundle, "from_home_fork", "fork_activity");
                } else {
                    TimelineBean timelineBean = mTimeLineCardEntity.getTimelineBean();
                    bundle.putParcelable("timeline_bean", timelineBean);
                    List<StoryData> storyDataList = StoryData.getStoryDataList(timelineBean);
                    EventBus.getDefault().postSticky(new StoryDataListEvent(storyDataList));
                    IntentUtil.toPublishActivity(getActivity(), bundle, "from_home_repost");
                }
            }
        };
    }

    /**
     * Builds the overflow sheet, with a boolean condition as the last argument of each item.
     * Favorite needs a public, not yet favorited photo; unfavorite needs a public, favorited one.
     * Share needs a photo that is not the user's own and whose owner is not followed. Report needs
     * a public photo of another user, and delete needs the user's own photo.
     */
    private View.OnClickListener more_iv_click(boolean only_self_visible) {
        return sender -> {
            new ActionSheetDialog(getActivity()).builder()
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(true)
                    .addSheetItem(App.getResource().getString(R.string
                            .TEXT_FAVORITE), ActionSheetDialog.SheetItemColor.Blue, other ->
                            favorites(),
                            (!only_self_visible && !mTimeLineCardEntity.getTimelineBean()
                                    .is_favorited))
                    .addSheetItem(App.getResource().getString(R.string
                            .TEXT_UNFAVORITE), ActionSheetDialog.SheetItemColor.Blue, other ->
                            unFavorites(),
                            (!only_self_visible && mTimeLineCardEntity.getTimelineBean()
                                    .is_favorited))
                    .addSheetItem(App.getResource().getString(R.string.TEXT_SHARE_SHARE),
                            ActionSheetDialog.SheetItemColor.Blue, other -> share(),
                            (mTimeLineCardEntity != null &&
             !mTimeLineCardEntity.getScreenName().equals
                    (GlobalHelper.getUserScreenName()) && !mTimeLineCardEntity.getTimelineBean().is_following))
                    .addSheetItem(App.getResource().getString(R.string.REPORT),
                            ActionSheetDialog.SheetItemColor.Red, other -> repostAlusePhoto(),
                            (!only_self_visible && !mTimeLineCardEntity.getScreenName().equals
                                    (GlobalHelper.getUserScreenName())))
                    .addSheetItem(App.getResource().getString(R.string.DELETE),
                            ActionSheetDialog.SheetItemColor.Red, which -> deleteCurrentPhoto(),
                            mTimeLineCardEntity.getScreenName().equals
                                    (GlobalHelper.getUserScreenName()))
                    .show();
        };
    }

    /**
     * Favorites the photo's story. A successful response changes nothing in this class, while
     * errors and failures show a network tip.
     */
    public void favorites() {
        FavoriteController.favorite(mTimeLineCardEntity.getTimelineBean().story_id, new IControllerCallback<FavoriteBean>() {
            @Override
            public void success(FavoriteBean data, String jsonContent, long cursorId, boolean
                    isAllDone) {
            }

            @Override
            public void error(ErrorBean error) {
                super.error(error);
                ErrorMsgUtil.NetErrorTip(getActivity(), error);
            }

            @Override
            public void failure(VolleyError error) {
                super.failure(error);
                ErrorMsgUtil.NetErrorTip(getActivity());
            }
        });
    }

    /**
     * Mirrors favorites with the unfavorite request and the same error handling.
     */
    public void unFavorites() {
        FavoriteController.unFavorite(mTimeLineCardEntity.getTimelineBean().story_id, new IControllerCallback<FavoriteBean>() {
            @Override
            public void success(FavoriteBean data, String jsonContent, long cursorId, boolean
                    isAllDone) {
            }

            @Override
            public void error(ErrorBean error) {
                super.error(error);
                ErrorMsgUtil.NetErrorTip(getActivity(), error);
            }

            @Override
            public void failure(VolleyError error) {
                super.failure(error);
                ErrorMsgUtil.NetErrorTip(getActivity());
            }
        });
    }

    /**
     * Builds one share entry per ShareRes index, using the ShareMedia and ShareText entries at the
     * same index, so those arrays must be at least as long. Indexes 1 and 2 depend on one install
     * flag, 3 and 4 on another, and 5, 6 and 7 each on their own flag. All other indexes are
     * always included. For example, with eight entries and only the second flag false, indexes 0,
     * 1, 2, 5, 6 and 7 give six entries.
     */
    public void share() {
        int ShareCount = ShareUtil.ShareRes.length;
        List<ShareEntity> shareEntityList = new ArrayList<>();
        boolean isShowShare;
        for (int index = 0; index < ShareCount; index++) {
            isShowShare = true;
            switch (index) {
                case 1:
                case 2:
                    if (!SharedPrefUtil.getAppInfoBoolean("wechat_install")) {
                        isShowShare = false;
                    }
                    break;
                case 3:
                case 4:
                    if (!SharedPrefUtil.getAppInfoBoolean("qq_install")) {
                        isShowShare = false;
                    }
                    break;
                case 5:
                    if (!SharedPrefUtil.getAppInfoBoolean("facebook_install")) {
                        isShowShare = false;
                    }
                    break;
                case 6:
                    if (!SharedPrefUtil.getAppInfoBoolean("twitter_install")) {
                        isShowShare = false;
                    }
                    break;
                case 7:
                    if (!SharedPrefUtil.getAppInfoBoolean("instagram_install")) {
                        isShowShare = false;
                    }
                    break;
            }
            if (isShowShare && mTimeLineCardEntity != null) {
                shareEntityList.add(new ShareEntity(mTimeLineCardEntity.getPhotoId(),
                        mTimeLineCardEntity.getPhotoUrl(),
                        ShareUtil.ShareRes[index], ShareUtil.ShareMedia[index],
                        ShareUtil.ShareText[index]));
            }
        }
        // Without a loaded card no dialog is shown, and the list built above stays empty.
        if (mTimeLineCardEntity != null) {
            ShareDialog.newInstance(getActivity(), mTimeLineCardEntity
                    .getTimelineBean()).builder()
                    .setShareEntityList(shareEntityList).show();
        }
    }

    public void deleteCurrentPhoto() {
        TimelineBean timelineBean = mTimeLineCardEntity.getTimelineBean();
        // An original photo (no original and no fork_from) that already has friend or hot forks
        // gets the origin-delete warning. Every other photo gets the plain delete prompt. Both
        // confirm buttons lead to deletePhoto.
        if (TextUtil.isNull(timelineBean.original) && TextUtil.isNull(timelineBean.fork_from)
                && (TextUtil.isValidate(timelineBean.friends_forks) || TextUtil.isValidate
                (timelineBean.hot_forks))) {
            new IOSAlertDialog(getActivity()).builder()
                    .setMsg(App.getResource().getString(R.string.ALERT_DELETE_ORIGIN))
                    .setPositiveButton(App.getResource().getString(R.string
                            .ALERT_BUTTON_CONFIRM), v -> deletePhoto())
                    .setNegativeButton(App.getResource().getString(R.string
                            .ALERT_BUTTON_CANCEL), null)
                    .show();
        } else {
            new IOSAlertDialog(getActivity()).builder()
                    .setMsg(App.getResource().getString(R.string.TEXT_DELETE_THIS_PICTURE))
                    .setPositiveButton(App.getResource().getString(R.string
                            .ALERT_BUTTON_CONFIRM), v -> deletePhoto())
                    .setNegativeButton(App.getResource().getString(R.string
                            .ALERT_BUTTON_CANCEL), null)
                    .show();
        }
    }

    /**
     * Reports the photo. A confirmed report shows a thank-you notice, while an unconfirmed
     * response, error or failure shows a network tip.
     */
    public void repostAlusePhoto() {
        PhotoController.reportAbuse(mTimeLineCardEntity.getPhotoId(), new IControllerCallback<AffirmBean>() {
            @Override
            public void success(AffirmBean data, String jsonContent, long cursorId, boolean
                    isAllDone) {
                if (TextUtil.isValidate(data) && data.status) {
                    AppMessage.makeNotificationText(getActivity(), App.getResource().getString
                            (R.string.REPORT_THANK_FOR_MESSAGE)).show();
                } else {
                    ErrorMsgUtil.NetErrorTip(getActivity());
                }
            }

            @Override
            public void error(ErrorBean error) {
                super.error(error);
                ErrorMsgUtil.NetErrorTip(getActivity(), error);
            }

            @Override
            public void failure(VolleyError error) {
                super.failure(error);
                ErrorMsgUtil.NetErrorTip(getActivity());
            }
        });
    }

    /**
     * A confirmed delete, or error code item_not_exist_code_304, is treated as a deleted photo and
     * broadcast through updatePhoto. Code delete_fail_code_303, other error codes and transport
     * failures show a tip instead.
     */
    private void deletePhoto() {
        PhotoController.deletePhoto(mTimeLineCardEntity.getPhotoId(), new IControllerCallback<AffirmBean>() {
            @Override
            public void success(AffirmBean data, String jsonContent, long cursorId, boolean
                    isAllDone) {
                if (TextUtil.isValidate(data) && data.status) {
                    updatePhoto();
                } else {
                    ErrorMsgUtil.NetErrorTip(getActivity());
                }
            }

            @Override
            public void error(ErrorBean error) {
                super.error(error);
                if (error.error_code == Constants.delete_fail_code_303) {
                    ErrorMsgUtil.NetErrorTip(getActivity(), error);
                } else if (error.error_code == Constants.item_not_exist_code_304) {
                    updatePhoto();
                } else {
                    ErrorMsgUtil.NetErrorTip(getActivity(), error);
                }
            }

            @Override
            public void failure(VolleyError error) {
                super.failure(error);
                ErrorMsgUtil.NetErrorTip(getActivity());
            }
        });
    }

    /**
     * Posts the deletion with the bean's id. The DeletePhotoMessageEvent handler above then closes
     * the host screen when that id matches this page's photo id.
     */
    private void updatePhoto() {
        EventBus.getDefault().post(new DeletePhotoMessageEvent(mTimeLineCardEntity.getTimelineBean().id));
    }

    /**
     * @param dealLikeType 0 to like, 1 to unlike
     */
    private synchronized void dealLike(int dealLikeType) {
        // The card's liked flag is set before the request is sent, so a quick second tap sees the
        // new state. After the server confirms, the posted Like or UnLike event updates the count
        // through the handlers above.
        switch (dealLikeType) {
            case 0:
                mTimeLineCardEntity.setLiked(true);
                PhotoController.likePhoto(mTimeLineCardEntity.getPhotoId(), new IControllerCallback<LikePhotoBean>() {
                    @Override
                    public void success(LikePhotoBean data, String jsonContent, long
                            cursorId, boolean isAllDone) {
                        if (TextUtil.isValidate(data) && data.status) {
                            EventBus.getDefault().post(new LikeMessageEvent(data, 0));
                        } else {
                            ErrorMsgUtil.NetErrorTip(getActivity());
                        }
                    }

                    @Override
                    public void error(ErrorBean error) {
                        super.error(error);
                        ErrorMsgUtil.NetErrorTip(getActivity(), error);
                    }

                    @Override
                    public void failure(VolleyError error) {
                        super.failure(error);
                        ErrorMsgUtil.NetErrorTip(getActivity());
                    }
                });
                break;
            case 1:
                mTimeLineCardEntity.setLiked(false);
                PhotoController.unlikePhoto(mTimeLineCardEntity.getPhotoId(), new IControllerCallback<LikePhotoBean>() {
                    @Override
                    public void success(LikePhotoBean data, String jsonContent, long
                            cursorId, boolean isAllDone) {
                        if (TextUtil.isValidate(data) && data.status) {
                            EventBus.getDefault().post(new UnLikeMessageEvent(data, 1));
                        } else {
                            ErrorMsgUtil.NetErrorTip(getActivity());
                        }
                    }

                    @Override
                    public void error(ErrorBean error) {
                        super.error(error);
                        ErrorMsgUtil.NetErrorTip(getActivity(), error);
                    }

                    @Override
                    public void failure(VolleyError error) {
                        super.failure(error);
                        ErrorMsgUtil.NetErrorTip(getActivity());
                    }
                });
                break;
        }
    }

    /**
     * A tap opens the reply or delete flow for the comment. The long-press listener returns true,
     * which consumes the long press so no tap follows it.
     */
    public void setClick(StaticLayoutView staticLayoutView, CommentEntity commentEntity) {
        staticLayoutView.setOnClickListener(sender -> commentClickListener(sender, commentEntity));
        staticLayoutView.setOnLongClickListener(held -> commentLongClickListener(commentEntity));
    }

    /**
     * If the inline bar's bottom edge is above the screen bottom, empty_view is sized to the gap
     * and true is returned; otherwise its height is left as it is. For example, ScreenHeight 1920
     * with the bar's top at 1200 and height 150 gives a filler of 1920 - 1350 = 570 px.
     */
    private boolean handlerEmptyViewForPhotoScroll() {
        boolean isSetEmptyHeight = false;
        int[] locations = new int[2];
        scroll_interaction_layout_rl.getLocationOnScreen(locations);
        int measuredHeight = scroll_interaction_layout_rl.getMeasuredHeight();
        if (locations[1] + measuredHeight < ScreenHeight) {
            isSetEmptyHeight = true;
            empty_view.getLayoutParams().height = ScreenHeight - (locations[1] + measuredHeight);

        }
        return isSetEmptyHeight;
    }

    public void commentClickListener(View view, CommentEntity commentEntity) {
        if (App.isLogin()) {
            /**
             * 自己的评论，删除
             * 别人的评论，@
             */
            if (commentEntity.getScreenName().equals(GlobalHelper.getUserScreenName())) {
                new ActionSheetDialog(getActivity())
                        .builder()
                        .setCancelable(false)
                        .setCanceledOnTouchOutside(true)
                        .addSheetItem(App.getResource().getString(R.string.ACTION_DELETE),
                                ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog
                                        .OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        // Deleting the user's own comment. Both a confirmed delete
                                        // and error code item_not_exist_code_304 post
                                        // DeleteCommentMessageEvent, so the comment is removed
                                        // locally either way.
                                        PhotoController.deleteComment(mTimeLineCardEntity.getPhotoId()
                                                , commentEntity.getCommentId(), new IControllerCallback<AffirmBean>() {
                                                    @Override
                                                    public void success(AffirmBean data, String
                                                            jsonContent, long cursorId, boolean isAllDone) {
                                                        if (TextUtil.isValidate(data) && data
                                                                .status) {
                                                            EventBus.getDefault().post(new
                                                                    DeleteCommentMessageEvent
                                                                    (mTimeLineCardEntity
                                                                            .getPhotoId(),
                                                                            commentEntity
                                                                                    .getCommentId()));
                                                        }
                                                    }

                                                    @Override
                                                    public void error(ErrorBean error) {
                                                        super.error(error);
                                                        if (error.error_code == Constants.item_not_exist_code_304) {
                                                            EventBus.getDefault().post(new
                                                                    DeleteCommentMessageEvent
                                                                    (mTimeLineCardEntity
                                                                            .getPhotoId(),
                                                                            commentEntity
                                                                                    .getCommentId()));
                                                        } else {
                                                            ErrorMsgUtil.NetErrorTip
                                                                    (getActivity(), error);
                                                        }
                                                    }

                                                    @Override
                                                    public void failure(VolleyError error) {
                                                        super.failure(error);
                                                        ErrorMsgUtil.NetErrorTip(getActivity());
                                                    }
                                                });
                                    }
                                }).show();
            } else {
                int needAddScrollOffset = 0;
                // The filler is grown before the input opens. The result is stored so the
                // following type 2 scroll event subtracts nothing. The input receives the tapped
                // row's bottom y, plus needAddScrollOffset, together with the commenter's id and
                // name.
                isAddScrollOffset = handlerEmptyViewForPhotoScroll();
                IntentUtil.toInputSoftActivity(getActivity(), mTimeLineCardEntity.getPhotoId(),
                        commentEntity.getCommentToUserId(), (getYLocationOnScreen(view) +
                                needAddScrollOffset), commentEntity.getScreenName(), "from_picture");
            }
        } else {
            IntentUtil.toPhoneSignTabActivity(getActivity(), true);
        }
    }

    public boolean commentLongClickListener(CommentEntity commentEntity) {
        if (App.isLogin()) {
            // The sheet depends on whether the photo, not the comment, belongs to the user. Photo
            // owners get copy and delete for any comment, and everyone else gets copy only.
            if (mTimeLineCardEntity.getScreenName().equals(GlobalHelper.getUserScreenName())) {
                new ActionSheetDialog(getActivity())
                        .builder()
                        .setCancelable(false)
                        .setCanceledOnTouchOutside(true)
                        .addSheetItem(App.getResource().getString(R.string.TEXT_COPY),
                                ActionSheetDialog.SheetItemColor.Blue, which -> {
                                    ClipboardUtil.copy(getActivity(), commentEntity.getContent
                                            ());
                                    AppMessage.makeSuccessText(getActivity(),
                                            getActivity().getString(R.string.TEXT_COPIED)).show();
                                })
                        .addSheetItem(App.getResource().getString(R.string.ACTION_DELETE),
                                ActionSheetDialog.SheetItemColor.Red, new ActionSheetDialog
                                        .OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        // Delete from the long-press sheet. It has the same
                                        // success and item_not_exist_code_304 handling as the tap
                                        // sheet.
                                        PhotoController.deleteComment(mTimeLineCardEntity.getPhotoId()
                                                , commentEntity.getCommentId(), new IControllerCallback<AffirmBean>() {
                                                    @Override
                                                    public void success(AffirmBean data, String
                                                            jsonContent, long cursorId, boolean isAllDone) {
                                                        if (TextUtil.isValidate(data) && data
                                                                .status) {
                                                            EventBus.getDefault().post(new
                                                                    DeleteCommentMessageEvent
                                                                    (mTimeLineCardEntity
                                                                            .getPhotoId(),
                                                                            commentEntity
                                                                                    .getCommentId()));
                                                        }
                                                    }

                                                    @Override
                                                    public void error(ErrorBean error) {
                                                        super.error(error);
                                                        if (error.error_code == Constants.item_not_exist_code_304) {
                                                            EventBus.getDefault().post(new
                                                                    DeleteCommentMessageEvent
                                                                    (mTimeLineCardEntity
                                                                            .getPhotoId(),
                                                                            commentEntity
                                                                                    .getCommentId()));
                                                        } else {
                                                            ErrorMsgUtil.NetErrorTip
                                                                    (getActivity(), error);
                                                        }
                                                    }

                                                    @Override
                                                    public void failure(VolleyError error) {
                                                        super.failure(error);
                                                        ErrorMsgUtil.NetErrorTip(getActivity());
                                                    }
                                                });
                                    }
                                }).show();
            } else {
                new ActionSheetDialog(getActivity())
                        .builder()
                        .setCancelable(false)
                        .setCanceledOnTouchOutside(true)
                        .addSheetItem(App.getResource().getString(R.string.TEXT_COPY),
                                ActionSheetDialog.SheetItemColor.Blue, which -> {
                                    ClipboardUtil.copy(getActivity(),
                                            commentEntity.getContent());
                                    AppMessage.makeSuccessText(getActivity(),
                                            getActivity().getString(R.string.TEXT_COPIED)).show();
                                })
                        .show();
            }
        } else {
            IntentUtil.toPhoneSignTabActivity(getActivity(), true);
        }
        // Always returns true, logged in or not, so the long press is consumed in every case.
        return true;
    }

    /**
     * Returns the view's bottom edge on screen. For example, a top of 900 and a height of 60 gives
     * 960.
     */
    public int getYLocationOnScreen(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return (location[1] + view.getHeight());
    }

    /**
     * Returns the view's screen position as an array holding x and then y.
     */
    public int[] getLocationOnScreen(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return location;
    }

    @Override
    public void onSingleStoryDoubleTap(MotionEvent e) {
        // A double tap only likes the photo and never unlikes it. The icons switch right away,
        // with no scale animation, and do nothing when no card is loaded.
        if (null != mTimeLineCardEntity) {
            if (!mTimeLineCardEntity.isLiked()) {
                scroll_icon_like_iv.setImageBitmap(BitmapUtil.getBitmapFromResource(App
                        .getResource(), R.drawable.icon_20_like_activated));
                bottom_icon_like_iv.setImageBitmap(BitmapUtil.getBitmapFromResource(App
                        .getResource(), R.drawable.icon_20_like_activated));
                dealLike(0);
            }
        }
    }

    @Override
    public void onSingleStoryLongPress(MotionEvent e) {
        // A long press on a story picture opens the same share dialog as the share button.
        share();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page timing for analytics uses the class's simple name. The start is paired here with
        // the matching end in onPause.
        MobclickAgent.onPageStart(PictureFragment.class.getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(PictureFragment.class.getSimpleName());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * The stored id is read by volley_net_timeline for the next request and is saved in
     * onSaveInstanceState.
     */
    public void setCurrentPhotoId(int photId) {
        this.mCurrentPhotoId = photId;
    }

    public int getCurrentPhotoId() {
        return mCurrentPhotoId;
    }

    public boolean isPhotoChain() {
        return isPhotoChain;
    }

    public void setIsPhotoChain(boolean isPhotoChain) {
        this.isPhotoChain = isPhotoChain;
    }

}
