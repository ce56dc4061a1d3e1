/*
 * Screen that hosts a SearchUsersFragment under a custom nav bar and leaves through the done view
 * with a zoom-in, slide-down animation. The base class drives setContentView and initializeViews.
 * Views are injected in setContentView, so initializeViews relies on that having run first. A
 * delayed task shortly after setup darkens the nav bar and shows yelloe_view.
 */
package com.lanredor.academy.fork.ui.activity.user;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.lanredor.academy.fork.R;
import com.lanredor.academy.fork.custom.ARegularTextView;
import com.lanredor.academy.fork.support.utils.ColorFilterUtil;
import com.lanredor.academy.fork.support.utils.FontsUtil;
import com.lanredor.academy.fork.support.utils.ViewUtil;
import com.lanredor.academy.fork.ui.base.AbstractFragmentActivity;
import com.lanredor.academy.fork.ui.fragment.search.SearchUsersFragment;
import com.umeng.analytics.MobclickAgent;

public class SuggestUserActivity extends AbstractFragmentActivity {

    @InjectView(R.id.back_iv)
    ImageView back_iv;

    @InjectView(R.id.nav_layout_rl)
    View nav_layout_rl;

    @InjectView(R.id.fragment_title_ltv)
    ARegularTextView fragment_title_ltv;

    @InjectView(R.id.yelloe_view)
    View yelloe_view;

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reapplies the white filter set in initializeViews each time the activity comes back from
        // being stopped.
        ColorFilterUtil.setDrawableColorFilterWhite(back_iv);
    }

    @Override
    protected void getIntentData() {
        super.getIntentData();
    }

    @Override
    protected void setContentView() {
        super.setContentView();
        setContentView(R.layout.activity_suggest_user);
        // Injection has to follow setContentView, since the views are looked up in the layout just
        // set.
        ButterKnife.inject(this);
        ViewUtil.setToolBarViewTopMargin(yelloe_view);
        FontsUtil.applyARegularFont(this, ButterKnife.findById(this, R.id.activity_root_layout_ll));
    }

    @Override
    protected void initializeData() {
    }

    @Override
    protected void initializeViews() {
        // The back icon is hidden here, which leaves the done view as the visible way out. The
        // icon is still tinted and given a touch listener below.
        ButterKnife.findById(this, R.id.back_iv).setVisibility(View.GONE);
        ButterKnife.findById(this, R.id.done_artv).setVisibility(View.VISIBLE);
        //init nav_layout
        nav_layout_rl.setBackgroundColor(getResources().getColor(R.color.colorTransparent));
        //init title
        fragment_title_ltv.setText(getString(R.string.TAB_RECOMMEND_USER));
        //init back_iv
        ColorFilterUtil.setDrawableColorFilterWhite(back_iv);
        back_iv.setOnTouchListener(ColorFilterUtil.TouchFocusChange());

        // After 100 ms the nav bar turns from transparent to transparent black and yelloe_view
        // appears. The Handler posts to the looper of the thread that creates it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                nav_layout_rl.setBackgroundColor(getResources().getColor(R.color.colorTransparentBlack));
                yelloe_view.setVisibility(View.VISIBLE);
            }
        }, 100);

        getSupportFragmentManager().beginTransaction().replace(R.id.suggest_user_framelayout, new SearchUsersFragment()).commit();
    }

    @OnClick(R.id.done_artv)
    void done_ltv_click(View v) {
        onKeyDownBack();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onKeyDownBack() {
        super.onKeyDownBack();
        // The custom animations replace the default transition for leaving this screen, and they
        // are set after super.onKeyDownBack.
        overridePendingTransition(R.anim.activity_alpha_zoom_in, R.anim.activity_down_out);
    }

    public Activity getActivity() {
        return this;
    }
}
