/*
 * Holds one sticker entry; it is converted from JSON through `JsonParserUtil` and to and from
 * Android parcels. Both parse methods return null on blank input or on a syntax error, so callers
 * must check the result for null.
 */
package com.lanredor.academy.fork.bean.addons;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanredor.academy.fork.bean.IExceptionCallback;
import com.lanredor.academy.fork.bean.utils.JsonParserUtil;
import com.lanredor.academy.fork.support.utils.TextUtil;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class StickersBean implements Parcelable {

    public int id;
    public String preview_url, updated_at;

    public StickersBean() {

    }

    /**
     * Returns null when `json` fails `TextUtil.isValidate` or when deserialization throws
     * `JsonSyntaxException`. The callback is invoked without a null check, so it must be non-null
     * whenever the input may be malformed.
     */
    public static StickersBean parse(String json, IExceptionCallback exceptionCallback) {
        StickersBean bean = null;
        if (!TextUtil.isValidate(json)) {
            return bean;
        }

        try {
            bean = (StickersBean) JsonParserUtil.deserializeByJson(json, new TypeToken<StickersBean>() {}.getType());
        } catch (JsonSyntaxException e) {
            exceptionCallback.doException();
        }
        return bean;
    }

    /**
     * The anonymous `TypeToken` subclass keeps the generic `List<StickersBean>` type for
     * deserialization, but the returned object can only be cast unchecked. Unlike
     * `LocalBean.parseList`, this returns null rather than an empty list on blank or malformed
     * input.
     */
    @SuppressWarnings("unchecked")
    public static List<StickersBean> parseList(String json, IExceptionCallback exceptionCallback) {
        List<StickersBean> list = null;
        if (!TextUtil.isValidate(json)) {
            return list;
        }

        try {
            list = (List<StickersBean>) JsonParserUtil.deserializeByJson(json, new TypeToken<List<StickersBean>>() {}.getType());
        } catch (JsonSyntaxException e) {
            exceptionCallback.doException();
        }
        return list;
    }

    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The field order must match `createFromParcel` exactly.
        out.writeInt(id);
        out.writeString(preview_url);
        out.writeString(updated_at);
    }

    public static final Parcelable.Creator<StickersBean> CREATOR =
            new Parcelable.Creator<StickersBean>() {
                public StickersBean createFromParcel(Parcel in) {
                    StickersBean bean = new StickersBean();
                    bean.id = in.readInt();
                    bean.preview_url = in.readString();
                    bean.updated_at = in.readString();
                    return bean;
                }

                public StickersBean[] newArray(int size) {
                    return new StickersBean[size];
                }
            };
}
