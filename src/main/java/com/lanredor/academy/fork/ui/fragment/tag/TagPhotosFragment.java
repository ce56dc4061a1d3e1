/*
 * Shows a tag's photos in a two-column staggered grid, with pull-to-refresh and load-more at the
 * bottom. When the view is created, it reads the arguments set by newIntent and builds the list,
 * adapter and layout manager. It then starts a thread that shows cached photos and sends the first
 * request. Every request goes through volley_net_hashtag, which allows one at a time and picks the
 * hot or latest call by tag type. The callbacks fill the shared photo list and post a message to
 * mHandler, whose handler() redraws the list and resets the loading state.
 */
package com.lanredor.academy.fork.ui.fragment.tag;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.android.volley.VolleyError;
import com.lanredor.academy.fork.R;
import com.lanredor.academy.fork.bean.error.ErrorBean;
import com.lanredor.academy.fork.bean.timeline.TimelineBean;
import com.lanredor.academy.fork.controller.SearchController;
import com.lanredor.academy.fork.fresco.PreDownloadUtil;
import com.lanredor.academy.fork.support.callbacks.IControllerCallback;
import com.lanredor.academy.fork.support.database.task.TagPhotoDbTask;
import com.lanredor.academy.fork.support.error.ErrorMsgUtil;
import com.lanredor.academy.fork.support.utils.TextUtil;
import com.lanredor.academy.fork.ui.adapter.PhotoStaggeredGridRecyclerAdapter;
import com.lanredor.academy.fork.ui.adapter.entities.PhotoEntity;
import com.lanredor.academy.fork.ui.adapter.entities.TimeLineStoryEntity;
import com.lanredor.academy.fork.widgets.CircularProgressBar.CircularProgressBar;
import com.lanredor.academy.fork.widgets.loading.LoadingFooterView;
import com.lanredor.academy.fork.widgets.loading.OnRecyclerViewScrollListener;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

public class TagPhotosFragment extends Fragment {

    /**
     * Filled by ButterKnife in onViewCreated and null before then, which setPullRefreshEnabled
     * checks for.
     */
    @InjectView(R.id.hashtag_photo_list_rv)
    RecyclerView hashtag_photo_list_rv;
    @InjectView(R.id.pull_refresh_pcfl)
    PtrClassicFrameLayout pull_refresh_pcfl;
    @InjectView(R.id.loading_cpb)
    CircularProgressBar loading_cpb;

    /**
     * The adapter is built on this very list, so readCache and the callbacks change it and then
     * notify the adapter. It lives on the fragment instance, so it survives a new view because
     * initializeData creates it only when null.
     */
    List<PhotoEntity> mPhotoEntityList;
    PhotoStaggeredGridRecyclerAdapter mPhotoStaggeredGridRecyclerAdapter;
    StaggeredGridLayoutManager mStaggeredGridLayoutManager;
    LoadingFooterView mLoadingFooterView;

    private boolean isGetAllAubscribed;

    /**
     * Only LastestPhotoType selects the latest call and the "lastest" cache. Any other value,
     * including 0 when the argument is missing, requests and caches hot photos.
     */
    public static final int HotPhotoType = 1;
    public static final int LastestPhotoType = 2;

    public static final String TagPhotoTypeBundle = "TagPhotoTypeBundle";
    private int mTagPhotoType;

    public static final String TagNameBundle = "TagNameBundle";
    private String mTagName;

    public static final String IsAllSubscribedBundle = "IsAllSubscribedBundle";

    /**
     * Guards against overlapping requests; set in volley_net_hashtag and cleared in handler() or
     * when a refresh starts, so a request that never calls back blocks loading more until then.
     */
    private boolean isRequestExplorePhotos = false;

    /**
     * Raised on each refresh; responses of requests sent before it are ignored.
     */
    private int mRequestGeneration = 0;

    /**
     * Paging cursor: 0 asks for the first page, whose response replaces the list. After each
     * success it holds the cursor the server returned, which the next load-more sends.
     */
    private long mCursorId = 0;

