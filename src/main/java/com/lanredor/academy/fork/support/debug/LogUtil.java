package com.lanredor.academy.fork.support.debug;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Logging that only writes when init(true) was called.
 */
public class LogUtil {
    /**
     * False until init is called, so nothing logged earlier appears.
     */
    private static boolean isDebug = false;

    public static void init(boolean debug) {
        isDebug = debug;
    }

    public static void d(String tag, String msg) {
        // String.valueOf turns null into "null", since Log rejects a null message.
        if (isDebug) Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        if (isDebug) Log.i(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        e("FORK", msg);
    }

    public static void e(String tag, String msg) {
        if (isDebug) Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable tr) {
        if (isDebug) Log.e(tag, String.valueOf(msg), tr);
    }

    public static void json(String tag, String json) {
        if (!isDebug) return;
        String s = json;
        try {
            String t = json == null ? "" : json.trim();
            // Indents by 4. Text that fails to parse, or starts with neither bracket, is logged as
            // given.
            if (t.startsWith("{")) s = new JSONObject(t).toString(4);
            else if (t.startsWith("[")) s = new JSONArray(t).toString(4);
        } catch (Exception ignored) {
        }
        Log.d(tag, String.valueOf(s));
    }
}
