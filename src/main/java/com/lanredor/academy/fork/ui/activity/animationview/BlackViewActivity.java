/*
 * Shows a tapped photo growing from its place on the previous screen onto a dark backdrop, then
 * pages through the chain of related photos with tabs and a like button. onCreate reads the intent
 * extras and runs the zoom and fade-in animations. When the fade ends it calls getPhotoChain,
 * which builds one BlackViewFragment per photo id plus the tab labels, then calls initializeView
 * to attach the pager. Page changes update mCurrentPhotoID and the like state; like_iv_click and
 * the EventBus like/unlike events read and write that state through setLikeView. Every close path
 * ends in onBackPressed.
 */
package com.lanredor.academy.fork.ui.activity.animationview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.android.volley.VolleyError;
import com.lanredor.academy.fork.App;
import com.lanredor.academy.fork.R;
import com.lanredor.academy.fork.bean.error.ErrorBean;
import com.lanredor.academy.fork.bean.photo.LikePhotoBean;
import com.lanredor.academy.fork.bean.timeline.ForkBean;
import com.lanredor.academy.fork.bean.timeline.LikeBean;
import com.lanredor.academy.fork.bean.timeline.TimelineBean;
import com.lanredor.academy.fork.controller.PhotoController;
import com.lanredor.academy.fork.push.Receiver.NotificationClickReceiver;
import com.lanredor.academy.fork.support.callbacks.IControllerCallback;
import com.lanredor.academy.fork.support.error.ErrorMsgUtil;
import com.lanredor.academy.fork.support.events.BackHomeEvent;
import com.lanredor.academy.fork.support.events.FinishActivityMessageEvent;
import com.lanredor.academy.fork.support.events.LikeMessageEvent;
import com.lanredor.academy.fork.support.events.UnLikeMessageEvent;
import com.lanredor.academy.fork.support.global.Constants;
import com.lanredor.academy.fork.support.utils.BitmapUtil;
import com.lanredor.academy.fork.support.utils.ColorFilterUtil;
import com.lanredor.academy.fork.support.utils.DensityUtil;
import com.lanredor.academy.fork.support.utils.FontsUtil;
import com.lanredor.academy.fork.support.utils.IntentUtil;
import com.lanredor.academy.fork.support.utils.LikeAnimationUtil;
import com.lanredor.academy.fork.support.utils.TextUtil;
import com.lanredor.academy.fork.support.utils.ViewUtil;
import com.lanredor.academy.fork.ui.adapter.viewpager.SinglePictureAdapter;
import com.lanredor.academy.fork.ui.fragment.picture.BlackViewFragment;
import com.lanredor.academy.fork.widgets.AppMessage.AppMessage;
import com.lanredor.academy.fork.widgets.PagerSlidingTab.PagerSlidingTabStrip;
import com.lanredor.academy.fork.widgets.multiviewpager.MultiViewPager;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

public class BlackViewActivity extends AppCompatActivity {

    public static final String TAG = "BlackView";

    /**
     * Length of the entry animations in milliseconds. The fade-out in setLikeVisible uses half of
     * it, 100 ms.
     */
    public static final int AnimationTime = 200;

    @InjectView(R.id.alpha_view)
    View alpha_view;
    @InjectView(R.id.small_iv)
    ImageView small_iv;
    @InjectView(R.id.content_sdv)
    SimpleDraweeView content_sdv;
    @InjectView(R.id.nav_action_bar_tabs_psts)
    PagerSlidingTabStrip nav_action_bar_tabs_psts;
    @InjectView(R.id.fork_pager_mvp)
    MultiViewPager fork_pager_mvp;
    @InjectView(R.id.animator_like_iv)
    ImageView animator_like_iv;
    @InjectView(R.id.back_iv)
    ImageView back_iv;
    @InjectView(R.id.like_iv)
    ImageView like_iv;

    /**
     * ScreenHeight leaves out the status bar. FragmentWidth is 80% of the screen width, so a 1080
     * px wide screen gives 864.
     */
    private int ScreenWidth;
    private int ScreenHeight;
    private int FragmentWidth;

