/*
 * Holds a comment's id and text for a feed entry and parcels them as an int followed by a string,
 * which CREATOR reads back in the same order.
 */
package com.lanredor.academy.fork.bean.dynamic;

import android.os.Parcel;
import android.os.Parcelable;

public class DynamicCommentBean implements Parcelable {

    public int id;
    public String text;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match createFromParcel, or the id and text would be read from the
        // wrong positions.
        dest.writeInt(id);
        dest.writeString(text);
    }

    public static final Creator<DynamicCommentBean> CREATOR = new Creator<DynamicCommentBean>() {
        @Override
        public DynamicCommentBean[] newArray(int size) {
            return new DynamicCommentBean[size];
        }

        @Override
        public DynamicCommentBean createFromParcel(Parcel source) {
            DynamicCommentBean dynamicCommentBean = new DynamicCommentBean();
            dynamicCommentBean.id = source.readInt();
            dynamicCommentBean.text = source.readString();
            return dynamicCommentBean;
        }
    };
}
