package com.lanredor.academy.fork.widgets.AppMessage;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lanredor.academy.fork.R;

/**
 * Short banner at the top of an activity, in the style of a Crouton: it is laid over the content
 * view and goes away by itself. The factory picks the colour of the kind of message.
 */
public class AppMessage {

    /**
     * Each banner stays this long, in milliseconds, before it removes itself.
     */
    private static final int DURATION_MS = 2000;

    private final Activity mActivity;
    private final String mText;
    private final int mColor;

    private AppMessage(Activity activity, String text, int color) {
        mActivity = activity;
        mText = text;
        mColor = color;
    }

    public static AppMessage makeAlertText(Activity activity, String text) {
        return new AppMessage(activity, text, Color.rgb(255, 170, 0));
    }

    public static AppMessage makeSuccessText(Activity activity, String text) {
        return new AppMessage(activity, text, Color.rgb(76, 175, 80));
    }

    public static AppMessage makeErrorText(Activity activity, String text) {
        return new AppMessage(activity, text, Color.rgb(229, 57, 53));
    }

    public static AppMessage makeFailureText(Activity activity, String text) {
        return new AppMessage(activity, text, Color.rgb(229, 57, 53));
    }

    public static AppMessage makeNotificationText(Activity activity, String text) {
        return new AppMessage(activity, text, Color.rgb(33, 150, 243));
    }

    public static AppMessage makeFailureNet(Activity activity) {
        // With no activity there is no string resource to read, and show() returns at once anyway.
        String text = activity == null ? "" : activity.getString(R.string.ALERT_NETWORK_ERROR);
        return new AppMessage(activity, text, Color.rgb(229, 57, 53));
    }

    /**
     * Does nothing once the activity is finishing, so a late network callback cannot reach a
     * screen that is gone. Runs on the UI thread, whatever thread calls it.
     */
    public void show() {
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        mActivity.runOnUiThread(this::addBanner);
    }

    private void addBanner() {
        View content = mActivity.findViewById(android.R.id.content);
        // Without a ViewGroup content view there is nowhere to lay the banner, so nothing is
        // shown.
        if (!(content instanceof ViewGroup)) {
            return;
        }
        ViewGroup parent = (ViewGroup) content;
        TextView banner = new TextView(mActivity);
        banner.setText(mText);
        banner.setTextColor(Color.WHITE);
        banner.setBackgroundColor(mColor);
        banner.setGravity(Gravity.CENTER);
        // 12 dp in pixels; at density 2.0 this is 24 px on each side.
        int padding = (int) (12 * mActivity.getResources().getDisplayMetrics().density);
        banner.setPadding(padding, padding, padding, padding);
        // Gravity.TOP places the banner at the top of the content. It is added as the last child,
        // so it draws over the other views.
        parent.addView(banner, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        // Each show adds its own banner. Two shown close together overlap at the top, with the
        // later one drawn above.
        banner.postDelayed(() -> parent.removeView(banner), DURATION_MS);
    }
}
