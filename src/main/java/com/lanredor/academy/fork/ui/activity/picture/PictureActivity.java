/*
 * Shows a photo, or a chain of photos, by hosting a PictureFragment built from intent extras under
 * a top bar with a back icon, a title and a slide-in sticker promotion banner. When the intent
 * asks for it, recommended stickers are fetched. If one is not installed locally and the cached
 * promotion record is not marked opened, the banner slides in over the title. The promotion record
 * (a sticker id plus an isOpen flag) lives in shared preferences. Tapping the banner, or leaving
 * while it is visible, marks it opened. Back presses, long presses on the back icon and certain
 * publish events all leave through goBack. The activity listens on the event bus from onCreate
 * until onDestroy.
 */
package com.lanredor.academy.fork.ui.activity.picture;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.lanredor.academy.fork.App;
import com.lanredor.academy.fork.R;
import com.lanredor.academy.fork.bean.addons.AddonsBean;
import com.lanredor.academy.fork.bean.addons.LocalBean;
import com.lanredor.academy.fork.bean.timeline.TimelineBean;
import com.lanredor.academy.fork.controller.AddonController;
import com.lanredor.academy.fork.core.manager.AddonManager;
import com.lanredor.academy.fork.custom.AMediumTextView;
import com.lanredor.academy.fork.custom.ARegularTextView;
import com.lanredor.academy.fork.support.callbacks.IControllerCallback;
import com.lanredor.academy.fork.support.events.BackHomeEvent;
import com.lanredor.academy.fork.support.events.FinishActivityMessageEvent;
import com.lanredor.academy.fork.support.preference.UserStickerPromotionData;
import com.lanredor.academy.fork.support.utils.AddonLanguageUtil;
import com.lanredor.academy.fork.support.utils.ColorFilterUtil;
import com.lanredor.academy.fork.support.utils.DensityUtil;
import com.lanredor.academy.fork.support.utils.FontsUtil;
import com.lanredor.academy.fork.support.utils.IntentUtil;
import com.lanredor.academy.fork.support.utils.SharedPrefUtil;
import com.lanredor.academy.fork.support.utils.SpannedUtil;
import com.lanredor.academy.fork.support.utils.TextUtil;
import com.lanredor.academy.fork.ui.base.AbstractWeiboAuthFragmentActivity;
import com.lanredor.academy.fork.ui.fragment.picture.PictureFragment;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.List;

public class PictureActivity extends AbstractWeiboAuthFragmentActivity {


    @InjectView(R.id.back_iv)
    ImageView back_iv;

    @InjectView(R.id.picture_text_rtv)
    AMediumTextView picture_text_rtv;

    @InjectView(R.id.nav_sticker_recommend_left_layout_rl)
    View nav_sticker_recommend_left_layout_rl;

    @InjectView(R.id.nav_sticker_recommend_text_artv)
    ARegularTextView nav_sticker_recommend_text_artv;

    /**
     * Intent extra key read in onCreate. When its value is true, the sticker recommendation is
     * requested once the views are injected.
     */
    public static final String IsStickersRecommend = "IsStickersRecommend";

    private static final int AnimationTime = 300;
    private static final int AnimationShortTime = 200;
    private static final int AnimationLongTime = 500;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.RegisterEventBus(this);

        Intent intent = getIntent();
        int mCurrentPhotoId = 0;
        boolean isPhotoChain = false;
        boolean isScrollBottom = false;
        boolean isStickersRecommend = false;
        TimelineBean timelineBean = null;
        // If the intent fails the check, the fragment is still built with defaults: photo id 0,
        // both flags false and a null TimelineBean.
        if (TextUtil.isValidate(intent)) {
            mCurrentPhotoId = intent.getIntExtra("timeline_photo_id", 0);
            isPhotoChain = intent.getBooleanExtra("timeline_is_chain", false);
            isScrollBottom = intent.getBooleanExtra("picture_is_scroll_bottom", false);
            isStickersRecommend = intent.getBooleanExtra(IsStickersRecommend, false);
            timelineBean = intent.getParcelableExtra("TimelineData");
        }

