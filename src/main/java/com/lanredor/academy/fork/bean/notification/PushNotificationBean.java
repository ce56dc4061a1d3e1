/*
 * Holds a user's push-notification preferences: a master switch, one setting per notification
 * category and a locale string, as the JSON sample above shows. parse turns such JSON into an
 * instance. The Parcelable methods let it travel on its own or nested inside
 * UpdatePushNotificationBean, which writes it with writeParcelable. The parcel layout is eight
 * ints in declaration order followed by the locale string, and writeToParcel and CREATOR must keep
 * that order in step.
 */
package com.lanredor.academy.fork.bean.notification;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanredor.academy.fork.bean.IExceptionCallback;
import com.lanredor.academy.fork.bean.utils.JsonParserUtil;
import com.lanredor.academy.fork.support.utils.TextUtil;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * {
 "notification_enabled": 1,
 "notification_like_setting": 1,
 "notification_comment_setting": 1,
 "notification_mention_setting": 1,
 "notification_fork_setting": 1,
 "notification_follow_setting": 1,
 "notification_join_setting": 1,
 "notification_system_setting": 1,
 "notification_locale": "en"
 }
 */
public class PushNotificationBean implements Parcelable {
    /**
     * The sample JSON shows these settings as 1; they are kept as ints exactly as received rather
     * than turned into booleans.
     */
    public int notification_enabled;
    public int notification_like_setting;
    public int notification_comment_setting;
    public int notification_mention_setting;
    public int notification_fork_setting;
    public int notification_follow_setting;
    public int notification_join_setting;
    public int notification_system_setting;
    /**
     * The only reference field, so it may be null; writeString and readString carry a null through
     * unchanged.
     */
    public String notification_locale;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(notification_enabled);
        dest.writeInt(notification_like_setting);
        dest.writeInt(notification_comment_setting);
        dest.writeInt(notification_mention_setting);
        dest.writeInt(notification_fork_setting);
        dest.writeInt(notification_follow_setting);
        dest.writeInt(notification_join_setting);
        dest.writeInt(notification_system_setting);
        // The locale is written after all eight ints, so createFromParcel must read it last.
        dest.writeString(notification_locale);
    }

    public static final Creator<PushNotificationBean> CREATOR = new Creator<PushNotificationBean>() {
        @Override
        public PushNotificationBean createFromParcel(Parcel source) {
            PushNotificationBean pushNotificationBean = new PushNotificationBean();
            pushNotificationBean.notification_enabled = source.readInt();
            pushNotificationBean.notification_like_setting = source.readInt();
            pushNotificationBean.notification_comment_setting = source.readInt();
            pushNotificationBean.notification_mention_setting = source.readInt();
            pushNotificationBean.notification_fork_setting = source.readInt();
            pushNotificationBean.notification_follow_setting = source.readInt();
            pushNotificationBean.notification_join_setting = source.readInt();
            pushNotificationBean.notification_system_setting = source.readInt();
            pushNotificationBean.notification_locale = source.readString();

            return pushNotificationBean;
        }

        @Override
        public PushNotificationBean[] newArray(int size) {
            return new PushNotificationBean[size];
        }
    };

    /**
     * Returns null when TextUtil.isValidate rejects the text or the JSON is malformed. ex is
     * called without a null check, so callers must supply one.
     */
    public static PushNotificationBean parse(String jsonString, IExceptionCallback ex) {
        PushNotificationBean pushNotificationBean = null;
        if (!TextUtil.isValidate(jsonString)) return null;
        try {
            Type type = new TypeToken<PushNotificationBean>() {
            }.getType();
            pushNotificationBean = JsonParserUtil.deserializeByJson(jsonString, type);
        } catch (JsonSyntaxException e) {
            ex.doException();
        }
        return pushNotificationBean;
    }
}