    /**
     * Holds one of the three type constants below and chooses which view animates. It must not be
     * null: the switch in onCreate throws NullPointerException on a null String.
     */
    private String mPhotoType;

    private TimelineBean mTimelineBean;
    private ForkBean mAnchorForkBean;
    /**
     * The photo id the screen was opened for. getPhotoChain requests the chain around it, and the
     * picture views open it on tap.
     */
    private int mAnchorID;

    /**
     * Page index of the anchor photo within the chain. getCurrentPosition compares page indexes
     * against it. It stays 0 until a chain arrives.
     */
    private int PhotoItem;
    /**
     * Number of labels in mTabTextList. It is set in initializeView and caps the tab indexes that
     * getCurrentPosition returns.
     */
    private int TabTextSize;

    /**
     * The page that initializeView selects first. It stays 0 unless the anchor is found in the
     * chain.
     */
    private int mCurrentItem;
    /**
     * The photo that like_iv_click likes or unlikes. Only like events carrying this id change the
     * button.
     */
    private int mCurrentPhotoID;

    /**
     * Tells like_iv_click whether to send a like or an unlike. Only setLikeView changes it.
     */
    private boolean isLike = false;

    /**
     * One fragment per chain id, in chain order. The cast in onPageSelected relies on every entry
     * being a BlackViewFragment.
     */
    private List<Fragment>mFragmentList = new ArrayList<>();
    /**
     * Labels by page position, with "" placeholders, and possibly repeated labels after the
     * inserts in getPhotoChain.
     */
    private List<String>tabTextList = new ArrayList<>();
    /**
     * The labels the tab strip shows: non-empty labels from tabTextList, each appearing once, in
     * first-seen order.
     */
    private List<String>mTabTextList = new ArrayList<>();

    private SinglePictureAdapter mSinglePictureAdapter;

    /**
     * Intent extra keys the caller sets. The location extra is an int array holding x then y.
     */
    public static final String PhotoUrlIntent = "photo_url";
    public static final String PhotoTypeIntent = "photo_type";
    public static final String PhotoLocationIntent = "photo_location";
    public static final String PhotoIdIntent = "photo_id";
    public static final String TimelineBeanIntent = "timeline_bean";
    public static final String PhotoForkBeanIntent = "photo_fork_bean";

