/*
 * Shows a swipeable pager of single photos, opened from another screen that passes photo ids, a
 * source key and a cursor in the intent. onCreate reads the extras, then binds the views, then
 * builds one PictureFragment per id and selects the page whose id matches the current photo, then
 * makes a first fetch. The source key picks both the title text and the server endpoint used for
 * further pages. A four-state enum gates paging: selecting a page near the tail moves Idle to
 * Loading and fetches, and the callbacks set Idle, TheOver or TheEnd. The back key, the back
 * button and some bus events all leave through goBack.
 */
package com.lanredor.academy.fork.ui.activity.viewpager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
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
import com.lanredor.academy.fork.bean.timeline.TimelineBean;
import com.lanredor.academy.fork.controller.FavoriteController;
import com.lanredor.academy.fork.controller.PhotoController;
import com.lanredor.academy.fork.controller.SearchController;
import com.lanredor.academy.fork.controller.TimelineController;
import com.lanredor.academy.fork.controller.UserController;
import com.lanredor.academy.fork.custom.AMediumTextView;
import com.lanredor.academy.fork.support.callbacks.IControllerCallback;
import com.lanredor.academy.fork.support.error.ErrorMsgUtil;
import com.lanredor.academy.fork.support.events.BackHomeEvent;
import com.lanredor.academy.fork.support.events.FinishActivityMessageEvent;
import com.lanredor.academy.fork.support.utils.ColorFilterUtil;
import com.lanredor.academy.fork.support.utils.FontsUtil;
import com.lanredor.academy.fork.support.utils.IntentUtil;
import com.lanredor.academy.fork.support.utils.SpannedUtil;
import com.lanredor.academy.fork.support.utils.TextUtil;
import com.lanredor.academy.fork.ui.adapter.entities.PhotoEntity;
import com.lanredor.academy.fork.ui.adapter.entities.PictureEntity;
import com.lanredor.academy.fork.ui.adapter.viewpager.SinglePictureAdapter;
import com.lanredor.academy.fork.ui.base.AbstractWeiboAuthFragmentActivity;
import com.lanredor.academy.fork.ui.fragment.picture.PictureFragment;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ScanPictureActivityOld extends AbstractWeiboAuthFragmentActivity {

    @InjectView(R.id.back_iv)
    ImageView back_iv;

    @InjectView(R.id.picture_text_rtv)
    AMediumTextView picture_text_rtv;
    @InjectView(R.id.picture_pager_vp)
    ViewPager picture_pager_vp;

    /**
     * The adapter is built on this same list, so every change here must be followed by
     * notifyDataSetChanged on the main thread.
     */
    List<Fragment> mFragmentList;

    SinglePictureAdapter mSinglePictureAdapter;

    /**
     * Stays 0 when no id in the list matches the current photo id.
     */
    private int mCurrentItem = 0;

    private String ActivityFrom;

    /**
     * Used as title text and also as the query, tag or user argument for the fetch, depending on
     * the source key.
     */
    private String FromText;

    private List<Integer> mPhotoIdList;
    private TimelineBean mTimelineBean;
    private int mCurrentPhotoId;                // 当前照片ID

    /**
     * Cursor for the next fetch; 0 makes the next successful response replace the whole list
     * instead of appending to it.
     */
    long mLastPhotoId = 0;                    // 最后一个照片id

    /**
     * Only passed on to the two tag endpoints.
     */
    private boolean isGetAllAubscribed = false;


    /**
     * Starts as TheOver, so page changes trigger no fetch until a fetch callback sets another
     * state; if the first fetch returns early, paging never starts.
     */
    private PagerNetStateEnum mPagerNetStateEnum = PagerNetStateEnum.TheOver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The intent must be read first, and views bound before initializeViews, since that method
        // switches on the source key and writes to bound fields.
        getIntentData();
        setContentView();
        initializeData();
        initializeViews();
    }

    /**
     * 获取数据
     */
    protected void getIntentData() {

        Intent intent = getIntent();

        // If the intent fails this check, every extra keeps its default: null strings and lists, 0
        // ids.
        if (TextUtil.isValidate(intent)) {

            ActivityFrom = intent.getStringExtra("activity_from");
            FromText = intent.getStringExtra("from_text");

            mPhotoIdList = intent.getIntegerArrayListExtra("photo_id_list");

            mCurrentPhotoId = intent.getIntExtra("timeline_photo_id", 0);

            mTimelineBean = intent.getParcelableExtra("TimelineData");

            // A nonzero value here makes the first fetch continue after this cursor and append,
            // rather than clear the list.
            mLastPhotoId = intent.getLongExtra("published_at", 0);

            isGetAllAubscribed = intent.getBooleanExtra("IsGetAllAubscribedIntent", false);
        }
    }

    protected void setContentView() {
        setContentView(R.layout.activity_picture_viewpager);
        ButterKnife.inject(this);
        // Registers for the onEventMainThread handlers below; onDestroy unregisters.
        App.RegisterEventBus(this);

        FontsUtil.applyAMediumFont(this, ButterKnife.findById(this, R.id.picture_text_rtv));
        ColorFilterUtil.drawableClearColorFilter(back_iv);
        //触碰事件
        back_iv.setOnTouchListener(ColorFilterUtil.TouchFocusChange());
    }

    protected void initializeData() {
        mFragmentList = new ArrayList<>();
    }

    @SuppressLint("SetTextI18n")
    protected void initializeViews() {

        // A source key not listed here leaves the title as the layout defines it.
        switch (ActivityFrom) {

            case "from_explore":

                picture_text_rtv.setVisibility(View.VISIBLE);
                picture_text_rtv.setText(getResources().getString(R.string.TAB_EXPLORE_PICTURE));
                break;

            case "from_dynamic":

                picture_text_rtv.setVisibility(View.VISIBLE);
                picture_text_rtv.setText(getResources().getString(R.string.TAB_PICTURE));
                break;

            case "from_user":

                picture_text_rtv.setVisibility(View.VISIBLE);
                picture_text_rtv.setText(FromText + SpannedUtil.empty +getResources().getString(R.string.TAB_USERS_PICTURE));
                break;

            case "from_favorite_photo":

                picture_text_rtv.setVisibility(View.VISIBLE);
                picture_text_rtv.setText(getResources().getString(R.string.TAB_PICTURE));
                break;

            case "from_hot_tag":
            case "from_lastest_tag":
            case "from_search_photo":

                picture_text_rtv.setVisibility(View.VISIBLE);
                picture_text_rtv.setText(getResources().getString(R.string.TAB_SEARCH_PICTURE)
                        + SpannedUtil.empty + FromText
                );
                break;

            case "from_home_fork":

                picture_text_rtv.setVisibility(View.VISIBLE);
                picture_text_rtv.setText(getResources().getString(R.string.TAB_PICTURE));
                break;
        }

        mSinglePictureAdapter = new SinglePictureAdapter(getSupportFragmentManager(), mFragmentList);
        picture_pager_vp.setAdapter(mSinglePictureAdapter);

        picture_pager_vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // TheOver ignores every page change. TheEnd, set after a failed fetch, stays until
                // the user selects a page more than five from the end; e.g. with 30 pages,
                // selecting 24 moves to Idle, while 25 keeps TheEnd.
                if (getPagerNetStateEnum() != PagerNetStateEnum.TheOver) {  // 没有到完成 情况下

                    if (getPagerNetStateEnum() == PagerNetStateEnum.TheEnd) { // 上一次结束

                        if (position >= (mFragmentList.size() - 5)) {
                            // 继续处于结束状态 不请求网络
                        } else {
                            // Only the state changes here; the next page selection near the tail
                            // makes the request.
                            setPagerNetStateEnum(PagerNetStateEnum.Idle);   // 切换到空闲 可以再获取
                        }
                    } else {    // 处于空闲或者正在获取下  判断是否是需要获取更多

                        // From Idle, e.g. with 30 pages, selecting position 25 or later (25 >= 30
                        // - 5) starts a fetch; a selection while Loading sends nothing, so one
                        // request is in flight at a time.
                        if (position >= (mFragmentList.size() - 5)) {   // 接近末尾 需要获取更多数据

                            if (getPagerNetStateEnum() != PagerNetStateEnum.Loading) {   // 还没有处于Loading
                                setPagerNetStateEnum(PagerNetStateEnum.Loading);         // 可以获取更多

                                volley_net_viewpage();

                            } else {
                                // 处于Loading状态 不发送请求
                            }

                        }

                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        if (TextUtil.isValidate(mPhotoIdList)) {

            int size = mPhotoIdList.size();

            for (int index = 0; index < size; index++) {

                Integer item = mPhotoIdList.get(index);

                // Only the matching page receives the timeline bean; if an id repeats, the last
                // match becomes the selected page.
                if (item == mCurrentPhotoId) {

                    mCurrentItem = index;

                    mFragmentList.add(new PictureFragment(mTimelineBean, item));

                } else {

                    mFragmentList.add(new PictureFragment(null, item));

                }
            }
        }

        mSinglePictureAdapter.notifyDataSetChanged();

        // Must run after the adapter is notified, so the target page exists when selected.
        picture_pager_vp.setCurrentItem(mCurrentItem);

        // Keeps two pages on each side of the current one alive.
        picture_pager_vp.setOffscreenPageLimit(2);

        // 处理网络情况
        volley_net_viewpage();
    }

    @OnClick(R.id.back_iv)
    void back_iv_click(View view) {
        goBack();
    }

    @OnLongClick(R.id.back_iv)
    boolean back_iv_long_click(View view) {
        // This activity also receives the event through its own handler, so it goes back as well.
        EventBus.getDefault().post(new BackHomeEvent());
        // Returning true consumes the long press.
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        ColorFilterUtil.drawableClearColorFilter(back_iv);
    }

    public void onEventMainThread(BackHomeEvent event) {
        goBack();
    }

    public void onEventMainThread(FinishActivityMessageEvent event) {

        // Only these three publish paths close this screen; any other path is ignored.
        if (event.getActivityPath().equals("home_publish_path")
                || event.getActivityPath().equals("fork_publish_path")
                || event.getActivityPath().equals("repost_publish_path")) {
            goBack();
        }
    }


    @Override
    protected void onDestroy() {
        App.UnregisterEventBus(this);
        // Drops decoded images held in Fresco's memory caches once the pager is gone.
        Fresco.getImagePipeline().clearMemoryCaches();
        super.onDestroy();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // goBack runs, and the default key handling still runs after it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
        }
        return super.onKeyDown(keyCode, event);
    }

    public void goBack() {
        IntentUtil.PushAwayFromLeftInRightOutBack(getActivity());
    }


    /**
     * Requests the next page of photo ids for the current source, starting after mLastPhotoId, and
     * appends one fragment per returned id.
     */
    private void volley_net_viewpage() {

        // 动态
        if (ActivityFrom.equals("from_dynamic")) {
            // Pages opened from the dynamic feed never load more than the ids passed in.
            return;
        }

        // Fetches only with at least 20 pages or exactly 4: 3 returns, 4 fetches, 19 returns, 20
        // fetches.
        if (mFragmentList.size() < 20 && mFragmentList.size() != 4)
            return;

        // Used by all sources except from_user, whose endpoint returns PictureEntity and uses the
        // second callback below.
        IControllerCallback<List<PhotoEntity>> mIControllerCallback = new IControllerCallback<List<PhotoEntity>>() {
            @Override
            public void success(List<PhotoEntity> photoEntities, String jsonContent, long cursorId, boolean isAllDone) {

                final boolean isFirstPage = mLastPhotoId == 0;
                new Handler(Looper.getMainLooper()).post(() -> {

                    // The first-page check uses the cursor captured before the post, since the
                    // new cursor is assigned below before this task runs.
                    if (isFirstPage)
                        mFragmentList.clear();

                    if (TextUtil.isValidate(photoEntities)) {
                        for (PhotoEntity photoEntity : photoEntities) {
                            // Fetched pages get no timeline bean, only their photo id.
                            mFragmentList.add(new PictureFragment(null, photoEntity.getPhotoId()));
                        }
                    }
                    mSinglePictureAdapter.notifyDataSetChanged();
                });

                // Set on the callback thread, before the posted list update runs.
                mLastPhotoId = cursorId;

                // isAllDone gives TheOver, otherwise Idle; a short page then overrides that, e.g.
                // 12 entities with isAllDone false ends in TheOver.
                if (isAllDone) {
                    setPagerNetStateEnum(PagerNetStateEnum.TheOver);
                } else {
                    setPagerNetStateEnum(PagerNetStateEnum.Idle);
                }

                if (photoEntities.size() < 20) {
                    setPagerNetStateEnum(PagerNetStateEnum.TheOver);

                }
            }

            @Override
            public void error(ErrorBean error) {
                super.error(error);
                // TheEnd, unlike TheOver, lets paging resume after the user moves back from the
                // tail.
                setPagerNetStateEnum(PagerNetStateEnum.TheEnd);
                ErrorMsgUtil.NetErrorTip(getActivity(), error);
            }

            @Override
            public void failure(VolleyError error) {
                super.failure(error);
                setPagerNetStateEnum(PagerNetStateEnum.TheEnd);
                ErrorMsgUtil.NetErrorTip(getActivity());
            }
        };

        // Same flow as the callback above, but for PictureEntity results.
        IControllerCallback<List<PictureEntity>> mIControllerCallbackPhotos = new IControllerCallback<List<PictureEntity>>() {
            @Override
            public void success(List<PictureEntity> pictureEntities, String jsonContent, long cursorId, boolean isAllDone) {

                final boolean isFirstPage = mLastPhotoId == 0;
                new Handler(Looper.getMainLooper()).post(() -> {

                    if (isFirstPage)
                        mFragmentList.clear();

                    if (TextUtil.isValidate(pictureEntities)) {
                        for (PictureEntity pictureEntity : pictureEntities) {
                            mFragmentList.add(new PictureFragment(null, pictureEntity.getPhotoId()));
                        }
                    }
                    mSinglePictureAdapter.notifyDataSetChanged();
                });

                // As above, the cursor is written before the posted update runs.
                mLastPhotoId = cursorId;

                if (isAllDone) {
                    setPagerNetStateEnum(ScanPictureActivityOld.PagerNetStateEnum.TheOver);
                } else {
                    setPagerNetStateEnum(PagerNetStateEnum.Idle);
                }

                if (pictureEntities.size() < 20) {
                    setPagerNetStateEnum(PagerNetStateEnum.TheOver);

                }
            }

            @Override
            public void error(ErrorBean error) {
                super.error(error);
                setPagerNetStateEnum(PagerNetStateEnum.TheEnd);
                ErrorMsgUtil.NetErrorTip(getActivity(), error);
            }

            @Override
            public void failure(VolleyError error) {
                super.failure(error);
                setPagerNetStateEnum(PagerNetStateEnum.TheEnd);
                ErrorMsgUtil.NetErrorTip(getActivity());
            }
        };

        // Each branch passes the current cursor; an unlisted source sends no request and leaves
        // the state unchanged.
        switch (ActivityFrom) {

            case "from_explore":

                TimelineController.getExplorePhotos(mLastPhotoId, true, mIControllerCallback);
                break;

            case "from_search_photo":

                SearchController.searchPhotos(FromText, mLastPhotoId, mIControllerCallback);
                break;

            case "from_favorite_photo":

                FavoriteController.getFavorites(mLastPhotoId, true, mIControllerCallback);
                break;

            case "from_user":

                UserController.getUserPhotos(FromText, mLastPhotoId, true, mIControllerCallbackPhotos);
                break;

            case "from_home_fork":

                // The fork list is keyed by the photo the screen opened on, not by the source
                // text.
                PhotoController.getPhotoForks(mCurrentPhotoId, mLastPhotoId, true, mIControllerCallback);
                break;

            case "from_hot_tag":

                SearchController.userTagsHotTagPhotos(FromText,mLastPhotoId,isGetAllAubscribed,mIControllerCallback);
                break;

            case "from_lastest_tag":

                SearchController.userTagsLastestTagPhotos(FromText,mLastPhotoId,isGetAllAubscribed,mIControllerCallback);
                break;

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts the analytics session for this screen; onPause ends it.
        MobclickAgent.onResume(this);
    }


    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }


    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }

    /**
     * Idle may fetch, Loading has a request in flight, TheEnd follows an error, and TheOver means
     * no more fetching.
     */
    enum PagerNetStateEnum {
        Idle, Loading, TheEnd, TheOver
    }

    public PagerNetStateEnum getPagerNetStateEnum() {
        return mPagerNetStateEnum;
    }

    public void setPagerNetStateEnum(PagerNetStateEnum mPagerNetStateEnum) {
        this.mPagerNetStateEnum = mPagerNetStateEnum;
    }

    /**
     * Lets the anonymous callbacks and helpers get the activity as an Activity.
     */
    public Activity getActivity() {
        return this;
    }
}
