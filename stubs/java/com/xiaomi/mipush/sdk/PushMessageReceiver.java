/*
 * Stand-in for MiPush's PushMessageReceiver (com.xiaomi.mipush.sdk): a plain stand-in that hands what a push
 * delivers to the app's receiver. The extra KEY_MESSAGE holds a MiPushCommandMessage (to onCommandResult, and a
 * "register" one also to onReceiveRegisterResult) or a MiPushMessage: with ACTION_MESSAGE_ARRIVED to
 * onNotificationMessageArrived, else a notified one to onNotificationMessageClicked and a pass-through one to
 * onReceivePassThroughMessage.
 */
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.io.Serializable;

public abstract class PushMessageReceiver extends BroadcastReceiver {

    public static final String ACTION_RECEIVE_MESSAGE = "com.xiaomi.mipush.RECEIVE_MESSAGE";
    public static final String ACTION_MESSAGE_ARRIVED = "com.xiaomi.mipush.MESSAGE_ARRIVED";
    public static final String KEY_MESSAGE = "key_message";

    /**
     * Dispatch runs on the receiving thread here; MiPush's own receiver runs these callbacks off
     * the UI thread.
     */
    @Override
    public final void onReceive(Context context, Intent intent) {
        Serializable message = intent.getSerializableExtra(KEY_MESSAGE);
        if (message instanceof MiPushCommandMessage) {
            MiPushCommandMessage command = (MiPushCommandMessage) message;
            onCommandResult(context, command);
            if (MiPushClient.COMMAND_REGISTER.equals(command.getCommand())) onReceiveRegisterResult(context, command);
        } else if (message instanceof MiPushMessage) {
            MiPushMessage push = (MiPushMessage) message;
            if (ACTION_MESSAGE_ARRIVED.equals(intent.getAction())) onNotificationMessageArrived(context, push);
            else if (push.notified) onNotificationMessageClicked(context, push);
            else onReceivePassThroughMessage(context, push);
        }
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }
}
