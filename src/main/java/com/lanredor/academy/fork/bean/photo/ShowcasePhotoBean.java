/*
 * Holds one showcase photo entry: an int id, a photo count, a publish time as a long and a picture
 * URL. It converts from JSON and to and from a Parcel, and is also carried inside
 * SignResponseUserBean.showcase_photos, which parcels it through writeList.
 */
package com.lanredor.academy.fork.bean.photo;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanredor.academy.fork.bean.IExceptionCallback;
import com.lanredor.academy.fork.bean.utils.JsonParserUtil;
import com.lanredor.academy.fork.support.utils.TextUtil;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class ShowcasePhotoBean implements Parcelable {
    public int id;
    public int photos_count;
    public long published_at;
    public String final_picture_url;

    /**
     * Returns null without parsing when TextUtil.isValidate rejects the input. A
     * JsonSyntaxException calls callback.doException() and null is still returned.
     */
    public static ShowcasePhotoBean parse(String normalStr,IExceptionCallback callback){
        ShowcasePhotoBean result = null;
        if(!TextUtil.isValidate(normalStr)) return result;
        Type type = new TypeToken<ShowcasePhotoBean>(){}.getType();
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
        // This order is the parcel layout: int, int, long, String. createFromParcel reads back in
        // exactly this sequence; reordering one side alone shifts every later field.
        dest.writeInt(this.id);
        dest.writeInt(this.photos_count);
        dest.writeLong(this.published_at);
        dest.writeString(this.final_picture_url);
    }

    public static final Parcelable.Creator<ShowcasePhotoBean> CREATOR = new Parcelable.Creator<ShowcasePhotoBean>() {
        public ShowcasePhotoBean createFromParcel(Parcel source) {
            ShowcasePhotoBean instance = new ShowcasePhotoBean();
            instance.id = source.readInt();
            instance.photos_count = source.readInt();
            instance.published_at = source.readLong();
            instance.final_picture_url = source.readString();
            return instance;
        }

        public ShowcasePhotoBean[] newArray(int size) {
            return new ShowcasePhotoBean[size];
        }
    };
}
