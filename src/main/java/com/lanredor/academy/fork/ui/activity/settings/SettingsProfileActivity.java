/*
 * Shows and edits the signed-in user's profile: avatar, a signature of at most 20 characters, and
 * a gender code. The screen first fills from GlobalHelper's cached values. volley_net_avatar then
 * fetches the user from the server, updates that cache and redraws through refreshView. The
 * signature length sets isSignatureValid, and checkIfCanSubmit turns that into isAccountYellowBtn
 * and the save area's color. save_change_rtv_click sends the update only while that flag is true,
 * then posts change events and closes. A new avatar arrives as a FinishActivityMessageEvent and is
 * shown from a local file before its bytes are uploaded with a server-issued token.
 */
package com.lanredor.academy.fork.ui.activity.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.OnLongClick;
import butterknife.OnTouch;

import com.android.volley.VolleyError;
import com.lanredor.academy.fork.App;
import com.lanredor.academy.fork.R;
import com.lanredor.academy.fork.bean.error.AffirmBean;
import com.lanredor.academy.fork.bean.error.ErrorBean;
import com.lanredor.academy.fork.bean.user.UserAvatarBean;
import com.lanredor.academy.fork.bean.user.UserBean;
import com.lanredor.academy.fork.controller.UserController;
import com.lanredor.academy.fork.custom.AMediumTextView;
import com.lanredor.academy.fork.fresco.configs.imagepipeline.AppPhotoConfig;
import com.lanredor.academy.fork.http.upload.UploadRequestManager;
import com.lanredor.academy.fork.support.callbacks.IComplateCallback;
import com.lanredor.academy.fork.support.callbacks.IControllerCallback;
import com.lanredor.academy.fork.support.error.ErrorMsgUtil;
import com.lanredor.academy.fork.support.events.BackHomeEvent;
import com.lanredor.academy.fork.support.events.ChangeAvatarEvent;
import com.lanredor.academy.fork.support.events.ChangeProfileEvent;
import com.lanredor.academy.fork.support.events.FinishActivityMessageEvent;
import com.lanredor.academy.fork.support.global.Constants;
import com.lanredor.academy.fork.support.helper.GlobalHelper;
import com.lanredor.academy.fork.support.utils.ColorFilterUtil;
import com.lanredor.academy.fork.support.utils.FileUtil;
import com.lanredor.academy.fork.support.utils.FontsUtil;
import com.lanredor.academy.fork.support.utils.ImageUtil;
import com.lanredor.academy.fork.support.utils.InputMethodManagerUtil;
import com.lanredor.academy.fork.support.utils.IntentUtil;
import com.lanredor.academy.fork.support.utils.ListenerUtil;
import com.lanredor.academy.fork.support.utils.TextUtil;
import com.lanredor.academy.fork.ui.base.AbstractAppCompatActivity;
import com.lanredor.academy.fork.widgets.AppMessage.AppMessage;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

public class SettingsProfileActivity extends AbstractAppCompatActivity {
    /**
     * Possible values of the "activity_from" extra; FromUserPath is the only one checked in this
     * class.
     */
    public static final String FromMenuPath = "from_menu_path";
    public static final String FromUserPath = "from_user_path";

    @InjectView(R.id.activity_settings_profile_root_layout_ll)
    View activity_settings_profile_root_layout_ll;

    @InjectView(R.id.fragment_title_amtv)
    AMediumTextView fragment_title_amtv;

    @InjectView(R.id.header_avatar_sdv)
    SimpleDraweeView header_avatar_sdv;

    @InjectView(R.id.signature_et)
    EditText signature_et;

    @InjectView(R.id.gender_select_rg)
    RadioGroup gender_select_rg;

    @InjectView(R.id.gender_male_rb)
    RadioButton gender_male_rb;

    @InjectView(R.id.gender_female_rb)
    RadioButton gender_female_rb;

    @InjectView(R.id.loading_pb)
    ProgressBar loading_pb;

    /**
     * Set from the "activity_from" extra; it stays null when the extra is missing, and
     * back_iv_long_click compares FromUserPath against it.
     */
    private String ActivityFrom;
    /**
     * Holds the avatar URL with the thumbnail size appended, or "" when none is known (see
     * setUserAvatar).
     */
    private String userAvatar;
    private String signatureStr;
    private int gender = 2; // 0:female 1:male 2:unset
    /**
     * Starts true, so saving is enabled until checkIfCanSubmit first runs. After that it mirrors
     * isSignatureValid.
     */
    private boolean isAccountYellowBtn = true;
    /**
     * Written by the text watcher, the focus listener and the root-layout touch callback, and read
     * only by checkIfCanSubmit.
     */
    private boolean isSignatureValid = false;

