/* Stand-in for XGPush's XGPushNotificationBuilder (com.tencent.android.tpush): a plain stand-in that keeps the notification settings it is given. */
package com.tencent.android.tpush;

import android.net.Uri;

public abstract class XGPushNotificationBuilder {

    protected int icon, smallIcon, defaults, flags;
    protected Uri sound;

    public XGPushNotificationBuilder setIcon(int icon) {
        this.icon = icon;
        return this;
    }

    public XGPushNotificationBuilder setSmallIcon(int smallIcon) {
        this.smallIcon = smallIcon;
        return this;
    }

    public XGPushNotificationBuilder setDefaults(int defaults) {
        this.defaults = defaults;
        return this;
    }

    public XGPushNotificationBuilder setFlags(int flags) {
        this.flags = flags;
        return this;
    }

    public XGPushNotificationBuilder setSound(Uri sound) {
        this.sound = sound;
        return this;
    }
}
