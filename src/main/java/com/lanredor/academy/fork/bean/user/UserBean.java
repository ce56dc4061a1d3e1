package com.lanredor.academy.fork.bean.user;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanredor.academy.fork.bean.IExceptionCallback;
import com.lanredor.academy.fork.bean.timeline.TimelineBean;
import com.lanredor.academy.fork.bean.utils.JsonParserUtil;
import com.lanredor.academy.fork.support.utils.TextUtil;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * A user profile as the users, search and suggest calls return it. SignResponseUserBean is the
 * sign-in twin (it adds access_token and types showcase_photos as ShowcasePhotoBean).
 */
public class UserBean implements Parcelable {

    public int id;
    public String screen_name;
    public String avatar;
    public String signature;
    public String email;
    public int gender;
    public String phone_number;
    public String weibo_screen_name;
    public String cover_url;
    public boolean is_following;
    public boolean be_followed;
    public boolean is_blocked;
    public int photos_count;
    public int favorite_count;
    public int followers_count;
    public int following_count;
    /**
     * Parcelling these relies on TimelineBean.CREATOR, used by the constructor below.
     */
    public List<TimelineBean> showcase_photos;

    public UserBean() {
    }

    /**
     * Returns null for an invalid string and for malformed JSON, the latter after
     * exceptionCallback runs.
     */
    public static UserBean parse(String jsonString, IExceptionCallback exceptionCallback) {
        UserBean result = null;
        if (!TextUtil.isValidate(jsonString)) return null;
        try {
            result = JsonParserUtil.deserializeByJson(jsonString, new TypeToken<UserBean>() {
            }.getType());
        } catch (JsonSyntaxException e) {
            exceptionCallback.doException();
        }
        return result;
    }

    /**
     * Same contract as parse, for a JSON array of users.
     */
    public static List<UserBean> parseList(String jsonString, IExceptionCallback exceptionCallback) {
        List<UserBean> result = null;
        if (!TextUtil.isValidate(jsonString)) return null;
        try {
            result = JsonParserUtil.deserializeByJson(jsonString, new TypeToken<List<UserBean>>() {
            }.getType());
        } catch (JsonSyntaxException e) {
            exceptionCallback.doException();
        }
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads the fields back in this same order.
        dest.writeInt(this.id);
        dest.writeString(this.screen_name);
        dest.writeString(this.avatar);
        dest.writeString(this.signature);
        dest.writeString(this.email);
        dest.writeInt(this.gender);
        dest.writeString(this.phone_number);
        dest.writeString(this.weibo_screen_name);
        dest.writeString(this.cover_url);
        // The three flags travel as one array. The constructor reads into an array of exactly 3,
        // and readBooleanArray throws on a length mismatch. Adding a flag means changing both
        // sides and that size.
        dest.writeBooleanArray(new boolean[]{this.is_following, this.be_followed, this.is_blocked});
        dest.writeInt(this.photos_count);
        dest.writeInt(this.favorite_count);
        dest.writeInt(this.followers_count);
        dest.writeInt(this.following_count);
        // A null list is written as null. createTypedArrayList then returns null, so
        // showcase_photos can come back null.
        dest.writeTypedList(this.showcase_photos);
    }

    protected UserBean(Parcel in) {
        this.id = in.readInt();
        this.screen_name = in.readString();
        this.avatar = in.readString();
        this.signature = in.readString();
        this.email = in.readString();
        this.gender = in.readInt();
        this.phone_number = in.readString();
        this.weibo_screen_name = in.readString();
        this.cover_url = in.readString();
        // Must stay the same length as the array written in writeToParcel.
        boolean[] flags = new boolean[3];
        in.readBooleanArray(flags);
        this.is_following = flags[0];
        this.be_followed = flags[1];
        this.is_blocked = flags[2];
        this.photos_count = in.readInt();
        this.favorite_count = in.readInt();
        this.followers_count = in.readInt();
        this.following_count = in.readInt();
        this.showcase_photos = in.createTypedArrayList(TimelineBean.CREATOR);
    }

    public static final Creator<UserBean> CREATOR = new Creator<UserBean>() {
        @Override
        public UserBean createFromParcel(Parcel source) {
            return new UserBean(source);
        }

        @Override
        public UserBean[] newArray(int size) {
            return new UserBean[size];
        }
    };
}
