/*
 * Shows a user search screen with two lists: a suggestions list while the query is empty, and a
 * list of result cards once text is typed. The suggestions list holds a recent-history block
 * followed by server suggestions. The host feeds edits in through onTextChanged and
 * afterTextChanged. These switch lists, fill the results from locally matched recent mentions and
 * show a "search online" header. Tapping that header, or paging at the footer, runs search()
 * against the server. Network callbacks edit the shared lists and send message codes to mHandler,
 * which hides the spinner, refreshes adapters and sets the footer state, while event-bus events
 * refresh follow states, history and suggestions.
 */
package com.lanredor.academy.fork.ui.fragment.search;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.android.volley.VolleyError;
import com.lanredor.academy.fork.App;
import com.lanredor.academy.fork.R;
import com.lanredor.academy.fork.bean.error.ErrorBean;
import com.lanredor.academy.fork.controller.SearchController;
import com.lanredor.academy.fork.controller.TimelineController;
import com.lanredor.academy.fork.custom.AMediumButton;
import com.lanredor.academy.fork.custom.AMediumTextView;
import com.lanredor.academy.fork.support.callbacks.IControllerCallback;
import com.lanredor.academy.fork.support.database.task.HistoryUserDbTask;
import com.lanredor.academy.fork.support.enums.SearchUserType;
import com.lanredor.academy.fork.support.enums.SuggestUserType;
import com.lanredor.academy.fork.support.error.ErrorMsgUtil;
import com.lanredor.academy.fork.support.events.FinishActivityMessageEvent;
import com.lanredor.academy.fork.support.events.FollowMessageEvent;
import com.lanredor.academy.fork.support.events.HistoryUserEvent;
import com.lanredor.academy.fork.support.helper.GlobalHelper;
import com.lanredor.academy.fork.support.manager.AddressBookManager;
import com.lanredor.academy.fork.support.manager.UserMentionManager;
import com.lanredor.academy.fork.support.utils.ColorFilterUtil;
import com.lanredor.academy.fork.support.utils.FontsUtil;
import com.lanredor.academy.fork.support.utils.InputMethodManagerUtil;
import com.lanredor.academy.fork.support.utils.IntentUtil;
import com.lanredor.academy.fork.support.utils.ListenerUtil;
import com.lanredor.academy.fork.support.utils.LocaleUtil;
import com.lanredor.academy.fork.support.utils.SpannedUtil;
import com.lanredor.academy.fork.support.utils.TextUtil;
import com.lanredor.academy.fork.ui.activity.search.SearchActivity;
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

public class NewSearchUsersFragment extends Fragment {

    /**
     * The "search online" header for the results list; it is inflated in initializeView and
     * attached or detached as the query changes.
     */
    private View component_result_online;

    @InjectView(R.id.fragment_suggest_user_listview)
    ListView fragment_suggest_user_listview;

    @InjectView(R.id.layout_search_result_search_users_pflistview)
    PageFooterListView layout_search_result_search_users_pflistview;

    @InjectView(R.id.loading_cpb)
    CircularProgressBar loading_cpb;

    /**
     * Find-friend invitation header; it is only inflated when the condition in initializeView
     * holds, and otherwise stays null.
     */
    private View layout_find_friend;

    private AMediumTextView layout_search_result_search_online_rtv;

    /**
     * Message codes for mHandler; each code selects one set of UI updates in handleMessage.
     */
    private static final int HandlerLocationSelectionResultCardListView = 257;
    private static final int HandlerSelectionResultCardListView = 258;
    private static final int HandlerResultCardListView = 259;
    private static final int HandlerResultCardStopLoadListView = 260;
    private static final int HandlerSuggestUserListView = 261;
    private static final int HandlerStopLoading = 262;

    /**
     * Rows of the suggestions list: the history label and entries first, when there are any, then
     * server suggestions.
     */
    List<SuggestUserWithSocialEntity> mSuggestUserEntityList;

    /**
     * True while component_result_online is attached to the results list; it is checked before
     * every add or remove so the header is never added twice.
     */
    private boolean mSearchUsersListviewAddHeaderView = false;

