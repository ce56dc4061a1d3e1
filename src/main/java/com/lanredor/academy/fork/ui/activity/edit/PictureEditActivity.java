package com.lanredor.academy.fork.ui.activity.edit;

import android.animation.PropertyValuesHolder;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.almeros.android.multitouch.MoveGestureDetector;
import com.almeros.android.multitouch.RotateGestureDetector;
import com.lanredor.academy.fork.App;
import com.lanredor.academy.fork.R;
import com.lanredor.academy.fork.bean.addons.FilterBean;
import com.lanredor.academy.fork.bean.addons.LocalBean;
import com.lanredor.academy.fork.bean.styleText.LayerBean;
import com.lanredor.academy.fork.bean.styleText.StructureBean;
import com.lanredor.academy.fork.bean.styleText.ThemeBean;
import com.lanredor.academy.fork.bean.tag.TagNameBean;
import com.lanredor.academy.fork.bean.timeline.TimelineBean;
import com.lanredor.academy.fork.controller.TagController;
import com.lanredor.academy.fork.core.CanvasPack;
import com.lanredor.academy.fork.core.StickerData;
import com.lanredor.academy.fork.core.filter.FilterComponent;
import com.lanredor.academy.fork.core.filter.FilterInfoData;
import com.lanredor.academy.fork.core.manager.AddonManager;
import com.lanredor.academy.fork.custom.AMediumTextView;
import com.lanredor.academy.fork.custom.VectorCanvas;
import com.lanredor.academy.fork.http.params.PhotoParams;
import com.lanredor.academy.fork.model.Core;
import com.lanredor.academy.fork.model.Drawing;
import com.lanredor.academy.fork.model.ForkFile;
import com.lanredor.academy.fork.support.callbacks.IControllerCallback;
import com.lanredor.academy.fork.support.callbacks.IVectorCanvasCallback;
import com.lanredor.academy.fork.support.error.ErrorMsgUtil;
import com.lanredor.academy.fork.support.events.CanvasPackListEvent;
import com.lanredor.academy.fork.support.events.DownloadStickerAddonMessageEvent;
import com.lanredor.academy.fork.support.events.DraftSaveEvent;
import com.lanredor.academy.fork.support.events.FinishActivityMessageEvent;
import com.lanredor.academy.fork.support.events.StickerClickEvent;
import com.lanredor.academy.fork.support.events.StickerDataNotifyEvent;
import com.lanredor.academy.fork.support.events.StickerDeleteOrSortEvent;
import com.lanredor.academy.fork.support.events.StickerTextInputFragmentEvent;
import com.lanredor.academy.fork.support.events.StickerUseClickEvent;
import com.lanredor.academy.fork.support.events.StoryDataListEvent;
import com.lanredor.academy.fork.support.events.UpDownPageEvent;
import com.lanredor.academy.fork.support.events.UpdateStickerProgressViewEvent;
import com.lanredor.academy.fork.support.interfaces.OnSloganItemClickListener;
import com.lanredor.academy.fork.support.manager.DraftManager;
import com.lanredor.academy.fork.support.provider.Filter.FilterData;
import com.lanredor.academy.fork.support.provider.Filter.FilterDataProvider;
import com.lanredor.academy.fork.support.provider.Story.StoryData;
import com.lanredor.academy.fork.support.provider.Story.StoryDataProvider;
import com.lanredor.academy.fork.support.thread.PriorityRunnable;
import com.lanredor.academy.fork.support.thread.PriorityThreadPoolManager;
import com.lanredor.academy.fork.support.utils.BitmapUtil;
import com.lanredor.academy.fork.support.utils.ColorFilterUtil;
import com.lanredor.academy.fork.support.utils.DensityUtil;
import com.lanredor.academy.fork.support.utils.FileUtil;
import com.lanredor.academy.fork.support.utils.FontsUtil;
import com.lanredor.academy.fork.support.utils.ImageUtil;
import com.lanredor.academy.fork.support.utils.IntentUtil;
import com.lanredor.academy.fork.support.utils.PatternUtil;
import com.lanredor.academy.fork.support.utils.TextUtil;
import com.lanredor.academy.fork.support.utils.TintColorUtil;
import com.lanredor.academy.fork.support.utils.ViewUtil;
import com.lanredor.academy.fork.ui.adapter.FilterCardRecyclerAdapter;
import com.lanredor.academy.fork.ui.adapter.StoryPreviewNavAdapter;
import com.lanredor.academy.fork.ui.adapter.entities.StickerEditEntity;
import com.lanredor.academy.fork.ui.base.BaseActivity;
import com.lanredor.academy.fork.ui.fragment.edit.StickerPageFragment;
import com.lanredor.academy.fork.widgets.AppMessage.AppMessage;
import com.lanredor.academy.fork.widgets.CircularProgressBar.CircularProgressBar;
import com.lanredor.academy.fork.widgets.CircularProgressBar.RoundProgressBar;
import com.lanredor.academy.fork.widgets.IOSDialog.IOSAlertDialog;
import com.lanredor.academy.fork.widgets.IOSDialog.StoryAddPhotoDialog;
import com.lanredor.academy.fork.widgets.YellowFrame.OnSelectionViewClickListener;
import com.lanredor.academy.fork.widgets.YellowFrame.SelectionView;
import com.lanredor.academy.fork.widgets.YellowFrame.StickerElement;
import com.lanredor.academy.fork.widgets.newEdit.FrameStickerEntityManager;
import com.lanredor.academy.fork.widgets.newEdit.MoreEditorView;
import com.lanredor.academy.fork.widgets.newEdit.OnStickerTabClickListener;
import com.lanredor.academy.fork.widgets.newEdit.StickerEntityManager;
import com.lanredor.academy.fork.widgets.newEdit.StickerNewEditContainerView;
import com.lanredor.academy.fork.widgets.popup.StorySortPopupWindow;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.DraweeHolder;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.CloseableStaticBitmap;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements the sticker tab, selection, canvas, filter card, story strip, sort popup and slogan
 * callbacks itself, so every adapter or view wired up in initializeData and initializeViews gets
 * this activity as its listener; the same object is registered on EventBus in setContentView and
 * unregistered first thing in onDestroy.
 */
