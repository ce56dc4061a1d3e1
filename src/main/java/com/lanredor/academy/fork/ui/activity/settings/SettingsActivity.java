/*
 * Hosts the settings screen. setContentView inflates the layout and injects views. initializeViews
 * then styles the title and the back arrow and puts a SettingsFragment in the content frame, so it
 * relies on setContentView having run first. Resume and pause events are reported to Umeng's
 * MobclickAgent. Leaving the screen, by the back arrow or the back key, finishes the activity with
 * a slide-out animation.
 */
package com.lanredor.academy.fork.ui.activity.settings;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.lanredor.academy.fork.R;
import com.lanredor.academy.fork.custom.AMediumTextView;
import com.lanredor.academy.fork.support.utils.ColorFilterUtil;
import com.lanredor.academy.fork.support.utils.FontsUtil;
import com.lanredor.academy.fork.ui.base.AbstractAppCompatActivity;
import com.lanredor.academy.fork.ui.fragment.settings.SettingsFragment;
import com.umeng.analytics.MobclickAgent;

public class SettingsActivity extends AbstractAppCompatActivity {
    @InjectView(R.id.fragment_title_amtv)
    AMediumTextView fragment_title_amtv;

    @Override
    protected void getIntentData() {

    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_settings);
        // Injection must come after setContentView, because the views are looked up in the
        // inflated layout.
        ButterKnife.inject(this);
    }

    @Override
    protected void initializeData() {

    }

    @Override
    protected void initializeViews() {
        ButterKnife.findById(this, R.id.back_iv).setOnTouchListener(ColorFilterUtil.TouchFocusChange());

        FontsUtil.applyAMediumFont(this, fragment_title_amtv);
        fragment_title_amtv.setText(getString(R.string.TAB_SETTINGS));
        // Adds a SettingsFragment only when the container is empty, so a fragment restored
        // after recreation is kept instead of stacking a second one.
        if (getSupportFragmentManager().findFragmentById(R.id.content_framelayout) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.content_framelayout, new SettingsFragment()).commit();
        }
    }

    @OnClick(R.id.back_iv)
    void back_iv_click(View view) {
        onBackPressed();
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
    public void onBackPressed() {
        // overridePendingTransition is called after finish so the custom exit animation replaces
        // the default one.
        finish();
        overridePendingTransition(R.anim.push_away_from_left_in, R.anim.push_right_out);
    }
}
