/*
 * Caption entry for a sticker that counts down from 140 characters and helps the user mention
 * other users. The fragment watches its own caption field: onTextChanged asks MentionUtil for the
 * mention word before the cursor and switches a bottom bar between a plain mention icon and a
 * suggestion taken from recently mentioned users. Tapping the suggestion, or a MentionEvent from
 * the event bus, runs inputAddMention to splice a screen name into the caption. The pop button
 * raises a panel whose search field filters recent mentions locally or pages through
 * SearchController results, which reach the list through mHandler. setDownState lowers that panel
 * and can rewrite the mention word with the search text.
 */
package com.lanredor.academy.fork.ui.fragment.mention;

import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.lanredor.academy.fork.App;
import com.lanredor.academy.fork.R;
import com.lanredor.academy.fork.bean.error.ErrorBean;
import com.lanredor.academy.fork.controller.SearchController;
import com.lanredor.academy.fork.custom.AMediumTextView;
import com.lanredor.academy.fork.custom.GetSoftWindowEditText;
import com.lanredor.academy.fork.fresco.configs.imagepipeline.AppPhotoConfig;
import com.lanredor.academy.fork.support.callbacks.IControllerCallback;
import com.lanredor.academy.fork.support.callbacks.IMentionCallback;
import com.lanredor.academy.fork.support.enums.MentionStatusType;
import com.lanredor.academy.fork.support.enums.SearchUserType;
import com.lanredor.academy.fork.support.error.ErrorMsgUtil;
import com.lanredor.academy.fork.support.events.MentionEvent;
import com.lanredor.academy.fork.support.events.StickerTextInputFragmentEvent;
import com.lanredor.academy.fork.support.manager.UserMentionManager;
import com.lanredor.academy.fork.support.utils.ColorFilterUtil;
import com.lanredor.academy.fork.support.utils.DensityUtil;
import com.lanredor.academy.fork.support.utils.FontsUtil;
import com.lanredor.academy.fork.support.utils.InputMethodManagerUtil;
import com.lanredor.academy.fork.support.utils.MentionUtil;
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
 * Registered in initialView as the caption field's own TextWatcher, so onTextChanged below drives
 * both the character counter and mention detection.
 */
public class StickerTextInputMentionFragment extends Fragment implements TextWatcher {

    /**
     * Keys for the caption text and the fork flag that getInstance stores and initialView reads
     * back.
     */
    private static final String INPUT_TEXT_BUNDLE = "InputTextBundle";
    private static final String IS_FORK_BUNDLE = "IsForkBundle";

    /**
     * Every getInstance call overwrites this static. initialView reads its arguments from this
     * instance rather than from the static.
     */
    public static StickerTextInputMentionFragment mStickerTextInputMentionFragment;

    /**
     * Filled by the generated view injector when onViewCreated calls ButterKnife.inject; null
     * until then.
     */
    @InjectView(R.id.sticker_text_input_layout_rl)
    View sticker_text_input_layout_rl;
    @InjectView(R.id.input_text_num_amtv)
    AMediumTextView input_text_num_amtv;
    @InjectView(R.id.input_text_gswet)
    GetSoftWindowEditText input_text_gswet;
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
     * Header row offering an online search for the typed query. It is inflated once in initialView
     * and attached to or detached from the list as the query becomes non-empty or empty.
     */
    private View component_result_online;
    private AMediumTextView layout_search_result_search_online_rtv;
    ImageView layout_search_result_right_search_iv;
    CircularProgressBar loading_cpb;

    /**
     * Backing entries for the suggestion list, holding either recent mentions or online results;
     * methods clear and refill it in place and then notify the adapter.
     */
    List<UserCardEntity> mUserCardEntityList;
    private UserCardAdapter mUserCardAdapter;

    /**
     * User currently offered in the suggestion bar and recorded as a recent mention when the bar
     * is tapped. initialData seeds it with a placeholder entity.
     */
    private UserCardEntity mCurrentMentionUserCardEntity;

    /**
     * Mention word that last matched a recent user in onTextChanged. It prefills the search field
     * when the panel rises, and setDownState compares the search text against it.
     */
    private String mLastSearchStr = "";
    /**
     * True while the search panel is raised. mention_iv_click does nothing then, and the pop
     * button lowers the panel instead of raising it.
     */
    private boolean isUp = false;

