/*
 * Wraps a single tag name, both for lists parsed from JSON and for passing through a Parcel.
 * parseList returns null when TextUtil.isValidate rejects the string. It also returns null, after
 * calling doException, on a JsonSyntaxException. Otherwise the JSON array becomes a list of
 * TagNameBean.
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

public class TagNameBean implements Parcelable {
    public String name;

    public TagNameBean() {
    }

    /**
     * Builds a tag directly from a name without JSON. For example, new TagNameBean("sky") gives an
     * object whose name is "sky", and writeToParcel sends it as that one string.
     */
    public TagNameBean(String name) {
        this.name = name;
    }

    protected TagNameBean(Parcel in) {
        name = in.readString();
    }

    public static final Creator<TagNameBean> CREATOR = new Creator<TagNameBean>() {
        @Override
        public TagNameBean createFromParcel(Parcel in) {
            return new TagNameBean(in);
        }

        @Override
        public TagNameBean[] newArray(int size) {
            return new TagNameBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(name);
    }

    public static List<TagNameBean> parseList(String str, IExceptionCallback iExceptionCallback) {
        if (!TextUtil.isValidate(str)) {
            return null;
        }
        List<TagNameBean> bean = null;
        try {
            bean = JsonParserUtil.deserializeByJson(str,
                    new TypeToken<List<TagNameBean>>() {
                    }.getType());
        } catch (JsonSyntaxException e) {
            iExceptionCallback.doException();
        }
        return bean;
    }
}