    private UserCardAdapter mResultCardAdapter;
    private List<UserCardEntity> mResultUserCardEntityList;
    private SuggestUserAdapter mSuggestUserAdapter;
    /**
     * Current history block: a label row from TEXT_SEARCH_RECENT followed by the stored entries.
     * Its size tells historyListInit how many rows to strip from the front of
     * mSuggestUserEntityList.
     */
    private List<SuggestUserWithSocialEntity> mHistoryUserEntityList;

    //通讯录
    Map<String, String> mFriendContactMap;

    /**
     * Returns a fragment with an empty arguments bundle, so getArguments is not null.
     */
    public static NewSearchUsersFragment newInstance() {
        NewSearchUsersFragment mSearchUsersFragment = new NewSearchUsersFragment();
        Bundle bundle = new Bundle();
        mSearchUsersFragment.setArguments(bundle);
        return mSearchUsersFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_new_search_users, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Binds the @InjectView fields first, because initializeView dereferences all three.
        ButterKnife.inject(this, getView());
        FontsUtil.applyARegularFont(getActivity(), getView());

        // Registered here and unregistered in onDestroy; the onEventMainThread methods receive
        // events in between.
        App.RegisterEventBus(this);

        getArgumentsData();
        initializeData();

        initializeView();
    }

    private void getArgumentsData() {

    }

    /**
     * Each list, adapter and map is created only when null, so when the view is created again the
     * fragment keeps its data and adapters.
     */
    protected void initializeData() {
        if (mSuggestUserEntityList == null)
            mSuggestUserEntityList = new ArrayList<SuggestUserWithSocialEntity>();

        if (mSuggestUserAdapter == null)
            mSuggestUserAdapter = new SuggestUserAdapter(getActivity(), mSuggestUserEntityList, SearchUserType.SearchUser);

        if (mResultUserCardEntityList == null)
            mResultUserCardEntityList = new ArrayList<>();

        if (mResultCardAdapter == null)
            mResultCardAdapter = new UserCardAdapter(getActivity(), mResultUserCardEntityList, true);

        if (mFriendContactMap == null)
            mFriendContactMap = new HashMap<String, String>();

        // Fills mFriendContactMap with contact names keyed by phone number. LoadData labels only
        // the suggestions whose decoded number is in the map when they arrive.
        AddressBookManager.getContactNameForNumberMaps(getActivity().getContentResolver(), LocaleUtil.getCurrentCountryCode(), new AddressBookManager.IContactNameCompleteCallback() {

            @Override
            public void onComplete(Map<String, String> friendContactMap) {
                mFriendContactMap.putAll(friendContactMap);
            }
        });
    }

    /**
     * 历史数据设置
     */
    private void historyListInit() {
        // The first call creates the list. On later calls, if the previous block held the label
        // plus at least one entry, that many rows are removed from the front of the suggestion
        // list, where location_history_user placed the old block. Example: a label plus 3 entries
        // means 4 rows are removed from 14, leaving the 10 suggestions.
        if(mHistoryUserEntityList == null) {
            mHistoryUserEntityList = new ArrayList<>();
        } else if(mHistoryUserEntityList.size() > 1) {
            //再次重运行程序，先删除掉以前增加的历史地址
            for (int i = 0; i < mHistoryUserEntityList.size(); i++) {
                if (mSuggestUserEntityList.size() > 0)
                    mSuggestUserEntityList.remove(0);
            }
        }
        // Restarts the block with only the label row; the caller flags the first stored entry as a
        // header and appends the entries.
        mHistoryUserEntityList.clear();
        mHistoryUserEntityList.add(new SuggestUserWithSocialEntity(App.getResource().getString(R.string.TEXT_SEARCH_RECENT)));
    }

