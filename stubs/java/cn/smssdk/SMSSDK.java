/*
 * Stand-in for Mob SMSSDK (cn.smssdk.SMSSDK): a plain stand-in, the SMS and voice code service is not rebuilt.
 * No code is sent; the service reports its results only to registered event handlers, and the app registers none.
 */
package cn.smssdk;

import android.content.Context;

public class SMSSDK {

    public static void initSDK(Context context, String appKey, String appSecret) {
    }

    public static void getVerificationCode(String country, String phone, Object listener) {
    }

    public static void getVoiceVerifyCode(String country, String phone) {
    }
}