    /**
     * Values of the PhotoTypeIntent extra. Each one stands for a different on-screen size of the
     * tapped photo.
     */
    public static final String PhotoSmallType = "small_type";
    public static final String PhotoMiddleType = "middle_type";
    public static final String PhotoLargeType = "large_type";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_black_view);
        ButterKnife.inject(this);
        App.RegisterEventBus(this);

        // If the intent fails TextUtil.isValidate, the URL and type stay null and the start
        // position stays {0, 0}.
        Intent mIntent = getIntent();
        String mCurrentPhotoUrl = null;
        int[] mPhotoGlobalPosition = new int[2];
        if(TextUtil.isValidate(mIntent)){
            mCurrentPhotoUrl = mIntent.getStringExtra(PhotoUrlIntent);
            mPhotoType = mIntent.getStringExtra(PhotoTypeIntent);
            mPhotoGlobalPosition = mIntent.getIntArrayExtra(PhotoLocationIntent);
            // A missing id extra gives anchor id 0.
            setAnchorID(mIntent.getIntExtra(PhotoIdIntent,0));
            mTimelineBean = mIntent.getParcelableExtra(TimelineBeanIntent);
            mAnchorForkBean = mIntent.getParcelableExtra(PhotoForkBeanIntent);
        }

        ScreenWidth = DensityUtil.getMetricsWidth(getActivity());
        // getStatusBarHeight is subtracted so the vertical centring below measures only the area
        // under the status bar.
        ScreenHeight = DensityUtil.getMetricsHeight(getActivity()) - DensityUtil.getStatusBarHeight();
        FragmentWidth = (int) (ScreenWidth * 0.8f);

        ColorFilterUtil.setDrawableColorFilterWhite(back_iv);
        back_iv.setOnTouchListener(ColorFilterUtil.TouchFocusChange());

        // Side length in pixels of the photo as it appeared before: 44dp for small, half the width
        // less a 5dp gap for middle, and the full width otherwise.
        int mPhotoSize = 0;

        switch (mPhotoType){
            case PhotoSmallType:
                mPhotoSize = DensityUtil.dip2px(44);
                break;
            case PhotoMiddleType:
                mPhotoSize = (ScreenWidth - DensityUtil.dip2px(5)) / 2;
                break;
            case PhotoLargeType:
                mPhotoSize = ScreenWidth;
                break;
            default:
                mPhotoSize = ScreenWidth;
                break;
        }

        // Scale that brings the photo to the fragment width less 10dp. Example with a 1080 px
        // screen at density 3: 864 - 30 = 834, so a large photo scales by 834/1080 ≈ 0.77 and a
        // 132 px small photo by 834/132 ≈ 6.3.
        float scale = (FragmentWidth - DensityUtil.dip2px(10)) / (float) mPhotoSize;

        float ScaleX = scale;
        float ScaleY = scale;
        // Scaling happens around the view's centre, so these translations place the unscaled
        // square so that its centre sits at screen centre, raised by 25dp. Example: a 132 px photo
        // on a 1080 px screen gives x = (1080 - 132) / 2 = 474.
        float TranslationX = (ScreenWidth - mPhotoSize) / 2f;
        float TranslationY = (ScreenHeight - mPhotoSize) / 2f - DensityUtil.dip2px(25);

        ObjectAnimator objectAnimator;
        PropertyValuesHolder mScaleX = PropertyValuesHolder.ofFloat("scaleX",1f,ScaleX);
        PropertyValuesHolder mScaleY = PropertyValuesHolder.ofFloat("scaleY",1f,ScaleY);
        // The animation starts from the photo's reported global position, with y moved up by 20dp.
        PropertyValuesHolder mTranslationX = PropertyValuesHolder.ofFloat("translationX",mPhotoGlobalPosition[0],TranslationX);
        PropertyValuesHolder mTranslationY = PropertyValuesHolder.ofFloat("translationY",mPhotoGlobalPosition[1] - DensityUtil.dip2px(20),TranslationY);
        PropertyValuesHolder mAlpha = PropertyValuesHolder.ofFloat("alpha",0.0f,1.0f);

        // Small photos animate in small_iv with a blurred bitmap. Every other type animates in
        // content_sdv through a Drawee controller.
        if(mPhotoType.equals(PhotoSmallType)){

            // Width and height are edited in place during onCreate, before the first layout pass,
            // so they take effect without calling setLayoutParams.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) small_iv.getLayoutParams();
            layoutParams.width = mPhotoSize;
            layoutParams.height = mPhotoSize;

            ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(mCurrentPhotoUrl)).
                    setImageType(ImageRequest.ImageType.SMALL).build();

            Fresco.getImagePipeline().prefetchToBitmapCache(imageRequest,getActivity());

            DataSource<CloseableReference<CloseableImage>> mDataSource = Fresco.getImagePipeline().
                    getDataSourceSupplier(ImageRequest.fromUri(Uri.parse(mCurrentPhotoUrl)), getActivity(), true).
                    get();
            // The subscriber gets the decoded bitmap. BitmapUtil.BlurBitmap produces the image
            // that small_iv shows. On failure small_iv stays empty and the zoom still runs.
            mDataSource.subscribe(new BaseBitmapDataSubscriber() {
                @Override
                public void onNewResultImpl(Bitmap bitmap) {
                    small_iv.setImageBitmap(BitmapUtil.BlurBitmap(bitmap));
                }
                @Override
                public void onFailureImpl(DataSource dataSource) {

                }
            }, new Executor() {
                @Override
                public void execute(Runnable command) {
                    runOnUiThread(command);
                }
            });
            objectAnimator = ObjectAnimator.ofPropertyValuesHolder(small_iv,mScaleX,mScaleY,mTranslationX,mTranslationY).setDuration(AnimationTime);
            objectAnimator.setInterpolator(new AccelerateInterpolator());
            objectAnimator.start();
        }else{
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) content_sdv.getLayoutParams();
            layoutParams.width = mPhotoSize;
            layoutParams.height = mPhotoSize;

            // setOldController lets the view reuse its previous controller. Auto-play is off, so
            // an animated image shows still. A tap on a failed load retries it.
            DraweeController draweeController = Fresco.newDraweeControllerBuilder().setUri(Uri.parse(mCurrentPhotoUrl)).setTapToRetryEnabled(true).setOldController(content_sdv.getController()).
                    setControllerListener(new BaseControllerListener<>()).setAutoPlayAnimations(false).build();

            content_sdv.setController(draweeController);
            objectAnimator = ObjectAnimator.ofPropertyValuesHolder(content_sdv,mScaleX,mScaleY,mTranslationX,mTranslationY).setDuration(AnimationTime);
            objectAnimator.setInterpolator(new AccelerateInterpolator());
            objectAnimator.start();
        }

        // The backdrop fades in over the same 200 ms as the zoom. Only its end calls
        // getPhotoChain, so the chain request waits for the entry animation. The listener still
        // fires even though it is added after start(), because the animation ends on a later
        // frame.
        objectAnimator = ObjectAnimator.ofPropertyValuesHolder(alpha_view,mAlpha).setDuration(AnimationTime);
        objectAnimator.start();
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                getPhotoChain();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Each time the screen returns to the foreground, NotificationClickReceiver clears
        // notifications for this context.
        NotificationClickReceiver.clearNotification(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Closes this screen whenever any component posts BackHomeEvent, including the long press on
     * back_iv below.
     */
    public void onEventMainThread (BackHomeEvent mEvent){
        onBackPressed();
    }

    /**
     * Closes only for the three listed publish paths and ignores all others.
     */
    public void onEventMainThread(FinishActivityMessageEvent finishActivityMessageEvent) {
        if(finishActivityMessageEvent.getActivityPath().equals("home_publish_path") ||
                finishActivityMessageEvent.getActivityPath().equals("fork_publish_path") ||
                finishActivityMessageEvent.getActivityPath().equals("repost_publish_path")){
            onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The EventBus subscription is removed before super.onDestroy, so no event reaches a
        // destroyed activity.
        App.UnregisterEventBus(this);
        super.onDestroy();
        App.Watch(this);
    }

    @OnClick(R.id.back_iv)
    void back_iv_click(View view){
        onBackPressed();
    }

    @OnLongClick(R.id.back_iv)
    boolean back_iv_long_click(View view){
        // The default EventBus also delivers this post to this activity's own
        // onEventMainThread(BackHomeEvent), which closes it. Returning true consumes the press, so
        // back_iv_click does not also run.
        EventBus.getDefault().post(new BackHomeEvent());
        return true;
    }

    @OnClick(R.id.alpha_view)
    void alpha_view_click(View view){
        onBackPressed();
    }

    @OnClick(R.id.small_iv)
    void small_iv_click(View view){
        // Opens the anchor photo, whatever page is selected. Both entry images do the same thing.
        IntentUtil.toPictureActivity(getActivity(),mTimelineBean,mAnchorID,true,false);
    }

    @OnClick(R.id.content_sdv)
    void content_sdv_click(View view){
        IntentUtil.toPictureActivity(getActivity(),mTimelineBean,mAnchorID,true,false);
    }

    @OnClick(R.id.like_iv)
    void like_iv_click(View view){

        // A logged-out user gets an alert, and no request is sent.
        if(!App.isLogin()){
            AppMessage.makeAlertText(getActivity(),getString(R.string.ALERT_LOGIN_PLEASE)).show();
            return;
        }

        // isLike changes only in setLikeView, after a reply has been posted to the main thread.
        // Until then, another tap sends the same request again.
        if(!isLike){
            // The controller callbacks may run off the main thread. Every view or EventBus update
            // here is posted to the main looper first.
            PhotoController.likePhoto(mCurrentPhotoID, new IControllerCallback<LikePhotoBean>() {
                @Override
                public void success(final LikePhotoBean likePhotoBean, String jsonContent, long cursorId, boolean isAllDone) {

                    // A reply that is missing or has status false changes nothing.
                    if (TextUtil.isValidate(likePhotoBean)){
                        if(likePhotoBean.status){
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    EventBus.getDefault().post(new LikeMessageEvent(likePhotoBean));
                                    LikeAnimationUtil.showLikeAnimation(animator_like_iv, null);
                                    setLikeView(true);
                                }
                            });
                        }
                    }
                }

                @Override
                public void error(ErrorBean error) {
                    super.error(error);
                    // The already-liked code counts as success. A LikePhotoBean built from
                    // mCurrentPhotoID is broadcast so other subscribers match it, then the button
                    // shows liked.
                    if(error.error_code == Constants.already_liked_code_201){
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                EventBus.getDefault().post(new LikeMessageEvent(new LikePhotoBean(new LikeBean(mCurrentPhotoID),true)));
                                LikeAnimationUtil.showLikeAnimation(animator_like_iv, null);
                                setLikeView(true);
                            }
                        });
                    }else if (error.error_code == Constants.item_not_exist_code_304){
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                LikeAnimationUtil.showLikeAnimation(animator_like_iv, null);
                                setLikeView(true);
                            }
                        });
                    }else{
                        ErrorMsgUtil.NetErrorTip(getActivity(), error);
                    }
                }

                @Override
                public void failure(VolleyError error) {
                    super.failure(error);
                    ErrorMsgUtil.NetErrorTip(getActivity());
                }
            });
        }else{
            // The unlike branch mirrors the like branch: each accepted outcome ends with
            // setLikeView(false), and only a successful reply or the already-liked code posts
            // UnLikeMessageEvent.
            PhotoController.unlikePhoto(mCurrentPhotoID, new IControllerCallback<LikePhotoBean>() {
                @Override
                public void success(final LikePhotoBean likePhotoBean, String jsonContent, long cursorId, boolean isAllDone) {
                    if (TextUtil.isValidate(likePhotoBean)){
                        if(likePhotoBean.status){
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    EventBus.getDefault().post(new UnLikeMessageEvent(likePhotoBean));
                                    setLikeView(false);
                                }
                            });
                        }
                    }
                }

                @Override
                public void error(ErrorBean error) {
                    super.error(error);
                    if(error.error_code == Constants.already_liked_code_201){
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                EventBus.getDefault().post(new UnLikeMessageEvent(new LikePhotoBean(new LikeBean(mCurrentPhotoID),true)));
                                // In this unlike path the like animation still plays before the
                                // button is set to unliked.
                                LikeAnimationUtil.showLikeAnimation(animator_like_iv, null);
                                setLikeView(false);
                            }
                        });
                    }else if (error.error_code == Constants.item_not_exist_code_304){
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                LikeAnimationUtil.showLikeAnimation(animator_like_iv, null);
                                setLikeView(false);
                            }
                        });
                    }else{
                        ErrorMsgUtil.NetErrorTip(getActivity(),error);
                    }
                }

                @Override
                public void failure(VolleyError error) {
                    super.failure(error);
                    ErrorMsgUtil.NetErrorTip(getActivity());
                }
            });
        }
    }

    /**
     * The only place that changes isLike. It swaps like_iv's background between the lit and dark
     * like icons.
     */
    public void setLikeView(boolean mIsLike){
        isLike = mIsLike;
        if(mIsLike){
            like_iv.setBackgroundDrawable(getResources().getDrawable(R.drawable.icons_44_like));
        }else{
            like_iv.setBackgroundDrawable(getResources().getDrawable(R.drawable.icons_44_like_dark));
        }
    }

    /**
     * Makes like_iv visible with the given state. When isCurrentPositionOne is true it hides the
     * entry image: the one that was not used is hidden at once, and the one that was used fades
     * out over 100 ms and then becomes GONE. The visibility check skips the fade when that view is
     * already GONE.
     */
    public void setLikeVisible(boolean mIsLike,boolean isCurrentPositionOne){

        setLikeView(mIsLike);

        like_iv.setVisibility(View.VISIBLE);

        if(isCurrentPositionOne){

            PropertyValuesHolder mAlpha = PropertyValuesHolder.ofFloat("alpha",1.0f,0.0f);
            ObjectAnimator objectAnimator;

            if(mPhotoType.equals(PhotoSmallType)){
                content_sdv.setVisibility(View.GONE);
                if(small_iv.getVisibility() != View.GONE){
                    objectAnimator = ObjectAnimator.ofPropertyValuesHolder(small_iv,mAlpha).setDuration(AnimationTime / 2);
                    objectAnimator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            small_iv.setVisibility(View.GONE);
                        }
                    });
                    objectAnimator.start();
                }
            }else{
                small_iv.setVisibility(View.GONE);
                if(content_sdv.getVisibility() != View.GONE){
                    objectAnimator = ObjectAnimator.ofPropertyValuesHolder(content_sdv,mAlpha).setDuration(AnimationTime / 2);
                    objectAnimator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            content_sdv.setVisibility(View.GONE);
                        }
                    });
                    objectAnimator.start();
                }
            }
        }
    }

    public void setAnchorID(int anchorID){
        mAnchorID = anchorID;
    }

    /**
     * Requests the ordered chain of photo ids around mAnchorID and turns it into fragments and tab
     * labels. A non-empty result builds the full pager. An empty result, the item-not-exist code
     * or a transport failure falls back to a single anchor page with the tabs hidden. Any other
     * error code only shows a tip and builds no pager.
     */
    public void getPhotoChain() {

        PhotoController.getPhotoChain(mAnchorID, new IControllerCallback<List<Integer>>() {
            @Override
            public void success(final List<Integer> integers, String jsonContent, long cursorId, boolean isAllDone) {
                if(TextUtil.isValidate(integers)){
                    // Runs on the main thread because it fills the shared lists and ends in
                    // initializeView, which touches views.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            int AnchorIndex = -1;
                            boolean isRepostInitialize = false;
                            int RepostTabNumber = 0;
                            int size = integers.size();

                            // The like target starts at the anchor even when the anchor id is
                            // missing from the chain.
                            mCurrentPhotoID = mAnchorID;

                            String TAB_REPOSTS = getResources().getString(R.string.TAB_REPOSTS);

                            for (int i = 0;i < size;i++){
                                Integer curPortInt = integers.get(i);

                                // The Integer is unboxed, so ids are compared by value.
                                if(curPortInt == mAnchorID){
                                    boolean isOnlyMyComment = true;
                                    if(mPhotoType.equals(PhotoSmallType)){
                                        isOnlyMyComment = false;
                                    }
                                    // Only the anchor page gets mAnchorForkBean and true. Its last
                                    // flag is false for the small type and true otherwise.
                                    mFragmentList.add(new BlackViewFragment(mTimelineBean,mAnchorForkBean,curPortInt,true,isOnlyMyComment));
                                    PhotoItem = i;
                                    AnchorIndex = i;
                                    mCurrentItem = i;
                                    // The anchor gets the picture label at its own index and
                                    // records that index as the selected page and PhotoItem.
                                    tabTextList.add(i,getResources().getString(R.string.TAB_PICTURE));
                                }else{
                                    mFragmentList.add(new BlackViewFragment(mTimelineBean,null,curPortInt,false,false));
                                    // Labels by position: index 0 is the origin, ids before the
                                    // anchor (or all of them if the anchor has not yet been seen)
                                    // are previous, and ids after it are reposts. Example for ids
                                    // [a, b, X, c, d] with X the anchor: tabTextList becomes
                                    // [origin, previous, picture, "", reposts] and RepostTabNumber
                                    // is 2.
                                    if(i == 0){
                                        tabTextList.add(i,getResources().getString(R.string.TAB_ORIGIN_PICTURE));
                                    }else if(AnchorIndex == -1 || i < AnchorIndex){
                                        if(i > 1){
                                            // Inserting "" at i - 1 shifts the earlier previous
                                            // label right. With three earlier ids the list can
                                            // hold the previous label twice, and the loop below
                                            // drops the copy.
                                            tabTextList.add(i - 1,"");
                                        }
                                        tabTextList.add(i,getResources().getString(R.string.TAB_PREV_PICTURE));

                                    }else if(AnchorIndex != -1 && i > AnchorIndex){
                                        RepostTabNumber++;
                                        if(!isRepostInitialize){
                                            isRepostInitialize = true;
                                            tabTextList.add(i,TAB_REPOSTS);
                                        }else{
                                            // Each later repost adds a "" just before the reposts
                                            // label, so only one reposts label remains while
                                            // RepostTabNumber counts them all.
                                            tabTextList.add(i - 1,"");
                                        }
                                    }
                                }
                            }

                            Map<String,Integer> tabTextMap = new HashMap<>();

                            int j = 0;

                            // Keeps each non-empty label once, in first-seen order. tabTextMap
                            // only records labels already seen. With more than one repost, the
                            // shown label gains the count. In the example above, mTabTextList
                            // becomes [origin, previous, picture, "reposts  (2)"].
                            for (String innerTabText:tabTextList) {
                                if (innerTabText.length() > 0 && !tabTextMap.containsKey(innerTabText)) {
                                    tabTextMap.put(innerTabText, j++);
                                    if(isRepostInitialize && RepostTabNumber > 1 && innerTabText.equals(TAB_REPOSTS)){

                                        innerTabText = (String.format(TAB_REPOSTS + "  (%1$d)", RepostTabNumber));

                                        tabTextMap.put(innerTabText, j++);
                                    }
                                    mTabTextList.add(innerTabText);
                                }
                            }

                            // The adapter receives all fragments but only the shortened label
                            // list, so page indexes and tab indexes differ. getCurrentPosition
                            // maps one to the other.
                            mSinglePictureAdapter = new SinglePictureAdapter(getSupportFragmentManager(),mFragmentList,mTabTextList);

                            initializeView();

                        }
                    });

                }else{
                    failure();
                }
            }

            @Override
            public void error(ErrorBean error) {
                super.error(error);
                if (error.error_code == Constants.item_not_exist_code_304){
                    failure();
                }else{
                    ErrorMsgUtil.NetErrorTip(getActivity(),error);
                }
            }

            @Override
            public void failure(VolleyError error) {
                super.failure(error);
                failure();
                ErrorMsgUtil.NetErrorTip(getActivity());
            }

            // Builds a one-page pager for the anchor alone. The adapter gets tabTextList here,
            // which holds the same single label.
            private void failure(){
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mCurrentPhotoID = mAnchorID;
                        tabTextList.add(getResources().getString(R.string.TAB_PICTURE));
                        mTabTextList.add(getResources().getString(R.string.TAB_PICTURE));
                        boolean isOnlyMyComment = true;
                        if(mPhotoType.equals(PhotoSmallType)){
                            isOnlyMyComment = false;
                        }
                        mFragmentList.add(new BlackViewFragment(mTimelineBean,mAnchorForkBean,mAnchorID,true,isOnlyMyComment));
                        mSinglePictureAdapter = new SinglePictureAdapter(getSupportFragmentManager(),mFragmentList,tabTextList);
                        initializeView();
                        // This runs after initializeView has already set the strip visible,
                        // because runOnUiThread runs at once on the main thread. So this line
                        // hides it.
                        nav_action_bar_tabs_psts.setVisibility(View.GONE);
                    }
                });
            }
        });
    }

    protected void initializeView (){

        // runOnUiThread runs the block at once when called on the main thread, and both callers of
        // this method are.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                ViewGroup.LayoutParams layoutParams = fork_pager_mvp.getLayoutParams();
                // The pager is the fragment width plus 140dp tall. For example, 864 + 420 = 1284
                // px at density 3.
                layoutParams.height = FragmentWidth + DensityUtil.dip2px(140);
                fork_pager_mvp.setAdapter(mSinglePictureAdapter);

                ViewUtil.setBlackTabsStyle(nav_action_bar_tabs_psts,getActivity());

                nav_action_bar_tabs_psts.setVisibility(View.VISIBLE);

                nav_action_bar_tabs_psts.setSelfViewPager(fork_pager_mvp);
                nav_action_bar_tabs_psts.setTabTextList(mTabTextList);

                // The first page is selected before the listener is attached, so onPageSelected
                // does not fire for it. mCurrentPhotoID stays the anchor and the like state is not
                // read from the fragment.
                fork_pager_mvp.setCurrentItem(mCurrentItem);
                // getCurrentPosition below needs TabTextSize to be set first.
                TabTextSize = mTabTextList.size();

                fork_pager_mvp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                        // Once a drag passes 2 pixels, both entry images are hidden.
                        if(positionOffsetPixels > 2){
                            small_iv.setVisibility(View.GONE);
                            content_sdv.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onPageSelected(int position) {

                        // The page index becomes a tab index before it drives the strip, because
                        // several pages can share one tab.
                        nav_action_bar_tabs_psts.onPageScrolled(getCurrentPosition(position),0f,0);

                        nav_action_bar_tabs_psts.setTabTypeface(getCurrentPosition(position), FontsUtil.setAMediumTypeFace());

                        // The size check guards the lookup. The selected fragment supplies the
                        // photo id and like state that the like button then acts on.
                        if(mFragmentList.size() > position){
                            BlackViewFragment blackViewFragment = (BlackViewFragment) mFragmentList.get(position);
                            if(TextUtil.isValidate(blackViewFragment)){
                                mCurrentPhotoID = blackViewFragment.getCurrentPhotoId();
                                setLikeView(blackViewFragment.isCurrentPhotoLikeStatus());
                            }
                        }
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });

                // Passes the tab index of the first selected page to the strip's layout listener.
                nav_action_bar_tabs_psts.setOnGlobalLayoutListener(getCurrentPosition(mCurrentItem));

                RelativeLayout.LayoutParams mLayoutParams = (RelativeLayout.LayoutParams) animator_like_iv.getLayoutParams();
                // Sets the top margin so that a 100dp-tall area sits centred vertically. For
                // example, (1920 - 300) / 2 = 810 px at density 3.
                mLayoutParams.topMargin = (int) ((ScreenHeight - DensityUtil.dip2px(100)) / 2f);
            }
        });
    }

    /**
     * Also receives this activity's own like broadcasts. It sets liked only for a reply with
     * status true whose photo id equals mCurrentPhotoID.
     */
    public void onEvent(LikeMessageEvent likeMessageEvent) {
        if (TextUtil.isValidate(likeMessageEvent) && TextUtil.isValidate(likeMessageEvent.getLikePhotoBean())) {
            if(likeMessageEvent.getLikePhotoBean().status){
                if (TextUtil.isValidate(likeMessageEvent.getLikePhotoBean().like)) {
                    if (mCurrentPhotoID == likeMessageEvent.getLikePhotoBean().like.photo_id) {
                        setLikeView(true);
                    }
                }
            }
        }
    }

    /**
     * The unlike counterpart: it clears the liked state only for a reply with status true whose
     * photo id matches the current photo.
     */
    public void onEvent(UnLikeMessageEvent unLikeMessageEvent) {
        if (TextUtil.isValidate(unLikeMessageEvent) && TextUtil.isValidate(unLikeMessageEvent.getLikePhotoBean())) {
            if(unLikeMessageEvent.getLikePhotoBean().status){
                if (TextUtil.isValidate(unLikeMessageEvent.getLikePhotoBean().like)) {
                    if (mCurrentPhotoID == unLikeMessageEvent.getLikePhotoBean().like.photo_id) {
                        setLikeView(false);
                    }
                }
            }
        }
    }

    /**
     * Maps a page index to a tab index, assuming tabs in the order origin, previous, picture,
     * reposts. Pages before the anchor map to 0 for the first page and 1 otherwise, the anchor
     * page maps to 2, and later pages map to 3. Each result is capped by TabTextSize - 1, and the
     * anchor and later pages are also capped by their own index. Example: ids [a, b, X, c, d] with
     * four tabs give 0, 1, 2, 3, 3. An anchor first with two tabs gives 0, 1, 1.
     */
    public int getCurrentPosition(int position){

        int CurrentPosition = position;

        if(position < PhotoItem){
            CurrentPosition = position == 0 ? 0 : Math.min(TabTextSize - 1,1);
        }else if(position == PhotoItem){
            CurrentPosition = Math.min(position,Math.min(TabTextSize - 1,2));
        }else{
            CurrentPosition = Math.min(position,Math.min(TabTextSize - 1,3));
        }
        return CurrentPosition;
    }

    /**
     * Returns this activity for helper calls that take an Activity.
     */
    private Activity getActivity(){
        return this;
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.activity_static,R.anim.alpha_exit);
    }
}
