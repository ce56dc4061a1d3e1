/*
 * Shows sticker groups as a pager of StickerPageGridView pages above a tab strip, and keeps the
 * two in step. A swipe updates the tabs through onPageSelected, and a tab change moves the pager
 * through onGroupChanged. setAdapter supplies the groups, then initializeData selects one and
 * forces the selection events. Selecting a new group posts UpDownPageEvent, plus
 * NewStickerScanEvent when StickerEntityManager has that group. When a page is destroyed it leaves
 * the event bus, and in most cases a pool task clears Fresco's memory caches and asks the selected
 * page and its neighbours to prefetch again.
 */
package com.lanredor.academy.fork.widgets.edit;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.lanredor.academy.fork.R;
import com.lanredor.academy.fork.bean.addons.LocalBean;
import com.lanredor.academy.fork.support.events.NewStickerScanEvent;
import com.lanredor.academy.fork.support.events.StickerPageChangeNodifyEvent;
import com.lanredor.academy.fork.support.events.UpDownPageEvent;
import com.lanredor.academy.fork.support.thread.PriorityRunnable;
import com.lanredor.academy.fork.support.thread.PriorityThreadPoolManager;
import com.lanredor.academy.fork.support.utils.DensityUtil;
import com.lanredor.academy.fork.support.utils.TextUtil;
import com.lanredor.academy.fork.widgets.newEdit.StickerEntity;
import com.lanredor.academy.fork.widgets.newEdit.StickerEntityManager;
import com.lanredor.academy.fork.widgets.newEdit.StickerPackageType;
import com.facebook.drawee.backends.pipeline.Fresco;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 类描述：编辑页贴纸滑动页
 */

public class StickerPageView extends RelativeLayout implements ViewPager.OnPageChangeListener, OnStickerGroupChangedListener {
    public StickerEditTabGroupView sticker_tab_segv;

    private ViewPager sticker_viewpager;

    public StickerPageView(Context context) {
        super(context);
        initializeView(context);
    }

