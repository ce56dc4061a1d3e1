/*
 * Shows a comment box over a transparent backdrop, either for a direct comment on a photo or for a
 * reply to another user, depending on the intent extras. onCreate reads the photo id, reply
 * target, source screen and requested location, and restores any saved draft for that photo and
 * reply pair. A global-layout listener measures the soft keyboard and posts ScrollOffsetEvent
 * values so the source screen can scroll. Sending goes through PhotoController, with isCommenting
 * blocking duplicate requests; on success the draft is deleted, a CommentMessageEvent is posted
 * and onBack closes the screen. onBack also saves any unsent text as a draft, and typed "@"
 * mentions toggle a SearchUsersFragment list whose MentionEvent selections are inserted into the
 * text.
 */
package com.lanredor.academy.fork.ui.activity.inputsoft;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.android.volley.VolleyError;
import com.lanredor.academy.fork.App;
import com.lanredor.academy.fork.R;
import com.lanredor.academy.fork.bean.IExceptionCallback;
import com.lanredor.academy.fork.bean.error.ErrorBean;
import com.lanredor.academy.fork.bean.timeline.CommentResponseBean;
import com.lanredor.academy.fork.controller.PhotoController;
import com.lanredor.academy.fork.custom.AMediumButton;
import com.lanredor.academy.fork.custom.ARegularTextView;
import com.lanredor.academy.fork.push.Receiver.NotificationClickReceiver;
import com.lanredor.academy.fork.support.callbacks.IComplateCallback;
import com.lanredor.academy.fork.support.callbacks.IControllerCallback;
import com.lanredor.academy.fork.support.callbacks.IKeyCodeCallback;
import com.lanredor.academy.fork.support.callbacks.IMentionCallback;
import com.lanredor.academy.fork.support.database.table.HistoryCommentTable;
import com.lanredor.academy.fork.support.database.task.HistoryCommentDbTask;
import com.lanredor.academy.fork.support.enums.MentionStatusType;
import com.lanredor.academy.fork.support.enums.SearchUserType;
import com.lanredor.academy.fork.support.error.ErrorMsgUtil;
import com.lanredor.academy.fork.support.events.CommentMessageEvent;
import com.lanredor.academy.fork.support.events.MentionEvent;
import com.lanredor.academy.fork.support.events.ScrollOffsetEvent;
import com.lanredor.academy.fork.support.utils.ColorFilterUtil;
import com.lanredor.academy.fork.support.utils.DensityUtil;
import com.lanredor.academy.fork.support.utils.EditTextUtil;
import com.lanredor.academy.fork.support.utils.FontsUtil;
import com.lanredor.academy.fork.support.utils.MentionUtil;
import com.lanredor.academy.fork.support.utils.SpannedUtil;
import com.lanredor.academy.fork.support.utils.TextUtil;
import com.lanredor.academy.fork.support.utils.ViewUtil;
import com.lanredor.academy.fork.ui.adapter.entities.CommentCardEntity;
import com.lanredor.academy.fork.ui.fragment.search.SearchUsersFragment;
import com.lanredor.academy.fork.widgets.AppMessage.AppMessage;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

public class InputSoftActivity extends AppCompatActivity implements TextWatcher {

    // ButterKnife
    @InjectView(R.id.content_layout_rl)   View        root_layout_rl;
    @InjectView(R.id.fragment_comment_input_layout_rl)
    RelativeLayout fragment_comment_input_layout_rl;

    @InjectView(R.id.fragment_comment_submit_ambtn)
    AMediumButton    fragment_comment_submit_ambtn;
    @InjectView(R.id.fragment_comment_text_num_ltv)
    ARegularTextView fragment_comment_text_num_ltv;
    @InjectView(R.id.fragment_comment_edit_et)
    EditText         fragment_comment_edit_et;

    @InjectView(R.id.user_mention_framelayout)
    FrameLayout user_mention_framelayout;
    private SearchUsersFragment mMentionUserFragment;

    /**
     * Current text length, refreshed in onTextChanged; only values from 1 to 140 let a comment be
     * sent.
     */
    private int     mTextNum;
    /**
     * Chooses between type code 4 (FromHome) and type code 2 (FromPicture) for the first keyboard
     * scroll event; any other value posts nothing on that first rise.
     */
    private String  mFragmentFrom             = FromHome;
    /**
     * Set just before a request starts and cleared on error or failure so the user can retry; a
     * successful send closes the screen instead of clearing it.
     */
    private boolean isCommenting              = false;
    //上一次输入法的高度 拿来做判断
    private int     mLastHeightDifferece;
    /**
     * Once true it is never reset, so only the first keyboard appearance posts a real scroll
     * offset.
     */
    private boolean isScroll                  = false;//是否滚动
    /**
     * Position supplied by the caller and used only in the scroll offset calculation.
     */
    private int     RequestInputLocation;
    private String  CommentToScreenName;
    /**
     * 0 means no photo, which skips both the draft restore and the draft save.
     */
    private int PhotoId = 0;
    /**
     * 0 selects a plain comment; any other value makes this a reply and changes the hint.
     */
    private int CommentToId = 0;

