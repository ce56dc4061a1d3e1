/*
 * Runs a text entry screen for a sticker: the user types up to 140 characters and can insert
 * symbol characters and user mentions. On done, the text is posted as a
 * StickerTextInputFragmentEvent on EventBus and the activity finishes. Each text change recounts
 * the remaining characters and asks MentionUtil whether the text before the cursor ends in a
 * mention. On a match, a panel shows the first matching recent user, which can be tapped to insert
 * or expanded into a list that filters recent mentions locally and pages through SearchController
 * results online. A global layout listener measures the soft keyboard and resizes the input box,
 * saving the height in shared preferences for the next launch.
 */
package com.lanredor.academy.fork.ui.activity.edit;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.InjectViews;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.lanredor.academy.fork.App;
import com.lanredor.academy.fork.R;
import com.lanredor.academy.fork.bean.error.ErrorBean;
import com.lanredor.academy.fork.controller.SearchController;
import com.lanredor.academy.fork.custom.AMediumTextView;
import com.lanredor.academy.fork.custom.GetSoftWindowEditText;
import com.lanredor.academy.fork.fresco.configs.imagepipeline.AppPhotoConfig;
import com.lanredor.academy.fork.push.Receiver.NotificationClickReceiver;
import com.lanredor.academy.fork.support.callbacks.IControllerCallback;
import com.lanredor.academy.fork.support.callbacks.IMentionCallback;
import com.lanredor.academy.fork.support.callbacks.IWindowCallback;
import com.lanredor.academy.fork.support.enums.MentionStatusType;
import com.lanredor.academy.fork.support.enums.SearchUserType;
import com.lanredor.academy.fork.support.error.ErrorMsgUtil;
import com.lanredor.academy.fork.support.events.MentionEvent;
import com.lanredor.academy.fork.support.events.StickerTextInputFragmentEvent;
import com.lanredor.academy.fork.support.manager.UserMentionManager;
import com.lanredor.academy.fork.support.thread.PriorityRunnable;
import com.lanredor.academy.fork.support.thread.PriorityThreadPoolManager;
import com.lanredor.academy.fork.support.utils.ColorFilterUtil;
import com.lanredor.academy.fork.support.utils.ColorUtil;
import com.lanredor.academy.fork.support.utils.DensityUtil;
import com.lanredor.academy.fork.support.utils.FontsUtil;
import com.lanredor.academy.fork.support.utils.InputMethodManagerUtil;
import com.lanredor.academy.fork.support.utils.MentionUtil;
import com.lanredor.academy.fork.support.utils.SharedPrefUtil;
import com.lanredor.academy.fork.support.utils.SpannedUtil;
import com.lanredor.academy.fork.support.utils.TextUtil;
import com.lanredor.academy.fork.support.utils.ViewUtil;
import com.lanredor.academy.fork.ui.adapter.UserCardAdapter;
import com.lanredor.academy.fork.ui.adapter.entities.UserCardEntity;
import com.lanredor.academy.fork.widgets.AppMessage.AppMessage;
import com.lanredor.academy.fork.widgets.CircularProgressBar.CircularProgressBar;
import com.lanredor.academy.fork.widgets.loading.LoadingFooter;
import com.lanredor.academy.fork.widgets.loading.PageFooterListView;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements IWindowCallback so the input view can trigger done(), and TextWatcher so
 * onTextChanged tracks the main input. Only onTextChanged has a body.
 */
public class StickerTextInputActivity extends AppCompatActivity implements IWindowCallback, TextWatcher {

    /**
     * Intent extra carrying the starting text. A value equal to the TEXT_BUBBLE_TYPE string is
     * treated as empty.
     */
    public static final String InputTextIntent = "input_text_intent";
    /**
     * Intent extra for the input type. Type 4 shows the symbol bar, and 1 is used when the extra
     * is absent.
     */
    public static final String InputTextTypeIntent = "input_text_type_intent";
    /**
     * Shared-preferences key for the last computed input box height in pixels, written by
     * checkHeightDifference and read in initialView.
     */
    public static final String SaveInputTextViewHeightKey = "SaveInputTextViewHeightKey";
    /**
     * Milliseconds for the mention panel to slide up or down.
     */
    private static final int AnimationDuration = 300;
    /**
     * Message codes for mHandler: 257 refreshes the list after results arrive, and 258 marks the
     * list as fully loaded.
     */
    private static final int HandlerResultCardListView = 257;
    private static final int HandlerResultCardStopLoadListView = 258;

    @InjectView(R.id.sticker_text_input_layout_rl)
    View sticker_text_input_layout_rl;

    @InjectView(R.id.nav_layout_rl)
    View nav_layout_rl;

    @InjectView(R.id.input_text_num_amtv)
    AMediumTextView input_text_num_amtv;

    @InjectView(R.id.input_text_done_amtv)
    AMediumTextView input_text_done_amtv;

    @InjectView(R.id.input_text_gswet)
    GetSoftWindowEditText input_text_gswet;


