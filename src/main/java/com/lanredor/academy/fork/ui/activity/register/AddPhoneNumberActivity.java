/*
 * Hosts the phone sign-up fragment inside a common frame layout, under a navigation bar whose
 * title, skip button and exit animation depend on where the screen was opened from. getIntentData
 * copies the origin, yellow-view flag and phone and country fields from the intent's "bundle"
 * extra; initializeData creates the fragment, and initializeViews needs both of these to style the
 * bar, attach the fragment and pass it the phone details. The activity stays registered on the
 * event bus until onDestroy and closes itself when a finish event for one of its paths arrives.
 * After the skip button is used, pause hides the bar and restart shows it again.
 */
package com.lanredor.academy.fork.ui.activity.register;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.lanredor.academy.fork.App;
import com.lanredor.academy.fork.R;
import com.lanredor.academy.fork.custom.ARegularTextView;
import com.lanredor.academy.fork.support.events.FinishActivityMessageEvent;
import com.lanredor.academy.fork.support.utils.ColorFilterUtil;
import com.lanredor.academy.fork.support.utils.FontsUtil;
import com.lanredor.academy.fork.support.utils.IntentUtil;
import com.lanredor.academy.fork.support.utils.TextUtil;
import com.lanredor.academy.fork.support.utils.TintColorUtil;
import com.lanredor.academy.fork.support.utils.ViewUtil;
import com.lanredor.academy.fork.ui.base.AbstractFragmentActivity;
import com.lanredor.academy.fork.ui.fragment.sign.PhoneSignUpFragment;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

public class AddPhoneNumberActivity extends AbstractFragmentActivity {

    @InjectView(R.id.back_iv)
    ImageView back_iv;
    @InjectView(R.id.activity_root_layout_ll)
    View activity_root_layout_ll;

    @InjectView(R.id.nav_layout_rl)
    View nav_layout_rl;
    @InjectView(R.id.fragment_title_ltv)
    ARegularTextView fragment_title_ltv;

    @InjectView(R.id.done_artv)
    ARegularTextView done_artv;

    @InjectView(R.id.yelloe_view)
    View yelloe_view;

    String mCountryCode, mCountryName, mAreaCode;

    /**
     * Read from the intent; when true the yellow view appears 200 ms after initializeViews,
     * otherwise it stays hidden.
     */
    private boolean isShowYellow;

    /**
     * Chooses the title, skip button and exit animation; keeps this value when the intent has no
     * bundle.
     */
    private String ActivityFrom = "from_phone_sign_up";

    private String phoneNum;
    private PhoneSignUpFragment mPhoneSignUpFragment;

    @Override
    protected void onRestart() {
        super.onRestart();
        setNavVisible(View.VISIBLE);
    }

    @Override
    protected void getIntentData() {
        super.getIntentData();
        Intent intent = getIntent();
        if (TextUtil.isValidate(intent)) {
            Bundle bundle = intent.getBundleExtra("bundle");
            if (TextUtil.isValidate(bundle)) {
                ActivityFrom = bundle.getString("activity_from");
                isShowYellow = bundle.getBoolean("show_yellow");
                // Missing phone, area, country code or country name entries become empty strings.
                phoneNum = bundle.getString("phone_num", "");
                mAreaCode = bundle.getString("area_code", "");
                mCountryCode = bundle.getString("country_code", "");
                mCountryName = bundle.getString("country_name", "");
            }
        }
    }

    @Override
    protected void setContentView() {
        super.setContentView();
        setContentView(R.layout.activity_common_framelayout);
        // Injection comes after setContentView so the ids resolve in the inflated layout; the
        // event bus registration here is undone in onDestroy.
        ButterKnife.inject(this);
        App.RegisterEventBus(this);

        ViewUtil.setToolBarViewTopMargin(yelloe_view);

        FontsUtil.applyARegularFont(getActivity(), activity_root_layout_ll);
    }


    @Override
    protected void initializeData() {
        // The null check keeps an existing fragment instance if this runs again.
        if (mPhoneSignUpFragment == null) {
            mPhoneSignUpFragment = PhoneSignUpFragment.newInstance(ActivityFrom);
        }
    }

