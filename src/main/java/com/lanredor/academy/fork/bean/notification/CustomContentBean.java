/*
 * Holds the custom payload of a push notification: a title, body text and several short-keyed
 * values, parsed from JSON and moved between components as a Parcelable. writeToParcel emits the
 * five strings and then the three ints. CREATOR must read them back in exactly that sequence,
 * because a Parcel carries only position, not field names.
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

public class CustomContentBean implements Parcelable {

    // Short field names match the keys of the push payload JSON
    public String title;
    public String content;
    public String p;
    public String f;
    public String t;
    /**
     * n, u and sp are primitives, so unlike the string fields they default to 0 rather than null.
     */
    public int n;
    public int u;
    public int sp;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(p);
        dest.writeString(f);
        dest.writeString(t);
        dest.writeInt(n);
        dest.writeInt(u);
        dest.writeInt(sp);
    }


    public static final Creator<CustomContentBean> CREATOR = new Creator<CustomContentBean>() {
        @Override
        public CustomContentBean createFromParcel(Parcel source) {
            CustomContentBean contentBean = new CustomContentBean();
            contentBean.title = source.readString();
            contentBean.content = source.readString();
            contentBean.p = source.readString();
            contentBean.f = source.readString();
            contentBean.t = source.readString();
            // The three ints follow the five strings; a new field must be added at the same
            // position both in writeToParcel and here.
            contentBean.n = source.readInt();
            contentBean.u = source.readInt();
            contentBean.sp = source.readInt();
            return contentBean;
        }

        @Override
        public CustomContentBean[] newArray(int size) {
            return new CustomContentBean[size];
        }
    };


    /**
     * Returns null on text that TextUtil.isValidate rejects or on a JsonSyntaxException, after
     * calling ex, which must therefore be non-null.
     */
    public static CustomContentBean parse(String jsonString, IExceptionCallback ex) {
        CustomContentBean contentBean = null;
        if (!TextUtil.isValidate(jsonString)) return null;
        try {
            Type type = new TypeToken<CustomContentBean>() {
            }.getType();
            contentBean = JsonParserUtil.deserializeByJson(jsonString, type);
        } catch (JsonSyntaxException e) {
            ex.doException();
        }
        return contentBean;
    }
}