    @Override
    protected void getIntentData() {
        Intent intent = getIntent();
        if (TextUtil.isValidate(intent)) {
            ActivityFrom = intent.getStringExtra("activity_from");
        }
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_settings_profile);
        // Injection must follow setContentView so the ids resolve; every later method relies on
        // the injected fields.
        ButterKnife.inject(this);
        // Needed for the onEventMainThread handlers below; it is paired with UnregisterEventBus in
        // onDestroy.
        App.RegisterEventBus(this);
        FontsUtil.applyARegularFont(this, activity_settings_profile_root_layout_ll);
    }

    @Override
    protected void initializeData() {

    }


    @Override
    protected void initializeViews() {
        fragment_title_amtv.setText(getString(R.string.LABEL_EDIT_MY_PROFILE));
        // Cached values are drawn first so the screen is filled at once; volley_net_avatar
        // replaces them when the server answers.
        setUserAvatar(GlobalHelper.getUserAvatar());
        setSignatureStr(GlobalHelper.getUserSignature());
        setGender(GlobalHelper.getUserGender());
        refreshView();

        ButterKnife.findById(getActivity(), R.id.back_iv).setOnTouchListener(ColorFilterUtil.TouchFocusChange());

        // The cursor is shown only once the field is touched (signature_et_touch, ACTION_UP), and
        // most other interactions hide it again.
        signature_et.setCursorVisible(false);
        signature_et.setOnFocusChangeListener(sigmature_focus_change_listener);

        // Maps the checked button to the gender code: male gives 1, female gives 0, and any other
        // id falls back to 2 (unset). Gender does not affect whether saving is allowed.
        gender_select_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                signature_et.setCursorVisible(false);
                switch (checkedId) {
                    case R.id.gender_male_rb:
                        gender = 1;
                        break;
                    case R.id.gender_female_rb:
                        gender = 0;
                        break;
                    default:
                        gender = 2;
                        break;
                }
            }
        });

        signature_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Counts characters in the whole field. For example, 20 characters keeps it valid
                // with black text, while 21 turns the text to the alert color and disables saving.
                // refreshView's setText also passes through here, so a loaded signature is checked
                // too.
                if (signature_et.getText().length() > 20) {
                    isSignatureValid = false;
                    signature_et.setTextColor(getResources().getColor(R.color.colorAlert));
                } else {
                    isSignatureValid = true;
                    signature_et.setTextColor(getResources().getColor(R.color.colorBlack));
                }
                checkIfCanSubmit();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        signature_et.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Matching only ACTION_DOWN handles each Enter press once. Returning true consumes
                // the key, so the field gets no line break from it.
                if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                    signature_et.setCursorVisible(false);
                    InputMethodManagerUtil.hideSoftInput(getActivity());
                    signature_et.setCursorVisible(false);
                    return true;
                }
                return false;
            }
        });

        // When the helper calls done, the cursor is hidden and the signature is rechecked through
        // check_signature. That check also shows the length alert if the text is too long.
        activity_settings_profile_root_layout_ll.setOnTouchListener(ListenerUtil.getScrollOnTouchListener(getActivity(), new IComplateCallback() {
            @Override
            public void done() {
                signature_et.setCursorVisible(false);
                isSignatureValid = check_signature();
                checkIfCanSubmit();
            }
        }));

        // The fetch runs last so that views and listeners already exist when its result calls
        // refreshView.
        volley_net_avatar();
    }

    /**
     * The single input is isSignatureValid. It sets both the stored flag that
     * save_change_rtv_click reads and the save area's background: theme color when enabled, light
     * gray when not.
     */
    private boolean checkIfCanSubmit() {
        boolean isCanYellowBtn = isSignatureValid;
        if (isCanYellowBtn) {
            isAccountYellowBtn = true;
            ButterKnife.findById(this, R.id.save_change_layout_rl).setBackgroundColor(getResources().getColor(R.color.colorTheme));
        } else {
            isAccountYellowBtn = false;
            ButterKnife.findById(this, R.id.save_change_layout_rl).setBackgroundColor(getResources().getColor(R.color.colorLightGray));
        }
        return isAccountYellowBtn;
    }

    /**
     * Validation runs only when the field loses focus, so the over-length alert appears on leaving
     * the field rather than on each keystroke.
     */
    View.OnFocusChangeListener sigmature_focus_change_listener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (!hasFocus) {
                isSignatureValid = check_signature();
                checkIfCanSubmit();
            }
        }
    };

    @OnClick(R.id.back_iv)
    void back_iv_click(View v) {
        onBackPressed();
    }

    /**
     * Only when the screen was opened with FromUserPath does a long press post BackHomeEvent and
     * consume the event. This activity is itself subscribed and closes in response. Otherwise it
     * returns false and the press is not consumed.
     */
    @OnLongClick(R.id.back_iv)
    boolean back_iv_long_click(View v) {
        boolean longClick = false;
        if (FromUserPath.equals(ActivityFrom)) {
            EventBus.getDefault().post(new BackHomeEvent());
            longClick = true;
        }
        return longClick;
    }

    /**
     * Returning false leaves the touch to the EditText's normal handling, such as focus and cursor
     * placement.
     */
    @OnTouch(R.id.signature_et)
    boolean signature_et_touch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                signature_et.setCursorVisible(true);
                break;
        }
        return false;
    }

    /**
     * Opens the capture screen tagged "from_avatar". Avatar changes are applied in
     * onEventMainThread(FinishActivityMessageEvent) when its path is "avatar_change_path".
     */
    @OnClick(R.id.header_avatar_sdv)
    void header_avatar_sdv_click(View v) {
        signature_et.setCursorVisible(false);
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_scroll_last_right", false);
        IntentUtil.toCaptureActivity(getActivity(), bundle, "from_avatar", null);
    }

    @OnClick(R.id.save_change_layout_rl)
    void save_change_rtv_click(View v) {
        signature_et.setCursorVisible(false);
        // While saving is disabled the click only hides the cursor.
        if (isAccountYellowBtn) {
            // The edited text is copied into signatureStr first, because both the request and the
            // later ChangeProfileEvent read it. Gender is sent as its code string, for example "1"
            // for male.
            setSignatureStr(signature_et.getText().toString());
            loading_pb.setVisibility(View.VISIBLE);
            UserController.getUserMeProfileUpdate(getSignatureStr(), String.valueOf(gender),
                    new IControllerCallback<AffirmBean>() {

                        @Override
                        public void success(final AffirmBean affirmBean, String jsonContent, long cursorId, boolean isAllDone) {
                            // The result is posted to the main looper so the view updates run on
                            // the UI thread, whichever thread delivers the callback.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    loading_pb.setVisibility(View.GONE);
                                    // On success, avatar and profile change events are posted and
                                    // the screen closes. A false status keeps the screen open with
                                    // an alert, so the user can retry.
                                    if (affirmBean.status) {
                                        EventBus.getDefault().post(new ChangeAvatarEvent());
                                        EventBus.getDefault().post(new ChangeProfileEvent(getGender(), getSignatureStr()));
                                        onBackPressed();
                                    } else {
                                        AppMessage.makeAlertText(getActivity(), getString(R.string.ALERT_UPDATE_FAILED)).show();
                                    }
                                }
                            });
                        }

                        @Override
                        public void error(ErrorBean error) {
                            super.error(error);
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    loading_pb.setVisibility(View.GONE);
                                }
                            });
                            // The update-failed code gets the same alert as a false status; any
                            // other error code gets the generic network tip.
                            if (error.error_code == Constants.update_fail_code_302) {
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        AppMessage.makeAlertText(getActivity(), getString(R.string.ALERT_UPDATE_FAILED)).show();
                                    }
                                });
                            } else {
                                ErrorMsgUtil.NetErrorTip(getActivity(), error);
                            }
                        }

                        @Override
                        public void failure(VolleyError error) {
                            super.failure(error);
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    loading_pb.setVisibility(View.GONE);
                                }
                            });
                            ErrorMsgUtil.NetErrorTip(getActivity());
                        }
                    });
        }
    }

    /**
     * Same 20-character limit as the text watcher; for example, 20 passes and 21 fails. Unlike the
     * watcher, a failure here also shows the length alert.
     */
    private boolean check_signature() {
        boolean ready = false;
        String signature_str = signature_et.getText().toString();
        if (signature_str.length() <= 20) {
            ready = true;
            signature_et.setTextColor(getResources().getColor(R.color.colorBlack));
        } else {
            signature_et.setTextColor(getResources().getColor(R.color.colorAlert));
            AppMessage.makeAlertText(getActivity(), ErrorMsgUtil.signature_limit_20_word()).show();
        }
        return ready;
    }

    public void onEventMainThread(FinishActivityMessageEvent event) {
        // Only the "avatar_change_path" path is handled here, and empty picture data is ignored.
        if (event.getActivityPath().equals("avatar_change_path")) {
            final byte[] pictureBytes = event.getPictureBytes();
            if (!TextUtil.isNull(pictureBytes)) {
                String filePath = FileUtil.getSavePath(pictureBytes);
                header_avatar_sdv.setController(
                        AppPhotoConfig.getMainPhotoConfig(
                                "file://" + filePath,
                                header_avatar_sdv,
                                new BaseControllerListener<>()
                        )
                );
                // The server first issues an avatar token, and the same bytes are then uploaded
                // with that token. No result of the upload is observed here.
                UserController.getUserMeAvatarChange(new IControllerCallback<UserAvatarBean>() {
                    @Override
                    public void success(UserAvatarBean userAvatarBean, String jsonContent, long cursorId, boolean isAllDone) {
                        UploadRequestManager.uploadFile(pictureBytes, userAvatarBean.avatar_token, null);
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

    /**
     * Closes this screen; the same activity's long-press on back is one source of this event.
     */
    public void onEventMainThread(BackHomeEvent event) {
        onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page start and resume are reported here and paired with the page end and pause calls in
        // onPause.
        MobclickAgent.onPageStart(SettingsProfileActivity.class.getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(SettingsProfileActivity.class.getSimpleName());
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super so no event handler runs while the activity is being
        // destroyed.
        App.UnregisterEventBus(this);
        super.onDestroy();
    }

    private void volley_net_avatar() {
        // Fetches the user by cached screen name. On success it updates GlobalHelper's cache and
        // this screen's fields, then redraws; a result rejected by TextUtil.isValidate changes
        // nothing.
        UserController.getUser(GlobalHelper.getUserScreenName(), new IControllerCallback<UserBean>() {
            @Override
            public void success(final UserBean userBean, String jsonContent, long cursorId, boolean isAllDone) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (TextUtil.isValidate(userBean)) {
                            GlobalHelper.setUserAvatar(userBean.avatar);
                            GlobalHelper.setUserSignature(userBean.signature);
                            GlobalHelper.setUserUserGender(userBean.gender);
                            setUserAvatar(userBean.avatar);
                            setSignatureStr(userBean.signature);
                            setGender(userBean.gender);
                            refreshView();
                        }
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

    /**
     * Redraws from the fields. A signature rejected by TextUtil.isValidate leaves the field's
     * current text. Code 1 checks male, 0 checks female, 2 unchecks both, and any other value
     * leaves the buttons as they are.
     */
    final void refreshView() {
        header_avatar_sdv.setController(AppPhotoConfig.getSmallPhotoConfig(getUserAvatar(), header_avatar_sdv,
                new BaseControllerListener<>()));
        if (TextUtil.isValidate(getSignatureStr())) {
            signature_et.setText(getSignatureStr());
        }
        if (gender == 1) {
            gender_male_rb.setChecked(true);
        } else if (gender == 0) {
            gender_female_rb.setChecked(true);
        } else if (gender == 2) {
            gender_male_rb.setChecked(false);
            gender_female_rb.setChecked(false);
        }
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        // A null-like value becomes "", and anything else gets the thumbnail size appended.
        // Callers pass the raw URL, so the suffix is added once per call.
        this.userAvatar = TextUtil.isNull(userAvatar) ? "" : String.format("%1$s%2$s", userAvatar, ImageUtil.getUserThumbnailsSize());
    }

    public String getSignatureStr() {
        return signatureStr;
    }

    public void setSignatureStr(String signatureStr) {
        this.signatureStr = signatureStr;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs the back transition right after the activity finishes.
        IntentUtil.PushAwayFromLeftInRightOutBack(getActivity());
    }

    /**
     * Returns this activity for helpers and callbacks that take an Activity.
     */
    public Activity getActivity() {
        return this;
    }
}