    @Override
    protected void initializeViews() {
        // Starts with the yellow view hidden and a transparent bar; the delayed runnable below
        // darkens the bar and shows the yellow view only if requested.
        yelloe_view.setVisibility(View.GONE);
        nav_layout_rl.setBackgroundColor(getResources().getColor(R.color.colorTransparent));

        String title = "";

        // Title by origin: for example "from_qq" gets the add-phone title, a white "skip" button
        // and a hidden back arrow, while any origin not listed leaves the title empty.
        if (ActivityFrom.equals("from_forget_pwd")) {
            title = getString(R.string.TAB_SIGN_BINDING_PHONE_NUMBER);

        } else if (ActivityFrom.equals("from_search_find_friend")) {
            title = getString(R.string.TEXT_SIGN_ADD_PHONE_NUMBER);
        }  else if (ActivityFrom.equals("from_weixin")||ActivityFrom.equals("from_qq")||ActivityFrom.equals("from_weibo")) {
            title = getString(R.string.TEXT_SIGN_ADD_PHONE_NUMBER);
            done_artv.setVisibility(View.VISIBLE);
            done_artv.setText(getString(R.string.BUTTON_SKIP));
            done_artv.setTextColor(getResources().getColor(R.color.colorWhite));
            done_artv.setOnTouchListener(ColorFilterUtil.TouchFocusChange());
            ButterKnife.findById(this,R.id.back_iv).setVisibility(View.GONE);

        }
        fragment_title_ltv.setText(title);

        TintColorUtil.tintDrawable(getActivity(), back_iv, R.color.colorWhite);
        back_iv.setOnTouchListener(ColorFilterUtil.TouchFocusChange());


        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                nav_layout_rl.setBackgroundColor(getResources().getColor(R.color.colorTransparentBlack));
                if(isShowYellow) {
                    yelloe_view.setVisibility(View.VISIBLE);
                }
            }
        }, 200);

        // The transaction is only scheduled by commit, so setPhoneInfo reaches the fragment object
        // before it is attached.
        getSupportFragmentManager().beginTransaction().add(R.id.common_framelayout, mPhoneSignUpFragment, PhoneSignUpFragment.class.getSimpleName()).commit();
        mPhoneSignUpFragment.setPhoneInfo(mAreaCode, mCountryCode, mCountryName, phoneNum);
    }

    @OnClick(R.id.back_iv)
    void cancel_iv_click(View view) {
        onKeyDownBack();
    }

    /**
     * Skip handler: posts a finish event for the phone sign-up path, which this activity also
     * receives and closes on, then enables nav toggling and opens the recommended-users screen.
     */
    @OnClick(R.id.done_artv)
    void done_artv_click(View view) {
        EventBus.getDefault().post(new FinishActivityMessageEvent("phone_sign_up_path"));
        setIsHideNavBack(true);
        IntentUtil.toRecommendUserActivity(getActivity(), "from_phone_sign_up");
        setNavVisible(View.VISIBLE);
    }

    /**
     * greenrobot EventBus delivers this method on the main thread; only the forget-password, phone
     * sign-up and search-friend paths close the screen.
     */
    public void onEventMainThread(FinishActivityMessageEvent event) {
        if(event.getActivityPath().equals("forget_pwd_path") || event.getActivityPath().equals("phone_sign_up_path") || event.getActivityPath().equals("search_find_friend_path")) {
            onKeyDownBack();
        }
    }

    private boolean isHideNavBack = false;

    /**
     * Does nothing until setIsHideNavBack(true); after that it shows or hides the title and back
     * arrow, plus the skip button for WeChat, QQ or Weibo origins.
     */
    public void setNavVisible(int visibility) {
        if (isHideNavBack) {
            fragment_title_ltv.setVisibility(visibility);
            findViewById(R.id.back_iv).setVisibility(visibility);
            if (ActivityFrom.equals("from_weixin")||ActivityFrom.equals("from_qq")||ActivityFrom.equals("from_weibo")) {
                done_artv.setVisibility(visibility);
            }
        }
    }

    public void setIsHideNavBack(boolean isHideNavBack) {
        this.isHideNavBack = isHideNavBack;
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(AddPhoneNumberActivity.class.getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the bar while another screen covers this one; onRestart shows it again.
        setNavVisible(View.GONE);
        MobclickAgent.onPageEnd(AddPhoneNumberActivity.class.getSimpleName());
        MobclickAgent.onPause(this);

    }

    @Override
    protected void onDestroy() {
        App.UnregisterEventBus(this);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 110 is passed on, and only once the fragment exists.
        if (requestCode == 110) {
            if (TextUtil.isValidate(mPhoneSignUpFragment)) {
                mPhoneSignUpFragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    protected void onKeyDownBack() {
        super.onKeyDownBack();
        // Search-friend origin exits sliding right; every other origin uses the zoom and
        // slide-down pair.
        if (ActivityFrom.equals("from_search_find_friend")) {
            overridePendingTransition(R.anim.activity_static, R.anim.push_right_out);
        } else {
            overridePendingTransition(R.anim.activity_alpha_zoom_in, R.anim.activity_down_out);
        }

    }

    /**
     * Lets helpers that take an Activity receive this screen.
     */
    public Activity getActivity() {
        return this;
    }

}
