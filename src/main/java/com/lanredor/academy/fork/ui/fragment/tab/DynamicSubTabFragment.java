/*
 * Shows a timeline of dynamic cards behind a pull-to-refresh layout when logged in, and a
 * login/register prompt otherwise. On view creation it injects views, builds one shared entity
 * list and its adapter, wires refresh, then shows database rows before fetching from the network.
 * Network results and logout clears go through `mHandler`, which notifies the adapter, ends the
 * refresh and releases the `mRequestNeting` guard. A generation counter bumped on logout keeps
 * late responses from refilling the list.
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
import com.lanredor.academy.fork.bean.dynamic.DynamicBean;
import com.lanredor.academy.fork.bean.dynamic.DynamicPhotoBean;
import com.lanredor.academy.fork.bean.error.ErrorBean;
import com.lanredor.academy.fork.controller.TimelineController;
import com.lanredor.academy.fork.fresco.PreDownloadUtil;
import com.lanredor.academy.fork.support.callbacks.IControllerCallback;
import com.lanredor.academy.fork.support.database.task.DynamicDbTask;
import com.lanredor.academy.fork.support.error.ErrorMsgUtil;
import com.lanredor.academy.fork.support.events.LoginMessageEvent;
import com.lanredor.academy.fork.support.events.LogoutMessageEvent;
import com.lanredor.academy.fork.support.handler.RefreshPtrUIHandler;
import com.lanredor.academy.fork.support.thread.PriorityRunnable;
import com.lanredor.academy.fork.support.thread.PriorityThreadPoolManager;
import com.lanredor.academy.fork.support.utils.DensityUtil;
import com.lanredor.academy.fork.support.utils.FontsUtil;
import com.lanredor.academy.fork.support.utils.ImageUtil;
import com.lanredor.academy.fork.support.utils.IntentUtil;
import com.lanredor.academy.fork.support.utils.TextUtil;
import com.lanredor.academy.fork.ui.adapter.DynamicCardRecyclerAdapter;
import com.lanredor.academy.fork.ui.adapter.entities.DynamicCardEntity;
import com.lanredor.academy.fork.widgets.RecyclerView.NestedRecyclerView;
import com.umeng.analytics.MobclickAgent;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

import java.util.ArrayList;
import java.util.List;

public class DynamicSubTabFragment extends Fragment {
    public static final String TAG = DynamicSubTabFragment.class.getSimpleName();

    @InjectView(R.id.pull_refresh_pcfl)
    PtrClassicFrameLayout pull_refresh_pcfl;

    @InjectView(R.id.list_recyclerview)
    NestedRecyclerView list_recyclerview;

    @InjectView(R.id.layout_login_or_register_rl)
    RelativeLayout layout_login_or_register_rl;

    /**
     * The adapter holds the same list instance as `mDynamicCardEntityList`, so updates clear and
     * refill that list in place and then call `notifyDataSetChanged`.
     */
    DynamicCardRecyclerAdapter mDynamicCardRecyclerAdapter;

    List<DynamicCardEntity> mDynamicCardEntityList;

    /**
     * Set by `smoothToTopOrRefresh` just before `autoRefresh`, and cleared again in
     * `onRefreshBegin`.
     */
    boolean isAutoRefresh = false;
    /**
     * Granted by the nested recycler's callback and revoked whenever the refresh header returns to
     * position 0, so each pull needs a fresh grant.
     */
    boolean isAllowPullRefresh = false;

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
        return inflater.inflate(R.layout.fragment_dynamic, container, false);
    }

    /**
     * Shared by the recycler setup and the scroll methods, which ask it for visible positions.
     */
    private LinearLayoutManager mLayoutManager;
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Injection must come first because both init methods read the injected views.
        // `initializeData` runs before `initializeView` because the view setup attaches the
        // adapter and layout manager that it creates.
        ButterKnife.inject(this, view);
        App.RegisterEventBus(this);
        initializeData();
        initializeView();
    }

    protected void initializeData() {
        mDynamicCardEntityList = new ArrayList<>();

        mDynamicCardRecyclerAdapter = new DynamicCardRecyclerAdapter(getActivity(), mDynamicCardEntityList);
        mLayoutManager = new LinearLayoutManager(getActivity());
    }




    @SuppressLint("InflateParams")
    protected void initializeView() {
        // Hidden here until the login check at the end of this method picks which view to show.
        layout_login_or_register_rl.setVisibility(View.GONE);
        FontsUtil.applyARegularFont(getActivity(), layout_login_or_register_rl);
        // The value `DensityUtil.dip2px` returns for 150 becomes the prompt's top padding.
        int widthMargin = DensityUtil.dip2px(150);
        layout_login_or_register_rl.setPadding(0, widthMargin, 0, 0);

        pull_refresh_pcfl.setHeaderView(LayoutInflater.from(getActivity()).inflate(R.layout.layout_refresh_loading, null));
        pull_refresh_pcfl.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // An auto refresh waits one second before fetching, while a manual pull fetches at
                // once. The flag is reset first, so the next manual pull goes straight to the
                // fetch.
                if (isAutoRefresh) {
                    isAutoRefresh = false;
                    final Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(() -> {
                        volley_net_timeline_dynamic();
                    }, 1 * 1000);
                } else {
                    volley_net_timeline_dynamic();
                }
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull is allowed only when an auto refresh is pending or a pull has been
                // granted, and even then only when the list cannot scroll further up. For example,
                // with the list scrolled down, `canScrollVertically(-1)` is true and the pull is
                // refused.
                if (isAutoRefresh) {
                    if (list_recyclerview.canScrollVertically(-1)) {
                        return false;
                    } else {
                        return true;
                    }
                } else if(isAllowPullRefresh) {
                    if (list_recyclerview.canScrollVertically(-1)) {
                        return false;
                    } else {
                        return true;
                    }
                } else {
                    return false;
                }
            }
        });
        pull_refresh_pcfl.addPtrUIHandler(new RefreshPtrUIHandler() {

            @Override
            public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
                // Once the header is fully retracted, the grant ends so the next pull has to be
                // allowed again.
                if (ptrIndicator.getCurrentPosY() == 0) {
                    isAllowPullRefresh = false;
                }
            }
        });

        // The nested recycler reports through `isWhole` whether a pull may start.
        list_recyclerview.setINestedCallback(isWhole -> {
            isAllowPullRefresh = isWhole;
        });
        list_recyclerview.setHasFixedSize(true);
        list_recyclerview.setLayoutManager(mLayoutManager);
        list_recyclerview.setAdapter(mDynamicCardRecyclerAdapter);
        // The login state at creation decides the first screen. Only a logged-in user gets the
        // cached rows and the network fetch.
        if (App.isLogin()) {
            LoginStatus();
            LoadData();
        } else {
            LogoutStatus();
        }
    }


    /**
     * Runs on a pool thread at priority 8. The cached entities are built off the main thread, but the
     * shared list is rebuilt, the adapter notified and the network call made on the main thread. The network refresh is
     * posted even when the cache is empty.
     */
    private void LoadData() {
        PriorityThreadPoolManager.execute(new PriorityRunnable(8) {
            @Override
            public void run() {
                List<DynamicBean> dynamicBeanList = DynamicDbTask.getAllDynamicBean();
                if (TextUtil.isValidate(dynamicBeanList)) {
                    List<DynamicCardEntity> dynamicCardEntityList = TimelineController.getDynamicCardEntityList(getActivity(), dynamicBeanList);
                    new Handler(Looper.getMainLooper()).post(() -> {
                        mDynamicCardEntityList.clear();
                        mDynamicCardEntityList.addAll(dynamicCardEntityList);
                        mDynamicCardRecyclerAdapter.notifyDataSetChanged();
                    });
                }
                new Handler(Looper.getMainLooper()).post(() -> {
                    volley_net_timeline_dynamic();
                });
            }
        });
    }

    public void preDownloadPhoto() {
        // Reads the shared list on a pool thread at priority 6 while the main thread may clear or
        // refill it.
        if (TextUtil.isNull(mDynamicCardEntityList)) return;
        PriorityThreadPoolManager.execute(new PriorityRunnable(6) {
            @Override
            public void run() {
                for (DynamicCardEntity dynamicCardEntity : mDynamicCardEntityList) {
                    DynamicBean dynamicBean = dynamicCardEntity.getDynamicBean();
                    if (TextUtil.isValidate(dynamicBean) && TextUtil.isValidate(dynamicBean.photos)) {
                        for (DynamicPhotoBean dynamicPhotoBean : dynamicBean.photos) {
                            String url = dynamicPhotoBean.final_picture_url;
                            if (TextUtil.isNull(url)) {
                                url = ImageUtil.DefaultPhoto;
                            } else {
                                // A non-empty URL gets the thumbnail size suffix appended, so the
                                // prefetch targets the same thumbnail variant. A missing URL falls
                                // back to the default photo.
                                url = String.format("%1$s%2$s", url, ImageUtil.getForkListForkThumbnailSize());
                            }
                            PreDownloadUtil.prefetchSmallToBitmapCache(url);
                        }
                    }
                }
            }
        });
    }

    @OnClick(R.id.sign_btn_layout_fl)
    void sign_btn_layout_fl_click(View view) {
        // Opens the phone sign-in screen with `true` and request code 1001.
        IntentUtil.toPhoneSignTabActivity(getActivity(), true, 1001);
    }

    public void onEventMainThread(LoginMessageEvent event) {
        // Reveals the list and fetches at once. Cached rows are not loaded here, unlike at
        // creation.
        LoginStatus();
        volley_net_timeline_dynamic();
    }

    public void onEventMainThread(LogoutMessageEvent event) {
        // The generation is bumped before the clear is queued, so a request already in flight sees
        // a mismatch when it returns and leaves the list empty.
        mTimelineGeneration++;
        mHandler.sendEmptyMessage(HandleClearTimeLineMessageWhat);
        LogoutStatus();
    }

    /**
     * Both status methods show exactly one of the refresh layout and the login prompt.
     */
    public void LogoutStatus() {
        pull_refresh_pcfl.setVisibility(View.GONE);
        layout_login_or_register_rl.setVisibility(View.VISIBLE);
    }

    public void LoginStatus() {
        pull_refresh_pcfl.setVisibility(View.VISIBLE);
        layout_login_or_register_rl.setVisibility(View.GONE);
    }

    public void smoothToTop() {
        if (list_recyclerview != null) list_recyclerview.showNav();
        if (list_recyclerview != null) {
            // When the first visible row is past 4, it first jumps to row 4 so the smooth scroll
            // covers at most four rows. From row 30, for example, it jumps to 4 and then glides to
            // 0.
            if (mLayoutManager.findFirstVisibleItemPosition() > 4) {
                list_recyclerview.scrollToPosition(4);
            }
            list_recyclerview.smoothScrollToPosition(0);
        }
    }

    public void smoothToTopOrRefresh() {
        // When no row is fully visible, for example in an empty list, this returns -1, which is
        // not 0, so the method takes the scroll branch instead of refreshing.
        int startPosition = mLayoutManager.findFirstCompletelyVisibleItemPosition();
        if (startPosition != 0) {
            smoothToTop();
        } else {
            if (list_recyclerview != null) list_recyclerview.showNav();
            // An auto refresh is skipped while one is already running, so the delayed fetch is not
            // queued twice.
            if (!pull_refresh_pcfl.isRefreshing()) {
                isAutoRefresh = true;
                pull_refresh_pcfl.autoRefresh();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in `onViewCreated`. Events still reach the fragment between
        // view teardown and destroy.
        App.UnregisterEventBus(this);
        super.onDestroy();
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HandleClearTimeLineMessageWhat: {
                    if (mDynamicCardEntityList != null)
                        mDynamicCardEntityList.clear();
                    if (mDynamicCardRecyclerAdapter != null)
                        mDynamicCardRecyclerAdapter.notifyDataSetChanged();
                    if (pull_refresh_pcfl != null)
                        pull_refresh_pcfl.refreshComplete();
                    mRequestNeting = false;
                }
                break;
                case HandleUpdateTimeLineMessageWhat: {
                    if (mDynamicCardRecyclerAdapter != null)
                        mDynamicCardRecyclerAdapter.notifyDataSetChanged();
                    if (pull_refresh_pcfl != null)
                        pull_refresh_pcfl.refreshComplete();
                    mRequestNeting = false;
                }
                break;
                case HandleErrorTimeLineMessageWhat: {
                    if (pull_refresh_pcfl != null)
                        pull_refresh_pcfl.refreshComplete();
                    mRequestNeting = false;
                }
                break;
            }
        }
    };

    /**
     * Message codes 1, 2 and 3: clear the list, refresh the display, or only end the refresh after
     * an error.
     */
    private static final int HandleClearTimeLineMessageWhat = 1;
    private static final int HandleUpdateTimeLineMessageWhat = HandleClearTimeLineMessageWhat + 1;
    private static final int HandleErrorTimeLineMessageWhat = HandleUpdateTimeLineMessageWhat + 1;
    /**
     * True from the start of a fetch until `mHandler` handles its result, so overlapping refresh
     * triggers collapse into one request.
     */
    private boolean mRequestNeting = false;
    /**
     * Counts logouts. A response is applied only if this count has not changed since its request
     * was sent.
     */
    private int mTimelineGeneration = 0;
    public synchronized void volley_net_timeline_dynamic() {
        // A second call while a request is pending returns without fetching. The spinner it may
        // have started is ended when the pending request's message arrives.
        if (mRequestNeting) return;
        mRequestNeting = true;
        final int generation = mTimelineGeneration;
        TimelineController.getTimelineDynamic(getActivity(), new IControllerCallback<List<DynamicCardEntity>>() {
            @Override
            public void success(List<DynamicCardEntity> dynamicCardEntities, String jsonContent, long this_page_start_time, boolean is_end) {
                // For example, a request sent at generation 0 that returns after a logout has made
                // the count 1 is ignored. An empty or invalid result also keeps the current rows
                // instead of blanking the list.
                if (generation == mTimelineGeneration && TextUtil.isValidate(dynamicCardEntities)) {
                    if (mDynamicCardEntityList == null) {
                        mDynamicCardEntityList = new ArrayList<>();
                    } else {
                        mDynamicCardEntityList.clear();
                    }
                    mDynamicCardEntityList.addAll(dynamicCardEntities);
                }
                // Sent even when the result was discarded, so the spinner stops and the guard is
                // released in every success case.
                mHandler.sendEmptyMessage(HandleUpdateTimeLineMessageWhat);
            }

            @Override
            public void error(final ErrorBean errorBean) {
                super.error(errorBean);
                // Like the success path, each failure path ends the refresh and frees the guard
                // before showing the error tip.
                mHandler.sendEmptyMessage(HandleErrorTimeLineMessageWhat);
                ErrorMsgUtil.NetErrorTip(getActivity(), errorBean);
            }

            @Override
            public void failure(VolleyError volleyError) {
                super.failure(volleyError);
                mHandler.sendEmptyMessage(HandleErrorTimeLineMessageWhat);
                ErrorMsgUtil.NetErrorTip(getActivity());
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(DynamicSubTabFragment.class.getSimpleName()); // 统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(DynamicSubTabFragment.class.getSimpleName()); // 结束统计页面
    }
}