    /**
     * Puts the tag name, subscribed flag and type into the arguments. getArgumentsData reads them
     * back when the view is created; without arguments the fields keep null, false and 0.
     */
    public static TagPhotosFragment newIntent(String tag_name, boolean isAllSubscribed, int tagType) {
        TagPhotosFragment tagPhotosFragment = new TagPhotosFragment();

        Bundle bundle = new Bundle();
        bundle.putString(TagNameBundle, tag_name);
        bundle.putBoolean(IsAllSubscribedBundle, isAllSubscribed);
        bundle.putInt(TagPhotoTypeBundle, tagType);

        tagPhotosFragment.setArguments(bundle);
        return tagPhotosFragment;
    }

    /**
     * Load-more calls volley_net_hashtag, which returns at once while a request is in flight, so
     * repeated scroll events send only one request.
     */
    OnRecyclerViewScrollListener onRecyclerViewScrollListener = new OnRecyclerViewScrollListener() {
        @Override
        public void onState(LoadingFooterView.State state) {
            mLoadingFooterView.setState(state);
        }

        @Override
        public void onLoadMore() {
            volley_net_hashtag();
        }
    };



    /**
     * Each code maps to a footer state. HandleUpdateAdapter means more pages remain (Idle),
     * HandleTheOver means the server reported the last page, and HandleTheEnd means a request
     * failed.
     */
    private static final int HandleUpdateAdapter = 1;
    private static final int HandleTheOver = 2;
    private static final int HandleTheEnd = 3;

    /**
     * The network callbacks post here instead of redrawing directly. handleMessage runs on the
     * looper of the thread that constructed the fragment.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case HandleUpdateAdapter:
                    handler(LoadingFooterView.State.Idle);

                    break;
                case HandleTheOver:
                    handler(LoadingFooterView.State.TheOver);

                    break;
                case HandleTheEnd:
                    handler(LoadingFooterView.State.TheEnd);

                    break;
            }
        }
    };

    /**
     * Ends a load whatever its outcome. Clearing isRequestExplorePhotos here is what lets the next
     * load-more send a request. The state goes to the scroll listener as well as to the footer.
     */
    private void handler(LoadingFooterView.State state) {
        mLoadingFooterView.setState(state);
        mPhotoStaggeredGridRecyclerAdapter.notifyDataSetChanged();
        loading_cpb.setVisibility(View.GONE);
        pull_refresh_pcfl.refreshComplete();
        isRequestExplorePhotos = false;
        onRecyclerViewScrollListener.setLoadingFooterViewState(state);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tag_photos, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // getView() returns the view built in onCreateView, so the injected fields point into it.
        ButterKnife.inject(this, getView());

        // Order matters: the adapter needs the tag name and type from the arguments, and
        // initializeView needs the adapter and layout manager.
        getArgumentsData();
        initializeData();
        initializeView();
    }

