/*
 * Carries the result of liking a photo: a nested LikeBean, a status flag, a like count and whether
 * the photo is liked. Instances come from JSON, from the two-argument constructor, or from a
 * Parcel. The parcel layout is like, then likes_count, then both flags packed into one boolean
 * array.
 */
package com.lanredor.academy.fork.bean.photo;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanredor.academy.fork.bean.IExceptionCallback;
import com.lanredor.academy.fork.bean.timeline.LikeBean;
import com.lanredor.academy.fork.bean.utils.JsonParserUtil;
import com.lanredor.academy.fork.support.utils.TextUtil;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class LikePhotoBean implements Parcelable {

    public LikeBean like;
    public boolean status;

    public int likes_count;
    public boolean is_like;

    public LikePhotoBean(){}

    /**
     * Sets only like and status, so likes_count stays 0 and is_like stays false.
     */
    public LikePhotoBean(LikeBean like,boolean status) {
        this.like = like;
        this.status=status;
    }

    /**
     * Returns null without parsing when TextUtil.isNull accepts the input. A JsonSyntaxException
     * calls callback.doException() and null is returned.
     */
    public static LikePhotoBean parse(String normalStr,IExceptionCallback callback){
        LikePhotoBean result = null;
        if(TextUtil.isNull(normalStr)) return result;
        Type type = new TypeToken<LikePhotoBean>(){}.getType();
        try{
            result = JsonParserUtil.deserializeByJson(normalStr, type);
        }
        catch(JsonSyntaxException e){
            callback.doException();
        }
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.like, flags);
        dest.writeInt(this.likes_count);
        // Index 0 is status and index 1 is is_like; createFromParcel unpacks them in that order
        // from a two-slot array, whose length must match the two written here.
        dest.writeBooleanArray(new boolean[]{this.status, this.is_like});
    }

    public static final Parcelable.Creator<LikePhotoBean> CREATOR = new Parcelable.Creator<LikePhotoBean>() {
        public LikePhotoBean createFromParcel(Parcel source) {
            LikePhotoBean instance = new LikePhotoBean();
            // The class loader resolves the nested LikeBean's class when it is read back.
            instance.like = source.readParcelable(LikePhotoBean.class.getClassLoader());
            instance.likes_count = source.readInt();
            boolean[] booleans = new boolean[2];
            source.readBooleanArray(booleans);
            instance.status = booleans[0];
            instance.is_like = booleans[1];
            return instance;
        }

        public LikePhotoBean[] newArray(int size) {
            return new LikePhotoBean[size];
        }
    };
}
