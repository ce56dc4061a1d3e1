/*
 * Holds a topic with display, background, counter and subscription fields plus an optional
 * AddonsBean template. parse builds it from JSON, and it is carried between components as a
 * Parcel. parse first deserializes the whole object. It then turns addon.local_json back into a
 * JSON tree; when that tree is an object, parse derives addon.localBean from it and copies four
 * addon values onto it. writeToParcel and the Parcel constructor share one fixed field order,
 * which differs from the declaration order and ends with the addon.
 */
package com.lanredor.academy.fork.bean.tag;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanredor.academy.fork.bean.IExceptionCallback;
import com.lanredor.academy.fork.bean.addons.AddonsBean;
import com.lanredor.academy.fork.bean.addons.LocalBean;
import com.lanredor.academy.fork.bean.utils.JsonParserUtil;
import com.lanredor.academy.fork.support.utils.TextUtil;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

public class TopicBean implements Parcelable {
    /**
     * Evaluates to "TopicBean" and prefixes the toString output.
     */
    public static final String TAG = TopicBean.class.getSimpleName();
    public boolean is_publish;
    public boolean preview_sticker;
    public boolean background_is_blur;
    public boolean is_topic;
    public String name;
    public String topic_name;
    public int topic_type;
    public int addon_id;
    public String picture_url;
    public String font_color;
    public String background_url;
    public int background_brightness;
    public String background_color;
    public long timestamp;
    public int addon_type;
    public int participate_count;
    public int photos_count;
    public boolean is_subscribe;             // 是否已关注
    public AddonsBean addon;                   // 话题模板中的数据
    public String names;
    public String topic_detail;
    public boolean publish_later;

    /**
     * The input guard here is TextUtil.isNull rather than the isValidate check used by the other
     * beans' parse methods. A null result means either the guard rejected str or parsing failed.
     */
    public static TopicBean parse(String str, IExceptionCallback iExceptionCallback) {
        if (TextUtil.isNull(str)) {
            return null;
        }
        TopicBean topicBean = null;
        try {
            topicBean = JsonParserUtil.deserializeByJson(str,
                    new TypeToken<TopicBean>() {
                    }.getType());
            // The local part of the addon is resolved only when both the topic and its addon
            // deserialized to non-null objects.
            if (topicBean != null && topicBean.addon != null) {
                JsonParser parser = new JsonParser();
                // Gson holds local_json as the map it built, so it is written back as JSON text
                // first (as AddonsBean does); a missing local_json becomes "null".
                JsonElement json_element = parser.parse(new Gson().toJson(topicBean.addon.local_json));
                // A missing local_json, or one that is a string or an array, gives a non-object
                // element; in that case localBean is not assigned here.
                if (json_element instanceof JsonObject) {
                    JsonObject localJson = (JsonObject) json_element;
                    topicBean.addon.localBean = LocalBean.parse(localJson, iExceptionCallback);

                    // LocalBean.parse can return null, so the copy runs only on a real result. It
                    // copies the addon's id and three URLs onto the LocalBean; for an addon with
                    // id 7, localBean.addon_id becomes 7.
                    if (topicBean.addon.localBean != null) {
                        topicBean.addon.localBean.addon_id = topicBean.addon.id;
                        topicBean.addon.localBean.thumb_svg_url = topicBean.addon.thumb_svg_url;
                        topicBean.addon.localBean.resource_url = topicBean.addon.resource_url;
                        topicBean.addon.localBean.thumbnail_url = topicBean.addon.thumbnail_url;
                    }
                }
            }
        } catch (JsonSyntaxException e) {
            // The callback is optional in this method. topicBean is reset because a syntax error
            // can come from parser.parse in the local_json step, after topicBean was already
            // assigned. Without the reset, a half-processed bean would be returned.
            if (null != iExceptionCallback)
                iExceptionCallback.doException();
            topicBean = null;
        }
        return topicBean;
    }

    public TopicBean() {
    }

