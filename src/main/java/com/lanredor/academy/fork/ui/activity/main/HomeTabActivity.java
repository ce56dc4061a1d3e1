/*
 * Hosts the main screen. A bottom bar of four tabs switches between fragments that are created on
 * first use and share one container, a capture button opens capture or editing, and a floating
 * panel above the notification tab shows unread counts by kind. Much of the work runs through
 * EventBus: onCreate registers the activity and posts starting events, and the handlers for login,
 * logout, notification refresh and the paged following fetch call controllers whose callbacks feed
 * back into the views. Every tab change goes through setTabSelection, which runs clearSelection
 * and hideFragments before it shows or adds the chosen fragment and records it in
 * mCurrentTabIndex. Startup also unpacks addons and checks for an unfinished draft on pool
 * threads, then moves to the UI thread to offer recovery.
 */
package com.lanredor.academy.fork.ui.activity.main;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.InjectViews;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.lanredor.academy.fork.App;
import com.lanredor.academy.fork.R;
import com.lanredor.academy.fork.bean.addons.AddonsCountBean;
import com.lanredor.academy.fork.bean.notification.NotificationCountBean;
import com.lanredor.academy.fork.bean.user.UpgradeBean;
import com.lanredor.academy.fork.controller.AddonController;
import com.lanredor.academy.fork.controller.TagController;
import com.lanredor.academy.fork.controller.UserController;
import com.lanredor.academy.fork.core.CanvasPack;
import com.lanredor.academy.fork.core.manager.AddonManager;
import com.lanredor.academy.fork.custom.AMediumButton;
import com.lanredor.academy.fork.custom.TriangleImage;
import com.lanredor.academy.fork.http.params.PushNotificationParams;
import com.lanredor.academy.fork.support.callbacks.IControllerCallback;
import com.lanredor.academy.fork.support.events.BatchUserFollowingEvent;
import com.lanredor.academy.fork.support.events.CommentHideSoftInputMessageEvent;
import com.lanredor.academy.fork.support.events.LoginMessageEvent;
import com.lanredor.academy.fork.support.events.LogoutMessageEvent;
import com.lanredor.academy.fork.support.events.RefreshNotificationMessageCountEvent;
import com.lanredor.academy.fork.support.events.RefreshNotificationMessageEvent;
import com.lanredor.academy.fork.support.events.StickersRecommendEvent;
import com.lanredor.academy.fork.support.events.StickyEvent;
import com.lanredor.academy.fork.support.events.StoryDataListEvent;
import com.lanredor.academy.fork.support.events.SyncToWeiboEvent;
import com.lanredor.academy.fork.support.helper.GlobalHelper;
import com.lanredor.academy.fork.support.helper.UrlHelper;
import com.lanredor.academy.fork.support.manager.AddressBookManager;
import com.lanredor.academy.fork.support.manager.DraftManager;
import com.lanredor.academy.fork.support.provider.Story.StoryData;
import com.lanredor.academy.fork.support.thread.PriorityRunnable;
import com.lanredor.academy.fork.support.thread.PriorityThreadPoolManager;
import com.lanredor.academy.fork.support.utils.BitmapUtil;
import com.lanredor.academy.fork.support.utils.ColorFilterUtil;
import com.lanredor.academy.fork.support.utils.DensityUtil;
import com.lanredor.academy.fork.support.utils.FontsUtil;
import com.lanredor.academy.fork.support.utils.ForkPhotosUtil;
import com.lanredor.academy.fork.support.utils.IntentUtil;
import com.lanredor.academy.fork.support.utils.LocaleUtil;
import com.lanredor.academy.fork.support.utils.SharedPrefUtil;
import com.lanredor.academy.fork.support.utils.TextUtil;
import com.lanredor.academy.fork.ui.adapter.entities.UserCardEntity;
import com.lanredor.academy.fork.ui.base.AbstractWeiboAuthFragmentActivity;
import com.lanredor.academy.fork.ui.fragment.guide.GuideDailogFragment;
import com.lanredor.academy.fork.ui.fragment.tab.ExploreTabFragment;
import com.lanredor.academy.fork.ui.fragment.tab.FollowingTabFragment;
import com.lanredor.academy.fork.ui.fragment.tab.MeTabFragment;
import com.lanredor.academy.fork.ui.fragment.tab.NotificationTabFragment;
import com.lanredor.academy.fork.widgets.AppMessage.AppMessage;
import com.lanredor.academy.fork.widgets.IOSDialog.IOSAlertDialog;
import com.lanredor.academy.fork.widgets.newEdit.FrameStickerEntityManager;
import com.lanredor.academy.fork.widgets.newEdit.StickerEntityManager;
import com.tencent.android.tpush.XGPushConfig;
import com.umeng.analytics.MobclickAgent;
import com.xiaomi.mipush.sdk.MiPushClient;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class HomeTabActivity extends AbstractWeiboAuthFragmentActivity {

    @InjectView(R.id.home_tab_root_layout_rl)
    View home_tab_root_layout_rl;

    @InjectView(R.id.notification_root_layout_rl)
    View notification_root_layout_rl;

    @InjectView(R.id.notification_layout_ll)
    View notification_layout_ll;
    @InjectView(R.id.notification_like_rl)
    View notification_like_rl;
    @InjectView(R.id.notification_like_iv)
    ImageView notification_like_iv;
    @InjectView(R.id.notification_like_ambtn)
    AMediumButton notification_like_ambtn;
    @InjectView(R.id.notification_comment_rl)
    View notification_comment_rl;
    @InjectView(R.id.notification_comment_iv)
    ImageView notification_comment_iv;
    @InjectView(R.id.notification_comment_ambtn)
    AMediumButton notification_comment_ambtn;
    @InjectView(R.id.notification_fork_rl)
    View notification_fork_rl;
    @InjectView(R.id.notification_fork_iv)
    ImageView notification_fork_iv;
    @InjectView(R.id.notification_fork_ambtn)
    AMediumButton notification_fork_ambtn;
    @InjectView(R.id.notification_mention_rl)
    View notification_mention_rl;
    @InjectView(R.id.notification_mention_iv)
    ImageView notification_mention_iv;
    @InjectView(R.id.notification_mention_ambtn)
    AMediumButton notification_mention_ambtn;
    @InjectView(R.id.notification_follow_rl)
    View notification_follow_rl;
    @InjectView(R.id.notification_follow_iv)
    ImageView notification_follow_iv;
    @InjectView(R.id.notification_follow_ambtn)
    AMediumButton notification_follow_ambtn;
    @InjectView(R.id.notification_triangleimage)
    TriangleImage notification_triangleimage;

    /**
     * Each array is indexed by FollowingIndex to MeIndex, so the id order here must match those
     * constants.
     */
    @InjectViews({R.id.tab_following_layout_rl, R.id.tab_explore_layout_rl, R.id.tab_notification_layout_rl, R.id.tab_me_layout_rl})
    RelativeLayout[] tab_layout_rls;
    @InjectViews({R.id.tab_following_iv, R.id.tab_explore_iv, R.id.tab_notification_iv, R.id.tab_me_iv})
    ImageView[] tab_icon_ivs;
    @InjectViews({R.id.tab_following_tv, R.id.tab_explore_tv, R.id.tab_notification_tv, R.id.tab_me_tv})
    TextView[] tab_text_tvs;

    /**
     * Passed to IntentUtil.toPictureEditActivity as the caller name in both the draft-recovery
     * path and the long-press path.
     */
    public static final String BeforeActivity = "home_tab_activity";

    /**
     * Index of the tab last chosen by setTabSelection. It starts at FollowingIndex (0), and
     * onCreate always selects a tab, so the fragment of the tab named here exists.
     */
    private int mCurrentTabIndex = 0;

    /**
     * Each fragment is created the first time its tab is selected and then kept, hidden or shown;
     * null means the tab has never been opened.
     */
    FollowingTabFragment mFollowingTabFragment;
    ExploreTabFragment mExploreTabFragment;
    NotificationTabFragment mNotificationTabFragment;
    MeTabFragment mMeTabFragment;

    /**
     * subIndex value that requests no sub-page; passed to setCurrentItem for the following and
     * notification tabs.
     */
    public static final int NoSubIndex = -1;

    public static final int FollowingIndex = 0;
    public static final int ExploreIndex = 1;
    public static final int NotificationIndex = 2;
    public static final int MeIndex = 3;

    /**
     * Request and result codes are checked as pairs in onActivityResult; a matching pair returns
     * the user to that tab.
     */
    public static final int FollowingRequestCode = 1001;
    public static final int FollowingResultCode = 1002;

    public static final int ExploreRequestCode = 2001;
    public static final int ExploreResultCode = 2002;

    public static final int HandlerBatchUser = 1;

    /**
     * Built in a field initializer with the no-argument constructor, so it runs on the looper of
     * the thread that constructs the activity, the main thread. Each HandlerBatchUser message
     * posts BatchUserFollowingEvent(false), which continues the paged fetch from mCursorId from
     * the main thread rather than from inside the network callback.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HandlerBatchUser:
                    EventBus.getDefault().post(new BatchUserFollowingEvent(false));
                    break;
            }
        }
    };

    /**
     * Cursor for the paged following fetch: set to 0 by a first-init event and replaced by the
     * cursor each successful page returns.
     */
    private long mCursorId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_tab);
        // Must come right after setContentView: every injected view field is null until this call,
        // and the code below uses them.
        ButterKnife.inject(this);
        // Registration comes before the first post below, so the activity's own handlers can
        // receive the events it sends during startup.
        App.RegisterEventBus(this);
        SharedPrefUtil.setAppInfoBoolean("form_home_nav", false);

        // The guide dialog is shown while the "fork_installed" preference reads false.
        if (!SharedPrefUtil.getAppInfoBoolean("fork_installed")) {
            GuideDailogFragment guideDailogFragment = new GuideDailogFragment();
            guideDailogFragment.show(getSupportFragmentManager(), "GuideDailogFragment");
        }

        // isFirstInit true makes onEvent(BatchUserFollowingEvent) start from cursor 0; that
        // handler does nothing when no user is logged in.
        EventBus.getDefault().post(new BatchUserFollowingEvent(true));

        //解压addons
        PriorityThreadPoolManager.execute(new PriorityRunnable(1) {
            @Override
            public void run() {
                // Runs on a pool thread with priority 1, off the UI thread; the draft check below
                // is queued with priority 5.
                AddonManager.unzipFiles();
            }
        });

        //检测是否有未完成的编辑
        PriorityThreadPoolManager.execute(new PriorityRunnable(5) {
            @Override
            public void run() {
                // Both getInstance calls are made only for their side effect, creating the two
                // managers on this pool thread before the drafts are read.
                StickerEntityManager.getInstance();//初始化
                FrameStickerEntityManager.getInstance();
                final List<CanvasPack> canvasPackList = DraftManager.getPacksArray();
                // Recovery is offered only when the draft list is valid and no pack has a null
                // original photo. A single null photo sets haditem, skips the dialog and leaves
                // the drafts in storage.
                if (TextUtil.isValidate(canvasPackList)) {
                    boolean haditem = false;
                    for (CanvasPack canvasPack : canvasPackList) {
                        if (TextUtil.isNull(canvasPack.getOriginalPhoto())) {
                            haditem = true;
                            break;
                        }
                    }
                    if (!haditem) {
                        // The dialog is a view and must be built on the UI thread, so the pool
                        // thread hands it over with runOnUiThread; canvasPackList is final so both
                        // button handlers can still read it.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new IOSAlertDialog(getTabActivity()).builder().setMsg(getString(R.string.TEXT_RECOVER_UNFINISHINED_WORK))
                                        .setPositiveButton(getString(R.string.TEXT_RECOVER), new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // The stored draft is deleted first, but
                                                // canvasPackList still holds the packs in memory, so
                                                // the rebuild below still has them.
                                                DraftManager.deleteDraft();
                                                List<StoryData> storyDataList = new ArrayList<>();
                                                for (CanvasPack canvasPack : canvasPackList) {
                                                    StoryData storyData = new StoryData();
                                                    // Fork info is removed from each pack's photo map
                                                    // before the pack is wrapped, so the recovered story
                                                    // starts without it.
                                                    canvasPack.getPhotoParams().removePhotoMapWithForkInfo();
                                                    storyData.setCanvasPack(canvasPack);
                                		            /*保存frameID，恢复的时候使用*/
                                                    if (canvasPack.getPhotoParams().getPhotoMap().containsKey("frame_id")) {
                                                        storyData.setFrameID(canvasPack.getFrameID());
                                                    }
                                                    storyDataList.add(storyData);
                                                }
                                                // Posted sticky so the editor opened on the next
                                                // line can read the list after it starts, even
                                                // though it is not subscribed when the event is
                                                // posted.
                                                EventBus.getDefault().postSticky(new StoryDataListEvent(storyDataList));
                                                Bundle bundle = new Bundle();
                                                bundle.putBoolean("is_scroll_last_right", false);
                                                IntentUtil.toPictureEditActivity(getTabActivity(), bundle, "from_recover", HomeTabActivity.BeforeActivity);
                                            }
                                        }).setNegativeButton(getString(R.string.BUTTON_CANCEL), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // Cancelling also deletes the draft, so either button
                                        // clears it and the prompt does not come back for the same
                                        // packs.
                                        DraftManager.deleteDraft();
                                    }
                                }).setCancelable(false).setCanceledOnTouchOutside(false).show();
                            }
                        });
                    }
                }
            }
        });

        // Fonts are applied to the whole bottom bar container and to the notification panel, which
        // covers the tab labels and count buttons inside them.
        FontsUtil.applyARegularFont(getTabActivity(), ButterKnife.findById(getTabActivity(), R.id.tab_layout_ll));
        FontsUtil.applyAMediumFont(getTabActivity(), notification_layout_ll);

        ColorFilterUtil.setDrawableColorFilterWhite(notification_like_iv);
        ColorFilterUtil.setDrawableColorFilterWhite(notification_comment_iv);
        ColorFilterUtil.setDrawableColorFilterWhite(notification_fork_iv);
        ColorFilterUtil.setDrawableColorFilterWhite(notification_mention_iv);
        ColorFilterUtil.setDrawableColorFilterWhite(notification_follow_iv);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) notification_triangleimage.getLayoutParams();
        // Positions the triangle image under the notification tab. The bar has five equal slots
        // and the notification tab is second from the right, so its centre is 1.5 slots, or 3/10
        // of the screen, from the right edge. On a 1080 px screen that is 324 px, minus dip2px(6).
        layoutParams.rightMargin = (DensityUtil.getMetricsWidth(getTabActivity()) * 3 / 10) - DensityUtil.dip2px(6);

        // When logged in, only the Following tab is selected. When logged out, Following is
        // selected and then Explore, so both fragments are added and Explore is left visible; new
        // trends are also fetched.
        if (App.isLogin()) {
            setTabSelection(FollowingIndex, NoSubIndex);
        } else {
            setTabSelection(FollowingIndex, NoSubIndex);
            setTabSelection(ExploreIndex, NoSubIndex);
            AddonManager.retrieveNewTrends();
        }


        // Requests every kind of notification; onEvent(RefreshNotificationMessageEvent) fetches
        // only while the notification fragment has not yet been created.
        EventBus.getDefault().post(new RefreshNotificationMessageEvent("net_type", "all"));

        //检测app是否有新版本
        UserController.meNeedUpgrade(new IControllerCallback<UpgradeBean>() {
            @Override
            public void success(UpgradeBean upgradeBean, String jsonContent, long cursorId, boolean isAllDone) {
                super.success(upgradeBean, jsonContent, cursorId, isAllDone);
                // A non-null UpgradeBean goes to appExit, whose own flag and version check decide
                // whether a dialog appears.
                if (upgradeBean != null) {
                    appExit(upgradeBean.version, upgradeBean.need_force_quit, upgradeBean.changelog);
                }
            }
        });

        //拉取用户所拥有的stickers个数和封面
        AddonController.getAddonsCount(new IControllerCallback<AddonsCountBean>() {
            @Override
            public void success(AddonsCountBean addonsCountBean, String jsonContent, long cursorId, boolean isAllDone) {
                super.success(addonsCountBean, jsonContent, cursorId, isAllDone);
                // The sticker count and cover URL are stored in app preferences under these keys;
                // nothing is stored when the bean is null.
                if (addonsCountBean != null) {
                    SharedPrefUtil.setAppInfoToInt("user_all_stickers_count", addonsCountBean.sticker_count);
                    SharedPrefUtil.setAppInfoString("user_all_cover_url",addonsCountBean.cover_url);
                }
            }
        });

    }

    /**
     * A plain onEvent, so it runs on the posting thread. Counts are fetched only for a logged-in
     * user, and setNotificationCountBean moves its view work to the UI thread whatever thread the
     * callback uses.
     */
    public void onEvent(RefreshNotificationMessageCountEvent refreshNotificationMessageCountEvent) {

        if (App.isLogin()) {
            UserController.getNotificationsCount(new IControllerCallback<NotificationCountBean>() {
                @Override
                public void success(NotificationCountBean notificationCountBean, String jsonContent, long cursorId, boolean isAllDone) {
                    setNotificationCountBean(notificationCountBean);
                }
            });
        }
    }

    /**
     * Turns a count bean into the floating panel. If the seven counters sum above zero, it asks
     * for a full notification refresh, marks the tab unread unless it is the current tab, fills
     * one row per kind, sizes and places the panel, and fades it in. A zero total or an invalid
     * bean changes nothing.
     */
    private void setNotificationCountBean(final NotificationCountBean notificationCountBean) {

        if (TextUtil.isValidate(notificationCountBean)) {
            // The sum covers all seven counters; for example like 2, follow 1 and join 1 give 4.
            // The mention row below shows comment_mention plus photo_mention, and the follow row
            // shows follow plus join.
            int count = notificationCountBean.like + notificationCountBean.comment + notificationCountBean.fork + notificationCountBean.photo_mention + notificationCountBean.comment_mention + notificationCountBean.follow + notificationCountBean.join;
            if (count > 0) {

                EventBus.getDefault().post(new RefreshNotificationMessageEvent("net_type", "all"));

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // The red-dot icon and unread flag are set only when the user is on
                        // another tab; clearSelection reads the flag later to keep the dot across
                        // tab changes.
                        if (mCurrentTabIndex != NotificationIndex) {
                            //红点显示
                            SharedPrefUtil.setAppInfoBoolean("notification_unread_status", true);
                            tab_icon_ivs[NotificationIndex].setImageBitmap(BitmapUtil.getBitmapFromResource(getResources(), R.drawable.tab_29_alerts_new));
                        }

                        int width = 0;

                        // Pixel sizes for 20, 10 and 6 dp, computed once and passed to every row.
                        int Dp20 = DensityUtil.dip2px(20);
                        int Dp10 = DensityUtil.dip2px(10);
                        int Dp6 = DensityUtil.dip2px(6);

                        // Each call returns 0 for a hidden row and the row's width otherwise, so
                        // width sums only the visible rows.
                        width += setNotificationViewWithType(notification_like_rl, notification_like_ambtn, "like", notificationCountBean.like, Dp20, Dp10, Dp6);
                        width += setNotificationViewWithType(notification_comment_rl, notification_comment_ambtn, "comment", notificationCountBean.comment, Dp20, Dp10, Dp6);
                        width += setNotificationViewWithType(notification_fork_rl, notification_fork_ambtn, "fork", notificationCountBean.fork, Dp20, Dp10, Dp6);
                        width += setNotificationViewWithType(notification_mention_rl, notification_mention_ambtn, "mention", notificationCountBean.comment_mention + notificationCountBean.photo_mention, Dp20, Dp10, Dp6);
                        width += setNotificationViewWithType(notification_follow_rl, notification_follow_ambtn, "follow", notificationCountBean.follow + notificationCountBean.join, Dp20, Dp10, Dp6);

                        // With no visible row the panel layout is left unchanged, but the fade-in
                        // below still runs.
                        if (width > 0) {
                            // 20 dp is added once to the sum of the rows.
                            width += Dp20;

                            // One slot of the five-slot bottom bar; on a 1080 px screen TabWidth
                            // is 216.
                            int TabWidth = DensityUtil.getMetricsWidth(getTabActivity()) / 5;

                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) notification_layout_ll.getLayoutParams();
                            // There are three placements. A width up to one slot centres the panel
                            // in the notification slot: (216 - 120) / 2 + 216 = 264 for width 120.
                            // A width up to three slots centres it over the right three slots,
                            // never below MinRightMargin: (648 - 400) / 2 = 124 for width 400.
                            // Anything wider uses MinRightMargin when it fits and half the spare
                            // width is at least that margin, and half the spare width otherwise.
                            if (width > TabWidth) {
                                int MinRightMargin = DensityUtil.dip2px(10);

                                int ScreenWidth = DensityUtil.getMetricsWidth(getTabActivity());
                                if (width > TabWidth * 3) {
                                    if (width <= ScreenWidth && (ScreenWidth - width) / 2 >= MinRightMargin) {
                                        layoutParams.rightMargin = MinRightMargin;
                                    } else {
                                        layoutParams.rightMargin = (ScreenWidth - width) / 2;
                                    }
                                } else {
                                    int currentRightMargin = (TabWidth * 3 - width) / 2;
                                    if (currentRightMargin < MinRightMargin) {
                                        currentRightMargin = MinRightMargin;
                                    }
                                    layoutParams.rightMargin = currentRightMargin;
                                }

                            } else {
                                layoutParams.rightMargin = ((TabWidth - width) / 2) + TabWidth;
                            }
                            // The width is set to the computed sum so the margins worked out above
                            // line up with the panel.
                            layoutParams.width = width;
                            notification_layout_ll.setLayoutParams(layoutParams);
                        }

                        showNotificationAnimation();
                    }
                });

            }
        }

    }

    /**
     * Fills one kind's row. For a positive count it writes the formatted number, sizes the button
     * to fit it, shows the row, posts a refresh event for notificationType and returns the row
     * width. For zero or a negative count it writes 0, hides the row with GONE and returns 0.
     */
    private int setNotificationViewWithType(View notification_rl,
                                            AMediumButton notification_ambtn,
                                            String notificationType, int count,
                                            int Dp20, int Dp10, int Dp6) {

        int width = 0;

        if (count > 0) {
            String countStr = ForkPhotosUtil.formatNumber(count);
            notification_ambtn.setText(countStr);
            // The text is measured with the button's own Paint and rounded up, so a string 37.2 px
            // wide counts as 38 px.
            int textWidth = (int) Math.ceil(notification_ambtn.getPaint().measureText(countStr));
            // The button is 6 dp + text + 10 dp wide, while the row's share of the panel width is
            // counted as Dp20 + Dp10 + text + Dp10.
            notification_ambtn.getLayoutParams().width = Dp6 + textWidth + Dp10;
            notification_rl.setVisibility(View.VISIBLE);

            // One event is posted for each non-zero kind, in addition to the "all" refresh the
            // caller has already posted.
            EventBus.getDefault().post(new RefreshNotificationMessageEvent("net_type", notificationType));

            width = Dp20 + Dp10 + textWidth + Dp10;
        } else {
            notification_ambtn.setText(String.valueOf(0));
            notification_rl.setVisibility(View.GONE);
        }

        return width;
    }

    /**
     * Fades the panel in with R.anim.alpha_enter, making it visible when the animation starts.
     * When the fade ends, a Handler waits 2000 ms and then calls hideNotificationAnimation.
     */
    private void showNotificationAnimation() {

        Animation alpha_enter = AnimationUtils.loadAnimation(getTabActivity(), R.anim.alpha_enter);

        alpha_enter.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                notification_root_layout_rl.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

                // The delayed hide is not tied to the activity lifecycle; if onPause has already
                // set the panel to GONE, the check in hideNotificationAnimation makes the call do
                // nothing.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hideNotificationAnimation();
                    }
                }, 2000);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        notification_root_layout_rl.startAnimation(alpha_enter);

    }

    /**
     * Skips the fade-out when the panel is already GONE; a panel that is fading out only becomes
     * GONE when the exit animation ends.
     */
    private void hideNotificationAnimation() {
        if (notification_root_layout_rl.getVisibility() != View.GONE) {

            Animation alpha_exit = AnimationUtils.loadAnimation(getTabActivity(), R.anim.alpha_exit);

            alpha_exit.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    notification_root_layout_rl.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            notification_root_layout_rl.startAnimation(alpha_exit);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        // Hides the panel at once, without animation, before the activity pauses.
        notification_root_layout_rl.setVisibility(View.GONE);
        super.onPause();
        // Posted on every pause and carries this activity.
        EventBus.getDefault().post(new CommentHideSoftInputMessageEvent(getTabActivity()));
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // mCurrentTabIndex 0 is FollowingIndex.
        if (mCurrentTabIndex == 0) {
            EventBus.getDefault().post(new StickersRecommendEvent());
        }
        SharedPrefUtil.setAppInfoBoolean("form_home_nav", false);

        if (App.isLogin()) {
            EventBus.getDefault().post(new RefreshNotificationMessageCountEvent());
        }

        // A StickyEvent left in EventBus decides what happens on return: type 1 replays the login
        // handling, type 2 switches to following sub-page 0 after 300 ms, and any other type does
        // nothing.
        StickyEvent StickyEvent = EventBus.getDefault().getStickyEvent(StickyEvent.class);
        if (TextUtil.isValidate(StickyEvent)) {
            if (StickyEvent.getType() == 1) {
                EventBus.getDefault().post(new LoginMessageEvent());
            } else if (StickyEvent.getType() == 2) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setTabSelection(FollowingIndex, 0);
                    }
                }, 300);
            }
        }

        // Removed every time, so each StickyEvent affects one restart only.
        EventBus.getDefault().removeStickyEvent(StickyEvent.class);
        AddonManager.retrieveNewTrends();
    }

    /**
     * Gives the anonymous inner classes the activity itself, where a bare this would mean the
     * inner object.
     */
    public HomeTabActivity getTabActivity() {
        return HomeTabActivity.this;
    }

    @Override
    protected void onDestroy() {

        // Unregisters from EventBus, matching the registration in onCreate.
        App.UnregisterEventBus(this);

        super.onDestroy();
    }

    /**
     * Tapping the current tab asks its fragment to scroll up or refresh. The fragment is non-null
     * there because onCreate always selects Following first, which creates it. Before switching
     * away, the Me fragment is scrolled to the top if it exists.
     */
    @OnClick(R.id.tab_following_layout_rl)
    void tab_following_layout_rl_click(View view) {
        if (mCurrentTabIndex == FollowingIndex) {
            mFollowingTabFragment.smoothToTopOrRefresh();
        } else {
            if (mMeTabFragment != null) {
                mMeTabFragment.scrollToTop();
            }
            setTabSelection(FollowingIndex, NoSubIndex);
        }
    }

    /**
     * Same pattern as the following tab; mCurrentTabIndex becomes ExploreIndex only inside
     * setTabSelection, which creates the explore fragment.
     */
    @OnClick(R.id.tab_explore_layout_rl)
    void tab_explore_layout_rl_click(View view) {
        if (mCurrentTabIndex == ExploreIndex) {
            mExploreTabFragment.smoothToTopOrRefresh();
        } else {
            if (mMeTabFragment != null) {
                mMeTabFragment.scrollToTop();
            }
            setTabSelection(ExploreIndex, NoSubIndex);
        }
    }

    @OnClick(R.id.tab_capture_iv)
    void tab_capture_iv_click(View view) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_scroll_last_right", false);
        // Capture opens with "from_home" and no caller name, unlike the long-press path.
        IntentUtil.toCaptureActivity(getTabActivity(), bundle, "from_home", null);
    }

    /**
     * Opens the editor with a preset StoryData list instead of the camera; the list is posted
     * sticky so the editor can read it after launch. Returning true consumes the long press, so
     * the click handler does not also run.
     */
    @OnLongClick(R.id.tab_capture_iv)
    boolean tab_capture_iv_long_click(View view) {
        List<StoryData> storyDataList = StoryData.getColorLighterGrayStoryDataList();
        EventBus.getDefault().postSticky(new StoryDataListEvent(storyDataList));
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_scroll_last_right", false);
        IntentUtil.toPictureEditActivity(getTabActivity(), bundle, "from_home", HomeTabActivity.BeforeActivity);
        return true;
    }

    /**
     * When switching to notifications, an existing fragment gets smoothToTop both before and after
     * setTabSelection. On the first open only the second call applies, because setTabSelection
     * creates the fragment. Sub-page 0 is always requested.
     */
    @OnClick(R.id.tab_notification_layout_rl)
    void tab_notification_layout_rl_click(View view) {
        if (mCurrentTabIndex == NotificationIndex) {
            mNotificationTabFragment.smoothToTopOrRefresh();
        } else {
            if (mNotificationTabFragment != null) {
                mNotificationTabFragment.smoothToTop();
            }
            setTabSelection(NotificationIndex, 0);
            if (mNotificationTabFragment != null) {
                mNotificationTabFragment.smoothToTop();
            }
            if (mMeTabFragment != null) {
                mMeTabFragment.scrollToTop();
            }
        }
    }

    @OnClick(R.id.tab_me_layout_rl)
    void tab_me_layout_rl_click(View view) {
        // The Me tab only scrolls to the top when tapped again; it does not refresh like the other
        // tabs.
        if (mCurrentTabIndex == MeIndex) {
            mMeTabFragment.smoothToTop();
        } else {
            setTabSelection(MeIndex, NoSubIndex);
        }
    }

    /**
     * Shows the upgrade dialog only when App.VersionUpdateDebug is true and minVersionCode is at
     * least 90, and clears the flag first so later calls skip it; synchronized keeps that test and
     * clear together across threads. Download opens UrlHelper.AndroidDownloadUrl. When
     * needForceQuite is true, both buttons end the process with System.exit(0), and the dialog
     * cannot be dismissed with back or an outside touch.
     */
    private synchronized void appExit(final int minVersionCode, final boolean needForceQuite, final String changelog) {

        if (App.VersionUpdateDebug && 90 <= minVersionCode) {
            App.VersionUpdateDebug = false;

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new IOSAlertDialog(getTabActivity()).builder().setTitle(getString(R.string.ALERT_APP_VERSION_TOO_LOW)).setMsg(changelog, false).setPositiveButton(getString(R.string.BUTTON_DOWNLOAD), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Uri uri = Uri.parse(UrlHelper.AndroidDownloadUrl);
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(intent);
                            if (needForceQuite) {
                                System.exit(0);
                            }
                        }
                    }).setNegativeButton(getString(R.string.BUTTON_CLOSE), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (needForceQuite) {
                                System.exit(0);
                            }
                        }
                    }).setCancelable(false).setCanceledOnTouchOutside(false).show();
                }
            });

        }
    }

    /**
     * onEventMainThread runs on the UI thread, so messages are shown directly. Result 0 shows
     * success, 1 shows failure and 2 shows a network error; any other value shows nothing.
     */
    public void onEventMainThread(SyncToWeiboEvent syncToWeiboEvent) {
        switch (syncToWeiboEvent.shareResultType) {
            case 0:
                AppMessage.makeSuccessText(HomeTabActivity.this, getApplicationContext().getString(R.string.TEXT_SHARE_SUCCESS)).show();
                break;
            case 1:
                AppMessage.makeAlertText(HomeTabActivity.this, getApplicationContext().getString(R.string.TEXT_SHARE_FAILED)).show();
                break;
            case 2: //网络异常
                AppMessage.makeAlertText(HomeTabActivity.this, getApplicationContext().getString(R.string.ALERT_NETWORK_ERROR)).show();
                break;
        }
    }

    /**
     * Runs on the UI thread after login. It reselects following sub-page 0, refreshes the
     * notification count and lists, restarts the paged following fetch from cursor 0 and refetches
     * trends. It then reports the push token (from MiPushClient on MIUI, otherwise from
     * XGPushConfig), uploads contacts with the current country code and loads the user's history
     * tags.
     */
    public void onEventMainThread(LoginMessageEvent loginMessageEvent) {
        //登录完再拉一次following
        setTabSelection(FollowingIndex, 0);
        EventBus.getDefault().post(new RefreshNotificationMessageCountEvent());
        EventBus.getDefault().post(new RefreshNotificationMessageEvent("net_type", "all"));
        EventBus.getDefault().post(new RefreshNotificationMessageEvent("net_type", "comment"));
        EventBus.getDefault().post(new RefreshNotificationMessageEvent("net_type", "like"));
        EventBus.getDefault().post(new RefreshNotificationMessageEvent("net_type", "fork"));
        EventBus.getDefault().post(new RefreshNotificationMessageEvent("net_type", "follow"));
        EventBus.getDefault().post(new BatchUserFollowingEvent(true));
        AddonManager.retrieveNewTrends();
        //上传push token
        App.updatePushNotificationSetting(App.isMIUI() ? MiPushClient.getRegId(getTabActivity()) : XGPushConfig.getToken(getTabActivity()));
        //上传通讯录
        AddressBookManager addressBookManager = new AddressBookManager();
        addressBookManager.uploadAddressBookWithDefaultRegion(getContentResolver(), LocaleUtil.getCurrentCountryCode());
        //获取用户标签
        TagController.getUserHistoryTag(null);
    }

    /**
     * A plain onEvent, so it runs on the posting thread; it sends the enabled settings map with
     * the token saved under "xg_old_token".
     */
    public void onEvent(LogoutMessageEvent logoutMessageEvent) {
        //上传push token
        String oldToken = SharedPrefUtil.getAppInfoString("xg_old_token");
        UserController.updatePushNotificationSetting(PushNotificationParams.getParams(PushNotificationParams.getSettingsEnableMap(), oldToken, true), null);
    }

    //Notification
    public void onEvent(RefreshNotificationMessageEvent refreshNotificationMessageEvent) {
        // Only "net_type" events lead to a fetch here, and only until the notification fragment
        // exists; after that this handler ignores every event.
        if (refreshNotificationMessageEvent.getRefreshType().equals("net_type") && mNotificationTabFragment == null) {
            UserController.getNotifications(refreshNotificationMessageEvent.getNotificationType(), 0, 0, true, getTabActivity(), null);
        }
    }

    /**
     * Pages through the user's following list 200 at a time. A first-init event restarts at cursor
     * 0, and each success stores the returned cursor and, unless isAllDone, sends HandlerBatchUser
     * so mHandler posts the next page's event. The chain stops when a page reports done, when no
     * user is logged in, or when a request ends without a success callback.
     */
    public void onEvent(BatchUserFollowingEvent batchUserFollowingEvent) {
        if (batchUserFollowingEvent.isFirstInit()) {
            mCursorId = 0;
        }
        if (App.isLogin()) {
            UserController.getBatchUserFollowing(GlobalHelper.getUserScreenName(), mCursorId, false, 200, new IControllerCallback<List<UserCardEntity>>() {
                @Override
                public void success(List<UserCardEntity> userCardEntityList, String jsonContent, long cursorId, boolean isAllDone) {
                    mCursorId = cursorId;
                    if (!isAllDone) {
                        mHandler.sendEmptyMessage(HandlerBatchUser);
                    }
                }
            });
        }
    }

    /**
     * The only path for switching tabs. It resets every tab's look, hides all existing fragments
     * in one transaction, then marks the chosen tab and either adds its fragment on first use or
     * shows it again. commitAllowingStateLoss commits even after the state has been saved, without
     * throwing. An index outside 0 to 3 leaves every tab cleared and no fragment shown.
     */
    private void setTabSelection(int index, int subIndex) {
        clearSelection();
        hideFragments();

        switch (index) {
            case FollowingIndex:
                mCurrentTabIndex = FollowingIndex;
                tab_text_tvs[FollowingIndex].setTextColor(getResources().getColor(R.color.colorTrueblack));
                tab_icon_ivs[FollowingIndex].setImageBitmap(BitmapUtil.getBitmapFromResource(getResources(), R.drawable.tab_29_follow_active));
                if (mFollowingTabFragment == null) {
                    mFollowingTabFragment = new FollowingTabFragment();
                    // subIndex is set before the add, so the new fragment starts on the requested
                    // page.
                    mFollowingTabFragment.setCurrentItem(subIndex);
                    getSupportFragmentManager().beginTransaction().add(R.id.content_framelayout, mFollowingTabFragment).commitAllowingStateLoss();
                } else {
                    mFollowingTabFragment.setCurrentItem(subIndex);
                    // Posted only when returning to an existing following fragment; a newly
                    // created one gets no such event here.
                    EventBus.getDefault().post(new StickersRecommendEvent());
                    getSupportFragmentManager().beginTransaction().show(mFollowingTabFragment).commitAllowingStateLoss();
                }
                break;
            case ExploreIndex:
                mCurrentTabIndex = ExploreIndex;
                tab_text_tvs[ExploreIndex].setTextColor(getResources().getColor(R.color.colorTrueblack));
                tab_icon_ivs[ExploreIndex].setImageBitmap(BitmapUtil.getBitmapFromResource(getResources(), R.drawable.tab_29_discovery_active));
                if (mExploreTabFragment == null) {
                    mExploreTabFragment = new ExploreTabFragment();
                    getSupportFragmentManager().beginTransaction().add(R.id.content_framelayout, mExploreTabFragment).commitAllowingStateLoss();
                } else {
                    //用户点击到本页面时，都要执行一次，底部coverlist去一下
                    mExploreTabFragment.recentActionGoToFirst();
                    getSupportFragmentManager().beginTransaction().show(mExploreTabFragment).commitAllowingStateLoss();
                }
                break;
            case NotificationIndex:
                mCurrentTabIndex = NotificationIndex;
                // Opening notifications clears both the unread flag and the stored unread count,
                // so the next clearSelection shows the plain icon.
                SharedPrefUtil.setAppInfoBoolean("notification_unread_status", false);
                SharedPrefUtil.setUserInfoToInt("notification_unread_count", 0);
                tab_text_tvs[NotificationIndex].setTextColor(getResources().getColor(R.color.colorTrueblack));
                tab_icon_ivs[NotificationIndex].setImageBitmap(BitmapUtil.getBitmapFromResource(getResources(), R.drawable.tab_29_alerts_active));
                if (mNotificationTabFragment == null) {
                    mNotificationTabFragment = new NotificationTabFragment();
                    mNotificationTabFragment.setCurrentItem(subIndex);
                    getSupportFragmentManager().beginTransaction().add(R.id.content_framelayout, mNotificationTabFragment).commitAllowingStateLoss();
                } else {
                    mNotificationTabFragment.setCurrentItem(subIndex);
                    getSupportFragmentManager().beginTransaction().show(mNotificationTabFragment).commitAllowingStateLoss();
                }
                break;
            case MeIndex:
                mCurrentTabIndex = MeIndex;
                tab_text_tvs[MeIndex].setTextColor(getResources().getColor(R.color.colorTrueblack));
                tab_icon_ivs[MeIndex].setImageBitmap(BitmapUtil.getBitmapFromResource(getResources(), R.drawable.tab_29_me_active));
                if (mMeTabFragment == null) {
                    // The Me fragment gets the current screen name when it is created; later
                    // selections update the name and call clickTabVolleyNetUserShow, so a user
                    // change after login is picked up.
                    mMeTabFragment = new MeTabFragment(true, GlobalHelper.getUserScreenName());
                    getSupportFragmentManager().beginTransaction().add(R.id.content_framelayout, mMeTabFragment).commitAllowingStateLoss();
                } else {
                    mMeTabFragment.setScreenName(GlobalHelper.getUserScreenName());
                    mMeTabFragment.clickTabVolleyNetUserShow();
                    getSupportFragmentManager().beginTransaction().show(mMeTabFragment).commitAllowingStateLoss();
                }
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must match: request 1001 with result 1002 reopens following sub-page 0, while
        // request 2001 with result 1002 does nothing.
        if (requestCode == FollowingRequestCode && resultCode == FollowingResultCode) {
            setTabSelection(FollowingIndex, 0);
        } else if (requestCode == ExploreRequestCode && resultCode == ExploreResultCode) {
            setTabSelection(ExploreIndex, NoSubIndex);
        }
    }

    /**
     * Resets every tab to its inactive look. The notification icon keeps the red-dot image while
     * the unread flag is set; for a logged-out user the flag is cleared first, so no dot shows.
     */
    private void clearSelection() {

        if (!App.isLogin()) {
            SharedPrefUtil.setAppInfoBoolean("notification_unread_status", false);
        }

        tab_icon_ivs[FollowingIndex].setImageBitmap(BitmapUtil.getBitmapFromResource(getResources(), R.drawable.tab_29_follow_inactive));

        tab_icon_ivs[ExploreIndex].setImageBitmap(BitmapUtil.getBitmapFromResource(getResources(), R.drawable.tab_29_discovery_inactive));

        if (SharedPrefUtil.getAppInfoBoolean("notification_unread_status")) {
            tab_icon_ivs[NotificationIndex].setImageBitmap(BitmapUtil.getBitmapFromResource(getResources(), R.drawable.tab_29_alerts_new));
        } else {
            tab_icon_ivs[NotificationIndex].setImageBitmap(BitmapUtil.getBitmapFromResource(getResources(), R.drawable.tab_29_alerts_inactive));
        }

        tab_icon_ivs[MeIndex].setImageBitmap(BitmapUtil.getBitmapFromResource(getResources(), R.drawable.tab_29_me_inactive));

        // 4 is the length of the tab arrays.
        for (int i = 0; i < 4; ++i) {
            tab_layout_rls[i].setBackgroundColor(getResources().getColor(R.color.colorTransparent));
            tab_text_tvs[i].setTextColor(getResources().getColor(R.color.colorGray));
        }

    }

    /**
     * Hides every fragment created so far in one transaction; setTabSelection then commits a
     * second transaction to show or add the chosen one, and the two run in commit order.
     */
    private void hideFragments() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (mFollowingTabFragment != null) {
            transaction.hide(mFollowingTabFragment);
        }
        if (mExploreTabFragment != null) {
            transaction.hide(mExploreTabFragment);
        }
        if (mNotificationTabFragment != null) {
            transaction.hide(mNotificationTabFragment);
        }
        if (mMeTabFragment != null) {
            transaction.hide(mMeTabFragment);
        }
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        // Back sends the task to the background instead of finishing this activity; with false,
        // Android does this only when the activity is the root of its task.
        moveTaskToBack(false);
    }

}
