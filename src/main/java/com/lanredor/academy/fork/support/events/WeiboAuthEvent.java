/*
 * Pairs an Activity with a completion callback; holding the Activity keeps it reachable for as
 * long as the event itself is referenced.
 */
package com.lanredor.academy.fork.support.events;

import android.app.Activity;

import com.lanredor.academy.fork.support.callbacks.IComplateCallback;

public class WeiboAuthEvent {

    private Activity activity;
    private IComplateCallback callback;

    public WeiboAuthEvent(Activity activity, IComplateCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public Activity getActivity() {
        return activity;
    }

    public IComplateCallback getCallback() {
        return callback;
    }
}
