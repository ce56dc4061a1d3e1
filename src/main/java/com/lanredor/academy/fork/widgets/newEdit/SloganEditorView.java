/*
 * Builds an editor panel with a horizontal list of slogan style cards and a paged strip of color
 * cards, sized from screen metrics and fed by the SloganManeger singleton. initializeView inflates
 * the layout, binds views with ButterKnife and only then runs initReload, which sizes, pads and
 * wires those bound views. The view listens for clicks from the style adapter and from every color
 * page adapter. It rebuilds the shared style list in place and then passes the click on to an
 * outside listener when one is set. notifyDataSetChangedForUnselect and
 * notifyDataSetChangedSloganView switch the color section between a dimmed, blocked state and an
 * active one, and reload style data when the selection changes.
 */
package com.lanredor.academy.fork.widgets.newEdit;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lanredor.academy.fork.R;
import com.lanredor.academy.fork.bean.styleText.StructureBean;
import com.lanredor.academy.fork.bean.styleText.ThemeBean;
import com.lanredor.academy.fork.custom.ARegularTextView;
import com.lanredor.academy.fork.support.interfaces.OnSloganItemClickListener;
import com.lanredor.academy.fork.support.thread.PriorityRunnable;
import com.lanredor.academy.fork.support.thread.PriorityThreadPoolManager;
import com.lanredor.academy.fork.support.utils.DensityUtil;
import com.lanredor.academy.fork.support.utils.FontsUtil;
import com.lanredor.academy.fork.ui.adapter.SloganColorCardRecyclerAdapter;
import com.lanredor.academy.fork.ui.adapter.SloganStyleCardRecyclerAdapter;
import com.lanredor.academy.fork.ui.adapter.entities.SloganStyleEntity;
import com.lanredor.academy.fork.widgets.edit.StickerEditDotView;

import java.util.List;

public class SloganEditorView extends LinearLayout implements ViewPager.OnPageChangeListener, OnSloganItemClickListener {

    @InjectView(R.id.style_artv)
    ARegularTextView style_artv;

    @InjectView(R.id.style_rv)
    RecyclerView style_rv;

    @InjectView(R.id.color_layout_rl)
    View color_layout_rl;

    @InjectView(R.id.no_click_view)
    View no_click_view;

    @InjectView(R.id.color_artv)
    ARegularTextView color_artv;

    @InjectView(R.id.color_viewpager)
    ViewPager color_viewpager;

    @InjectView(R.id.color_dotview)
    StickerEditDotView color_dotview;


    /**
     * One list instance is handed to the style adapter and is only ever cleared and refilled. The
     * adapter therefore keeps reading the same object after every reload.
     */
    List<SloganStyleEntity> mSloganStyleEntityList;

    SloganStyleCardRecyclerAdapter mSloganStyleCardRecyclerAdapter;


    SloganColorPagerAdapter sloganColorPagerAdapter;

    /**
     * Left and right margin that centres four edit items and their three gaps across the screen
     * width; computed in initReload.
     */
    int LeftRightPadding;

    int viewPadding;
    int colorViewSize;
    int colorViewPadding;


    /**
     * Names last applied by notifyDataSetChangedSloganView. notifyDataSetChangedForUnselect resets
     * the structure name, so a later call with the previous structure name counts as a change
     * again.
     */
    String currentStructureName = "";

    String currentThemeName = "";

    public SloganEditorView(Context context) {
        super(context);
        initializeView();
    }

