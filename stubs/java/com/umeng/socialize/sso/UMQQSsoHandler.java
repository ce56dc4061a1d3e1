/* Stand-in for Umeng social UMQQSsoHandler (com.umeng.socialize.sso): a plain stand-in, the QQ sign-in service is not rebuilt; addToSocialSDK does nothing. */
package com.umeng.socialize.sso;

import android.app.Activity;

public class UMQQSsoHandler {

    public UMQQSsoHandler(Activity activity, String appId, String appKey) {
    }

    public void addToSocialSDK() {
    }
}
