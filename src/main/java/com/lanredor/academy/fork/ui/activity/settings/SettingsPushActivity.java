/*
 * Shows and edits the user's push-notification settings as a list whose header holds a master
 * switch and a progress bar. setContentView binds the views, initializeData builds one entity list
 * and an adapter over that same list, and initializeViews adds the headers, sets the adapter and
 * starts the first fetch; initializeData must therefore run before initializeViews. Three server
 * calls share mPushEntityList, the adapter and a reusable footer: each clears or refills the list,
 * then posts view changes through runOnUiThread. Turning the switch on sends every category as
 * enabled and empties the list; turning it off loads the per-category custom list and shows the
 * footer.
 */
package com.lanredor.academy.fork.ui.activity.settings;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.lanredor.academy.fork.App;
import com.lanredor.academy.fork.R;
import com.lanredor.academy.fork.bean.error.ErrorBean;
import com.lanredor.academy.fork.controller.UserController;
import com.lanredor.academy.fork.custom.AMediumTextView;
import com.lanredor.academy.fork.custom.SwitchView;
import com.lanredor.academy.fork.http.params.PushNotificationParams;
import com.lanredor.academy.fork.support.callbacks.IControllerCallback;
import com.lanredor.academy.fork.support.error.ErrorMsgUtil;
import com.lanredor.academy.fork.support.utils.ColorFilterUtil;
import com.lanredor.academy.fork.support.utils.FontsUtil;
import com.lanredor.academy.fork.support.utils.IntentUtil;
import com.lanredor.academy.fork.support.utils.SharedPrefUtil;
import com.lanredor.academy.fork.support.utils.TextUtil;
import com.lanredor.academy.fork.ui.adapter.PushAdapter;
import com.lanredor.academy.fork.ui.adapter.entities.PushEntity;
import com.lanredor.academy.fork.ui.base.AbstractAppCompatActivity;
import com.tencent.android.tpush.XGPushConfig;
import com.umeng.analytics.MobclickAgent;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.ArrayList;
import java.util.List;

// setting -> 推送设置
public class SettingsPushActivity extends AbstractAppCompatActivity {

    /**
     * Filled by ButterKnife.inject in setContentView and null before that call.
     */
    @InjectView(R.id.fragment_title_amtv)         AMediumTextView fragment_title_amtv;
    @InjectView(R.id.push_listview)               ListView        push_listview;

    /**
     * Not injected: these two are looked up inside the inflated switch header in initializeViews,
     * so they stay null until then.
     */
    ProgressBar loading_pb;
    SwitchView fragment_push_switch_sv;
    /**
     * Inflated once and reused, so addFooterView and removeFooterView in the callbacks always act
     * on this same instance.
     */
    View ReceiveAllFooterView;//底部提示

    /**
     * The adapter is built from this list object, and the callbacks only clear and refill it,
     * never replace it, before calling notifyDataSetChanged.
     */
    private List<PushEntity> mPushEntityList;
    private PushAdapter mPushAdapter;

    @Override
    protected void getIntentData() {

    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_settings_push);

