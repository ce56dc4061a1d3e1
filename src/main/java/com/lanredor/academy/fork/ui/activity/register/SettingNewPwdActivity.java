/*
 * Collects a new password and submits it together with the phone number, verification code and
 * token received from the launching screen. The password is checked on every edit and again when
 * focus leaves the field: it needs at least six characters and must also pass PatternUtil's rule.
 * The flag isPasswordValid is shared by the text watcher, check_password and the submit click; it
 * sets the button's opacity and gates the request. On success the returned user is saved, finish
 * and login events are posted on EventBus and the screen closes. On a server or network error the
 * spinner is hidden through mHandler and an alert is shown.
 */
package com.lanredor.academy.fork.ui.activity.register;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.android.volley.VolleyError;
import com.lanredor.academy.fork.R;
import com.lanredor.academy.fork.bean.error.ErrorBean;
import com.lanredor.academy.fork.bean.sign.SignResponseUserBean;
import com.lanredor.academy.fork.controller.RegisterController;
import com.lanredor.academy.fork.controller.UserController;
import com.lanredor.academy.fork.custom.ARegularButton;
import com.lanredor.academy.fork.custom.ARegularTextView;
import com.lanredor.academy.fork.http.params.RegisterParams;
import com.lanredor.academy.fork.support.callbacks.IControllerCallback;
import com.lanredor.academy.fork.support.error.ErrorMsgUtil;
import com.lanredor.academy.fork.support.events.FinishActivityMessageEvent;
import com.lanredor.academy.fork.support.events.LoginMessageEvent;
import com.lanredor.academy.fork.support.global.Constants;
import com.lanredor.academy.fork.support.helper.GlobalHelper;
import com.lanredor.academy.fork.support.utils.ColorFilterUtil;
import com.lanredor.academy.fork.support.utils.FontsUtil;
import com.lanredor.academy.fork.support.utils.ListenerUtil;
import com.lanredor.academy.fork.support.utils.PatternUtil;
import com.lanredor.academy.fork.support.utils.TextUtil;
import com.lanredor.academy.fork.support.utils.ViewUtil;
import com.lanredor.academy.fork.ui.base.AbstractFragmentActivity;
import com.lanredor.academy.fork.widgets.AppMessage.AppMessage;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

public class SettingNewPwdActivity extends AbstractFragmentActivity {

    /**
     * The what-code that tells mHandler to hide loading_pb. The network error callbacks send it.
     */
    private final static int HandlerLoadingStop = 1;

    @InjectView(R.id.activity_root_layout_ll)
    View activity_root_layout_ll;

    @InjectView(R.id.back_iv)
    ImageView back_iv;

    @InjectView(R.id.nav_layout_rl)
    View nav_layout_rl;

    @InjectView(R.id.fragment_title_ltv)
    ARegularTextView fragment_title_ltv;

    @InjectView(R.id.yelloe_view)
    View yelloe_view;

    @InjectView(R.id.scroll_view)
    ScrollView scroll_view;

    @InjectView(R.id.new_pwd_et)
    EditText new_pwd_et;

    @InjectView(R.id.loading_pb)
    ProgressBar loading_pb;

    @InjectView(R.id.sign_down_arbtn)
    ARegularButton sign_down_arbtn;


    /**
     * These four are filled from the launch bundle in getIntentData. They stay null if the intent
     * or bundle is missing, and all four feed the confirm request.
     */
    private String AreaCode;
    private String PhoneNumber;
    private String VerifyCode;
    private String PhoneToken;

