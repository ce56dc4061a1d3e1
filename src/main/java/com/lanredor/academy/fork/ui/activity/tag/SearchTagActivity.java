/*
 * Shows photos in a two-column staggered grid, either from a tag search or from favorites
 * depending on an intent extra, with pull-to-refresh and load-more paging. Paging is driven by
 * `mCursorId`, where 0 means the first page. Every request goes through `volley_net_hashtag`,
 * which lets only one request run at a time using `isRequestExplorePhotos`. Each controller
 * callback updates the shared list and cursor, then sends a code to `mHandler`. That handler's
 * `handler` method refreshes the footer, spinner, empty text and refresh header, and releases the
 * guard. Event bus events can append photos or close the page.
 */
package com.lanredor.academy.fork.ui.activity.tag;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.KeyEvent;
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
import com.lanredor.academy.fork.controller.FavoriteController;
import com.lanredor.academy.fork.controller.SearchController;
import com.lanredor.academy.fork.custom.AMediumTextView;
import com.lanredor.academy.fork.custom.ARegularTextView;
import com.lanredor.academy.fork.support.callbacks.IControllerCallback;
import com.lanredor.academy.fork.support.error.ErrorMsgUtil;
import com.lanredor.academy.fork.support.events.BackHomeEvent;
import com.lanredor.academy.fork.support.events.FinishActivityMessageEvent;
import com.lanredor.academy.fork.support.events.SearchPhotoMessageEvent;
import com.lanredor.academy.fork.support.utils.ColorFilterUtil;
import com.lanredor.academy.fork.support.utils.DensityUtil;
import com.lanredor.academy.fork.support.utils.FontsUtil;
import com.lanredor.academy.fork.support.utils.IntentUtil;
import com.lanredor.academy.fork.support.utils.TextUtil;
import com.lanredor.academy.fork.ui.adapter.PhotoStaggeredGridRecyclerAdapter;
import com.lanredor.academy.fork.ui.adapter.entities.PhotoEntity;
import com.lanredor.academy.fork.ui.base.AbstractAppCompatActivity;
import com.lanredor.academy.fork.widgets.CircularProgressBar.CircularProgressBar;
import com.lanredor.academy.fork.widgets.loading.LoadingFooterView;
import com.lanredor.academy.fork.widgets.loading.OnRecyclerViewScrollListener;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

public class SearchTagActivity extends AbstractAppCompatActivity {

    public static final String TAG = SearchTagActivity.class.getSimpleName();

    @InjectView(R.id.back_iv)
    ImageView back_iv;

    @InjectView(R.id.activity_photos_tag_name_rtv)
    AMediumTextView activity_photos_tag_name_rtv;

    @InjectView(R.id.hashtag_photo_list_rv)
    RecyclerView hashtag_photo_list_rv;

    @InjectView(R.id.rotate_header_grid_view_frame_pcfl)
    PtrClassicFrameLayout rotate_header_grid_view_frame_pcfl;

    /**
     * Bound to id `empty_state_artv`, this text is shown only when a finished load leaves the list
     * empty.
     */
    @InjectView(R.id.empty_state_artv)
    ARegularTextView empty_state_ltv;

    @InjectView(R.id.loading_cpb)
    CircularProgressBar loading_cpb;

    /**
     * The adapter holds this same list instance, so the success callbacks and the photo event
     * change the grid by mutating it and then notifying.
     */
    List<PhotoEntity> mPhotoEntityList;
    PhotoStaggeredGridRecyclerAdapter mPhotoStaggeredGridRecyclerAdapter;
    StaggeredGridLayoutManager mStaggeredGridLayoutManager;

    /**
     * Message codes map to footer states: 1 is Idle when more pages remain, 2 is TheOver when the
     * server reports all done, and 3 is TheEnd after an error or failure.
     */
    private static final int HandleUpdateAdapter = 1;
    private static final int HandleTheOver = 2;
    private static final int HandleTheEnd = 3;

    /**
     * Set when a request starts and cleared only in `handler`, so each request outcome must send
     * one of the three codes or no further load can start.
     */
    private boolean isRequestExplorePhotos = false;
    /**
     * The success callbacks read a value of 0 as a fresh load and clear the list, then store the
     * server's cursor for the next page.
     */
    private long mCursorId = 0;

    private String tagTitle;

    /**
     * Key of the boolean extra that picks favorites instead of tag search, and it defaults to
     * false when absent.
     */
    public static final String IsFavoriteIntent = "IsFavoriteIntent";
    public static final String IsGetAllAubscribedIntent = "IsGetAllAubscribedIntent";
    private boolean isFavorite = false;

    LoadingFooterView mLoadingFooterView;

