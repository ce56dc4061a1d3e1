/*
 * Lists the users who liked one photo, loaded page by page from the server, and lets a signed-in
 * user add their own like. initializeViews uses the adapter that initializeData creates and the
 * isLike flag that getIntentData sets, so those hooks must run first. setContentView must also
 * come before any hook that touches view fields. Network callbacks change the shared card list and
 * then post a code to mHandler. mHandler refreshes the adapter and footer and clears
 * mRequestNeting so the next page may load. Follow changes and requests to close reach the
 * activity as EventBus events.
 */
package com.lanredor.academy.fork.ui.activity.interaction;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.android.volley.VolleyError;
import com.lanredor.academy.fork.App;
import com.lanredor.academy.fork.R;
import com.lanredor.academy.fork.bean.error.ErrorBean;
import com.lanredor.academy.fork.bean.photo.LikePhotoBean;
import com.lanredor.academy.fork.bean.timeline.TimelineBean;
import com.lanredor.academy.fork.controller.PhotoController;
import com.lanredor.academy.fork.custom.AMediumTextView;
import com.lanredor.academy.fork.custom.ARegularTextView;
import com.lanredor.academy.fork.support.callbacks.IControllerCallback;
import com.lanredor.academy.fork.support.error.ErrorMsgUtil;
import com.lanredor.academy.fork.support.events.BackHomeEvent;
import com.lanredor.academy.fork.support.events.FinishActivityMessageEvent;
import com.lanredor.academy.fork.support.events.FollowMessageEvent;
import com.lanredor.academy.fork.support.events.LikeMessageEvent;
import com.lanredor.academy.fork.support.global.Constants;
import com.lanredor.academy.fork.support.helper.GlobalHelper;
import com.lanredor.academy.fork.support.utils.ColorFilterUtil;
import com.lanredor.academy.fork.support.utils.FontsUtil;
import com.lanredor.academy.fork.support.utils.IntentUtil;
import com.lanredor.academy.fork.support.utils.TextUtil;
import com.lanredor.academy.fork.ui.adapter.UserCardAdapter;
import com.lanredor.academy.fork.ui.adapter.entities.UserCardEntity;
import com.lanredor.academy.fork.ui.base.AbstractInteractionAppCompatActivity;
import com.lanredor.academy.fork.widgets.AppMessage.AppMessage;
import com.lanredor.academy.fork.widgets.CircularProgressBar.CircularProgressBar;
import com.lanredor.academy.fork.widgets.loading.LoadingFooter;
import com.lanredor.academy.fork.widgets.loading.OnLoadNextListener;
import com.lanredor.academy.fork.widgets.loading.PageFooterListView;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class LikeActivity extends AbstractInteractionAppCompatActivity {

    public static final int LikeItem = 0;

    /**
     * Message codes for mHandler. Each one tells it how to finish a request: refresh and pick the
     * footer, stop after an error, or mark the list as complete.
     */
    private static final int HandlerLikeListViewNotifyDataSetChanged = 257;
    private static final int HandlerStopLoading = 258;
    private static final int HandlerOverLoading = 259;

    /**
     * True while a likes page request is in flight. volley_net_likes starts no new request while
     * it is set, and each of the three handled message cases clears it.
     */
    private boolean mRequestNeting = false;

    @InjectView(R.id.fragment_title_amtv)
    AMediumTextView fragment_title_amtv;
    @InjectView(R.id.fragment_like_pagelistview)
    PageFooterListView fragment_like_pagelistview;
    @InjectView(R.id.loading_cpb)
    CircularProgressBar loading_cpb;
    @InjectView(R.id.empty_state_artv)
    ARegularTextView empty_state_ltv;
    @InjectView(R.id.interaction_like_iv)
    ImageView interaction_like_iv;

    private UserCardAdapter mUserCardAdapter;
    private List<UserCardEntity> mUserCardEntityList;

    /**
     * Whether the current user has liked the photo. It comes from the intent and is set true after
     * a like, and while it is true the like button stays hidden.
     */
    private boolean isLike;

    /**
     * Created with the activity on the main thread, so its messages run on the main looper.
     * Callbacks post codes here instead of touching views themselves.
     */
    @SuppressLint("HandlerLeak") private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch(msg.what) {
                case HandlerLikeListViewNotifyDataSetChanged:
                    loading_cpb.setVisibility(View.GONE);
                    mUserCardAdapter.notifyDataSetChanged();
                    // The empty-state text is only ever shown here and in HandlerOverLoading, and
                    // is hidden once in initializeViews; nothing here hides it again when cards
                    // arrive later.
                    if(mUserCardEntityList.size() < 1) {
                        empty_state_ltv.setVisibility(View.VISIBLE);
                    }
                    // The adapter's total count decides whether more can load. For example, 12
                    // cards gives TheOver, while 20 or 40 give Idle, so scrolling can ask for the
                    // next page.
                    if(mUserCardAdapter.getCount() < 20) {
                        fragment_like_pagelistview.setFooterState(LoadingFooter.State.TheOver);
                    } else {
                        fragment_like_pagelistview.setFooterState(LoadingFooter.State.Idle);
                    }
                    mRequestNeting = false;
                    break;
                // On an error or failure the footer moves to TheEnd and the list is left as it
                // was.
                case HandlerStopLoading:
                    loading_cpb.setVisibility(View.GONE);
                    fragment_like_pagelistview.setFooterState(LoadingFooter.State.TheEnd);
                    mRequestNeting = false;
                    break;
                case HandlerOverLoading:
                    loading_cpb.setVisibility(View.GONE);
                    mUserCardAdapter.notifyDataSetChanged();
                    if(mUserCardEntityList.size() < 1) {
                        empty_state_ltv.setVisibility(View.VISIBLE);
                    }
                    fragment_like_pagelistview.setFooterState(LoadingFooter.State.TheOver);
                    mRequestNeting = false;
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void getIntentData() {
        Intent intent = getIntent();
        // Each level is checked before use. A missing intent, bundle or bean leaves the photo id
        // as the base class set it and isLike false.
        if(TextUtil.isValidate(intent)) {
            Bundle bundle = intent.getBundleExtra("bundle");
            if(TextUtil.isValidate(bundle)) {
                TimelineBean mTimelineBean = bundle.getParcelable("timeline_bean");
                if(mTimelineBean != null) {
                    setPhotoId(mTimelineBean.id);
                    isLike = mTimelineBean.is_liked;
                }
            }
        }
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_like);
        // Views are injected right after the layout is set because later hooks use the fields.
        // Registering here pairs with the unregister in onDestroy.
        ButterKnife.inject(this);
        App.RegisterEventBus(this);
    }

    @Override
    protected void initializeData() {
        // The null checks keep an existing list and adapter if this hook runs again. The adapter
        // therefore keeps pointing at the same list that the callbacks change.
        if(mUserCardEntityList == null) {
            mUserCardEntityList = new ArrayList<>();
        }
        if(mUserCardAdapter == null) {
            mUserCardAdapter = new UserCardAdapter(getActivity(), mUserCardEntityList);
        }
    }

    @Override
    protected void initializeViews() {
        FontsUtil.applyAMediumFont(getActivity(), fragment_title_amtv);
        fragment_title_amtv.setText(getString(R.string.TAB_LIKES));
        FontsUtil.applyARegularFont(getActivity(), empty_state_ltv);
        ButterKnife.findById(getActivity(), R.id.back_iv).setOnTouchListener(ColorFilterUtil.TouchFocusChange());
        loading_cpb.setVisibility(View.VISIBLE);
        empty_state_ltv.setVisibility(View.GONE);
        // A user who has already liked the photo gets no like button.
        if(isLike) {
            interaction_like_iv.setVisibility(View.GONE);
        }

        fragment_like_pagelistview.addHeaderView(LayoutInflater.from(getActivity()).inflate(R.layout.component_empty_20, null));
        empty_state_ltv.setText(getActivity().getResources().getString(R.string.TEXT_NO_LIKES));
        fragment_like_pagelistview.setAdapter(mUserCardAdapter);

        // The footer starts Idle so reaching it fires onLoadNext. The mRequestNeting check in
        // volley_net_likes keeps that call from overlapping the first page request made by
        // netRequest.
        fragment_like_pagelistview.setFooterState(LoadingFooter.State.Idle);
        fragment_like_pagelistview.setLoadNextListener(new OnLoadNextListener() {
            @Override
            public void onLoadNext() {
                volley_net_likes();

            }
        });
    }

    @Override
    protected void netRequest() {
        volley_net_likes();
    }

    @OnClick (R.id.back_iv)
    void back_iv_click(View v) {
        onBackPressed();
    }

    /**
     * The BackHomeEvent goes to every registered subscriber, this activity included, which then
     * closes through the exit helper. Returning true consumes the press, so no click follows.
     */
    @OnLongClick (R.id.back_iv)
    boolean back_iv_long_click(View view) {
        EventBus.getDefault().post(new BackHomeEvent());
        return true;
    }

    public void onEventMainThread(BackHomeEvent backHomeEvent) {
        IntentUtil.PushAwayFromLeftInRightOutBack(getActivity());
    }

    public void onEventMainThread(FinishActivityMessageEvent finishActivityMessageEvent) {
        // Closes only for these three publish paths; any other path is ignored.
        if(finishActivityMessageEvent.getActivityPath().equals("home_publish_path") ||
                finishActivityMessageEvent.getActivityPath().equals("fork_publish_path") ||
                finishActivityMessageEvent.getActivityPath().equals("repost_publish_path")) {
            IntentUtil.PushAwayFromLeftInRightOutBack(getActivity());
        }
    }

    public void onEventMainThread(FollowMessageEvent followMessageEvent) {
        // Updates the follow state of cards matched by screen name, so follows made elsewhere show
        // in this list.
        mUserCardAdapter.updateItem(followMessageEvent.getScreenName(), followMessageEvent.isFollow());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page start and end are reported by class name in onResume and onPause, so analytics can
        // time each visit.
        MobclickAgent.onPageStart(LikeActivity.class.getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(LikeActivity.class.getSimpleName());
        MobclickAgent.onPause(this);
    }

    @Override
    public void onDestroy() {
        // Unregisters before super.onDestroy so no event reaches the activity once it is being
        // torn down.
        App.UnregisterEventBus(this);
        super.onDestroy();
    }

    /**
     * 请求网络
     * **/
    @OnClick(R.id.interaction_like_iv)
    void interaction_like_iv_click(View view) {
        // Only signed-in users can like. Everyone else gets an alert, and no request is sent.
        if(App.isLogin()) {
            volley_like_photo();
        } else {
            AppMessage.makeAlertText(getActivity(), getResources().getString(R.string.ALERT_LOGIN_PLEASE)).show();
        }
    }

    private void volley_like_photo() {
        PhotoController.likePhoto(getPhotoId(), new IControllerCallback<LikePhotoBean>() {

            @Override
            public void success(final LikePhotoBean mLikePhotoBean, String requestJsonString, long cursor_id, boolean isAllDone) {
                // A like counts only when the reply reports both success and the liked state; any
                // other reply changes nothing.
                if((mLikePhotoBean.status == true) && (mLikePhotoBean.is_like == true)) {
                    plusLike(mLikePhotoBean);
                }

            }

            @Override
            public void error(ErrorBean errorBean) {
                super.error(errorBean);
                // An already-liked error is handled like a success: the user's card is still added
                // and the button hidden. Because the bean is null, no LikeMessageEvent is posted.
                if(errorBean.error_code == Constants.already_liked_code_201) {
                    plusLike(null);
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
     * Puts the current user's card at the head of the list. It builds a new list with that card
     * first, then refills the shared list in place so the adapter's reference stays the same; for
     * example, A, B becomes me, A, B. The refresh goes through mHandler, and the button state and
     * event go through runOnUiThread.
     */
    private void plusLike(final LikePhotoBean mLikePhotoBean) {
        List<UserCardEntity> mNewUserCardEntity = new ArrayList<>();
        mNewUserCardEntity.add(new UserCardEntity(GlobalHelper.getUserAvatar(), GlobalHelper.getUserScreenName(), true));
        mNewUserCardEntity.addAll(mUserCardEntityList);
        mUserCardEntityList.clear();
        mUserCardEntityList.addAll(mNewUserCardEntity);
        mHandler.sendEmptyMessage(HandlerLikeListViewNotifyDataSetChanged);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                isLike = true;
                interaction_like_iv.setVisibility(View.GONE);

                // Only a real server reply is passed on to other screens.
                if(TextUtil.isValidate(mLikePhotoBean)) {
                    EventBus.getDefault().post(new LikeMessageEvent(mLikePhotoBean));
                }
            }
        });

    }

    private void volley_net_likes() {
        // 保证网络请求不被打断
        if((getPhotoId() >= 0) && (!mRequestNeting)) {
            // The flag is set before the request goes out, so a scroll during this load cannot
            // start a second page request; mHandler clears it when the reply is handled.
            mRequestNeting = true;
            PhotoController.getPhotoLikes(getPhotoId(), getCursorId(), false, new IControllerCallback<List<UserCardEntity>>() {

                @Override
                public void success(List<UserCardEntity> mUserCardEntityList, String requestJsonString, long cursor_id, boolean isAllDone) {
                    if(mUserCardEntityList != null) {
                        // The parameter hides the field of the same name, hence LikeActivity.this.
                        // A cursor of 0 means the first page, so the list is replaced; a positive
                        // cursor appends. With a negative cursor the list is untouched, yet the
                        // handler still refreshes.
                        if(getCursorId() > 0) {
                            LikeActivity.this.mUserCardEntityList.addAll(mUserCardEntityList);
                        } else if(getCursorId() == 0) {
                            LikeActivity.this.mUserCardEntityList.clear();
                            LikeActivity.this.mUserCardEntityList.addAll(mUserCardEntityList);
                        }
                    }
                    // The reply's cursor is stored only after the merge, so the check above used
                    // the cursor of the request just answered. The next call asks for the page
                    // after this one.
                    setCursorId(cursor_id);
                    // When the server reports all pages done, the footer goes straight to TheOver
                    // through HandlerOverLoading, which also pushes cards added in this same call
                    // to the adapter.
                    if(isAllDone) {
                        mHandler.sendEmptyMessage(HandlerOverLoading);
                    } else {
                        mHandler.sendEmptyMessage(HandlerLikeListViewNotifyDataSetChanged);
                    }
                }

                @Override
                public void error(ErrorBean errorBean) {
                    super.error(errorBean);
                    // The loading state is reset first, and the error tip is shown as well.
                    mHandler.sendEmptyMessage(HandlerStopLoading);
                    ErrorMsgUtil.NetErrorTip(getActivity(), errorBean);
                }

                @Override
                public void failure(VolleyError volleyError) {
                    super.failure(volleyError);
                    mHandler.sendEmptyMessage(HandlerStopLoading);
                    ErrorMsgUtil.NetErrorTip(getActivity());
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        IntentUtil.PushAwayFromLeftInRightOutBack(getActivity());
    }

    /**
     * Returns this for use inside anonymous classes, where this would mean the inner object.
     */
    public LikeActivity getActivity() {
        return this;
    }

}
