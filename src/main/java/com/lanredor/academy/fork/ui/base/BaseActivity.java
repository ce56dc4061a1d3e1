/*
 * AppCompat base that runs the same fixed onCreate order: intent data, layout, data, then views.
 * Of these, only reading the intent data is optional and does nothing by default. Each resume
 * clears push notifications, and onDestroy passes the activity to App.Watch after the superclass
 * has finished.
 */
package com.lanredor.academy.fork.ui.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.lanredor.academy.fork.App;
import com.lanredor.academy.fork.push.Receiver.NotificationClickReceiver;

public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getIntentData();
        setContentView();
        initializeData();
        initializeViews();
    }
    protected void getIntentData() {}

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
