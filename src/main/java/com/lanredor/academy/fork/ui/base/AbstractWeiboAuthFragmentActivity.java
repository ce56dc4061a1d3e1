package com.lanredor.academy.fork.ui.base;

import android.support.v4.app.FragmentActivity;

import com.lanredor.academy.fork.App;
import com.lanredor.academy.fork.push.Receiver.NotificationClickReceiver;

/**
 * Base of the screens that may sync to Weibo (home, picture, scan). Unlike the other bases its
 * onCreate runs no setup hooks: the subclasses call their own. The Weibo SDK is not part of this
 * build, so no Weibo sign-in runs here; sharing goes through the share stand-ins.
 */
public abstract class AbstractWeiboAuthFragmentActivity extends FragmentActivity {

    @Override
    protected void onResume() {
        // Notifications are cleared on every resume, not only the first.
        super.onResume();
        //  清除push
        NotificationClickReceiver.clearNotification(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super, so App.Watch gets the activity once it is destroyed.
        App.Watch(this);
    }
}
