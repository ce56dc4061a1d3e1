/*
 * Represents one fork entry: an id, the final picture URL, the author's name and avatar, the
 * creation time, optional text and a liked flag. It can be parsed from JSON, built directly
 * through two constructors, or sent as a Parcelable. The parse methods return null when
 * TextUtil.isValidate rejects the input or when the JSON is malformed, and call the callback only
 * when the JSON is malformed. The creator reads the fields in the same order writeToParcel writes
 * them.
 */
package com.lanredor.academy.fork.bean.timeline;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanredor.academy.fork.bean.IExceptionCallback;
import com.lanredor.academy.fork.bean.utils.JsonParserUtil;
import com.lanredor.academy.fork.support.utils.TextUtil;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.List;

public class ForkBean implements Parcelable, Serializable, Cloneable {

    public int id;
    public String final_picture_url;
    public String user_screen_name;
    public String user_avatar;
    public String created_at;
    public String text;
    public boolean is_liked;

    /**
     * Skips parsing when TextUtil.isValidate(json) is false. A JsonSyntaxException calls the
     * callback and null is returned.
     */
    public static ForkBean parse(String json,IExceptionCallback callback){
        ForkBean data = null;
        if(!TextUtil.isValidate(json)) {
            data = null;
        }else {
            try {
                Type listType = new TypeToken<ForkBean>() {}.getType();
                data = JsonParserUtil.deserializeByJson(json,listType);
            } catch (JsonSyntaxException e) {
                callback.doException();
            }
        }
        return data;
    }

    /**
     * Expects a JSON array of forks; otherwise it is the same as parse.
     */
    public static List<ForkBean> parseList(String json,IExceptionCallback callback){
        List<ForkBean> data = null;
        if(!TextUtil.isValidate(json)) {
            data = null;
        }else {
            try {
                Type listType = new TypeToken<List<ForkBean>>() {}.getType();
                data = JsonParserUtil.deserializeByJson(json,listType);
            } catch (JsonSyntaxException e) {
                callback.doException();
            }
        }
        return data;
    }

    public ForkBean() {
    }

    /**
     * Short form for callers without text or like state: it delegates with text set to null and
     * is_liked set to false.
     */
    public ForkBean(int id, String final_picture_url, String user_screen_name, String user_avatar, String created_at) {
        this(id, final_picture_url, user_screen_name, user_avatar, created_at, null, false);
    }

    public ForkBean(int id, String final_picture_url, String user_screen_name, String user_avatar, String created_at, String text, boolean is_liked) {
        this.id = id;
        this.final_picture_url = final_picture_url;
        this.user_screen_name = user_screen_name;
        this.user_avatar = user_avatar;
        this.created_at = created_at;
        this.text = text;
        this.is_liked = is_liked;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(id);
        out.writeString(final_picture_url);
        out.writeString(user_screen_name);
        out.writeString(user_avatar);
        out.writeString(created_at);
        out.writeString(text);
        // The single flag is sent as a one-element boolean array. createFromParcel must read it
        // into an array of length 1, since Parcel rejects a length mismatch.
        out.writeBooleanArray(new boolean[]{is_liked});
    }

    public static final Parcelable.Creator<ForkBean> CREATOR = new Parcelable.Creator<ForkBean>() {
        @Override
        public ForkBean createFromParcel(Parcel in) {
            ForkBean forkBean = new ForkBean();
            forkBean.id = in.readInt();
            forkBean.final_picture_url = in.readString();
            forkBean.user_screen_name = in.readString();
            forkBean.user_avatar = in.readString();
            forkBean.created_at = in.readString();
            forkBean.text = in.readString();
            // The one-element array matches the length written by writeToParcel; b[0] holds
            // is_liked.
            boolean[] b = new boolean[1];
            in.readBooleanArray(b);
            forkBean.is_liked = b[0];
            return forkBean;
        }

        @Override
        public ForkBean[] newArray(int size) {
            return new ForkBean[size];
        }
    };
}
