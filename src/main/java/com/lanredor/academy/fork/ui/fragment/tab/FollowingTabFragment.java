/*
 * Shows a logo and a shop entry above a two-page pager (pictures and subscriptions), and can
 * replace the shop entry with a sliding "new stickers" banner. stickersRecommend fetches promoted
 * add-ons, compares each against one promotion record cached in shared preferences, and, when a
 * promoted pack is not installed, posts a UI update that sets the banner text and runs
 * toLeftAnimation. Clicking the banner or its close icon marks the cached record as opened, so
 * later fetches skip that id. Requests start five seconds after the view is created or on a bus
 * event, and a flag keeps only one request in flight.
 */
package com.lanredor.academy.fork.ui.fragment.tab;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.lanredor.academy.fork.App;
import com.lanredor.academy.fork.R;
import com.lanredor.academy.fork.bean.addons.AddonsBean;
import com.lanredor.academy.fork.bean.addons.LocalBean;
import com.lanredor.academy.fork.bean.error.ErrorBean;
import com.lanredor.academy.fork.controller.AddonController;
import com.lanredor.academy.fork.core.manager.AddonManager;
import com.lanredor.academy.fork.custom.ARegularTextView;
import com.lanredor.academy.fork.support.callbacks.IControllerCallback;
import com.lanredor.academy.fork.support.events.StickersRecommendEvent;
import com.lanredor.academy.fork.support.preference.UserStickerPromotionData;
import com.lanredor.academy.fork.support.utils.AddonLanguageUtil;
import com.lanredor.academy.fork.support.utils.ColorFilterUtil;
import com.lanredor.academy.fork.support.utils.FontsUtil;
import com.lanredor.academy.fork.support.utils.IntentUtil;
import com.lanredor.academy.fork.support.utils.SharedPrefUtil;
import com.lanredor.academy.fork.support.utils.SpannedUtil;
import com.lanredor.academy.fork.support.utils.TextUtil;
import com.lanredor.academy.fork.ui.adapter.viewpager.ViewPagerAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * Top-level tab that hosts the pictures and subscriptions sub-tabs and a nav bar which can slide
 * out a sticker promotion banner in place of the shop entry.
 */
public class FollowingTabFragment extends Fragment {

    public static final int FollowingTabFragmentIndex = 0;

    @InjectView(R.id.logo_iv)
    ImageView logo_iv;

    @InjectView(R.id.nav_shop_layout_rl)
    View nav_shop_layout_rl;

    @InjectView(R.id.nav_shop_text_artv)
    ARegularTextView nav_shop_text_artv;

    @InjectView(R.id.nav_sticker_recommend_layout_rl)
    View nav_sticker_recommend_layout_rl;
    @InjectView(R.id.nav_sticker_recommend_left_layout_rl)
    View nav_sticker_recommend_left_layout_rl;
    @InjectView(R.id.nav_sticker_recommend_text_artv)
    ARegularTextView nav_sticker_recommend_text_artv;
    @InjectView(R.id.sticker_recommend_close_iv)
    ImageView sticker_recommend_close_iv;

    @InjectView(R.id.content_viewpager)
    ViewPager content_viewpager;

    /**
     * Held on the fragment rather than the view, so they outlive onDestroyView and are reused the
     * next time the view is built.
     */
    private FollowingSubTabFragment mFollowingSubTabFragment;
    private SubscribeSubTabFragment mSubscribeSubTabFragment;
    /**
     * Set by the first "OnceType" event and never cleared, so later events of that type for this
     * fragment instance start no request.
     */
    private boolean mOnceRequestStickersRecommend = false;
    /**
     * True from the start of a request until its success, error or failure callback runs;
     * stickersRecommend returns at once while it is set.
     */
    boolean mRequestStickersRecommending = false;

    /**
     * Milliseconds: 300 for sliding the banner out, 200 for the short fades, and 500 for sliding
     * the banner in.
     */
    private static final int AnimationTime = 300;
    private static final int AnimationShortTime = 200;
    private static final int AnimationLongTime = 500;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_following_tab_item_content, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before anything below, since every view field is null until injection.
        ButterKnife.inject(this, view);
        // Subscribes to the event bus so onEventMainThread receives StickersRecommendEvent; the
        // matching unregister is in onDestroy.
        App.RegisterEventBus(this);

