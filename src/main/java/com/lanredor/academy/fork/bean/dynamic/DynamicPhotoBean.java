/*
 * Describes one photo in a feed entry, with three ids, a photo count, a picture URL and a screen
 * name. All four ints are parcelled before the two strings.
 */
package com.lanredor.academy.fork.bean.dynamic;

import android.os.Parcel;
import android.os.Parcelable;

public class DynamicPhotoBean implements Parcelable {

    public int id;
    public int story_id;
    public int user_id;
    public int photos_count;
    public String final_picture_url;
    public String user_screen_name;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // createFromParcel reads the same six values in the same order. Reordering either side
        // shifts every later field, and swapping two ints would pass unnoticed while exchanging
        // their values.
        dest.writeInt(id);
        dest.writeInt(story_id);
        dest.writeInt(user_id);
        dest.writeInt(photos_count);
        dest.writeString(final_picture_url);
        dest.writeString(user_screen_name);
    }

    public static final Creator<DynamicPhotoBean> CREATOR = new Creator<DynamicPhotoBean>() {
        @Override
        public DynamicPhotoBean[] newArray(int size) {
            return new DynamicPhotoBean[size];
        }

        @Override
        public DynamicPhotoBean createFromParcel(Parcel source) {
            DynamicPhotoBean dynamicPhotoBean = new DynamicPhotoBean();
            dynamicPhotoBean.id = source.readInt();
            dynamicPhotoBean.story_id = source.readInt();
            dynamicPhotoBean.user_id = source.readInt();
            dynamicPhotoBean.photos_count = source.readInt();
            dynamicPhotoBean.final_picture_url = source.readString();
            dynamicPhotoBean.user_screen_name = source.readString();
            return dynamicPhotoBean;
        }
    };

}