    @InjectView(R.id.symbol_layout_ll)
    View symbol_layout_ll;

    @InjectView(R.id.mention_user_layout_rl)
    RelativeLayout mention_user_layout_rl;

    @InjectView(R.id.mention_backgroup_view)
    View mention_backgroup_view;

    @InjectView(R.id.mention_iv)
    ImageView mention_iv;

    @InjectView(R.id.search_users_et)
    EditText search_users_et;

    @InjectView(R.id.mention_avatar_sdv)
    SimpleDraweeView mention_avatar_sdv;

    @InjectView(R.id.mention_screen_name_amtv)
    AMediumTextView mention_screen_name_amtv;

    @InjectView(R.id.mention_pop_iv)
    ImageView mention_pop_iv;

    @InjectView(R.id.mention_user_pflistview)
    PageFooterListView mention_user_pflistview;

    /**
     * The array order matches the index used by addSymbolChar and the character index used in
     * initialView.
     */
    @InjectViews({R.id.symbol_tv_1, R.id.symbol_tv_2, R.id.symbol_tv_3, R.id.symbol_tv_4, R.id.symbol_tv_5})
    TextView[] symbol_tvs;

    /**
     * Set from the intent. Type 4 enables the symbol bar in initialView, setFirstState and
     * setMentionFirstUserState.
     */
    private int mInputTextType;
    /**
     * Mention text last matched in the main input. The search box starts from it when the panel
     * opens, and setDownState rewrites the mention only if the search text differs from it.
     */
    private String mLastSearchStr = "";

    private UserCardAdapter mUserCardAdapter;
    /**
     * Display height from DensityUtil, read once. Together with mLastHeightDifferece it sets how
     * far the mention panel slides.
     */
    private int mScreenHeight;
    /**
     * Last keyboard height seen by checkHeightDifference (root height minus the visible frame). It
     * is also used for the panel slide distance.
     */
    private int mLastHeightDifferece;
    /**
     * User shown in the collapsed mention row. It starts as an empty placeholder and is saved to
     * recent mentions when inserted by tapping the row.
     */
    private UserCardEntity mCurrentMentionUserCardEntity;
    /**
     * True while the mention panel is expanded into search mode.
     */
    private boolean isUp = false;
    /**
     * Tracks whether component_result_online is in the list header, so it is added and removed at
     * most once each.
     */
    private boolean isAddHeaderView = false;
    /**
     * Header row that starts an online search for the typed name. It is inflated in initialView
     * and is in the list only while the search box is non-empty.
     */
    private View component_result_online;
    private AMediumTextView layout_search_result_search_online_rtv;
    CircularProgressBar loading_cpb;
    ImageView layout_search_result_right_search_iv;

