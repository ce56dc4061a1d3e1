/*
 * Shows a user's profile by hosting a MeTabFragment built with the screen name taken from the
 * launching intent. While alive it listens on the app event bus. It leaves with a left-push
 * animation when a publish finishes on one of three paths or when back is pressed. It also reports
 * page start and end to Umeng analytics.
 */
package com.lanredor.academy.fork.ui.activity.user;

import android.content.Intent;
import android.view.KeyEvent;

import com.lanredor.academy.fork.App;
import com.lanredor.academy.fork.R;
import com.lanredor.academy.fork.support.events.FinishActivityMessageEvent;
import com.lanredor.academy.fork.support.utils.IntentUtil;
import com.lanredor.academy.fork.support.utils.TextUtil;
import com.lanredor.academy.fork.ui.base.AbstractAppCompatActivity;
import com.lanredor.academy.fork.ui.fragment.tab.MeTabFragment;
import com.umeng.analytics.MobclickAgent;

public class UserActivity extends AbstractAppCompatActivity {

    private String screenName;

    @Override
    protected void getIntentData() {
        Intent intent = getIntent();
        if (TextUtil.isValidate(intent)) {
            // Stays null when the extra is absent, and the fragment is then created with null.
            setScreenName(intent.getStringExtra("activity_user_screen_name"));
        }
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_user);
        App.RegisterEventBus(this);
        // getScreenName is read at this point, so the fragment only sees a name if getIntentData
        // ran earlier.
        getSupportFragmentManager().beginTransaction().add(R.id.user_layout_fl, new MeTabFragment(false, getScreenName())).commit();
    }

    @Override
    protected void initializeData() {

    }

    @Override
    protected void initializeViews() {

    }

    public void onEventMainThread(FinishActivityMessageEvent event) {
        // Only these three paths close the screen. Events for any other path are ignored.
        if (event.getActivityPath().equals("home_publish_path") || event.getActivityPath().equals("fork_publish_path") || event.getActivityPath().equals("repost_publish_path")) {
            backClick();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(UserActivity.class.getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(UserActivity.class.getSimpleName());
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // The bus is registered in setContentView and unregistered here, so it stops delivering
        // events to this instance.
        App.UnregisterEventBus(this);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The key is still passed on to super afterwards, so default back handling runs as
            // well as backClick.
            backClick();
        }
        return super.onKeyDown(keyCode, event);
    }

    public void backClick() {
        IntentUtil.PushAwayFromLeftInRightOutBack(UserActivity.this);
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public String getScreenName() {
        return screenName;
    }
}
