/*
 * Screen that checks an SMS code sent to a phone number, then routes the user onward according to
 * where they came from. getIntentData reads the area code, number, token and flags from the
 * "bundle" extra. setContentView binds the views and registers for events, and initializeViews
 * fills in the texts and starts a 60-second countdown driven by delayed messages on mHandler. The
 * next button sends the code to the server through volley_check_code; its result opens the
 * new-password or profile screen, or calls volley_change_phone for social-login and friend-search
 * entries. Resending is only possible once the countdown reaches zero, and after a successful
 * check the title and back arrow are hidden while another screen is on top.
 */
package com.lanredor.academy.fork.ui.activity.register;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.OnTouch;

import cn.smssdk.SMSSDK;

import com.android.volley.VolleyError;
import com.lanredor.academy.fork.App;
import com.lanredor.academy.fork.R;
import com.lanredor.academy.fork.bean.error.AffirmBean;
import com.lanredor.academy.fork.bean.error.ErrorBean;
import com.lanredor.academy.fork.bean.error.ResultBean;
import com.lanredor.academy.fork.bean.sign.SignResponseUserBean;
import com.lanredor.academy.fork.controller.RegisterController;
import com.lanredor.academy.fork.controller.UserController;
import com.lanredor.academy.fork.custom.ARegularButton;
import com.lanredor.academy.fork.custom.ARegularTextView;
import com.lanredor.academy.fork.http.params.RegisterParams;
import com.lanredor.academy.fork.support.callbacks.IControllerCallback;
import com.lanredor.academy.fork.support.error.ErrorMsgUtil;
import com.lanredor.academy.fork.support.events.FinishActivityMessageEvent;
import com.lanredor.academy.fork.support.global.Constants;
import com.lanredor.academy.fork.support.helper.GlobalHelper;
import com.lanredor.academy.fork.support.utils.ColorFilterUtil;
import com.lanredor.academy.fork.support.utils.FontsUtil;
import com.lanredor.academy.fork.support.utils.IntentUtil;
import com.lanredor.academy.fork.support.utils.ListenerUtil;
import com.lanredor.academy.fork.support.utils.SMSUtil;
import com.lanredor.academy.fork.support.utils.SharedPrefUtil;
import com.lanredor.academy.fork.support.utils.SpannedUtil;
import com.lanredor.academy.fork.support.utils.TextUtil;
import com.lanredor.academy.fork.support.utils.ViewUtil;
import com.lanredor.academy.fork.ui.base.AbstractFragmentActivity;
import com.lanredor.academy.fork.widgets.AppMessage.AppMessage;
import com.lanredor.academy.fork.widgets.IOSDialog.IOSAlertDialog;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

public class PhoneVerificationActivity extends AbstractFragmentActivity {

    public static final String TAG = PhoneVerificationActivity.class.getSimpleName();

    /**
     * Bundle keys that getIntentData reads for the area code and phone number.
     */
    public static final String PhoneNumberBundle = "phone_number_bundle";
    public static final String AreaCodeBundle = "area_code_bundle";
    public static final String VerifyCodeBundle = "verify_code_bundle";

    @InjectView(R.id.back_iv)
    ImageView back_iv;

    @InjectView(R.id.activity_root_layout_ll)
    View activity_root_layout_ll;

    @InjectView(R.id.nav_layout_rl)
    View nav_layout_rl;

    @InjectView(R.id.fragment_title_ltv)
    ARegularTextView fragment_title_ltv;

    @InjectView(R.id.yelloe_view)
    View yelloe_view;

    @InjectView(R.id.scroll_view)
    ScrollView scroll_view;

    @InjectView(R.id.send_sms_phone_format_artv)
    ARegularTextView send_sms_phone_format_artv;

    @InjectView(R.id.verify_code_et)
    EditText verify_code_et;

    @InjectView(R.id.loading_pb)
    ProgressBar loading_pb;

