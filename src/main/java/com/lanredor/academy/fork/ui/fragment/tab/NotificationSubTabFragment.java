/*
 * Shows one type of notification (all, comment, like, fork, mention or follow) as a paged list
 * with pull-to-refresh when the user is logged in, and a sign-in prompt when not. After the view
 * is bound, cached rows are read from the local database, then pages are fetched over the network
 * with a cursor: cursor 0 replaces the list and a larger cursor appends to it. Network callbacks
 * only change the list and post a message code to mHandler. mHandler then updates the adapter, the
 * empty text, the spinner and the footer state, and clears the in-flight flag. Tabs keep each
 * other fresh through EventBus refresh events, and login, logout and follow events update the
 * view.
 */
package com.lanredor.academy.fork.ui.fragment.tab;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.lanredor.academy.fork.App;
import com.lanredor.academy.fork.R;
import com.lanredor.academy.fork.bean.error.ErrorBean;
import com.lanredor.academy.fork.controller.UserController;
import com.lanredor.academy.fork.custom.AMediumTextView;
import com.lanredor.academy.fork.custom.ARegularButton;
import com.lanredor.academy.fork.custom.ARegularTextView;
import com.lanredor.academy.fork.support.callbacks.DBControllerCallback;
import com.lanredor.academy.fork.support.callbacks.IControllerCallback;
import com.lanredor.academy.fork.support.error.ErrorMsgUtil;
import com.lanredor.academy.fork.support.events.FollowMessageEvent;
import com.lanredor.academy.fork.support.events.LoginMessageEvent;
import com.lanredor.academy.fork.support.events.LogoutMessageEvent;
import com.lanredor.academy.fork.support.events.RefreshNotificationMessageEvent;
import com.lanredor.academy.fork.support.handler.RefreshPtrUIHandler;
import com.lanredor.academy.fork.support.utils.ColorFilterUtil;
import com.lanredor.academy.fork.support.utils.DensityUtil;
import com.lanredor.academy.fork.support.utils.FontsUtil;
import com.lanredor.academy.fork.support.utils.IntentUtil;
import com.lanredor.academy.fork.support.utils.TextUtil;
import com.lanredor.academy.fork.ui.adapter.NotificationCardRecyclerAdapter;
import com.lanredor.academy.fork.ui.adapter.entities.NotificationEntity;
import com.lanredor.academy.fork.widgets.CircularProgressBar.CircularProgressBar;
import com.lanredor.academy.fork.widgets.RecyclerView.NestedRecyclerView;
import com.lanredor.academy.fork.widgets.loading.LoadingFooter;
import com.lanredor.academy.fork.widgets.loading.OnLoadNextListener;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

import java.util.ArrayList;
import java.util.List;

public class NotificationSubTabFragment extends Fragment {
    /**
     * These type strings are sent to the controller and compared with event payloads. AllType is
     * also the default when no arguments exist.
     */
    public static final String CommentType = "comment";
    public static final String LikeType = "like";
    public static final String ForkType = "fork";
    public static final String MentionType = "mention";
    public static final String FollowType = "follow";
    public static final String AllType = "all";
    /**
     * Argument key under which the constructor stores the type and onCreate reads it back.
     */
    private static final String NotificationTypeBundle = "notification_type_bundle";

    @InjectView(R.id.pull_refresh_pcfl)
    PtrClassicFrameLayout pull_refresh_pcfl;
    @InjectView(R.id.list_recyclerview)
    NestedRecyclerView list_recyclerview;
    @InjectView(R.id.loading_cpb)
    CircularProgressBar loading_cpb;
    @InjectView(R.id.empty_message_state_artv)
    ARegularTextView empty_message_state_artv;
    @InjectView(R.id.layout_login_or_register_rl)
    View layout_login_or_register_rl;