    public StickerPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeView(context);
    }

    public StickerPageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initializeView(context);
    }

    /**
     * -1 means no group has been handled yet, so the next onPageSelected call always counts as a
     * change.
     */
    private int currentGroupIndex = -1;
    /**
     * Stays true from setAdapter until initializeData. While it is true, instantiateItem records
     * page positions, and destroyItem always clears caches.
     */
    private boolean isInitViewPage = false;

    private void initializeView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.component_sticker_page, this);

        int ScreenWidth = DensityUtil.getMetricsWidth(getContext());

        int TabHeight = DensityUtil.dip2px((float) (44 * DensityUtil.getLayoutScale()));
        sticker_viewpager = (ViewPager) findViewById(R.id.sticker_viewpager);
        // The pager takes two thirds of the screen height minus the tab row, multiplied before
        // dividing. For example, 1920 px and a 132 px tab row give 1280 - 132 = 1148 px.
        sticker_viewpager.getLayoutParams().height = DensityUtil.getMetricsHeight(getContext()) * 2 / 3 - TabHeight;
        sticker_viewpager.setOnPageChangeListener(this);

        findViewById(R.id.sticker_tab_rl).getLayoutParams().height = TabHeight;
        sticker_tab_segv = (StickerEditTabGroupView) findViewById(R.id.sticker_tab_segv);
        sticker_tab_segv.setIsHasFilterAndStoreTab(false);
        // Passes this view as the OnStickerGroupChangedListener, so a tab change reaches
        // onGroupChanged and moves the pager.
        sticker_tab_segv.initializeDataWithNoManagerTab(StickerPageView.this,0);

        // One MATCH_PARENT params object is shared by every page added in instantiateItem. It must
        // exist before setAdapter runs.
        layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);

        int totalGroupCount = StickerEntityManager.getInstance().getTotalEntityPageCount();
        // Each group tab is 50.5dp wide. When the tabs don't fill the screen, the white back view
        // takes the remaining width, and otherwise it keeps its layout width.
        if (ScreenWidth > DensityUtil.dip2px(50.5f) * totalGroupCount) {
            findViewById(R.id.white_back_view).getLayoutParams().width =
                    ScreenWidth - DensityUtil.dip2px(50.5f) * totalGroupCount;
        }

        // Pager positions created while isInitViewPage is true. destroyItem checks them to decide
        // whether to clear caches.
        initPagePositionList = new LinkedList<>();
    }

    private List<Integer> initPagePositionList;

    public void initializeData(int groupIndex) {
        // Resetting both flags makes onPageSelected treat groupIndex as new and post its events,
        // even when the pager already shows that item. The direct onPageSelected call covers the
        // case where setCurrentItem gives no callback.
        isInitViewPage = false;
        currentGroupIndex = -1;
        sticker_viewpager.setCurrentItem(groupIndex, false);
        onPageSelected(groupIndex);
    }

    public void setAdapter(List<StickerEntity> stickerEntityPageList) {
        // The groups are copied into a new list, so later changes to the caller's list don't reach
        // the adapter. A list that TextUtil.isValidate rejects leaves the pager empty.
        List<StickerEntity> mStickerEntityPageList = new ArrayList<>();
        if (TextUtil.isValidate(stickerEntityPageList)) {
            mStickerEntityPageList.addAll(stickerEntityPageList);
        }
        StickerBigPagerAdapter adapter = new StickerBigPagerAdapter(mStickerEntityPageList);
        if (sticker_viewpager != null) {
            // Turns on position recording before the pager starts instantiating pages for the new
            // adapter.
            isInitViewPage = true;
            sticker_viewpager.setAdapter(adapter);
        }
    }

    /*******************************滑动监听*******************************************/
    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int groupIndex) {
        // The tab strip is updated on every call, even for a repeated index. The events below fire
        // only when the group changes.
        sticker_tab_segv.notifyDataChanged(groupIndex);
        if (currentGroupIndex != groupIndex) {
            currentGroupIndex = groupIndex;
            EventBus.getDefault().post(new UpDownPageEvent(groupIndex));
            // Reads the group from StickerEntityManager rather than from the adapter's list. A
            // null result skips NewStickerScanEvent.
            StickerEntity stickerEntity = StickerEntityManager.getInstance().getStickerEntityPage(groupIndex);
            if (stickerEntity != null) {
                EventBus.getDefault().post(new NewStickerScanEvent(stickerEntity.id));
            }
        }
    }

    @Override
    public void onGroupChanged(int groupIndex) {
        // The move is not animated. The pager then calls onPageSelected, which updates the tabs
        // and posts the group events.
        sticker_viewpager.setCurrentItem(groupIndex, false);
    }

    /**
     * The pager destroys no page when the whole view goes, so the pages it still holds leave the
     * event bus here.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        for (int i = 0; i < sticker_viewpager.getChildCount(); i++) {
            // Only grid pages are unregistered, and any other child is skipped.
            if (sticker_viewpager.getChildAt(i) instanceof StickerPageGridView) {
                ((StickerPageGridView) sticker_viewpager.getChildAt(i)).UnRegisterEventBus();
            }
        }
    }

    /*****************************************大分组适配*****************************************************/
    private RelativeLayout.LayoutParams layoutParams;

    /**
     * Pager adapter with one StickerPageGridView per group. Each page object is the view itself,
     * which is what isViewFromObject checks.
     */
    class StickerBigPagerAdapter extends PagerAdapter {
        List<StickerEntity> mStickerEntityPageList;

        public StickerBigPagerAdapter(List<StickerEntity> stickerEntityList) {
            mStickerEntityPageList = stickerEntityList;
        }

        @Override
        public int getCount() {
            return mStickerEntityPageList.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            if (isInitViewPage) {
                // Positions are recorded only during the first setup that follows setAdapter.
                initPagePositionList.add(position);
            }
            // Never null: a position past the list gets a placeholder group.
            StickerEntity stickerEntity = getStickerEntityPage(position);
            StickerPageGridView custom = new StickerPageGridView(getContext());
            // Each page is a new grid view. It registers with the event bus, until destroyItem or
            // onDetachedFromWindow, and loads its stickers on a background thread.
            custom.setBackgroundColor(stickerEntity.backgroudColor);
            custom.initializeData(stickerEntity, position);
            container.addView(custom, layoutParams);
            return custom;
        }

        @Override
        public void destroyItem(ViewGroup container, final int position, Object object) {
            if (object instanceof StickerPageGridView) {
                StickerPageGridView stickerPageGridView = (StickerPageGridView) object;
                // Unregistering before removal keeps a destroyed grid from reacting to later page
                // events.
                stickerPageGridView.UnRegisterEventBus();
            }
            container.removeView((View) object);
            // Caches are cleared while the first setup is still active, or for pages that were not
            // created during it. After initializeData, destroying a page that the first setup
            // created skips this step.
            if (isInitViewPage || !initPagePositionList.contains(position)) {
                PriorityThreadPoolManager.execute(new PriorityRunnable(9) {
                    @Override
                    public void run() {
                        // Runs on a pool thread. After the memory caches are cleared, the grids
                        // for the selected group and its two neighbours prefetch again. For
                        // example, currentGroupIndex 3 notifies pages 2, 3 and 4, and at index 0
                        // the -1 matches no page.
                        Fresco.getImagePipeline().clearMemoryCaches();
                        EventBus.getDefault().post(new StickerPageChangeNodifyEvent(currentGroupIndex - 1));
                        EventBus.getDefault().post(new StickerPageChangeNodifyEvent(currentGroupIndex));
                        EventBus.getDefault().post(new StickerPageChangeNodifyEvent(currentGroupIndex + 1));
                    }
                });
            }
        }

        public StickerEntity getStickerEntityPage(int index) {
            StickerEntity stickerEntity;
            // Indexes past the end, or a list that TextUtil.isValidate rejects, fall through to
            // the placeholder.
            if (TextUtil.isValidate(mStickerEntityPageList) && index < mStickerEntityPageList.size()) {
                stickerEntity = mStickerEntityPageList.get(index);
            } else {
                // The placeholder is a Custom group with id 0, an empty LocalBean and empty
                // strings, so the grid can still ask AddonManager for its stickers.
                stickerEntity = new StickerEntity();
                stickerEntity.id = 0;
                stickerEntity.localBean = new LocalBean();
                stickerEntity.packages = "";
                stickerEntity.stickerName = "";
                stickerEntity.stickerPackageType = StickerPackageType.Custom;
                stickerEntity.stickerShort = "";
                stickerEntity.description = "";
            }
            return stickerEntity;
        }
    }
}
