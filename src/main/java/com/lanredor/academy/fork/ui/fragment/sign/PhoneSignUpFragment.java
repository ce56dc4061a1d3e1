package com.lanredor.academy.fork.ui.fragment.sign;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.lanredor.academy.fork.App;
import com.lanredor.academy.fork.R;
import com.lanredor.academy.fork.bean.error.AffirmBean;
import com.lanredor.academy.fork.bean.error.ErrorBean;
import com.lanredor.academy.fork.bean.phone.PasswordResetBean;
import com.lanredor.academy.fork.controller.RegisterController;
import com.lanredor.academy.fork.custom.ARegularTextView;
import com.lanredor.academy.fork.http.params.RegisterParams;
import com.lanredor.academy.fork.support.callbacks.IControllerCallback;
import com.lanredor.academy.fork.support.error.ErrorMsgUtil;
import com.lanredor.academy.fork.support.events.UpdateSignInPhoneNumberEvent;
import com.lanredor.academy.fork.support.global.Constants;
import com.lanredor.academy.fork.support.utils.FontsUtil;
import com.lanredor.academy.fork.support.utils.IntentUtil;
import com.lanredor.academy.fork.support.utils.ListenerUtil;
import com.lanredor.academy.fork.support.utils.LocaleUtil;
import com.lanredor.academy.fork.support.utils.SMSUtil;
import com.lanredor.academy.fork.support.utils.SharedPrefUtil;
import com.lanredor.academy.fork.support.utils.SpannedUtil;
import com.lanredor.academy.fork.support.utils.TextUtil;
import com.lanredor.academy.fork.widgets.AppMessage.AppMessage;
import com.umeng.analytics.MobclickAgent;

import cn.smssdk.SMSSDK;
import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Phone number entry that starts SMS verification. What the number is for depends on
 * "activity_from": a new account ("from_phone_sign_up": the number must be free), a forgotten
 * password ("from_forget_pwd": the server opens a reset and returns its token), or binding a phone
 * to a social or find-friends account (the number must be free). The first code is sent here;
 * PhoneVerificationActivity then counts down for the resend.
 */
public class PhoneSignUpFragment extends Fragment {

    ScrollView scroll_view;
    ARegularTextView country_select_artv;
    ARegularTextView country_card_id_artv;
    EditText phone_et;
    ProgressBar loading_pb;

    /**
     * The request code of the country list; onActivityResult ignores results with any other code.
     */
    private static final int CountryRequestCode = 110;

    /**
     * The mode used when no arguments are given: a new account.
     */
    private String mActivityFrom = "from_phone_sign_up";
    String mCountryCode;// 国家简码，如中国为CN
    String mAreaCode;// 国家电话区号 中国为86
    String mCountryName;// 国家名称 中国为China
    private String mPhoneNum = "";
    /**
     * Maps a country code to its area code, for example CN to 86.
     */
    Map<String, String> mCountryDictCodeMap = new HashMap<String, String>();

