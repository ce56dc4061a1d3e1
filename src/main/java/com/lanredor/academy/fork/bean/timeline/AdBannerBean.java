/*
 * Describes an ad banner: picture, name, target event URL, a long timestamp and two publish flags.
 * It is filled from a JSON object or array through Gson type tokens and sent across Android
 * components as a Parcelable. The parse methods return null when TextUtil.isNull rejects the input
 * or when the JSON is malformed, and they call the callback only when the JSON is malformed. The
 * order of writes in writeToParcel must match the order of reads in the Parcel constructor.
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

public class AdBannerBean implements Parcelable {

    /**
     * 图片Url
     */
    public String picture_url;
    /**
     * 名字
     */
    public String name;
    /**
     * 广告事件跳转Url
     */
    public String event_url;
    /**
     * 时间戳
     */
    public long timestamp;
    /**
     * 是否发布
     */
    public boolean is_publish;
    /**
     * 是否延时发布
     */
    public boolean publish_later;
    /**
     * Returns null without parsing when TextUtil.isNull(json) is true. Only JsonSyntaxException is
     * caught; the callback runs in that case and null is still returned, while other exceptions
     * propagate.
     */
    public static AdBannerBean parse(String json,IExceptionCallback callback){
        AdBannerBean data = null;
        if(TextUtil.isNull(json)) {
            data = null;
        }else {
            try {
                Type listType = new TypeToken<AdBannerBean>() {}.getType();
                data = JsonParserUtil.deserializeByJson(json,listType);
            } catch (JsonSyntaxException e) {
                callback.doException();
            }
        }
        return data;
    }

    /**
     * Works like parse with a List type token, so it expects a JSON array. A syntax error calls
     * the callback and the method returns null.
     */
    public static List<AdBannerBean> parseList(String json,IExceptionCallback callback){
        List<AdBannerBean> data = null;
        if(TextUtil.isNull(json)) {
            data = null;
        }else {
            try {
                Type listType = new TypeToken<List<AdBannerBean>>() {}.getType();
                data = JsonParserUtil.deserializeByJson(json,listType);
            } catch (JsonSyntaxException e) {
                callback.doException();
            }
        }
        return data;
    }

    public AdBannerBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.picture_url);
        dest.writeString(this.name);
        dest.writeString(this.event_url);
        // The Parcel layout is picture_url, name, event_url, timestamp as a long, then one byte
        // for each flag. Adding or reordering a field here without the same change in the
        // constructor shifts every later read onto the wrong value.
        dest.writeLong(this.timestamp);
        dest.writeByte(this.is_publish ? (byte) 1 : (byte) 0);
        dest.writeByte(this.publish_later ? (byte) 1 : (byte) 0);
    }

    protected AdBannerBean(Parcel in) {
        this.picture_url = in.readString();
        this.name = in.readString();
        this.event_url = in.readString();
        this.timestamp = in.readLong();
        this.is_publish = in.readByte() != 0;
        this.publish_later = in.readByte() != 0;
    }

    public static final Parcelable.Creator<AdBannerBean> CREATOR = new Parcelable.Creator<AdBannerBean>() {
        @Override
        public AdBannerBean createFromParcel(Parcel source) {
            return new AdBannerBean(source);
        }

        @Override
        public AdBannerBean[] newArray(int size) {
            return new AdBannerBean[size];
        }
    };
}
