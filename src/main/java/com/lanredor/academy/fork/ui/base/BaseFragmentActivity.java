/*
 * Runs every subclass through one creation order in onCreate: read intent data, set the content
 * view, prepare data, bind views, then send network requests. Subclasses must supply the three
 * abstract steps and may override the other two. Screen size and saved state are kept in protected
 * fields. Each resume clears notifications, and destruction hands the activity to App.Watch.
 */
package com.lanredor.academy.fork.ui.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.lanredor.academy.fork.App;
import com.lanredor.academy.fork.push.Receiver.NotificationClickReceiver;
import com.lanredor.academy.fork.support.utils.ViewUtil;

public abstract class BaseFragmentActivity extends AppCompatActivity {
    protected int mScreenWidth;
    protected int mScreenHeight;
    protected Bundle mSavedInstanceState;

    protected BaseFragmentActivity() {
    }

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );

        // Stored before the hooks run so any of them can read it; it is null on a first launch.
        mSavedInstanceState = savedInstanceState;

        getIntentData();
        setContentView();
        initializeData();
        initializeViews();
        netRequest();
    }

    protected abstract void getIntentData();

    protected abstract void setContentView();

    protected void initializeData() {
        mScreenWidth = ViewUtil.ScreenWidth;
        mScreenHeight = ViewUtil.ScreenHight;
    }

    protected abstract void initializeViews();

    protected void netRequest() {
        // do nothing
    }

    @Override
    protected void onResume() {
        super.onResume();
        NotificationClickReceiver.clearNotification( this );
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        App.Watch( this );
    }
}