    /**
     * Reads the six flags first, each as a byte where any nonzero value means true. Their order is
     * is_publish, publish_later, preview_sticker, background_is_blur, is_topic, is_subscribe.
     * Every later read must also match writeToParcel exactly, because one mismatch shifts all the
     * values after it.
     */
    protected TopicBean(Parcel in) {
        this.is_publish = in.readByte() != 0;
        this.publish_later = in.readByte() != 0;
        this.preview_sticker = in.readByte() != 0;
        this.background_is_blur = in.readByte() != 0;
        this.is_topic = in.readByte() != 0;
        this.is_subscribe = in.readByte() != 0;
        this.name = in.readString();
        this.names = in.readString();
        this.topic_name = in.readString();
        this.topic_detail = in.readString();
        this.topic_type = in.readInt();
        this.addon_id = in.readInt();
        this.picture_url = in.readString();
        this.font_color = in.readString();
        this.background_url = in.readString();
        this.background_brightness = in.readInt();
        this.background_color = in.readString();
        this.timestamp = in.readLong();
        this.addon_type = in.readInt();
        this.participate_count = in.readInt();
        this.photos_count = in.readInt();
        // The addon is read last using the AddonsBean class loader, matching the writeParcelable
        // call with flags 0 at the end of writeToParcel; a null addon comes back as null.
        this.addon = in.readParcelable(AddonsBean.class.getClassLoader());
    }

    public static final Creator<TopicBean> CREATOR = new Creator<TopicBean>() {
        @Override
        public TopicBean createFromParcel(Parcel source) {
            return new TopicBean(source);
        }

        @Override
        public TopicBean[] newArray(int size) {
            return new TopicBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each boolean becomes one byte, 1 for true and 0 for false, which the reading constructor
        // turns back with != 0.
        dest.writeByte(this.is_publish ? (byte) 1 : (byte) 0);
        dest.writeByte(this.publish_later ? (byte) 1 : (byte) 0);
        dest.writeByte(this.preview_sticker ? (byte) 1 : (byte) 0);
        dest.writeByte(this.background_is_blur ? (byte) 1 : (byte) 0);
        dest.writeByte(this.is_topic ? (byte) 1 : (byte) 0);
        dest.writeByte(this.is_subscribe ? (byte) 1 : (byte) 0);
        dest.writeString(this.name);
        dest.writeString(this.names);
        dest.writeString(this.topic_name);
        dest.writeString(this.topic_detail);
        dest.writeInt(this.topic_type);
        dest.writeInt(this.addon_id);
        dest.writeString(this.picture_url);
        dest.writeString(this.font_color);
        dest.writeString(this.background_url);
        dest.writeInt(this.background_brightness);
        dest.writeString(this.background_color);
        dest.writeLong(this.timestamp);
        dest.writeInt(this.addon_type);
        dest.writeInt(this.participate_count);
        dest.writeInt(this.photos_count);
        dest.writeParcelable(this.addon, 0);
    }

    @Override
    public String toString() {
        // Puts each parcelled field on its own tab-indented line. A null addon prints as nothing
        // after "addon:", while a non-null one uses AddonsBean's own toString.
        return TAG + "===>{" +
                "\n\tis_publish:" + is_publish +
                "\n\tpublish_later:" + publish_later +
                "\n\tpreview_sticker:" + preview_sticker +
                "\n\tbackground_is_blur:" + background_is_blur +
                "\n\tis_topic:" + is_topic +
                "\n\tis_subscribe:" + is_subscribe +
                "\n\tname:" + name +
                "\n\tnames:" + names +
                "\n\ttopic_name:" + topic_name +
                "\n\ttopic_detail:" + topic_detail +
                "\n\ttopic_type:" + topic_type +
                "\n\taddon_id:" + addon_id +
                "\n\tpicture_url:" + picture_url +
                "\n\tfont_color:" + font_color +
                "\n\tbackground_url:" + background_url +
                "\n\tbackground_brightness:" + background_brightness +
                "\n\tbackground_color:" + background_color +
                "\n\ttimestamp:" + timestamp +
                "\n\taddon_type:" + addon_type +
                "\n\tparticipate_count:" + participate_count +
                "\n\tphotos_count:" + photos_count +
                "\n\taddon:" + (null == addon ? "" : addon.toString()) +
                "\n}";
    }
}
