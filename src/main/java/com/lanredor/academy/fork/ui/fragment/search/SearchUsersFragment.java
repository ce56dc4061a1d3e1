/*
 * Searches for users in two modes chosen by the fragment arguments: a normal search screen and a
 * mention picker driven by MentionEvent. Typing or a mention event fills the result list from
 * locally stored recent mentions. A search action or a tap on the online header runs search(),
 * which pages through the server using the shared page and cursor fields. LoadData fills a
 * separate suggestion list, labelled with names from the device contact map. Network callbacks
 * change the shared lists and then send message ids to mHandler, which hides the spinner,
 * refreshes the adapters and sets the footer state.
 */
package com.lanredor.academy.fork.ui.fragment.search;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.android.volley.VolleyError;
import com.lanredor.academy.fork.App;
import com.lanredor.academy.fork.R;
import com.lanredor.academy.fork.bean.error.ErrorBean;
import com.lanredor.academy.fork.bean.user.UserBean;
import com.lanredor.academy.fork.controller.SearchController;
import com.lanredor.academy.fork.controller.TimelineController;
import com.lanredor.academy.fork.controller.UserController;
import com.lanredor.academy.fork.custom.AMediumButton;
import com.lanredor.academy.fork.custom.AMediumTextView;
import com.lanredor.academy.fork.custom.ARegularTextView;
import com.lanredor.academy.fork.http.params.UserParams;
import com.lanredor.academy.fork.support.callbacks.IControllerCallback;
import com.lanredor.academy.fork.support.enums.MentionStatusType;
import com.lanredor.academy.fork.support.enums.SearchUserType;
import com.lanredor.academy.fork.support.enums.SuggestUserType;
import com.lanredor.academy.fork.support.error.ErrorMsgUtil;
import com.lanredor.academy.fork.support.events.FinishActivityMessageEvent;
import com.lanredor.academy.fork.support.events.FollowMessageEvent;
import com.lanredor.academy.fork.support.events.MentionEvent;
import com.lanredor.academy.fork.support.helper.GlobalHelper;
import com.lanredor.academy.fork.support.manager.AddressBookManager;
import com.lanredor.academy.fork.support.manager.UserMentionManager;
import com.lanredor.academy.fork.support.utils.ColorFilterUtil;
import com.lanredor.academy.fork.support.utils.DensityUtil;
import com.lanredor.academy.fork.support.utils.FontsUtil;
import com.lanredor.academy.fork.support.utils.InputMethodManagerUtil;
import com.lanredor.academy.fork.support.utils.IntentUtil;
import com.lanredor.academy.fork.support.utils.ListenerUtil;
import com.lanredor.academy.fork.support.utils.LocaleUtil;
import com.lanredor.academy.fork.support.utils.SpannedUtil;
import com.lanredor.academy.fork.support.utils.TextUtil;
import com.lanredor.academy.fork.support.utils.ViewUtil;
import com.lanredor.academy.fork.ui.activity.register.RecommendUserActivity;
import com.lanredor.academy.fork.ui.adapter.SuggestUserAdapter;
import com.lanredor.academy.fork.ui.adapter.UserCardAdapter;
import com.lanredor.academy.fork.ui.adapter.entities.ContactUserEntity;
import com.lanredor.academy.fork.ui.adapter.entities.SuggestUserWithSocialEntity;
import com.lanredor.academy.fork.ui.adapter.entities.UserCardEntity;
import com.lanredor.academy.fork.widgets.CircularProgressBar.CircularProgressBar;
import com.lanredor.academy.fork.widgets.loading.LoadingFooter;
import com.lanredor.academy.fork.widgets.loading.PageFooterListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The fragment is its own TextWatcher; initializeView registers it on the search field, so the
 * three callbacks below run on every edit.
 */
public class SearchUsersFragment extends Fragment implements TextWatcher {

