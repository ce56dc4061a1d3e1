/* Stand-in for XGPush's XGCustomPushNotificationBuilder (com.tencent.android.tpush): a plain stand-in that keeps the custom layout ids it is given. */
package com.tencent.android.tpush;

public class XGCustomPushNotificationBuilder extends XGPushNotificationBuilder {

    protected int layoutId, layoutIconId, layoutTitleId, layoutTextId, layoutTimeId;

    public XGCustomPushNotificationBuilder setLayoutId(int id) {
        layoutId = id;
        return this;
    }

    public XGCustomPushNotificationBuilder setLayoutIconId(int id) {
        layoutIconId = id;
        return this;
    }

    public XGCustomPushNotificationBuilder setLayoutTitleId(int id) {
        layoutTitleId = id;
        return this;
    }

    public XGCustomPushNotificationBuilder setLayoutTextId(int id) {
        layoutTextId = id;
        return this;
    }

    public XGCustomPushNotificationBuilder setLayoutTimeId(int id) {
        layoutTimeId = id;
        return this;
    }
}
