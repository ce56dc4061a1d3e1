/*
 * Describes a friend who joined, with a name, a platform string and a gender code, parsed from
 * JSON via parse and carried as a Parcelable. The parcel layout is two strings followed by one
 * int, and CREATOR reads it in that order into a no-arg instance.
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

public class JoinBean implements Parcelable {

    public String friend_name;
    public String platform;
    public int friend_gender;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(friend_name);
        dest.writeString(platform);
        dest.writeInt(friend_gender);
    }


    public static final Creator<JoinBean> CREATOR = new Creator<JoinBean>() {
        @Override
        public JoinBean createFromParcel(Parcel source) {
            JoinBean joinBean = new JoinBean();
            joinBean.friend_name = source.readString();
            joinBean.platform = source.readString();
            // friend_gender is read last because writeToParcel writes it after both strings.
            joinBean.friend_gender = source.readInt();
            return joinBean;
        }

        @Override
        public JoinBean[] newArray(int size) {
            return new JoinBean[size];
        }
    };


    /**
     * Yields null when TextUtil.isValidate rejects the text or the JSON is malformed; ex is
     * invoked without a null check, so callers must supply one.
     */
    public static JoinBean parse(String jsonString, IExceptionCallback ex) {
        JoinBean joinBean = null;
        if (!TextUtil.isValidate(jsonString)) return null;
        try {
            Type type = new TypeToken<JoinBean>() {
            }.getType();
            joinBean = JsonParserUtil.deserializeByJson(jsonString, type);
        } catch (JsonSyntaxException e) {
            ex.doException();
        }
        return joinBean;
    }
}