    @SuppressLint("InflateParams")
    protected void initializeView() {

        // The spinner stays visible until the suggestion fetch answers; HandlerSuggestUserListView
        // or the error paths hide it.
        loading_cpb.setVisibility(View.VISIBLE);

        component_result_online = LayoutInflater.from(getActivity()).inflate(R.layout.component_result_online, null);
        component_result_online.setVisibility(View.VISIBLE);
        FontsUtil.applyAMediumFont(getActivity(), component_result_online);

        layout_search_result_search_online_rtv = (AMediumTextView) ButterKnife.findById(component_result_online, R.id.layout_search_result_search_online_rtv);

        ImageView layout_search_result_right_search_iv = (ImageView)ButterKnife.findById(component_result_online, R.id.layout_search_result_right_search_iv);
        ColorFilterUtil.drawableClearColorFilter(layout_search_result_right_search_iv);
        // Tapping the header starts a server search of the current query from page 1, cursor 0.
        component_result_online.setOnClickListener(view -> {
            mSearchUserCursorId = 0;
            mSearchUserPage = 1;
            search(); });

        // The invitation header is added only for a phone number containing "weixin-" and only
        // while the stored flag is true. Closing it clears the flag, so later views skip it.
        if (GlobalHelper.getUserPhoneNumber().contains("weixin-") && GlobalHelper.getUserIsHieddeSearchPersonAddressBookAccessView()) {
            layout_find_friend = LayoutInflater.from(getActivity()).inflate(R.layout.layout_find_friend, null);
            AMediumButton find_friend_start_ambtn =  (AMediumButton)ButterKnife.findById(layout_find_friend, R.id.find_friend_start_ambtn);
            ImageView close_find_friend_iv = (ImageView)ButterKnife.findById(layout_find_friend, R.id.close_find_friend_iv);
            FontsUtil.applyAMediumFont(getActivity(), layout_find_friend);
            ColorFilterUtil.setDrawableColorFilterLightgray(close_find_friend_iv);
            find_friend_start_ambtn.setOnClickListener(v -> {
                IntentUtil.toAddPhoneNumberActivity(getActivity(), "from_search_find_friend", true);
            });

            close_find_friend_iv.setOnClickListener(v -> {
                removeHeaderView();
            });
            // Headers are added before setAdapter, which older ListView versions require.
            fragment_suggest_user_listview.addHeaderView(layout_find_friend);
        }

        fragment_suggest_user_listview.setAdapter(mSuggestUserAdapter);

        // The callback given to ListenerUtil's touch listener clears the host's search text, but
        // only when the host is a SearchActivity.
        fragment_suggest_user_listview.setOnTouchListener(ListenerUtil.getScrollOnTouchListener(getActivity(), () -> {
            if (getActivity() instanceof SearchActivity) {
                ((SearchActivity) getActivity()).clearSearchEditText();
            }
        }));

        layout_search_result_search_users_pflistview.setOnTouchListener(ListenerUtil.getScrollOnTouchListener(getActivity(), () -> {
            if (getActivity() instanceof SearchActivity) {
                ((SearchActivity) getActivity()).clearSearchEditText();
            }
        }));
        // The results list starts with the "search online" header and the footer in TheOver, so
        // paging cannot run until a server search sets the footer to Idle.
        layout_search_result_search_users_pflistview.addHeaderView(component_result_online);
        mSearchUsersListviewAddHeaderView = true;
        layout_search_result_search_users_pflistview.setAdapter(mResultCardAdapter);
        layout_search_result_search_users_pflistview.setFooterState(LoadingFooter.State.TheOver);
        // Paging reuses search() with the page and cursor kept from the last response.
        layout_search_result_search_users_pflistview.setLoadNextListener(() -> search());

        // History goes in before LoadData so it sits at the front of the suggestion list;
        // LoadData's retainAll then keeps it there.
        location_history_user();

        LoadData();
    }

    /**
     * Set when a server search returns rows and cleared on every text change. handleMessage sets
     * the footer to Idle only while this is true, so recent-mention matches never enable paging.
     */
    private boolean isSearchResult = false;

    /**
     * Starts a new query: page 1 and cursor 0 make the response replace the current results.
     */
    public void searchUser(String mSearchScreenName) {
        this.mSearchScreenName = mSearchScreenName;
        mSearchUserCursorId = 0;
        mSearchUserPage = 1;
        search();
    }

