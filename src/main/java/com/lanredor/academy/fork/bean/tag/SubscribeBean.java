/*
 * Holds a subscription summary: the subscribed ChannelBean list and the latest cover string. parse
 * builds it from JSON, and it is carried as a Parcel. parse returns null for a string that
 * TextUtil.isValidate rejects; on malformed JSON it calls doException and returns null.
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

public class SubscribeBean implements Parcelable {
    public List<ChannelBean> channels;
    public String latest_cover;

    public static SubscribeBean parse(String str, IExceptionCallback iExceptionCallback) {
        if (!TextUtil.isValidate(str)) {
            return null;
        }
        SubscribeBean bean = null;
        try {
            bean = JsonParserUtil.deserializeByJson(str,
                    new TypeToken<SubscribeBean>() {
                    }.getType());
        } catch (JsonSyntaxException e) {
            iExceptionCallback.doException();
        }
        return bean;
    }

    public SubscribeBean() {
    }

    protected SubscribeBean(Parcel in) {
        // ChannelBean.CREATOR rebuilds each list element. The list is read before latest_cover
        // because writeToParcel writes it first, and a list written as null comes back as null.
        channels = in.createTypedArrayList(ChannelBean.CREATOR);
        latest_cover = in.readString();
    }

    public static final Creator<SubscribeBean> CREATOR = new Creator<SubscribeBean>() {
        @Override
        public SubscribeBean createFromParcel(Parcel in) {
            return new SubscribeBean(in);
        }

        @Override
        public SubscribeBean[] newArray(int size) {
            return new SubscribeBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeTypedList(channels);
        parcel.writeString(latest_cover);
    }
}
