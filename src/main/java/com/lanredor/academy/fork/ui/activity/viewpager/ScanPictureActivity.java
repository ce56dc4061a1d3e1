/*
 * Shows a vertical list of photo cards. It starts from cards handed over by the opening screen
 * through a sticky EventBus event, then pages in more cards from the server for the source named
 * in the intent. onCreate reads the intent and seeds the list, binds the views, builds the
 * adapter, then wires the title, the loading footer, scroll paging and pull-to-refresh; each step
 * uses what the step before it set. Every load goes through volley_net_timeline, which picks a
 * controller by ActivityFrom and pages with mLastPhotoId. Results come back as mHandler messages,
 * which set the footer state, refresh the adapter and clear mRequestNeting.
 */
package com.lanredor.academy.fork.ui.activity.viewpager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.android.volley.VolleyError;
import com.lanredor.academy.fork.App;
import com.lanredor.academy.fork.R;
import com.lanredor.academy.fork.bean.error.ErrorBean;
import com.lanredor.academy.fork.bean.timeline.ForkBean;
import com.lanredor.academy.fork.bean.timeline.TimelineBean;
import com.lanredor.academy.fork.controller.FavoriteController;
import com.lanredor.academy.fork.controller.PhotoController;
import com.lanredor.academy.fork.controller.SearchController;
import com.lanredor.academy.fork.controller.TimelineController;
import com.lanredor.academy.fork.controller.UserController;
import com.lanredor.academy.fork.custom.AMediumTextView;
import com.lanredor.academy.fork.fresco.PreDownloadUtil;
import com.lanredor.academy.fork.support.callbacks.IControllerCallback;
import com.lanredor.academy.fork.support.error.ErrorMsgUtil;
import com.lanredor.academy.fork.support.events.BackHomeEvent;
import com.lanredor.academy.fork.support.events.FinishActivityMessageEvent;
import com.lanredor.academy.fork.support.events.ScrollOffsetEvent;
import com.lanredor.academy.fork.support.events.StickyTimelineBeanEvent;
import com.lanredor.academy.fork.support.handler.RefreshPtrUIHandler;
import com.lanredor.academy.fork.support.utils.ColorFilterUtil;
import com.lanredor.academy.fork.support.utils.FontsUtil;
import com.lanredor.academy.fork.support.utils.ImageUtil;
import com.lanredor.academy.fork.support.utils.IntentUtil;
import com.lanredor.academy.fork.support.utils.SpannedUtil;
import com.lanredor.academy.fork.support.utils.TextUtil;
import com.lanredor.academy.fork.ui.adapter.TimelineCardRecyclerAdapter;
import com.lanredor.academy.fork.ui.adapter.entities.TimeLineCardEntity;
import com.lanredor.academy.fork.ui.base.AbstractWeiboAuthFragmentActivity;
import com.lanredor.academy.fork.widgets.RecyclerView.NestedRecyclerView;
import com.lanredor.academy.fork.widgets.loading.LoadingFooter;
import com.lanredor.academy.fork.widgets.loading.OnLoadNextListener;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ScanPictureActivity
        extends AbstractWeiboAuthFragmentActivity {

    /**
     * The codes mean the following. 2 is a page loaded with more to come (footer Idle). 3 is a
     * failed request (footer TheEnd). 4 means no more data (footer TheOver, which stops
     * scroll-triggered loads).
     */
    private static final int HandleUpdateTimeLineMessageWhat = 2;
    private static final int HandleFooterEndMessageWhat      = 3;
    private static final int HandleFooterOverViewMessageWhat = 4;

    @InjectView(R.id.back_iv)
    ImageView back_iv;
    @InjectView(R.id.picture_text_rtv)
    AMediumTextView picture_text_rtv;

    /**
     * The pull-to-refresh container that wraps the list. Its field name differs from its layout
     * id.
     */
    @InjectView(R.id.pull_refresh_pcfl)
    PtrFrameLayout timeline_sticky_header_listview_frame_pfl;
    @InjectView(R.id.list_recyclerview)
    NestedRecyclerView list_recyclerview;

    /**
     * Only read and written through setCursorId and getCursorId. Paging itself uses mLastPhotoId.
     */
    private long cursor_id = 0;

    /**
     * isAutoRefresh is true when code starts a refresh. checkCanDoRefresh then skips the
     * isAllowPullRefresh check, and onRefreshBegin waits one second before loading.
     * isAllowPullRefresh turns true at the first header reset. isPullRefresh keeps the last pull
     * check result.
     */
    boolean isAutoRefresh     = false;
    boolean isAllowPullRefresh = false;
    boolean isPullRefresh = false;


    /**
     * Set when a request starts and cleared only in mHandler. volley_net_timeline returns at once
     * while it is true, so at most one load runs at a time.
     */
    private boolean mRequestNeting = false;

    /**
     * The adapter is built on this same list instance. Changes made in the success callback show
     * once mHandler calls notifyDataSetChanged.
     */
    private List<TimeLineCardEntity> mTimeLineCardEntityList     = new ArrayList<>();
    private TimelineCardRecyclerAdapter mTimelineCardRecyclerAdapter;
    private LinearLayoutManager mLayoutManager;
    private LoadingFooter mLoadingFooter;
    /**
     * The scroll listener sets the footer to Loading before calling this, so further scroll events
     * do not trigger a second load.
     */
    private OnLoadNextListener mLoadNextListener = () -> {
        volley_net_timeline();
    };

    private String ActivityFrom;
    private String FromText;

    /**
     * Replaced on every header reset. onUIPositionChange cancels the current one while the header
     * is pulled down, so a pending clear of the adapter's pull-refresh flag does not run mid-pull.
     */
    private Timer timer = new Timer();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getIntentData();
        setContentView();
        initializeData();
        initializeViews();
    }

    /**
     * mCurrentItem comes from "self_photo_id" and is used as an adapter position to scroll to.
     * mCurrentPhotoId comes from "timeline_photo_id" and is sent only with the fork query.
     */
    private int mCurrentItem = 0;
    private int mCurrentPhotoId;
    protected void getIntentData() {
        Intent intent = getIntent();

        if (TextUtil.isValidate(intent)) {


            // Each bean posted by the opening screen is turned into a card entity, in order. No
            // sticky event, or a null list, leaves the card list empty.
            StickyTimelineBeanEvent stickyEvent = EventBus.getDefault().getStickyEvent(StickyTimelineBeanEvent.class);
            if (TextUtil.isValidate(stickyEvent)) {
                List<TimelineBean> timelineBeanList = stickyEvent.getDatas();

                if (timelineBeanList != null) {
                    for (int i = 0; i < timelineBeanList.size() ; i++) {
                        if (mTimeLineCardEntityList != null) {
                            mTimeLineCardEntityList.add(TimelineController.getTimelineCardEntity(this, timelineBeanList.get(i), false));
                        }
                    }
                }
            }

            // The sticky event is removed whether or not it was present, so a later opening of
            // this screen cannot pick up the same data again.
            EventBus.getDefault().removeStickyEvent(StickyTimelineBeanEvent.class);

            // The avatars are prefetched into the small bitmap cache before the list is drawn.
            for (TimeLineCardEntity timeLineCardEntity : mTimeLineCardEntityList) {
                if (timeLineCardEntity != null)
                    PreDownloadUtil.prefetchSmallToBitmapCache(timeLineCardEntity.getAvatarUrl());
            }

            // For each card, the fork source, the original, and every hot fork get their picture
            // and avatar prefetched. The thumbnail size suffix from ImageUtil is appended to each
            // URL.
            for (TimeLineCardEntity timeLineCardEntity : mTimeLineCardEntityList) {
                TimelineBean timelineBean = timeLineCardEntity.getTimelineBean();
                if (TextUtil.isValidate(timelineBean)) {
                    if (TextUtil.isValidate(timelineBean.fork_from)) {
                        PreDownloadUtil.prefetchSmallToBitmapCache(timelineBean.fork_from.final_picture_url + ImageUtil.getForkListForkThumbnailSize());
                        PreDownloadUtil.prefetchSmallToBitmapCache(timelineBean.fork_from.user_avatar + ImageUtil.getAvatarThumbnailsSize());
                    }
                    if (TextUtil.isValidate(timelineBean.original)) {
                        PreDownloadUtil.prefetchSmallToBitmapCache(timelineBean.original.final_picture_url + ImageUtil.getForkListForkThumbnailSize());
                        PreDownloadUtil.prefetchSmallToBitmapCache(timelineBean.original.user_avatar + ImageUtil.getAvatarThumbnailsSize());
                    }
                    // 热门fork预缓存
                    if (TextUtil.isValidate(timelineBean.hot_forks)) {
                        for (ForkBean forkBean : timelineBean.hot_forks) {
                            PreDownloadUtil.prefetchSmallToBitmapCache(forkBean.final_picture_url + ImageUtil.getForkListForkThumbnailSize());
                            PreDownloadUtil.prefetchSmallToBitmapCache(forkBean.user_avatar + ImageUtil.getAvatarThumbnailsSize());
                        }
                    }
                }
            }

            // The main photo and any additional photos go to the main cache. A null URL falls back
            // to ImageUtil.DefaultPhoto. Otherwise the "%1$s%2$s" format just joins the URL and
            // the photo size suffix.
            for (TimeLineCardEntity timeLineCardEntity : mTimeLineCardEntityList) {
                TimelineBean timelineBean = timeLineCardEntity.getTimelineBean();
                if (timelineBean != null) {
                    String photoUrl;

                    if (TextUtil.isNull(timelineBean.final_picture_url)) {
                        photoUrl = ImageUtil.DefaultPhoto;
                    } else {
                        photoUrl = String.format("%1$s%2$s", timelineBean.final_picture_url, ImageUtil.getPhotoSize());
                    }

                    PreDownloadUtil.prefetchMainToBitmapCache(photoUrl);

                    if (TextUtil.isValidate(timelineBean.additional_photos)) {
                        for (TimelineBean bean : timelineBean.additional_photos) {
                            if (TextUtil.isNull(bean.final_picture_url)) {
                                photoUrl = ImageUtil.DefaultPhoto;
                            } else {
                                photoUrl = String.format("%1$s%2$s", bean.final_picture_url, ImageUtil.getPhotoSize());
                            }
                            PreDownloadUtil.prefetchMainToBitmapCache(photoUrl);
                        }
                    }
                }
            }

            // Missing extras default to null, 0 or false. mLastPhotoId is seeded from
            // "published_at", so the first page loaded by scrolling continues after the seeded
            // cards.
            ActivityFrom = intent.getStringExtra("activity_from");
            FromText = intent.getStringExtra("from_text");
            mCurrentItem = intent.getIntExtra("self_photo_id", 0);
            mCurrentPhotoId = intent.getIntExtra("timeline_photo_id", 0);
            mLastPhotoId = intent.getLongExtra("published_at", 0);

            isGetAllAubscribed = intent.getBooleanExtra("IsGetAllAubscribedIntent", false);
        }

    }

    /**
     * Must run before initializeViews: ButterKnife.inject fills the view fields used there.
     * Registering on the event bus lets the onEventMainThread methods receive events until
     * onDestroy unregisters.
     */
    protected void setContentView() {
        setContentView(R.layout.activity_picture_recyclerview);

        ButterKnife.inject(this);

        App.RegisterEventBus(this);

        FontsUtil.applyAMediumFont(this, ButterKnife.findById(this, R.id.picture_text_rtv));

        // Removes any color filter left from an earlier press. TouchFocusChange then gives the
        // back arrow its press feedback.
        ColorFilterUtil.drawableClearColorFilter(back_iv);
        back_iv.setOnTouchListener(ColorFilterUtil.TouchFocusChange());
    }

    /**
     * The null checks mean a second call keeps the existing adapter and layout manager. The
     * adapter shares mTimeLineCardEntityList.
     */
    protected void initializeData() {
        if (mTimelineCardRecyclerAdapter == null) {
            mTimelineCardRecyclerAdapter = new TimelineCardRecyclerAdapter(getActivity(), mTimeLineCardEntityList);
            mTimelineCardRecyclerAdapter.setHandlerFollow(true);
        }

        if (mLayoutManager == null) {
            mLayoutManager = new LinearLayoutManager(getActivity());
        }
    }

    @SuppressLint("SetTextI18n")
    protected void initializeViews() {

        // Sets the header title by source. "from_user" puts FromText before the label, while the
        // tag and search sources put it after. Any other value leaves the title as the layout set
        // it.
        switch (ActivityFrom) {
            case "from_user":
                picture_text_rtv.setVisibility(View.VISIBLE);
                picture_text_rtv.setText(FromText + SpannedUtil.empty + getResources().getString(R.string.TAB_USERS_PICTURE));
                break;

            case "from_hot_tag":
            case "from_lastest_tag":
            case "from_search_photo":
                picture_text_rtv.setVisibility(View.VISIBLE);
                picture_text_rtv.setText(getResources().getString(R.string.TAB_SEARCH_PICTURE) + SpannedUtil.empty + FromText);
                break;

            case "from_home_fork":
                picture_text_rtv.setVisibility(View.VISIBLE);
                picture_text_rtv.setText(getResources().getString(R.string.TAB_PICTURE));
                break;

            case "from_explore":
                picture_text_rtv.setVisibility(View.VISIBLE);
                picture_text_rtv.setText(getResources().getString(R.string.TAB_EXPLORE_PICTURE));
                break;

            case "from_favorite_photo":
                picture_text_rtv.setVisibility(View.VISIBLE);
                picture_text_rtv.setText(getResources().getString(R.string.TAB_PICTURE));
                break;

            case "from_dynamic":
                picture_text_rtv.setVisibility(View.VISIBLE);
                picture_text_rtv.setText(getResources().getString(R.string.TAB_PICTURE));
                break;

        }

        // The footer starts in TheEnd. Scroll paging is armed only after the user has moved at
        // least five items back from the end, unless the from_user preload below starts a load.
        mLoadingFooter = new LoadingFooter(getActivity());
        mLoadingFooter.getView().setBackgroundColor(getResources().getColor(R.color.colorLighterGray));
        mLoadingFooter.setState(LoadingFooter.State.TheEnd);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mLoadingFooter.getView().setLayoutParams(lp);

        list_recyclerview.setHasFixedSize(true);

        // The footer view is given to the adapter before the adapter is attached, so the first
        // layout already includes it.
        mTimelineCardRecyclerAdapter.setFooterView(mLoadingFooter.getView());
        list_recyclerview.setLayoutManager(mLayoutManager);
        list_recyclerview.setAdapter(mTimelineCardRecyclerAdapter);
        list_recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // In TheEnd, the listener re-arms to Idle once (first visible + 1) <= total − 5.
                // For example, with 20 items the first visible position must be 14 or less. In
                // Idle, it loads when (first visible + 1) >= total − 4, so position 15 of 20
                // triggers a load. The load needs at least two items, and more than just header
                // and footer. TheOver and Loading do nothing.
                if (mLoadingFooter.getState() != LoadingFooter.State.TheOver) {
                    if (mLoadingFooter.getState() == LoadingFooter.State.TheEnd) {
                        int firstVisibleItem = mLayoutManager.findFirstVisibleItemPosition();
                        int totalItemCount = mLayoutManager.getItemCount();

                        if ((firstVisibleItem + 1) <= totalItemCount - 5) {
                            mLoadingFooter.setState(LoadingFooter.State.Idle);
                        }
                    } else if (mLoadingFooter.getState() != LoadingFooter.State.Loading) {
                        int firstVisibleItem = mLayoutManager.findFirstVisibleItemPosition();
                        int totalItemCount = mLayoutManager.getItemCount();

                        if (((firstVisibleItem + 1) >= totalItemCount - 4) && (1 != totalItemCount) && (totalItemCount != 0)
                            && (totalItemCount != mTimelineCardRecyclerAdapter.getExtraHeaderCount() + mTimelineCardRecyclerAdapter.getExtraFooterCount())) {

                            if (mLoadNextListener != null) {
                                mLoadingFooter.setState(LoadingFooter.State.Loading);
                                mLoadNextListener.onLoadNext();
                            }
                        }
                    }
                }
            }
        });

        // The frame uses a separate refresh header layout, inflated with no parent.
        timeline_sticky_header_listview_frame_pfl.setHeaderView(LayoutInflater.from(getActivity()).inflate(R.layout.layout_refresh_loading, null));
        timeline_sticky_header_listview_frame_pfl.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A refresh is allowed only when the list is at its top (it cannot scroll up). A
                // user pull also needs isAllowPullRefresh.
                if (isAutoRefresh) {
                    return !list_recyclerview.canScrollVertically(-1);
                } else {
                    isPullRefresh = isAllowPullRefresh && !list_recyclerview.canScrollVertically(-1);
                    return isPullRefresh;
                }
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The auto flag is used once here, and the load is posted one second later on the
                // main looper. The cursor is reset to 0 only when no request is in flight.
                // Otherwise an in-flight page would clear the list when it returned. The refresh
                // header is then closed by whichever response arrives.
                if (isAutoRefresh) {
                    isAutoRefresh = false;

                    new Handler(Looper.getMainLooper()).postDelayed(() -> {
                        if (!mRequestNeting)
                            mLastPhotoId = 0;
                        volley_net_timeline();
                    }, 1000);
                } else {
                    if (!mRequestNeting)
                        mLastPhotoId = 0;
                    volley_net_timeline();
                }
            }
        });

        timeline_sticky_header_listview_frame_pfl.addPtrUIHandler(new RefreshPtrUIHandler() {
            @Override
            public void onUIReset(PtrFrameLayout frame) {
                super.onUIReset(frame);

                // Pulls by the user are refused until the header has finished its first reset.
                isAllowPullRefresh = true;

                // After 800 ms the adapter's pull-refresh flag is cleared, unless a new pull
                // cancels this timer first.
                timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        if (mTimelineCardRecyclerAdapter != null)
                            mTimelineCardRecyclerAdapter.setPullRefresh(false);
                    }
                }, 800);
            }

            @Override
            public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
                // Any downward header offset cancels the pending clear and marks the adapter as
                // being pulled.
                if (ptrIndicator.getCurrentPosY() > 0) {

                    timer.cancel();
                    mTimelineCardRecyclerAdapter.setPullRefresh(true);
                } else if (ptrIndicator.getCurrentPosY() == 0) {
                }
            }
        });


        // Opens at the card the user tapped on the previous screen.
        list_recyclerview.scrollToPosition(mCurrentItem);

        if (list_recyclerview != null)
            list_recyclerview.showNav();

        // Setting the flag without calling autoRefresh means the next refresh started on the
        // frame, even a user pull, takes the auto path. That path skips isAllowPullRefresh and
        // waits one second.
        isAutoRefresh = true;
        // A "from_user" list seeded with exactly four cards loads the next page at once, without
        // waiting for a scroll.
        if (mTimeLineCardEntityList.size() == 4 && ActivityFrom.equals("from_user")) {
            mLoadingFooter.setState(LoadingFooter.State.Loading);
            mLoadNextListener.onLoadNext();
        }

    }

    /**
     * Scrolls vertically only, by the given pixel offset.
     */
    public void smoothScrollBy(int scrollOffset) {

        if (list_recyclerview != null)
            list_recyclerview.smoothScrollBy(0, scrollOffset);

    }


    /**
     * When the list is far down, it first jumps to position 4, so the animation covers at most
     * four items. For example, from position 30 it jumps to 4, then scrolls smoothly to 0.
     */
    public void smoothToTop() {
        if (list_recyclerview != null)
            list_recyclerview.showNav();

        if (list_recyclerview != null) {
            if (mLayoutManager.findFirstVisibleItemPosition() > 4) {
                list_recyclerview.scrollToPosition(4);
            }
            list_recyclerview.smoothScrollToPosition(0);
        }
    }

    /**
     * When the first card is already fully visible, this starts a refresh, unless one is running.
     * isAutoRefresh is set first, so checkCanDoRefresh does not need pull permission.
     */
    public void smoothToTopOrRefresh() {
        if (mLayoutManager.findFirstCompletelyVisibleItemPosition() != 0) {
            smoothToTop();
        } else {
            if (list_recyclerview != null)
                list_recyclerview.showNav();
            if (!timeline_sticky_header_listview_frame_pfl.isRefreshing()) {
                isAutoRefresh = true;
                timeline_sticky_header_listview_frame_pfl.autoRefresh();
            }
        }
    }

    public void setCursorId(long cursorId) {
        this.cursor_id = cursorId;
    }

    public long getCursorId() {
        return this.cursor_id;
    }

    @OnClick(R.id.back_iv)
    void back_iv_click(View view) {
        goBack();
    }

    /**
     * Returns true to consume the long press. This activity also subscribes to BackHomeEvent, so
     * it goes back along with any other registered subscriber.
     */
    @OnLongClick(R.id.back_iv)
    boolean back_iv_long_click(View view) {
        EventBus.getDefault().post(new BackHomeEvent());

        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Clears the press tint that may remain when the user returns to this screen.
     */
    @Override
    protected void onRestart() {
        super.onRestart();

        ColorFilterUtil.drawableClearColorFilter(back_iv);
    }

    /**
     * Built as a field while the activity is constructed, so it handles messages on the main
     * thread. Each case closes the refresh header, sets the footer, refreshes the adapter and
     * clears mRequestNeting.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case HandleUpdateTimeLineMessageWhat:
                    timeline_sticky_header_listview_frame_pfl.refreshComplete();

                    mLoadingFooter.setState(LoadingFooter.State.Idle);

                    mTimelineCardRecyclerAdapter.notifyDataSetChanged();

                    mRequestNeting = false;

                    break;

                case HandleFooterEndMessageWhat:
                    timeline_sticky_header_listview_frame_pfl.refreshComplete();

                    mLoadingFooter.setState(LoadingFooter.State.TheEnd);

                    mTimelineCardRecyclerAdapter.notifyDataSetChanged();

                    mRequestNeting = false;

                    break;
                case HandleFooterOverViewMessageWhat:

                    timeline_sticky_header_listview_frame_pfl.refreshComplete();

                    mLoadingFooter.setState(LoadingFooter.State.TheOver);

                    mTimelineCardRecyclerAdapter.notifyDataSetChanged();

                    mRequestNeting = false;

                    break;
            }
        }
    };

    /**
     * Type 3 removes the list padding. Type 4 adds 1000 pixels of bottom padding before scrolling,
     * so the list can move by the offset even near its last card. Other types are ignored.
     */
    public void onEventMainThread(ScrollOffsetEvent event) {
        switch (event.getHandlerType()) {
            case 3:
                if (list_recyclerview != null)
                    list_recyclerview.setPadding(0, 0, 0, 0);
                break;
            case 4:
                if (list_recyclerview != null)
                    list_recyclerview.setPadding(0, 0, 0, 1000);
                smoothScrollBy(event.getScrollOffset());
                break;
        }
    }

    public void onEventMainThread(BackHomeEvent event) {
        goBack();
    }

    /**
     * Goes back only for the three publish paths and ignores any other path.
     */
    public void onEventMainThread(FinishActivityMessageEvent event) {
        if (event.getActivityPath().equals("home_publish_path") || event.getActivityPath().equals("fork_publish_path")
            || event.getActivityPath().equals("repost_publish_path"))
            goBack();
    }

    /**
     * Unregisters before super. Clearing Fresco's memory caches drops the whole image pipeline's
     * in-memory images, not only this screen's.
     */
    @Override
    protected void onDestroy() {
        App.UnregisterEventBus(this);
        Fresco.getImagePipeline().clearMemoryCaches();
        super.onDestroy();
    }

    /**
     * The back key calls goBack and is still passed on to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
        }
        return super.onKeyDown(keyCode, event);
    }

    public void goBack() {
        IntentUtil.PushAwayFromLeftInRightOutBack(getActivity());
    }

    /**
     * The no-argument entry point used by paging and refresh. It passes a null header view.
     */
    final synchronized void volley_net_timeline() {
        volley_net_timeline(null);
    }

    private void volley_net_timeline(final View headerView) {

        if (mRequestNeting)
            return;

        // The flag is set before the "from_dynamic" return, so that source ends at once through a
        // Handler message. The Handler messages are the only place that reset the flag.
        mRequestNeting = true;

        // The dynamic feed only shows the photos it was opened with
        if (ActivityFrom.equals("from_dynamic")) {
            mHandler.sendEmptyMessage(HandleFooterOverViewMessageWhat);
            return;
        }

        // Success appends the cards and moves the cursor. Error (an ErrorBean) and failure (a
        // VolleyError) show a tip and send code 3, so the user must scroll back five items before
        // paging retries.
        IControllerCallback<List<TimeLineCardEntity>> iControllerCallback = new IControllerCallback<List<TimeLineCardEntity>>() {

            @Override
            public void success(List<TimeLineCardEntity> timeLineCardEntityList, String jsonContent, long cursorId, boolean isAllDone) {
                // A cursor of 0 marks a fresh load, such as a refresh, so the old cards are
                // replaced rather than added to.
                if (mLastPhotoId == 0) {
                    mTimeLineCardEntityList.clear();
                }

                if (TextUtil.isValidate(timeLineCardEntityList)) {
                    for (TimeLineCardEntity entity : timeLineCardEntityList)
                        mTimeLineCardEntityList.add(entity);
                }

                // The cursor from the response becomes mLastPhotoId for the next request.
                mLastPhotoId = cursorId;

                // When isAllDone is true, code 4 sets TheOver and stops further scroll loads.
                // Otherwise code 2 sets Idle for the next page.
                if (isAllDone)
                    mHandler.sendEmptyMessage(HandleFooterOverViewMessageWhat);
                else
                    mHandler.sendEmptyMessage(HandleUpdateTimeLineMessageWhat);
            }

            @Override
            public void error(ErrorBean error) {
                super.error(error);
                ErrorMsgUtil.NetErrorTip(getActivity(), error);
                mHandler.sendEmptyMessage(HandleFooterEndMessageWhat);
            }

            @Override
            public void failure(VolleyError error) {
                super.failure(error);
                ErrorMsgUtil.NetErrorTip(getActivity());
                mHandler.sendEmptyMessage(HandleFooterEndMessageWhat);
            }
        };

        // Each source calls its own controller with the current cursor. "from_dynamic" has already
        // returned above.
        switch (ActivityFrom) {
            case "from_user":
                UserController.getUserPhotosForTimeline(getActivity(), FromText, mLastPhotoId, true, iControllerCallback);
                break;


            case "from_lastest_tag":
                SearchController.userTagsLastestTagPhotosForTimeline(getActivity(), FromText, mLastPhotoId, isGetAllAubscribed, iControllerCallback);
                break;

            case "from_hot_tag":
                SearchController.userTagsHotTagPhotosForTimeline(getActivity(), FromText, mLastPhotoId, isGetAllAubscribed, iControllerCallback);
                break;

            case "from_search_photo":
                SearchController.searchPhotosForTimeline(getActivity(), FromText, mLastPhotoId, iControllerCallback);
                break;

            case "from_explore":
                TimelineController.getExplorePhotosForTimeLine(getActivity(), mLastPhotoId, true, iControllerCallback);
                break;

            case "from_favorite_photo":
                FavoriteController.getFavoritesForTimeline(getActivity(), mLastPhotoId, true, iControllerCallback);
                break;

            case "from_home_fork":
                // The fork query pages by mCurrentPhotoId as well as mLastPhotoId.
                PhotoController.getPhotoForksForTimeline(getActivity(), mCurrentPhotoId, mLastPhotoId, false, iControllerCallback);
                break;
        }
    }


    /**
     * The paging cursor. 0 means start from the first page.
     */
    long mLastPhotoId = 0;
    /**
     * Read from the intent and passed only to the two tag queries.
     */
    private boolean isGetAllAubscribed = false;

    /**
     * Reports the page's start and end to Umeng analytics on resume and pause.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }

    /**
     * Returns this activity for helpers that take an Activity.
     */
    public Activity getActivity() {
        return ScanPictureActivity.this;
    }

}
