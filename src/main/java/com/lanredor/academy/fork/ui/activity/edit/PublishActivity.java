/*
 * Runs the last step before a story is published: it shows the story's final picture and lets the
 * user choose tags, whether others may fork it, whether only the user can see it, and whether to
 * also share it to Weibo. getIntentData reads the launch mode and the canvas packs from the intent
 * and from sticky EventBus events, and initializeViews depends on that mode and on the platform
 * that initializeData creates. Tags are edited inside new_tag_flow_layout_fl, which keeps the
 * add-tag button first, then the added tag buttons, then tagInputEditText last, so several
 * callbacks treat index childCount - 2 as the newest tag. On send, the code builds a
 * CanvasPackManager and posts it on EventBus, saves the pictures on a background thread, and can
 * compose and share an image to Weibo through ShareSDK.
 */
package com.lanredor.academy.fork.ui.activity.edit;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.sharesdk.framework.CustomPlatform;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.lanredor.academy.fork.App;
import com.lanredor.academy.fork.R;
import com.lanredor.academy.fork.bean.tag.TagNameBean;
import com.lanredor.academy.fork.bean.timeline.TimelineBean;
import com.lanredor.academy.fork.core.CanvasPack;
import com.lanredor.academy.fork.core.manager.CanvasPackManager;
import com.lanredor.academy.fork.custom.AMediumTextView;
import com.lanredor.academy.fork.custom.ARegularTextView;
import com.lanredor.academy.fork.fresco.download.FrescoPhotoDownload;
import com.lanredor.academy.fork.fresco.download.FrescoPhotoDownloadListener;
import com.lanredor.academy.fork.fresco.download.FrescoPhotoInfo;
import com.lanredor.academy.fork.support.callbacks.ISavePictureCallback;
import com.lanredor.academy.fork.support.database.table.HistoryTagTable;
import com.lanredor.academy.fork.support.database.task.HistoryTagDbTask;
import com.lanredor.academy.fork.support.events.CanvasPackListEvent;
import com.lanredor.academy.fork.support.events.CanvasPackUploadEvent;
import com.lanredor.academy.fork.support.events.FinishActivityMessageEvent;
import com.lanredor.academy.fork.support.events.StickyEvent;
import com.lanredor.academy.fork.support.events.StoryDataListEvent;
import com.lanredor.academy.fork.support.events.SyncToWeiboEvent;
import com.lanredor.academy.fork.support.helper.GlobalHelper;
import com.lanredor.academy.fork.support.provider.Story.StoryData;
import com.lanredor.academy.fork.support.utils.BitmapUtil;
import com.lanredor.academy.fork.support.utils.ColorFilterUtil;
import com.lanredor.academy.fork.support.utils.ColorUtil;
import com.lanredor.academy.fork.support.utils.DensityUtil;
import com.lanredor.academy.fork.support.utils.FileUtil;
import com.lanredor.academy.fork.support.utils.FontsUtil;
import com.lanredor.academy.fork.support.utils.ForkPhotosUtil;
import com.lanredor.academy.fork.support.utils.ImageUtil;
import com.lanredor.academy.fork.support.utils.InputMethodManagerUtil;
import com.lanredor.academy.fork.support.utils.IntentUtil;
import com.lanredor.academy.fork.support.utils.ListenerUtil;
import com.lanredor.academy.fork.support.utils.SharedPrefUtil;
import com.lanredor.academy.fork.support.utils.TextUtil;
import com.lanredor.academy.fork.support.utils.TintColorUtil;
import com.lanredor.academy.fork.support.utils.ViewUtil;
import com.lanredor.academy.fork.ui.base.BaseActivity;
import com.lanredor.academy.fork.widgets.AppMessage.AppMessage;
import com.lanredor.academy.fork.widgets.PublishTagButton.AddRemoveTagButton;
import com.lanredor.academy.fork.widgets.PublishTagButton.FlowLayout;
import com.lanredor.academy.fork.widgets.PublishTagButton.SuggestionTagButton;
import com.lanredor.academy.fork.widgets.PublishTagButton.SuggestionTagTextView;
import com.lanredor.academy.fork.widgets.PublishTagButton.TagInputEditText;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PublishActivity extends BaseActivity implements SuggestionTagButton.OnSuggestionTagSelectChangedListener, AddRemoveTagButton.OnAddRemoveTagChangedListener, TagInputEditText.OnTagInputChangedListener {

    /**
     * Bundle key for a tag name that starts out already added as a tag button. That button also
     * marks the matching suggestion as selected.
     */
    public final static String DefaultTagNameTagBundle = "DefaultTagNameTagBundle";
    /**
     * Bundle key for the list of recommended tags, which appear first among the suggestions.
     */
    public final static String UserRecommendTagNameTagIntent = "UserRecommendTagNameTagIntent";
    /**
     * Set by the first accepted send tap and never cleared in this class, so every later tap
     * returns early.
     */
    private boolean isClickPublishView = false;
    /**
     * Flipped by the only-visible button and passed to the manager on send. While it is true,
     * touching the scroll view does not hide the keyboard.
     */
    private boolean isOnlyVisible = false;
    /**
     * Created in code in initializeViews, not taken from the layout. The tag methods keep moving
     * it so that it stays the last child of new_tag_flow_layout_fl.
     */
    TagInputEditText tagInputEditText;

    /**
     * Launch mode read from the "activity_from" extra. It is compared with "from_home",
     * "from_home_fork", "from_home_repost" and "from_recover" throughout, and is dereferenced
     * without a null check, so it must be set before the views are initialised.
     */
    private String ActivityFrom;

    /**
     * The canvases to publish. They come from the sticky CanvasPackListEvent, or in repost mode
     * are rebuilt from the StoryData list. The first element supplies the preview photo.
     */
    private List<CanvasPack> mCanvasPackList;
    /**
     * The story being forked or reposted. It is read only in those two modes, for the picture URL
     * and the story ids.
     */
    private TimelineBean mTimelineBean;

    @InjectView(R.id.post_root_layout_ll)
    View post_root_layout_ll;
    @InjectView(R.id.back_iv)
    ImageView back_iv;
    @InjectView(R.id.publish_send_amtv)
    AMediumTextView publish_send_amtv;

    @InjectView(R.id.scroll_view)
    ScrollView scroll_view;

    @InjectView(R.id.post_photo_iv)
    ImageView post_photo_iv;
    @InjectView(R.id.post_photo_shadow_iv)
    ImageView post_photo_shadow_iv;

    /**
     * Scale applied to the 44 dp navigation bar height. It is computed once, when the class is
     * loaded.
     */
    private static final double CurrentLayoutScale = DensityUtil.getLayoutScale();

    @InjectView(R.id.all_layout_rl)
    RelativeLayout all_layout_rl;

    @InjectView(R.id.original_permission_layout_ll)
    View original_permission_layout_ll;
    @InjectView(R.id.fork_permission_artv)
    ARegularTextView fork_permission_artv;
    @InjectView(R.id.sync_to_weibo_label)
    ARegularTextView sync_to_weibo_label;
    /**
     * The share platform obtained in initializeData and used for authorising and sharing. Its
     * action listener is replaced each time publish runs.
     */
    private Platform weibo;
    @InjectView(R.id.add_new_tag_artv)
    ARegularTextView add_new_tag_artv;

    @InjectView(R.id.fork_rg)
    RadioGroup fork_rg;
    @InjectView(R.id.allow_fork_rb)
    RadioButton allow_fork_rb;
    @InjectView(R.id.dont_allow_fork_rb)
    RadioButton dont_allow_fork_rb;

    @InjectView(R.id.new_tag_flow_layout_fl)
    FlowLayout new_tag_flow_layout_fl;
    @InjectView(R.id.suggestion_tag_flow_layout_fl)
    FlowLayout suggestion_tag_flow_layout_fl;

    @InjectView(R.id.forbid_view)
    View forbid_view;
    @InjectView(R.id.only_visible_permission_layout_fl)
    View only_visible_permission_layout_fl;
    @InjectView(R.id.only_visible_permission_button_ll)
    View only_visible_permission_button_ll;
    @InjectView(R.id.only_visible_permission_iv)
    ImageView only_visible_permission_iv;
    @InjectView(R.id.only_visible_permission_artv)
    ARegularTextView only_visible_permission_artv;

    @InjectView(R.id.sync_to_weibo_check)
    CheckBox sync_to_weibo_check;

    /**
     * Narrowest width, in px, that the tag input may take at the end of a row. When less space is
     * left, the input takes the full row width and so moves to the next row.
     */
    private int MinEditTextViewWidth;

    private List<TagNameBean> mUserRecommendTagNameTag;
    private String mDefaultTagName;
    /**
     * Set to 0 when allow-fork is checked and 1 when don't-allow is checked. It stays 0 if the
     * radio group never changes, and is sent only in home and recover modes.
     */
    private int unmodified;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void getIntentData() {
        super.getIntentData();
        Intent intent = getIntent();
        // If this check fails, none of the fields below are set and ActivityFrom stays null.
        if (TextUtil.isValidate(intent)) {
            // The launcher must supply a "bundle" extra, because the code reads from it without a
            // null check.
            Bundle bundle = intent.getBundleExtra("bundle");
            ActivityFrom = intent.getStringExtra("activity_from");

            mUserRecommendTagNameTag = bundle.getParcelableArrayList(UserRecommendTagNameTagIntent);

            // The canvas list arrives as a sticky EventBus event rather than in the intent. It is
            // kept only when the event and its list are both non-empty.
            CanvasPackListEvent canvasPackListEvent = EventBus.getDefault().getStickyEvent(CanvasPackListEvent.class);
            if (TextUtil.isValidate(canvasPackListEvent) && TextUtil.isValidate(canvasPackListEvent.getCanvasPackList())) {
                mCanvasPackList = canvasPackListEvent.getCanvasPackList();
            }
            mDefaultTagName = bundle.getString(DefaultTagNameTagBundle);
            if (ActivityFrom.equals("from_home_fork") || ActivityFrom.equals("from_home_repost")) {
                mTimelineBean = bundle.getParcelable("timeline_bean");
                // In repost mode the list is rebuilt from the sticky StoryDataListEvent, taking
                // one canvas pack from each story in the same order.
                if (ActivityFrom.equals("from_home_repost")) {
                    StoryDataListEvent storyDataListEvent = EventBus.getDefault().getStickyEvent(StoryDataListEvent.class);
                    if (TextUtil.isValidate(storyDataListEvent) && TextUtil.isValidate(storyDataListEvent.getStoryDataList())) {
                        if (mCanvasPackList == null) {
                            mCanvasPackList = new ArrayList<>();
                        }
                        // Clearing drops any packs taken from the CanvasPackListEvent, so a repost
                        // publishes only the packs taken from the story data.
                        mCanvasPackList.clear();
                        List<StoryData> storyDataList = storyDataListEvent.getStoryDataList();
                        for (StoryData storyData : storyDataList) {
                            mCanvasPackList.add(storyData.getCanvasPack());
                        }
                    }
                }
            }
            // The preview bytes come from the first pack in every mode except repost. Repost
            // downloads the picture from a URL in initializeViews instead.
            if (!ActivityFrom.equals("from_home_repost") && TextUtil.isValidate(mCanvasPackList)) {
                FinalBytes = mCanvasPackList.get(0).getFinalPhoto();
            }
            // Removes every sticky event of every type on the default bus, not only the two read
            // above, so they are not delivered again later.
            EventBus.getDefault().removeAllStickyEvents();
        }
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_publish);
        // Injection must follow setContentView so that the lookups can find the inflated views.
        // Registering on EventBus enables onEventMainThread, and onDestroy undoes it.
        ButterKnife.inject(this);
        App.RegisterEventBus(this);

        FontsUtil.applyAMediumFont(getActivity(), publish_send_amtv);
        FontsUtil.applyARegularFont(getActivity(), fork_permission_artv);
        FontsUtil.applyARegularFont(getActivity(), sync_to_weibo_label);
        FontsUtil.applyARegularFont(getActivity(), add_new_tag_artv);
        FontsUtil.applyARegularFont(getActivity(), allow_fork_rb);
        FontsUtil.applyARegularFont(getActivity(), dont_allow_fork_rb);
        FontsUtil.applyARegularFont(getActivity(), sync_to_weibo_check);
        FontsUtil.applyARegularFont(getActivity(), only_visible_permission_artv);
    }

    @Override
    protected void initializeData() {
        // ShareSDK must be initialised before getPlatform is called. The weibo field set here is
        // dereferenced in initializeViews and onResume.
        ShareSDK.initSDK(getApplicationContext());
        ShareSDK.registerPlatform(CustomPlatform.class);
        weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
    }

    @Override
    protected void initializeViews() {

        TintColorUtil.tintDrawable(getActivity(), back_iv, R.color.colorWhite);
        back_iv.setOnTouchListener(ColorFilterUtil.TouchFocusChange());

        // Only the 44 dp bar height is scaled. For example, at a layout scale of 1.5 the bar is
        // dip2px(66) tall and both photo views get a top margin of dip2px(66) - dip2px(33).
        int Current44Dp = DensityUtil.dip2px((float) (44 * CurrentLayoutScale));
        int Current33Dp = DensityUtil.dip2px(33);

        ((RelativeLayout.LayoutParams) post_photo_iv.getLayoutParams()).topMargin = Current44Dp - Current33Dp;
        ((RelativeLayout.LayoutParams) post_photo_shadow_iv.getLayoutParams()).topMargin = Current44Dp - Current33Dp;
        // Gives the content area at least the screen height minus the bar height.
        all_layout_rl.setMinimumHeight(DensityUtil.getMetricsHeight(getActivity()) - Current44Dp);

        ViewUtil.setViewHeight(((ViewGroup) ButterKnife.findById(this, R.id.nav_action_bar_rl)), Current44Dp);

        // Records the fork choice in unmodified and darkens the label of the selected option while
        // greying the other.
        fork_rg.setOnCheckedChangeListener((rbGroup, checkId) -> {
            switch (checkId) {
                case R.id.allow_fork_rb:
                    unmodified = 0;
                    allow_fork_rb.setTextColor(getResources().getColor(R.color.colorDarkerGray));
                    dont_allow_fork_rb.setTextColor(getResources().getColor(R.color.colorLightGray));
                    break;
                case R.id.dont_allow_fork_rb:
                    unmodified = 1;
                    allow_fork_rb.setTextColor(getResources().getColor(R.color.colorLightGray));
                    dont_allow_fork_rb.setTextColor(getResources().getColor(R.color.colorDarkerGray));
                    break;
            }
        });

        // This first listener only ticks the check box when authorisation completes. It uses
        // runOnUiThread so the view changes on the main thread whichever thread calls back. Errors
        // and cancels leave the box unchanged.
        weibo.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                runOnUiThread(() -> sync_to_weibo_check.setChecked(true));
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
            }

            @Override
            public void onCancel(Platform platform, int i) {
            }
        });
        // The box starts checked only when the stored preference (default true) is on and the
        // platform holds a valid, unexpired token. The change listener is attached after this
        // call, so this initial state neither writes the preference nor starts authorisation.
        sync_to_weibo_check.setChecked(SharedPrefUtil.getAppInfoBoolean("publish_sync_to_weibo", true) && weibo.isValid() && TextUtil.isValidate(weibo.getDb()) && new Date().getTime() < weibo.getDb().getExpiresTime());
        sync_to_weibo_check.setOnCheckedChangeListener((buttonView, isChecked) -> {
            sync_to_weibo_check.setTextColor(isChecked ? getResources().getColor(R.color.colorDarkerGray) : getResources().getColor(R.color.colorLightGray));
            SharedPrefUtil.setAppInfoBoolean("publish_sync_to_weibo", isChecked);
            // The preference is saved whatever the outcome. Turning the box on with a missing or
            // expired token starts authorisation, and the listener above ticks the box once it
            // succeeds.
            if (isChecked && (!weibo.isValid() || !TextUtil.isValidate(weibo.getDb()) || new Date().getTime() >= weibo.getDb().getExpiresTime())) {
                weibo.authorize(new String[]{"follow_app_official_microblog"});
            }
        });

        // Toggles only-visible mode. When it turns on, forbid_view is given all_layout_rl's
        // current height and a gray background at alpha 0.7, then shown. When it turns off,
        // forbid_view is hidden.
        only_visible_permission_button_ll.setOnClickListener(v -> {
            int res;
            if (isOnlyVisible) {
                isOnlyVisible = false;
                res = R.drawable.icon_25_select;
                only_visible_permission_artv.setTextColor(getResources().getColor(R.color.colorLightGray));
                forbid_view.setVisibility(View.GONE);
            } else {
                isOnlyVisible = true;
                res = R.drawable.icon_25_selected;
                only_visible_permission_artv.setTextColor(getResources().getColor(R.color.colorDarkerGray));
                forbid_view.getLayoutParams().height = all_layout_rl.getHeight();
                forbid_view.setBackgroundColor(ColorUtil.colorWithAlphaComponent(getResources().getColor(R.color.colorGray), 0.7f));
                forbid_view.setVisibility(View.VISIBLE);
            }
            Drawable drawable;
            // getDrawable(int, Theme) exists only from API 21, so older devices use the
            // single-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                drawable = getResources().getDrawable(res, getTheme());
            } else {
                drawable = getResources().getDrawable(res);
            }
            only_visible_permission_iv.setImageDrawable(drawable);
        });

        // A touch on the scroll view hides the keyboard and lets the input commit its text through
        // onHideInputChanged, except while only-visible mode is on.
        scroll_view.setOnTouchListener(ListenerUtil.getScrollOnTouchListener(getActivity(), () -> {
            if (!isOnlyVisible) {
                InputMethodManagerUtil.hideSoftInput(getActivity());
                tagInputEditText.onHideInputChanged();
            }
        }));

        MinEditTextViewWidth = DensityUtil.dip2px(30);
        tagInputEditText = new TagInputEditText(this);
        tagInputEditText.setOnTagInputChangedListener(this);
        // Suggestions are built at once. The tag row waits for a global layout because it needs
        // the flow layout's measured width. The listener stays registered, and the flag in
        // addAddRemoveTagChildTo makes it do its work only once.
        addSuggestionTagChildTo(suggestion_tag_flow_layout_fl);
        new_tag_flow_layout_fl.getViewTreeObserver().addOnGlobalLayoutListener(() -> addAddRemoveTagChildTo(new_tag_flow_layout_fl));
        // Runs on every layout pass of the root, so keyboard show and hide are caught as changes
        // in the visible frame.
        post_root_layout_ll.getViewTreeObserver().addOnGlobalLayoutListener(() -> checkHeightDifference());

        // Only home and recover modes keep the fork and only-visible controls. The other modes
        // hide them, so unmodified stays 0 and isOnlyVisible stays false there.
        if (ActivityFrom.equals("from_home") || ActivityFrom.equals("from_recover")) {
            //Can setting fork permission and only visible for self

        } else {
            original_permission_layout_ll.setVisibility(View.GONE);
            only_visible_permission_layout_fl.setVisibility(View.GONE);
        }

        if (ActivityFrom.equals("from_home") || ActivityFrom.equals("from_home_fork") || ActivityFrom.equals("from_recover")) {
            // FinalBytes was set in getIntentData only when the canvas list was non-empty.
            post_photo_iv.setImageBitmap(BitmapUtil.getBitmapFromByteArray(FinalBytes));
        } else if (ActivityFrom.equals("from_home_repost")) {
            ImagePipeline imagePipeline = Fresco.getImagePipeline();
            // The request URL is the story's final_picture_url with the suffix from
            // ImageUtil.getPhotoSize appended.
            ImageRequest imageRequest = ImageRequest.fromUri(Uri.parse(mTimelineBean.final_picture_url + ImageUtil.getPhotoSize()));
            DataSource<CloseableReference<CloseableImage>> dataSource = imagePipeline.getDataSourceSupplier(imageRequest, getActivity(), true).get();
            dataSource.subscribe(new BaseBitmapDataSubscriber() {
                @Override
                public void onNewResultImpl(Bitmap bitmap) {
                    if (bitmap != null) {
                        // Fresco's bitmap is valid only during this callback, so a copy is kept
                        // for the view and for the canvas pack. The method returns quietly if
                        // copying fails.
                        final Bitmap copyBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, false);
                        if (copyBitmap == null) {
                            return;
                        }
                        runOnUiThread(() -> post_photo_iv.setImageBitmap(copyBitmap));
                        // Replaces the first pack's final photo with JPEG bytes of the downloaded
                        // picture, so the uploaded pack carries it.
                        if (TextUtil.isValidate(mCanvasPackList)) {
                            mCanvasPackList.get(0).setFinalPhoto(FileUtil.Bitmap2BytesForJPEG(copyBitmap, false));
                        }
                    }
                }

                @Override
                public void onFailureImpl(DataSource dataSource) {
                }
            }, runnable -> runnable.run());
        }

        publish_send_amtv.setOnClickListener(view -> {
            publish_send_rtv_click();
        });
    }

    /**
     * Last measured difference between the root view height and the visible frame height. Work is
     * done only when this value changes.
     */
    private int mLastHeightDifferece;

    // Keeps the tag input visible above the soft keyboard when it opens or closes.
    final void checkHeightDifference() {
        Rect r = new Rect();
        post_root_layout_ll.getWindowVisibleDisplayFrame(r);
        int screenHeight = post_root_layout_ll.getRootView().getHeight();
        // A large gap is taken to mean the keyboard is open. For example, with a 1920 px root and
        // a 1000 px visible frame the gap is 920, which exceeds 1920 / 3 = 640.
        int heightDifference = screenHeight - (r.bottom - r.top);
        if (heightDifference > screenHeight / 3 && heightDifference != mLastHeightDifferece) {
            mLastHeightDifferece = heightDifference;
            int[] location = new int[2];
            tagInputEditText.getLocationOnScreen(location);
            // Continuing the example, with the input's top at 1200 and 30 dp = 90 px, difference =
            // 1920 - 1200 - 90 - 920 = -290. Bottom padding becomes 290 + 90 = 380, and
            // scrollBy(0, 290) moves the content up.
            int difference = (screenHeight - location[1] - DensityUtil.dip2px(30) - mLastHeightDifferece);
            int value = difference > 0 ? difference : -difference;
            scroll_view.setPadding(0, 0, 0, value + DensityUtil.dip2px(30));
            scroll_view.scrollBy(0, -difference);
        } else if (heightDifference != mLastHeightDifferece) {
            mLastHeightDifferece = heightDifference;
            scroll_view.setPadding(0, 0, 0, 0);
            scroll_view.requestLayout();
        }
    }

    @OnClick(R.id.back_iv)
    void back_iv_click(View view) {
        onBackPressed();
    }

    /**
     * Preview bytes from the first canvas pack. Repost mode does not set them.
     */
    private byte[] FinalBytes;

    /**
     * synchronized on the activity. A user who is not logged in is sent to sign-in before
     * isClickPublishView is set, so the send button still works when they come back.
     */
    synchronized void publish_send_rtv_click() {
        if (!App.isLogin()) {
            IntentUtil.toPhoneSignTabActivity(this, false);
            return;
        }
        if (isClickPublishView) {
            return;
        }
        isClickPublishView = true;
        if (!publish_send_amtv.isEnabled()) {
            return;
        }

        // Commits any text still typed in the input as a tag before the tag list is read below.
        addTagButtonViewForEnter(tagInputEditText.getEditTextTagName());

        publish_send_amtv.setEnabled(false);

        if (TextUtil.isValidate(mCanvasPackList)) {
            // Saving the pictures and preparing the Weibo image run on a background thread. The
            // manager is built and the events are posted straight away on this thread, without
            // waiting for that work.
            new Thread(() -> {
                if (ActivityFrom.equals("from_home") || ActivityFrom.equals("from_home_fork") || ActivityFrom.equals("from_recover")) {
                    int size = mCanvasPackList.size();
                    // With several canvases, each final photo is saved at index i and the combined
                    // story image at index size. For example, 3 packs are saved at indexes 0, 1
                    // and 2, and the combination at 3. A single pack uses the overload without an
                    // index.
                    if (size > 1) {
                        for (int i = 0; i < size; i++) {
                            CanvasPack canvasPack = mCanvasPackList.get(i);
                            FileUtil.saveFinalPicture(App.getContext(), canvasPack.getFinalPhoto(), i);
                        }
                        FileUtil.saveFinalPicture(App.getContext(), ForkPhotosUtil.getStoryImageWithCanvasPackList(mCanvasPackList), size);
                    } else if (size == 1) {
                        byte[] finalBytes = mCanvasPackList.get(0).getFinalPhoto();
                        FileUtil.saveFinalPicture(App.getContext(), finalBytes);
                    }
                    // prepareBitmap does nothing unless the sync box is checked. It reads the
                    // box's state from this background thread.
                    prepareBitmap(ForkPhotosUtil.getStoryImageWithCanvasPackList(mCanvasPackList), size);
                } else if (ActivityFrom.equals("from_home_repost")) {
                    // Repost mode uses whatever bitmap post_photo_iv shows at this moment. If no
                    // BitmapDrawable is shown yet, this branch saves and shares nothing.
                    if (post_photo_iv != null) {
                        Drawable drawable = post_photo_iv.getDrawable();
                        if (drawable != null && drawable instanceof BitmapDrawable) {
                            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
                            FileUtil.saveFinalPicture(App.getContext(), bitmapDrawable.getBitmap());
                            prepareBitmap(bitmapDrawable.getBitmap(), 1);
                        }
                    }
                }
            }).start();
        }

        // The manager is built and posted even when the canvas list is null or empty.
        CanvasPackManager canvasPackManager = new CanvasPackManager(mCanvasPackList);
        List<String> tagList = new_tag_flow_layout_fl.getAllAddTagList();
        // The chosen tags are also written to the history table, which addSuggestionTagChildTo
        // reads to build suggestions.
        HistoryTagDbTask.addOrUpdateAllTag(tagList);
        canvasPackManager.setTags(tagList);
        canvasPackManager.setOnlySelfVisible(isOnlyVisible);

        if (ActivityFrom.equals("from_home") || ActivityFrom.equals("from_recover")) {
            canvasPackManager.setStoryUnmodified(unmodified);
            // This activity also receives the event in onEventMainThread, which finishes it for
            // each of the three path strings posted here.
            EventBus.getDefault().post(new FinishActivityMessageEvent("home_publish_path"));
        } else if (ActivityFrom.equals("from_home_fork") || ActivityFrom.equals("from_home_repost")) {
            canvasPackManager.setForked(true);
            canvasPackManager.setStoryForkFromID(mTimelineBean.story_id);
            // The original id falls back to story_id when story_original_id is not positive. For
            // example, forking story 42 with original id 0 records 42, while forking 42 whose
            // original id is 7 records 7.
            canvasPackManager.setStoryOriginalID(mTimelineBean.story_original_id > 0 ? mTimelineBean.story_original_id : mTimelineBean.story_id);
            if (ActivityFrom.equals("from_home_fork")) {
                EventBus.getDefault().post(new FinishActivityMessageEvent("fork_publish_path"));
            } else if (ActivityFrom.equals("from_home_repost")) {
                EventBus.getDefault().post(new FinishActivityMessageEvent("repost_publish_path"));
            }
        }

        // Posted as a sticky event, so a subscriber that registers later still receives it.
        EventBus.getDefault().postSticky(new StickyEvent(2));
        EventBus.getDefault().post(new CanvasPackUploadEvent(canvasPackManager));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The change listener is attached by now, unlike at the first check in initializeViews, so
        // a change of state here also writes the new value to the preference.
        sync_to_weibo_check.setChecked(SharedPrefUtil.getAppInfoBoolean("publish_sync_to_weibo", true) && weibo.isValid() && TextUtil.isValidate(weibo.getDb()) && new Date().getTime() < weibo.getDb().getExpiresTime());
        // Umeng page tracking for this screen. onPause makes the matching calls.
        MobclickAgent.onPageStart(PublishActivity.class.getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(PublishActivity.class.getSimpleName());
        MobclickAgent.onPause(this);
    }

    /**
     * Only when the sync box is checked: on the UI thread it puts publishPic under "publish_pic"
     * and starts downloading the user's avatar. Both done and failure then draw the Weibo picture
     * from the map on a new thread and save it. failure draws without the avatar. count is passed
     * on to drawSyncToWeiboPicture.
     */
    public void prepareBitmap(Bitmap publishPic, int count) {
        if (sync_to_weibo_check.isChecked()) {
            runOnUiThread(() -> {
                final HashMap<String, Bitmap> multiMap = new HashMap<>();
                multiMap.put("publish_pic", publishPic);
                FrescoPhotoInfo frescoPhotoInfo = new FrescoPhotoInfo(GlobalHelper.getUserAvatar(), 100);
                final FrescoPhotoDownload frescoPhotoDownload = new FrescoPhotoDownload(getApplicationContext(), new FrescoPhotoDownloadListener() {
                    @Override
                    public void onUpdate(int allNum, int downloadNum) {

                    }

                    @Override
                    public void done(Map<String, Bitmap> multiBitmap) {
                        // The avatar bitmap is stored under the avatar string itself, the same key
                        // the download result uses.
                        multiMap.put(GlobalHelper.getUserAvatar(), multiBitmap.get(GlobalHelper.getUserAvatar()));

                        new Thread() {
                            public void run() {
                                savaBitmapToFile(ForkPhotosUtil.drawSyncToWeiboPicture(getApplicationContext(), multiMap, count));
                            }

                        }.start();
                    }

                    @Override
                    public void failure() {
                        new Thread() {
                            public void run() {
                                savaBitmapToFile(ForkPhotosUtil.drawSyncToWeiboPicture(getApplicationContext(), multiMap, count));
                            }

                        }.start();
                    }
                }, 1);
                frescoPhotoDownload.setImageUri(frescoPhotoInfo, 0);
            });
        }
    }

    /**
     * Names the file after the current time in milliseconds, with a .png extension, in the app's
     * internal files directory. Only saveEnd continues to publish, so a failed write shares
     * nothing.
     */
    public void savaBitmapToFile(Bitmap finalBitmap) {
        String fileName = String.valueOf((new Date()).getTime());
        File myCaptureFile = new File(getFilesDir(), fileName + ".png");
        FileUtil.writeToPngFile(myCaptureFile, finalBitmap, true, new ISavePictureCallback() {
            @Override
            public void saveStart() {
            }

            @Override
            public void saveFailed() {
            }

            @Override
            public void saveEnd(byte[] finalBytes, String imagePath) {
                publish(imagePath);
            }
        });
    }

    /**
     * With a valid, unexpired token it shares the text and image directly. Otherwise it removes
     * the account and authorises again, and on success calls publish again on the UI thread, which
     * then takes the share branch. An error or cancel during that authorisation ends the attempt.
     */
    final void publish(String imagePath) {
        final Platform.ShareParams sp = new Platform.ShareParams();
        sp.setText(this.getString(R.string.TEXT_JUST_POSTED_A_PICTURE));
        sp.setImagePath(imagePath);

        if (weibo.isValid() && TextUtil.isValidate(weibo.getDb()) && new Date().getTime() < weibo.getDb().getExpiresTime()) {
            // Replaces any listener set earlier on this platform object, including the one from
            // initializeViews.
            weibo.setPlatformActionListener(new PlatformActionListener() {
                @Override
                public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                    // On success, posts SyncToWeiboEvent(0) and deletes the temporary PNG. On
                    // error the file is kept, and the event carries 1 when the network is
                    // connected and 2 when it is not.
                    EventBus.getDefault().post(new SyncToWeiboEvent(0));
                    FileUtil.deleteFile(imagePath);
                }

                @Override
                public void onError(Platform platform, int i, Throwable throwable) {
                    if (App.isNetConnect()) {
                        EventBus.getDefault().post(new SyncToWeiboEvent(1));
                    } else {
                        EventBus.getDefault().post(new SyncToWeiboEvent(2));
                    }
                }

                @Override
                public void onCancel(Platform platform, int i) {

                }
            });
            weibo.share(sp);
        } else {
            weibo.removeAccount();
            weibo.setPlatformActionListener(new PlatformActionListener() {
                @Override
                public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                    runOnUiThread(() -> publish(imagePath));
                }

                @Override
                public void onError(Platform platform, int i, Throwable throwable) {
                }

                @Override
                public void onCancel(Platform platform, int i) {
                }
            });
            weibo.authorize(new String[]{"follow_app_official_microblog"});
        }
    }

    /**
     * Found by EventBus through its method name and run on the main thread. It finishes the
     * activity with the zoom and slide-down animation for any of the three publish paths.
     */
    public void onEventMainThread(FinishActivityMessageEvent event) {
        if (event.getActivityPath().equals("home_publish_path") || event.getActivityPath().equals("fork_publish_path") || event.getActivityPath().equals("repost_publish_path")) {
            finish();
            overridePendingTransition(R.anim.activity_alpha_zoom_in, R.anim.activity_down_out);
        }
    }

    /**
     * Guards the one-time build of the tag row. The global layout listener that calls it runs on
     * every layout pass.
     */
    private boolean initNewTagFlowLayoutFl = false;

    /**
     * Builds the initial row: the type-1 add button, the default tag when there is one, then the
     * input sized to the space left. Example: measured width 1000 with padding 20 on each side
     * gives myWidth 960 and a start of 20. A 200 px button with 10 px spacing moves the start to
     * 230, so the input is 960 - 230 = 730 wide.
     */
    private synchronized void addAddRemoveTagChildTo(FlowLayout flowLayout) {
        if (initNewTagFlowLayoutFl) {
            return;
        }
        initNewTagFlowLayoutFl = true;
        int myWidth = new_tag_flow_layout_fl.getMeasuredWidth() - new_tag_flow_layout_fl.getPaddingLeft() - new_tag_flow_layout_fl.getPaddingRight();
        int nextStartLocation = new_tag_flow_layout_fl.getPaddingLeft();
        AddRemoveTagButton newTagButton = new AddRemoveTagButton(this);
        newTagButton.setOnAddRemoveTagChangedListener(this);
        newTagButton.setText(getString(R.string.TEXT_ADD_A_TAG));
        newTagButton.setTagType(1);
        flowLayout.addView(newTagButton);
        int newTagButtonChildWidth = newTagButton.getLayoutWidth();
        if (nextStartLocation + newTagButtonChildWidth + new_tag_flow_layout_fl.getPaddingRight() > myWidth) {
            nextStartLocation = new_tag_flow_layout_fl.getPaddingLeft();
        }
        nextStartLocation = nextStartLocation + new_tag_flow_layout_fl.getHorizontalSpacing() + newTagButtonChildWidth;
        if (TextUtil.isValidate(mDefaultTagName)) {
            AddRemoveTagButton addRemoveTagButton = new AddRemoveTagButton(this);
            addRemoveTagButton.setOnAddRemoveTagChangedListener(this);
            addRemoveTagButton.setText(mDefaultTagName);
            addRemoveTagButton.setTagType(2);
            flowLayout.addView(addRemoveTagButton);
            // Marks the suggestion with the same name as selected.
            suggestion_tag_flow_layout_fl.handleSuggestionTagTextViewStyle(addRemoveTagButton.getTagName(), true);
            int addRemoveTagButtonChildWidth = addRemoveTagButton.getLayoutWidth();
            if (nextStartLocation + addRemoveTagButtonChildWidth + new_tag_flow_layout_fl.getPaddingRight() > myWidth) {
                nextStartLocation = new_tag_flow_layout_fl.getPaddingLeft();
            }
            nextStartLocation = nextStartLocation + new_tag_flow_layout_fl.getHorizontalSpacing() + addRemoveTagButtonChildWidth;
        }
        RelativeLayout.LayoutParams layoutParams;
        // If the space left is below MinEditTextViewWidth, the input takes the full width instead.
        if (myWidth - nextStartLocation >= MinEditTextViewWidth) {
            layoutParams = new RelativeLayout.LayoutParams(myWidth - nextStartLocation, RelativeLayout.LayoutParams.WRAP_CONTENT);
        } else {
            layoutParams = new RelativeLayout.LayoutParams(myWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
        }
        tagInputEditText.setLayoutParams(layoutParams);
        flowLayout.addView(tagInputEditText);
    }

    /**
     * A "suggestions" header is added when either list is non-empty, and history is cut to its
     * first 10 entries. Recommended tags not found in those entries come first, followed by the
     * history. Example: recommended [a, b] and history [b, c] give a, b, c. Names that are empty
     * or longer than 12 characters get no button.
     */
    private void addSuggestionTagChildTo(FlowLayout flowLayout) {
        List<HistoryTagTable> historyTagTableList = HistoryTagDbTask.getAllTable();
        if ((mUserRecommendTagNameTag != null && mUserRecommendTagNameTag.size() > 0) || (historyTagTableList != null && historyTagTableList.size() > 0)) {
            SuggestionTagTextView suggestionTagTextView = new SuggestionTagTextView(this);
            suggestionTagTextView.setText(getString(R.string.TEXT_SUGGESTIONS));
            flowLayout.addView(suggestionTagTextView);
        }
        if (historyTagTableList == null) {
            historyTagTableList = new ArrayList<>();
        }
        if (historyTagTableList.size() > 10) {
            historyTagTableList = historyTagTableList.subList(0, 10);
        }
        List<HistoryTagTable> newHistoryTagTableList = new ArrayList<>();
        if (mUserRecommendTagNameTag != null && mUserRecommendTagNameTag.size() > 0) {
            for (TagNameBean tagNameBean : mUserRecommendTagNameTag) {
                boolean hasTagName = false;
                for (HistoryTagTable tagTable : historyTagTableList) {
                    if (tagNameBean.name != null && tagNameBean.name.equals(tagTable.name)) {
                        hasTagName = true;
                        break;
                    }
                }
                if (!hasTagName) {
                    HistoryTagTable historyTagTable = new HistoryTagTable();
                    historyTagTable.name = tagNameBean.name;
                    newHistoryTagTableList.add(historyTagTable);
                }
            }
        }
        if (historyTagTableList.size() > 10) {
            newHistoryTagTableList.addAll(historyTagTableList.subList(0, 10));
        } else {
            newHistoryTagTableList.addAll(historyTagTableList);
        }
        for (HistoryTagTable tagTable : newHistoryTagTableList) {
            if (TextUtil.isValidate(tagTable.name) && tagTable.name.length() <= 12) {
                SuggestionTagButton suggestionTagButton = new SuggestionTagButton(this);
                suggestionTagButton.setOnSuggestionTagSelectChangedListener(this);
                suggestionTagButton.setText(tagTable.name);
                flowLayout.addView(suggestionTagButton);
            }
        }
    }

    /**
     * Adds the tag through the non-Enter path and then moves focus back to the input.
     */
    @Override
    public void onSuggestionTagSelectChanged(SuggestionTagButton suggestionTagButton, String text, boolean isAdd) {
        addTagButtonView(text);
        tagInputEditText.handlerEditTextFocusInput();
    }

    @Override
    public void onAddRemoveTagChanged(AddRemoveTagButton addRemoveTagButton, String text, int tagType) {
        // Type 1 is the add button created in addAddRemoveTagChildTo. onTagInputFocusChanged
        // disables it while the input has focus, so this tap opens the keyboard only when the
        // input is not focused.
        if (tagType == 1) {
            if (addRemoveTagButton.isEnabled()) {
                tagInputEditText.setEditTextFocusInput();
                InputMethodManagerUtil.toggleSoftInput(getActivity());
            }
        } else {
            // The input's new width comes from the start location that the flow layout reports for
            // the removed button's index, and is set before the button is removed.
            int myWidth = new_tag_flow_layout_fl.getMyWidth();
            int removeChildViewIndex = new_tag_flow_layout_fl.indexOfChild(addRemoveTagButton);
            int startLocation = 0;
            startLocation = new_tag_flow_layout_fl.getPreStartLocation(removeChildViewIndex);
            if (startLocation + new_tag_flow_layout_fl.getPaddingRight() >= myWidth) {
                startLocation = new_tag_flow_layout_fl.getPaddingLeft();
            }
            if (myWidth - startLocation >= MinEditTextViewWidth) {
                tagInputEditText.getLayoutParams().width = myWidth - startLocation;
            } else {
                tagInputEditText.getLayoutParams().width = myWidth;
            }
            new_tag_flow_layout_fl.removeView(addRemoveTagButton);
            // The suggestion stays styled as selected only if another tag button with the same
            // name is still present.
            suggestion_tag_flow_layout_fl.handleSuggestionTagTextViewStyle(text, new_tag_flow_layout_fl.isExistsTagNameWithAddRemoveTagButton(text));
        }
    }

    @Override
    public void onTagInputTextCountAlert(TagInputEditText tagInputEditText) {
        AppMessage.makeAlertText(getActivity(), getString(R.string.ALERT_TAG_12_CHARACTERS)).show();
    }

    @Override
    public void onEditTextTouch(TagInputEditText tagInputEditText) {
        onTagInputingChanged(tagInputEditText);
    }

    /**
     * Acts only when the input is focused. It commits the text, then removes and re-adds the input
     * so it is the last child even when the text was rejected. Text over 12 characters is rejected
     * by addTagButtonView, so it is kept for editing and only the focus is cleared.
     */
    @Override
    public synchronized void onHideInputChanged(TagInputEditText tagInputEditText, String text) {
        if (tagInputEditText.isEditTextFocused()) {
            addTagButtonView(text);
            new_tag_flow_layout_fl.removeView(tagInputEditText);
            new_tag_flow_layout_fl.addView(tagInputEditText);
            onTagInputingChanged(tagInputEditText);

        if (text.length() > 12) {
            tagInputEditText.clearEditTextFocus();
        } else {
            tagInputEditText.clearEditTextFocusAndText();
        }
    }
        }

/**
 * Typing cancels a pending deletion: a last tag in type 3 goes back to type 2. childCount > 2
 * means at least one tag sits between the add button and the input.
 */
@Override
public synchronized void onTagInputingChanged(TagInputEditText tagInputEditText) {
        int childCount = new_tag_flow_layout_fl.getChildCount();
        if (childCount > 2) {
            View childView = new_tag_flow_layout_fl.getChildAt(childCount - 2);
            if (childView != null && childView instanceof AddRemoveTagButton) {
                AddRemoveTagButton addRemoveTagButton = (AddRemoveTagButton) childView;
                if (addRemoveTagButton.getTagType() == 3) {
                    addRemoveTagButton.setTagType(2);
                }
            }
        }
        }

/**
 * Deleting from the input removes a tag in two steps. The first press moves the last tag from type
 * 2 to type 3 and hides the cursor. The second press removes that tag, resizes the input, restyles
 * the suggestion and shows the cursor again.
 */
@Override
public void onTagInputDeleteChanged(TagInputEditText tagInputEditText) {
        if (new_tag_flow_layout_fl != null) {
        int childCount = new_tag_flow_layout_fl.getChildCount();
        if (childCount > 2) {
        View childView = new_tag_flow_layout_fl.getChildAt(childCount - 2);
        if (childView != null && childView instanceof AddRemoveTagButton) {
        AddRemoveTagButton addRemoveTagButton = (AddRemoveTagButton) childView;
        if (addRemoveTagButton.getTagType() == 2) {
        addRemoveTagButton.setTagType(3);
        tagInputEditText.hideCursor();
        } else if (addRemoveTagButton.getTagType() == 3) {
        int myWidth = new_tag_flow_layout_fl.getMyWidth();
        int removeChildViewIndex = new_tag_flow_layout_fl.indexOfChild(addRemoveTagButton);
        int startLocation = 0;
        startLocation = new_tag_flow_layout_fl.getPreStartLocation(removeChildViewIndex);
        if (startLocation + new_tag_flow_layout_fl.getPaddingRight() >= myWidth) {
        startLocation = new_tag_flow_layout_fl.getPaddingLeft();
        }
        if (myWidth - startLocation >= MinEditTextViewWidth) {
        tagInputEditText.getLayoutParams().width = myWidth - startLocation;
        } else {
        tagInputEditText.getLayoutParams().width = myWidth;
        }
        new_tag_flow_layout_fl.removeView(addRemoveTagButton);
        String text = addRemoveTagButton.getTagName();
        suggestion_tag_flow_layout_fl.handleSuggestionTagTextViewStyle(text, new_tag_flow_layout_fl.isExistsTagNameWithAddRemoveTagButton(text));
        tagInputEditText.showCursor();
        }
        }
        }
        }
        }

/**
 * The input is cleared even when the text is rejected for being empty or longer than 12
 * characters.
 */
@Override
public void onTagInputEnterChanged(TagInputEditText tagInputEditText, String text) {
        addTagButtonViewForEnter(text);
        tagInputEditText.clearEditTextText();
        }

/**
 * On focus, the add button is dimmed to alpha 0.5 and disabled, and any pending deletion is
 * cancelled. On blur, the button is restored.
 */
@Override
public void onTagInputFocusChanged(TagInputEditText tagInputEditText, boolean focus, String text) {
        if (new_tag_flow_layout_fl != null) {
        int childCount = new_tag_flow_layout_fl.getChildCount();
        if (focus) {
        if (childCount > 1) {
        new_tag_flow_layout_fl.getChildAt(0).setAlpha(0.5f);
        new_tag_flow_layout_fl.getChildAt(0).setEnabled(false);
        }
        if (childCount > 2) {
        View childView = new_tag_flow_layout_fl.getChildAt(childCount - 2);
        if (childView != null && childView instanceof AddRemoveTagButton) {
        AddRemoveTagButton addRemoveTagButton = (AddRemoveTagButton) childView;
        if (addRemoveTagButton.getTagType() == 3) {
        addRemoveTagButton.setTagType(2);
        }
        }
        }
        } else {
        if (childCount > 1) {
        new_tag_flow_layout_fl.getChildAt(0).setAlpha(1.0f);
        new_tag_flow_layout_fl.getChildAt(0).setEnabled(true);
        }
        }
        }
        }

/**
 * The Enter variant can also grow the scroll view's padding and scroll it when the new tag starts
 * a new row.
 */
private void addTagButtonViewForEnter(String text) {
        addTagButtonView(text, true);
        }

private void addTagButtonView(String text) {
        addTagButtonView(text, false);
        }

/**
 * Accepts trimmed text of 1 to 12 characters and does not check for duplicate names. It takes the
 * input out, adds a type-2 button and puts the input back at the end. Example: myWidth 960, next
 * start 700 and a 300 px button give 1000 + 20 >= 960, so the button starts a new row at 20 + 300
 * = 320. Adding 10 px spacing gives 330, so the input is 630 wide.
 */
private void addTagButtonView(String text, boolean isEnter) {
        if (new_tag_flow_layout_fl != null) {
        if (text != null && text.length() > 0) {
        String trimText = text.trim();
        int trimLength = trimText.length();
        if (trimLength > 0 && trimLength <= 12) {
        int childCount = new_tag_flow_layout_fl.getChildCount();
        if (childCount > 2) {
        View childView = new_tag_flow_layout_fl.getChildAt(childCount - 2);
        if (childView != null && childView instanceof AddRemoveTagButton) {
        AddRemoveTagButton addRemoveTagButton = (AddRemoveTagButton) childView;
        if (addRemoveTagButton.getTagType() == 3) {
        addRemoveTagButton.setTagType(2);
        }
        }
        }
        new_tag_flow_layout_fl.removeView(tagInputEditText);
        AddRemoveTagButton addRemoveTagButton = new AddRemoveTagButton(this);
        addRemoveTagButton.setOnAddRemoveTagChangedListener(this);
        addRemoveTagButton.setText(trimText);
        addRemoveTagButton.setTagType(2);
        boolean isNewLine = false;
        int myWidth = new_tag_flow_layout_fl.getMyWidth();
        int startLocation = new_tag_flow_layout_fl.getNextStartLocation();
        startLocation = startLocation + addRemoveTagButton.getLayoutWidth();
        if (startLocation + new_tag_flow_layout_fl.getPaddingRight() >= myWidth) {
        startLocation = new_tag_flow_layout_fl.getPaddingLeft()
        + addRemoveTagButton.getLayoutWidth();
        isNewLine = true;
        }
        startLocation = startLocation
        + new_tag_flow_layout_fl.getHorizontalSpacing();
        if (myWidth - startLocation >= MinEditTextViewWidth) {
        tagInputEditText.getLayoutParams().width = myWidth
        - startLocation;
        } else {
        tagInputEditText.getLayoutParams().width = myWidth;
        isNewLine = true;
        }
        if (isEnter && isNewLine) {
        // One row is 30 dp plus the vertical spacing. The padding grows and the view scrolls by
        // that amount, so the input stays visible. The padding keeps growing until
        // checkHeightDifference resets it.
        int needAddHeight = DensityUtil.dip2px(30) + new_tag_flow_layout_fl.getVerticalSpacing();
        scroll_view.setPadding(0, 0, 0, scroll_view.getPaddingBottom() + needAddHeight);
        scroll_view.scrollBy(0, needAddHeight);
        }
        new_tag_flow_layout_fl.addView(addRemoveTagButton);
        new_tag_flow_layout_fl.addView(tagInputEditText);
        suggestion_tag_flow_layout_fl.handleSuggestionTagTextViewStyle(trimText, true);
        }
        }
        }
        }

@Override
protected void onDestroy() {
        // Unregisters from the bus before the base class tears the activity down.
        App.UnregisterEventBus(this);
        super.onDestroy();
        }

        /**
         * Returns this, so lambdas and anonymous listeners can pass the activity as a context.
         */
        private PublishActivity getActivity() {
        return this;
        }

@Override
public void onBackPressed() {
        // The base class call runs first. The transition chosen afterwards depends on the mode:
        // repost mode finishes with the zoom and slide-down animation, and the other modes use
        // IntentUtil's push-away transition.
        super.onBackPressed();
        if (ActivityFrom.equals("from_home_repost")) {
        finish();
        overridePendingTransition(R.anim.activity_alpha_zoom_in, R.anim.activity_down_out);
        } else {
        IntentUtil.PushAwayFromLeftInRightOutBack(this);
        }
        }
        }
