/*
 * Shows recommended users inside a fragment container and, when Done is tapped, asks that fragment
 * to batch-follow before closing. It overrides the hooks of AbstractFragmentActivity.
 * getIntentData reads "activity_from", and setContentView inflates the layout and binds the views.
 * initializeData creates the SearchUsersFragment, and initializeViews styles the nav bar and adds
 * the fragment. Closing posts a sticky StickyEvent(1) on EventBus, so a subscriber that registers
 * later still receives it.
 */
package com.lanredor.academy.fork.ui.activity.register;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.lanredor.academy.fork.R;
import com.lanredor.academy.fork.bean.user.UserBean;
import com.lanredor.academy.fork.custom.ARegularTextView;
import com.lanredor.academy.fork.support.enums.SearchUserType;
import com.lanredor.academy.fork.support.events.StickyEvent;
import com.lanredor.academy.fork.support.utils.ColorFilterUtil;
import com.lanredor.academy.fork.support.utils.FontsUtil;
import com.lanredor.academy.fork.support.utils.TextUtil;
import com.lanredor.academy.fork.support.utils.ViewUtil;
import com.lanredor.academy.fork.ui.base.AbstractFragmentActivity;
import com.lanredor.academy.fork.ui.fragment.search.SearchUsersFragment;
import com.lanredor.academy.fork.ui.fragment.sign.PhoneSignUpFragment;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.List;

public class RecommendUserActivity extends AbstractFragmentActivity {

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

    private SearchUsersFragment mSearchUsersFragment;

    /**
     * Starts with this default. It is overwritten whenever the intent carries a valid bundle.
     */
    private String ActivityFrom = "from_phone_sign_up";

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void getIntentData() {
        super.getIntentData();
        Intent intent = getIntent();
        if (TextUtil.isValidate(intent)) {
            Bundle bundle = intent.getBundleExtra("bundle");
            if (TextUtil.isValidate(bundle)) {
                // Bundle.getString returns null for a missing key, so a bundle without
                // "activity_from" sets this to null rather than keeping the default.
                ActivityFrom = bundle.getString("activity_from");
            }
        }
    }

    @Override
    protected void setContentView() {
        super.setContentView();
        setContentView(R.layout.activity_common_framelayout);
        // Binding has to follow the layout inflation above, or the lookups find no views.
        ButterKnife.inject(this);
        ViewUtil.setToolBarViewTopMargin(yelloe_view);
        FontsUtil.applyARegularFont(this, activity_root_layout_ll);
    }

    @Override
    protected void initializeData() {
        // The null check keeps the existing fragment if this hook runs again.
        if (mSearchUsersFragment == null) {
            mSearchUsersFragment = SearchUsersFragment.newInstance(SearchUserType.RecommendUser);
        }
    }

    @Override
    protected void initializeViews() {
        // The back arrow is hidden and the Done button shown, so Done is the visible way to leave.
        ButterKnife.findById(this, R.id.back_iv).setVisibility(View.GONE);
        yelloe_view.setVisibility(View.GONE);
        nav_layout_rl.setBackgroundColor(getResources().getColor(R.color.colorTransparent));
        done_artv.setVisibility(View.VISIBLE);
        done_artv.setText(this.getString(R.string.BUTTON_DONE));
        done_artv.setTextColor(getResources().getColor(R.color.colorWhite));
        done_artv.setOnTouchListener(ColorFilterUtil.TouchFocusChange());
        fragment_title_ltv.setText(this.getString(R.string.TAB_FOLLOW_THEM));
        // start with a transparent bar and apply its color after a short delay
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs 200 ms after initializeViews and replaces the transparent background with
                // its final color.
                nav_layout_rl.setBackgroundColor(getResources().getColor(R.color.colorTransparentBlack));
                yelloe_view.setVisibility(View.VISIBLE);
            }
        }, 200);
        // The fragment is tagged with PhoneSignUpFragment's simple name, so any lookup by tag must
        // use that name.
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.common_framelayout, mSearchUsersFragment, PhoneSignUpFragment.class.getSimpleName())
                .commit();
    }

    @OnClick(R.id.done_artv)
    void done_artv_click(View view) {
        // Both outcomes close the screen, whether or not there were users to follow.
        mSearchUsersFragment.volley_batch_follow_users(new IDoneCallback<List<UserBean>>() {
            @Override
            public void preHandle(List<UserBean> batchFollowUsers) {
                onKeyBack();
            }

            @Override
            public void noBatchFollowUsers() {
                onKeyBack();
            }
        });
    }

    public void onKeyBack() {
        // Posted as sticky so a subscriber that registers after this activity finishes still
        // receives it.
        EventBus.getDefault().postSticky(new StickyEvent(1));
        finish();
        overridePendingTransition(R.anim.activity_alpha_zoom_in, R.anim.activity_down_out);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(RecommendUserActivity.class.getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(RecommendUserActivity.class.getSimpleName());
        MobclickAgent.onPause(this);
    }
    @Override
    protected void onKeyDownBack() {
    }
    public Activity getActivity() {
        return this;
    }
    /**
     * An inner, non-static class, so each instance is tied to this activity. preHandle receives
     * the followed users, and noBatchFollowUsers covers the case with none.
     */
    public abstract class IDoneCallback<T> {
        public abstract void preHandle(T t);

        public abstract void noBatchFollowUsers();

    }
}