    /**
     * Message ids for mHandler; the values only need to differ from each other. Each id selects
     * one mix of hiding the spinner, notifying an adapter, scrolling to the top and setting the
     * footer state.
     */
    private static final int HandlerLocationSelectionResultCardListView = 257;
    private static final int HandlerSelectionResultCardListView = 258;
    private static final int HandlerResultCardListView = 259;
    private static final int HandlerResultCardStopLoadListView = 260;
    private static final int HandlerSuggestUserListView = 261;
    private static final int HandlerStopLoading = 262;

    private static final String SearchUserTypeBundle = "search_user_type_bundle";

    @InjectView(R.id.search_edit_layout_rl)
    View search_edit_layout_rl;
    @InjectView(R.id.fragment_search_users_et)
    EditText fragment_search_users_et;
    @InjectView(R.id.fragment_search_users_cancel_rtv)
    AMediumTextView fragment_search_users_cancel_rtv;
    @InjectView(R.id.fragment_suggest_user_listview)
    ListView fragment_suggest_user_listview;
    @InjectView(R.id.layout_search_result_search_users_pflistview)
    PageFooterListView layout_search_result_search_users_pflistview;
    @InjectView(R.id.loading_cpb)
    CircularProgressBar loading_cpb;

    /**
     * Header row that offers an online search for the typed text.
     * mSearchUsersListviewAddHeaderView records whether this row is attached to the result list,
     * so it is added or removed only on a change of state.
     */
    private View component_result_online;
    private AMediumTextView layout_search_result_search_online_rtv;
    private boolean mSearchUsersListviewAddHeaderView = false;
    /**
     * True after a server search returns a non-empty page. Only then do the handler messages set
     * the footer to Idle, which allows load-more; edits and cancel set it back to false.
     */
    private boolean isSearchResult = false;

    /**
     * The suggestion adapter is built over this list. LoadData clears and refills it in place and
     * then notifies the adapter.
     */
    List<SuggestUserWithSocialEntity> mSuggestUserEntityList;
    private SuggestUserAdapter mSuggestUserAdapter;

    private SearchUserType mSearchUserType = SearchUserType.SearchUser;

    /**
     * Built over mResultUserCardEntityList; search, the mention handlers and the text watcher all
     * clear or append that same list.
     */
    private UserCardAdapter mResultCardAdapter;
    private List<UserCardEntity> mResultUserCardEntityList;

    /**
     * Static; holds the last fragment built by newInstance. getArgumentsData reads each
     * instance's own arguments, so an instance made by getInstance keeps SearchUser.
     */
    private static SearchUsersFragment mSearchUsersFragment;

