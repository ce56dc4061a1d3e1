/*
 * Shows one tag or topic: a collapsing header with a cover image, type, title, participant count,
 * detail text and sticker previews, placed above two tabs of photo lists held by TagPhotosFragment
 * instances. onCreate sets the layout, binds the views, reads the intent extras and builds both
 * fragments, then initializeView shows any topic cached in the local database and also requests
 * the topic from the server. Each of those results goes through bindView, which fills the header
 * and, once the app bar has been measured, its colours and background, and which attaches the
 * pager adapter on its first call. As the bar collapses, onOffsetChanged fades the bar background
 * and title in and the header content out, using the heights that bindView recorded.
 */
package com.lanredor.academy.fork.ui.activity.tag;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.StaticLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.InjectViews;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.android.volley.VolleyError;
import com.lanredor.academy.fork.App;
import com.lanredor.academy.fork.R;
import com.lanredor.academy.fork.bean.addons.AddonsBean;
import com.lanredor.academy.fork.bean.addons.LocalBean;
import com.lanredor.academy.fork.bean.addons.StickersBean;
import com.lanredor.academy.fork.bean.error.ErrorBean;
import com.lanredor.academy.fork.bean.tag.TopicBean;
import com.lanredor.academy.fork.controller.TagController;
import com.lanredor.academy.fork.core.StickerData;
import com.lanredor.academy.fork.core.manager.AddonManager;
import com.lanredor.academy.fork.custom.AMediumTextView;
import com.lanredor.academy.fork.custom.ARegularTextView;
import com.lanredor.academy.fork.fresco.configs.imagepipeline.AppPhotoConfig;
import com.lanredor.academy.fork.support.callbacks.IControllerCallback;
import com.lanredor.academy.fork.support.database.task.TopicDbTask;
import com.lanredor.academy.fork.support.error.ErrorMsgUtil;
import com.lanredor.academy.fork.support.events.BackHomeEvent;
import com.lanredor.academy.fork.support.events.FinishActivityMessageEvent;
import com.lanredor.academy.fork.support.events.StoryDataListEvent;
import com.lanredor.academy.fork.support.provider.Story.StoryData;
import com.lanredor.academy.fork.support.utils.BitmapUtil;
import com.lanredor.academy.fork.support.utils.ColorFilterUtil;
import com.lanredor.academy.fork.support.utils.ColorUtil;
import com.lanredor.academy.fork.support.utils.DensityUtil;
import com.lanredor.academy.fork.support.utils.FontsUtil;
import com.lanredor.academy.fork.support.utils.ForkPhotosUtil;
import com.lanredor.academy.fork.support.utils.ImageUtil;
import com.lanredor.academy.fork.support.utils.IntentUtil;
import com.lanredor.academy.fork.support.utils.LocaleUtil;
import com.lanredor.academy.fork.support.utils.StaticLayoutUtil;
import com.lanredor.academy.fork.support.utils.TextUtil;
import com.lanredor.academy.fork.support.utils.TintColorUtil;
import com.lanredor.academy.fork.ui.adapter.DynamicTrendRecyclerAdapter;
import com.lanredor.academy.fork.ui.adapter.viewpager.ViewPagerAdapter;
import com.lanredor.academy.fork.ui.fragment.tag.TagPhotosFragment;
import com.lanredor.academy.fork.widgets.Text.StaticLayoutView;
import com.lanredor.academy.fork.widgets.newEdit.StickerEntityManager;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.DraweeHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.CloseableStaticBitmap;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;

import de.greenrobot.event.EventBus;

import java.util.List;

public class TagPhotosActivity extends AppCompatActivity implements AppBarLayout.OnOffsetChangedListener {

    /**
     * Keys of the extras that getIntentData reads: the tag name, the subscription flag, the cover
     * URL and the starting tab.
     */
    public static final String TagNameIntent = "TagNameIntent";
    public static final String IsAllSubscribedIntent = "IsAllSubscribedIntent";
    public static final String CoverPhotoUrlIntent = "CoverPhotoUrlIntent";
    public static final String DefaultTabIntent = "DefaultTabIntent";

    /**
     * Tab positions in nav_tablayout; they follow the order in which bindView adds the fragments
     * to the pager.
     */
    public static final int HotTabPosition = 0;
    public static final int LastestTabPosition = 1;

    /**
     * Pager indexes of the same two fragments; they equal the tab positions, so a selected tab
     * maps straight to its page.
     */
    public static final int HotTagPhotosFragmentIndex = 0;
    public static final int LaststTagPhotosFragmentIndex = 1;

    /**
     * Values of TopicBean.background_brightness that changeAlphaViewColorAccordingToBrightnessType
     * turns into a tint.
     */
    public static final int BackgroundBrightnessTypeLower = 1;
    public static final int BackgroundBrightnessTypeNormal = 2;
    public static final int BackgroundBrightnessTypeHigher = 3;

    /**
     * Values of TopicBean.topic_type. setTypeLabel shows the stickers text for 2, the event text
     * for 3 and the tag text for 0 and 1.
     */
    public static final int TopicTypeTagOne = 0;
    public static final int TopicTypeTagTwo = 1;
    public static final int TopicTypeSticker = 2;
    public static final int TopicTypeCreativeActivity = 3;

