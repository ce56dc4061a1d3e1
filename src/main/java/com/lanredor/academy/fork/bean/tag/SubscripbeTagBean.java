/*
 * Holds one subscription record that links an id, a user_id and a unique_tag_id, with creation and
 * update time strings. parse builds it from JSON, and it is carried as a Parcel. parse yields null
 * when TextUtil.isValidate rejects the input, or after calling doException when the JSON is
 * malformed.
 */
package com.lanredor.academy.fork.bean.tag;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanredor.academy.fork.bean.IExceptionCallback;
import com.lanredor.academy.fork.bean.utils.JsonParserUtil;
import com.lanredor.academy.fork.support.utils.TextUtil;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

public class SubscripbeTagBean implements Parcelable {
    public int id;
    public int user_id;
    public String created_at;
    public String updated_at;
    public int unique_tag_id;


    public static SubscripbeTagBean parse(String str, IExceptionCallback iExceptionCallback) {
        if (!TextUtil.isValidate(str)) {
            return null;
        }
        SubscripbeTagBean bean = null;
        try {
            bean = JsonParserUtil.deserializeByJson(str,
                    new TypeToken<SubscripbeTagBean>() {
                    }.getType());
        } catch (JsonSyntaxException e) {
            iExceptionCallback.doException();
        }
        return bean;
    }


    public SubscripbeTagBean() {
    }

    /**
     * The Parcel order is id, unique_tag_id, user_id, then the two time strings, not the
     * declaration order. All three ids are ints, so reading them in a different order from
     * writeToParcel would not fail; it would silently swap their values.
     */
    protected SubscripbeTagBean(Parcel in) {
        id=in.readInt();
        unique_tag_id = in.readInt();
        user_id = in.readInt();
        created_at = in.readString();
        updated_at = in.readString();
    }

    public static final Creator<SubscripbeTagBean> CREATOR = new Creator<SubscripbeTagBean>() {
        @Override
        public SubscripbeTagBean createFromParcel(Parcel in) {
            return new SubscripbeTagBean(in);
        }

        @Override
        public SubscripbeTagBean[] newArray(int size) {
            return new SubscripbeTagBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(id);
        parcel.writeInt(unique_tag_id);
        parcel.writeInt(user_id);
        parcel.writeString(created_at);
        parcel.writeString(updated_at);
    }
}
