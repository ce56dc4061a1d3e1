/*
 * Receives push SDK broadcasts and decides what the app does with each one. Registration,
 * unregistration and tag results are only logged, and errorCode 0 is treated as success. A
 * pass-through text message with non-empty content is parsed into a CustomContentBean. It becomes
 * a notification through NotificationStyle only while the app is not in the foreground. When the
 * SDK shows a notification, CheckTask cancels the app's notifications if the app is in the
 * foreground, and a clicked notification's custom content launches activities through
 * NotificationClickReceiver. isForeground is the shared check used by both the text-message path
 * and CheckTask.
 */
package com.lanredor.academy.fork.push.XGPush;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.lanredor.academy.fork.bean.notification.CustomContentBean;
import com.lanredor.academy.fork.push.Notification.NotificationStyle;
import com.lanredor.academy.fork.push.Receiver.NotificationClickReceiver;
import com.lanredor.academy.fork.support.debug.LogUtil;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

import java.util.List;

/**
 * 继承"XGPushBaseReceiver"的BroadcastReceiver，用于接收来自信鸽推送sdk(Push)的消息。
 */
public class XGPushMessageReceiver extends XGPushBaseReceiver {
    public static final String TAG = "TPushReceiver";
    public static final int Notification_ID_BASE = 2;
    public static final int Notification_ID_LIKE = 3;

    /**
     * 自定义消息应用程序处理得方法。 这个将使用发送通知为“自定义消息”的格式。
     */
    @Override
    public void onTextMessage(Context context, XGPushTextMessage message) {
        // Built only for the debug log at the end of the method.
        String text = "收到消息:" + message.toString();
        String customContent = message.getContent();
        // Null or empty content skips parsing and notification entirely, but the message is still
        // logged.
        if (customContent != null && customContent.length() != 0) {
            // The failure callback passed to parse is empty, so nothing is logged on this path if
            // parsing fails.
            CustomContentBean customContentBean = CustomContentBean.parse(customContent, () -> {
            });
            // In the foreground the message is only logged and no notification is posted.
            if (!isForeground(context)) {
                NotificationStyle.NotificationClick(context, customContentBean);
            }
        }
        LogUtil.d(TAG, "MessageReceiver:onTextMessage:" + text);
    }

    /**
     * 注册后处理程序的方法。如果注册成功，则结果的备份将被传递到这个功能。
     */
    @Override
    public void onRegisterResult(final Context context, final int errorCode, final XGPushRegisterResult message) {
        // A missing context or result logs which one was null and returns without logging any
        // outcome.
        if (context == null || message == null) {
            if (context == null) {
                LogUtil.d(TAG, "MessageReceiver:onRegisterResult:context == null");
            }
            if (message == null) {
                LogUtil.d(TAG, "MessageReceiver:onRegisterResult:message == null");
            }
            return;
        }
        String text = "";
        if (errorCode == 0) {
            text = message + "注册成功, token:" + message.getToken();
        } else {
            text = message + "注册失败，错误码：" + errorCode;
        }
        LogUtil.d(TAG, "MessageReceiver:onRegisterResult:" + text);
    }

    /**
     * 取消绑定后结果的处理方法。
     */
    @Override
    public void onUnregisterResult(Context context, int errorCode) {
        // Same null-context guard as the other result handlers: log and return.
        if (context == null) {
            LogUtil.d(TAG, "MessageReceiver:onUnregisterResult:context == null");
            return;
        }
        String text = "";
        if (errorCode == 0) {
            text = "反注册成功";
        } else {
            text = "反注册失败" + errorCode;
        }
        LogUtil.d(TAG, "MessageReceiver:onUnregisterResult:" + text);
    }

    /**
     * 设置标签后的处理结果。
     */
    @Override
    public void onSetTagResult(Context context, int errorCode, String tagName) {
        if (context == null) {
            LogUtil.d(TAG, "MessageReceiver:onSetTagResult:context == null");
            return;
        }
        String text = "";
        if (errorCode == 0) {
            text = "\"" + tagName + "\"设置成功";
        } else {
            text = "\"" + tagName + "\"设置失败,错误码：" + errorCode;
        }
        LogUtil.d(TAG, "MessageReceiver:onSetTagResult:" + text);
    }

    /**
     * 删除标签后的处理结果。
     */
    @Override
    public void onDeleteTagResult(Context context, int errorCode, String tagName) {
        if (context == null) {
            LogUtil.d(TAG, "MessageReceiver:onDeleteTagResult:context == null");
            return;
        }

        String text = "";
        if (errorCode == 0) {
            text = "\"" + tagName + "\"删除成功";
        } else {
            text = "\"" + tagName + "\"删除失败,错误码：" + errorCode;
        }
        LogUtil.d(TAG, "MessageReceiver:onDeleteTagResult:" + text);
    }