    /**
     * The callbacks report by message, so every list and widget update after a request runs in
     * `handleMessage` on this handler's looper.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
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
                default:
                    break;
            }
        }

        ;
    };

    /**
     * Shared completion step for all three codes, taking the footer state to show.
     */
    private void handler(LoadingFooterView.State state) {
        mLoadingFooterView.setState(state);
        mPhotoStaggeredGridRecyclerAdapter.notifyDataSetChanged();
        // Hides the spinner, which is visible only until the first request completes.
        loading_cpb.setVisibility(View.GONE);

        // For example, a first search that returns zero photos leaves size 0 and shows the
        // no-result text.
        if (mPhotoEntityList.size() > 0) {
            empty_state_ltv.setVisibility(View.GONE);
        } else {
            empty_state_ltv.setVisibility(View.VISIBLE);
        }

        rotate_header_grid_view_frame_pcfl.refreshComplete();

        isRequestExplorePhotos = false;
        // Keeps the scroll listener's copy of the footer state in step with the footer itself.
        onRecyclerViewScrollListener.setLoadingFooterViewState(state);
    }

    @Override
    protected void getIntentData() {
        Intent intent = getIntent();
        // If `TextUtil.isValidate` rejects the intent, `tagTitle` stays null and `isFavorite`
        // stays false.
        if (TextUtil.isValidate(intent)) {
            tagTitle = intent.getStringExtra("search_pictures_tags");
            isFavorite = intent.getBooleanExtra(IsFavoriteIntent, false);
        }
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_hashtag_photo);
        // Injection must follow `setContentView`, because it looks the views up in the layout just
        // set.
        ButterKnife.inject(this);
        // Registration here is paired with `UnregisterEventBus` in `onDestroy`.
        App.RegisterEventBus(this);
    }

    @Override
    protected void initializeData() {
        if (mPhotoEntityList == null) {
            mPhotoEntityList = new ArrayList<>();
        }
        if (mPhotoStaggeredGridRecyclerAdapter == null) {
            mPhotoStaggeredGridRecyclerAdapter = new PhotoStaggeredGridRecyclerAdapter(getActivity(), mPhotoEntityList,
                    isFavorite ? "from_favorite_photo" : "from_search_photo", getTagTitle());
        }
        if (mStaggeredGridLayoutManager == null) {
            // Two columns, laid out vertically.
            mStaggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        }
    }

    @SuppressLint({"InflateParams", "StringFormatInvalid"})
    @Override
    protected void initializeViews() {

        ColorFilterUtil.drawableClearColorFilter(back_iv);
        back_iv.setOnTouchListener(ColorFilterUtil.TouchFocusChange());

        FontsUtil.applyAMediumFont(getActivity(), activity_photos_tag_name_rtv);
        FontsUtil.applyARegularFont(getActivity(), empty_state_ltv);

        empty_state_ltv.setVisibility(View.GONE);
        empty_state_ltv.setText(getResources().getString(R.string.TEXT_NO_SEARCH_RESULT));

        loading_cpb.setVisibility(View.VISIBLE);

        if (TextUtil.isValidate(tagTitle)) {
            activity_photos_tag_name_rtv.setText(tagTitle);
        }

        // The header is inflated with a null parent, which is why `InflateParams` is suppressed.
        rotate_header_grid_view_frame_pcfl.setHeaderView(LayoutInflater.from(getActivity()).inflate(R.layout.layout_refresh_loading, null));

        rotate_header_grid_view_frame_pcfl.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull-to-refresh may start only when the grid is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Pull to refresh reloads from the first page
                if (isRequestExplorePhotos) {
                    // A request is already in flight, so the header is closed at once and that
                    // running request's result stands.
                    frame.refreshComplete();
                    return;
                }
                // Resetting to 0 makes the success callback clear the old photos before appending
                // the new ones.
                mCursorId = 0;
                volley_net_hashtag();
            }
        });

        mLoadingFooterView = new LoadingFooterView(getActivity());
        // The footer view shows the Idle, TheOver or TheEnd state below the photos.
        mPhotoStaggeredGridRecyclerAdapter.setFooterView(mLoadingFooterView);

        // Top padding of 6.5dp, converted to pixels.
        hashtag_photo_list_rv.setPadding(0, DensityUtil.dip2px(6.5f), 0, 0);
        hashtag_photo_list_rv.setLayoutManager(mStaggeredGridLayoutManager);
        hashtag_photo_list_rv.setAdapter(mPhotoStaggeredGridRecyclerAdapter);
        // With no item animator, the full `notifyDataSetChanged` refreshes redraw without
        // animation.
        hashtag_photo_list_rv.setItemAnimator(null);

        hashtag_photo_list_rv.addOnScrollListener(onRecyclerViewScrollListener);

        volley_net_hashtag();
    }

    /**
     * An instance field, so it already exists when `initializeViews` adds it. A load-more asks for
     * the page after the current cursor, and the guard in `volley_net_hashtag` drops it while a
     * request is pending.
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

    private void volley_net_hashtag() {
        // Calls from scrolling, pull-to-refresh and the first load all pass through this check, so
        // at most one request is outstanding.
        if (!isRequestExplorePhotos) {
            isRequestExplorePhotos = true;
            if (isFavorite)
                favoritePhotos();
            else
                searchPhotos();
        }
    }

    private void favoritePhotos() {
        // Favorites are requested from the current cursor, and the reply goes through the same
        // list and cursor steps as a search.
        FavoriteController.getFavorites(getCursorId(), true, new IControllerCallback<List<PhotoEntity>>() {
            @Override
            public void success(List<PhotoEntity> photoEntityList, String jsonContent, long cursorId, boolean isAllDone) {

                // Because the guard stops any new request meanwhile, the cursor here is still the
                // one the request was sent with. Example: a refresh sets 0, this clears the old
                // items, the new page is appended, and the cursor becomes the server's value, say
                // 42, which the next load-more sends.
                if (getCursorId() == 0)
                    mPhotoEntityList.clear();

                mPhotoEntityList.addAll(photoEntityList);
                setCursorId(cursorId);
                // isAllDone shows TheOver, and otherwise the footer returns to Idle so scrolling
                // can load more.
                if (isAllDone) {
                    mHandler.sendEmptyMessage(HandleTheOver);
                } else {
                    mHandler.sendEmptyMessage(HandleUpdateAdapter);
                }
            }

            @Override
            public void error(ErrorBean error) {
                // `error` carries a server error bean and `failure` a Volley error, and both leave
                // the cursor unchanged, so a retry asks for the same page.
                super.error(error);
                mHandler.sendEmptyMessage(HandleTheEnd);
                ErrorMsgUtil.NetErrorTip(getActivity(), error);
            }

            @Override
            public void failure(VolleyError error) {
                super.failure(error);
                mHandler.sendEmptyMessage(HandleTheEnd);
                ErrorMsgUtil.NetErrorTip(getActivity());
            }
        });
    }

    private void searchPhotos() {

        // Identical to the favorites path except that the query is the tag title, which may be
        // null if the intent gave none.
        SearchController.searchPhotos(getTagTitle(), getCursorId(), new IControllerCallback<List<PhotoEntity>>() {
            @Override
            public void success(List<PhotoEntity> photoEntityList, String jsonContent, long cursorId, boolean isAllDone) {

                if (getCursorId() == 0)
                    mPhotoEntityList.clear();

                mPhotoEntityList.addAll(photoEntityList);

                setCursorId(cursorId);
                if (isAllDone) {
                    mHandler.sendEmptyMessage(HandleTheOver);
                } else {
                    mHandler.sendEmptyMessage(HandleUpdateAdapter);
                }
            }

            @Override
            public void error(ErrorBean error) {
                super.error(error);
                mHandler.sendEmptyMessage(HandleTheEnd);
                ErrorMsgUtil.NetErrorTip(getActivity(), error);
            }

            @Override
            public void failure(VolleyError error) {
                super.failure(error);
                mHandler.sendEmptyMessage(HandleTheEnd);
                ErrorMsgUtil.NetErrorTip(getActivity());
            }
        });
    }

    /**
     * Appends photos from another screen to the end without changing the cursor. It is skipped
     * while the adapter is not yet built.
     */
    public void onEventMainThread(SearchPhotoMessageEvent event) {
        if (mPhotoStaggeredGridRecyclerAdapter != null) {
            mPhotoEntityList.addAll(event.getPhotoEntityList());
            mPhotoStaggeredGridRecyclerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Any other publish path leaves this page open.
     */
    public void onEventMainThread(FinishActivityMessageEvent event) {
        // Close this page once a photo, fork or repost has been published
        if (event.getActivityPath().equals("home_publish_path")
                || event.getActivityPath().equals("fork_publish_path")
                || event.getActivityPath().equals("repost_publish_path")) {
            backClick();
        }
    }

    /**
     * Also received after this page's own long click on back, which posts this event.
     */
    public void onEventMainThread(BackHomeEvent event) {
        backClick();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics page tracking uses the simple class name, and `onPause` ends the same page.
        MobclickAgent.onPageStart(SearchTagActivity.class.getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(SearchTagActivity.class.getSimpleName());
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Unregisters before the superclass teardown so no event reaches a destroyed activity.
        App.UnregisterEventBus(this);
        super.onDestroy();
    }

    @OnClick(R.id.back_iv)
    void back_iv_click(View v) {
        backClick();
    }

    @OnLongClick(R.id.back_iv)
    boolean back_iv_long_click(View v) {
        EventBus.getDefault().post(new BackHomeEvent());
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // `backClick` runs first, and the key is still passed on to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backClick();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Every close path, whether the back button, the back key or the two events, ends here.
     */
    private void backClick() {
        IntentUtil.PushAwayFromLeftInRightOutBack(this);
    }

    public String getTagTitle() {
        return tagTitle;
    }


    public long getCursorId() {
        return mCursorId;
    }

    public void setCursorId(long mCursorId) {
        this.mCursorId = mCursorId;
    }

    /**
     * Gives callbacks in anonymous classes this activity as a Context, where their own `this`
     * would be the anonymous instance.
     */
    private Activity getActivity() {
        return this;
    }

}
