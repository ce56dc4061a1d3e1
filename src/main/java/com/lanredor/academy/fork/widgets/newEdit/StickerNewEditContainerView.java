/*
 * Builds the bottom sticker-editing panel, which has four content areas that one tab group
 * switches between: a bubble grid, a frame grid, a paged sticker grid with a dot indicator and
 * status bar, and a slogan editor. initializeView inflates the layout and sizes the grids from
 * screen metrics. initializeData then creates the adapters and has to run before any method that
 * reads the pager adapter. Tab and item clicks show one area through notifyDataChanged and are
 * passed on to an outer listener. Event methods rebuild the pager from StickerEntityManager, and
 * download reports its progress back through EventBus.
 */
package com.lanredor.academy.fork.widgets.newEdit;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.lanredor.academy.fork.R;
import com.lanredor.academy.fork.bean.addons.AddonsBean;
import com.lanredor.academy.fork.bean.addons.LocalBean;
import com.lanredor.academy.fork.bean.addons.UpdateProgressBean;
import com.lanredor.academy.fork.controller.StoreViewController;
import com.lanredor.academy.fork.core.manager.AddonManager;
import com.lanredor.academy.fork.model.ForkFile;
import com.lanredor.academy.fork.support.callbacks.IDownloadCallback;
import com.lanredor.academy.fork.support.events.DownloadStickerAddonMessageEvent;
import com.lanredor.academy.fork.support.events.StickerDataNotifyEvent;
import com.lanredor.academy.fork.support.events.StickerDeleteOrSortEvent;
import com.lanredor.academy.fork.support.events.UpDownPageEvent;
import com.lanredor.academy.fork.support.events.UpdateDownloadProgressMessageEvent;
import com.lanredor.academy.fork.support.events.UpdateStickerProgressViewEvent;
import com.lanredor.academy.fork.support.interfaces.OnSloganItemClickListener;
import com.lanredor.academy.fork.support.manager.NewStickerManager;
import com.lanredor.academy.fork.support.utils.AddonLanguageUtil;
import com.lanredor.academy.fork.support.utils.ColorFilterUtil;
import com.lanredor.academy.fork.support.utils.DensityUtil;
import com.lanredor.academy.fork.support.utils.FileUtil;
import com.lanredor.academy.fork.support.utils.FontsUtil;
import com.lanredor.academy.fork.support.utils.TextUtil;
import com.lanredor.academy.fork.ui.adapter.StickerEditRecyclerAdapter;
import com.lanredor.academy.fork.ui.adapter.entities.StickerEditEntity;
import com.lanredor.academy.fork.widgets.edit.StickerEditDotView;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class StickerNewEditContainerView extends RelativeLayout implements OnStickerTabClickListener, View.OnClickListener, ViewPager.OnPageChangeListener {

    RecyclerView bubble_edit_layout_rv;
    RecyclerView frame_edit_layout_rv;
    ViewPager sticker_viewpager;
    View sticker_state_layout_rl;
    View sticker_manage_layout_rl;
    SloganEditorView slogan_panel_sev;
    StickerEditDotView sticker_dotview;
    StickerNewEditTabGroupView sticker_tab_snetgv;

    /**
     * Pager adapter, replaced by a new instance whenever the sticker set changes. It stays null
     * until initializeData runs.
     */
    private StickerSmallPagerAdapter adapter;

    /**
     * Outer listener that receives forwarded clicks. Every forward checks it for null, so clicks
     * before initializeData are dropped.
     */
    private OnStickerTabClickListener onStickerTabClickListener;

    /**
     * Maps addon_id to package name for packages whose download this view has already started.
     * downloadStickerAddonMessage checks it with indexOfValue so that repeat events for the same
     * package do nothing.
     */
    private SparseArray<String> mStickerPackageSparseArray = new SparseArray<>();

    /**
     * Kept as a field so that setFrameID can reach it. It is null until initializeData runs.
     */
    StickerEditRecyclerAdapter frameStickerEditRecyclerAdapter;

    /**
     * Side length of one grid cell, derived in initializeView and passed to both grid adapters.
     */
    private int PhotoWidth;
    /**
     * Gap between cells, also passed to the grid adapters.
     */
    private int viewPadding;

    public StickerNewEditContainerView(final Context context) {
        super(context);
        initializeView(context);
    }

    public StickerNewEditContainerView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initializeView(context);
    }

    public StickerNewEditContainerView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        initializeView(context);
    }

    /**
     * Initialize view.
     *
     * @param context the context
     */
    private void initializeView(final Context context) {
        final LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Inflating into this view attaches the children, so the findViewById calls below can
        // resolve them.
        layoutInflater.inflate(R.layout.component_sticker_new_edit, this);
        bubble_edit_layout_rv = (RecyclerView) findViewById(R.id.bubble_edit_layout_rv);
        frame_edit_layout_rv = (RecyclerView) findViewById(R.id.frame_edit_layout_rv);
        sticker_viewpager = (ViewPager) findViewById(R.id.sticker_viewpager);
        sticker_state_layout_rl = findViewById(R.id.sticker_state_layout_rl);
        sticker_manage_layout_rl = findViewById(R.id.sticker_manage_layout_rl);
        slogan_panel_sev = (SloganEditorView) findViewById(R.id.slogan_panel_sev);
        sticker_dotview = (StickerEditDotView) findViewById(R.id.sticker_dotview);
        sticker_tab_snetgv = (StickerNewEditTabGroupView) findViewById(R.id.sticker_tab_snetgv);
        FontsUtil.applyAMediumFont(getContext(), sticker_manage_layout_rl);
        sticker_manage_layout_rl.setOnTouchListener(ColorFilterUtil.TouchFocusChange());
        sticker_manage_layout_rl.setOnClickListener(this);

        int screenWidth = DensityUtil.getMetricsWidth(getContext());
        int ScreenHeight = DensityUtil.getMetricsHeight(getContext());
        int navHeight = DensityUtil.getEditNavHeight();
        int statusHeight = DensityUtil.getEditStatusHeight();
        int bottomTabHeight = DensityUtil.getEditBottomTabHeight();
        viewPadding = DensityUtil.getLayoutScaleValue(10.0f);

        // Height left below the square photo, the navigation bar and the bottom tabs. It holds a
        // status band and two rows of cells. If the screen is 1080x1920, nav is 120, bottom tabs
        // are 150, status is 90 and the gap is 10: EditHeight = 570 and PhotoWidth = (570-90-20)/2
        // = 230.
        int EditHeight = ScreenHeight - screenWidth - navHeight - bottomTabHeight;
        PhotoWidth = (EditHeight - statusHeight - viewPadding * 2) / 2;

        // Centres four cells and three gaps horizontally. With the numbers above this is
        // (1080-920-30)/2 = 65 on each side.
        int LeftRightPadding = (screenWidth - PhotoWidth * 4 - viewPadding * 3) / 2;
        // The top padding is the status height less half a gap, so the grid starts below the band
        // where the state bar sits in the sticker tab.
        bubble_edit_layout_rv.setPadding(LeftRightPadding - viewPadding / 2, statusHeight - viewPadding / 2, LeftRightPadding - viewPadding / 2, viewPadding / 2);
        frame_edit_layout_rv.setPadding(LeftRightPadding - viewPadding / 2, statusHeight - viewPadding / 2, LeftRightPadding - viewPadding / 2, viewPadding / 2);
        sticker_tab_snetgv.getLayoutParams().height = bottomTabHeight;
        RelativeLayout.LayoutParams sticker_state_layout_rl_params = (RelativeLayout.LayoutParams) sticker_state_layout_rl.getLayoutParams();
        sticker_state_layout_rl_params.height = statusHeight;
        // The state bar gets the status-band height and the same side inset as the grids, so its
        // edges line up with the cells.
        sticker_state_layout_rl_params.setMargins(LeftRightPadding, 0, LeftRightPadding, 0);
    }

    /**
     * Initialize data.
     *
     * @param listener the listener
     */
    public void initializeData(final OnStickerTabClickListener listener, OnSloganItemClickListener onSloganItemClickListener, boolean isScrollLastRight, int defaultSelectedTabIndex) {
        // isScrollLastRight opens the pager on its last page. defaultSelectedTabIndex picks both
        // the visible area and the highlighted tab, using the indices of notifyDataChanged.
        slogan_panel_sev.setOnSloganItemClickListener(onSloganItemClickListener);

        onStickerTabClickListener = listener;
        adapter = new StickerSmallPagerAdapter();
        sticker_viewpager.setAdapter(adapter);
        // Keeps one built page on each side of the current one.
        sticker_viewpager.setOffscreenPageLimit(1);
        sticker_viewpager.addOnPageChangeListener(this);
        if (isScrollLastRight) {
            // The last index is count-1; for example, 20 stickers make 3 pages, so the pager opens
            // on index 2. The else branch calls onPageSelected(0) directly so that the dots are
            // drawn for the first page.
            sticker_viewpager.setCurrentItem(adapter.getCount() - 1);
        } else {
            onPageSelected(0);
        }

        // Shows the content area for the default tab before the tab group highlights the same
        // index.
        notifyDataChanged(defaultSelectedTabIndex);
        sticker_tab_snetgv.initializeData(this, defaultSelectedTabIndex);

        //Bubble
        bubble_edit_layout_rv.setLayoutManager(new GridLayoutManager(getContext(), 4, GridLayoutManager.VERTICAL, false));
        // Starts empty. The background thread below fills it, and the adapter is refreshed
        // afterwards.
        final List<StickerEditEntity> bubbleStickerEditEntityList = new ArrayList<>();
        final StickerEditRecyclerAdapter bubbleStickerEditRecyclerAdapter = new StickerEditRecyclerAdapter((Activity) getContext(), bubbleStickerEditEntityList, false, PhotoWidth, viewPadding);
        bubbleStickerEditRecyclerAdapter.setOnStickerTabClickListener(this);
        bubble_edit_layout_rv.setAdapter(bubbleStickerEditRecyclerAdapter);

        //Frame
        frame_edit_layout_rv.setLayoutManager(new GridLayoutManager(getContext(), 4, GridLayoutManager.VERTICAL, false));
        // The frame grid reads its list straight from the FrameStickerEntityManager singleton and
        // passes true where the bubble grid passes false.
        frameStickerEditRecyclerAdapter = new StickerEditRecyclerAdapter((Activity) getContext(), FrameStickerEntityManager.getInstance().getStickerEditEntityList(), true, PhotoWidth, viewPadding);
        frameStickerEditRecyclerAdapter.setOnStickerTabClickListener(this);
        frame_edit_layout_rv.setAdapter(frameStickerEditRecyclerAdapter);

        // Off the main thread, finds the first sticker addon description with default_bubble == 1,
        // reads its data file into a ForkFile, and adds up to eight preview paths of the form
        // "<cache>/<index>.png". Nothing happens if no description is marked.
        new Thread(() -> {
            //气泡特殊处理
            LocalBean bubbleLocalBean = null;
            List<LocalBean> localBeanList = AddonManager.descriptionsWithAddonType("stickers");
            for (LocalBean localBean : localBeanList) {
                if (TextUtil.isValidate(localBean) && localBean.default_bubble == 1) {
                    bubbleLocalBean = localBean;
                    break;
                }
            }

            if (TextUtil.isValidate(bubbleLocalBean)) {
                final String cachedScreenshotsPath = AddonManager.directoryPathForAddonCacheWithType("stickers", bubbleLocalBean.packages);
                String destination = AddonManager.pathForAddonDataType("stickers", bubbleLocalBean.packages);

                ForkFile forkFile = null;
                File f = new File(destination);

                if (f.exists()) {
                    byte[] data = FileUtil.File2byte(f);
                    // The ForkFile is built only when the data file exists on disk, and it takes
                    // the addon's hash along with the value 2.
                    forkFile = new ForkFile(data, bubbleLocalBean.hash, 2);
                }

                if (TextUtil.isValidate(forkFile)) {
                    // Caps the previews at eight: 12 entries give 8, and 5 give 5.
                    int count = forkFile.count() > 8 ? 8 : forkFile.count();
                    for (int index = 0; index < count; ++index) {
                        String path = String.format("%1$s/%2$d.png", cachedScreenshotsPath, index);
                        bubbleStickerEditEntityList.add(new StickerEditEntity(path, bubbleLocalBean));
                    }
                }

                // Called even when the data file was missing, in which case the adapter receives
                // null.
                bubbleStickerEditRecyclerAdapter.setForkFile(forkFile);
                // The refresh is posted to the main looper because RecyclerView updates have to
                // run on the UI thread.
                new Handler(Looper.getMainLooper()).post(bubbleStickerEditRecyclerAdapter::notifyDataSetChanged);
            }
        }).start();
    }

    /**
     * Hides all five areas, then shows only the one for the index: 1 is bubbles, 2 is frames, 3 is
     * the sticker pager with its state bar, and 4 is the slogan editor. Index 0 or any other value
     * leaves everything hidden, which the filter tab relies on.
     */
    public void notifyDataChanged(int selectedIndex) {
        bubble_edit_layout_rv.setVisibility(View.GONE);
        frame_edit_layout_rv.setVisibility(View.GONE);
        sticker_viewpager.setVisibility(View.GONE);
        sticker_state_layout_rl.setVisibility(View.GONE);
        slogan_panel_sev.setVisibility(View.GONE);
        switch (selectedIndex) {
            case 1:
                bubble_edit_layout_rv.setVisibility(View.VISIBLE);
                break;
            case 2:
                frame_edit_layout_rv.setVisibility(View.VISIBLE);
                break;
            case 3:
                sticker_viewpager.setVisibility(View.VISIBLE);
                sticker_state_layout_rl.setVisibility(View.VISIBLE);
                break;
            case 4:
                slogan_panel_sev.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Selects a tab from code. It updates the content and the tab highlight, and tells the
     * listener that the filter area is GONE, without calling that tab's own click callback.
     */
    public void selectTab(int selectedIndex) {
        notifyDataChanged(selectedIndex);
        sticker_tab_snetgv.notifyDataChanged(selectedIndex);
        if(onStickerTabClickListener != null){
            onStickerTabClickListener.onFilterTabClick(null, View.GONE);
        }
    }

    /**
     * Does nothing before initializeData, since the frame adapter does not exist yet.
     */
    public void setFrameID(int frameID) {
        if (frameStickerEditRecyclerAdapter != null) {
            frameStickerEditRecyclerAdapter.setFrameID(frameID);
        }
    }

    /**
     * Resets to the first sticker page and the sticker tab (3). The listener gets the same two
     * calls that a user click on the sticker tab produces, with a null view.
     */
    public void defaultTab() {
        sticker_viewpager.setCurrentItem(0);
        notifyDataChanged(3);
        sticker_tab_snetgv.notifyDataChanged(3);
        if (onStickerTabClickListener != null) {
            onStickerTabClickListener.onFilterTabClick(null, View.GONE);
            onStickerTabClickListener.onStickerTabClick(null);
        }
    }

    /**
     * Reloads the entity data, then sets a fresh adapter. Every page is rebuilt from the manager,
     * and the dots are reset to page 0 because a new adapter starts there.
     */
    public void stickerDeleteOrSort(StickerDeleteOrSortEvent event) {
        StickerEntityManager.getInstance().initializeData();
        adapter.notifyDataSetChanged();
        adapter = new StickerSmallPagerAdapter();
        sticker_viewpager.setAdapter(adapter);
        sticker_dotview.notifyDataChanged(0, adapter.getCount());
    }

    /**
     * Group indices 0 to 6 map to page 0. From 7 onward, eight groups share each page: index 7
     * gives (0)/8+1 = page 1, 14 gives 7/8+1 = 1, and 15 gives 8/8+1 = 2.
     */
    public void upDownPage(UpDownPageEvent event) {
        int groupIndex = event.getGroupIndex();
        if (!TextUtil.isNull(sticker_viewpager) && !TextUtil.isNull(sticker_viewpager.getAdapter())) {
            if (groupIndex < 7) {
                if (sticker_viewpager.getAdapter().getCount() >= 0) {
                    sticker_viewpager.setCurrentItem(0, true);
                }
            } else {
                int currentIndex = (groupIndex - 7) / 8 + 1;
                // Jumps only when the page count is at least the computed page, and the scroll is
                // animated.
                if (sticker_viewpager.getAdapter().getCount() >= currentIndex) {
                    sticker_viewpager.setCurrentItem(currentIndex, true);
                }
            }
        }
    }

    /**
     * Handles a store request to download a sticker addon. The package is recorded first, so a
     * later event for the same package is ignored even if that download fails.
     */
    public void downloadStickerAddonMessage(final DownloadStickerAddonMessageEvent event) {
        if (event.getAddonsBean() != null) {
            final LocalBean localBean = event.getAddonsBean().localBean;
            if (!TextUtil.isNull(localBean)) {
                if (mStickerPackageSparseArray.indexOfValue(localBean.packages) == -1) {
                    mStickerPackageSparseArray.put(localBean.addon_id, localBean.packages);

                    // Builds the entity on a background thread from the addon's localized name,
                    // short text, description and background colour.
                    new Thread(() -> {
                        final StickerEntity stickerEntity = new StickerEntity();
                        stickerEntity.localBean = localBean;
                        stickerEntity.id = localBean.addon_id;
                        stickerEntity.stickerPackageType = StickerPackageType.Custom;
                        stickerEntity.packages = localBean.packages;
                        stickerEntity.stickerName = AddonLanguageUtil.getName(localBean);
                        stickerEntity.stickerShort = AddonLanguageUtil.getShort(localBean);
                        stickerEntity.description = AddonLanguageUtil.getDescription(localBean);
                        stickerEntity.backgroudColor = StoreViewController.getBackgroudColor(localBean.background);
                        // Starts as failed, and only onSuccess in download clears the flag. An
                        // interrupted download therefore stays marked as failed.
                        stickerEntity.isDownloadFailed = true;
                        // Skips everything when the manager already holds this package. Otherwise
                        // it registers the description, adds the entity and rebuilds the pager on
                        // the main thread, then starts the download.
                        if (!StickerEntityManager.getInstance().hasStickerEntityWithPackage(localBean.packages)) {
                            AddonManager.descriptionsWithAddonTypeAddAddon("stickers", localBean);
                            new Handler(Looper.getMainLooper()).post(() -> {
                                StickerEntityManager.getInstance().addStickerEntity(stickerEntity);
                                adapter.notifyDataSetChanged();
                                adapter = new StickerSmallPagerAdapter();
                                sticker_viewpager.setAdapter(adapter);
                            });
                            download(stickerEntity, event.getAddonsBean());
                        }
                    }).start();
                }
            }
        }
    }

    /**
     * Only events of type "Download" restart a download; the stage events that download itself
     * posts carry other types and are ignored here. The addons bean is null on this path, so
     * progress messages go out with a null bean.
     */
    public void updateStickerProgressView(UpdateStickerProgressViewEvent event) {
        if (TextUtil.isValidate(event)) {
            if (TextUtil.isValidate(event.getStickerEntity())) {
                if (event.getUpdateType().equals("Download")) {
                    download(event.getStickerEntity(), null);
                }
            }
        }
    }

    /**
     * Refreshes the existing pages without replacing the adapter.
     */
    public void stickerEditTabNotifyData(StickerDataNotifyEvent event) {
        if (TextUtil.isValidate(adapter))
            adapter.notifyDataSetChanged();
    }

    class StickerSmallPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Page count is the ceiling of entities over eight: 16 gives 2, 17 gives 2+1 = 3, and
            // 0 gives no pages.
            int stickerpackageSize = StickerEntityManager.getInstance().getTotalEntityCount();
            return  (stickerpackageSize / 8) + (((stickerpackageSize % 8) > 0 ? 1 : 0));
        }

        @Override
        public boolean isViewFromObject(View v, Object obj) {
            return v == obj;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page is a fresh grid, told its page index and given this view as the click
            // listener together with the current sticker descriptions. Pages are not reused.
            StickerGridLayout stickerGridLayout = new StickerGridLayout(getContext());
            stickerGridLayout.initializeData(position, StickerNewEditContainerView.this, NewStickerManager.descriptions());
            container.addView(stickerGridLayout);
            return stickerGridLayout;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page's view so that the pager can discard it.
            container.removeView((View) object);
        }
    }

    @Override
    public void onFilterTabClick(View view, int visible) {
        // Index 0 hides every content area. The visibility value goes to the listener unchanged.
        notifyDataChanged(0);
        if (onStickerTabClickListener != null) {
            onStickerTabClickListener.onFilterTabClick(view, visible);
        }
    }

    @Override
    public void onBubbleTabClick(View view) {
        // Each content tab first tells the listener that the filter area is GONE, then calls its
        // own callback. The same order is used for frames, stickers and slogans below.
        notifyDataChanged(1);
        if (onStickerTabClickListener != null) {
            onStickerTabClickListener.onFilterTabClick(view, View.GONE);
            onStickerTabClickListener.onBubbleTabClick(view);
        }
    }

    @Override
    public void onFrameTabClick(View view) {
        notifyDataChanged(2);
        if (onStickerTabClickListener != null) {
            onStickerTabClickListener.onFilterTabClick(view, View.GONE);
            onStickerTabClickListener.onFrameTabClick(view);
        }
    }

    @Override
    public void onStickerTabClick(View view) {
        notifyDataChanged(3);
        if (onStickerTabClickListener != null) {
            onStickerTabClickListener.onFilterTabClick(view, View.GONE);
            onStickerTabClickListener.onStickerTabClick(view);
        }
    }

    @Override
    public void onSloganTabClick(View view) {
        notifyDataChanged(4);
        if (onStickerTabClickListener != null) {
            onStickerTabClickListener.onFilterTabClick(view, View.GONE);
            onStickerTabClickListener.onSloganTabClick(view);
        }
    }

    @Override
    public void onForkStoreClick(View view) {
        // Store and manager clicks change no visible area here and are only forwarded.
        if (onStickerTabClickListener != null) {
            onStickerTabClickListener.onForkStoreClick(view);
        }
    }

    @Override
    public void onStickerManagerClick(View view) {
        if (onStickerTabClickListener != null) {
            onStickerTabClickListener.onStickerManagerClick(view);
        }
    }

    @Override
    public void onSingleBubbleClick(LocalBean localBean, ForkFile forkFile, int bubble_id) {
        // Item clicks from the grids and pages are passed straight through with their arguments
        // unchanged.
        if (onStickerTabClickListener != null) {
            onStickerTabClickListener.onSingleBubbleClick(localBean, forkFile, bubble_id);
        }
    }

    @Override
    public void onSingleFrameClick(LocalBean localBean) {
        if (onStickerTabClickListener != null) {
            onStickerTabClickListener.onSingleFrameClick(localBean);
        }
    }

    @Override
    public void onSingleStickerPackageClick(LocalBean localBean) {
        if (onStickerTabClickListener != null) {
            onStickerTabClickListener.onSingleStickerPackageClick(localBean);
        }
    }

    public void onClick(View v) {
        switch (v.getId()) {
            // The manage button raises the same callback as onStickerManagerClick.
            case R.id.sticker_manage_layout_rl:
                if (onStickerTabClickListener != null) {
                    onStickerTabClickListener.onStickerManagerClick(v);
                }
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Moves the dot indicator to the new page, using the current adapter's page count as the
        // dot total.
        sticker_dotview.notifyDataChanged(position, adapter.getCount());
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Starts the addon download and turns each callback into EventBus posts.
     * UpdateStickerProgressViewEvent names the stage, and UpdateDownloadProgressMessageEvent
     * carries addon_id and a percentage. One UpdateProgressBean is reused across all callbacks of
     * this download.
     */
    public void download(final StickerEntity stickerEntity, final AddonsBean addonsBean) {
        if (!TextUtil.isNull(stickerEntity)) {
            final LocalBean localBean = stickerEntity.localBean;
            final UpdateProgressBean updateProgressBean = new UpdateProgressBean();
            AddonManager.downloadAddon(localBean, AddonManager.THUMBNAIL_SIZES, DensityUtil.previewStickerWidth(), new IDownloadCallback() {
                @Override
                public void onStart() {
                    super.onStart();
                    StickerEntityManager.getInstance().setIsDownloading(localBean.packages, true);
                    EventBus.getDefault().post(new UpdateStickerProgressViewEvent(stickerEntity, "onStart"));
                }

                @Override
                public void onImageSuccess(String filePath, Response response, byte[] data) {
                    super.onImageSuccess(filePath, response, data);
                    EventBus.getDefault().post(new UpdateStickerProgressViewEvent(stickerEntity, "onImageSuccess"));
                }

                @Override
                public void onImageFailure(Request request, Exception e) {
                    super.onImageFailure(request, e);
                    EventBus.getDefault().post(new UpdateStickerProgressViewEvent(stickerEntity, "onImageFailure"));
                }

                @Override
                public void onProgress(long downByteCount, long totalByteCount) {
                    super.onProgress(downByteCount, totalByteCount);
                    // For example, 512 of 2048 bytes gives 25.0. The int field truncates, so 99.6
                    // becomes 99. Messages for exactly 100 are left to onSuccess, which always
                    // sends 100.
                    float percentage = downByteCount * 100.0f / totalByteCount;
                    updateProgressBean.addon_id = localBean.addon_id;
                    updateProgressBean.percentage = (int) percentage;
                    EventBus.getDefault().post(new UpdateStickerProgressViewEvent(stickerEntity, "onProgress", percentage));
                    if (percentage != 100) {
                        EventBus.getDefault().post(new UpdateDownloadProgressMessageEvent(updateProgressBean, addonsBean));
                    }
                }

                @Override
                public void onSuccess(String filePath, Response response, byte[] data) {
                    updateProgressBean.addon_id = localBean.addon_id;
                    updateProgressBean.percentage = 100;
                    EventBus.getDefault().post(new UpdateDownloadProgressMessageEvent(updateProgressBean, addonsBean));
                    // Clears the failed flag set when the entity was created, then ends the
                    // downloading state, and only after that posts onSuccess.
                    StickerEntityManager.getInstance().setIsDownloadFailed(stickerEntity.packages, false);
                    StickerEntityManager.getInstance().setIsDownloading(localBean.packages, false);
                    EventBus.getDefault().post(new UpdateStickerProgressViewEvent(stickerEntity, "onSuccess"));
                }

                @Override
                public void onFailure(Request request, Exception e) {
                    // Failure leaves the failed flag as it was and reports 0 percent for this
                    // addon.
                    StickerEntityManager.getInstance().setIsDownloading(localBean.packages, false);
                    EventBus.getDefault().post(new UpdateStickerProgressViewEvent(stickerEntity, "onFailure"));
                    updateProgressBean.addon_id = localBean.addon_id;
                    updateProgressBean.percentage = 0;
                    EventBus.getDefault().post(new UpdateDownloadProgressMessageEvent(updateProgressBean, addonsBean));
                }
            });
        }
    }

    /**
     * Gives callers the slogan editor so they can work with it directly.
     */
    public SloganEditorView getSloganPanelView(){
        return slogan_panel_sev;
    }
}
