/*
 * Carries an addon id and a completion percentage between components as a Parcelable, written and
 * read as two ints in that order.
 */
package com.lanredor.academy.fork.bean.addons;

import android.os.Parcel;
import android.os.Parcelable;

public class UpdateProgressBean implements Parcelable {
    public int addon_id;
    /**
     * Both constructors leave this at 0, and no range is enforced here.
     */
    public int percentage;

    public UpdateProgressBean() {
    }

    /**
     * Sets only the id, so the percentage stays 0 until it is assigned.
     */
    public UpdateProgressBean(int addon_id) {
        this.addon_id = addon_id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(addon_id);
        dest.writeInt(percentage);
    }


    public static final Creator<UpdateProgressBean> CREATOR = new Creator<UpdateProgressBean>() {
        @Override
        public UpdateProgressBean[] newArray(int size) {
            return new UpdateProgressBean[size];
        }

        @Override
        public UpdateProgressBean createFromParcel(Parcel source) {
            UpdateProgressBean result = new UpdateProgressBean();
            result.addon_id = source.readInt();
            result.percentage = source.readInt();
            return result;
        }
    };
}