    public SloganEditorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeView();
    }

    public SloganEditorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initializeView();
    }

    @SuppressLint("NewApi")
    public SloganEditorView(Context context, AttributeSet attrs, int defStyleAttr,
                            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initializeView();
    }

    private void initializeView() {
        // With this view as the root, the inflated layout becomes its children, which
        // ButterKnife.inject then binds. The fonts, padding and layout params that follow depend
        // on that binding, so the order cannot change.
        LayoutInflater.from(getContext()).inflate(R.layout.component_editor_slogan, this);
        ButterKnife.inject(this);

        FontsUtil.applyARegularFont(getContext(), style_artv);
        FontsUtil.applyARegularFont(getContext(), color_artv);

        setBackgroundColor(getResources().getColor(R.color.colorLighterGray));

        initReload();
    }

    /**
     * Outside receiver for forwarded clicks; it may stay null, and both click handlers check for
     * that.
     */
    OnSloganItemClickListener onSloganItemClickListener;

    public void setOnSloganItemClickListener(OnSloganItemClickListener onSloganItemClickListener) {
        this.onSloganItemClickListener = onSloganItemClickListener;
    }

    int screenWidth;

    private void initReload() {

        screenWidth = DensityUtil.getMetricsWidth(getContext());

        int screenHeight = DensityUtil.getMetricsHeight(getContext());

        int toolBarHeight = DensityUtil.getEditNavHeight();
        int bottomEditHeight = DensityUtil.getEditBottomTabHeight();
        // Height left for this panel: screen height minus screen width, the nav height and the
        // bottom tab height.
        int getComposeHeight = screenHeight - screenWidth - toolBarHeight - bottomEditHeight;

        int imageViewSize = DensityUtil.getLayoutScaleValue(45);

        int editItemWidth = DensityUtil.getEditItemSize();

        viewPadding = DensityUtil.getLayoutScaleValue(10);

        colorViewSize = DensityUtil.getLayoutScaleValue(30);

        // Caps the style row so the card height plus three paddings fits in half the remaining
        // height. For example, with a remaining height of 120 and a padding of 10, the half is 60.
        // Since 45 + 30 = 75 exceeds it, imageViewSize becomes 60 - 30 = 30.
        if ((imageViewSize + viewPadding * 3) > (getComposeHeight / 2)) {
            imageViewSize = getComposeHeight / 2 - viewPadding * 3;
        }

        // For example, a width of 1080, an item width of 240 and a padding of 10 give (1080 - 960
        // - 30) / 2 = 45.
        LeftRightPadding = (screenWidth - (editItemWidth * 4) - (viewPadding * (4 - 1))) / 2;


        style_artv.setPadding(LeftRightPadding, 0, 0, viewPadding);

        color_artv.setPadding(LeftRightPadding, 0, 0, viewPadding);

        ViewGroup.LayoutParams recyclerViewLayoutParams = style_rv.getLayoutParams();
        recyclerViewLayoutParams.height = imageViewSize;

        // The list padding is the side margin less half of viewPadding on each side.
        style_rv.setPadding(LeftRightPadding - viewPadding / 2, 0, LeftRightPadding - viewPadding / 2, 0);


        // The dot indicator spans the width between the two side margins.
        color_dotview.getLayoutParams().width = screenWidth - (LeftRightPadding * 2);
        color_viewpager.getLayoutParams().height = colorViewSize;
        // no_click_view gets the same height as the color pager.
        no_click_view.getLayoutParams().height = colorViewSize;

        // Gap between eight color cards across the inner width. For example, a width of 1080, a
        // card size of 30 and a margin of 45 give (1080 - 240 - 90) / 7 = 107 with integer
        // division. The result can go negative when the cards do not fit, and instantiateItem
        // treats that case as 0.
        colorViewPadding = (screenWidth - (8 * colorViewSize) - (LeftRightPadding * 2)) / (8 - 1);


        mSloganStyleEntityList = SloganManeger.getInstance().defaultSloganStyleEntityList();
        mSloganStyleCardRecyclerAdapter = new SloganStyleCardRecyclerAdapter((Activity) (getContext()), mSloganStyleEntityList, imageViewSize);
        // The style adapter, the pager position and the dot indicator all start from the same
        // stored color page position, so the three agree on first display.
        mSloganStyleCardRecyclerAdapter.setCurrentPageIndex(SloganManeger.getInstance().getSloganColorPageSelectedPosition());
        mSloganStyleCardRecyclerAdapter.setOnSloganItemClickListener(this);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);  //设置为水平显示
        style_rv.setHasFixedSize(true);
        style_rv.setItemAnimator(null);
        style_rv.setLayoutManager(linearLayoutManager);
        style_rv.setAdapter(mSloganStyleCardRecyclerAdapter);

        sloganColorPagerAdapter = new SloganColorPagerAdapter();
        color_viewpager.setAdapter(sloganColorPagerAdapter);
        color_viewpager.addOnPageChangeListener(this);
        color_viewpager.setCurrentItem(SloganManeger.getInstance().getSloganColorPageSelectedPosition());

        color_dotview.notifyDataChanged(SloganManeger.getInstance().getSloganColorPageSelectedPosition(), SloganManeger.getInstance().getSloganColorPageCount());
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the dots in step with the pager whenever a page settles, whether by swipe or by
        // setCurrentItem.
        color_dotview.notifyDataChanged(position, SloganManeger.getInstance().getSloganColorPageCount());
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Acts only while the color section is enabled, so repeated calls do nothing. It dims that
     * section to 30% alpha and shows no_click_view in front of the pager, with the same height.
     */
    public synchronized void notifyDataSetChangedForUnselect() {

        if (color_layout_rl.isEnabled()) {
            currentStructureName = "";
            mSloganStyleCardRecyclerAdapter.modifyDataSetChanged();
            color_layout_rl.setEnabled(false);
            color_layout_rl.setAlpha(0.3f);
            no_click_view.setVisibility(View.VISIBLE);
        }


    }

    public synchronized void notifyDataSetChangedSloganView(String structurename, String themeName) {

        // Reloads only when the structure name or the theme name differs from the last applied
        // pair.
        if (!currentStructureName.equals(structurename) || !currentThemeName.equals(themeName)) {

            this.currentStructureName = structurename;
            this.currentThemeName = themeName;

            // Reverses the dimmed state that notifyDataSetChangedForUnselect set.
            if (!color_layout_rl.isEnabled()) {
                color_layout_rl.setEnabled(true);
                color_layout_rl.setAlpha(1.0f);
                no_click_view.setVisibility(View.GONE);
            }

            // The theme is resolved here on the calling thread and captured by the runnable below.
            ThemeBean themeBean = SloganManeger.getInstance().getThemeBeanForMotifyColorDataSetChanged(themeName);

            // Jumps to the stored page without animation.
            color_viewpager.setCurrentItem(SloganManeger.getInstance().getSloganColorPageSelectedPosition(), false);

            // Builds the new style list off the UI thread. The adapter's list is replaced and
            // notified on the main looper, because RecyclerView must see both on the UI thread.
            // The runnable reads currentStructureName when it runs, not when it is queued.
            PriorityThreadPoolManager.execute(new PriorityRunnable(9) {
                @Override
                public void run() {

                    SloganManeger.getInstance().setCurrentSloganStyleEntity(currentStructureName);

                    List<SloganStyleEntity> newData = SloganManeger.getInstance().selectSloganStyleEntityList(themeBean);

                    // The fresh list is built off the UI thread, but the shared list is swapped
                    // and the adapter notified only inside this posted block.
                    new Handler(Looper.getMainLooper()).post(() -> {
                        mSloganStyleEntityList.clear();
                        mSloganStyleEntityList.addAll(newData);
                        mSloganStyleCardRecyclerAdapter.notifyDataSetChanged();
                    });


                }
            });
        }
    }

    /**
     * Called by the style adapter. Besides moving the pager and list, it passes the same four
     * arguments on unchanged.
     */
    @Override
    public synchronized void onStyleItemClick(int pageindex, int position, ThemeBean themeBean, StructureBean structureBean) {

        //点击了结构item,首先刷新color
        color_viewpager.setCurrentItem(pageindex, false);

        //让结构推荐列表滚动到对应的位置
        style_rv.smoothScrollToPosition(position);

        //然后刷新页面的数据，
        if (onSloganItemClickListener != null) {
            onSloganItemClickListener.onStyleItemClick(pageindex, position, themeBean, structureBean);
        }
    }

    /**
     * Called by a color page adapter. Unlike notifyDataSetChangedSloganView, it rebuilds the style
     * list synchronously on the calling thread before notifying the adapter.
     */
    @Override
    public synchronized void onColorItemClick(int pageindex, int position, ThemeBean themeBean, StructureBean structureBean) {

        //先更改数据源
        mSloganStyleEntityList.clear();
        mSloganStyleEntityList.addAll(SloganManeger.getInstance().selectSloganStyleEntityList(themeBean));
        //设置当前选中
        mSloganStyleCardRecyclerAdapter.setCurrentPageIndex(pageindex);
        //刷新数据
        mSloganStyleCardRecyclerAdapter.notifyDataSetChanged();

        //再刷新选中的数据
        if (onSloganItemClickListener != null) {
            // The forwarded StructureBean is not the clicked one. It is built by
            // replaceStructureBean from the current style entity's structure and the clicked
            // theme.
            SloganStyleEntity sloganStyleEntity = (SloganStyleEntity) SloganManeger.getInstance().getCurrentSloganStyleEntity().clone();
            StructureBean structureBeanChanged = SloganManeger.replaceStructureBean(sloganStyleEntity.getStructureBean(), themeBean);
            onSloganItemClickListener.onColorItemClick(pageindex, position, themeBean, structureBeanChanged);
        }
    }


    /**
     * Supplies one color page per SloganManeger color page. Each page is a new SloganColorPageView
     * with its own color card adapter, and this view is set as its click listener.
     */
    class SloganColorPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return SloganManeger.getInstance().getSloganColorPageCount();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the page view itself as the key, so identity comparison is
            // enough.
            return arg0 == arg1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            SloganColorPageView sloganColorPageView = new SloganColorPageView(getContext());

            RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    colorViewSize);

            sloganColorPageView.setLayoutParams(layoutParams);

            // Half the card gap is taken from each side margin, so the outer cards line up with
            // the margins. A negative gap counts as 0 here.
            int halfViewPadding = colorViewPadding > 0 ? colorViewPadding / 2 : 0;

            sloganColorPageView.setPadding(LeftRightPadding - halfViewPadding, 0, LeftRightPadding - halfViewPadding, 0);

            sloganColorPageView.setItemAnimator(null);

            // Each page gets the color entity list for its own position, plus the gap and the page
            // index.
            SloganColorCardRecyclerAdapter sloganColorCardRecyclerAdapter = new SloganColorCardRecyclerAdapter((Activity) (getContext()), SloganManeger.getInstance().getSloganColorEntityList(position), colorViewPadding, position);
            sloganColorCardRecyclerAdapter.setOnSloganItemClickListener(SloganEditorView.this);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);  //设置为水平显示
            sloganColorPageView.setHasFixedSize(true);
            sloganColorPageView.setLayoutManager(linearLayoutManager);
            sloganColorPageView.setAdapter(sloganColorCardRecyclerAdapter);

            container.addView(sloganColorPageView);
            return sloganColorPageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

            // Before the page view is removed, its color adapter is unregistered from its event
            // bus. The instanceof checks skip that step for any other page object or adapter.
            if ((object) instanceof SloganColorPageView) {

                SloganColorPageView sloganColorPageView = (SloganColorPageView) (object);

                if (sloganColorPageView.getAdapter() != null && sloganColorPageView.getAdapter() instanceof SloganColorCardRecyclerAdapter) {
                    SloganColorCardRecyclerAdapter sloganColorCardRecyclerAdapter = (SloganColorCardRecyclerAdapter) (sloganColorPageView.getAdapter());
                    sloganColorCardRecyclerAdapter.UnregisterEventBus();
                }
            }

            container.removeView((View) object);
        }
    }


}