    @InjectView(R.id.timer_tv)
    TextView timer_tv;

    @InjectView(R.id.voice_artv)
    ARegularTextView voice_artv;

    @InjectView(R.id.sign_next_arbtn)
    ARegularButton sign_next_arbtn;

    /**
     * Countdown tick length in milliseconds. Each HandlerReloadGetCodeButtonStatus message is
     * posted this long after the previous one, so WAITSECONDS ticks take about a minute.
     */
    private static final long Period = 1000;

    private static final int WAITSECONDS = 60;
    /**
     * Message codes for mHandler: one hides the progress bar, the other advances the resend
     * countdown by one second.
     */
    private static final int HandlerLoadingStop = 1;
    private static final int HandlerReloadGetCodeButtonStatus = 2;

    /**
     * Seconds left before a resend is allowed. It counts down from WAITSECONDS to 0, and only at 0
     * does timer_tv_click send a new code and reset the count.
     */
    private int seconds = WAITSECONDS;

    String mAreaCode;
    String mPhoneNumber;
    String mVerifyCode;
    String mPhoneToken;

    /**
     * Entry-point tag that picks the title, the button text and the route taken after
     * verification. Its default is phone sign-up, but getIntentData overwrites it from the
     * bundle's "activity_from" entry.
     */
    String ActivityFrom = "from_phone_sign_up";
    /**
     * While true, setNavVisible really toggles the title and back arrow. It is set after a
     * successful check and cleared in onKeyDownBack.
     */
    private boolean isHideNavBack;
    private boolean isShowYellow;
    /**
     * Picks whether a resend goes straight to the SMS SDK or through
     * RegisterController.sendVerifySMS.
     */
    private boolean isUseExternalSmsService;

