/* Stand-in for Umeng social SocializeConfig (com.umeng.socialize.bean): a plain stand-in, the share service is not rebuilt. */
package com.umeng.socialize.bean;

public class SocializeConfig {

    private boolean toast = true;

    public void closeToast() {
        toast = false;
    }
}
