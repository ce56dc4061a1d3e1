/*
 * Shows one photo post in a dark card sized from the screen width: a header, the main picture, an
 * optional second picture, a loading ring and a reload button. The data comes in through
 * arguments, and initializeViews sizes the views before calling volley_net_timeline. In anchor
 * mode with a bean already present, that bean is used directly; otherwise the photo is fetched by
 * id through PhotoController. Each result is posted to mHandler as one of three codes (update,
 * empty or network error), and handleMessage fills the views to match. The like state is kept in
 * mCurrentPhotoLikeStatus and mTimelineBean.is_liked, updated from the bus like/unlike events, and
 * in anchor mode passed to the hosting BlackViewActivity.
 */
package com.lanredor.academy.fork.ui.fragment.picture;

import android.annotation.SuppressLint;
import android.graphics.PointF;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.lanredor.academy.fork.App;
import com.lanredor.academy.fork.R;
import com.lanredor.academy.fork.bean.error.ErrorBean;
import com.lanredor.academy.fork.bean.timeline.ForkBean;
import com.lanredor.academy.fork.bean.timeline.TimelineBean;
import com.lanredor.academy.fork.controller.PhotoController;
import com.lanredor.academy.fork.support.callbacks.IControllerCallback;
import com.lanredor.academy.fork.support.error.ErrorMsgUtil;
import com.lanredor.academy.fork.support.events.LikeMessageEvent;
import com.lanredor.academy.fork.support.events.UnLikeMessageEvent;
import com.lanredor.academy.fork.support.global.Constants;
import com.lanredor.academy.fork.support.helper.UrlHelper;
import com.lanredor.academy.fork.support.utils.DensityUtil;
import com.lanredor.academy.fork.support.utils.FontsUtil;
import com.lanredor.academy.fork.support.utils.ImageUtil;
import com.lanredor.academy.fork.support.utils.IntentUtil;
import com.lanredor.academy.fork.support.utils.TextUtil;
import com.lanredor.academy.fork.support.utils.TintColorUtil;
import com.lanredor.academy.fork.ui.activity.animationview.BlackViewActivity;
import com.lanredor.academy.fork.widgets.CircularProgressBar.CircularProgressBar;
import com.lanredor.academy.fork.widgets.timeline.TimelineHeaderDarkView;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.umeng.analytics.MobclickAgent;

public class BlackViewFragment extends Fragment {

    public static final String TAG = "BlackView";
    /**
     * Argument keys: the constructor writes them and onCreate reads them back, so both sides must
     * use the same constant.
     */
    private static final String TimelineBeanBundle = "timeline_bean_bundle";
    private static final String ForkBeanBundle = "fork_bean_bundle";
    private static final String PhotoIdBundle = "photo_id_bundle";
    private static final String IsAnchorBundle = "is_anchor_bundle";
    private static final String IsChainBundle = "is_chain_bundle";

    @InjectView(R.id.black_view_rl)
    RelativeLayout black_view_rl;
    @InjectView(R.id.backgroup_view)
    View backgroup_view;
    @InjectView(R.id.timeline_header_dark_view)
    TimelineHeaderDarkView timeline_header_dark_view;
    @InjectView(R.id.backgroup_one_iv)
    ImageView backgroup_one_iv;
    @InjectView(R.id.story_one_content_sdv)
    SimpleDraweeView story_one_content_sdv;
    @InjectView(R.id.backgroup_two_iv)
    ImageView backgroup_two_iv;
    @InjectView(R.id.story_two_content_sdv)
    SimpleDraweeView story_two_content_sdv;
    @InjectView(R.id.reload_iv)
    ImageView reload_iv;
    @InjectView(R.id.loading_cpb)
    CircularProgressBar loading_cpb;

    /**
     * mHandler message codes: 1 means the photo data is ready, 2 means the photo is empty or
     * missing, and 3 means the network request failed.
     */
    private static final int HandleUpdateimeLineMessageWhat = 1;
    private static final int HandleEmptyTimeLineMessageWhat = 2;
    private static final int HandleNetErrorTimeLineMessageWhat = 3;

