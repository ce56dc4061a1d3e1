/*
 * Template for AppCompat screens in which onCreate runs four subclass steps in a fixed order: read
 * intent data, set the layout, prepare data, then set up views, so each step can rely on the ones
 * before it. Each resume clears push notifications, and onDestroy hands the activity to App.Watch
 * after the superclass has finished.
 */
package com.lanredor.academy.fork.ui.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.lanredor.academy.fork.App;
import com.lanredor.academy.fork.push.Receiver.NotificationClickReceiver;

public abstract class AbstractAppCompatActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getIntentData();
        setContentView();
        initializeData();
        initializeViews();
    }


    protected abstract void getIntentData();

    protected abstract void setContentView();

    protected abstract void initializeData();

    protected abstract void initializeViews();

    @Override
    protected void onResume() {
        super.onResume();
        //  清除push
        NotificationClickReceiver.clearNotification(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        App.Watch(this);
    }

}
