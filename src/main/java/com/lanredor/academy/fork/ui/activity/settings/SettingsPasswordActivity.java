/*
 * Screen for changing the account password, with an old and a new password field and a save
 * button. Text watchers, focus changes and scroll touches keep two validity flags current, and
 * checkIfCanSubmit recolors the save button and sets isAccountYellowBtn from them. A save click is
 * ignored while that flag is false. Otherwise it checks for empty fields and runs the full rules
 * on the new password, then sends both strings through UserController. The callback closes the
 * screen on a confirmed success and hides the spinner and shows an alert on error or network
 * failure.
 */
package com.lanredor.academy.fork.ui.activity.settings;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.android.volley.VolleyError;
import com.lanredor.academy.fork.R;
import com.lanredor.academy.fork.bean.error.AffirmBean;
import com.lanredor.academy.fork.bean.error.ErrorBean;
import com.lanredor.academy.fork.controller.UserController;
import com.lanredor.academy.fork.custom.AMediumTextView;
import com.lanredor.academy.fork.support.callbacks.IComplateCallback;
import com.lanredor.academy.fork.support.callbacks.IControllerCallback;
import com.lanredor.academy.fork.support.error.ErrorMsgUtil;
import com.lanredor.academy.fork.support.global.Constants;
import com.lanredor.academy.fork.support.utils.ColorFilterUtil;
import com.lanredor.academy.fork.support.utils.FontsUtil;
import com.lanredor.academy.fork.support.utils.IntentUtil;
import com.lanredor.academy.fork.support.utils.ListenerUtil;
import com.lanredor.academy.fork.support.utils.PatternUtil;
import com.lanredor.academy.fork.support.utils.TextUtil;
import com.lanredor.academy.fork.ui.base.AbstractAppCompatActivity;
import com.lanredor.academy.fork.widgets.AppMessage.AppMessage;
import com.umeng.analytics.MobclickAgent;

public class SettingsPasswordActivity extends AbstractAppCompatActivity {

    @InjectView(R.id.password_root_layout_rl)
    View password_root_layout_rl;
    @InjectView(R.id.fragment_title_amtv)
    AMediumTextView fragment_title_amtv;
    @InjectView(R.id.save_change_amtv)
    AMediumTextView save_change_amtv;

    @InjectView(R.id.content_scroll_sv)
    ScrollView content_scroll_sv;
    @InjectView(R.id.old_password_et)
    EditText old_password_et;
    @InjectView(R.id.new_password_et)
    EditText new_password_et;
    @InjectView(R.id.loading_pb)
    ProgressBar loading_pb;