    private void getArgumentsData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            setTagName(bundle.getString(TagNameBundle));
            setGetAllAubscribed(bundle.getBoolean(IsAllSubscribedBundle));
            setTagPhotoType(bundle.getInt(TagPhotoTypeBundle));
        }
    }

    /**
     * Each object is made only when null, so a recreated view reuses the old list and adapter with
     * their items. The adapter's label is "from_hot_tag" only for HotPhotoType and
     * "from_lastest_tag" for any other type.
     */
    protected void initializeData() {
        if (mPhotoEntityList == null) {
            mPhotoEntityList = new ArrayList<>();
        }

        if (mPhotoStaggeredGridRecyclerAdapter == null) {
            mPhotoStaggeredGridRecyclerAdapter = new PhotoStaggeredGridRecyclerAdapter(getActivity(), mPhotoEntityList, getTagPhotoType() == HotPhotoType ? "from_hot_tag" : "from_lastest_tag", getTagName());
        }

        if (mStaggeredGridLayoutManager == null) {
            mStaggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        }
    }

    protected void initializeView() {
        // The spinner stays until handler() hides it after the first response.
        loading_cpb.setVisibility(View.VISIBLE);

        pull_refresh_pcfl.setHeaderView(LayoutInflater.from(getContext()).inflate(R.layout.layout_refresh_loading, null));
        pull_refresh_pcfl.setPtrHandler(new PtrHandler() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Cursor 0 makes the answer replace the list, and the higher generation drops
                // answers to requests already sent. Clearing the flag lets this request go even
                // while an older one is still pending.
                setCursorId(0);
                mRequestGeneration++;
                isRequestExplorePhotos = false;
                volley_net_hashtag();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A refresh may start only when the content is scrolled to the top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });

        mLoadingFooterView = new LoadingFooterView(getActivity());
        mPhotoStaggeredGridRecyclerAdapter.setFooterView(mLoadingFooterView);

        hashtag_photo_list_rv.setLayoutManager(mStaggeredGridLayoutManager);
        hashtag_photo_list_rv.setAdapter(mPhotoStaggeredGridRecyclerAdapter);
        // With no animator, no item animations run when the list changes.
        hashtag_photo_list_rv.setItemAnimator(null);
        hashtag_photo_list_rv.addOnScrollListener(onRecyclerViewScrollListener);

            // The cache is read off the main thread. readCache then sends the first request from
            // this same thread.
            new Thread(new Runnable() {

                @Override
                public void run() {
                    readCache();
                }
            }).start();
    }

    // Shows cached photos of this tag first, then requests fresh ones from the server.
    void readCache() {
        List<TimelineBean> timelineBeanList = TagPhotoDbTask.findFirstTimelineBeanList(getTagName(), getTagPhotoType() == LastestPhotoType ? "lastest" : "hot");
        if (TextUtil.isValidate(timelineBeanList)) {
            final List<PhotoEntity> photoEntityList = new ArrayList<>();
            // -1 means no usable item was found. Items without a final_picture_url are skipped.
            long cursorId = -1;
            if (TextUtil.isValidate(timelineBeanList)) {
                for (TimelineBean timelineBean : timelineBeanList) {
                    if (TextUtil.isValidate(timelineBean.final_picture_url)) {
                        photoEntityList.add(new PhotoEntity(timelineBean, timelineBean.id, timelineBean.likes_count, timelineBean.comments_count, timelineBean.forks_count, timelineBean.user_avatar, timelineBean.final_picture_url, timelineBean.user_screen_name, timelineBean.is_liked));
                        // Any value but -1 says the cache has something to show.
                        cursorId = timelineBean.published_at;
                    }
                }

                if (TextUtil.isValidate(photoEntityList)) {
                    for (PhotoEntity photoEntity : photoEntityList) {
                        // Avatars are prefetched first, then each photo followed by the photos of
                        // its stories.
                        PreDownloadUtil.prefetchSmallToBitmapCache(photoEntity.getUserAvatar());
                    }

                    for (PhotoEntity photoEntity : photoEntityList) {
                        PreDownloadUtil.prefetchSmallToBitmapCache(photoEntity.getPhotoUrl());

                        List<TimeLineStoryEntity> timeLineStoryEntityList = photoEntity.getTimeLineStoryEntityList();

                        for (TimeLineStoryEntity timeLineStoryEntity : timeLineStoryEntityList) {
                            PreDownloadUtil.prefetchSmallToBitmapCache(timeLineStoryEntity.getPhotoUrl());
                        }
                    }
                }

                // Fragment state is touched only on the main thread, after a 100 ms delay. The
                // cache is shown only while the fresh first page has not come (cursor still 0),
                // and the cursor stays 0, so that page replaces the cached items.
                if (cursorId != -1) {
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (getCursorId() == 0) {
                                mPhotoEntityList.addAll(photoEntityList);
                                mPhotoStaggeredGridRecyclerAdapter.notifyDataSetChanged();
                            }
                        }
                    }, 100);
                }
            }
        }
        // Called whether or not the cache had data, with cursor 0.
        volley_net_hashtag();
    }

    /**
     * A call while a request is out returns at once; for example, two onLoadMore events in a row
     * send one request. The flag is cleared in handler() or when a refresh begins.
     */
    private void volley_net_hashtag() {
        if (isRequestExplorePhotos) return;
        isRequestExplorePhotos = true;

        if (getTagPhotoType() == LastestPhotoType) {
            userTagsLastestTagPhotos();
        } else {
            userTagsHotTagPhotos();
        }
    }

    private void userTagsHotTagPhotos() {
        // The generation at send time. If a refresh raises it before the answer comes, the
        // callback leaves the list alone and sends no message. For example, a request is sent at
        // generation 3 and a refresh raises it to 4; the old answer sees 3 != 4 and is dropped.
        final int generation = mRequestGeneration;
        SearchController.userTagsHotTagPhotos(getTagName(), getCursorId(), isGetAllAubscribed(), new IControllerCallback<List<PhotoEntity>>() {
            @Override
            public void success(List<PhotoEntity> photoEntityList, String response, long cursorId, boolean isDone) {
                if (generation != mRequestGeneration) return;
                // On the first page, the old items are dropped, including any shown from the
                // cache. For example, with cursor 0 the server returns 20 photos and cursor 987:
                // the list becomes those 20, and the next load-more sends 987.
                if (getCursorId() == 0) {
                    mPhotoEntityList.clear();
                }

                mPhotoEntityList.addAll(photoEntityList);
                setCursorId(cursorId);

                // isDone marks the last page, so the footer shows TheOver instead of Idle.
                if (isDone) {
                    mHandler.sendEmptyMessage(HandleTheOver);
                } else {
                    mHandler.sendEmptyMessage(HandleUpdateAdapter);
                }
            }

            @Override
            public void error(ErrorBean errorBean) {
                super.error(errorBean);
                if (generation != mRequestGeneration) return;
                // The footer shows TheEnd and handler() clears the in-flight flag, so a later
                // refresh or load-more can try again; the tip is built from errorBean.
                mHandler.sendEmptyMessage(HandleTheEnd);
                ErrorMsgUtil.NetErrorTip(getActivity(), errorBean);
            }

            @Override
            public void failure(VolleyError error) {
                super.failure(error);
                if (generation != mRequestGeneration) return;
                // A transport failure ends the load the same way, with a tip that has no server
                // error body.
                mHandler.sendEmptyMessage(HandleTheEnd);
                ErrorMsgUtil.NetErrorTip(getActivity());
            }
        });
    }

    /**
     * Same flow as userTagsHotTagPhotos, but for the latest call; the subscribed flag is read from
     * the field directly.
     */
    private void userTagsLastestTagPhotos() {
        final int generation = mRequestGeneration;
        SearchController.userTagsLastestTagPhotos(getTagName(), getCursorId(), isGetAllAubscribed, new IControllerCallback<List<PhotoEntity>>() {
            @Override
            public void success(List<PhotoEntity> photoEntityList, String response, long cursorId, boolean isDone) {
                if (generation != mRequestGeneration) return;
                if (getCursorId() == 0) {
                    mPhotoEntityList.clear();
                }

                mPhotoEntityList.addAll(photoEntityList);
                setCursorId(cursorId);
                if (isDone) {
                    mHandler.sendEmptyMessage(HandleTheOver);
                } else {
                    mHandler.sendEmptyMessage(HandleUpdateAdapter);
                }
            }

            @Override
            public void error(ErrorBean errorBean) {
                super.error(errorBean);
                if (generation != mRequestGeneration) return;
                mHandler.sendEmptyMessage(HandleTheEnd);
                ErrorMsgUtil.NetErrorTip(getActivity(), errorBean);
            }

            @Override
            public void failure(VolleyError error) {
                super.failure(error);
                if (generation != mRequestGeneration) return;
                mHandler.sendEmptyMessage(HandleTheEnd);
                ErrorMsgUtil.NetErrorTip(getActivity());
            }
        });
    }

    /**
     * Views exist only after onViewCreated, so a call before then does nothing.
     */
    public void setPullRefreshEnabled(boolean pullRefreshEnabled) {
        if(pull_refresh_pcfl != null){
            pull_refresh_pcfl.setEnabled(pullRefreshEnabled);
        }
    }

    public String getTagName() {
        return mTagName;
    }

    public void setTagName(String tagName) {
        mTagName = tagName;
    }

    public long getCursorId() {
        return mCursorId;
    }

    /**
     * Written from the callbacks and on refresh; readCache's delayed check reads it to see whether
     * the first page has come yet.
     */
    public void setCursorId(long cursorId) {
        mCursorId = cursorId;
    }

    public boolean isGetAllAubscribed() {
        return isGetAllAubscribed;
    }

    public void setGetAllAubscribed(boolean getAllAubscribed) {
        isGetAllAubscribed = getAllAubscribed;
    }

    public int getTagPhotoType() {
        return mTagPhotoType;
    }

    public void setTagPhotoType(int tagPhotoType) {
        mTagPhotoType = tagPhotoType;
    }

}
