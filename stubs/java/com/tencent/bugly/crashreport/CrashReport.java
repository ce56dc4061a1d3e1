/* Stand-in for Bugly's CrashReport (com.tencent.bugly.crashreport): a plain stand-in, the crash report service is not rebuilt; nothing is collected or sent. */
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {

    public static void initCrashReport(Context context, String appId, boolean debug) {
    }
}