    /**
     * Pixel values used as animation offsets: the root view's height and the height taken by the
     * keyboard. They are set by checkHeightDifference or by the setters below.
     */
    private int mScreenHeight;
    private int mLastHeightDifferece;

    /**
     * What codes for mHandler: refresh the list after results, or mark the last page.
     */
    private static final int HandlerResultCardListView = 0x101;
    private static final int HandlerResultCardStopLoadListView = 0x102;

    /**
     * Paging state for online search. A cursor of 0 with page 1 requests the first page; each
     * success stores the next cursor and advances the page until the server reports all done.
     */
    long mSearchUserCursorId;
    int mSearchUserPage;

    /**
     * Tracks whether the header row is attached, so each addHeaderView and removeHeaderView
     * happens only once per change.
     */
    private boolean isAddHeaderView = false;

    /**
     * True once online results are in the list; cleared when the query is emptied.
     */
    boolean isSearchResult = false;

    /**
     * Set when setDownState rewrites the mention word and cleared when the panel is raised;
     * onAnimationEnd uses it to choose the bar state when the list is empty.
     */
    private boolean isDismiss = false;

    /**
     * Handler() binds to the looper of the thread that constructs the fragment; search results are
     * applied to the list through it rather than directly in the callback.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                // 返回获取列表的信息
                case HandlerResultCardListView:
                    // Results replace the online search offer, so the header row is dropped before
                    // the list refreshes.
                    if (isAddHeaderView) {
                        isAddHeaderView = false;
                        mention_user_pflistview.removeHeaderView(component_result_online);
                    }

                    mUserCardAdapter.notifyDataSetChanged();
                    layout_search_result_right_search_iv.setVisibility(View.VISIBLE);
                    loading_cpb.setVisibility(View.GONE);
                    // Only online results reopen the footer. The recent-mentions list keeps the
                    // TheEnd state set in initialView.
                    if (isSearchResult) {
                        mention_user_pflistview.setFooterState(LoadingFooter.State.Idle);
                    }
                    break;
                // For the last page, success sends this after the list message, so TheEnd replaces
                // the Idle set just before.
                case HandlerResultCardStopLoadListView:
                    mention_user_pflistview.setFooterState(LoadingFooter.State.TheEnd);
                    break;
            }
        }
    };

    @SuppressLint("ValidFragment")
    public static StickerTextInputMentionFragment getInstance(String inputTextContent, boolean isFork) {
        // Arguments are set on the new instance, which is where initialView looks for them.
        mStickerTextInputMentionFragment = new StickerTextInputMentionFragment();
        Bundle mentionBundle = new Bundle();
        mentionBundle.putString(INPUT_TEXT_BUNDLE, inputTextContent);
        mentionBundle.putBoolean(IS_FORK_BUNDLE, isFork);
        mStickerTextInputMentionFragment.setArguments(mentionBundle);
        return mStickerTextInputMentionFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sticker_text_input_mention, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Order matters: views must be injected before initialView uses them, and initialData must
        // run first because initialView hands mUserCardAdapter to the list.
        super.onViewCreated(view, savedInstanceState);
        // Registered here and unregistered in onDestroyView, so MentionEvents arrive only while
        // the view exists.
        App.RegisterEventBus(this);
        ButterKnife.inject(this, getView());
        FontsUtil.applyARegularFont(getActivity(), getView());
        initialData();
        initialView();
    }

    /**
     * Creates only what is missing, so a recreated view keeps the earlier list, adapter and
     * suggested user.
     */
    private void initialData() {
        if (mUserCardEntityList == null) {
            mUserCardEntityList = new ArrayList<>();
        }
        if (mUserCardAdapter == null) {
            mUserCardAdapter = new UserCardAdapter(getActivity(), mUserCardEntityList, SearchUserType.MentionUser, true);
        }

        if (mCurrentMentionUserCardEntity == null) {
            mCurrentMentionUserCardEntity = new UserCardEntity("", "");
        }
    }