    /**
     * Created on the main thread with the no-argument constructor, so its messages are handled
     * there and may touch views. The network callbacks post HandlerLoadingStop here instead of
     * touching loading_pb directly.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HandlerLoadingStop:
                    loading_pb.setVisibility(View.GONE);
                    break;
                case HandlerReloadGetCodeButtonStatus:
                    reloadGetCodeButtonStatus();
                    break;
            }
        }
    };

    /**
     * Coming back to this screen restores the title and back arrow that onPause may have hidden,
     * and reapplies the white tint to the arrow.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        setNavVisible(View.VISIBLE);
        ColorFilterUtil.setDrawableColorFilterWhite(back_iv);
    }

    @Override
    protected void getIntentData() {
        super.getIntentData();
        Intent intent = getIntent();
        // If the intent or its "bundle" extra fails TextUtil.isValidate, every field keeps its
        // default: the sign-up route, with both flags false.
        if (TextUtil.isValidate(intent)) {
            Bundle bundle = intent.getBundleExtra("bundle");
            if (TextUtil.isValidate(bundle)) {
                ActivityFrom = bundle.getString("activity_from");
                mAreaCode = bundle.getString(AreaCodeBundle);
                mPhoneNumber = bundle.getString(PhoneNumberBundle);
                mPhoneToken = bundle.getString("phone_token");
                isUseExternalSmsService = bundle.getBoolean("use_external_sms_service");
                isShowYellow = bundle.getBoolean("show_yellow");
            }
        }
    }

    @Override
    protected void setContentView() {
        super.setContentView();
        this.setContentView(R.layout.activity_phone_verification);
        // Injection has to come before the lines below, because yelloe_view and
        // activity_root_layout_ll stay null until ButterKnife.inject runs.
        ButterKnife.inject(this);
        App.RegisterEventBus(this);

        // Initialises the SMS SDK, which the resend and voice-call paths call into.
        SMSSDK.initSDK(getActivity(), "YOUR_SMSSDK_APP_KEY", "YOUR_SMSSDK_APP_SECRET");

        ViewUtil.setToolBarViewTopMargin(yelloe_view);
        FontsUtil.applyARegularFont(this, activity_root_layout_ll);
    }

    @Override
    protected void initializeData() {
    }

    @SuppressLint({"SetTextI18n", "StringFormatInvalid"})
    @Override
    protected void initializeViews() {

        ViewUtil.setCursorVisible(verify_code_et, true);

        yelloe_view.setVisibility(View.GONE);
        nav_layout_rl.setBackgroundColor(this.getResources().getColor(R.color.colorTransparent));
        String title;
        // Sign-up and forgotten-password entries get the tab-style title; every other entry,
        // social logins included, gets the text variant.
        if (ActivityFrom.equals("from_phone_sign_up") || ActivityFrom.equals("from_forget_pwd")) {
            title = this.getString(R.string.TAB_SIGN_VALIDATE_PHONE_NUMBER);
        } else {
            title = this.getString(R.string.TEXT_SIGN_VALIDATE_PHONE_NUMBER);
        }
        fragment_title_ltv.setText(title);

        // These four entries finish on this screen by changing the phone number, so the button
        // reads Done instead of Next.
        if (ActivityFrom.equals("from_weixin") || ActivityFrom.equals("from_qq")
                || ActivityFrom.equals("from_weibo") || ActivityFrom.equals("from_search_find_friend")) {
            sign_next_arbtn.setText(getString(R.string.BUTTON_DONE));
        } else {
            sign_next_arbtn.setText(this.getString(R.string.BUTTON_SIGN_NEXT));
        }

        send_sms_phone_format_artv.setText(SpannedUtil.Plus + mAreaCode + SpannedUtil.empty + mPhoneNumber);

        // Shows the full 60 and locks the resend label. The first tick a second later brings it to
        // 59, and reloadGetCodeButtonStatus carries the chain on from there.
        timer_tv.setText(String.format("%1$d" + SpannedUtil.empty + this.getString(R.string.TEXT_SIGN_PHONE_SECONDS), seconds));
        timer_tv.setClickable(false);
        mHandler.sendEmptyMessageDelayed(HandlerReloadGetCodeButtonStatus, Period);

        ColorFilterUtil.setDrawableColorFilterWhite(back_iv);

        back_iv.setOnTouchListener(ColorFilterUtil.TouchFocusChange());

        // After 200 ms the nav bar changes from transparent to translucent black, and the yellow
        // bar appears only if the caller asked for it.
        new Handler().postDelayed(() -> {
            nav_layout_rl.setBackgroundColor(getResources().getColor(R.color.colorTransparentBlack));
            if (isShowYellow)
                yelloe_view.setVisibility(View.VISIBLE);
        }, 200);

        scroll_view.setOnTouchListener(ListenerUtil.getScrollOnTouchListener(getActivity(), null));
    }

    @OnClick(R.id.back_iv)
    void cancel_iv_click(View view) {
        onKeyDownBack();
    }

    @OnClick(R.id.sign_next_arbtn)
    void sign_next_arbtn_click(View view) {
        // Only an empty field is rejected here; any other text, however short, goes to the server.
        mVerifyCode = verify_code_et.getText().toString();

        if (mVerifyCode.length() == 0) {
            AppMessage.makeAlertText(this, this.getString(R.string.ALERT_INCOMPLETE)).show();
        } else {
            // The progress bar shown here is hidden by HandlerLoadingStop from the success, error
            // and failure callbacks of volley_check_code.
            loading_pb.setVisibility(View.VISIBLE);
            volley_check_code();
        }
    }

    @SuppressLint("StringFormatInvalid")
    @OnClick(R.id.timer_tv)
    void timer_tv_click(View view) {

        // The daily cap is checked first, so once the limit is reached nothing is sent, even with
        // the countdown at 0.
        if (SMSUtil.MessageIsTooMuchToday()) {
            AppMessage.makeAlertText(this, this.getString(R.string.ALERT_SIGN_TOO_MANY_SMS)).show();
            return;
        }

        // While seconds is above zero a tap falls through and does nothing; the label is also kept
        // unclickable during the countdown.
        if (seconds == 0) {
            verify_code_et.getText().clear();

            // The SDK path counts the send at once under today's date. The server path counts it
            // only when the reply has status true, so a rejected server send does not use up the
            // daily quota.
            if (isUseExternalSmsService) {
                SMSSDK.getVerificationCode(mAreaCode, mPhoneNumber.trim(), null);
                String today = SMSUtil.getCurrentDate();
                SharedPrefUtil.setSendMessageNumber(today, SharedPrefUtil.getSendMessageNumber(today) + 1);
            } else {
                RegisterController.sendVerifySMS(RegisterParams.getSendVerifySMSParams(mPhoneNumber.trim(), mAreaCode), new IControllerCallback<AffirmBean>() {
                    @Override
                    public void success(AffirmBean affirmBean, String jsonContent, long cursorId, boolean isAllDone) {
                        if (getActivity() != null) {
                            runOnUiThread(() -> {
                                if (affirmBean != null) {
                                    if (affirmBean.status) {
                                        String today = SMSUtil.getCurrentDate();
                                        SharedPrefUtil.setSendMessageNumber(today, SharedPrefUtil.getSendMessageNumber(today) + 1);
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void error(ErrorBean errorBean) {
                        super.error(errorBean);
                        ErrorMsgUtil.NetErrorTip(getActivity(), errorBean);
                    }

                    @Override
                    public void failure(VolleyError volleyError) {
                        super.failure(volleyError);
                        ErrorMsgUtil.NetErrorTip(getActivity());
                    }
                });
            }

            // The countdown restarts whether or not the request succeeds: seconds goes back to 60,
            // the label turns gray regular text again, and the first tick is queued.
            seconds = WAITSECONDS;
            timer_tv.setText(String.format("%1$d" + SpannedUtil.empty + this.getString(R.string.TEXT_SIGN_PHONE_SECONDS), seconds));
            timer_tv.setClickable(false);
            FontsUtil.applyARegularFont(getActivity(), timer_tv);
            timer_tv.setTextColor(getResources().getColor(R.color.colorGray));
            mHandler.sendEmptyMessageDelayed(HandlerReloadGetCodeButtonStatus, Period);
        }
    }

    @OnTouch(R.id.verify_code_et)
    boolean verify_code_et_touch(View v, MotionEvent event) {
        // Only ACTION_UP brings the cursor back. Returning false lets the EditText handle the
        // touch as usual, so focus and the keyboard still work.
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                ViewUtil.setCursorVisible(verify_code_et, true);
                break;
        }
        return false;
    }

    @OnClick(R.id.voice_artv)
    void voice_artv_click(View view) {
        // Asks for confirmation before requesting a voice call through the SMS SDK. This path
        // leaves the daily counter and the countdown alone, and Cancel does nothing.
        String PhoneFormat = SpannedUtil.Plus + mAreaCode + SpannedUtil.empty + mPhoneNumber;
        new IOSAlertDialog(getActivity()).builder()
                .setCancelable(false)
                .setMsg(String.format(this.getString(R.string.ALERT_SIGN_VOICE_CODE_TITLE), PhoneFormat))
                .setPositiveButton(this.getString(R.string.ALERT_BUTTON_CONFIRM), v -> {
                    SMSSDK.getVoiceVerifyCode(mAreaCode, mPhoneNumber.trim());
                    AppMessage.makeSuccessText(getActivity(), this.getString(R.string.ALERT_READY_TO_ANSWER_A_CALL)).show();
                })
                .setNegativeButton(this.getString(R.string.ALERT_BUTTON_CANCEL), v -> {
                }).show();
    }

    /**
     * Sends the number, area code and typed code to the server. The success callback moves to the
     * UI thread and only routes onward when the result flag is true; otherwise it shows the
     * invalid-code alert.
     */
    private void volley_check_code() {
        RegisterController.phoneVerification(RegisterParams.getPhoneVerificationParams(mPhoneNumber, mAreaCode, mVerifyCode), new IControllerCallback<ResultBean>() {
            @Override
            public void success(ResultBean resultBean, String jsonContent, long cursorId, boolean isAllDone) {
                if (getActivity() != null) {
                    runOnUiThread(() -> {
                        if (TextUtil.isValidate(resultBean) && resultBean.result) {
                            // Marks the nav as hideable before leaving, so onPause hides the title
                            // and back arrow while the next screen is on top. The
                            // setNavVisible(VISIBLE) calls below take effect only because this
                            // flag is now true.
                            setIsHideNavBack(true);
                            switch (ActivityFrom) {
                                case "from_weixin":
                                case "from_qq":
                                case "from_weibo":
                                case "from_search_find_friend":
                                    // Social logins and friend search finish by attaching the
                                    // verified number to the account instead of opening another
                                    // screen.
                                    volley_change_phone(true);
                                    break;
                                case "from_forget_pwd": {
                                    IntentUtil.toSettingNewPwdActivity(getActivity(), mAreaCode, mPhoneNumber, mVerifyCode, mPhoneToken);
                                    setNavVisible(View.VISIBLE);
                                }
                                break;
                                default:
                                    IntentUtil.toSupplementProfileActivity(getActivity(), mAreaCode, mPhoneNumber, mVerifyCode, "from_phone_sign_up");
                                    setNavVisible(View.VISIBLE);
                                    break;
                            }
                        } else {
                            AppMessage.makeAlertText(getActivity(), getActivity().getString(R.string.ALERT_SMS_CODE_INVALID)).show();
                        }
                    });
                    // Sent outside the runOnUiThread block; the handler still hides the progress
                    // bar on the main thread.
                    mHandler.sendEmptyMessage(HandlerLoadingStop);
                }
            }

            @Override
            public void error(ErrorBean errorBean) {
                super.error(errorBean);
                mHandler.sendEmptyMessage(HandlerLoadingStop);
                // error code 53: the verification code was rejected
                if (errorBean.error_code == Constants.phone_invalid_format_code_53) {
                    if (getActivity() != null) {
                        runOnUiThread(() -> AppMessage.makeAlertText(getActivity(), getActivity().getString(R.string.ALERT_SMS_CODE_INVALID)).show());
                    }
                } else {
                    // Any other error code gets the generic network error tip instead of the
                    // invalid-code alert.
                    ErrorMsgUtil.NetErrorTip(getActivity(), errorBean);
                }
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
     * Joins the area code and number with no separator, so "86" and "13800000000" become
     * "8613800000000", and sends that with the first flag. On success the returned number is
     * stored globally. Friend search then posts its finish event and closes this screen; every
     * other entry closes the sign-up path and opens the recommended-users screen.
     */
    final void volley_change_phone(boolean first) {
        UserController.changePhone(RegisterParams.getChangePhoneParams(mAreaCode + mPhoneNumber, first), new IControllerCallback<SignResponseUserBean>() {
            @Override
            public void success(SignResponseUserBean signResponseUserBean, String jsonContent, long cursorId, boolean isAllDone) {
                if (getActivity() != null) {
                    runOnUiThread(() -> {
                        if (TextUtil.isValidate(signResponseUserBean)) {
                            GlobalHelper.setUserPhoneNumber(signResponseUserBean.phone_number);
                            if (ActivityFrom.equals("from_search_find_friend")) {
                                EventBus.getDefault().post(new FinishActivityMessageEvent("search_find_friend_path"));
                                onKeyDownBack();
                            } else {
                                // Because this activity is registered for these events, posting
                                // "phone_sign_up_path" also reaches its own onEventMainThread,
                                // which calls onKeyDownBack on it. "search_find_friend_path" does
                                // not, so that branch closes the screen itself.
                                EventBus.getDefault().post(new FinishActivityMessageEvent("phone_sign_up_path"));
                                IntentUtil.toRecommendUserActivity(getActivity(), "from_phone_sign_up");
                                setNavVisible(View.VISIBLE);
                            }
                        }
                    });
                }
            }

            @Override
            public void error(ErrorBean errorBean) {
                super.error(errorBean);
                ErrorMsgUtil.NetErrorTip(getActivity(), errorBean);
            }

            @Override
            public void failure(VolleyError volleyError) {
                super.failure(volleyError);
                ErrorMsgUtil.NetErrorTip(getActivity());
            }
        });
    }

    @SuppressLint("StringFormatInvalid")
    private void reloadGetCodeButtonStatus() {
        // A count of zero means the countdown has already ended, so a stray tick does nothing and
        // schedules no new tick.
        if (seconds == 0) return;

        seconds--;
        timer_tv.setText(String.format("%1$d" + SpannedUtil.empty + this.getString(R.string.TEXT_SIGN_PHONE_SECONDS), seconds));
        timer_tv.setClickable(false);
        FontsUtil.applyARegularFont(getActivity(), timer_tv);
        timer_tv.setTextColor(getResources().getColor(R.color.colorGray));

        // At 30 seconds left the voice-call option appears. It is only ever switched from GONE to
        // VISIBLE, so later countdowns leave it shown.
        if (seconds == 30) {
            if (voice_artv.getVisibility() == View.GONE) {
                voice_artv.setVisibility(View.VISIBLE);
            }
        }

        // At zero the label becomes the clickable resend text in medium black, and the chain
        // stops. Otherwise the next tick is queued, so 60 ticks one second apart bring it to zero.
        if (seconds == 0) {
            timer_tv.setClickable(true);
            timer_tv.setText(this.getString(R.string.BUTTON_SIGN_RE_SEND_VALIDATE_CODE));
            FontsUtil.applyAMediumFont(getActivity(), timer_tv);
            timer_tv.setTextColor(getResources().getColor(R.color.colorBlack));
        } else {
            mHandler.sendEmptyMessageDelayed(HandlerReloadGetCodeButtonStatus, Period);
        }
    }

    /**
     * Closes this screen when the forgotten-password or phone sign-up flow posts its finish event;
     * any other path is ignored.
     */
    public void onEventMainThread(FinishActivityMessageEvent event) {
        if (event.getActivityPath().equals("forget_pwd_path")) {
            onKeyDownBack();
        } else if (event.getActivityPath().equals("phone_sign_up_path")) {
            onKeyDownBack();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the title and back arrow whenever the screen leaves the foreground, but
        // setNavVisible only acts after a successful check.
        setNavVisible(View.GONE);
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }

    public void setNavVisible(int visible) {
        if (isHideNavBack) {
            fragment_title_ltv.setVisibility(visible);
            // findViewById returns the same view that is injected into back_iv.
            findViewById(R.id.back_iv).setVisibility(visible);
        }
    }

    public void setIsHideNavBack(boolean isHide) {
        this.isHideNavBack = isHide;
    }

    @Override
    protected void onDestroy() {
        // Undoes the event registration made in setContentView before the parent teardown runs.
        App.UnregisterEventBus(this);
        super.onDestroy();
    }

    @Override
    protected void onKeyDownBack() {
        // Clears the hide flag first so later setNavVisible calls stop toggling the nav, then
        // hands off to the parent and sets a slide-out-to-the-right exit animation.
        setIsHideNavBack(false);
        super.onKeyDownBack();
        this.overridePendingTransition(R.anim.activity_static, R.anim.push_right_out);
    }

    /**
     * Gives the lambdas and anonymous callbacks this activity without qualifying this.
     */
    public Activity getActivity() {
        return this;
    }
}
