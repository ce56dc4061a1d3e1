/* Stand-in for XGPush's XGPushConfig (com.tencent.android.tpush): a plain stand-in; getToken gives the token that XGPushManager.registerPush made locally, null before the first registration. */
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushConfig {

    static final String PREFS = "xgpush_stand_in";

    /**
     * Ignored in this stub, unlike XGPush, which turns on its debug logging.
     */
    public static void enableDebug(Context context, boolean debug) {
    }

    public static String getToken(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("token", null);
    }
}
