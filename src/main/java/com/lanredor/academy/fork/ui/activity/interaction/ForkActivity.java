/*
 * Shows the reposts of one photo as a two-column staggered grid with pull-to-refresh and load-more
 * paging. It overrides base-class hooks to read the photo id from the launching intent, set the
 * layout, create the list, adapter and layout manager, then configure the views and issue the
 * first request. initializeViews relies on initializeData having run first. The first load,
 * pull-to-refresh and load-more all go through volley_net_forks. Each response is posted to
 * mHandler as a message code, and handler() then updates the footer, the empty and loading views,
 * and the in-flight flag.
 */
package com.lanredor.academy.fork.ui.activity.interaction;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.android.volley.VolleyError;
import com.lanredor.academy.fork.App;
import com.lanredor.academy.fork.R;
import com.lanredor.academy.fork.bean.error.ErrorBean;
import com.lanredor.academy.fork.bean.timeline.TimelineBean;
import com.lanredor.academy.fork.controller.PhotoController;
import com.lanredor.academy.fork.custom.AMediumTextView;
import com.lanredor.academy.fork.custom.ARegularTextView;
import com.lanredor.academy.fork.support.callbacks.IControllerCallback;
import com.lanredor.academy.fork.support.error.ErrorMsgUtil;
import com.lanredor.academy.fork.support.events.BackHomeEvent;
import com.lanredor.academy.fork.support.events.FinishActivityMessageEvent;
import com.lanredor.academy.fork.support.utils.FontsUtil;
import com.lanredor.academy.fork.support.utils.IntentUtil;
import com.lanredor.academy.fork.ui.adapter.PhotoStaggeredGridRecyclerAdapter;
import com.lanredor.academy.fork.ui.adapter.entities.PhotoEntity;
import com.lanredor.academy.fork.ui.base.AbstractInteractionAppCompatActivity;
import com.lanredor.academy.fork.widgets.CircularProgressBar.CircularProgressBar;
import com.lanredor.academy.fork.widgets.loading.LoadingFooterView;
import com.lanredor.academy.fork.widgets.loading.OnRecyclerViewScrollListener;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

public class ForkActivity extends AbstractInteractionAppCompatActivity {


    @InjectView(R.id.fragment_title_amtv)
    AMediumTextView fragment_title_amtv;

    @InjectView(R.id.fragment_fork_grid_view_frame_pcfl)
    PtrClassicFrameLayout fragment_fork_grid_view_frame_pcfl;

    @InjectView(R.id.fork_list_rv)
    RecyclerView fork_list_rv;

    @InjectView(R.id.empty_state_artv)
    ARegularTextView empty_state_ltv;

    @InjectView(R.id.loading_cpb)
    CircularProgressBar loading_cpb;

    /**
     * Created once in initializeData; the adapter is built over mPhotoEntityList, so items added
     * to that list appear after notifyDataSetChanged.
     */
    PhotoStaggeredGridRecyclerAdapter mPhotoStaggeredGridRecyclerAdapter;
    List<PhotoEntity> mPhotoEntityList;

    LoadingFooterView mLoadingFooterView;

    StaggeredGridLayoutManager mStaggeredGridLayoutManager;

    /**
     * Message codes for mHandler, each picking the footer state handler() applies: Idle after a
     * page that is not the last, TheOver when the response reports everything loaded, TheEnd after
     * an error or network failure.
     */
    private static final int HandlerNotifyDataSetChanged = 0x301;
    private static final int HandlerTheEnd = 0x302;
    private static final int HandlerTheOver = 0x303;

    /**
     * True while a repost request is in flight; volley_net_forks sends nothing while it is set,
     * and handler() clears it once any outcome has been applied.
     */
    private boolean isRequestExplorePhotos = false;

    public static final int ForkItem = 2;

