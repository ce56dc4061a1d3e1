/*
 * Runs the settings screen. After inflation, onViewCreated binds the views, and initializeView
 * hides the loading spinner, hides the password row and its divider for social logins, and ties
 * the save-photos switch to a stored preference. Row clicks open the profile, password, push and
 * sticker screens through IntentUtil. Logout asks for confirmation, shows the spinner and sends
 * the push settings for the old token. signOut then finishes the activity on the main thread after
 * a push success, an authentication-failure error or any transport failure. onResume and onPause
 * report page start and end to the analytics agent.
 */
package com.lanredor.academy.fork.ui.fragment.settings;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.VolleyError;
import com.lanredor.academy.fork.bean.error.ErrorBean;
import com.lanredor.academy.fork.controller.UserController;
import com.lanredor.academy.fork.http.params.PushNotificationParams;
import com.lanredor.academy.fork.support.callbacks.IControllerCallback;
import com.lanredor.academy.fork.support.error.ErrorMsgUtil;
import com.lanredor.academy.fork.support.global.Constants;
import com.lanredor.academy.fork.support.utils.TextUtil;
import com.lanredor.academy.fork.ui.adapter.entities.PushEntity;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.lanredor.academy.fork.App;
import com.lanredor.academy.fork.R;
import com.lanredor.academy.fork.custom.SwitchView;
import com.lanredor.academy.fork.support.utils.FontsUtil;
import com.lanredor.academy.fork.support.utils.IntentUtil;
import com.lanredor.academy.fork.support.utils.LogoutUtil;
import com.lanredor.academy.fork.support.utils.SharedPrefUtil;
import com.lanredor.academy.fork.widgets.CircularProgressBar.CircularProgressBar;
import com.lanredor.academy.fork.widgets.IOSDialog.IOSAlertDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class SettingsFragment extends Fragment {

    /**
     * Filled by the view injector in onViewCreated; null before it runs.
     */
    @InjectView(R.id.top_middle_line_view)
    View top_middle_line_view;
    @InjectView(R.id.settings_change_password)
    View settings_change_password;
    @InjectView(R.id.settings_save_photos_switch_sv)
    SwitchView settings_save_photos_switch_sv;
    @InjectView(R.id.loading_cpb)
    CircularProgressBar loading_cpb;

    public SettingsFragment() {
    }

    public static SettingsFragment getInstance() {
        return new SettingsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_settings, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come before initializeView, which reads every injected field; getView()
        // returns the view just passed in.
        ButterKnife.inject(this, getView());
        initializeData();
        initializeView();
    }

    protected void initializeData() {

    }

    protected void initializeView() {

        // The spinner stays hidden until a logout request starts.
        loading_cpb.setVisibility(View.GONE);

        // Third-party logins have no password to change
        if (SharedPrefUtil.getAppInfoBoolean("is_weibo_login")
                || SharedPrefUtil.getAppInfoBoolean("is_qq_login")
                || SharedPrefUtil.getAppInfoBoolean("is_weixin_login")) {
            top_middle_line_view.setVisibility(View.GONE);
            settings_change_password.setVisibility(View.GONE);
        }

        FontsUtil.applyARegularFont(getActivity(), getView());

        // Shows the stored save-photo preference; the listener below writes every toggle straight
        // back, so the switch and the stored value stay equal.
        if (SharedPrefUtil.getUserSaveOtiginPhoto()) {
            settings_save_photos_switch_sv.setOn(true);
        } else {
            settings_save_photos_switch_sv.setOn(false);
        }

        settings_save_photos_switch_sv.setOnSwitchStateChangeListener(isOn -> {
            SharedPrefUtil.setUserSaveOriginPhoto(isOn);
        });
    }

    @OnClick(R.id.settings_edit_profile_layout)
    void settings_edit_profile_layout_click(View view) {
        IntentUtil.toSettingsProfileActivity(getActivity(), "from_menu_path");
    }

    @OnClick(R.id.settings_change_password)
    void settings_change_password_click(View view) {
        IntentUtil.toSettingsPasswordActivity(getActivity());
    }

    @OnClick(R.id.settings_push_layout)
    void settings_push_layout_click(View view) {
        IntentUtil.toSettingsPushActivity(getActivity());
    }

    @OnClick(R.id.settings_stickers_layout_rl)
    void settings_stickers_layout_click(View view) {
        IntentUtil.toSettingsStickerActivity(getActivity(), "from_menu_path", true);
    }

    @OnClick(R.id.settings_log_out_layout)
    void settings_log_out_layout_click(View view) {
        // Logout waits for confirmation in a dialog; the cancel button is given a null listener.
        new IOSAlertDialog(getActivity())
                .builder()
                .setMsg(App.getResource().getString(R.string.ALERT_LOGOUT_CONFIRM))
                .setPositiveButton(App.getResource().getString(R.string.ALERT_BUTTON_CONFIRM),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The spinner shows while the push-settings request is in flight.
                                loading_cpb.setVisibility(View.VISIBLE);
                                // Send the push settings for the old token before signing out
                                UserController.updatePushNotificationSetting(PushNotificationParams.getParams(PushNotificationParams.getSettingsEnableMap(), SharedPrefUtil.getAppInfoString("xg_old_token"), true), new IControllerCallback<List<PushEntity>>() {
                                    // Left empty; on the success side only successWithPush leads
                                    // to sign-out.
                                    @Override
                                    public void success(List<PushEntity> object, String jsonContent, long cursor_id, boolean all_done) {
                                    }

                                    @Override
                                    public void successWithPush(List<PushEntity> object, boolean normal_push_enable, boolean night_push_enable) {
                                        super.successWithPush(object, normal_push_enable, night_push_enable);
                                        signOut();
                                    }

                                    @Override
                                    public void error(ErrorBean errorBean) {
                                        super.error(errorBean);
                                        // The UI change is posted to the main looper, so it runs
                                        // on the UI thread whichever thread delivers the callback.
                                        new Handler(Looper.getMainLooper()).post(() -> loading_cpb.setVisibility(View.GONE));
                                        // The user is signed out only when the bean passes
                                        // validation, has error set and carries the
                                        // authenticate_failed_code_104 code. Any other code, error
                                        // flag false or a failed validation shows the
                                        // network-error tip and leaves the user signed in.
                                        if (TextUtil.isValidate(errorBean)) {
                                            if (errorBean.error) {
                                                if (errorBean.error_code == Constants.authenticate_failed_code_104) {
                                                    signOut();
                                                } else {
                                                    ErrorMsgUtil.NetErrorTip(getActivity());
                                                }
                                            } else {
                                                ErrorMsgUtil.NetErrorTip(getActivity());
                                            }
                                        } else {
                                            ErrorMsgUtil.NetErrorTip(getActivity());
                                        }
                                    }

                                    @Override
                                    public void failure(VolleyError error) {
                                        super.failure(error);
                                        // On a transport failure the user sees the tip and is
                                        // still signed out, unlike most error() outcomes.
                                        new Handler(Looper.getMainLooper()).post(() -> loading_cpb.setVisibility(View.GONE));
                                        ErrorMsgUtil.NetErrorTip(getActivity());
                                        signOut();
                                    }
                                });
                            }
                        })
                .setNegativeButton(App.getResource().getString(R.string.ALERT_BUTTON_CANCEL), null)
                .show();
    }

    /**
     * Posted to the main looper because request callbacks call it. It sets result 2002 for the
     * caller, finishes the activity with a slide animation, then calls LogoutUtil.Logout().
     */
    final void signOut() {
        new Handler(Looper.getMainLooper()).post(() -> {
            getActivity().setResult(2002);
            getActivity().finish();
            // overridePendingTransition must follow finish() for it to apply to the closing
            // animation.
            getActivity().overridePendingTransition(
                    R.anim.push_away_from_left_in,
                    R.anim.push_right_out);
            LogoutUtil.Logout();
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start and end pair up across onResume and onPause under the class's simple name, so
        // the analytics page time covers only the span when the fragment is resumed.
        MobclickAgent.onPageStart(SettingsFragment.class.getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(SettingsFragment.class.getSimpleName());
    }

}
