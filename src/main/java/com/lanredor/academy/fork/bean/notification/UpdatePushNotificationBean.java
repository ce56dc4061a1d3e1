/*
 * Wraps a result flag and the updated PushNotificationBean settings, parsed from JSON and passed
 * on as a Parcelable. The flag travels as a one-element boolean array. The nested settings go
 * through writeParcelable, which records the class name so that readParcelable can rebuild them
 * with PushNotificationBean's CREATOR.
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

public class UpdatePushNotificationBean implements Parcelable {

    public boolean result;
    public PushNotificationBean settings;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        boolean[] result = new boolean[1];
        result[0] = this.result;
        dest.writeBooleanArray(result);
        // A null settings value is written as a null marker and reads back as null.
        dest.writeParcelable(settings, flags);
    }

    public static final Creator<UpdatePushNotificationBean> CREATOR = new Creator<UpdatePushNotificationBean>() {
        @Override
        public UpdatePushNotificationBean createFromParcel(Parcel source) {
            UpdatePushNotificationBean bean = new UpdatePushNotificationBean();
            boolean[] resultFlags = new boolean[1];
            source.readBooleanArray(resultFlags);
            bean.result = resultFlags[0];
            // This class's loader is used to locate PushNotificationBean, which lives in the same
            // package.
            bean.settings = source.readParcelable(UpdatePushNotificationBean.class.getClassLoader());
            return bean;
        }

        @Override
        public UpdatePushNotificationBean[] newArray(int size) {
            return new UpdatePushNotificationBean[size];
        }
    };

    /**
     * Returns null on text that TextUtil.isValidate rejects or on malformed JSON; ex must be
     * non-null because it is called directly.
     */
    public static UpdatePushNotificationBean parse(String jsonString, IExceptionCallback ex) {
        UpdatePushNotificationBean pushNotificationBean = null;
        if (!TextUtil.isValidate(jsonString)) return null;
        try {
            Type type = new TypeToken<UpdatePushNotificationBean>() {
            }.getType();
            pushNotificationBean = JsonParserUtil.deserializeByJson(jsonString, type);
        } catch (JsonSyntaxException e) {
            ex.doException();
        }
        return pushNotificationBean;
    }


}
