/*
 * Holds the top-level styled-text configuration: a list of StructureBean and a list of theme
 * lists. parse builds it from a JSON string, and it is carried between components as a Parcel.
 * Structures travel as a typed list through StructureBean.CREATOR, while the nested theme lists
 * use the generic writeList/readList path.
 */
package com.lanredor.academy.fork.bean.styleText;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanredor.academy.fork.bean.IExceptionCallback;
import com.lanredor.academy.fork.bean.utils.JsonParserUtil;
import com.lanredor.academy.fork.support.utils.TextUtil;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class StyleTextSettings implements Parcelable, Cloneable {
    public List<StructureBean> structure;
    public List<List<ThemeBean>> theme;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.structure);
        // writeList writes each inner list as a generic value, so reading them back needs a class
        // loader that can find ThemeBean.
        dest.writeList(this.theme);
    }

    @Override
    public Object clone() {
        // The copy is shallow: it shares the same structure and theme list objects with the
        // original, unlike StructureBean.clone, which rebuilds its layers.
        Object obj = null;
        try {
            obj = super.clone();
        } catch (CloneNotSupportedException e) {
        }
        return obj;
    }

    public StyleTextSettings() {
    }

    protected StyleTextSettings(Parcel in) {
        this.structure = in.createTypedArrayList(StructureBean.CREATOR);
        // readList appends into an existing list, so one is created first; a theme written as null
        // has a -1 count and comes back as this empty list.
        this.theme = new ArrayList<List<ThemeBean>>();
        in.readList(this.theme, ThemeBean.class.getClassLoader());
    }

    public static final Parcelable.Creator<StyleTextSettings> CREATOR = new Parcelable.Creator<StyleTextSettings>() {
        @Override
        public StyleTextSettings createFromParcel(Parcel source) {
            return new StyleTextSettings(source);
        }

        @Override
        public StyleTextSettings[] newArray(int size) {
            return new StyleTextSettings[size];
        }
    };


    /**
     * Returns null without parsing when TextUtil.isValidate rejects str. On malformed JSON,
     * doException runs and null is returned.
     */
    public static StyleTextSettings parse(String str, IExceptionCallback iExceptionCallback) {
        if (!TextUtil.isValidate(str)) {
            return null;
        }
        StyleTextSettings styleTextSettings = null;
        try {
            styleTextSettings =  JsonParserUtil.deserializeByJson(str,
                    new TypeToken<StyleTextSettings>() {
                    }.getType());
        } catch (JsonSyntaxException e) {
            iExceptionCallback.doException();
        }
        return styleTextSettings;
    }
}
