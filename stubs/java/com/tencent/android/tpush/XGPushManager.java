/*
 * Stand-in for XGPush's XGPushManager (com.tencent.android.tpush): a plain stand-in, the push service is not
 * rebuilt and nothing goes over the network. registerPush records the registration (registeredPackage) and
 * finishes later on the main thread: it makes a token locally (kept for the install), answers the callback with
 * onSuccess(token, 0) and hands the register result to the app's XGPushBaseReceiver as a FEEDBACK broadcast.
 * setPushNotificationBuilder keeps each builder in notificationBuilders under its id.
 */
package com.tencent.android.tpush;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class XGPushManager {

    /** Package name of the last registerPush call, null before any. */
    public static String registeredPackage;
    public static final Map<Integer, XGPushNotificationBuilder> notificationBuilders = new HashMap<>();

    public static void registerPush(Context context, XGIOperateCallback callback) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        registeredPackage = app.getPackageName();
        new Handler(Looper.getMainLooper()).post(() -> {
            String token = XGPushConfig.getToken(app);
            if (token == null) {
                token = UUID.randomUUID().toString().replace("-", "");
                app.getSharedPreferences(XGPushConfig.PREFS, Context.MODE_PRIVATE).edit().putString("token", token).apply();
            }
            if (callback != null) callback.onSuccess(token, 0);
            app.sendBroadcast(new Intent(XGPushBaseReceiver.ACTION_FEEDBACK).setPackage(app.getPackageName())
                    .putExtra(XGPushBaseReceiver.EXTRA_FEEDBACK, XGPushBaseReceiver.TYPE_REGISTER)
                    .putExtra(XGPushBaseReceiver.EXTRA_ERRORCODE, 0)
                    .putExtra(XGPushBaseReceiver.EXTRA_TOKEN, token));
        });
    }

    public static void setPushNotificationBuilder(Context context, int id, XGPushNotificationBuilder builder) {
        notificationBuilders.put(id, builder);
    }
}
