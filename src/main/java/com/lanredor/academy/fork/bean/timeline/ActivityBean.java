/*
 * Holds one activity entry (picture URL, tag and two publish flags) that is read from JSON with
 * Gson type tokens and passed between Android components as a Parcelable. Both parse methods
 * return null for input that TextUtil.isNull rejects and also for malformed JSON; only the second
 * case calls the callback. writeToParcel and the Parcel constructor must handle the fields in the
 * same order and with the same types.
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
import java.util.List;

public class ActivityBean implements Parcelable {

    /**
     * 图片url
     */
    public String picture_url;
    /**
     * TAG标签
     */
    public String tag;
    /**
     * 是否发布
     */
    public boolean is_publish;
    /**
     * 是否延时发布
     */
    public boolean publish_later;

    /**
     * Skips parsing and returns null when TextUtil.isNull(json) is true. Only JsonSyntaxException
     * is caught, so the callback is used only for malformed JSON, and any other exception reaches
     * the caller.
     */
    public static ActivityBean parse(String json,IExceptionCallback callback){
        ActivityBean data = null;
        if(TextUtil.isNull(json)) {
            data = null;
        }else {
            try {
                Type listType = new TypeToken<ActivityBean>() {}.getType();
                data = JsonParserUtil.deserializeByJson(json,listType);
            } catch (JsonSyntaxException e) {
                callback.doException();
            }
        }
        return data;
    }

    /**
     * Works like parse but uses a List type token, so the JSON must be an array. After a syntax
     * error the callback runs and the result stays null.
     */
    public static List<ActivityBean> parseList(String json,IExceptionCallback callback){
        List<ActivityBean> data = null;
        if(TextUtil.isNull(json)) {
            data = null;
        }else {
            try {
                Type listType = new TypeToken<List<ActivityBean>>() {}.getType();
                data = JsonParserUtil.deserializeByJson(json,listType);
            } catch (JsonSyntaxException e) {
                callback.doException();
            }
        }
        return data;
    }

    public ActivityBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.picture_url);
        dest.writeString(this.tag);
        // Each boolean is written as one byte, 1 or 0. The Parcel constructor reads these bytes
        // back in this exact order, after the two strings.
        dest.writeByte(this.is_publish ? (byte) 1 : (byte) 0);
        dest.writeByte(this.publish_later ? (byte) 1 : (byte) 0);
    }

    protected ActivityBean(Parcel in) {
        this.picture_url = in.readString();
        this.tag = in.readString();
        // Any nonzero byte is read as true, so only the exact byte order matters, not the stored
        // value.
        this.is_publish = in.readByte() != 0;
        this.publish_later = in.readByte() != 0;
    }

    public static final Parcelable.Creator<ActivityBean> CREATOR = new Parcelable.Creator<ActivityBean>() {
        @Override
        public ActivityBean createFromParcel(Parcel source) {
            return new ActivityBean(source);
        }

        @Override
        public ActivityBean[] newArray(int size) {
            return new ActivityBean[size];
        }
    };
}
