/*
 * Abstract screen that hosts a ViewPager with a tab strip and a back image. onCreate runs the
 * four-step template: setContentView inflates the pager layout, injects the views and registers
 * for EventBus, and initializeViews asks the subclass for mPagerAdapter before it connects the
 * pager and the tabs. The back key and a long press on the back image both end in onKeyDownBack;
 * the long press posts BackHomeEvent, so each registered instance finishes. A global layout
 * listener compares the visible window height with the root height to report the soft keyboard
 * showing and hiding to subclass hooks, and page-change callbacks go to overridable hooks.
 */
package com.lanredor.academy.fork.ui.base;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnLongClick;

import com.lanredor.academy.fork.App;
import com.lanredor.academy.fork.R;
import com.lanredor.academy.fork.push.Receiver.NotificationClickReceiver;
import com.lanredor.academy.fork.support.events.BackHomeEvent;
import com.lanredor.academy.fork.support.events.FinishActivityMessageEvent;
import com.lanredor.academy.fork.support.utils.ColorFilterUtil;
import com.lanredor.academy.fork.support.utils.FontsUtil;
import com.lanredor.academy.fork.support.utils.TextUtil;
import com.lanredor.academy.fork.support.utils.ViewUtil;
import com.lanredor.academy.fork.widgets.PagerSlidingTab.PagerSlidingBottomImageTabStrip;

import de.greenrobot.event.EventBus;

import java.util.List;

public abstract class AbstractPagerFragmentActivity extends FragmentActivity {

    @InjectView(R.id.view_pager_layout_ll)
    View view_pager_layout_ll;
    @InjectView(R.id.back_iv)
    ImageView back_iv;
    @InjectView(R.id.yelloe_view)
    View yelloe_view;
    @InjectView(R.id.framelayout_tab_psbit)
    PagerSlidingBottomImageTabStrip framelayout_tab_psbit;
    @InjectView(R.id.framelayout_viewpager)
    ViewPager framelayout_viewpager;


    protected Bundle mSavedInstanceState;
    protected List<Fragment> mFragmentList;
    protected PagerAdapter mPagerAdapter;

    /**
     * Height gap seen on the last layout pass; it starts at 0, so a first pass with no gap fires
     * nothing.
     */
    public int mLastHeightDifferece;
    /**
     * Page shown first. It is read only once, in initializeViews, so it must be set before that
     * runs.
     */
    protected int mCurrentItem = 0;

    /**
     * Set once the offscreen limit has been applied, so the limit is applied only one time.
     */
    private boolean isSetOffscreenPageLimit;
    /**
     * Default offscreen page limit of 1; it is applied to the pager lazily, on the first scroll
     * callback.
     */
    private int OffscreenPageLimit = 1;
    /**
     * When true, onPause hides the tab strip and the back image, and onRestart shows them again.
     */
    private boolean isHideNavBack = false;


    @Override
    protected void onRestart() {
        super.onRestart();
        // Shows again the tab strip and back image that onPause hid, and reapplies the white
        // filter to back_iv.
        setNavVisibility(View.VISIBLE);
        ColorFilterUtil.setDrawableColorFilterWhite(back_iv);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSavedInstanceState = savedInstanceState;
        getIntentData();
        setContentView();
        initializeData();
        initializeViews();
    }

    protected void getIntentData() {
    }

    protected void setContentView() {
        setContentView(R.layout.activity_view_pager);
        // ButterKnife.inject must follow the layout inflation, and every later step uses the
        // injected fields; the EventBus registration made here is undone in onDestroy.
        ButterKnife.inject(this);
        //  注册事件
        App.RegisterEventBus(this);
        //去掉下滑的线
        ViewUtil.setTabsStyle(framelayout_tab_psbit);
        ViewUtil.setToolBarViewTopMargin(yelloe_view);
    }

    protected void initializeData() {
    }