    /**
     * Passed to the picture edit screen by the long-click handler as the name of the screen it
     * came from.
     */
    public static final String BeforeActivity = "tag_photos_activity";

    @InjectView(R.id.background_image_iv)
    ImageView background_image_iv;
    @InjectView(R.id.app_bar_layout)
    AppBarLayout app_bar_layout;
    @InjectView(R.id.toolbar)
    Toolbar toolbar;
    @InjectView(R.id.back_iv)
    ImageView back_iv;
    @InjectView(R.id.tab_title_amtv)
    AMediumTextView tab_title_amtv;
    @InjectView(R.id.nav_content_view)
    View nav_content_view;
    @InjectView(R.id.topic_image_sdv)
    SimpleDraweeView topic_image_sdv;
    @InjectView(R.id.type_label_artv)
    ARegularTextView type_label_artv;
    @InjectView(R.id.title_label_amtv)
    AMediumTextView title_label_amtv;
    @InjectView(R.id.count_label_artv)
    ARegularTextView count_label_artv;

    @InjectView(R.id.top_line_view)
    View top_line_view;

    @InjectView(R.id.detail_label_layout_rl)
    View detail_label_layout_rl;
    @InjectView(R.id.detail_label_slv)
    StaticLayoutView detail_label_slv;
    @InjectView(R.id.text_more_artv)
    ARegularTextView text_more_artv;

    @InjectView(R.id.trend_list_recyclerview)
    RecyclerView trend_list_recyclerview;

    @InjectView(R.id.stickers_image_gl)
    GridLayout stickers_image_gl;
    @InjectView(R.id.more_dotview_iv)
    ImageView more_dotview_iv;

    @InjectView(R.id.bottom_line_view)
    View bottom_line_view;

    @InjectView(R.id.nav_tablayout)
    TabLayout nav_tablayout;
    @InjectView(R.id.content_viewpager)
    ViewPager content_viewpager;
    @InjectView(R.id.join_button_iv)
    ImageView join_button_iv;

    /**
     * The six sticker slots of the grid. fillAddonWrapper fills at most this many, so it cuts
     * longer lists to six.
     */
    @InjectViews({R.id.sticker_image_sdv_1, R.id.sticker_image_sdv_2, R.id.sticker_image_sdv_3,
            R.id.sticker_image_sdv_4, R.id.sticker_image_sdv_5, R.id.sticker_image_sdv_6})
    SimpleDraweeView[] sticker_image_sdvs;

    /**
     * Created once in initializeData and used later by bindView and onOffsetChanged.
     * onOffsetChanged calls them without a null check, so they must exist before the bar starts
     * reporting offsets.
     */
    TagPhotosFragment mHotTagPhotosFragment;
    TagPhotosFragment mLaststTagPhotosFragment;

    /**
     * Set to true by setDetailLabel, fillPhotosView or fillAddonWrapper when they show content;
     * setBottomViewVisible reads it only after all of them have run.
     */
    private boolean isNeedBottomLineView = false;
    /**
     * Tab to open first: 0 is popular and 1 is latest. Any other value leaves both tab texts at
     * the full font colour.
     */
    private int DefaultTab = 0;
    private String mTagName;
    private String mCoverPhotoUrl;
    private boolean isAllSubscribed;

    /**
     * Local sticker data of the previewed addon, set only by fillAddonWrapper; the join handlers
     * pass it on when it is not null.
     */
    private LocalBean mLocalBean;
    /**
     * Tint layer drawn under the bar colour; it stays 0 (fully transparent) until bindView
     * computes it.
     */
    private int mBackgroundBrightnessColor = 0;
    /**
     * Bar colour whose alpha follows the collapse; it is white until bindView reads the topic.
     */
    private int mBackgroundColor = Color.parseColor("#ffffff");
    private Drawable mBackgroundDrawable;