    private String mSearchScreenName;

    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HandlerLocationSelectionResultCardListView:
                    loading_cpb.setVisibility(View.GONE);
                    layout_search_result_search_users_pflistview.setFooterState(LoadingFooter.State.TheOver);
                    mResultCardAdapter.notifyDataSetChanged();
                    if (layout_search_result_search_users_pflistview.getCount() > 0) {
                        layout_search_result_search_users_pflistview.setSelection(0);
                    }
                    break;
                // First page of results: the contents were replaced, so the list scrolls back to
                // the top.
                case HandlerSelectionResultCardListView:
                    loading_cpb.setVisibility(View.GONE);
                    mResultCardAdapter.notifyDataSetChanged();
                    if (layout_search_result_search_users_pflistview.getCount() > 0) {
                        layout_search_result_search_users_pflistview.setSelection(0);
                    }
                    if( isSearchResult ) {
                        layout_search_result_search_users_pflistview.setFooterState(LoadingFooter.State.Idle);
                    }
                    break;
                case HandlerResultCardListView:
                    loading_cpb.setVisibility(View.GONE);
                    mResultCardAdapter.notifyDataSetChanged();
                    if( isSearchResult ) {
                        layout_search_result_search_users_pflistview.setFooterState(LoadingFooter.State.Idle);
                    }
                    break;
                // Sent when the server reports every page loaded, and on each text change, to stop
                // paging.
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
            }
        }
    };

    /**
     * Paging state for search(). The page goes up by one for each response not marked done, and
     * the cursor is taken from each response; cursor 0 marks the first page.
     */
    private int mSearchUserPage = 1;
    private long mSearchUserCursorId = 0;

    final void search() {
        // A query that TextUtil.isNull rejects sends no request. The "search online" header is
        // dropped once a server search starts.
        if (!TextUtil.isNull(mSearchScreenName)) {
            if (mSearchUsersListviewAddHeaderView) {
                mSearchUsersListviewAddHeaderView = false;
                layout_search_result_search_users_pflistview.removeHeaderView(component_result_online);
            }
            SearchController.searchUsers(mSearchScreenName, mSearchUserPage, mSearchUserCursorId, new IControllerCallback<List<UserCardEntity>>() {
                @Override
                public void success(final List<UserCardEntity> userCardEntityList, String jsonContent, long cursorId, boolean isAllDone) {
                    if (TextUtil.isValidate(userCardEntityList)) {
                        isSearchResult = true;
                        // Cursor 0 means first page, so the rows are replaced; otherwise they are
                        // appended. Example: the first call sends page 1 and cursor 0; a response
                        // with cursor 42 that is not done makes the next load send page 2 and
                        // cursor 42, and its rows are appended.
                        if (mSearchUserCursorId == 0) {
                            mResultUserCardEntityList.clear();
                            mResultUserCardEntityList.addAll(userCardEntityList);
                            mHandler.sendEmptyMessage(HandlerSelectionResultCardListView);
                        } else {
                            mResultUserCardEntityList.addAll(userCardEntityList);
                            mHandler.sendEmptyMessage(HandlerResultCardListView);
                        }
                    }

                    // Cursor and page advance even when the response has no rows.
                    mSearchUserCursorId = cursorId;
                    if (isAllDone) {
                        mHandler.sendEmptyMessage(HandlerResultCardStopLoadListView);
                    } else {
                        mSearchUserPage++;
                    }
                    InputMethodManagerUtil.hideSoftInput(getActivity());
                }

                // On server or network errors only a tip is shown; the page and cursor do not
                // change, so the next load asks for the same page again.
                public void error(ErrorBean errorBean) {
                    super.error(errorBean);
                    ErrorMsgUtil.NetErrorTip(getActivity(), errorBean);
                }

                @Override
                public void failure(VolleyError volleyError) {
                    super.failure(volleyError);
                    ErrorMsgUtil.NetErrorTip(getActivity());
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(NewSearchUsersFragment.class.getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(NewSearchUsersFragment.class.getSimpleName());
    }

    /**
     * Updates the follow state for the screen name in both adapters so either list shows the
     * change.
     */
    public void onEventMainThread(FollowMessageEvent event) {
        mResultCardAdapter.updateItem(event.getScreenName(), event.isFollow());
        mSuggestUserAdapter.updateItem(event.getScreenName(), event.isFollow());
    }

    /**
     * Back from the find-friend flow: the invitation header is hidden and the suggestions are
     * fetched again, so contact matches can show. The new results replace the earlier ones.
     */
    public void onEventMainThread(FinishActivityMessageEvent event) {
        if (event.getActivityPath().equals("search_find_friend_path")) {
            removeHeaderView();
            LoadData();
        }
    }

    /**
     * Runs on the main thread, whatever thread posts the event, since it notifies the adapter.
     */
    public void onEventMainThread(HistoryUserEvent event) {
        location_history_user();
    }
    
    /**
     * With no stored history nothing changes. Otherwise historyListInit drops the old block and
     * restarts it with the label. The newest entries are appended, the first flagged as header.
     * The current suggestions are then copied aside and re-added after the block.
     */
    private synchronized void location_history_user() {
        List<SuggestUserWithSocialEntity> list = HistoryUserDbTask.getNewerBean();
        if( TextUtil.isValidate(list) ) {
            historyListInit();
            list.get(0).setIsHeader(true);
            mHistoryUserEntityList.addAll(list);
            List<SuggestUserWithSocialEntity> middle = new ArrayList<SuggestUserWithSocialEntity>();
            middle.addAll(mSuggestUserEntityList);
            mSuggestUserEntityList.clear();
            mSuggestUserEntityList.addAll(mHistoryUserEntityList);
            mSuggestUserEntityList.addAll(middle);
            mSuggestUserAdapter.notifyDataSetChanged();
            middle.clear();
        }
    }

    /**
     * Detaches the invitation header and clears the stored flag so initializeView does not add it
     * again.
     */
    private void removeHeaderView() {
        fragment_suggest_user_listview.removeHeaderView(layout_find_friend);
        GlobalHelper.setUserIsHieddeSearchPersonAddressBookAccessView(false);
    }

    /**
     * Unregisters from the event bus registration made in onViewCreated.
     */
    public void onDestroy() {
        App.UnregisterEventBus(this);
        super.onDestroy();
    }

    private void LoadData() {
        // The fetch starts 200 ms after the view is set up, if the fragment is still attached.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isAdded()) {
                    return;
                }
                final String suggestFrom = getString(R.string.TEXT_SEARCH_ADDRESS_BOOK);
                // Suggestions arrive through successWithBatch; success has an empty body.
                TimelineController.getTimelineSuggestUserWithSocial(new IControllerCallback<List<SuggestUserWithSocialEntity>>() {
                    @Override
                    public void success(List<SuggestUserWithSocialEntity> suggestUserWithSocialEntities, String jsonContent, long cursorId, boolean isAllDone) {

                    }

                    @Override
                    public void successWithBatch(final List<SuggestUserWithSocialEntity> suggestUserWithSocialEntities, List<ContactUserEntity> contactUserEntityList) {
                        super.successWithBatch(suggestUserWithSocialEntities, contactUserEntityList);

                        if (TextUtil.isValidate(suggestUserWithSocialEntities)) {
                            int size = suggestUserWithSocialEntities.size();
                            for (int i = 0; i < size; i++) {
                                SuggestUserWithSocialEntity entity = suggestUserWithSocialEntities.get(i);
                                // Only non-header PEOPLE_YOU_MAY_KNOW rows with a phone are
                                // labelled. The decoded number is looked up in mFriendContactMap,
                                // and on a hit suggestFrom becomes the address-book label, a space
                                // and the contact name.
                                if (!entity.isHeaderText() && entity.getUserType() == SuggestUserType.PEOPLE_YOU_MAY_KNOW) {
                                    if (TextUtil.isValidate(entity.getPhone())) {
                                        String phone = AddressBookManager.decodePhoneNumber(entity.getPhone());
                                        if (mFriendContactMap.containsKey(phone)) {
                                            suggestUserWithSocialEntities.get(i).setSuggestFrom(suggestFrom + " " + mFriendContactMap.get(phone));
                                        }
                                    }
                                }
                            }
                            // Earlier suggestions go; the history block at the front, if any, stays.
                            mSuggestUserEntityList.retainAll(mHistoryUserEntityList != null ? mHistoryUserEntityList : new ArrayList<SuggestUserWithSocialEntity>());
                            mSuggestUserEntityList.addAll(suggestUserWithSocialEntities);
                        }
                        // Sent even when no suggestions came back, so the spinner hides and the
                        // list refreshes either way.
                        mHandler.sendEmptyMessage(HandlerSuggestUserListView);
                    }

                    @Override
                    public void error(ErrorBean errorBean) {
                        super.error(errorBean);
                        // The spinner is hidden through the main looper so the view change runs on
                        // the UI thread, whichever thread calls back.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                loading_cpb.setVisibility(View.GONE);
                            }
                        });
                        ErrorMsgUtil.NetErrorTip(getActivity(), errorBean);
                    }

                    @Override
                    public void failure(VolleyError volleyError) {
                        super.failure(volleyError);
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                loading_cpb.setVisibility(View.GONE);
                            }
                        });
                        ErrorMsgUtil.NetErrorTip(getActivity());
                    }
                });
            }
        }, 200);
    }

    /**
     * Inserting characters shows the results list. When start + count is 0, the change was at
     * position 0 and inserted nothing, so the results hide. Deleting the first character of "ab"
     * also gives start 0 and count 0, and afterTextChanged then shows the results again from the
     * final length.
     */
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (count > 0 && layout_search_result_search_users_pflistview != null) {
            layout_search_result_search_users_pflistview.setVisibility(View.VISIBLE);
        }
        if ((count + start) == 0) {
            isSearchResult = false;
            if (layout_search_result_search_users_pflistview != null) {
                layout_search_result_search_users_pflistview.setVisibility(View.GONE);
            }
        }
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @SuppressLint("SetTextI18n")
    public void afterTextChanged(Editable s) {
        // Any edit ends paging of the previous server search: the flag clears and the footer goes
        // to TheOver.
        isSearchResult = false;
        mHandler.sendEmptyMessage(HandlerResultCardStopLoadListView);
        // The query and header text update only after initializeView has built the header. Empty
        // text detaches the header; other text re-attaches it, labelled TEXT_SEARCH_ONLINE
        // followed by the text in quotes.
        if (layout_search_result_search_online_rtv != null) {
            mSearchScreenName = "" + s;
            if (s.length() == 0) {
                layout_search_result_search_online_rtv.setText(getString(R.string.TEXT_SEARCH_ONLINE));
                if (mSearchUsersListviewAddHeaderView) {
                    mSearchUsersListviewAddHeaderView = false;
                    layout_search_result_search_users_pflistview.removeHeaderView(component_result_online);
                }
            } else {
                layout_search_result_search_online_rtv.setText(getString(R.string.TEXT_SEARCH_ONLINE) + SpannedUtil.leftQuote + s + SpannedUtil.rightQuote);
                if (!mSearchUsersListviewAddHeaderView) {
                    mSearchUsersListviewAddHeaderView = true;
                    layout_search_result_search_users_pflistview.addHeaderView(component_result_online);
                }
            }
        }

        // Empty text shows the suggestions list, and any text shows the results list.
        if (s.length() == 0) {
            fragment_suggest_user_listview.setVisibility(View.VISIBLE);
            layout_search_result_search_users_pflistview.setVisibility(View.GONE);
        } else {
            fragment_suggest_user_listview.setVisibility(View.GONE);
            layout_search_result_search_users_pflistview.setVisibility(View.VISIBLE);
        }
        // Results are cleared, then refilled from recent mentions matching the text. The refresh
        // message is queued after the TheOver one, and with isSearchResult false the footer stays
        // TheOver.
        mResultCardAdapter.removeAll();
        List<UserCardEntity> userCardEntityList = UserMentionManager.loadRecentlyUserMentionWithUserName(s.toString());
        if (TextUtil.isValidate(userCardEntityList)) {
            mResultUserCardEntityList.clear();
            mResultUserCardEntityList.addAll(userCardEntityList);
            mHandler.sendEmptyMessage(HandlerSelectionResultCardListView);
        }
    }
}