    protected void initializeViews() {
        ColorFilterUtil.setDrawableColorFilterWhite(back_iv);
        back_iv.setOnTouchListener(ColorFilterUtil.TouchFocusChange());
        // Subclasses set mPagerAdapter here; when TextUtil.isValidate rejects it, the pager gets
        // no adapter, yet the tab strip is still attached below.
        initializeAdapter();
        if (TextUtil.isValidate(mPagerAdapter)) {
            framelayout_viewpager.setAdapter(mPagerAdapter);
            // Passing false jumps straight to the page without the smooth-scroll animation.
            framelayout_viewpager.setCurrentItem(getCurrentItem(), false);
        }
        framelayout_tab_psbit.setViewPager(framelayout_viewpager);
        // Each callback forwards to an overridable hook; a page selection first switches the
        // selected tab to the medium typeface.
        framelayout_tab_psbit.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                onViewPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                framelayout_tab_psbit.setTabTypeface(position, FontsUtil.setAMediumTypeFace());
                onViewPageSelected(position);

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                onViewPageScrollStateChanged(state);
            }
        });


        // This fires on every layout pass of the root container, including passes caused by the
        // keyboard resizing the window; checkHeightDifference ignores the repeats.
        view_pager_layout_ll.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        checkHeightDifference();
                    }
                });
    }


    /**
     * 返回出主界面
     *
     * @return
     */
    @OnLongClick(R.id.back_iv)
    boolean back_iv_long_click(View view) {
        // Each registered subscriber with onEvent(BackHomeEvent), this activity included, runs
        // onKeyDownBack; returning true consumes the long press.
        EventBus.getDefault().post(new BackHomeEvent());
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        //  清除push
        NotificationClickReceiver.clearNotification(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // This has an effect only when isHideNavBack is set.
        setNavVisibility(View.GONE);
    }

    public void onEvent(BackHomeEvent event) {
        onKeyDownBack();
    }

    public void onMainThreadEvent(FinishActivityMessageEvent event) {
        // Finishes only for the three listed publish paths; getActivityPath() must not be null,
        // since equals is called on it.
        if (event.getActivityPath().equals("home_publish_path") || event.getActivityPath().equals("fork_publish_path") || event.getActivityPath().equals("repost_publish_path")) {
            onKeyDownBack();
        }
    }

    public void onEventMainThread(FinishActivityMessageEvent event) {
        // EventBus delivers onEventMainThread on the main thread; it only delegates, so the path
        // check stays in one public method that subclasses can override.
        onMainThreadEvent(event);
    }

    @Override
    protected void onDestroy() {
        //  反注册事件
        App.UnregisterEventBus(this);
        super.onDestroy();
        App.Watch(this);
    }

    private void checkHeightDifference() {
        // The gap is the root height minus the visible frame height. Example: a root of 1920 and a
        // visible 1000 give a gap of 920, which is above 1920/3 = 640, so hasSoftInputShow(1000)
        // runs. A later visible 1850 gives a gap of 70, which differs from 920, so
        // hasSoftInputHide(1920) runs. A gap equal to the last one fires nothing.
        Rect r = new Rect();
        view_pager_layout_ll.getWindowVisibleDisplayFrame(r);
        int screenHeight = view_pager_layout_ll.getRootView().getHeight();
        int heightDifference = screenHeight - (r.bottom - r.top);

        if (heightDifference > (screenHeight / 3)
                && heightDifference != mLastHeightDifferece) { //软键盘出现了
            hasSoftInputShow(screenHeight - heightDifference);
            mLastHeightDifferece = heightDifference;
        } else if (heightDifference != mLastHeightDifferece) { //软键盘收起了
            hasSoftInputHide(screenHeight);
            mLastHeightDifferece = heightDifference;
        }
    }

    /**
     * Empty hook that receives the visible height while the keyboard is up.
     */
    public void hasSoftInputShow(int visibilityHeight) {
    }

    ;

    /**
     * Empty hook that receives the full root height after the keyboard goes away.
     */
    public void hasSoftInputHide(int visibilityHeight) {
    }

    ;

    public void setCurrentItem(int currentItem) {
        // Only stores the value; once initializeViews has run, the pager no longer reads it.
        mCurrentItem = currentItem;
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    public void setHideNavBack(boolean isHideNavBack) {
        this.isHideNavBack = isHideNavBack;
    }

    public void setNavVisibility(int visibility) {
        // Does nothing unless setHideNavBack(true) was called.
        if (isHideNavBack) {
            framelayout_tab_psbit.setVisibility(visibility);
            findViewById(R.id.back_iv).setVisibility(visibility);
        }
    }

    public ImageView getCloseImageView() {
        return back_iv;
    }

    public View getYelloeView() {
        return yelloe_view;
    }

    public View getViewPagerLayoutLL() {
        return view_pager_layout_ll;
    }

    public void setOffscreenPageLimit(int offscreenPageLimit) {
        // Only stored here; the value is applied at the first onViewPageScrolled call, and later
        // values are not used after that.
        OffscreenPageLimit = offscreenPageLimit;
    }

    public ViewPager getFramelayoutViewpager() {
        return framelayout_viewpager;
    }

    protected abstract void initializeAdapter();

    protected void onViewPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Subclasses that override this must call super, or the stored offscreen limit is never
        // applied.
        if (!isSetOffscreenPageLimit) {
            framelayout_viewpager.setOffscreenPageLimit(OffscreenPageLimit);
            isSetOffscreenPageLimit = true;
        }
    }

    ;

    protected void onViewPageSelected(int position) {
    }

    ;

    protected void onViewPageScrollStateChanged(int state) {
    }

    ;

    public void onKeyDownBack() {
        // Clearing isHideNavBack first stops the onPause that finish brings from hiding the tab
        // strip and the back image.
        setHideNavBack(false);
        this.finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // The back key always goes to onKeyDownBack and returns false without the default
        // handling; any other key goes to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onKeyDownBack();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

}
