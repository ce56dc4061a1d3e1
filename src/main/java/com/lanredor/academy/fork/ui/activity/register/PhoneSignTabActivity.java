/*
 * Hosts a two-page sign-up/sign-in pager and three social sign-in buttons. onCreate runs
 * getIntentData, setContentView, initializeData and initializeViews in that order, because the
 * views must be bound before they are styled and the fragments built before the adapter is
 * attached. A social button disables itself, shows the spinner and asks ShareSDK for the user's
 * profile, then sends the token and id through RegisterController. On success it stores the user,
 * posts login events and finishes. On the platform's not-registered error code it opens a
 * profile-completion screen seeded from the profile map. The flow's outcomes send
 * HandlerLoadingStop to mHandler, which hides the spinner and re-enables the buttons.
 */
package com.lanredor.academy.fork.ui.activity.register;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.android.volley.VolleyError;
import com.lanredor.academy.fork.App;
import com.lanredor.academy.fork.R;
import com.lanredor.academy.fork.bean.error.ErrorBean;
import com.lanredor.academy.fork.bean.sign.SignResponseUserBean;
import com.lanredor.academy.fork.controller.RegisterController;
import com.lanredor.academy.fork.custom.AMediumButton;
import com.lanredor.academy.fork.custom.ARegularTextView;
import com.lanredor.academy.fork.http.params.RegisterParams;
import com.lanredor.academy.fork.support.callbacks.IControllerCallback;
import com.lanredor.academy.fork.support.debug.LogUtil;
import com.lanredor.academy.fork.support.error.ErrorMsgUtil;
import com.lanredor.academy.fork.support.events.BatchUserFollowingEvent;
import com.lanredor.academy.fork.support.events.FinishActivityMessageEvent;
import com.lanredor.academy.fork.support.events.LoginMessageEvent;
import com.lanredor.academy.fork.support.global.Constants;
import com.lanredor.academy.fork.support.utils.ColorFilterUtil;
import com.lanredor.academy.fork.support.utils.FontsUtil;
import com.lanredor.academy.fork.support.utils.InputMethodManagerUtil;
import com.lanredor.academy.fork.support.utils.IntentUtil;
import com.lanredor.academy.fork.support.utils.SharedPrefUtil;
import com.lanredor.academy.fork.support.utils.TextUtil;
import com.lanredor.academy.fork.support.utils.UmengAnalyticsutil;
import com.lanredor.academy.fork.support.utils.ViewUtil;
import com.lanredor.academy.fork.ui.adapter.viewpager.SignAdapter;
import com.lanredor.academy.fork.ui.fragment.sign.PhoneSignInFragment;
import com.lanredor.academy.fork.ui.fragment.sign.PhoneSignUpFragment;
import com.lanredor.academy.fork.widgets.AppMessage.AppMessage;
import com.lanredor.academy.fork.widgets.CircularProgressBar.CircularProgressBar;
import com.lanredor.academy.fork.widgets.PagerSlidingTab.PagerSlidingBottomImageTabStrip;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PhoneSignTabActivity extends FragmentActivity {
    /**
     * Page indexes follow the order in which initializeData adds the fragments: sign-up at 0,
     * sign-in at 1.
     */
    public static final int PhoneSignUpItem = 0;//注册页标记
    public static final int PhoneSignInItem = 1;
    /**
     * The only message code mHandler handles.
     */
    private static final int HandlerLoadingStop = 257;
    PhoneSignUpFragment mPhoneSignUpFragment;
    PhoneSignInFragment mPhoneSignInFragment;
    /**
     * Flipped on the first onPageScrolled call so the offscreen limit is applied only once.
     */
    boolean isSetOffscreenPageLimit;
    int OffscreenPageLimit = 1;
    protected Bundle mSavedInstanceState;
    @InjectView(R.id.back_iv)
    ImageView back_iv;
    @InjectView(R.id.framelayout_tab_psbit)
    PagerSlidingBottomImageTabStrip framelayout_tab_psbit;
    @InjectView(R.id.framelayout_viewpager)
    ViewPager framelayout_viewpager;
    @InjectView(R.id.loading_cpb)
    CircularProgressBar loading_cpb;

    @InjectView(R.id.or_other_social_sign_artv)
    ARegularTextView or_other_social_sign_artv;
    @InjectView(R.id.wechat_ambtn)
    AMediumButton wechat_ambtn;
    @InjectView(R.id.weibo_ambtn)
    AMediumButton weibo_ambtn;
    @InjectView(R.id.qq_ambtn)
    AMediumButton qq_ambtn;
    @InjectView(R.id.yelloe_view)
    View yelloe_view;
    protected List<Fragment> mFragmentList;
    protected PagerAdapter mPagerAdapter;
    /**
     * Gates setNavVisible. It is set just before the profile-completion screen opens and cleared
     * in onKeyDownBack.
     */
    private boolean isHideNavBack = false;
    /**
     * Read from the intent's "bundle" extra. It decides whether yelloe_view is shown.
     */
    private boolean isShowYellow = false;

    /**
     * On return from another screen, shows the tab strip and back icon again if isHideNavBack is
     * set. It also clears and reapplies the white filter on the back icon.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        setNavVisible(View.VISIBLE);
        ColorFilterUtil.drawableClearColorFilter(back_iv);
        ColorFilterUtil.setDrawableColorFilterWhite(back_iv);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any ShareSDK.getPlatform call below. It is paired with stopSDK in
        // onDestroy.
        ShareSDK.initSDK(this);
        mSavedInstanceState = savedInstanceState;
        getIntentData();
        setContentView();
        initializeData();
        initializeViews();
    }

    /**
     * Leaves isShowYellow false when there is no intent, no "bundle" extra or no "show_yellow"
     * key.
     */
    protected void getIntentData() {
        Intent intent = getIntent();
        if (TextUtil.isValidate(intent)) {
            Bundle bundle = intent.getBundleExtra("bundle");
            if (TextUtil.isValidate(bundle)) {
                isShowYellow = bundle.getBoolean("show_yellow");
            }
        }
    }

    /**
     * Injection has to follow layout inflation or the lookups fail. Registering on the event bus
     * here is what lets onEventMainThread receive FinishActivityMessageEvent until onDestroy
     * unregisters it.
     */
    protected void setContentView() {
        setContentView(R.layout.activity_phone_sign);
        ButterKnife.inject(this);
        App.RegisterEventBus(this);
        ViewUtil.setTabsStyle(framelayout_tab_psbit);
        ViewUtil.setToolBarViewTopMargin(yelloe_view);
    }

    /**
     * Expects to run once. The null checks keep any existing fragments and adapter, but the two
     * add calls run every time.
     */
    protected void initializeData() {
        if (TextUtil.isNull(mPhoneSignUpFragment))
            mPhoneSignUpFragment = PhoneSignUpFragment.newInstance("from_phone_sign_up");
        if (TextUtil.isNull(mPhoneSignInFragment))
            mPhoneSignInFragment = PhoneSignInFragment.getInstance();
        if (TextUtil.isNull(mFragmentList)) mFragmentList = new ArrayList<>();
        mFragmentList.add(mPhoneSignUpFragment);
        mFragmentList.add(mPhoneSignInFragment);
        if (TextUtil.isNull(mPagerAdapter))
            mPagerAdapter = new SignAdapter(getSupportFragmentManager(), mFragmentList);

    }

    /**
     * The WeChat button is hidden when the stored "wechat_install" flag is false.
     */
    protected void initializeViews() {
        boolean WeChatInstall = SharedPrefUtil.getAppInfoBoolean("wechat_install");
        SharedPrefUtil.getAppInfoBoolean("qq_install");
        if (!WeChatInstall) {
            wechat_ambtn.setVisibility(View.GONE);
        }
        // The QQ button is hidden whatever its stored flag holds.
        qq_ambtn.setVisibility(View.GONE);
        FontsUtil.applyAMediumFont(getActivity(), weibo_ambtn);
        FontsUtil.applyAMediumFont(getActivity(), wechat_ambtn);
        FontsUtil.applyAMediumFont(getActivity(), qq_ambtn);
        FontsUtil.applyARegularFont(getActivity(), or_other_social_sign_artv);
        ColorFilterUtil.setDrawableColorFilterWhite(back_iv);
        ColorFilterUtil.setDrawableColorFilter(weibo_ambtn, -10641372, Color.WHITE);
        ColorFilterUtil.setDrawableColorFilter(wechat_ambtn, -10641372, Color.WHITE);
        ColorFilterUtil.setDrawableColorFilter(qq_ambtn, -10769951, Color.WHITE);
        // Gives the back icon a visual response while it is touched.
        back_iv.setOnTouchListener(ColorFilterUtil.TouchFocusChange());
        if (isShowYellow) {
            yelloe_view.setVisibility(View.VISIBLE);
        } else {
            yelloe_view.setVisibility(View.GONE);
        }
        framelayout_viewpager.setAdapter(mPagerAdapter);
        framelayout_tab_psbit.setViewPager(framelayout_viewpager);
        // Wires the page-change behaviour: applying the offscreen limit once, setting the tab
        // typeface, notifying the fragment being left and hiding the keyboard.
        framelayout_tab_psbit.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // With two pages, a limit of 1 keeps both fragments alive while the user swipes
                // between them.
                if (!isSetOffscreenPageLimit) {
                    framelayout_viewpager.setOffscreenPageLimit(OffscreenPageLimit);
                    isSetOffscreenPageLimit = true;
                }

            }

            @Override
            public void onPageSelected(int position) {
                framelayout_tab_psbit.setTabTypeface(position, FontsUtil.setAMediumTypeFace());
                // The fragment being left is notified. Moving from page 0 to page 1 calls
                // mPhoneSignUpFragment.sendNoticeEvent, and moving back calls it on the sign-in
                // fragment.
                if (position == PhoneSignInItem && mPhoneSignUpFragment != null) {
                    mPhoneSignUpFragment.sendNoticeEvent();
                } else if (position == PhoneSignUpItem && mPhoneSignInFragment != null) {
                    mPhoneSignInFragment.sendNoticeEvent();
                }
                // The keyboard is hidden 200 ms after the page changes, using a new handler on the
                // main thread each time.
                Handler mHander = new Handler();
                mHander.postDelayed(() -> InputMethodManagerUtil.hideSoftInput(getActivity()), 200);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

        });

    }

    @OnClick(R.id.back_iv)
    void back_iv_click(View view) {
        // false means the activity finishes without setting the 1002 result.
        onKeyDownBack(false);
    }

    @OnClick(R.id.wechat_ambtn)
    void wechat_ambtn_click(View view) {
        // Taps are ignored while a flow is running, because the authorize method disables the
        // button until HandlerLoadingStop re-enables it.
        if (wechat_ambtn.isEnabled()) {
            weChatAuthorize();
        }
    }

    @OnClick(R.id.weibo_ambtn)
    void weibo_ambtn_click(View view) {
        if (weibo_ambtn.isEnabled()) {
            weiboAuthorize();
        }
    }

    @OnClick(R.id.qq_ambtn)
    void qq_ambtn_click(View view) {
        if (qq_ambtn.isEnabled()) {
            qqAuthorize();
        }
    }

    /**
     * Starts WeChat authorization. The token and the map's "openid" go on to
     * weChatSignInWithUnionid. A missing token, map or openid, and any error, stop the spinner and
     * show the WeChat alert.
     */
    private void weChatAuthorize() {
        wechat_ambtn.setEnabled(false);
        loading_cpb.setVisibility(View.VISIBLE);
        Platform wechat = ShareSDK.getPlatform(getActivity(), Wechat.NAME);
        wechat.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                // The work is posted to the main looper, so views and toasts are touched on the UI
                // thread whichever thread delivers the callback.
                new Handler(Looper.getMainLooper()).post(() -> {
                    String weixin_access_token = platform.getDb().getToken();
                    if (weixin_access_token != null && hashMap != null && hashMap.containsKey("openid")) {
                        String weixin_openid = (String) hashMap.get("openid");
                        weChatSignInWithUnionid(weixin_access_token, weixin_openid, hashMap);
                    } else {
                        mHandler.sendEmptyMessage(HandlerLoadingStop);
                        AppMessage.makeAlertText(getActivity(), getString(R.string.ALERT_WECHAT_VERIFY_FAILED)).show();
                    }
                });

            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                new Handler(Looper.getMainLooper()).post(() -> {
                    mHandler.sendEmptyMessage(HandlerLoadingStop);
                    AppMessage.makeAlertText(getActivity(), getString(R.string.ALERT_WECHAT_VERIFY_FAILED)).show();
                });

            }

            @Override
            public void onCancel(Platform platform, int i) {
                // No post is needed here, since mHandler already handles its messages on the main
                // thread.
                mHandler.sendEmptyMessage(HandlerLoadingStop);
            }
        });
        wechat.removeAccount(true);//删除授权信息，获取用户信息显示界面
        // showUser(null) requests the authorized account's own profile. Its fields arrive as the
        // map in onComplete.
        wechat.showUser(null);
    }

    /**
     * Same shape as weChatAuthorize, but the token and the map's "id" go to weiboSignInWithId.
     * Failures show the phone-number alert string.
     */
    public void weiboAuthorize() {
        weibo_ambtn.setEnabled(false);
        loading_cpb.setVisibility(View.VISIBLE);
        final Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
        //using webview
        weibo.SSOSetting(false);
        weibo.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> res) {
                new Handler(Looper.getMainLooper()).post(() -> {
                    String access_token = platform.getDb().getToken();
                    // The id is read with toString, so a non-string value in the map is accepted.
                    if (access_token != null && res != null && res.containsKey("id")) {
                        String id = res.get("id").toString();
                        System.out.println(res);
                        weiboSignInWithId(access_token, id, res);
                    } else {
                        mHandler.sendEmptyMessage(HandlerLoadingStop);
                        AppMessage.makeAlertText(getActivity(), getString(R.string.ALERT_PHONE_NUMBER_VERIFY_FAILED)).show();
                    }
                });

            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                new Handler(Looper.getMainLooper()).post(() -> {
                    mHandler.sendEmptyMessage(HandlerLoadingStop);
                    AppMessage.makeAlertText(getActivity(), getString(R.string.ALERT_PHONE_NUMBER_VERIFY_FAILED)).show();
                });
            }

            @Override
            public void onCancel(Platform platform, int i) {
                new Handler(Looper.getMainLooper()).post(() -> {
                    mHandler.sendEmptyMessage(HandlerLoadingStop);
                });

            }
        });
        weibo.removeAccount(true);//删除授权信息，获取用户信息显示界面
        weibo.showUser(null);

    }

    /**
     * Only the token and id are sent to the server. The profile map info is used only when the
     * server reports that the account is not registered.
     */
    final void weiboSignInWithId(String access_token, String id, HashMap<String, Object> info) {
        RegisterController.weiboSignIn(RegisterParams.getWeiboSignInParams(access_token, id), new IControllerCallback<SignResponseUserBean>() {
            @Override
            public void success(SignResponseUserBean bean, String response, long cursor, boolean isSuccess) {
                new Handler(Looper.getMainLooper()).post(() -> {
                    if (TextUtil.isValidate(bean)) {
                        //保存用户信息
                        SharedPrefUtil.setAppInfoBoolean("is_weibo_login", true);
                        RegisterController.saveGlobalInfo(bean);
                        UmengAnalyticsutil.onProfileSignIn("weibo", bean.screen_name);
                        EventBus.getDefault().post(new LoginMessageEvent());
                        EventBus.getDefault().post(new BatchUserFollowingEvent(true));
                        onKeyDownBack(true);
                    }
                });
                // Sent whether or not the bean is valid. With an invalid bean the spinner stops
                // and the activity stays open.
                mHandler.sendEmptyMessage(HandlerLoadingStop);
            }

            @Override
            public void error(ErrorBean bean) {
                super.error(bean);
                LogUtil.e("WEIBO", "" + bean.error_code);
                // The not-registered code sends the user to complete a profile instead of showing
                // an error.
                if (bean.error_code == Constants.weibo_not_register_code_59) {
                    new Handler(Looper.getMainLooper()).post(() -> {
                        String weiboGender = info.get("gender").toString();
                        String weiboScreenName = info.get("name").toString();
                        String weiboAvatar = info.get("avatar_hd").toString();
                        String weiboId = info.get("id").toString();
                        int gender;
                        // Gender code mapping: "m" or "M" gives 1, "f" or "F" gives 0, and
                        // anything else gives 2.
                        if (weiboGender.equalsIgnoreCase("m")) {
                            gender = 1;
                        } else if (weiboGender.equalsIgnoreCase("f")) {
                            gender = 0;
                        } else {
                            gender = 2;
                        }
                        // Names longer than 10 characters are cut to their first 9. A 12-character
                        // name keeps 9 characters, a 10-character name is kept whole, and an
                        // invalid name becomes "".
                        if (TextUtil.isValidate(weiboScreenName)) {
                            if (weiboScreenName.length() > 10)
                                weiboScreenName = weiboScreenName.substring(0, 9);
                        } else {
                            weiboScreenName = "";
                        }
                        // Set before the next screen opens, so the following onPause hides the tab
                        // strip and back icon and onRestart shows them again.
                        setIsHideNavBack(true);
                        IntentUtil.toSupplementProfileActivity(getActivity(), weiboScreenName, weiboId, weiboAvatar, gender, access_token, id, info, "from_weibo");
                        setNavVisible(View.VISIBLE);
                    });
                } else {
                    // Any other error code shows the generic network error tip.
                    ErrorMsgUtil.NetErrorTip(getActivity(), bean);
                }
                mHandler.sendEmptyMessage(HandlerLoadingStop);

            }

            @Override
            public void failure(VolleyError volleyError) {
                super.failure(volleyError);
                mHandler.sendEmptyMessage(HandlerLoadingStop);
                ErrorMsgUtil.NetErrorTip(getActivity());
            }
        });

    }

    /**
     * Unlike the other two flows, the QQ user id comes from the platform's stored data rather than
     * from the profile map.
     */
    private void qqAuthorize() {
        qq_ambtn.setEnabled(false);
        loading_cpb.setVisibility(View.VISIBLE);
        final Platform qq = ShareSDK.getPlatform(getActivity(), QQ.NAME);
        qq.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                new Handler(Looper.getMainLooper()).post(() -> {
                    String qq_access_token = platform.getDb().getToken();
                    String qq_id = platform.getDb().getUserId();
                    // The token, the map and the id must all be non-null before the server is
                    // called.
                    if (qq_access_token != null && hashMap != null && qq_id != null) {
                        qqSignInWithqq_id(qq_access_token, qq_id, hashMap);
                    } else {
                        mHandler.sendEmptyMessage(HandlerLoadingStop);
                        AppMessage.makeAlertText(getActivity(), getString(R.string.ALERT_PHONE_NUMBER_VERIFY_FAILED)).show();
                    }
                });

            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                new Handler(Looper.getMainLooper()).post(() -> {
                    mHandler.sendEmptyMessage(HandlerLoadingStop);
                    AppMessage.makeAlertText(getActivity(), getString(R.string.ALERT_PHONE_NUMBER_VERIFY_FAILED)).show();
                });

            }

            @Override
            public void onCancel(Platform platform, int i) {
                mHandler.sendEmptyMessage(HandlerLoadingStop);

            }
        });
        qq.removeAccount(true);//删除授权信息，获取用户信息显示界面
        qq.showUser(null);

    }

    /**
     * Created with the no-argument constructor during activity construction, so it is bound to the
     * main looper. It re-enables all three buttons, including any that are hidden or were never
     * used.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HandlerLoadingStop:
                    loading_cpb.setVisibility(View.GONE);
                    wechat_ambtn.setEnabled(true);
                    weibo_ambtn.setEnabled(true);
                    qq_ambtn.setEnabled(true);
                    break;
            }
        }
    };

    public void qqSignInWithqq_id(String qq_access_token, String qq_id, Map<String, Object> info) {
        // The id goes first and the token second here, the reverse of the weibo parameter order.
        RegisterController.qqSignIn(RegisterParams.getQQSignInParams(qq_id, qq_access_token), new IControllerCallback<SignResponseUserBean>() {
            @Override
            public void success(SignResponseUserBean bean, String response, long cursor, boolean isSuccess) {
                new Handler(Looper.getMainLooper()).post(() -> {
                    if (TextUtil.isValidate(bean)) {
                        //保存用户信息
                        SharedPrefUtil.setAppInfoBoolean("is_qq_login", true);
                        RegisterController.saveGlobalInfo(bean);
                        UmengAnalyticsutil.onProfileSignIn("qq", bean.screen_name);
                        EventBus.getDefault().post(new LoginMessageEvent());
                        EventBus.getDefault().post(new BatchUserFollowingEvent(true));
                        onKeyDownBack(true);
                    }
                });
                mHandler.sendEmptyMessage(HandlerLoadingStop);
            }

            @Override
            public void error(ErrorBean bean) {
                super.error(bean);
                // The QQ not-registered code opens profile completion with the nickname, avatar
                // and mapped gender.
                if (bean.error_code == Constants.qq_not_register_code_61) {
                    new Handler(Looper.getMainLooper()).post(() -> {
                        String qqGender = (String) info.get("gender");
                        String qqScreenName = info.get("nickname").toString();
                        String qqAvatar = info.get("figureurl_qq_2").toString();
                        int gender;
                        // "男" maps to 1, "女" maps to 0, and any other string maps to 2.
                        switch (qqGender) {
                            case "男":
                                gender = 1;
                                break;
                            case "女":
                                gender = 0;
                                break;
                            default:
                                gender = 2;
                                break;
                        }
                        if (TextUtil.isValidate(qqScreenName)) {
                            if (qqScreenName.length() > 10)
                                qqScreenName = qqScreenName.substring(0, 9);
                        } else {
                            qqScreenName = "";
                        }
                        setIsHideNavBack(true);
                        // The QQ id is passed both as the profile id and as the account id for the
                        // next screen.
                        IntentUtil.toSupplementProfileActivityFromQQ(getActivity(), qqScreenName, qq_id, qqAvatar, gender, qq_access_token, info, "from_qq");
                        setNavVisible(View.VISIBLE);
                        // Restores the button and hides the spinner inside the posted block as
                        // well as through the message sent below.
                        qq_ambtn.setEnabled(true);
                        loading_cpb.setVisibility(View.GONE);
                    });
                } else {
                    ErrorMsgUtil.NetErrorTip(getActivity(), bean);
                }
                mHandler.sendEmptyMessage(HandlerLoadingStop);
            }

            @Override
            public void failure(VolleyError volleyError) {
                super.failure(volleyError);
                mHandler.sendEmptyMessage(HandlerLoadingStop);
                ErrorMsgUtil.NetErrorTip(getActivity());
            }

        });


    }

    /**
     * Only the map's "unionid" is sent to the server. The token and openid are passed on only when
     * the profile screen has to be opened.
     */
    public void weChatSignInWithUnionid(String weixin_access_token, String weixin_openid, Map<String, Object> info) {
        RegisterController.weixinSignIn(RegisterParams.getWeixinSignInParams(info.get("unionid").toString()), new IControllerCallback<SignResponseUserBean>() {
            @Override
            public void success(SignResponseUserBean bean, String response, long cursor, boolean isSuccess) {
                new Handler(Looper.getMainLooper()).post(() -> {
                    LogUtil.e("s");
                    if (TextUtil.isValidate(bean)) {
                        //保存用户信息
                        SharedPrefUtil.setAppInfoBoolean("is_weixin_login", true);
                        RegisterController.saveGlobalInfo(bean);
                        UmengAnalyticsutil.onProfileSignIn("weixin", bean.screen_name);
                        EventBus.getDefault().post(new LoginMessageEvent());
                        EventBus.getDefault().post(new BatchUserFollowingEvent(true));
                        onKeyDownBack(true);

                    }
                });
                mHandler.sendEmptyMessage(HandlerLoadingStop);
            }

            @Override
            public void error(ErrorBean bean) {
                super.error(bean);
                if (bean.error_code == Constants.weixin_not_register_code_54) {
                    new Handler(Looper.getMainLooper()).post(() -> {
                        // The "sex" value is cast to int, so the map must hold it as an Integer.
                        int weixinGender = (int) info.get("sex");
                        String weixinScreenName = info.get("nickname").toString();
                        String weixinAvatar = info.get("headimgurl").toString();
                        String weixinUnionid = info.get("unionid").toString();
                        int gender;
                        // 1 maps to 1, 2 maps to 0, and 0 or any other value maps to 2.
                        switch (weixinGender) {
                            case 1:
                                gender = 1;
                                break;
                            case 2:
                                gender = 0;
                                break;
                            case 0:
                                gender = 2;
                                break;
                            default:
                                gender = 2;
                                break;
                        }
                        if (TextUtil.isValidate(weixinScreenName)) {
                            if (weixinScreenName.length() > 10)
                                weixinScreenName = weixinScreenName.substring(0, 9);
                        } else {
                            weixinScreenName = "";
                        }
                        setIsHideNavBack(true);
                        IntentUtil.toSupplementProfileActivity(getActivity(), weixinScreenName, weixinUnionid, weixinAvatar, gender, weixin_access_token, weixin_openid, info, "from_weixin");
                        setNavVisible(View.VISIBLE);
                        wechat_ambtn.setEnabled(false);
                        loading_cpb.setVisibility(View.VISIBLE);

                    });
                } else {
                    ErrorMsgUtil.NetErrorTip(getActivity(), bean);
                }
                mHandler.sendEmptyMessage(HandlerLoadingStop);

            }

            @Override
            public void failure(VolleyError volleyError) {
                super.failure(volleyError);
                mHandler.sendEmptyMessage(HandlerLoadingStop);
                ErrorMsgUtil.NetErrorTip(getActivity());
            }

        });


    }


    /**
     * Finishes only for the "phone_sign_up_path" event, using the same exit animation as
     * onKeyDownBack.
     */
    public void onEventMainThread(FinishActivityMessageEvent event) {
        if (event.getActivityPath().equals("phone_sign_up_path")) {
            finish();
            overridePendingTransition(R.anim.activity_alpha_zoom_in, R.anim.activity_down_out);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the navigation only while isHideNavBack is set, that is, while the
        // profile-completion screen is covering this one.
        setNavVisible(View.GONE);
    }

    /**
     * Does nothing unless isHideNavBack is true. The back icon is looked up by id again instead of
     * through the field.
     */
    public void setNavVisible(int visibility) {
        if (isHideNavBack) {
            framelayout_tab_psbit.setVisibility(visibility);
            findViewById(R.id.back_iv).setVisibility(visibility);

        }
    }


    public void setIsHideNavBack(boolean isHideNavBack) {
        this.isHideNavBack = isHideNavBack;
    }

    @Override
    protected void onDestroy() {
        // Stops ShareSDK and leaves the event bus before the superclass tears the activity down.
        ShareSDK.stopSDK(this);
        App.UnregisterEventBus(this);
        super.onDestroy();
        App.Watch(this);
        ColorFilterUtil.drawableClearColorFilter(back_iv);


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request codes 110 and 120 are forwarded, and each goes to both fragments that
        // exist.
        if (requestCode == 110 || requestCode == 120) {
            if (TextUtil.isValidate(mPhoneSignUpFragment))
                mPhoneSignUpFragment.onActivityResult(requestCode, resultCode, data);
            if (TextUtil.isValidate(mPhoneSignInFragment))
                mPhoneSignInFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Expects PhoneSignUpItem or PhoneSignInItem. The call is skipped if the pager has not been
     * bound.
     */
    public void setCurrentItem(int currentItem) {
        if (TextUtil.isValidate(framelayout_viewpager))
            framelayout_viewpager.setCurrentItem(currentItem);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // The back key finishes through onKeyDownBack. The event still reaches the
                // superclass afterwards.
                onKeyDownBack(false);
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Clears isHideNavBack first, so the pause caused by finish leaves the navigation alone. When
     * isSign is true the caller receives result code 1002.
     */
    public void onKeyDownBack(boolean isSign) {
        setIsHideNavBack(false);
        if (isSign) setResult(1002);
        finish();
        overridePendingTransition(R.anim.activity_alpha_zoom_in, R.anim.activity_down_out);
    }

    /**
     * Returns the activity itself for helpers that take an Activity.
     */
    public Activity getActivity() {
        return this;
    }

}