    public static PhoneSignUpFragment newInstance(String activityFrom) {
        PhoneSignUpFragment fragment = new PhoneSignUpFragment();
        Bundle bundle = new Bundle();
        bundle.putString("activity_from", activityFrom);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * May be called before the view exists; the values are shown once it does. Empty values keep
     * the country taken from the network.
     */
    public void setPhoneInfo(String areaCode, String countryCode, String countryName, String phoneNum) {
        // The country fields change only together, so a partial set never mixes one country's code
        // with another's name.
        if (TextUtil.isValidate(areaCode) && TextUtil.isValidate(countryCode) && TextUtil.isValidate(countryName)) {
            mAreaCode = areaCode;
            mCountryCode = countryCode;
            mCountryName = countryName;
        }
        // A null number is kept as empty so that showPhoneInfo skips it.
        mPhoneNum = phoneNum == null ? "" : phoneNum;
        // Does nothing before the view exists; onViewCreated shows the values later.
        showPhoneInfo();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // A missing argument keeps the sign-up default.
            mActivityFrom = getArguments().getString("activity_from", mActivityFrom);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_phone_sign_up, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        scroll_view = ButterKnife.findById(view, R.id.scroll_view);
        country_select_artv = ButterKnife.findById(view, R.id.country_select_artv);
        country_card_id_artv = ButterKnife.findById(view, R.id.country_card_id_artv);
        phone_et = ButterKnife.findById(view, R.id.phone_et);
        loading_pb = ButterKnife.findById(view, R.id.loading_pb);
        country_select_artv.setOnClickListener(this::country_select_artv_click);
        ButterKnife.findById(view, R.id.sign_next_arbtn).setOnClickListener(this::sign_next_arbtn_click);
        FontsUtil.applyARegularFont(getActivity(), view);
        // Paired with UnregisterEventBus in onDestroy.
        App.RegisterEventBus(this);
        // Runs before showPhoneInfo so the defaults are set when the fields are filled.
        initializeData();
        phone_et.setCursorVisible(true);
        scroll_view.setOnTouchListener(ListenerUtil.getScrollOnTouchListener(getActivity(), null));
        showPhoneInfo();
    }

    /**
     * Same country default as the sign-in page, unless setPhoneInfo already gave one.
     */
    private void initializeData() {
        String[] aCountryCodes = LocaleUtil.CountryCodes;
        // The array holds pairs with the area code first, so the entry at an odd index becomes the
        // key and the one before it the value.
        for (int i = 1; i < aCountryCodes.length; i = i + 2)
            mCountryDictCodeMap.put(aCountryCodes[i], aCountryCodes[i - 1]);
        // The map is filled even on this early return, since onActivityResult looks up country
        // codes in it.
        if (TextUtil.isValidate(mAreaCode)) {
            return;
        }
        TelephonyManager mTelephonyManager = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
        mCountryCode = mTelephonyManager.getNetworkCountryIso();
        // The network ISO code is lower case, for example "cn"; upper-casing matches the map keys.
        mCountryCode = mCountryCode == null ? "" : mCountryCode.toUpperCase();
        // Falls back to China when there is no network country, when isChineseCode is true, or
        // when the country has no area code in the map.
        if (!TextUtil.isValidate(mCountryCode) || LocaleUtil.isChineseCode() || mCountryDictCodeMap.get(mCountryCode) == null) {
            mCountryCode = "CN";
            mAreaCode = "86";
        } else {
            mAreaCode = mCountryDictCodeMap.get(mCountryCode);
        }
        // The country name is in the device language, built from the country code alone.
        mCountryName = new Locale("", mCountryCode).getDisplayCountry();
    }

    @SuppressLint("SetTextI18n")
    private void showPhoneInfo() {
        // These views are null until onViewCreated binds them; until then the values wait in the
        // fields.
        if (country_select_artv == null) {
            return;
        }
        country_select_artv.setText(mCountryName);
        country_card_id_artv.setText(SpannedUtil.Plus + mAreaCode);
        // An empty number leaves whatever the user already typed.
        if (TextUtil.isValidate(mPhoneNum)) {
            phone_et.setText(mPhoneNum);
            phone_et.setSelection(mPhoneNum.length());
        }
    }

    void country_select_artv_click(View v) {
        IntentUtil.toCountrySectionListActivity(getActivity(), CountryRequestCode, mCountryName, mAreaCode);
    }

    void sign_next_arbtn_click(View v) {
        String phone = phone_et.getText().toString().trim();
        // The number is trimmed, so input of only spaces counts as empty.
        if (phone.length() == 0) {
            AppMessage.makeAlertText(getActivity(), getString(R.string.ALERT_INCOMPLETE)).show();
            return;
        }
        // This is checked before any request, so the daily SMS limit also stops the server call.
        if (SMSUtil.MessageIsTooMuchToday()) {
            AppMessage.makeAlertText(getActivity(), getString(R.string.ALERT_SIGN_TOO_MANY_SMS)).show();
            return;
        }
        loading_pb.setVisibility(View.VISIBLE);
        if ("from_forget_pwd".equals(mActivityFrom)) {
            // The area code and the number are sent joined with no separator: 44 and 7700 become
            // 447700.
            RegisterController.resetPassword(mAreaCode + phone, new IControllerCallback<PasswordResetBean>() {
                @Override
                public void success(PasswordResetBean bean, String jsonContent, long cursorId, boolean isAllDone) {
                    if (bean != null) {
                        toVerification(phone, bean.token, bean.use_external_sms_service);
                    } else {
                        stopLoading();
                    }
                }

                @Override
                public void error(ErrorBean error) {
                    super.error(error);
                    stopLoading();
                    // Error code 102 gets its own message; every other error gets the generic
                    // network tip.
                    if (error != null && error.error && error.error_code == Constants.user_not_exist_code_102) {
                        runOnUi(() -> AppMessage.makeAlertText(getActivity(), getString(R.string.ALERT_USER_PHONE_WRONG)).show());
                    } else {
                        ErrorMsgUtil.NetErrorTip(getActivity(), error);
                    }
                }

                @Override
                public void failure(VolleyError error) {
                    super.failure(error);
                    stopLoading();
                    ErrorMsgUtil.NetErrorTip(getActivity());
                }
            });
        } else {
            RegisterController.registerCheckPhone(RegisterParams.getPhoneParams(mAreaCode + phone), new IControllerCallback<AffirmBean>() {
                @Override
                public void success(AffirmBean bean, String jsonContent, long cursorId, boolean isAllDone) {
                    // A missing bean or a false status keeps the user here with the unavailable
                    // message.
                    if (bean != null && bean.status) {
                        toVerification(phone, null, bean.use_external_sms_service);
                    } else {
                        stopLoading();
                        runOnUi(() -> AppMessage.makeAlertText(getActivity(), getString(R.string.ALERT_PHONE_UNAVAILABLE)).show());
                    }
                }

                @Override
                public void error(ErrorBean error) {
                    super.error(error);
                    stopLoading();
                    ErrorMsgUtil.NetErrorTip(getActivity(), error);
                }

                @Override
                public void failure(VolleyError error) {
                    super.failure(error);
                    stopLoading();
                    ErrorMsgUtil.NetErrorTip(getActivity());
                }
            });
        }
    }

    /**
     * Sends the first code (through the SMS SDK or the server, as the server said; the server sends
     * a password reset's code with the reset) and opens the verification screen. A send counts
     * against the daily limit.
     */
    private void toVerification(String phone, String phoneToken, boolean useExternalSmsService) {
        if (useExternalSmsService) {
            // The result of the send is not awaited, so the count goes up at once.
            SMSSDK.getVerificationCode(mAreaCode, phone, null);
            countSentMessage();
        } else if (phoneToken != null) {
            // The server sent the code of a password reset with the reset itself.
            countSentMessage();
        } else {
            // The count goes up only when the server confirms, but the screen below opens whatever
            // the reply.
            RegisterController.sendVerifySMS(RegisterParams.getSendVerifySMSParams(phone, mAreaCode), new IControllerCallback<AffirmBean>() {
                @Override
                public void success(AffirmBean affirmBean, String jsonContent, long cursorId, boolean isAllDone) {
                    if (affirmBean != null && affirmBean.status) {
                        countSentMessage();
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
        // Posted to the UI thread, since this runs from a network callback.
        runOnUi(() -> {
            stopLoading();
            // show_yellow comes from the host activity's bundle extra; with no bundle it is false.
            Bundle bundle = getActivity().getIntent().getBundleExtra("bundle");
            boolean showYellow = bundle != null && bundle.getBoolean("show_yellow");
            IntentUtil.toPhoneVerificationActivity(getActivity(), mAreaCode, phone, phoneToken, mActivityFrom, useExternalSmsService, showYellow);
        });
    }

    private void countSentMessage() {
        String today = SMSUtil.getCurrentDate();
        // The counter is keyed by date, so each day starts from zero.
        SharedPrefUtil.setSendMessageNumber(today, SharedPrefUtil.getSendMessageNumber(today) + 1);
    }

    private void runOnUi(Runnable runnable) {
        Activity activity = getActivity();
        // A detached fragment drops the task, so nothing touches a missing activity.
        if (activity != null) {
            activity.runOnUiThread(runnable);
        }
    }

    private void stopLoading() {
        runOnUi(() -> {
            // The view may be gone by the time a late reply arrives.
            if (loading_pb != null) {
                loading_pb.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Fills in the number the other sign tab posted.
     */
    public void onEventMainThread(UpdateSignInPhoneNumberEvent event) {
        // Ignored before the view exists.
        if (phone_et != null && event.getPhoneNumber() != null) {
            phone_et.setText(event.getPhoneNumber());
            phone_et.setSelection(event.getPhoneNumber().length());
        }
    }

    /**
     * This fragment subscribes too, so it receives its own post and sets the same text again.
     */
    public void sendNoticeEvent() {
        if (phone_et != null) {
            EventBus.getDefault().post(new UpdateSignInPhoneNumberEvent(phone_et.getText().toString()));
        }
    }

    /**
     * The country list's answer (request 110): the area code and the country name.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Needs an area code; a cancelled pick gives no data and changes nothing.
        if (requestCode != CountryRequestCode || data == null || data.getStringExtra("AreaCode") == null) {
            return;
        }
        mAreaCode = data.getStringExtra("AreaCode");
        // Reverse lookup of the country code. When countries share an area code, the first match
        // in HashMap order wins.
        for (Map.Entry<String, String> entry : mCountryDictCodeMap.entrySet()) {
            if (mAreaCode.equals(entry.getValue())) {
                mCountryCode = entry.getKey();
                break;
            }
        }
        mCountryName = data.getStringExtra("CountryName");
        // Keeps the typed number, since showPhoneInfo writes mPhoneNum back into the field.
        mPhoneNum = phone_et == null ? mPhoneNum : phone_et.getText().toString();
        showPhoneInfo();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(PhoneSignUpFragment.class.getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(PhoneSignUpFragment.class.getSimpleName());
    }

    @Override
    public void onDestroy() {
        // Unregistered before super, matching the registration in onViewCreated.
        App.UnregisterEventBus(this);
        super.onDestroy();
    }
}
