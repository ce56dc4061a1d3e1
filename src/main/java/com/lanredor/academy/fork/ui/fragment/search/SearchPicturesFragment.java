/*
 * Runs a search screen that has two pull-to-refresh lists. The default list merges subscription
 * history stored on the device with recommended tags fetched over the network. The result list is
 * filled from tag suggestions for the text typed in the search box. initializeData creates the
 * lists and adapters before initializeView wires the views and starts the first load. Loaders fill
 * entity lists and then post a message to mHandler, which refreshes the adapters, stops the
 * spinners and clears mRequestNeting. A HistorySubscribeEvent rebuilds only the history part.
 */
package com.lanredor.academy.fork.ui.fragment.search;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.android.volley.VolleyError;
import com.lanredor.academy.fork.App;
import com.lanredor.academy.fork.R;
import com.lanredor.academy.fork.bean.error.ErrorBean;
import com.lanredor.academy.fork.bean.tag.ChannelBean;
import com.lanredor.academy.fork.controller.TagController;
import com.lanredor.academy.fork.custom.AMediumTextView;
import com.lanredor.academy.fork.support.callbacks.IControllerCallback;
import com.lanredor.academy.fork.support.database.task.HistorySubscribeDbTask;
import com.lanredor.academy.fork.support.error.ErrorMsgUtil;
import com.lanredor.academy.fork.support.events.HistorySubscribeEvent;
import com.lanredor.academy.fork.support.utils.FontsUtil;
import com.lanredor.academy.fork.support.utils.IntentUtil;
import com.lanredor.academy.fork.support.utils.ListenerUtil;
import com.lanredor.academy.fork.support.utils.TextUtil;
import com.lanredor.academy.fork.ui.activity.search.SearchActivity;
import com.lanredor.academy.fork.ui.adapter.SubscribeCardRecyclerAdapter;
import com.lanredor.academy.fork.ui.adapter.entities.SubscribeCardEntity;
import com.umeng.analytics.MobclickAgent;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class SearchPicturesFragment extends Fragment {

    public static final String TAG = SearchPicturesFragment.class.getSimpleName();

    @InjectView(R.id.pull_refresh_pcfl)
    PtrClassicFrameLayout pull_refresh_pcfl;
    @InjectView(R.id.list_recyclerview)
    RecyclerView list_recyclerview;
    @InjectView(R.id.search_result_pull_refresh_pcfl)
    PtrClassicFrameLayout search_result_pull_refresh_pcfl;
    @InjectView(R.id.search_result_list_recyclerview)
    RecyclerView search_result_list_recyclerview;
    @InjectView(R.id.empty_state_amtv)
    AMediumTextView empty_state_amtv;
    /**
     * Only searchTags sets this, just before a suggestion request, and every message case in
     * mHandler clears it. While it is true, searchTags starts no new request.
     */
    private boolean mRequestNeting = false;
    /**
     * Backing list of the default adapter. handlerTagInfo clears and refills it in place: history
     * section first, recommended section after.
     */
    private List<SubscribeCardEntity> mSubscribeCardEntityList;
    /**
     * History section: a type-4 header entity, then one entity per stored channel, with the last
     * one flagged by setLastItem.
     */
    private List<SubscribeCardEntity> mHistorySubscriptionCardEntityList;
    /**
     * Recommended section: a type-2 header entity, then one entity per fetched channel, with the
     * last one flagged.
     */
    private List<SubscribeCardEntity> mRecommendedCardEntityList;
    private SubscribeCardRecyclerAdapter mSubscribeCardRecyclerAdapter;
    /**
     * Backing list of the search-result adapter. It holds a type-3 header plus one entity per
     * suggested channel, or nothing at all when there are no suggestions.
     */
    private List<SubscribeCardEntity> mSearchResultCardEntityList;
    private SubscribeCardRecyclerAdapter mSearchResultCardRecyclerAdapter;
    /**
     * Latest search text. searchTags reads it when the request is made, not when the text was
     * typed.
     */
    private String mSearchTagName;
    /**
     * Message codes routed by mHandler's switch. The handling depends only on these four being
     * distinct.
     */
    private static final int HandleUpdateTimeLineMessageWhat = 2;
    private static final int HandleErrorTimeLineMessageWhat = 3;
    private static final int HandleSearchResultUpdateTimeLineMessageWhat = 5;
    private static final int HandleSearchResultErrorTimeLineMessageWhat = 6;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HandleUpdateTimeLineMessageWhat:
                    // The null checks skip UI work when an adapter or view is not bound, but the
                    // busy flag is still cleared.
                    if (mSubscribeCardRecyclerAdapter != null) {
                        mSubscribeCardRecyclerAdapter.notifyDataSetChanged();
                    }
                    if (pull_refresh_pcfl != null) {
                        pull_refresh_pcfl.refreshComplete();
                    }
                    mRequestNeting = false;
                    break;
                case HandleErrorTimeLineMessageWhat:
                    if (pull_refresh_pcfl != null) {
                        pull_refresh_pcfl.refreshComplete();
                    }
                    mRequestNeting = false;
                    break;
                case HandleSearchResultUpdateTimeLineMessageWhat:
                    // An empty result list shows the empty-state text, and any other size hides
                    // it. This includes the case where searchTags drops a lone header.
                    if (mSearchResultCardEntityList.size() == 0) {
                        empty_state_amtv.setVisibility(View.VISIBLE);
                    } else {
                        empty_state_amtv.setVisibility(View.GONE);
                    }
                    if (mSearchResultCardRecyclerAdapter != null) {
                        mSearchResultCardRecyclerAdapter.notifyDataSetChanged();
                    }
                    if (search_result_pull_refresh_pcfl != null) {
                        search_result_pull_refresh_pcfl.refreshComplete();
                    }
                    mRequestNeting = false;
                    break;
                case HandleSearchResultErrorTimeLineMessageWhat:
                    // Errors leave the previous results in place, so the empty-state choice is
                    // made from whatever list is still held.
                    if (mSearchResultCardEntityList.size() == 0) {
                        empty_state_amtv.setVisibility(View.VISIBLE);
                    } else {
                        empty_state_amtv.setVisibility(View.GONE);
                    }
                    if (search_result_pull_refresh_pcfl != null) {
                        search_result_pull_refresh_pcfl.refreshComplete();
                    }
                    mRequestNeting = false;
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_search_picture, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views must be injected before initializeView touches them, and the lists and adapters
        // must exist before they are attached, which fixes this order.
        ButterKnife.inject(this, view);
        // Paired with UnregisterEventBus in onDestroy. This registration is what lets onEvent
        // receive HistorySubscribeEvent.
        App.RegisterEventBus(this);
        initializeData();
        initializeView();
    }

    protected void initializeData() {
        // Each list and adapter is created only when null. Building the view again on the same
        // fragment instance therefore reuses the existing objects.
        if (mSubscribeCardEntityList == null) {
            mSubscribeCardEntityList = new ArrayList<>();
        }
        if (mHistorySubscriptionCardEntityList == null) {
            mHistorySubscriptionCardEntityList = new ArrayList<>();
        }
        if (mRecommendedCardEntityList == null) {
            mRecommendedCardEntityList = new ArrayList<>();
        }
        if (mSubscribeCardRecyclerAdapter == null) {
            // Each adapter receives its backing list here. Later loads clear and refill these same
            // list objects rather than assigning new ones.
            mSubscribeCardRecyclerAdapter = new SubscribeCardRecyclerAdapter(getActivity(), mSubscribeCardEntityList, true);
        }
        if (mSearchResultCardEntityList == null) {
            mSearchResultCardEntityList = new ArrayList<>();
        }
        if (mSearchResultCardRecyclerAdapter == null) {
            mSearchResultCardRecyclerAdapter = new SubscribeCardRecyclerAdapter(getActivity(), mSearchResultCardEntityList, true);
        }
    }

    @SuppressLint("InflateParams")
    protected void initializeView() {
        FontsUtil.applyAMediumFont(getActivity(), empty_state_amtv);
        pull_refresh_pcfl.setHeaderView(LayoutInflater.from(getActivity()).inflate(R.layout.layout_refresh_loading, null));
        // Pulling the default list reloads both the history and the recommendations.
        pull_refresh_pcfl.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                volley_net();
            }
        });
        list_recyclerview.setHasFixedSize(true);
        list_recyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
        list_recyclerview.setAdapter(mSubscribeCardRecyclerAdapter);
        // Touching either list runs this callback through ListenerUtil. It clears the search box
        // when the host is a SearchActivity and does nothing for other hosts.
        list_recyclerview.setOnTouchListener(ListenerUtil.getScrollOnTouchListener(getActivity(), () -> {
            if (getActivity() instanceof SearchActivity) {
                ((SearchActivity) getActivity()).clearSearchEditText();
            }
        }));
        search_result_list_recyclerview.setOnTouchListener(ListenerUtil.getScrollOnTouchListener(getActivity(), () -> {
            if (getActivity() instanceof SearchActivity) {
                ((SearchActivity) getActivity()).clearSearchEditText();
            }
        }));

        search_result_pull_refresh_pcfl.setHeaderView(LayoutInflater.from(getActivity()).inflate(R.layout.layout_refresh_loading, null));
        // Pulling the result list repeats the suggestion request for the stored search name.
        search_result_pull_refresh_pcfl.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                volley_search_net();
            }
        });
        search_result_list_recyclerview.setHasFixedSize(true);
        search_result_list_recyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
        search_result_list_recyclerview.setAdapter(mSearchResultCardRecyclerAdapter);
        // First load of the default list. The result list stays unloaded until text arrives.
        LoadData();
    }

    private void LoadData() {
        volley_net();
    }

    @Override
    public void onDestroy() {
        App.UnregisterEventBus(this);
        super.onDestroy();
    }

    private synchronized void volley_search_net() {
        searchTags();
    }

    /**
     * The history load reads storage, merges and posts at once. The recommendation request then
     * merges again when its answer arrives. So one refresh can publish the list twice, the first
     * time with the previously held recommendations.
     */
    private synchronized void volley_net() {
        location_net_subscription();
        volley_net_recommend_subscribe();
    }

    /**
     * Only the history section is rebuilt. Recommendations already held are merged in again
     * unchanged.
     */
    public void onEvent(HistorySubscribeEvent event) {
        location_net_subscription();
    }

    private synchronized void location_net_subscription() {
        List<ChannelBean> channelBeanList = HistorySubscribeDbTask.getNewerBean();
        // If TextUtil.isValidate rejects the stored history, the previous history section is kept
        // as it is and only the merge runs.
        if (TextUtil.isValidate(channelBeanList)) {
            List<SubscribeCardEntity> subscribeCardEntityList = new ArrayList<>();
            // The header goes first. With two stored channels, the section becomes header,
            // channel, channel, and setLastItem then marks the second channel.
            subscribeCardEntityList.add(new SubscribeCardEntity(4));
            for (ChannelBean channelBean : channelBeanList) {
                subscribeCardEntityList.add(new SubscribeCardEntity(channelBean, 1, 0));
            }
            if (mHistorySubscriptionCardEntityList == null) {
                mHistorySubscriptionCardEntityList = new ArrayList<>();
            } else {
                mHistorySubscriptionCardEntityList.clear();
            }
            subscribeCardEntityList.get(subscribeCardEntityList.size() - 1).setLastItem(true);
            mHistorySubscriptionCardEntityList.addAll(subscribeCardEntityList);
        }
        handlerTagInfo();
    }

    private synchronized void volley_net_recommend_subscribe() {
        // On success this rebuilds the recommended section and merges. On error or failure it
        // posts the default-list error message and shows a network tip.
        TagController.getRecommendSubscribeTagWithSuccessBlock(new IControllerCallback<List<ChannelBean>>() {
            @Override
            public void success(List<ChannelBean> channelBeanList, String jsonContent, long cursorId, boolean isAllDone) {
                // An answer that TextUtil.isValidate rejects keeps the previous recommended
                // section but still triggers a merge.
                if (TextUtil.isValidate(channelBeanList)) {
                    List<SubscribeCardEntity> subscribeCardEntityList = new ArrayList<>();
                    subscribeCardEntityList.add(new SubscribeCardEntity(2));
                    for (ChannelBean channelBean : channelBeanList) {
                        subscribeCardEntityList.add(new SubscribeCardEntity(channelBean, 1, 0));
                    }
                    if (mRecommendedCardEntityList == null) {
                        mRecommendedCardEntityList = new ArrayList<>();
                    } else {
                        mRecommendedCardEntityList.clear();
                    }
                    subscribeCardEntityList.get(subscribeCardEntityList.size() - 1).setLastItem(true);
                    mRecommendedCardEntityList.addAll(subscribeCardEntityList);
                }
                handlerTagInfo();
            }

            @Override
            public void error(ErrorBean errorBean) {
                super.error(errorBean);
                // Stops the default list's spinner and clears the busy flag. The tip is then shown
                // for the activity.
                mHandler.sendEmptyMessage(HandleErrorTimeLineMessageWhat);
                ErrorMsgUtil.NetErrorTip(getActivity(), errorBean);
            }

            @Override
            public void failure(VolleyError error) {
                super.failure(error);
                mHandler.sendEmptyMessage(HandleErrorTimeLineMessageWhat);
                ErrorMsgUtil.NetErrorTip(getActivity());
            }
        });

    }

    /**
     * Rebuilds the shared default list in place. Example: a 3-entry history section and a 4-entry
     * recommended section give 7 entries, history first. A null section is simply skipped.
     */
    private synchronized void handlerTagInfo() {
        if (mSubscribeCardEntityList == null) {
            mSubscribeCardEntityList = new ArrayList<>();
        }
        mSubscribeCardEntityList.clear();

        if (mHistorySubscriptionCardEntityList != null) {
            mSubscribeCardEntityList.addAll(mHistorySubscriptionCardEntityList);
        }

        if (mRecommendedCardEntityList != null) {
            mSubscribeCardEntityList.addAll(mRecommendedCardEntityList);
        }

        // The adapter learns of the new contents only when mHandler processes this message.
        mHandler.sendEmptyMessage(HandleUpdateTimeLineMessageWhat);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page tracking with the Umeng analytics agent. It starts here and ends in onPause under
        // the same name.
        MobclickAgent.onPageStart(SearchPicturesFragment.class.getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(SearchPicturesFragment.class.getSimpleName());
    }

    /**
     * Does nothing. Only afterTextChanged reacts to edits.
     */
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @SuppressLint("SetTextI18n")
    public void afterTextChanged(Editable s) {
        // Cleared text empties the results, notifies the adapter and hides both the result panel
        // and the empty-state text, without making any request.
        if (s.length() == 0) {
            mSearchResultCardEntityList.clear();
            mSearchResultCardRecyclerAdapter.notifyDataSetChanged();
            search_result_pull_refresh_pcfl.setVisibility(View.GONE);
            empty_state_amtv.setVisibility(View.GONE);
        } else {
            search_result_pull_refresh_pcfl.setVisibility(View.VISIBLE);
            // s + "" takes the current text as a String. If a request is already in flight, the
            // stored name still changes, but searchTags returns early and no request is made for
            // this text.
            setSearchTagName(s + "");
            searchTags();
        }
    }

    /**
     * Stores the name and opens the tag search screen only for a name that TextUtil.isValidate
     * accepts. The result list is not touched.
     */
    public void searchTag(String tagName) {
        setSearchTagName(tagName);
        if (TextUtil.isValidate(tagName)) {
            IntentUtil.toSearchTagActivity(getActivity(), tagName);
        }
    }

    private void searchTags() {
        // Returns early when TextUtil.isNull flags the name, or while mRequestNeting is set, so a
        // second suggestion request does not start over a running one.
        if (TextUtil.isNull(getSearchTagName()) || mRequestNeting) {
            return;
        }
        mRequestNeting = true;

        TagController.getUserSuggestTagWithTagName(getSearchTagName(), new IControllerCallback<List<ChannelBean>>() {
            @Override
            public void success(List<ChannelBean> channelBeanList, String jsonContent, long cursorId, boolean isAllDone) {
                super.success(channelBeanList, jsonContent, cursorId, isAllDone);
                // When the answer list is null, nothing is changed and no message is posted.
                if (channelBeanList != null) {

                    List<SubscribeCardEntity> searchResultCardEntityList = new ArrayList<>();
                    searchResultCardEntityList.add(new SubscribeCardEntity(3));
                    for (ChannelBean channelBean : channelBeanList) {
                        searchResultCardEntityList.add(new SubscribeCardEntity(channelBean, 1, 0));
                    }
                    if (mSearchResultCardEntityList == null) {
                        mSearchResultCardEntityList = new ArrayList<>();
                    } else {
                        mSearchResultCardEntityList.clear();
                    }
                    // Only the header was added: show nothing instead of a lone header
                    if (searchResultCardEntityList.size() > 1) {
                        // With two suggestions, the list is the header plus two entries, and the
                        // second entry is marked last.
                        searchResultCardEntityList.get(searchResultCardEntityList.size() - 1).setLastItem(true);
                    } else {
                        searchResultCardEntityList.clear();
                    }
                    mSearchResultCardEntityList.addAll(searchResultCardEntityList);
                    mHandler.sendEmptyMessage(HandleSearchResultUpdateTimeLineMessageWhat);
                }
            }

            @Override
            public void error(ErrorBean errorBean) {
                super.error(errorBean);
                // Stops the result spinner, clears the busy flag and re-checks the empty state
                // before the tip is shown.
                mHandler.sendEmptyMessage(HandleSearchResultErrorTimeLineMessageWhat);
                ErrorMsgUtil.NetErrorTip(getActivity(), errorBean);
            }

            @Override
            public void failure(VolleyError error) {
                super.failure(error);
                mHandler.sendEmptyMessage(HandleSearchResultErrorTimeLineMessageWhat);
                ErrorMsgUtil.NetErrorTip(getActivity());
            }
        });
    }

    public String getSearchTagName() {
        return mSearchTagName;
    }

    public void setSearchTagName(String searchTagName) {
        mSearchTagName = searchTagName;
    }

}
