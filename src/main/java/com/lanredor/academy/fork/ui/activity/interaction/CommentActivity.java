/*
 * Shows the comment thread of one timeline photo, prepends further pages when the list header asks
 * for more, and posts new comments or replies typed into a bottom input. getIntentData reads the
 * TimelineBean and photo id; the overridden hooks setContentView, initializeData, initializeViews
 * and netRequest bind views, build the list and start the first fetch. Network callbacks hand
 * their results to mHandler, which refreshes the adapter, the loading header and the empty state.
 * EventBus events choose a reply target, hide the keyboard or close the screen, and a
 * global-layout listener scrolls the list when the keyboard opens. Unsent text is kept per photo
 * and reply target through HistoryCommentDbTask.
 */
package com.lanredor.academy.fork.ui.activity.interaction;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.OnLongClick;
import butterknife.OnTouch;

import com.android.volley.VolleyError;
import com.lanredor.academy.fork.App;
import com.lanredor.academy.fork.R;
import com.lanredor.academy.fork.bean.error.ErrorBean;
import com.lanredor.academy.fork.bean.timeline.CommentResponseBean;
import com.lanredor.academy.fork.bean.timeline.TimelineBean;
import com.lanredor.academy.fork.controller.PhotoController;
import com.lanredor.academy.fork.custom.AMediumButton;
import com.lanredor.academy.fork.custom.AMediumTextView;
import com.lanredor.academy.fork.custom.ARegularTextView;
import com.lanredor.academy.fork.support.callbacks.IComplateCallback;
import com.lanredor.academy.fork.support.callbacks.IControllerCallback;
import com.lanredor.academy.fork.support.callbacks.IKeyCodeCallback;
import com.lanredor.academy.fork.support.callbacks.IMentionCallback;
import com.lanredor.academy.fork.support.database.table.HistoryCommentTable;
import com.lanredor.academy.fork.support.database.task.HistoryCommentDbTask;
import com.lanredor.academy.fork.support.enums.MentionStatusType;
import com.lanredor.academy.fork.support.enums.SearchUserType;
import com.lanredor.academy.fork.support.error.ErrorMsgUtil;
import com.lanredor.academy.fork.support.events.BackHomeEvent;
import com.lanredor.academy.fork.support.events.CommentMessageEvent;
import com.lanredor.academy.fork.support.events.FinishActivityMessageEvent;
import com.lanredor.academy.fork.support.events.FollowMessageEvent;
import com.lanredor.academy.fork.support.events.FragmentInputCommentMessageEvent;
import com.lanredor.academy.fork.support.events.HideSoftInputMessageEvent;
import com.lanredor.academy.fork.support.events.MentionEvent;
import com.lanredor.academy.fork.support.utils.ColorFilterUtil;
import com.lanredor.academy.fork.support.utils.DensityUtil;
import com.lanredor.academy.fork.support.utils.EditTextUtil;
import com.lanredor.academy.fork.support.utils.FontsUtil;
import com.lanredor.academy.fork.support.utils.InputMethodManagerUtil;
import com.lanredor.academy.fork.support.utils.IntentUtil;
import com.lanredor.academy.fork.support.utils.MentionUtil;
import com.lanredor.academy.fork.support.utils.SpannedUtil;
import com.lanredor.academy.fork.support.utils.TextUtil;
import com.lanredor.academy.fork.support.utils.ViewUtil;
import com.lanredor.academy.fork.ui.adapter.CommentCardAdapter;
import com.lanredor.academy.fork.ui.adapter.entities.CommentCardEntity;
import com.lanredor.academy.fork.ui.base.AbstractInteractionAppCompatActivity;
import com.lanredor.academy.fork.ui.fragment.search.SearchUsersFragment;
import com.lanredor.academy.fork.widgets.AppMessage.AppMessage;
import com.lanredor.academy.fork.widgets.CircularProgressBar.CircularProgressBar;
import com.lanredor.academy.fork.widgets.loading.LoadingHeader;
import com.lanredor.academy.fork.widgets.loading.OnLoadPrevListener;
import com.lanredor.academy.fork.widgets.loading.PageHeaderListView;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class CommentActivity extends AbstractInteractionAppCompatActivity implements TextWatcher {

    // 跟自己项目相关的变量
    private TimelineBean mTimelineBean;
    private SearchUsersFragment mMentionUserFragment;
    /**
     * The same list instance is handed to the adapter, so it is only changed in place (clear and
     * addAll) and followed by notifyDataSetChanged.
     */
    List<CommentCardEntity> mCommentCardEntityList;
    private CommentCardAdapter mCommentCardAdapter;
    // int型变量
    private int mTextNum = 0;
    /**
     * Size of the most recently fetched page; mHandler uses it to reposition the list and to
     * decide whether more pages can be loaded.
     */
    private int NewEntitySize;
    /**
     * User id that the next comment replies to; 0 means a plain comment. It is also part of the
     * key for stored drafts.
     */
    private int comment_to_id = 0;
    /**
     * On-screen y of the item whose reply opened the keyboard; reset to 0 whenever the keyboard is
     * hidden or closes.
     */
    private int RequestInputLocation = 0;
    // 处理软键盘遮挡
    private int mScrollOffset = 0;
    /**
     * Last measured keyboard height, so each layout pass reacts only once to a given change.
     */
    private int mLastHeightDifferece;
    //是否初始化
    private boolean isInitFirst = true;
    //是否已经显示键盘
    private boolean isShowInput = false;
    //是否点击输入框
    private boolean isTouchInput = false;
    //是否在评论中只能单条提交
    boolean isCommenting = false;
    // Handler标志值
    private static final int HandlerCommentListViewNotifyDataSetChanged = 0x201;
    private static final int HandlerStopLoading = 0x202;
    private static final int HandlerFailureLoading = 0x203;
    private static final int HandlerPostCommentListViewNotifyDataSetChanged = 0x204;
    public static final int CommentItem = 0x1;

    @InjectView(R.id.comment_root_layout_rl)
    View comment_root_layout_rl;
    @InjectView(R.id.fragment_title_amtv)
    AMediumTextView fragment_title_amtv;
    @InjectView(R.id.fragment_comment_pageheaderlistview)
    PageHeaderListView fragment_comment_pageheaderlistview;
    @InjectView(R.id.empty_state_artv)
    ARegularTextView empty_state_ltv;
    @InjectView(R.id.loading_cpb)
    CircularProgressBar loading_cpb;
    @InjectView(R.id.fragment_comment_input_layout_rl)
    RelativeLayout fragment_comment_input_layout_rl;
    @InjectView(R.id.fragment_comment_edit_et)
    EditText fragment_comment_edit_et;
    @InjectView(R.id.fragment_comment_submit_ambtn)
    AMediumButton fragment_comment_submit_ambtn;
    @InjectView(R.id.fragment_comment_text_num_ltv)
    ARegularTextView fragment_comment_text_num_ltv;
    @InjectView(R.id.user_mention_framelayout)
    FrameLayout user_mention_framelayout;

    /**
     * The photo id is set only when the "bundle" extra holds a "timeline_bean"; otherwise
     * getPhotoId keeps whatever value the base class holds.
     */
    @Override
    protected void getIntentData() {
        Intent intent = getIntent();
        if (TextUtil.isValidate(intent)) {
            Bundle bundle = intent.getBundleExtra("bundle");
            if (TextUtil.isValidate(bundle)) {
                mTimelineBean = bundle.getParcelable("timeline_bean");
                if (mTimelineBean != null) {
                    setPhotoId(mTimelineBean.id);
                }
            }
        }

    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_comment);
        // inject must follow setContentView so that every bound id exists in the inflated layout.
        ButterKnife.inject(this);
        // Paired with the unregister call in onDestroy; the onEventMainThread methods receive
        // events only while registered.
        App.RegisterEventBus(this);
    }

    @Override
    protected void initializeData() {
        // The null checks keep an existing list, adapter and fragment if this hook runs again.
        if (mCommentCardEntityList == null) {
            mCommentCardEntityList = new ArrayList<>();
        }
        if (mCommentCardAdapter == null) {
            // mTimelineBean must already have been set by getIntentData here, or this dereference
            // fails.
            mCommentCardAdapter = new CommentCardAdapter(getActivity(), mCommentCardEntityList, mTimelineBean.user_screen_name);
        }
        if (mMentionUserFragment == null) {
            mMentionUserFragment = SearchUsersFragment.newInstance(SearchUserType.MentionUser);
        }
    }

    @Override
    protected void initializeViews() {
        loading_cpb.setVisibility(View.VISIBLE);
        empty_state_ltv.setVisibility(View.GONE);
        FontsUtil.applyAMediumFont(getActivity(), fragment_title_amtv);
        FontsUtil.applyARegularFont(getActivity(), fragment_comment_edit_et);
        FontsUtil.applyARegularFont(getActivity(), fragment_comment_text_num_ltv);
        FontsUtil.applyARegularFont(getActivity(), empty_state_ltv);
        FontsUtil.applyAMediumFont(getActivity(), fragment_comment_submit_ambtn);
        fragment_title_amtv.setText(getString(R.string.TAB_COMMENTS));
        fragment_comment_input_layout_rl.setVisibility(View.VISIBLE);
        empty_state_ltv.setText(getActivity().getResources().getString(R.string.TEXT_NO_COMMENTS));
        // A 20dp blank header goes first and the loading header second, giving two header views;
        // mHandler's NewEntitySize + 2 relies on that count.
        View EmptyHeaderView = new View(getActivity());
        EmptyHeaderView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(20)));
        fragment_comment_pageheaderlistview.addHeaderView(EmptyHeaderView);
        fragment_comment_pageheaderlistview.addHeaderView(fragment_comment_pageheaderlistview.getLoadingHeaderView());
        // Headers are added before setAdapter, which older ListView versions require.
        fragment_comment_pageheaderlistview.setAdapter(mCommentCardAdapter);
        // The header starts in TheEnd and only becomes Idle after a full page of 20 arrives.
        fragment_comment_pageheaderlistview.setHeaderState(LoadingHeader.State.TheEnd);
        // A 50dp blank footer leaves space below the last comment.
        View EmptyFooterView = new View(getActivity());
        EmptyFooterView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(50)));
        fragment_comment_pageheaderlistview.addFooterView(EmptyFooterView);
        // Asking for the previous page runs the same fetch as the first load; the cursor decides
        // whether results replace or are prepended.
        fragment_comment_pageheaderlistview.setLoadPrevListener(new OnLoadPrevListener() {
            @Override
            public void onLoadPrev() {
                volley_net_get_comments();
            }
        });
        // When the list's touch helper reports done, the draft is saved, the keyboard hidden and
        // the input reset to a plain comment.
        fragment_comment_pageheaderlistview.setOnTouchListener(ColorFilterUtil.TouchScrollChange(new IComplateCallback() {
            @Override
            public void done() {
                saveCommentHistory();
                hideSoftInput();
                comment_to_id = 0;
                fragment_comment_edit_et.clearFocus();
                fragment_comment_edit_et.getText().clear();
                fragment_comment_edit_et.setCursorVisible(false);
                fragment_comment_edit_et.setHint(getString(R.string.TEXT_COMMENT_PROMPT));
            }
        }));
        fragment_comment_edit_et.setCursorVisible(false);
        fragment_comment_edit_et.addTextChangedListener(this);
        // Enter submits through the same path as the button, passing a null view, which the
        // handler does not read.
        fragment_comment_edit_et.setOnKeyListener(EditTextUtil.setOnKeyListener(fragment_comment_edit_et, false, new IKeyCodeCallback() {
            @Override
            public void KEYCODE_ENTER() {
                fragment_comment_submit_lbtn_click(null);
            }
        }));
        // Puts the mention search fragment into its frame; onTextChanged and MentionEvent show or
        // hide that frame.
        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.user_mention_framelayout, mMentionUserFragment, "mMentionUserFragment").commit();
        // Runs on every layout pass of the root, which is how keyboard opening and closing is
        // noticed.
        comment_root_layout_rl.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                checkHeightDifference();
            }
        });
    }

    // 检测软键盘的弹出
    private void checkHeightDifference() {
        Rect r = new Rect();
        comment_root_layout_rl.getWindowVisibleDisplayFrame(r);
        int screenHeight = comment_root_layout_rl.getRootView().getHeight();
        // Keyboard height is the root height minus the visible frame's height and the status bar.
        // Example: root 1920, visible frame 1100, status bar 75 gives 745, which is above 1920 / 3
        // = 640, so it counts as open.
        int heightDifference = screenHeight - (r.bottom - r.top) - DensityUtil.getStatusBarHeight();
        // Comparing against mLastHeightDifferece keeps repeated layout passes at the same height
        // from scrolling again.
        if (heightDifference > screenHeight / 3 && heightDifference != mLastHeightDifferece) {
            mLastHeightDifferece = heightDifference;
            // Adds 50dp to the keyboard height for the input bar that sits above it.
            int InputMethodHeight = heightDifference + DensityUtil.get50DP();
            if (isTouchInput) {
                mScrollOffset = InputMethodHeight;
            } else {
                // For a reply chosen from an item, the list scrolls by how far that item plus
                // keyboard and bar would pass the screen height. Example: item at 1500, 745 + 150
                // = 895, screen 1920 gives 1500 + 895 - 1920 = 475 px; a negative result scrolls
                // the other way.
                mScrollOffset = RequestInputLocation + InputMethodHeight - DensityUtil.getMetricsHeight(getActivity());
            }
            fragment_comment_pageheaderlistview.smoothScrollBy(mScrollOffset, 1000);
        } else if (heightDifference == 0 && heightDifference != mLastHeightDifferece) {
            // Height 0 means the keyboard closed; the reply state is reset. Heights between 0 and
            // a third of the screen change nothing, not even mLastHeightDifferece.
            mLastHeightDifferece = heightDifference;
            isShowInput = false;
            isCommenting = false;
            RequestInputLocation = 0;
        }
    }

    @Override
    protected void netRequest() {
        volley_net_get_comments();
    }

    /**
     * 发送评论
     */
    @OnClick(R.id.fragment_comment_submit_ambtn)
    void fragment_comment_submit_lbtn_click(View v) {
        // Posting needs a login and 1 to 140 characters. An empty input does nothing, over 140
        // shows an alert, and isCommenting blocks a second post while one is pending.
        if (!App.isLogin()) {
            AppMessage.makeAlertText(getActivity(), getString(R.string.ALERT_LOGIN_PLEASE)).show();
        } else {
            if (mTextNum > 0 && mTextNum <= 140) {
                if (!isCommenting) {
                    volley_net_post_new_comment(getPhotoId(), fragment_comment_edit_et.getText().toString(), comment_to_id);
                }
            } else if (mTextNum > 140) {
                AppMessage.makeAlertText(getActivity(), getString(R.string.ALERT_140_CHARS)).show();
            }
        }
    }

    /**
     * Bound to the input by the injector.
     */
    @OnTouch(R.id.fragment_comment_edit_et)
    boolean fragment_comment_edit_et_touch(View v, MotionEvent event) {
        switch (event.getAction()) {
            // Only the finger lift is handled; the direct touch is recorded for
            // checkHeightDifference to use.
            case MotionEvent.ACTION_UP:
                isTouchInput = true;
                ViewUtil.setCursorVisible(fragment_comment_edit_et, true);
                if (getPhotoId() > 0) {
                    // Restores the saved draft for this photo and the current reply target, with
                    // the cursor at its end.
                    HistoryCommentTable historyCommentTable = HistoryCommentDbTask.findFirst(getPhotoId(), comment_to_id);
                    if (TextUtil.isValidate(historyCommentTable) && TextUtil.isValidate(historyCommentTable.comment)) {
                        fragment_comment_edit_et.setText(historyCommentTable.comment);
                        fragment_comment_edit_et.setSelection(fragment_comment_edit_et.getText().length());
                    }
                }
                break;
            default:
                break;
        }
        // Returning false lets the EditText still take focus and handle the touch itself.
        return false;
    }

    @SuppressLint("NewApi")
    public void setSeletionFromTop() {
        // Positions are read before notifyDataSetChanged so the list can be put back where the
        // reader was.
        int cursor = mCommentCardEntityList.size();
        int headerCount = fragment_comment_pageheaderlistview.getHeaderViewsCount();
        int firstVisiblePos = fragment_comment_pageheaderlistview.getFirstVisiblePosition();
        int newCursorPosition = getPositionInNewCursor(cursor, firstVisiblePos);
        int offsetY = getOffsetY(firstVisiblePos);
        mCommentCardAdapter.notifyDataSetChanged();
        fragment_comment_pageheaderlistview.setSelectionFromTop(newCursorPosition + headerCount, offsetY);
    }

    private int getPositionInNewCursor(int newCursorCount, int firstVisiblePos) {
        // Position 0 is the spacer header, so it is treated as 1.
        if (firstVisiblePos == 0) {
            firstVisiblePos++;

        }
        int headerCount = fragment_comment_pageheaderlistview.getHeaderViewsCount();
        // Moves the first visible position by the gap between the list size and the adapter's
        // reported count, then subtracts headers to get a data index. Example: size 30, adapter
        // count 10, first visible 3, 2 headers gives 30 - 10 + 3 - 2 = 21; the caller adds the
        // headers back and selects 23.
        return newCursorCount - mCommentCardAdapter.getCount() + firstVisiblePos - headerCount;
    }

    private int getOffsetY(int firstVisiblePos) {
        View firstVisibleItem;
        // When the spacer header is first, child 1 gives the top offset; the list must already
        // have its children laid out.
        if (firstVisiblePos == 0) {
            firstVisibleItem = fragment_comment_pageheaderlistview.getChildAt(1);

        } else {
            firstVisibleItem = fragment_comment_pageheaderlistview.getChildAt(0);

        }
        return firstVisibleItem.getTop();
    }

    /**
     * 返回
     */
    @OnLongClick(R.id.back_iv)
    boolean back_iv_long_click(View view) {
        // The activity receives its own BackHomeEvent, because it is registered on the bus.
        EventBus.getDefault().post(new BackHomeEvent());
        // true consumes the long press, so back_iv_click does not also run.
        return true;
    }

    public void onEventMainThread(BackHomeEvent event) {
        IntentUtil.PushAwayFromLeftInRightOutBack(getActivity());
    }

    public void onEventMainThread(FinishActivityMessageEvent event) {
        // The screen closes only for these three publish paths; getActivityPath must not be null.
        if (event.getActivityPath().equals("home_publish_path") || event.getActivityPath().equals("fork_publish_path") || event.getActivityPath().equals("repost_publish_path")) {
            IntentUtil.PushAwayFromLeftInRightOutBack(getActivity());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // MobclickAgent page timing starts here and ends in onPause.
        MobclickAgent.onPageStart(CommentActivity.class.getSimpleName()); //手动统计页面
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        // Cleared so that the next reply request opens the keyboard again instead of only
        // scrolling.
        isShowInput = false;
        super.onPause();
        MobclickAgent.onPageEnd(CommentActivity.class.getSimpleName());
        MobclickAgent.onPause(this);
    }

    /**
     * 发送评论
     */
    private synchronized void volley_net_post_new_comment(final int photoId, String comment, final int comment_to_id) {
        // synchronized and isCommenting both guard against overlapping posts; an empty comment is
        // ignored. The comment_to_id parameter shadows the field, so the callback uses the reply
        // target from the moment of sending.
        if (isCommenting || comment.length() == 0) {
            return;
        }
        // Set before the request; error and failure clear it, and on success it is cleared by
        // hideSoftInput.
        isCommenting = true;
        PhotoController.commentPhoto(getActivity(), photoId, comment, comment_to_id, new IControllerCallback<CommentCardEntity>() {
            @Override
            public void success(CommentCardEntity commentCardEntity, String jsonContent, long cursorId, boolean isAllDone) {
                // The sent draft is removed for the same photo and reply target it was stored
                // under.
                HistoryCommentDbTask.deleteTable(photoId, comment_to_id);
                if (TextUtil.isValidate(commentCardEntity)) {
                    // The new comment is appended at the end, below the loaded thread.
                    mCommentCardEntityList.add(commentCardEntity);
                }
                mHandler.sendEmptyMessage(HandlerPostCommentListViewNotifyDataSetChanged);
                hideSoftInput();
                // If the response parses, CommentMessageEvent carries it to other subscribers on
                // the bus.
                CommentResponseBean commentResponseBean = CommentResponseBean.parse(jsonContent, () -> ErrorMsgUtil.NetErrorTip(getActivity()));
                if (TextUtil.isValidate(commentResponseBean)) {
                    EventBus.getDefault().post(new CommentMessageEvent(commentResponseBean));
                }
            }

            @Override
            public void error(ErrorBean error) {
                super.error(error);
                // Cleared so the user can try again after an error.
                isCommenting = false;
                ErrorMsgUtil.NetErrorTip(getActivity(), error);
            }

            @Override
            public void failure(VolleyError error) {
                super.failure(error);
                isCommenting = false;
                ErrorMsgUtil.NetErrorTip(getActivity());
            }
        });
    }

    /**
     * True while a fetch is in flight; every mHandler case that ends a fetch clears it.
     */
    private boolean mRequestNeting = false;

    /**
     * 数据请求
     */
    private void volley_net_get_comments() {
        // A negative photo id or a fetch already running skips the request; id 0 is still fetched.
        if (getPhotoId() < 0 || mRequestNeting) {
            return;
        }
        mRequestNeting = true;
        fragment_comment_pageheaderlistview.setHeaderState(LoadingHeader.State.TheEnd);
        this.setIsNextCursor(false);
        // The cursor is always sent with the next-cursor flag false, and getCursorId still holds
        // the cursor used for this request until setCursorId below.
        PhotoController.getPhotoComments(getActivity(), getPhotoId(), getCursorId(), isIsNextCursor(), new IControllerCallback<List<CommentCardEntity>>() {
            @Override
            public void success(List<CommentCardEntity> commentCardEntities, String jsonContent, long cursorId, boolean isAllDone) {
                if (TextUtil.isValidate(commentCardEntities)) {
                    NewEntitySize = commentCardEntities.size();
                    // A positive cursor means a further page, which is placed before the comments
                    // already loaded; cursor 0 replaces the list.
                    if (getCursorId() > 0) {
                        isInitFirst = false;
                        List<CommentCardEntity> commentCardEntityList = new ArrayList<CommentCardEntity>();
                        commentCardEntityList.addAll(mCommentCardEntityList);
                        mCommentCardEntityList.clear();
                        mCommentCardEntityList.addAll(commentCardEntities);
                        mCommentCardEntityList.addAll(commentCardEntityList);
                    } else if (getCursorId() == 0) {
                        isInitFirst = true;
                        mCommentCardEntityList.clear();
                        mCommentCardEntityList.addAll(commentCardEntities);
                    }
                }
                // The cursor is updated even when the page is empty, so the next load moves on
                // from it.
                setCursorId(cursorId);
                // When the server reports all done, the list is refreshed without repositioning
                // and the header shows TheOver.
                if (isAllDone) {
                    mHandler.sendEmptyMessage(HandlerStopLoading);
                } else {
                    mHandler.sendEmptyMessage(HandlerCommentListViewNotifyDataSetChanged);
                }
            }

            @Override
            public void error(ErrorBean error) {
                super.error(error);
                mHandler.sendEmptyMessage(HandlerFailureLoading);
                ErrorMsgUtil.NetErrorTip(getActivity(), error);
            }

            @Override
            public void failure(VolleyError error) {
                super.failure(error);
                mHandler.sendEmptyMessage(HandlerFailureLoading);
                ErrorMsgUtil.NetErrorTip(getActivity());
            }
        });
    }

    // Handler用于接收网络访问反馈的数据
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        @SuppressLint("NewApi")
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Runs on the main thread that created the handler; each case that ends a fetch clears
            // mRequestNeting so the header can start another.
            switch (msg.what) {
                case HandlerCommentListViewNotifyDataSetChanged:
                    fragment_comment_pageheaderlistview.setHeaderState(LoadingHeader.State.TheEnd);
                    loading_cpb.setVisibility(View.GONE);
                    mCommentCardAdapter.notifyDataSetChanged();
                    // The first load selects ListView position NewEntitySize, which includes the
                    // two headers, so the list opens near the newest comments.
                    if (isInitFirst) {
                        isInitFirst = false;
                        fragment_comment_pageheaderlistview.setSelection(NewEntitySize);
                    } else {
                        // NewEntitySize + 2 is the row of the first comment that was shown before
                        // the prepend. Example: 20 new rows put it at position 22, placed 70dp
                        // from the top so the view does not jump.
                        fragment_comment_pageheaderlistview.setSelectionFromTop(NewEntitySize + 2, DensityUtil.dip2px(getActivity(), 70));
                    }
                    // Fewer than 20 rows marks the last page; exactly 20 sets Idle so pulling can
                    // load again; more than 20 leaves TheEnd.
                    if (NewEntitySize < 20) {
                        fragment_comment_pageheaderlistview.setHeaderState(LoadingHeader.State.TheOver);
                    } else if (NewEntitySize == 20) {
                        fragment_comment_pageheaderlistview.setHeaderState(LoadingHeader.State.Idle);
                    }
                    // The empty label is shown when nothing is loaded; initializeViews is where it
                    // is hidden.
                    if (mCommentCardEntityList.size() < 1) {
                        empty_state_ltv.setVisibility(View.VISIBLE);
                    }
                    mRequestNeting = false;
                    break;
                case HandlerStopLoading:
                    mCommentCardAdapter.notifyDataSetChanged();
                    loading_cpb.setVisibility(View.GONE);
                    fragment_comment_pageheaderlistview.setHeaderState(LoadingHeader.State.TheOver);
                    mRequestNeting = false;
                    break;
                case HandlerFailureLoading:
                    loading_cpb.setVisibility(View.GONE);
                    if (mCommentCardEntityList.size() < 1) {
                        empty_state_ltv.setVisibility(View.VISIBLE);
                    }
                    fragment_comment_pageheaderlistview.setHeaderState(LoadingHeader.State.TheEnd);
                    mRequestNeting = false;
                    break;
                // After a post, the input is cleared, its hint reset and the keyboard hidden,
                // which also clears isCommenting.
                case HandlerPostCommentListViewNotifyDataSetChanged:
                    mCommentCardAdapter.notifyDataSetChanged();
                    fragment_comment_edit_et.clearFocus();
                    fragment_comment_edit_et.getText().clear();
                    fragment_comment_edit_et.setHint(getString(R.string.TEXT_COMMENT_PROMPT));
                    hideSoftInput();
                    mRequestNeting = false;
                default:
                    break;
            }

        }
    };

    public void hideSoftInput() {
        // Besides hiding the keyboard, this resets the reply scroll state and unlocks posting.
        InputMethodManagerUtil.hideSoftInput(getActivity());
        isShowInput = false;
        isCommenting = false;
        RequestInputLocation = 0;
    }

    public void onEventMainThread(HideSoftInputMessageEvent event) {
        hideSoftInput();
    }

    /**
     * 刷新关注状态
     * @param event
     */
    public void onEventMainThread(FollowMessageEvent event) {
        // Updates the follow state of items matching the screen name in the adapter.
        mCommentCardAdapter.updateItem(event.getScreenName(), event.isFollow());
    }

    public void onEventMainThread(FragmentInputCommentMessageEvent event) {
        isTouchInput = false;
        // Choosing a different reply target saves the old target's draft and empties the input
        // first.
        if (comment_to_id != event.getCommentToUserId()) {
            saveCommentHistory();
            fragment_comment_edit_et.getText().clear();
        }
        // The hint shows the chosen user as @name: so the reply target is visible.
        fragment_comment_edit_et.setHint(SpannedUtil.at + event.getCommentToScreenName() + SpannedUtil.colon);
        comment_to_id = event.getCommentToUserId();
        // Then the new target's stored draft, if any, is loaded.
        if (getPhotoId() > 0) {
            HistoryCommentTable historyCommentTable = HistoryCommentDbTask.findFirst(getPhotoId(), comment_to_id);
            if (TextUtil.isValidate(historyCommentTable) && TextUtil.isValidate(historyCommentTable.comment)) {
                fragment_comment_edit_et.setText(historyCommentTable.comment);
            }
        }
        fragment_comment_edit_et.requestFocus();
        ViewUtil.setCursorVisible(fragment_comment_edit_et, true);
        fragment_comment_edit_et.setSelection(fragment_comment_edit_et.getText().length());
        // When the keyboard is closed, the item's position is stored and the keyboard is toggled;
        // checkHeightDifference does the scroll once the layout shrinks.
        if (!isShowInput) {
            isShowInput = true;
            RequestInputLocation = event.getLocationOnScreen();
            InputMethodManagerUtil.toggleSoftInput(getActivity());
        } else {
            // When the keyboard is already open, the list scrolls by how far the new item sits
            // from the previous one, added to the last offset. Example: offset 475, old y 1500,
            // new y 1300 gives 1300 - 1500 + 475 = 275.
            mScrollOffset = event.getLocationOnScreen() - RequestInputLocation + mScrollOffset;
            fragment_comment_pageheaderlistview.smoothScrollBy(mScrollOffset, 500);
            RequestInputLocation = event.getLocationOnScreen();
        }
    }

    private void saveCommentHistory() {
        // Only with a positive photo id and some text; deleteTable runs for the photo, then the
        // text is stored under the photo and comment_to_id. An empty input leaves stored drafts as
        // they are.
        if (this.getPhotoId() > 0 && fragment_comment_edit_et.getText().length() > 0) {
            HistoryCommentDbTask.deleteTable(getPhotoId());
            HistoryCommentDbTask.addOrUpdateTable(new HistoryCommentTable(getPhotoId(), comment_to_id, fragment_comment_edit_et.getText().toString()));
        }
    }

    public void onEventMainThread(MentionEvent event) {
        // Only a selected user name is handled; MentionUtil decides whether to append it or
        // rebuild the text before it.
        if (event.getMentionStatusType() == MentionStatusType.SelectUserScreenName) {
            MentionUtil.inputAddMention(fragment_comment_edit_et.getText().toString(), new IMentionCallback() {
                @Override
                public void Visiblity(String lastMentionUser) {

                }

                @Override
                public void append(String content) {
                    // A trailing space follows the name so the next characters are not read as
                    // part of the mention.
                    fragment_comment_edit_et.append(event.getUserCardEntity().getScreenName() + " ");
                    fragment_comment_edit_et.setSelection(fragment_comment_edit_et.length());
                }

                @SuppressLint("SetTextI18n")
                @Override
                public void setText(String content) {
                    fragment_comment_edit_et.setText(content + event.getUserCardEntity().getScreenName() + " ");
                    fragment_comment_edit_et.setSelection(fragment_comment_edit_et.length());
                }

                @Override
                public void Gone() {
                    // Hides the mention list after a name has been inserted.
                    user_mention_framelayout.setVisibility(View.GONE);

                }
            });
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters before super.onDestroy so no events arrive after destruction.
        App.UnregisterEventBus(this);
        super.onDestroy();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @SuppressLint("DefaultLocale")
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Length counts every character, including mention text.
        mTextNum = fragment_comment_edit_et.getText().length();
        // The remaining-count label is only shown once the text wraps to two or more lines.
        if (fragment_comment_edit_et.getLineCount() >= 2) {
            this.fragment_comment_text_num_ltv.setVisibility(View.VISIBLE);
        } else {
            this.fragment_comment_text_num_ltv.setVisibility(View.GONE);
        }
        // Shows 140 minus the length, which can go negative: 150 characters show -10.
        int TextCount = 140 - mTextNum;
        fragment_comment_text_num_ltv.setText(String.format("%1$d", TextCount));
        // Shows the mention list while the text ends in a mention being typed, and hides it
        // otherwise.
        MentionUtil.inputGetMentionScreenName(s.toString(), new IMentionCallback() {
            @Override
            public void Visiblity(String lastMentionUser) {
                user_mention_framelayout.setVisibility(View.VISIBLE);

            }

            @Override
            public void append(String content) {

            }

            @Override
            public void setText(String content) {

            }

            @Override
            public void Gone() {
                user_mention_framelayout.setVisibility(View.GONE);

            }
        });
        // 1 to 140 characters get normal colors; 0 or over 140 use the alert color and grey out
        // the submit text, matching the checks in the submit handler.
        if (mTextNum > 0 && mTextNum <= 140) {
            fragment_comment_text_num_ltv.setTextColor(getResources().getColor(R.color.colorLightGray));
            fragment_comment_submit_ambtn.setTextColor(getResources().getColor(R.color.colorBlack));
        } else if (mTextNum == 0 || mTextNum > 140) {
            fragment_comment_text_num_ltv.setTextColor(getResources().getColor(R.color.colorAlert));
            fragment_comment_submit_ambtn.setTextColor(getResources().getColor(R.color.colorLightGray));
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @OnClick(R.id.back_iv)
    void back_iv_click(View v) {

        // Goes through onBackPressed so the draft is saved the same way.
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        if (this.getPhotoId() > 0) {
            // Unlike saveCommentHistory, deleteTable runs here even when the input is empty; text,
            // if any, is then stored.
            HistoryCommentDbTask.deleteTable(getPhotoId());
            if (this.fragment_comment_edit_et.getText().length() > 0) {
                HistoryCommentDbTask.addOrUpdateTable(new HistoryCommentTable(this.getPhotoId(), this.comment_to_id, this.fragment_comment_edit_et.getText().toString()));
            }
        }
        // super.onBackPressed is not called; the screen closes through finish and the slide
        // transition.
        this.finish();
        IntentUtil.PushAwayFromLeftInRightOutBack(getActivity());
    }

    /**
     * Returns the activity itself, typed as CommentActivity.
     */
    public CommentActivity getActivity() {
        return this;
    }


}
