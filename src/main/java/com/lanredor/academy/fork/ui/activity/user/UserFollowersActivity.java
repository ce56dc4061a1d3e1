/*
 * Lists the followers of the user named in the launching bundle, loading them page by page by
 * cursor into a list that backs a UserCardAdapter. Each request runs through UserController, and
 * its callback updates the list and cursor, then posts a message to mHandler. mHandler hides the
 * spinner, refreshes the adapter, shows the empty text if nothing is listed and sets the footer
 * state. The isNet flag allows one request at a time, both for the first load from netRequest and
 * for later loads from the list footer. Event bus messages update follow states on rows and can
 * close the screen.
 */
package com.lanredor.academy.fork.ui.activity.user;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.lanredor.academy.fork.controller.UserController;
import com.lanredor.academy.fork.custom.AMediumTextView;
import com.lanredor.academy.fork.custom.ARegularTextView;
import com.lanredor.academy.fork.support.callbacks.IControllerCallback;
import com.lanredor.academy.fork.support.events.BackHomeEvent;
import com.lanredor.academy.fork.support.events.FinishActivityMessageEvent;
import com.lanredor.academy.fork.support.events.FollowMessageEvent;
import com.lanredor.academy.fork.support.utils.ColorFilterUtil;
import com.lanredor.academy.fork.support.utils.FontsUtil;
import com.lanredor.academy.fork.support.utils.IntentUtil;
import com.lanredor.academy.fork.support.utils.TextUtil;
import com.lanredor.academy.fork.ui.adapter.UserCardAdapter;
import com.lanredor.academy.fork.ui.adapter.entities.UserCardEntity;
import com.lanredor.academy.fork.ui.base.AbstractInteractionAppCompatActivity;
import com.lanredor.academy.fork.widgets.CircularProgressBar.CircularProgressBar;
import com.lanredor.academy.fork.widgets.loading.LoadingFooter;
import com.lanredor.academy.fork.widgets.loading.OnLoadNextListener;
import com.lanredor.academy.fork.widgets.loading.PageFooterListView;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class UserFollowersActivity extends AbstractInteractionAppCompatActivity {

    /**
     * Message codes for mHandler: a page loaded with more to come, a failed request, and the last
     * page loaded.
     */
    private final static int HandleUpdatesFollowerMessageWhat = 0X0101;
    private final static int HandleRequestFailure = 0X0102;
    private final static int HandleOverFailure = 0X0103;

    private String screen_name;

    @InjectView(R.id.fragment_title_amtv)
    AMediumTextView fragment_title_amtv;

    @InjectView(R.id.user_followers_listview)
    PageFooterListView user_followers_listview;

    @InjectView(R.id.empty_state_artv)
    ARegularTextView empty_state_ltv;

    @InjectView(R.id.loading_cpb)
    CircularProgressBar loading_cpb;

    private List<UserCardEntity> mUserFollowerEntities;
    private UserCardAdapter mFollowerAdapter;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HandleUpdatesFollowerMessageWhat:
                    loading_cpb.setVisibility(View.GONE);
                    //告诉adapter更新数据
                    mFollowerAdapter.notifyDataSetChanged();
                    if (mFollowerAdapter.getCount() == 0) {
                        empty_state_ltv.setVisibility(View.VISIBLE);
                    }
                    // Each outcome leaves the footer in its own state: Idle after a page with more
                    // to come, TheEnd after a failed request, TheOver after the last page.
                    user_followers_listview.setFooterState(LoadingFooter.State.Idle);
                    break;
                case HandleRequestFailure:
                    loading_cpb.setVisibility(View.GONE);
                    if (mFollowerAdapter.getCount() == 0) {
                        empty_state_ltv.setVisibility(View.VISIBLE);
                    }
                    user_followers_listview.setFooterState(LoadingFooter.State.TheEnd);
                    break;
                case HandleOverFailure:
                    loading_cpb.setVisibility(View.GONE);
                    if (mFollowerAdapter.getCount() == 0) {
                        empty_state_ltv.setVisibility(View.VISIBLE);
                    }
                    user_followers_listview.setFooterState(LoadingFooter.State.TheOver);
                    break;
            }
        }
    };

    /**
     * True while a follower request is in flight. volley_net_user_follower skips new requests
     * until a callback clears it.
     */
    private boolean isNet = false;

    @Override
    protected void getIntentData() {
        Bundle b = getIntent().getBundleExtra("bundle");
        // Without the bundle screen_name stays null. Requests are then skipped, while the follow
        // event handler below still updates rows.
        if(TextUtil.isValidate(b)) {
            screen_name = b.getString("user_screen_name");
        }
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_user_followers);
        ButterKnife.inject(this);
        App.RegisterEventBus(this);
    }

    @Override
    protected void initializeData() {
        // The null checks let a repeated call keep the same list and adapter, so rows already
        // loaded are not lost.
        if (mUserFollowerEntities == null)
            mUserFollowerEntities = new ArrayList<>();
        // The adapter is handed the list itself, so rows added to mUserFollowerEntities appear
        // after notifyDataSetChanged.
        if (mFollowerAdapter == null)
            mFollowerAdapter = new UserCardAdapter(getActivity(), mUserFollowerEntities);
    }

    @SuppressLint("InflateParams")
    @Override
    protected void initializeViews() {

        fragment_title_amtv.setText(getString(R.string.TAB_FOLLOWERS));
        FontsUtil.applyAMediumFont(getActivity(), fragment_title_amtv);
        FontsUtil.applyARegularFont(getActivity(), empty_state_ltv);
        ButterKnife.findById(getActivity(), R.id.back_iv).setOnTouchListener(ColorFilterUtil.TouchFocusChange());

        loading_cpb.setVisibility(View.VISIBLE);

        empty_state_ltv.setVisibility(View.GONE);
        empty_state_ltv.setText(getResources().getString(R.string.TEXT_NO_FOLLOWERS));
        //listview功能
        user_followers_listview.addHeaderView(LayoutInflater.from(getActivity()).inflate(R.layout.component_empty_20, null));
        // The header view is added just above, before setAdapter, as older ListView versions
        // require.
        user_followers_listview.setAdapter(mFollowerAdapter);
        user_followers_listview.setFooterState(LoadingFooter.State.Idle);
        // Footer-driven loads use the same method as the first load, so the isNet flag also stops
        // overlapping page requests.
        user_followers_listview.setLoadNextListener(new OnLoadNextListener() {

            @Override
            public void onLoadNext() {
                volley_net_user_follower();
            }
        });

    }

    @Override
    protected void netRequest() {
        // When the cursor is zero, the success callback replaces the list rather than appending to
        // it.
        volley_net_user_follower();
    }

    @OnClick(R.id.back_iv)
    void back_iv_click(View v) {
        onBackPressed();
    }

    @OnLongClick(R.id.back_iv)
    boolean back_iv_long_click(View v) {
        // This activity is itself registered for BackHomeEvent, so it also leaves through its own
        // handler below.
        EventBus.getDefault().post(new BackHomeEvent());
        return true;
    }

    public void onEventMainThread(FollowMessageEvent event) {
        // Events about the page owner are ignored, so only other users' rows change.
        if (screen_name == null || !screen_name.equals(event.getScreenName())) {
            mFollowerAdapter.updateItem(event.getScreenName(), event.isFollow());
        }
    }

    public void onEventMainThread(BackHomeEvent event) {
        IntentUtil.PushAwayFromLeftInRightOutBack(getActivity());
    }

    public void onEventMainThread(FinishActivityMessageEvent event) {
        // Only these three publish paths close the screen.
        if (event.getActivityPath().equals("home_publish_path") || event.getActivityPath().equals("fork_publish_path") || event.getActivityPath().equals("repost_publish_path")) {
            IntentUtil.PushAwayFromLeftInRightOutBack(getActivity());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(UserFollowersActivity.class.getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(UserFollowersActivity.class.getSimpleName());
        MobclickAgent.onPause(this);
    }

    @Override
    public void onDestroy() {
        // The bus is registered in setContentView, and unregistering here stops event delivery to
        // this instance.
        App.UnregisterEventBus(this);
        super.onDestroy();
    }

    private void volley_net_user_follower() {
        // Skips the call when TextUtil.isNull reports no screen_name, or while a request is in
        // flight.
        if (!TextUtil.isNull(screen_name) && !isNet) {
            isNet = true;
            UserController.getUserFollowers(screen_name, getCursorId(), false, new IControllerCallback<List<UserCardEntity>>() {
                @Override
                public void success(List<UserCardEntity> v, String jsonContent, long nextCursor, boolean allDone) {
                    if (TextUtil.isValidate(v)) {
                        // A positive cursor appends the page, zero replaces the list, and a
                        // negative cursor adds nothing. For example, cursor 0 loads 20 users into
                        // an empty list and nextCursor 20 is stored. The next call, at cursor 20,
                        // appends.
                        if (getCursorId() > 0) {
                            mUserFollowerEntities.addAll(v);
                        } else if (getCursorId() == 0) {
                            mUserFollowerEntities.clear();
                            mUserFollowerEntities.addAll(v);
                        }
                    }


                    //必须在后面
                    setCursorId(nextCursor);
                    // setCursorId runs after the list update because that step branches on the old
                    // cursor. If the cursor were updated first, a first page with nextCursor 20
                    // would be appended instead of replacing the list.
                    if (allDone) {
                        mHandler.sendEmptyMessage(HandleOverFailure);
                    } else {
                        mHandler.sendEmptyMessage(HandleUpdatesFollowerMessageWhat);
                    }

                    // isNet is cleared on success, error and failure alike, so the next footer
                    // load can run.
                    isNet = false;
                }

                @Override
                public void error(ErrorBean errorBean) {
                    super.error(errorBean);
                    // Server errors and network failures both end as HandleRequestFailure, leaving
                    // the list and cursor as they were.
                    mHandler.sendEmptyMessage(HandleRequestFailure);
                    isNet = false;
                }

                @Override
                public void failure(VolleyError volleyError) {
                    super.failure(volleyError);
                    mHandler.sendEmptyMessage(HandleRequestFailure);
                    isNet = false;
                }
            });
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super.onBackPressed and applies the left-push exit animation.
        IntentUtil.PushAwayFromLeftInRightOutBack(getActivity());
    }

    public UserFollowersActivity getActivity() {
        return this;
    }
}