    /**
     * ButterKnife.inject must come right after the layout is set, because the annotated fields
     * stay null until it runs and the font call below already uses password_root_layout_rl.
     */
    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_settings_password);
        ButterKnife.inject(this);
        FontsUtil.applyARegularFont(this, password_root_layout_rl);
    }

    @Override
    protected void getIntentData() {

    }

    @Override
    protected void initializeData() {

    }

    /**
     * The two validity flags are written by the watchers, focus listeners, scroll callback and
     * check_two_password, and are read only by checkIfCanSubmit. isAccountYellowBtn starts true,
     * so a save click before any check has run still reaches the empty-field alert.
     */
    private boolean isOldPasswordValid = false;
    private boolean isNewPasswordValid = false;
    private boolean isAccountYellowBtn = true;

    /**
     * Losing focus runs the full check, length and pattern, unlike the text watcher, which tests
     * length alone. So leaving the field can show an alert that typing did not.
     */
    View.OnFocusChangeListener old_password_focus_change_listener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (!hasFocus) {
                isOldPasswordValid = check_password(old_password_et);
                checkIfCanSubmit();
            }
        }
    };

    /**
     * Works like the old-password listener but for the new field. It does not compare the new
     * password with the old one; that comparison happens only on save.
     */
    View.OnFocusChangeListener new_password_focus_change_listener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (!hasFocus) {
                isNewPasswordValid = check_password(new_password_et);
                checkIfCanSubmit();
            }
        }
    };


    @Override
    protected void initializeViews() {
        fragment_title_amtv.setText(getResources().getString(R.string.LABEL_CHANGE_PASSWORD));
        ButterKnife.findById(getActivity(), R.id.back_iv).setOnTouchListener(ColorFilterUtil.TouchFocusChange());

        // Cursors start hidden and are shown only after the user lifts a finger on a field, in the
        // touch handlers below.
        old_password_et.setCursorVisible(false);
        new_password_et.setCursorVisible(false);

        old_password_et.setOnFocusChangeListener(old_password_focus_change_listener);
        new_password_et.setOnFocusChangeListener(new_password_focus_change_listener);

        old_password_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String old_password_str = old_password_et.getText().toString();

                // Only the length is tested while typing, so a value such as "aaaaaa" turns black
                // and counts as valid here until a focus or scroll check applies the pattern rule.
                // No alert is shown in this path, only the text color changes.
                if (old_password_str.length() < 6) {
                    isOldPasswordValid = false;
                    old_password_et.setTextColor(getResources().getColor(R.color.colorAlert));
                } else {
                    isOldPasswordValid = true;
                    old_password_et.setTextColor(getResources().getColor(R.color.colorBlack));
                }
                checkIfCanSubmit();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        new_password_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String new_password_str = new_password_et.getText().toString();
                if (new_password_str.length() < 6) {
                    isNewPasswordValid = false;
                    new_password_et.setTextColor(getResources().getColor(R.color.colorAlert));
                } else {
                    isNewPasswordValid = true;
                    new_password_et.setTextColor(getResources().getColor(R.color.colorBlack));
                }
                checkIfCanSubmit();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The scroll touch listener runs this callback. It hides both cursors and validates again,
        // so tapping or scrolling away from a field acts like leaving it.
        content_scroll_sv.setOnTouchListener(ListenerUtil.getScrollOnTouchListener(getActivity(), new IComplateCallback() {
            @Override
            public void done() {
                old_password_et.setCursorVisible(false);
                new_password_et.setCursorVisible(false);
                isOldPasswordValid = check_password(old_password_et);
                // The new password is checked only when the old one passes, so at most one
                // old-password alert appears. If the old password is "abc" it fails the length
                // test and shows an alert, and isNewPasswordValid keeps its earlier value.
                if (isOldPasswordValid) {
                    isNewPasswordValid = check_password(new_password_et);
                }
                checkIfCanSubmit();
            }
        }));

    }

    /**
     * The button is enabled only when both flags are true. For example, an old password of
     * "abc123" marked valid and a new one of "abc" give false, so the layout turns light gray with
     * white text and isAccountYellowBtn becomes false, which makes save clicks do nothing.
     */
    private boolean checkIfCanSubmit() {
        boolean isValid = isNewPasswordValid && isOldPasswordValid;
        if (isValid) {
            isAccountYellowBtn = true;
            ButterKnife.findById(SettingsPasswordActivity.this, R.id.save_change_layout_rl).setBackgroundColor(getResources().getColor(R.color.colorTheme));
            save_change_amtv.setTextColor(getResources().getColor(R.color.colorBlack));
        } else {
            isAccountYellowBtn = false;
            ButterKnife.findById(SettingsPasswordActivity.this, R.id.save_change_layout_rl).setBackgroundColor(getResources().getColor(R.color.colorLightGray));
            save_change_amtv.setTextColor(getResources().getColor(R.color.colorWhite));

        }
        return isValid;
    }


    @OnClick(R.id.back_iv)
    void cancel_iv_click(View view) {
        onBackPressed();
    }


    /**
     * The cursor is shown on ACTION_UP only. Returning false leaves the event to the EditText, so
     * it still takes focus and handles the tap.
     */
    @OnTouch(R.id.old_password_et)
    boolean old_password_et_touch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_UP:
                old_password_et.setCursorVisible(true);
                break;
        }
        return false;
    }

    @OnTouch(R.id.new_password_et)
    boolean new_password_et_touch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_UP:
                new_password_et.setCursorVisible(true);
                break;
        }
        return false;
    }


    /**
     * Save click. The flag from checkIfCanSubmit gates it, an empty field stops it with an
     * incomplete alert, and check_two_password must pass before the request is sent. The spinner
     * is shown before the call.
     */
    @OnClick(R.id.save_change_layout_rl)
    void save_change_rtv_click(View view) {
        old_password_et.setCursorVisible(false);
        new_password_et.setCursorVisible(false);
        final String old_password_str = old_password_et.getText().toString();
        final String new_password_str = new_password_et.getText().toString();
        if (isAccountYellowBtn) {
            // A length below 1 means empty. For example, with both fields empty and the flag still
            // at its initial true, this branch shows ALERT_INCOMPLETE and returns without a
            // request.
            if (old_password_str.length() < 1 || new_password_str.length() < 1) {
                AppMessage.makeAlertText(getActivity(), getString(R.string.ALERT_INCOMPLETE)).show();
                return;
            } else {
                if (check_two_password()) {
                    loading_pb.setVisibility(View.VISIBLE);
                    UserController.getUserMeChangePassword(old_password_str, new_password_str, new IControllerCallback<AffirmBean>() {
                        @Override
                        public void success(final AffirmBean affirmBean, String jsonContent, long cursorId, boolean isAllDone) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (TextUtil.isValidate(affirmBean) && affirmBean.status) {
                                        onBackPressed();
                                    }
                                }
                            });
                        }

                        @Override
                        public void error(final ErrorBean error) {
                            super.error(error);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    loading_pb.setVisibility(View.GONE);
                                }
                            });
                            // An error code equal to authenticate_failed_code_104 means the
                            // current password was refused and gets a specific alert. Any other
                            // error code goes to the generic network-error tip together with the
                            // error.
                            if (error.error_code == Constants.authenticate_failed_code_104) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        AppMessage.makeAlertText(getActivity(), getResources().getString(R.string.ALERT_WRONG_CURRENT_PASSWORD)).show();
                                    }
                                });
                            } else
                                ErrorMsgUtil.NetErrorTip(getActivity(), error);
                        }

                        // A transport failure hides the spinner and shows the generic network tip,
                        // which takes no error details.
                        @Override
                        public void failure(VolleyError error) {
                            super.failure(error);
                            runOnUiThread(new Runnable() {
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
        }
    }

    /**
     * Applies the rules in order: first a length of at least 6, then PatternUtil.isValidPassword.
     * It turns the text red and shows the matching alert on the first failure. It returns true
     * without changing the text color, so an earlier red stays until a watcher sets it back.
     */
    private boolean check_password(EditText password_et) {
        String password_str = password_et.getText().toString();
        boolean isValid;
        if (password_str.length() < 6) {
            password_et.setTextColor(getResources().getColor(R.color.colorAlert));
            AppMessage.makeAlertText(getActivity(), ErrorMsgUtil.should_be_6_characters_or_more()).show();
            isValid = false;
        } else if (!PatternUtil.isValidPassword(password_str)) {
            isValid = false;
            password_et.setTextColor(getResources().getColor(R.color.colorAlert));
            AppMessage.makeAlertText(getActivity(), ErrorMsgUtil.should_be_numbers_and_letters()).show();
        } else {
            isValid = true;
        }
        return isValid;
    }


    /**
     * Runs on save against the new password in this order: length, pattern, then difference from
     * the old one. For example, if the old and new values are both "abc123" and both pass the
     * pattern, the third branch fires, clears isNewPasswordValid, greys the button and shows
     * ALERT_PASSWORD_SHOULD_DIFFERENT.
     */
    private boolean check_two_password() {
        String old_password_str = old_password_et.getText().toString();
        String new_password_str = new_password_et.getText().toString();
        boolean isValid;
        // This branch only shows the alert. It leaves isNewPasswordValid and the button color as
        // they were.
        if (new_password_str.length() < 6) {
            AppMessage.makeAlertText(getActivity(), ErrorMsgUtil.should_be_6_characters_or_more()).show();
            isValid = false;
        } else if (!PatternUtil.isValidPassword(new_password_str)) {
            isValid = false;
            isNewPasswordValid = false;
            new_password_et.setTextColor(getResources().getColor(R.color.colorAlert));
            checkIfCanSubmit();
            AppMessage.makeAlertText(getActivity(), ErrorMsgUtil.should_be_numbers_and_letters()).show();
        } else if (new_password_str.equals(old_password_str)) {
            isValid = false;
            isNewPasswordValid = false;
            new_password_et.setTextColor(getResources().getColor(R.color.colorAlert));
            checkIfCanSubmit();
            AppMessage.makeAlertText(getActivity(), getString(R.string.ALERT_PASSWORD_SHOULD_DIFFERENT)).show();
        } else {
            isValid = true;
        }
        return isValid;
    }


    /**
     * onPageStart and onPageEnd use the same page name, the class's simple name, so each
     * onResume/onPause pair marks one visit to this screen in the analytics.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(SettingsPasswordActivity.class.getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(SettingsPasswordActivity.class.getSimpleName());
        MobclickAgent.onPause(this);
    }

    /**
     * The back icon, a confirmed successful save and the system back button all close the screen
     * through this method, so the IntentUtil call after super runs on each of them.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        IntentUtil.PushAwayFromLeftInRightOutBack(getActivity());
    }

    /**
     * Returns this so the anonymous listeners and callbacks can pass the Activity to helpers
     * without writing SettingsPasswordActivity.this.
     */
    public Activity getActivity() {
        return this;
    }


}
