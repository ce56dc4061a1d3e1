/*
 * Holds a category with Chinese and English names, a picture, a tag and a list of TimelineBean
 * photos. It is parsed from JSON through Gson type tokens and can be sent as a Parcelable. Both
 * parse methods return null for input that TextUtil.isNull rejects and for malformed JSON; the
 * callback runs only for malformed JSON. The photo list is the last field both written and read.
 */
package com.lanredor.academy.fork.bean.timeline;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanredor.academy.fork.bean.IExceptionCallback;
import com.lanredor.academy.fork.bean.utils.JsonParserUtil;
import com.lanredor.academy.fork.support.utils.TextUtil;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class CategoryBean implements Parcelable {

    public String nameChs;
    public String nameEn;
    public String picture_url;
    public String tag;
    public List<TimelineBean> additional_photos;

    /**
     * Returns null without parsing when TextUtil.isNull(json) is true. A JsonSyntaxException calls
     * the callback and still returns null.
     */
    public static CategoryBean parse(String json,IExceptionCallback callback){
        CategoryBean data = null;
        if(TextUtil.isNull(json)) {
            data = null;
        }else {
            try {
                Type listType = new TypeToken<CategoryBean>() {}.getType();
                data = JsonParserUtil.deserializeByJson(json,listType);
            } catch (JsonSyntaxException e) {
                callback.doException();
            }
        }
        return data;
    }

    /**
     * Expects a JSON array of categories; it is otherwise the same as parse.
     */
    public static List<CategoryBean> parseList(String json,IExceptionCallback callback){
        List<CategoryBean> data = null;
        if(TextUtil.isNull(json)) {
            data = null;
        }else {
            try {
                Type listType = new TypeToken<List<CategoryBean>>() {}.getType();
                data = JsonParserUtil.deserializeByJson(json,listType);
            } catch (JsonSyntaxException e) {
                callback.doException();
            }
        }
        return data;
    }

    public CategoryBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(nameChs);
        out.writeString(nameEn);
        out.writeString(picture_url);
        out.writeString(tag);
        // writeList writes each element along with its type, so readList can rebuild the elements
        // later.
        out.writeList(additional_photos);
    }

    public static final Parcelable.Creator<CategoryBean> CREATOR = new Parcelable.Creator<CategoryBean>() {
        @Override
        public CategoryBean createFromParcel(Parcel in) {
            CategoryBean categoryBean = new CategoryBean();
            categoryBean.nameChs = in.readString();
            categoryBean.nameEn = in.readString();
            categoryBean.picture_url = in.readString();
            categoryBean.tag = in.readString();
            // readList fills an existing list, so a new ArrayList is created first. CategoryBean's
            // class loader is passed in to load the element classes.
            categoryBean.additional_photos = new ArrayList<TimelineBean>();
            in.readList(categoryBean.additional_photos, CategoryBean.class.getClassLoader());
            return categoryBean;
        }

        @Override
        public CategoryBean[] newArray(int size) {
            return new CategoryBean[size];
        }
    };
}
