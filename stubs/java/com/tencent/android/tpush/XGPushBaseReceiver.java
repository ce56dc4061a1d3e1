/*
 * Stand-in for XGPush's XGPushBaseReceiver (com.tencent.android.tpush): a plain stand-in that hands what a push
 * delivers to the app's receiver. ACTION_PUSH_MESSAGE with EXTRA_CONTENT goes to onTextMessage; ACTION_FEEDBACK
 * goes by EXTRA_FEEDBACK (TYPE_*) and EXTRA_ERRORCODE to the matching result method, with EXTRA_TOKEN, EXTRA_TAG,
 * EXTRA_TITLE, EXTRA_CONTENT, EXTRA_CUSTOM_CONTENT and EXTRA_ACTION_TYPE (long) as their data.
 */
package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class XGPushBaseReceiver extends BroadcastReceiver {

    public static final String ACTION_PUSH_MESSAGE = "com.tencent.android.tpush.action.PUSH_MESSAGE";
    public static final String ACTION_FEEDBACK = "com.tencent.android.tpush.action.FEEDBACK";
    public static final String EXTRA_FEEDBACK = "TPUSH.FEEDBACK", EXTRA_ERRORCODE = "TPUSH.ERRORCODE";
    public static final String EXTRA_TOKEN = "token", EXTRA_TAG = "tagName", EXTRA_TITLE = "title",
            EXTRA_CONTENT = "content", EXTRA_CUSTOM_CONTENT = "custom_content", EXTRA_ACTION_TYPE = "action";
    public static final int TYPE_REGISTER = 1, TYPE_UNREGISTER = 2, TYPE_SET_TAG = 3, TYPE_DEL_TAG = 4,
            TYPE_NOTIFACTION_SHOWED = 5, TYPE_NOTIFACTION_CLICKED = 6;

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (ACTION_PUSH_MESSAGE.equals(intent.getAction())) {
            onTextMessage(context, new XGPushTextMessage(intent.getStringExtra(EXTRA_CONTENT)));
        } else if (ACTION_FEEDBACK.equals(intent.getAction())) {
            int code = intent.getIntExtra(EXTRA_ERRORCODE, 0);
            String title = intent.getStringExtra(EXTRA_TITLE), content = intent.getStringExtra(EXTRA_CONTENT);
            switch (intent.getIntExtra(EXTRA_FEEDBACK, 0)) {
                case TYPE_REGISTER:
                    onRegisterResult(context, code, new XGPushRegisterResult(intent.getStringExtra(EXTRA_TOKEN)));
                    break;
                case TYPE_UNREGISTER:
                    onUnregisterResult(context, code);
                    break;
                case TYPE_SET_TAG:
                    onSetTagResult(context, code, intent.getStringExtra(EXTRA_TAG));
                    break;
                case TYPE_DEL_TAG:
                    onDeleteTagResult(context, code, intent.getStringExtra(EXTRA_TAG));
                    break;
                case TYPE_NOTIFACTION_SHOWED:
                    onNotifactionShowedResult(context, new XGPushShowedResult(title, content));
                    break;
                case TYPE_NOTIFACTION_CLICKED:
                    onNotifactionClickedResult(context, new XGPushClickedResult(title, content,
                            intent.getStringExtra(EXTRA_CUSTOM_CONTENT), intent.getLongExtra(EXTRA_ACTION_TYPE, 0L)));
                    break;
            }
        }
    }

    public abstract void onTextMessage(Context context, XGPushTextMessage message);

    public abstract void onRegisterResult(Context context, int errorCode, XGPushRegisterResult message);

    public abstract void onUnregisterResult(Context context, int errorCode);

    public abstract void onSetTagResult(Context context, int errorCode, String tagName);

    public abstract void onDeleteTagResult(Context context, int errorCode, String tagName);

    public abstract void onNotifactionShowedResult(Context context, XGPushShowedResult message);

    public abstract void onNotifactionClickedResult(Context context, XGPushClickedResult message);
}