    /**
     * The text watcher and check_password write this flag. checkIfCanSubmit and the submit click
     * read it, and the request is sent only while it is true.
     */
    private boolean isPasswordValid = false;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            switch (msg.what) {
                case HandlerLoadingStop:
                    loading_pb.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onRestart() {
        super.onRestart();
        // Re-applies the white tint to the back arrow whenever the activity comes back to the
        // foreground.
        ColorFilterUtil.setDrawableColorFilterWhite(back_iv);
    }

    @Override
    protected void getIntentData() {
        super.getIntentData();
        Intent intent = getIntent();
        // The extras are read only when both the intent and its "bundle" extra pass
        // TextUtil.isValidate; otherwise the phone fields keep their earlier values.
        if (TextUtil.isValidate(intent)) {
            Bundle data = intent.getBundleExtra("bundle");
            if (TextUtil.isValidate(data)) {
                AreaCode = data.getString("area_code_bundle");
                PhoneNumber = data.getString("phone_number_bundle");
                PhoneToken = data.getString("phone_token");
                VerifyCode = data.getString("verify_code_bundle");
            }
        }
    }

    @Override
    protected void setContentView() {
        super.setContentView();
        setContentView(R.layout.activity_set_new_pwd);
        // Injection must come after setContentView, because the Finder searches the view tree that
        // call created.
        ButterKnife.inject(this);
        ViewUtil.setToolBarViewTopMargin(yelloe_view);
        FontsUtil.applyARegularFont(this, activity_root_layout_ll);
    }

    @Override
    protected void initializeData() {

    }


    @Override
    protected void initializeViews() {
        yelloe_view.setVisibility(View.GONE);
        nav_layout_rl.setBackgroundColor(getResources().getColor(R.color.colorTransparentBlack));
        fragment_title_ltv.setText(getString(R.string.TAB_SIGN_SET_NEW_PASSWORD));
        ColorFilterUtil.setDrawableColorFilterWhite(back_iv);
        back_iv.setOnTouchListener(ColorFilterUtil.TouchFocusChange());
        scroll_view.setOnTouchListener(ListenerUtil.getScrollOnTouchListener(getActivity(), null));

        new_pwd_et.setOnFocusChangeListener(password_focus_change_listener);
        // The watcher only recolours the text and updates the flag; it shows no alert. For
        // example, "abc12" has five characters and gets the alert colour, while "abc123" reaches
        // PatternUtil, which decides between black and the alert colour.
        new_pwd_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                String password_str = new_pwd_et.getText().toString();
                if (password_str.length() < 6) {
                    isPasswordValid = false;
                    new_pwd_et.setTextColor(getResources().getColor(R.color.colorAlert));
                } else {
                    if (PatternUtil.isValidPassword(password_str)) {
                        isPasswordValid = true;
                        new_pwd_et.setTextColor(getResources().getColor(R.color.colorBlack));
                    } else {
                        isPasswordValid = false;
                        new_pwd_et.setTextColor(getResources().getColor(R.color.colorAlert));
                    }
                }
                checkIfCanSubmit();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * On ACTION_UP the cursor is shown again after the submit click hid it. Returning false leaves
     * focus and cursor placement to the EditText.
     */
    @OnTouch(R.id.new_pwd_et)
    boolean new_pwd_et_touch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_UP:
                ViewUtil.setCursorVisible(new_pwd_et, true);
                break;
            default:
                break;
        }
        return false;
    }