    /**
     * Scroll-driven footer changes go straight to mLoadingFooterView. onLoadMore reuses
     * volley_net_forks, which sends the cursor saved from the previous response, so it fetches the
     * following page.
     */
    OnRecyclerViewScrollListener onRecyclerViewScrollListener = new OnRecyclerViewScrollListener() {
        @Override
        public void onState(LoadingFooterView.State state) {
            mLoadingFooterView.setState(state);
        }

        @Override
        public void onLoadMore() {
            volley_net_forks();
        }
    };

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HandlerNotifyDataSetChanged:
                    handler(LoadingFooterView.State.Idle);
                    break;
                case HandlerTheEnd:
                    handler(LoadingFooterView.State.TheEnd);
                    break;
                case HandlerTheOver:
                    handler(LoadingFooterView.State.TheOver);
                    break;
            }
        }
    };

    /**
     * Applies one request outcome. It sets the footer, redraws the grid, hides the spinner and
     * ends any pull-to-refresh animation. It also clears the in-flight flag so the next refresh or
     * load-more can be sent, and passes the same state to the scroll listener.
     */
    private void handler(LoadingFooterView.State state) {
        mLoadingFooterView.setState(state);
        mPhotoStaggeredGridRecyclerAdapter.notifyDataSetChanged();
        loading_cpb.setVisibility(View.GONE);
        // For example, a refresh that returns zero items leaves the list empty, so the no-reposts
        // text is shown.
        if (mPhotoEntityList.size() > 0) {
            empty_state_ltv.setVisibility(View.GONE);
        } else {
            empty_state_ltv.setVisibility(View.VISIBLE);
        }
        fragment_fork_grid_view_frame_pcfl.refreshComplete();
        isRequestExplorePhotos = false;

        onRecyclerViewScrollListener.setLoadingFooterViewState(state);
    }

    @Override
    protected void getIntentData() {
        Intent intent = getIntent();
        if (intent == null)
            return;
        Bundle bundle = intent.getBundleExtra("bundle");
        if (bundle == null)
            return;
        TimelineBean bean = bundle.getParcelable("timeline_bean");
        if (bean == null) {
            return;
        }
        setPhotoId(bean.id);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_fork);
        // Views must be injected before initializeViews uses them. Registering on the event bus
        // lets the onEventMainThread methods receive events, and onDestroy unregisters it.
        ButterKnife.inject(this);
        App.RegisterEventBus(this);
    }

    @Override
    protected void initializeData() {
        // The null checks keep existing instances if this runs again, so the adapter is not
        // rebuilt over a new list.
        if (mPhotoEntityList == null) {
            mPhotoEntityList = new ArrayList<>();
        }
        if (mPhotoStaggeredGridRecyclerAdapter == null) {
            mPhotoStaggeredGridRecyclerAdapter = new PhotoStaggeredGridRecyclerAdapter(getActivity(), mPhotoEntityList, "from_home_fork", "");
            mPhotoStaggeredGridRecyclerAdapter.setPhotoId(getPhotoId());
        }
        if (mStaggeredGridLayoutManager == null) {
            mStaggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        }
    }

    @Override
    protected void initializeViews() {
        FontsUtil.applyAMediumFont(getActivity(), fragment_title_amtv);
        FontsUtil.applyARegularFont(getActivity(), empty_state_ltv);

        loading_cpb.setVisibility(View.VISIBLE);
        empty_state_ltv.setVisibility(View.GONE);

        // Inflated without a parent because setHeaderView attaches it to the refresh frame.
        View loadingView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_refresh_loading, null);
        // header
        fragment_fork_grid_view_frame_pcfl.setHeaderView(loadingView);

        fragment_fork_grid_view_frame_pcfl.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A refresh resets the cursor to 0 so the next success clears the list before
                // adding items. If a request is already running, the cursor is kept and
                // volley_net_forks returns without sending.
                if (!isRequestExplorePhotos) {
                    setCursorId(0);
                }
                volley_net_forks();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Lets a pull begin only when the content can be pulled down, that is, when the
                // grid is at its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });

        fragment_title_amtv.setText(getString(R.string.TAB_REPOSTS));
        empty_state_ltv.setText(getActivity().getResources().getString(R.string.TEXT_NO_REPOSTS));

        // mLoadingFooterView is first assigned here, so the scroll listener and handler() must not
        // run before initializeViews.
        mLoadingFooterView = new LoadingFooterView(getActivity());
        mPhotoStaggeredGridRecyclerAdapter.setFooterView(mLoadingFooterView);


        fork_list_rv.setLayoutManager(mStaggeredGridLayoutManager);
        fork_list_rv.setAdapter(mPhotoStaggeredGridRecyclerAdapter);//设置Adapter
        fork_list_rv.setItemAnimator(null);//关闭item更新动画
        fork_list_rv.addOnScrollListener(onRecyclerViewScrollListener);
    }

    @Override
    protected void netRequest() {
        volley_net_forks();
    }

    @OnClick(R.id.back_iv)
    void back_iv_click(View view) {
        onBackPressed();
    }

    @OnLongClick(R.id.back_iv)
    boolean back_iv_long_click(View view) {
        EventBus.getDefault().post(new BackHomeEvent());
        return true;
    }

    public void onEventMainThread(BackHomeEvent e) {
        IntentUtil.PushAwayFromLeftInRightOutBack(getActivity());
    }

    /**
     * Only the three publish paths listed close this screen; events for any other path are
     * ignored.
     */
    public void onEventMainThread(FinishActivityMessageEvent e) {
        if (e.getActivityPath().equals("home_publish_path") || e.getActivityPath().equals("fork_publish_path") || e.getActivityPath().equals("repost_publish_path"))
            IntentUtil.PushAwayFromLeftInRightOutBack(getActivity());
    }

    public ForkActivity getActivity() {
        return this;
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(ForkActivity.class.getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(ForkActivity.class.getSimpleName());
        MobclickAgent.onPause(this);
    }

    @Override
    public void onDestroy() {
        App.UnregisterEventBus(this);
        super.onDestroy();
    }

    private void volley_net_forks() {
        if (getPhotoId() >= 0) {
            // Each request sends isNextCursor as false, so the saved cursor alone selects the
            // page.
            setIsNextCursor(false);
            if (!isRequestExplorePhotos) {
                isRequestExplorePhotos = true;
                PhotoController.getPhotoForks(getPhotoId(), getCursorId(), isIsNextCursor(), new IControllerCallback<List<PhotoEntity>>() {
                    @Override
                    public void success(List<PhotoEntity> photoEntityList, String jsonContent, long cursorId, boolean isAllDone) {

                        // A cursor of 0 marks a fresh load, such as after pull-to-refresh, so the
                        // old items are cleared first. The returned cursor is then stored for the
                        // next load-more.
                        if (getCursorId() == 0) {
                            mPhotoEntityList.clear();
                        }

                        mPhotoEntityList.addAll(photoEntityList);
                        setCursorId(cursorId);

                        // isAllDone gives TheOver; any other success gives Idle so more pages can
                        // be requested.
                        if (isAllDone) {
                            mHandler.sendEmptyMessage(HandlerTheOver);
                        } else {
                            mHandler.sendEmptyMessage(HandlerNotifyDataSetChanged);
                        }
                    }
                    @Override
                    public void error(ErrorBean error) {
                        // Both failure paths post TheEnd so the flag and views are reset like a
                        // success, then show a network error tip.
                        super.error(error);
                        mHandler.sendEmptyMessage(HandlerTheEnd);
                        ErrorMsgUtil.NetErrorTip(getActivity(), error);
                    }

                    @Override
                    public void failure(VolleyError error) {
                        super.failure(error);
                        mHandler.sendEmptyMessage(HandlerTheEnd);
                        ErrorMsgUtil.NetErrorTip(getActivity());
                    }
                });
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The slide transition is requested after the default back handling.
        super.onBackPressed();
        IntentUtil.PushAwayFromLeftInRightOutBack(getActivity());
    }
}
