/*
 * Collects the last profile details (screen name, gender, an optional avatar and, for phone
 * sign-up, a password) after a phone or social-login step, then sends the matching sign-up
 * request. getIntentData reads an origin string and that origin's credentials from the "bundle"
 * extra. initializeData starts a social verification request whose answer is kept only as a flag.
 * initializeViews wires listeners that keep the validity flags in step with what the user types.
 * The submit click runs local checks, then a per-origin method that checks the name with the
 * server before signing up. HandlerLoadingStop messages hide the spinner and recolor the name, and
 * an event-bus subscription delivers picked avatar bytes that are uploaded after sign-up.
 */
package com.lanredor.academy.fork.ui.activity.register;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.android.volley.VolleyError;
import com.lanredor.academy.fork.App;
import com.lanredor.academy.fork.R;
import com.lanredor.academy.fork.bean.error.AffirmBean;
import com.lanredor.academy.fork.bean.error.ErrorBean;
import com.lanredor.academy.fork.bean.error.ResultBean;
import com.lanredor.academy.fork.bean.sign.SignUpResponseBean;
import com.lanredor.academy.fork.controller.RegisterController;
import com.lanredor.academy.fork.custom.ARegularButton;
import com.lanredor.academy.fork.custom.ARegularTextView;
import com.lanredor.academy.fork.custom.ScrollViewSizeChange;
import com.lanredor.academy.fork.fresco.configs.imagepipeline.AppPhotoConfig;
import com.lanredor.academy.fork.http.params.RegisterParams;
import com.lanredor.academy.fork.http.upload.IUploadCallback;
import com.lanredor.academy.fork.http.upload.UploadRequestManager;
import com.lanredor.academy.fork.support.callbacks.IControllerCallback;
import com.lanredor.academy.fork.support.error.ErrorMsgUtil;
import com.lanredor.academy.fork.support.events.FinishActivityMessageEvent;
import com.lanredor.academy.fork.support.global.Constants;
import com.lanredor.academy.fork.support.interfaces.OnSizeChangedListener;
import com.lanredor.academy.fork.support.utils.ColorFilterUtil;
import com.lanredor.academy.fork.support.utils.FileUtil;
import com.lanredor.academy.fork.support.utils.FontsUtil;
import com.lanredor.academy.fork.support.utils.IntentUtil;
import com.lanredor.academy.fork.support.utils.ListenerUtil;
import com.lanredor.academy.fork.support.utils.PatternUtil;
import com.lanredor.academy.fork.support.utils.TextUtil;
import com.lanredor.academy.fork.support.utils.ViewUtil;
import com.lanredor.academy.fork.ui.base.AbstractFragmentActivity;
import com.lanredor.academy.fork.widgets.AppMessage.AppMessage;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.qiniu.android.http.ResponseInfo;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

import org.json.JSONObject;

public class SupplementProfileActivity extends AbstractFragmentActivity{

    /**
     * Every injected view stays null until ButterKnife.inject runs in setContentView, so no
     * listener or helper may touch them before that.
     */
    @InjectView(R.id.back_iv)
    ImageView back_iv;
    @InjectView(R.id.header_avatar_sdv)
    SimpleDraweeView header_avatar_sdv;
    @InjectView(R.id.screen_name_et)
    EditText screen_name_et;
    @InjectView(R.id.password_et)
    EditText password_et;
    @InjectView(R.id.gender_select_rg)
    RadioGroup gender_select_rg;
    @InjectView(R.id.gender_male_rb)
    RadioButton gender_male_rb;
    @InjectView(R.id.gender_female_rb)
    RadioButton gender_female_rb;
    @InjectView(R.id.loading_pb)
    ProgressBar loading_pb;
    @InjectView(R.id.show_password_arbtn)
    ARegularButton show_password_arbtn;
    @InjectView(R.id.show_password_layout_rl)
    View show_password_layout_rl;
    @InjectView(R.id.create_account_arbtn)
    ARegularButton create_account_arbtn;
    @InjectView(R.id.scroll_view_size_change)
    ScrollViewSizeChange scroll_view_size_change;
    @InjectView(R.id.nav_layout_rl)
    View nav_layout_rl;
    @InjectView(R.id.fragment_title_ltv)
    ARegularTextView fragment_title_ltv;
    @InjectView(R.id.activity_root_layout_ll)
    View activity_root_layout_ll;
    @InjectView(R.id.yelloe_view)
    View yelloe_view;

    /**
     * Filled only for the phone origin in getIntentData and sent unchanged with
     * registerPhoneSignUp.
     */
    String AreaCode;
    String PhoneNumber;
    private String VerifyCode;
    /**
     * Remote avatar address from a social bundle; initializeViews loads it only when it is
     * non-empty.
     */
    String AvatarUrl;
    /**
     * Bytes of a locally picked avatar, set by onEventMainThread; the Weibo and QQ success
     * callbacks pass them to uploadAvatar.
     */
    byte[] mPictureBytes;

    /**
     * While false, setNavVisible changes nothing; onKeyDownBack clears it before leaving.
     */
    private boolean isHideNavBack;

