/*
 * Shows the explore tab: a pull-to-refresh, two-column staggered grid of photos whose header holds
 * a horizontal row of activity cards, with a search bar or a login button and logo depending on
 * login state. On view creation it shows database contents, then volley_net_explore_photos loads
 * from the network; logged-in users get paged explore photos plus activities, others get a
 * recommended set. Network callbacks write into the shared lists and the cursor, then post a
 * message to mHandler, whose handler method sets the footer state, refreshes the grid, ends the
 * pull-to-refresh and clears isRequestExplorePhotos. Login and logout events reset the cursor and
 * request a reload.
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
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.lanredor.academy.fork.App;
import com.lanredor.academy.fork.R;
import com.lanredor.academy.fork.bean.error.ErrorBean;
import com.lanredor.academy.fork.bean.timeline.ActivityBean;
import com.lanredor.academy.fork.bean.timeline.TimelineBean;
import com.lanredor.academy.fork.controller.TimelineController;
import com.lanredor.academy.fork.custom.AMediumButton;
import com.lanredor.academy.fork.custom.ARegularTextView;
import com.lanredor.academy.fork.custom.CategoryRecyclerView;
import com.lanredor.academy.fork.fresco.PreDownloadUtil;
import com.lanredor.academy.fork.support.callbacks.IControllerCallback;
import com.lanredor.academy.fork.support.database.task.ActivityDbTask;
import com.lanredor.academy.fork.support.database.task.ExploreDbTask;
import com.lanredor.academy.fork.support.error.ErrorMsgUtil;
import com.lanredor.academy.fork.support.events.LoginMessageEvent;
import com.lanredor.academy.fork.support.events.LogoutMessageEvent;
import com.lanredor.academy.fork.support.utils.DensityUtil;
import com.lanredor.academy.fork.support.utils.FontsUtil;
import com.lanredor.academy.fork.support.utils.IntentUtil;
import com.lanredor.academy.fork.support.utils.TextUtil;
import com.lanredor.academy.fork.ui.adapter.CategoryCardRecyclerAdapter;
import com.lanredor.academy.fork.ui.adapter.PhotoStaggeredGridRecyclerAdapter;
import com.lanredor.academy.fork.ui.adapter.entities.PhotoEntity;
import com.lanredor.academy.fork.ui.adapter.entities.TimeLineStoryEntity;
import com.lanredor.academy.fork.widgets.XLPullToRefresh.FixRequestDisallowTouchEventPtrFrameLayout;
import com.lanredor.academy.fork.widgets.loading.LoadingFooterView;
import com.lanredor.academy.fork.widgets.loading.OnRecyclerViewScrollListener;
import com.lanredor.academy.fork.widgets.loading.RecyclerLoadingView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

public class ExploreTabFragment extends Fragment {
    @InjectView(R.id.search_placeholder_view_layout_ll)
    View search_placeholder_view_layout_ll;
    @InjectView(R.id.search_placeholder_view_artv)
    ARegularTextView search_placeholder_view_artv;
    @InjectView(R.id.rotate_header_grid_view_frame_pcfl)
    FixRequestDisallowTouchEventPtrFrameLayout rotate_header_grid_view_frame_pcfl;
    @InjectView(R.id.explore_list_rlv)
    RecyclerLoadingView explore_list_rlv;
    @InjectView(R.id.login_ambtn)
    AMediumButton login_ambtn;
    @InjectView(R.id.logo_iv)
    ImageView logo_iv;
    /**
     * These header views are not injected; initializeViews finds them inside explore_header_view
     * by id.
     */
    CategoryRecyclerView categories_recyclerview;
    CategoryCardRecyclerAdapter mActivityCardRecyclerAdapter;
    List<ActivityBean> mActivityBeanList;
    ARegularTextView category_artv;
    /**
     * Set only by smoothToTopOrRefresh before autoRefresh, and consumed once by onRefreshBegin to
     * delay the reload.
     */
    boolean isAutoRefresh = false;
    private View explore_header_view;
    private LinearLayoutManager mActivityLayoutManager;
    PhotoStaggeredGridRecyclerAdapter mPhotoStaggeredGridRecyclerAdapter;
    StaggeredGridLayoutManager mStaggeredGridLayoutManager;
    List<PhotoEntity> mPhotoEntityList;
    LoadingFooterView mLoadingFooterView;
    /**
     * True while a photo request is in flight; it is set inside the synchronized request method
     * and cleared by handler, so at most one photo request runs at a time.
     */
    private boolean isRequestExplorePhotos = false;
    /**
     * onLoadMore requests the next page with the current cursor; the request method ignores it
     * while a photo request is already running.
     */
    OnRecyclerViewScrollListener onRecyclerViewScrollListener = new OnRecyclerViewScrollListener() {
        @Override
        public void onState(LoadingFooterView.State state) {
            mLoadingFooterView.setState(state);
        }

        @Override
        public void onLoadMore() {
            volley_net_explore_photos();
        }
    };
    View line_view;
    /**
     * Message codes switched on in mHandler; each maps to one footer state.
     */
    private static final int HandlerGridViewMsg = 0x201;
    private static final int HandlerRequestFailureMsg = 0x202;
    private static final int HandlerGridViewFooterOverMsg = 0x203;

    /**
     * A cursor of 0 means the next photo response replaces the list; a positive cursor means it is
     * appended.
     */
    private long cursor_id = 0l;

    public void setCursorId(long cursor_id) {
        this.cursor_id = cursor_id;
    }

    public long getCursorId() {
        return cursor_id;
    }

    /**
     * Always returns true, so every explore photo request passes true for this flag.
     */
    public boolean isNextCursor() {
        return true;
    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment,
     * which lets network callbacks hand their results to that thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HandlerGridViewMsg:

                    // A successful page with more to come returns the footer to Idle so scrolling
                    // can load again.
                    handler(LoadingFooterView.State.Idle);

                    break;
                case HandlerRequestFailureMsg:

                    // Both error and failure callbacks end up here with the TheEnd footer state.
                    handler(LoadingFooterView.State.TheEnd);

                    break;
                case HandlerGridViewFooterOverMsg:

                    // Sent when the response reports isAllDone, marking the list as fully loaded.
                    handler(LoadingFooterView.State.TheOver);

                    break;

                default:
                    break;

            }
        }
    };

    /**
     * Common completion step for every photo response: it updates the footer, redraws the grid
     * with whatever the callback put into mPhotoEntityList, and stops the pull-to-refresh spinner.
     */
    private void handler(LoadingFooterView.State state) {
        mLoadingFooterView.setState(state);
        mPhotoStaggeredGridRecyclerAdapter.notifyDataSetChanged();
        rotate_header_grid_view_frame_pcfl.refreshComplete();
        // Clearing the flag here, after the UI update, is what allows the next pull or load-more
        // to start a request.
        isRequestExplorePhotos = false;

        // The scroll listener is told the same state as the footer view, keeping its load-more
        // decisions in step with what the footer shows.
        onRecyclerViewScrollListener.setLoadingFooterViewState(state);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_explore, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getView() is the view just returned by onCreateView, so fields are bound before
        // initializeData and initializeViews use them.
        ButterKnife.inject(this, getView());

        // Registered here and unregistered in onDestroy, so login and logout events reach this
        // fragment only between those points.
        App.RegisterEventBus(this);

        // Must run before initializeViews, which attaches these adapters and layout managers to
        // the recycler views.
        initializeData();

        initializeViews();
    }

    /**
     * On login the header row, search bar and activities become visible; resetting the cursor to 0
     * makes the reload replace the grid and also fetch activities.
     */
    public void onEventMainThread(LoginMessageEvent event) {
        logo_iv.setVisibility(View.GONE);
        search_placeholder_view_layout_ll.setVisibility(View.VISIBLE);
        // WRAP_CONTENT undoes the 4dp placeholder height given to the header while logged out.
        explore_header_view.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        explore_header_view.setVisibility(View.VISIBLE);
        search_placeholder_view_layout_ll.setVisibility(View.VISIBLE);
        login_ambtn.setVisibility(View.GONE);

        setCursorId(0L);
        volley_net_explore_photos();
    }

    /**
     * On logout the grid shrinks its header to a 4dp, hidden placeholder, shows the logo and login
     * button, scrolls to the top and reloads from cursor 0.
     */
    public void onEventMainThread(LogoutMessageEvent event) {
        logo_iv.setVisibility(View.VISIBLE);
        search_placeholder_view_layout_ll.setVisibility(View.GONE);
        explore_header_view.getLayoutParams().height = DensityUtil.dip2px(4);
        explore_header_view.setVisibility(View.GONE);
        search_placeholder_view_layout_ll.setVisibility(View.GONE);
        login_ambtn.setVisibility(View.VISIBLE);

        // Scrolling to position 0 before reloading keeps the user at the start of the list that is
        // about to be replaced.
        explore_list_rlv.smoothScrollToPosition(0);
        setCursorId(0L);
        volley_net_explore_photos();
    }

    @Override
    public void onDestroy() {
        // Unregistering before super.onDestroy stops events from reaching a fragment whose views
        // are gone.
        App.UnregisterEventBus(this);
        super.onDestroy();
    }

    /**
     * Each object is created only when null, so a recreated view reuses the lists and adapters
     * this fragment instance already holds, and the adapters keep pointing at the same list
     * objects the callbacks fill.
     */
    private void initializeData() {
        if (mActivityBeanList == null) {
            mActivityBeanList = new ArrayList<>();
        }
        if (mPhotoEntityList == null) {
            mPhotoEntityList = new ArrayList<>();
        }
        if (mPhotoStaggeredGridRecyclerAdapter == null) {
            mPhotoStaggeredGridRecyclerAdapter = new PhotoStaggeredGridRecyclerAdapter(getActivity(), mPhotoEntityList, "from_explore", getResources().getString(R.string.TAB_EXPLORE_PICTURE));
        }
        if (mStaggeredGridLayoutManager == null) {
            // Two columns, scrolling vertically.
            mStaggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        }

        if (mActivityCardRecyclerAdapter == null) {
            mActivityCardRecyclerAdapter = new CategoryCardRecyclerAdapter(getActivity(), mActivityBeanList);
        }

        if (mActivityLayoutManager == null) {
            mActivityLayoutManager = new LinearLayoutManager(getActivity());
        }
        // Set on every call, making the activity cards a horizontal row inside the grid header.
        mActivityLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
    }


    private void initializeViews() {
        FontsUtil.applyAMediumFont(getActivity(), search_placeholder_view_artv);
        FontsUtil.applyARegularFont(getActivity(), search_placeholder_view_layout_ll);
        FontsUtil.applyAMediumFont(getActivity(), login_ambtn);
        // The search bar takes three quarters of the screen width, for example 810 px on a 1080 px
        // wide screen.
        search_placeholder_view_layout_ll.getLayoutParams().width = (int) (DensityUtil.getMetricsWidth(getActivity()) * 0.75f);

        if (App.isLogin()) {
            login_ambtn.setVisibility(View.GONE);
            search_placeholder_view_layout_ll.setVisibility(View.VISIBLE);
        } else {
            login_ambtn.setVisibility(View.VISIBLE);
            search_placeholder_view_layout_ll.setVisibility(View.GONE);
        }


        rotate_header_grid_view_frame_pcfl.setHeaderView(LayoutInflater.from(getActivity()).inflate(R.layout.layout_refresh_loading, null));
        // Stops a horizontal swipe, such as one over the activity card row, from being read as a
        // pull to refresh.
        rotate_header_grid_view_frame_pcfl.disableWhenHorizontalMove(true);
        rotate_header_grid_view_frame_pcfl.setPtrHandler(new PtrHandler() {

            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {

                // An auto refresh started by smoothToTopOrRefresh waits 1000 ms on the main
                // looper, then reloads from cursor 0.
                if (isAutoRefresh) {
                    isAutoRefresh = false;
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            {
                                setCursorId(0L);
                                volley_net_explore_photos();
                            }
                        }
                    }, 1000);
                } else {
                    // If a photo request is already running the cursor is left alone, and the call
                    // below can only start the activities request; the running request's
                    // completion ends the refresh.
                    if (!isRequestExplorePhotos) {
                        setCursorId(0L);
                    }
                    volley_net_explore_photos();
                }
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts only when the grid content is already at its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });

        // The header is inflated without a parent; initializeViews then gives it to the photo
        // adapter as its header row.
        explore_header_view = LayoutInflater.from(getActivity()).inflate(R.layout.component_explore_header, null);
        FontsUtil.applyARegularFont(getActivity(), explore_header_view);

        category_artv = (ARegularTextView) explore_header_view.findViewById(R.id.category_artv);
        line_view = explore_header_view.findViewById(R.id.line_view);

        categories_recyclerview = (CategoryRecyclerView) explore_header_view.findViewById(R.id.categories_recyclerview);
        // Fixes the activity row at 72dp tall.
        categories_recyclerview.getLayoutParams().height = DensityUtil.dip2px(72);
        categories_recyclerview.setHasFixedSize(true);
        categories_recyclerview.setLayoutManager(mActivityLayoutManager);
        categories_recyclerview.setAdapter(mActivityCardRecyclerAdapter);


        // The footer is created here and shared with onRecyclerViewScrollListener and handler,
        // which both set its state.
        mLoadingFooterView = new LoadingFooterView(getActivity());
        mPhotoStaggeredGridRecyclerAdapter.setHeaderView(explore_header_view);
        mPhotoStaggeredGridRecyclerAdapter.setFooterView(mLoadingFooterView);

        explore_list_rlv.setLayoutManager(mStaggeredGridLayoutManager);
        explore_list_rlv.setAdapter(mPhotoStaggeredGridRecyclerAdapter);
        explore_list_rlv.setItemAnimator(null);
        explore_list_rlv.addOnScrollListener(onRecyclerViewScrollListener);

        // Logged out, the header is kept in the grid as a hidden, full-width 4dp row rather than
        // removed.
        if (!App.isLogin()) {
            explore_header_view.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(4)));
            explore_header_view.setVisibility(View.GONE);
            logo_iv.setVisibility(View.VISIBLE);
            search_placeholder_view_layout_ll.setVisibility(View.GONE);
        } else {
            search_placeholder_view_layout_ll.setVisibility(View.VISIBLE);
            logo_iv.setVisibility(View.GONE);
        }

        // Runs last, once every view and adapter that loadData touches exists.
        loadData();
    }

    /**
     * This runs on a worker thread. It first shows cached activities and photos from the database,
     * then starts a fresh network load from cursor 0 on the UI thread. The cached lists are read
     * off the main thread and filled and notified on it.
     */
    private void loadData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Read from the local database off the main thread; the results are handed to the
                // main looper below.
                final List<ActivityBean> activityBeanList = ActivityDbTask.getAllBean();

                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // A null result leaves the current activities in place, but the row's
                        // visibility is still recomputed from the list size.
                        if (activityBeanList != null) {
                            mActivityBeanList.clear();
                            mActivityBeanList.addAll(activityBeanList);
                        }
                        mActivityCardRecyclerAdapter.notifyDataSetChanged();
                        if (mActivityBeanList.size() > 0) {
                            category_artv.setVisibility(View.VISIBLE);
                            categories_recyclerview.setVisibility(View.VISIBLE);
                            line_view.setVisibility(View.VISIBLE);
                        } else {
                            category_artv.setVisibility(View.GONE);
                            categories_recyclerview.setVisibility(View.GONE);
                            line_view.setVisibility(View.GONE);
                        }
                    }
                });


                // Cached timeline beans are turned into photo entities; a bean without a valid
                // final_picture_url is not shown but still moves the cursor.
                List<TimelineBean> timelineBeanList = ExploreDbTask.getAllTimelineBean();
                if (TextUtil.isValidate(timelineBeanList)) {
                    final List<PhotoEntity> photoEntityList = new ArrayList<PhotoEntity>();
                    for (TimelineBean timelineBean : timelineBeanList) {
                        if (TextUtil.isValidate(timelineBean)) {
                            if (TextUtil.isValidate(timelineBean.final_picture_url)) {
                                photoEntityList.add(new PhotoEntity(
                                        timelineBean,
                                        timelineBean.id, timelineBean.likes_count, timelineBean.comments_count, timelineBean.forks_count, timelineBean.user_avatar, timelineBean.final_picture_url,
                                        timelineBean.user_screen_name, timelineBean.is_liked));
                            }
                            // After the loop the cursor holds the last valid bean's published_at,
                            // though it is set back to 0 before the network load below.
                            setCursorId(timelineBean.published_at);
                        }
                    }

                    // Avatars are prefetched into the bitmap cache first, then each photo and each
                    // of its story photos, before the grid is filled.
                    for (PhotoEntity photoEntity : photoEntityList) {
                        PreDownloadUtil.prefetchSmallToBitmapCache(photoEntity.getUserAvatar());
                    }

                    for (PhotoEntity photoEntity : photoEntityList) {
                        PreDownloadUtil.prefetchSmallToBitmapCache(photoEntity.getPhotoUrl());
                        List<TimeLineStoryEntity> timeLineStoryEntityList = photoEntity.getTimeLineStoryEntityList();
                        for (TimeLineStoryEntity entity : timeLineStoryEntityList) {
                            PreDownloadUtil.prefetchSmallToBitmapCache(entity.getPhotoUrl());
                        }
                    }

                    // If the fragment is no longer attached, getActivity() is null and the cached
                    // photos are not shown.
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mPhotoEntityList.clear();
                                mPhotoEntityList.addAll(photoEntityList);
                                mPhotoStaggeredGridRecyclerAdapter.notifyDataSetChanged();
                            }
                        });
                    }

                }
                // The network load always restarts from cursor 0, so its response replaces the
                // cached photos rather than appending to them.
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setCursorId(0L);
                            volley_net_explore_photos();
                        }
                    });
                }
            }
        }).start();
    }

    @OnClick(R.id.search_placeholder_view_layout_ll)
    void search_placeholder_view_layout_ll_click(View view) {
        IntentUtil.toSearchActivity(getActivity());
    }

    @OnClick(R.id.login_ambtn)
    void login_ambtn_click(View view) {
        IntentUtil.toPhoneSignTabActivity(getActivity(), true, 1001);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause under the same class-name key, so analytics records the
        // time this tab is visible.
        MobclickAgent.onPageStart(ExploreTabFragment.class.getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(ExploreTabFragment.class.getSimpleName());
    }

    /**
     * Synchronized so the check and set of isRequestExplorePhotos cannot interleave between
     * callers such as load-more, pull-to-refresh and event handlers.
     */
    final synchronized void volley_net_explore_photos() {
        // 请求推荐行为
        if (getCursorId() == 0L && App.isLogin()) {
            // Activities are fetched only for the first page of a logged-in user, and this request
            // is not limited by the in-flight flag.
            TimelineController.getExploreActivities(new IControllerCallback<List<ActivityBean>>() {
                @Override
                public void success(final List<ActivityBean> activityBeanList, String jsonContent, long cursorId, boolean isAllDone) {

                    // A null list keeps the previous activities; the list is then shown or hidden
                    // on the UI thread according to its size.
                    if (activityBeanList != null) {
                        mActivityBeanList.clear();
                        mActivityBeanList.addAll(activityBeanList);
                    }

                    // The UI update is skipped when the fragment is detached.
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mActivityCardRecyclerAdapter.notifyDataSetChanged();
                                if (mActivityBeanList.size() > 0) {
                                    category_artv.setVisibility(View.VISIBLE);
                                    categories_recyclerview.setVisibility(View.VISIBLE);
                                    line_view.setVisibility(View.VISIBLE);
                                } else {
                                    category_artv.setVisibility(View.GONE);
                                    categories_recyclerview.setVisibility(View.GONE);
                                    line_view.setVisibility(View.GONE);
                                }
                            }
                        });
                    }
                }
            });
        }

        // 请求推荐图片
        if (!isRequestExplorePhotos) {
            // Set before the request starts and cleared only in handler, which every success,
            // error and failure path reaches through mHandler.
            isRequestExplorePhotos = true;

            // Logged-in users page through explore photos by cursor; logged-out users get the
            // recommended favourites request, which takes no cursor.
            if (App.isLogin()) {
                TimelineController.getExplorePhotos(getCursorId(), isNextCursor(), new IControllerCallback<List<PhotoEntity>>() {
                    @Override
                    public void success(List<PhotoEntity> photoEntityList, String jsonContent, long cursorId, boolean isAllDone) {
                        if (photoEntityList != null) {
                            // The cursor is read before setCursorId below, so it still tells
                            // whether this response is a first page (0, replace) or a later one
                            // (positive, append); a negative cursor adds nothing.
                            if (getCursorId() > 0) {
                                mPhotoEntityList.addAll(photoEntityList);
                            } else if (getCursorId() == 0) {
                                mPhotoEntityList.clear();
                                mPhotoEntityList.addAll(photoEntityList);
                            }
                        }

                        // The response's cursor becomes the start of the next load-more request.
                        setCursorId(cursorId);

                        // isAllDone picks TheOver for the footer; otherwise it returns to Idle.
                        if (isAllDone)
                            mHandler.sendEmptyMessage(HandlerGridViewFooterOverMsg);
                        else
                            mHandler.sendEmptyMessage(HandlerGridViewMsg);
                    }

                    @Override
                    public void error(ErrorBean error) {
                        super.error(error);
                        ErrorMsgUtil.NetErrorTip(getActivity(), error);

                        // Both error paths show a network error tip and then set the footer to
                        // TheEnd, which also releases the in-flight flag.
                        mHandler.sendEmptyMessage(HandlerRequestFailureMsg);
                    }

                    @Override
                    public void failure(VolleyError error) {
                        super.failure(error);
                        ErrorMsgUtil.NetErrorTip(getActivity());

                        mHandler.sendEmptyMessage(HandlerRequestFailureMsg);
                    }
                });
            } else {
                // Handled the same way as the logged-in branch: replace on cursor 0, append on a
                // positive cursor, then store the returned cursor.
                TimelineController.getFavoritesRecommendFavs(new IControllerCallback<List<PhotoEntity>>() {
                    @Override
                    public void success(List<PhotoEntity> photoEntityList, String jsonContent, long cursorId, boolean isAllDone) {
                        if (photoEntityList != null) {
                            if (getCursorId() > 0) {
                                mPhotoEntityList.addAll(photoEntityList);
                            } else if (getCursorId() == 0) {
                                mPhotoEntityList.clear();
                                mPhotoEntityList.addAll(photoEntityList);
                            }
                        }

                        setCursorId(cursorId);

                        if (isAllDone)
                            mHandler.sendEmptyMessage(HandlerGridViewFooterOverMsg);
                        else
                            mHandler.sendEmptyMessage(HandlerGridViewMsg);
                    }

                    @Override
                    public void error(ErrorBean error) {
                        super.error(error);
                        ErrorMsgUtil.NetErrorTip(getActivity(), error);

                        mHandler.sendEmptyMessage(HandlerRequestFailureMsg);
                    }

                    @Override
                    public void failure(VolleyError error) {
                        super.failure(error);
                        ErrorMsgUtil.NetErrorTip(getActivity());

                        mHandler.sendEmptyMessage(HandlerRequestFailureMsg);
                    }
                });
            }
        }
    }

    /**
     * When the grid is scrolled down it returns to the top; when it is already at the top it
     * starts a pull-to-refresh instead.
     */
    public void smoothToTopOrRefresh() {

        if (explore_list_rlv != null) {
            // A direction of -1 asks whether the list can still scroll up, that is, whether it is
            // away from the top.
            if (explore_list_rlv.canScrollVertically(-1)) {
                // One entry per column, so the array has two entries, each receiving that column's
                // first visible position.
                int[] into = new int[mStaggeredGridLayoutManager.getSpanCount()];
                mStaggeredGridLayoutManager.findFirstVisibleItemPositions(into);
                int minFirstPosition = findMin(into);
                // A far scroll jumps to position 16 first, so the animation covers only the last
                // 16 items; for first positions {40, 38} the minimum is 38, so the list jumps to
                // 16 and then scrolls smoothly to 0.
                if (minFirstPosition > 16) {
                    explore_list_rlv.scrollToPosition(16);
                }
                explore_list_rlv.smoothScrollToPosition(0);
            } else {
                // Skipping this while a refresh is running avoids starting a second one;
                // isAutoRefresh makes onRefreshBegin delay the reload.
                if (!rotate_header_grid_view_frame_pcfl.isRefreshing()) {
                    isAutoRefresh = true;
                    rotate_header_grid_view_frame_pcfl.autoRefresh();
                }
            }
        }
    }

    public void recentActionGoToFirst() {
        // Scrolls the activity row back to its first card only when there are cards to show.
        if (mActivityBeanList.size() != 0 && mActivityCardRecyclerAdapter != null) {
            categories_recyclerview.scrollToPosition(0);
        }
    }

    /**
     * Returns the smallest first visible position across columns, for example {5, 3} gives 3; the
     * array must have at least one entry.
     */
    private int findMin(int[] firstPositions) {
        int min = firstPositions[0];
        for (int value : firstPositions) {
            if (value < min) {
                min = value;
            }
        }
        return min;
    }
}