    private View layout_find_friend;
    /**
     * Maps decoded phone numbers to contact names; LoadData uses these names to label suggestions.
     */
    Map<String, String> mFriendContactMap;
    /**
     * Never null: setMentionUserQuery turns null into an empty string.
     */
    private String mMentionUserQuery = "";

    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Used after local mention lookups: the list is complete, so the footer is TheOver
                // and the list scrolls to the top.
                case HandlerLocationSelectionResultCardListView:
                    loading_cpb.setVisibility(View.GONE);
                    layout_search_result_search_users_pflistview.setFooterState(LoadingFooter.State.TheOver);
                    mResultCardAdapter.notifyDataSetChanged();
                    // getCount includes header and footer views, so it can be above zero with no
                    // result rows.
                    if (layout_search_result_search_users_pflistview.getCount() > 0)
                        layout_search_result_search_users_pflistview.setSelection(0);
                    break;
                // Rows were replaced, either with a first search page or with a fresh set of local
                // matches, so the list scrolls back to the top.
                case HandlerSelectionResultCardListView:
                    loading_cpb.setVisibility(View.GONE);
                    mResultCardAdapter.notifyDataSetChanged();
                    if (layout_search_result_search_users_pflistview.getCount() > 0)
                        layout_search_result_search_users_pflistview.setSelection(0);
                    if (isSearchResult)
                        layout_search_result_search_users_pflistview.setFooterState(LoadingFooter.State.Idle);
                    break;
                // A later page was appended, so the scroll position is kept.
                case HandlerResultCardListView:
                    loading_cpb.setVisibility(View.GONE);
                    mResultCardAdapter.notifyDataSetChanged();
                    if (isSearchResult)
                        layout_search_result_search_users_pflistview.setFooterState(LoadingFooter.State.Idle);
                    break;
                case HandlerResultCardStopLoadListView:
                    layout_search_result_search_users_pflistview.setFooterState(LoadingFooter.State.TheOver);
                    break;
                case HandlerSuggestUserListView:
                    loading_cpb.setVisibility(View.GONE);
                    mSuggestUserAdapter.notifyDataSetChanged();
                    break;
                case HandlerStopLoading:
                    loading_cpb.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    };



    /**
     * Paging state for search(): the page starts at 1 and the cursor at 0. A cursor of 0 tells the
     * success callback to replace the rows instead of appending. Every fresh search resets both
     * values before it calls search().
     */
    private int mSearchUserPage = 1;
    private long mSearchUserCursorId = 0;

    /**
     * Passes no arguments, so mSearchUserType keeps its SearchUser default.
     */
    public static SearchUsersFragment getInstance() {
        return new SearchUsersFragment();
    }

    /**
     * The type goes into the arguments bundle, and getArgumentsData reads it back in
     * onViewCreated.
     */
    public static SearchUsersFragment newInstance(SearchUserType searchUserType) {
        mSearchUsersFragment = new SearchUsersFragment();
        Bundle instanceBundle = new Bundle();
        instanceBundle.putSerializable(SearchUserTypeBundle, searchUserType);
        mSearchUsersFragment.setArguments(instanceBundle);
        return mSearchUsersFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_search_users, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Injection must run first, because every later step uses the injected views.
        ButterKnife.inject(this, getView());
        FontsUtil.applyARegularFont(getActivity(), getView());
        // Subscribes the onEventMainThread handlers below; onDestroy unsubscribes them.
        App.RegisterEventBus(this);
        // The arguments are read before initializeData because both adapters are built with
        // mSearchUserType.
        getArgumentsData();
        initializeData();
        initializeView();
    }

    private void getArgumentsData() {
        if (getArguments() != null)
            mSearchUserType = (SearchUserType) getArguments()
                    .getSerializable(SearchUserTypeBundle);

    }

    /**
     * The null checks keep existing lists and adapters if the view is created again, so each
     * adapter stays bound to the list that later code clears and refills.
     */
    protected void initializeData() {
        if (mSuggestUserEntityList == null)
            mSuggestUserEntityList = new ArrayList<>();
        if (mSuggestUserAdapter == null) {
            mSuggestUserAdapter = new SuggestUserAdapter(getActivity(), mSuggestUserEntityList,mSearchUserType);
        }

        if (mResultUserCardEntityList == null)
            mResultUserCardEntityList = new ArrayList<>();
        if (mResultCardAdapter == null)
            mResultCardAdapter = new UserCardAdapter(getActivity(), mResultUserCardEntityList,mSearchUserType);

        if (mFriendContactMap == null)
            mFriendContactMap = new HashMap<>();
        // The callback merges the contacts into the existing map rather than replacing it.
        AddressBookManager.getContactNameForNumberMaps(getActivity().getContentResolver(), LocaleUtil.getCurrentCountryCode(), friendContactMap -> {
            mFriendContactMap.putAll(friendContactMap);
        });
    }

    @SuppressLint("InflateParams")
    protected void initializeView() {
        // 显示progressbar
        loading_cpb.setVisibility(View.VISIBLE);

        // Mention mode hides the search bar; its query comes from MentionEvent instead of the text
        // field.
        if (mSearchUserType == SearchUserType.MentionUser) {
            getView().setBackgroundColor(getResources().getColor(R.color.colorWhite));
            search_edit_layout_rl.setVisibility(View.GONE);
        }

        component_result_online = LayoutInflater.from(getActivity()).inflate(R.layout.component_result_online, null);
        component_result_online.setVisibility(View.VISIBLE);
        FontsUtil.applyAMediumFont(getActivity(), component_result_online);
        layout_search_result_search_online_rtv = ButterKnife.findById(component_result_online, R.id.layout_search_result_search_online_rtv);
        ImageView layout_search_result_right_search_iv = ButterKnife.findById(component_result_online, R.id.layout_search_result_right_search_iv);

        ColorFilterUtil.drawableClearColorFilter(layout_search_result_right_search_iv);

        // 添加 online search listener
        component_result_online.setOnClickListener(v -> {
            mSearchUserCursorId = 0;
            mSearchUserPage = 1;
            search();
        });

        // The find-friend header is added only when all three checks hold: the stored phone number
        // contains that marker, the stored flag is set, and the mode is SearchUser.
        if (
                GlobalHelper.getUserPhoneNumber().contains("weixin-")
                        &&
                        GlobalHelper.getUserIsHieddeSearchPersonAddressBookAccessView()
                        &&
                        mSearchUserType ==  SearchUserType.SearchUser
                ) {
            layout_find_friend = LayoutInflater.from(getActivity()).inflate(R.layout.layout_find_friend, null);
            ARegularTextView find_friend_label_artv = ButterKnife.findById(layout_find_friend, R.id.find_friend_label_artv);
            AMediumButton find_friend_start_ambtn = ButterKnife.findById(layout_find_friend, R.id.find_friend_start_ambtn);
            ImageView close_find_friend_iv = ButterKnife.findById(layout_find_friend, R.id.close_find_friend_iv);
            FontsUtil.applyAMediumFont(getActivity(), layout_find_friend);
            ColorFilterUtil.setDrawableColorFilterLightgray(close_find_friend_iv);
            find_friend_start_ambtn.setOnClickListener(v -> {
                IntentUtil.toAddPhoneNumberActivity(getActivity(), "from_search_find_friend", true);
            });
            // Closing also clears the stored flag, so the header is not added when the view is
            // next created.
            close_find_friend_iv.setOnClickListener(v -> {
                removeHeaderView();
            });
            fragment_suggest_user_listview.addHeaderView(layout_find_friend);
        }


        fragment_suggest_user_listview.setAdapter(mSuggestUserAdapter);

        // 添加 ontouchlistener, 滑动listview的时候, 隐藏光标
        fragment_suggest_user_listview.setOnTouchListener(
                ListenerUtil.getScrollOnTouchListener(getActivity(), () -> fragment_search_users_et.setCursorVisible(false)));

        // 添加 文字变化listener
        fragment_search_users_et.addTextChangedListener(this);

        // 添加 输入法 action listener
        fragment_search_users_et.setOnEditorActionListener((v, actionId, event) -> {
            // Only the search action is reported as consumed; other actions fall through to
            // default handling.
            boolean handled = false;
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // 如果用户编辑完成了 edittext 中的字符, 通过 actionid 如果设置为 actionSearch 需要处理 action
                mSearchUserCursorId = 0;
                mSearchUserPage = 1;
                search();
                handled = true;
            }
            return handled;
        });

        // Mention mode gets a blank 70dp footer and no online header. Other modes attach the
        // header at once and record that in the flag.
        if (mSearchUserType == SearchUserType.MentionUser) {
            View EmptyView = new View(getActivity());
            EmptyView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(70f)));
            layout_search_result_search_users_pflistview.addFooterView(EmptyView);
        } else {
            layout_search_result_search_users_pflistview.addHeaderView(component_result_online);
            mSearchUsersListviewAddHeaderView = true;
        }

        layout_search_result_search_users_pflistview.setAdapter(mResultCardAdapter);
        if (mSearchUserType != SearchUserType.MentionUser)
            layout_search_result_search_users_pflistview.setOnTouchListener(
                    ListenerUtil.getScrollOnTouchListener(getActivity(), () -> fragment_search_users_et.setCursorVisible(false)));
        // The footer starts as TheOver, so no page is requested before a search has succeeded.
        layout_search_result_search_users_pflistview.setFooterState(LoadingFooter.State.TheOver);
        // Load-more calls search() without resetting, so it continues from the page and cursor
        // stored by the last success.
        layout_search_result_search_users_pflistview.setLoadNextListener(() -> {
            search();
        });

        if (mSearchUserType != SearchUserType.MentionUser) {
            LoadData();
        }
    }

    /**
     * Fetches one page: the header is detached first, and the query is the mention query in
     * mention mode or the field text otherwise. Example: after a reset (page 1, cursor 0), a
     * success with 20 rows, cursor 55 and isAllDone false replaces the list and stores cursor 55
     * and page 2. The next load-more then appends.
     */
    final void search() {
        if (mSearchUsersListviewAddHeaderView) {
            mSearchUsersListviewAddHeaderView = false;
            layout_search_result_search_users_pflistview.removeHeaderView(component_result_online);
        }
        SearchController.searchUsers(
                mSearchUserType == SearchUserType.MentionUser ? getMentionUserQuery() : fragment_search_users_et.getText().toString(), //
                mSearchUserPage, //
                mSearchUserCursorId, //
                new IControllerCallback<List<UserCardEntity>>(){

                    @Override
                    public void success(List<UserCardEntity> userCardEntityList, String jsonContent, long cursorId, boolean isAllDone) {
                        // An empty or null page changes no rows, but the cursor and page below are
                        // still updated.
                        if (TextUtil.isValidate(userCardEntityList)) {
                            isSearchResult = true;
                            // The field still holds the cursor this request was sent with, so 0
                            // means this was the first page.
                            if (mSearchUserCursorId == 0) {
                                mResultUserCardEntityList.clear();
                                mResultUserCardEntityList.addAll(userCardEntityList);
                                mHandler.sendEmptyMessage(HandlerSelectionResultCardListView);
                            } else {
                                mResultUserCardEntityList.addAll(userCardEntityList);
                                mHandler.sendEmptyMessage(HandlerResultCardListView);
                            }
                        }
                        // 游标值设定
                        mSearchUserCursorId = cursorId;
                        // Once the server reports no more pages, the footer becomes TheOver and
                        // the page counter stops advancing.
                        if (isAllDone) {
                            mHandler.sendEmptyMessage(HandlerResultCardStopLoadListView);
                        } else {
                            // 页码 + 1
                            mSearchUserPage++;
                        }

                        // In mention mode the soft keyboard is left open.
                        if (mSearchUserType != SearchUserType.MentionUser)
                        // 隐藏软键盘
                            InputMethodManagerUtil.hideSoftInput(getActivity());
                    }

                    @Override
                    public void error(ErrorBean error) {
                        super.error(error);
                        ErrorMsgUtil.NetErrorTip(getActivity(), error);
                    }

                    @Override
                    public void failure(VolleyError error) {
                        super.failure(error);
                        ErrorMsgUtil.NetErrorTip(getActivity());
                    }

                }
        );
    }

    @OnClick(R.id.fragment_search_users_cancel_rtv)
    void fragment_search_users_cancel_rtv_click(View v) {
        cancelUserSearch();
    }

    public AMediumTextView getFragmentSearchUsersCancelRtv() {
        return fragment_search_users_cancel_rtv;
    }

    /**
     * Returns to the suggestion view. Clearing the text also fires afterTextChanged, which
     * detaches the header and reloads local matches for the empty string.
     */
    public void cancelUserSearch() {
        isSearchResult = false;
        fragment_search_users_et.setCursorVisible(false);
        hideSoftInput();

        fragment_search_users_cancel_rtv.setVisibility(View.GONE);

        layout_search_result_search_users_pflistview.setVisibility(View.GONE);
        fragment_search_users_et.getText().clear();
        fragment_suggest_user_listview.setVisibility(View.VISIBLE);
    }

    /**
     * Returns false so the EditText still gets the touch. Lifting the finger shows the cursor
     * again after the scroll listeners have hidden it.
     */
    @OnTouch(R.id.fragment_search_users_et)
    boolean fragment_search_users_et_touch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                ViewUtil.setCursorVisible(fragment_search_users_et, true);
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Follows, in one request, every selected non-header suggestion by screen name. On success the
     * callback gets preHandle and then noBatchFollowUsers. With nothing selected it gets only
     * noBatchFollowUsers, at once. On error or failure it gets neither.
     */
    public void volley_batch_follow_users(RecommendUserActivity.IDoneCallback<List<UserBean>> iDoneCallback) {
        List<SuggestUserWithSocialEntity> mList = mSuggestUserAdapter.getList();

        List<String> mBatchFollowUserList = new ArrayList<>();

        for (SuggestUserWithSocialEntity entity : mList) {
            if (!entity.isHeaderText() && entity.isSelect())
                mBatchFollowUserList.add(entity.getScreenName());
        }

        if (mBatchFollowUserList.size() > 0) {
            UserController.batchFollowUser(
                    UserParams.getBatchFollowingUsersParams(mBatchFollowUserList),
                    new IControllerCallback<List<UserBean>>() {
                        @Override
                        public void success(List<UserBean> userBeanList, String jsonContent, long cursorId, boolean isAllDone) {
                            // Posting to the main Looper runs both callback calls on the main
                            // thread, in order.
                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.post(() -> {
                                iDoneCallback.preHandle(userBeanList);

                                iDoneCallback.noBatchFollowUsers();
                            });
                        }

                        @Override
                        public void error(ErrorBean error) {
                            super.error(error);
                            ErrorMsgUtil.NetErrorTip(getActivity(), error);
                        }

                        @Override
                        public void failure(VolleyError error) {
                            super.failure(error);
                            ErrorMsgUtil.NetErrorTip(getActivity());
                        }
                    });
        } else {
            iDoneCallback.noBatchFollowUsers();
        }
    }

    public void hideSoftInput() {
        InputMethodManagerUtil.hideSoftInput(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        // The tag is the class's simple name, so the page-start call here and the page-end call in
        // onPause report the same page.
        String mUMengTag = SearchUsersFragment.class.getSimpleName();
        MobclickAgent.onPageStart(mUMengTag); // 手动统计页面(状态/值)
    }

    @Override
    public void onPause() {
        super.onPause();
        String mUMengTag = SearchUsersFragment.class.getSimpleName();
        MobclickAgent.onPageEnd(mUMengTag);
    }

    /**
     * A follow change made elsewhere updates the matching item in both adapters by screen name.
     */
    public void onEventMainThread(FollowMessageEvent event) {
        mResultCardAdapter.updateItem(event.getScreenName(), event.isFollow());
        mSuggestUserAdapter.updateItem(event.getScreenName(), event.isFollow());
    }

    public void onEventMainThread(FinishActivityMessageEvent event) {
        // When the find-friend flow finishes, its header is dropped and the suggestions are loaded
        // again.
        if (event.getActivityPath().equals("search_find_friend_path")){
            removeHeaderView();
            LoadData();
        }
    }

    /**
     * Clearing the stored flag keeps the header from being added again in later views.
     */
    private void removeHeaderView(){
        fragment_suggest_user_listview.removeHeaderView(layout_find_friend);
        GlobalHelper.setUserIsHieddeSearchPersonAddressBookAccessView(false);
    }

    @Override
    public void onDestroy() {
        App.UnregisterEventBus(this);
        super.onDestroy();
    }

    /**
     * 读取通讯录朋友 和 你可能认识的人
     */
    private void LoadData() {
        // This Handler uses the calling thread's Looper, and the request starts 200 ms later. Only
        // successWithBatch fills the list; success does nothing.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                TimelineController.getTimelineSuggestUserWithSocial(new IControllerCallback<List<SuggestUserWithSocialEntity>>() {

                    @Override
                    public void success(List<SuggestUserWithSocialEntity> suggestUserWithSocialEntities, String jsonContent, long cursorId, boolean isAllDone) {

                    }

                    @Override
                    public void successWithBatch(List<SuggestUserWithSocialEntity> suggestUserWithSocialEntities, List<ContactUserEntity> contactUserEntityList) {
                        super.successWithBatch(suggestUserWithSocialEntities, contactUserEntityList);

                        if (TextUtil.isValidate(suggestUserWithSocialEntities)) {
                            int size = suggestUserWithSocialEntities.size();

                            for (int i = 0; i < size; i++) {
                                SuggestUserWithSocialEntity temp = suggestUserWithSocialEntities.get(i);

                                // Only non-header PEOPLE_YOU_MAY_KNOW entries that have a phone
                                // are checked. The decoded number is looked up in the contact map,
                                // and on a match the contact name is set as the suggestion's
                                // source.
                                if (!temp.isHeaderText() && (temp.getUserType() == SuggestUserType.PEOPLE_YOU_MAY_KNOW) && TextUtil.isValidate(temp.getPhone())) {
                                    String mSuggestUserPhone = AddressBookManager.decodePhoneNumber(temp.getPhone());

                                    if (mFriendContactMap.containsKey(mSuggestUserPhone)) {
                                        suggestUserWithSocialEntities.get(i).setSuggestFrom(mFriendContactMap.get(mSuggestUserPhone));
                                    }
                                }
                            }

                            // The list is cleared first, so each call to LoadData replaces the
                            // earlier suggestions.
                            mSuggestUserEntityList.clear();
                            mSuggestUserEntityList.addAll(suggestUserWithSocialEntities);
                        }

                        // Sent even when the result is empty, so the spinner hides either way.
                        mHandler.sendEmptyMessage(HandlerSuggestUserListView);
                    }

                    @Override
                    public void error(ErrorBean error) {
                        super.error(error);
                        // The spinner is hidden through the main Looper because this Handler is
                        // built for that Looper, not for the calling thread.
                        Handler handler = new Handler(Looper.getMainLooper());
                        // 隐藏 loading view
                        handler.post(() -> loading_cpb.setVisibility(View.GONE));
                        ErrorMsgUtil.NetErrorTip(getActivity(), error);
                    }

                    @Override
                    public void failure(VolleyError error) {
                        super.failure(error);
                        Handler handler = new Handler(Looper.getMainLooper());
                        // 隐藏 loading view
                        handler.post(() -> loading_cpb.setVisibility(View.GONE));
                        ErrorMsgUtil.NetErrorTip(getActivity());
                    }
                });
            }
        }, 200);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * count is the number of inserted characters and start is their offset. count + start is 0
     * when the field is cleared, and also when only the first character is deleted.
     * afterTextChanged runs next and sets the final visibility from the text length.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (count > 0)
            layout_search_result_search_users_pflistview.setVisibility(View.VISIBLE);
        if (count + start == 0) {
            isSearchResult = false;
            layout_search_result_search_users_pflistview.setVisibility(View.GONE);
        }
    }

    /**
     * VISIBLE sets the event's screen name as the query, which also resets the paging, and looks
     * up local matches. GONE empties the results and the query and refreshes the list.
     */
    public void onEventMainThread(MentionEvent event) {
        if (event.getMentionStatusType() == MentionStatusType.VISIBLE) {
            setMentionUserQuery(event.getUserCardEntity().getScreenName());
            queryMentionScreenName(getMentionUserQuery());
        } else if (event.getMentionStatusType() == MentionStatusType.GONE) {
            mResultUserCardEntityList.clear();
            setMentionUserQuery("");
            mHandler.sendEmptyMessage(HandlerSelectionResultCardListView);
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void afterTextChanged(Editable s) {
        // Every edit ends the current paging, so load-more stays off until a new search succeeds.
        isSearchResult = false;
        mHandler.sendEmptyMessage(HandlerResultCardStopLoadListView);

        if (layout_search_result_search_online_rtv != null) {
            if (s.length() == 0) {
                layout_search_result_search_online_rtv.setText(getString(R.string.TEXT_SEARCH_ONLINE));
                if (mSearchUsersListviewAddHeaderView) {
                    mSearchUsersListviewAddHeaderView = false;
                    layout_search_result_search_users_pflistview.removeHeaderView(component_result_online);
                }
            } else {
                // Example: typing ab shows the online-search text followed by ab in quotes, and
                // attaches the header if it was detached.
                layout_search_result_search_online_rtv.setText(getString(R.string.TEXT_SEARCH_ONLINE) + SpannedUtil.leftQuote + s + SpannedUtil.rightQuote);
                if (!mSearchUsersListviewAddHeaderView) {
                    mSearchUsersListviewAddHeaderView = true;
                    layout_search_result_search_users_pflistview.addHeaderView(component_result_online);
                }
            }
        }

        // Empty text shows the suggestions; any text shows the results and the cancel label.
        if (s.length() == 0) {
            fragment_search_users_cancel_rtv.setVisibility(View.GONE);
            fragment_suggest_user_listview.setVisibility(View.VISIBLE);
            layout_search_result_search_users_pflistview.setVisibility(View.GONE);
        } else {
            fragment_search_users_cancel_rtv.setVisibility(View.VISIBLE);
            fragment_suggest_user_listview.setVisibility(View.GONE);
            layout_search_result_search_users_pflistview.setVisibility(View.VISIBLE);
        }

        // 刷新列表
        mResultCardAdapter.removeAll();

        // Recent local mentions whose names match the text fill the result list at once. If none
        // match, the list stays empty after removeAll.
        List<UserCardEntity> userCardEntityList = UserMentionManager.loadRecentlyUserMentionWithUserName(s.toString());
        if (TextUtil.isValidate(userCardEntityList)) {
            mResultUserCardEntityList.clear();
            mResultUserCardEntityList.addAll(userCardEntityList);
            mHandler.sendEmptyMessage(HandlerSelectionResultCardListView);
        }
    }

    /**
     * Unlike afterTextChanged, this always shows the quoted text on the label and keeps the list
     * visible, even for an empty query.
     */
    @SuppressLint("SetTextI18n")
    public void queryMentionScreenName(String s) {
        if (s.length() > 0) {
            if (!mSearchUsersListviewAddHeaderView) {
                mSearchUsersListviewAddHeaderView = true;
                layout_search_result_search_users_pflistview.addHeaderView(component_result_online);
            }
        } else if (s.length() == 0) {
            if (mSearchUsersListviewAddHeaderView) {
                mSearchUsersListviewAddHeaderView = false;
                layout_search_result_search_users_pflistview.removeHeaderView(component_result_online);
            }
        }

        layout_search_result_search_online_rtv.setText(getString(R.string.TEXT_SEARCH_ONLINE) + SpannedUtil.leftQuote + s + SpannedUtil.rightQuote);
        layout_search_result_search_users_pflistview.setVisibility(View.VISIBLE);

        // 刷新列表
        mResultCardAdapter.removeAll();

        List<UserCardEntity> userCardEntityList = UserMentionManager.loadRecentlyUserMentionWithUserName(s);
        if (TextUtil.isValidate(userCardEntityList)) {
            mResultUserCardEntityList.clear();
            mResultUserCardEntityList.addAll(userCardEntityList);
            // This message also sets the footer to TheOver, so local matches show as a complete
            // list until the header starts an online search.
            mHandler.sendEmptyMessage(HandlerLocationSelectionResultCardListView);
        } else {
            // With no local match, the spinner hides and load-more stays off.
            mHandler.sendEmptyMessage(HandlerStopLoading);
            mHandler.sendEmptyMessage(HandlerResultCardStopLoadListView);
        }
    }

    public String getMentionUserQuery() {
        return mMentionUserQuery;
    }

    /**
     * Resets the paging so the next search() starts at page 1 and replaces the list.
     */
    public void setMentionUserQuery(String mentionUserQuery) {
        mSearchUserCursorId = 0;
        mSearchUserPage = 1;
        this.mMentionUserQuery = (mentionUserQuery == null) ? "" : mentionUserQuery;
    }

    public void setCursorVisible(boolean isVisible) {
        // The null check allows this call before injection or after reset.
        if (fragment_search_users_et != null)
            fragment_search_users_et.setCursorVisible(isVisible);
    }
}
