/*
 * Represents one favorite record that links an id, story_id and user_id with two timestamp
 * strings, parsed from JSON and passed on as a Parcelable. Unlike its sibling beans, it reads the
 * parcel in a protected constructor that CREATOR calls. That constructor must follow the exact
 * order writeToParcel uses: three ints, then two strings.
 */
package com.lanredor.academy.fork.bean.favorites;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanredor.academy.fork.bean.IExceptionCallback;
import com.lanredor.academy.fork.bean.utils.JsonParserUtil;
import com.lanredor.academy.fork.support.utils.TextUtil;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class FavoriteBean implements Parcelable {

    public int id;
    public int story_id;
    public int user_id;
    public String created_at;
    public String updated_at;

    public FavoriteBean() {
    }


    /**
     * Read order is id, story_id, user_id, created_at, updated_at, mirroring writeToParcel;
     * readString returns null where a null string was written.
     */
    protected FavoriteBean(Parcel in) {
        id = in.readInt();
        story_id = in.readInt();
        user_id = in.readInt();
        created_at = in.readString();
        updated_at = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(story_id);
        dest.writeInt(user_id);
        dest.writeString(created_at);
        dest.writeString(updated_at);
    }

    public static final Creator<FavoriteBean> CREATOR = new Creator<FavoriteBean>() {
        @Override
        public FavoriteBean createFromParcel(Parcel source) {
            return new FavoriteBean(source);
        }

        @Override
        public FavoriteBean[] newArray(int size) {
            return new FavoriteBean[size];
        }
    };


    /**
     * The guard here is TextUtil.isNull rather than isValidate and returns null early when it
     * holds. A JsonSyntaxException also yields null, after the callback fires if one was given.
     */
    public static FavoriteBean parse(String jsonString, IExceptionCallback exceptionCallback){
        FavoriteBean myPostBean = null;
        if (TextUtil.isNull(jsonString)) return  null;
        try{
            Type type = new TypeToken<FavoriteBean>() {}.getType();
            myPostBean = JsonParserUtil.deserializeByJson(jsonString, type);
        }catch (JsonSyntaxException e){
            if(exceptionCallback != null)
                exceptionCallback.doException();
        }
        return myPostBean;
    }
}