    /*
     * 通知栏被显示时的处理接口：应用在前台时隐藏所有通知
     */
    @Override
    public void onNotifactionShowedResult(Context context, XGPushShowedResult notifiShowedRlt) {
        // Without both values there is nothing to check or log, so the broadcast is ignored.
        if (context == null || notifiShowedRlt == null) {
            return;
        }
        // Hands the foreground check and any cancellation to an AsyncTask, so doInBackground runs
        // on a worker thread and this method returns at once.
        new CheckTask(context, notifiShowedRlt).execute();
    }

    /**
     * Inner class that keeps the receiver's context and the shown result until the background step
     * uses them.
     */
    class CheckTask extends AsyncTask<Void, Void, Void> {

        private Context context;
        private XGPushShowedResult notifiShowedRlt;

        public CheckTask(Context context, XGPushShowedResult notifiShowedRlt) {
            this.context = context;
            this.notifiShowedRlt = notifiShowedRlt;
        }

        @Override
        protected Void doInBackground(Void... params) {
            if (isForeground(context)) {
                NotificationManager notificationManager = (NotificationManager) context
                        .getSystemService(Context.NOTIFICATION_SERVICE);
                // cancelAll removes every notification this app has posted, not only the one just
                // shown.
                notificationManager.cancelAll();
                LogUtil.d(TAG,
                        "MessageReceiver:onNotifactionShowedResult:," + "您有1条新消息, " + "通知被隐藏: "
                                + notifiShowedRlt.toString());
            }

            // Logged on every run, even after the notifications were cancelled above.
            LogUtil.d(TAG,
                    "MessageReceiver:onNotifactionShowedResult:," + "您有1条新消息, " + "通知被展示: " + notifiShowedRlt.toString());
            return null;
        }

    }

    /**
     * Scans running processes for the first one whose name equals the package name, and reports
     * foreground only when its importance is IMPORTANCE_FOREGROUND. If no process matches, it
     * returns false.
     */
    public static boolean isForeground(Context context) {
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
        boolean is = false;
        for (ActivityManager.RunningAppProcessInfo rapi : list) {
            LogUtil.d(TAG, "context.getPackageName():" + context.getPackageName());
            if (rapi.processName.equals(context.getPackageName())) {
                LogUtil.d(TAG, "此appimportace =" + rapi.importance
                        + ",context.getClass().getName()=" + context.getClass().getName());
                if (rapi.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    LogUtil.d(TAG, "处于后台" + rapi.processName);
                    is = false;

                } else {
                    LogUtil.d(TAG, "处于前台" + rapi.processName);
                    is = true;
                }
                // Stops at the first exact name match. A process such as "com.app:push" does not
                // equal "com.app", so it is never the one checked.
                break;
            }
        }
        return is;
    }

    /**
     * 通知被点击或被清除时触发的动作。
     */
    @Override
    public void onNotifactionClickedResult(Context context, XGPushClickedResult message) {
        // The same log text is used whether the context or the message was the null one.
        if (context == null || message == null) {
            LogUtil.d(TAG, "MessageReceiver:onNotifactionClickedResult:context == null");
            return;
        }
        String text = "";
        // Action type 0 is a click and 2 is a clear. Any other type leaves text empty, so the last
        // log line shows no detail.
        if (message.getActionType() == 0L) {
            // 通知在通知栏被点击，APP自己处理点击的相关动作
            String customContent = message.getCustomContent();
            if (customContent != null && customContent.length() != 0) {
                // Here a parse failure is reported through a debug log line from the callback.
                CustomContentBean customContentBean = CustomContentBean.parse(customContent, () -> Log.d(TAG, "onReceivePassThroughMessage is called. doException"));
                // Unlike onTextMessage, activities are started whether or not the app is in the
                // foreground.
                NotificationClickReceiver.startActivities(context, customContentBean);
            }
            text = "通知被打开 :" + message;
        } else if (message.getActionType() == 2L) {
            // 通知被清除
            text = "通知被清除 :" + message;
        }
        // Logs the full click result for every action type, including clears.
        LogUtil.d(TAG, "MessageReceiver:onNotifactionClickedResult:" + "get custom value:" + "广播接收到通知被点击:"
                + message.toString());
        LogUtil.d(TAG, "MessageReceiver:onNotifactionClickedResult:" + text);
    }
}