    /**
     * Paging state for SearchController.searchUsers. A cursor of 0 with page 1 starts a new
     * search; success stores the returned cursor and advances the page until all results are
     * loaded.
     */
    long mSearchUserCursorId;
    int mSearchUserPage;
    /**
     * Backing list shared with mUserCardAdapter. It is changed in place and the adapter is then
     * notified.
     */
    List<UserCardEntity> mUserCardEntityList;
    /**
     * True once online results have loaded, so the footer stays Idle and can load more. Cleared
     * when the search box is emptied.
     */
    boolean isSearchResult = false;
    /**
     * Set when setDownState rewrites the mention from a changed search string. If no users are
     * listed, the collapse animation then hides the panel.
     */
    private boolean isDismiss = false;

    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HandlerResultCardListView:
                    // Online results replace the search offer row, so the header is dropped before
                    // the list redraws.
                    if (isAddHeaderView) {
                        isAddHeaderView = false;
                        mention_user_pflistview.removeHeaderView(component_result_online);
                    }
                    mUserCardAdapter.notifyDataSetChanged();
                    layout_search_result_right_search_iv.setVisibility(View.VISIBLE);
                    loading_cpb.setVisibility(View.GONE);
                    // Idle lets the footer request the next page through the load-next listener;
                    // TheOver stops paging.
                    if (isSearchResult) {
                        mention_user_pflistview.setFooterState(LoadingFooter.State.Idle);
                    } else {
                        mention_user_pflistview.setFooterState(LoadingFooter.State.TheOver);
                    }
                    break;
                // Sent by search when the server reports that all results are loaded.
                case HandlerResultCardStopLoadListView:
                    mention_user_pflistview.setFooterState(LoadingFooter.State.TheOver);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sticker_text_input);
        // Registers with EventBus so onEventMainThread receives MentionEvent; onDestroy
        // unregisters.
        App.RegisterEventBus(this);
        // Views must be bound before the font calls and initialView touch them.
        ButterKnife.inject(this);
        FontsUtil.applyAMediumFont(getActivity(), input_text_num_amtv);
        FontsUtil.applyAMediumFont(getActivity(), input_text_done_amtv);
        // initialData runs first because initialView hands mUserCardAdapter to the list.
        initialData();
        initialView();
    }

    private void initialData() {
        // Each field is created only if still unset.
        if (null == mUserCardEntityList) {
            mUserCardEntityList = new ArrayList<>();
        }
        if (null == mUserCardAdapter) {
            mUserCardAdapter = new UserCardAdapter(getActivity(), mUserCardEntityList, SearchUserType.MentionUser, true);
        }
        if (null == mCurrentMentionUserCardEntity) {
            mCurrentMentionUserCardEntity = new UserCardEntity("", "");
        }
        if (0 == mScreenHeight) {
            mScreenHeight = DensityUtil.getMetricsHeight(getActivity());
        }
        // Loads recent mentions with an empty name filter on a pool thread at priority 1. The
        // returned list is not used here.
        PriorityThreadPoolManager.execute(new PriorityRunnable(1) {
            @Override
            public void run() {
                UserMentionManager.loadRecentlyUserMentionWithUserName("");
            }
        });
    }

    @SuppressLint({"SetTextI18n", "InflateParams"})
    private void initialView() {
        // The editor gets 0.98-alpha black behind it, and the symbol bar gets 0.5-alpha true
        // black.
        sticker_text_input_layout_rl.setBackgroundColor(ColorUtil.colorWithAlphaComponent(getResources().getColor(R.color.colorBlack), 0.98f));

        input_text_done_amtv.setOnTouchListener(ColorFilterUtil.TouchFocusChange(false));
        symbol_layout_ll.setBackgroundColor(ColorUtil.colorWithAlphaComponent(getResources().getColor(R.color.colorTrueblack), 0.5f));

        // Each character becomes the text of the symbol view at the same index, so the string
        // needs at least as many characters as symbol_tvs has views.
        String symbolStr = "\ufe4f\u2500\u2192\u25ef\u25cf";
        for (int i = 0; i < symbol_tvs.length; i++) {
            TextView textView = symbol_tvs[i];
            textView.setOnTouchListener(ColorFilterUtil.TouchFocusChange(false));
            // %1$c formats the single char as a one-character string.
            textView.setText(String.format("%1$c", symbolStr.charAt(i)));
        }
        ViewUtil.setViewHeight(nav_layout_rl, DensityUtil.getEditNavHeight());
        // A stored height of 0 or less, meaning nothing has been saved yet, keeps the layout's own
        // height.
        int inputTextViewHeight = SharedPrefUtil.getAppInfoToInt(SaveInputTextViewHeightKey, 0);
        if (inputTextViewHeight > 0) {
            input_text_gswet.getLayoutParams().height = inputTextViewHeight;
        }
        input_text_gswet.addTextChangedListener(this);
        // Replaces the default delete-key handling. With a selection, the selected range is cut.
        // With a bare cursor, MentionUtil.stickerInputKeyDelMention decides what remains of the
        // text before the cursor.
        input_text_gswet.setOnKeyListener((v, keyCode, event) -> {
            boolean handled = false;
            if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                // Example: text "hello" with selection 1 to 3 gives prev "h" and rest "lo", so the
                // result is "hlo" with the cursor at 1.
                int currentCursorIndex = Math.min(input_text_gswet.getSelectionStart(), input_text_gswet.getSelectionEnd());
                int currentSelectionEnd = Math.max(input_text_gswet.getSelectionStart(), input_text_gswet.getSelectionEnd());
                String inputTextContentStr = input_text_gswet.getText().toString();
                String restOfInputTextContentStr = inputTextContentStr.substring(currentSelectionEnd, input_text_gswet.length());
                String prevOfInputTextContentStr = currentSelectionEnd > currentCursorIndex ? inputTextContentStr.substring(0, currentCursorIndex) : MentionUtil.stickerInputKeyDelMention(inputTextContentStr.substring(0, currentCursorIndex), true);
                // Setting the whole text fires onTextChanged again, so the mention panel updates
                // after each delete.
                input_text_gswet.setText(prevOfInputTextContentStr + restOfInputTextContentStr);
                input_text_gswet.setSelection(prevOfInputTextContentStr.length());

                handled = true;

            } else if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                // Enter submits instead of inserting a newline, and returning true consumes the
                // key.
                input_text_done_amtv_click(null);
                handled = true;
            }
            return handled;
        });
        Intent intent = getIntent();
        if (null != intent) {
            String bubbleText = intent.getStringExtra(InputTextIntent);
            // The bubble type placeholder string means no starting text.
            if (bubbleText != null && bubbleText.equals(getString(R.string.TEXT_BUBBLE_TYPE)))
                bubbleText = "";
            input_text_gswet.setText(bubbleText);
            mInputTextType = intent.getIntExtra(InputTextTypeIntent, 1);

            if (4 == mInputTextType) {
                symbol_layout_ll.setVisibility(View.VISIBLE);
            } else {
                symbol_layout_ll.setVisibility(View.GONE);
            }
        }
        ViewUtil.setCursorVisible(input_text_gswet, true);

        input_text_gswet.requestFocus();
        // Puts the cursor after any preset text.
        input_text_gswet.setSelection(input_text_gswet.getText().length());

        input_text_gswet.setIWindowCallback(this);
        // Runs after every layout pass, including those caused by the keyboard showing or hiding.
        sticker_text_input_layout_rl.getViewTreeObserver().addOnGlobalLayoutListener(() -> checkHeightDifference());


        /* Mention List View */
        mention_user_pflistview.setAdapter(mUserCardAdapter);
        // The footer starts in TheOver so paging does not begin before an online search.
        mention_user_pflistview.setFooterState(LoadingFooter.State.TheOver);
        // Next pages reuse the stored cursor and page, so nothing is reset here.
        mention_user_pflistview.setLoadNextListener(() -> {
            search();
        });

        search_users_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Null until the header is inflated further down in initialView; until then,
                // header handling is skipped.
                if (null != layout_search_result_search_online_rtv) {
                    if (0 == s.length()) {
                        isSearchResult = false;
                        layout_search_result_search_online_rtv.setText(getString(R.string.TEXT_SEARCH_ONLINE));
                        if (isAddHeaderView) {
                            isAddHeaderView = false;
                            mention_user_pflistview.removeHeaderView(component_result_online);
                        }
                    } else {
                        // Example: typing "ab" shows TEXT_SEARCH_ONLINE followed by ab between the
                        // SpannedUtil quote strings.
                        layout_search_result_search_online_rtv.setText(getString(R.string.TEXT_SEARCH_ONLINE) + SpannedUtil.leftQuote + s + SpannedUtil.rightQuote);
                        if (!isAddHeaderView) {
                            isAddHeaderView = true;
                            mention_user_pflistview.addHeaderView(component_result_online);
                        }
                    }
                }
                // Each keystroke drops online results and shows local recent mentions filtered by
                // the typed text. If that lookup returns nothing usable, the list is left as
                // removeAll left it.
                mention_user_pflistview.setFooterState(LoadingFooter.State.TheOver);
                mUserCardAdapter.removeAll();
                List<UserCardEntity> userCardEntityList = UserMentionManager.loadRecentlyUserMentionWithUserName(s.toString());
                if (TextUtil.isValidate(userCardEntityList)) {
                    mUserCardEntityList.clear();
                    mUserCardEntityList.addAll(userCardEntityList);
                    mUserCardAdapter.notifyDataSetChanged();
                }
            }
        });
        search_users_et.setOnEditorActionListener((v, actionId, event) -> {
            boolean handled = false;
            // The search action starts a fresh online search from cursor 0, page 1.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                mSearchUserCursorId = 0;
                mSearchUserPage = 1;
                search();
                handled = true;
            }
            return handled;
        });
        // Inflated without a parent so it can be added and removed as a list header.
        component_result_online = LayoutInflater.from(getActivity()).inflate(R.layout.component_result_online, null);
        component_result_online.setVisibility(View.VISIBLE);
        component_result_online.setBackgroundColor(getResources().getColor(R.color.colorTransparent));
        FontsUtil.applyAMediumFont(getActivity(), component_result_online);
        ButterKnife.findById(component_result_online, R.id.bottom_lightgray_line_view).setVisibility(View.GONE);
        layout_search_result_search_online_rtv = ButterKnife.findById(component_result_online, R.id.layout_search_result_search_online_rtv);
        layout_search_result_search_online_rtv.setTextColor(getResources().getColor(R.color.colorWhite));
        loading_cpb = ButterKnife.findById(component_result_online, R.id.loading_cpb);
        layout_search_result_right_search_iv = ButterKnife.findById(component_result_online, R.id.layout_search_result_right_search_iv);
        ColorFilterUtil.setDrawableColorFilterWhite(layout_search_result_right_search_iv);
        // Tapping the header row also starts a fresh online search.
        component_result_online.setOnClickListener(v -> {
            mSearchUserCursorId = 0;
            mSearchUserPage = 1;
            search();
        });
    }

    /**
     * Starts an online user search for the search box text, using the current page and cursor, and
     * shows the spinner in place of the search icon until a result returns. The caller sets the
     * paging state: fresh searches reset it, and load-next keeps it.
     */
    final void search() {
        layout_search_result_right_search_iv.setVisibility(View.GONE);
        loading_cpb.setVisibility(View.VISIBLE);
        SearchController.searchUsers(search_users_et.getText().toString(), mSearchUserPage, mSearchUserCursorId, new IControllerCallback<List<UserCardEntity>>() {
            @Override
            public void success(List<UserCardEntity> userCardEntityList, String jsonContent, long cursorId, boolean isAllDone) {
                if (null != userCardEntityList) {
                    // A cursor of 0 marks the first page, so earlier results are dropped; later
                    // pages append.
                    if (0 == mSearchUserCursorId) {
                        mUserCardEntityList.clear();
                    }
                    isSearchResult = true;
                    mUserCardEntityList.addAll(userCardEntityList);
                    // The list change is shown through mHandler rather than directly in this
                    // callback.
                    mHandler.sendEmptyMessage(HandlerResultCardListView);
                }
                // Stored even when the list is null, so the next load-next continues from the
                // server's cursor.
                mSearchUserCursorId = cursorId;
                // Example: page 1 with isAllDone false moves to page 2. When isAllDone is true,
                // 258 is queued after 257, so the footer ends as TheOver even though 257 set it to
                // Idle.
                if (isAllDone) {
                    mHandler.sendEmptyMessage(HandlerResultCardStopLoadListView);
                } else {
                    mSearchUserPage++;
                }
            }

            @Override
            public void error(ErrorBean error) {
                super.error(error);
                if (null != getActivity()) {
                    // Restores the search icon on the UI thread, then shows the network error tip.
                    getActivity().runOnUiThread(() -> {
                        layout_search_result_right_search_iv.setVisibility(View.VISIBLE);
                        loading_cpb.setVisibility(View.GONE);
                    });
                    ErrorMsgUtil.NetErrorTip(getActivity(), error);
                }
            }

            @Override
            public void failure(VolleyError volleyError) {
                super.failure(volleyError);
                if (null != getActivity()) {
                    getActivity().runOnUiThread(() -> {
                        layout_search_result_right_search_iv.setVisibility(View.VISIBLE);
                        loading_cpb.setVisibility(View.GONE);
                    });
                    ErrorMsgUtil.NetErrorTip(getActivity());
                }
            }
        });
    }

    /**
     * Estimates the keyboard height as the root view height minus the visible window frame. Above
     * a third of the root height, the input box is sized to what remains minus the nav bar and
     * 50dp, and that height is saved. A smaller but changed difference toggles the soft input.
     * Example: root 1920 and visible frame 1000 give a difference of 920, which exceeds 640, so
     * the box height is 1000 minus the nav height minus dip2px(50).
     */
    final void checkHeightDifference() {
        Rect r = new Rect();
        sticker_text_input_layout_rl.getWindowVisibleDisplayFrame(r);
        int screenHeight = sticker_text_input_layout_rl.getRootView().getHeight();

        int heightDifference = screenHeight - (r.bottom - r.top);

        // Comparing against mLastHeightDifferece stops repeated layout passes from acting again.
        // The requestLayout below triggers another pass, which sees the same difference and does
        // nothing.
        if (heightDifference > (screenHeight / 3) && heightDifference != mLastHeightDifferece) {
            int inputTextViewHeight = screenHeight - heightDifference - DensityUtil.getEditNavHeight() - DensityUtil.dip2px(50);
            SharedPrefUtil.setAppInfoToInt(SaveInputTextViewHeightKey, inputTextViewHeight);
            input_text_gswet.getLayoutParams().height = inputTextViewHeight;
            mLastHeightDifferece = heightDifference;
            sticker_text_input_layout_rl.requestLayout();
        } else if (heightDifference != mLastHeightDifferece) {
            mLastHeightDifferece = heightDifference;
            InputMethodManagerUtil.toggleSoftInput(getActivity());
        }
    }

    @Override
    public void done() {
        input_text_done_amtv_click(null);
    }

    /**
     * Refills the list with all recent mentions, using an empty name filter.
     */
    private void getLocalMentionUser() {
        mUserCardEntityList.clear();
        mUserCardEntityList.addAll(UserMentionManager.loadRecentlyUserMentionWithUserName(""));
        mUserCardAdapter.notifyDataSetChanged();
    }

    @OnClick(R.id.mention_avatar_sdv)
    void mention_avatar_sdv_click(View v) {
        inputAddMention(false, mention_screen_name_amtv.getText().toString());
        setFirstState();
    }

    @OnClick(R.id.mention_screen_name_amtv)
    void mention_screen_name_amtv_click(View v) {
        inputAddMention(false, mention_screen_name_amtv.getText().toString());
        setFirstState();
    }

    @OnClick(R.id.mention_pop_iv)
    void mention_pop_iv_click(View v) {
        if (!isUp) {
            isUp = true;

            // Cleared so the next collapse decides visibility afresh.
            isDismiss = false;

            mention_pop_iv.setImageResource(R.drawable.icon_20_pop_down);
            ColorFilterUtil.drawableClearColorFilter(mention_iv);
            ColorFilterUtil.setDrawableColorFilter(mention_iv, -12303292, -14540254);
            ColorFilterUtil.setDrawableColorFilterWhite(mention_pop_iv);

            mention_avatar_sdv.setVisibility(View.GONE);
            mention_screen_name_amtv.setVisibility(View.GONE);
            mention_iv.setVisibility(View.VISIBLE);
            search_users_et.setVisibility(View.VISIBLE);

            mention_backgroup_view.setBackgroundColor(getResources().getColor(R.color.colorTrueblack));
            mention_backgroup_view.setAlpha(1.0f);

            ViewUtil.setCursorVisible(search_users_et, true);
            // Setting the text fires the search box watcher, so the list fills with matching
            // recent mentions right away.
            search_users_et.setText(mLastSearchStr);
            search_users_et.requestFocus();
            search_users_et.setSelection(search_users_et.length());

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mention_user_layout_rl.getLayoutParams();
            layoutParams.height = sticker_text_input_layout_rl.getHeight();
            mention_user_layout_rl.setLayoutParams(layoutParams);

            AnimatorSet set = new AnimatorSet();
            set.playTogether(ObjectAnimator.ofFloat(mention_user_layout_rl, "translationY", 0, -(mScreenHeight - mLastHeightDifferece - DensityUtil.dip2px(50))));
            set.setDuration(AnimationDuration).start();
        } else {
            setDownState(false);
        }
    }

    /**
     * Collapses the panel. If the search text was edited, the mention right before the cursor in
     * the main input is replaced with it. The header is removed, the list scrolls to the top and
     * the panel slides back to 0. At the end, isDismissMentionUser hides everything. Otherwise the
     * first listed user, if any, fills the collapsed row; with an empty list, the row is hidden
     * only if the mention was rewritten.
     */
    private void setDownState(final boolean isDismissMentionUser) {
        isUp = false;
        final String search_users_str = search_users_et.getText().toString();
        if (!search_users_str.equals(mLastSearchStr)) {
            isDismiss = true;
            final int currentCursorIndex = input_text_gswet.getSelectionStart();
            final String inputTextContentStr = input_text_gswet.getText().toString().substring(0, currentCursorIndex);
            MentionUtil.inputGetMentionScreenName(inputTextContentStr, new IMentionCallback() {

                @SuppressLint("SetTextI18n")
                @Override
                public void Visiblity(String lastMentionUser) {
                    int lastMentionUserLength = lastMentionUser.length();
                    int inputTextContentLength = inputTextContentStr.length();
                    if (inputTextContentLength - lastMentionUserLength > 0) {
                        // Replaces only when the mention ends exactly at the cursor and some text
                        // precedes it. Example: before-cursor text "hi ann" with lastMentionUser
                        // "ann" gives 6 - 3 = 3 = lastIndexOf. The result is "hi " plus the search
                        // text plus the text after the cursor, with the cursor after the search
                        // text.
                        if (inputTextContentStr.lastIndexOf(lastMentionUser) == (inputTextContentLength - lastMentionUserLength)) {
                            String allInputTextContentStr = input_text_gswet.getText().toString();
                            String prevOfInputTextContextStr = inputTextContentStr.substring(0, (inputTextContentLength - lastMentionUserLength)) + search_users_str;
                            String restOfInputTextContextStr = allInputTextContentStr.substring(currentCursorIndex, allInputTextContentStr.length());
                            input_text_gswet.setText(prevOfInputTextContextStr + restOfInputTextContextStr);
                            input_text_gswet.setSelection(prevOfInputTextContextStr.length());
                        }
                    }
                }

                @Override
                public void Gone() {

                }

                @Override
                public void append(String content) {

                }

                @Override
                public void setText(String content) {

                }
            });
        }
        if (isAddHeaderView) {
            isAddHeaderView = false;
            mention_user_pflistview.removeHeaderView(component_result_online);
        }
        if (mention_user_pflistview.getCount() > 0) {
            mention_user_pflistview.setSelection(0);
        }
        ColorFilterUtil.drawableClearColorFilter(mention_iv);
        mention_iv.setVisibility(View.GONE);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(mention_user_layout_rl, "translationY", -(mScreenHeight - mLastHeightDifferece - DensityUtil.dip2px(50)), 0));
        // Copied so the end callback uses this collapse's value even if reopening the panel resets
        // isDismiss meanwhile.
        final boolean finalIsDismiss = isDismiss;
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mention_pop_iv.setImageResource(R.drawable.icon_20_pop_up);
                ColorFilterUtil.setDrawableColorFilterWhite(mention_pop_iv);
                if (isDismissMentionUser) {
                    mention_iv.setVisibility(View.GONE);
                    mention_avatar_sdv.setVisibility(View.GONE);
                    mention_screen_name_amtv.setVisibility(View.GONE);
                    mention_pop_iv.setVisibility(View.GONE);
                    search_users_et.setVisibility(View.GONE);
                    mention_backgroup_view.setBackgroundColor(getResources().getColor(R.color.colorTransparent));
                    mention_backgroup_view.setAlpha(1.0f);
                } else {
                    if (mUserCardAdapter.getCount() > 0) {
                        mCurrentMentionUserCardEntity = (UserCardEntity) mUserCardAdapter.getList().get(0);
                        mention_avatar_sdv.setController(AppPhotoConfig.getSmallPhotoConfig(mCurrentMentionUserCardEntity.getAvatarUrl(), mention_avatar_sdv, new BaseControllerListener<>()));
                        mention_screen_name_amtv.setText(mCurrentMentionUserCardEntity.getScreenName());

                        mention_iv.setVisibility(View.GONE);
                        search_users_et.setVisibility(View.GONE);
                        mention_avatar_sdv.setVisibility(View.VISIBLE);
                        mention_screen_name_amtv.setVisibility(View.VISIBLE);
                        mention_pop_iv.setVisibility(View.VISIBLE);
                        mention_backgroup_view.setBackgroundColor(getResources().getColor(R.color.colorTrueblack));
                        mention_backgroup_view.setAlpha(0.8f);
                    } else {
                        if (finalIsDismiss) {
                            mention_iv.setVisibility(View.GONE);
                            mention_avatar_sdv.setVisibility(View.GONE);
                            mention_screen_name_amtv.setVisibility(View.GONE);
                            mention_pop_iv.setVisibility(View.GONE);
                            search_users_et.setVisibility(View.GONE);
                            mention_backgroup_view.setBackgroundColor(getResources().getColor(R.color.colorTransparent));
                            mention_backgroup_view.setAlpha(1.0f);
                        } else {
                            mention_avatar_sdv.setVisibility(View.VISIBLE);
                            mention_screen_name_amtv.setVisibility(View.VISIBLE);
                            mention_pop_iv.setVisibility(View.VISIBLE);

                            mention_iv.setVisibility(View.GONE);
                            search_users_et.setVisibility(View.GONE);
                            mention_backgroup_view.setBackgroundColor(getResources().getColor(R.color.colorTrueblack));
                            mention_backgroup_view.setAlpha(0.8f);
                        }
                    }
                }

                // Clearing fires the search box watcher, which refills the list from recent
                // mentions with an empty filter and clears isSearchResult.
                search_users_et.getText().clear();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        set.setDuration(AnimationDuration).start();
    }

    /**
     * Delivered on the main thread by EventBus. Choosing a user inserts the name with isEvent
     * true, so the recent-mention save is skipped and a Gone result collapses the panel.
     */
    public void onEventMainThread(MentionEvent event) {
        if (event.getMentionStatusType() == MentionStatusType.SelectUserScreenName) {
            inputAddMention(true, event.getUserCardEntity().getScreenName());
        }
    }


    /**
     * Asks MentionUtil how to add screenName, given the text before the cursor. append inserts the
     * name plus SpannedUtil.empty at the cursor. setText leaves content, the name,
     * SpannedUtil.empty and then the text after the cursor, with the cursor after the name. Gone
     * collapses the panel for event-driven calls.
     */
    public void inputAddMention(final boolean isEvent, final String screenName) {
        final int currentCursorIndex = input_text_gswet.getSelectionStart();
        final String inputTextContentStr = input_text_gswet.getText().toString();
        MentionUtil.inputAddMention(inputTextContentStr.substring(0, currentCursorIndex), new IMentionCallback() {
            @Override
            public void Visiblity(String lastMentionUser) {

            }

            @Override
            public void Gone() {
                if (isEvent)
                    setDownState(true);
            }

            @Override
            public void append(String content) {
                Editable editable = input_text_gswet.getText();
                editable.insert(currentCursorIndex, screenName + SpannedUtil.empty);
                if (!isEvent)
                    UserMentionManager.addRecentlyUserMentionWithModel(mCurrentMentionUserCardEntity);
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void setText(String content) {
                String restOfInputTextContentStr = inputTextContentStr.substring(currentCursorIndex, input_text_gswet.length());
                Editable editable = input_text_gswet.getText();
                editable.insert(currentCursorIndex, screenName + SpannedUtil.empty);
                String prevOfInputTextContentStr = content + screenName + SpannedUtil.empty;
                input_text_gswet.setText(prevOfInputTextContentStr + restOfInputTextContentStr);
                input_text_gswet.setSelection(prevOfInputTextContentStr.length());
                if (!isEvent)
                    UserMentionManager.addRecentlyUserMentionWithModel(mCurrentMentionUserCardEntity);
            }
        });
    }


    /**
     * Hides the mention row, resets the pop icon to the up arrow and clears the background.
     * Restores the symbol bar for type 4.
     */
    public void setFirstState() {

        if (4 == mInputTextType) {
            symbol_layout_ll.setVisibility(View.VISIBLE);
        }

        mention_iv.setVisibility(View.GONE);
        mention_avatar_sdv.setVisibility(View.GONE);
        mention_screen_name_amtv.setVisibility(View.GONE);
        mention_pop_iv.setImageResource(R.drawable.icon_20_pop_up);
        ColorFilterUtil.setDrawableColorFilterWhite(mention_pop_iv);
        mention_pop_iv.setVisibility(View.GONE);
        mention_backgroup_view.setBackgroundColor(getResources().getColor(R.color.colorTransparent));
        mention_backgroup_view.setAlpha(1.0f);
    }

    /**
     * Shows the collapsed row with the matched user over a 0.8-alpha background, and hides the
     * symbol bar for type 4.
     */
    public void setMentionFirstUserState() {
        if (4 == mInputTextType) {
            symbol_layout_ll.setVisibility(View.GONE);
        }
        mention_iv.setVisibility(View.GONE);
        mention_avatar_sdv.setVisibility(View.VISIBLE);
        mention_screen_name_amtv.setVisibility(View.VISIBLE);
        mention_pop_iv.setImageResource(R.drawable.icon_20_pop_up);
        ColorFilterUtil.setDrawableColorFilterWhite(mention_pop_iv);
        mention_pop_iv.setVisibility(View.VISIBLE);
        mention_backgroup_view.setBackgroundColor(getResources().getColor(R.color.colorTrueblack));
        mention_backgroup_view.setAlpha(0.8f);
    }

    @OnClick(R.id.input_text_done_amtv)
    void input_text_done_amtv_click(View v) {
        String inputTextContentStr = input_text_gswet.getText().toString();

        if (inputTextContentStr.length() > 140) {
            AppMessage.makeAlertText(getActivity(), getString(R.string.ALERT_140_CHARS)).show();

        } else {
            onBack();
            EventBus.getDefault().post(new StickerTextInputFragmentEvent(inputTextContentStr));
        }
    }

    @OnClick(R.id.symbol_tv_1)
    void symbol_tv_1_click() {
        addSymbolChar(0);
    }

    @OnClick(R.id.symbol_tv_2)
    void symbol_tv_2_click() {
        addSymbolChar(1);
    }

    @OnClick(R.id.symbol_tv_3)
    void symbol_tv_3_click() {
        addSymbolChar(2);
    }

    @OnClick(R.id.symbol_tv_4)
    void symbol_tv_4_click() {
        addSymbolChar(3);
    }

    @OnClick(R.id.symbol_tv_5)
    void symbol_tv_5_click() {
        addSymbolChar(4);
    }

    /**
     * Appends at the end regardless of the cursor, then moves the cursor to the end.
     */
    private void addSymbolChar(int i) {
        input_text_gswet.append(symbol_tvs[i].getText());
        input_text_gswet.setSelection(input_text_gswet.getText().length());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page start and end are reported to the analytics agent in onResume and onPause.
        MobclickAgent.onPageStart(StickerTextInputActivity.class.getSimpleName());
        MobclickAgent.onResume(this);
        NotificationClickReceiver.clearNotification(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(StickerTextInputActivity.class.getSimpleName());
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Pairs with App.RegisterEventBus in onCreate so events stop reaching a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Returns this, so inner classes and lambdas can refer to the activity.
     */
    final Activity getActivity() {
        return this;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back finishes with the no-time transition, and the key is still passed to the
            // superclass.
            case KeyEvent.KEYCODE_BACK: {
                onBack();
            }
            break;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void onBack() {
        finish();
        // Uses activity_static_no_time for both the enter and exit transitions.
        overridePendingTransition(R.anim.activity_static_no_time, R.anim.activity_static_no_time);
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void onTextChanged(final CharSequence s, int start, int before, int count) {
        int mTextNum = input_text_gswet.getText().length();
        // Example: 150 characters show -10, and an empty input shows 140.
        int TextCount = 140 - mTextNum;
        input_text_num_amtv.setText(String.format("%1$d", TextCount));

        // Only the text up to the cursor is checked, so a mention is found only when the cursor
        // sits right after it.
        MentionUtil.inputGetMentionScreenName(s.toString().substring(0, input_text_gswet.getSelectionStart()), new IMentionCallback() {

            @Override
            public void Visiblity(String lastMentionUser) {
                List<UserCardEntity> userCardEntityList = UserMentionManager.loadRecentlyUserMentionWithUserName(lastMentionUser);
                if (TextUtil.isValidate(userCardEntityList) && userCardEntityList.size() > 0) {
                    mCurrentMentionUserCardEntity = userCardEntityList.get(0);
                    mention_avatar_sdv.setController(AppPhotoConfig.getSmallPhotoConfig(mCurrentMentionUserCardEntity.getAvatarUrl(), mention_avatar_sdv, new BaseControllerListener<>()));
                    mention_screen_name_amtv.setText(mCurrentMentionUserCardEntity.getScreenName());

                    mLastSearchStr = lastMentionUser;
                    setMentionFirstUserState();
                } else {
                    setFirstState();
                }
            }

            @Override
            public void Gone() {
                setFirstState();
            }

            @Override
            public void append(String content) {

            }

            @Override
            public void setText(String content) {

            }
        });

        // Light gray within the 140 limit, and the alert color past it.
        if (mTextNum >= 0 && mTextNum <= 140) {
            input_text_num_amtv.setTextColor(getResources().getColor(R.color.colorLightGray));
        } else if (mTextNum < 0 || mTextNum > 140) {
            input_text_num_amtv.setTextColor(getResources().getColor(R.color.colorAlert));
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
