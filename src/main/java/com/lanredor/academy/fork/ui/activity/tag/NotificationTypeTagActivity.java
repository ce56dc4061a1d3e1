package com.lanredor.academy.fork.ui.activity.tag;

import android.view.View;

import butterknife.ButterKnife;

import com.lanredor.academy.fork.R;
import com.lanredor.academy.fork.custom.ARegularTextView;
import com.lanredor.academy.fork.support.utils.ColorFilterUtil;
import com.lanredor.academy.fork.support.utils.FontsUtil;
import com.lanredor.academy.fork.ui.base.AbstractFragmentActivity;
import com.lanredor.academy.fork.ui.fragment.tab.NotificationSubTabFragment;
import com.umeng.analytics.MobclickAgent;

/**
 * One kind of notification on its own screen (opened from the rows at the top of the
 * notification list): the notification list filtered to that type, under a title bar.
 */
abstract class NotificationTypeTagActivity extends AbstractFragmentActivity {

    /**
     * One of NotificationSubTabFragment's type constants.
     */
    protected abstract String getNotificationType();

    /**
     * String resource of the title bar, passed to getString.
     */
    protected abstract int getTitleRes();

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_common_framelayout);
        FontsUtil.applyARegularFont(this, ButterKnife.findById(this, R.id.activity_root_layout_ll));
    }

    @Override
    protected void initializeViews() {
        ((ARegularTextView) ButterKnife.findById(this, R.id.fragment_title_ltv)).setText(getString(getTitleRes()));
        View back_iv = ButterKnife.findById(this, R.id.back_iv);
        back_iv.setOnTouchListener(ColorFilterUtil.TouchFocusChange());
        back_iv.setOnClickListener(v -> onKeyDownBack());
        // After recreation the fragment manager restores the old list into the frame, and adding
        // another would stack a second list on top.
        if (getSupportFragmentManager().findFragmentById(R.id.common_framelayout) == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.common_framelayout, new NotificationSubTabFragment(getNotificationType()))
                    .commit();
        }
    }

    @Override
    protected void onKeyDownBack() {
        super.onKeyDownBack();
        // overridePendingTransition applies to the transition started just before it, so it stays
        // after super.
        overridePendingTransition(R.anim.push_away_from_left_in, R.anim.push_right_out);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page name is the concrete subclass, so each tag screen is counted on its own in the
        // analytics.
        MobclickAgent.onPageStart(getClass().getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }
}
