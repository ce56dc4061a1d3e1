/*
 * Holds a tag channel with a name, a cover and two counters. parse builds one channel from JSON,
 * parseList builds a list from a JSON array, and the object is carried as a Parcel. Both parse
 * methods work the same way. A string that TextUtil.isValidate rejects yields null without
 * parsing. A JsonSyntaxException calls doException and also yields null. Otherwise JsonParserUtil
 * returns the object built for the TypeToken's type.
 */
package com.lanredor.academy.fork.bean.tag;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanredor.academy.fork.bean.IExceptionCallback;
import com.lanredor.academy.fork.bean.utils.JsonParserUtil;
import com.lanredor.academy.fork.support.utils.TextUtil;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class ChannelBean implements Parcelable {
    public String name;
    public String cover;
    public int participate_count;
    public int photos_count;

    public ChannelBean() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: name, cover, participate_count,
     * photos_count. A new field has to be added at the same position in both methods.
     */
    protected ChannelBean(Parcel in) {
        name = in.readString();
        cover = in.readString();
        participate_count = in.readInt();
        photos_count = in.readInt();
    }

    public static final Creator<ChannelBean> CREATOR = new Creator<ChannelBean>() {
        @Override
        public ChannelBean createFromParcel(Parcel in) {
            return new ChannelBean(in);
        }

        @Override
        public ChannelBean[] newArray(int size) {
            return new ChannelBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(name);
        parcel.writeString(cover);
        parcel.writeInt(participate_count);
        parcel.writeInt(photos_count);
    }

    public static ChannelBean parse(String str, IExceptionCallback iExceptionCallback) {
        if (!TextUtil.isValidate(str)) {
            return null;
        }
        ChannelBean bean = null;
        try {
            bean = JsonParserUtil.deserializeByJson(str,
                    new TypeToken<ChannelBean>() {
                    }.getType());
        } catch (JsonSyntaxException e) {
            iExceptionCallback.doException();
        }
        return bean;
    }

    public static List<ChannelBean> parseList(String str, IExceptionCallback iExceptionCallback) {
        if (!TextUtil.isValidate(str)) {
            return null;
        }
        List<ChannelBean> bean = null;
        try {
            // The anonymous TypeToken subclass keeps the full List<ChannelBean> type, which a
            // plain class literal would erase. That lets Gson build each array element as a
            // ChannelBean instead of a generic map.
            bean = JsonParserUtil.deserializeByJson(str,
                    new TypeToken<List<ChannelBean>>() {
                    }.getType());
        } catch (JsonSyntaxException e) {
            iExceptionCallback.doException();
        }
        return bean;
    }


}