    /**
     * Kept across view recreation, since initializeData only creates the list and adapter when
     * they are null. The adapter is built over this same list, so every change here needs a notify
     * before it shows.
     */
    protected List<NotificationEntity> mNotificationEntities;
    protected NotificationCardRecyclerAdapter mNotificationdapter;
    protected LoadingFooter mLoadingFooter;
    /**
     * The scroll listener calls this when the user stops near the bottom. It runs the one-argument
     * overload with error tips on.
     */
    private OnLoadNextListener mLoadNextListener = this::volley_net_notification;
    protected LinearLayoutManager mLayoutManager;
    /**
     * Cursor for the next request. 0 asks for the first page, and each success stores the cursor
     * the server returns.
     */
    private long mCursorId = 0;
    protected String mNotificationType = AllType;

    /**
     * The type also goes in the arguments, which the system hands back when it recreates this
     * fragment through the no-arg constructor.
     */
    @SuppressLint("ValidFragment")
    public NotificationSubTabFragment(String mNotificationType) {
        this.mNotificationType = mNotificationType;
        Bundle bundle = new Bundle();
        bundle.putString(NotificationTypeBundle, mNotificationType);
        setArguments(bundle);
    }

    public NotificationSubTabFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments, when present, override the AllType default, so a fragment recreated by the
        // system keeps its type.
        if (getArguments() != null) {
            mNotificationType = getArguments().getString(NotificationTypeBundle);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notification, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fields must be bound before initializeView uses them. initializeData must also run
        // first, because initializeView attaches its adapter and layout manager.
        ButterKnife.inject(this, view);
        // Registration lasts until onDestroy, so this instance may still be registered when its
        // view is rebuilt. The guard stops a second registration in that case.
        if (!EventBus.getDefault().isRegistered(this)) App.RegisterEventBus(this);
        initializeData();
        initializeView();
        // The database load runs last, after the adapter is attached, so its notify reaches a
        // bound list.
        Location_db_notification();
    }

    /**
     * When more than 16 rows lie above the screen, this first jumps to row 16 and then to row 0.
     * For example, first visible 40 goes to 16 then 0, while first visible 5 goes straight to 0.
     */
    public void smoothToTop() {
        if (list_recyclerview != null) {
            list_recyclerview.showNav();
        }
        if (list_recyclerview != null) {
            if (mLayoutManager.findFirstVisibleItemPosition() > 16) {
                list_recyclerview.scrollToPosition(16);
            }
            list_recyclerview.scrollToPosition(0);
        }
    }

    /**
     * Scrolls to the top if the list is not there yet. If it already is, this starts a refresh
     * instead, unless one is already running.
     */
    public void smoothToTopOrRefresh() {
        if (list_recyclerview != null) {
            list_recyclerview.showNav();
        }
        if (list_recyclerview != null) {
            if (list_recyclerview.canScrollVertically(-1)) {
                if (mLayoutManager.findFirstVisibleItemPosition() > 16) {
                    list_recyclerview.scrollToPosition(16);
                }
                list_recyclerview.scrollToPosition(0);
            } else {
                if (!pull_refresh_pcfl.isRefreshing()) {
                    // Marks the refresh as automatic, so checkCanDoRefresh skips the
                    // isAllowPullRefresh gate and onRefreshBegin waits a second before loading.
                    isAutoRefresh = true;
                    pull_refresh_pcfl.autoRefresh();
                }
            }
        }
    }

    private void initializeData() {
        // The null checks keep the list, the adapter and their rows when only the view is
        // recreated.
        if (mNotificationEntities == null) {
            mNotificationEntities = new ArrayList<>();
        }
        if (mNotificationdapter == null) {
            mNotificationdapter = new NotificationCardRecyclerAdapter(
                    getActivity(),
                    mNotificationEntities
            );
        }
        // A new layout manager is made each time, because a LayoutManager can be attached to only
        // one RecyclerView and the old view is gone.
        mLayoutManager = new LinearLayoutManager(getActivity());
    }

