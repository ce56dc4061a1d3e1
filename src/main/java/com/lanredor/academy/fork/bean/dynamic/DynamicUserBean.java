/*
 * Holds a user's id, avatar and screen name for feed entries and parcels them as an int followed
 * by two strings, which CREATOR reads back in the same order.
 */
package com.lanredor.academy.fork.bean.dynamic;

import android.os.Parcel;
import android.os.Parcelable;

public class DynamicUserBean implements Parcelable {

    public int id;
    public String avatar;
    public String screen_name;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        // avatar must stay before screen_name on both sides. Both are strings, so a swap would
        // raise no error but would exchange their values.
        dest.writeString(avatar);
        dest.writeString(screen_name);
    }

    public static final Creator<DynamicUserBean> CREATOR = new Creator<DynamicUserBean>() {
        @Override
        public DynamicUserBean[] newArray(int size) {
            return new DynamicUserBean[size];
        }

        @Override
        public DynamicUserBean createFromParcel(Parcel source) {
            DynamicUserBean dynamicUserBean = new DynamicUserBean();
            dynamicUserBean.id = source.readInt();
            dynamicUserBean.avatar = source.readString();
            dynamicUserBean.screen_name = source.readString();
            return dynamicUserBean;
        }
    };

}
