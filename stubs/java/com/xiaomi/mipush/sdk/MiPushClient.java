/*
 * Stand-in for MiPush's MiPushClient (com.xiaomi.mipush.sdk): a plain stand-in, the push service is not rebuilt
 * and nothing goes over the network. registerPush records the registration (registeredAppId) and finishes later
 * on the main thread: it makes a regId locally (kept for the install) and hands the "register" command result to
 * the app's PushMessageReceiver. getRegId is null until then. No notification is ever shown, so
 * clearNotification has nothing to clear.
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.UUID;

public class MiPushClient {

    public static final String COMMAND_REGISTER = "register";
    static final String PREFS = "mipush_stand_in";

    /** App id of the last registerPush call, null before any. */
    public static String registeredAppId;

    public static void registerPush(Context context, String appId, String appKey) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        registeredAppId = appId;
        new Handler(Looper.getMainLooper()).post(() -> {
            String regId = getRegId(app);
            if (regId == null) {
                regId = UUID.randomUUID().toString().replace("-", "");
                app.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString("regId", regId).apply();
            }
            app.sendBroadcast(new Intent(PushMessageReceiver.ACTION_RECEIVE_MESSAGE).setPackage(app.getPackageName())
                    .putExtra(PushMessageReceiver.KEY_MESSAGE, new MiPushCommandMessage(COMMAND_REGISTER,
                            Collections.singletonList(regId), 0L, null, null)));
        });
    }

    public static String getRegId(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("regId", null);
    }

    public static void clearNotification(Context context) {
    }
}