    /**
     * Only a successful server answer in net_check_name sets this true. Every local check can only
     * clear it, so after any edit the name needs a fresh server check before phone sign-up can
     * pass.
     */
    boolean isUsernameValid = false;
    private boolean isPasswordValid = false;
    private boolean isGenderValid = false;
    /**
     * True for the three social origins (set in initializeViews); net_check_name clears it on
     * error or failure.
     */
    private boolean isSocial = false;
    private boolean mIsShowPwd = false;
    /**
     * Every callback of net_check_name clears it again.
     */
    boolean isServerRecoginzing = false; //判断服务器是否正在识别用户名是否被用掉

    /**
     * Social bundles overwrite this through getInt, and Bundle.getInt returns 0 for a missing key,
     * so an absent gender arrives as female. The sign-up methods refuse value 2 with
     * ALERT_INCOMPLETE.
     */
    private int gender = 2;  //0是女，1是男, 2是其他
    /**
     * Social credentials copied from the bundle in getIntentData and passed to the verification
     * and sign-up parameter builders.
     */
    private String WeixinAccessToken;
    private String ScreenName;
    private String Unionid;
    private String WeixinOpenid;
    private String WeiboAccessToken;
    private String WeiboId;

    /**
     * Extra social profile data, read as a Serializable from the bundle and forwarded as-is to the
     * sign-up parameters.
     */
    private Map<String, Object> weixinInfo;
    private Map<String, Object> weiboInfo;

    private String qqAccessTokenBundlestr;

    private Map<String, Object> qqInfo;

    /**
     * Drives every origin switch here. A value outside the four handled strings leaves the
     * credentials unset, makes initializeData start nothing, and makes the submit click send no
     * request.
     */
    String ActivityFrom = "from_phone_sign_up"; //"from_phone_sign_up"是手机注册过来的， “from_weixin” 是微信注册过来的，"from_qq",是qq注册过来的，

    /**
     * Each flag turns true only when its verification call succeeds with result true. Until then
     * the matching sign-up stops with an alert, including when the user submits before the answer
     * arrives.
     */
    private boolean isWeixinVerification = false;
    private boolean isWeiboVerification = false;
    private boolean isQQVerification = false;

    /**
     * Keys that callers use when filling the "bundle" extra; getIntentData reads the Weixin and
     * Weibo origins through the unprefixed keys and QQ through the qq_ keys.
     */
    public static final String AvatarUrlBundle = "avatar_url_bundle";

    public static final String GenderBundle = "gender_bundle";

    public static final String WeixinAccessTokenBundle = "weixin_access_token_bundle";

    public static final String ScreenNameBundle = "screen_name_bundle";

    public static final String UnionidBundle = "unionid_bundle";

    public static final String WeixinOpenidBundle = "weixin_openid_bundle";

    public static final String WeixinInfoBundle = "weixin_info_bundle";

    public static final String WeiboAccessTokenBundle = "weibo_access_token_bundle";

    //QQ
    public static final String qq_AvatarUrlBundle = "qq_avatar_url_bundle";

    public static final String qq_GenderBundle = "qq_gender_bundle";

    public static final String qq_ScreenNameBundle = "qq_screen_name_bundle";

    public static final String qqAccessTokenBundle = "qq_access_token_bundle";

    public static final String qq_IdBundle = "qq_id_bundle";

    public static final String qqInfoBundle = "qq_info_bundle";

    public static final String WeiboIddBundle = "weixin_id_bundle";

    public static final String WeiboInfoBundle = "weibo_info_bundle";

    /**
     * The only message code mHandler handles.
     */
    private static final int HandlerLoadingStop = 1;