        // Injection has to follow setContentView so the views exist; the font is applied
        // afterwards because fragment_title_amtv is null until injection.
        ButterKnife.inject(this);
        FontsUtil.applyAMediumFont(this, fragment_title_amtv);
    }

    @Override
    protected void initializeData() {
        // Each object is created only when still null, so a second call keeps the existing list
        // and the adapter built over it.
        if (TextUtil.isNull(mPushEntityList)) {
            mPushEntityList = new ArrayList<>();
        }

        if(TextUtil.isNull(mPushAdapter)){
            mPushAdapter=new PushAdapter(getActivity(),mPushEntityList);
        }
    }

    @SuppressLint("InflateParams")
    @Override
    protected void initializeViews() {
        fragment_title_amtv.setText(getResources().getString(R.string.LABEL_PUSH_NOTIFICATIONS));
        // The touch listener only changes the back icon's look while pressed; the click itself
        // goes to cancel_iv_click through @OnClick.
        ButterKnife.findById(getActivity(), R.id.back_iv).setOnTouchListener(ColorFilterUtil.TouchFocusChange());

        // The spacer header is added first so it sits above the switch header; both headers are
        // added before setAdapter, which older Android versions require.
        push_listview.addHeaderView(LayoutInflater.from(getActivity()).inflate(R.layout.component_empty_20,null));

        // Inflated with a null parent, which is why InflateParams is suppressed on this method.
        View ReceiveAllHeaderView=LayoutInflater.from(getActivity()).inflate(R.layout.component_push_top,null);
        FontsUtil.applyARegularFont(getActivity(),ReceiveAllHeaderView);
        ReceiveAllFooterView=LayoutInflater.from(getActivity()).inflate(R.layout.component_empty_10,null);

        loading_pb = (ProgressBar) ButterKnife.findById(ReceiveAllHeaderView, R.id.loading_pb);
        fragment_push_switch_sv = (SwitchView) ButterKnife.findById(ReceiveAllHeaderView, R.id.fragment_push_switch_sv);
        // Both branches show the progress bar first; it is hidden again in the callbacks of the
        // request each branch starts.
        fragment_push_switch_sv.setOnSwitchStateChangeListener(new SwitchView.OnSwitchStateChangeListener() {
            @Override
            public void onSwitchStateChange(boolean isOn) {
                if (isOn){
                    loading_pb.setVisibility(View.VISIBLE);
                    // Passes 1 for each of the seven categories, in the parameter order like,
                    // comment, mention, fork, follow, join, system.
                    volley_update_push_settings(1,1,1,1,1,1,1);
                }else {
                    loading_pb.setVisibility(View.VISIBLE);
                    volley_set_custom_push_settings();
                }
            }
        });
        push_listview.addHeaderView(ReceiveAllHeaderView);

        push_listview.setAdapter(mPushAdapter);

        // Runs after setAdapter so the result can be shown through the adapter at once.
        volley_get_push_settings();
    }

    // cancel_iv_click 事件
    @OnClick(R.id.back_iv)
    void cancel_iv_click(View view){
        onBackPressed();
    }

    // 获取推送通知设置细节
    private void volley_get_push_settings(){
        // Results arrive through successWithPush; the plain success override does nothing.
        UserController.getPushNotificationSetting(new IControllerCallback<List<PushEntity>>() {
            @Override
            public void success(List<PushEntity> pushEntities, String jsonContent, long cursorId, boolean isAllDone) {

            }

            @Override
            public void successWithPush(final List<PushEntity> pushEntities, final boolean result, final boolean all) {
                super.successWithPush(pushEntities, result, all);

                // The list is cleared before the UI runnable, so when all is true it stays empty
                // and only the headers show, with the switch on; otherwise it is refilled, the
                // footer is added and the switch is set off.
                mPushEntityList.clear();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (all){
                            mPushAdapter.notifyDataSetChanged();

                            fragment_push_switch_sv.setOn(true);
                        }else {
                            mPushEntityList.addAll(pushEntities);
                            mPushAdapter.notifyDataSetChanged();

                            // This path and the custom-settings path can each add the footer; the
                            // custom-settings path removes it first so it is only attached once.
                            push_listview.addFooterView(ReceiveAllFooterView);

                            fragment_push_switch_sv.setOn(false);
                        }
                    }
                });
            }

            @Override
            public void error(ErrorBean error) {
                super.error(error);
                // Server-reported errors pass the ErrorBean to the tip, while Volley failures
                // below show the tip without details.
                ErrorMsgUtil.NetErrorTip(getActivity(), error);
            }

            @Override
            public void failure(VolleyError error) {
                super.failure(error);
                ErrorMsgUtil.NetErrorTip(getActivity());
            }
        });
    }

    // 设置自定义通知设置
    private void volley_set_custom_push_settings(){
        // Switches the server to per-category settings and shows the entries it returns.
        UserController.setToCustomNotification(new IControllerCallback<List<PushEntity>>() {
            @Override
            public void success(List<PushEntity> pushEntities, String jsonContent, long cursorId, boolean isAllDone) {

            }

            @Override
            public void successWithPush(List<PushEntity> pushEntities, boolean result, boolean all) {
                super.successWithPush(pushEntities, result, all);

                // The list is filled before posting, so the adapter sees the new entries as soon
                // as the runnable notifies it.
                mPushEntityList.clear();
                mPushEntityList.addAll(pushEntities);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        fragment_push_switch_sv.setOn(false);

                        mPushAdapter.notifyDataSetChanged();
                        push_listview.removeFooterView(ReceiveAllFooterView);
                        push_listview.addFooterView(ReceiveAllFooterView);
                        loading_pb.setVisibility(View.GONE);

                    }
                });
            }

            @Override
            public void error(ErrorBean error) {
                super.error(error);
                // On either error path the progress bar is hidden and the switch is forced off on
                // the UI thread, then the network tip is shown.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loading_pb.setVisibility(View.GONE);
                        fragment_push_switch_sv.setOn(false);
                    }
                });
                ErrorMsgUtil.NetErrorTip(getActivity(), error);
            }

            @Override
            public void failure(VolleyError error) {
                super.failure(error);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loading_pb.setVisibility(View.GONE);
                        fragment_push_switch_sv.setOn(false);
                    }
                });
                ErrorMsgUtil.NetErrorTip(getActivity());
            }
        });
    }

    // 更新推送通知设置
    private void volley_update_push_settings(int like,int comment,int mention,int fork,int follow,int join,int system){
        // A token saved under xg_old_token is reused; only when it is not valid is a new one
        // taken, the MiPush regId on MIUI devices and the XG token elsewhere.
        String token= SharedPrefUtil.getAppInfoString("xg_old_token");
        if(!TextUtil.isValidate(token)){
            //小米
            if (App.isMIUI()) {
                // 获取小米 regId
                token = MiPushClient.getRegId(getActivity());
            }else {
                // 获取信鸽 Token
                token = XGPushConfig.getToken(getActivity());
            }

        }

        // Whichever token was chosen is written back, so later calls reuse it.
        SharedPrefUtil.setAppInfoString("xg_old_token",token);
        // The seven per-category values become a settings map that is sent with the token and a
        // false flag.
        UserController.updatePushNotificationSetting(PushNotificationParams.getParams(PushNotificationParams.getSettingsMap(like, comment, mention, fork, follow, join, system),token,false), new IControllerCallback<List<PushEntity>>() {
            @Override
            public void success(List<PushEntity> pushEntities, String jsonContent, long cursorId, boolean isAllDone) {

            }

            @Override
            public void successWithPush(final List<PushEntity> pushEntities, boolean result, boolean all) {
                super.successWithPush(pushEntities, result, all);

                // When the returned list is not valid, nothing is posted to the UI, including
                // hiding the progress bar. Otherwise the entries are copied in and then cleared
                // again in the runnable, so seven returned entries end as zero rows; only the
                // headers remain, without the footer.
                if (TextUtil.isValidate(pushEntities)){

                    mPushEntityList.clear();
                    mPushEntityList.addAll(pushEntities);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            push_listview.removeFooterView(ReceiveAllFooterView);

                            mPushEntityList.clear();
                            mPushAdapter.notifyDataSetChanged();

                            loading_pb.setVisibility(View.GONE);
                        }
                    });
                }
            }

            @Override
            public void error(ErrorBean error) {
                super.error(error);
                // A failed update puts the switch back to off, matching the custom list still on
                // screen.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loading_pb.setVisibility(View.GONE);
                        fragment_push_switch_sv.setOn(false);
                    }
                });
                ErrorMsgUtil.NetErrorTip(getActivity(), error);
            }

            @Override
            public void failure(VolleyError error) {
                super.failure(error);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loading_pb.setVisibility(View.GONE);
                        fragment_push_switch_sv.setOn(false);
                    }
                });
                ErrorMsgUtil.NetErrorTip(getActivity());
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page tracking is paired: onPageStart here and onPageEnd in onPause, both keyed by the
        // class's simple name.
        MobclickAgent.onPageStart(SettingsPushActivity.class.getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(SettingsPushActivity.class.getSimpleName());
        MobclickAgent.onPause(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Sets the exit animation for the finish started by super.onBackPressed.
        IntentUtil.PushAwayFromLeftInRightOutBack(this);
    }

    /**
     * Gives the anonymous callbacks and helpers the activity itself, since this inside an
     * anonymous class means that class.
     */
    public Activity getActivity() {
        return SettingsPushActivity.this;
    }
}
