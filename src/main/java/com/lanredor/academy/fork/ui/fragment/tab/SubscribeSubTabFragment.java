/*
 * Shows the signed-in user's subscribed tag channels, followed by recommended channels, in a
 * pull-to-refresh list, and shows a login/register panel instead when signed out. When the view is
 * created, cached subscriptions are read from the database on a pool thread and then requested
 * again from the server. Each subscription result is turned into cards with unseen-photo counts
 * and then triggers a recommendation request. Both card lists are merged into the adapter's
 * backing list on mHandler's thread. mHandler messages stop the refresh spinner and clear the
 * mRequestNeting flag, which blocks a new subscription request while one is pending. Event-bus
 * login, logout and subscribe events restart or clear this flow.
 */
package com.lanredor.academy.fork.ui.fragment.tab;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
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
import com.lanredor.academy.fork.bean.tag.ChannelBean;
import com.lanredor.academy.fork.bean.tag.SubscribeBean;
import com.lanredor.academy.fork.controller.TagController;
import com.lanredor.academy.fork.support.callbacks.IControllerCallback;
import com.lanredor.academy.fork.support.callbacks.INestedCallback;
import com.lanredor.academy.fork.support.database.table.RecordSubscribeTable;
import com.lanredor.academy.fork.support.database.task.RecordSubscribeDbTask;
import com.lanredor.academy.fork.support.database.task.SubscribeDbTask;
import com.lanredor.academy.fork.support.error.ErrorMsgUtil;
import com.lanredor.academy.fork.support.events.LoginMessageEvent;
import com.lanredor.academy.fork.support.events.LogoutMessageEvent;
import com.lanredor.academy.fork.support.events.SubscribeTagEvent;
import com.lanredor.academy.fork.support.handler.RefreshPtrUIHandler;
import com.lanredor.academy.fork.support.thread.PriorityRunnable;
import com.lanredor.academy.fork.support.thread.PriorityThreadPoolManager;
import com.lanredor.academy.fork.support.utils.DensityUtil;
import com.lanredor.academy.fork.support.utils.FontsUtil;
import com.lanredor.academy.fork.support.utils.IntentUtil;
import com.lanredor.academy.fork.support.utils.TextUtil;
import com.lanredor.academy.fork.ui.adapter.SubscribeCardRecyclerAdapter;
import com.lanredor.academy.fork.ui.adapter.entities.SubscribeCardEntity;
import com.lanredor.academy.fork.widgets.RecyclerView.NestedRecyclerView;
import com.umeng.analytics.MobclickAgent;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SubscribeSubTabFragment extends Fragment {
    public static final String TAG = SubscribeSubTabFragment.class.getSimpleName();

    @InjectView(R.id.pull_refresh_pcfl)
    PtrClassicFrameLayout pull_refresh_pcfl;
    @InjectView(R.id.list_recyclerview)
    NestedRecyclerView list_recyclerview;
    private LinearLayoutManager mLayoutManager;

    //订阅内容
    private List<SubscribeCardEntity> mSubscribeCardEntityList;
    /**
     * Recommendation cards: a type-2 header card at index 0, then one card per recommended
     * channel, with the last card flagged.
     */
    private List<SubscribeCardEntity> mRecommendedCardEntityList;
    /**
     * The adapter is bound to mSubscribeCardEntityList, which is the list actually shown. The
     * subscription and recommendation lists are only sources that handlerTagInfo copies into it.
     */
    private SubscribeCardRecyclerAdapter mSubscribeCardRecyclerAdapter;

    /**
     * Subscription cards built by getSubscribeSuccess: a type-1 header, an optional "all" card,
     * then one card per channel.
     */
    private List<SubscribeCardEntity> mSubscriptionCardEntityList;

    /**
     * Set only when smoothToTopOrRefresh starts a refresh from code. It lets checkCanDoRefresh
     * skip the nested-scroll permission and makes onRefreshBegin wait one second before
     * requesting.
     */
    boolean isAutoRefresh = false;
    /**
     * Set by the list's nested-scroll callback and reset when the header settles back at position
     * 0. A manual pull starts only while it is true.
     */
    boolean isAllowPullRefresh = false;

    @InjectView(R.id.layout_login_or_register_rl)
    RelativeLayout layout_login_or_register_rl;

    /**
     * True from the moment a subscription request starts until one of the mHandler messages clears
     * it.
     */
    private boolean mRequestNeting = false;

    /**
     * Message codes for mHandler. Clear empties the shown list and update redraws it, while error
     * only ends the refresh. All three stop the spinner and clear mRequestNeting.
     */
    private static final int HandleClearTimeLineMessageWhat = 1;
    private static final int HandleUpdateTimeLineMessageWhat = 2;
    private static final int HandleErrorTimeLineMessageWhat = 3;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HandleClearTimeLineMessageWhat:
                    // Each target is null-checked because a message can be handled before
                    // initializeData or view injection has run.
                    if (mSubscribeCardEntityList != null) {
                        mSubscribeCardEntityList.clear();
                    }
                    if (mSubscribeCardRecyclerAdapter != null) {
                        mSubscribeCardRecyclerAdapter.notifyDataSetChanged();
                    }
                    if (pull_refresh_pcfl != null) {
                        pull_refresh_pcfl.refreshComplete();
                    }
                    mRequestNeting = false;
                    break;
                case HandleUpdateTimeLineMessageWhat:
                    if (mSubscribeCardRecyclerAdapter != null) {
                        mSubscribeCardRecyclerAdapter.notifyDataSetChanged();
                    }
                    if (pull_refresh_pcfl != null) {
                        pull_refresh_pcfl.refreshComplete();
                    }
                    mRequestNeting = false;
                    break;
                case HandleErrorTimeLineMessageWhat:
                    if (pull_refresh_pcfl != null) {
                        pull_refresh_pcfl.refreshComplete();
                    }
                    mRequestNeting = false;
                    break;
            }
        }
    };

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_subscription, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Injection must come before initializeView, which dereferences the injected views
        // straight away.
        ButterKnife.inject(this, view);

        // Paired with UnregisterEventBus in onDestroy. Registering here means events arrive only
        // once the views exist.
        App.RegisterEventBus(this);

        // The data comes first because initializeView binds the adapter and layout manager created
        // here.
        initializeData();
        initializeView();
    }

    /**
     * Each object is created only when it is null, so recreating the view reuses the existing
     * lists, adapter and layout manager.
     */
    protected void initializeData() {
        if (mSubscribeCardEntityList == null) {
            mSubscribeCardEntityList = new ArrayList<>();
        }
        if (mSubscriptionCardEntityList == null) {
            mSubscriptionCardEntityList = new ArrayList<>();
        }
        if (mRecommendedCardEntityList == null) {
            mRecommendedCardEntityList = new ArrayList<>();
        }
        if (mSubscribeCardRecyclerAdapter == null) {
            mSubscribeCardRecyclerAdapter = new SubscribeCardRecyclerAdapter(getActivity(), mSubscribeCardEntityList);
            mSubscribeCardRecyclerAdapter.setTagPhotosDefaultTab(1);
        }
        if (mLayoutManager == null) {
            mLayoutManager = new LinearLayoutManager(getActivity());
        }
    }

    @SuppressLint("InflateParams")
    protected void initializeView() {
        layout_login_or_register_rl.setVisibility(View.GONE);
        FontsUtil.applyARegularFont(getActivity(), layout_login_or_register_rl);
        // The 150 dp top padding is converted to pixels for the device density.
        int paddingValue = DensityUtil.dip2px(150.0F);
        layout_login_or_register_rl.setPadding(0, paddingValue, 0, 0);

        final View headerImageView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_refresh_loading, null);
        pull_refresh_pcfl.setHeaderView(headerImageView);
        pull_refresh_pcfl.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The flag is consumed here, so the next pull is treated as manual. The
                // programmatic refresh waits 1000 ms on the main looper before requesting.
                if (isAutoRefresh) {
                    isAutoRefresh = false;
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        public void run() {
                            volley_net();
                        }
                    }, 1000);
                } else {
                    volley_net();
                }
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                boolean boo = true;
                if (isAutoRefresh) {
                    if (list_recyclerview.canScrollVertically(-1)) {
                        boo = false;
                    }
                } else {
                    if (!isAllowPullRefresh || list_recyclerview.canScrollVertically(-1)) {
                        boo = false;
                    }
                }
                return boo;
            }
        });

        pull_refresh_pcfl.addPtrUIHandler(new RefreshPtrUIHandler() {
            @Override
            public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
                // Once the header is back at rest, the permission is dropped, so every pull needs
                // a fresh nested-scroll signal.
                if (ptrIndicator.getCurrentPosY() == 0) {
                    isAllowPullRefresh = false;
                }
            }
        });

        list_recyclerview.setINestedCallback(new INestedCallback() {
            @Override
            public void nestedScroll(boolean condition) {
                isAllowPullRefresh = condition;
            }
        });

        //图片数据列表Recycler的一些基本设置
        list_recyclerview.setHasFixedSize(true);
        list_recyclerview.setLayoutManager(mLayoutManager);
        list_recyclerview.setAdapter(mSubscribeCardRecyclerAdapter);

        //加载数据
        if (App.isLogin()) {
            LoginStatus();
            LoadData();
        } else {
            LogoutStatus();
        }
    }

    private void LoadData() {
        // The priority is one above normal. The database read runs on the pool instead of the main
        // thread.
        PriorityThreadPoolManager.execute(new PriorityRunnable(Thread.NORM_PRIORITY + 1) {
            @Override
            public void run() {
                SubscribeBean subscribeBean = SubscribeDbTask.getAllBean();
                // The cached subscriptions are shown first. getSubscribeSuccess also fires the
                // recommendation request, and then volley_net fetches fresh subscriptions.
                getSubscribeSuccess(subscribeBean);
                volley_net();
            }
        });
    }

    @OnClick(R.id.sign_btn_layout_fl)
    void sign_btn_layout_fl_click(View view) {
        IntentUtil.toPhoneSignTabActivity(getActivity(), true, 1001);
    }

    /**
     * After login, the list is shown and refreshed straight from the network, without reading the
     * cache first.
     */
    public void onEventMainThread(LoginMessageEvent event) {
        LoginStatus();
        volley_net();
    }

    public void onEventMainThread(LogoutMessageEvent event) {
        // The list is emptied through the handler, so the spinner stops and mRequestNeting is
        // cleared on the handler thread.
        mHandler.sendEmptyMessage(HandleClearTimeLineMessageWhat);
        LogoutStatus();
    }

    /**
     * Any subscription change refetches the subscriptions, and through them the recommendations.
     */
    public void onEvent(SubscribeTagEvent event) {
        volley_net();
    }

    public void LogoutStatus() {
        pull_refresh_pcfl.setVisibility(View.GONE);
        layout_login_or_register_rl.setVisibility(View.VISIBLE);
    }

    public void LoginStatus() {
        pull_refresh_pcfl.setVisibility(View.VISIBLE);
        layout_login_or_register_rl.setVisibility(View.GONE);
    }

    public void smoothToTop() {
        // 动画显示全局 Tab
        if (list_recyclerview != null) {
            list_recyclerview.showNav();
        }

        if (list_recyclerview != null) {
            // If the list is far down, it jumps to item 4 first so the smooth scroll animates over
            // at most four items. For example, with item 30 first visible, it jumps to 4 and then
            // animates to 0.
            if (mLayoutManager.findFirstVisibleItemPosition() > 4) {
                list_recyclerview.scrollToPosition(4);
            }
            list_recyclerview.smoothScrollToPosition(0);
        }
    }

    public void smoothToTopOrRefresh() {
        // If the first item is not fully visible, the list scrolls to the top. Otherwise it starts
        // a programmatic refresh, unless a refresh is already running.
        if (mLayoutManager.findFirstCompletelyVisibleItemPosition() != 0) {
            smoothToTop();
        } else {
            if (list_recyclerview != null) {
                list_recyclerview.showNav();
            }
            if (!pull_refresh_pcfl.isRefreshing()) {
                // The flag must be set before autoRefresh, so that checkCanDoRefresh and
                // onRefreshBegin see it.
                isAutoRefresh = true;
                pull_refresh_pcfl.autoRefresh();
            }
        }
    }

    @Override
    public void onDestroy() {
        App.UnregisterEventBus(this);
        super.onDestroy();
    }

    /**
     * Entry point for every refresh path. It is synchronized on the fragment, like the other
     * request and merge methods.
     */
    final synchronized void volley_net() {
        volley_net_subscription();
    }

    private synchronized void volley_net_subscription() {
        // A call made while a request is pending is dropped. The flag is cleared only by an
        // mHandler message, which on success comes after handlerTagInfo's merge.
        if (mRequestNeting) {
            return;
        }

        mRequestNeting = true;

        TagController.getSubscribe(new IControllerCallback<SubscribeBean>() {
            @Override
            public void success(SubscribeBean objects, String message, long appendId, boolean hasLoadOver) {
                // getSubscribeSuccess builds the cards and then requests the recommendations
                // itself.
                getSubscribeSuccess(objects);
            }

            @Override
            public void error(ErrorBean errorBean) {
                super.error(errorBean);

                // The spinner ends, but the recommendations are still fetched so that section can
                // still be shown.
                mHandler.sendEmptyMessage(HandleErrorTimeLineMessageWhat);
                volley_net_recommend_subscribe();
            }

            @Override
            public void failure(VolleyError error) {
                super.failure(error);

                mHandler.sendEmptyMessage(HandleErrorTimeLineMessageWhat);
                volley_net_recommend_subscribe();
            }
        });
    }

    private synchronized void volley_net_recommend_subscribe() {
        TagController.getRecommendSubscribeTagWithSuccessBlock(new IControllerCallback<List<ChannelBean>>() {
            @Override
            public void success(List<ChannelBean> object, String message, long appendId, boolean hasLoadOver) {
                // A null result keeps the previous recommendations, and handlerTagInfo still
                // re-merges them.
                if (object != null) {
                    List<SubscribeCardEntity> subscribeCardEntityList = new ArrayList<>();
                    subscribeCardEntityList.add(new SubscribeCardEntity(2));
                    for (ChannelBean channelBean : object) {
                        subscribeCardEntityList.add(new SubscribeCardEntity(channelBean, 2, channelBean.photos_count));
                    }

                    if (mRecommendedCardEntityList == null) {
                        mRecommendedCardEntityList = new ArrayList<>();
                    } else {
                        mRecommendedCardEntityList.clear();
                    }
                    // The list always holds at least the header card, so size - 1 is never
                    // negative.
                    subscribeCardEntityList.get(subscribeCardEntityList.size() - 1).setLastItem(true);
                    mRecommendedCardEntityList.addAll(subscribeCardEntityList);
                }

                // The merge runs even when the result was null.
                handlerTagInfo();
            }

            @Override
            public void error(ErrorBean errorBean) {
                super.error(errorBean);
                mHandler.sendEmptyMessage(HandleErrorTimeLineMessageWhat);
                ErrorMsgUtil.NetErrorTip(getActivity(), errorBean);
            }

            @Override
            public void failure(VolleyError error) {
                super.failure(error);
                mHandler.sendEmptyMessage(HandleErrorTimeLineMessageWhat);
                ErrorMsgUtil.NetErrorTip(getActivity());
            }
        });
    }

    /**
     * Called both from the pool thread with cached data and from the network callback. When data
     * or its channels are null, the previous subscription cards are kept.
     */
    private synchronized void getSubscribeSuccess(SubscribeBean data) {
        if (data != null && data.channels != null) {
            List<SubscribeCardEntity> subscribeCardEntityList = new ArrayList<>();
            subscribeCardEntityList.add(new SubscribeCardEntity(1));
            int allTagPhotoCount = 0;
            List<RecordSubscribeTable> recordSubscribeTableList = RecordSubscribeDbTask.getAllTable();
            Map<String, Integer> recordSubscribeMap = new HashMap<>();
            if (recordSubscribeTableList != null) {
                for (RecordSubscribeTable recordSubscribeTable : recordSubscribeTableList) {
                    // When several records share a tag name, only the first record's count is
                    // used.
                    if (!recordSubscribeMap.containsKey(recordSubscribeTable.tagName)) {
                        recordSubscribeMap.put(recordSubscribeTable.tagName, recordSubscribeTable.photos_count);
                    }
                }
            }

            for (ChannelBean channelBean : data.channels) {
                int count;
                if (recordSubscribeMap.containsKey(channelBean.name)) {
                    // Unseen count is the channel's photo count minus the recorded count. For
                    // example, 120 photos with 100 recorded gives 20. With 130 recorded it gives
                    // -10, which is clamped to 0. An unrecorded tag with 50 photos gives 50.
                    count = channelBean.photos_count - recordSubscribeMap.get(channelBean.name);
                } else {
                    count = channelBean.photos_count;
                }

                if (count <= 0) {
                    count = 0;
                }

                allTagPhotoCount += count;
            }

            if (mSubscriptionCardEntityList == null) {
                mSubscriptionCardEntityList = new ArrayList<>();
            } else {
                mSubscriptionCardEntityList.clear();
            }

            // The "all" card is added only when there is a valid latest cover and more than one
            // channel. Its count is the summed unseen photos, capped at 999. For example, 20 + 50
            // + 1200 = 1270 becomes 999.
            if (TextUtil.isValidate(data.latest_cover) && data.channels.size() > 1) {
                ChannelBean channelBean = new ChannelBean();
                channelBean.name = App.getContext().getString(R.string.TEXT_SUBSCRIPTION_ALL);
                channelBean.cover = data.latest_cover;
                channelBean.participate_count = 0;
                if (allTagPhotoCount > 999) {
                    allTagPhotoCount = 999;
                }
                channelBean.photos_count = allTagPhotoCount;
                subscribeCardEntityList.add(new SubscribeCardEntity(channelBean, 1, channelBean.photos_count, true));
            }

            // The same per-channel count is computed again, this time for each channel's own card.
            for (ChannelBean channelBean : data.channels) {
                int count;
                if (recordSubscribeMap.containsKey(channelBean.name)) {
                    count = channelBean.photos_count - recordSubscribeMap.get(channelBean.name);
                } else {
                    count = channelBean.photos_count;
                }

                if (count <= 0) {
                    count = 0;
                }

                subscribeCardEntityList.add(new SubscribeCardEntity(channelBean, 1, count));
            }

            // If there are no channels, the flag lands on the header card.
            subscribeCardEntityList.get(subscribeCardEntityList.size() - 1).setLastItem(true);

            mSubscriptionCardEntityList.addAll(subscribeCardEntityList);
        }

        handlerTagInfo();
        // Recommendations are requested after every subscription result, cached or network, and
        // even when the result was empty.
        volley_net_recommend_subscribe();
    }

    /**
     * Builds the shown list as the subscription cards followed by the recommendation cards. A
     * recommended channel is marked subscribed when its name matches a type-1 content card.
     */
    private synchronized void handlerTagInfo() {
        final List<SubscribeCardEntity> tagInfoList = new ArrayList<>();

        if (mSubscriptionCardEntityList != null) {
            tagInfoList.addAll(mSubscriptionCardEntityList);
        }

        Map<Integer, String> allSubscriptionNameMap = new HashMap<>();
        for (int index = 0; index < mSubscriptionCardEntityList.size(); index++) {
            SubscribeCardEntity entity = mSubscriptionCardEntityList.get(index);
            // Only content cards are matched, and the "all" card counts as one, since it is also
            // type-1 content.
            if (entity.getSectionHeaderType() == 0 && entity.getContentType() == 1) {
                allSubscriptionNameMap.put(index, entity.getChannelBean().name);
            }
        }
        if (mRecommendedCardEntityList != null) {
            for (SubscribeCardEntity entity : mRecommendedCardEntityList) {
                if (entity.getSectionHeaderType() == 0 && entity.getContentType() == 2) {
                    if (allSubscriptionNameMap.containsValue(entity.getChannelBean().name)) {
                        entity.setSubscripbe(true);
                    } else {
                        entity.setSubscripbe(false);
                    }
                }
                tagInfoList.add(entity);
            }
        }

        // tagInfoList is a fresh copy, so later changes to the source lists do not affect it. The
        // shown list is swapped on the handler thread, which is the same thread that then calls
        // notifyDataSetChanged.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mSubscribeCardEntityList == null) {
                    mSubscribeCardEntityList = new ArrayList<>();
                }
                mSubscribeCardEntityList.clear();
                mSubscribeCardEntityList.addAll(tagInfoList);
                // The update message redraws the list, ends the spinner and clears mRequestNeting.
                mHandler.sendEmptyMessage(HandleUpdateTimeLineMessageWhat);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page-start call here is paired with the page-end call in onPause, both under the
        // class's simple name.
        MobclickAgent.onPageStart(SubscribeSubTabFragment.class.getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(SubscribeSubTabFragment.class.getSimpleName());
    }
}
