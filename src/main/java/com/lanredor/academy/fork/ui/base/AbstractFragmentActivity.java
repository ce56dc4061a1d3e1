/*
 * Base FragmentActivity with the same four-step onCreate template, except each step defaults to a
 * no-op and the saved state is kept in mSavedInstanceState for the steps to read. A back key press
 * goes to onKeyDownBack, which finishes the activity, unless isNeedKeyDownBack has been switched
 * off.
 */
package com.lanredor.academy.fork.ui.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;

import com.lanredor.academy.fork.App;
import com.lanredor.academy.fork.push.Receiver.NotificationClickReceiver;

public abstract class AbstractFragmentActivity extends FragmentActivity {

    protected Bundle mSavedInstanceState;
    /**
     * Activity Base KeyDown BACK（默认返回触发）
     */
    public boolean isNeedKeyDownBack = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is stored before the hooks run so any of them can restore from it; it is null when
        // the activity is first created.
        mSavedInstanceState = savedInstanceState;
        getIntentData();
        setContentView();
        initializeData();
        initializeViews();
    }


    protected void getIntentData() {}

    protected void setContentView() {}

    protected void initializeData() {}

    protected void initializeViews() {}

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

    protected void onKeyDownBack() {
        this.finish();
    }

    public boolean isNeedKeyDownBack() {
        return isNeedKeyDownBack;
    }

    public void setIsNeedKeyDownBack(boolean isNeedKeyDownBack) {
        this.isNeedKeyDownBack = isNeedKeyDownBack;
    }

    /**
     * With back handling on, onKeyDownBack replaces the default and false is returned without
     * calling super; with it off, or for any other key, the default handling runs.
     */
    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isNeedKeyDownBack) {
                onKeyDownBack();
                return false;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