    public static final String TAG         = "InputSoftActivity";
    /**
     * Intent extra keys and values shared with the screens that launch this activity.
     */
    public static final String FromIntent  = "from";
    public static final String FromHome    = "from_home";
    public static final String FromPicture = "from_picture";

    public static final String PhotoIdIntent            = "photo_id";
    //要回复对象的ID
    public static final String CommentToIdIntent        = "comment_to_id";
    //你要评论用户的ScreenName
    public static final String CommentToScreenNameIntent        = "comment_to_screen_name";
    public static final String RequestInputLocationIntent        = "request_input_location";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inputsoft);
        // Injection must follow setContentView, because the views are looked up in the inflated
        // layout.
        ButterKnife.inject(this);

        // Registration lets onEventMainThread receive MentionEvent; onDestroy undoes it.
        App.RegisterEventBus(this);

        Intent intent = getIntent();
        // Extras are read only for a valid intent; otherwise the field defaults stay in place,
        // including FromHome and ids of 0.
        if (TextUtil.isValidate(intent)) {
            //home 或者 picture 进入//
            mFragmentFrom = intent.getStringExtra(FromIntent);
            PhotoId = intent.getIntExtra(PhotoIdIntent, 0);
            CommentToId = intent.getIntExtra(CommentToIdIntent, 0);
            RequestInputLocation = intent.getIntExtra(RequestInputLocationIntent, 0);
            CommentToScreenName = intent.getStringExtra(CommentToScreenNameIntent);
        }

        FontsUtil.applyARegularFont(getActivity(), fragment_comment_input_layout_rl);
        FontsUtil.applyAMediumFont(getActivity(), fragment_comment_submit_ambtn);
        // A reply shows "@name:" as the hint rather than inserting it, so the sent text does not
        // contain the mention prefix.
        if (CommentToId == 0) {
            //如果Id等于0 直接评论//
            fragment_comment_edit_et.getText().clear();
            fragment_comment_edit_et.setHint(getString(R.string.TEXT_COMMENT_PROMPT));
        } else {
            //回复别人 添加@屏显//
            fragment_comment_edit_et.getText().clear();
            fragment_comment_edit_et.setHint(SpannedUtil.at + CommentToScreenName + SpannedUtil.colon);
        }
        fragment_comment_input_layout_rl.setVisibility(View.VISIBLE);
        ViewUtil.setCursorVisible(fragment_comment_edit_et, true);
        // 透明部分点击事件能够监听到
        root_layout_rl.setOnTouchListener(ColorFilterUtil.TouchScrollChange(new IComplateCallback() {
            @Override
            public void done() {
                onBack();
            }
        }));
        fragment_comment_edit_et.addTextChangedListener(this);
        //监听回车键事件
        fragment_comment_edit_et.setOnKeyListener(EditTextUtil.setOnKeyListener(fragment_comment_edit_et, false, new IKeyCodeCallback() {
            @Override
            public void KEYCODE_ENTER() {
                fragment_comment_submit_lbtn_click(null);
            }
        }));
        // The draft is looked up by the photo and reply-target pair, so a reply draft and a
        // direct-comment draft on the same photo stay separate.
        if (PhotoId > 0) {
            HistoryCommentTable historyCommentTable = HistoryCommentDbTask.findFirst(PhotoId, CommentToId);
            if (TextUtil.isValidate(historyCommentTable) && TextUtil.isValidate(historyCommentTable.comment)) {
                fragment_comment_edit_et.setText(historyCommentTable.comment);
            }
        }

        //将光标移到最后//
        fragment_comment_edit_et.setSelection(fragment_comment_edit_et.getText().length());

        // 添加MentionUserFragment
        getSupportFragmentManager().beginTransaction().replace(R.id.user_mention_framelayout, SearchUsersFragment.newInstance(SearchUserType.MentionUser), "mMentionUserFragment").commit();

        // This listener is never removed, so it fires on every layout pass, including each
        // keyboard show or hide, and checkHeightDifference filters out repeated heights.
        root_layout_rl.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                checkHeightDifference();
            }
        });
    }

    //弹起或隐藏输入法时发送所需的滑动偏移
    private void checkHeightDifference() {
        Rect r = new Rect();
        root_layout_rl.getWindowVisibleDisplayFrame(r);
        int screenHeight = root_layout_rl.getRootView().getHeight();
        // Hidden height equals the root view height minus the visible frame minus the status bar.
        // For example, 1920 - 1080 - 60 = 780.
        int differenceHeight = screenHeight - (r.bottom - r.top) - DensityUtil.getStatusBarHeight();
        // The gap must exceed a third of the screen (780 > 640 in the example) and differ from the
        // last reported value; this keeps small gaps and repeated layouts from being reported.
        if (differenceHeight > screenHeight / 3 && differenceHeight != mLastHeightDifferece) {
            //有输入法弹框
            mLastHeightDifferece = differenceHeight;
            if (!isScroll) {
                isScroll = true;
                // Offset equals the caller's location plus a 50dp bar plus the keyboard height,
                // minus the display height. At density 3, 1500 + 150 + 780 - 1920 = 510.
                int offset = RequestInputLocation + DensityUtil.dip2px(50) + mLastHeightDifferece - DensityUtil.getMetricsHeight(getActivity());
                if (mFragmentFrom.equals(FromHome)) {
                    EventBus.getDefault().post(new ScrollOffsetEvent(4, DensityUtil.dip2px(50) + mLastHeightDifferece, offset, PhotoId));
                } else if (mFragmentFrom.equals(FromPicture)) {
                    EventBus.getDefault().post(new ScrollOffsetEvent(2, DensityUtil.dip2px(50) + mLastHeightDifferece, offset, PhotoId));
                }
            } else {
                // Later keyboard height changes post type code 0 with the new height and a zero
                // offset.
                EventBus.getDefault().post(new ScrollOffsetEvent(0, DensityUtil.dip2px(50) + mLastHeightDifferece, 0, PhotoId));
            }
        } else if (differenceHeight == 0 && differenceHeight != mLastHeightDifferece) {
            // 输入法隐藏
            mLastHeightDifferece = differenceHeight;
            // Only an exact 0 gap that differs from the last value counts as hidden, so gaps
            // between 0 and a third of the screen post nothing.
            EventBus.getDefault().post(new ScrollOffsetEvent(1, DensityUtil.dip2px(50), 0, PhotoId));
        }
    }



    @OnClick(R.id.content_layout_rl)
    void root_layout_rl_click(View v) {
        onBack();
    }

    //点击评论发送//
    @OnClick(R.id.fragment_comment_submit_ambtn)
    void fragment_comment_submit_lbtn_click(View v) {

        // Empty text does nothing and text longer than 140 shows an alert; a request in flight
        // suppresses the call.
        if (mTextNum > 0 && mTextNum <= 140) {
            if (!isCommenting) {
                volley_net_post_new_comment(PhotoId, fragment_comment_edit_et.getText().toString(), CommentToId);
            }
        } else if (mTextNum > 140) {

            AppMessage.makeAlertText(getActivity(), getResources().getString(R.string.ALERT_140_CHARS)).show();
        }
    }

    //调评论接口//
    private synchronized void volley_net_post_new_comment(final int photoId, String text, final int comment_to_id) {

        // The synchronized check and set of isCommenting ensures only one request starts; empty
        // text returns without setting the flag.
        if (!isCommenting) {
            //判断是否为空
            if (text.length() == 0) {
                return;
            } else {
                isCommenting = true;
            }
        } else {
            return;
        }
        // The callback handles three outcomes: success parses the raw JSON, error reports the
        // ErrorBean, and failure reports a network error.
        PhotoController.commentPhoto(getActivity(), photoId, text, comment_to_id,
                new IControllerCallback<CommentCardEntity>() {
                    @Override
                    public void success(final CommentCardEntity commentCardEntity, String jsonContent, long cursorId, boolean isAllDone) {
                        // If parsing fails, doException shows a network tip and the invalid bean
                        // skips the UI block below, leaving the text and draft untouched.
                        final CommentResponseBean commentResponseBean = CommentResponseBean.parse(jsonContent, new IExceptionCallback() {
                            @Override
                            public void doException() {
                                ErrorMsgUtil.NetErrorTip(getActivity());
                            }
                        });
                        if (TextUtil.isValidate(commentResponseBean)) {
                            // The cleanup touches views, so it is posted to the UI thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    //删除commentTable//
                                    HistoryCommentDbTask.deleteTable(photoId, comment_to_id);
                                    // The text is cleared before onBack so that onBack finds an
                                    // empty box and saves no new draft.
                                    fragment_comment_edit_et.getText().clear();
                                    // Subscribers receive the parsed server response, which lets
                                    // them show the new comment.
                                    EventBus.getDefault().post(new CommentMessageEvent(commentResponseBean));
                                    onBack();
                                }
                            });
                        }
                    }

                    @Override
                    public void error(ErrorBean error) {
                        super.error(error);
                        // Clearing the flag here re-enables sending after the error tip is shown.
                        isCommenting = false;
                        ErrorMsgUtil.NetErrorTip(getActivity(), error);
                    }

                    @Override
                    public void failure(VolleyError volleyError) {
                        super.failure(volleyError);
                        isCommenting = false;
                        ErrorMsgUtil.NetErrorTip(getActivity());
                    }
                });
    }

    @OnTouch(R.id.fragment_comment_edit_et)
    boolean fragment_comment_edit_et_touch(View v, MotionEvent motionEvent) {
        // On finger release the cursor is made visible again; returning false leaves focus and
        // keyboard handling to the EditText.
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_UP:
                ViewUtil.setCursorVisible(fragment_comment_edit_et, true);
                break;
        }
        return false;
    }

    //@某人
    public void onEventMainThread(final MentionEvent event) {
        //添加@某人
        if (event.getMentionStatusType() == MentionStatusType.SelectUserScreenName) {

            // MentionUtil inspects the current text and calls exactly the callback it chooses.
            // append adds the selected name and a space at the end, setText replaces the text with
            // the given prefix plus the name, and both move the cursor to the end.
            MentionUtil.inputAddMention(fragment_comment_edit_et.getText().toString(), new IMentionCallback() {
                @Override
                public void Visiblity(String newscreenname) {

                }

                @Override
                public void Gone() {

                    user_mention_framelayout.setVisibility(View.GONE);
                }

                @Override
                public void append(String newscreenname) {

                    // The inserted name comes from the event's user card, not from the callback
                    // argument.
                    fragment_comment_edit_et.append(event.getUserCardEntity().getScreenName() + " ");
                    fragment_comment_edit_et.setSelection(fragment_comment_edit_et.length());
                }

                @Override
                public void setText(String newscreenname) {

                    fragment_comment_edit_et.setText(newscreenname + event.getUserCardEntity().getScreenName() + " ");
                    fragment_comment_edit_et.setSelection(fragment_comment_edit_et.length());
                }
            });
        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(final CharSequence s, int start, int before, int count) {
        //改变@扫描search
        mTextNum = fragment_comment_edit_et.getText().length();

        // The remaining-count label appears only once the text wraps to two or more lines.
        if (fragment_comment_edit_et.getLineCount() >= 2){
            fragment_comment_text_num_ltv.setVisibility(View.VISIBLE);
        }else {
            fragment_comment_text_num_ltv.setVisibility(View.GONE);
        }
        // The count can be negative. For example, 150 characters display as -10.
        int TextCount = 140 - mTextNum;
        fragment_comment_text_num_ltv.setText(String.format("%1$d", TextCount));

        // The whole text is rescanned on every change to decide whether a mention is being typed,
        // which shows or hides the user list.
        MentionUtil.inputGetMentionScreenName(s.toString(), new IMentionCallback() {
            @Override
            public void Visiblity(String newscreenname) {

                user_mention_framelayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void Gone() {

                user_mention_framelayout.setVisibility(View.GONE);
            }

            @Override
            public void append(String showtext) {

            }

            @Override
            public void setText(String showtext) {
            }
        });

        // Lengths from 1 to 140 get normal colors; 0 or more than 140 shows the alert color and a
        // gray send button, matching what the submit handler will accept.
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

    @Override
    protected void onResume() {
        super.onResume();
        // Page analytics are paired with onPageEnd in onPause, and any shown notifications are
        // cleared each time the screen returns.
        MobclickAgent.onPageStart(InputSoftActivity.class.getSimpleName());
        MobclickAgent.onResume(this);
        NotificationClickReceiver.clearNotification(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(InputSoftActivity.class.getSimpleName());
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops mention events from reaching views that are
        // being torn down.
        App.UnregisterEventBus(this);
        super.onDestroy();
    }

    /**
     * Returns this activity for the utility calls that require an Activity argument.
     */
    private Activity getActivity() {
        return InputSoftActivity.this;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back saves the draft and finishes through onBack before the default key handling
            // runs.
            case KeyEvent.KEYCODE_BACK:   //拦截返回按键//
                onBack();
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void onBack() {

        // The old draft is deleted by photo id, and the current text is stored under the photo and
        // reply pair only if it is non-empty, so an emptied box leaves no draft.
        if (PhotoId > 0) {
            HistoryCommentDbTask.deleteTable(PhotoId);
            if (fragment_comment_edit_et.getText().length() > 0) {
                HistoryCommentDbTask.addOrUpdateTable(new HistoryCommentTable(PhotoId, CommentToId, fragment_comment_edit_et.getText().toString()));
            }
        }
        fragment_comment_input_layout_rl.setVisibility(View.GONE);
        // Type code 3, with zero height and offset, tells the source screen that the input has
        // closed.
        EventBus.getDefault().post(new ScrollOffsetEvent(3, 0, 0, PhotoId));
        finish();
        // The static animation is applied to the finish so the screen closes without the default
        // transition.
        overridePendingTransition(R.anim.activity_static, R.anim.activity_static);
    }

}
