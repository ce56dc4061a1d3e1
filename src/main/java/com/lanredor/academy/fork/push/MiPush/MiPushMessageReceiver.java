/*
 * Receives the push SDK's callbacks for pass-through messages, notification arrivals and clicks,
 * and command results, and mostly logs them. A pass-through message and a notification click both
 * URL-decode the content as UTF-8 and parse it into a CustomContentBean. A pass-through message
 * then posts a local notification through NotificationStyle.NotificationClick. A click clears the
 * app's notifications and opens a screen through NotificationClickReceiver.startActivities. The
 * message and command callbacks also record a topic or alias in mTopic and mAlias, which this
 * class only writes and logs.
 */
package com.lanredor.academy.fork.push.MiPush;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.lanredor.academy.fork.bean.IExceptionCallback;
import com.lanredor.academy.fork.bean.notification.CustomContentBean;
import com.lanredor.academy.fork.push.Notification.NotificationStyle;
import com.lanredor.academy.fork.push.Receiver.NotificationClickReceiver;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

public class MiPushMessageReceiver extends PushMessageReceiver {

    /**
     * Log tag shared by every log call in this receiver.
     */
    public static final String TAG = "MiPush";
    /**
     * Last topic or alias taken from a message or a successful command. These are instance fields,
     * so they last only as long as this receiver object.
     */
    private String mTopic;
    private String mAlias;

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        Log.d(TAG, "onReceivePassThroughMessage is called. message:" + message.toString());
        Log.d(TAG, "onReceivePassThroughMessage is called. getTitle:" + message.getTitle());
        // The content arrives URL-encoded. For example "a%20b+c" decodes to "a b c", because
        // URLDecoder also turns '+' into a space.
        String content = message.getContent();
        try {
            if (content != null) {
                content = URLDecoder.decode(content, "utf-8");
            }
            Log.d(TAG, "onReceivePassThroughMessage is called. decode getContent:" + content);
        } catch (UnsupportedEncodingException ignored) {
            Log.d(TAG, "onReceivePassThroughMessage is called. UnsupportedEncodingException");
        } catch (IllegalArgumentException ignored) {
            Log.d(TAG, "onReceivePassThroughMessage is called. IllegalArgumentException");
        }
        // Null or empty content skips both parsing and posting. A parse problem is reported to the
        // callback, which only logs it. Whatever parse returns still goes to NotificationClick,
        // which does nothing when TextUtil.isNull accepts the bean.
        if (content != null && content.length() != 0) {
            CustomContentBean customContentBean = CustomContentBean.parse(content, new IExceptionCallback() {
                @Override
                public void doException() {
                    Log.d(TAG, "onReceivePassThroughMessage is called. doException");
                }
            });
            Log.d(TAG, "onReceivePassThroughMessage is called. NotificationClick");
            NotificationStyle.NotificationClick(context, customContentBean);
        }

