package com.lanredor.academy.fork.widgets.timeline;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import com.lanredor.academy.fork.support.utils.IntentUtil;

/**
 * One touch area of a timeline header (an avatar or a screen name): a tap opens that user.
 */
public class TimelineHeaderEntity {

    private Rect rect;
    private String screenName;

    public TimelineHeaderEntity(Rect rect) {
        this.rect = rect;
    }

    public Rect getRect() {
        return rect;
    }

    public void setRect(Rect rect) {
        this.rect = rect;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    /**
     * Dims the tapped view for a moment, then opens the user.
     */
    public View.OnClickListener getListener(Context context) {
        // Without a screen name or an Activity context there is no listener, and callers get null.
        // That also keeps the Activity cast in the lambda from failing.
        if (screenName == null || !(context instanceof Activity)) {
            return null;
        }
        return view -> {
            view.setAlpha(0.5f);
            view.animate().alpha(1f).setDuration(200).start();
            IntentUtil.toUserActivity((Activity) context, screenName);
        };
    }

    /**
     * Same rules as getListener, without the alpha flash.
     */
    public View.OnClickListener getListenerWithNoAlpha(Context context) {
        if (screenName == null || !(context instanceof Activity)) {
            return null;
        }
        return view -> IntentUtil.toUserActivity((Activity) context, screenName);
    }
}