public class PictureEditActivity extends BaseActivity implements OnStickerTabClickListener,
        OnSelectionViewClickListener, IVectorCanvasCallback,
        FilterCardRecyclerAdapter.IFilterClickListener,
        StoryPreviewNavAdapter.IStoryPreviewClickListener,
        StorySortPopupWindow.IStorySortListener,
        OnSloganItemClickListener {

    public static final String TAG = PictureEditActivity.class.getSimpleName();

    public static final String IsScrollLastRight = "is_scroll_last_right";
    public static final String BeforeActivity = "picture_edit_activity";
    public static final String BeforeForkActivity = "fork_activity";

    /**
     * Key under which a LocalBean arrives, both in the launch bundle read by getIntentData and in
     * the result data read by onActivityResult.
     */
    public static final String LocalBeanBundle = "local_bean_bundle";

    /**
     * Read once when the class loads; the nav height, the 10 dp unit and the filter padding all
     * scale by this factor and are not re-read later.
     */
    private static final double CurrentLayoutScale = DensityUtil.getLayoutScale();

    /**
     * Of these codes, onActivityResult checks only CaptureRequestCode; its other branch matches
     * the literal 22.
     */
    public static final int StorySortRequestCode = 52;
    public static final int CaptureRequestCode = 53;
    public static final int AlbumRequestCode = 54;

    /**
     * Screen width in pixels, cached in setContentView; it drives the half-width opening covers,
     * the loader and retry offsets, the seek bar margins and the opening slide distance.
     */
    int mScreenWidth;

    /**
     * Launch origin and previous screen as passed in the intent; later code calls equals on both
     * strings, so both must be present whenever the intent is valid.
     */
    private String mActivityFrom;
    private String mActivityBefore;

    /**
     * Backs the filter strip; finalViewHandler replaces its whole content with freshly built
     * previews each time a page finishes loading.
     */
    FilterDataProvider mFilterDataProvider;
    /**
     * Holds every story page plus the trailing add entry appended in initializeData; its pinned
     * index marks the page shown on the canvas.
     */
    StoryDataProvider mStoryDataProvider;
    StoryPreviewNavAdapter mStoryPriviewNavAdapter;
    LinearLayoutManager mStoryPriviewNavLayoutManager;

    /**
     * Created lazily by showStorySortPopupWindow, which handleCore calls on every page load, so it
     * exists once the first load has run.
     */
    StorySortPopupWindow mStorySortPopupWindow;

    LinearLayoutManager mFilterListLayoutManager;
    FilterCardRecyclerAdapter mFilterCardRecyclerAdapter;
    /**
     * Cache of parsed filter files keyed by their path on disk, filled by initFilter and the
     * preview loop in finalViewHandler so a filter already parsed is not read from disk again.
     */
    Map<String, FilterInfoData> mFilterDataMap;

    /**
     * The page being edited; canvas, filter and frame changes write into this object, and it is
     * replaced whenever another page is selected, added or copied.
     */
    StoryData mCurrentStoryData;

    /**
     * Preset effect images for FilterComponent, loaded on first need and cleared in onDestroy.
     */
    private Map<String, Object> filterPresetImages;
    /**
     * Filter descriptions loaded once by handlerFilterBean; null until the first page load reaches
     * its filter step.
     */
    private List<FilterBean> filterBeanList;

    /**
     * Sticker data from the launch intent; initPhotoHandler adds it to the first page when it
     * carries a ForkFile.
     */
    private StickerData mStickerData;
    /**
     * Set only when the screen is opened from a home fork; its picture URL and its htwo and hone
     * fields feed the forked image download and decoding.
     */
    private TimelineBean mTimelineBean;
    /**
     * Sticker package to open on arrival; when it is not downloaded yet, the screen waits for an
     * onSuccess progress event naming the same package.
     */
    private LocalBean mLocalBean;
    private String mDefaultTagName;
    /**
     * Recommended tags fetched in initializeViews and forwarded to the publish screen; created as
     * an ArrayList so goToPublish can cast it for the bundle.
     */
    private List<TagNameBean> mUserRecommendTagNameTag;

    /**
     * Dark cover over the image while it loads; UpDownAlphaOpenAnimation fades it away, while the
     * camera and crop paths hide it at once and use the split covers instead.
     */
    @InjectView(R.id.black_view)
    View black_view;
    @InjectView(R.id.image_edit_layout_rl)
    View image_edit_layout_rl;
    @InjectView(R.id.original_photo_iv)
    ImageView original_photo_iv;
    /**
     * Blurred preview shown while a page is switched, copied or downloaded; BlurAlphaOpenAnimation
     * fades it out and restores its alpha for the next use.
     */
    @InjectView(R.id.blur_iv)
    ImageView blur_iv;
    /**
     * Cross-fade pair: setFilterPhotoBitmap puts the previous look on the old view and fades it
     * out while the new view shows the freshly filtered bitmap.
     */
    @InjectView(R.id.old_filter_photo_iv)
    ImageView old_filter_photo_iv;
    @InjectView(R.id.new_filter_photo_iv)
    ImageView new_filter_photo_iv;
    /**
     * Shows the page's frame image by file URI, set both on page load and when a frame is picked.
     */
    @InjectView(R.id.frame_iv)
    ImageView frame_iv;
    @InjectView(R.id.back_iv)
    ImageView back_iv;
    @InjectView(R.id.next_amtv)
    AMediumTextView next_amtv;
    /**
     * Shown by the download failure handlers; tapping it restarts the pinned page's pack download.
     */
    @InjectView(R.id.retry_iv)
    ImageView retry_iv;

    @InjectView(R.id.sticker_new_edit_panel_secv)
    StickerNewEditContainerView sticker_new_edit_panel_secv;
    @InjectView(R.id.editor_more_mev)
    MoreEditorView editor_more_mev;

    @InjectView(R.id.filter_list_recyclerview)
    RecyclerView filter_list_recyclerview;
    @InjectView(R.id.story_preview_nav_rv)
    RecyclerView story_preview_nav_rv;
    /**
     * Filter strength slider on a 0 to 100 scale, mapped to the filtered view's alpha and the
     * page's strength.
     */
    @InjectView(R.id.photo_alpha_sb)
    SeekBar photo_alpha_sb;

    /**
     * Outline and handle overlay for the selected layer, positioned from the canvas bound
     * callback.
     */
    @InjectView(R.id.selection_view)
    SelectionView selection_view;
    /**
     * Opening progress ring; initFilter and finalViewHandler step it through 92, 94, 96, 98 and
     * 100.
     */
    @InjectView(R.id.loading_cpb)
    RoundProgressBar loading_cpb;
    /**
     * Renders and edits the page's sticker and text layers; each touch reaches it after the
     * gesture detectors have seen it.
     */
    @InjectView(R.id.vector_canvas)
    VectorCanvas vector_canvas;

    /**
     * Small spinner shown during a page switch, hidden together with blur_iv.
     */
    @InjectView(R.id.change_story_loading_cpb)
    CircularProgressBar change_story_loading_cpb;

    @InjectView(R.id.story_preview_nav_rl)
    View story_preview_nav_rl;
    @InjectView(R.id.back_gradient_view)
    View back_gradient_view;
    @InjectView(R.id.handle_root_layout_rl)
    View handle_root_layout_rl;

    @InjectView(R.id.story_preview_sort_fl)
    View story_preview_sort_fl;
    @InjectView(R.id.story_sort_iv)
    ImageView story_sort_iv;

    /**
     * Split covers for the opening animation, each half the screen width tall, sliding apart when
     * the camera or crop screen opened this one.
     */
    @InjectView(R.id.up_view)
    View up_view;
    @InjectView(R.id.down_view)
    View down_view;

    /**
     * Cover that fades from 0.7 alpha to 0 and is set gone at the end of the alpha opening
     * animation.
     */
    @InjectView(R.id.not_click_view)
    View not_click_view;

    /**
     * Flash overlay; addStickerWhiteViewAnimation fades it from 0.2 to 0 alpha in 100 ms with a
     * linear interpolator whenever a sticker lands.
     */
    @InjectView(R.id.white_view)
    View white_view;

    /**
     * Debounce flag, set while a sticker page fragment is being opened and cleared 500 ms later,
     * so rapid taps open only one fragment.
     */
    private boolean isShowStickerPageFragment = false;
    /**
     * Set while a page copy is in progress; handleCore and refreshStoryPreview skip adapter
     * refreshes meanwhile, and finalViewHandler clears it and refreshes the strip once the copy is
     * loaded.
     */
    private boolean isAddDuplicateDone = false;

    /**
     * Pixel sizes derived once per instance; if dip2px maps 1 dp to 2 px and the layout scale is
     * 1, NavHeight is 88 and Current10Dp is 20.
     */
    private int FilterItemHeight = DensityUtil.getFilterHeight();
    private int NavHeight = DensityUtil.dip2px((float) (44 * CurrentLayoutScale));
    private int Current10Dp = DensityUtil.dip2px((float) (10 * CurrentLayoutScale));
    private int BackViewWidth = DensityUtil.dip2px(50.0F);
    private int StoryItemButtonWidth = DensityUtil.dip2px(37.0F);
    private int NextButtonAllPadding = DensityUtil.dip2px(30.0F);

    /**
     * Count of stickers added through addSticker; goBack leaves without asking while it is below 2
     * and fewer than two pages exist.
     */
    private int mAddStickerNum = 0;

    /**
     * Reads launch extras; if the intent fails TextUtil.isValidate every field stays null. The
     * bundle must be present, since its LocalBean and default tag name are read without a check,
     * and the timeline bean is read only for the home fork origin.
     */
    @Override
    protected void getIntentData() {
        Intent intent = getIntent();
        if (TextUtil.isValidate(intent)) {

            Bundle bundle = intent.getBundleExtra("bundle");
            mActivityFrom = intent.getStringExtra("activity_from");
            mActivityBefore = intent.getStringExtra("activity_before");
            mStickerData = intent.getParcelableExtra("trend_info");

            if (mActivityFrom.equals("from_home_fork")) {
                mTimelineBean = bundle.getParcelable("timeline_bean");
            }

            mLocalBean = bundle.getParcelable(PictureEditActivity.LocalBeanBundle);
            mDefaultTagName = bundle.getString("DefaultTagNameTagBundle");
        }
    }

    /**
     * Inflates and injects views before any other setup touches them, then registers on EventBus
     * so the onEvent methods below start receiving; the screen width is read here because
     * initializeViews sizes views from it.
     */
    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_picture_edit);
        ButterKnife.inject(this);
        App.RegisterEventBus(this);

        mScreenWidth = DensityUtil.getMetricsWidth(this);
    }

    /**
     * Needs mActivityFrom from getIntentData and the injected views. Providers and the filter
     * adapter are created only if still null. Pages come from a sticky StoryDataListEvent when one
     * holds a list, its first entry becoming current; otherwise one empty page is created so there
     * is always a page to edit. Sticky events are then cleared so a later opening of this screen
     * does not pick up the same list.
     */
    @Override
    protected void initializeData() {
        if (mFilterDataProvider == null) {
            mFilterDataProvider = new FilterDataProvider();
        }

        if (mStoryDataProvider == null) {
            mStoryDataProvider = new StoryDataProvider();
        }

        if (mFilterCardRecyclerAdapter == null) {
            // Card image height is the item height minus three 10 dp units of padding; handleCore
            // scales the filter preview bitmap to the same size.
            mFilterCardRecyclerAdapter = new FilterCardRecyclerAdapter(getActivity(), mFilterDataProvider, FilterItemHeight - Current10Dp * 3,//去除padding求高度
                    FilterItemHeight, Current10Dp, this);
        }

        if (mFilterDataMap == null) {

            mFilterDataMap = new HashMap<>();
        }

        if (mUserRecommendTagNameTag == null) {

            mUserRecommendTagNameTag = new ArrayList<TagNameBean>();
        }

        /**
         * 初始化选框选择器
         */
        selection_view.changeTarget(new StickerElement(0, 0, new Rect(0, 0, 0, 0)));

        StoryDataListEvent storyDataListEvent = EventBus.getDefault().getStickyEvent(StoryDataListEvent.class);
        if (TextUtil.isValidate(storyDataListEvent) && TextUtil.isValidate(storyDataListEvent.getStoryDataList())) {
            List<StoryData> eventStoryDataList = storyDataListEvent.getStoryDataList();
            mCurrentStoryData = eventStoryDataList.get(0);
            mStoryDataProvider.addAllItem(eventStoryDataList);
        } else {
            mCurrentStoryData = new StoryData();//第一次进入添加
            mStoryDataProvider.addItem(mCurrentStoryData); //一定至少有一个故事
        }

        EventBus.getDefault().removeAllStickyEvents();//清除粘性Data数据

        // Avatar, cover and home fork editing stay single-page: the add flag is turned off, which
        // also hides the sort button in initializeViews and drops the sort button width from the
        // strip math.
        if (mActivityFrom.equals("from_avatar") || mActivityFrom.equals("from_cover")) {
            mStoryDataProvider.setNeedAddStoryData(false);
        }

        if (mActivityFrom.equals("from_home_fork")) {
            mStoryDataProvider.setNeedAddStoryData(false);
        }

        // The add entry goes after all pages; then the first page is pinned as current.
        mStoryDataProvider.addItem(new StoryData(1));//添加故事按钮

        mStoryDataProvider.modifyItemPinned(0);

        mStoryPriviewNavLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        mStoryPriviewNavAdapter = new StoryPreviewNavAdapter(getActivity(), mStoryDataProvider.getList());
        mStoryPriviewNavAdapter.setStoryPreviewClickListener(this);
        // Kept disabled until BlurAlphaOpenAnimation runs at the end of the first page load, so
        // taps cannot switch pages mid-load.
        story_preview_nav_rv.setEnabled(false);//初始化状态下为不可点击
        story_preview_nav_rv.setLayoutManager(mStoryPriviewNavLayoutManager);
        story_preview_nav_rv.setAdapter(mStoryPriviewNavAdapter);
        refreshStoryPreview(false);//此方法会处理notifyDataSetChanged

        vector_canvas.setIVectorCanvasCallback(this);
        selection_view.setOnSelectionViewClickListener(this);

        editor_more_mev.setOnSelectionViewClickListener(this);

        // The detectors are built after the listener is attached, which is enough because
        // touch_listener reads them only when a touch arrives.
        image_edit_layout_rl.setOnTouchListener(touch_listener);
        mGestureDetectorCompat = new GestureDetectorCompat(this, new GestureListener());
        mScaleGestureDetector = new ScaleGestureDetector(this, new ScaleListener());
        mRotateGestureDetector = new RotateGestureDetector(this, new RotateListener());
        mMoveGestureDetector = new MoveGestureDetector(this, new MoveListener());
    }

    /**
     * Sizes the chrome, wires both lists, then picks a load path by origin: a recovered draft, a
     * local photo, or a forked image fetched over the network. It relies on initializeData having
     * built the providers and adapters.
     */
    @Override
    protected void initializeViews() {
        // Next stays disabled until finalViewHandler finishes the first page load.
        next_amtv.setEnabled(false);

        ColorFilterUtil.setDrawableColorFilterWhite(back_iv);
        ColorFilterUtil.setDrawableColorFilterWhite(retry_iv);

        back_iv.setOnTouchListener(ColorFilterUtil.TouchFocusChange());
        next_amtv.setOnTouchListener(ColorFilterUtil.TouchFocusChange());

        FontsUtil.applyAMediumFont(this, next_amtv);

        ViewUtil.setViewTopMargin(up_view, NavHeight);

        // Each cover is half the screen width tall, so together they span the square image; on a
        // 1080 px screen each is 540 px.
        ViewUtil.setViewHeight(up_view, mScreenWidth / 2);
        ViewUtil.setViewHeight(down_view, mScreenWidth / 2);

        ViewUtil.setViewHeight((ViewGroup) ButterKnife.findById(this, R.id.nav_layout_rl), NavHeight);
        RelativeLayout.LayoutParams storyLayoutParams = (RelativeLayout.LayoutParams) story_preview_nav_rl.getLayoutParams();
        // Reserves room on the right for the Next label: 30 dp of padding plus the measured width
        // of its text.
        storyLayoutParams.rightMargin = (int) (NextButtonAllPadding + next_amtv.getPaint().measureText(getString(R.string.BUTTON_NEXT)));

        ViewUtil.setImageViewHeight(back_iv, NavHeight);
        ViewUtil.setSquareViewTopmargin(image_edit_layout_rl, NavHeight);
        ViewUtil.setViewHeight((ViewGroup) ButterKnife.findById(getActivity(), R.id.filter_status_layout_rl), NavHeight);

        // Two 10 dp units above the item height leave room for the top padding set on the next
        // line.
        ViewUtil.setViewHeight(filter_list_recyclerview, FilterItemHeight + Current10Dp * 2);//需要额外+20dp的距离
        filter_list_recyclerview.setPadding(Current10Dp * 3 / 4, Current10Dp, Current10Dp * 3 / 4, 0);

        ViewGroup.MarginLayoutParams loadingParams = (ViewGroup.MarginLayoutParams) loading_cpb.getLayoutParams();
        // Centres an 80 dp ring over the square image below the nav bar; with a 1080 px screen and
        // 80 dp as 240 px the offset is NavHeight plus 420.
        loadingParams.topMargin = (NavHeight + (mScreenWidth - DensityUtil.dip2px(80.0F)) / 2);
        loading_cpb.setLayoutParams(loadingParams);

        ViewGroup.MarginLayoutParams retryParams = (ViewGroup.MarginLayoutParams) retry_iv.getLayoutParams();
        // Same centring for the 60 dp retry icon.
        retryParams.topMargin = (NavHeight + (mScreenWidth - DensityUtil.dip2px(60.0F)) / 2);
        retry_iv.setLayoutParams(retryParams);

        // Ten percent of the width on each side, 108 px on a 1080 px screen.
        int mMargin = (int) (mScreenWidth * 0.1f);

        RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) photo_alpha_sb.getLayoutParams();
        lParams.setMargins(mMargin, 0, mMargin, 0);
        photo_alpha_sb.setOnSeekBarChangeListener(filterSeekBarChangeListener);

        filter_list_recyclerview.setHasFixedSize(true);//避免无用判断
        mFilterListLayoutManager = new LinearLayoutManager(getActivity());
        mFilterListLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        filter_list_recyclerview.setLayoutManager(mFilterListLayoutManager);
        filter_list_recyclerview.setAdapter(mFilterCardRecyclerAdapter);

        story_preview_sort_fl.setOnTouchListener(ColorFilterUtil.TouchFocusChange(false));

        // Single-page modes hide the sort button from the start.
        if (!mStoryDataProvider.isNeedAddStoryData()) {
            story_preview_sort_fl.setVisibility(View.GONE);
        }

        story_preview_nav_rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The left fade shows only when the first item is not fully visible, that is, once
                // the strip has scrolled.
                if (mStoryPriviewNavLayoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
                    back_gradient_view.setVisibility(View.GONE);
                } else {
                    back_gradient_view.setVisibility(View.VISIBLE);
                }
            }
        });

        sticker_new_edit_panel_secv.initializeData(PictureEditActivity.this, this,
                false, 3);

        //Step: 初始化代码
        if (mActivityFrom.equals("from_recover")) {
            // A recovered draft rebuilds its pages in the background before anything is shown.
            initRecoverPhotoHandler();
        } else if (mActivityBefore.equals("capture_activity")
                || mActivityBefore.equals("drag_crop_image_activity")
                || mActivityBefore.equals("tag_photos_activity")
                || mActivityBefore.equals("home_tab_activity")) {
            // After the camera or crop screen the split covers replace the dark cover, so the
            // image opens with the sliding animation.
            if (mActivityBefore.equals("capture_activity")
                    || mActivityBefore.equals("drag_crop_image_activity")) {
                black_view.setVisibility(View.GONE);
                up_view.setVisibility(View.VISIBLE);
                down_view.setVisibility(View.VISIBLE);
            }
            initPhotoHandler();
        } else if (mActivityBefore.equals(BeforeForkActivity)) {
            // For a forked image, a DraweeHolder with no fade drives a Fresco request while a
            // separate decoded fetch supplies the bitmap for a blurred placeholder; the pack
            // download starts right after.
            DraweeHolder<GenericDraweeHierarchy> dh = DraweeHolder.create(new GenericDraweeHierarchyBuilder(getResources()).setFadeDuration(0).build(),
                    getActivity());
            // The request URL is the timeline's final picture URL with ImageUtil's size suffix
            // appended directly.
            final ImageRequest request = ImageRequest.fromUri(Uri.parse(String.format("%1$s%2$s",
                    mTimelineBean.final_picture_url, ImageUtil.getPhotoSize())));
            final ImagePipeline imagePipeline = Fresco.getImagePipeline();
            final DataSource<CloseableReference<CloseableImage>> dataSource = imagePipeline.fetchDecodedImage(request, getActivity());
            PipelineDraweeControllerBuilder controllerBuilder = Fresco.newDraweeControllerBuilder()
                    .setOldController(dh.getController()).setImageRequest(request);
            final DraweeController controller = controllerBuilder.setControllerListener(
                    new BaseControllerListener<ImageInfo>() {
                        @Override
                        public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim) {

                            CloseableReference<CloseableImage> imageReference = null;
                            try {
                                // Reads the decoded result of the parallel fetch; a non-static
                                // image changes nothing, and a static one whose bitmap is null
                                // shows the dark cover.
                                imageReference = dataSource.getResult();
                                if (imageReference != null) {
                                    CloseableImage image = imageReference.get();
                                    if (image != null && image instanceof CloseableStaticBitmap) {
                                        CloseableStaticBitmap closeableStaticBitmap = (CloseableStaticBitmap) image;
                                        Bitmap bitmap = closeableStaticBitmap.getUnderlyingBitmap();
                                        if (bitmap != null) {
                                            bitmap = BitmapUtil.squareScaleBitmap(bitmap, CanvasPack.PACK_PREVIEW_PICTURE_SIZE);//将图片切成预览大小
                                            blur_iv.setImageBitmap(BitmapUtil.BlurBitmap(bitmap));
                                            blur_iv.setVisibility(View.VISIBLE);
                                            black_view.setVisibility(View.GONE);
                                        } else {
                                            black_view.setVisibility(View.VISIBLE);
                                        }
                                    }
                                }
                            } finally {
                                // Releases the data source and the image reference whatever
                                // happened above, then attaches the holder.
                                dataSource.close();
                                CloseableReference.closeSafely(imageReference);
                                dh.onAttach();
                            }
                        }

                        @Override
                        public void onFailure(String id, Throwable throwable) {
                            super.onFailure(id, throwable);
                            dh.onAttach();
                        }
                    }).build();

            // Attached before the controller is set, so the holder starts its request as soon as
            // it has a controller.
            dh.onAttach();
            dh.setController(controller);

            downloadCanvasPackResource(false);
        }

        EventBus.getDefault().removeAllStickyEvents();//清除粘性Data数据

        touchShowEditTools();

        // A package passed at launch opens its sticker pages after a 1 s delay when already
        // downloaded; otherwise a Download progress event lets the panel show progress, and the
        // onSuccess event handler below opens it later.
        if (mLocalBean != null && StickerEntityManager.getInstance().hasStickerEntityWithPackage(mLocalBean.packages)) {

            if (StickerEntityManager.getInstance().isDownloadStickerEntityWithPackage(mLocalBean.packages)) {
                new Handler().postDelayed(() -> {
                    onSingleStickerPackageClick(mLocalBean);
                }, 1000);
            } else {
                EventBus.getDefault().post(new UpdateStickerProgressViewEvent(StickerEntityManager.getInstance()
                        .getStickerEntityWithPackage(mLocalBean.packages), "Download"));
            }
        }

        next_amtv.setOnClickListener(v -> next_amtv_click());

        // Fills the tag list asynchronously; if Next is pressed before it returns, the publish
        // screen gets whatever has arrived so far.
        TagController.getUserRecommendTag(new IControllerCallback<List<TagNameBean>>() {

            @Override
            public void success(List<TagNameBean> responseObject, String responseString, long pageOffset, boolean hasMore) {
                super.success(responseObject, responseString, pageOffset, hasMore);
                mUserRecommendTagNameTag.addAll(responseObject);
            }

        });

    }


    /**
     * Only user drags count: progress 65 becomes alpha 0.65 on the filtered view and the page's
     * strength, and the pack's filter is marked changed. setFilterPhotoBitmap and initFilter move
     * the thumb in code, where fromUser is false, so they leave the flag alone.
     */
    SeekBar.OnSeekBarChangeListener filterSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (fromUser) {
                float alpha = (float) progress / (float) 100;
                new_filter_photo_iv.setAlpha(alpha);
                mCurrentStoryData.setFilterStrongness(alpha);
                mCurrentStoryData.getCanvasPack().setChangeFilter(true);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    };

    /**
     * True until handleCore first runs; that first call saves the whole pack list, later calls
     * save only the current pack.
     */
    private boolean firstSaveCalled = true;
    /**
     * Set by the first Next tap to ignore repeats; cleared by onRestart or by cancelling the
     * unmodified-pictures dialog.
     */
    private boolean isClickNextView = false;

    /**
     * Returns true for every event, so the edit area consumes the whole gesture. Scale detection
     * is fed only while more than one finger is down; the rotate, tap and move detectors and then
     * the canvas see every event.
     */
    View.OnTouchListener touch_listener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            if (event.getPointerCount() > 1) {
                mScaleGestureDetector.onTouchEvent(event);
            }
            mRotateGestureDetector.onTouchEvent(event);
            mGestureDetectorCompat.onTouchEvent(event);
            mMoveGestureDetector.onTouchEvent(event);

            if (vector_canvas != null)
                vector_canvas.onTouch(event);

            return true;
        }

    };

    /**
     * Shows the spinner and the saved original at once, then hands the rebuild to the thread pool
     * with priority 9 and this activity's original bitmap.
     */
    private void initRecoverPhotoHandler() {

        change_story_loading_cpb.setVisibility(View.VISIBLE);

        final Bitmap pictureBitmap = mCurrentStoryData.getOriginalBitmap();

        original_photo_iv.setImageDrawable(new BitmapDrawable(getResources(), pictureBitmap));

        // PictureEditActivity$4 rebuilds each recovered page's drawing and previews, then sets up the
        // canvas and runs handleCore on the main thread.
        PriorityThreadPoolManager.execute(new PictureEditActivity$4(this, 9, pictureBitmap));

    }

    /**
     * Used for photos from the camera, crop, tag or home screens: prepares the page's drawing,
     * adds any launch sticker, then loads the page, with the split animation only after camera or
     * crop.
     */
    private void initPhotoHandler() {

        final Bitmap pictureBitmap = mCurrentStoryData.getOriginalBitmap();
        original_photo_iv.setImageDrawable(new BitmapDrawable(getResources(), pictureBitmap));

        initSticker();
        if (TextUtil.isValidate(mStickerData)) {
            ForkFile forkFile1 = mStickerData.getForkFile();
            if (TextUtil.isValidate(forkFile1)) {
                addSticker(forkFile1, mStickerData.getIndex());
            }
        }

        if (mActivityBefore.equals("capture_activity")
                || mActivityBefore.equals("drag_crop_image_activity")) {
            handleCoreWithUpDownOpenAnimation(pictureBitmap, true, true);
        } else {
            handleCore(pictureBitmap, true);
        }

    }


    /**
     * Gives the canvas the page's saved drawing or, for a new page, a fresh Drawing built on the
     * canvas bitmap, and marks it unchanged so simply opening a page does not count as an edit.
     */
    final void initSticker() {

        if (vector_canvas != null) {
            Drawing drawing = null;
            if (mCurrentStoryData.getDrawing() != null) {
                drawing = mCurrentStoryData.getDrawing();
            } else {
                drawing = new Drawing(vector_canvas.getBitmap());
            }
            vector_canvas.setDrawing(drawing);
            vector_canvas.setCurrentDrawingChange(false);
        }
    }

    /**
     * Slides the covers apart by half the screen width each in 200 ms, 540 px up and down on a
     * 1080 px screen, then hides them.
     */
    private void UpDownTranslationOpenAnimation() {
        AnimatorSet alphaTranslationAnimatorSet = new AnimatorSet();
        alphaTranslationAnimatorSet.playTogether(
                ObjectAnimator.ofFloat(up_view, "translationY", 0, -mScreenWidth / 2),
                ObjectAnimator.ofFloat(down_view, "translationY", 0, mScreenWidth / 2)
        );
        alphaTranslationAnimatorSet.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                up_view.setVisibility(View.GONE);
                down_view.setVisibility(View.GONE);
            }
        });
        alphaTranslationAnimatorSet.setDuration(200).start();
    }

    /**
     * Fades the ring, the dark cover and the click blocker together over 200 ms and removes them
     * at the end; used when the split animation was not requested.
     */
    private void UpDownAlphaOpenAnimation() {
        AnimatorSet alphaTranslationAnimatorSet = new AnimatorSet();
        alphaTranslationAnimatorSet.playTogether(
                ObjectAnimator.ofFloat(loading_cpb, "alpha", 1, 0),
                ObjectAnimator.ofFloat(black_view, "alpha", 1, 0),
                ObjectAnimator.ofFloat(not_click_view, "alpha", 0.7f, 0)
        );
        alphaTranslationAnimatorSet.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                black_view.setVisibility(View.GONE);
                not_click_view.setVisibility(View.GONE);
                loading_cpb.setVisibility(View.GONE);
            }
        });
        alphaTranslationAnimatorSet.setDuration(200).start();
    }

    /**
     * Ends a page switch: with no blur shown it only re-enables the strip and popup and hides the
     * spinner; otherwise it fades both out first and resets their alpha to 1 so the next switch
     * starts visible.
     */
    private void BlurAlphaOpenAnimation() {
        if (blur_iv.getVisibility() == View.GONE) {
            story_preview_nav_rv.setEnabled(true);
            change_story_loading_cpb.setVisibility(View.GONE);
            if (mStorySortPopupWindow != null) {
                mStorySortPopupWindow.setEnabled(true);
            }
        } else {
            AnimatorSet alphaTranslationAnimatorSet = new AnimatorSet();
            alphaTranslationAnimatorSet.playTogether(
                    ObjectAnimator.ofFloat(change_story_loading_cpb, "alpha", 1, 0),
                    ObjectAnimator.ofFloat(blur_iv, "alpha", 1, 0)
            );
            alphaTranslationAnimatorSet.addListener(new AnimatorListenerAdapter() {

                @Override
                public void onAnimationEnd(Animator animation) {
                    change_story_loading_cpb.setVisibility(View.GONE);
                    change_story_loading_cpb.setAlpha(1);
                    blur_iv.setVisibility(View.GONE);
                    blur_iv.setAlpha(1);
                    story_preview_nav_rv.setEnabled(true);
                    if (mStorySortPopupWindow != null) {
                        mStorySortPopupWindow.setEnabled(true);
                    }
                }
            });
            alphaTranslationAnimatorSet.setDuration(200).start();
        }
    }

    /**
     * Loads a page without the split covers.
     */
    public void handleCore(final Bitmap pictureBitmap, boolean isNeedDrawFinal) {
        handleCoreWithUpDownOpenAnimation(pictureBitmap, false, isNeedDrawFinal);
    }

    /**
     * Common page-load path. Disables Next, shows the frame, optionally redraws thumbnail and
     * preview from the drawing, original and frame, refreshes the strip and an open sort popup,
     * shows the stored filtered bitmap and makes a card-sized copy of the original for filter
     * previews. It then saves the draft and continues the filter work on a new thread. A
     * NullPointerException anywhere in these steps ends the call with nothing further done.
     */
    public void handleCoreWithUpDownOpenAnimation(final Bitmap pictureBitmap, boolean isUpDownAnimation, boolean isNeedDrawFinal) {
        try {
            next_amtv.setEnabled(false);
            frame_iv.setImageURI(Uri.parse(AddonManager.frameImageForFilePathWidtID(mCurrentStoryData.getFrameID())));
            sticker_new_edit_panel_secv.setFrameID(mCurrentStoryData.getFrameID());

        /*上下合成处理*/
            if (isNeedDrawFinal) {
                Bitmap finalBitmap = getFinalBitmap(vector_canvas.getDrawing(), pictureBitmap, mCurrentStoryData.getFrameID());
                mCurrentStoryData.setThumbBitmap(BitmapUtil.squareScaleBitmap(finalBitmap, CanvasPack.PACK_THUMNAIL_PICTURE_SIZE));
                mCurrentStoryData.setPreViewBitmap(BitmapUtil.squareScaleBitmap(finalBitmap, CanvasPack.PACK_PREVIEW_PICTURE_SIZE));
            }
            // While a copy is pending the strip is not refreshed here; finalViewHandler does it
            // once the copy is in place.
            if (!isAddDuplicateDone)
                mStoryPriviewNavAdapter.notifyDataSetChanged();
            showStorySortPopupWindow(false);
            new_filter_photo_iv.setImageDrawable(new BitmapDrawable(getResources(), mCurrentStoryData.getFilterBitmap()));
            // Set before initFilter starts, since it reads this bitmap for the Original card and
            // the preview loop.
            mCurrentStoryData.setFilterPreviewOriginalBitmap(BitmapUtil.squareScaleBitmap(pictureBitmap, FilterItemHeight - Current10Dp * 3));
        /*初始化*/

            if (firstSaveCalled) {
                firstSaveCalled = false;
                DraftManager.savePacksArrayInBackground(mStoryDataProvider.getCanvasPackList());
                //第一次保存
            } else {
                DraftManager.saveOneCanvasInBackground(mCurrentStoryData.getCanvasPack(), mStoryDataProvider.getCanvasPackList());
            }

            new Thread(() -> initFilter(isUpDownAnimation)).start();
        } catch (NullPointerException e) {

        }
    }

    /**
     * Runs on a worker thread. Builds a local provider whose first card is Original, pinned when
     * the page's filter id is 0. For a positive id it finds the matching description, parses the
     * file once through mFilterDataMap and renders the filter over the full original; the result
     * goes to the views on the UI thread. If no description matches, Original is pinned.
     * finalViewHandler then takes over on the main looper with this local provider.
     */
    private void initFilter(boolean isUpDownAnimation) {
        setDownloadProgress(92);
        FilterBean tFilterBean = new FilterBean();
        tFilterBean.addon_id = 0;
        tFilterBean.nameChs = getString(R.string.TEXT_ORIGINAL);
        tFilterBean.nameEn = getString(R.string.TEXT_ORIGINAL);
        FilterDataProvider tFilterDataProvider = new FilterDataProvider();
        tFilterDataProvider.addItem(new FilterData(mCurrentStoryData.getFilterPreviewOriginalBitmap(), null,
                "original_type", tFilterBean, mCurrentStoryData.getCurrentFilterId() == 0));
        handlerFilterBean();
        setDownloadProgress(94);

        // With no descriptions at all, progress stays at 94 until finalViewHandler sets 100.
        if (TextUtil.isValidate(filterBeanList)) {
            int filterBeanListSize = filterBeanList.size();
            boolean isClickFilter = false;

            if (mCurrentStoryData.getCurrentFilterId() > 0) {
                for (int i = 0; i < filterBeanListSize; i++) {
                    FilterBean filterBean = filterBeanList.get(i);
                    if (filterBean.addon_id == mCurrentStoryData.getCurrentFilterId()) {
                        // Set as soon as the id matches, even if the filter file is missing on
                        // disk, in which case Original is not pinned either.
                        isClickFilter = true;
                        String currentFilterPath = null;
                        currentFilterPath = AddonManager.pathForAddonDataType("filters", filterBean.packages);
                        File currentFilterFile = new File(currentFilterPath);
                        if (currentFilterFile.exists()) {
                            FilterInfoData filterData = null;
                            if (mFilterDataMap.containsKey(currentFilterPath)) {
                                filterData = mFilterDataMap.get(currentFilterPath);
                            }

                            if (filterData == null) {
                                // The file is wrapped, its ACV and JSON data taken into a
                                // FilterInfoData, and the wrapper destroyed before caching, so the
                                // cache keeps only the extracted data.
                                ForkFile curFilterFile = new ForkFile(FileUtil.File2byte(currentFilterPath), filterBean.hash, 0);
                                byte[] filtersJSONByteArray = curFilterFile.filterJSON();
                                String acvContent = null;
                                if (TextUtil.isValidate(filtersJSONByteArray)) {
                                    acvContent = new String(filtersJSONByteArray);
                                }
                                filterData = new FilterInfoData(curFilterFile.filterACV(), acvContent);
                                curFilterFile.destroy();
                                mFilterDataMap.put(currentFilterPath, filterData);
                            }

                            if (filterPresetImages == null) {
                                filterPresetImages = AddonManager.presetFilterSFXImages();
                            }

                            FilterComponent mFilterComponent = new FilterComponent(getActivity(), filterPresetImages);
                            mFilterComponent.setFilterACV(filterData.getAcv());
                            mFilterComponent.setCurrentContent(filterData.getFilterJsonContent());

                            // This method runs on a worker thread, which is why the view updates
                            // in the callback are wrapped in runOnUiThread.
                            mFilterComponent.imageWithFilterAppliedWithImage(mCurrentStoryData.getOriginalBitmap(), false, (bitmap) -> {
                                getActivity().runOnUiThread(() -> {
                                    new_filter_photo_iv.setImageDrawable(new BitmapDrawable(getResources(), bitmap));
                                    if (filter_list_recyclerview != null) {
                                        filter_list_recyclerview.setEnabled(true);
                                    }
                                    if (TextUtil.isValidate(mCurrentStoryData)) {
                                        // Restores the saved strength: 0.4 puts the slider at 40
                                        // and the view at alpha 0.4.
                                        photo_alpha_sb.setProgress((int) (100 * mCurrentStoryData.getFilterStrongness()));
                                        new_filter_photo_iv.setAlpha(mCurrentStoryData.getFilterStrongness());
                                    }
                                });
                            });
                        }
                        break;
                    }
                }
            }
            setDownloadProgress(96);
            if (!isClickFilter) {
                if (tFilterDataProvider.getList() != null
                        && tFilterDataProvider.getList().size() > 0
                        && tFilterDataProvider.getList().get(0) != null) {
                    tFilterDataProvider.getList().get(0).setPinned(true);
                }
            }
            setDownloadProgress(98);
        }

        // Hands the local provider to the main thread; the live provider is never touched from
        // this worker.
        new Handler(Looper.getMainLooper()).post(() -> finalViewHandler(isUpDownAnimation, tFilterDataProvider));

    }

    /**
     * Loads descriptions once and drops the entry whose addon_id is 84. The loop returns right
     * after the removal, which also keeps it from indexing past the end of the list it just shrank
     * while still using the old size.
     */
    private void handlerFilterBean() {
        if (filterBeanList == null) {
            filterBeanList = AddonManager.filterDescriptions();
            if (filterBeanList != null) {

                int filterBeanListSize = filterBeanList.size();
                for (int i = 0; i < filterBeanListSize; i++) {
                    FilterBean filterBean = filterBeanList.get(i);
                    if (filterBean.addon_id == 84) {
                        filterBeanList.remove(filterBean);
                        return;
                    }
                }

            }
        }
    }

    /**
     * Main-thread finish of a page load: sets progress 100, selects the top layer, lifts the
     * covers, completes a pending copy refresh and enables Next. It then renders a preview for
     * each filter whose file exists into the local provider on a new thread, and posts the swap
     * into the live provider with a scroll to the pinned card.
     */
    private synchronized void finalViewHandler(boolean isUpDownAnimation, FilterDataProvider tFilterDataProvider) {
        setDownloadProgress(100);
        vector_canvas.selectTopLayer();
        BlurAlphaOpenAnimation();
        if (isUpDownAnimation) {
            UpDownTranslationOpenAnimation();
        } else {
            UpDownAlphaOpenAnimation();
        }
        if (isAddDuplicateDone) {
            isAddDuplicateDone = false;
            refreshStoryPreview(true);
        }

        next_amtv.setEnabled(true);

        new Thread(() -> {
            if (TextUtil.isValidate(filterBeanList)) {
                int filterBeanListSize = filterBeanList.size();
                for (int i = 0; i < filterBeanListSize; i++) {
                    // Checked on each pass so the loop stops once onDestroy has set the list to
                    // null.
                    if (TextUtil.isNull(filterBeanList)) return;

                    FilterBean filterBean = filterBeanList.get(i);

                    if (mCurrentStoryData.getFilterPreviewOriginalBitmap() != null) {
                        String currentFilterPath = null;
                        currentFilterPath = AddonManager.pathForAddonDataType("filters", filterBean.packages);
                        File currentFilterFile = new File(currentFilterPath);

                        if (currentFilterFile.exists()) {
                            FilterInfoData filterData = null;
                            if (mFilterDataMap.containsKey(currentFilterPath)) {
                                filterData = mFilterDataMap.get(currentFilterPath);
                            }

                            if (filterData == null) {
                                ForkFile curFilterFile = new ForkFile(FileUtil.File2byte(currentFilterPath), filterBean.hash, 0);
                                byte[] filtersJSONByteArray = curFilterFile.filterJSON();
                                String acvContent = null;
                                if (TextUtil.isValidate(filtersJSONByteArray)) {
                                    acvContent = new String(filtersJSONByteArray);
                                }
                                filterData = new FilterInfoData(curFilterFile.filterACV(), acvContent);

                                curFilterFile.destroy();
                                mFilterDataMap.put(currentFilterPath, filterData);
                            }

                            if (filterPresetImages == null) {
                                filterPresetImages = AddonManager.presetFilterSFXImages();
                            }

                            FilterComponent mFilterComponent = new FilterComponent(getActivity(), filterPresetImages);
                            mFilterComponent.setFilterACV(filterData.getAcv());
                            mFilterComponent.setCurrentContent(filterData.getFilterJsonContent());
                            mFilterComponent.imageWithFilterAppliedWithImage(mCurrentStoryData.getFilterPreviewOriginalBitmap(), true, (bitmap) -> {

                                tFilterDataProvider.addItem(new FilterData(bitmap, mFilterComponent, "filter_type", filterBean,
                                        mCurrentStoryData.getCurrentFilterId() == filterBean.addon_id));//有效滤镜
                            });
                        }

                    }

                }

                // The swap runs on the main thread because the adapter reads mFilterDataProvider;
                // it is skipped once onDestroy has nulled the provider.
                new Handler(Looper.getMainLooper()).post(() -> {
                    try {
                        if (mFilterDataProvider != null) {
                            mFilterDataProvider.clear();
                            mFilterDataProvider.addAllItem(tFilterDataProvider.getList());
                            mFilterCardRecyclerAdapter.notifyDataSetChanged();

                            SmoothScrollToPositionForFilter(mFilterDataProvider.getPinnedItemIndex());
                        }
                    } catch (NullPointerException e) {

                    }
                });
            }
        }).start();
    }

    /**
     * @param newFilterBitmap null则初始图 非空为当前滤镜选中
     * @param preFilterID     参数表示前一次是否滤镜处理，0为初始图(旧图为原始图) 默认旧图 > 0为滤镜图（旧图为滤镜图）
     */
    public void setFilterPhotoBitmap(final Bitmap newFilterBitmap, final int preFilterID) {
        // Chooses what to fade out: the original photo at full alpha when there was no previous
        // filter or no bitmap on the filtered view, otherwise the previous filtered drawable at
        // its current alpha. With a previous filter at strength 0.4, the old view starts at 0.4
        // and fades to 0 in 200 ms.
        Drawable oldBitmapOne = new_filter_photo_iv.getDrawable();
        BitmapDrawable oldBitmap = null;
        boolean isOriginal = false;

        if (preFilterID == 0 || oldBitmapOne == null
                || !(oldBitmapOne instanceof BitmapDrawable)) {
            oldBitmapOne = original_photo_iv.getDrawable();
            if (oldBitmapOne != null
                    && oldBitmapOne instanceof BitmapDrawable) {
                isOriginal = true;
                oldBitmap = new BitmapDrawable(getResources(), ((BitmapDrawable) oldBitmapOne).getBitmap());
            }
        } else {
            oldBitmap = (BitmapDrawable) oldBitmapOne;
        }

        old_filter_photo_iv.setImageDrawable(oldBitmap);

        float alpha;
        if (isOriginal) {
            alpha = 1.0f;
        } else {
            alpha = new_filter_photo_iv.getAlpha();
        }

        old_filter_photo_iv.setAlpha(alpha);
        old_filter_photo_iv.setVisibility(View.VISIBLE);
        // The new result is shown at full strength, so the slider and the page's strength reset to
        // 100 and 1.0.
        new_filter_photo_iv.setImageDrawable(new BitmapDrawable(getResources(), newFilterBitmap));
        photo_alpha_sb.setProgress(100);
        new_filter_photo_iv.setAlpha(1.0f);

        mCurrentStoryData.setFilterStrongness(1.0f);

        // 旧图淡出
        PropertyValuesHolder pvh1 = PropertyValuesHolder.ofFloat("alpha", alpha, 0.0f);
        android.animation.ObjectAnimator animator = android.animation.ObjectAnimator.ofPropertyValuesHolder(old_filter_photo_iv, pvh1).setDuration(200);
        animator.addListener(new android.animation.AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                super.onAnimationEnd(animation);
                // After the fade the old view is hidden and preloaded with the new look, or with
                // the original when the new bitmap is null, ready for the next switch.
                old_filter_photo_iv.setVisibility(View.GONE);
                old_filter_photo_iv.setImageDrawable(null);
                old_filter_photo_iv.setAlpha(1.0f);
                if (newFilterBitmap != null) {
                    old_filter_photo_iv.setImageDrawable(new BitmapDrawable(getResources(), newFilterBitmap));
                } else {
                    old_filter_photo_iv.setImageDrawable(new BitmapDrawable(getResources(), mCurrentStoryData.getOriginalBitmap()));
                }
            }
        });
        animator.start();
        // Re-opens the filter list that filterClickListener locked.
        if (filter_list_recyclerview != null) {
            filter_list_recyclerview.setEnabled(true);
        }

    }

    /**
     * Lets lambdas and inner classes pass this activity where an Activity is expected.
     */
    private Activity getActivity() {
        return this;
    }

    /**
     * Starts the pinned page's pack download when it has a CanvasPack, with a callback holding
     * this activity. On the first run, not on a retry, it also starts downloads for every item of
     * view type 0 whose pack is not already showing progress; downloadOtherCanvasPack then skips
     * packs whose ready status is already 1.
     */
    private void downloadCanvasPackResource(boolean isRetryDownload) {
        if (!TextUtil.isNull(mCurrentStoryData.getCanvasPack())) {
            mCurrentStoryData.getCanvasPack().downloadStoryPack(new PictureEditActivity$10(this));
            if (!isRetryDownload) {
                for (int i = 0; i < mStoryDataProvider.getList().size(); i++) {
                    StoryData storyData = mStoryDataProvider.getList().get(i);
                    if (!storyData.getCanvasPack().isShowLoadingProgress() && storyData.getViewType() == 0) {
                        downloadOtherCanvasPack(storyData, i, false);
                    }
                }
            }
        }
    }

    /**
     * Callable from worker threads such as initFilter, since the ring update is posted to the UI
     * thread.
     */
    final void setDownloadProgress(int progress) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> loading_cpb.setProgress(progress));
        }
    }

    /**
     * Marks the item loading and starts its download with a callback that knows its index. On a
     * retry the adapter is refreshed first so the item shows its progress right away.
     */
    private void downloadOtherCanvasPack(StoryData itemStoryData, final int finalIndex, boolean isRetryDownload) {
        if (itemStoryData != null
                && itemStoryData.getCanvasPack().getReadyStatus() != 1) {

            mStoryDataProvider.getList().get(finalIndex).setLoading(true);
            if (isRetryDownload) {
                //更新adapter更换loading_cpb显示
                mStoryPriviewNavAdapter.notifyDataSetChanged();
            }

            itemStoryData.getCanvasPack().downloadStoryPack(new PictureEditActivity$11(this, finalIndex));
        }

    }

    /**
     * Decodes a forked page on a worker thread: the original photo into a square bitmap and the
     * vector data into a Drawing, using mTimelineBean's htwo and hone fields, then applies both
     * and loads the page on the main looper. Without a timeline bean both stay null.
     */
    public void initShowCanvasDrawing() {

        new Thread(() -> {
            try {
                Drawing drawing = null;
                Bitmap origailBitmap = null;
                if (TextUtil.isValidate(mTimelineBean)) {
                    byte[] filePath = mCurrentStoryData.getCanvasPack().getOriginalPhoto();
                    if (TextUtil.isValidate(filePath)) {
                        ForkFile forkFile = new ForkFile(filePath, mTimelineBean.htwo, 3);

                        double[] sizeArray = forkFile.orginalSize();
                        if (sizeArray != null) {
                            double sizeWidth = sizeArray[0];
                            double sizeHeight = sizeArray[1];

                            // Keeps the shorter side: 1200 by 900 gives 900, and 800 by 1000 keeps
                            // 800.
                            if (sizeWidth > sizeHeight) {//横图逻辑
                                sizeWidth = sizeHeight;
                            }

                            mCurrentStoryData.getCanvasPack().setCurrentOriginalSize((int) sizeWidth);
                        }

                        // Sized from the pack, which keeps its earlier size when the file reports
                        // no size.
                        Bitmap bitmap = Bitmap.createBitmap(mCurrentStoryData.getCanvasPack().getCurrentOriginalSize(),
                                mCurrentStoryData.getCanvasPack().getCurrentOriginalSize(), Bitmap.Config.ARGB_8888);

                        forkFile.originalPhoto(bitmap);
                        origailBitmap = bitmap;
                        mCurrentStoryData.setOriginalBitmapForDownload(bitmap);

                        runOnUiThread(() -> {
                            original_photo_iv.setImageDrawable(new BitmapDrawable(getResources(), mCurrentStoryData.getOriginalBitmap()));
                        });
                    }
                    byte[] vectorbyte = mCurrentStoryData.getCanvasPack().getVectorData();
                    if (TextUtil.isValidate(vectorbyte)) {
                        ForkFile forkFile1 = new ForkFile(vectorbyte, mTimelineBean.hone, 1);
                        drawing = new Drawing(forkFile1.drawing(vector_canvas.getBitmap()));
                    }
                }
                final Bitmap finalOrigailBitmap = origailBitmap;
                final Drawing finalDrawing = drawing;

                new Handler(Looper.getMainLooper()).post(() -> {
                    vector_canvas.setDrawingWithSelectTopLayer(finalDrawing);
                    vector_canvas.setCurrentDrawingChange(false);
                    handleCore(finalOrigailBitmap, true);
                });
            } catch (NullPointerException e) {

            }
        }).start();

    }

    /**
     * Both download outcomes, this one and onDonaloadPackError, show the same state: ring hidden,
     * retry visible and a network error tip.
     */
    public void onDonaloadPackFailure() {
        loading_cpb.setVisibility(View.GONE);
        retry_iv.setVisibility(View.VISIBLE);
        ErrorMsgUtil.NetErrorTip(this);
    }

    public void onDonaloadPackError() {
        loading_cpb.setVisibility(View.GONE);
        retry_iv.setVisibility(View.VISIBLE);
        ErrorMsgUtil.NetErrorTip(this);
    }

    /**
     * Runs when the user returns, for example from the publish screen: Next can be tapped again
     * and the back icon is tinted white anew.
     */
    @Override
    protected void onRestart() {
        super.onRestart();

        isClickNextView = false;

        ColorFilterUtil.setDrawableColorFilterWhite(back_iv);
    }

    /**
     * Back icon, same path as the hardware back key.
     */
    @SuppressWarnings("unused")
    @OnClick(R.id.back_iv)
    void back_iv_click(View view) {
        goBack();
    }

    /**
     * Two guards stop repeat taps, isClickNextView and the enabled state. Avatar and cover edits
     * return JPEG bytes of the composed image, quality 100 for avatar and 80 for cover, and close.
     * Other modes record whether the drawing changed and, for home fork, prune each pack's upload
     * params before publishing.
     */
    @SuppressLint({"StringFormatInvalid", "DefaultLocale"})
    synchronized void next_amtv_click() {

        if (!isClickNextView) {
            isClickNextView = true;
        } else {
            return;
        }

        if (next_amtv.isEnabled()) {
            next_amtv.setEnabled(false);
        } else {
            return;
        }

        if (mActivityFrom.equals("from_avatar")) {
            EventBus.getDefault().post(new FinishActivityMessageEvent("avatar_change_path", getCurrentFinalBytes()));
            avatarOrCoverBack();
        } else if (mActivityFrom.equals("from_cover")) {
            EventBus.getDefault().post(new FinishActivityMessageEvent("cover_change_path", getCurrentFinalBytes(80)));
            avatarOrCoverBack();
        } else {
            mCurrentStoryData.getCanvasPack().setChangeVector(vector_canvas.isCurrentDrawingChange());//额外设置当前是否需要上传
            boolean showWarningAlert = false;
            int notEditCount = 0;
            if (mActivityFrom.equals("from_home_fork")) {//forkActivity
                // For each pack: not ready means no upload and is counted; a changed drawing drops
                // vector_url and final_picture_url; only a changed filter drops final_picture_url;
                // no change drops vector_url, final_picture_url and hone. With three packs and one
                // not ready, the dialog reports 1.
                for (int i = 0; i < mStoryDataProvider.getCanvasPackList().size(); i++) {
                    CanvasPack tCanvasPack = mStoryDataProvider.getCanvasPackList().get(i);
                    PhotoParams tPhotoParams = tCanvasPack.getPhotoParams();
                    if (tCanvasPack.getReadyStatus() != 1) {
                        tPhotoParams.setNeedUpload(false);
                        showWarningAlert = true;
                        notEditCount++;
                    } else if (tCanvasPack.isChangeVector()) {
                        tPhotoParams.remove("vector_url");
                        tPhotoParams.remove("final_picture_url");
                    } else {
                        if (tCanvasPack.isChangeFilter()) {
                            tPhotoParams.remove("final_picture_url");
                        } else {
                            tPhotoParams.remove("vector_url");
                            tPhotoParams.remove("final_picture_url");
                            tPhotoParams.remove("hone");
                        }
                    }
                    mStoryDataProvider.getCanvasPackList().get(i).setPhotoParams(tPhotoParams);
                }

            }
            if (showWarningAlert) {
                // The message joins two strings around the count; confirming publishes anyway,
                // cancelling re-enables Next and clears the tap guard.
                new IOSAlertDialog(getActivity()).builder().setMsg(String.format("%1$s %2$d %3$s", getString(R.string.TEXT_YOU_HAVE),
                        notEditCount, getString(R.string.TEXT_PICTURES_UNMODIFIED)))
                        .setPositiveButton(App.getResource().getString(R.string.ALERT_BUTTON_CONFIRM), v -> {
                            goToPublish();
                        }).setNegativeButton(App.getResource().getString(R.string.ALERT_BUTTON_CANCEL), v -> {
                            isClickNextView = false;
                            next_amtv.setEnabled(true);
                        }).show();
            } else {
                goToPublish();
            }
        }

    }

    /**
     * Saves the current page into its pack, then posts the pack list as a sticky event so it is
     * still available to the publish screen after it starts. The bundle carries the timeline bean
     * for home fork, a default tag name if set, and the recommended tags. Next is re-enabled but
     * isClickNextView stays set until onRestart.
     */
    private void goToPublish() {
        handlerCurrentStoryData(vector_canvas.getDrawing(), vector_canvas.isCurrentDrawingChange());
        EventBus.getDefault().postSticky(new CanvasPackListEvent(mStoryDataProvider.getCanvasPackList()));

        Bundle bundle = new Bundle();

        if (mActivityFrom.equals("from_home_fork")) {
            bundle.putParcelable("timeline_bean", mTimelineBean);
        }
        if (TextUtil.isValidate(mDefaultTagName)) {
            bundle.putString("DefaultTagNameTagBundle", mDefaultTagName);
        }
        bundle.putParcelableArrayList("UserRecommendTagNameTagIntent", (ArrayList<TagNameBean>) mUserRecommendTagNameTag);

        IntentUtil.toPublishActivity(getActivity(), bundle, mActivityFrom);

        next_amtv.setEnabled(true);
    }

    /**
     * Retries only the pinned page, without restarting the other pages' downloads.
     */
    @SuppressWarnings("unused")
    @OnClick(R.id.retry_iv)
    void retry_iv_click(View view) {
        downloadCanvasPackResource(true);
    }

    /**
     * Saves the current page first so the strip and popup show its latest thumbnail.
     */
    @SuppressWarnings("unused")
    @OnClick(R.id.story_preview_sort_fl)
    void story_preview_sort_fl_click(View view) {
        handlerCurrentStoryData(vector_canvas.getDrawing(), vector_canvas.isCurrentDrawingChange());
        mStoryPriviewNavAdapter.notifyDataSetChanged();
        showStorySortPopupWindow(true);
    }

    /**
     * Creates the popup on first use. When it is showing, a call without a popup request refreshes
     * its data, which is how handleCore keeps an open popup in step; a popup request while hidden
     * attaches the data and drops it in from the top.
     */
    private void showStorySortPopupWindow(boolean isNeedPopup) {
        if (mStorySortPopupWindow == null) {
            mStorySortPopupWindow = new StorySortPopupWindow(getActivity(), this);
        }
        if (mStorySortPopupWindow.isShowing()) {//已经显示则更新数据
            if (!isNeedPopup) {
                mStorySortPopupWindow.setStoryDataProvider(mStoryDataProvider);
            }
        } else {
            if (isNeedPopup) {
                mStorySortPopupWindow.setStoryDataProvider(mStoryDataProvider);
                mStorySortPopupWindow.showAtLocation(handle_root_layout_rl, Gravity.TOP, 0, 0);
                mStorySortPopupWindow.DownAnimation();
            }
        }

    }

    /**
     * Only acts while the strip is enabled: it locks the strip and popup, pins and redraws, shows
     * the target's blurred preview and spinner, then selects the page while saving the current
     * one. BlurAlphaOpenAnimation unlocks both when loading ends.
     */
    @Override
    public void onStoryClickListener(int itemPosition, StoryData storyData) {
        if (story_preview_nav_rv.isEnabled()) {
            story_preview_nav_rv.setEnabled(false);
            mStorySortPopupWindow.setEnabled(false);
            mStoryDataProvider.modifyItemPinned(itemPosition);
            mStoryPriviewNavAdapter.notifyDataSetChanged();

            blur_iv.setVisibility(View.VISIBLE);
            blur_iv.setImageBitmap(BitmapUtil.BlurBitmap(mStoryDataProvider.getItem(itemPosition).getPreViewBitmap()));

            change_story_loading_cpb.setVisibility(View.VISIBLE);
            selectStory(itemPosition, true);
        }
    }

    /**
     * Removes the page and loads whichever one the provider pins afterward, without saving and
     * with the delete flag, so selectStory destroys the canvas drawing first.
     */
    @Override
    public void onStoryDeleteListener(int itemPosition) {
        story_preview_nav_rv.setEnabled(false);
        mStoryDataProvider.removeItem(itemPosition);
        refreshStoryPreview(false);
        int newPositoion = mStoryDataProvider.getPinnedItemIndex();
        blur_iv.setImageBitmap(BitmapUtil.BlurBitmap(mStoryDataProvider.getItem(newPositoion).getPreViewBitmap()));
        blur_iv.setVisibility(View.VISIBLE);
        change_story_loading_cpb.setVisibility(View.VISIBLE);
        selectStory(newPositoion, false, true);
    }

    /**
     * 1 adds a blank page, 2 copies the current one; other values do nothing.
     */
    @Override
    public void onStoryAddListener(int addType) {
        switch (addType) {
            case 1:
                addCartoonPhoto();
                break;
            case 2:
                addCopyCurrentPhoto();
                break;
        }
    }


    /**
     * Reordering rewrites only the draft manifest; page contents are untouched.
     */
    @Override
    public void onStoryMoveListener(int fromPosition, int targetPosition) {
        mStoryDataProvider.moveItem(fromPosition, targetPosition);
        mStoryPriviewNavAdapter.notifyDataSetChanged();
        DraftManager.saveManifestWithPacksArray(mStoryDataProvider.getCanvasPackList());
    }

    /**
     * Adds a blank page while fewer than six exist: a 1500 by 1500 light gray bitmap with the
     * first frame from FrameStickerEntityManager, if any. The current page is saved before
     * mCurrentStoryData is replaced, then the new page is appended, pinned, scrolled to and
     * loaded.
     */
    public void addCartoonPhoto() {
        if (mStoryDataProvider != null && mStoryDataProvider.getStoryPreviewCount() < 6) {
            defaultStickerTab();

            Bitmap tempBitmap = BitmapUtil.createColorBitmap(getResources().getColor(R.color.colorLighterGray), 1500, 1500);
            original_photo_iv.setImageDrawable(new BitmapDrawable(getResources(), tempBitmap));
            handlerCurrentStoryData(vector_canvas.getDrawing(), vector_canvas.isCurrentDrawingChange());
            mCurrentStoryData = new StoryData();
            mCurrentStoryData.setOriginalBitmap(tempBitmap);
            List<StickerEditEntity> stickerEditEntityList = FrameStickerEntityManager.getInstance().getStickerEditEntityList();
            if (TextUtil.isValidate(stickerEditEntityList)) {
                mCurrentStoryData.setFrameID(stickerEditEntityList.get(0).getLocalBean().addon_id);
            }
            initSticker();
            mStoryDataProvider.addItem(mCurrentStoryData);
            mStoryDataProvider.modifyItemPinned();
            refreshStoryPreview(true);
            handleCore(tempBitmap, true);
        }
    }

    /**
     * Copies the current page while fewer than six exist. Next and the strip are locked and a
     * blurred preview of the composed image covers the wait, while the copy itself is built on the
     * thread pool.
     */
    public void addCopyCurrentPhoto() {
        if (mStoryDataProvider != null && mStoryDataProvider.getStoryPreviewCount() < 6) {
            next_amtv.setEnabled(false);//防止在耗时情况下按钮快速
            isAddDuplicateDone = true;
            story_preview_nav_rv.setEnabled(false);//防止在耗时情况下按钮快速
            final Bitmap tempBitmap = getCurrentFinalBitmap();

            mCurrentStoryData.setPreViewBitmap(BitmapUtil.squareScaleBitmap(tempBitmap, CanvasPack.PACK_PREVIEW_PICTURE_SIZE));
            blur_iv.setVisibility(View.VISIBLE);
            blur_iv.setImageBitmap(BitmapUtil.BlurBitmap(mCurrentStoryData.getPreViewBitmap()));
            change_story_loading_cpb.setVisibility(View.VISIBLE);

            defaultStickerTab();

            PriorityThreadPoolManager.execute(new PriorityRunnable(9) {

                @Override
                public void run() {
                    try {
                        Drawing drawing = null;
                        Bitmap bitmap = null;
                        Bitmap resultBitmap = null;
                        // With a ready pack and stored original bytes, the full-size original is
                        // decoded again at the pack size and the copy gets a Drawing on the same
                        // handle as the canvas drawing; otherwise the canvas drawing and the
                        // composed bitmap are used.
                        if (mCurrentStoryData.getCanvasPack().getReadyStatus() == 1) {
                            if (TextUtil.isValidate(mCurrentStoryData) && TextUtil.isValidate(mCurrentStoryData.getCanvasPack().getOriginalPhoto())) {
                                ForkFile forkFile = new ForkFile(mCurrentStoryData.getCanvasPack().getOriginalPhoto(),
                                        "ORIGINAL_PHOTO_KEY_PLACEHOLDER", 3);
                                int currentSize = mCurrentStoryData.getCanvasPack().getCurrentOriginalSize();
                                bitmap = Bitmap.createBitmap(currentSize, currentSize, Bitmap.Config.ARGB_8888);
                                forkFile.originalPhoto(bitmap);
                                drawing = new Drawing(vector_canvas.getDrawing().getCPointer());
                                resultBitmap = bitmap;
                                // 从数据中获取到图像
                            } else {
                                drawing = vector_canvas.getDrawing();
                                resultBitmap = tempBitmap;
                            }
                        } else {
                            drawing = vector_canvas.getDrawing();
                            resultBitmap = tempBitmap;
                        }
                        // Writes the current page back before it is copied.
                        handlerCurrentStoryDataForCopy(drawing, vector_canvas.isCurrentDrawingChange(), resultBitmap);
                        // The copy goes in right after the pinned story and is pinned; canvas and list change on the main thread.
                        mCurrentStoryData = StoryData.copyStoryData(mCurrentStoryData);
                        new Handler(Looper.getMainLooper()).post(() -> {
                            vector_canvas.setDrawing(mCurrentStoryData.getDrawing());
                            vector_canvas.setCurrentDrawingChange(false);
                            int pinnedIndex = mStoryDataProvider.getPinnedItemIndex();
                            mStoryDataProvider.insertItem(pinnedIndex + 1, mCurrentStoryData);
                            mStoryDataProvider.modifyItemPinned(pinnedIndex + 1);
                            refreshStoryPreview(true);
                            handleCore(mCurrentStoryData.getOriginalBitmap(), true);
                        });
                    } catch (NullPointerException e) {

                    }
                }
            });

        }
    }

    /**
     * Saves with the vector data flag isThreadHandlerVecterData set to true.
     */
    private void handlerCurrentStoryData(Drawing drawing, boolean isCurrentDrawingChange) {
        handlerCurrentStoryData(drawing, isCurrentDrawingChange, true);
    }

    /**
     * Writes the canvas state back into the current page: composed thumbnail and preview, drawing,
     * vector data, final JPEG bytes, change flag, and params for filter id, strength and
     * de-duplicated sticker ids and text. The page is put at whatever index is pinned at call
     * time, then its pack is saved as a draft.
     */
    private void handlerCurrentStoryData(Drawing drawing, boolean isCurrentDrawingChange, boolean isThreadHandlerVecterData) {
        int tPosition = mStoryDataProvider.getPinnedItemIndex();
        Bitmap finalBitmap = getCurrentFinalBitmap();
        mCurrentStoryData.setThumbBitmap(BitmapUtil.squareScaleBitmap(finalBitmap, CanvasPack.PACK_THUMNAIL_PICTURE_SIZE));
        mCurrentStoryData.setPreViewBitmap(BitmapUtil.squareScaleBitmap(finalBitmap, CanvasPack.PACK_PREVIEW_PICTURE_SIZE));
        mCurrentStoryData.setDrawing(drawing);
        mCurrentStoryData.getCanvasPack().setVectorData(drawing, isThreadHandlerVecterData);
        mCurrentStoryData.getCanvasPack().setFinalPhoto(FileUtil.Bitmap2BytesForJPEG(finalBitmap, true));
        mCurrentStoryData.getCanvasPack().setChangeVector(isCurrentDrawingChange);//额外设置当前是否需要上传
        mCurrentStoryData.getCanvasPack().getPhotoParams().getPhotoMap().put("filter_id", mCurrentStoryData.getCurrentFilterId());
        mCurrentStoryData.getCanvasPack().getPhotoParams().getPhotoMap().put("filter_strongness", mCurrentStoryData.getFilterStrongness());
        if (drawing != null) {
            mCurrentStoryData.getCanvasPack().getPhotoParams().getPhotoMap().put("sticker_ids",
                    TextUtil.dereplication(drawing.getAllStickerIDs()));
            mCurrentStoryData.getCanvasPack().getPhotoParams().getPhotoMap().put("text",
                    TextUtil.dereplication(drawing.getAllText()));
        }
        mStoryDataProvider.addItem(tPosition, mCurrentStoryData);
        DraftManager.saveOneCanvasInBackground(mCurrentStoryData.getCanvasPack(), mStoryDataProvider.getCanvasPackList());
    }

    /**
     * Variant for copying: uses the given bitmap instead of composing one, leaves the preview as
     * set before, and passes false for the vector data flag.
     */
    final void handlerCurrentStoryDataForCopy(Drawing drawing, boolean isCurrentDrawingChange, Bitmap finalBitmap) {
        int tPosition = mStoryDataProvider.getPinnedItemIndex();
        mCurrentStoryData.setThumbBitmap(BitmapUtil.squareScaleBitmap(finalBitmap, CanvasPack.PACK_THUMNAIL_PICTURE_SIZE));
        mCurrentStoryData.setDrawing(drawing);
        mCurrentStoryData.getCanvasPack().setVectorData(drawing, false);
        mCurrentStoryData.getCanvasPack().setFinalPhoto(FileUtil.Bitmap2BytesForJPEG(finalBitmap, true));
        mCurrentStoryData.getCanvasPack().setChangeVector(isCurrentDrawingChange);//额外设置当前是否需要上传
        mCurrentStoryData.getCanvasPack().getPhotoParams().getPhotoMap().put("filter_id", mCurrentStoryData.getCurrentFilterId());
        mCurrentStoryData.getCanvasPack().getPhotoParams().getPhotoMap().put("filter_strongness", mCurrentStoryData.getFilterStrongness());
        if (drawing != null) {
            mCurrentStoryData.getCanvasPack().getPhotoParams().getPhotoMap().put("sticker_ids",
                    TextUtil.dereplication(drawing.getAllStickerIDs()));
            mCurrentStoryData.getCanvasPack().getPhotoParams().getPhotoMap().put("text",
                    TextUtil.dereplication(drawing.getAllText()));
        }
        mStoryDataProvider.addItem(tPosition, mCurrentStoryData);
        DraftManager.saveOneCanvasInBackground(mCurrentStoryData.getCanvasPack(), mStoryDataProvider.getCanvasPackList());
    }


    /**
     * Three cases: a failed item retries its download, the pinned item only scrolls into view, and
     * any other item becomes current while the strip is enabled, saving the page being left.
     */
    @Override
    public void onStoryPreviewClickListener(View previewView, int itemPosition, StoryData storyData, boolean isPinned, boolean isNeedRetryDownload) {

        if (isNeedRetryDownload) {
            SmoothScrollToPositionForStoryNav(previewView, itemPosition);
            downloadOtherCanvasPack(storyData, itemPosition, true);
        } else if (isPinned) {
            SmoothScrollToPositionForStoryNav(previewView, itemPosition);
        } else {
            if (story_preview_nav_rv.isEnabled()) {
                story_preview_nav_rv.setEnabled(false);//防止在耗时情况下按钮快速

                blur_iv.setImageBitmap(BitmapUtil.BlurBitmap(mStoryDataProvider.getItem(itemPosition).getPreViewBitmap()));
                blur_iv.setVisibility(View.VISIBLE);
                change_story_loading_cpb.setVisibility(View.VISIBLE);

                mStoryDataProvider.modifyItemPinned(itemPosition);
                mStoryPriviewNavAdapter.notifyDataSetChanged();

                SmoothScrollToPositionForStoryNav(previewView, itemPosition);
                selectStory(itemPosition, true);
            }
        }
    }

    /**
     * Anchors the add dialog at the add item's screen position, offers 6 minus the page count new
     * pages, and routes to camera, album, blank page or copy.
     */
    @Override
    public void onAddStoryClickListener(View previewView) {
        if (story_preview_nav_rv.isEnabled()) {
            SmoothScrollToPositionForStoryNav(previewView, mStoryDataProvider.getPinnedItemIndex());

            int[] location = new int[2];
            previewView.getLocationOnScreen(location);

            new StoryAddPhotoDialog(getActivity())
                    .builder().setLayout(location, previewView.getMeasuredWidth(), NavHeight, false)
                    .setCanAddStoryCount(6 - mStoryDataProvider.getStoryPreviewCount())
                    .setCaptureListener(v -> IntentUtil.toCaptureActivity(getActivity(), new Bundle(),
                            "from_picture_edit", null))
                    .setAlbumListener(v -> IntentUtil.toDragCropImageActivity(getActivity(), new Bundle(),
                            "from_picture_edit", BeforeActivity, null))
                    .setCartoonListener(v -> {
                        addCartoonPhoto();
                    }).setCopyListener(v -> {
                addCopyCurrentPhoto();
            }).setCancelable(false)
                    .setCanceledOnTouchOutside(false).show();
        }
    }

    /**
     * Scrolls the strip so the item clears the back area, sort button and Next label. If the back
     * width, sort button, item and padding come to 100, 74, 74 and 12 px, the left limit is 100 +
     * 74 + 55 + 24 = 253, and an item at x 200 scrolls by -53. The last page keeps a wider right
     * margin: its full width plus three paddings.
     */
    private void SmoothScrollToPositionForStoryNav(View currentView, int itemPosition) {

        int[] location = new int[2];
        int padding = DensityUtil.dip2px(6.0F);
        int currentViewWidth = 0;

        if (currentView != null) {
            currentView.getLocationOnScreen(location);
            currentViewWidth = currentView.getMeasuredWidth();
        }
        int StorySortButtonWidth = 0;
        if (mStoryDataProvider.isNeedAddStoryData())//是否需要Fork添加故事按钮显示
            StorySortButtonWidth = StoryItemButtonWidth;
        //右向左移动
        int ScrollToLeftY = BackViewWidth + StorySortButtonWidth + currentViewWidth * 3 / 4 + padding * 2;
        int currentRightViewWidth = 0;
        if (itemPosition == mStoryDataProvider.getStoryPreviewCount() - 1) {
            currentRightViewWidth = currentViewWidth + padding * 3;
        } else {
            currentRightViewWidth = currentViewWidth * 3 / 4 + padding * 2;
        }
        int ScrollToRightY = (int) (DensityUtil.getMetricsWidth(getActivity())
                - currentRightViewWidth - NextButtonAllPadding - next_amtv.getPaint().measureText(getString(R.string.BUTTON_NEXT)));
        int distanceX = 0;
        if (location[0] < ScrollToLeftY) {
            distanceX = location[0] - ScrollToLeftY;
        } else if ((location[0] + currentViewWidth) > ScrollToRightY) {
            distanceX = location[0] - (ScrollToRightY - currentViewWidth);
        }

        // scrollBy moves the strip at once, without animation.
        story_preview_nav_rv.scrollBy(distanceX, 0);
    }

    private void selectStory(int itemPosition, boolean isNeedhandlerCurrentData) {
        selectStory(itemPosition, isNeedhandlerCurrentData, false);
    }

    /**
     * Switches the canvas to the page at itemPosition. When saving, the current page is written
     * back and the new page's thumbnails are not redrawn; without saving they are. On delete the
     * canvas drawing is destroyed and cleared first, since its page is gone.
     */
    private void selectStory(int itemPosition, boolean isNeedhandlerCurrentData, boolean isDelete) {
        defaultStickerTab();

        if (isNeedhandlerCurrentData) {
            handlerCurrentStoryData(vector_canvas.getDrawing(), vector_canvas.isCurrentDrawingChange());
        }

        if (isDelete && vector_canvas.getDrawing() != null) {
            vector_canvas.getDrawing().destroy();
            vector_canvas.setDrawingNull();
        }

        mCurrentStoryData = mStoryDataProvider.getItem(itemPosition);
        Bitmap friendBitmap = mCurrentStoryData.getOriginalBitmap();
        original_photo_iv.setImageDrawable(new BitmapDrawable(getResources(), friendBitmap));

        mStoryDataProvider.modifyItemPinned(itemPosition);
        if (mCurrentStoryData.getDrawing() != null) {

            vector_canvas.setDrawingWithSelectTopLayer(mCurrentStoryData.getDrawing());
        } else {
            initSticker();
        }

        handleCore(friendBitmap, !isNeedhandlerCurrentData);
    }

    /**
     * Sizes the strip at 37 dp per item, capped at the space left by the back area, the optional
     * sort button and Next; three items give 111 dp. Past the cap the left fade depends on scroll
     * position.
     */
    public void refreshStoryPreview(boolean isAddStory) {
        int viewWidth = StoryItemButtonWidth * mStoryDataProvider.getCount();

        int StorySortButtonWidth = 0;
        if (mStoryDataProvider.isNeedAddStoryData())//是否需要Fork添加故事按钮显示
            StorySortButtonWidth = StoryItemButtonWidth;

        int marginWidth = (int) (DensityUtil.getMetricsWidth(getActivity()) - BackViewWidth - StorySortButtonWidth - NextButtonAllPadding - next_amtv.getPaint().measureText(getString(R.string.BUTTON_NEXT)));

        if (viewWidth > marginWidth) {
            viewWidth = marginWidth;
            if (mStoryPriviewNavLayoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
                back_gradient_view.setVisibility(View.GONE);
            } else {
                back_gradient_view.setVisibility(View.VISIBLE);
            }
        } else {
            back_gradient_view.setVisibility(View.GONE);
        }

        story_preview_nav_rv.getLayoutParams().width = viewWidth;
        if (!isAddDuplicateDone) {
            mStoryPriviewNavAdapter.notifyDataSetChanged();
            // With the add entry counted, two items mean a single page, so sorting is hidden;
            // otherwise the menu icon is mutated before tinting so other users of the same
            // resource keep their look.
            if (mStoryPriviewNavAdapter.getItemCount() == 2) {
                story_preview_sort_fl.setVisibility(View.GONE);
            } else {
                Drawable mStorySortButtonDrawable = getResources().getDrawable(R.drawable.icon_23_menu).mutate();
                story_sort_iv.setImageDrawable(TintColorUtil.tintDrawable(mStorySortButtonDrawable,
                        ColorStateList.valueOf(getResources().getColor(R.color.colorWhite))));
                story_preview_sort_fl.setVisibility(View.VISIBLE);
            }

            if (isAddStory)
                story_preview_nav_rv.scrollToPosition(mStoryPriviewNavAdapter.getItemCount() - 1);
        }

        // A single item hides the strip.
        if (mStoryPriviewNavAdapter.getItemCount() == 1) {
            story_preview_nav_rv.setVisibility(View.GONE);
        }
    }


    /**
     * Text typed in the input screen goes into the selected layer.
     */
    public void onEventMainThread(StickerTextInputFragmentEvent event) {
        if (vector_canvas != null) {
            vector_canvas.inputText(event.getTextContent());
        }
    }

    /**
     * When publishing from home or fork finishes, this screen closes and deletes its draft.
     */
    public void onEventMainThread(FinishActivityMessageEvent event) {
        if (event.getActivityPath().equals("home_publish_path") || event.getActivityPath().equals("fork_publish_path")) {
            back();
        }
    }

    /**
     * visible follows the View constants: 0 shows the filter panel and clears the layer selection,
     * 8 hides it, and any other value shows it.
     */
    @Override
    public synchronized void onFilterTabClick(View v, int visible) {
        if (visible == 0) {
            this.bound(null, false);
            ButterKnife.findById(getActivity(), R.id.filter_status_layout_rl).setVisibility(View.VISIBLE);
            if (filter_list_recyclerview != null)
                filter_list_recyclerview.setVisibility(View.VISIBLE);
        } else if (visible == 8) {
            ButterKnife.findById(getActivity(), R.id.filter_status_layout_rl).setVisibility(View.GONE);
            if (filter_list_recyclerview != null)
                filter_list_recyclerview.setVisibility(View.GONE);
        } else {
            ButterKnife.findById(getActivity(), R.id.filter_status_layout_rl).setVisibility(View.VISIBLE);
            if (filter_list_recyclerview != null)
                filter_list_recyclerview.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public synchronized void onBubbleTabClick(View v) {

    }

    @Override
    public synchronized void onFrameTabClick(View v) {

    }

    @Override
    public synchronized void onStickerTabClick(View v) {

    }

    @Override
    public synchronized void onSloganTabClick(View v) {

    }

    @Override
    public synchronized void onForkStoreClick(View v) {
        IntentUtil.toForkAddonActivity(getActivity(), false);
    }

    @Override
    public synchronized void onStickerManagerClick(View v) {
        IntentUtil.toSettingsStickerActivity(getActivity(), "from_edit_path", false);
    }

    /**
     * Adds a bubble from the given ForkFile, or loads it from the package's stickers path; a
     * missing file adds nothing, though the tools are still shown.
     */
    @Override
    public synchronized void onSingleBubbleClick(LocalBean localBean, ForkFile forkFile, int bubbleId) {
        if (TextUtil.isValidate(localBean)) {
            if (TextUtil.isValidate(forkFile)) {
                addSticker(forkFile, bubbleId);
            } else {
                String currentBubblePath = AddonManager.pathForAddonDataType("stickers", localBean.packages);
                File localFile = new File(currentBubblePath);
                if (localFile.exists()) {
                    ForkFile forkFile2 = new ForkFile(FileUtil.File2byte(localFile), localBean.hash, 2);
                    addSticker(forkFile2, bubbleId);
                }
            }
        }
        touchShowEditTools();
    }

    /**
     * Only the view and the page's frame id change; thumbnails pick up the frame at the next save.
     */
    @Override
    public void onSingleFrameClick(LocalBean localBean) {
        frame_iv.setImageURI(Uri.parse(AddonManager.frameImageForFilePathWidtID(localBean.addon_id)));
        mCurrentStoryData.setFrameID(localBean.addon_id);
    }

    @Override
    public synchronized void onStyleItemClick(int pageIndex, int position, ThemeBean themeBean, StructureBean bean) {
        sloganItemClickHandler(themeBean, bean);
    }

    @Override
    public synchronized void onColorItemClick(int pageIndex, int position, ThemeBean themeBean, StructureBean bean) {
        sloganItemClickHandler(themeBean, bean);
    }

    /**
     * Builds a styled text layer: uses the canvas text when a type 4 layer is selected, else the
     * default bubble text, starts a compose handle, applies the structure's layers from last to
     * first, then ends and commits. A non-numeric stroke width or offset counts as 0. The handle
     * is wrapped in a Drawing only so it can be destroyed after the commit.
     */
    private synchronized void sloganItemClickHandler(ThemeBean themeBean, StructureBean bean) {

        if (vector_canvas != null) {
            int type = vector_canvas.inputTextType();
            String inputText = null;
            if (type == 4) {
                inputText = vector_canvas.getInputText();
            }
            if (TextUtil.isNull(inputText)) {
                inputText = getString(R.string.TEXT_BUBBLE_TYPE);
            }
            String text = inputText;

            long thumbDrawingPointer = vector_canvas.getDrawing().startComposeText(text, text, themeBean.name, bean.name);
            int count = bean.layers.size();
            for (int i = count - 1; i >= 0; i--) {
                LayerBean layerBean = bean.layers.get(i);
                vector_canvas.getDrawing().composeText(thumbDrawingPointer, layerBean.primaryColor, layerBean.secondaryColor, layerBean.strokeColor, PatternUtil.isNumeric(layerBean.strokeWidth) ? Double.valueOf(layerBean.strokeWidth) : 0,
                        PatternUtil.isNumeric(layerBean.offsetX) ? Double.valueOf(layerBean.offsetX) : 0, PatternUtil.isNumeric(layerBean.offsetY) ? Double.valueOf(layerBean.offsetY) : 0);
            }
            vector_canvas.getDrawing().endComposeText(thumbDrawingPointer);
            vector_canvas.ActionUp();
            new Drawing(thumbDrawingPointer).destroy();
        }

    }

    /**
     * Uses the event's ForkFile or loads one from disk; the tools are shown only when a file was
     * available.
     */
    @SuppressWarnings("unused")
    public synchronized void onEventMainThread(StickerClickEvent stickerClickEvent) {
        if (TextUtil.isValidate(stickerClickEvent)) {
            int stickerId = stickerClickEvent.getStickerId();
            if (TextUtil.isValidate(stickerClickEvent.getForkFile())) {
                addSticker(stickerClickEvent.getForkFile(), stickerId);
                touchShowEditTools();
            } else {
                String currentStickerPath = AddonManager.pathForAddonDataType("stickers", stickerClickEvent.getPackages());
                File localFile = new File(currentStickerPath);
                if (localFile.exists()) {
                    ForkFile forkFile1 = new ForkFile(FileUtil.File2byte(localFile), stickerClickEvent.getHash(), 2);
                    addSticker(forkFile1, stickerId);
                    touchShowEditTools();
                }
            }
        }
    }

    /**
     * Same flow for a sticker chosen elsewhere, indexed by its StickerData index.
     */
    @SuppressWarnings("unused")
    public synchronized void onEventMainThread(StickerUseClickEvent stickerUseClickEvent) {
        if (TextUtil.isValidate(stickerUseClickEvent.getStickerData())) {
            int stickerId = stickerUseClickEvent.getStickerData().getIndex();
            if (TextUtil.isValidate(stickerUseClickEvent.getStickerData().getForkFile())) {
                addSticker(stickerUseClickEvent.getStickerData().getForkFile(), stickerId);
                touchShowEditTools();
            } else {
                String currentStickerPath = AddonManager.pathForAddonDataType("stickers", stickerUseClickEvent.getStickerData().getPackages());
                File localFile = new File(currentStickerPath);
                if (localFile.exists()) {
                    ForkFile forkFile1 = new ForkFile(FileUtil.File2byte(localFile), stickerUseClickEvent.getStickerData().getHash(), 2);
                    addSticker(forkFile1, stickerId);
                    touchShowEditTools();
                }
            }
        }
    }

    /**
     * Adds sticker number index when 0 <= index < count, so with 5 stickers index 5 is ignored.
     * The layer is added before the handle from drawingAtIndex is destroyed, and the counter feeds
     * goBack. A new text-capable layer gets the default bubble text.
     */
    private void addSticker(ForkFile forkFile, int index) {
        if (TextUtil.isValidate(vector_canvas)) {
            if (index >= 0 && index < forkFile.count()) {
                addStickerWhiteViewAnimation();
                long drawing = forkFile.drawingAtIndex(index, vector_canvas.getBitmap());
                mAddStickerNum++;
                vector_canvas.addLayer(drawing);
                Core.destroyDrawing(drawing);
                if (vector_canvas.inputTextType() != 0) {
                    vector_canvas.inputText(getString(R.string.TEXT_BUBBLE_TYPE));
                }
            }
        }
    }

    private void addStickerWhiteViewAnimation() {
        PropertyValuesHolder pvh = PropertyValuesHolder.ofFloat("alpha", 0.2f, 0.0f);
        android.animation.ObjectAnimator animator = android.animation.ObjectAnimator.ofPropertyValuesHolder(white_view, pvh).setDuration(100);
        animator.setInterpolator(new LinearInterpolator());
        animator.start();
    }

    /**
     * Acts only for a different filter and while the list is enabled; marks the filter changed,
     * records the previous id, pins and scrolls to the card. Rendering waits 100 ms on the main
     * looper, then runs on a new thread and posts the result to setFilterPhotoBitmap, which
     * re-enables the list. A null component is the Original card, which fades straight back to the
     * photo.
     */
    @Override
    public void filterClickListener(final View itemView, FilterComponent filterComponent, final int itemPosition, FilterBean fb) {
        if (mCurrentStoryData.getCurrentFilterId() != fb.addon_id) {
            mCurrentStoryData.getCanvasPack().setChangeFilter(true);
            if (filter_list_recyclerview.isEnabled()) {
                filter_list_recyclerview.setEnabled(false);

                final int preFilterID = mCurrentStoryData.getCurrentFilterId();
                mCurrentStoryData.setFilterId(fb.addon_id);
                SmoothScrollToPositionForFilter(itemView);
                mFilterDataProvider.modifyItemPinned(itemPosition);
                mFilterCardRecyclerAdapter.notifyDataSetChanged();

                if (filterComponent != null) {
                    new Handler(Looper.getMainLooper()).postDelayed(() -> {
                        new Thread(() -> {
                            filterComponent.imageWithFilterAppliedWithImage
                                    (mCurrentStoryData.getOriginalBitmap(), false, (bitmap) -> {
                                        new Handler(Looper.getMainLooper()).post(() -> {
                                            setFilterPhotoBitmap(bitmap, preFilterID);
                                        });
                                    });
                        }).start();
                    }, 100);
                } else {
                    setFilterPhotoBitmap(null, preFilterID);
                }
            }
        }
    }


    /**
     * Opens the sticker pages at the package's index and tells the panel to turn to that page; the
     * flag drops 500 ms later, so a double tap opens one fragment.
     */
    @Override
    public synchronized void onSingleStickerPackageClick(LocalBean localBean) {
        if (localBean != null && !isShowStickerPageFragment) {
            isShowStickerPageFragment = true;
            int addonIndex = 0;
            addonIndex = StickerEntityManager.getInstance().getStickerEntityPageListIndex(localBean.packages);
            StickerPageFragment mStickerPageFragment = new StickerPageFragment(StickerEntityManager.getInstance().getStickerEntityPageList(), addonIndex);
            EventBus.getDefault().post(new UpDownPageEvent(addonIndex));
            mStickerPageFragment.show(getSupportFragmentManager(), "mStickerPageFragment");

            new Handler().postDelayed(() -> {
                isShowStickerPageFragment = false;
            }, 500);
        }
    }

    @Override
    public void onEditorDeleteClick() {
        if (vector_canvas != null) {
            vector_canvas.removeLayer();
        }
    }

    /**
     * Toggles the more menu; before showing it, the dots are placed and the menu filled with the
     * canvas's layer order, lock and text type states.
     */
    @Override
    public void onEditorMoreClick() {
        if (editor_more_mev.getVisibility() == View.GONE) {
            editor_more_mev.initDotViewLocation();
            int layerLiftAndLowerStatus = vector_canvas.layerLiftAndLowerStatus();

            int lockStatus = vector_canvas.lockStatus();

            int inputTextType = vector_canvas.inputTextType();

            editor_more_mev.notifyDataSetChanged(layerLiftAndLowerStatus, lockStatus, inputTextType);

            editor_more_mev.setVisibility(View.VISIBLE);
        } else if (editor_more_mev.getVisibility() == View.VISIBLE) {
            editor_more_mev.setVisibility(View.GONE);
        }
    }

    @Override
    public void onEditorLayerUpClick() {
        if (vector_canvas != null) {
            vector_canvas.liftLayer();
        }
    }

    @Override
    public void onEditorLayerDownClick() {
        if (vector_canvas != null) {
            vector_canvas.lowerLayer();
        }
    }

    @Override
    public void onEditorFlipHorizontalClick() {
        if (vector_canvas != null) {
            vector_canvas.horizontallyFlip();
        }
    }

    @Override
    public void onEditorFlipVerticalClick() {

        if (vector_canvas != null) {
            vector_canvas.verticallyFlip();
        }
    }

    /**
     * Toggles lock between 0 and 1, with a notice on locking; any other status is left as it is.
     */
    @Override
    public void onEditorLockClick() {
        if (vector_canvas != null) {
            if (vector_canvas.lockStatus() == 0) {
                vector_canvas.lock(1);
                AppMessage.makeAlertText(getActivity(), getString(R.string.TEXT_STICKER_LOCKED)).show();
            } else if (vector_canvas.lockStatus() == 1) {
                vector_canvas.lock(0);
            }
        }
    }

    @Override
    public void onEditorTextClick() {
        inputText();
    }

    @Override
    public void onEditorTextDoubleClick() {
        inputText();
    }

    @Override
    public void onEditorMoveStartClick() {
        touchHideEditTools();
    }

    @Override
    public void onEditorMoveClick(double dx, double dy, double dz, double dr) {
        if (vector_canvas != null) {
            vector_canvas.rotateAndScale(dz, dz, dr);
        }
    }

    @Override
    public void onEditorDraggblePointMoveClick(double dx, double dy) {
        if (vector_canvas != null) {
            vector_canvas.setDraggblePoint(dx, dy);
        }
    }

    /**
     * The end of a handle drag brings the tools back and lets the canvas finish the action.
     */
    @Override
    public void onEditorActionUp() {
        touchShowEditTools();
        if (vector_canvas != null) {
            vector_canvas.ActionUp();
        }
    }

    /**
     * Opens text input with the layer's current text, except when lock status is 2 or the layer's
     * text type is 0.
     */
    public void inputText() {
        if (vector_canvas.lockStatus() != 2) {
            int type = vector_canvas.inputTextType();

            if (vector_canvas != null && type != 0) {
                String inputText = vector_canvas.getInputText();

                IntentUtil.toStickerTextInputActivity(getActivity(), inputText, type);

            }
        }
    }

    /**
     * The canvas hands events back through these four methods to the same detectors touch_listener
     * uses.
     */
    @Override
    public boolean onScaleTouchEvent(MotionEvent event) {
        return mScaleGestureDetector.onTouchEvent(event);
    }

    @Override
    public boolean onRotateTouchEvent(MotionEvent event) {
        return mRotateGestureDetector.onTouchEvent(event);
    }

    @Override
    public boolean onTapTouchEvent(MotionEvent event) {
        return mGestureDetectorCompat.onTouchEvent(event);
    }

    @Override
    public boolean onMoveTouchEvent(MotionEvent event) {
        return mMoveGestureDetector.onTouchEvent(event);
    }

    /**
     * Shows the tools and reports the event as not handled.
     */
    @Override
    public boolean onShowTools() {
        touchShowEditTools();
        return false;
    }

    /**
     * Layer bounds from the canvas. Null hides the outline and menu; with hide set it stops there,
     * otherwise the slogan panel is unselected. Four or more values are x, y, width and height:
     * {10.7, 20, 100, 50} gives Rect(10, 20, 110, 70). The panel tab follows the text type, and
     * unless hiding, the slogan panel shows the layer's structure and theme for type 4 or is
     * unselected.
     */
    @Override
    public void bound(double[] rect, boolean hide) {
        if (TextUtil.isNull(rect)) {
            selection_view.setVisibility(View.GONE);
            editor_more_mev.setVisibility(View.GONE);
            if (hide) {
                return;
            } else {
                if (sticker_new_edit_panel_secv != null
                        && sticker_new_edit_panel_secv.getSloganPanelView() != null) {
                    sticker_new_edit_panel_secv.getSloganPanelView().notifyDataSetChangedForUnselect();
                }
            }
        }
        if (TextUtil.isValidate(rect) && rect.length > 3 && TextUtil.isValidate(vector_canvas)) {
            selection_view.setVisibility(View.VISIBLE);
            double x = rect[0];
            double y = rect[1];
            double width = rect[2];
            double height = rect[3];
            int mLayerLiftAndLowerStatus = vector_canvas.layerLiftAndLowerStatus();

            int mLockStatus = vector_canvas.lockStatus();

            int type = vector_canvas.inputTextType();

            selection_view.setCurrentFrame(new Rect((int) x, (int) y, (int) (x + width), (int) (y + height)), type, mLockStatus);

            if (editor_more_mev.getVisibility() == View.VISIBLE) {
                editor_more_mev.notifyDataSetChanged(mLayerLiftAndLowerStatus, mLockStatus, type);
            }

            autoSelectStickerTab(type);

            if (!hide) {
                if (type == 4) {
                    if (vector_canvas != null
                            && vector_canvas.getDrawing() != null
                            && sticker_new_edit_panel_secv != null
                            && sticker_new_edit_panel_secv.getSloganPanelView() != null) {
                        //刷新样式与颜色同时设置当前样式与颜色
                        sticker_new_edit_panel_secv.getSloganPanelView().notifyDataSetChangedSloganView(
                                vector_canvas.getDrawing().styleTextStructure(),
                                vector_canvas.getDrawing().styleTextTheme());
                    }
                } else {
                    if (sticker_new_edit_panel_secv != null
                            && sticker_new_edit_panel_secv.getSloganPanelView() != null) {
                        sticker_new_edit_panel_secv.getSloganPanelView().notifyDataSetChangedForUnselect();
                    }
                }
            }

        }
    }

    /**
     * Types 0, 1 and 2 open tab 3, type 3 opens tab 1 and type 4 tab 4; other types keep the
     * current tab.
     */
    private void autoSelectStickerTab(int type) {
        if (sticker_new_edit_panel_secv != null) {
            switch (type) {
                case 1:
                case 2:
                case 0:
                    sticker_new_edit_panel_secv.selectTab(3);
                    break;
                case 3:
                    sticker_new_edit_panel_secv.selectTab(1);
                    break;
                case 4:
                    sticker_new_edit_panel_secv.selectTab(4);
                    break;
            }
        }
    }

    /**
     * Passes the handle position along with the current lock status.
     */
    @Override
    public void draggblePoint(double[] rect) {
        if (selection_view != null) {
            selection_view.setCurrentDraggblePoint(rect, vector_canvas.lockStatus());
        }
    }


    public void defaultStickerTab() {
    }

    /**
     * Full-quality JPEG of the composed page, used for avatars.
     */
    public byte[] getCurrentFinalBytes() {
        return getCurrentFinalBytes(100);
    }

    public byte[] getCurrentFinalBytes(int quelity) {
        return FileUtil.Bitmap2BytesForJPEG(getCurrentFinalBitmap(), true, quelity);
    }

    /**
     * Composes the page at the original's size: original, then the filtered view's bitmap at page
     * strength (0.65 gives alpha 165), then the frame scaled to the original width if its image is
     * available, then the drawing rendered into a square of the pack size. Also stores the
     * filtered bitmap in the page. Returns null without a page, an original or a canvas.
     */
    public Bitmap getCurrentFinalBitmap() {

        if (mCurrentStoryData != null && mCurrentStoryData.getOriginalBitmap() != null && vector_canvas != null) {
            Bitmap originalBitmap = mCurrentStoryData.getOriginalBitmap();
            final Bitmap mbitmap = Bitmap.createBitmap(originalBitmap.getWidth(), originalBitmap.getHeight(),
                    Bitmap.Config.ARGB_8888);
            // 画布
            final Canvas canvas = new Canvas(mbitmap);

            canvas.drawBitmap(originalBitmap, 0, 0, null);

            Drawable currentFilterBitmapDrawable = new_filter_photo_iv.getDrawable();

            if (currentFilterBitmapDrawable != null
                    && currentFilterBitmapDrawable instanceof BitmapDrawable) {
                Bitmap filterBitmap = ((BitmapDrawable) currentFilterBitmapDrawable).getBitmap();
                if (filterBitmap != null) {
                    Paint p = new Paint();
                    p.setStyle(Paint.Style.STROKE);
                    p.setAlpha((int) (mCurrentStoryData.getFilterStrongness() * 255));
                    canvas.drawBitmap(filterBitmap, 0, 0, p);
                }
                mCurrentStoryData.setFilterBitmap(filterBitmap);
            }


            if (mCurrentStoryData.getFrameID() > 0) {
                Bitmap frameBitmap = AddonManager.frameImageWithID(mCurrentStoryData.getFrameID());
                if (frameBitmap != null) {//防止AddonManager的Frame未同步
                    frameBitmap = BitmapUtil.squareScaleBitmap(frameBitmap, originalBitmap.getWidth());
                    canvas.drawBitmap(frameBitmap, 0, 0, null);
                }

            }

            int currentSize = mCurrentStoryData.getCanvasPack().getCurrentOriginalSize();
            Bitmap bitmap = Bitmap.createBitmap(currentSize, currentSize, Bitmap.Config.ARGB_8888);
            vector_canvas.getDrawing().bitmapNeedLock(bitmap, 0);
            canvas.drawBitmap(bitmap, 0, 0, null);
            bitmap.recycle();
            return mbitmap;
        }
        return null;
    }

    public Bitmap getFinalBitmap(Drawing drawing, Bitmap originalBitmap, int frameID) {

        return BitmapUtil.getFinalBitmap(drawing, originalBitmap, frameID);
    }

    public void touchHideEditTools() {

    }

    public void touchShowEditTools() {

    }

    /**
     * Clears Fresco's memory caches before resuming, then starts MobclickAgent page tracking.
     */
    @Override
    protected void onResume() {
        Fresco.getImagePipeline().clearMemoryCaches();
        super.onResume();

        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }

    /**
     * Unless leaving through back, saves the drawing's vector data and the pack as a draft on the
     * thread pool; back sets isBack so a deleted draft is not written again.
     */
    @Override
    protected void onPause() {

        if (!isBack) {
            PriorityThreadPoolManager.execute(new PriorityRunnable(9) {

                @Override
                public void run() {
                    try {
                        mCurrentStoryData.getCanvasPack().setVectorData(vector_canvas.getDrawing(), false);
                        DraftManager.saveOneCanvasInBackground(mCurrentStoryData.getCanvasPack(), mStoryDataProvider.getCanvasPackList());
                    } catch (NullPointerException e) {
                    }
                }
            });
        }

        super.onPause();

        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }

    /**
     * Stops event delivery first, then clears image references, recycles the canvas bitmap,
     * detaches the filter list and empties the providers, preset images and filter descriptions;
     * the worker loops check for these nulls.
     */
    @Override
    protected void onDestroy() {
        App.UnregisterEventBus(this);
        super.onDestroy();
        back_iv.setImageBitmap(null);
        new_filter_photo_iv.setImageBitmap(null);
        old_filter_photo_iv.setImageBitmap(null);

        if (vector_canvas.getBitmap() != null) {
            vector_canvas.getBitmap().recycle();
        }

        retry_iv.setImageBitmap(null);
        sticker_new_edit_panel_secv = null;

        if (filter_list_recyclerview != null) {
            filter_list_recyclerview.setItemAnimator(null);
            filter_list_recyclerview.setAdapter(null);
            filter_list_recyclerview = null;
        }

        mFilterListLayoutManager = null;
        if (mFilterCardRecyclerAdapter != null)
            mFilterCardRecyclerAdapter = null;
        if (mStoryDataProvider != null) {
            mStoryDataProvider.clear();
            mStoryDataProvider = null;
        }

        if (filterPresetImages != null) {
            filterPresetImages.clear();
            filterPresetImages = null;
        }
        if (filterBeanList != null) {
            filterBeanList.clear();
            filterBeanList = null;
        }
        if (mFilterDataProvider != null) {
            for (int i = 0; i < mFilterDataProvider.getCount(); i++) {
                mFilterDataProvider.getList().get(i).setPreviewBitmap(null);
                mFilterDataProvider.getList().get(i).setFilterComponent(null);
            }
            mFilterDataProvider.clear();
            mFilterDataProvider = null;
        }

    }

    /**
     * Camera results arrive as a sticky StoryDataListEvent: if a page can still be added, the
     * current page is saved and the first new page is appended, pinned and loaded. Code 22 with
     * data opens the sticker pages of the returned package.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CaptureRequestCode
                && resultCode == RESULT_OK) {
            StoryDataListEvent storyDataListEvent = EventBus.getDefault().getStickyEvent(StoryDataListEvent.class);
            if (TextUtil.isValidate(storyDataListEvent) && TextUtil.isValidate(storyDataListEvent.getStoryDataList())) {

                if (mStoryDataProvider == null || mStoryDataProvider.getStoryPreviewCount() >= 6) {
                    return;
                }

                defaultStickerTab();

                List<StoryData> eventStoryDataList = storyDataListEvent.getStoryDataList();

                StoryData itemStoryData = eventStoryDataList.get(0);
                original_photo_iv.setImageDrawable(new BitmapDrawable(getResources(), itemStoryData.getOriginalBitmap()));


                handlerCurrentStoryData(vector_canvas.getDrawing(), vector_canvas.isCurrentDrawingChange());
                mCurrentStoryData = itemStoryData;
                initSticker();
                mStoryDataProvider.addItem(mCurrentStoryData);
                mStoryDataProvider.modifyItemPinned();
                refreshStoryPreview(true);
                handleCore(mCurrentStoryData.getOriginalBitmap(), true);
            }
            EventBus.getDefault().removeAllStickyEvents();//清除粘性Data数据
        } else if (requestCode == 22
                && resultCode == RESULT_OK && data != null) {
            LocalBean tLocalBean = data.getParcelableExtra(PictureEditActivity.LocalBeanBundle);
            onSingleStickerPackageClick(tLocalBean);
        }
    }

    /**
     * The back key goes through goBack and is consumed; other keys take the default path.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: //返回键
                goBack();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Frees every page's drawing, and the canvas drawing too when no page shares its handle; with
     * no canvas drawing the handle compared is 0.
     */
    final void drawingDestroy() {
        List<StoryData> storyDataList = mStoryDataProvider.getStoryDataList();
        long currentPointer = 0L;
        if (vector_canvas != null && vector_canvas.getDrawing() != null) {
            currentPointer = vector_canvas.getDrawing().getCPointer();
        }
        // 当前画布的drawing若已属于某个故事，则随故事一起释放，避免重复释放
        boolean isHasCurrentPointer = false;
        for (StoryData storyData : storyDataList) {
            if (storyData.getDrawing() != null) {
                if (storyData.getDrawing().getCPointer() == currentPointer) {
                    isHasCurrentPointer = true;
                }
                storyData.getDrawing().destroy();
            }
        }
        if (!isHasCurrentPointer && vector_canvas != null && vector_canvas.getDrawing() != null) {
            vector_canvas.getDrawing().destroy();
        }
    }

    /**
     * Taps reach the canvas only when no drag is under way; a double tap acts on its release.
     */
    private class GestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {

            if (e.getAction() == MotionEvent.ACTION_UP && vector_canvas != null && !isMove)
                return vector_canvas.onSingleTapConfirmed(e);
            return super.onDoubleTapEvent(e);
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            if (vector_canvas != null && !isMove)
                return vector_canvas.onSingleTapConfirmed(e);
            return super.onSingleTapUp(e);
        }

    }

    private ScaleGestureDetector mScaleGestureDetector;
    private RotateGestureDetector mRotateGestureDetector;
    private GestureDetectorCompat mGestureDetectorCompat;
    private MoveGestureDetector mMoveGestureDetector;

    /**
     * Drag distance summed since the move began and whether it passed 20 px; taps are ignored
     * while isMove is set.
     */
    private float moveDistanceX = 0;
    private float moveDistanceY = 0;
    private boolean isMove = false;

    /**
     * A drag counts only after 20 px of total movement: deltas (12, 0), (6, 8) and (3, 0) sum to
     * (21, 8), about 22.5 px, which starts the move on the third event. Until then the canvas gets
     * nothing from this listener.
     */
    private class MoveListener extends MoveGestureDetector.SimpleOnMoveGestureListener {
        @Override
        public boolean onMoveBegin(MoveGestureDetector detector) {
            moveDistanceX = 0;
            moveDistanceY = 0;
            isMove = false;
            return super.onMoveBegin(detector);
        }

        @Override
        public boolean onMove(MoveGestureDetector detector) {

            PointF d = detector.getFocusDelta();

            moveDistanceX += d.x;
            moveDistanceY += d.y;
            if (!isMove) {
                double distance = Math.sqrt(Math.pow(moveDistanceX, 2) + Math.pow(moveDistanceY, 2));
                if (distance >= 20) {
                    isMove = true;
                }
            }

            if (isMove) {
                touchHideEditTools();
                if (vector_canvas != null)
                    vector_canvas.onMove(detector);
            }
            return true;
        }

        @Override
        public void onMoveEnd(MoveGestureDetector detector) {
            if (isMove) {
                isMove = false;
                touchShowEditTools();
            }
            super.onMoveEnd(detector);
        }
    }

    /**
     * Rotation hides the tools while it runs and clears the canvas's no-move flag at the end.
     */
    private class RotateListener extends RotateGestureDetector.SimpleOnRotateGestureListener {

        @Override
        public boolean onRotateBegin(RotateGestureDetector detector) {
            touchHideEditTools();
            return super.onRotateBegin(detector);
        }

        @Override
        public boolean onRotate(RotateGestureDetector detector) {
            if (vector_canvas != null)
                vector_canvas.onRotate(detector);
            return true;
        }

        @Override
        public void onRotateEnd(RotateGestureDetector detector) {
            if (vector_canvas != null)
                vector_canvas.setNoMove(false);
            touchShowEditTools();
            super.onRotateEnd(detector);
        }
    }

    /**
     * Same pattern for pinch scaling.
     */
    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            touchHideEditTools();
            return super.onScaleBegin(detector);
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            if (vector_canvas != null)
                vector_canvas.onScale(detector);
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            if (vector_canvas != null)
                vector_canvas.setNoMove(false);
            touchShowEditTools();
            super.onScaleEnd(detector);
        }
    }

    /**
     * Leaves at once with fewer than two stickers added and fewer than two pages; otherwise asks
     * first, so a second sticker on a single page already brings the dialog.
     */
    private void goBack() {
        if (mAddStickerNum < 2 && mStoryDataProvider.getStoryPreviewCount() < 2) {
            back();
        } else {
            new IOSAlertDialog(getActivity()).builder()
                    .setMsg(App.getResource().getString(R.string.ALERT_ACCIDENTAL_QUIT_WARNING_TITLE))
                    .setPositiveButton(App.getResource().getString(R.string.ALERT_BUTTON_CONFIRM),
                            v -> back()
                    ).setNegativeButton(App.getResource().getString(R.string.ALERT_BUTTON_CANCEL), null).show();
        }

    }

    /**
     * Set by back and avatarOrCoverBack so onPause skips its draft save.
     */
    boolean isBack = false;

    /**
     * Destroys drawings on a new thread, deletes the draft and closes, with a transition chosen by
     * the previous screen; other origins keep the default transition.
     */
    private void back() {

        isBack = true;

        new Thread(this::drawingDestroy).start();
        DraftManager.deleteDraft();
        finish();

        switch (mActivityBefore) {
            case "home_tab_activity":
            case "tag_photos_activity":
            case BeforeForkActivity:
                overridePendingTransition(R.anim.activity_alpha_zoom_in, R.anim.activity_down_out);
                break;
            case "capture_activity":
            case "drag_crop_image_activity":
                overridePendingTransition(R.anim.activity_static, R.anim.activity_static);
                break;
        }

    }

    /**
     * Same exit for avatar and cover edits, with a fixed transition.
     */
    private void avatarOrCoverBack() {

        isBack = true;

        new Thread(this::drawingDestroy).start();
        DraftManager.deleteDraft();
        finish();
        overridePendingTransition(R.anim.activity_static, R.anim.activity_down_out);

    }


    /**
     * Smooth-scrolls the filter strip so the tapped card keeps three quarters of its width plus
     * two paddings from either edge. On a 1080 px screen with a 200 px card and 8 px padding the
     * limits are 166 and 914; a card at x 800 ends at 1000, so the strip scrolls 86 px.
     */
    private void SmoothScrollToPositionForFilter(View currentView) {
        int[] location = new int[2];
        int padding = DensityUtil.dip2px(getActivity(), (float) (2.5 * CurrentLayoutScale));
        int currentViewWidth = 0;

        if (currentView != null) {
            currentView.getLocationOnScreen(location);
            currentViewWidth = currentView.getMeasuredWidth();
        }

        //右向左移动
        int ScrollToLeftY = currentViewWidth * 3 / 4 + padding * 2;
        int ScrollToRightY = DensityUtil.getMetricsWidth(getActivity()) - (currentViewWidth * 3 / 4 + padding * 2);
        int distanceX = 0;
        if (location[0] < ScrollToLeftY) {
            distanceX = location[0] - ScrollToLeftY;
        } else if ((location[0] + currentViewWidth) > ScrollToRightY) {
            distanceX = location[0] - (ScrollToRightY - currentViewWidth);
        }
        if (filter_list_recyclerview != null)
            filter_list_recyclerview.smoothScrollBy(distanceX, 0);
    }

    /**
     * Jumps to a card by index without animation, used after the filter list is rebuilt.
     */
    private void SmoothScrollToPositionForFilter(int itemPostion) {
        if (filter_list_recyclerview != null)
            filter_list_recyclerview.scrollToPosition(itemPostion);
    }

    /**
     * Plain onEvent, so EventBus calls it on the posting thread.
     */
    public void onEvent(DraftSaveEvent draftSaveEvent) {
        DraftManager.saveOneCanvasInBackground(draftSaveEvent.getCanvasPack(), mStoryDataProvider.getCanvasPackList());
    }

    /**
     * These panel events are forwarded only while the panel exists; onDestroy sets it to null.
     */
    public void onEventMainThread(StickerDeleteOrSortEvent event) {
        if (sticker_new_edit_panel_secv != null) {
            sticker_new_edit_panel_secv.stickerDeleteOrSort(event);
        }
    }

    public void onEventMainThread(UpDownPageEvent event) {
        if (sticker_new_edit_panel_secv != null) {
            sticker_new_edit_panel_secv.upDownPage(event);
        }
    }

    public void onEventMainThread(DownloadStickerAddonMessageEvent event) {
        if (sticker_new_edit_panel_secv != null) {
            sticker_new_edit_panel_secv.downloadStickerAddonMessage(event);
        }
    }

    /**
     * Download events update the panel's progress; an onSuccess for the launch package opens its
     * sticker pages.
     */
    public void onEventMainThread(UpdateStickerProgressViewEvent event) {
        if (sticker_new_edit_panel_secv != null && event.getUpdateType().equals("Download")) {
            sticker_new_edit_panel_secv.updateStickerProgressView(event);
        } else if (event.getUpdateType().equals("onSuccess")
                && event.getStickerEntity().packages != null && mLocalBean != null
                && event.getStickerEntity().packages.equals(mLocalBean.packages) && mLocalBean != null) {
            onSingleStickerPackageClick(mLocalBean);
        }
    }

    public void onEventMainThread(StickerDataNotifyEvent event) {
        if (sticker_new_edit_panel_secv != null) {
            sticker_new_edit_panel_secv.stickerEditTabNotifyData(event);
        }
    }

}