    @SuppressLint("InflateParams")
    private void initializeView() {
        empty_message_state_artv.setVisibility(View.GONE);
        FontsUtil.applyARegularFont(getActivity(), empty_message_state_artv);

        FontsUtil.applyARegularFont(getActivity(), layout_login_or_register_rl);
        // A 150dp top padding pushes the content of the sign-in prompt down from its top edge.
        int height = DensityUtil.dip2px(150);
        layout_login_or_register_rl.setPadding(0, height, 0, 0);
        loading_cpb.getLayoutParams().width = DensityUtil.dip2px(20);
        loading_cpb.getLayoutParams().height = DensityUtil.dip2px(20);
        pull_refresh_pcfl.setHeaderView(LayoutInflater.from(getActivity()).inflate(R.layout.layout_refresh_loading, null));
        pull_refresh_pcfl.setPtrHandler(new PtrHandler() {
            // An automatic refresh needs only that the list is at the top. It works even while
            // isAllowPullRefresh is false.
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                /**
                 * 只有列表滑到最上面才能刷新
                 * 滑动刷新，还需要 isAllowPullRefresh 为 true
                 */
                if (isAutoRefresh) {
                    return !list_recyclerview.canScrollVertically(-1);
                }
                return isAllowPullRefresh && !list_recyclerview.canScrollVertically(-1);
            }

            // Both paths reset the cursor to 0 so the reply replaces the list. The automatic path
            // first waits 1000 ms on the main looper.
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                if (isAutoRefresh) {
                    isAutoRefresh = false;
                    new Handler(Looper.getMainLooper()).postDelayed(() -> {
                        setCursorId(0);
                        volley_net_notification();
                    }, 1000);
                } else {
                    setCursorId(0);
                    volley_net_notification();
                }
                // The all tab asks the comment, like, fork and follow tabs to reload, and any
                // typed tab asks the all tab; mention is not in the list. onEvent reloads without
                // posting events, so a refresh never loops back.
                if (mNotificationType.equals(AllType)) {
                    EventBus.getDefault().post(new RefreshNotificationMessageEvent("net_type", CommentType));
                    EventBus.getDefault().post(new RefreshNotificationMessageEvent("net_type", LikeType));
                    EventBus.getDefault().post(new RefreshNotificationMessageEvent("net_type", ForkType));
                    EventBus.getDefault().post(new RefreshNotificationMessageEvent("net_type", FollowType));
                } else {
                    EventBus.getDefault().post(new RefreshNotificationMessageEvent("net_type", AllType));
                }
            }
        });

        // When the header returns to rest at position 0, pulling is disabled again until the
        // nested callback enables it.
        pull_refresh_pcfl.addPtrUIHandler(new RefreshPtrUIHandler() {
            @Override
            public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
                if (ptrIndicator.getCurrentPosY() == 0) {
                    isAllowPullRefresh = false;
                }
            }
        });

        // The list reports through this callback whether pulling may start, and isWhole is stored
        // as is.
        list_recyclerview.setINestedCallback(isWhole -> {
            isAllowPullRefresh = isWhole;
        });

        View ReyclerViewHeader;
        // Only the all tab gets the header with the push-settings button and the comment, mention
        // and repost rows, each opening its own activity. Other tabs get a second header layout
        // with nothing wired to it.
        if (AllType.equals(mNotificationType)) {
            ReyclerViewHeader = LayoutInflater.from(getActivity()).inflate(R.layout.component_header_push, null);
            ARegularButton header_push_arbtn = ButterKnife.findById(ReyclerViewHeader, R.id.header_push_arbtn);
            View bottom_lightgray_line_header_comments = ButterKnife.findById(ReyclerViewHeader, R.id.bottom_lightgray_line_header_comments);
            View bottom_lightgray_line_header_mention = ButterKnife.findById(ReyclerViewHeader, R.id.bottom_lightgray_line_header_mention);

            AMediumTextView notification_title_header_comments = ButterKnife.findById(ReyclerViewHeader, R.id.notification_title_header_comments);
            AMediumTextView notification_title_header_mention = ButterKnife.findById(ReyclerViewHeader, R.id.notification_title_header_mention);
            AMediumTextView notification_title_header_reposts = ButterKnife.findById(ReyclerViewHeader, R.id.notification_title_header_reposts);
            FontsUtil.applyAMediumFont(getActivity(), notification_title_header_comments);
            FontsUtil.applyAMediumFont(getActivity(), notification_title_header_mention);
            FontsUtil.applyAMediumFont(getActivity(), notification_title_header_reposts);

            ColorFilterUtil.setDrawableColorFilter(header_push_arbtn, -14540254, -6710887);
            FontsUtil.applyARegularFont(getActivity(), header_push_arbtn);
            header_push_arbtn.setOnClickListener(view -> {
                IntentUtil.toSettingsPushActivity(getActivity());
            });
            RelativeLayout rl_comment = ButterKnife.findById(ReyclerViewHeader, R.id.notification_layout_rl_header_comments);
            rl_comment.setOnClickListener(view -> {
                IntentUtil.toCommentTagActivity(getActivity());
            });
            RelativeLayout rl_mention = ButterKnife.findById(ReyclerViewHeader, R.id.notification_layout_rl_header_mention);
            rl_mention.setOnClickListener(view -> {
                IntentUtil.toMentionTagActivity(getActivity());
            });
            RelativeLayout rl_reposts = ButterKnife.findById(ReyclerViewHeader, R.id.notification_layout_rl_header_reposts);
            rl_reposts.setOnClickListener(view -> {
                IntentUtil.toRepostsTagActivity(getActivity());
            });

            // The two divider lines and the three titles each get a left margin of
            // DensityUtil.get50DP(), set on their existing layout params.
            RelativeLayout.LayoutParams bottomParams_line_comments = (RelativeLayout.LayoutParams) bottom_lightgray_line_header_comments.getLayoutParams();
            bottomParams_line_comments.setMargins(DensityUtil.get50DP(), 0, 0, 0);
            RelativeLayout.LayoutParams bottomParams_line_mention = (RelativeLayout.LayoutParams) bottom_lightgray_line_header_mention.getLayoutParams();
            bottomParams_line_mention.setMargins(DensityUtil.get50DP(), 0, 0, 0);

            RelativeLayout.LayoutParams textParams_comments = (RelativeLayout.LayoutParams) notification_title_header_comments.getLayoutParams();
            textParams_comments.setMargins(DensityUtil.get50DP(), 0, 0, 0);
            RelativeLayout.LayoutParams textParams_mention = (RelativeLayout.LayoutParams) notification_title_header_mention.getLayoutParams();
            textParams_mention.setMargins(DensityUtil.get50DP(), 0, 0, 0);
            RelativeLayout.LayoutParams textParams_reposts = (RelativeLayout.LayoutParams) notification_title_header_reposts.getLayoutParams();
            textParams_reposts.setMargins(DensityUtil.get50DP(), 0, 0, 0);
        } else {
            ReyclerViewHeader = LayoutInflater.from(getActivity()).inflate(R.layout.component_header_push_type2, null);
        }

        mLoadingFooter = new LoadingFooter(getActivity());
        // The footer starts Idle, the only state in which the scroll listener may start loading
        // the next page.
        mLoadingFooter.setState(LoadingFooter.State.Idle);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        mLoadingFooter.getView().setLayoutParams(lp);
        list_recyclerview.setHasFixedSize(true);
        list_recyclerview.setLayoutManager(mLayoutManager);
        mNotificationdapter.setHeaderView(ReyclerViewHeader);
        // One extra header row is counted. The scroll listener uses this to tell a list holding
        // only header and footer rows from one with content.
        mNotificationdapter.setExtraHeaderCount(1);
        list_recyclerview.setAdapter(mNotificationdapter);
        mNotificationdapter.setFooterView(mLoadingFooter.getView());

        // Paging is checked only when the scroll state changes, and depends on the footer state.
        // TheOver stops for good, Loading waits for the request in flight, TheEnd (left by a
        // failure) waits until the user scrolls back up, and Idle loads near the bottom.
        list_recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // 已全部加载完，不再加载更多
                if (mLoadingFooter.getState() == LoadingFooter.State.TheOver) {
                    return;
                }
                if (mLoadingFooter.getState() == LoadingFooter.State.TheEnd) {
                    int firstVisibleItem = mLayoutManager.findFirstVisibleItemPosition();
                    int totalItemCount = mLayoutManager.getItemCount();
                    // TheEnd turns back to Idle only once at least 16 rows lie below the first
                    // visible one. With 40 rows, first visible 20 gives 21 <= 24 and re-arms;
                    // first visible 30 gives 31 <= 24, which is false, so it keeps waiting.
                    if ((firstVisibleItem + 1 <= totalItemCount - 16)) {
                        mLoadingFooter.setState(LoadingFooter.State.Idle);
                    } else {
                        return;
                    }
                } else if (mLoadingFooter.getState() == LoadingFooter.State.Loading) {
                    return;
                } else {
                    // 判断是否是底部
                    int firstVisibleItem = mLayoutManager.findFirstVisibleItemPosition();
                    int totalItemCount = mLayoutManager.getItemCount();
                    // Near the bottom means at most 15 rows past the first visible one; with 40
                    // rows, first visible 24 gives 25 >= 25 and loads. Totals of 0, 1, or just the
                    // header and footer rows never load.
                    if (firstVisibleItem + 1 >= totalItemCount - 15 && 1 != totalItemCount && totalItemCount != 0
                            && totalItemCount != mNotificationdapter.getExtraHeaderCount() + mNotificationdapter.getExtraFooterCount()) {
                        if (mLoadNextListener != null) {
                            // Setting Loading before the call makes later scroll events return
                            // early until mHandler moves the footer on.
                            mLoadingFooter.setState(LoadingFooter.State.Loading);
                            mLoadNextListener.onLoadNext();
                        }
                    }
                }
            }
        });
        // Picks the list or the sign-in prompt for the current login state; login and logout
        // events switch it later.
        if (App.isLogin()) {
            login();
        } else {
            logout();
        }
    }

    @OnClick(R.id.sign_btn_layout_fl)
    void sign_btn_layout_fl_click(View view) {
        IntentUtil.toPhoneSignTabActivity(getActivity(), true, 1001);
    }

    /**
     * 本地数据库
     */
    private void Location_db_notification() {
        // Without a login nothing is read, and no network load starts from here.
        if (App.isLogin()) {
            UserController.getNotificationsFromDB(getActivity(),
                    mNotificationType,
                    new DBControllerCallback<List<NotificationEntity>>() {
                        @Override
                        public void success(final List<NotificationEntity> notificationEntities, final long cursorId, final boolean isAllDone) {
                            // A reply that arrives after the fragment is detached is dropped.
                            // Otherwise the work moves to the UI thread, because it touches the
                            // list the adapter shows.
                            if (getActivity() != null) {
                                getActivity().runOnUiThread(() -> {
                                    // A cache result the helper rejects keeps the current rows and
                                    // sends no notify message.
                                    if (TextUtil.isValidate(notificationEntities)) {
                                        mNotificationEntities.clear();
                                        mNotificationEntities.addAll(notificationEntities);
                                        mHandler.sendEmptyMessage(HandlerListViewNotifyDataSetChanged);
                                    }
                                    // Cached pages carry their own cursor, so the next scroll load
                                    // continues after the cached rows. When isAllDone is set, the
                                    // cursor goes back to 0 and a first page is fetched from the
                                    // network, which then replaces these rows.
                                    setCursorId(cursorId);
                                    if (isAllDone) {
                                        setCursorId(0);
                                        volley_net_notification();
                                    }
                                });
                            }
                        }
                    });
        }
    }

    /**
     * Runs only for net_type events naming this tab's type. It fetches the first page again with
     * error tips off, and does nothing if a request is already running.
     */
    public void onEvent(RefreshNotificationMessageEvent event) {
        if (event.getRefreshType().equals("net_type")) {
            if (event.getNotificationType().equals(mNotificationType)) {
                setCursorId(0);
                volley_net_notification(false);
            }
        }
    }

    public void onEventMainThread(FollowMessageEvent event) {
        // Only the all and follow tabs update the follow state of rows for the event's screen
        // name.
        if (mNotificationType.equals(AllType) || mNotificationType.equals(FollowType)) {
            mNotificationdapter.updateItem(event.getScreenName(), event.isFollow());
        }
    }

    public void onEventMainThread(LoginMessageEvent event) {
        login();
    }

    public void onEventMainThread(LogoutMessageEvent event) {
        logout();
    }

    /**
     * Shows the list and hides the prompt; it loads no data itself.
     */
    public void login() {
        pull_refresh_pcfl.setVisibility(View.VISIBLE);
        layout_login_or_register_rl.setVisibility(View.GONE);
    }

    /**
     * Drops every row so nothing stays visible while logged out, and hides the empty text so only
     * the prompt shows.
     */
    public void logout() {
        mNotificationEntities.clear();
        mNotificationdapter.notifyDataSetChanged();
        empty_message_state_artv.setVisibility(View.GONE);
        pull_refresh_pcfl.setVisibility(View.GONE);
        layout_login_or_register_rl.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        // Unregistered before super, so no event reaches this fragment during teardown.
        App.UnregisterEventBus(this);
        super.onDestroy();
        App.Watch(this);
    }

    /**
     * Message codes for mHandler; only their being distinct matters.
     */
    protected static final int HandlerListViewNotifyDataSetChanged = 0x001;
    protected static final int HandlerStopLoading = 0x002;
    protected static final int HandlerRequestFailure = 0x004;
    /**
     * Built without a looper argument, so it uses the looper of the thread that creates the
     * fragment. Network callbacks post here so that views are changed on that thread.
     */
    @SuppressLint("HandlerLeak")
    protected Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // All three codes update the empty text, the adapter, the spinner and the refresh
            // header, and clear mRequestNeting so the next request may run. They differ only in
            // the footer state they leave: Idle for more pages, TheOver when done, TheEnd after a
            // failure.
            switch (msg.what) {
                case HandlerListViewNotifyDataSetChanged:
                    if (mNotificationEntities.size() == 0) {
                        empty_message_state_artv.setVisibility(View.VISIBLE);
                    } else if (mNotificationEntities.size() > 0) {
                        empty_message_state_artv.setVisibility(View.GONE);
                    }
                    mNotificationdapter.notifyDataSetChanged();
                    loading_cpb.setVisibility(View.GONE);
                    pull_refresh_pcfl.refreshComplete();
                    mLoadingFooter.setState(LoadingFooter.State.Idle);
                    mRequestNeting = false;
                    break;
                case HandlerStopLoading:
                    if (mNotificationEntities.size() == 0) {
                        empty_message_state_artv.setVisibility(View.VISIBLE);
                    } else if (mNotificationEntities.size() > 0) {
                        empty_message_state_artv.setVisibility(View.GONE);
                    }
                    mNotificationdapter.notifyDataSetChanged();
                    loading_cpb.setVisibility(View.GONE);
                    pull_refresh_pcfl.refreshComplete();
                    // The footer is set to TheOver so no more pages are requested.
                    mLoadingFooter.setState(LoadingFooter.State.TheOver);
                    mRequestNeting = false;
                    break;
                case HandlerRequestFailure:
                    loading_cpb.setVisibility(View.GONE);
                    if (mNotificationEntities.size() == 0) {
                        empty_message_state_artv.setVisibility(View.VISIBLE);
                    } else if (mNotificationEntities.size() > 0) {
                        empty_message_state_artv.setVisibility(View.GONE);
                    }
                    mNotificationdapter.notifyDataSetChanged();
                    pull_refresh_pcfl.refreshComplete();
                    mLoadingFooter.setState(LoadingFooter.State.TheEnd);
                    mRequestNeting = false;
                    break;
                // Unknown codes only hide the spinner.
                default:
                    loading_cpb.setVisibility(View.GONE);
                    break;
            }
        }
    };
    /**
     * Set by smoothToTopOrRefresh and cleared in onRefreshBegin, so it covers just one refresh.
     */
    boolean isAutoRefresh = false;
    /**
     * Pull refresh is allowed only while this is true. The nested callback sets it, and the
     * header's return to rest clears it.
     */
    boolean isAllowPullRefresh = false;

    /**
     * Default path for paging, refresh and the database load, with network errors shown to the
     * user.
     */
    protected void volley_net_notification() {
        volley_net_notification(true);
    }

    /**
     * True from sending a request until mHandler handles its result. A call in that window returns
     * without sending, and the dropped page load or refresh is not queued.
     */
    private boolean mRequestNeting = false;

    protected synchronized void volley_net_notification(final boolean isNetTip) {
        if (mRequestNeting) {
            return;
        }
        mRequestNeting = true;
        // Captured now, so the reply is judged by the cursor it was sent with, not by what the
        // field holds when the reply returns.
        final long requestCursorId = getCursorId();
        UserController.getNotifications(mNotificationType,
                0,
                requestCursorId,
                isIsNextCursor(),
                getActivity(),
                new IControllerCallback<List<NotificationEntity>>() {
                    @Override
                    public void success(List<NotificationEntity> notificationEntities, String jsonContent, long cursorId, boolean isAllDone) {
                        // A null list changes no rows but still stores the cursor and sends a
                        // message. A negative request cursor also leaves the rows unchanged.
                        if (notificationEntities != null) {
                            // The cursor the request was sent with decides, so a reset to 0 made
                            // while it runs does not turn this page's append into a replace.
                            if (requestCursorId > 0) {
                                mNotificationEntities.addAll(notificationEntities);
                            } else if (requestCursorId == 0) {
                                mNotificationEntities.clear();
                                mNotificationEntities.addAll(notificationEntities);
                            }
                        }
                        // The server's cursor becomes the start of the next page.
                        setCursorId(cursorId);
                        if (isAllDone) {
                            mHandler.sendEmptyMessage(HandlerStopLoading);
                        } else {
                            mHandler.sendEmptyMessage(HandlerListViewNotifyDataSetChanged);
                        }
                    }

                    // error receives an ErrorBean and failure a VolleyError. Both leave the footer
                    // at TheEnd through HandlerRequestFailure.
                    @Override
                    public void error(ErrorBean error) {
                        super.error(error);
                        // Tips are off for loads started by another tab's event, so only those
                        // loads stay silent on errors.
                        if (isNetTip) {
                            ErrorMsgUtil.NetErrorTip(getActivity(), error);
                        }
                        mHandler.sendEmptyMessage(HandlerRequestFailure);
                    }

                    @Override
                    public void failure(VolleyError error) {
                        super.failure(error);
                        if (isNetTip) {
                            ErrorMsgUtil.NetErrorTip(getActivity());
                        }
                        mHandler.sendEmptyMessage(HandlerRequestFailure);
                    }
                });
    }

    public void setCursorId(long cursor_id) {
        this.mCursorId = cursor_id;
    }

    public long getCursorId() {
        return this.mCursorId;
    }

    /**
     * Always true here and sent with every request; a subclass can override it.
     */
    public boolean isIsNextCursor() {
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page name pairs the class name with the type, for example
        // NotificationSubTabFragment:comment, so each tab is counted apart. onPause ends the same
        // name.
        MobclickAgent.onPageStart(NotificationSubTabFragment.class.getSimpleName() + ":" + mNotificationType);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(NotificationSubTabFragment.class.getSimpleName() + ":" + mNotificationType);
    }
}