        setContentView(R.layout.activity_picture);
        // Injection must follow setContentView, because the views are looked up in that layout.
        // The font and touch setup below need the injected fields.
        ButterKnife.inject(getActivity());
        FontsUtil.applyAMediumFont(getActivity(), picture_text_rtv);
        FontsUtil.applyARegularFont(getActivity(), nav_sticker_recommend_left_layout_rl);
        nav_sticker_recommend_left_layout_rl.setOnTouchListener(ColorFilterUtil.TouchFocusChange(false));
        back_iv.setOnTouchListener(ColorFilterUtil.TouchFocusChange());

        PictureFragment pictureFragment = new PictureFragment(timelineBean, mCurrentPhotoId, isPhotoChain, isScrollBottom);
        // The fragment is placed into R.id.framelayout under the tag "mPictureFragment", replacing
        // any fragment already there.
        getSupportFragmentManager().beginTransaction().replace(R.id.framelayout, pictureFragment, "mPictureFragment").commit();
        // The request runs last, because its callback writes to nav_sticker_recommend_text_artv
        // and animates the injected views.
        if (isStickersRecommend) {
            stickersRecommend();
        }
    }

    @OnClick(R.id.nav_sticker_recommend_left_layout_rl)
    void nav_sticker_recommend_left_layout_rl_click(View view) {
        // The record is marked opened before leaving, so the same sticker id is skipped on the
        // next recommendation.
        changeUserStickerPromotionData();
        IntentUtil.toForkAddonActivity(getActivity(), true);
        // Restores the back icon and title, whose alpha toLeftAnimation faded to 0, and then hides
        // the banner.
        back_iv.setAlpha(1.0f);
        back_iv.setVisibility(View.VISIBLE);
        picture_text_rtv.setAlpha(1.0f);
        picture_text_rtv.setVisibility(View.VISIBLE);
        nav_sticker_recommend_left_layout_rl.setVisibility(View.GONE);
    }

    @OnClick(R.id.back_iv)
    void back_iv_click(View view) {
        goBack();
    }

    //首页长按返回首页事件
    @OnLongClick(R.id.back_iv)
    boolean back_iv_long_click(View view) {
        // This activity subscribes to BackHomeEvent itself, so it also reaches goBack through
        // onEventMainThread.
        EventBus.getDefault().post(new BackHomeEvent());
        // Returning true consumes the long press.
        return true;
    }

    //回到首页
    public void onEventMainThread(BackHomeEvent event) {
        goBack();
    }

    //Finish发布后清掉跳转出来的页面
    public void onEventMainThread(FinishActivityMessageEvent event) {
        // Only the three publish paths listed here close this screen. Any other path is ignored.
        if (event.getActivityPath().equals("home_publish_path") ||
                event.getActivityPath().equals("fork_publish_path") ||
                event.getActivityPath().equals("repost_publish_path")
                ) {
            goBack();
        }
    }


    protected void onResume() {
        super.onResume();
        // Forwards lifecycle calls to the MobclickAgent analytics session.
        MobclickAgent.onResume(this);
    }

    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    protected void onDestroy() {
        // Unregistering here matches the registration in onCreate, so no bus events reach the
        // activity after it is destroyed.
        App.UnregisterEventBus(this);
        super.onDestroy();
    }

    public void stickersRecommend() {
        AddonController.getStickersRecommend(new IControllerCallback<List<AddonsBean>>() {
            @SuppressLint("SetTextI18n")
            @Override
            public void success(final List<AddonsBean> addonsBeanList, String jsonContent, long responsedTime, boolean hasMore) {
                if (TextUtil.isValidate(addonsBeanList)) {
                    for (final AddonsBean addonsBean : addonsBeanList) {
                        // The cache is re-read on every pass, so each sticker sees the record
                        // written by the previous one. Example: with list [A, B] and a cached {A,
                        // open}, A is skipped and B shows no banner because isOpen is true. B is
                        // then saved as {B, not open}, so the next request shows B's banner if B
                        // is still not installed.
                        UserStickerPromotionData userStickerPromotionData = SharedPrefUtil.getCacheStickerPromotionData();
                        if (addonsBean.id == userStickerPromotionData.id && userStickerPromotionData.isOpen) {
                            continue;
                        }
                        if (!userStickerPromotionData.isOpen && checkLocalStickersNotHasPromotionStickerWithPromotionStickerId(addonsBean.id)) {
                            // The view update is posted to the main looper so it runs on the UI
                            // thread whichever thread delivers the callback. If several stickers
                            // qualify, each one posts its own update, and the last text set stays.
                            new android.os.Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    nav_sticker_recommend_text_artv.setText(
                                            getString(R.string.TEXT_NEW_STICKERS) +
                                                    SpannedUtil.colon + SpannedUtil.empty +
                                                    AddonLanguageUtil.getShort(addonsBean.localBean));
                                    toLeftAnimation();
                                }
                            });
                        }
                        // Every sticker that was not skipped overwrites the record with its own id
                        // and isOpen false. The record therefore ends up holding the last such
                        // sticker in the list.
                        UserStickerPromotionData userStickerPromotionSetData = new UserStickerPromotionData();
                        userStickerPromotionSetData.id = addonsBean.id;
                        userStickerPromotionSetData.isOpen = false;
                        SharedPrefUtil.setCacheStickerPromotionData(userStickerPromotionSetData);
                    }
                }
            }
        });
    }

    public void toLeftAnimation() {
        // The animation is skipped while the banner is already visible, so repeated calls only
        // change the text set before them.
        if (nav_sticker_recommend_left_layout_rl.getVisibility() != View.VISIBLE) {
            // The banner slides from a full screen width to the right back to its laid-out
            // position, while the title fades from 1 to 0. The two run together for 500 ms.
            PropertyValuesHolder pX = PropertyValuesHolder.ofFloat("translationX", DensityUtil.getMetricsWidth(getActivity()), 0f);
            PropertyValuesHolder pA = PropertyValuesHolder.ofFloat("alpha", 1f, 0f);
            ObjectAnimator fragment_title_amtv_animator = ObjectAnimator.ofPropertyValuesHolder(picture_text_rtv, pA).setDuration(AnimationLongTime);
            ObjectAnimator nav_sticker_recommend_layout_rl_animator = ObjectAnimator.ofPropertyValuesHolder(nav_sticker_recommend_left_layout_rl, pX).setDuration(AnimationLongTime);
            nav_sticker_recommend_layout_rl_animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    // The banner text is hidden during the slide and then faded in from 0 to 1
                    // over 200 ms once the slide ends.
                    nav_sticker_recommend_text_artv.setVisibility(View.GONE);
                    nav_sticker_recommend_left_layout_rl.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    nav_sticker_recommend_text_artv.setVisibility(View.VISIBLE);
                    PropertyValuesHolder pA = PropertyValuesHolder.ofFloat("alpha", 0, 1f);
                    ObjectAnimator.ofPropertyValuesHolder(nav_sticker_recommend_text_artv, pA).setDuration(AnimationShortTime).start();
                }
            });
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.play(nav_sticker_recommend_layout_rl_animator).with(fragment_title_amtv_animator);
            animatorSet.start();
        }
    }

    /**
     * Returns true when no locally installed sticker has the given addon_id. An empty local list
     * also gives true. The scan stops at the first match.
     */
    public boolean checkLocalStickersNotHasPromotionStickerWithPromotionStickerId(int promotionStickerId) {
        boolean isPromotionStickerWithPromotionStickerId = true;
        List<LocalBean> localBeen = AddonManager.descriptionsWithAddonType("stickers");
        for (LocalBean localBean : localBeen) {
            if (localBean.addon_id == promotionStickerId) {
                isPromotionStickerWithPromotionStickerId = false;
                break;
            }
        }
        return isPromotionStickerWithPromotionStickerId;
    }

    private void changeUserStickerPromotionData() {
        // The cached sticker id is kept. Only isOpen changes, which makes stickersRecommend skip
        // that id from now on.
        UserStickerPromotionData userStickerPromotionData = SharedPrefUtil.getCacheStickerPromotionData();
        userStickerPromotionData.isOpen = true;
        SharedPrefUtil.setCacheStickerPromotionData(userStickerPromotionData);
    }

    public PictureActivity getActivity() {
        return this;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // After goBack runs, the key event still goes to super, so the default back handling also
        // takes place.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
        }
        return super.onKeyDown(keyCode, event);
    }

    public void goBack() {
        // Leaving while the banner is shown counts as having seen it, so that promotion is not
        // offered again.
        if (nav_sticker_recommend_left_layout_rl.getVisibility() == View.VISIBLE) {
            changeUserStickerPromotionData();
        }
        // The exit itself is handed to IntentUtil.PushAwayFromLeftInRightOutBack with this
        // activity.
        IntentUtil.PushAwayFromLeftInRightOutBack(getActivity());
    }
}
