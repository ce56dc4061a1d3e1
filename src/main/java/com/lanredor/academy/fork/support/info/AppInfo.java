package com.lanredor.academy.fork.support.info;

/**
 * Holds package names of known apps and one installed app's details; the string fields default to
 * empty and never to null.
 */
public class AppInfo {

    public static final String QQPackage = "com.tencent.mobileqq";
    public static final String WeChatPackage = "com.tencent.mm";
    public static final String InstagramPackage = "com.instagram.android";
    public static final String FacebookPackage = "com.facebook.katana";
    public static final String TwitterPackage = "com.twitter.android";

    public String appName = "";
    public String packageName = "";
    public String versionName = "";
    public int versionCode = 0;

    /**
     * Body is empty, so calling it has no effect.
     */
    public void print() {

    }

}