    @SuppressLint({"SetTextI18n", "InflateParams"})
    private void initialView() {
        ViewGroup nav_layout_rl = ButterKnife.findById(getView(), R.id.nav_layout_rl);
        // The 44dp bar height is scaled before the dp-to-pixel conversion; with a layout scale of
        // 1.5 the bar gets the pixel height of 66dp.
        ViewUtil.setViewHeight(nav_layout_rl, DensityUtil.dip2px((float) (44 * DensityUtil.getLayoutScale())));
        InputMethodManagerUtil.toggleSoftInput(getActivity());

        ColorFilterUtil.setDrawableColorFilterWhite(mention_pop_iv);
        input_text_gswet.addTextChangedListener(this);


        // Handles delete and enter on key down only, so one press is acted on once and not again
        // on key up.
        input_text_gswet.setOnKeyListener((view, keyCode, event) -> {
            boolean handled = false;
            if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                int currentCursorIndex = input_text_gswet.getSelectionStart();
                int selectionEndIndex = input_text_gswet.getSelectionEnd();
                // With a selected range the range is removed directly, with the ends ordered by
                // min and max so a backward selection also works.
                if (selectionEndIndex != currentCursorIndex) {
                    input_text_gswet.getText().delete(Math.min(currentCursorIndex, selectionEndIndex), Math.max(currentCursorIndex, selectionEndIndex));
                    return true;
                }
                // Otherwise the text before the cursor goes through
                // MentionUtil.stickerInputKeyDelMention and its result replaces that part, with
                // the text after the cursor kept. Returning true stops the default delete, so only
                // this edit applies.
                String inputTextContentStr = input_text_gswet.getText().toString();
                String restOfInputTextContentStr = inputTextContentStr.substring(currentCursorIndex, input_text_gswet.length());
                String prevOfInputTextContentStr = MentionUtil.stickerInputKeyDelMention(inputTextContentStr.substring(0, currentCursorIndex), true);
                input_text_gswet.setText(prevOfInputTextContentStr + restOfInputTextContentStr);
                input_text_gswet.setSelection(prevOfInputTextContentStr.length());
                handled = true;
            } else if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                input_text_done_amtv_click(null);
                handled = true;
            }
            return handled;
        });


        // Reads the arguments from getArguments() on this fragment.
        if (TextUtil.isValidate(getArguments())) {
            Bundle mentionBundle = getArguments();
            setBubbleText(mentionBundle.getString(INPUT_TEXT_BUNDLE), mentionBundle.getBoolean(IS_FORK_BUNDLE));
        }

        // Puts the cursor after any prefilled caption so typing continues at its end.
        ViewUtil.setCursorVisible(input_text_gswet, true);
        input_text_gswet.requestFocus();
        input_text_gswet.setSelection(input_text_gswet.getText().length());

        mention_user_pflistview.setAdapter(mUserCardAdapter);
        // The footer starts at TheEnd; only online results later set it to Idle.
        mention_user_pflistview.setFooterState(LoadingFooter.State.TheEnd);
        // Loading more continues with the stored cursor and page, without the reset that a new
        // search does.
        mention_user_pflistview.setLoadNextListener(() -> {
            search();
        });


        // Each change to the search query refreshes the header row and reloads recent mentions
        // filtered by the query.
        search_users_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The header widgets are assigned further down in initialView, so this check skips
                // the header work while they are still null.
                if (layout_search_result_search_online_rtv != null){
                    if (s.length() == 0) {
                        isSearchResult = false;
                        layout_search_result_search_online_rtv.setText(getString(R.string.TEXT_SEARCH_ONLINE));
                        if (isAddHeaderView) {
                            isAddHeaderView = false;
                            mention_user_pflistview.removeHeaderView(component_result_online);
                        }
                    } else {
                        // For a query "jo" the header reads TEXT_SEARCH_ONLINE followed by
                        // SpannedUtil.leftQuote, "jo" and SpannedUtil.rightQuote.
                        layout_search_result_search_online_rtv.setText(getString(R.string.TEXT_SEARCH_ONLINE) + SpannedUtil.leftQuote + s + SpannedUtil.rightQuote);
                        if (!isAddHeaderView) {
                            isAddHeaderView = true;
                            mention_user_pflistview.addHeaderView(component_result_online);
                        }
                    }
                }

                mUserCardAdapter.removeAll();
                List<UserCardEntity> userCardEntityList = UserMentionManager.loadRecentlyUserMentionWithUserName(s.toString());
                // The backing list is replaced only when the local lookup returns a valid list.
                if (TextUtil.isValidate(userCardEntityList)) {
                    mUserCardEntityList.clear();
                    mUserCardEntityList.addAll(userCardEntityList);
                    mUserCardAdapter.notifyDataSetChanged();
                }
            }
        });

        // The search key starts a new search from the first page.
        search_users_et.setOnEditorActionListener((textView, actionId, keyEvent) -> {
            boolean handled = false;
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                mSearchUserCursorId = 0;
                mSearchUserPage = 1;
                search();
                handled = true;
            }
            return handled;
        });

        // Inflated without a parent so it can be added as a list header. It gets a transparent
        // background, white text and a white icon, and its bottom line is hidden.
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
        // Tapping the header row also starts a new search from the first page.
        component_result_online.setOnClickListener(view -> {
            mSearchUserCursorId = 0;
            mSearchUserPage = 1;
            search();
        });
    }

    final void search() {
        // Swaps the search icon for the spinner. The handler swaps them back on success, and the
        // error and failure callbacks do so directly.
        layout_search_result_right_search_iv.setVisibility(View.GONE);
        loading_cpb.setVisibility(View.VISIBLE);
        SearchController.searchUsers(search_users_et.getText().toString(), mSearchUserPage, mSearchUserCursorId, new IControllerCallback<List<UserCardEntity>>() {
            @Override
            public void success(List<UserCardEntity> resultsEntityList, String jsonContent, long nextCursor, boolean isAllDone) {
                if (resultsEntityList != null) {
                    // A cursor of 0 marks the first page, so earlier entries are dropped only
                    // then. Later pages are appended. An empty page still swaps the spinner back.
                    if (mSearchUserCursorId == 0) mUserCardEntityList.clear();
                    isSearchResult = true;
                    mUserCardEntityList.addAll(resultsEntityList);
                    mHandler.sendEmptyMessage(HandlerResultCardListView);

                }
                // The cursor is stored even when the result list is null, so the next call
                // continues from it.
                mSearchUserCursorId = nextCursor;
                // Example: after page 1 with isAllDone false the page becomes 2 for the next load;
                // with isAllDone true the page stays and the footer is set to TheEnd.
                if (isAllDone) {
                    mHandler.sendEmptyMessage(HandlerResultCardStopLoadListView);
                } else {
                    mSearchUserPage += 1;
                }
            }

            @Override
            public void error(ErrorBean errorBean) {
                super.error(errorBean);
                // The view changes are posted to the UI thread, as success does through mHandler.
                getActivity().runOnUiThread(() -> {
                    layout_search_result_right_search_iv.setVisibility(View.VISIBLE);
                    loading_cpb.setVisibility(View.GONE);
                });
                ErrorMsgUtil.NetErrorTip(getActivity(), errorBean);
            }

            @Override
            public void failure(VolleyError volleyError) {
                super.failure(volleyError);
                getActivity().runOnUiThread(() -> {
                    layout_search_result_right_search_iv.setVisibility(View.VISIBLE);
                    loading_cpb.setVisibility(View.GONE);
                });
                ErrorMsgUtil.NetErrorTip(getActivity());
            }
        });
    }


    // Posts the entered text unless it is longer than 140 characters
    @OnClick(R.id.input_text_done_amtv)
    void input_text_done_amtv_click(View view) {
        // The limit counts every character in the field, including mention text.
        String inputTextContentStr = input_text_gswet.getText().toString();
        if (inputTextContentStr.length() > 140) {
            AppMessage.makeAlertText(getActivity(), getString(R.string.ALERT_140_CHARS)).show();
        } else {
            // The caption goes out in a StickerTextInputFragmentEvent, and then the keyboard is
            // toggled.
            EventBus.getDefault().post(new StickerTextInputFragmentEvent(inputTextContentStr));
            InputMethodManagerUtil.toggleSoftInput(getActivity());
        }
    }

    // Inserts an @ at the cursor and suggests a recently mentioned user
    @OnClick(R.id.mention_iv)
    void mention_iv_click(View view) {
        if (!isUp) {
            int currentCursorIndex = input_text_gswet.getSelectionStart();
            String inputTextStr = input_text_gswet.getText().toString();
            // A cursor at 0 is treated as 1, so in a non-empty field the first character is
            // checked and the insert lands after it.
            if (currentCursorIndex == 0) {
                currentCursorIndex = 1;
            }
            char mBeforeChar = ' ';
            if (inputTextStr.length() == 0) {
                mBeforeChar = ' ';
            } else {
                mBeforeChar = inputTextStr.charAt(currentCursorIndex - 1);
            }
            Editable editable = input_text_gswet.getText();
            // Example: "hi" with the cursor at 2 has 'i' before it, so SpannedUtil.empty followed
            // by SpannedUtil.at is inserted at 2. With a space before the cursor, only
            // SpannedUtil.at is inserted.
            if (mBeforeChar == ' ') {
                if (inputTextStr.length() == 0) {
                    editable.insert(0, SpannedUtil.at);
                } else {
                    editable.insert(currentCursorIndex, SpannedUtil.at);
                }
            } else {
                editable.insert(currentCursorIndex, SpannedUtil.empty + SpannedUtil.at);
            }

            // Loads every recent mention with an empty filter; the first one becomes the
            // suggestion. With none, the bar is left as it is.
            getLocalMentionUser();
            if (mUserCardEntityList.size() > 0) {
                setMentionFirstUserState();
                mCurrentMentionUserCardEntity = mUserCardEntityList.get(0);
                mention_avatar_sdv.setController(AppPhotoConfig.getSmallPhotoConfig(mCurrentMentionUserCardEntity.getAvatarUrl(), mention_avatar_sdv, new BaseControllerListener<>()));
                mention_screen_name_amtv.setText(mCurrentMentionUserCardEntity.getScreenName());
            }
        }
    }

    /**
     * Replaces the list with all recent mentions, using an empty name filter.
     */
    private void getLocalMentionUser() {
        mUserCardEntityList.clear();
        mUserCardEntityList.addAll(UserMentionManager.loadRecentlyUserMentionWithUserName(""));
        mUserCardAdapter.notifyDataSetChanged();
    }

    // Adds the suggested user as a mention
    @OnClick(R.id.mention_avatar_sdv)
    void mention_avatar_sdv_click(View view) {
        // false marks a bar tap, so inputAddMention also records the shown user as a recent
        // mention. The bar then returns to the plain icon.
        inputAddMention(false, mention_screen_name_amtv.getText().toString());
        setFirstState();
    }

    // Adds the suggested user as a mention
    @OnClick(R.id.mention_screen_name_amtv)
    void mention_screen_name_amtv_click(View view) {
        inputAddMention(false, mention_screen_name_amtv.getText().toString());
        setFirstState();
    }


    // Slides the mention search panel up, or back down when it is already up
    @OnClick(R.id.mention_pop_iv)
    void mention_pop_iv_click(View view) {
        if (!isUp) {
            isUp = true;
            isDismiss = false;
            mention_pop_iv.setImageResource(R.drawable.icon_20_pop_down);
            ColorFilterUtil.drawableClearColorFilter(mention_iv);
            // Takes the white tint off mention_iv and applies a dark tint while the panel is up.
            ColorFilterUtil.setDrawableColorFilter(mention_iv, 0xff444444, 0xff222222);
            ColorFilterUtil.setDrawableColorFilterWhite(mention_pop_iv);
            mention_avatar_sdv.setVisibility(View.GONE);
            mention_screen_name_amtv.setVisibility(View.GONE);
            mention_iv.setVisibility(View.VISIBLE);

            search_users_et.setVisibility(View.VISIBLE);
            mention_backgroup_view.setBackgroundColor(getResources().getColor(R.color.colorTrueblack));
            mention_backgroup_view.setAlpha(1.0f);

            ViewUtil.setCursorVisible(search_users_et, true);
            // Setting the text fires the search watcher, which reloads recent mentions filtered by
            // mLastSearchStr and adds the header row when it is non-empty.
            search_users_et.setText(mLastSearchStr);
            search_users_et.requestFocus();
            search_users_et.setSelection(search_users_et.length());

            // The panel is sized to the caption layout's current height so it covers it once
            // raised.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mention_user_layout_rl.getLayoutParams();
            layoutParams.height = sticker_text_input_layout_rl.getHeight();
            mention_user_layout_rl.setLayoutParams(layoutParams);
            AnimatorSet animatorSet = new AnimatorSet();
            // Example: with mScreenHeight 1920 and mLastHeightDifferece 800 the panel starts
            // 1120px down and slides to 0 over 300 ms.
            animatorSet.playTogether(ObjectAnimator.ofFloat(mention_user_layout_rl, "translationY", mScreenHeight - mLastHeightDifferece, 0));
            animatorSet.setDuration(300).start();
        } else {
            setDownState(false);
        }
    }

    /**
     * Lowers the panel. isDismissMentionUser true, as passed from inputAddMention's Gone callback,
     * forces the plain mention icon afterwards.
     */
    private void setDownState(boolean isDismissMentionUser) {
        isUp = false;
        String search_users_str = search_users_et.getText().toString();
        // The caption is rewritten only when the search text differs from the word that opened the
        // panel.
        if (!search_users_str.equals(mLastSearchStr)) {
            isDismiss = true;
            int currentCursorIndex = input_text_gswet.getSelectionStart();
            String inputTextContentStr = input_text_gswet.getText().toString().substring(0, currentCursorIndex);
            MentionUtil.inputGetMentionScreenName(inputTextContentStr, new IMentionCallback() {
                @Override
                @SuppressLint("SetTextI18n")
                public void Visiblity(String LastMentionUser) {
                    int lastMentionUserLength = LastMentionUser.length();
                    int inputTextContentLength = inputTextContentStr.length();
                    // Replaces the mention word only when it is a proper suffix of the text before
                    // the cursor. Example: prefix "hey @jo", word "jo", search text "john": 7 - 2
                    // = 5 and lastIndexOf gives 5, so the new prefix is "hey @john" and the cursor
                    // goes to 9.
                    if (inputTextContentLength - lastMentionUserLength > 0 && inputTextContentStr.lastIndexOf(LastMentionUser) == inputTextContentLength - lastMentionUserLength) {
                        String allInputTextContentStr = input_text_gswet.getText().toString();
                        String prevOfInputTextContextStr = inputTextContentStr.substring(0, inputTextContentLength - lastMentionUserLength) + search_users_str;
                        String restOfInputTextContextStr = allInputTextContentStr.substring(currentCursorIndex, allInputTextContentStr.length());
                        input_text_gswet.setText(prevOfInputTextContextStr + restOfInputTextContextStr);
                        input_text_gswet.setSelection(prevOfInputTextContextStr.length());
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

        // Scrolls the list back to its top so the next raise starts there.
        if (mention_user_pflistview.getCount() > 0) mention_user_pflistview.setSelection(0);
        ColorFilterUtil.drawableClearColorFilter(mention_iv);
        AnimatorSet animatorSet = new AnimatorSet();
        // The panel ends 50dp short of the offset the raise animation starts from.
        animatorSet.playTogether(ObjectAnimator.ofFloat(mention_user_layout_rl, "translationY", 0, mScreenHeight - mLastHeightDifferece - DensityUtil.dip2px(50)));
        // Copied because the listener needs an effectively final value; it also keeps the value
        // from when the panel started to lower, even if isDismiss changes during the animation.
        final boolean finalIsDismiss = isDismiss;
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mention_pop_iv.setImageResource(R.drawable.icon_20_pop_up);
                ColorFilterUtil.setDrawableColorFilterWhite(mention_pop_iv);

                // Three end states: a forced plain icon; a suggestion of the list's first user
                // when the list has entries; otherwise plain if the mention was rewritten, or the
                // previous suggestion kept if not.
                if (isDismissMentionUser) {
                    mention_iv.setVisibility(View.VISIBLE);
                    mention_avatar_sdv.setVisibility(View.GONE);
                    mention_screen_name_amtv.setVisibility(View.GONE);
                    mention_pop_iv.setVisibility(View.GONE);
                    search_users_et.setVisibility(View.GONE);
                    mention_backgroup_view.setBackgroundColor(getResources().getColor(R.color.colorTransparent));
                    mention_backgroup_view.setAlpha(1.0f);
                } else {
                    if (mUserCardAdapter.getCount() > 0) {
                        mCurrentMentionUserCardEntity = mUserCardAdapter.getList().get(0);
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
                            mention_iv.setVisibility(View.VISIBLE);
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
                // Clearing fires the search watcher with empty text, which resets isSearchResult,
                // detaches the header row and reloads all recent mentions.
                search_users_et.getText().clear();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animatorSet.setDuration(300).start();
    }

    /**
     * Called on the main thread by the event bus for each MentionEvent; only SelectUserScreenName
     * is acted on, and the chosen name is inserted with isEvent true.
     */
    public void onEventMainThread(MentionEvent mentionEvent) {
        if (mentionEvent.getMentionStatusType() == MentionStatusType.SelectUserScreenName) {
            inputAddMention(true, mentionEvent.getUserCardEntity().getScreenName());
        }
    }

    /**
     * MentionUtil.inputAddMention examines the text before the cursor and answers through exactly
     * one of the callbacks. Cursor and text are snapshotted first, so the callbacks use positions
     * from before the edit.
     */
    public void inputAddMention(final boolean isEvent, final String screenName) {
        final int currentCursorIndex = input_text_gswet.getSelectionStart();
        final String inputTextContentStr = input_text_gswet.getText().toString();
        MentionUtil.inputAddMention(inputTextContentStr.substring(0, currentCursorIndex), new IMentionCallback() {
            @Override
            public void Visiblity(String LastMentionUser) {

            }

            @Override
            public void Gone() {
                // Only an event-driven insert lowers the panel, forcing the plain icon.
                if (isEvent) setDownState(true);
            }

            @Override
            public void append(String content) {
                Editable editable = input_text_gswet.getText();
                editable.insert(currentCursorIndex, screenName + SpannedUtil.empty);
                // Only bar taps record mCurrentMentionUserCardEntity, since that is the user the
                // bar was showing.
                if (!isEvent) UserMentionManager.addRecentlyUserMentionWithModel(mCurrentMentionUserCardEntity);
            }

            @Override
            @SuppressLint("SetTextI18n")
            public void setText(String content) {
                String restOfInputTextContentStr = inputTextContentStr.substring(currentCursorIndex, input_text_gswet.length());
                Editable editable = input_text_gswet.getText();
                editable.insert(currentCursorIndex, screenName + SpannedUtil.empty);
                String prevOfInputTextContentStr = content + screenName + SpannedUtil.empty;
                input_text_gswet.setText(prevOfInputTextContentStr + restOfInputTextContentStr);
                input_text_gswet.setSelection(prevOfInputTextContentStr.length());
                if (!isEvent) UserMentionManager.addRecentlyUserMentionWithModel(mCurrentMentionUserCardEntity);
            }
        });
    }

    /**
     * Plain bar state: the mention icon only, with a transparent background.
     */
    public void setFirstState() {
        mention_iv.setVisibility(View.VISIBLE);
        mention_avatar_sdv.setVisibility(View.GONE);
        mention_screen_name_amtv.setVisibility(View.GONE);
        mention_pop_iv.setImageResource(R.drawable.icon_20_pop_up);
        ColorFilterUtil.setDrawableColorFilterWhite(mention_pop_iv);
        mention_pop_iv.setVisibility(View.GONE);
        mention_backgroup_view.setBackgroundColor(getResources().getColor(R.color.colorTransparent));
        mention_backgroup_view.setAlpha(1.0f);
    }

    /**
     * Suggestion bar state: avatar, name and pop button over a black background at 0.8 alpha.
     */
    public void setMentionFirstUserState() {
        mention_iv.setVisibility(View.GONE);
        mention_avatar_sdv.setVisibility(View.VISIBLE);
        mention_screen_name_amtv.setVisibility(View.VISIBLE);
        mention_pop_iv.setImageResource(R.drawable.icon_20_pop_up);
        ColorFilterUtil.setDrawableColorFilterWhite(mention_pop_iv);
        mention_pop_iv.setVisibility(View.VISIBLE);
        mention_backgroup_view.setBackgroundColor(getResources().getColor(R.color.colorTrueblack));
        mention_backgroup_view.setAlpha(0.8f);
    }

    /**
     * Compares the visible window frame with the root view's height to detect the keyboard.
     * Example: root 1920 and visible 1100 gives 820, which is more than 640, so the layout shrinks
     * to 1100px. A gap of a third or less restores the full height and toggles the keyboard.
     * Nothing changes when the gap equals the last one.
     */
    private void checkHeightDifference() {
        Rect r = new Rect();
        sticker_text_input_layout_rl.getWindowVisibleDisplayFrame(r);
        mScreenHeight = sticker_text_input_layout_rl.getRootView().getHeight();
        int heightDifference = mScreenHeight - (r.bottom - r.top);
        if (heightDifference > (mScreenHeight / 3) && heightDifference != mLastHeightDifferece) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) sticker_text_input_layout_rl.getLayoutParams();
            lp.height = mScreenHeight - heightDifference;
            sticker_text_input_layout_rl.requestLayout();
            mLastHeightDifferece = heightDifference;
        } else if (heightDifference != mLastHeightDifferece) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) sticker_text_input_layout_rl.getLayoutParams();
            lp.height = mScreenHeight;
            sticker_text_input_layout_rl.requestLayout();
            InputMethodManagerUtil.toggleSoftInput(getActivity());
            mLastHeightDifferece = heightDifference;
        }
    }

    @Override
    public void onDestroyView() {
        App.UnregisterEventBus(this);
        super.onDestroyView();
    }

    /**
     * Lets other code set the caption layout's height, and the two values below, directly instead
     * of measuring them.
     */
    public void setRootLayoutParams(int destHeight) {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) sticker_text_input_layout_rl.getLayoutParams();
        lp.height = destHeight;
        sticker_text_input_layout_rl.requestLayout();
    }

    public void setLastHeightDifferece(int lastHeightDifferece) {
        this.mLastHeightDifferece = lastHeightDifferece;
    }

    public void setScreenHeight(int screenHeight) {
        this.mScreenHeight = screenHeight;
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        int mTextNum = input_text_gswet.getText().length();
        // Shows the characters left: 150 typed characters displays -10.
        int TextCount = 140 - mTextNum;
        input_text_num_amtv.setText(String.format("%1$d", TextCount));

        // Looks for a mention word in the text before the cursor. A recent user matching it
        // switches the bar to the suggestion and remembers the word; no match, or no word, gives
        // the plain icon.
        MentionUtil.inputGetMentionScreenName(charSequence.toString().substring(0, input_text_gswet.getSelectionStart()), new IMentionCallback() {
            @Override
            public void Visiblity(String LastMentionUser) {
                List<UserCardEntity> userCardEntityList = UserMentionManager.loadRecentlyUserMentionWithUserName(LastMentionUser);
                if (TextUtil.isValidate(userCardEntityList) && userCardEntityList.size() > 0) {
                    mCurrentMentionUserCardEntity = userCardEntityList.get(0);
                    mention_avatar_sdv.setController(AppPhotoConfig.getSmallPhotoConfig(mCurrentMentionUserCardEntity.getAvatarUrl(), mention_avatar_sdv, new BaseControllerListener<>()));
                    mention_screen_name_amtv.setText(mCurrentMentionUserCardEntity.getScreenName());
                    mLastSearchStr = LastMentionUser;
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

        // Length is never negative, so this gives the gray color up to 140 characters and the
        // alert color above 140.
        if (mTextNum >= 0 && mTextNum <= 140) {
            input_text_num_amtv.setTextColor(getResources().getColor(R.color.colorLightGray));
        } else if (mTextNum < 0 || mTextNum > 140) {
            input_text_num_amtv.setTextColor(getResources().getColor(R.color.colorAlert));
        }

    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    /**
     * Does nothing before the views are injected. A valid name becomes SpannedUtil.at, the name
     * and SpannedUtil.colon_empty; otherwise the caption is cleared. The cursor goes to the end in
     * both cases.
     */
    @SuppressLint("SetTextI18n")
    public void setScreenName(String screenName) {
        if (input_text_gswet != null) {
            if (TextUtil.isValidate(screenName)) {
                input_text_gswet.setText(SpannedUtil.at + screenName + SpannedUtil.colon_empty);
            } else {
                input_text_gswet.setText("");
            }
            ViewUtil.setCursorVisible(input_text_gswet, true);
            input_text_gswet.requestFocus();
            input_text_gswet.setSelection(input_text_gswet.length());
        }
    }

    public void setBubbleText(String bubbleText, boolean isFork) {
        // Called from initialView before the header row is inflated, so this icon is still null
        // there and the tint is skipped.
        if (layout_search_result_right_search_iv != null)
            ColorFilterUtil.setDrawableColorFilterWhite(layout_search_result_right_search_iv);
        if (input_text_gswet != null && bubbleText != null) {
            // Text equal to the TEXT_BUBBLE_TYPE string is treated as empty, so the caption starts
            // blank instead of showing it.
            if (bubbleText.equals(getString(R.string.TEXT_BUBBLE_TYPE))) bubbleText = "";
            input_text_gswet.setText(bubbleText);
            ViewUtil.setCursorVisible(input_text_gswet, true);
            input_text_gswet.requestFocus();
            input_text_gswet.setSelection(input_text_gswet.length());
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Page timing for MobclickAgent: started on resume and ended on pause under the class's
        // simple name, so each start has a matching end.
        MobclickAgent.onPageStart(StickerTextInputMentionFragment.class.getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(StickerTextInputMentionFragment.class.getSimpleName());
    }
}
