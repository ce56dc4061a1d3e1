/*
 * Phone-number sign-in screen that picks a starting country and dialing code from the network
 * country and lets the user choose another from a country list. It sends area code, number and
 * password to RegisterController. onViewCreated injects the views and registers on the event bus,
 * then fills data before views because the labels read the country fields. mCountryCode, mAreaCode
 * and mCountryName are shared by the country picker, the forgotten-password link and the sign-in
 * request. The sign-in callbacks post login events on success and show alerts on error, and every
 * callback asks mHandler to hide the progress bar.
 */
package com.lanredor.academy.fork.ui.fragment.sign;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.android.volley.VolleyError;
import com.lanredor.academy.fork.App;
import com.lanredor.academy.fork.R;
import com.lanredor.academy.fork.bean.error.ErrorBean;
import com.lanredor.academy.fork.bean.sign.SignResponseUserBean;
import com.lanredor.academy.fork.controller.RegisterController;
import com.lanredor.academy.fork.custom.ARegularTextView;
import com.lanredor.academy.fork.http.params.RegisterParams;
import com.lanredor.academy.fork.support.callbacks.IControllerCallback;
import com.lanredor.academy.fork.support.error.ErrorMsgUtil;
import com.lanredor.academy.fork.support.events.BatchUserFollowingEvent;
import com.lanredor.academy.fork.support.events.HideSoftInputMessageEvent;
import com.lanredor.academy.fork.support.events.LoginMessageEvent;
import com.lanredor.academy.fork.support.events.UpdateSignInPhoneNumberEvent;
import com.lanredor.academy.fork.support.global.Constants;
import com.lanredor.academy.fork.support.helper.GlobalHelper;
import com.lanredor.academy.fork.support.utils.FontsUtil;
import com.lanredor.academy.fork.support.utils.InputMethodManagerUtil;
import com.lanredor.academy.fork.support.utils.IntentUtil;
import com.lanredor.academy.fork.support.utils.ListenerUtil;
import com.lanredor.academy.fork.support.utils.LocaleUtil;
import com.lanredor.academy.fork.support.utils.SpannedUtil;
import com.lanredor.academy.fork.support.utils.TextUtil;
import com.lanredor.academy.fork.support.utils.UmengAnalyticsutil;
import com.lanredor.academy.fork.support.utils.ViewUtil;
import com.lanredor.academy.fork.ui.activity.register.PhoneSignTabActivity;
import com.lanredor.academy.fork.widgets.AppMessage.AppMessage;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class PhoneSignInFragment extends Fragment {

    @InjectView(R.id.scroll_view)
    ScrollView scroll_view;

    @InjectView(R.id.please_create_account_artv)
    ARegularTextView please_create_account_artv;

    @InjectView(R.id.country_select_artv)
    ARegularTextView country_select_artv;
    @InjectView(R.id.country_card_id_artv)
    ARegularTextView country_card_id_artv;

    @InjectView(R.id.phone_et)
    EditText phone_et;

    @InjectView(R.id.signin_password_et)
    EditText signin_password_et;

    @InjectView(R.id.signin_loading_pb)
    ProgressBar signin_loading_pb;

    String mCountryCode;// 国家简码，如中国为CN
    String mAreaCode;// 国家电话区号 中国为86
    String mCountryName;// 国家名称 中国为China
    /**
     * Maps an upper-case country code to its dialing code; it is filled once in initializeData and
     * searched in reverse in onActivityResult.
     */
    Map<String, String> mCountryDictCodeMap = new HashMap<String, String>();

    private static final int HandlerLoadingStop = 257;
    /**
     * Hides the progress bar on the looper of the thread that constructed the fragment; the
     * network callbacks send HandlerLoadingStop here instead of touching the view themselves.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HandlerLoadingStop:
                    signin_loading_pb.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    };

    public static PhoneSignInFragment getInstance() {
        return new PhoneSignInFragment();
    }

    /**
     * The bundle becomes the fragment arguments; nothing in this class reads them.
     */
    public static PhoneSignInFragment newInstance(Bundle mBundle) {
        PhoneSignInFragment fragment = new PhoneSignInFragment();
        fragment.setArguments(mBundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_phone_sign_in, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Injection uses getView(), so it can only run after onCreateView has returned the
        // inflated layout.
        ButterKnife.inject(this, getView());

        FontsUtil.applyARegularFont(getActivity(), getView());

        App.RegisterEventBus(this);

        // initializeData must come first, because initializeViews writes mCountryName and
        // mAreaCode into the labels.
        initializeData();
        initializeViews();
    }

    private void initializeData() {
        String[] aCountryCodes = LocaleUtil.CountryCodes;
        int mMaxLength = aCountryCodes.length;
        // LocaleUtil.CountryCodes alternates dialing code and country code, so the loop starts at
        // index 1, steps by two and pairs each odd entry with the one before it. With "86","CN" at
        // indices 0 and 1 the map gets CN→86. An odd-length array leaves its last entry unused,
        // and a repeated country code keeps the later dialing code.
        for (int i = 1; i < mMaxLength; i = i + 2)
            mCountryDictCodeMap.put(aCountryCodes[i], aCountryCodes[i - 1]);

        TelephonyManager mTelephonyManager = (TelephonyManager) getActivity()
                .getSystemService(Context.TELEPHONY_SERVICE);
        mCountryCode = mTelephonyManager.getNetworkCountryIso();
        // Upper-casing matches the keys of mCountryDictCodeMap.
        mCountryCode = mCountryCode.toUpperCase();// 简化反正都是用大写的

        // Both a code that TextUtil.isValidate rejects and a device for which
        // LocaleUtil.isChineseCode() holds fall back to CN/86. Otherwise mAreaCode comes from the
        // map and is null for an unlisted code. getDisplayCountry names the country in the device
        // language.
        if (TextUtil.isValidate(mCountryCode)) {
            if (LocaleUtil.isChineseCode()) {
                mCountryCode = "CN";
                mAreaCode = "86";
                mCountryName = new Locale("", mCountryCode).getDisplayCountry();
            } else {
                mAreaCode = mCountryDictCodeMap.get(mCountryCode);
                mCountryName = new Locale("", mCountryCode).getDisplayCountry();
            }
        } else {
            mCountryCode = "CN";
            mAreaCode = "86";
            mCountryName = new Locale("", mCountryCode).getDisplayCountry();
        }
    }

    @SuppressLint("SetTextI18n")
    private void initializeViews() {
        country_select_artv.setText(mCountryName);
        country_card_id_artv.setText(SpannedUtil.Plus + mAreaCode);

        please_create_account_artv.setText(SpannedUtil.CommonSignString(getString(R.string.TEXT_DESC_NEW_HERE),
                getString(R.string.TEXT_DESC_CREATE_ACCOUNT)));

        // Cursors start hidden and are shown by the touch handlers on the first finger lift.
        phone_et.setCursorVisible(false);
        signin_password_et.setCursorVisible(false);

        scroll_view.setOnTouchListener(ListenerUtil.getScrollOnTouchListener(getActivity(), null));
    }

    @OnClick(R.id.country_select_artv)
    void country_select_artv_click(View v) {
        // Opens the country list with request code 120; its reply comes back through
        // onActivityResult.
        IntentUtil.toCountrySectionListActivity(getActivity(), 120, mCountryName,
                mAreaCode);
    }

    @OnClick(R.id.forget_pwd_artv)
    void forget_pwd_artv_click(View v) {
        // Passes the current country fields and whatever is typed in phone_et, which may be empty,
        // to the next screen.
        IntentUtil.toAddPhoneNumberActivity(getActivity(), "from_forget_pwd", false, mAreaCode, mCountryCode,
                mCountryName, phone_et.getText().toString());
    }

    @OnClick(R.id.signin_arbtn)
    void signin_arbtn_click(View v) {
        // Only emptiness is checked, so a number or password made of spaces is still sent. The
        // progress bar shown here is hidden by mHandler on every callback path.
        if (phone_et.getText().toString().length() == 0 || signin_password_et.getText().toString().length() == 0)
            AppMessage.makeAlertText(getActivity(), getString(R.string.ALERT_INCOMPLETE)).show();
        else {
            signin_loading_pb.setVisibility(View.VISIBLE);
            volley_signin();
        }
    }

    @OnClick(R.id.please_create_account_artv)
    void please_create_account_artv_click(View v) {
        // Posts the typed number before switching to tab 0, so subscribers to
        // UpdateSignInPhoneNumberEvent, this fragment included, receive it.
        sendNoticeEvent();
        ((PhoneSignTabActivity) getActivity()).setCurrentItem(0);
    }

    @OnTouch(R.id.phone_et)
    boolean phone_et_touch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                ViewUtil.setCursorVisible(phone_et, true);
                break;
        }
        // Returning false leaves the event unconsumed, so the EditText still takes focus and shows
        // the keyboard.
        return false;
    }

    @OnTouch(R.id.signin_password_et)
    boolean signin_password_et_touch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                ViewUtil.setCursorVisible(signin_password_et, true);
                break;
        }
        // Also returns false, so the password field keeps its normal touch handling.
        return false;
    }

    private void volley_signin() {
        // phoneStr is read once, so the stored number matches what was sent even if the field
        // changes during the request.
        final String phoneStr = phone_et.getText().toString();
        RegisterController.registerPhoneSignIn(RegisterParams.getPhoneSignInParams(mAreaCode, phoneStr, signin_password_et.getText().toString()), new IControllerCallback<SignResponseUserBean>() {
            @Override
            public void success(SignResponseUserBean signResponseUserBean, String result, long offset, boolean more) {
                // An invalid bean leaves the user state alone, but the progress bar is still
                // hidden below.
                if (TextUtil.isValidate(signResponseUserBean)) {
                    // Stores area code and number with no separator: "86" and "12345" give
                    // "8612345".
                    GlobalHelper.setUserPhoneNumber(mAreaCode + phoneStr);
                    RegisterController.saveGlobalInfo(signResponseUserBean);

                    UmengAnalyticsutil.onProfileSignIn(signResponseUserBean.screen_name);
                    ((PhoneSignTabActivity) getActivity()).onKeyDownBack(true);

                    // These events are posted only after saveGlobalInfo has run.
                    EventBus.getDefault().post(new LoginMessageEvent());
                    EventBus.getDefault().post(new BatchUserFollowingEvent(true));
                }

                mHandler.sendEmptyMessage(HandlerLoadingStop);
            }

            @Override
            public void error(ErrorBean error) {
                super.error(error);
                mHandler.sendEmptyMessage(HandlerLoadingStop);

                // Codes user_not_exist_code_102 and authenticate_failed_code_104 get their own
                // alert, posted to the main looper through a local handler that shadows the field.
                // Any other code, or an ErrorBean whose error flag is false, goes to
                // ErrorMsgUtil.NetErrorTip.
                if (error.error && error.error_code == Constants.user_not_exist_code_102) {
                    Handler mHandler = new Handler(Looper.getMainLooper());
                    mHandler.post(() -> AppMessage.makeAlertText(getActivity(), getString(R.string.ALERT_USER_PHONE_WRONG)).show());
                } else if (error.error && error.error_code == Constants.authenticate_failed_code_104) {
                    Handler mHandler = new Handler(Looper.getMainLooper());
                    mHandler.post(() -> AppMessage.makeAlertText(getActivity(), getString(R.string.ALERT_PASSWORD_WRONG)).show());
                } else
                    ErrorMsgUtil.NetErrorTip(getActivity(), error);
            }

            @Override
            public void failure(VolleyError error) {
                super.failure(error);

                // A transport failure carries no ErrorBean, so only the generic network tip is
                // shown.
                mHandler.sendEmptyMessage(HandlerLoadingStop);
                ErrorMsgUtil.NetErrorTip(getActivity());

            }
        });
    }

    public void onEventMainThread(HideSoftInputMessageEvent event) {
        // EventBus picks this method by its onEventMainThread name and delivers on the main
        // thread; registration happens in onViewCreated.
        InputMethodManagerUtil.hideSoftInput(getActivity());
    }

    public void onEventMainThread(UpdateSignInPhoneNumberEvent event) {
        // The null check covers events that arrive while the views are not injected; the caret
        // goes to the end and the cursor stays hidden until the next tap.
        if (phone_et != null) {
            phone_et.setText(event.getPhoneNumber());
            phone_et.setSelection(event.getPhoneNumber().length());
            phone_et.setCursorVisible(false);
        }
    }

    /**
     * Handles the result from the country list. Nothing changes when data is null, and
     * requestCode and resultCode are not looked at.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        // The country list returns its choice as the "AreaCode" and "CountryName" extras.
        mAreaCode = data.getStringExtra("AreaCode");
        if (mCountryDictCodeMap != null) {
            // The first key whose dialing code equals mAreaCode becomes mCountryCode. Countries
            // that share a dialing code resolve by HashMap order, and with no match the previous
            // mCountryCode stays.
            for (String mCNKey : mCountryDictCodeMap.keySet()) {
                String mCN = mCountryDictCodeMap.get(mCNKey);
                if (mCN.equals(mAreaCode)) {
                    mCountryCode = mCNKey;
                    break;
                }
            }
        }
        mCountryName = data.getStringExtra("CountryName");

        if (country_select_artv != null) {
            country_select_artv.setText(mCountryName);
        }
        if (country_card_id_artv != null) {
            country_card_id_artv.setText(SpannedUtil.Plus + mAreaCode);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onPageStart here and onPageEnd in onPause bracket each visible period for MobclickAgent,
        // keyed by the class's simple name.
        MobclickAgent.onPageStart(PhoneSignInFragment.class.getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(PhoneSignInFragment.class.getSimpleName());
    }

    @Override
    public void onDestroy() {
        // Balances App.RegisterEventBus from onViewCreated and runs before super.onDestroy.
        App.UnregisterEventBus(this);
        super.onDestroy();
    }

    public void sendNoticeEvent() {
        EventBus.getDefault().post(new UpdateSignInPhoneNumberEvent(phone_et.getText().toString()));
    }

}
