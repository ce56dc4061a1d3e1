/*
 * Holds one like record, with the liker's ids, avatar, screen name, follow flags and timestamps
 * plus the liked photo_id, and moves it between JSON and Android Parcels. parse and parseList turn
 * a JSON string into one bean or a list through JsonParserUtil and report syntax errors to the
 * caller's callback. writeToParcel and the Parcel constructor, which is reached through CREATOR,
 * pack and unpack the same ten fields in one fixed order.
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
import java.util.List;

public class LikeBean implements Parcelable,Serializable,Cloneable {

    public LikeBean() {
    }

    /**
     * Builds a bean for a known photo, and every other field keeps its Java default (0, false or
     * null).
     */
    public LikeBean(int photo_id) {
        this.photo_id = photo_id;
    }

    public boolean is_following;
    public boolean be_followed;
    public long published_at;
    public int id;
    public int user_id;
    public int photo_id;
    public String user_avatar;
    public String user_screen_name;
    public String created_at;
    public String updated_at;


    /**
     * Returns null without parsing when TextUtil.isValidate rejects jsonData. It also returns null
     * after a JsonSyntaxException, once doException has run. Other exceptions from the parser are
     * not caught here.
     */
    public static LikeBean parse(String jsonData, IExceptionCallback iExceptionCallback) {
        if (!TextUtil.isValidate(jsonData))
            return null;
        LikeBean likeBean = null;
        try {
            java.lang.reflect.Type token = new TypeToken<LikeBean>() {
            }.getType();
            likeBean = (LikeBean) JsonParserUtil.deserializeByJson(jsonData, token);
        } catch (JsonSyntaxException e) {
            iExceptionCallback.doException();
        }
        return likeBean;
    }

    public static List<LikeBean> parseList(String jsonData, IExceptionCallback iExceptionCallback) {
        if (!TextUtil.isValidate(jsonData))
            return null;
        List<LikeBean> likeBeanList = null;
        try {
            // The anonymous TypeToken subclass keeps the element type LikeBean, which erasure
            // would otherwise drop, so each JSON array item is built as a LikeBean.
            java.lang.reflect.Type token = new TypeToken<List<LikeBean>>() {
            }.getType();
            likeBeanList = (List<LikeBean>) JsonParserUtil.deserializeByJson(jsonData, token);
        } catch (JsonSyntaxException e) {
            iExceptionCallback.doException();
        }
        return likeBeanList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the wire format. The Parcel constructor must read the same sequence,
        // so a new field goes at the same position in both methods.
        dest.writeInt(this.id);
        dest.writeInt(this.user_id);
        dest.writeInt(this.photo_id);
        dest.writeString(this.user_avatar);
        dest.writeString(this.user_screen_name);
        dest.writeString(this.created_at);
        dest.writeString(this.updated_at);
        // Each boolean is stored as one byte, 1 or 0, and is read back as true for any nonzero
        // byte.
        dest.writeByte(is_following ? (byte) 1 : (byte) 0);
        dest.writeByte(be_followed ? (byte) 1 : (byte) 0);
        dest.writeLong(this.published_at);
    }

    protected LikeBean(Parcel in) {
        this.id = in.readInt();
        this.user_id = in.readInt();
        this.photo_id = in.readInt();
        this.user_avatar = in.readString();
        this.user_screen_name = in.readString();
        this.created_at = in.readString();
        this.updated_at = in.readString();
        this.is_following = in.readByte()!=0;
        this.be_followed = in.readByte()!=0;
        this.published_at = in.readLong();
    }

    public static final Parcelable.Creator<LikeBean> CREATOR = new Parcelable.Creator<LikeBean>() {
        @Override
        public LikeBean createFromParcel(Parcel source) {
            return new LikeBean(source);
        }

        @Override
        public LikeBean[] newArray(int size) {
            return new LikeBean[size];
        }
    };
}
