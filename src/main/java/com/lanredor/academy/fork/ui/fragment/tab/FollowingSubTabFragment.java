/*
 * Shows the followed users' timeline, with pull-to-refresh, paging at the bottom and a header
 * strip of pending photo uploads. When the view is created it injects views, registers for events
 * and builds the adapter and list. It then either shows a login panel or starts LoadData, which
 * rebuilds upload rows and cached timeline rows on a background thread before asking the server.
 * Every server load goes through volley_net_timeline: cursor_id picks a fresh first page (0) or
 * the next page (a published_at), and mRequestNeting lets only one request run; mHandler later
 * ends the refresh, sets the footer and clears that flag. Upload rows sit in mHeaderViewList, are
 * redrawn into mHeaderViews by refreshHeaderUpload, and are dropped after the next successful load
 * once their upload completes.
 */
package com.lanredor.academy.fork.ui.fragment.tab;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.lanredor.academy.fork.App;
import com.lanredor.academy.fork.R;
import com.lanredor.academy.fork.bean.error.ErrorBean;
import com.lanredor.academy.fork.bean.timeline.AdBannerBean;
import com.lanredor.academy.fork.bean.timeline.ForkBean;
import com.lanredor.academy.fork.bean.timeline.SuggestFollowBean;
import com.lanredor.academy.fork.bean.timeline.TimelineBean;
import com.lanredor.academy.fork.controller.TimelineController;
import com.lanredor.academy.fork.core.CanvasPack;
import com.lanredor.academy.fork.core.manager.AddonManager;
import com.lanredor.academy.fork.core.manager.CanvasPackManager;
import com.lanredor.academy.fork.custom.AMediumTextView;
import com.lanredor.academy.fork.custom.ARegularButton;
import com.lanredor.academy.fork.custom.ARegularTextView;
import com.lanredor.academy.fork.fresco.PreDownloadUtil;
import com.lanredor.academy.fork.http.upload.IUploadCanvasPackCallback;
import com.lanredor.academy.fork.http.upload.UploadRequestManager;
import com.lanredor.academy.fork.support.callbacks.IControllerCallback;
import com.lanredor.academy.fork.support.database.task.TimelineDbTask;
import com.lanredor.academy.fork.support.error.ErrorMsgUtil;
import com.lanredor.academy.fork.support.events.CanvasPackUploadEvent;
import com.lanredor.academy.fork.support.events.LoginMessageEvent;
import com.lanredor.academy.fork.support.events.LogoutMessageEvent;
import com.lanredor.academy.fork.support.events.PublishCanvasPackEvent;
import com.lanredor.academy.fork.support.events.RefreshNotificationMessageCountEvent;
import com.lanredor.academy.fork.support.events.ScrollOffsetEvent;
import com.lanredor.academy.fork.support.events.StickersRecommendEvent;
import com.lanredor.academy.fork.support.global.Constants;
import com.lanredor.academy.fork.support.handler.RefreshPtrUIHandler;
import com.lanredor.academy.fork.support.thread.PriorityRunnable;
import com.lanredor.academy.fork.support.thread.PriorityThreadPoolManager;
import com.lanredor.academy.fork.support.utils.BitmapUtil;
import com.lanredor.academy.fork.support.utils.DensityUtil;
import com.lanredor.academy.fork.support.utils.FontsUtil;
import com.lanredor.academy.fork.support.utils.ImageUtil;
import com.lanredor.academy.fork.support.utils.IntentUtil;
import com.lanredor.academy.fork.support.utils.SharedPrefUtil;
import com.lanredor.academy.fork.support.utils.TextUtil;
import com.lanredor.academy.fork.ui.adapter.TimelineCardRecyclerAdapter;
import com.lanredor.academy.fork.ui.adapter.base.BaseCardRecyclerAdapter;
import com.lanredor.academy.fork.ui.adapter.entities.TimeLineCardEntity;
import com.lanredor.academy.fork.widgets.CircularProgressBar.HorizontalProgressBar;
import com.lanredor.academy.fork.widgets.RecyclerView.NestedRecyclerView;
import com.lanredor.academy.fork.widgets.loading.LoadingFooter;
import com.lanredor.academy.fork.widgets.loading.OnLoadNextListener;
import com.qiniu.android.http.ResponseInfo;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class FollowingSubTabFragment extends Fragment {
    public static final String TAG = "FollowingSubTabFragment";
    /**
     * Backing list handed to the adapter in initializeData, so the adapter reads this same list.
     * Changes are made on the main thread, either in runOnUiThread blocks or in mHandler, and each
     * change is followed by notifyDataSetChanged.
     */
    List<TimeLineCardEntity> mTimeLineCardEntityList = new ArrayList<>();
    /**
     * Set to "upload_success" when an upload completes. It is sent in PublishCanvasPackEvent after
     * the next successful load and then reset to "upload_none", so only one event carries the
     * success.
     */
    String UploadType = "upload_none";
    /**
     * Zero means "fetch the newest page and replace the list". A positive value is the last item's
     * published_at, and the next request appends the page that follows it.
     */
    private long cursor_id = 0l;
    /**
     * Set by smoothToTopOrRefresh just before autoRefresh. checkCanDoRefresh then skips the
     * isAllowPullRefresh test, and onRefreshBegin delays the request by 1000 ms and clears the
     * flag.
     */
    boolean isAutoRefresh = false;
    /**
     * Granted by the NestedRecyclerView callback (isWhole) and withdrawn when the refresh header
     * returns to offset 0. A manual pull is only accepted while it is true.
     */
    boolean isAllowPullRefresh = false;
    /**
     * Records the answer of the last manual checkCanDoRefresh.
     */
    boolean isPullRefresh = false;
    //刷新框架布局
    @InjectView(R.id.pull_refresh_pcfl)
    PtrFrameLayout timeline_sticky_header_listview_frame_pfl;
    //列表
    @InjectView(R.id.list_recyclerview)
    NestedRecyclerView list_recyclerview;
    /**
     * Panel shown when logged out, or when a first page comes back empty. LogoutStatus and
     * LoginStatus switch its button and text between sign-in wording and follow-people wording.
     */
    @InjectView(R.id.layout_login_or_register_rl)
    RelativeLayout layout_login_or_register_rl;
    private LinearLayoutManager mLayoutManager;
    TimelineCardRecyclerAdapter mTimelineCardRecyclerAdapter;
    /**
     * One row per pending upload, in the order added. refreshHeaderUpload copies them into
     * mHeaderViews after the divider line.
     */
    List<View> mHeaderViewList;
    /**
     * Header rows whose upload has completed, queued by volley_net_timeline and removed from
     * mHeaderViewList after a successful load. The no-argument overload adds null entries here.
     */
    List<View> mUploadSuccessHeaderViewList;
    /**
     * Container passed to the adapter as its header. refreshHeaderUpload keeps a 1dp divider as
     * its first child.
     */
    LinearLayout mHeaderViews;
    private int pinnedViewHeight;
    private UploadRequestManager mUploadRequestManager;
    private LoadingFooter mLoadingFooter;
    /**
     * True while a timeline request is in flight, and volley_net_timeline starts no new request
     * while it is set. Every case of mHandler sets it back to false, so each response path must
     * send one of those messages.
     */
    private boolean mRequestNeting = false;
    /**
     * Ends a request. Depending on the message, it empties the list or closes the pull-to-refresh
     * header, then sets the footer state and clears mRequestNeting.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what)
            {
                //清空时间线
                case HandleClearTimeLineMessageWhat:
                    // Logout path: the list is emptied without calling refreshComplete, because no
                    // refresh is shown while logged out.
                    mTimeLineCardEntityList.clear();
                    mTimelineCardRecyclerAdapter.notifyDataSetChanged();

                    //结束请求状态
                    mRequestNeting = false;
                    break;
                //处理更新
                case HandleUpdateTimeLineMessageWhat:
                    timeline_sticky_header_listview_frame_pfl.refreshComplete();
                    // Idle lets the scroll listener start the next page when the user nears the
                    // bottom.
                    mLoadingFooter.setState(LoadingFooter.State.Idle);

                    //结束请求状态
                    mRequestNeting = false;
                    break;
                //处理footer尾部刷新
                case HandleFooterEndMessageWhat:
                    timeline_sticky_header_listview_frame_pfl.refreshComplete();
                    // TheEnd follows a failed request. The scroll listener puts the footer back to
                    // Idle once the user scrolls at least five items away from the end, so paging
                    // can retry.
                    mLoadingFooter.setState(LoadingFooter.State.TheEnd);

                    //结束请求状态
                    mRequestNeting = false;
                    break;

                //处理footer尾部刷新
                case HandleFooterOverViewMessageWhat:
                    timeline_sticky_header_listview_frame_pfl.refreshComplete();
                    // TheOver means the server said all items are loaded. The scroll listener then
                    // stops paging until something sets the footer back.
                    mLoadingFooter.setState(LoadingFooter.State.TheOver);

                    //结束请求状态
                    mRequestNeting = false;
                    break;
            }
        }
    };
    /**
     * A cancelled Timer cannot schedule again, which is why onUIReset creates a new one each time.
     */
    Timer timer = new Timer();
    /**
     * Handler消息类型
     */
    private static final int HandleClearTimeLineMessageWhat = 1;
    private static final int HandleUpdateTimeLineMessageWhat = 2;
    private static final int HandleFooterEndMessageWhat = 3;
    private static final int HandleFooterOverViewMessageWhat = 4;


    /**
     * 向下滚动，更新Item
     */
    private OnLoadNextListener mLoadNextListener = () -> {
        //判断是否去拉数据
        volley_net_timeline();
    };

    /**
     * No extra setup here; all setup waits for onViewCreated.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The layout is expected to hold the views bound by the view injector.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_following, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getView() is the view just returned by onCreateView. Fields must be bound before
        // initializeView touches them.
        ButterKnife.inject(this, getView());
        // Subscribes the onEventMainThread methods below; onDestroy unsubscribes.
        App.RegisterEventBus(this);
        // initializeData must run first, because initializeView uses the adapter, layout manager
        // and header lists it creates.
        initializeData();
        initializeView();
    }

    protected void initializeData() {
        mTimelineCardRecyclerAdapter = new TimelineCardRecyclerAdapter(getActivity(), mTimeLineCardEntityList);
        mUploadRequestManager = new UploadRequestManager();
        mHeaderViewList = new ArrayList<>();
        mUploadSuccessHeaderViewList = new ArrayList<>();
        mLayoutManager = new LinearLayoutManager(getActivity());
        // Height of 50dp converted to pixels.
        pinnedViewHeight = DensityUtil.dip2px(50);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * After login, shows the list and footer, then requests the first page with cursor 0. The
     * request is skipped if another one is already running.
     */
    @SuppressWarnings("unused")
    public void onEventMainThread(LoginMessageEvent mLoginMessageEvent) {
        LoginStatus();

        //登录拉取服务器新timeline
        setCursorId(0);
        volley_net_timeline();
    }

    /**
     * Logout: the clear message runs later through mHandler, while the view state, upload rows and
     * header strip are reset now.
     */
    @SuppressWarnings("unused")
    public void onEventMainThread(LogoutMessageEvent mLogoutMessageEvent) {
        //先清空mTimeLineCardEntityList list
        mHandler.sendEmptyMessage(HandleClearTimeLineMessageWhat);

        //改变footer状态
        LogoutStatus();

        //清楚Headerlist上传信息
        mHeaderViewList.clear();
        mUploadSuccessHeaderViewList.clear();

        //显示导航RecyclerView
        list_recyclerview.showNav();
        refreshHeaderUpload();
    }

    /**
     * Type 3 removes the list's padding; type 4 adds 1000px of bottom padding and then scrolls by
     * the event's offset. Any other type is ignored.
     */
    public void onEventMainThread(ScrollOffsetEvent mScrollOffsetEvent) {
        switch (mScrollOffsetEvent.getHandlerType()) {
            case 3:
                if (list_recyclerview != null) {
                    list_recyclerview.setPadding(0, 0, 0, 0);
                }
                break;

            case 4:
                if (list_recyclerview != null) {
                    list_recyclerview.setPadding(0, 0, 0, 1000);
                }
                smoothScrollBy(mScrollOffsetEvent.getScrollOffset());
                break;
        }
    }

    /**
     * 尾部状态改变(退出登录)
     */
    public void LogoutStatus() {
        // Hides the pull-to-refresh frame and shows the panel with sign-in wording. The footer
        // goes to TheOver so the scroll listener starts no page loads.
        timeline_sticky_header_listview_frame_pfl.setVisibility(View.GONE);
        ((ARegularButton) layout_login_or_register_rl.findViewById(R.id.layout_login_or_register_lb)).setText(getString(R.string.BUTTON_SIGN_IN_SIGN_UP));
        ((ARegularTextView) layout_login_or_register_rl.findViewById(R.id.layout_login_or_register_state_ltv)).setText(getString(R.string.TEXT_SIGNUP_DESC));

        mLoadingFooter.setState(LoadingFooter.State.TheOver);
        layout_login_or_register_rl.setVisibility(View.VISIBLE);
    }

    /**
     * 尾部状态改变(登录)
     */
    public void LoginStatus() {
        // Reverses LogoutStatus. The panel text switches to the follow-people wording, which is
        // shown if the first page comes back empty.
        timeline_sticky_header_listview_frame_pfl.setVisibility(View.VISIBLE);
        layout_login_or_register_rl.setVisibility(View.GONE);
        mLoadingFooter.setState(LoadingFooter.State.Idle);
        ((ARegularButton) layout_login_or_register_rl.findViewById(R.id.layout_login_or_register_lb)).setText(getString(R.string.BUTTON_FOLLOW_SOME_PEOPLE));
        ((ARegularTextView) layout_login_or_register_rl.findViewById(R.id.layout_login_or_register_state_ltv)).setText(getString(R.string.TEXT_FOLLOW_SOME_PEOPLE));
    }

    /**
     * 滚动
     *
     * @param scrollOffset
     */
    public void smoothScrollBy(int scrollOffset) {
        // Does nothing before views are bound or after they are cleared.
        if (list_recyclerview != null) {
            list_recyclerview.smoothScrollBy(0, scrollOffset);
        }
    }

    /**
     * 滚动到顶部
     */
    public void smoothToTop() {
        if (list_recyclerview != null) {
            list_recyclerview.showNav();
        }
        if (list_recyclerview != null) {
            // When far down, jumps to item 4 first, so the smooth scroll never animates more than
            // four items. For example, with item 40 first visible, it jumps to 4 and then glides
            // to 0.
            if (mLayoutManager.findFirstVisibleItemPosition() > 4) {
                list_recyclerview.scrollToPosition(4);
            }
            list_recyclerview.smoothScrollToPosition(0);
        }
    }

    public void smoothToTopOrRefresh() {
        // If item 0 is not fully visible, it only scrolls to the top. Once at the top, it starts
        // an auto refresh, unless one is already running.
        if (mLayoutManager.findFirstCompletelyVisibleItemPosition() != 0) {
            smoothToTop();
        } else {
            if (list_recyclerview != null) {
                list_recyclerview.showNav();
            }
            if (!timeline_sticky_header_listview_frame_pfl.isRefreshing()) {
                isAutoRefresh = true;
                timeline_sticky_header_listview_frame_pfl.autoRefresh();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        App.UnregisterEventBus(this);
        super.onDestroy();
    }

    /**
     * Builds the footer, refresh behaviour, header strip and scroll paging, then shows the state
     * that matches the login status.
     */
    @SuppressLint("InflateParams")
    protected void initializeView() {
        mLoadingFooter = new LoadingFooter(getActivity());
        // The footer view gets full-width layout params and becomes the adapter's footer further
        // down.
        mLoadingFooter.getView().setBackgroundColor(getResources().getColor(R.color.colorLighterGray));
        mLoadingFooter.setState(LoadingFooter.State.Idle);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        mLoadingFooter.getView().setLayoutParams(lp);
        // Custom loading view shown while the frame is pulled down.
        timeline_sticky_header_listview_frame_pfl.setHeaderView(LayoutInflater.from(getActivity()).inflate(R.layout.layout_refresh_loading, null));
        timeline_sticky_header_listview_frame_pfl.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                // Auto refresh waits 1000 ms on the main looper before resetting the cursor and
                // loading.
                if (isAutoRefresh) {
                    isAutoRefresh = false;
                    new Handler(Looper.getMainLooper()).postDelayed(() -> {
                        setCursorId(0);
                        volley_net_timeline();
                    }, 1000);
                } else {
                    // A manual pull leaves the cursor alone while a request runs;
                    // volley_net_timeline then returns early, and that request's handler message
                    // closes the header.
                    if (!mRequestNeting) {
                        setCursorId(0);
                    }
                    volley_net_timeline();
                }
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // An auto refresh only needs the list to be at its top. A manual pull also needs
                // isAllowPullRefresh, and the result is stored in isPullRefresh.
                if (isAutoRefresh) {
                    //Auto Refresh
                    return (!list_recyclerview.canScrollVertically(-1));
                } else {
                    return (isPullRefresh = (isAllowPullRefresh && !list_recyclerview.canScrollVertically(-1)));
                }
            }
        });
        timeline_sticky_header_listview_frame_pfl.addPtrUIHandler(new RefreshPtrUIHandler() {

            @Override
            public void onUIReset(PtrFrameLayout frame) {
                // Once the header resets, the adapter's pull flag is cleared after 800 ms. The
                // task runs on the Timer's own thread, and onUIPositionChange cancels it if a new
                // pull starts first.
                super.onUIReset(frame);
                timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        if (mTimelineCardRecyclerAdapter != null) {
                            mTimelineCardRecyclerAdapter.setPullRefresh(false);
                        }
                    }
                }, 800);
            }

            @Override
            public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
                // A positive header offset cancels the pending reset and marks the adapter as
                // pulling. Offset 0 withdraws pull permission until the nested callback grants it
                // again.
                if (ptrIndicator.getCurrentPosY() > 0) {
                    timer.cancel();
                    mTimelineCardRecyclerAdapter.setPullRefresh(true);
                } else if (ptrIndicator.getCurrentPosY() == 0) {
                    isAllowPullRefresh = false;
                }
            }
        });
        // The list reports through isWhole whether a pull may start, and that value becomes
        // isAllowPullRefresh.
        list_recyclerview.setINestedCallback(isWhole -> isAllowPullRefresh = isWhole);
        list_recyclerview.setHasFixedSize(true);
        list_recyclerview.setLayoutManager(mLayoutManager);

        //初始化上传区域
        mHeaderViews = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.layout_header_upload, null);
        // Discards the inflated children and keeps only the LinearLayout as a container;
        // refreshHeaderUpload rebuilds its contents the same way.
        mHeaderViews.removeAllViews();

        View LineView = new View(getActivity());
        LineView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(1)));

        mHeaderViews.addView(LineView);

        // The adapter shows this container as its header and counts it as one extra item. The
        // scroll listener relies on that count.
        mTimelineCardRecyclerAdapter.setHeaderViews(mHeaderViews);
        mTimelineCardRecyclerAdapter.setExtraHeaderCount(1);
        list_recyclerview.setAdapter(mTimelineCardRecyclerAdapter);
        mTimelineCardRecyclerAdapter.setFooterView(mLoadingFooter.getView());

        // Paging runs on scroll-state changes, not on every scrolled pixel.
        list_recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                //已全部加载时不再判断
                if (mLoadingFooter.getState() != LoadingFooter.State.TheOver) {
                    //状态切换判断
                    if (mLoadingFooter.getState() == LoadingFooter.State.TheEnd) {
                        // Recovery from TheEnd. With 30 items and item 24 first visible, 25 <= 25
                        // holds, so the footer goes back to Idle.
                        int firstVisibleItem = mLayoutManager.findFirstVisibleItemPosition();
                        int totalItemCount = mLayoutManager.getItemCount();
                        if (firstVisibleItem + 1 <= totalItemCount - 5) {
                            mLoadingFooter.setState(LoadingFooter.State.Idle);
                        }
                    } else {
                        if (mLoadingFooter.getState() != LoadingFooter.State.Loading) {
                            int firstVisibleItem = mLayoutManager.findFirstVisibleItemPosition();
                            int totalItemCount = mLayoutManager.getItemCount();
                            // Near the bottom: with 30 items, the test passes once the first
                            // visible position is 25 or more. Totals of 0 or 1, or a list holding
                            // only the header and footer, do not trigger a load.
                            if (firstVisibleItem + 1 >= totalItemCount - 4
                                    && 1 != totalItemCount
                                    && totalItemCount != 0
                                    && totalItemCount != mTimelineCardRecyclerAdapter.getExtraHeaderCount() + mTimelineCardRecyclerAdapter.getExtraFooterCount()) { // 已经滑动到最底部
                                // The footer is set to Loading before the call, so further scroll
                                // events skip this branch. The next page is fetched with the
                                // current cursor.
                                if (mLoadNextListener != null) {
                                    mLoadingFooter.setState(LoadingFooter.State.Loading);
                                    mLoadNextListener.onLoadNext();
                                }
                            }
                        }
                    }
                }
            }
        });

        // Hidden until logout or an empty first page. It gets 150dp of top padding.
        layout_login_or_register_rl.setVisibility(View.GONE);
        FontsUtil.applyARegularFont(getActivity(), layout_login_or_register_rl);
        int paddingTop = DensityUtil.dip2px(150);
        layout_login_or_register_rl.setPadding(0, paddingTop, 0, 0);

        // Logged in: show the list and load cached and remote data. Otherwise only the login panel
        // is shown.
        if (App.isLogin()) {
            LoginStatus();
            LoadData();
        } else {
            LogoutStatus();
        }
    }

    /**
     * When not logged in, opens the phone sign-in screen with request code 1001; otherwise opens
     * search.
     */
    @OnClick(R.id.sign_btn_layout_fl)
    void sign_btn_layout_fl_click(View view) {
        if (!App.isLogin()) {
            IntentUtil.toPhoneSignTabActivity(getActivity(), true, 1001);
        } else {
            IntentUtil.toSearchActivity(getActivity());
        }
    }

    public View getFollowHeaderUploadView() {
        // Inflates a fresh upload row each time and applies the medium font to its status text.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_following_header_uploading, null);
        AMediumTextView header_uploading_photo_state_amtv = (AMediumTextView) view.findViewById(R.id.header_uploading_photo_state_amtv);
        FontsUtil.applyAMediumFont(getActivity(), header_uploading_photo_state_amtv);
        return view;
    }

    /**
     * 展现上传信息(重新动作，更改View)
     *
     * @param canvasPackManager
     * @return
     */
    private View uploadCanvasPack(final CanvasPackManager canvasPackManager, boolean isRetryUpload) {
        // Builds one upload row: a 50dp square thumbnail of the first pack's final photo, a
        // callback that updates the row, and retry and delete buttons. A null manager yields null.
        // With isRetryUpload the row starts in the failed state and nothing is sent; otherwise it
        // shows the uploading state at once, and the upload runs on the priority thread pool.
        View headerView;
        if (TextUtil.isNull(canvasPackManager)) {
            headerView = null;
        } else {
            headerView = getFollowHeaderUploadView();
            ImageView header_uploading_photo_iv = (ImageView) headerView.findViewById(R.id.header_uploading_photo_iv);
            try {
                if (TextUtil.isValidate(canvasPackManager.getCanvasPackList())) {
                    byte[] finalBytes = ((CanvasPack) canvasPackManager.getCanvasPackList().get(0)).getFinalPhoto();
                    Bitmap finalBitmap = BitmapUtil.getBitmapFromByteArray(finalBytes);
                    header_uploading_photo_iv.setImageDrawable(new BitmapDrawable(getResources(), BitmapUtil.squareScaleBitmap(finalBitmap, DensityUtil.dip2px(50))));
                }
            } catch (OutOfMemoryError error) {}

            AMediumTextView header_uploading_photo_state_amtv = (AMediumTextView) headerView.findViewById(R.id.header_uploading_photo_state_amtv);
            ImageView header_uploading_photo_delete_iv = (ImageView) headerView.findViewById(R.id.header_uploading_photo_delete_iv);
            ImageView header_uploading_photo_reset_iv = (ImageView) headerView.findViewById(R.id.header_uploading_photo_reset_iv);
            HorizontalProgressBar header_uploading_photo_progressbar_hpb = (HorizontalProgressBar) headerView.findViewById(R.id.header_uploading_photo_progressbar_hpb);

            // Each UI change goes through runOnUiThread and is skipped once the fragment has no
            // activity.
            IUploadCanvasPackCallback callback = new IUploadCanvasPackCallback() {
                @Override
                public void uploadStart() {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> {
                            photoUploadind(canvasPackManager, header_uploading_photo_state_amtv, header_uploading_photo_delete_iv, header_uploading_photo_reset_iv, header_uploading_photo_progressbar_hpb);
                        });
                    }
                }

                @Override
                public void progress(String key, CanvasPackManager packManager) {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> {
                            header_uploading_photo_progressbar_hpb.setProgress((int) packManager.percentage());
                        });
                    }
                }

                @Override
                public void complete(String key, final ResponseInfo info, JSONObject response, CanvasPackManager packManager) {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> {
                            // Marks the upload as a success and reloads the first page, passing
                            // this row so it is removed after that load succeeds. If a request is
                            // already running, the row stays queued and is removed by that
                            // request's success instead.
                            UploadType = "upload_success";
                            setCursorId(0);
                            volley_net_timeline(headerView);
                        });
                    }
                }

                @Override
                public void error(ErrorBean errorBean, CanvasPackManager packManager) {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> {
                            // Error code item_not_exist_code_304 gives the "previous deleted"
                            // state, with only delete offered. Other errors with the error flag
                            // set show the failure state with retry.
                            if (errorBean != null && errorBean.error_code == Constants.item_not_exist_code_304) {
                                photoUploadError(header_uploading_photo_state_amtv, header_uploading_photo_delete_iv, header_uploading_photo_reset_iv, header_uploading_photo_progressbar_hpb);
                            } else {
                                if (TextUtil.isValidate(errorBean) && errorBean.error) {
                                    uploadFailure();
                                }
                            }
                        });
                    }
                }

                @Override
                public void dataError(CanvasPackManager packManager) {
                }

                @Override
                public void inviteUserEvaluate() {
                }

                @Override
                public void failure(VolleyError volleyError, CanvasPackManager packManager) {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> {
                            uploadFailure();
                        });
                    }
                }

                public void uploadFailure() {
                    photoUploadFailure(header_uploading_photo_state_amtv, header_uploading_photo_delete_iv, header_uploading_photo_reset_iv, header_uploading_photo_progressbar_hpb);
                }
            };
            //重试
            header_uploading_photo_reset_iv.setOnClickListener(view -> {
                // Retry reuses the same callback, so progress and results update this same row.
                mUploadRequestManager.retryUpload(canvasPackManager, callback);
            });

            //删除
            header_uploading_photo_delete_iv.setOnClickListener(view -> {
                // Removes the row from the list. The removal callback of removePack redraws the
                // strip.
                if (mHeaderViewList.contains(headerView)) {
                    mHeaderViewList.remove(headerView);
                }
                mUploadRequestManager.removePack(canvasPackManager, () -> {
                    refreshHeaderUpload();
                });
            });

            //如果显示失败
            if (isRetryUpload) {
                // Unfinished uploads restored by LoadData start here, waiting for the user to
                // retry or delete.
                photoUploadFailure(header_uploading_photo_state_amtv, header_uploading_photo_delete_iv, header_uploading_photo_reset_iv, header_uploading_photo_progressbar_hpb);
            } else {
                callback.uploadStart();
                // The uploading state is shown before the upload is queued, so the row reflects it
                // at once.
                PriorityThreadPoolManager.execute(new PriorityRunnable(9) {
                    @Override
                    public void run() {
                        mUploadRequestManager.uploadPhotoPack(canvasPackManager, callback);
                    }
                });
            }
        }
        return headerView;
    }

    /**
     * 刷新HeaderView
     */
    final void refreshHeaderUpload() {
        // Rebuilds the strip from scratch: first the divider, then every row in mHeaderViewList in
        // order. An NPE while re-adding the divider is ignored, and the rows are still added.
        if (mHeaderViews != null) {
            try {
                mHeaderViews.removeAllViews();
                View LineView = new View(getActivity());
                LineView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(1)));
                mHeaderViews.addView(LineView);
            }catch (NullPointerException e){
                //忽略NPE
            }
            if (TextUtil.isValidate(mHeaderViewList)) {
                for (View view : mHeaderViewList) {
                    mHeaderViews.addView(view);
                }
            }
        }
    }

    /**
     * 失败，已删除
     */
    public void photoUploadError(AMediumTextView photo_state_ltv, ImageView delete_iv, ImageView reset_iv, HorizontalProgressBar progressbar_hpb) {
        // Failed with the earlier item gone: only delete is offered, and progress resets.
        photo_state_ltv.setText(App.getResource().getString(R.string.TEXT_UPLOAD_FAILED_PREV_DELETED));
        delete_iv.setVisibility(View.VISIBLE);
        reset_iv.setVisibility(View.GONE);
        progressbar_hpb.setProgress(0);
    }

    /**
     * 上传失败
     */
    public void photoUploadFailure(AMediumTextView photo_state_ltv, ImageView delete_iv, ImageView reset_iv, HorizontalProgressBar progressbar_hpb) {
        // Failed: both delete and retry are offered, and progress resets to 0.
        photo_state_ltv.setText(App.getResource().getString(R.string.TEXT_UPLOAD_FAILED));
        delete_iv.setVisibility(View.VISIBLE);
        reset_iv.setVisibility(View.VISIBLE);
        progressbar_hpb.setProgress(0);
    }

    /**
     * 上传中
     */
    public void photoUploadind(CanvasPackManager packManager, AMediumTextView photo_state_ltv, ImageView delete_iv, ImageView reset_iv, HorizontalProgressBar progressbar_hpb) {

        // One pack gets the plain uploading text. Three packs, for example, use the N-pictures
        // format with 3.
        if (packManager.getCanvasPackList().size() == 1) {
            photo_state_ltv.setText(App.getResource().getString(R.string.TEXT_UPLOADING));
        } else {
            photo_state_ltv.setText(String.format(App.getResource().getString(R.string.TEXT_UPLOADING_N_PICTURES), packManager.getCanvasPackList().size()));
        }
        delete_iv.setVisibility(View.GONE);
        reset_iv.setVisibility(View.GONE);
        progressbar_hpb.setProgress(0);
    }

    /**
     * 添加上传中的HeaderView
     *
     * @param CanvasPackUploadEvent
     */
    public synchronized void onEventMainThread(final CanvasPackUploadEvent CanvasPackUploadEvent) {
        // A new upload adds its row, starts uploading and scrolls to the top so the row is
        // visible. Events without a manager are ignored.
        if (TextUtil.isValidate(CanvasPackUploadEvent.getCanvasPackManager())) {
            mHeaderViewList.add(uploadCanvasPack(CanvasPackUploadEvent.getCanvasPackManager(), false));
            refreshHeaderUpload();
            list_recyclerview.showNav();
            mLayoutManager.scrollToPosition(0);
        }
    }

    /**
     * 加载未完成的上传和本地缓存的时间线，然后拉取服务器数据
     * <p/>
     * 需要异步进行
     */
    private void LoadData() {
        // Runs on a new thread. Every list or view change is posted back to the main thread.
        new Thread(() -> {

            //加载上传信息
            List<CanvasPackManager> canvasPackManagerList = mUploadRequestManager.getCanvasPackManagerList();
            if (TextUtil.isValidate(canvasPackManagerList)) {
                for (CanvasPackManager canvasPackManager : canvasPackManagerList) {
                    (new Handler(Looper.getMainLooper())).post(() -> {
                        mHeaderViewList.add(uploadCanvasPack(canvasPackManager, true));
                        refreshHeaderUpload();
                    });
                }
            }

            // Cached timeline rows. The cursor follows each row's published_at, but the UI block
            // below resets it to 0 before requesting.
            List<TimelineBean> timelineBeanList = TimelineDbTask.getAllTimelineBean();
            if (TextUtil.isValidate(timelineBeanList)) {
                List<TimeLineCardEntity> timeLineCardEntityList = new ArrayList<>();
                for (TimelineBean timelineBean : timelineBeanList) {
                    if (TextUtil.isValidate(timelineBean)) {
                        TimeLineCardEntity timeLineCardEntity = TimelineController.getTimelineCardEntity(getActivity(),
                                timelineBean,
                                false);
                        if (TextUtil.isValidate(timeLineCardEntity)) {
                            timeLineCardEntityList.add(timeLineCardEntity);
                            setCursorId(timeLineCardEntity.getTimelineBean().published_at);
                        }
                    }
                }

                // Warms the image cache with avatars, then fork, original and hot-fork thumbnails
                // and avatars, then main photos, all before the rows are shown.
                for (TimeLineCardEntity timeLineCardEntity : timeLineCardEntityList) {
                    PreDownloadUtil.prefetchSmallToBitmapCache(timeLineCardEntity.getAvatarUrl());
                }

                for (TimeLineCardEntity timeLineCardEntity : timeLineCardEntityList) {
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

                        if (TextUtil.isValidate(timelineBean.hot_forks)) {
                            for (ForkBean hot_fork : timelineBean.hot_forks) {
                                PreDownloadUtil.prefetchSmallToBitmapCache(hot_fork.final_picture_url + ImageUtil.getForkListForkThumbnailSize());
                                PreDownloadUtil.prefetchSmallToBitmapCache(hot_fork.user_avatar + ImageUtil.getAvatarThumbnailsSize());
                            }
                        }
                    }
                }

                for (TimeLineCardEntity timeLineCardEntity : timeLineCardEntityList) {
                    PreDownloadUtil.prefetchMainToBitmapCache(timeLineCardEntity.getPhotoUrl());
                }

                // The cached rows replace the list on the UI thread. A first-page request then
                // follows, so server data replaces the cache.
                if (getActivity() != null) {
                    getActivity().runOnUiThread(() -> {
                        mTimeLineCardEntityList.clear();
                        mTimeLineCardEntityList.addAll(timeLineCardEntityList);
                        mTimelineCardRecyclerAdapter.notifyDataSetChanged();

                        firstLoadPinHead();

                        setCursorId(0);
                        volley_net_timeline();
                    });
                }
            } else {
                //如果加载不到数据
                if (getActivity() != null) {
                    getActivity().runOnUiThread(() -> {
                        setCursorId(0);
                        volley_net_timeline();
                    });
                }
            }
        }).start();
    }

    /**
     * Paging and refresh path; it queues a null header for removal.
     */
    final synchronized void volley_net_timeline() {
        volley_net_timeline(null);
    }

    /**
     * The header is queued before the in-flight check, so it is removed after whichever next
     * request succeeds. Only when no request is running does this set the flag and fetch with the
     * current cursor, always asking for the next cursor.
     */
    final synchronized void volley_net_timeline(View headerView) {
        if (mUploadSuccessHeaderViewList != null) {
            mUploadSuccessHeaderViewList.add(headerView);
        }
        if (!mRequestNeting) {
            mRequestNeting = true;

            TimelineController.getTimelineCurrentCursor(
                    getActivity(),
                    getCursorId(),
                    isNextCursor(),
                    new IControllerCallback<List<TimeLineCardEntity>>() {
                        @Override
                        public void success(List<TimeLineCardEntity> timeLineCardEntityList, String timeLineCardEntityListString, final long last_published_at, boolean isAllDone) {

                            //关闭特效
                            mHandler.sendEmptyMessage(HandleUpdateTimeLineMessageWhat);
                            if (getActivity() != null) {
                                getActivity().runOnUiThread(() -> {
                                    //上传成功
                                    if (mUploadSuccessHeaderViewList != null) {
                                        // Drops rows whose upload completed, redraws the strip,
                                        // then empties the queue.
                                        if (mHeaderViewList != null) {
                                            for (View view : mUploadSuccessHeaderViewList) {
                                                if (mHeaderViewList.contains(view)) {
                                                    mHeaderViewList.remove(view);
                                                }
                                            }
                                            refreshHeaderUpload();
                                        }

                                        mUploadSuccessHeaderViewList.clear();
                                    }
                                    //第一次获取列表
                                    if (getCursorId() == 0) {
                                        //清空原数据
                                        mTimeLineCardEntityList.clear();
                                        // An empty first page clears the list and shows the
                                        // follow-people panel. A non-empty page hides the panel
                                        // and replaces the rows.
                                        if (timeLineCardEntityList.size() == 0) {
                                            mTimelineCardRecyclerAdapter.notifyDataSetChanged();
                                            layout_login_or_register_rl.setVisibility(View.VISIBLE);
                                        } else {
                                            layout_login_or_register_rl.setVisibility(View.GONE);

                                            //添加数据获取数据
                                            mTimeLineCardEntityList.addAll(timeLineCardEntityList);

                                            //刷新列表
                                            mTimelineCardRecyclerAdapter.notifyDataSetChanged();

                                            firstLoadPinHead();
                                        }
                                        // Notification counts are refreshed on each first-page
                                        // load.
                                        EventBus.getDefault().post(new RefreshNotificationMessageCountEvent());
                                        //拉取服务端历史列表
                                    } else if (getCursorId() > 0) {
                                        //添加
                                        mTimeLineCardEntityList.addAll(timeLineCardEntityList);
                                        //刷新列表
                                        mTimelineCardRecyclerAdapter.notifyDataSetChanged();
                                    }

                                    // Sends the upload result once, then resets it, so later loads
                                    // report "upload_none".
                                    EventBus.getDefault().post(new PublishCanvasPackEvent(UploadType));

                                    UploadType = "upload_none";


                                    // Extras are requested only for a first page. This check runs
                                    // before the cursor advances below.
                                    if (getCursorId() == 0) {
                                        //ADs
                                        requestAdsData();
                                        //SuggestFollow
                                        requestSuggestFollowData();
                                        //Addon.trends
                                        AddonManager.retrieveNewTrends();
                                        //Addon.sticker
                                        EventBus.getDefault().post(new StickersRecommendEvent("OnceType"));
                                    }

                                    // For example, if the first page ends at published_at 1500,
                                    // the next call passes 1500 and takes the append branch.
                                    setCursorId(last_published_at);
                                    // The server reported no more items, so the footer moves to
                                    // TheOver and paging stops.
                                    if (isAllDone) {
                                        if (mHandler != null) {
                                            mHandler.sendEmptyMessage(HandleFooterOverViewMessageWhat);
                                        }
                                    }
                                });
                            }
                        }

                        @Override
                        public void error(ErrorBean error) {
                            super.error(error);
                            ErrorMsgUtil.NetErrorTip(getActivity(), error);
                            // Shows the error tip and sets the footer to TheEnd, which also clears
                            // mRequestNeting.
                            mHandler.sendEmptyMessage(HandleFooterEndMessageWhat);
                        }

                        @Override
                        public void failure(VolleyError error) {
                            super.failure(error);
                            ErrorMsgUtil.NetErrorTip(getActivity());
                            // Network failure: same footer handling as a server error, with a
                            // generic tip.
                            mHandler.sendEmptyMessage(HandleFooterEndMessageWhat);
                        }
                    });
        }
    }

    /**
     * SuggestFollow数据
     */
    final void requestSuggestFollowData() {
        // Asks for suggested follows only when at least 60480000 ms have passed since the stored
        // "suggest_time".
        long lastTime = SharedPrefUtil.getAppInfoLong("suggest_time");
        long currentTime = new Date().getTime();
        if (currentTime - lastTime >= 60480000) {
            TimelineController.timelineSuggestFollow(10,
                    0,
                    0,
                    null,
                    new IControllerCallback<List<SuggestFollowBean>>() {
                        @Override
                        public void success(final List<SuggestFollowBean> suggestFollowBeanList, String response, long last_published_at, boolean isFooter) {
                            super.success(suggestFollowBeanList, response, last_published_at, isFooter);
                            if (!TextUtil.isNull(mTimeLineCardEntityList)) {
                                if (getActivity() != null) {
                                    getActivity().runOnUiThread(() -> {
                                        if (suggestFollowBeanList != null && suggestFollowBeanList.size() > 0) {
                                            // The suggestion card goes in at index 2 only when the
                                            // list has two or more rows. With 2 rows it is
                                            // appended at the end; with 1 row add(2) would throw,
                                            // so it is skipped.
                                            if (mTimeLineCardEntityList.size() > 1) {
                                                mTimeLineCardEntityList.add(2, new TimeLineCardEntity(suggestFollowBeanList, BaseCardRecyclerAdapter.getSuggestFollowType()));
                                            }
                                        }
                                        mTimelineCardRecyclerAdapter.notifyDataSetChanged();
                                    });
                                }
                            }
                        }
                    });
        }
    }

    /**
     * ADs数据
     */
    final void requestAdsData() {
        // Attaches the first two ad banners to the first timeline row, unless both are already
        // recorded. doubleCount counts stored "timeline_ads_key" strings that match a banner's
        // timestamp; 2 or more clears the banners.
        TimelineController.timelineAds(new IControllerCallback<List<AdBannerBean>>() {

            @Override
            public void success(final List<AdBannerBean> adsBeanList, String response, long last_published_at, boolean isFooter) {
                super.success(adsBeanList, response, last_published_at, isFooter);
                if (!TextUtil.isNull(mTimeLineCardEntityList) && getActivity() != null) {
                    getActivity().runOnUiThread(() -> {
                        if (adsBeanList != null) {
                            if (adsBeanList.size() >= 2) {
                                List<AdBannerBean> newAdBannerbeanList = adsBeanList.subList(0, 2);
                                int doubleCount = 0;
                                List<String> stringList = SharedPrefUtil.getInfoList("timeline_ads_key");
                                if (TextUtil.isValidate(stringList)) {
                                    for (String str : stringList) {
                                        for (AdBannerBean bean : newAdBannerbeanList) {
                                            if (str.equals(String.valueOf(bean.timestamp))) {
                                                doubleCount++;
                                            }
                                        }
                                    }
                                }
                                //作为第一条数据的子项
                                if (doubleCount < 2) {
                                    // Fewer than two matches: both banners are shown on row 0.
                                    mTimeLineCardEntityList.get(0).setAdBannerBeanList(newAdBannerbeanList);
                                } else {
                                    mTimeLineCardEntityList.get(0).setAdBannerBeanList(null);
                                }
                            } else {
                                // Fewer than two banners returned, so row 0 gets none.
                                mTimeLineCardEntityList.get(0).setAdBannerBeanList(null);
                            }
                        } else {
                            mTimeLineCardEntityList.get(0).setAdBannerBeanList(null);
                        }
                        mTimelineCardRecyclerAdapter.notifyDataSetChanged();
                    });
                }
            }
        });
    }

    /**
     * Zero selects a first-page reload. Positive values come from server or cache published_at.
     */
    public void setCursorId(long cursor) {
        cursor_id = cursor;
    }

    public long getCursorId() {
        return cursor_id;
    }

    /**
     * Every request asks for items after the cursor.
     */
    public boolean isNextCursor() {
        return true;
    }

    /**
     * Has no body here; it is called right after a first page is shown.
     */
    public void firstLoadPinHead() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Page-time analytics, matched by onPageEnd in onPause.
        MobclickAgent.onPageStart(FollowingSubTabFragment.class.getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the page timing opened in onResume.
        MobclickAgent.onPageEnd(FollowingSubTabFragment.class.getSimpleName());
    }
}
