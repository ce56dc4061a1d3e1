/*
 * Describes a posted photo as four string tokens plus the resulting TimelineBean, and can be read
 * from JSON as one object or as a list. Instances also move between Android components through
 * Parcel: the four strings are written and read in declaration order, then the nested photo.
 * Serializable is declared as well, so Java serialization of a non-null photo also requires
 * TimelineBean to be serializable.
 */
package com.lanredor.academy.fork.bean.photo;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanredor.academy.fork.bean.IExceptionCallback;
import com.lanredor.academy.fork.bean.timeline.TimelineBean;
import com.lanredor.academy.fork.bean.utils.JsonParserUtil;
import com.lanredor.academy.fork.support.utils.TextUtil;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.List;

public class PostPhotoBean  implements Parcelable,Serializable,Cloneable{
    public String vector_token;
    public String final_picture_token;
    public String hone;
    public String original_photo_token;

    public TimelineBean photo;

    /**
     * Returns null without parsing when TextUtil.isNull accepts the input. A JsonSyntaxException
     * calls callback.doException() and null is returned.
     */
    public static PostPhotoBean parse(String normalStr, IExceptionCallback callback){
        PostPhotoBean result = null;
        if(TextUtil.isNull(normalStr)) return result;
        Type type = new TypeToken<PostPhotoBean>(){}.getType();
        try{
            result = JsonParserUtil.deserializeByJson(normalStr, type);
        }
        catch(JsonSyntaxException e){
            callback.doException();
        }
        return result;
    }

    /**
     * Same contract as parse, but for a JSON array. The anonymous TypeToken subclass keeps the
     * full List<PostPhotoBean> type, so the element type reaches JsonParserUtil.deserializeByJson
     * instead of being erased.
     */
    public static List<PostPhotoBean> parseList(String normalStr,IExceptionCallback callback){
        List<PostPhotoBean> result = null;
        if(TextUtil.isNull(normalStr)) return result;
        Type type = new TypeToken<List<PostPhotoBean>>(){}.getType();
        try{
            result = JsonParserUtil.deserializeByJson(normalStr,type);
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
        dest.writeString(this.vector_token);
        dest.writeString(this.final_picture_token);
        dest.writeString(this.hone);
        dest.writeString(this.original_photo_token);
        // photo is written last, and createFromParcel must read it last too; reordering either
        // side alone would hand each string to the wrong field.
        dest.writeParcelable(this.photo, flags);
    }

    public static final Parcelable.Creator<PostPhotoBean> CREATOR = new Parcelable.Creator<PostPhotoBean>() {
        public PostPhotoBean createFromParcel(Parcel source) {
            PostPhotoBean instance = new PostPhotoBean();
            instance.vector_token = source.readString();
            instance.final_picture_token = source.readString();
            instance.hone = source.readString();
            instance.original_photo_token = source.readString();
            instance.photo = source.readParcelable(PostPhotoBean.class.getClassLoader());
            return instance;
        }

        public PostPhotoBean[] newArray(int size) {
            return new PostPhotoBean[size];
        }
    };
}