    /**
     * Created on the thread that constructs the activity. Any callback that sends
     * HandlerLoadingStop through it gets its view updates run on that thread: the name is
     * recolored from isUsernameValid, the spinner is hidden and the button state is re-evaluated.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HandlerLoadingStop:
                    refreshNameStatus();
                    loading_pb.setVisibility(View.GONE);
                    checkIfCanSubmit();
                    break;
            }
        }
    };

    /**
     * Leaving the name field runs the full check_name with no listener, so a well-formed name
     * triggers a server availability check here too.
     */
    View.OnFocusChangeListener screen_name_focus_change_listener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean b) {
            if (!b) //失去焦点
            {
                check_name(null);
            }
        }
    };

    /**
     * While the password field has focus, the show-password row is visible. On leaving, the row
     * hides and check_password validates the field, showing alerts.
     */
    View.OnFocusChangeListener password_focus_change_listener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean b) {
            if (!b) //失去焦点
            {
                check_password();
                show_password_layout_rl.setVisibility(View.GONE);
            } else {
                show_password_layout_rl.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * onPause hides the title and back icon through setNavVisible, so coming back shows them again
     * and re-applies the white tint.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        setNavVisible(View.VISIBLE);
        ColorFilterUtil.setDrawableColorFilterWhite(back_iv);
    }

    /**
     * Reads the "bundle" extra and fills the fields for the origin named by "activity_from". For
     * example, "from_phone_sign_up" reads only area_code_bundle, phone_number_bundle and
     * verify_code_bundle. The social origins read a name, an avatar address, an id, a gender, a
     * token and an info map.
     */
    @SuppressWarnings("unchecked")
    @Override
    protected void getIntentData() {
        super.getIntentData();
        Intent intent = getIntent();
        if (TextUtil.isValidate(intent)) {
            // Without this extra, every field keeps its default and ActivityFrom stays
            // "from_phone_sign_up".
            Bundle bundle = intent.getBundleExtra("bundle");
            if (TextUtil.isValidate(bundle)) {
                ActivityFrom = bundle.getString("activity_from");
                switch (ActivityFrom) {
                    case "from_phone_sign_up":
                        AreaCode = bundle.getString("area_code_bundle");
                        PhoneNumber = bundle.getString("phone_number_bundle");
                        VerifyCode = bundle.getString("verify_code_bundle");
                        break;
                    case "from_weixin":
                        ScreenName = bundle.getString(ScreenNameBundle);
                        AvatarUrl = bundle.getString(AvatarUrlBundle);
                        Unionid = bundle.getString(UnionidBundle);
                        gender = bundle.getInt(GenderBundle);
                        WeixinAccessToken = bundle.getString(WeixinAccessTokenBundle);
                        WeixinOpenid = bundle.getString(WeixinOpenidBundle);
                        // Unchecked cast: the caller must have stored a Serializable Map<String,
                        // Object> under this key, or a ClassCastException is thrown here.
                        weixinInfo = (Map<String, Object>) bundle.getSerializable(WeixinInfoBundle);
                        break;
                    case "from_qq":
                        ScreenName = bundle.getString(SupplementProfileActivity.qq_ScreenNameBundle);
                        AvatarUrl = bundle.getString(SupplementProfileActivity.qq_AvatarUrlBundle);
                        Unionid = bundle.getString(SupplementProfileActivity.qq_IdBundle);
                        gender = bundle.getInt(SupplementProfileActivity.qq_GenderBundle);
                        qqAccessTokenBundlestr = bundle.getString(SupplementProfileActivity.qqAccessTokenBundle);
                        qqInfo = (Map<String, Object>) bundle.getSerializable(SupplementProfileActivity.qqInfoBundle);
                        break;
                    case "from_weibo":
                        ScreenName = bundle.getString(ScreenNameBundle);
                        AvatarUrl = bundle.getString(AvatarUrlBundle);
                        gender = bundle.getInt(GenderBundle);
                        WeiboAccessToken = bundle.getString(WeixinAccessTokenBundle);
                        WeiboId = bundle.getString(WeixinOpenidBundle);
                        weiboInfo = (Map<String, Object>) bundle.getSerializable(WeixinInfoBundle);
                        break;
                }
            }
        }
    }

    /**
     * Inflates the layout, binds the injected views, and registers on the event bus so
     * onEventMainThread can receive avatar and finish events; onDestroy undoes the registration.
     */
    @Override
    protected void setContentView() {
        super.setContentView();
        this.setContentView(R.layout.activity_supplement_profile);
        ButterKnife.inject(this);
        App.RegisterEventBus(this);
        ViewUtil.setToolBarViewTopMargin(yelloe_view);
        FontsUtil.applyARegularFont(getActivity(), activity_root_layout_ll);
    }

    /**
     * Only the social origins need a verification call; its result is kept in a flag that the
     * sign-up step reads later, not awaited here.
     */
    @Override
    protected void initializeData() {
        switch (ActivityFrom) {
            case "from_weixin":
                volley_weixin_verification();
                break;
            case "from_phone_sign_up":
                break;
            case "from_qq":
                volley_qq_verification();
                break;
            case "from_weibo":
                volley_weibo_verification();
                break;
        }
    }

    @Override
    protected void initializeViews() {

        // postDelayed runs later, so the transparent background set below comes first. After 200
        // ms the bar turns translucent black and the yellow strip appears.
        new Handler().postDelayed(() -> {
            nav_layout_rl.setBackgroundColor(getResources().getColor(R.color.colorTransparentBlack));
            yelloe_view.setVisibility(View.VISIBLE);
        }, 200);

        nav_layout_rl.setBackgroundColor(getResources().getColor(R.color.colorTransparent));

        // Phone sign-up keeps the password row and only sets the button alpha. The social origins
        // hide the password row and prefill the name, avatar and gender they brought.
        if (ActivityFrom.equals("from_phone_sign_up")) {
            fragment_title_ltv.setText(getString(R.string.TAB_YOUR_PROFILE));
            checkIfCanSubmit();
        } else if (ActivityFrom.equals("from_weixin") || ActivityFrom.equals("from_qq") || (ActivityFrom.equals("from_weibo"))) {
            isSocial = true;
            ButterKnife.findById(this, R.id.password_layout_rl).setVisibility(View.GONE);
            fragment_title_ltv.setText(getString(R.string.TAB_YOUR_PROFILE));

            // Both tests are needed: isValidate screens the reference, and the length test skips
            // an empty address.
            if (TextUtil.isValidate(AvatarUrl) && AvatarUrl.length() > 0) {
                header_avatar_sdv.setController(AppPhotoConfig.getSmallPhotoConfig(AvatarUrl, header_avatar_sdv, new BaseControllerListener<>()));
            }

            // Only 1 (male) and 0 (female) preselect a button and mark gender valid; any other
            // value, such as 2, leaves both unchecked so the user must choose.
            if (gender == 1) {
                gender_male_rb.setChecked(true);
                isGenderValid = true;
            } else if (gender == 0) {
                gender_female_rb.setChecked(true);
                isGenderValid = true;
            }

            // The TextWatcher is attached further down, so this setText does not trigger it; that
            // is why the name format is checked explicitly on the next call. A null ScreenName
            // gives an empty field, and checkScreeNameStr(null) skips straight to
            // checkIfCanSubmit.
            screen_name_et.setText(ScreenName);

            //检测名字
            checkScreeNameStr(ScreenName);
        }

        ColorFilterUtil.setDrawableColorFilterWhite(back_iv);
        back_iv.setOnTouchListener(ColorFilterUtil.TouchFocusChange());

        // Touches on the scroll view hide both cursors; the @OnTouch handlers show a field's
        // cursor again on ACTION_UP.
        scroll_view_size_change.setOnTouchListener(ListenerUtil.getScrollOnTouchListener(getActivity(), () -> {
            screen_name_et.setCursorVisible(false);
            password_et.setCursorVisible(false);
        }));
        // Whenever the scroll view grows taller than before, the show-password row is hidden.
        scroll_view_size_change.setOnSizeChangedListener(new OnSizeChangedListener() {
            @Override
            public void onSizeChanged(int w, int h, int oldw, int oldh) {
                if (h > oldh) {
                    show_password_layout_rl.setVisibility(View.GONE);
                }
            }
        });
        screen_name_et.setOnFocusChangeListener(screen_name_focus_change_listener);
        password_et.setOnFocusChangeListener(password_focus_change_listener);
        // Cursors stay hidden until the field is touched.
        screen_name_et.setCursorVisible(false);
        password_et.setCursorVisible(false);

        // Each edit resets the name to black, then checkScreeNameStr may turn it red. The name can
        // only become invalid here, never valid, so a changed name always waits for a server check
        // again.
        screen_name_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                screen_name_et.setTextColor(getResources().getColor(R.color.colorBlack));

                checkScreeNameStr(screen_name_et.getText().toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Live password check without alerts: under 6 characters, for example "abc12", turns red
        // and invalid. From 6 characters on, PatternUtil.isValidPassword decides both the color
        // and the flag.
        password_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String password_str = password_et.getText().toString();
                if (password_str.length() < 6) {
                    isPasswordValid = false;
                    password_et.setTextColor(getResources().getColor(R.color.colorAlert));
                } else {
                    if (PatternUtil.isValidPassword(password_str)) {
                        isPasswordValid = true;
                        password_et.setTextColor(getResources().getColor(R.color.colorBlack));
                    } else {
                        isPasswordValid = false;
                        password_et.setTextColor(getResources().getColor(R.color.colorAlert));
                    }
                }

                checkIfCanSubmit();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        // Maps male to 1 and female to 0; any check marks gender valid, so once chosen, gender can
        // change but never becomes invalid again.
        gender_select_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.gender_male_rb:
                        gender = 1;
                        break;
                    case R.id.gender_female_rb:
                        gender = 0;
                        break;
                }
                isGenderValid = true;
                checkIfCanSubmit();
            }
        });

    }

    /**
     * Format-only check: a name under 2 or over 10 characters, for example "a" or an 11-character
     * name, turns red and invalid. A name that fails PatternUtil.isValidUsername turns red as
     * well. Passing both tests leaves isUsernameValid unchanged; it never sets it true.
     */
    private void checkScreeNameStr(String str) {
        //检测格式
        // 名字少于2位、大于10位，或者不符合用户名规范，名字变红
        if (null != str) {
            if (str.length() < 2 && str.length() >= 0 || str.length() > 10) {
                isUsernameValid = false;
                screen_name_et.setTextColor(getResources().getColor(R.color.colorAlert));
            } else {
                if (!PatternUtil.isValidUsername(str)) {
                    isUsernameValid = false;
                    screen_name_et.setTextColor(getResources().getColor(R.color.colorAlert));
                }
            }
        }
        checkIfCanSubmit();
    }

    /**
     * For phone sign-up, this sets the button to full opacity once both fields have text (0.6
     * otherwise). It returns true only if the name was confirmed by the server, the password is
     * valid and a gender is chosen; for example, a confirmed name and password with no gender
     * gives false. Every other origin returns true without touching the button, because the social
     * sign-up methods run their own checks.
     */
    private boolean checkIfCanSubmit() {
        if (ActivityFrom.equals("from_phone_sign_up")) {
            if ((screen_name_et.getText().toString().length() > 0) && password_et.getText().toString().length() > 0) {
                create_account_arbtn.setAlpha(1.0f);
            } else {
                create_account_arbtn.setAlpha(0.6f);
            }

            if ((isUsernameValid && isPasswordValid && isGenderValid) || (isUsernameValid && isGenderValid && isSocial)) {
                return true;
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    /**
     * Phone origin only; shows at most one alert, in priority order: any missing field, then an
     * unconfirmed name, then a bad password (through check_password's own alerts).
     */
    private void checkInfoAndNotice() {
        if (ActivityFrom.equals("from_phone_sign_up")) {
            if (screen_name_et.getText().toString().length() == 0 || password_et.getText().toString().length() == 0 || !isGenderValid) {
                AppMessage.makeAlertText(getActivity(), getString(R.string.ALERT_INCOMPLETE)).show();
            } else {
                if (!isUsernameValid) {
                    refreshNameStatus(); // 刷新名字红色
                    AppMessage.makeAlertText(getActivity(), getString(R.string.ALERT_USERNAME_UNAVAILABLE)).show();
                } else if (!isPasswordValid) {
                    check_password();
                }
            }
        }
    }

    /**
     * Colors the name purely from isUsernameValid, red when false.
     */
    private void refreshNameStatus() {
        if (!isUsernameValid) {
            screen_name_et.setTextColor(getResources().getColor(R.color.colorAlert));
        } else {
            screen_name_et.setTextColor(getResources().getColor(R.color.colorBlack));
        }
    }


    /**
     * Runs the local checks with alerts and asks the server only when they all pass. An empty name
     * fails silently. Only the server path calls onCheckNameListener; each local rejection returns
     * without calling it.
     */
    private void check_name(OnCheckNameListener onCheckNameListener) {
        String screen_name_str = screen_name_et.getText().toString();
        if (screen_name_str.length() == 0) {
            isUsernameValid = false;
            checkIfCanSubmit();
            return;
        }
        if ((screen_name_str.length() < 2 && screen_name_str.length() > 0)) {
            AppMessage.makeAlertText(getActivity(), ErrorMsgUtil.should_be_2_characters_or_more()).show();
            isUsernameValid = false;
            checkIfCanSubmit();
        } else if (screen_name_str.length() > 10) {
            AppMessage.makeAlertText(getActivity(), ErrorMsgUtil.should_be_10_characters_or_less()).show();
            isUsernameValid = false;
            checkIfCanSubmit();
        } else {
            boolean isValidUsername = PatternUtil.isValidUsername(screen_name_str);
            if (!isValidUsername) {
                AppMessage.makeAlertText(getActivity(), ErrorMsgUtil.no_special_characters_please()).show();
                isUsernameValid = false;
                checkIfCanSubmit();
            } else {
                // Cleared before the request so a true from an earlier name cannot stand while the
                // answer for this one is pending.
                isUsernameValid = false;
                String params_str = RegisterParams.getCheckNameParams(screen_name_str);
                net_check_name(params_str, onCheckNameListener);

            }
        }
    }

    /**
     * Sends the availability request and, in every callback, clears isServerRecoginzing and
     * reports the resulting isUsernameValid to the listener when one is given.
     */
    private void net_check_name(String params, OnCheckNameListener onCheckNameListener) {
        // Set before the request and cleared when the answer arrives; sign_next_arbtn_click returns
        // early while it is true.
        isServerRecoginzing = true;
        RegisterController.registerCheckName(params, new IControllerCallback<AffirmBean>() {
            @Override
            public void success(AffirmBean affirmBean, String jsonContent, long cursorId, boolean isAllDone) {
                // A null bean counts as unavailable, the same as status false.
                boolean aBoolean = affirmBean != null && affirmBean.status;
                isServerRecoginzing = false;
                isUsernameValid = aBoolean;
                // 判断如果错误就把名字变为红色
                refreshNameStatus();
                if (!aBoolean) {
                    AppMessage.makeAlertText(getActivity(), getString(R.string.ALERT_USERNAME_UNAVAILABLE)).show();
                }
                checkIfCanSubmit();
                if (onCheckNameListener != null) {
                    onCheckNameListener.onCheckName(isUsernameValid);
                }
            }

            @Override
            public void error(ErrorBean bean) {
                super.error(bean);
                // On error or failure isUsernameValid keeps the false set in check_name, so the
                // listener always reports an invalid name here and sign-up stops. Code 50: the name
                // is taken.
                isServerRecoginzing = false;
                isSocial = false;
                if (bean.error_code == Constants.user_name_exist_code_50) {
                    refreshNameStatus();
                    AppMessage.makeAlertText(getActivity(), getString(R.string.ALERT_USERNAME_UNAVAILABLE)).show();
                } else {
                    ErrorMsgUtil.NetErrorTip(getActivity(), bean);
                }
                if (onCheckNameListener != null) {
                    onCheckNameListener.onCheckName(isUsernameValid);
                }
            }

            // No alert beyond the base callback's handling; the listener still receives false.
            @Override
            public void failure(VolleyError volleyError) {
                super.failure(volleyError);
                isServerRecoginzing = false;
                isSocial = false;
                if (onCheckNameListener != null) {
                    onCheckNameListener.onCheckName(isUsernameValid);
                }
            }
        });
    }

    /**
     * Unlike the password TextWatcher, this version shows alerts: none for an empty field, "6
     * characters or more" under 6, and "numbers and letters" when PatternUtil rejects it.
     * isPasswordValid ends equal to the outcome.
     */
    private void check_password() {
        String password_str = password_et.getText().toString();
        if (password_str.length() == 0) {
            isPasswordValid = false;
            checkIfCanSubmit();
            return;
        } else if (password_str.length() < 6) {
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

    @OnClick(R.id.cancel_iv)
    void cancel_iv_click(View view) {
        onKeyDownBack();
    }

    /**
     * Opens the capture screen tagged "from_avatar". onEventMainThread handles the
     * "avatar_change_path" event that carries the picked bytes.
     */
    @OnClick(R.id.avatar_layout_rl)
    void avatar_layout_rl_click(View view) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_scroll_last_right", false);
        IntentUtil.toCaptureActivity(getActivity(), bundle, "from_avatar", null);
    }

    /**
     * Taps are ignored while a name check is pending. For social origins, checkIfCanSubmit is
     * always true, so the per-origin method does the real checking. The origin string is mapped to
     * a code from 0 to 3, and then the matching sign-up starts.
     */
    @OnClick(R.id.sign_next_arbtn)
    void sign_next_arbtn_click(View view) {
        if (isServerRecoginzing) {
            return;
        }

        checkInfoAndNotice(); // 检测
        if (checkIfCanSubmit()) {
            // Weixin and phone keep the spinner until their checks or callbacks send
            // HandlerLoadingStop. QQ and Weibo send it right after starting, so their spinner
            // hides while the name check is still running.
            loading_pb.setVisibility(View.VISIBLE);
            //发送post请求
            int from = -1;
            switch (ActivityFrom) {
                case "from_weixin":
                    from = 0;
                    break;
                case "from_qq":
                    from = 1;
                    break;
                case "from_weibo":
                    from = 2;
                    break;
                case "from_phone_sign_up":
                    from = 3;
                    break;
            }
            switch (from) {
                case 0: //微信注册
                    volley_weixin_sign_up();
                    break;
                case 1: //QQ注册
                    volley_qq_sign_up();
                    mHandler.sendEmptyMessage(HandlerLoadingStop);
                    break;
                case 2: //微博注册
                    volley_weibo_sign_up();
                    mHandler.sendEmptyMessage(HandlerLoadingStop);
                    break;
                case 3: //手机注册
                    volley_phone_sign_up();
                    break;
            }
        }
    }

    /**
     * Toggles between visible and masked text; the button label always names the action that the
     * next tap performs.
     */
    @OnClick(R.id.show_password_arbtn)
    void show_password_arbtn_click(View view) {
        if (!mIsShowPwd) {
            mIsShowPwd = true;
            show_password_arbtn.setText(getString(R.string.TEXT_KEYBOARD_HIDE_PASSWORD));
            // The visible variation is set together with TYPE_CLASS_TEXT, as when hiding; the
            // cursor is moved to the end because the input type change resets the selection.
            password_et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            password_et.setSelection(password_et.getText().toString().length());

        } else {
            mIsShowPwd = false;
            show_password_arbtn.setText(getString(R.string.TEXT_KEYBOARD_SHOW_PASSWORD));
            password_et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            password_et.setSelection(password_et.getText().toString().length());
        }
    }

    /**
     * Returning false lets the EditText handle the touch normally; lifting the finger makes the
     * cursor visible.
     */
    @OnTouch(R.id.screen_name_et)
    boolean screen_name_et_touch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                ViewUtil.setCursorVisible(screen_name_et, true);
                break;
            case MotionEvent.ACTION_DOWN:
                break;
        }
        return false;
    }

    /**
     * Same as the name field, and also shows the show-password row.
     */
    @OnTouch(R.id.password_et)
    boolean password_et_touch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                ViewUtil.setCursorVisible(password_et, true);
                show_password_layout_rl.setVisibility(View.VISIBLE);
                break;
            case MotionEvent.ACTION_DOWN:
                break;
        }
        return false;
    }

    //微信校验
    private void volley_weixin_verification() {
        RegisterController.weixinVerification(RegisterParams.getWeixinVerificationParams(WeixinAccessToken, WeixinOpenid), new IControllerCallback<ResultBean>() {
            @Override
            public void success(ResultBean resultBean, String jsonContent, long cursorId, boolean isAllDone) {
                if (resultBean.result) {
                    isWeixinVerification = true;
                }
            }

            @Override
            public void error(ErrorBean bean) {
                super.error(bean);
            }

            @Override
            public void failure(VolleyError volleyError) {
                super.failure(volleyError);
            }
        });
    }

    // 微博校验
    private void volley_weibo_verification() {
        // Like the Weixin check, only success with result true sets the flag; any other outcome
        // leaves it false.
        RegisterController.weiboVerification(RegisterParams.getWeiboVerificationParams(WeiboAccessToken), new IControllerCallback<ResultBean>() {
            @Override
            public void success(ResultBean resultBean, String jsonContent, long cursorId, boolean isAllDone) {
                if (resultBean.result) {
                    isWeiboVerification = true;
                }
            }

            @Override
            public void error(ErrorBean bean) {
                super.error(bean);
            }

            @Override
            public void failure(VolleyError volleyError) {
                super.failure(volleyError);
            }
        });
    }

    //微博注册
    private void volley_weibo_sign_up() {

        // This rejection sends no HandlerLoadingStop itself; the submit click sends one right
        // after this method returns.
        if (screen_name_et.getText().toString().length() == 0 || gender == 2) {
            AppMessage.makeAlertText(getActivity(), getString(R.string.ALERT_INCOMPLETE)).show();
        } else {
            // Steps run in order: the server name check, then the verification flag, then the
            // sign-up request. A false at either step stops the spinner and returns.
            check_name(isVaildName -> {
                if (!isVaildName) {
                    mHandler.sendEmptyMessage(HandlerLoadingStop);
                    return;
                }
                if (!isWeiboVerification) {
                    mHandler.sendEmptyMessage(HandlerLoadingStop);
                    AppMessage.makeAlertText(getActivity(), getString(R.string.ALERT_NETWORK_ERROR)).show();
                    return;
                }

                RegisterController.registerWeiboSignUp(RegisterParams.getWeiboSignUpParams(WeiboId, WeiboAccessToken, screen_name_et.getText().toString(), gender, weiboInfo), new IControllerCallback<SignUpResponseBean>() {
                    @Override
                    public void success(SignUpResponseBean bean, String jsonContent, long cursorId, boolean isAllDone) {
                        // Success uploads a picked avatar if the server returned a token, saves
                        // the user globally, and opens the main screen with the back stack
                        // cleared.
                        uploadAvatar(bean, mPictureBytes);
                        RegisterController.saveGlobalInfo(bean.user);

                        IntentUtil.toMainActivityWithClear(getActivity(), null);
                    }

                    @Override
                    public void error(ErrorBean bean) {
                        super.error(bean);
                    }

                    @Override
                    public void failure(VolleyError volleyError) {
                        super.failure(volleyError);
                    }
                });

            });
        }
    }

    //微信注册
    private void volley_weixin_sign_up() {

        // Here the rejection also stops the spinner itself, since the submit click sends nothing
        // for this origin.
        if (screen_name_et.getText().toString().length() == 0 || gender == 2) {
            mHandler.sendEmptyMessage(HandlerLoadingStop);
            AppMessage.makeAlertText(getActivity(), getString(R.string.ALERT_INCOMPLETE)).show();
        } else {
            // Inside this lambda, this is the activity itself, which WeixinLoginCallback receives.
            check_name(isVaildName -> {
                if (!isVaildName) {
                    mHandler.sendEmptyMessage(HandlerLoadingStop);
                    return;
                }
                if (!isWeixinVerification) {
                    mHandler.sendEmptyMessage(HandlerLoadingStop);
                    AppMessage.makeAlertText(getActivity(), getString(R.string.ALERT_WECHAT_VERIFY_FAILED)).show();
                    return;
                }

                // WeixinLoginCallback saves the user, uploads the avatar and goes on to add a phone.
                RegisterController.registerWeixinSignUp(RegisterParams.getWeixinSignUpParams(Unionid, screen_name_et.getText().toString(), gender, weixinInfo), new WeixinLoginCallback(this));

            });
        }
    }


    //QQ校验
    private void volley_qq_verification() {
        // Uses the QQ token taken from the bundle; success with result true is the only way
        // isQQVerification turns true.
        RegisterController.qqVerification(RegisterParams.getqqVerificationParams(qqAccessTokenBundlestr), new IControllerCallback<ResultBean>() {
            @Override
            public void success(ResultBean resultBean, String jsonContent, long cursorId, boolean isAllDone) {
                if (resultBean.result) {
                    isQQVerification = true;
                }
            }

            @Override
            public void error(ErrorBean bean) {
                super.error(bean);
            }

            @Override
            public void failure(VolleyError volleyError) {
                super.failure(volleyError);
            }
        });
    }

    //QQ注册
    private void volley_qq_sign_up() {
        // Same rule as Weibo: an empty name or gender 2 only alerts, and the submit click hides
        // the spinner.
        if (screen_name_et.getText().toString().length() == 0 || gender == 2) {
            AppMessage.makeAlertText(getActivity(), getString(R.string.ALERT_INCOMPLETE)).show();
        } else {
            check_name(isVaildName -> {
                if (!isVaildName) {
                    mHandler.sendEmptyMessage(HandlerLoadingStop);
                    return;
                }
                if (!isQQVerification) {
                    mHandler.sendEmptyMessage(HandlerLoadingStop);
                    AppMessage.makeAlertText(getActivity(), getString(R.string.ALERT_NETWORK_ERROR)).show();
                    return;
                }
                // Success uploads a picked avatar when a token came back, saves the user, and
                // opens the main screen with the back stack cleared.
                RegisterController.registerQQSignUp(RegisterParams.getQQSignUpParams(Unionid, qqAccessTokenBundlestr, screen_name_et.getText().toString(), gender, qqInfo), new IControllerCallback<SignUpResponseBean>() {
                    @Override
                    public void success(SignUpResponseBean bean, String jsonContent, long cursorId, boolean isAllDone) {
                        uploadAvatar(bean, mPictureBytes);
                        RegisterController.saveGlobalInfo(bean.user);

                        IntentUtil.toMainActivityWithClear(getActivity(), null);
                    }

                    @Override
                    public void error(ErrorBean bean) {
                        super.error(bean);
                    }

                    @Override
                    public void failure(VolleyError volleyError) {
                        super.failure(volleyError);
                    }
                });

            });
        }
    }

    //手机注册
    private void volley_phone_sign_up() {
        // All three fields must be present; otherwise the spinner stops here with
        // ALERT_INCOMPLETE.
        if (screen_name_et.getText().toString().length() == 0 || password_et.getText().toString().length() == 0 || gender == 2) {
            mHandler.sendEmptyMessage(HandlerLoadingStop);
            AppMessage.makeAlertText(getActivity(), getString(R.string.ALERT_INCOMPLETE)).show();
        } else {
            // Runs the server name check first; the password is checked only after the name is
            // confirmed.
            check_name(isVaildName -> {
                if (!isVaildName) {
                    mHandler.sendEmptyMessage(HandlerLoadingStop);
                    return;
                }
                // Rechecked here, with alerts, because the listener runs after the server answer
                // and needs the current field content.
                check_password();
                if (!isPasswordValid) {
                    mHandler.sendEmptyMessage(HandlerLoadingStop);
                    return;
                }

                // AreaCode, PhoneNumber and VerifyCode come from the bundle read in getIntentData
                // for the phone origin.
                // PhoneSignUpCallback saves the user, shows the server's errors, uploads a picked
                // avatar and goes on to the recommended users.
                RegisterController.registerPhoneSignUp(RegisterParams.getPhoneSignUpParams(AreaCode, PhoneNumber, screen_name_et.getText().toString(), password_et.getText().toString(), gender, VerifyCode), new PhoneSignUpCallback(this));

            });
        }
    }


    /**
     * Set once non-empty avatar bytes have arrived from the capture screen.
     */
    boolean isSelectAvatarFromLocation = false;

    @SuppressWarnings("unused")
    public void onEventMainThread(FinishActivityMessageEvent messageEvent) {
        if (messageEvent.getActivityPath().equals("avatar_change_path")) {
            mPictureBytes = messageEvent.getPictureBytes();

            if (TextUtil.isValidate(mPictureBytes)) {
                isSelectAvatarFromLocation = true;
                String filePath = FileUtil.getSavePath(mPictureBytes);
                header_avatar_sdv.setController(AppPhotoConfig.getMainPhotoConfig("file://" + filePath, header_avatar_sdv, new BaseControllerListener<>()));
            }
        } else if (messageEvent.getActivityPath().equals("phone_sign_up_path")) {
            onKeyDownBack();
        }
    }

    /**
     * Does nothing unless the sign-up response carried an avatar_token. Both success and failure
     * of the upload send HandlerLoadingStop; progress reports are ignored.
     */
    final void uploadAvatar(SignUpResponseBean bean, byte[] picture_bytes) {
        if (TextUtil.isValidate(bean.avatar_token)) {
            UploadRequestManager.uploadFile(picture_bytes, bean.avatar_token, new IUploadCallback() {
                @Override
                public void progress(String key, double percent) {
                }

                @Override
                public void success(String key, ResponseInfo info, JSONObject response) {
                    mHandler.sendEmptyMessage(HandlerLoadingStop);
                }

                @Override
                public void failure(ResponseInfo info) {
                    mHandler.sendEmptyMessage(HandlerLoadingStop);
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics page tracking uses the simple class name, so onPageStart here pairs with
        // onPageEnd in onPause.
        MobclickAgent.onPageStart(SupplementProfileActivity.class.getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the title and back icon only while isHideNavBack is true; onRestart shows them
        // again.
        setNavVisible(View.GONE);
        MobclickAgent.onPageEnd(SupplementProfileActivity.class.getSimpleName());
        MobclickAgent.onPause(this);
    }


    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops events from reaching this activity while it
        // is being torn down.
        App.UnregisterEventBus(this);
        super.onDestroy();
    }

    /**
     * Applies the visibility to both the title and the back icon, and only while isHideNavBack is
     * set.
     */
    public void setNavVisible(int visible) {
        if (isHideNavBack) {
            fragment_title_ltv.setVisibility(visible);
            findViewById(R.id.back_iv).setVisibility(visible);
        }
    }

    public void setIsHideNavBack(boolean hideNavBack) {
        isHideNavBack = hideNavBack;
    }

    @Override
    protected void onKeyDownBack() {
        // Clearing the flag first means the setNavVisible(GONE) in onPause does nothing while
        // leaving. Exit then slides right, with no animation for the incoming screen.
        setIsHideNavBack(false);
        super.onKeyDownBack();
        overridePendingTransition(0, R.anim.push_right_out);
    }

    /**
     * Returns this activity; it serves as the context for messages, intents and helpers
     * throughout.
     */
    public Activity getActivity() {
        return this;
    }

    /**
     * Receives the final isUsernameValid once the server name check answers; the local rejections
     * in check_name never call it.
     */
    public interface OnCheckNameListener {
        void onCheckName(boolean isVaildName);
    }
}
