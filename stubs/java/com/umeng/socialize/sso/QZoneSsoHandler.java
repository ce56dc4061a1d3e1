/* Stand-in for Umeng social QZoneSsoHandler (com.umeng.socialize.sso): a plain stand-in, the QQ sign-in service is not rebuilt; addToSocialSDK does nothing. */
package com.umeng.socialize.sso;

import android.app.Activity;

public class QZoneSsoHandler {

    public QZoneSsoHandler(Activity activity, String appId, String appKey) {
    }

    public void addToSocialSDK() {
    }
}