    /**
     * Both stay 0 until the first layout after bindView measures the bar, and onOffsetChanged
     * leaves the header alone while NavContentMaxHeight is 0. NavContentMaxHeight equals the bar
     * height less 79 dp and is the distance over which the fade runs.
     */
    private float NavContentMaxHeight;
    private float AppBarMaxHeight;
    private int ScreenWidth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tag_photos);
        App.RegisterEventBus(this);
        // Binding has to follow setContentView, because the views are looked up in the inflated
        // layout, and every later step uses the bound fields.
        ButterKnife.inject(this);
        FontsUtil.applyAMediumFont(getActivity(), tab_title_amtv);
        FontsUtil.applyARegularFont(getActivity(), type_label_artv);
        FontsUtil.applyAMediumFont(getActivity(), title_label_amtv);
        FontsUtil.applyARegularFont(getActivity(), count_label_artv);
        FontsUtil.applyARegularFont(getActivity(), text_more_artv);
        // The toolbar starts fully transparent and untitled; tab_title_amtv shows the name and
        // fades in instead.
        toolbar.setAlpha(0.0f);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        // The order matters: the extras must be read first, because initializeData builds the
        // fragments from the tag name and subscription flag, and initializeView uses both as well.
        getIntentData();
        initializeData();
        initializeView();
    }

    private void getIntentData() {
        Intent intent = getIntent();
        // Without an intent, the tag name and cover URL stay null and DefaultTab stays 0.
        if (intent != null) {
            setTagName(intent.getStringExtra(TagNameIntent));
            setAllSubscribed(intent.getBooleanExtra(IsAllSubscribedIntent, false));
            setCoverPhotoUrl(intent.getStringExtra(CoverPhotoUrlIntent));
            // A missing extra gives false for the subscription flag and 0 (popular) for the tab.
            DefaultTab = intent.getIntExtra(DefaultTabIntent, 0);
        }
    }

    /**
     * Records the screen width for later sizing and builds the two list fragments for this tag,
     * the hot one with 1 and the latest one with 2 as the last argument. The null checks keep an
     * existing fragment from being replaced.
     */
    protected void initializeData() {
        ScreenWidth = DensityUtil.getMetricsWidth(getActivity());
        if (mHotTagPhotosFragment == null) {
            mHotTagPhotosFragment = TagPhotosFragment.newIntent(getTagName(), isAllSubscribed(), 1);
        }
        if (mLaststTagPhotosFragment == null) {
            mLaststTagPhotosFragment = TagPhotosFragment.newIntent(getTagName(), isAllSubscribed(), 2);
        }
    }

    protected void initializeView() {
        // Gives the back icon a touch feedback listener, separate from the debounced click bound
        // to it.
        ButterKnife.findById(getActivity(), R.id.back_iv).setOnTouchListener(ColorFilterUtil.TouchFocusChange(false));
        // Locales other than Chinese get the English artwork for the join button.
        if (!LocaleUtil.isChineseCode()) {
            join_button_iv.setBackgroundResource(R.drawable.icons_44_join_en);
        }
        // Shows the tag text until bindView learns the real topic type.
        setTypeLabel(TopicTypeTagOne);
        // When isAllSubscribed is set, the count is hidden and the image comes from the intent's
        // cover URL. Otherwise the count shows 0 participants until bindView replaces it.
        if (isAllSubscribed()) {
            count_label_artv.setVisibility(View.GONE);
            if (TextUtil.isValidate(getCoverPhotoUrl())) {
                topic_image_sdv.setController(AppPhotoConfig.getSmallPhotoConfig(getCoverPhotoUrl(),
                        topic_image_sdv, new BaseControllerListener<>()));
            }
        } else {
            setCountLabel(0);
        }
        // setElevation exists only from API 21. Zero elevation removes the shadow between the bar
        // and the tabs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            app_bar_layout.setElevation(0);
            nav_tablayout.setElevation(0);
        }
        // The cached topic is bound straight away, so the header fills before the server replies.
        // runOnUiThread runs the task at once when called on the main thread.
        TopicBean topicBean = TopicDbTask.findFirstTopicBean(getTagName());
        if (topicBean != null && getActivity() != null) {
            runOnUiThread(() -> bindView(topicBean));
        }
        // The server reply binds a second time, so bindView may run twice for one screen. A null
        // topic or any error shows the network error tip instead.
        TagController.getUserTagTopicInfoWithTagName(getTagName(), new IControllerCallback<TopicBean>() {
            @Override
            public void success(TopicBean topicBean, String jsonContent, long cursorId, boolean isAllDone) {
                super.success(topicBean, jsonContent, cursorId, isAllDone);
                if (topicBean != null && getActivity() != null) {
                    runOnUiThread(() -> bindView(topicBean));
                } else {
                    ErrorMsgUtil.NetErrorTip(getActivity());
                }
            }

            @Override
            public void error(ErrorBean error) {
                super.error(error);
                ErrorMsgUtil.NetErrorTip(getActivity(), error);
            }

            @Override
            public void failure(VolleyError error) {
                super.failure(error);
                ErrorMsgUtil.NetErrorTip(getActivity());
            }
        });
    }

    /**
     * Fills the header from topicBean. Text, labels, detail and previews are set at once. Colours
     * and the background image wait for a global layout, because they need the measured bar
     * height. The pager adapter is built only on the first call, since later calls find it already
     * set.
     */
    final void bindView(TopicBean topicBean) {
        int fontColor = fontColor(topicBean);
        mBackgroundColor = backgroundColor(topicBean);
        // titleText prefers topic_name, then name, then the current tag name, so the shown title
        // stays as it was when the topic has neither.
        setTagName(titleText(topicBean));
        setNavTitle(getTagName());
        setTopicImage(topicBean.picture_url);
        setTypeLabel(topicBean.topic_type);
        setTitleLabel(getTagName());
        setCountLabel(topicBean.participate_count);
        // Lays the detail text out at size 13, with the screen width less 35 dp. Text of up to
        // three lines is shown whole; longer text is shown shortened, with a more link.
        if (TextUtil.isValidate(topicBean.topic_detail)) {
            SpannableString spannableString = new SpannableString(topicBean.topic_detail);
            final StaticLayout detailLabelLayout = StaticLayoutUtil.getStaticLayout(spannableString,
                    13, DensityUtil.getMetricsWidth(getActivity()) - DensityUtil.dip2px(35), fontColor);
            if (detailLabelLayout.getLineCount() <= 3) {
                setDetailLabel(detailLabelLayout);
            } else {
                // getLineStart(3) is the index where the fourth line begins, and four characters
                // are dropped to make room for "...". For example, if the fourth line starts at
                // 120, the first 116 characters plus "..." are laid out again.
                int length = detailLabelLayout.getLineStart(3) - 4;
                String Detail = topicBean.topic_detail.substring(0, length) + "...";
                final StaticLayout newDetailLabelLayout = StaticLayoutUtil.getStaticLayout(new SpannableString(Detail),
                        13, DensityUtil.getMetricsWidth(getActivity()) - DensityUtil.dip2px(35), fontColor);
                text_more_artv.setVisibility(View.VISIBLE);
                // Expanding adds the height difference of the two layouts to the recorded bar
                // height, so the fade keeps its full range. For example, a full layout of 300 px
                // and a short one of 180 px add 120 px to AppBarMaxHeight and, through it, to
                // NavContentMaxHeight.
                text_more_artv.setOnClickListener(v -> {
                    text_more_artv.setVisibility(View.GONE);
                    int newAddheight = detailLabelLayout.getHeight() - newDetailLabelLayout.getHeight();
                    AppBarMaxHeight += newAddheight;
                    NavContentMaxHeight = AppBarMaxHeight - DensityUtil.dip2px(79);
                    background_image_iv.getLayoutParams().height = (int) (AppBarMaxHeight > ScreenWidth ? AppBarMaxHeight : ScreenWidth);
                    setDetailLabel(detailLabelLayout);
                });
                setDetailLabel(newDetailLabelLayout);
            }
        }
        // Previews show only when preview_sticker is set: addon_type 1 fills the sticker grid, and
        // any other type fills the horizontal trend list.
        if (topicBean.preview_sticker) {
            if (topicBean.addon_type == 1) {
                fillAddonWrapper(topicBean.addon);
            } else {
                fillPhotosView(topicBean.addon);
            }
        }
        // Runs after the detail and preview steps, because those are the steps that set the flag.
        setBottomViewVisible();
        // Computed before the layout callback below, which draws the bar background with this
        // tint.
        mBackgroundBrightnessColor = changeAlphaViewColorAccordingToBrightnessType(topicBean);
        // The listener stays registered and fires on every layout, but its body runs only while
        // AppBarMaxHeight is 0. Once a nonzero height is recorded, later layouts and listeners
        // added by later bindView calls skip it.
        app_bar_layout.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            if (AppBarMaxHeight == 0) {
                AppBarMaxHeight = app_bar_layout.getMeasuredHeight();
                if (AppBarMaxHeight > 0) {
                    NavContentMaxHeight = AppBarMaxHeight - DensityUtil.dip2px(79);
                }
                // The background is made at least as tall as the screen is wide, and taller when
                // the bar is taller.
                background_image_iv.getLayoutParams().height = (int) (AppBarMaxHeight > ScreenWidth ? AppBarMaxHeight : ScreenWidth);
                // The background loads through an off-screen DraweeHolder with no fade. Its URL is
                // background_url plus a size suffix: the photo size when blurred and the user
                // thumbnail size otherwise.
                if (TextUtil.isValidate(topicBean.background_url)) {
                    final DraweeHolder<GenericDraweeHierarchy> draweeHolder = DraweeHolder.create(new GenericDraweeHierarchyBuilder(getResources())
                            .setFadeDuration(0).build(), getActivity());
                    ImageRequest imageRequest = ImageRequest.fromUri(Uri.parse(String.format("%1$s%2$s", topicBean.background_url, topicBean.background_is_blur ?
                            ImageUtil.getPhotoSize() : ImageUtil.getUserThumbnailsSize())));
                    DraweeController controller = Fresco.newDraweeControllerBuilder()
                            .setImageRequest(imageRequest)
                            .setOldController(draweeHolder.getController())
                            .setControllerListener(new BaseControllerListener<ImageInfo>() {
                                @Override
                                public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                                    super.onFinalImageSet(id, imageInfo, animatable);
                                    // The holder's drawable is shown directly only in the
                                    // unblurred case; here it serves as the sign that loading
                                    // succeeded.
                                    mBackgroundDrawable = draweeHolder.getHierarchy().getTopLevelDrawable();
                                    if (mBackgroundDrawable != null) {
                                        if (topicBean.background_is_blur) {
                                            // For a blurred background, the decoded image for the
                                            // same request is taken from the pipeline. getResult
                                            // gives whatever the data source holds at that moment
                                            // and may be null, and then nothing is shown. Only
                                            // static bitmaps are blurred.
                                            ImagePipeline imagePipeline = Fresco.getImagePipeline();
                                            DataSource<CloseableReference<CloseableImage>>
                                                    dataSource = imagePipeline.fetchDecodedImage(imageRequest, getActivity());
                                            CloseableReference<CloseableImage> imageReference = null;
                                            try {
                                                imageReference = dataSource.getResult();
                                                if (imageReference != null) {
                                                    CloseableImage image = imageReference.get();
                                                    if (image != null && image instanceof CloseableStaticBitmap) {
                                                        CloseableStaticBitmap closeableStaticBitmap = (CloseableStaticBitmap) image;
                                                        // 获取bitmap
                                                        Bitmap bitmap = closeableStaticBitmap.getUnderlyingBitmap();
                                                        if (bitmap != null) {
                                                            background_image_iv.setImageBitmap(BitmapUtil.BlurBitmap(bitmap));
                                                        }
                                                    }
                                                }
                                            } finally {
                                                // The data source and the image reference are closed
                                                // on every path so that the pipeline can release the
                                                // bitmap. BlurBitmap runs before this, while the
                                                // reference is still open.
                                                dataSource.close();
                                                CloseableReference.closeSafely(imageReference);
                                            }
                                        } else {
                                            background_image_iv.setImageDrawable(mBackgroundDrawable);
                                        }
                                    }
                                    // The holder is detached on success here and on failure below,
                                    // once its image has been applied or given up.
                                    draweeHolder.onDetach();
                                }

                                @Override
                                public void onFailure(String id, Throwable throwable) {
                                    super.onFailure(id, throwable);
                                    draweeHolder.onDetach();
                                }
                            })
                            .build();
                    draweeHolder.setController(controller);
                    draweeHolder.onAttach();
                }
                // The font colour goes to every header text, the tab indicator and the back icon.
                // Its 70% alpha form is used for unselected tabs and the two divider lines.
                tab_title_amtv.setTextColor(fontColor);
                type_label_artv.setTextColor(fontColor);
                title_label_amtv.setTextColor(fontColor);
                count_label_artv.setTextColor(fontColor);
                text_more_artv.setTextColor(fontColor);
                nav_tablayout.setSelectedTabIndicatorColor(fontColor);
                int AlphaFontColor = ColorUtil.colorWithAlphaComponent(fontColor, 0.7f);
                nav_tablayout.setTabTextColors(AlphaFontColor, fontColor);
                TintColorUtil.tintDrawableWithColor(getActivity(), back_iv, fontColor);
                top_line_view.setBackgroundColor(AlphaFontColor);
                bottom_line_view.setBackgroundColor(AlphaFontColor);
                // This first draws the tint layer under a fully transparent bar colour, then
                // replaces it with a plain transparent colour, so the tint appears only once
                // onOffsetChanged redraws the bar.
                setAppBarLayoutBackgroundWithAlpha(0);
                app_bar_layout.setBackgroundColor(ColorUtil.colorWithAlphaComponent(mBackgroundColor, 0));
            }
        });
        // A null adapter marks the first call; a second bindView keeps the existing tabs and
        // pages.
        if (content_viewpager.getAdapter() == null) {
            ViewPagerAdapter mContentViewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
            mContentViewPagerAdapter.addFrag(mHotTagPhotosFragment, getString(R.string.TAB_POPULAR));
            mContentViewPagerAdapter.addFrag(mLaststTagPhotosFragment, getString(R.string.TAB_LATEST));
            content_viewpager.setAdapter(mContentViewPagerAdapter);
            // The page is chosen before setupWithViewPager, so the tab layout selects the same tab
            // when it is wired.
            content_viewpager.setCurrentItem(DefaultTab);
            nav_tablayout.setupWithViewPager(content_viewpager);
            // Custom tab views let the font and colour be set directly. getTabAt needs the two
            // tabs that setupWithViewPager has just created.
            final TextView mHotNavTabTextView = new TextView(getActivity());
            mHotNavTabTextView.setText(getString(R.string.TAB_POPULAR));
            mHotNavTabTextView.setTextColor(fontColor);
            FontsUtil.applyAMediumFont(getActivity(), mHotNavTabTextView);
            final TextView mLastestNavTabTextView = new TextView(getActivity());
            mLastestNavTabTextView.setText(getString(R.string.TAB_LATEST));
            mLastestNavTabTextView.setTextColor(fontColor);
            FontsUtil.applyAMediumFont(getActivity(), mLastestNavTabTextView);
            mHotNavTabTextView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            mHotNavTabTextView.setGravity(Gravity.CENTER);
            mLastestNavTabTextView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            mLastestNavTabTextView.setGravity(Gravity.CENTER);
            nav_tablayout.getTabAt(HotTabPosition).setCustomView(mHotNavTabTextView);
            nav_tablayout.getTabAt(LastestTabPosition).setCustomView(mLastestNavTabTextView);
            int AlphaFontColor = ColorUtil.colorWithAlphaComponent(fontColor, 0.7f);
            // The starting tab gets the full colour and the other tab gets 70% alpha, as the
            // selection listener does later.
            if (DefaultTab == HotTabPosition) {
                mHotNavTabTextView.setTextColor(fontColor);
                mLastestNavTabTextView.setTextColor(AlphaFontColor);
            } else if (DefaultTab == LastestTabPosition) {
                mHotNavTabTextView.setTextColor(AlphaFontColor);
                mLastestNavTabTextView.setTextColor(fontColor);
            }
            // Selecting a tab brightens its text and moves the pager; unselecting dims its text.
            // Reselecting does nothing.
            nav_tablayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    if (tab.getPosition() == HotTabPosition) {
                        mHotNavTabTextView.setTextColor(fontColor);
                        content_viewpager.setCurrentItem(HotTagPhotosFragmentIndex);
                    } else if (tab.getPosition() == LastestTabPosition) {
                        mLastestNavTabTextView.setTextColor(fontColor);
                        content_viewpager.setCurrentItem(LaststTagPhotosFragmentIndex);
                    }
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                    if (tab.getPosition() == HotTabPosition) {
                        mHotNavTabTextView.setTextColor(AlphaFontColor);
                    } else if (tab.getPosition() == LastestTabPosition) {
                        mLastestNavTabTextView.setTextColor(AlphaFontColor);
                    }
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                }
            });
        }
    }

    /**
     * It only shows the line, never hides it, so once shown the line stays for the life of the
     * screen.
     */
    private void setBottomViewVisible() {
        if (isNeedBottomLineView) {
            bottom_line_view.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.back_iv)
    void back_iv_click() {
        backClick();
    }

    /**
     * Opens the capture screen. When a sticker grid was filled, the addon is registered with
     * AddonManager, sticker entities are reloaded and its local data goes in the bundle. The tag
     * name is passed only when isAllSubscribed is not set.
     */
    @OnClick(R.id.join_button_iv)
    void join_button_iv_click() {
        Bundle mBundle = new Bundle();
        if (mLocalBean != null) {
            AddonManager.descriptionsWithAddonTypeAddAddon("stickers", mLocalBean);
            StickerEntityManager.getInstance().initializeData();
            mBundle.putParcelable("local_bean_bundle", mLocalBean);
        }
        if (!isAllSubscribed()) {
            mBundle.putString("DefaultTagNameTagBundle", getTagName());
        }
        mBundle.putBoolean("is_scroll_last_right", false);
        IntentUtil.toCaptureActivity(getActivity(), mBundle, "from_home", null);
    }

    /**
     * Builds the same bundle as a click, posts a sticky list of light gray story data for the
     * editor, and opens the picture edit screen. Returning true consumes the long press.
     */
    @OnLongClick(R.id.join_button_iv)
    boolean join_button_iv_long_click() {
        Bundle mBundle = new Bundle();
        if (mLocalBean != null) {
            AddonManager.descriptionsWithAddonTypeAddAddon("stickers", mLocalBean);
            StickerEntityManager.getInstance().initializeData();
            mBundle.putParcelable("local_bean_bundle", mLocalBean);
        }
        if (!isAllSubscribed()) {
            mBundle.putString("DefaultTagNameTagBundle", getTagName());
        }
        List<StoryData> storyDataList = StoryData.getColorLighterGrayStoryDataList();
        EventBus.getDefault().postSticky(new StoryDataListEvent(storyDataList));
        mBundle.putBoolean("is_scroll_last_right", false);
        IntentUtil.toPictureEditActivity(getActivity(), mBundle, "from_home", TagPhotosActivity.BeforeActivity);
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Offsets arrive only between resume and pause; onPause removes this same listener.
        app_bar_layout.addOnOffsetChangedListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        app_bar_layout.removeOnOffsetChangedListener(this);
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // Pull to refresh works only when the header is fully expanded, that is, at an offset of
        // 0.
        if (verticalOffset == 0) {
            mHotTagPhotosFragment.setPullRefreshEnabled(true);
            mLaststTagPhotosFragment.setPullRefreshEnabled(true);
        } else {
            mHotTagPhotosFragment.setPullRefreshEnabled(false);
            mLaststTagPhotosFragment.setPullRefreshEnabled(false);
        }
        if (NavContentMaxHeight != 0) {
            RelativeLayout.LayoutParams BackgroundLayoutparam = (RelativeLayout.LayoutParams) background_image_iv.getLayoutParams();
            // The background image moves up with the bar, so it scrolls along with the header. The
            // bar reports its offset on every layout, so an unchanged offset asks for no new layout.
            if (BackgroundLayoutparam.topMargin != verticalOffset) {
                BackgroundLayoutparam.topMargin = verticalOffset;
                background_image_iv.requestLayout();
            }
            // The offset runs from 0 down toward minus NavContentMaxHeight, so alpha goes from 0
            // to 1. For example, with a height of 400 and an offset of -100, alpha = 1 - 300/400 =
            // 0.25.
            float alpha = 1 - ((NavContentMaxHeight + verticalOffset) / NavContentMaxHeight);
            Log.d("offset", "NavContentMaxHeight:" + NavContentMaxHeight + ", alpha:" + alpha + ", verticalOffset:" + verticalOffset);
            setAppBarLayoutBackgroundWithAlpha(alpha);
            tab_title_amtv.setAlpha(alpha);
            // The header content fades out as the bar and title fade in.
            nav_content_view.setAlpha(1 - alpha);
        }
    }

    @SuppressWarnings("deprecation")
    private void setAppBarLayoutBackgroundWithAlpha(float BackgroundAlpha) {
        Drawable[] array = {new ColorDrawable(mBackgroundBrightnessColor),
                new ColorDrawable(ColorUtil.colorWithAlphaComponent(mBackgroundColor, BackgroundAlpha))};
        LayerDrawable layerDrawable = new LayerDrawable(array);
        layerDrawable.setLayerInset(0, 0, 0, 0, 0);
        layerDrawable.setLayerInset(1, 0, 0, 0, 0);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            app_bar_layout.setBackground(layerDrawable);
        } else {
            app_bar_layout.setBackgroundDrawable(layerDrawable);
        }
    }

    private void setNavTitle(String title) {
        tab_title_amtv.setText(title);
    }

    /**
     * A size suffix is appended to the URL. A null or empty URL keeps the current image.
     */
    private void setTopicImage(String photoUrl) {
        if (!TextUtil.isNull(photoUrl)) {
            topic_image_sdv.setController(AppPhotoConfig.
                    getSmallPhotoConfig(String.format("%1$s%2$s", photoUrl,
                                    ImageUtil.getTableViewCellThumbNailsSize()), topic_image_sdv,
                            new BaseControllerListener<>()));
        }
    }

    /**
     * Topic types not listed show the event text.
     */
    private void setTypeLabel(int typeLabel) {
        switch (typeLabel) {
            case TopicTypeSticker:
                type_label_artv.setText(getString(R.string.LABEL_STICKERS));
                break;
            case TopicTypeCreativeActivity:
                type_label_artv.setText(getString(R.string.TEXT_EVENT));
                break;
            case TopicTypeTagOne:
            case TopicTypeTagTwo:
                type_label_artv.setText(getString(R.string.TEXT_TAG));
                break;
            default:
                type_label_artv.setText(getString(R.string.TEXT_EVENT));
                break;
        }
    }

    private void setTitleLabel(String titleLabel) {
        title_label_amtv.setText(titleLabel);
    }

    /**
     * The number goes through ForkPhotosUtil.formatNumber and is followed by the participants
     * word.
     */
    private void setCountLabel(int countLabel) {
        count_label_artv.setText(String.format("%1$s %2$s",
                ForkPhotosUtil.formatNumber(countLabel),
                getString(R.string.TEXT_PARTICIPANTS)));
    }

    /**
     * The container gets the exact height of the layout. Empty text leaves it hidden and the flag
     * unchanged.
     */
    private void setDetailLabel(StaticLayout detailLabel) {
        if (TextUtil.isValidate(detailLabel.getText())) {
            isNeedBottomLineView = true;
            detail_label_layout_rl.setVisibility(View.VISIBLE);
            detail_label_layout_rl.getLayoutParams().height = detailLabel.getHeight();
            detail_label_slv.setLayout(detailLabel);
        }
    }

    /**
     * Shows the addon's trend feed as a horizontal list. The width is count × (item width +
     * spacing) but never less than the screen width. Side padding is 15 dp less half the spacing,
     * and is 0 when that difference is not positive. A null addon or feed leaves the list hidden.
     */
    private void fillPhotosView(AddonsBean addon) {
        if (addon != null) {
            List<StickerData> feedData = AddonManager.trendFeedForAddonID(addon.id);
            if (feedData != null) {
                int StickerListCount = feedData.size();
                isNeedBottomLineView = true;
                int TrendGridViewItemWidth = DensityUtil.previewStickerWidth();
                int TrendGridViewSpace = DensityUtil.dip2px((float) (
                        10 * DensityUtil.getLayoutScale()));
                int TrendGridViewWidth = TrendGridViewItemWidth * StickerListCount + TrendGridViewSpace * StickerListCount;
                int TrendGridViewHeight = DensityUtil.previewStickerWidth() + DensityUtil.dip2px(40);
                trend_list_recyclerview.setVisibility(View.VISIBLE);
                trend_list_recyclerview.getLayoutParams().width = TrendGridViewWidth <= ScreenWidth ? ScreenWidth : TrendGridViewWidth;
                trend_list_recyclerview.getLayoutParams().height = TrendGridViewHeight;
                int padding = DensityUtil.dip2px(15) - TrendGridViewSpace / 2;
                trend_list_recyclerview.setPadding(padding > 0 ? padding : 0, 0, padding > 0 ? padding : 0, 0);
                LinearLayoutManager trendListLayoutManager = new LinearLayoutManager(getActivity());
                trendListLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                trend_list_recyclerview.setLayoutManager(trendListLayoutManager);
                trend_list_recyclerview.setAdapter(new DynamicTrendRecyclerAdapter(getActivity(), feedData));
            }
        }
    }

    /**
     * Fills up to six sticker slots with preview images at the stickerWidth size. The slots and
     * the more icon open the addon's page. The more icon gets the same size, with padding that
     * centres a 15 dp icon. mLocalBean is set only when the list is not empty.
     */
    private void fillAddonWrapper(AddonsBean addon) {
        if (addon != null) {
            List<StickersBean> stickersBeanList = addon.stickers;
            if (TextUtil.isValidate(stickersBeanList)) {
                isNeedBottomLineView = true;
                stickers_image_gl.setVisibility(View.VISIBLE);
                if (stickersBeanList.size() > 6) {
                    stickersBeanList = stickersBeanList.subList(0, 6);
                }
                int stickerImageSize = stickerWidth();
                for (int i = 0; i < stickersBeanList.size(); i++) {
                    sticker_image_sdvs[i].getLayoutParams().width = stickerImageSize;
                    sticker_image_sdvs[i].getLayoutParams().height = stickerImageSize;
                    sticker_image_sdvs[i].setController(AppPhotoConfig
                            .getSmallPhotoConfig(String.format("%1$s%2$s", stickersBeanList.get(i).preview_url, ImageUtil.getAvatarThumbnailsSize()),
                                    sticker_image_sdvs[i], new BaseControllerListener<>()));
                    sticker_image_sdvs[i].setOnClickListener(v -> IntentUtil.toForkSingleAddonActivity(getActivity(), addon.id));
                }
                more_dotview_iv.getLayoutParams().width = stickerImageSize;
                more_dotview_iv.getLayoutParams().height = stickerImageSize;
                int padding = (stickerImageSize - DensityUtil.dip2px(15)) / 2;
                if (padding > 0) {
                    more_dotview_iv.setPadding(padding, padding, padding, padding);
                }
                more_dotview_iv.setOnClickListener(v -> IntentUtil.toForkSingleAddonActivity(getActivity(), addon.id));
                mLocalBean = addon.localBean;
            }
        }
    }

    /**
     * Splits the usable width, the screen less 15 dp and 20 dp, minus six 5 dp gaps, into seven
     * equal parts: six stickers plus the more icon. For example, a width of 1080 with
     * dip2px(5)=15, dip2px(15)=45 and dip2px(20)=60 gives (975 - 90) / 7 = 126.
     */
    private int stickerWidth() {
        int whiteSpace = DensityUtil.dip2px(5) * 6;
        int fullWidth = ScreenWidth - DensityUtil.dip2px(15) - DensityUtil.dip2px(20);
        int stickerImageSize = (fullWidth - whiteSpace) / 7;
        return stickerImageSize;
    }

    private String titleText(TopicBean topicBean) {
        if (topicBean != null) {
            if (topicBean.topic_name != null && topicBean.topic_name.length() > 0) {
                return topicBean.topic_name;
            } else if (topicBean.name != null && topicBean.name.length() > 0) {
                return topicBean.name;
            }
        }
        return getTagName();
    }

    /**
     * font_color is stored without the leading #, so "ff0000" becomes "#ff0000". A null or missing
     * value gives #222222.
     */
    private int fontColor(TopicBean topicBean) {
        String fontColor = "";
        if (topicBean == null) {
            fontColor = "#222222";
        } else {
            fontColor = topicBean.font_color;
            if (TextUtil.isNull(fontColor)) {
                fontColor = "#222222";
            } else {
                fontColor = "#" + fontColor;
            }
        }
        return Color.parseColor(fontColor);
    }

    /**
     * Same rule as fontColor, with white as the default.
     */
    private int backgroundColor(TopicBean topicBean) {
        String backgroundColor = "";
        if (topicBean == null) {
            backgroundColor = "#ffffff";
        } else {
            backgroundColor = topicBean.background_color;
            if (TextUtil.isNull(backgroundColor)) {
                backgroundColor = "#ffffff";
            } else {
                backgroundColor = "#" + backgroundColor;
            }
        }
        return Color.parseColor(backgroundColor);
    }

    /**
     * A brightness of 1 gives half-transparent black, 3 gives half-transparent white, and 2 or
     * anything else gives transparent. A null topic counts as 2.
     */
    private int changeAlphaViewColorAccordingToBrightnessType(TopicBean topicBean) {
        int backgroundBrightnessType;
        if (topicBean == null) {
            backgroundBrightnessType = BackgroundBrightnessTypeNormal;
        } else {
            backgroundBrightnessType = topicBean.background_brightness;
        }
        int statusBarViewColor = 0x00000000;
        switch (backgroundBrightnessType) {
            case BackgroundBrightnessTypeNormal:
                statusBarViewColor = 0x00000000;
                break;
            case BackgroundBrightnessTypeLower:
                statusBarViewColor = ColorUtil.colorWithAlphaComponent(getResources()
                        .getColor(R.color.colorTrueblack), 0.5f);
                break;
            case BackgroundBrightnessTypeHigher:
                statusBarViewColor = ColorUtil.colorWithAlphaComponent(getResources().
                        getColor(R.color.colorWhite), 0.5f);
                break;
            default:
                statusBarViewColor = 0x00000000;
                break;
        }
        return statusBarViewColor;
    }

    /**
     * Handled on the main thread through the event bus registration made in onCreate and removed
     * in onDestroy.
     */
    public void onEventMainThread(BackHomeEvent event) {
        backClick();
    }

    /**
     * Closes the screen only for the home, fork and repost publish paths.
     */
    public void onEventMainThread(FinishActivityMessageEvent event) {
        if (event.getActivityPath().equals("home_publish_path") || event.getActivityPath().
                equals("fork_publish_path") || event.getActivityPath().equals("repost_publish_path")) {
            backClick();
        }
    }

    @Override
    protected void onDestroy() {
        App.UnregisterEventBus(this);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key runs backClick first and is then still passed to super for the default
        // handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            backClick();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void backClick() {
        // Leaves the screen through IntentUtil with its push-away transition.
        IntentUtil.PushAwayFromLeftInRightOutBack(getActivity());
    }

    /**
     * Returns this, for helpers that take an Activity.
     */
    final Activity getActivity() {
        return this;
    }

    public String getTagName() {
        return mTagName;
    }

    public void setTagName(String mTagName) {
        this.mTagName = mTagName;
    }

    public String getCoverPhotoUrl() {
        return mCoverPhotoUrl;
    }

    public void setCoverPhotoUrl(String mCoverPhotoUrl) {
        this.mCoverPhotoUrl = mCoverPhotoUrl;
    }

    public boolean isAllSubscribed() {
        return isAllSubscribed;
    }

    public void setAllSubscribed(boolean allSubscribed) {
        isAllSubscribed = allSubscribed;
    }
}