        FontsUtil.applyARegularFont(getActivity(), nav_shop_layout_rl);
        FontsUtil.applyARegularFont(getActivity(), nav_sticker_recommend_left_layout_rl);

        // The shop entry uses the default touch feedback, while the banner and close icon pass
        // their own arguments to ColorFilterUtil.
        nav_shop_layout_rl.setOnTouchListener(ColorFilterUtil.TouchFocusChange());
        nav_sticker_recommend_left_layout_rl.setOnTouchListener(ColorFilterUtil.TouchFocusChange(false));
        sticker_recommend_close_iv.setOnTouchListener(ColorFilterUtil.TouchFocusChange(false, 0.2f, 0.1f));

        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());

        // The sub-tab instances are kept across view recreation so smoothToTopOrRefresh can still
        // reach the pictures page.
        if (null == mFollowingSubTabFragment) {
            mFollowingSubTabFragment = new FollowingSubTabFragment();
        }
        if (null == mSubscribeSubTabFragment) {
            mSubscribeSubTabFragment = new SubscribeSubTabFragment();
        }
        adapter.addFrag(mFollowingSubTabFragment, getString(R.string.TAB_PICTURES));
        adapter.addFrag(mSubscribeSubTabFragment, getString(R.string.TEXT_SUBSCRIPTION));

        content_viewpager.setAdapter(adapter);
        // Both pages stay created, so the subscriptions page keeps its list when the user swipes
        // back to the pictures.
        content_viewpager.setOffscreenPageLimit(2);

        // setElevation exists only from API 21, so older devices keep the default app bar look;
        // zero removes the bar's shadow above the pager.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            AppBarLayout barLayout = (AppBarLayout) view.findViewById(R.id.app_bar_layout);
            barLayout.setElevation(0f);
        }

        //request stickers promotion after a delay
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                stickersRecommend();
            }
        }, 5 * 1000);
    }

    @OnClick(R.id.nav_shop_layout_rl)
    void nav_shop_layout_rl_click(View v) {
        // The shop entry and the banner both open the same add-on screen; only the banner also
        // marks the promotion as opened.
        IntentUtil.toForkAddonActivity(getActivity(), true);
    }

    @OnClick(R.id.nav_sticker_recommend_left_layout_rl)
    void nav_sticker_recommend_left_layout_rl_click(View v) {
        changeUserStickerPromotionData();

        IntentUtil.toForkAddonActivity(getActivity(), true);
        // toLeftAnimation fades the logo to alpha 0, so the alpha is restored before showing it;
        // the bar switches back at once, without the reverse animation.
        logo_iv.setAlpha(1);
        logo_iv.setVisibility(View.VISIBLE);
        nav_shop_layout_rl.setVisibility(View.VISIBLE);
        nav_sticker_recommend_layout_rl.setVisibility(View.GONE);
    }

    @OnClick(R.id.sticker_recommend_close_iv)
    void sticker_recommend_close_iv_click(View v) {
        changeUserStickerPromotionData();
        toRightAnimation();
    }

    /**
     * Events are matched by their type string: "MoreType" requests on every event, "OnceType" only
     * on the first one, and any other type is ignored.
     */
    public void onEventMainThread(StickersRecommendEvent event) {
        if (event.getType().equals("MoreType")) {
            stickersRecommend();
        } else if (event.getType().equals("OnceType")) {
            if (!mOnceRequestStickersRecommend) {
                mOnceRequestStickersRecommend = true;

                stickersRecommend();
            }
        }

    }

    @Override
    public void onDestroy() {
        App.UnregisterEventBus(this);
        super.onDestroy();
    }

    public void toLeftAnimation() {
        // Returning while the banner is visible keeps a second result from replaying the slide-in.
        if (nav_sticker_recommend_layout_rl.getVisibility() == View.VISIBLE) {
            return;
        }
        final int[] locations = new int[2];
        // The shop entry's x on screen is the banner's starting offset; with the entry at x = 900
        // the banner starts 900 px to the right and slides to 0.
        nav_shop_layout_rl.getLocationOnScreen(locations);

        // Despite its name this holder animates translationX; the holder on the next line is the
        // alpha fade.
        final PropertyValuesHolder logoAlphaHolder = PropertyValuesHolder.ofFloat("translationX", locations[0], 0);
        final PropertyValuesHolder shopTextAlphaHolder = PropertyValuesHolder.ofFloat("alpha", 1f, 0);
        ObjectAnimator fragment_title_amtv_animator = ObjectAnimator.ofPropertyValuesHolder(logo_iv, shopTextAlphaHolder).setDuration(AnimationLongTime);
        ObjectAnimator nav_sticker_recommend_layout_rl_animator = ObjectAnimator.ofPropertyValuesHolder(nav_sticker_recommend_layout_rl, logoAlphaHolder).setDuration(AnimationLongTime);

        nav_sticker_recommend_layout_rl_animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // The text is hidden during the slide and faded in over 200 ms when it ends, so it
                // does not travel with the background.
                nav_sticker_recommend_text_artv.setVisibility(View.GONE);
                nav_sticker_recommend_layout_rl.setVisibility(View.VISIBLE);
                nav_shop_layout_rl.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                nav_sticker_recommend_text_artv.setVisibility(View.VISIBLE);
                PropertyValuesHolder holder = PropertyValuesHolder.ofFloat("alpha", 0, 1f);
                ObjectAnimator.ofPropertyValuesHolder(nav_sticker_recommend_text_artv, holder).setDuration(AnimationShortTime).start();
            }
        });

        // The slide and the logo fade start together, both lasting 500 ms.
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(nav_sticker_recommend_layout_rl_animator)
                .with(fragment_title_amtv_animator);
        animatorSet.start();
    }

    public void toRightAnimation() {
        final int[] locations = new int[2];
        nav_shop_layout_rl.getLocationOnScreen(locations);

        // The reverse of toLeftAnimation: the banner slides from 0 out to the shop entry's x over
        // 300 ms.
        final PropertyValuesHolder logoAlphaHolder = PropertyValuesHolder.ofFloat("translationX", 0, locations[0]);
        final PropertyValuesHolder shopTextAlphaHolder = PropertyValuesHolder.ofFloat("alpha", 0, 1f);

        ObjectAnimator nav_sticker_recommend_layout_rl_animator = ObjectAnimator.ofPropertyValuesHolder(nav_sticker_recommend_layout_rl, logoAlphaHolder).setDuration(AnimationTime);

        nav_sticker_recommend_layout_rl_animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                nav_sticker_recommend_text_artv.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Visibility swaps only after the slide ends, then the logo and shop text fade
                // from 0 to 1 over 200 ms.
                nav_shop_layout_rl.setVisibility(View.VISIBLE);
                nav_sticker_recommend_layout_rl.setVisibility(View.GONE);
                ObjectAnimator.ofPropertyValuesHolder(logo_iv, shopTextAlphaHolder).setDuration(AnimationShortTime).start();
                ObjectAnimator.ofPropertyValuesHolder(nav_shop_text_artv, shopTextAlphaHolder).setDuration(AnimationShortTime).start();
            }
        });

        nav_sticker_recommend_layout_rl_animator.start();
    }

    public void stickersRecommend() {
        // A call made while a request is pending is dropped, not queued.
        if (mRequestStickersRecommending) {
            return;
        } else {
            mRequestStickersRecommending = true;
        }

        AddonController.getStickersRecommend(new IControllerCallback<List<AddonsBean>>() {
            @SuppressLint("SetTextI18n")
            @Override
            public void success(final List<AddonsBean> addonsBeanList, String jsonContent, long cursorId, boolean isAllDone) {
                // A closed promotion that is still listed keeps its record, so the other items
                // cannot reset it to unopened.
                if (TextUtil.isValidate(addonsBeanList) && !closedPromotionStillListed(addonsBeanList)) {
                    // Each item re-reads the cache because the previous iteration overwrote it.
                    // With a cache of {id 3, opened} and a list of [7, 9]: item 7 shows nothing,
                    // since the cached record is opened, and saves {7, unopened}. Item 9 then sees
                    // {7, unopened} and, if pack 9 is not installed, posts the banner before
                    // saving {9, unopened}.
                    for (final AddonsBean addonsBean : addonsBeanList) {
                        UserStickerPromotionData oldUserStickerPromotionData = SharedPrefUtil.getCacheStickerPromotionData();
                        int newId = addonsBean.id;
                        int oldId = oldUserStickerPromotionData.id;

                        // already shown and closed by the user
                        if (newId == oldId && oldUserStickerPromotionData.isOpen) {
                            continue;
                        }

                        if (!oldUserStickerPromotionData.isOpen) {
                            if (checkLocalStickersNotHasPromotionStickerWithPromotionStickerId((int) newId)) {
                                // The update is posted to the main looper so the text change and
                                // animation run on the UI thread whatever thread delivers the
                                // callback.
                                Handler handler = new Handler(Looper.getMainLooper());
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        nav_sticker_recommend_text_artv.setText(App.getContext().getString(R.string.TEXT_NEW_STICKERS) + SpannedUtil.colon + SpannedUtil.empty + AddonLanguageUtil.getShort(addonsBean.localBean));
                                        toLeftAnimation();
                                    }
                                });
                            }
                        }

                        // Every item that passes the skip check, shown or not, overwrites the
                        // single cached record, so only the last such id stays cached after the
                        // loop.
                        UserStickerPromotionData newUserStickerPromotionData = new UserStickerPromotionData();
                        newUserStickerPromotionData.id = (int) newId;
                        newUserStickerPromotionData.isOpen = false;
                        SharedPrefUtil.setCacheStickerPromotionData(newUserStickerPromotionData);
                    }
                }

                // Cleared after the list is processed so the next call can start a new request;
                // error and failure clear it too.
                mRequestStickersRecommending = false;
            }

            @Override
            public void error(ErrorBean errorBean) {
                super.error(errorBean);
                mRequestStickersRecommending = false;
            }

            @Override
            public void failure(VolleyError error) {
                super.failure(error);
                mRequestStickersRecommending = false;
            }
        });
    }

    /**
     * check local stickers has promotion sticker
     */
    public boolean checkLocalStickersNotHasPromotionStickerWithPromotionStickerId(int promotionStickerId) {
        boolean notHasPromotionSticker = true;
        // Returns true when no installed "stickers" description carries this add-on id, including
        // when the list is empty.
        List<LocalBean> localBeanList = AddonManager.descriptionsWithAddonType("stickers");
        for (LocalBean localBean : localBeanList) {
            if (localBean.addon_id == promotionStickerId) {
                notHasPromotionSticker = false;
                break;
            }
        }

        return notHasPromotionSticker;
    }

    /**
     * isOpen true marks the cached promotion as acted on by the user; success then skips that id
     * and closedPromotionStillListed stops the whole list.
     */
    private void changeUserStickerPromotionData() {
        UserStickerPromotionData newUserStickerPromotion = SharedPrefUtil.getCacheStickerPromotionData();
        newUserStickerPromotion.isOpen = true;
        SharedPrefUtil.setCacheStickerPromotionData(newUserStickerPromotion);
    }

    /**
     * True only when the cached promotion is marked opened and its id is in the new list. A cache
     * of {id 5, opened} with a list of [5, 8] returns true, so success leaves the cache unchanged
     * and shows nothing.
     */
    private boolean closedPromotionStillListed(List<AddonsBean> addonsBeanList) {
        UserStickerPromotionData data = SharedPrefUtil.getCacheStickerPromotionData();
        if (!data.isOpen) {
            return false;
        }
        for (AddonsBean addonsBean : addonsBeanList) {
            if (addonsBean.id == data.id) {
                return true;
            }
        }
        return false;
    }

    public void smoothToTopOrRefresh() {
        // The pictures sub-tab does not exist until the first onViewCreated, so calls before that
        // do nothing.
        if (null == mFollowingSubTabFragment) {
            return;
        }

        mFollowingSubTabFragment.smoothToTopOrRefresh();
    }

    public void setCurrentItem(int index) {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start and end are reported under the class's simple name, so the analytics view
        // time covers resume to pause.
        MobclickAgent.onPageStart(FollowingTabFragment.class.getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(FollowingTabFragment.class.getSimpleName());
    }
}