    View.OnFocusChangeListener password_focus_change_listener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // The password is checked only when focus leaves the field, so alerts don't appear
            // while the user is still typing.
            if (!hasFocus) {
                check_password();
            }
        }
    };

    private void check_password() {
        String password_str = new_pwd_et.getText().toString();
        // An empty field is marked invalid with no alert. One to five characters shows the
        // six-character alert. Six or more that fail PatternUtil show the letters-and-numbers
        // alert.
        if (password_str.length() == 0) {
            isPasswordValid = false;
            checkIfCanSubmit();
        } else {
            if (password_str.length() < 6) {
                AppMessage.makeAlertText(getActivity(), ErrorMsgUtil.should_be_6_characters_or_more()).show();
                isPasswordValid = false;
                checkIfCanSubmit();
            } else {
                boolean isValidPassword = PatternUtil.isValidPassword(password_str);
                if (!isValidPassword) {
                    AppMessage.makeAlertText(getActivity(), ErrorMsgUtil.should_be_numbers_and_letters()).show();
                }
                isPasswordValid = isValidPassword;
                checkIfCanSubmit();
            }
        }
    }

    /**
     * Only the opacity changes, 1.0 when valid and 0.6 otherwise, and the button stays clickable,
     * so the submit click checks the password again itself.
     */
    private boolean checkIfCanSubmit() {
        boolean ifCanSubmit = true;
        if (isPasswordValid) {
            sign_down_arbtn.setAlpha(1.0f);
            ifCanSubmit = true;
        } else {
            sign_down_arbtn.setAlpha(0.6f);
            ifCanSubmit = false;
        }
        return ifCanSubmit;
    }

    @OnClick(R.id.back_iv)
    void cancel_iv_click(View view) {
        onKeyDownBack();
    }


    @OnClick(R.id.sign_down_arbtn)
    void sign_down_arbtn_click(View view) {
        // The cursor is hidden before checking; touching the field brings it back through
        // new_pwd_et_touch.
        ViewUtil.setCursorVisible(new_pwd_et, false);
        // An empty field gets the general "incomplete" alert here; check_password would mark it
        // invalid without any message.
        if (new_pwd_et.getText().toString().length() == 0) {
            AppMessage.makeAlertText(getActivity(), getString(R.string.ALERT_INCOMPLETE)).show();
        } else {
            // check_password refreshes isPasswordValid and may show an alert. The spinner appears
            // and the request goes out only if the password passed.
            check_password();
            if (isPasswordValid) {
                loading_pb.setVisibility(View.VISIBLE);
                volley_net_confirm_pwd();
            }
        }
    }

    private void volley_net_confirm_pwd() {
        // The phone argument is the area code and the number joined with no separator, sent
        // together with the typed password, the verification code and the token.
        String registerParams = RegisterParams.getConfirmPwdParams(AreaCode + PhoneNumber, new_pwd_et.getText().toString(), VerifyCode, PhoneToken);

        RegisterController.confirmPassword(registerParams, new IControllerCallback<SignResponseUserBean>() {
            @Override
            public void success(SignResponseUserBean bean, String jsonContent, long cursorId, boolean isAllDone) {
                // The controller callback may run off the main thread, so all view and event work
                // is posted through runOnUiThread.
                if (getActivity() != null) {
                    runOnUiThread(() -> {
                        if (TextUtil.isValidate(bean)) {
                            // The finish event carries the "forget_pwd_path" tag, and the user is
                            // saved before the login event so its subscribers see the new session.
                            // The following list is then requested with cursor 0 and a limit of
                            // 200 before this screen closes.
                            EventBus.getDefault().post(new FinishActivityMessageEvent("forget_pwd_path"));
                            RegisterController.saveGlobalInfo(bean);
                            EventBus.getDefault().post(new LoginMessageEvent());
                            // This runs after the user info is saved, so the screen name is current.
                            UserController.getBatchUserFollowing(GlobalHelper.getUserScreenName(), 0l, false, 200, null);

                            onKeyDownBack();
                        }
                    });
                }
            }

            @Override
            public void error(ErrorBean error) {
                super.error(error);
                // The spinner is hidden through mHandler because this callback may not be on the
                // main thread.
                mHandler.sendEmptyMessage(HandlerLoadingStop);
                // 57: phone verification timed out, 55: SMS code invalid
                if (error.error_code == Constants.password_reset_expired_code_57) {
                    if (getActivity() != null) {
                        runOnUiThread(() -> AppMessage.makeAlertText(getActivity(), getString(R.string.ALERT_PHONE_NUMBER_VERIFY_TIME_OUT)).show());
                    }
                } else if (error.error_code == Constants.phone_verify_failed_code_55) {
                    if (getActivity() != null) {
                        runOnUiThread(() -> AppMessage.makeAlertText(getActivity(), getString(R.string.ALERT_SMS_CODE_INVALID)).show());
                    }
                } else {
                    // Any other error code gets the general network error tip.
                    ErrorMsgUtil.NetErrorTip(getActivity(), error);
                }
            }

            @Override
            public void failure(VolleyError error) {
                super.failure(error);
                // This is a transport-level failure with no server error code, so only the generic
                // tip is shown.
                mHandler.sendEmptyMessage(HandlerLoadingStop);
                ErrorMsgUtil.NetErrorTip(getActivity());
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts Umeng page timing under the class's simple name; onPause ends it under the same
        // name.
        MobclickAgent.onPageStart(SettingNewPwdActivity.class.getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(SettingNewPwdActivity.class.getSimpleName());
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onKeyDownBack() {
        super.onKeyDownBack();
        // The exit animation slides this screen down, and 0 gives the screen beneath no enter
        // animation.
        this.overridePendingTransition(0, R.anim.activity_down_out);
    }

    /**
     * Returns this activity itself, so callbacks and utilities that call getActivity() get the
     * same context.
     */
    public Activity getActivity() {
        return this;
    }
}
