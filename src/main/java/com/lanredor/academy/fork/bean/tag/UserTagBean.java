/*
 * Holds a tag record: a name, long ids for the tag, photo and story, an int user id and like
 * count, two visibility flags, time values and a display type. parseList builds a list of records
 * from a JSON array, and each record is carried as a Parcel. The parcel order here follows the
 * declaration order, and the reading constructor mirrors writeToParcel field for field.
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

public class UserTagBean implements Parcelable {
    public String name;
    /**
     * id, photo_id and story_id are longs, so both sides use writeLong/readLong for them. Changing
     * a field's type means changing the matching read and write calls together.
     */
    public long id;
    public long photo_id;
    public long story_id;
    public int user_id;
    public int like_count;
    public boolean censored;
    public boolean hidden;
    public String created_at;
    public String updated_at;
    public String deleted_at;
    /**
     * Unlike the three string times above, published_at is a long and is parcelled with
     * writeLong/readLong.
     */
    public long published_at;
    public int display_type;

    public UserTagBean() {
    }

    protected UserTagBean(Parcel in) {
        name = in.readString();
        id = in.readLong();
        photo_id = in.readLong();
        story_id = in.readLong();
        user_id = in.readInt();
        like_count = in.readInt();
        // censored and hidden each travel as a single byte, 1 for true and 0 for false, and
        // readByte() != 0 turns any nonzero byte back into true.
        censored = in.readByte() != 0;
        hidden = in.readByte() != 0;
        created_at = in.readString();
        updated_at = in.readString();
        deleted_at = in.readString();
        published_at = in.readLong();
        display_type = in.readInt();
    }

    public static final Creator<UserTagBean> CREATOR = new Creator<UserTagBean>() {
        @Override
        public UserTagBean createFromParcel(Parcel in) {
            return new UserTagBean(in);
        }

        @Override
        public UserTagBean[] newArray(int size) {
            return new UserTagBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(name);
        parcel.writeLong(id);
        parcel.writeLong(photo_id);
        parcel.writeLong(story_id);
        parcel.writeInt(user_id);
        parcel.writeInt(like_count);
        parcel.writeByte((byte) (censored ? 1 : 0));
        parcel.writeByte((byte) (hidden ? 1 : 0));
        parcel.writeString(created_at);
        parcel.writeString(updated_at);
        parcel.writeString(deleted_at);
        parcel.writeLong(published_at);
        parcel.writeInt(display_type);
    }

    /**
     * Returns null when TextUtil.isValidate rejects str, and also, after doException, when the
     * JSON is malformed. Otherwise it returns the list Gson builds for the generic TypeToken type;
     * a JSON "[]" gives an empty list.
     */
    public static List<UserTagBean> parseList(String str, IExceptionCallback iExceptionCallback) {
        if (!TextUtil.isValidate(str)) {
            return null;
        }
        List<UserTagBean> bean = null;
        try {
            bean = JsonParserUtil.deserializeByJson(str,
                    new TypeToken<List<UserTagBean>>() {
                    }.getType());
        } catch (JsonSyntaxException e) {
            iExceptionCallback.doException();
        }
        return bean;
    }
}