        // A non-empty topic wins. The alias is recorded only when the topic is empty, and neither
        // field changes when both are empty.
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
            Log.d(TAG, "onReceivePassThroughMessage is called. getTopic:" + message.getTopic());
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
            Log.d(TAG, "onReceivePassThroughMessage is called. getAlias:" + message.getAlias());
        }
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        // Every notification is cleared before routing. On MIUI the SDK does this; elsewhere
        // cancelAll is used.
        Log.d(TAG, "onNotificationMessageClicked is called. message:" + message.toString());
        Log.d(TAG, "onNotificationMessageClicked is called. getTitle:" + message.getTitle());
        Log.d(TAG, "onNotificationMessageClicked is called. getContent:" + message.getContent());

        /*----------------clear notification----------------*/
        NotificationClickReceiver.clearNotification(context);
        /*----------------clear notification----------------*/

        String content = message.getContent();
        try {
            // A failed decode leaves the raw content in place. Null content is not decoded or
            // parsed.
            if (content != null) {
                content = URLDecoder.decode(content, "utf-8");
            }
        } catch (UnsupportedEncodingException ignored) {
        } catch (IllegalArgumentException ignored) {
        }
        if (content != null && content.length() != 0) {
            CustomContentBean customContentBean = CustomContentBean.parse(content, new IExceptionCallback() {
                @Override
                public void doException() {
                    Log.d(TAG, "onReceivePassThroughMessage is called. doException");
                }
            });
            // The bean's n field picks the target screen, and toIntent decides whether that screen
            // or a running edit task is shown.
            NotificationClickReceiver.startActivities(context, customContentBean);
        }

        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
            Log.d(TAG, "onNotificationMessageClicked is called. getTopic:" + message.getTopic());
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
            Log.d(TAG, "onNotificationMessageClicked is called. getAlias:" + message.getAlias());
        }
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        Log.d(TAG, "onNotificationMessageArrived is called. message:" + message.toString());
        Log.d(TAG, "onNotificationMessageArrived is called. getTitle:" + message.getTitle());
        Log.d(TAG, "onNotificationMessageArrived is called. getContent:" + message.getContent());

        // An arriving notification is only logged and its topic or alias recorded. Nothing is
        // posted or opened here.
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
            Log.d(TAG, "onNotificationMessageArrived is called. getTopic:" + message.getTopic());
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
            Log.d(TAG, "onNotificationMessageArrived is called. getAlias:" + message.getAlias());
        }
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        Log.d(TAG, "onCommandResult is called. message:" + message.toString());
        Log.d(TAG, "onCommandResult is called. message:" + message.getCategory());
        Log.d(TAG, "onCommandResult is called. message:" + message.toString());

        // Both arguments fall back to null when the list is missing or too short. For example, a
        // single-argument list gives cmdArg1 that argument and cmdArg2 null.
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        String log;
        // In every branch a result code of 0 counts as success. Any other code logs the SDK's
        // reason string.
        if ("register".equals(command)) {
            if (message.getResultCode() == 0L) {
                log = "register_success";
            } else {
                log = "register_fail";
            }
        } else if ("set-alias".equals(command)) {
            if (message.getResultCode() == 0L) {
                // On success the alias field takes the first command argument.
                mAlias = cmdArg1;
                log = "set_alias_success, mAlias:" + mAlias;
            } else {
                log = "set_alias_fail, message.getReason():" + message.getReason();
            }
        } else if ("unset-alias".equals(command)) {
            if (message.getResultCode() == 0L) {
                // An unset also stores the first argument into mAlias.
                mAlias = cmdArg1;
                log = "unset_alias_success, mAlias:" + mAlias;
            } else {
                log = "unset_alias_fail, message.getReason():" + message.getReason();
            }
        } else if ("set-account".equals(command)) {
            if (message.getResultCode() == 0L) {
                log = "set_account_success, mAccount" + cmdArg1;
            } else {
                log = "set_account_fail, message.getReason():" + message.getReason();
            }
        } else if ("unset-account".equals(command)) {
            if (message.getResultCode() == 0L) {
                log = "unset_account_success, mAccount:" + cmdArg1;
            } else {
                log = "unset_account_fail, message.getReason():" + message.getReason();
            }
        } else if ("subscribe-topic".equals(command)) {
            if (message.getResultCode() == 0L) {
                // A successful subscribe stores its first argument as the current topic.
                mTopic = cmdArg1;
                log = "subscribe_topic_success, mTopic:" + mTopic;
            } else {
                log = "subscribe_topic_fail, message.getReason():" + message.getReason();
            }
        } else if ("unsubscibe-topic".equals(command)) {
            if (message.getResultCode() == 0L) {
                mTopic = cmdArg1;
                log = "unsubscribe_topic_success, mTopic:" + mTopic;
            } else {
                log = "unsubscribe_topic_fail, message.getReason():" + message.getReason();
            }
        } else if ("accept-time".equals(command)) {
            if (message.getResultCode() == 0L) {
                // For an accept-time command the two arguments are logged as the start and end of
                // the window.
                log = "set_accept_time_success, mStartTime:" + cmdArg1 + ", mEndTime:" + cmdArg2;
            } else {
                log = "set_accept_time_fail, message.getReason():" + message.getReason();
            }
        } else {
            // A command not matched above logs only the SDK's reason.
            log = message.getReason();
        }
        // Each command result ends in one verbose log line.
        Log.v(TAG, "onCommandResult is called. log:" + log);
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        // Only the register command is told apart here. Any other command logs its reason.
        Log.d(TAG, "onReceiveRegisterResult is called. message:" + message.toString());
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String log;
        if ("register".equals(command)) {
            if (message.getResultCode() == 0L) {
                log = "register_success";
            } else {
                log = "register_fail";
            }
        } else {
            log = message.getReason();
        }
        Log.d(TAG, "onReceiveRegisterResult is called. log:" + log);
    }

}
