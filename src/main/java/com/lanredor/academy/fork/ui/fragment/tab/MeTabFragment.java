/*
 * Shows one user's profile as a pull-to-zoom, three-column staggered photo grid, with a zooming
 * cover on top, a header (avatar, counts, follow button) that the adapter binds, and pages of
 * photos below. On a signed-in home tab it first paints the cached user and photos from the local
 * database on a background thread, then fetches the user from the network; other pages go straight
 * to the network, and a signed-out home tab shows only the login prompt. A successful user fetch
 * binds the views through bindUserBeanView and may start loadPhotos, whose pages reach the grid
 * through mHandler messages that also reset the footer state and the photo-loading flag. Event-bus
 * handlers keep the page in step with login, logout, follow changes, photo deletion, publishing,
 * profile edits and avatar or cover changes, and two loading flags stop overlapping user and photo
 * requests.
 */
package com.lanredor.academy.fork.ui.fragment.tab;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.lanredor.academy.fork.App;
import com.lanredor.academy.fork.R;
import com.lanredor.academy.fork.bean.error.AffirmBean;
import com.lanredor.academy.fork.bean.error.ErrorBean;
import com.lanredor.academy.fork.bean.timeline.TimelineBean;
import com.lanredor.academy.fork.bean.user.UserAvatarBean;
import com.lanredor.academy.fork.bean.user.UserBean;
import com.lanredor.academy.fork.bean.user.UserCoverBean;
import com.lanredor.academy.fork.controller.UserController;
import com.lanredor.academy.fork.custom.AMediumTextView;
import com.lanredor.academy.fork.custom.ARegularTextView;
import com.lanredor.academy.fork.fresco.PreDownloadUtil;
import com.lanredor.academy.fork.fresco.configs.imagepipeline.AppPhotoConfig;
import com.lanredor.academy.fork.http.upload.IUploadCallback;
import com.lanredor.academy.fork.http.upload.UploadRequestManager;
import com.lanredor.academy.fork.support.callbacks.IControllerCallback;
import com.lanredor.academy.fork.support.database.task.UserDataDbTask;
import com.lanredor.academy.fork.support.database.task.UserPictureDbTask;
import com.lanredor.academy.fork.support.error.ErrorMsgUtil;
import com.lanredor.academy.fork.support.events.ChangeProfileEvent;
import com.lanredor.academy.fork.support.events.DeletePhotoMessageEvent;
import com.lanredor.academy.fork.support.events.FinishActivityMessageEvent;
import com.lanredor.academy.fork.support.events.FollowMessageEvent;
import com.lanredor.academy.fork.support.events.LoginMessageEvent;
import com.lanredor.academy.fork.support.events.LogoutMessageEvent;
import com.lanredor.academy.fork.support.events.PublishCanvasPackEvent;
import com.lanredor.academy.fork.support.helper.GlobalHelper;
import com.lanredor.academy.fork.support.utils.BitmapUtil;
import com.lanredor.academy.fork.support.utils.ColorFilterUtil;
import com.lanredor.academy.fork.support.utils.DensityUtil;
import com.lanredor.academy.fork.support.utils.FontsUtil;
import com.lanredor.academy.fork.support.utils.ForkPhotosUtil;
import com.lanredor.academy.fork.support.utils.ImageUtil;
import com.lanredor.academy.fork.support.utils.IntentUtil;
import com.lanredor.academy.fork.support.utils.PatternUtil;
import com.lanredor.academy.fork.support.utils.TextUtil;
import com.lanredor.academy.fork.support.utils.TintColorUtil;
import com.lanredor.academy.fork.ui.activity.user.UserActivity;
import com.lanredor.academy.fork.ui.adapter.PictureStaggeredGridRecyclerAdapter;
import com.lanredor.academy.fork.ui.adapter.entities.PictureEntity;
import com.lanredor.academy.fork.widgets.AppMessage.AppMessage;
import com.lanredor.academy.fork.widgets.CircularProgressBar.CircularProgressBar;
import com.lanredor.academy.fork.widgets.IOSDialog.ActionSheetDialog;
import com.lanredor.academy.fork.widgets.IOSDialog.IOSAlertDialog;
import com.lanredor.academy.fork.widgets.loading.LoadingFooterView;
import com.lanredor.academy.fork.widgets.loading.OnRecyclerViewScrollListener;
import com.lanredor.academy.fork.widgets.pulltozoomview.PullToZoomRecyclerViewEx;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.qiniu.android.http.ResponseInfo;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MeTabFragment extends Fragment {
    /**
     * Page name given to the analytics agent in onResume and onPause.
     */
    public static final String TAG = MeTabFragment.class.getSimpleName();
    //数据保存键值
    public static final String ScreenNameInfo = "screen_name_info";
    /**
     * Bundle keys under which onSaveInstanceState stores the screen name, avatar URL and paging
     * cursor; onViewCreated reads them back.
     */
    public static final String AvatarUrlInfo = "avatar_url_info";
    public static final String CursorIdInfo = "cursor_id_info";
    /**
     * Message codes that mHandler switches on. Each one hides the spinner, sets the footer state
     * and clears requestUserPhotosLoading.
     */
    static final int HandleUpdatesPictureGridViewMessageWhat = 0x0101;
    static final int HandleFooterEndLoadingWhat = 0x0102;
    static final int HandleFooterOverLoadingWhat = 0x0103;
    //ActionSheetDialog 类型
    public static final int ACTIONDIALOG_BLOCK = 0;
    /**
     * Types accepted by makeActionSheetDialog. The more button picks BLOCK or UNBLOCK from
     * isBlock.
     */
    public static final int ACTIONDIALOG_UNBLOCK = 1;
    /**
     * Whose profile is shown. Every request, the adapter's source text and all the own-profile
     * checks compare against it, and logout sets it to the empty string.
     */
    private String screenName;
    /**
     * Written only through setAvatarUrl, so once a user is bound it is either the empty string or
     * the server avatar plus the thumbnail suffix. It is null until then unless restored from the
     * bundle.
     */
    private String avatar_url;
    /**
     * Paging cursor for getUserPhotos. 0 asks for the first page, and a response to a cursor-0
     * request replaces the whole list instead of appending to it.
     */
    private long cursor_id = 0L;


    /**
     * Taken from the bound user bean and flipped locally by the block and unblock actions. It
     * chooses which action sheet the more button opens.
     */
    private boolean isBlock = false;

    //标识是否是主页Tab
    private boolean isHomeBottomTab = true;

    //头部布局点击监听
    View.OnClickListener grid_view_header_listener;

    /**
     * Each constructor sets the same listener, so every header click from the adapter's header
     * view goes through grid_view_header_listener_click.
     */
    public MeTabFragment() {
        grid_view_header_listener = this::grid_view_header_listener_click;
    }

    /**
     * Used to open a given user's profile outside the home tab. When the framework recreates a
     * fragment it calls the public no-argument constructor, so isHomeBottomTab takes its default
     * of true, while screenName comes back from the saved bundle.
     */
    @SuppressLint("ValidFragment")
    public MeTabFragment(boolean isHomeBottomTab, String screenName) {
        grid_view_header_listener = this::grid_view_header_listener_click;
        this.isHomeBottomTab = isHomeBottomTab;
        this.screenName = screenName;
    }

    // initializeViews
    View HeaderUserInfoLayout;//头部布局
    /**
     * Root pull-to-zoom view. getPullRootView is the RecyclerView that holds the header, photo
     * cells and footer, and getZoomView holds the cover views.
     */
    @InjectView(R.id.story_photos_list_ptzrv)
    PullToZoomRecyclerViewEx story_photos_list_ptzrv;//整体布局
    /**
     * This same list instance is handed to the adapter in initializeData. Adding to it, clearing
     * it or removing from it changes what the grid shows once the adapter is notified.
     */
    List<PictureEntity> mPictureEntityList;
    PictureStaggeredGridRecyclerAdapter mPictureStaggeredGridRecyclerAdapter;
    StaggeredGridLayoutManager mStaggeredGridLayoutManager;
    /**
     * Footer attached to the adapter. Its state is set both directly and through
     * onRecyclerViewScrollListener, so the listener and the view report the same state.
     */
    LoadingFooterView mLoadingFooterView;
    @InjectView(R.id.loading_cpb)
    CircularProgressBar loading_cpb;
    @InjectView(R.id.empty_state_artv)
    ARegularTextView empty_state_artv;
    @InjectView(R.id.layout_login_or_register_rl)
    View layout_login_or_register_rl;

    //设置背景底板缩放布局
    SimpleDraweeView cover_photo_sdv;//封面
    //添加封面布局
    View add_cover_btn_layout_rl;
    ImageView add_cover_icon_iv;
    ARegularTextView add_cover_text_artv;

    //设置用户头像、性别、昵称，粉丝关注数，关注按钮等
    SimpleDraweeView header_avatar_sdv;//头像
    /**
     * These header views, together with header_avatar_sdv above, are looked up only when the
     * adapter first binds its header. They stay null until then, which is why bindUserBeanView
     * tests HeaderUserInfoLayout before touching them.
     */
    AMediumTextView header_screen_name_amtv;//昵称
    ImageView gender_iv;//性别
    ARegularTextView user_signature_artv;//个性签名
    /**
     * Shows the relationship text that setUserFollowStatus chooses.
     */
    ARegularTextView user_following_status_artv;
    AMediumTextView user_following_num_amtv;//关注数
    AMediumTextView user_follower_num_amtv;//粉丝数
    AMediumTextView user_picture_num_amtv;//作品数
    AMediumTextView user_favorite_num_amtv;//收藏数
    ImageView follow_iv;//是否关注图片
    View user_following_btn_layout_ll;//关注按钮
    AMediumTextView user_following_btn_amtv;//关注按钮的文字
    ProgressBar loading_pb;//加载关注用户提示
    View user_favorite_layout_rl;

    /**
     * The bottom_ controls show only while the header is scrolled by at most 2 px, and
     * nav_layout_rl's alpha grows with the scroll. Both are driven from onZoomScrollChanged in
     * initializeViews.
     */
    @InjectView(R.id.bottom_nav_layout_rl)
    View bottom_nav_layout_rl;
    @InjectView(R.id.nav_layout_rl)
    View nav_layout_rl;
    @InjectView(R.id.back_iv)
    ImageView back_iv;
    @InjectView(R.id.bottom_back_iv)
    ImageView bottom_back_iv;
    @InjectView(R.id.bottom_nav_more_iv)
    ImageView bottom_nav_more_iv;
    @InjectView(R.id.nav_more_iv)
    ImageView nav_more_iv;
    @InjectView(R.id.nav_title_amtv)
    AMediumTextView nav_title_amtv;
    @InjectView(R.id.bottom_nav_setting_artv)
    ARegularTextView bottom_nav_setting_artv;
    @InjectView(R.id.bottom_nav_settings_layout_rl)
    View bottom_nav_settings_layout_rl;
    @InjectView(R.id.bottom_nav_settings_iv)
    ImageView bottom_nav_settings_iv;
    @InjectView(R.id.nav_setting_artv)
    ARegularTextView nav_setting_artv;
    @InjectView(R.id.nav_settings_layout_rl)
    View nav_settings_layout_rl;
    @InjectView(R.id.nav_settings_iv)
    ImageView nav_settings_iv;


    // netRequest
    boolean requestUserInfoLoading = false;
    /**
     * Set when a photo page request starts, and cleared by any mHandler message or by a photo
     * request error. While it is set, loadPhotos and smoothToTop do nothing.
     * requestUserInfoLoading above guards user fetches in the same way and also makes the grid
     * swallow touches.
     */
    private boolean requestUserPhotosLoading = false;

    /**
     * Relationship flags from the last user bean bound with the header present. The follow button
     * chooses follow or unfollow from isFollowingStatus, and a failed request redraws the button
     * from both flags unchanged.
     */
    boolean isFollowingStatus;
    boolean beFollowedStatus;
    // The last user data bound, kept for the header's first bind.
    UserBean mLastUserBean;


    /**
     * Saves the screen name, avatar URL and cursor so that onViewCreated can restore them before
     * the adapter is built with the screen name.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(ScreenNameInfo, getScreenName());
        outState.putString(AvatarUrlInfo, getAvatarUrl());
        outState.putLong(CursorIdInfo, getCursorId());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_user_info, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registration here is paired with the unregistration in onDestroy. Bus events can
        // therefore reach this fragment for as long as the fragment exists.
        App.RegisterEventBus(this);
        // Injection has to come first, because initializeViews uses the injected views straight
        // away.
        ButterKnife.inject(this, getView());
        // Restored values override the constructor arguments. They must be set before
        // initializeData, because the adapter takes the screen name when it is created.
        if (savedInstanceState != null) {
            screenName = savedInstanceState.getString(ScreenNameInfo);
            avatar_url = savedInstanceState.getString(AvatarUrlInfo);
            cursor_id = savedInstanceState.getLong(CursorIdInfo);
        }
        // The order matters. Data comes first because initializeViews wires the adapter and layout
        // manager, and netRequest comes last because its results bind into those views.
        initializeData();
        initializeViews();
        netRequest();
    }

    /**
     * Each object is created only when it is missing. If the view is rebuilt on the same fragment
     * instance, the list, the adapter and the photos already loaded are reused.
     */
    protected void initializeData() {

        if (mPictureEntityList == null) {
            mPictureEntityList = new ArrayList<PictureEntity>();
        }
        if (mPictureStaggeredGridRecyclerAdapter == null) {
            mPictureStaggeredGridRecyclerAdapter = new PictureStaggeredGridRecyclerAdapter(this.getActivity(), mPictureEntityList, getScreenName());
        }
        if (mStaggeredGridLayoutManager == null) {
            // Three vertical spans. smoothToTop and scrollToTop size their position arrays to
            // match.
            mStaggeredGridLayoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        }
    }

    @SuppressLint("InflateParams")
    protected void initializeViews() {
        // Starts with the spinner shown and the empty-state and login prompts hidden; netRequest
        // and its callbacks decide which of them remains.
        layout_login_or_register_rl.setVisibility(View.GONE);
        loading_cpb.setVisibility(View.VISIBLE);
        empty_state_artv.setVisibility(View.GONE);
        empty_state_artv.setText(getResources().getString(R.string.TEXT_NOT_EXIST));
        FontsUtil.applyARegularFont(getActivity(), empty_state_artv);
        FontsUtil.applyARegularFont(getActivity(), layout_login_or_register_rl);

        FontsUtil.applyARegularFont(getActivity(), bottom_nav_setting_artv);
        FontsUtil.applyARegularFont(getActivity(), nav_setting_artv);
        FontsUtil.applyAMediumFont(getActivity(), nav_title_amtv);

        ColorFilterUtil.setDrawableColorFilter(nav_settings_iv, getResources().getColor(R.color.colorWhite), getResources().getColor(R.color.colorBlack));

        // The bottom controls get shadowed copies of the white icons, made by ImageUtil from
        // bitmaps decoded out of resources, instead of the plain drawables.
        Bitmap srcBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_15_settings_light_white_1);
        bottom_nav_settings_iv.setImageBitmap(ImageUtil.getShadowBitmapSetting(srcBitmap));

        Bitmap backBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_20_back_light_white);
        bottom_back_iv.setImageBitmap(ImageUtil.getShadowBitmapNormal(backBitmap));

        Bitmap moreBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_15_more_light_white);
        bottom_nav_more_iv.setImageBitmap(ImageUtil.getShadowBitmapNormal(moreBitmap));

        nav_title_amtv.setText(getScreenName());
        // The header is wired only the first time the adapter binds it. Later binds reuse the
        // stored views, so the listeners are set once. User data that arrived before this first
        // bind is bound to the header here.
        mPictureStaggeredGridRecyclerAdapter.setOnBindHeaderViewCallback((View headerView) -> {
            // The wiring below runs only for the first header view the adapter binds, so the
            // listeners and fonts are applied once.
            if (HeaderUserInfoLayout == null) {
                HeaderUserInfoLayout = headerView;
                header_avatar_sdv = ButterKnife.findById(HeaderUserInfoLayout, R.id.header_avatar_sdv);
                header_avatar_sdv.setOnClickListener(v -> header_avatar_sdv_click());
                header_screen_name_amtv = ButterKnife.findById(HeaderUserInfoLayout, R.id.header_screen_name_amtv);
                gender_iv = ButterKnife.findById(HeaderUserInfoLayout, R.id.gender_iv);
                user_signature_artv = ButterKnife.findById(HeaderUserInfoLayout, R.id.user_signature_artv);
                user_following_status_artv = ButterKnife.findById(HeaderUserInfoLayout, R.id.user_following_status_artv);
                user_following_num_amtv = ButterKnife.findById(HeaderUserInfoLayout, R.id.user_following_num_amtv);
                user_follower_num_amtv = ButterKnife.findById(HeaderUserInfoLayout, R.id.user_follower_num_amtv);
                user_picture_num_amtv = ButterKnife.findById(HeaderUserInfoLayout, R.id.user_picture_num_amtv);
                user_favorite_num_amtv = ButterKnife.findById(HeaderUserInfoLayout, R.id.user_favorite_num_amtv);
                follow_iv = ButterKnife.findById(HeaderUserInfoLayout, R.id.follow_iv);
                user_following_btn_layout_ll = ButterKnife.findById(HeaderUserInfoLayout, R.id.user_following_btn_layout_ll);
                user_following_btn_amtv = ButterKnife.findById(HeaderUserInfoLayout, R.id.user_following_btn_amtv);
                loading_pb = ButterKnife.findById(HeaderUserInfoLayout, R.id.loading_pb);
                user_favorite_layout_rl = ButterKnife.findById(HeaderUserInfoLayout, R.id.user_favorite_layout_rl);

                // The following button and the following, follower and favorite blocks all share
                // grid_view_header_listener, which dispatches on the view id.
                user_following_btn_layout_ll.setOnClickListener(grid_view_header_listener);

                FontsUtil.applyAMediumFont(getActivity(), header_screen_name_amtv);
                FontsUtil.applyARegularFont(getActivity(), HeaderUserInfoLayout);
                FontsUtil.applyAMediumFont(getActivity(), user_following_btn_amtv);

                ButterKnife.findById(HeaderUserInfoLayout, R.id.user_following_layout_rl).setOnClickListener(grid_view_header_listener);
                ButterKnife.findById(HeaderUserInfoLayout, R.id.user_follower_layout_rl).setOnClickListener(grid_view_header_listener);
                user_favorite_layout_rl.setOnClickListener(grid_view_header_listener);
                // mLastUserBean may still be null at this point. bindUserBeanView then does
                // nothing, and the header is filled when the user request returns.
                bindUserBeanView(mLastUserBean);
            }
        });

        // The footer view is created here and handed to the adapter below. loadPhotos, mHandler
        // and the scroll listener all set its state.
        mLoadingFooterView = new LoadingFooterView(this.getActivity());
        onRecyclerViewScrollListener.setCurrentTotalItemCount(3);
        // The adapter is told it has a header and a footer before it is attached to the recycler,
        // so the header bind callback above can fire on the first layout.
        mPictureStaggeredGridRecyclerAdapter.setIsHeader(true);
        mPictureStaggeredGridRecyclerAdapter.setFooterView(mLoadingFooterView);

        story_photos_list_ptzrv.setAdapterAndLayoutManager(mPictureStaggeredGridRecyclerAdapter, mStaggeredGridLayoutManager);

        int mScreenWidth = DensityUtil.getMetricsWidth(this.getActivity());
        // The header keeps a 315:750 ratio to the screen width. On a 1080 px wide screen that
        // gives 315 × 1080 / 750 = 453.6, cast to 453 px.
        AbsListView.LayoutParams headerLayoutParams = new AbsListView.LayoutParams(mScreenWidth, (int) (315.0f * (mScreenWidth / 750.0f)));
        story_photos_list_ptzrv.setHeaderLayoutParams(headerLayoutParams);

        story_photos_list_ptzrv.setOnZoomScrollChangedListener(new PullToZoomRecyclerViewEx.OnZoomScrollChangedListener() {
            @Override
            public void onZoomScrollChanged(int zoomHeaderHeight, float zoomHeaderScrollY) {
                // The top bar's alpha grows from 0 as the header scrolls away. With a 453 px
                // header and dip2px(44) returning 132, a scroll of 160.5 px gives 160.5 / 321 =
                // 0.5, and the alpha reaches 1 at 321 px.
                nav_layout_rl.setAlpha(zoomHeaderScrollY / ((float) (zoomHeaderHeight - DensityUtil.dip2px(44))));
                // Within 2 px of the top the bottom controls are shown, and beyond that they are
                // hidden. Which controls are affected depends on whether this is the home tab and
                // whether the signed-in user is looking at their own page.
                if (zoomHeaderScrollY <= 2.0f) {
                    if (isHomeBottomTab) {
                        if (App.isLogin() && getScreenName().equals(GlobalHelper.getUserScreenName())) {
                            bottom_nav_settings_layout_rl.setVisibility(View.VISIBLE);
                            bottom_nav_settings_iv.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (App.isLogin() && getScreenName().equals(GlobalHelper.getUserScreenName())) {
                            bottom_back_iv.setVisibility(View.VISIBLE);
                        } else {
                            bottom_back_iv.setVisibility(View.VISIBLE);
                            bottom_nav_more_iv.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    if (isHomeBottomTab) {
                        if (App.isLogin() && getScreenName().equals(GlobalHelper.getUserScreenName())) {
                            bottom_nav_settings_layout_rl.setVisibility(View.GONE);
                        }
                    } else {
                        if (App.isLogin() && getScreenName().equals(GlobalHelper.getUserScreenName())) {
                            bottom_back_iv.setVisibility(View.GONE);
                        } else {
                            bottom_back_iv.setVisibility(View.GONE);
                            bottom_nav_more_iv.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });
        // With no item animator, notifyDataSetChanged and removeItem redraw cells without
        // animation.
        story_photos_list_ptzrv.getPullRootView().setItemAnimator(null);
        // This listener calls loadPhotos through onLoadMore when the end of the list is reached.
        story_photos_list_ptzrv.getPullRootView().addOnScrollListener(onRecyclerViewScrollListener);
        story_photos_list_ptzrv.getPullRootView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes the touch, so the grid cannot be scrolled or tapped
                // while a user request is in flight.
                return requestUserInfoLoading ? true : false;
            }
        });

        // The cover views belong to the zoom view, not the adapter header, so they exist as soon
        // as setup finishes and bindUserBeanView can load a cover before the header is bound.
        cover_photo_sdv = (SimpleDraweeView) story_photos_list_ptzrv.getZoomView().findViewById(R.id.cover_photo_sdv);
        add_cover_btn_layout_rl = story_photos_list_ptzrv.getZoomView().findViewById(R.id.add_cover_btn_layout_rl);
        add_cover_icon_iv = (ImageView) story_photos_list_ptzrv.getZoomView().findViewById(R.id.add_cover_icon_iv);
        add_cover_text_artv = (ARegularTextView) story_photos_list_ptzrv.getZoomView().findViewById(R.id.add_cover_text_artv);
        TintColorUtil.tintDrawable(getActivity(), add_cover_icon_iv, R.color.colorGray);
        FontsUtil.applyARegularFont(getActivity(), add_cover_text_artv);
        add_cover_btn_layout_rl.setOnClickListener((v) -> add_cover_btn_layout_rl_click());


        // On the home tab there are no back buttons, the settings entries appear only when signed
        // in, and the login prompt is padded 229 dp from the top.
        if (isHomeBottomTab()) {
            bottom_back_iv.setVisibility(View.GONE);
            back_iv.setVisibility(View.GONE);
            if (App.isLogin()) {
                bottom_nav_settings_layout_rl.setVisibility(View.VISIBLE);
                nav_settings_layout_rl.setVisibility(View.VISIBLE);
            } else {
                bottom_nav_settings_layout_rl.setVisibility(View.GONE);
                nav_settings_layout_rl.setVisibility(View.GONE);
            }
            bottom_nav_settings_layout_rl.setOnTouchListener(ColorFilterUtil.TouchFocusChange());
            nav_settings_layout_rl.setOnTouchListener(ColorFilterUtil.TouchFocusChange());

            int paddingTop = DensityUtil.dip2px(229);
            layout_login_or_register_rl.setPadding(0, paddingTop, 0, 0);
        } else {
            // On a pushed profile page the back buttons get touch feedback and the settings
            // entries are always hidden.
            bottom_back_iv.setVisibility(View.VISIBLE);
            back_iv.setVisibility(View.VISIBLE);
            bottom_back_iv.setOnTouchListener(ColorFilterUtil.TouchFocusChange());
            back_iv.setOnTouchListener(ColorFilterUtil.TouchFocusChange());

            bottom_nav_settings_layout_rl.setVisibility(View.GONE);
            nav_settings_layout_rl.setVisibility(View.GONE);
        }
        // For the signed-in user's own page the more menu is hidden and the add-cover button is
        // shown. Otherwise, on the home tab (reached when signed out or when the names differ) the
        // grid itself is hidden; on other pages the more menu appears.
        if (App.isLogin() && getScreenName().equals(GlobalHelper.getUserScreenName())) {
            bottom_nav_more_iv.setVisibility(View.GONE);
            nav_more_iv.setVisibility(View.GONE);
            add_cover_btn_layout_rl.setVisibility(View.VISIBLE);
        } else {
            if (isHomeBottomTab()) {
                story_photos_list_ptzrv.getPullRootView().setVisibility(View.GONE);
                bottom_nav_more_iv.setVisibility(View.GONE);
                nav_more_iv.setVisibility(View.GONE);
            } else {
                bottom_nav_more_iv.setVisibility(View.VISIBLE);
                nav_more_iv.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Dispatches header clicks by view id. The favorites entry opens the favorites screen with
     * only a localized title and no screen name.
     */
    void grid_view_header_listener_click(View view) {
        switch (view.getId()) {
            case R.id.user_following_btn_layout_ll:
                user_following_status_lbtn_click();
                break;
            case R.id.user_following_layout_rl:
                user_following_layout_ll_click();
                break;
            case R.id.user_follower_layout_rl:
                user_follower_layout_ll_click();
                break;
            case R.id.user_favorite_layout_rl:

                IntentUtil.toFavoriteActivity(getActivity(), App.getContext().getString(R.string.TEXT_FAVORITE));

                break;
        }
    }

    /**
     * There are three paths. A signed-in home tab reads the cache and then fetches; a signed-out
     * home tab shows only the login prompt; any other page fetches directly. Each fetch first
     * resets the cursor to 0, so the first photo page replaces the list.
     */
    protected void netRequest() {
        if (isHomeBottomTab()) {
            if (App.isLogin()) {
                // The local database is read off the main thread. Cached user data and the list
                // change are posted to the main looper, so UI work stays on the main thread.
                new Thread(() -> {
                    final UserBean userBean = UserDataDbTask.getUserBean();
                    // The cache is used only when the stored user has the shown screen name, so
                    // another account's cached profile and photos are never painted here.
                    if (TextUtil.isValidate(userBean) && userBean.screen_name.equals(getScreenName())) {
                        new Handler(Looper.getMainLooper()).post(() -> {
                            bindUserBeanView(userBean);
                        });
                        List<TimelineBean> timelineBeanList = UserPictureDbTask.getAllTimelineBean();
                        if (TextUtil.isValidate(timelineBeanList)) {
                            final List<PictureEntity> cachedList = new ArrayList<PictureEntity>();
                            for (TimelineBean timelineBean : timelineBeanList) {
                                if (TextUtil.isValidate(timelineBean) && TextUtil.isValidate(timelineBean.final_picture_url)) {
                                    // Entries are collected here and appended to the list the
                                    // adapter holds on the main thread, before the handler
                                    // message calls notifyDataSetChanged.
                                    cachedList.add(new PictureEntity(timelineBean.id, timelineBean.final_picture_url, timelineBean));
                                }
                            }
                            // Prefetching runs on this background thread, before the entries are
                            // handed to the main looper.
                            for (PictureEntity pictureEntity : cachedList) {
                                PreDownloadUtil.prefetchSmallToBitmapCache(pictureEntity.getPhotoUrl());
                            }
                            new Handler(Looper.getMainLooper()).post(() -> {
                                mPictureEntityList.addAll(cachedList);
                                mHandler.sendEmptyMessage(HandleUpdatesPictureGridViewMessageWhat);
                            });
                        }
                        // The network fetch runs whether or not the cache matched. It is skipped
                        // only when getActivity returns null because the fragment is detached.
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(() -> {
                                setCursorId(0);
                                volley_net_user_show();
                            });
                        }
                    } else {
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(() -> {
                                setCursorId(0);
                                volley_net_user_show();
                            });
                        }
                    }
                }).start();
            } else {
                loading_cpb.setVisibility(View.GONE);
                empty_state_artv.setVisibility(View.GONE);
                layout_login_or_register_rl.setVisibility(View.VISIBLE);
            }
        } else {
            setCursorId(0);
            volley_net_user_show();
        }
    }


    /**
     * Acts only when the fragment is hosted in UserActivity; anywhere else the tap does nothing.
     */
    @OnClick(R.id.back_iv)
    void back_iv_click(View view) {
        if (getActivity() instanceof UserActivity) {
            ((UserActivity) getActivity()).backClick();
        }
    }

    /**
     * Opens the capture screen with the source "from_cover" and the same false flag the avatar
     * path passes.
     */
    void add_cover_btn_layout_rl_click() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_scroll_last_right", false);
        IntentUtil.toCaptureActivity(getActivity(), bundle, "from_cover", null);
    }

    /**
     * Own avatar: open capture with "from_avatar". Another user's avatar on a pushed page: open
     * the viewer with the suffixed URL from setAvatarUrl. Another user's avatar on the home tab:
     * nothing happens.
     */
    void header_avatar_sdv_click() {
        if (App.isLogin() && getScreenName().equals(GlobalHelper.getUserScreenName())) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("is_scroll_last_right", false);
            IntentUtil.toCaptureActivity(getActivity(), bundle, "from_avatar", null);
        } else {
            if (!isHomeBottomTab()) {
                IntentUtil.toVisitUserAvatarActivity(getActivity(), getAvatarUrl());
            }
        }
    }

    /**
     * isBlock picks between the two sheets, and both of them list report first.
     */
    @OnClick(R.id.nav_more_iv)
    void nav_more_iv_click(View view) {
        if (!isBlock) {
            makeActionSheetDialog(ACTIONDIALOG_BLOCK).show();
        } else {
            makeActionSheetDialog(ACTIONDIALOG_UNBLOCK).show();
        }
    }

    /**
     * Builds the sheet but does not show it, and returns null for any type other than the two
     * constants. Unblock acts at once, with no confirmation and a null callback, and clears
     * isBlock without waiting for a reply. Block goes through the confirmation in
     * makeAlterDialog_block.
     */
    public ActionSheetDialog makeActionSheetDialog(int actionDialogType) {
        if (ACTIONDIALOG_BLOCK == actionDialogType) {
            return new ActionSheetDialog(getActivity())
                    .builder()
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(true)
                    .addSheetItem(App.getResource().getString(R.string.ACTION_REPORT), ActionSheetDialog.SheetItemColor.Red, (which) -> {
                        makeAlterDialog_report();
                    })
                    .addSheetItem(App.getResource().getString(R.string.ACTION_BLOCK), ActionSheetDialog.SheetItemColor.Blue, (which) -> {
                        makeAlterDialog_block();
                    });
        } else if (ACTIONDIALOG_UNBLOCK == actionDialogType) {
            return new ActionSheetDialog(getActivity())
                    .builder()
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(true)
                    .addSheetItem(App.getResource().getString(R.string.ACTION_REPORT), ActionSheetDialog.SheetItemColor.Red, (which) -> {
                        makeAlterDialog_report();
                    })
                    .addSheetItem(App.getResource().getString(R.string.ACTION_UNBLOCK), ActionSheetDialog.SheetItemColor.Blue, (which) -> {
                        AppMessage.makeSuccessText(getActivity(), getString(R.string.ACTION_UNBLOCKED)).show();
                        UserController.reportUnBlockUser(getScreenName(), null);
                        isBlock = false;
                    });
        }
        return null;
    }

    /**
     * Cancel does nothing. Confirm shows a success message, sends the block with a null callback
     * and sets isBlock, so the next tap on more offers unblock.
     */
    private void makeAlterDialog_block() {
        IOSAlertDialog dialog = new IOSAlertDialog(getActivity());
        dialog.builder();
        dialog.setCancelable(false);
        dialog.setTitle(getActivity().getString(R.string.ACTION_BLOCK_CONFIRM));
        dialog.setNegativeButton(getActivity().getString(R.string.ALERT_BUTTON_CANCEL), v -> {

        });
        dialog.setPositiveButton(getActivity().getString(R.string.ALERT_BUTTON_CONFIRM), (v) -> {
            AppMessage.makeSuccessText(getActivity(), getActivity().getString(R.string.ACTION_BLOCKED)).show();
            UserController.reportBlockUser(screenName, null);
            isBlock = true;
        });
        dialog.show();
    }

    /**
     * Uses the same confirmation pattern as blocking, but reporting leaves isBlock unchanged.
     */
    private void makeAlterDialog_report() {
        IOSAlertDialog dialog = new IOSAlertDialog(getActivity());
        dialog.builder();
        dialog.setCancelable(false);
        dialog.setTitle(getActivity().getString(R.string.TEXT_CONFIRM_REPORT));
        dialog.setNegativeButton(getActivity().getString(R.string.ALERT_BUTTON_CANCEL), v -> {

        });
        dialog.setPositiveButton(getActivity().getString(R.string.ALERT_BUTTON_CONFIRM), (v) -> {
            AppMessage.makeSuccessText(getActivity(), getActivity().getString(R.string.ACTION_REPORTED)).show();
            UserController.reportUserAbuse(screenName, null);
        });
        dialog.show();
    }

    @OnClick(R.id.sign_btn_layout_fl)
    void sign_btn_layout_fl_click(View view) {
        // Sign-in from the login prompt passes a request code, unlike the sign-in that the follow
        // button opens for signed-out users.
        IntentUtil.toPhoneSignTabActivity(getActivity(), true, 1001);
    }

    public void user_following_layout_ll_click() {
        IntentUtil.toUserFollowingActivity(getActivity(), getScreenName());
    }

    public void user_follower_layout_ll_click() {
        IntentUtil.toUserFollowersActivity(getActivity(), getScreenName());
    }

    /**
     * Re-points the page to the signed-in user and fetches again from the first page. When signed
     * out it does nothing.
     */
    public void clickTabVolleyNetUserShow() {
        if (App.isLogin()) {
            setScreenName(GlobalHelper.getUserScreenName());
            setCursorId(0);
            volley_net_user_show();
        }
    }

    /**
     * Scrolls smoothly to the top unless a photo page is loading. If any span's first visible
     * position is past 16, a scroll to 16 is requested before the scroll to 0. A
     * NullPointerException along the way is caught and ignored.
     */
    public void smoothToTop() {
        try {
            if (story_photos_list_ptzrv != null && story_photos_list_ptzrv.getPullRootView() != null && !requestUserPhotosLoading) {
                // findFirstVisibleItemPositions fills one slot per span, hence the length of 3. If
                // there is no layout manager, the slots stay 0 and only the scroll to 0 is made.
                int[] f_item = new int[3];
                if (mStaggeredGridLayoutManager != null) {
                    mStaggeredGridLayoutManager.findFirstVisibleItemPositions(f_item);
                }
                if (f_item[0] > 16 || f_item[1] > 16 || f_item[2] > 16) {
                    story_photos_list_ptzrv.getPullRootView().smoothScrollToPosition(16);
                }
                story_photos_list_ptzrv.getPullRootView().smoothScrollToPosition(0);
            }
        } catch (NullPointerException e) {

        }
    }

    public void scrollToTop() {
        try {
            // Clearing the flag first means a running photo request never holds back this jump,
            // and loadPhotos can start again afterwards.
            requestUserPhotosLoading = false;
            if (story_photos_list_ptzrv != null && story_photos_list_ptzrv.getPullRootView() != null && !requestUserPhotosLoading) {
                int[] f_item = new int[3];
                if (mStaggeredGridLayoutManager != null) {
                    mStaggeredGridLayoutManager.findFirstVisibleItemPositions(f_item);
                }
                if (f_item[0] > 16 || f_item[1] > 16 || f_item[2] > 16) {
                    story_photos_list_ptzrv.getPullRootView().scrollToPosition(16);
                }
                story_photos_list_ptzrv.getPullRootView().scrollToPosition(0);
            }
        } catch (NullPointerException e) {

        }
    }

    /**
     * On the user's own page the button opens profile editing, and when signed out it opens
     * sign-in. Otherwise the button is hidden behind a spinner and follow or unfollow is sent,
     * depending on isFollowingStatus.
     */
    public void user_following_status_lbtn_click() {
        if (getScreenName().equals(GlobalHelper.getUserScreenName())) {
            IntentUtil.toSettingsProfileActivity(getActivity(), "from_user_path");
        } else {
            if (!App.isLogin()) {
                IntentUtil.toPhoneSignTabActivity(getActivity(), true);
            } else {
                user_following_btn_layout_ll.setVisibility(View.INVISIBLE);
                loading_pb.setVisibility(View.VISIBLE);

                if (isFollowingStatus) {
                    UserController.unfollowUser(getScreenName(), new IControllerCallback<AffirmBean>() {
                        @Override
                        public void success(AffirmBean bean, String jsonContent, long cursorId, boolean isAllDone) {
                            // Only redraws the button. isFollowingStatus and the follower count
                            // change in onEventMainThread(FollowMessageEvent), which matches this
                            // event's screen name.
                            setUserFollowStatus(false, beFollowedStatus);
                            FollowMessageEvent event = new FollowMessageEvent(false, getAvatarUrl(), getScreenName());
                            App.BusPost(event);
                        }

                        @Override
                        public void failure(VolleyError error) {
                            super.failure(error);
                            AppMessage.makeFailureNet(getActivity()).show();
                            // Redrawing with the unchanged flags hides the spinner and restores
                            // the button as it was before the tap.
                            setUserFollowStatus(isFollowingStatus, beFollowedStatus);
                        }

                        @Override
                        public void error(ErrorBean error) {
                            super.error(error);
                            // The server's error message is shown as is, and then the button is
                            // restored in the same way as on a network failure.
                            AppMessage.makeFailureText(getActivity(), error.message).show();
                            setUserFollowStatus(isFollowingStatus, beFollowedStatus);
                        }
                    });

                } else {
                    // Following also sends the shown avatar URL, and the success event carries it
                    // too.
                    UserController.followUser(getScreenName(), getAvatarUrl(), new IControllerCallback<AffirmBean>() {
                        @Override
                        public void success(AffirmBean bean, String jsonContent, long cursorId, boolean isAllDone) {
                            setUserFollowStatus(true, beFollowedStatus);
                            FollowMessageEvent event = new FollowMessageEvent(true, getAvatarUrl(), getScreenName());
                            App.BusPost(event);
                        }

                        @Override
                        public void failure(VolleyError error) {
                            super.failure(error);
                            AppMessage.makeFailureNet(getActivity()).show();
                            setUserFollowStatus(isFollowingStatus, beFollowedStatus);
                        }

                        @Override
                        public void error(ErrorBean error) {
                            super.error(error);
                            AppMessage.makeFailureText(getActivity(), error.message).show();
                            setUserFollowStatus(isFollowingStatus, beFollowedStatus);
                        }
                    });
                }
            }
        }
    }

    /**
     * First hides the spinner and shows the button. It then picks one of five looks: own page,
     * mutual, following only, followed only or none. For example, is_follow true with be_follow
     * false gives the unfollow button with the following text and hides follow_iv.
     */
    public void setUserFollowStatus(boolean is_follow, boolean be_follow) {
        loading_pb.setVisibility(View.GONE);
        user_following_btn_layout_ll.setVisibility(View.VISIBLE);

        if (getScreenName().equals(GlobalHelper.getUserScreenName())) {
            follow_iv.setVisibility(View.GONE);
            user_following_btn_layout_ll.setBackgroundResource(R.drawable.tag_select_theme_background_stroke_corner);
            user_following_btn_amtv.setTextColor(App.getResource().getColor(R.color.colorBlack));
            user_following_btn_amtv.setText(App.getResource().getString(R.string.BUTTON_EDIT_PROFILE));
            user_following_status_artv.setText(App.getResource().getString(R.string.TEXT_YOURSELF));
        } else {
            // both following each other.
            if (is_follow && be_follow) {
                follow_iv.setVisibility(View.GONE);
                user_following_btn_layout_ll.setBackgroundResource(R.drawable.tag_select_lightgray_background_corner);
                user_following_btn_amtv.setTextColor(App.getResource().getColor(R.color.colorWhite));
                user_following_btn_amtv.setText(App.getResource().getString(R.string.BUTTON_UNFOLLOW));
                user_following_status_artv.setText(App.getResource().getString(R.string.TEXT_FOLLOWING_EACH));
            }
            // following him, but not followed by him.
            else if (is_follow) {
                follow_iv.setVisibility(View.GONE);
                user_following_btn_layout_ll.setBackgroundResource(R.drawable.tag_select_lightgray_background_corner);
                user_following_btn_amtv.setTextColor(App.getResource().getColor(R.color.colorWhite));
                user_following_btn_amtv.setText(App.getResource().getString(R.string.BUTTON_UNFOLLOW));
                user_following_status_artv.setText(App.getResource().getString(R.string.TEXT_FOLLOWING));
            }
            // followed by him, but not following him.
            else if (be_follow) {
                follow_iv.setVisibility(View.VISIBLE);
                user_following_btn_layout_ll.setBackgroundResource(R.drawable.tag_select_theme_background_stroke_corner);
                user_following_btn_amtv.setTextColor(App.getResource().getColor(R.color.colorBlack));
                user_following_btn_amtv.setText(App.getResource().getString(R.string.BUTTON_FOLLOW));
                user_following_status_artv.setText(App.getResource().getString(R.string.TEXT_FOLLOWED));
            }
            // no following relationship.
            else {
                follow_iv.setVisibility(View.VISIBLE);
                user_following_btn_layout_ll.setBackgroundResource(R.drawable.tag_select_theme_background_stroke_corner);
                user_following_btn_amtv.setTextColor(App.getResource().getColor(R.color.colorBlack));
                user_following_btn_amtv.setText(App.getResource().getString(R.string.BUTTON_FOLLOW));
                user_following_status_artv.setText(App.getResource().getString(R.string.TEXT_NO_RELATION));
            }
        }
    }

    @OnClick(R.id.nav_settings_layout_rl)
    void nav_settings_layout_rl_click(View view) {
        IntentUtil.toSettingsActivity(getActivity());
    }

    /**
     * Every other call in this class goes through this overload, so isRefresh is false in each of
     * them.
     */
    private void volley_net_user_show() {
        volley_net_user_show(false);
    }


    private void volley_net_user_show(boolean isRefresh) {
        // Skipped when TextUtil.isNull reports the screen name as null or a user request is
        // already running. The error and failure paths both clear the flag and call failureNet.
        if (!TextUtil.isNull(getScreenName()) && !requestUserInfoLoading) {
            requestUserInfoLoading = true;
            UserController.getUser(getScreenName(), new IControllerCallback<UserBean>() {
                @Override
                public void success(UserBean userBean, String jsonContent, long cursorId, boolean isAllDone) {
                    requestUserInfoLoading = false;
                    UserBean tempUserBean = userBean;
                    // When the response carries no usable user, the last bean saved in the
                    // database is used instead if it belongs to this screen name; a valid
                    // response replaces that saved copy.
                    if (!TextUtil.isValidate(userBean)) {
                        tempUserBean = UserDataDbTask.getUserBean();
                        if (TextUtil.isNull(tempUserBean) || !getScreenName().equals(tempUserBean.screen_name)) {
                            tempUserBean = null;
                        }
                    } else {
                        // The table is emptied before the write, so it holds only the last fetched
                        // user, which netRequest compares by screen name next time.
                        UserDataDbTask.deleteAllUserDataTable();
                        UserDataDbTask.addOrUpdateUserDataTable(userBean);
                    }

                    if (!TextUtil.isNull(tempUserBean)) {
                        bindUserBeanView(tempUserBean);
                        // With isRefresh false, photos load when isAllDone is false or the list is
                        // empty. For example, isAllDone true with 5 cached photos means no load,
                        // while the same response with an empty list does load.
                        if (isRefresh && !requestUserPhotosLoading) {
                            loadPhotos();
                        }
                        else if ((!isRefresh && !isAllDone) || (mPictureEntityList.size() == 0)) {
                            loadPhotos();
                        }
                    } else {
                        // Neither the response nor the database gave a user for this screen name,
                        // so the page only stops its spinner.
                        failureNet();
                    }
                }

                @Override
                public void error(ErrorBean error) {
                    super.error(error);
                    requestUserInfoLoading = false;
                    failureNet();
                }

                @Override
                public void failure(VolleyError error) {
                    super.failure(error);
                    requestUserInfoLoading = false;
                    failureNet();
                }
            });
        }
    }

    public void failureNet() {
        // Hides the spinner. The empty-state text appears only when TextUtil.isNull reports the
        // screen name as null; otherwise whatever was bound earlier stays.
        loading_cpb.setVisibility(View.GONE);
        if (TextUtil.isNull(getScreenName())) {
            empty_state_artv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Does nothing for a null bean. Header fields are filled only once the adapter has bound the
     * header view; before that only the title, avatar URL and cover are updated, and the header's
     * first bind fills them from the bean kept here.
     */
    final void bindUserBeanView(UserBean userBean) {
        if (!TextUtil.isNull(userBean)) {
            mLastUserBean = userBean;
            setScreenName(userBean.screen_name);
            nav_title_amtv.setText(getScreenName());
            layout_login_or_register_rl.setVisibility(View.GONE);
            empty_state_artv.setVisibility(View.GONE);
            // setAvatarUrl turns a null avatar into the empty string, and the header avatar step
            // below skips that value.
            setAvatarUrl(userBean.avatar);

            // The add-cover icon and text are toggled only while the add-cover button is visible,
            // which initializeViews arranges for the signed-in user's own page. A cover URL hides
            // them and a missing one shows them.
            if (TextUtil.isValidate(userBean.cover_url)) {
                if (add_cover_btn_layout_rl.getVisibility() == View.VISIBLE) {
                    if (add_cover_icon_iv != null) {
                        add_cover_icon_iv.setVisibility(View.INVISIBLE);
                    }
                    if (add_cover_text_artv != null) {
                        add_cover_text_artv.setVisibility(View.INVISIBLE);
                    }
                }
                if (cover_photo_sdv != null) {
                    // The cover is loaded from cover_url with ImageUtil.getPhotoSize() appended
                    // directly after it, since the format joins the two with nothing in between.
                    cover_photo_sdv.setController(AppPhotoConfig.getMainPhotoConfig(String.format("%1$s%2$s", userBean.cover_url, ImageUtil.getPhotoSize()), cover_photo_sdv, new BaseControllerListener<>()));
                }
            } else {
                if (add_cover_btn_layout_rl.getVisibility() == View.VISIBLE) {
                    if (add_cover_icon_iv != null) {
                        add_cover_icon_iv.setVisibility(View.VISIBLE);
                    }
                    if (add_cover_text_artv != null) {
                        add_cover_text_artv.setVisibility(View.VISIBLE);
                    }
                }
            }
            if (mPictureStaggeredGridRecyclerAdapter != null) {
                // The adapter's source text follows the bound screen name, which can differ from
                // the name the adapter was created with.
                mPictureStaggeredGridRecyclerAdapter.setFromText(userBean.screen_name);
            }
            if (!getAvatarUrl().equals("") && header_avatar_sdv != null) {
                header_avatar_sdv.setController(AppPhotoConfig.getSmallPhotoConfig(getAvatarUrl(), header_avatar_sdv, new BaseControllerListener<>()));
            }
            if (HeaderUserInfoLayout != null) {
                header_screen_name_amtv.setText(getScreenName());
                // A gender of 1 or 0 picks an icon, and any other value leaves the current icon in
                // place.
                if (userBean.gender == 1) {
                    gender_iv.setImageResource(R.drawable.icon_15_gender_male);
                } else if (userBean.gender == 0) {
                    gender_iv.setImageResource(R.drawable.icon_15_gender_female);
                }
                // For the literal screen name "FORK" the signature and counts are not filled, and
                // their blocks keep the visibility they have in the layout. Favorites appear only
                // on the signed-in user's own page.
                if (!userBean.screen_name.equals("FORK")) {
                    user_signature_artv.setText(userBean.signature);
                    user_following_num_amtv.setText(ForkPhotosUtil.formatNumber(userBean.following_count));
                    ButterKnife.findById(HeaderUserInfoLayout, R.id.user_following_layout_rl).setVisibility(View.VISIBLE);
                    user_follower_num_amtv.setText(ForkPhotosUtil.formatNumber(userBean.followers_count));
                    ButterKnife.findById(HeaderUserInfoLayout, R.id.user_follower_layout_rl).setVisibility(View.VISIBLE);
                    user_picture_num_amtv.setText(ForkPhotosUtil.formatNumber(userBean.photos_count));
                    ButterKnife.findById(HeaderUserInfoLayout, R.id.user_picture_layout_rl).setVisibility(View.VISIBLE);
                    if (getScreenName().equals(GlobalHelper.getUserScreenName())) {
                        user_favorite_num_amtv.setText(ForkPhotosUtil.formatNumber(userBean.favorite_count));
                        user_favorite_layout_rl.setVisibility(View.VISIBLE);
                    }
                }
                HeaderUserInfoLayout.setVisibility(View.VISIBLE);

                // The relationship and block flags are refreshed only when the header exists. A
                // bind before that keeps the old flags until the first header bind replays
                // mLastUserBean.
                isFollowingStatus = userBean.is_following;
                beFollowedStatus = userBean.be_followed;
                isBlock = userBean.is_blocked;

                setUserFollowStatus(isFollowingStatus, beFollowedStatus);

                user_following_status_artv.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * synchronized together with requestUserPhotosLoading allows one page request at a time. The
     * flag is cleared by an mHandler message on success, or directly on error and failure. With no
     * screen name the footer is set to TheEnd and nothing is requested.
     */
    final synchronized void loadPhotos() {
        if (!requestUserPhotosLoading) {
            if (TextUtil.isNull(getScreenName())) {
                mLoadingFooterView.setState(LoadingFooterView.State.TheEnd);
            } else {
                requestUserPhotosLoading = true;
                // The cursor is captured when the request is made. For example, the first call
                // sends 0, so the list is cleared and filled and the returned cursorId is stored;
                // the next load-more then sends that cursor and appends.
                final long requestCursorId = getCursorId();
                UserController.getUserPhotos(getScreenName(), getCursorId(), isIsNextCursor(), new IControllerCallback<List<PictureEntity>>() {
                    @Override
                    public void success(List<PictureEntity> pictureEntityList, String jsonContent, long cursorId, boolean isAllDone) {
                        // An empty or invalid page sends only TheOver, leaving the list and cursor
                        // untouched.
                        if (!TextUtil.isValidate(pictureEntityList)) {
                            mHandler.sendEmptyMessage(HandleFooterOverLoadingWhat);
                        } else {
                            if (requestCursorId == 0) {
                                mPictureEntityList.clear();
                            }
                            for (PictureEntity entity : pictureEntityList) {
                                // Entries without a timeline bean or a photo URL are dropped.
                                if (TextUtil.isValidate(entity.getTimelineBean()) && TextUtil.isValidate(entity.getPhotoUrl())) {
                                    mPictureEntityList.add(entity);
                                }
                            }
                            // Prefetching covers the whole list, not just the new page.
                            for (PictureEntity pictureEntity : mPictureEntityList) {
                                PreDownloadUtil.prefetchSmallToBitmapCache(pictureEntity.getPhotoUrl());
                            }
                            setCursorId(cursorId);
                            mHandler.sendEmptyMessage(HandleUpdatesPictureGridViewMessageWhat);
                            // On the last page both messages are queued in order, so the footer
                            // ends in TheOver after the Idle update.
                            if (isAllDone) {
                                mHandler.sendEmptyMessage(HandleFooterOverLoadingWhat);
                            }
                        }
                    }

                    @Override
                    public void error(ErrorBean error) {
                        super.error(error);
                        // The list is left as it is, and both the listener and the footer view are
                        // set to NetWorkError.
                        onRecyclerViewScrollListener.setLoadingFooterViewState(LoadingFooterView.State.NetWorkError);
                        mLoadingFooterView.setState(LoadingFooterView.State.NetWorkError);
                        requestUserPhotosLoading = false;
                    }

                    @Override
                    public void failure(VolleyError error) {
                        super.failure(error);
                        onRecyclerViewScrollListener.setLoadingFooterViewState(LoadingFooterView.State.NetWorkError);
                        mLoadingFooterView.setState(LoadingFooterView.State.NetWorkError);
                        requestUserPhotosLoading = false;
                    }
                });
            }
        }
    }

    //滚动到底部时加载更多
    OnRecyclerViewScrollListener onRecyclerViewScrollListener = new OnRecyclerViewScrollListener() {
        // Passes each footer state the listener chooses on to the footer view.
        @Override
        public void onState(LoadingFooterView.State state) {
            mLoadingFooterView.setState(state);
        }

        @Override
        public void onLoadMore() {
            loadPhotos();
        }
    };

    //根据消息刷新列表与底部加载状态
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        // Built without a looper argument, so it runs on the looper of the thread that created the
        // fragment. Photo callbacks and the cache thread's main-looper post reach the grid through
        // it.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HandleUpdatesPictureGridViewMessageWhat:
                    loading_cpb.setVisibility(View.GONE);
                    mPictureStaggeredGridRecyclerAdapter.notifyDataSetChanged();
                    onRecyclerViewScrollListener.setLoadingFooterViewState(LoadingFooterView.State.Idle);
                    mLoadingFooterView.setState(LoadingFooterView.State.Idle);
                    requestUserPhotosLoading = false;
                    break;
                case HandleFooterEndLoadingWhat:
                    loading_cpb.setVisibility(View.GONE);
                    // Same as the TheOver case below, except that the footer is set to TheEnd.
                    onRecyclerViewScrollListener.setLoadingFooterViewState(LoadingFooterView.State.TheEnd);
                    mLoadingFooterView.setState(LoadingFooterView.State.TheEnd);
                    requestUserPhotosLoading = false;
                    break;
                case HandleFooterOverLoadingWhat:
                    loading_cpb.setVisibility(View.GONE);
                    onRecyclerViewScrollListener.setLoadingFooterViewState(LoadingFooterView.State.TheOver);
                    mLoadingFooterView.setState(LoadingFooterView.State.TheOver);
                    requestUserPhotosLoading = false;
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Only the home tab reacts. It blanks the images, hides the header, grid, spinner and
     * settings, zeroes the counts if the header exists, clears the title, hides the top bar with
     * alpha 0, resets the cursor and screen name, shows the login prompt and empties the grid.
     */
    public void onEventMainThread(final LogoutMessageEvent event) {
        if (isHomeBottomTab()) {
            if (header_avatar_sdv != null) {
                header_avatar_sdv.setImageURI(null);
            }
            cover_photo_sdv.setImageURI(null);
            bottom_nav_layout_rl.setVisibility(View.GONE);
            nav_settings_layout_rl.setVisibility(View.GONE);
            if (HeaderUserInfoLayout != null) {
                HeaderUserInfoLayout.setVisibility(View.GONE);
            }
            story_photos_list_ptzrv.getPullRootView().scrollToPosition(0);
            story_photos_list_ptzrv.getPullRootView().setVisibility(View.GONE);
            loading_cpb.setVisibility(View.GONE);
            empty_state_artv.setVisibility(View.GONE);
            if (HeaderUserInfoLayout != null) {
                user_following_num_amtv.setText(String.valueOf(0));
                user_follower_num_amtv.setText(String.valueOf(0));
                user_picture_num_amtv.setText(String.valueOf(0));
                user_favorite_num_amtv.setText(String.valueOf(0));
            }
            nav_title_amtv.setText("");
            nav_layout_rl.setAlpha(0.0f);
            setCursorId(0);
            setScreenName("");
            layout_login_or_register_rl.setVisibility(View.VISIBLE);
            mPictureEntityList.clear();
            mPictureStaggeredGridRecyclerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Reverses logout on the home tab: it shows the views again, empties the grid, blanks the
     * images, takes the signed-in screen name and fetches again from cursor 0. The spinner stays
     * until mHandler or failureNet hides it.
     */
    public void onEventMainThread(final LoginMessageEvent event) {
        if (isHomeBottomTab()) {
            bottom_nav_layout_rl.setVisibility(View.VISIBLE);
            nav_settings_layout_rl.setVisibility(View.VISIBLE);
            if (HeaderUserInfoLayout != null) {
                HeaderUserInfoLayout.setVisibility(View.VISIBLE);
            }
            story_photos_list_ptzrv.getPullRootView().scrollToPosition(0);
            story_photos_list_ptzrv.getPullRootView().setVisibility(View.VISIBLE);
            loading_cpb.setVisibility(View.VISIBLE);
            empty_state_artv.setVisibility(View.GONE);
            layout_login_or_register_rl.setVisibility(View.GONE);
            mPictureEntityList.clear();
            mPictureStaggeredGridRecyclerAdapter.notifyDataSetChanged();

            if (header_avatar_sdv != null) {
                header_avatar_sdv.setImageURI(null);
            }
            cover_photo_sdv.setImageURI(null);
            setScreenName(GlobalHelper.getUserScreenName());
            setCursorId(0);
            volley_net_user_show();
        }
    }

    public void onEventMainThread(final DeletePhotoMessageEvent event) {
        // Only the home tab reacts, and only when the list is non-empty. Entries are matched
        // against the event by photo id.
        if (isHomeBottomTab() && TextUtil.isValidate(mPictureEntityList)) {
            for (PictureEntity pictureEntity : mPictureEntityList) {
                if (pictureEntity.getPhotoId() == event.getPhotoId()) {
                    mPictureStaggeredGridRecyclerAdapter.removeItem(pictureEntity);
                    // Each match removes the item and lowers the shown photo count by one. The
                    // count is changed only when the shown text is a plain number.
                    String str = user_picture_num_amtv.getText().toString();
                    if (PatternUtil.isNumeric(str)) {
                        // For example, a shown count of "12" becomes "11".
                        user_picture_num_amtv.setText(String.valueOf(Integer.valueOf(str) - 1));
                    }
                }
            }
        }
    }

    public void onEventMainThread(PublishCanvasPackEvent event) {
        // A finished publish on the home tab reloads the page from the first photo page; any other
        // upload type is ignored.
        if (isHomeBottomTab() && event.getUploadType().equals("upload_success")) {
            setCursorId(0);
            mPictureEntityList.clear();
            mPictureStaggeredGridRecyclerAdapter.notifyDataSetChanged();
            volley_net_user_show();
        }
    }

    public void onEventMainThread(ChangeProfileEvent event) {
        // Applies the user's own profile edits to the signature and gender straight away, without
        // fetching again. A gender other than 1 or 0 leaves the icon unchanged.
        if (!TextUtil.isNull(getScreenName()) && GlobalHelper.getUserScreenName().equals(getScreenName())) {
            user_signature_artv.setText(event.getSignature());
            if (event.getGender() == 1) {
                gender_iv.setImageResource(R.drawable.icon_15_gender_male);
            } else if (event.getGender() == 0) {
                gender_iv.setImageResource(R.drawable.icon_15_gender_female);
            }
        }
    }

    public void onEventMainThread(FollowMessageEvent event) {
        // On the signed-in user's own page the following count moves by one. On another user's
        // page whose name matches the event, the follower count moves by one and the follow flag
        // and button follow the event. Counts change only when their text is purely numeric, so
        // "7" becomes "8" on a follow.
        if (event.isFollow()) {
            if (getScreenName().equals(GlobalHelper.getUserScreenName())) {
                String str = user_following_num_amtv.getText().toString();
                if (PatternUtil.isNumeric(str)) {
                    user_following_num_amtv.setText(String.valueOf(Integer.valueOf(str) + 1));
                }
            } else if (event.getScreenName().equals(getScreenName())){
                String str = user_follower_num_amtv.getText().toString();
                if (PatternUtil.isNumeric(str)) {
                    user_follower_num_amtv.setText(String.valueOf(Integer.valueOf(str) + 1));
                }
                isFollowingStatus = true;
                setUserFollowStatus(true, beFollowedStatus);
            }
        } else {
            if (getScreenName().equals(GlobalHelper.getUserScreenName())) {
                String str = user_following_num_amtv.getText().toString();
                if (PatternUtil.isNumeric(str)) {
                    user_following_num_amtv.setText(String.valueOf(Integer.valueOf(str) - 1));
                }
            } else if (event.getScreenName().equals(getScreenName())){
                String str = user_follower_num_amtv.getText().toString();
                if (PatternUtil.isNumeric(str)) {
                    user_follower_num_amtv.setText(String.valueOf(Integer.valueOf(str) - 1));
                }
                isFollowingStatus = false;
                setUserFollowStatus(false, beFollowedStatus);
            }
        }
    }

    public void onEventMainThread(FinishActivityMessageEvent event) {
        // Both picked-image paths follow one flow. The bytes are shown at once as a placeholder,
        // an upload token is requested, the bytes are uploaded with it, and the user is fetched
        // again so the server URL gets bound. Upload progress and upload failure are not acted on,
        // while token request errors show a network tip.
        if (event.getActivityPath().equals("avatar_change_path")) {
            final byte[] pictureBytes = event.getPictureBytes();
            if (!TextUtil.isNull(pictureBytes)) {
                GenericDraweeHierarchy hierarchy = header_avatar_sdv.getHierarchy();
                hierarchy.setPlaceholderImage(new BitmapDrawable(this.getResources(), BitmapUtil.getBitmapFromByteArray(pictureBytes)));
                // A fade of 0 makes the local image appear at once instead of fading in.
                hierarchy.setFadeDuration(0);
                header_avatar_sdv.setHierarchy(hierarchy);

                UserController.getUserMeAvatarChange(new IControllerCallback<UserAvatarBean>() {
                    @Override
                    public void success(UserAvatarBean userAvatarBean, String jsonContent, long cursorId, boolean isAllDone) {
                        UploadRequestManager.uploadFile(pictureBytes, userAvatarBean.avatar_token, new IUploadCallback() {
                            @Override
                            public void progress(String key, double percent) {

                            }

                            @Override
                            public void success(String key, ResponseInfo info, JSONObject response) {
                                // Fetching the user again binds the avatar URL the server now
                                // returns.
                                volley_net_user_show();
                            }

                            @Override
                            public void failure(ResponseInfo info) {
                            }
                        });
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
        } else if (event.getActivityPath().equals("cover_change_path")) {
            // Follows the avatar flow, and also hides the add-cover icon and text because a cover
            // now exists.
            final byte[] pictureBytes = event.getPictureBytes();
            if (!TextUtil.isNull(pictureBytes)) {
                GenericDraweeHierarchy hierarchy = cover_photo_sdv.getHierarchy();
                hierarchy.setPlaceholderImage(new BitmapDrawable(this.getResources(), BitmapUtil.getBitmapFromByteArray(pictureBytes)));
                hierarchy.setFadeDuration(0);
                cover_photo_sdv.setHierarchy(hierarchy);
                if (add_cover_icon_iv != null) {
                    add_cover_icon_iv.setVisibility(View.INVISIBLE);
                }
                if (add_cover_text_artv != null) {
                    add_cover_text_artv.setVisibility(View.INVISIBLE);
                }

                //处理背景更换反馈
                UserController.getUserMeCoverChange(new IControllerCallback<UserCoverBean>() {
                    @Override
                    public void success(UserCoverBean userCoverBean, String jsonContent, long cursorId, boolean isAllDone) {
                        UploadRequestManager.uploadFile(pictureBytes, userCoverBean.cover_token, new IUploadCallback() {
                            @Override
                            public void progress(String key, double percent) {

                            }

                            @Override
                            public void success(String key, ResponseInfo info, JSONObject response) {
                                volley_net_user_show();
                            }

                            @Override
                            public void failure(ResponseInfo info) {

                            }
                        });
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
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start and page end both use TAG, so each onResume is paired with the following
        // onPause.
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }

    @Override
    public void onDestroy() {
        // Undoes the registration made in onViewCreated, and also unregisters the adapter.
        App.UnregisterEventBus(this);
        if (mPictureStaggeredGridRecyclerAdapter != null) {
            mPictureStaggeredGridRecyclerAdapter.UnregisterEventBus();
        }
        super.onDestroy();
    }


    /**
     * Updates the title only once the view exists. Callers that run before the view is built just
     * store the name, which initializeViews then shows.
     */
    public void setScreenName(String screenName) {
        this.screenName = screenName;
        if (nav_title_amtv != null) {
            nav_title_amtv.setText(this.screenName);
        }
    }

    public void setAvatarUrl(String avatar_url) {
        // Null becomes the empty string; any other value gets ImageUtil.getUserThumbnailsSize()
        // appended. Each bind passes the raw server avatar, so the suffix is added only once.
        this.avatar_url = TextUtil.isNull(avatar_url) ? "" : avatar_url + ImageUtil.getUserThumbnailsSize();
    }

    public void setCursorId(long cursor_id) {
        this.cursor_id = cursor_id;
    }

    public String getScreenName() {
        return screenName;
    }

    public String getAvatarUrl() {
        return avatar_url;
    }

    public long getCursorId() {
        return cursor_id;
    }

    /**
     * Always true, and passed as the next-cursor flag of each getUserPhotos call.
     */
    public boolean isIsNextCursor() {
        return true;
    }

    public boolean isHomeBottomTab() {
        return isHomeBottomTab;
    }

}
