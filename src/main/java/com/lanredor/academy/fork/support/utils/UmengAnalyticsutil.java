package com.lanredor.academy.fork.support.utils;

import com.umeng.analytics.MobclickAgent;

/**
 * Sign-in / sign-off reports to the analytics SDK.
 */
public class UmengAnalyticsutil {

    /**
     * provider names the sign-in source and uid the account reported.
     */
    public static void onProfileSignIn(String provider, String uid) {
        MobclickAgent.onProfileSignIn(provider, uid);
    }

    public static void onProfileSignIn(String uid) {
        MobclickAgent.onProfileSignIn(uid);
    }

    /**
     * Ends the profile that onProfileSignIn started.
     */
    public static void onProfileSignOff() {
        MobclickAgent.onProfileSignOff();
    }
}