    /**
     * mTimelineBean can still be null after onCreate and is replaced by the fetched bean when the
     * request succeeds.
     */
    TimelineBean mTimelineBean;
    ForkBean mCurrentForkBean;
    boolean mIsAnchor;
    boolean mIsChain;
    int mCurrentPhotoId;
    /**
     * Set from the loaded bean, from the fork bean on a network error, or by like/unlike events,
     * and read when the activity's like control is shown.
     */
    boolean mCurrentPhotoLikeStatus;

    /**
     * Becomes true once the user taps reload, so later network failures also show an error tip.
     * onDestroyView clears it.
     */
    private boolean isClickReload = false;

    /**
     * Shared by the main picture in both the update and empty cases. Outside anchor mode it shows
     * the backdrop and loading ring while the image loads and hides the ring on success or
     * failure. In anchor mode it leaves those views alone and shows the like control once the
     * image is set.
     */
    BaseControllerListener<ImageInfo> controllerListener = new BaseControllerListener<ImageInfo>() {

        @Override
        public void onSubmit(String id, Object callerContext) {
            super.onSubmit(id, callerContext);

            if (!mIsAnchor) {
                backgroup_one_iv.setVisibility(View.VISIBLE);
                loading_cpb.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onFailure(String id, Throwable throwable) {
            super.onFailure(id, throwable);

            if (!mIsAnchor) {
                loading_cpb.setVisibility(View.GONE);
            }
        }

        @Override
        public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
            super.onFinalImageSet(id, imageInfo, animatable);

            if (!mIsAnchor) {
                loading_cpb.setVisibility(View.GONE);
            }

            if (mIsAnchor) {
                // The 50 ms delay is followed by a second getActivity() check, because the
                // fragment may have detached in the meantime. The cast requires the host to be a
                // BlackViewActivity.
                new Handler().postDelayed(() -> {
                    if (getActivity() != null) {
                        ((BlackViewActivity) getActivity()).setLikeVisible(mCurrentPhotoLikeStatus, true);
                    }
                }, 50);
            }
        }
    };

    /**
     * Runs view updates for the three result codes. For the update code, an invalid mTimelineBean
     * makes the message do nothing.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                case HandleUpdateimeLineMessageWhat:
                    if (TextUtil.isValidate(mTimelineBean)) {

                        timeline_header_dark_view.setTimelineBean(mTimelineBean);
                        // The like state shown comes from the loaded bean, not from the arguments.
                        mCurrentPhotoLikeStatus = mTimelineBean.is_liked;

                        // The URL is the picture URL with ImageUtil.getPhotoSize() appended.
                        // Passing the old controller lets Fresco reuse it when a reload replaces
                        // the image.
                        DraweeController oneDraweeController = ((PipelineDraweeControllerBuilder) Fresco.newDraweeControllerBuilder()
                                .setUri(Uri.parse(mTimelineBean.final_picture_url + ImageUtil.getPhotoSize()))
                                .setTapToRetryEnabled(true)
                                .setOldController(story_one_content_sdv.getController()))
                                .setControllerListener(controllerListener)
                                .setAutoPlayAnimations(false)
                                .build();
                        story_one_content_sdv.setController(oneDraweeController);
                        story_one_content_sdv.setOnClickListener(v -> {
                            // A tap on the removed-picture placeholder does nothing. In a chain, a
                            // tap goes back; otherwise it opens the picture screen.
                            if (!mTimelineBean.final_picture_url.equals(UrlHelper.PictureRemoved)) {
                                if (mIsChain) {
                                    getActivity().onBackPressed();
                                } else {
                                    IntentUtil.toPictureActivity(getActivity(), mTimelineBean, mCurrentPhotoId, true, false);
                                }
                            }
                        });

                        // Only the first additional photo is shown, behind the main one. Its
                        // listener is a plain BaseControllerListener, so it neither drives the
                        // loading ring nor shows the like control.
                        if (TextUtil.isValidate(mTimelineBean.additional_photos)) {
                            backgroup_two_iv.setVisibility(View.VISIBLE);
                            story_two_content_sdv.setVisibility(View.VISIBLE);
                            String final_picture_url = mTimelineBean.additional_photos.get(0).final_picture_url;
                            DraweeController twoDraweeController = ((PipelineDraweeControllerBuilder) Fresco.newDraweeControllerBuilder()
                                    .setUri(Uri.parse(final_picture_url + ImageUtil.getPhotoSize()))
                                    .setTapToRetryEnabled(true)
                                    .setOldController(story_two_content_sdv.getController()))
                                    .setControllerListener(new BaseControllerListener<ImageInfo>())
                                    .setAutoPlayAnimations(false)
                                    .build();
                            story_two_content_sdv.setController(twoDraweeController);
                            story_two_content_sdv.setOnClickListener(v -> {
                                IntentUtil.toPictureActivity(getActivity(), mTimelineBean, mCurrentPhotoId, true, false);
                            });

                        } else {
                            backgroup_two_iv.setVisibility(View.GONE);
                            story_two_content_sdv.setVisibility(View.GONE);
                        }

                        // Sets the like control at once with false. controllerListener calls it
                        // again with true after the final image is set.
                        if (mIsAnchor && TextUtil.isValidate(getActivity())) {
                            ((BlackViewActivity) getActivity()).setLikeVisible(mCurrentPhotoLikeStatus, false);
                        }
                    }

                    break;

                case HandleEmptyTimeLineMessageWhat:
                    // The empty case shows the removed-picture placeholder, and a tap on it only
                    // goes back.
                    DraweeController oneDraweeController = ((PipelineDraweeControllerBuilder) Fresco.newDraweeControllerBuilder()
                            .setUri(Uri.parse(UrlHelper.PictureRemoved + ImageUtil.getPhotoSize()))
                            .setTapToRetryEnabled(true)
                            .setOldController(story_one_content_sdv.getController()))
                            .setControllerListener(controllerListener)
                            .setAutoPlayAnimations(false)
                            .build();
                    story_one_content_sdv.setController(oneDraweeController);
                    story_one_content_sdv.setOnClickListener(v -> {
                        getActivity().onBackPressed();
                    });

                    backgroup_two_iv.setVisibility(View.GONE);
                    story_two_content_sdv.setVisibility(View.GONE);

                    // The header gets a stand-alone bean. It is filled from the fork bean when one
                    // exists, or else gets a blank name and a null avatar and date.
                    TimelineBean timelineBean = new TimelineBean();
                    if (TextUtil.isValidate(mCurrentForkBean)) {
                        timelineBean.user_screen_name = mCurrentForkBean.user_screen_name;
                        timelineBean.user_avatar = mCurrentForkBean.user_avatar;
                        timelineBean.created_at = mCurrentForkBean.created_at;
                    } else {
                        timelineBean.user_screen_name = "";
                        timelineBean.user_avatar = null;
                        timelineBean.created_at = null;
                    }
                    timeline_header_dark_view.setTimelineBean(timelineBean);
                    if (mIsAnchor && TextUtil.isValidate(getActivity())) {
                        // Uses the same 50 ms delay and second activity check as the image
                        // listener, passing false.
                        new Handler().postDelayed(() -> {
                            if (getActivity() != null) {
                                ((BlackViewActivity) getActivity()).setLikeVisible(mCurrentPhotoLikeStatus, false);
                            }
                        }, 50);
                    }

                    break;

                case HandleNetErrorTimeLineMessageWhat:

                    // On a network failure, a fork bean from the arguments gives a fallback view
                    // built from its own name, avatar, date, text, picture and like state.
                    // Tap-to-retry is off for this image.
                    if (TextUtil.isValidate(mCurrentForkBean)) {
                        mCurrentPhotoLikeStatus = mCurrentForkBean.is_liked;
                        TimelineBean netErrorTimelineBean = new TimelineBean();
                        netErrorTimelineBean.user_screen_name = mCurrentForkBean.user_screen_name;
                        netErrorTimelineBean.user_avatar = mCurrentForkBean.user_avatar;
                        netErrorTimelineBean.created_at = mCurrentForkBean.created_at;
                        netErrorTimelineBean.is_liked = mCurrentForkBean.is_liked;
                        netErrorTimelineBean.text = mCurrentForkBean.text;
                        netErrorTimelineBean.final_picture_url = mCurrentForkBean.final_picture_url;
                        timeline_header_dark_view.setTimelineBean(netErrorTimelineBean);

                        DraweeController draweeController = ((PipelineDraweeControllerBuilder) Fresco.newDraweeControllerBuilder()
                                .setUri(Uri.parse(netErrorTimelineBean.final_picture_url + ImageUtil.getPhotoSize()))
                                .setTapToRetryEnabled(false)
                                .setOldController(story_one_content_sdv.getController()))
                                .setControllerListener(new BaseControllerListener<ImageInfo>() {
                                    @Override
                                    public void onFailure(String id, Throwable throwable) {
                                        super.onFailure(id, throwable);
                                    }

                                    @Override
                                    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                                        super.onFinalImageSet(id, imageInfo, animatable);

                                        // This path shows the like control only in anchor mode,
                                        // after the fallback image is set.
                                        if (mIsAnchor && TextUtil.isValidate(getActivity())) {
                                            new Handler().postDelayed(() -> {
                                                if (getActivity() != null) {
                                                    ((BlackViewActivity) getActivity()).setLikeVisible(mCurrentPhotoLikeStatus, true);
                                                }
                                            }, 50);
                                        }
                                    }
                                })
                                .setAutoPlayAnimations(false)
                                .build();
                        story_one_content_sdv.setController(draweeController);
                        story_one_content_sdv.setOnClickListener(v -> {

                            if (netErrorTimelineBean.final_picture_url.equals(UrlHelper.PictureRemoved)) {
                                getActivity().onBackPressed();
                            } else {
                                IntentUtil.toPictureActivity(getActivity(), mTimelineBean, mCurrentPhotoId, true, false);
                            }
                        });

                        backgroup_two_iv.setVisibility(View.GONE);
                        story_two_content_sdv.setVisibility(View.GONE);

                        if (mIsAnchor && TextUtil.isValidate(getActivity())) {
                            ((BlackViewActivity) getActivity()).setLikeVisible(mCurrentPhotoLikeStatus, false);
                        }
                    } else {
                        // With no fallback data, the reload button gets the same square size as
                        // the picture, padded so the icon stays centred. For example, with a
                        // screen 1080 px wide, dip2px(10) = 30 and dip2px(60) = 180: ContentWidth
                        // = 864 − 30 = 834 and HPadding = (834 − 180) / 2 = 327.
                        int ContentWidth = (int) (DensityUtil.getMetricsWidth(App.getContext()) * 0.8F) - DensityUtil.dip2px(10);
                        reload_iv.getLayoutParams().width = ContentWidth;
                        reload_iv.getLayoutParams().height = ContentWidth;
                        int HPadding = (int) ((ContentWidth - DensityUtil.dip2px(60)) / 2.0F);
                        reload_iv.setPadding(HPadding, HPadding, HPadding, HPadding);

                        backgroup_one_iv.setVisibility(View.VISIBLE);
                        reload_iv.setVisibility(View.VISIBLE);
                    }

                    break;
            }
        }
    };

    public BlackViewFragment() {
    }

    /**
     * Data also goes in the arguments, which the system hands back when it recreates this
     * fragment through the empty constructor.
     */
    @SuppressLint("ValidFragment")
    public BlackViewFragment(TimelineBean timelineBean, ForkBean forkBean, int photoId, boolean isAnchor,boolean isChain) {
        mTimelineBean = timelineBean;
        mCurrentForkBean = forkBean;
        mIsAnchor = isAnchor;
        mIsChain = isChain;
        mCurrentPhotoId = photoId;
        Bundle bundle = new Bundle();
        bundle.putParcelable(TimelineBeanBundle, timelineBean);
        bundle.putParcelable(ForkBeanBundle, forkBean);
        bundle.putInt(PhotoIdBundle, photoId);
        bundle.putBoolean(IsAnchorBundle, isAnchor);
        bundle.putBoolean(IsChainBundle, isChain);
        setArguments(bundle);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the arguments back in, which also restores the fields when the system recreates
        // the fragment through the empty constructor.
        if (getArguments() != null) {
            mTimelineBean = getArguments().getParcelable(TimelineBeanBundle);
            mCurrentForkBean = getArguments().getParcelable(ForkBeanBundle);
            mCurrentPhotoId = getArguments().getInt(PhotoIdBundle);
            mIsAnchor = getArguments().getBoolean(IsAnchorBundle);
            mIsChain = getArguments().getBoolean(IsChainBundle);
        }

        // Registers for the LikeMessageEvent and UnLikeMessageEvent handlers. onDestroy
        // unregisters, so delivery covers onCreate through onDestroy, not only the view's
        // lifetime.
        App.RegisterEventBus(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_black_view, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Binding must come before initializeViews, which uses every injected field.
        ButterKnife.inject(this, getView());
        FontsUtil.applyARegularFont(getActivity(), getView());
        initializeData();
        initializeViews();
    }

    protected void initializeData() {

    }

    /**
     * Sizes the card to 80% of the screen width and makes every picture and backdrop a square 10
     * dp narrower. For example, with a screen 1080 px wide and 10 dp = 30 px, FragmentWidth = 864
     * and each picture is 834 × 834. The loading ring's top margin is (864 + 270 − 150) / 2 = 492
     * when 90 dp = 270 px and 50 dp = 150 px.
     */
    protected void initializeViews() {

        int ScreenWidth = DensityUtil.getMetricsWidth(getActivity());
        int FragmentWidth = (int) (ScreenWidth * 0.8F);
        int Padding = DensityUtil.dip2px(10);

        black_view_rl.getLayoutParams().width = FragmentWidth;

        story_one_content_sdv.getLayoutParams().width = FragmentWidth - Padding;
        story_one_content_sdv.getLayoutParams().height = FragmentWidth - Padding;

        backgroup_one_iv.getLayoutParams().width = FragmentWidth - Padding;
        backgroup_one_iv.getLayoutParams().height = FragmentWidth - Padding;

        story_two_content_sdv.getLayoutParams().width = FragmentWidth - Padding;
        story_two_content_sdv.getLayoutParams().height = FragmentWidth - Padding;

        backgroup_two_iv.getLayoutParams().width = FragmentWidth - Padding;
        backgroup_two_iv.getLayoutParams().height = FragmentWidth - Padding;

        // A focus point of (0, 0) makes cropping keep the top-left corner of the second picture.
        story_two_content_sdv.getHierarchy().setActualImageFocusPoint(new PointF(0.0F, 0.0F));
        story_two_content_sdv.setVisibility(View.GONE);

        RelativeLayout.LayoutParams CircularProgressBarParams = (RelativeLayout.LayoutParams) loading_cpb.getLayoutParams();
        CircularProgressBarParams.topMargin = (int) ((FragmentWidth + DensityUtil.dip2px(90) - DensityUtil.dip2px(50)) / 2.0F);

        TintColorUtil.tintDrawable(getActivity(), reload_iv, R.color.colorGray);

        // The load starts only after sizing, because the result handlers and the reload layout
        // rely on these sizes.
        volley_net_timeline();

        backgroup_view.setOnClickListener(v -> {
            getActivity().onBackPressed();
        });
    }

    private void volley_net_timeline() {

        // Anchor mode skips the network only when a valid bean was passed in. Otherwise the photo
        // is fetched by getCurrentPhotoId().
        if (mIsAnchor && TextUtil.isValidate(mTimelineBean)) {
            mHandler.sendEmptyMessage(HandleUpdateimeLineMessageWhat);
        } else {
            PhotoController.getPhoto(getCurrentPhotoId(), new IControllerCallback<TimelineBean>() {
                @Override
                public void success(TimelineBean timelineBean, String jsonContent, long cursorId, boolean isAllDone) {

                    if (TextUtil.isValidate(timelineBean)) {
                        mTimelineBean = timelineBean;
                        mHandler.sendEmptyMessage(HandleUpdateimeLineMessageWhat);
                    } else {
                        mHandler.sendEmptyMessage(HandleEmptyTimeLineMessageWhat);
                    }
                }

                @Override
                public void error(ErrorBean error) {
                    super.error(error);

                    // A missing-item error is shown the same way as an empty result. Any other
                    // server error only shows a tip and leaves the views as they are.
                    if (error.error_code == Constants.item_not_exist_code_304) {
                        mHandler.sendEmptyMessage(HandleEmptyTimeLineMessageWhat);
                    } else {
                        ErrorMsgUtil.NetErrorTip(getActivity(), error);
                    }
                }

                @Override
                public void failure(VolleyError error) {
                    super.failure(error);

                    // The network-error state is always shown. The tip appears only after the user
                    // has tapped reload.
                    mHandler.sendEmptyMessage(HandleNetErrorTimeLineMessageWhat);

                    if (isClickReload) {
                        ErrorMsgUtil.NetErrorTip(getActivity());
                    }
                }
            });
        }

        // Set on every call, including after each reload, whatever the branch or outcome.
        View.OnClickListener excludeListener = v -> getActivity().onBackPressed();
        timeline_header_dark_view.setExcludeListener(excludeListener);
    }

    @OnClick(R.id.reload_iv)
    void reload_iv_click(View view) {

        // Hides the button before fetching again. If that fetch fails, the network-error case can
        // show it again.
        isClickReload = true;
        reload_iv.setVisibility(View.GONE);

        volley_net_timeline();
    }

    public void onEvent(LikeMessageEvent event) {

        // Acts only on a successful like with a like record whose photo_id matches this fragment's
        // photo.
        if (TextUtil.isValidate(event)
                && TextUtil.isValidate(event.getLikePhotoBean())
                && event.getLikePhotoBean().status
                && TextUtil.isValidate(event.getLikePhotoBean().like)
                ) {
            if (mCurrentPhotoId == event.getLikePhotoBean().like.photo_id) {
                // Updates only the stored state; the activity's like control is not refreshed
                // here.
                setCurrentPhotoLikeStatus(true);
            }
        }
    }

    public void onEvent(UnLikeMessageEvent event) {

        // Same checks as the like handler, but clears the state when the unlike succeeds for this
        // photo.
        if (TextUtil.isValidate(event)
                && TextUtil.isValidate(event.getLikePhotoBean())
                && event.getLikePhotoBean().status
                && TextUtil.isValidate(event.getLikePhotoBean().like)
                ) {
            if (mCurrentPhotoId == event.getLikePhotoBean().like.photo_id) {
                setCurrentPhotoLikeStatus(false);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Page timing for analytics, paired with onPageEnd in onPause under the same class-name
        // key.
        MobclickAgent.onPageStart(BlackViewFragment.class.getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();

        MobclickAgent.onPageEnd(BlackViewFragment.class.getSimpleName());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Cleared so that a recreated view shows no network tip until the user taps reload again.
        isClickReload = false;
    }

    @Override
    public void onDestroy() {

        // Pairs with the registration in onCreate.
        App.UnregisterEventBus(this);
        super.onDestroy();
    }

    public int getCurrentPhotoId() {
        return mCurrentPhotoId;
    }

    public boolean isCurrentPhotoLikeStatus() {
        return mCurrentPhotoLikeStatus;
    }

    /**
     * Keeps both copies of the like state in step. mTimelineBean may still be null before a fetch
     * succeeds, so the bean copy is written only when it exists.
     */
    public void setCurrentPhotoLikeStatus(boolean currentPhotoLikeStatus) {
        mCurrentPhotoLikeStatus = currentPhotoLikeStatus;
        if (mTimelineBean != null) {
            mTimelineBean.is_liked = currentPhotoLikeStatus;
        }
    }
}
